/*
 * Base for scenes that declare the textures, texture packs, fonts and sounds they need and are
 * loaded in stages across threads. show or reloadScene goes through changeScene to loadScene,
 * which claims the process-wide sceneLoadingInProgress flag, marks this scene loading and posts a
 * LoadSceneRunnable to the shared sceneLoader. That runnable unloads sounds not kept, loads this
 * scene's resources and populates it, and the chain continues on the UI thread through
 * SceneLoadedRunnable and SceneCreatedCallback. A stage that fails calls handleLoadFailure, which
 * releases the flag and the loading state. Because the flag and the loader are static, only one
 * scene load runs at a time across all instances.
 */
package com.misator.engine.andengine.scenes;

import android.content.Context;

import com.misator.engine.MisaTorLogger;
import com.misator.engine.andengine.ads.SoundManagerHelper;
import com.misator.engine.andengine.ads.TextureManager;
import com.misator.engine.andengine.ads.model.FontDescriptor;
import com.misator.engine.andengine.ads.model.PackedTexture;
import com.misator.engine.andengine.ads.model.ResourceType;
import com.misator.engine.andengine.ads.model.SoundType;
import com.misator.engine.andengine.ads.model.TexturePackType;
import com.misator.engine.andengine.activities.BaseActivity;
import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.MessageType;
import com.misator.engine.andengine.entities.popups.GenericWaitingPopup;
import com.misator.engine.andengine.entities.popups.Popup;
import com.misator.engine.managers.billing.server.BillingEvent;
import com.misator.engine.market.ChainedRuntimeException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.acra.ACRA;

public abstract class BaseScene extends org.andengine.c.d.f {
    /**
     * Also used as the log tag by the load-chain classes in this package.
     */
    static final String LOG_TAG = BaseScene.class.getSimpleName();
    public final BaseActivity activity;
    /**
     * True from loadScene until SceneCreatedCallback or handleLoadFailure clears it; onBackPressed
     * and destroyScene read it to decide whether to cancel.
     */
    boolean loading;
    /**
     * Set false when a load starts and true once SceneCreatedCallback finishes; isShown returns
     * it, and onBackPressed acts only while it is true.
     */
    public boolean ready;
    /**
     * Set by PopulateCallback, so LoadSceneRunnable calls populate only on a scene's first load.
     */
    boolean populated;
    /**
     * Set by onBackPressed or destroyScene during a load and by handleLoadFailure;
     * LoadSceneRunnable and SceneLoadedRunnable check it between stages.
     */
    boolean loadCancelled;
    private boolean destroyed;
    /**
     * Set true in the constructor; both unload methods skip their work when it is false.
     */
    private boolean unloadUnneededResources;
    public boolean popupDismissable;
    /**
     * Controls whether loadScene disables ButtonEntity touch and whether the later steps turn it
     * back on; disableLoadingPopup clears it.
     */
    boolean showLoadingPopup;
    /**
     * When set, a failed load that was not already cancelled rethrows from handleLoadFailure after
     * the error toast.
     */
    public boolean throwOnLoadFailure;
    /**
     * Process-wide guard: loadScene sets it with compareAndSet, and SceneCreatedCallback or
     * handleLoadFailure clears it.
     */
    static AtomicBoolean sceneLoadingInProgress;
    /**
     * Shared by every scene; load runnables and DestroySceneRunnable are posted to it.
     */
    static SceneLoadThread sceneLoader;

    public BaseScene(Context pParentActivity) {

        // A null context fails the instanceof test, and building the message then throws
        // NullPointerException from getClass().
        if (!(pParentActivity instanceof BaseActivity)) {
            throw new RuntimeException("BaseScene(pParentActivity) pParentActivity must be of type BaseActivity (pParentActivity.class=" + pParentActivity
                    .getClass().getName() + ")");
        } else {
            this.activity = (BaseActivity) pParentActivity;
            this.loading = false;
            this.ready = false;
            this.populated = false;
            this.loadCancelled = false;
            this.destroyed = false;
            this.unloadUnneededResources = true;
            this.popupDismissable = true;
            this.showLoadingPopup = true;
            this.throwOnLoadFailure = false;
            U = true;
            V = true;
        }
    }

    /**
     * May return null, meaning no standalone textures; a PackedTexture listed here makes
     * loadNeededResources fail.
     */
    public abstract List getManagedTextures();

    /**
     * May return null; loaded packs not listed are unloaded by unloadUnneededResources.
     */
    public abstract List getManagedTexturePacks();

    public void onSceneEvent(final BillingEvent event) {
    }

