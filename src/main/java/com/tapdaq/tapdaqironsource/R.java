package com.tapdaq.tapdaqironsource;

public final class R {
    private R() {}
}
