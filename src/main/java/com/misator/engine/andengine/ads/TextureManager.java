/*
 * Caches texture regions, texture packs and fonts, building each one from the app's assets the
 * first time it is loaded and releasing it on unload. Callers use only static methods. The load
 * methods create each object from the activity's assets and store it in one of three maps on a
 * lazily built singleton. The get methods read those maps and throw EngineRuntimeException when a
 * key was not loaded first, and the unload methods remove an entry and release it. Packed region
 * keys are registered per pack in a static registry, and loading them makes getTexturePack build
 * the pack with its first region. release() unloads everything and drops the singleton, while the
 * static key registry and typeface cache carry over to the next instance.
 */
package com.misator.engine.andengine.ads;

import android.content.Context;
import android.graphics.Typeface;
import android.util.SparseArray;

import com.misator.engine.MisaTorLogger;
import com.misator.engine.andengine.AndEngineConfig;
import com.misator.engine.andengine.activities.BaseActivity;
import com.misator.engine.andengine.ads.model.FontDescriptor;
import com.misator.engine.andengine.ads.model.FontType;
import com.misator.engine.andengine.ads.model.PackedTexture;
import com.misator.engine.andengine.ads.model.PackedTiledTexture;
import com.misator.engine.andengine.ads.model.ResourceType;
import com.misator.engine.andengine.ads.model.StrokeFontType;
import com.misator.engine.andengine.ads.model.TexturePackType;
import com.misator.engine.andengine.ads.model.TextureType;
import com.misator.engine.andengine.ads.model.TiledTextureType;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.acra.ACRA;
import org.andengine.opengl.c.a.a.a.a;

/**
 * The constructor is private, and every public member is static and works on the one instance from
 * getInstance(). The public synchronized methods lock the class, while loadTextureRegion and
 * unloadAllTextures also lock the instance; their static callers reach them already holding the
 * class lock.
 */
public class TextureManager {


    // =================================================================================================================
    // CONSTANTS
    // =================================================================================================================

    private static final String TAG = TextureManager.class.getSimpleName();


    // =================================================================================================================
    // STATIC FIELDS
    // =================================================================================================================

    private static volatile TextureManager instance;

    /**
     * Static, so it outlives release(). Packed region keys registered here are still known after
     * the instance is rebuilt, and loadTexturePacks can load them again without re-registering.
     */
    private static Map regionsByPackType = new HashMap();
    /**
     * Maps an asset file name to the Typeface created from it. Only loadTypeface reads or fills
     * it, under this table's own monitor rather than the class lock. A failed load is not stored,
     * so the next request for that name tries the asset again. Like regionsByPackType, it is left
     * intact by release().
     */
    private static final Hashtable typefaceCache =
            new Hashtable();


    // =================================================================================================================
    // FIELDS
    // =================================================================================================================

    private Map texturePacks = new HashMap();
    /**
     * Keyed by ResourceType. getTextureRegion casts the non-tiled entries and
     * getTiledTextureRegion the tiled ones. The texturePacks map above, keyed by TexturePackType,
     * is filled only through getTexturePack.
     */
    private Map textureRegions = new HashMap();
    /**
     * Keyed by the base descriptor from getBaseFontType(), not by the descriptor passed to
     * loadFont, so descriptors that share a base share one font object.
     */
    private Map fonts = new HashMap();


    // =================================================================================================================
    // BUSINESS
    // =================================================================================================================

    /**
     * Constructor.
     */
    private TextureManager() {
        super();
        // Runs each time an instance is built, so after release() and a rebuild the isLowEndDevice
        // flag is handed to the error reporter again. The same flag chooses between normal and
        // low-quality asset names in the create methods.
        ACRA.getErrorReporter().a("isLowEndDevice", "" + AndEngineConfig.isLowEndDevice());
    }


    /**
     * Does nothing when no instance exists. Otherwise every cached region, pack and font is
     * released before the reference is cleared. The next static call then builds an empty instance
     * through getInstance(), so regions must be loaded again before any getter succeeds. Holding
     * the class lock keeps this from running in the middle of a synchronized load or unload.
     */
    public static synchronized void release() {
        if (instance != null) {
            instance.unloadAllTextures();
            instance = null;
        }
    }


    /**
     * Double-checked locking. The unlocked first test keeps the common path lock-free for the
     * getters that are not synchronized. The second test, inside the lock, stops two threads from
     * each building an instance. The volatile field makes the finished object visible to threads
     * that read it without the lock.
     */
    private static TextureManager getInstance() {
        if (instance == null) {
            synchronized (TextureManager.class) {
                if (instance == null) {
                    instance = new TextureManager();
                }
            }
        }
        return instance;
    }