    /**
     * Called by destroyScene, at most once per scene.
     */
    public abstract void onUnloadScene();

    /**
     * Elements must be FontDescriptor, since the loaders cast them; null means no fonts.
     */
    public abstract List getManagedTextureHandles();

    /**
     * Null means no sound is kept, so unloadUnneededSafeResources then unloads every loaded
     * sound.
     */
    public List getSafeSounds() {
        return null;
    }

    /**
     * Turns the font descriptors into a set of base font types, so descriptors sharing a base type
     * load it once; for example, three descriptors over two base types give two entries. A null
     * list gives an empty set.
     */
    private Set getCurrentUser() {
        final List<FontDescriptor> fontsToLoad = getManagedTextureHandles();
        Set baseFontsToLoad = new HashSet();

        if (fontsToLoad != null) {
            for (FontDescriptor fd : fontsToLoad) {
                baseFontsToLoad.add(fd.getBaseFontType());
            }
        }
        return baseFontsToLoad;
    }

    /**
     * Loads in a fixed order: texture packs, standalone textures, base fonts, then the safe
     * sounds. The first failing item stops the rest, items already loaded stay loaded, and the
     * failure is logged and rethrown as RuntimeException.
     */
    public final void loadNeededResources() {
        try {
            if (MisaTorLogger.isInfoEnabled()) {
                MisaTorLogger.infoWithTag(LOG_TAG, "-> " + this.getClass().getSimpleName() + ".loadNeededResources()");
            }

            List<TexturePackType> texturePacksToLoad = getManagedTexturePacks();
            if (texturePacksToLoad != null) {
                for (TexturePackType pack : texturePacksToLoad) {
                    TextureManager.loadTexturePacks(this.activity, pack);
                }
            }

            final List<ResourceType> texturesToLoad = getManagedTextures();
            if (texturesToLoad != null) {
                for (ResourceType rt : texturesToLoad) {
                    // Packed textures must be declared through their pack; this exception is
                    // caught below and wrapped like any other failure.
                    if (rt instanceof PackedTexture) {
                        throw new IllegalStateException("Texture '" + rt + "' declared in getManagedTextures but belong to the TexturePack '" + ((PackedTexture) rt).texturePack + "'.");
                    }
                    TextureManager.loadTextureRegions(this.activity, rt);
                }
            }


            final Set<FontDescriptor> fontsToLoad = getCurrentUser();
            if (fontsToLoad != null) {
                for (FontDescriptor fd : fontsToLoad) {
                    TextureManager.loadFont(this.activity, fd);
                }
            }

            final List<SoundType> safeSounds = getSafeSounds();
            if (safeSounds != null) {
                for (SoundType st : safeSounds) {
                    SoundManagerHelper.loadSound(this.activity, st);
                }
            }
            // After every load, the debug strings of both managers go to the ACRA error reporter's
            // a(...) under fixed keys.
            ACRA.getErrorReporter().a("TextureManagerHelper", TextureManager.toDebugString());
            ACRA.getErrorReporter().a("SoundManagerHelper", SoundManagerHelper.getDebugInfo());

            if (MisaTorLogger.isInfoEnabled()) {
                MisaTorLogger.infoWithTag(LOG_TAG, "<- " + getClass().getSimpleName() + ".loadNeededResources()");
            }
        } catch (Exception e) {
            MisaTorLogger.logError(LOG_TAG, "loadNeededResources() KO: " + e, e);
            throw new RuntimeException("loadNeededResources() KO: " + e, e);
        }
    }

    /**
     * Only sounds are handled here: every loaded sound not in getSafeSounds is unloaded, so loaded
     * {A, B, C} with safe [B] unloads A and C.
     */
    public final void unloadUnneededSafeResources() {
        try {
            if (this.unloadUnneededResources) {
                if (MisaTorLogger.isInfoEnabled()) {
                    MisaTorLogger.infoWithTag(LOG_TAG, "-> " + getClass().getSimpleName() + ".unloadUnneededSafeResources()");
                }

                // SOUNDS
                final List safeSounds = getSafeSounds();
                // The loop walks a copy, so unloadSound can change the loaded collection without
                // disturbing the iteration.
                final List<SoundType> loaded = new ArrayList<SoundType>(SoundManagerHelper.getLoadedSounds());
                for (SoundType sound : loaded) {
                    if ((safeSounds != null && safeSounds.contains(sound))) {
                        continue;
                    }
                    SoundManagerHelper.unloadSound(sound);
                }
                ACRA.getErrorReporter().a("SoundManagerHelper", SoundManagerHelper.getDebugInfo());

                if (MisaTorLogger.isInfoEnabled()) {
                    MisaTorLogger.infoWithTag(LOG_TAG, "<- " + getClass().getSimpleName() + ".unloadUnneededSafeResources()");
                }
            } else {
                if (MisaTorLogger.isInfoEnabled()) {
                    MisaTorLogger.infoWithTag(LOG_TAG, getClass().getSimpleName() + ".unloadUnneededSafeResources() skipped (mUnloadUnneededResources=" + this.unloadUnneededResources + ")");
                }
            }
        } catch (Exception e) {
            MisaTorLogger.logError(LOG_TAG, "unloadUnneededSafeResources() KO: " + e, e);
            throw new RuntimeException("unloadUnneededSafeResources() KO: " + e, e);
        }
    }

