package com.purplebrain.adbuddiz.sdk.display;

import android.app.Activity;
import android.os.Bundle;

import com.purplebrain.adbuddiz.sdk.config.AdConfig;
import com.purplebrain.adbuddiz.sdk.config.AdEntry;

/**
 * Hosts the ad overlay, which finishes this activity when it is closed, so the game's activity
 * below stays as it was.
 */
public final class AdDisplayActivity extends Activity {

    public static final String EXTRA_AD_ID = "adId";
    public static final String EXTRA_PLACEMENT = "placement";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        long adId = getIntent().getLongExtra(EXTRA_AD_ID, -1L);
        AdConfig config = AdSettings.getInstance().getConfig();
        if (config != null) {
            for (AdEntry ad : config.availableAds) {
                if (ad.adId == adId) {
                    AdOverlay.show(this, ad, getIntent().getStringExtra(EXTRA_PLACEMENT));
                    return;
                }
            }
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        AdOverlay.dismiss(this);
    }
}