    /**
     * Builds a text dump for error reports with one tab-indented line per cached entry: the key,
     * then "with Texture(AxB)", where A and B come from a() and b() of the entry's texture object,
     * e.g. "\tKEY with Texture(512x256)". Entries whose value or texture object is null are left
     * out. Catch blocks of methods that already hold the class lock call this, which the reentrant
     * lock allows.
     */
    @SuppressWarnings("unchecked")
    public static synchronized String toDebugString() {

        final Set textureRegionKeys;
        final Set texturePackTypes;
        final Set fontKeys;

        final StringBuffer b = new StringBuffer();
        b.append("TextureManagerHelper[\n");

        textureRegionKeys = getInstance().textureRegions.keySet();
        for (Iterator i = textureRegionKeys.iterator(); i.hasNext();) {
            ResourceType key = (ResourceType) i.next();
            // Packed keys are skipped here; the pack they belong to is listed in the second loop.
            if (!(key instanceof PackedTexture)) {
                org.andengine.opengl.c.d.b textureRegion =
                        (org.andengine.opengl.c.d.b) getInstance().textureRegions.get(key);
                if (textureRegion != null) {
                    org.andengine.opengl.c.a_2 texture = textureRegion.a();
                    if (texture != null) {
                        b.append("\t").append(key.toString()).append(" with Texture(").append(texture.a()).append("x")
                                .append(texture.b()).append(")\n");
                    }
                }
            }
        }

        texturePackTypes = getInstance().texturePacks.keySet();
        for (Iterator i = texturePackTypes.iterator(); i.hasNext();) {
            TexturePackType key = (TexturePackType) i.next();
            org.andengine.d.j.a_2 packedTexture =
                    (org.andengine.d.j.a_2) getInstance().texturePacks.get(key);
            if (packedTexture != null) {
                org.andengine.opengl.c.a_2 texture = packedTexture.a;
                if (texture != null) {
                    b.append("\t").append(key.toString()).append(" with Texture(").append(texture.a()).append("x")
                            .append(texture.b()).append(")\n");
                }
            }
        }

        fontKeys = getInstance().fonts.keySet();
        for (Iterator i = fontKeys.iterator(); i.hasNext();) {
            FontDescriptor key = (FontDescriptor) i.next();
            org.andengine.opengl.a.a_2 font =
                    (org.andengine.opengl.a.a_2) getInstance().fonts.get(key);
            if (font != null) {
                org.andengine.opengl.c.a_2 texture = font.b;
                if (texture != null) {
                    b.append("\t").append(key.toString()).append(" with Texture(").append(texture.a()).append("x")
                            .append(texture.b()).append(")\n");
                }
            }
        }

        b.append("]\n");
        return b.toString();
    }

    /**
     * Returns the same key instance for a given pack and id, creating and registering it on first
     * use. Only ids registered here or through getPackedRegionKey are loaded by loadTexturePacks.
     */
    public static synchronized PackedTexture getRegionKey(TexturePackType pack,
                                                          int textureIdInXmlFile) {

        // One SparseArray per pack, indexed by the id in the pack's XML, is shared with
        // getPackedRegionKey. Handing back the same key object for a repeated (pack, id) lets
        // textureRegions find the loaded region even if the key type compares by identity.
        SparseArray sparseArray = (SparseArray) regionsByPackType.get(pack);
        if (sparseArray == null) {
            sparseArray = new SparseArray();
            regionsByPackType.put(pack, sparseArray);
        }

        PackedTexture packedTexture = (PackedTexture) sparseArray.get(textureIdInXmlFile);
        if (packedTexture == null) {
            packedTexture = new PackedTexture(pack, textureIdInXmlFile);
            sparseArray.put(textureIdInXmlFile, packedTexture);
        }

        return packedTexture;
    }

    public static synchronized PackedTiledTexture getPackedRegionKey(TexturePackType pack,
                                                                     int textureIdInXmlFile,
                                                                     int tileColumns,
                                                                     int tileRows, float tileStepSpeed) {

        // Uses the same per-pack SparseArray as getRegionKey, so an id refers to the same slot in
        // both. If the slot already holds a key, that key is returned and the tile arguments are
        // ignored. A slot filled by getRegionKey holds a plain PackedTexture, so the cast below
        // then throws ClassCastException.
        SparseArray sparseArray = (SparseArray) regionsByPackType.get(pack);
        if (sparseArray == null) {
            sparseArray = new SparseArray();
            regionsByPackType.put(pack, sparseArray);
        }

        PackedTiledTexture packedTiledTexture =
                (PackedTiledTexture) sparseArray.get(textureIdInXmlFile);
        // The tile layout is fixed by the first registration: after getPackedRegionKey(p, 7, 4, 2,
        // 0.1f), a call with (p, 7, 8, 1, 0.2f) still returns the 4x2 key.
        if (packedTiledTexture == null) {
            packedTiledTexture =
                    new PackedTiledTexture(pack, textureIdInXmlFile, tileColumns, tileRows,
                            tileStepSpeed);
            sparseArray.put(textureIdInXmlFile, packedTiledTexture);
        }

        return packedTiledTexture;
    }

    // =================================================================================================================
    // PRIVATE PROCESSES
    // =================================================================================================================

    /**
     * Check Activity context.
     *
     * @param activity the activity to check.
     * @throws IllegalStateException if activity context is wrong.
     */
    private static void checkActivityContext(final com.misator.engine.andengine.activities.BaseActivity activity) {

        // check context
        if (activity == null) {
            throw new IllegalStateException("checkActivityContext(...) KO: Activity is null !");
        }
        // Each check runs only after the previous one passed, so no getter in the chain is called
        // on a null: the base context after the activity, its AssetManager after the context, and
        // t().g() after t(). The first failure throws IllegalStateException, which the callers'
        // catch blocks wrap in RuntimeException.
        if (activity.getBaseContext() == null) {
            throw new IllegalStateException("checkActivityContext(...) KO: Activity baseContext is null !");
        }
        if (activity.getBaseContext().getAssets() == null) {
            throw new IllegalStateException("checkActivityContext(...) KO: Activity AssetManager is null !");
        }
        if (activity.t() == null) {
            throw new IllegalStateException("checkActivityContext(...) KO: Activity Engine is null !");
        }
        if (activity.t().g() == null) {
            throw new IllegalStateException("checkActivityContext(...) KO: Activity TextureManager is null !");
        }
    }


