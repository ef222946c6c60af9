package net.calvovel.userbehaviorsdk;

public final class R {
    public static final class string {
        public string() {
        }

        public static final int app_name = 2131230941;
    }
}
