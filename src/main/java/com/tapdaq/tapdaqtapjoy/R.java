package com.tapdaq.tapdaqtapjoy;

public final class R {
    private R() {}

    public static final class string {
        public static final int updating = 2131689755;
        public static final int pull_down_to_load = 2131689733;
        public static final int date_format_year_month_day = 2131689570;
        public static final int yes = 2131689756;
        public static final int please_wait = 2131689731;
        public static final int refresh = 2131689736;
        public static final int empty = 2131689572;
        public static final int settings = 2131689749;
        public static final int getting_more = 2131689582;
        public static final int just_before = 2131689721;
        public static final int ok = 2131689725;
        public static final int failed_to_get_more = 2131689575;
        public static final int release_to_get_more = 2131689737;
        public static final int no = 2131689724;
        public static final int today = 2131689754;
        public static final int failed_to_refresh = 2131689577;
        public static final int yesterday = 2131689757;
        public static final int date_format_month_day = 2131689569;
        public static final int failed_to_load = 2131689576;
        public static final int release_to_load = 2131689738;
        public static final int cancel = 2131689523;
        public static final int pull_down_to_refresh = 2131689734;
        public static final int pull_up_to_get_more = 2131689735;
        public static final int release_to_refresh = 2131689739;
        public static final int loading = 2131689722;
        public static final int sign_in = 2131689750;
        public static final int sign_out = 2131689751;
        public static final int search_hint = 2131689747;
        public static final int sign_up = 2131689752;

        private string() {}
    }
}
