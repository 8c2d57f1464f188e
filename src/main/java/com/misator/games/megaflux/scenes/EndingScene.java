/*
 * Shows the end-of-game screen: a background sprite driven by a CharGenerator, a title, three
 * captions chosen by the EndingKind, a continue button and a VirusSpawner effect. The caller must
 * set the kind with setEndType before population, because onPopulateScene switches on it and
 * reports it to Flurry. onPopulateScene builds every entity and keeps the generator and spawner in
 * fields. onSceneCreated then starts them, plays the menu music and hides ads, and onUnloadScene
 * stops them. The continue button starts disabled and is handed to each caption's FadeOutListener,
 * together with a flag that is true only for the last caption.
 */
package com.misator.games.megaflux.scenes;

import android.content.Context;

import com.flurry.android.FlurryAgent;
import com.misator.engine.andengine.AndEngineConfig;
import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ShadowedText;
import com.misator.engine.andengine.ads.AdManager;
import com.misator.engine.andengine.ads.SoundManagerHelper;
import com.misator.engine.andengine.ads.TextureManager;
import com.misator.engine.andengine.ads.model.FontDescriptor;
import com.misator.engine.andengine.ads.model.ResourceType;
import com.misator.engine.andengine.ads.model.SoundType;
import com.misator.engine.andengine.ads.model.TexturePackType;
import com.misator.engine.andengine.scenes.BaseLayeredScene;
import com.misator.engine.andengine.helpers.EngineUtils;
import com.misator.games.megaflux.R;
import com.misator.games.megaflux.TileState;
import com.misator.games.megaflux.catalog.AndroidLevelHelper;
import com.misator.games.megaflux.catalog.AudioResource;
import com.misator.games.megaflux.catalog.FontId;
import com.misator.games.megaflux.catalog.GameSprite;
import com.misator.games.megaflux.catalog.TextPackResource;
import com.misator.games.megaflux.entities.flux.CharGenerator;
import com.misator.games.megaflux.entities.flux.VirusSpawner;
import com.misator.games.megaflux.levels.TileType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.acra.ACRA;

public class EndingScene extends BaseLayeredScene {

    /**
     * IDs de las capas de la escena
     */
    private static int idCounter = 0;
    /**
     * Static initialisers run in textual order, so bgLayer gets 0 and topLayer gets 1, and
     * idCounter ends at 2.
     */
    private static final int bgLayer = idCounter++, topLayer = idCounter++;
    /**
     * Gestor de recursos
     */
    protected AndroidLevelHelper resources;
    /**
     * Fondo dinamico
     */
    private CharGenerator background;
    /**
     * Created in onPopulateScene, registered and enabled in onSceneCreated, and disabled in
     * onUnloadScene.
     */
    private VirusSpawner overlay;
    /**
     * Stays null until setEndType runs, and onPopulateScene switches on it, so a missing call
     * there ends in a NullPointerException.
     */
    EndingKind endType;

    /**
     * Constructor
     *
     * @param context
     */
    protected EndingScene(Context context) {
        super(context);
    }

    /**
     * Fija el tipo de final de la escena
     *
     * @param endType
     */
    public final EndingScene setEndType(EndingKind endType) {
        // Returns this so the call can be chained onto the factory, as in
        // EndingScene_.getInstance_(context).setEndType(kind). A null kind is stored, and the
        // toString call on the next line then throws NullPointerException.
        this.endType = endType;
        ACRA.getErrorReporter().a("EndingScene.endType", endType.toString());
        return this;
    }

    /**
     * Texturas necesarias
     */
    @Override
    public final List<ResourceType> getManagedTextures() {
        // BG_MAIN is the texture the background sprite in onPopulateScene is built from.
        return Arrays.asList(GameSprite.BG_MAIN.getTexture());
    }

    @Override
    public final List<TexturePackType> getManagedTexturePacks() {
        // Arrays.asList gives a fixed-size list backed by the array, so callers can read the eight
        // packs but cannot add or remove entries. The list is rebuilt on every call.
        return Arrays.asList(
                TextPackResource.MISC.getResource(),
                TextPackResource.IAP.getResource(),
                TextPackResource.ACHIEVS_ONE.getResource(),
                TextPackResource.ACHIEVS_TWO.getResource(),
                TextPackResource.DIFFICULTY.getResource(),
                TextPackResource.TILES_ONE.getResource(),
                TextPackResource.TILES_TWO.getResource(),
                TextPackResource.GAME.getResource());
    }

