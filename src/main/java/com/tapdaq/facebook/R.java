package com.tapdaq.facebook;

public final class R {
    private R() {}
}
