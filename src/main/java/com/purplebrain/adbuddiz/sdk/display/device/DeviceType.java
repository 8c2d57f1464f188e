/*
 * Two device kinds, each mapped to the lower-case string getValue() returns.
 */
package com.purplebrain.adbuddiz.sdk.display.device;

public enum DeviceType {
    TABLET("tablet"), PHONE("phone");

    private final String value;

    DeviceType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
