package com.dralelix.app;

/**
 * Resource identifiers for the client app.
 */
public final class R {
    private R() {}

    public static final class drawable {
        public static int app_logo = 0x7f040002;
        public static int ic_launcher_background = 0x7f040009;
        public static int ic_launcher_foreground = 0x7f04000a;
        public static int ic_launcher_monochrome = 0x7f04000b;

        private drawable() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 0x7f080000;

        private mipmap() {}
    }

    public static final class string {
        public static int app_name = 0x7f090001;

        private string() {}
    }

    public static final class style {
        public static int Theme_Dralelix = 0x7f0a000a;

        private style() {}
    }

    public static final class xml {
        public static int backup_rules = 0x7f0c0000;
        public static int data_extraction_rules = 0x7f0c0001;
        public static int network_security_config = 0x7f0c0003;

        private xml() {}
    }

    public static final class color {
        public static int surface = 0x7f02000a;

        private color() {}
    }
}