    // =================================================================================================================
    // PUBLIC PROCESSES
    // =================================================================================================================

    public static synchronized void loadTexturePacks(final com.misator.engine.andengine.activities.BaseActivity activity,
                                                      final TexturePackType... pack2Load2s) {

        // A pack counts as loaded once it is in texturePacks. For each pack not there yet, every
        // key registered for it is loaded through loadTextureRegion. A null varargs array does
        // nothing.
        org.andengine.d.j.a_2 texturePack;
        ResourceType packTextureRegionKey;

        if (pack2Load2s != null) {
            try {
                for (TexturePackType pack2load : pack2Load2s) {
                    // For a pack that is already present, only a verbose line is logged. Keys
                    // registered for it after it was loaded are not picked up here and need
                    // loadTextureRegions.
                    texturePack = (org.andengine.d.j.a_2) getInstance().texturePacks.get(pack2load);
                    if (texturePack == null) {

                        // The pack itself is created lazily by the first region loaded through
                        // getTexturePack. A pack with no registered ids is therefore never
                        // created, and a later call will try again.
                        SparseArray sparseArray = (SparseArray) regionsByPackType.get(pack2load);
                        if (sparseArray != null) {
                            for (int i = 0; i < sparseArray.size(); i++) {
                                packTextureRegionKey = (ResourceType) sparseArray.valueAt(i);
                                if (packTextureRegionKey != null) {
                                    getInstance().loadTextureRegion(activity, packTextureRegionKey);
                                }
                            }
                        }

                        if (MisaTorLogger.isDebugEnabled()) {
                            MisaTorLogger.debugWithTag(
                                    TAG,
                                    "loadTexturePacks(...) TexturePack loaded ("
                                            + (sparseArray == null ? 0 : sparseArray.size())
                                            + " TextureRegions): "
                                            + pack2load
                            );
                        }
                    } else {
                        if (MisaTorLogger.isVerboseEnabled()) {
                            MisaTorLogger.verbose(TAG, "loadTexturePacks(...) TextureRegion already loaded: "
                                    + pack2load);
                        }
                    }
                }
            } catch (Exception e) {
                // Regions loaded before the failure stay cached; nothing is rolled back. The state
                // dump is sent before the error is logged and rethrown.
                ACRA.getErrorReporter().a("TextureManagerHelper-beforeException", toDebugString());
                MisaTorLogger.logError(TAG, "loadTexturePacks(...) KO: " + e, e);
                throw new RuntimeException("loadTexturePacks(...) KO: " + e, e);
            }
        }
    }

    public static Set getLoadedTexturePackTypes() {

        Set loadedTexturePackTypes = new TreeSet();

        if (getInstance().texturePacks != null) {
            // Not synchronized. Returns the map's own key set view rather than a copy, so it
            // reflects later loads and unloads. The TreeSet is returned only if the map field is
            // null.
            loadedTexturePackTypes = getInstance().texturePacks.keySet();
        }

        return loadedTexturePackTypes;
    }

    public static synchronized void unloadTexturePacks(final TexturePackType... pack2UnloadS) {

        org.andengine.d.j.a_2 texturePack;
        ResourceType packTextureRegionKey;

        if (pack2UnloadS != null) {
            for (TexturePackType pack2Unload : pack2UnloadS) {
                // The pack is taken out of the map first, and only a pack that was present leads
                // to any region being unloaded.
                texturePack = (org.andengine.d.j.a_2) getInstance().texturePacks.remove(pack2Unload);
                if (texturePack != null) {

                    SparseArray sparseArray = (SparseArray) regionsByPackType.get(pack2Unload);
                    if (sparseArray != null) {
                        // Every key registered for the pack is passed to unloadTextureRegion; keys
                        // that were registered but never loaded only produce a warning there. The
                        // regions are dropped from textureRegions before a() is called on the pack
                        // itself.
                        for (int i = 0; i < sparseArray.size(); i++) {
                            packTextureRegionKey = (ResourceType) sparseArray.valueAt(i);
                            unloadTextureRegion(packTextureRegionKey);
                        }
                    }

                    texturePack.a();

                    if (MisaTorLogger.isDebugEnabled()) {
                        MisaTorLogger.debugWithTag(
                                TAG,
                                "unloadTexturePacks(...) TexturePack unloaded ("
                                        + (sparseArray == null ? 0 : sparseArray.size())
                                        + " TextureRegions): "
                                        + pack2Unload
                        );
                    }
                } else {
                    // Unloading a pack that is not loaded only warns; its registered keys are left
                    // as they are.
                    if (MisaTorLogger.isWarningEnabled()) {
                        MisaTorLogger.warn(TAG, "unloadTexturePacks(...) TexturePack isn't loaded: "
                                + pack2Unload);
                    }
                }
            }
        }
    }

    public static synchronized void loadTextureRegions(final com.misator.engine.andengine.activities.BaseActivity pCallingActivity,
                                                       final ResourceType... pTextureRegions2Load) {

        // Keys are loaded in array order, and the first failure stops the loop, leaving earlier
        // keys loaded. A null array does nothing. A null key matches neither type test in
        // loadTextureRegion and is stored with a null region.
        if (pTextureRegions2Load != null) {
            for (ResourceType pTextureRegion2Load : pTextureRegions2Load) {
                getInstance().loadTextureRegion(pCallingActivity, pTextureRegion2Load);
            }
        }
    }