    /**
     * Unlike the safe variant, this drops texture packs, standalone texture regions and fonts the
     * scene does not declare, and leaves sounds alone.
     */
    public final void unloadUnneededResources() {
        try {
            if (this.unloadUnneededResources) {
                if (MisaTorLogger.isInfoEnabled()) {
                    MisaTorLogger.infoWithTag(LOG_TAG, "-> " + getClass().getSimpleName() + ".unloadUnneededResources()");
                }

                // TEXTURE PACKS
                final List texturePacksNeeded = getManagedTexturePacks();
                final ArrayList<TexturePackType> textureRegionKeysLoaded = new ArrayList<TexturePackType>(TextureManager.getLoadedTexturePackTypes());
                for (TexturePackType texturePackType : textureRegionKeysLoaded) {
                    if ((texturePacksNeeded != null && texturePacksNeeded.contains(texturePackType))) {
                        continue;
                    }
                    TextureManager.unloadTexturePacks(texturePackType);
                }

                // TEXTURES REGION
                final List textureRegionNeeded = getManagedTextures();
                final ArrayList<ResourceType> obsoleteTextureRegions = new ArrayList<ResourceType>(TextureManager.getLoadedTextureRegionKeys());
                for (ResourceType type : obsoleteTextureRegions) {
                    // For example, loaded {P, R1, R2} with P a PackedTexture and needed [R1]
                    // unloads only R2, because packed regions follow their pack above.
                    if (!(type instanceof PackedTexture) && (textureRegionNeeded == null || !textureRegionNeeded.contains(type))) {
                        TextureManager.unloadTextureRegions(new ResourceType[]{type});
                    }
                }

                // FONTS
                final List<FontDescriptor> fontsNeeded = getManagedTextureHandles();
                final ArrayList<FontDescriptor> obsoleteFonts = new ArrayList<FontDescriptor>(TextureManager.getLoadedFontKeys());
                for (FontDescriptor font : obsoleteFonts) {
                    boolean isNeeded = false;
                    if (fontsNeeded != null) {
                        for (FontDescriptor fontDescriptor : fontsNeeded) {
                            // Loaded fonts are compared by base font type. This matches what
                            // loadNeededResources loads, so a font is kept if any needed
                            // descriptor shares its base type.
                            if (font.equals(fontDescriptor.getBaseFontType())) {
                                isNeeded = true;
                                break;
                            }
                        }
                    }
                    if (!isNeeded) {
                        TextureManager.unloadFont(font);
                    }
                }

                ACRA.getErrorReporter().a("TextureManagerHelper", TextureManager.toDebugString());

                if (MisaTorLogger.isInfoEnabled()) {
                    MisaTorLogger.infoWithTag(LOG_TAG, "<- " + getClass().getSimpleName() + ".unloadUnneededResources()");
                }
            } else {
                if (MisaTorLogger.isInfoEnabled()) {
                    MisaTorLogger.infoWithTag(LOG_TAG, getClass().getSimpleName() + ".unloadUnneededResources() skipped (mUnloadUnneededResources=" + this.unloadUnneededResources + ")");
                }
            }
        } catch (Exception e) {
            MisaTorLogger.logError(LOG_TAG, "unloadUnneededResources() KO: " + e, e);
            throw new RuntimeException("unloadUnneededResources() KO: " + e, e);
        }
    }

    /**
     * A subclass that overrides this must still call action.perform, because that marks the scene
     * populated and continues the load; without it the load never reaches the UI thread and
     * sceneLoadingInProgress stays set.
     */
    public void populate(final Action action) {
        onPopulateScene();
        action.perform();
    }

    public void onPopulateScene() {
    }

    public void onSceneCreated() {
    }

    public void onSceneShown() {
    }

