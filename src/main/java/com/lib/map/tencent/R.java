package com.lib.map.tencent;

public final class R {
    private R() {
    }
}