    /**
     * Takes the instance lock while its static callers already hold the class lock. The creation
     * path is chosen by the key's runtime type and then by isTiled(). A key whose isTiled() is
     * true is cast to the tiled subtype, so a mismatch throws ClassCastException inside the try
     * and is wrapped. Packed keys get their pack from getTexturePack, which builds and caches it
     * on first use.
     */
    @SuppressWarnings("unchecked")
    private synchronized void loadTextureRegion(final com.misator.engine.andengine.activities.BaseActivity activity,
                                                 final ResourceType pTextureRegionKey) {

        org.andengine.opengl.c.d.b textureRegion;

        try {
            textureRegion = (org.andengine.opengl.c.d.b) textureRegions.get(pTextureRegionKey);
            if (textureRegion == null) {

                // A key that is neither a TextureType nor a PackedTexture leaves textureRegion
                // null. The null is still stored, so a later load retries it and getTextureRegion
                // reports it as not loaded.
                if (pTextureRegionKey instanceof TextureType) {
                    // unmanaged texture
                    if (pTextureRegionKey.isTiled()) {
                        textureRegion = createUnmanagedTiledTextureRegion(activity, (TiledTextureType) pTextureRegionKey);
                    } else {
                        textureRegion = createUnmanagedTextureRegion(activity, (TextureType) pTextureRegionKey);
                    }
                } else if (pTextureRegionKey instanceof PackedTexture) {
                    // packed texture
                    if (pTextureRegionKey.isTiled()) {
                        PackedTiledTexture packedTiledTextureKey = (PackedTiledTexture) pTextureRegionKey;
                        org.andengine.d.j.a_2 packedTextureManager =
                                getTexturePack(activity, packedTiledTextureKey.texturePack);
                        textureRegion =
                                createUnmanagedPackedTiledTextureRegion(packedTiledTextureKey, packedTextureManager);
                    } else {
                        PackedTexture key = (PackedTexture) pTextureRegionKey;
                        org.andengine.d.j.a_2 packedTextureManager = getTexturePack(activity,
                                key.texturePack);
                        // A non-tiled packed region is looked up in the pack by textureIdInPack
                        // through b.a(...), without a create method of its own.
                        textureRegion = packedTextureManager.b
                                .a(key.textureIdInPack);
                    }
                }

                textureRegions.put(pTextureRegionKey, textureRegion);

                if (MisaTorLogger.isDebugEnabled()) {
                    MisaTorLogger.debugWithTag(TAG, "loadTextureRegion(...) TextureRegion loaded: " + pTextureRegionKey);
                }
            } else {
                if (MisaTorLogger.isVerboseEnabled()) {
                    MisaTorLogger.verbose(TAG, "loadTextureRegion(...) TextureRegion already loaded: " + pTextureRegionKey);
                }
            }
        } catch (Exception e) {
            // The put above has not run when creation fails, so the key stays absent and a later
            // call tries again. A create method that already sent a dump and wrapped its error is
            // wrapped a second time here, with a second dump.
            ACRA.getErrorReporter().a("TextureManagerHelper-beforeException", toDebugString());
            MisaTorLogger.logError(TAG, "loadTextureRegion(..., " + pTextureRegionKey + ") KO: " + e, e);
            throw new RuntimeException("loadTextureRegion(..., " + pTextureRegionKey + ") KO: " + e, e);
        }
    }

    public static Set getLoadedTextureRegionKeys() {

        // Same live key-set view as getLoadedTexturePackTypes. It also lists keys whose stored
        // region is null.
        Set loadedTextureRegionKeys = new TreeSet();

        if (getInstance().textureRegions != null) {
            loadedTextureRegionKeys = getInstance().textureRegions.keySet();
        }

        return loadedTextureRegionKeys;
    }

    /**
     * Synchronized, like the load methods. A null array or a null key is ignored.
     */
    public static synchronized void unloadTextureRegions(final ResourceType... pTextureRegions2Unload) {

        if (pTextureRegions2Unload != null) {
            for (ResourceType pTextureRegion2Unload : pTextureRegions2Unload) {
                unloadTextureRegion(pTextureRegion2Unload);
            }
        }
    }

    private static void unloadTextureRegion(final ResourceType pTextureRegionKey) {

        org.andengine.opengl.c.d.b textureRegion;

        try {
            if (pTextureRegionKey != null) {
                // The entry is removed before a().g() is called on it, so if that call throws, the
                // key is already gone and a retry only warns. A key stored with a null region is
                // removed and reported as not loaded.
                textureRegion =
                        (org.andengine.opengl.c.d.b) getInstance().textureRegions.remove(pTextureRegionKey);
                if (textureRegion != null) {
                    textureRegion.a().g();
                    if (MisaTorLogger.isDebugEnabled()) {
                        MisaTorLogger.debugWithTag(TAG, "unloadTextureRegion(...) TextureRegion unloaded: "
                                + pTextureRegionKey);
                    }
                } else {
                    if (MisaTorLogger.isWarningEnabled()) {
                        MisaTorLogger.warn(TAG, "unloadTextureRegion(...) TextureRegion isn't loaded: "
                                + pTextureRegionKey);
                    }
                }
            }
        } catch (Exception e) {
            ACRA.getErrorReporter().a("TextureManagerHelper-beforeException", toDebugString());
            MisaTorLogger.logError(TAG, "unloadTextureRegion(...) KO: " + e, e);
            throw new RuntimeException("unloadTextureRegion(...) KO: " + e, e);
        }
    }

