package com.lib.map.aggregate;

/**
 * 聚合地图模块资源占位类。
 */
public final class R {
    private R() {}
}
