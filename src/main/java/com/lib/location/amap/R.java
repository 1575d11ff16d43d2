package com.lib.location.amap;

public final class R {

    private R() {
    }
}
