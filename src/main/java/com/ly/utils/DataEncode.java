package com.ly.utils;

/**
 * 仅将类名交给原生层(SdkManager.initNative)
 */
public class DataEncode {
}