    /**
     * Picks the low-quality file name on low-end devices and reads it from the "spr/" asset
     * folder, so "bg.png" becomes "spr/bg.png". The atlas is sized by the source's c() and d(),
     * the values the debug line prints as the size. The region is made by b.a(atlas, source), and
     * then f() is called on the atlas.
     */
    private static org.andengine.opengl.c.d.d createUnmanagedTextureRegion(final com.misator.engine.andengine.activities.BaseActivity activity,
                                                                     final TextureType textureType) {

        org.andengine.opengl.c.d.d textureRegion;

        try {
            // Runs first because the asset manager and t().g() are read below without further null
            // checks.
            checkActivityContext(activity);

            String filename;
            if (AndEngineConfig.isLowEndDevice()) {
                filename = textureType.lowQualityFilename;
            } else {
                filename = textureType.filename;
            }

            final org.andengine.opengl.c.a.a.a.c textureSource;
            if (textureType.scaleToScreen) {
                // Pre-scaled size: width is zoom times offsetX and height is scale times offsetY,
                // each truncated by the int cast. With zoom 1.5 and offsetX 800, the width is
                // 1200; with scale 2 and offsetY 480.4, the height 960.8 becomes 960.
                final float textureWidth = AndEngineConfig.zoom * AndEngineConfig.offsetX;
                final float textureHeight = AndEngineConfig.scale * AndEngineConfig.offsetY;
                // if scalable texture then pre-scale
                textureSource =
                        a.a(activity.getBaseContext().getAssets(), "spr/" + filename,
                                (int) textureWidth, (int) textureHeight
                        );
            } else {
                textureSource = a.a(activity.getBaseContext().getAssets(), "spr/" + filename);
            }
            org.andengine.opengl.c.a.a.a_2 textureAtlas = new org.andengine.opengl.c.a.a.a_2(activity.t().g(),
                    textureSource.c(), textureSource.d(), org.andengine.opengl.c.f.a);
            textureRegion = org.andengine.opengl.c.a.a.b.a(textureAtlas, textureSource);

            // needed ?
            textureAtlas.f();

            if (MisaTorLogger.isDebugEnabled()) {
                MisaTorLogger.debugWithTag(
                        TAG,
                        "getUnmanagedTextureRegion(..., pTextureType='" + textureType + "') "
                                + (AndEngineConfig.isLowEndDevice() ? "low " : "")
                                + "texture '"
                                + filename
                                + "' of size "
                                + textureSource.c()
                                + "x"
                                + textureSource.d()
                                + " loaded"
                );
            }

            return textureRegion;

        } catch (Exception e) {
            // Unlike the other create methods, this catch sends no dump; loadTextureRegion sends
            // one when it wraps this exception.
            MisaTorLogger.logError(TAG, "getUnmanagedTextureRegion(..., pTextureType='" + textureType + "') KO: " + e, e);
            throw new RuntimeException("getUnmanagedTextureRegion(..., pTextureType='" + textureType + "') KO: " + e, e);
        }
    }

    /**
     * Same steps as createUnmanagedTextureRegion but with no scaleToScreen branch. The file is
     * read at its own size, and the tile columns and rows from the key go to b.a(...).
     */
    private static org.andengine.opengl.c.d.e createUnmanagedTiledTextureRegion(final com.misator.engine.andengine.activities.BaseActivity activity,
                                                                          final TiledTextureType pTextureType) {

        org.andengine.opengl.c.d.e textureRegion;

        try {
            checkActivityContext(activity);

            String filename;
            if (AndEngineConfig.isLowEndDevice()) {
                filename = pTextureType.lowQualityFilename;
            } else {
                filename = pTextureType.filename;
            }

            final org.andengine.opengl.c.a.a.a.c textureSource =
                    a.a(activity.getBaseContext().getAssets(), "spr/" + filename);
            org.andengine.opengl.c.a.a.a_2 textureAtlas = new org.andengine.opengl.c.a.a.a_2(activity.t().g(),
                    textureSource.c(), textureSource.d(), org.andengine.opengl.c.f.a);
            textureRegion = org.andengine.opengl.c.a.a.b.a(
                    textureAtlas, textureSource, pTextureType.tileColumns, pTextureType.tileRows);

            // needed ?
            textureAtlas.f();

            if (MisaTorLogger.isDebugEnabled()) {
                MisaTorLogger.debugWithTag(
                        TAG,
                        "getUnmanagedTiledTextureRegion(..., pTextureType='" + pTextureType + "') "
                                + (AndEngineConfig.isLowEndDevice() ? "low" : "")
                                + "texture '"
                                + filename
                                + "' of size "
                                + textureSource.c()
                                + "x"
                                + textureSource.d()
                                + " loaded"
                );
            }

            return textureRegion;

        } catch (Exception e) {
            // This dump is followed by another from loadTextureRegion, which catches and wraps
            // this RuntimeException again.
            ACRA.getErrorReporter().a("TextureManagerHelper-beforeException", toDebugString());
            MisaTorLogger.logError(
                    TAG, "getUnmanagedTiledTextureRegion(..., pTextureType='" + pTextureType + "') KO: " + e, e);
            throw new RuntimeException("getUnmanagedTiledTextureRegion(..., pTextureType='" + pTextureType
                    + "') KO: " + e, e);
        }
    }

