// Stand-in for the Aliyun device-token SDK's listener type.
package net.security.device.api;

public interface SecurityInitListener {
    void onInitFinish(int code);
}
