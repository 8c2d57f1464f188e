/*
 * Loads, plays and stops short sounds and one background music track. A lazily created singleton
 * holds the loaded sounds by SoundType, the current music type and player, and the list of sounds
 * started with looping. The two enable flags, the default sound and the type-to-sound map are
 * static, so they survive release. A sound must pass through loadSound before playSound or
 * stopSound can find it. Music is loaded asynchronously by playMusic, whose MusicLoadListener
 * wraps a MusicPlayListener that stores the started player; release stops everything and drops the
 * instance, and the next getInstance builds an empty one.
 */
package com.misator.engine.andengine.ads;

import com.misator.engine.MisaTorLogger;
import com.misator.engine.andengine.activities.BaseActivity;
import com.misator.engine.andengine.ads.model.ResourceType;
import com.misator.engine.andengine.ads.model.SoundType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.acra.ACRA;

public class SoundManagerHelper {
    // ===========================================================
    // Constants
    // ===========================================================

    static final String LOG_TAG = SoundManagerHelper.class.getSimpleName();

    // ===========================================================
    // Fields
    // ===========================================================

    private static volatile SoundManagerHelper instance = null;
    /**
     * Static so a disabled state outlives release; starts true.
     */
    private static boolean musicEnabled = true;
    private static boolean soundEnabled = true;

    /**
     * Changed only while holding this map's own monitor.
     */
    private final Map sounds = new HashMap();
    /**
     * Kept after music is stopped or disabled, so setMusicEnabled(true) can restart the last
     * requested track.
     */
    private SoundType currentMusic = null;
    /**
     * Package-private so MusicPlayListener can store the player it has just started;
     * stopAndUnloadMusic sets it back to null.
     */
    org.andengine.a.b.a_2 musicPlayer = null;
    /**
     * Sounds started with looping, so the same sound is never looped twice. stopSound takes them
     * out again.
     */
    private List loopingSounds = new ArrayList();
    private static SoundType defaultSound;
    /**
     * Created on the first setSoundForType call; null before that.
     */
    private static Map soundMap;

    // ===========================================================
    // Constructors
    // ===========================================================

    /** Instantiation is reserved to the {@link #getInstance()} method. */
    private SoundManagerHelper() {
    }

    // ===========================================================
    // Methods
    // ===========================================================

    public static synchronized void release() {
        // Does nothing when no instance exists, so a second call returns at once.
        if (SoundManagerHelper.instance != null) {
            synchronized (SoundManagerHelper.getInstance().sounds) {
                final Collection values = SoundManagerHelper.getInstance().sounds.values();
                for (final Iterator i = values.iterator(); i.hasNext(); ) {
                    final org.andengine.a.c.a_2 sound = (org.andengine.a.c.a_2) i.next();
                    // Only entries whose c flag is false get e() and f(); the rest are just
                    // dropped by clear().
                    if (!sound.c) {
                        sound.e();
                        sound.f();
                    }
                }

                SoundManagerHelper.getInstance().sounds.clear();
            }

            // Music is handled before the instance is dropped because stopAndUnloadMusic reads it
            // through getInstance(). In the other order, getInstance would build a fresh empty
            // instance and the old player would never be reached.
            SoundManagerHelper.stopAndUnloadMusic();

            // loopingSounds and currentMusic go with the old instance.
            SoundManagerHelper.instance = null;
        }
    }

    /**
     * Double-checked locking on the volatile field: the common path reads without locking, and
     * creation locks SoundManagerHelper.class, the same monitor the static synchronized methods
     * use.
     */
    public static SoundManagerHelper getInstance() {
        if (SoundManagerHelper.instance == null) {
            synchronized (SoundManagerHelper.class) {
                if (SoundManagerHelper.instance == null) {
                    SoundManagerHelper.instance = new SoundManagerHelper();
                }
            }
        }
        return SoundManagerHelper.instance;
    }