    /**
     * Takes no activity, so no context check runs; it works only on a pack already built by
     * getTexturePack. The packed entry is found by textureIdInPack. Its b(), c(), d() and e()
     * values are cut to int and passed to e.a(...) over the pack's a, together with the key's tile
     * columns and rows and the entry's j() value.
     */
    private static org.andengine.opengl.c.d.e createUnmanagedPackedTiledTextureRegion(final PackedTiledTexture pPackedTiledTextureType,
                                                                                final org.andengine.d.j.a_2 pTexturePack) {

        org.andengine.d.j.h packedTextureRegion;
        org.andengine.opengl.c.d.e textureRegion;

        try {
            packedTextureRegion =
                    pTexturePack.b.a(pPackedTiledTextureType.textureIdInPack);
            textureRegion = org.andengine.opengl.c.d.e.a(
                    pTexturePack.a, (int) packedTextureRegion.b(), (int) packedTextureRegion.c(),
                    (int) packedTextureRegion.d(), (int) packedTextureRegion.e(), pPackedTiledTextureType.tileColumns,
                    pPackedTiledTextureType.tileRows, packedTextureRegion.j()
            );
        } catch (Exception e) {
            ACRA.getErrorReporter().a("TextureManagerHelper-beforeException", toDebugString());
            MisaTorLogger.logError(TAG, "getUnmanagedPackedTiledTextureRegion"
                    + "(pPackedTiledTextureType='" + pPackedTiledTextureType + "', ...) KO: " + e, e);
            throw new RuntimeException("getUnmanagedPackedTiledTextureRegion"
                    + "(pPackedTiledTextureType='" + pPackedTiledTextureType + "', "
                    + "...) KO: " + e, e);
        }

        return textureRegion;
    }

    /**
     * Only loadTextureRegion calls this, so a pack comes into being when the first of its regions
     * loads. The pack is cached before any region is taken from it. If createUnmanagedTexturePack
     * throws, nothing is stored and a later call tries again.
     */
    @SuppressWarnings("unchecked")
    private org.andengine.d.j.a_2 getTexturePack(final com.misator.engine.andengine.activities.BaseActivity activity,
                                                  final TexturePackType pTexturePackType) {

        org.andengine.d.j.a_2 packedTextureManager;

        // get from cache
        packedTextureManager = (org.andengine.d.j.a_2) texturePacks.get(pTexturePackType);
        if (packedTextureManager == null) {
            // if not present, load it into cache
            packedTextureManager = createUnmanagedTexturePack(activity, pTexturePackType);
            texturePacks.put(pTexturePackType, packedTextureManager);

            if (MisaTorLogger.isDebugEnabled()) {
                MisaTorLogger.debugWithTag(TAG, "getTexturePack(..., pTexturePackType='" + pTexturePackType
                        + "') TexturePack created");
            }
        }

        return packedTextureManager;
    }

    /**
     * The XML is read from "spr/packed/" plus the name, with the same folder passed as the second
     * argument. On low-end devices the name comes from getEffectiveXmlFilename() instead of
     * xmlFilename. f() is called on the built pack's a before the pack is returned.
     */
    private static org.andengine.d.j.a_2 createUnmanagedTexturePack(final com.misator.engine.andengine.activities.BaseActivity activity,
                                                              final TexturePackType pTexturePackType) {

        org.andengine.d.j.a_2 texturePack;

        try {
            checkActivityContext(activity);

            String xmlFilename;
            if (AndEngineConfig.isLowEndDevice()) {
                xmlFilename = pTexturePackType.getEffectiveXmlFilename();
            } else {
                xmlFilename = pTexturePackType.xmlFilename;
            }

            // load pack into cache
            texturePack = new org.andengine.d.j.b(activity.getBaseContext().getAssets(),
                    activity.t().g()).a(
                    "spr/packed/" + xmlFilename, "spr/packed/");
            // needed ?
            texturePack.a.f();
        } catch (Exception e) {
            ACRA.getErrorReporter().a("TextureManagerHelper-beforeException", toDebugString());
            MisaTorLogger.logError(TAG, "getUnmanagedTexturePack(..., pTexturePackType='" + pTexturePackType
                    + "') KO: " + e, e);
            throw new RuntimeException("getUnmanagedTexturePack(..., pTexturePackType='" + pTexturePackType
                    + "') KO: " + e, e);
        }

        return texturePack;
    }

