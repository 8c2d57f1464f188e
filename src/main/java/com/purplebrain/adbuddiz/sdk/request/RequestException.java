package com.purplebrain.adbuddiz.sdk.request;

/**
 * Thrown by requests for HTTP 500 and above.
 */
@SuppressWarnings("serial")
public final class RequestException extends Exception {

    public RequestException(String message) {
        super(message);
    }
}
