package com.lib.map.amap;

/**
 * 高德地图模块资源占位类。
 */
public final class R {
    private R() {}
}
