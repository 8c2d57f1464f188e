/*
 * Checks BaseScene loading. A reload populates the scene on a thread named LoadThread, then sets
 * it on the activity and calls onSceneCreated. A failed load keeps the current scene and shows a
 * toast, and a load cancelled with back still frees loading for the next scene. runUntil mixes
 * real sleeps, so the load thread can run, with main looper time, so posted steps run.
 */
package com.misator.engine.andengine.scenes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.misator.engine.andengine.activities.HostActivity;
import com.misator.engine.andengine.ads.TextureManager;
import com.misator.engine.andengine.ads.model.TexturePackType;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BaseSceneTest {

    private final HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();

    /** Lets the scene thread work while the main looper's clock advances. */
    static void runUntil(final BooleanSupplier pCondition) throws InterruptedException {
        // At most 200 rounds of 10 ms real sleep and 100 ms looper time, about 2 s real and 20 s
        // looper time, before the final assertion fails the test.
        for (int i = 0; i < 200 && !pCondition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(pCondition.getAsBoolean());
    }

    @Test
    public void sceneIsPopulatedOnTheSceneThreadThenSetAndCreated() throws Exception {
        final HostScene lScene = (HostScene) activity.createScene(HostScene.class);
        lScene.reloadScene();
        runUntil(lScene::isShown);

        assertEquals("LoadThread", lScene.populateThread);
        assertTrue(lScene.populated);
        assertTrue(lScene.created);
        assertSame(lScene, activity.getCurrentScene());
    }

    @Test
    public void failedLoadKeepsTheCurrentSceneTellsTheUserAndLetsTheNextLoadRun() throws Exception {
        final HostScene lFirst = (HostScene) activity.createScene(HostScene.class);
        lFirst.reloadScene();
        runUntil(lFirst::isShown);

        final HostScene lBroken = (HostScene) activity.createScene(HostScene.class);
        final TexturePackType lMissingPack = new TexturePackType("txtpck_missing.xml", null);
        TextureManager.getRegionKey(lMissingPack, 0);
        lBroken.texturePacks = Arrays.asList(lMissingPack);
        lBroken.reloadScene();
        // The failed load is waited on through its toast, since the broken scene never shows.
        runUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        assertFalse(lBroken.isShown());
        assertFalse(lBroken.created);
        assertSame(lFirst, activity.getCurrentScene());
        assertEquals("Error loading Scene!", ShadowToast.getTextOfLatestToast());

        // A third reload that reaches isShown proves the failure released loading.
        final HostScene lNext = (HostScene) activity.createScene(HostScene.class);
        lNext.reloadScene();
        runUntil(lNext::isShown);
        assertSame(lNext, activity.getCurrentScene());
    }

    @Test
    public void loadCancelledBeforeItIsShownLeavesTheNextLoadFree() throws Exception {
        final HostScene lCancelled = (HostScene) activity.createScene(HostScene.class);
        lCancelled.reloadScene();
        // Only real time passes in this loop, no looper time, and it ends once onPopulateScene has
        // run. Back is then pressed on a scene that the final assertion expects never to show.
        for (int i = 0; i < 200 && !lCancelled.populated; i++) {
            Thread.sleep(10);
        }
        lCancelled.onBackPressed();

        final HostScene lNext = (HostScene) activity.createScene(HostScene.class);
        // The next reload waits until the shared sceneLoadingInProgress flag is false, which the
        // cancelled load has to clear.
        runUntil(() -> !BaseScene.sceneLoadingInProgress.get());
        lNext.reloadScene();
        runUntil(lNext::isShown);
        assertFalse(lCancelled.isShown());
        assertSame(lNext, activity.getCurrentScene());
    }
}
