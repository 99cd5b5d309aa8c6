package com.tapdaq.tapdaqvungle;

public final class R {
    private R() {}

    public static final class xml {
        public static final int vungle_backup_rule = 2131886082;

        private xml() {}
    }
}
