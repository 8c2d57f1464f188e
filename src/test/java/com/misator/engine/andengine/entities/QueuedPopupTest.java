/*
 * Checks that QueuedPopup shows queued popups one at a time on the current scene, each leaving
 * once its time is up, and that the listener calls come in order. Main looper time is advanced in
 * three-second steps, and aa() and the recorded events are read after each step.
 */
package com.misator.engine.andengine.entities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.misator.engine.andengine.activities.HostActivity;
import com.misator.engine.andengine.ads.TextureManager;
import com.misator.engine.andengine.ads.model.FontType;
import com.misator.engine.andengine.scenes.HostScene;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QueuedPopupTest {

    private final HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
    private final List<String> events = new ArrayList<String>();

    /**
     * onCancelled is logged as "<text> shown" and onLoaded as "<text> closed"; the final assertion
     * on the event list depends on this mapping.
     */
    private QueuedPopup popup(final String pText, final FontType pFont) {
        final QueuedPopup lPopup = QueuedPopup.create(pText, pFont, activity.v());
        lPopup.setListener(new SceneLoadCallback() {
            @Override
            public void onLoaded() {
                events.add(pText + " closed");
            }

            @Override
            public void onCancelled() {
                events.add(pText + " shown");
            }
        });
        return lPopup;
    }

    @Test
    public void popupsShowOneAfterAnotherAndLeaveWhenTheirFadeFinishes() {
        final FontType lFont = new FontType("fonts/Optimus.ttf", 20f, 64);
        // The font is loaded before any popup is created, since create takes it.
        TextureManager.loadFont(activity, lFont);
        final HostScene lScene = (HostScene) activity.createScene(HostScene.class);
        activity.setScene(lScene);
        final QueuedPopup lFirst = popup("first", lFont);
        final QueuedPopup lSecond = popup("second", lFont);

        lFirst.show(activity);
        // The second popup is only queued while the first is up: the test expects aa() to stay
        // null for it until the first has gone.
        lSecond.show(activity);
        assertSame(lScene, lFirst.aa());
        assertNull(lSecond.aa());

        // Three seconds of looper time take the first popup off and put the second on; another
        // three seconds take the second one off.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(lFirst.aa());
        assertSame(lScene, lSecond.aa());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(lSecond.aa());
        assertEquals("[first shown, first closed, second shown, second closed]", events.toString());
    }
}
