package com.ly.core.jni;

/**
 * 仅将类名交给原生层(SdkManager.initNative)
 */
public class JPush {
}
