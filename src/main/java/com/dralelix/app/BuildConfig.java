package com.dralelix.app;

public final class BuildConfig {
    public static final boolean DEBUG        = false;
    public static final String BUILD_TYPE    = "release";
    public static final String VERSION_NAME  = "1.0.7";
    public static final int VERSION_CODE     = 8;

    // Flavor-specific values (klien)
    public static final String FLAVOR            = "klien";
    public static final String APP_ID            = "klien";
    public static final String BASE_URL          = "https://service.example";
    public static final String AUTH_SCHEME       = "tambatanklien";
    public static final String APPLICATION_ID    = "com.dralelix.klien";
    public static final String CHAT_ROLE         = "client";
}
