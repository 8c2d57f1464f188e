package com.purplebrain.giftiz.sdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.purplebrain.giftiz.sdk.request.DownloadGiftizRequest;

/**
 * The Giftiz button's click: opens the try-now page the server gave, or else reports the click
 * and opens the download page.
 */
public final class GiftizButtonClick implements Runnable {

    static final String DOWNLOAD_URL = "https://www.acme.example/download";

    private final Activity activity;

    public GiftizButtonClick(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String url = GiftizSdk.parameters(activity).getString("tryNowUrl", null);
        if (url == null) {
            DownloadGiftizRequest request = new DownloadGiftizRequest();
            request.setActivity(activity);
            request.start();
            url = DOWNLOAD_URL;
        }
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
