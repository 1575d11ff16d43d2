package com.lib.location.tencent;

public final class R {
    private R() { }
}