    /**
     * Reloads resources synchronously on the calling thread, with nothing unloaded, populated or
     * shown; when the game is not loaded it only logs an error.
     */
    public void onResumeScene() {
        if (!this.activity.isGameLoaded()) {
            MisaTorLogger.error(LOG_TAG, getClass().getSimpleName() + ".onResumeScene() silent KO: game isn't loaded !");
            return;
        }
        if (MisaTorLogger.isInfoEnabled()) {
            MisaTorLogger.infoWithTag(LOG_TAG, "-> " + getClass().getSimpleName() + ".onResumeScene()");
        }
        logSceneStatus(null, "before loadNeededResources");
        loadNeededResources();
        logSceneStatus(null, "after loadNeededResources");
        if (MisaTorLogger.isInfoEnabled()) {
            MisaTorLogger.infoWithTag(LOG_TAG, "<- " + getClass().getSimpleName() + ".onResumeScene()");
        }
    }

    /**
     * Releases the loading state and the global flag first, so another load can start even when
     * this method later throws. When loadCancelled was already set, by a user cancel or an earlier
     * failure, it only warns; otherwise it reports an error and then sets the flag, so a load is
     * reported at most once.
     */
    static void handleLoadFailure(final BaseScene scene, final SceneTransition callback, final BaseScene previousScene, final String phase, final Exception exception) {
        final boolean wasLoadCancelled = scene.loadCancelled;
        scene.loadCancelled = true;
        scene.loading = false;
        sceneLoadingInProgress.set(false);

        if (wasLoadCancelled) {
            if (MisaTorLogger.isWarningEnabled()) {
                MisaTorLogger.logWarning(LOG_TAG, scene.getClass().getSimpleName() + ".loadScene(...) KO during " + phase + (exception == null ? "" : ": "
                        + exception), exception);
            }
        } else {
            MisaTorLogger.logError(LOG_TAG, scene.getClass().getSimpleName() + ".loadScene(...) KO during " + phase + (exception == null ? "" : ": " + exception), exception);
            // A ChainedRuntimeException with message x toasts "Error loading Scene: x", and any
            // other exception toasts "Error loading Scene!". callback.apply then gets a
            // NoOpCompletion, and previousScene may be null for failures before resources were
            // touched.
            if (scene.activity.isGameLoaded()) {
                scene.activity.toastWithEntity("Error loading Scene" + (exception instanceof ChainedRuntimeException ? ": " + exception.getMessage() : "!"), MessageType.ERROR);
                callback.apply(previousScene, scene, new NoOpCompletion(scene));
                if (scene.throwOnLoadFailure) {
                    // Touch is re-enabled here because the throw skips the re-enable at the end of
                    // the method.
                    if (scene.showLoadingPopup) {
                        ButtonEntity.setTouchEnabled(true);
                    }
                    // Escapes to whichever load step called handleLoadFailure.
                    throw new RuntimeException(scene.getClass().getSimpleName() + ".loadScene(...) KO during " + phase + (exception == null ? "" : ": " + exception), exception);
                }
            }
        }
        if (scene.showLoadingPopup) {
            ButtonEntity.setTouchEnabled(true);
        }
    }

    /**
     * For example, source SceneA on SceneB with event "before onPopulateScene" records
     * "SceneA->SceneB : before onPopulateScene" under loadSceneStatus; a null source prints
     * "null".
     */
    void logSceneStatus(final BaseScene source, final String event) {
        ACRA.getErrorReporter().a("loadSceneStatus", (source == null ? "null" : source.getClass().getSimpleName()) + "->" + getClass().getSimpleName() + " : " + event);
    }

    /**
     * The monitor is per instance, so the static compareAndSet is what blocks loads of different
     * scenes. A call made while any load runs returns after a warning, and its transition is never
     * applied.
     */
    private synchronized void loadScene(final SceneTransition callback) {
        if (!sceneLoadingInProgress.compareAndSet(false, true)) {
            if (MisaTorLogger.isWarningEnabled()) {
                MisaTorLogger.warn(LOG_TAG, this.getClass().getSimpleName() + ".loadScene(...) there is already a scene loading in progress !");
            }
            return;
        }
        this.loading = true;
        this.ready = false;
        // Touch disabled here is turned back on by ShowOverlayRunnable after a success or by
        // handleLoadFailure.
        if (this.showLoadingPopup) {
            ButtonEntity.setTouchEnabled(false);
        }
        sceneLoader.post(new LoadSceneRunnable(this, callback));
    }

