package com.sh.gamesdk.net.http;

/**
 * The one place that reads the backend setting: when the system property {@code sh.backend} holds a base
 * such as {@code http://127.0.0.1:8080}, every URL the program opens keeps its path and query and takes
 * that scheme and host instead. Unset, URLs go out unchanged.
 */
public final class HostSetting {
    public static final String PROPERTY = "sh.backend";

    private HostSetting() {
    }

    public static String map(String url) {
        String base = System.getProperty(PROPERTY);
        if (base == null || base.isEmpty() || url == null) {
            return url;
        }
        int scheme = url.indexOf("://");
        if (scheme < 0) {
            return url;
        }
        int path = url.indexOf('/', scheme + 3);
        return base + (path < 0 ? "" : url.substring(path));
    }
}
