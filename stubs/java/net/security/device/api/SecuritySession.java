// Stand-in for the Aliyun device-token SDK's session type.
package net.security.device.api;

public class SecuritySession {
    public int code;
    public String session;
}
