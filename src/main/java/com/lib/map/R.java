package com.lib.map;

/**
 * 地图核心模块资源占位类。
 */
public final class R {
    private R() {}
}
