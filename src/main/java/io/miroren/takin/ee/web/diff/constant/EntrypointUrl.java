package io.miroren.takin.ee.web.diff.constant;

/**
 * Cloud API paths.
 */
public class EntrypointUrl {

    /**
     * Joins path parts with "/", e.g. "asset/calc" and "reality" give "asset/calc/reality".
     */
    public static String join(String... parts) {
        // Parts are joined as given, so a part with its own leading or trailing slash yields a
        // double slash.
        return String.join("/", parts);
    }
}
