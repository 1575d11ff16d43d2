/*
 * Map providers, each mapped to an integer legacy type: AMAP 2, TENCENT 1.
 */
package com.lib.provider;

public enum ExProvider {
    AMAP(2),
    TENCENT(1);

    private final int legacyType;

    ExProvider(int legacyType) {
        this.legacyType = legacyType;
    }

    public int getLegacyType() {
        return legacyType;
    }
}