    /**
     * The call time and minDuration go to MinDurationTransition, which wraps the given transition;
     * failures from loadScene are logged and rethrown.
     */
    private void changeScene(final int minDuration, final SceneTransition transition) {
        try {
            final long callTime = System.currentTimeMillis();
            loadScene(new MinDurationTransition(this, minDuration, callTime, transition));
        } catch (Exception e) {
            MisaTorLogger.logError(LOG_TAG, "changeScene(..., " + this.getClass().getSimpleName() + ") KO: " + e, e);
            throw new RuntimeException("changeScene(..., " + this.getClass().getSimpleName() + ") KO: " + e, e);
        }
    }

    /**
     * Showing and reloading are the same load; on a reload, populate is skipped because populated
     * is already set.
     */
    public void show() {
        reloadScene();
    }

    public final void reloadScene() {
        this.changeScene(0, new ImmediateTransition(this));
    }

    /**
     * The waiting popup is shown on the current scene when there is one, and 1000 is passed as
     * minDuration; a null dialog is still handed to PopupTransition.
     */
    public final void reloadSceneWithWaitingPopup() {
        BaseScene currentScene = this.activity.getCurrentScene();

        final GenericWaitingPopup dialog = currentScene != null ? new GenericWaitingPopup(currentScene) : null;
        if (dialog != null) {
            dialog.show();
        }

        this.changeScene(1000, new PopupTransition(this, dialog));
    }

    /**
     * While loading, back only flags cancellation for the load steps to see. When ready, a Popup
     * returned by ay() gets the back press if popupDismissable is set; otherwise the scene goes
     * back. When neither loading nor ready, nothing happens.
     */
    public void onBackPressed() {
        if (this.loading) {
            this.loadCancelled = true;
        } else {
            if (this.ready) {
                if (this.popupDismissable && ay() != null && ay() instanceof Popup) {
                    (((Popup) ay())).onBackPressed();
                } else {
                    goBack();
                }
            }
        }
    }

    public void onSceneHidden() {
    }

    /**
     * Shares the monitor with loadScene. It cancels an in-flight load, and onUnloadScene runs at
     * most once; later calls only warn.
     */
    public final synchronized void destroyScene() {
        if (MisaTorLogger.isInfoEnabled()) {
            MisaTorLogger.infoWithTag(LOG_TAG, "-> " + this.getClass().getSimpleName() + ".destroyScene()");
        }
        if (this.loading) {
            this.loadCancelled = true;
        }
        if (this.destroyed) {
            if (MisaTorLogger.isWarningEnabled()) {
                MisaTorLogger.warn(LOG_TAG, "destroyScene() current Scene already destroyed !");
            }
        } else {
            // destroyed is set only after onUnloadScene returns, so if it throws, a later
            // destroyScene calls it again.
            onUnloadScene();
            this.destroyed = true;
        }
        if (MisaTorLogger.isInfoEnabled()) {
            MisaTorLogger.infoWithTag(LOG_TAG, "<- " + this.getClass().getSimpleName() + ".destroyScene()");
        }
    }

    /**
     * Finishes the activity when isSceneInstance reports this scene and otherwise changes to the
     * main scene; this scene is destroyed in both cases.
     */
    public void goBack() {
        if (this.activity.isSceneInstance(this)) {
            this.activity.finish();
        } else {
            this.activity.changeToMainScene();
        }
        destroyScene();
    }

    /**
     * Compares this scene by equals with the engine's d(); a null engine from t() throws
     * IllegalStateException.
     */
    public boolean isActiveScene() {
        final org.andengine.b.a_2 engine = this.activity.t();
        if (engine == null) {
            throw new IllegalStateException("getVertexBufferObjectManager() KO: Engine is null!");
        }
        return BaseScene.this.equals(engine.d());
    }

    public final BaseActivity getActivity() {
        return this.activity;
    }

    public final org.andengine.b.a_2 getEngine() {
        return this.activity.t();
    }

    /**
     * Returns the engine's f(), and throws IllegalStateException when t() gives no engine.
     */
    public final org.andengine.opengl.d.e getVertexBufferObjectManager() {
        final org.andengine.b.a_2 engine = this.activity.t();
        if (engine == null) {
            throw new IllegalStateException("getVertexBufferObjectManager() KO: Engine is null!");
        }
        return engine.f();
    }

    public final boolean isDestroyed() {
        return this.destroyed;
    }

    public final void enableThrowOnLoadFailure() {
        this.throwOnLoadFailure = true;
    }

    public final void disableLoadingPopup() {
        this.showLoadingPopup = false;
    }

    public final boolean isShown() {
        return this.ready;
    }

    static {
        // Runs once when the class loads, so one flag and one started loader serve every scene in
        // the process.
        sceneLoadingInProgress = new AtomicBoolean(false);

        sceneLoader = new SceneLoadThread();
        sceneLoader.start();
    }
}
