package com.dralelix.app;

public final class R {
    private R() {}

    public static final class color {
        public static int surface = 0x7f03000a;

        private color() {}
    }

    public static final class drawable {
        /** Logo Dralelix. */
        public static int app_logo = 0x7f050002;

        /** Lapisan latar ikon adaptif. */
        public static int ic_launcher_background = 0x7f050009;

        /** Lapisan depan ikon adaptif. */
        public static int ic_launcher_foreground = 0x7f05000a;

        /** Lapisan monochrome ikon adaptif. */
        public static int ic_launcher_monochrome = 0x7f05000b;

        /** Ikon notifikasi. */
        public static int ic_notifikasi = 0x7f05000c;

        private drawable() {}
    }

    public static final class mipmap {
        /** Ikon peluncur. */
        public static int ic_launcher = 0x7f090000;

        private mipmap() {}
    }

    public static final class string {
        public static int app_name = 0x7f0a0001;
        private string() {}
    }

    public static final class style {
        /** Tema utama. */
        public static int Theme_Dralelix = 0x7f0b000a;

        private style() {}
    }

    public static final class xml {
        public static int backup_rules = 0x7f0d0000;
        public static int data_extraction_rules = 0x7f0d0001;
        public static int file_paths = 0x7f0d0002;
        public static int network_security_config = 0x7f0d0004;

        private xml() {}
    }

}
