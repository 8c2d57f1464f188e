/*
 * Blocks the thread running it for delayMillis, then calls start() on the same ApiRequest.
 */
package com.purplebrain.giftiz.sdk.request;

/** Waits, then starts the request again. */
final class RetryTask implements Runnable {

    private final ApiRequest request;
    private final long delayMillis;

    RetryTask(ApiRequest request, long delayMillis) {
        this.request = request;
        this.delayMillis = delayMillis;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(delayMillis);
        } catch (InterruptedException e) {
            // An interrupt cancels the retry; the flag is set again so the thread's owner can
            // still see it.
            Thread.currentThread().interrupt();
            return;
        }
        request.start();
    }
}