    public static synchronized void loadFont(final com.misator.engine.andengine.activities.BaseActivity activity,
                                              final com.misator.engine.andengine.ads.model.FontDescriptor pFontDescriptor) {

        try {
            // The check runs before the descriptor is used. A null activity therefore fails with
            // IllegalStateException and a null descriptor with NullPointerException, both wrapped
            // in RuntimeException.
            checkActivityContext(activity);

            // Lookup and storage both use the base descriptor, so the first descriptor loaded for
            // a base decides the font's size, colour and stroke. Later descriptors with the same
            // base just get "already loaded".
            FontDescriptor baseFontType = pFontDescriptor.getBaseFontType();

            org.andengine.opengl.a.a_2 font =
                    (org.andengine.opengl.a.a_2) TextureManager.getInstance().fonts.get(baseFontType);

            if (font == null) {
                FontType fontType = pFontDescriptor.getFontType();

                // Default texture size of 1024x128 when charCount is zero or negative.
                int width = 1024;
                int height = 128;
                if (fontType.charCount > 0) {
                    // Sizes the grid so the glyph cells form a rough square: rows =
                    // ceil(sqrt((size+2)(size+1)charCount) / (size+2)), columns = ceil(charCount /
                    // rows), and each cell is size+1 wide and size+2 high. With size 30 and 100
                    // chars, sqrt(32*31*100) ≈ 314.96, divided by 32 ≈ 9.84, giving 10 rows, 10
                    // columns and a 310x320 texture.
                    int nbRows = (int) Math.ceil(
                            Math.sqrt((fontType.size + 2) * (fontType.size + 1) * fontType.charCount)
                                    / (fontType.size + 2)
                    );
                    int nbCols = (int) Math.ceil((fontType.charCount / (float) nbRows));
                    width = (int) (nbCols * (fontType.size + 1));
                    height = (int) (nbRows * (fontType.size + 2));
                }
                org.andengine.opengl.c.a.a.a_2 fontTexture = new org.andengine.opengl.c.a.a.a_2(activity.t().g(),
                        width, height,
                        org.andengine.opengl.c.f.b
                );
                // loadTypeface returns null when the asset cannot be read, and that null is passed
                // on to the font builder as is.
                final Typeface typeface = loadTypeface(activity.getBaseContext(), fontType.fileName);

                // The branch follows the runtime type of the descriptor passed in: a
                // StrokeFontType adds its color, strokeSize and strokeColor.
                if (pFontDescriptor instanceof StrokeFontType) {
                    StrokeFontType strokeFontType = (StrokeFontType) pFontDescriptor;
                    font = org.andengine.opengl.a.b.a(
                            activity.t().h(),
                            fontTexture,
                            typeface,
                            fontType.size,
                            strokeFontType.color,
                            strokeFontType.strokeSize,
                            strokeFontType.strokeColor
                    );
                } else {
                    font = org.andengine.opengl.a.b
                            .a(activity.t().h(), fontTexture, typeface, fontType.size);
                }
                font.b.f(); // needed ?
                font.a_3.a(font);

                // Stored only after f() and a(...) have succeeded, so a failure in either leaves
                // no entry and the next call rebuilds the font.
                TextureManager.getInstance().fonts.put(baseFontType, font);

                if (MisaTorLogger.isDebugEnabled()) {
                    MisaTorLogger.debugWithTag(TAG, "loadFont(...) font loaded with texture"
                            + " of [" + width + "x" + height + "]: " + pFontDescriptor);
                }
            } else {
                if (MisaTorLogger.isVerboseEnabled()) {
                    MisaTorLogger.verbose(TAG, "loadFont(...) font already loaded: " + pFontDescriptor);
                }
            }
        } catch (Exception e) {
            ACRA.getErrorReporter().a("TextureManagerHelper-beforeException", toDebugString());
            MisaTorLogger.logError(TAG, "loadFont(..., " + pFontDescriptor + ") KO: " + e, e);
            throw new RuntimeException("loadFont(..., " + pFontDescriptor + ") KO: " + e, e);
        }
    }

    public static Set getLoadedFontKeys() {

        Set loadedFontKeys = new TreeSet();

        if (getInstance().texturePacks != null) {
            // Returns the fonts map's live key set, which holds base descriptors rather than the
            // descriptors callers passed in.
            loadedFontKeys = getInstance().fonts.keySet();
        }

        return loadedFontKeys;
    }

    /**
     * Synchronized. Looks up by getBaseFontType(), so unloading any descriptor removes the
     * font shared by every descriptor with the same base.
     */
    public static synchronized void unloadFont(final FontDescriptor pFontDescriptor) {

        org.andengine.opengl.a.a_2 font;

        try {
            font =
                    (org.andengine.opengl.a.a_2) TextureManager.getInstance().fonts
                            .remove(pFontDescriptor.getBaseFontType());

            if (font != null) {
                // As with regions, the entry is removed before g() runs on the font's b, so a
                // failure there still leaves it gone from the map.
                font.b.g();

                if (MisaTorLogger.isDebugEnabled()) {
                    MisaTorLogger.debugWithTag(TAG, "unloadFont(...) Font unloaded: " + pFontDescriptor);
                }
            } else {
                if (MisaTorLogger.isWarningEnabled()) {
                    MisaTorLogger.warn(TAG, "unloadFont(...) font not loaded: " + pFontDescriptor);
                }
            }
        } catch (Exception e) {
            ACRA.getErrorReporter().a("TextureManagerHelper-beforeException", toDebugString());
            MisaTorLogger.logError(TAG, "unloadFont(..., " + pFontDescriptor + ") KO: " + e, e);
            throw new RuntimeException("unloadFont(..., " + pFontDescriptor + ") KO: " + e, e);
        }
    }