    /**
     * Calls getInstance, so asking for debug info creates the instance if none exists. The text
     * has a header, one tab-indented line per sound whose c flag is false, one line for the music
     * when its player exists with c false, and a closing bracket.
     */
    public static synchronized String getDebugInfo() {
        final StringBuffer debugInfo = new StringBuffer();

        debugInfo.append("SoundManagerHelper[\n");

        synchronized (SoundManagerHelper.getInstance().sounds) {
            for (final Iterator i = SoundManagerHelper.getInstance().sounds.keySet().iterator(); i.hasNext(); ) {
                final SoundType sound = (SoundType) i.next();
                if (!((org.andengine.a.c.a_2) SoundManagerHelper.getInstance().sounds.get(sound)).c) {
                    debugInfo.append("\t" + sound.toString() + " sound loaded\n");
                }
            }
        }

        final SoundType music = SoundManagerHelper.getInstance().currentMusic;

        final org.andengine.a.a_2 musicPlayer = SoundManagerHelper.getInstance().musicPlayer;
        if (musicPlayer != null && !musicPlayer.c) {
            debugInfo.append("\t" + music.toString() + " music loaded\n");
        }

        debugInfo.append("]\n");

        return debugInfo.toString();
    }

    public static synchronized void loadSound(final BaseActivity pActivity, final SoundType pSound) {
        try {
            // A SoundType already in the map is left as it is, so a second loadSound keeps the
            // first object and its volume.
            if ((org.andengine.a.c.a_2) SoundManagerHelper.getInstance().sounds.get(pSound) == null) {
                org.andengine.a.c.b.a("sfx/");

                final org.andengine.a.c.c soundManager;
                // When pActivity.t() is null, nothing is loaded and only a warning is logged; a
                // later playSound then reports the sound as not loaded.
                if (pActivity.t() != null) {
                    soundManager = pActivity.t().i();
                }
                else {
                    soundManager = null;
                }

                if (soundManager != null) {
                    final org.andengine.a.c.a_2 sound = org.andengine.a.c.b.a(soundManager, pActivity.getBaseContext(), pSound.filename);

                    // A negative volume counts as 1.0 and the value passed is scaled by 0.4:
                    // volume 0.5 gives 0.2, and volume -1 gives 0.4.
                    sound.a((pSound.volume >= 0 ? pSound.volume : 1.0f) * 0.4f);

                    synchronized (SoundManagerHelper.getInstance().sounds) {
                        SoundManagerHelper.getInstance().sounds.put(pSound, sound);
                    }

                    if (MisaTorLogger.isDebugEnabled()) {
                        MisaTorLogger.debugWithTag(LOG_TAG, "loadSound(" + pSound + ") sound loaded: " + pSound);
                    }
                }
                else if (MisaTorLogger.isWarningEnabled()) {
                    MisaTorLogger.warn(LOG_TAG, "loadSound(" + pSound + ") KO: engine is null !");
                }
            }
            else if (MisaTorLogger.isVerboseEnabled()) {
                MisaTorLogger.verbose(LOG_TAG, "loadSound(" + pSound + ") sound already loaded: " + pSound);
            }
        } catch (final Exception e) {
            // Unlike the play methods, load failures reach the caller, rethrown wrapped in a
            // RuntimeException.
            MisaTorLogger.error(LOG_TAG, "loadSound(" + pSound + ") KO: " + e);
            throw new RuntimeException("loadSound(" + pSound + ") KO: " + e, e);
        }
    }

    public static synchronized void unloadSound(final SoundType pSound) {
        try {
            // The category check throws inside the try, so the caller sees it wrapped by the catch
            // below; a null pSound fails here the same way.
            if (!SoundCategory.SOUND.equals(pSound.category)) {
                throw new RuntimeException("Can't unload music sound !");
            }

            synchronized (SoundManagerHelper.getInstance().sounds) {
                final org.andengine.a.c.a_2 sound = (org.andengine.a.c.a_2) SoundManagerHelper.getInstance().sounds.remove(pSound);
                // An unknown sound finds nothing to remove, and the call ends quietly.
                if (sound != null) {
                    if (!sound.c) {
                        sound.e();
                        sound.f();
                    }

                    if (MisaTorLogger.isDebugEnabled()) {
                        MisaTorLogger.debugWithTag(LOG_TAG, "unloadSound(...) sound unloaded: " + pSound);
                    }
                }
            }
        } catch (final Exception e) {
            MisaTorLogger.error(LOG_TAG, "unloadSound(" + pSound + ") KO: " + e);
            throw new RuntimeException("unloadSound(" + pSound + ") KO: " + e, e);
        }
    }

    public static Set getLoadedSounds() {
        final Set set = new TreeSet();

        // Returns the map's live keySet view, not a copy: later loads and unloads show through,
        // and removing a key from the set removes that sound from the map.
        return SoundManagerHelper.getInstance().sounds != null ? SoundManagerHelper.getInstance().sounds.keySet() : set;
    }