    @Override
    public final List<FontDescriptor> getManagedTextureHandles() {
        // This list includes TITLE_LTBLUE_48 for the title and UI_WHITE_24_SH for the captions,
        // both used in onPopulateScene.
        return Arrays.asList(
                FontId.TITLE_LTBLUE_48.getFontType(),
                FontId.UI_WHITE_18_SH.getFontType(),
                FontId.UI_WHITE_20.getFontType(),
                FontId.UI_WHITE_24_SH.getFontType(),
                FontId.UI_WHITE_28_SH.getFontType(),
                FontId.UI_GOLD_32.getFontType(),
                FontId.UI_LTBLUE_28_SH.getFontType(),
                FontId.UI_GREEN_24.getFontType(),
                FontId.UI_LTBLUE_24_SK.getFontType(),
                FontId.UI_PINK_24_SK.getFontType(),
                FontId.UI_LTBLUE_25_SH.getFontType(),
                FontId.UI_LTGREEN_40_SK.getFontType(),
                FontId.UI_LTRED_40_SK.getFontType()
        );

    }

    @Override
    public final List<SoundType> getSafeSounds() {
        // Fifteen sound resources, each resolved from AudioResource into a new fixed-size list on
        // every call.
        return Arrays.asList(
                AudioResource.SOUND_UI_BTN_DEFAULT.getResource(),
                AudioResource.SOUND_NEW_ACHIEVEMENT.getResource(),
                AudioResource.SOUND_TILE_TURN_KO.getResource(),
                AudioResource.SOUND_TILE_REMOVE.getResource(),
                AudioResource.SOUND_TILE_PLACE.getResource(),
                AudioResource.SOUND_PROCESSOR_ACTIVATION.getResource(),
                AudioResource.SOUND_PROCESSOR_DEACTIVATION.getResource(),
                AudioResource.SOUND_PROCESSOR_INFECTION.getResource(),
                AudioResource.SOUND_LOSE_ALERT.getResource(),
                AudioResource.SOUND_JINGLE_WIN.getResource(),
                AudioResource.SOUND_JINGLE_LOSE.getResource(),
                AudioResource.SOUND_LAST_STAR.getResource(),
                AudioResource.SOUND_NEW_REWARD.getResource(),
                AudioResource.SOUND_SCORE_COUNTDOWN.getResource(),
                AudioResource.SOUND_SCORE_FINAL.getResource()
        );
    }

    /**
     * Crea los elementos de la escena, junto con su logica
     */
    @Override
    public final void onPopulateScene() {
        // fondo dinamico
        final org.andengine.c.f.e bgSprite = new org.andengine.c.f.e(0, 0, TextureManager.getTextureRegion(GameSprite.BG_MAIN.getTexture()), getVertexBufferObjectManager());
        addLayer(bgLayer, bgSprite, bgLayer);
        // Fits the sprite to the offsetX by offsetY box before the sprite is wrapped by
        // CharGenerator below.
        EngineUtils.resizeInInnerBox(bgSprite, AndEngineConfig.offsetX, AndEngineConfig.offsetY);
        bgSprite.b(-(bgSprite.h_4 - AndEngineConfig.offsetX) / 2, 0);
        // Besides the sprite, the generator gets TileType.NONE, TileState.CLEAN and the 0 to
        // offsetY range. startGeneration is only called later, in onSceneCreated.
        background = new CharGenerator(bgSprite, TileType.NONE, TileState.CLEAN, true, getVertexBufferObjectManager(), 0, AndEngineConfig.offsetY);
        a(background);

        // capa para los textos
        createLayer(topLayer, topLayer);

        // cabecera
        final ShadowedText title = new ShadowedText(0, AndEngineConfig.offsetY * 1 / 40, FontId.TITLE_LTBLUE_48.getFontType(), activity.getString(R.string.popup_endgame_title), getVertexBufferObjectManager());
        // The title is built at y = offsetY / 40 (12 for an offsetY of 480), added to topLayer and
        // then centred horizontally by EngineUtils.
        dispatchLayerTouch(topLayer, title);
        EngineUtils.centerXInCamera(title);

        // cargar boton continuar
        final ButtonEntity continueTouch = new ButtonEntity(0, 0, GameSprite.BUTTON_EDITOR_PLAY.getTexture(), getVertexBufferObjectManager(), (byte) 0);
        continueTouch.setClickCallback(new EndingContinueAction(this));
        // Both coordinates subtract the same margin, offsetX / 16, which is taken from offsetX
        // even on the vertical axis. With an offsetX of 800 that margin is 50.
        continueTouch.b(AndEngineConfig.offsetX - continueTouch.h_4 - AndEngineConfig.offsetX * 1 / 16, AndEngineConfig.offsetY - continueTouch.i - AndEngineConfig.offsetX * 1 / 16);
        continueTouch.g(false);
        // The button begins disabled and is passed to every caption's FadeOutListener below, along
        // with whether that caption is the last one.
        continueTouch.setDisabled(true);
        dispatchLayerTouch(topLayer, continueTouch);
        a((org.andengine.c.d.d) continueTouch);

        // seleccionar contenido
        int initialCue = 1;
        final int[] finalContent;
        // A null endType throws NullPointerException here. Every case picks exactly three string
        // ids, so the caption loop runs three times whichever kind is set.
        switch (endType) {
            case LVL55:
                // finalizado todos los niveles
                finalContent = new int[]{R.string.popup_endgame_allLevels_content_1, R.string.popup_endgame_allLevels_content_2,
                        R.string.popup_endgame_allLevels_content_3};
                break;
            case BOSS:
                // finalizado el ultimo boss
                finalContent = new int[]{R.string.popup_endgame_lastBoss_content_1, R.string.popup_endgame_lastBoss_content_2,
                        R.string.popup_endgame_lastBoss_content_3};
                break;
            case RAMDOM_MEDIUM:
                // modo aleatorio medio completado
                finalContent = new int[]{R.string.popup_endgame_relaxMedium_content_1, R.string.popup_endgame_relaxMedium_content_2,
                        R.string.popup_endgame_relaxMedium_content_3};
                break;
            case RANDOM_EASY:
                // modo aleatorio sencillo completado
                finalContent = new int[]{R.string.popup_endgame_relaxEasy_content_1, R.string.popup_endgame_relaxEasy_content_2,
                        R.string.popup_endgame_relaxEasy_content_3};
                break;
            // Any kind not matched above falls here and gets the relaxHard strings.
            default:
                // modo aleatorio dificil completado
                finalContent = new int[]{R.string.popup_endgame_relaxHard_content_1, R.string.popup_endgame_relaxHard_content_2,
                        R.string.popup_endgame_relaxHard_content_3};
                break;
        }

        // elementos de texto
        final List<ShadowedText> textUIs = new ArrayList<ShadowedText>();
        // initialCue starts at 1 and grows by 2 per caption, so the three captions get 1, 3 and 5
        // in their sequences.
        for (int i = 0; i < finalContent.length; i++, initialCue += 2) {

            // configurar texto
            final String captionText = EngineUtils.wrapText(activity.getString(finalContent[i]), FontId.UI_WHITE_24_SH.getFontType(),
                    AndEngineConfig.offsetX * 11.0f / 12.0f);
            // The text has already been wrapped in this same font to offsetX * 11 / 12, for
            // example 440 for an offsetX of 480, so that each line fits before the caption is
            // centred.
            final ShadowedText caption = new ShadowedText(0, 0, FontId.UI_WHITE_24_SH.getFontType(),
                    captionText, new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), getVertexBufferObjectManager());
            caption.setShadowAttached(true);
            EngineUtils.centerXInCamera(caption);
            caption.g(false);
            dispatchLayerTouch(topLayer, caption);
            // Collected so that spreadVertically can place all captions between the title and the
            // button once the loop ends.
            textUIs.add(caption);

            // secuencia
            final boolean lastOnes = i == finalContent.length - 1;
            // Each caption's sequence is built from its own initialCue and a FadeOutListener that
            // holds this scene, lastOnes and the continue button.
            caption.a(new org.andengine.c.a.r(new org.andengine.c.a.c(initialCue),
                    new org.andengine.c.a.g(1, new FadeOutListener(this, lastOnes, continueTouch))));
        }

