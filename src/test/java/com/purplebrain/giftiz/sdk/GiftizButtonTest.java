/*
 * Checks that GiftizButtonClick opens its DOWNLOAD_URL with ACTION_VIEW until the SDK parameters
 * hold a "tryNowUrl", and opens that address once one is stored.
 */
package com.purplebrain.giftiz.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GiftizButtonTest {

    @Test
    public void clickOpensTheDownloadPageUntilTheServerGaveATryNowUrl() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        new GiftizButtonClick(activity).run();
        // Robolectric's getNextStartedActivity removes the intent it returns, so the later call
        // sees only the second click.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(GiftizButtonClick.DOWNLOAD_URL, opened.getDataString());

        // commit writes synchronously, so the next click already reads the stored address.
        GiftizSdk.parameters(activity).edit().putString("tryNowUrl", "https://try.acme.example/now").commit();
        new GiftizButtonClick(activity).run();
        assertEquals("https://try.acme.example/now", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
