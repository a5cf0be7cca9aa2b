package com.dortelin.game.oversea.facebook;

public final class R {
    private R() {}

    public static final class layout {
        public static final int shyx_facebook_banner_view = 0x7f0b00af;
        public static final int shyx_facebook_reward_view = 0x7f0b00b0;

        private layout() {}
    }

    public static final class id {
        public static final int fb_banner_container = 0x7f0800dd;
        public static final int loading = 0x7f080134;

        private id() {}
    }
}