    private static synchronized org.andengine.a.c.a_2 getSound(final SoundType pSound) {
        org.andengine.a.c.a_2 result = null;
        try {
            // The category check and a null pSound both land in the catch, which logs, passes a
            // wrapped exception to ACRA.getErrorReporter().a(...) and leaves the result null.
            if (!SoundCategory.SOUND.equals(pSound.category)) {
                throw new RuntimeException("getSound(" + pSound + ") KO: sound must be of sound category !");
            }

            result = (org.andengine.a.c.a_2) SoundManagerHelper.getInstance().sounds.get(pSound);
            // A sound that is not loaded is only logged, not reported.
            if (result == null) {
                MisaTorLogger.error(LOG_TAG, "getSound(" + pSound + ") KO: sound must be loaded first !");
            }
        } catch (final Exception e) {
            MisaTorLogger.error(LOG_TAG, "getSound(" + (pSound != null ? pSound : "null") + ") KO: " + e);
            ACRA.getErrorReporter().a(new RuntimeException("getSound(" + (pSound != null ? pSound : "null") + ") silent KO: " + e, e));
        }

        return result;
    }

    public static void playSound(final SoundType pSound) {
        SoundManagerHelper.playSound(pSound, false);
    }

    public static void playSound(final SoundType pSound, final boolean pLoop) {
        // With sound disabled, nothing is looked up or played.
        if (SoundManagerHelper.soundEnabled) {
            final org.andengine.a.c.a_2 sound = SoundManagerHelper.getSound(pSound);
            if (sound != null) {
                // Example: playSound(X, true) twice plays once, and the second call only logs;
                // after stopSound(X), a looping call plays again. A call with pLoop false is not
                // blocked by this check.
                if (pLoop && SoundManagerHelper.getInstance().loopingSounds.contains(sound)) {
                    if (MisaTorLogger.isDebugEnabled()) {
                        MisaTorLogger.debugWithTag(LOG_TAG, "playSound(" + pSound + ", pLoop=" + pLoop + ") looping sound already playing.");
                    }
                }
                else {
                    try {
                        sound.a(pLoop);
                        sound.d();

                        if (MisaTorLogger.isDebugEnabled()) {
                            MisaTorLogger.debugWithTag(LOG_TAG, "playSound(" + pSound + ", pLoop=" + pLoop + ") sound played.");
                        }

                        // Recorded only after d() returned without throwing, so a failed start is
                        // not treated as looping.
                        if (pLoop) {
                            SoundManagerHelper.getInstance().loopingSounds.add(sound);
                        }
                    } catch (final Exception e) {
                        // If logging or reporting the first failure throws, the same is tried once
                        // with that second exception; anything thrown then propagates to the
                        // caller.
                        try {
                            MisaTorLogger.logError(LOG_TAG, "playSound(" + pSound + ", pLoop=" + pLoop + ") silent KO: " + e, e);
                            ACRA.getErrorReporter().a(new RuntimeException("playSound(" + pSound + ", pLoop=" + pLoop + ") silent KO: " + e, e));
                        } catch (final Exception e2) {
                            MisaTorLogger.logError(LOG_TAG, "playSound(" + pSound + ", pLoop=" + pLoop + ") silent KO: " + e2, e2);
                            ACRA.getErrorReporter().a(new RuntimeException("playSound(" + pSound + ", pLoop=" + pLoop + ") silent KO: " + e2, e2));
                        }
                    }
                }
            }
        }
    }

    public static void stopSound(final SoundType pSound) {
        // While sound is disabled, loopingSounds stays empty, since setSoundEnabled(false) clears
        // it on a live manager and playSound adds nothing, so skipping here leaves no stale entry.
        if (SoundManagerHelper.soundEnabled) {
            final org.andengine.a.c.a_2 sound = SoundManagerHelper.getSound(pSound);
            if (sound != null) {
                sound.e();

                if (MisaTorLogger.isDebugEnabled()) {
                    MisaTorLogger.debugWithTag(LOG_TAG, "stopSound(" + pSound + ") sound stopped.");
                }

                // Taking the sound out of loopingSounds lets a later looping playSound start it
                // again.
                SoundManagerHelper.getInstance().loopingSounds.remove(sound);
            }
        }
    }

