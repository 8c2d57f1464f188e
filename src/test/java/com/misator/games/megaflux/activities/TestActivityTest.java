/*
 * Builds TestActivity with Robolectric and advances the main looper's clock to check that ao() of
 * the entity from t().d().f(0) grows as spawnCount falls from 1000, until the count reaches 0.
 */
package com.misator.games.megaflux.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

    @Test
    public void spawnsOneSpritePerTickUntilTheCountIsUsedUp() {
        final TestActivity lActivity = Robolectric.buildActivity(TestActivity.class).setup().get();
        final org.andengine.c.c_2 lSpriteLayer = lActivity.t().d().f(0);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(lActivity.spawnCount > 0 && lActivity.spawnCount < 1000);
        // At any time, the attached count plus spawnCount left must make 1000.
        assertEquals(1000 - lActivity.spawnCount, lSpriteLayer.ao());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(0, lActivity.spawnCount);
        assertEquals(1000, lSpriteLayer.ao());
    }
}
