/*
 * Checks paged horizontal scrolling under Robolectric by feeding synthetic down and up touch
 * events, then reading the page index and the x position after the main looper's clock has moved
 * on. The second test drives a ScrollDetector directly and records its drag callbacks in the order
 * they come.
 */
package com.misator.engine.andengine.entities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;

import com.misator.engine.andengine.activities.HostActivity;
import com.misator.engine.andengine.scenes.HostScene;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PagedScrollEntityTest {

    private final HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();

    /**
     * Sends a down event at pFromX and an up event at pToX, both at y 400, with no move event
     * between them, so each call is one quick horizontal swipe.
     */
    private void swipe(final float pFromX, final float pToX) {
        activity.t().onSceneTouchEvent(org.andengine.input.a.a_2.a(pFromX, 400, MotionEvent.ACTION_DOWN, 0, null));
        activity.t().onSceneTouchEvent(org.andengine.input.a.a_2.a(pToX, 400, MotionEvent.ACTION_UP, 0, null));
    }

    @Test
    public void swipesMoveOnePageAtATimeWithinThePages() {
        final HostScene lScene = (HostScene) activity.createScene(HostScene.class);
        activity.setScene(lScene);
        final PagedScrollEntity lPages = new PagedScrollEntity(activity, 480, 800, 3, activity.v());
        // Each cast picks a different overload of a, and both calls pass the same entity.
        lScene.a((org.andengine.c.c_2) lPages);
        lScene.a((org.andengine.c.d.d) lPages);
        // Runs the work queued on the main looper before the first swipe.
        shadowOf(Looper.getMainLooper()).idle();

        swipe(100, 400);
        assertEquals(1, lPages.currentPage);

        // Two leftward swipes only 100 ms apart still move just one page, from page 1 to page 2.
        // Page 2 sits at x -480, one 480-wide page left of page 1, which sits at 0.
        swipe(400, 100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        swipe(400, 100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, lPages.currentPage);
        assertEquals(-480f, lPages.ac(), 0.01f);

        swipe(100, 400);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, lPages.currentPage);
        assertEquals(0f, lPages.ac(), 0.01f);
    }

    @Test
    public void horizontallyLockedDetectorIgnoresAVerticalSwipe() {
        final java.util.List<String> lDrags = new java.util.ArrayList<String>();
        final ScrollDetector lDetector = new ScrollDetector(20, new ScrollListener() {
            public void onDragStart(final float pDistance) { lDrags.add("start"); }
            public void onDrag(final float pDistance) { lDrags.add("drag"); }
            public void onDragEnd(final float pDistance) { lDrags.add("end"); }
        });
        // As ScrollableLayer sets up the play scene's tile palette.
        lDetector.lockHorizontal();
        // The finger moves 5 in x and 200 in y. With the horizontal lock, none of the three
        // callbacks may fire, so the list stays empty.
        lDetector.b(org.andengine.input.a.a_2.a(100, 700, MotionEvent.ACTION_DOWN, 0, null));
        lDetector.b(org.andengine.input.a.a_2.a(105, 600, MotionEvent.ACTION_MOVE, 0, null));
        lDetector.b(org.andengine.input.a.a_2.a(105, 500, MotionEvent.ACTION_UP, 0, null));
        assertEquals("[]", lDrags.toString());
    }
}