        // colocar textos (espacio de la cabecera + boton de continuar)
        EngineUtils.spreadVertically(textUIs, title.i + title.ad(),
                continueTouch.ad());

        // cargar efecto
        overlay = new VirusSpawner(this, getVertexBufferObjectManager());
        // Spawns cover the full width and the top nine tenths of the height, for example 0 to 432
        // for an offsetY of 480.
        overlay.setSpawnArea(0, AndEngineConfig.offsetX, 0, AndEngineConfig.offsetY * 9 / 10);

        // lanzar activacion
        aq();

        // The Flurry event Menu_End carries the ending kind under the key EndType, so each kind is
        // logged separately.
        final Map<String, String> params = new HashMap<String, String>();
        params.put("EndType", endType.toString());
        FlurryAgent.logEvent("Menu_End", params);
    }

    /**
     * Acciones previas a la reproduccion
     */
    @Override
    public final void onSceneCreated() {
        // onPopulateScene must have run first, because background and overlay are only assigned
        // there. Calling this earlier throws NullPointerException.
        SoundManagerHelper.playMusic(activity, AudioResource.MUSIC_MENUS.getResource());

        // lanzar fondo dinamico
        background.startGeneration();
        // The spawner built in onPopulateScene is registered and switched on only here, and
        // onUnloadScene switches it off again.
        a(overlay);
        overlay.enabled = true;
        // Hides the ad view for this screen through the AdManager singleton.
        AdManager.getInstance().setAdVisible(activity, false);

        FlurryAgent.onPageView();
    }

    /**
     * Terminar procesos activos
     */
    @Override
    public final void onUnloadScene() {
        // These null checks cover an unload where onPopulateScene never assigned the fields.
        if (background != null) {
            // Ends the generator started in onSceneCreated.
            background.destroy();
        }
        if (overlay != null) {
            // Only the enabled flag is cleared, and the field still refers to the spawner
            // afterwards.
            overlay.enabled = false;
        }
    }
}
