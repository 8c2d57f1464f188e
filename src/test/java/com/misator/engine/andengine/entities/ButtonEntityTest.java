/*
 * Robolectric tests of ButtonEntity and two widgets. Before each test a pack is loaded, a
 * HostScene is made current, and a button at 100,100 is added to it with a callback that records
 * each clicked sender. Taps go through the activity's scene touch handling as a down and an up
 * event, and the checks read the recorded clicks or the children's X() results.
 */
package com.misator.engine.andengine.entities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;

import com.misator.engine.andengine.activities.HostActivity;
import com.misator.engine.andengine.ads.TextureManager;
import com.misator.engine.andengine.ads.model.PackedTiledTexture;
import com.misator.engine.andengine.ads.model.ResourceType;
import com.misator.engine.andengine.ads.model.TexturePackType;
import com.misator.engine.andengine.scenes.HostScene;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ButtonEntityTest {

    private final HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
    private final List<ButtonEntity> clicks = new ArrayList<ButtonEntity>();
    private ButtonEntity button;
    private PackedTiledTexture look;
    private org.andengine.opengl.c.d.d region;

    @Before
    public void showButton() {
        final TexturePackType lPack = new TexturePackType("txtpck_difficulty.xml", null);
        // Index 0 of the pack is taken as a tiled key with arguments 1, 2 and 0f; index 1 as a
        // plain region that the PageIndicator test reuses.
        look = TextureManager.getPackedRegionKey(lPack, 0, 1, 2, 0f);
        final ResourceType lRegion = TextureManager.getRegionKey(lPack, 1);
        TextureManager.loadTexturePacks(activity, lPack);
        region = TextureManager.getTextureRegion(lRegion);
        final HostScene lScene = (HostScene) activity.createScene(HostScene.class);
        activity.setScene(lScene);

        button = new ButtonEntity(100, 100, look, activity.v(), (byte) 0);
        button.setClickCallback(pSender -> clicks.add(pSender));
        lScene.a((org.andengine.c.c_2) button);
        lScene.a((org.andengine.c.d.d) button);
        // The touch switch is static and so shared by all buttons; it is set on here rather than
        // trusted from a previous test.
        ButtonEntity.setTouchEnabled(true);
    }

    private void tap(final float pX, final float pY) {
        activity.t().onSceneTouchEvent(org.andengine.input.a.a_2.a(pX, pY, MotionEvent.ACTION_DOWN, 0, null));
        activity.t().onSceneTouchEvent(org.andengine.input.a.a_2.a(pX, pY, MotionEvent.ACTION_UP, 0, null));
        // Idles the main looper so a click posted by the button reaches the callback before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tapOnTheButtonClicksIt() {
        // The point is 50 right of and 20 below the button's 100,100 origin, which the test
        // expects to fall inside the button.
        tap(150, 120);
        assertEquals(1, clicks.size());
        assertEquals(button, clicks.get(0));
    }

    @Test
    public void disabledButtonOrTapElsewhereOrTouchOffClicksNothing() {
        // Three taps, each expected to click nothing: one far from the button, one on a disabled
        // button, one with touch switched off; each condition is undone before the next.
        tap(400, 700);
        button.setEnabled(false);
        tap(150, 120);
        button.setEnabled(true);
        ButtonEntity.setTouchEnabled(false);
        tap(150, 120);
        ButtonEntity.setTouchEnabled(true);
        assertEquals(0, clicks.size());
    }

    @Test
    public void newToggleButtonShowsOnlyItsUntoggledShape() {
        final ToggleButton lToggle = new ToggleButton(0, 0, look, look, activity.v());
        // Children: the toggled shape (from the button type), then the untoggled one.
        assertFalse(lToggle.isToggled());
        assertFalse(((org.andengine.c.a_2) lToggle.f(0)).X());
        assertTrue(((org.andengine.c.a_2) lToggle.f(1)).X());
        // getButtonShape() must be the untoggled child, the one X() reports true for.
        assertSame(lToggle.f(1), lToggle.getButtonShape());
    }

    @Test
    public void lowerThresholdBarIsHighlightedOnlyOnceTheValueIsReached() {
        // As AchievementPopup builds it for a LOWER threshold (e.g. a top-10 rank): not reversed.
        final PageIndicator lMissed = new PageIndicator(0, 200, 10, 10, region, region, region, 15f, null, null, activity.v());
        lMissed.setReversed(false);
        lMissed.setValue(20);
        final PageIndicator lReached = new PageIndicator(0, 200, 10, 10, region, region, region, 15f, null, null, activity.v());
        lReached.setReversed(false);
        lReached.setValue(5);
        // Children: background, fill, highlight.
        assertFalse(((org.andengine.c.a_2) lMissed.f(2)).X());
        assertTrue(((org.andengine.c.a_2) lReached.f(2)).X());
    }
}