    /**
     * Runs only from release(), with the class lock already held. Regions are released first, then
     * packs, then fonts. Each map is cleared only after its loop, because removing from a HashMap
     * while iterating its key set with a plain iterator throws ConcurrentModificationException.
     */
    @SuppressWarnings("unchecked")
    private synchronized void unloadAllTextures() {

        org.andengine.opengl.c.d.b textureRegion;
        org.andengine.d.j.a_2 texturePack;
        org.andengine.opengl.a.a_2 font;

        ResourceType textureRegionKey;

        // texture regions
        final Set textureRegionhKeys = textureRegions.keySet();
        for (Iterator i = textureRegionhKeys.iterator(); i.hasNext();) {
            textureRegionKey = (ResourceType) i.next();
            textureRegion = (org.andengine.opengl.c.d.b) textureRegions.get(textureRegionKey);
            if (textureRegion != null) {
                // A null region, as stored for a key of no known type, or a null a() is only
                // logged as a warning, and the loop goes on.
                if (textureRegion.a() != null) {
                    textureRegion.a().g();
                } else {
                    if (MisaTorLogger.isWarningEnabled()) {
                        MisaTorLogger.warn(TAG, "unloadAllTextures() Texture is null for TextureRegion"
                                + " linked to " + textureRegionKey);
                    }
                }
            } else {
                if (MisaTorLogger.isWarningEnabled()) {
                    MisaTorLogger.warn(TAG, "unloadAllTextures() TextureRegion is null for " + textureRegionKey);
                }
            }
        }
        textureRegions.clear();

        // packed textures
        final Set texturePackKeys = texturePacks.keySet();
        for (Iterator i = texturePackKeys.iterator(); i.hasNext();) {
            TexturePackType pTexturePackKey = (TexturePackType) i.next();
            texturePack = (org.andengine.d.j.a_2) texturePacks.get(pTexturePackKey);
            if (texturePack != null) {
                // Packed regions were already handled in the region loop above; here a() is called
                // on each pack itself.
                texturePack.a();
            } else {
                if (MisaTorLogger.isWarningEnabled()) {
                    MisaTorLogger.warn(TAG, "unloadAllTextures() TexturePack is null for " + pTexturePackKey);
                }
            }
        }
        texturePacks.clear();

        // fonts
        final Set fontKeys = fonts.keySet();
        for (Iterator i = fontKeys.iterator(); i.hasNext();) {
            FontDescriptor pFontKey = (FontDescriptor) i.next();
            font = (org.andengine.opengl.a.a_2) fonts.get(pFontKey);
            if (font != null) {
                font.b.g();
            } else {
                if (MisaTorLogger.isWarningEnabled()) {
                    MisaTorLogger.warn(TAG, "unloadAllTextures() Font is null for " + pFontKey);
                }
            }
        }
        fonts.clear();

        if (MisaTorLogger.isInfoEnabled()) {
            MisaTorLogger.infoWithTag(TAG, "unloadAllTextures() Done.");
        }
    }


    // =================================================================================================================
    // GETTERS & SETTERS
    // =================================================================================================================

    public static org.andengine.opengl.c.d.d getTextureRegion(final ResourceType pTextureKey) {

        // The tiled flag is checked before the lookup. Tiled keys must be read through
        // getTiledTextureRegion. A null key fails here with a NullPointerException.
        if (pTextureKey.isTiled()) {
            throw new RuntimeException("getTextureRegion(" + pTextureKey + ") KO: texture must be of normal category !");
        }

        // Not synchronized, and it reads the map through getInstance(). After release() the lookup
        // therefore finds a fresh empty instance and fails until the key is loaded again. A key
        // stored with a null region also fails here.
        org.andengine.opengl.c.d.d textureRegion = (org.andengine.opengl.c.d.d) TextureManager.getInstance().textureRegions.get(pTextureKey);

        if (textureRegion == null) {
            ACRA.getErrorReporter().a("TextureManagerHelper-beforeException", toDebugString());
            throw new com.misator.engine.market.EngineRuntimeException(
                    "getTextureRegion(" + pTextureKey + ") KO: texture must be loaded first !"
            );
        }

        return textureRegion;
    }

    /**
     * Counterpart of getTextureRegion for keys whose isTiled() is true; the key must have been
     * loaded first.
     */
    public static org.andengine.opengl.c.d.e getTiledTextureRegion(final ResourceType pTextureKey) {

        // A key whose isTiled() is false is refused before the lookup, and a null key throws
        // NullPointerException on this test.
        if (!pTextureKey.isTiled()) {
            throw new RuntimeException("getTiledTextureRegion(" + pTextureKey + ") KO: texture must be of tiled "
                    + "category !");
        }

        org.andengine.opengl.c.d.e tiledTextureRegion =
                (org.andengine.opengl.c.d.e) TextureManager.getInstance().textureRegions
                        .get(pTextureKey);

        // A missing or null-valued entry is reported with a state dump before
        // EngineRuntimeException is thrown.
        if (tiledTextureRegion == null) {
            ACRA.getErrorReporter().a("TextureManagerHelper-beforeException", toDebugString());
            throw new com.misator.engine.market.EngineRuntimeException("getTiledTextureRegion("
                    + pTextureKey + ") KO: texture must be loaded first !");
        }

        return tiledTextureRegion;
    }

    /**
     * Any descriptor with the same base returns the shared font. The error message names the base
     * key, since that is what must have been loaded.
     */
    public static org.andengine.opengl.a.a_2 getFont(final com.misator.engine.andengine.ads.model.FontDescriptor pFontDescriptor) {

        FontDescriptor baseFontType = pFontDescriptor.getBaseFontType();

        org.andengine.opengl.a.a_2 font =
                (org.andengine.opengl.a.a_2) TextureManager.getInstance().fonts.get(baseFontType);

        if (font == null) {
            ACRA.getErrorReporter().a("TextureManagerHelper-beforeException", toDebugString());
            throw new com.misator.engine.market.EngineRuntimeException("getFont(" + pFontDescriptor + ") KO: "
                    + "key font must be loaded first: " + baseFontType);
        }

        return font;
    }


    // =================================================================================================================
    // UTILS
    // =================================================================================================================

    private static Typeface loadTypeface(
            final Context context, final String pFilename) {
        // The get and put run inside one block on the cache's monitor, so two threads asking for
        // the same missing name do not both create it. On failure the error is logged, null is
        // returned and nothing is cached.
        Typeface typeface;
        synchronized (typefaceCache) {
            typeface = (Typeface) typefaceCache.get(pFilename);
            if (typeface == null) {
                try {
                    typeface = Typeface.createFromAsset(context.getAssets(),
                            pFilename);
                    typefaceCache.put(pFilename, typeface);
                } catch (Exception e) {
                    MisaTorLogger.error(TAG, "get(...) KO: Could not get typeface '"
                            + pFilename + "' because " + e.getMessage());
                    typeface = null;
                }
            }
        }
        return typeface;
    }

}
