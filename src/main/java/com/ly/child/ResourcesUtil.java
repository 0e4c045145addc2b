package com.ly.child;

import com.ly.core.utils.ResUtil;

/**
 * 插件侧使用的资源查找工具，与 ResUtil 相同
 */
public class ResourcesUtil extends ResUtil {
}
