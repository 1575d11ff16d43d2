package com.lib.location;

public final class R {

    private R() {
    }
}
