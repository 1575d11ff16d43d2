package com.lib.location.aggregate;

public final class R {

    private R() {
    }
}
