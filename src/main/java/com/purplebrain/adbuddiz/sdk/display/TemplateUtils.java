package com.purplebrain.adbuddiz.sdk.display;

public final class TemplateUtils {

    /** Replaces every occurrence of the placeholder; a null value counts as empty. */
    public static String replace(String template, String placeholder, String value) {
        if (template == null) {
            return null;
        }
        return template.replace(placeholder, value == null ? "" : value);
    }
}
