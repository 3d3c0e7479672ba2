package com.zallevex.app;

public final class R {
    private R() {
    }

    public static final class color {
        public static int ic_launcher_background = 0x7f05004b;

        private color() {
        }
    }

    public static final class drawable {
        public static int ic_launcher_background = 0x7f070075;
        public static int ic_launcher_foreground = 0x7f070076;
        public static int ic_stat_onesignal_default = 0x7f070078;
        public static int splash = 0x7f070087;
        public static int splash_background = 0x7f070088;
        public static int splash_full = 0x7f070089;
        public static int splash_scaled = 0x7f07008a;

        private drawable() {
        }
    }

    public static final class id {
        public static int lottieAnimation = 0x7f08007c;
        public static int webview = 0x7f0800dc;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_main = 0x7f0b001c;
        public static int activity_splash = 0x7f0b001d;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 0x7f0c0000;
        public static int ic_launcher_adaptive_back = 0x7f0c0001;
        public static int ic_launcher_adaptive_fore = 0x7f0c0002;
        public static int ic_launcher_foreground = 0x7f0c0003;
        public static int ic_launcher_round = 0x7f0c0004;

        private mipmap() {
        }
    }

    public static final class string {
        public static int app_name = 0x7f0e001c;
        public static int custom_url_scheme = 0x7f0e0037;
        public static int default_web_client_id = 0x7f0e0038;
        public static int gcm_defaultSenderId = 0x7f0e003d;
        public static int google_api_key = 0x7f0e003e;
        public static int google_app_id = 0x7f0e003f;
        public static int google_crash_reporting_api_key = 0x7f0e0040;
        public static int google_storage_bucket = 0x7f0e0041;
        public static int package_name = 0x7f0e0049;
        public static int project_id = 0x7f0e004d;
        public static int title_activity_main = 0x7f0e0050;

        private string() {
        }
    }

    public static final class style {
        public static int AppTheme = 0x7f0f0005;
        public static int AppTheme_NoActionBar = 0x7f0f0006;
        public static int AppTheme_NoActionBarLaunch = 0x7f0f0007;

        private style() {
        }
    }

    public static final class xml {
        public static int config = 0x7f110000;
        public static int file_paths = 0x7f110001;

        private xml() {
        }
    }
}