    /**
     * The result arrives later through the listener; failures here are logged and reported, not
     * thrown. If pActivity.t() is null, only a warning is logged and the listener is never handed
     * on, so musicPlayer keeps its old value.
     */
    private static synchronized void loadMusicAsync(final BaseActivity pActivity, final SoundType pSound, final org.andengine.a.b.e pOnLoadCompleteListener) {
        try {
            org.andengine.a.b.b.a("musics/");

            final org.andengine.a.b.f musicManager;
            if (pActivity.t() != null) {
                musicManager = pActivity.t().j();
            }
            else {
                musicManager = null;
            }

            if (musicManager != null) {
                org.andengine.a.b.b.a(musicManager, pActivity.getBaseContext(), pSound.filename, new MusicLoadListener(pSound, pOnLoadCompleteListener));
            }
            else if (MisaTorLogger.isWarningEnabled()) {
                MisaTorLogger.warn(LOG_TAG, "loadMusicAsync(" + pSound + ") KO: engine is null !");
            }
        } catch (final Exception e) {
            MisaTorLogger.error(LOG_TAG, "loadMusicAsync(" + pSound + ") KO: " + e);
            ACRA.getErrorReporter().a(new RuntimeException("loadMusicAsync(" + pSound + ") silent KO: " + e, e));
        }
    }

    /**
     * Not synchronized; only release calls it while holding the class monitor.
     */
    private static void stopAndUnloadMusic() {
        final SoundType currentMusic = SoundManagerHelper.getInstance().currentMusic;

        final org.andengine.a.b.a_2 musicPlayer = SoundManagerHelper.getInstance().musicPlayer;
        try {
            // A player whose c flag is set is left stored; otherwise e() runs only when h() is
            // true, then f() runs and the field is cleared.
            if (musicPlayer != null && !musicPlayer.c) {
                if (musicPlayer.h()) {
                    musicPlayer.e();
                }
                musicPlayer.f();

                SoundManagerHelper.getInstance().musicPlayer = null;

                if (MisaTorLogger.isDebugEnabled()) {
                    MisaTorLogger.debugWithTag(LOG_TAG, "stopAndUnloadMusic(" + (currentMusic != null ? currentMusic : "null") + ") music stopped and unloaded.");
                }
            }
        } catch (final Exception e) {
            // Failures here are rethrown, so release, playMusic and setMusicEnabled(false) can
            // throw them.
            MisaTorLogger.error(LOG_TAG, "stopAndUnloadMusic(" + (currentMusic != null ? currentMusic : "null") + ", ...) KO: " + e);

            throw new RuntimeException("stopAndUnloadMusic(" + (currentMusic != null ? currentMusic : "null") + ", ...) KO: " + e, e);
        }
    }

    public static void playMusic(final BaseActivity pActivity, final SoundType pSound) {
        // Both argument checks run before the enabled flag is read, so bad input throws even with
        // music disabled.
        if (pSound == null) {
            throw new NullPointerException("Sound type can't null !");
        }

        if (!SoundCategory.MUSIC.equals(pSound.category)) {
            throw new RuntimeException("playMusic(" + pSound + ") KO: music must be of music category !");
        }

        if (SoundManagerHelper.musicEnabled) {
            boolean doPlay = true;

            // Example: when musicPlayer exists, h() is true and currentMusic is A, playMusic(A)
            // skips the load and playMusic(B) first stops and unloads the old player. With no
            // player, or with h() false, a load starts with nothing stopped. Types are compared
            // with ==.
            if (SoundManagerHelper.getInstance().musicPlayer != null && SoundManagerHelper.getInstance().musicPlayer.h()) {
                if (SoundManagerHelper.getInstance().currentMusic == pSound) {
                    doPlay = false;
                    if (MisaTorLogger.isDebugEnabled()) {
                        MisaTorLogger.debugWithTag(LOG_TAG, "playMusic(" + pSound + ") music already playing.");
                    }
                }
                else {
                    SoundManagerHelper.stopAndUnloadMusic();
                }
            }

            if (doPlay) {
                // The load finishes later; until MusicPlayListener stores the new player,
                // musicPlayer is null or still the old one.
                SoundManagerHelper.loadMusicAsync(pActivity, pSound, new MusicPlayListener(pSound));
            }
        }

        // Set even when music is disabled: with music off, playMusic(A) followed by
        // setMusicEnabled(pActivity, true) starts A.
        SoundManagerHelper.getInstance().currentMusic = pSound;
    }

    private static boolean isInitialized() {
        return SoundManagerHelper.instance != null;
    }

    public static boolean isMusicEnabled() {
        return SoundManagerHelper.musicEnabled;
    }

