/*
 * Builds a standalone test screen for the circuit board. It declares the textures, texture packs,
 * fonts and sounds it needs. On populate it lays out a background, a BoardSize(8, 10) medium board
 * driven by an animated FluxUpdater, a line saying whether the board is solved, and a retry
 * button. The grid, gridSize, difficulty, statusText and gridController fields are package-visible
 * because RebuildGridListener replaces the board through them. Back returns to the debug menu, and
 * unloading destroys the updater.
 */
package com.misator.games.megaflux.scenes.debug;

import android.content.Context;

import com.misator.engine.andengine.AndEngineConfig;
import com.misator.engine.andengine.ads.AdManager;
import com.misator.engine.andengine.ads.TextureManager;
import com.misator.engine.andengine.ads.model.FontDescriptor;
import com.misator.engine.andengine.ads.model.ResourceType;
import com.misator.engine.andengine.ads.model.SoundType;
import com.misator.engine.andengine.ads.model.TexturePackType;
import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ShadowedText;
import com.misator.engine.andengine.helpers.EngineUtils;
import com.misator.engine.andengine.scenes.BaseLayeredScene;
import com.misator.games.megaflux.catalog.AudioResource;
import com.misator.games.megaflux.catalog.FontId;
import com.misator.games.megaflux.catalog.GameDatabase;
import com.misator.games.megaflux.catalog.GameSprite;
import com.misator.games.megaflux.catalog.TextPackResource;
import com.misator.games.megaflux.entities.CircuitBoard;
import com.misator.games.megaflux.entities.SpawnCondition;
import com.misator.games.megaflux.entities.flux.CharGenerator;
import com.misator.games.megaflux.entities.flux.FluxUpdater;
import com.misator.games.megaflux.levels.BoardSize;
import com.misator.games.megaflux.levels.Difficulty;

import java.util.Arrays;
import java.util.List;

import org.andengine.d.b_2;

/**
 * Grid test scene, containing any isolated entity you want to test.<br>
 */
public class TestScene extends BaseLayeredScene {
	
	/** Layer count propagator. */
	private static int layerCounter = 0;
	
	static {
		// Static initialisers run in textual order, so this block sets the counter to 1 before the
		// constants below read it. LAYER_CONTROLLER, LAYER_GRID and LAYER_UI therefore get 1, 2
		// and 3, leaving 0 to LAYER_BACKGROUND.
		layerCounter = 1;
	}
	private static final int LAYER_BACKGROUND = 0;
	private static final int LAYER_CONTROLLER = layerCounter++;
	/**
	 * Package-visible so RebuildGridListener can register each new board's touch on this same
	 * layer.
	 */
	static final int LAYER_GRID = layerCounter++;
	private static final int LAYER_UI = layerCounter++;
	
	/** Y Offset of the grid. */
	static int gridY = AndEngineConfig.offsetY * 3 / 4;
	
	/** The grid. */
	CircuitBoard grid;
	/** Initial grid size. */
	BoardSize gridSize;
	/** Difficulty. */
	Difficulty difficulty;
	
	/** Grid validation status text. */
	ShadowedText statusText;
	
	/** Generated flux controller. */
	FluxUpdater gridController;
	
	/** Charge generator. */
	private CharGenerator charGenerator;
	
	/**
	 * Set by the injecting subclass constructor, not here. onPopulateScene reads it, so it must be
	 * assigned before the scene is populated.
	 */
	protected GameDatabase resources;

	/**
	 * Constructor.
	 * @param parentActivity Parent activity.
	 */
	protected TestScene(Context parentActivity) {
		super(parentActivity);
	}
	
	/* Resources loading */
	@Override
	public final List<ResourceType> getManagedTextures() {
		// Arrays.asList returns a fixed-size list backed by the array, so callers cannot add
		// entries to it.
		return Arrays.asList(new ResourceType[] {
			GameSprite.BG_MAIN.getTexture()
		});
	}
	
	@Override
	public final List<TexturePackType> getManagedTexturePacks() {
		return Arrays.asList(new TexturePackType[] {
			TextPackResource.MISC.getResource(),
			TextPackResource.IAP.getResource(),
			TextPackResource.ACHIEVS_ONE.getResource(),
			TextPackResource.ACHIEVS_TWO.getResource(),
			TextPackResource.DIFFICULTY.getResource(),
			TextPackResource.TILES_ONE.getResource(),
			TextPackResource.TILES_TWO.getResource(),
			TextPackResource.GAME.getResource()
		});
	}
	
	@Override
	public final List<FontDescriptor> getManagedTextureHandles() {
		return Arrays.asList(new FontDescriptor[] {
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
		});
	}
	
