/*
 * Checked exception thrown for 5xx answers; ApiRequest.run catches it and schedules a retry.
 */
package com.purplebrain.giftiz.sdk.request;

@SuppressWarnings("serial")
public final class RequestException extends Exception {

    public RequestException(String message) {
        super(message);
    }
}
