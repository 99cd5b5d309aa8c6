package com.belsanor.styling.resources;

public final class R {
    private R() {}

    public static final class xml {
        public static final int provider = 2131886081;

        private xml() {}
    }
    public static final class drawable {
        public static final int notification = 2131165378;

        private drawable() {}
    }
}