    public static void setMusicEnabled(final BaseActivity pActivity, final boolean pEnabled) {
        // Only a change of value does anything; with no instance yet, only the flag is stored.
        if (pEnabled != SoundManagerHelper.musicEnabled) {
            SoundManagerHelper.musicEnabled = pEnabled;

            if (SoundManagerHelper.isInitialized()) {
                if (!SoundManagerHelper.musicEnabled) {
                    SoundManagerHelper.stopAndUnloadMusic();

                    if (MisaTorLogger.isDebugEnabled()) {
                        MisaTorLogger.debugWithTag(LOG_TAG, "setMusicEnabled(..., " + pEnabled + ") music stopped.");
                    }
                }
                else {
                    // Enabling when no track has ever been requested just sets the flag.
                    if (SoundManagerHelper.instance != null && SoundManagerHelper.instance.currentMusic != null) {
                        SoundManagerHelper.playMusic(pActivity, SoundManagerHelper.instance.currentMusic);

                        if (MisaTorLogger.isDebugEnabled()) {
                            MisaTorLogger.debugWithTag(LOG_TAG, "setMusicEnabled(..., " + pEnabled + ") music started.");
                        }
                    }
                }
            }
            else if (MisaTorLogger.isDebugEnabled()) {
                MisaTorLogger.debugWithTag(LOG_TAG, "setMusicEnabled(..., " + pEnabled + ") manager not yet initialized.");
            }
        }
        else if (MisaTorLogger.isDebugEnabled()) {
            MisaTorLogger.debugWithTag(LOG_TAG, "setMusicEnabled(..., " + pEnabled + ") nothing to change.");
        }
    }

    public static boolean isSoundEnabled() {
        return SoundManagerHelper.soundEnabled;
    }

    public static void setSoundEnabled(final boolean pEnabled) {
        if (pEnabled != SoundManagerHelper.soundEnabled) {
            SoundManagerHelper.soundEnabled = pEnabled;

            // Enabling never restarts sounds, and before any instance exists only the flag
            // changes; only disabling a live manager stops anything.
            if (!SoundManagerHelper.isInitialized() || SoundManagerHelper.soundEnabled) {
                if (MisaTorLogger.isDebugEnabled() && !SoundManagerHelper.isInitialized()) {
                    MisaTorLogger.debugWithTag(LOG_TAG, "setSoundEnabled(..., " + pEnabled + ") manager not yet initialized.");
                }
            }
            else {
                if (SoundManagerHelper.isInitialized()) {
                    synchronized (SoundManagerHelper.getInstance().sounds) {
                        final Collection sounds = SoundManagerHelper.getInstance().sounds.values();
                        for (final Iterator i = sounds.iterator(); i.hasNext(); ) {
                            final org.andengine.a.c.a_2 sound = (org.andengine.a.c.a_2) i.next();
                            if (sound != null) {
                                // e() runs on each loaded sound, looping or not, and loopingSounds
                                // is emptied so a later looping playSound is not blocked.
                                sound.e();
                            }
                        }
                        SoundManagerHelper.getInstance().loopingSounds.clear();
                    }
                }

                if (MisaTorLogger.isDebugEnabled()) {
                    MisaTorLogger.debugWithTag(LOG_TAG, "setSoundEnabled(..., " + pEnabled + ") all sound stopped.");
                }
            }
        }
        else if (MisaTorLogger.isDebugEnabled()) {
            MisaTorLogger.debugWithTag(LOG_TAG, "setSoundEnabled(..., " + pEnabled + ") nothing to change.");
        }
    }

    public static void setDefaultSound(final SoundType defaultSound) {
        SoundManagerHelper.defaultSound = defaultSound;
    }

    public static SoundType getSoundForType(final ResourceType type) {
        SoundType sound = null;
        if (SoundManagerHelper.soundMap != null) {
            sound = (SoundType) SoundManagerHelper.soundMap.get(type);
        }

        // Falls back to defaultSound when no map exists, the type has no entry, or it maps to
        // null; defaultSound itself is null until setDefaultSound.
        return sound == null ? SoundManagerHelper.defaultSound : sound;
    }

    public static void setSoundForType(final ResourceType resourceType, final SoundType soundType) {
        if (SoundManagerHelper.soundMap == null) {
            SoundManagerHelper.soundMap = new HashMap();
        }

        // A later call with the same ResourceType replaces the earlier entry.
        SoundManagerHelper.soundMap.put(resourceType, soundType);
    }
}