	@Override
	public final List<SoundType> getSafeSounds() {
		return Arrays.asList(new SoundType[] {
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
		});
	}
	
	@Override
	public final void onPopulateScene() {
		
		// Bg
		org.andengine.c.f.e spriteBg = new org.andengine.c.f.e(0, 0, TextureManager.getTextureRegion(GameSprite.BG_MAIN.getTexture()), this.getVertexBufferObjectManager());
		this.addLayer(LAYER_BACKGROUND, spriteBg, LAYER_BACKGROUND);
		spriteBg.b(-(spriteBg.h_4 - AndEngineConfig.offsetX)/2.0F, 0);
		
		// Read user data
		this.resources.getUserData();
		
		// Grid initial size
		this.gridSize = new BoardSize(8, 10);
		// Kept in a field because RebuildGridListener regenerates new boards with this same
		// difficulty.
		this.difficulty = Difficulty.MEDIUM;
		
		// Instantiate circuit board
		this.grid = new CircuitBoard(this.activity.t(), 0, this.gridSize.getHeight(),
				this.gridSize.getWidth(), SpawnCondition.ALL_EMPTY, this.getVertexBufferObjectManager());
		
		// Generate board with items
		this.grid.generate(this.difficulty);
		
		// Display grid
		EngineUtils.centerInBounds(this.grid, 0, AndEngineConfig.offsetX, 0, gridY);
		
		// Create layer
		this.createLayer(LAYER_GRID, LAYER_GRID);
		this.dispatchLayerTouch(LAYER_GRID, this.grid);
		EngineUtils.centerXInCamera(this.grid);			
		EngineUtils.centerY(this.grid, 0, gridY);
		
		// Controller
		org.andengine.c.a_2 gridControllerLayer = this.createLayer(LAYER_CONTROLLER, LAYER_CONTROLLER);
		// Built only after the board exists, since it takes the board as an argument. Later
		// rebuilds swap the board through reset() instead of creating a new updater.
		this.gridController = new FluxUpdater(this, gridControllerLayer, this.grid, this.getVertexBufferObjectManager());
		this.gridController.setAnimated(true);
		this.a(this.gridController);
		
		// Test table validation
		String statusMessage = (this.grid.isSolved() ? "Grid OK !" : "Grid NOT ok...");
		// The initial text uses the same solved check and strings that RebuildGridListener writes
		// after each rebuild.
		this.statusText = new ShadowedText(0, 0,
				FontId.UI_WHITE_28_SH.getFontType(), statusMessage, 16,
				new org.andengine.c.g.c(b_2.CENTER),
				this.getVertexBufferObjectManager());
		this.createLayer(LAYER_UI, LAYER_UI);
		this.dispatchLayerTouch(LAYER_UI, this.statusText);
		EngineUtils.centerXInCamera(this.statusText);
		// Vertically centred in the band between gridY and offsetY - 80, below the area given to
		// the board.
		EngineUtils.centerY(this.statusText, gridY, AndEngineConfig.offsetY - 80);
		
		// Retry button
		ButtonEntity retryButton = new ButtonEntity(0, 0,
				GameSprite.BUTTON_RETRY.getTexture(),
				this.getVertexBufferObjectManager(), (byte) 0);
		// The listener holds this scene, so a click rebuilds this scene's board in place.
		retryButton.setClickCallback(new RebuildGridListener(this));
		this.a((org.andengine.c.d.d) retryButton);
		// Centred in the box from three fifths of offsetX to offsetX horizontally and from gridY
		// to offsetY - 80 vertically. For example, with offsetX 720 that box spans x 432 to 720.
		EngineUtils.centerInBounds(retryButton, AndEngineConfig.offsetX * 3 / 5, AndEngineConfig.offsetX, gridY, AndEngineConfig.offsetY - 80);
		retryButton.i(true);
		this.dispatchLayerTouch(LAYER_UI, retryButton);
		
		// Activate batch mode
		this.gridController.setBatchActive(true);
	}
	
	@Override
	public final void onSceneCreated() {
		
		// Activate updates
		this.grid.i(false);
			
		// Enable banner
		AdManager.getInstance().setAdVisible(this.activity, true);
	}
	
	/**
	 * Each object is destroyed only if non-null, so an unload before population does not throw.
	 */
	@Override
	public final void onUnloadScene() {
		
		// Destroy
		if (this.gridController != null) {
			this.gridController.destroy();
		}
		if (this.charGenerator != null) {
			this.charGenerator.destroy();
		}
	}
	
	@Override
	public final void goBack() {
		
		// Back to the debug menu
		DebugScene debugMenu = (DebugScene) this.activity.createScene(DebugScene.class);
		// Back always leads to the debug menu, obtained from the activity by class and then shown.
		debugMenu.show();
	}
}
