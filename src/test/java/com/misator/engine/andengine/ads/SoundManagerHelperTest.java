/*
 * Robolectric tests of SoundManagerHelper's sound and music switches. State lives in the helper's
 * singleton and its static methods, so each test loads what it needs through the public calls and
 * reads the result from the private sounds map or the musicPlayer field. The teardown switches
 * both back on and releases everything.
 */
package com.misator.engine.andengine.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.misator.engine.andengine.activities.HostActivity;
import com.misator.engine.andengine.ads.model.SoundType;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SoundManagerHelperTest {

    private final HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();

    @After
    public void restoreFlags() {
        // Restores both switches and releases loaded sounds and music so the next test starts from
        // the same state.
        SoundManagerHelper.setSoundEnabled(true);
        SoundManagerHelper.setMusicEnabled(activity, true);
        SoundManagerHelper.release();
    }

    /**
     * Reaches the private map by reflection; returns null when the sound was never loaded into it.
     */
    private static org.andengine.a.c.a_2 loaded(final SoundType pSound) throws Exception {
        final Field lSounds = SoundManagerHelper.class.getDeclaredField("sounds");
        lSounds.setAccessible(true);
        return (org.andengine.a.c.a_2) ((Map) lSounds.get(SoundManagerHelper.getInstance())).get(pSound);
    }

    @Test
    public void soundsPlayOnlyWhileEnabledAndDisablingStopsThem() throws Exception {
        final SoundType lClick = new SoundType(SoundCategory.SOUND, "ui_btn_default.ogg");
        SoundManagerHelper.loadSound(activity, lClick);

        SoundManagerHelper.playSound(lClick);
        assertTrue(loaded(lClick).h());
        // The helper is expected to give this SOUND-category effect a volume of 0.4.
        assertEquals(0.4f, loaded(lClick).getVolume(), 0.001f);

        SoundManagerHelper.setSoundEnabled(false);
        assertFalse(loaded(lClick).h());
        // Playing while sound is off must leave h() false, not just the earlier stop.
        SoundManagerHelper.playSound(lClick);
        assertFalse(loaded(lClick).h());
    }

    @Test
    public void aLoopStoppedBySwitchingSoundOffPlaysAgainOnceSwitchedBackOn() throws Exception {
        final SoundType lAlert = new SoundType(SoundCategory.SOUND, "ui_btn_default.ogg");
        SoundManagerHelper.loadSound(activity, lAlert);
        SoundManagerHelper.playSound(lAlert, true);
        assertTrue(loaded(lAlert).h());

        // The app pauses (sound off) and resumes (sound on); the next alert asks for the loop again.
        SoundManagerHelper.setSoundEnabled(false);
        SoundManagerHelper.setSoundEnabled(true);
        SoundManagerHelper.playSound(lAlert, true);
        assertTrue(loaded(lAlert).h());
    }

    @Test
    public void musicStopsWhenDisabledAndTheSameTrackReturnsWhenEnabled() {
        final SoundType lMenus = new SoundType(SoundCategory.MUSIC, "menus.ogg");
        SoundManagerHelper.playMusic(activity, lMenus);
        // The idle lets any work playMusic posted to the main looper run before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SoundManagerHelper.getInstance().musicPlayer.h());

        SoundManagerHelper.setMusicEnabled(activity, false);
        // Switching music off is expected to drop the player at once, without idling.
        assertNull(SoundManagerHelper.getInstance().musicPlayer);
        SoundManagerHelper.playMusic(activity, lMenus);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(SoundManagerHelper.getInstance().musicPlayer);

        // Re-enabling is expected to bring back the track last asked for, looping, without another
        // playMusic call.
        SoundManagerHelper.setMusicEnabled(activity, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SoundManagerHelper.getInstance().musicPlayer.h());
        assertTrue(SoundManagerHelper.getInstance().musicPlayer.isLooping());
    }
}
