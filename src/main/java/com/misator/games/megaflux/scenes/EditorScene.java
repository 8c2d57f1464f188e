/*
 * Runs a two-step level editor on one board. In step one the player places pipes, components and
 * processors through popups that onPopulateScene builds once; a tapped tile opens a selection
 * overlay. In step two rotations are shuffled and the stored components are listed before play.
 * The active step is held only by which layers have touch areas enabled, and isEditing reads that
 * back. updateNextState and updateValidState recompute the level's winnable and validated flags,
 * and each change marks the level dirty, which gates both save buttons. onPopulateScene must run
 * before the other lifecycle methods, because they use the grid, controller and background it
 * creates.
 */
package com.misator.games.megaflux.scenes;

import android.content.Context;

import com.flurry.android.FlurryAgent;
import com.misator.engine.MisaTorLogger;
import com.misator.engine.andengine.AndEngineConfig;
import com.misator.engine.andengine.ads.AdManager;
import com.misator.engine.andengine.ads.EntityDetacher;
import com.misator.engine.andengine.ads.TextureManager;
import com.misator.engine.andengine.ads.SoundManagerHelper;
import com.misator.engine.andengine.ads.model.FontDescriptor;
import com.misator.engine.andengine.ads.model.ResourceType;
import com.misator.engine.andengine.ads.model.SoundType;
import com.misator.engine.andengine.ads.model.TexturePackType;
import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ShadowedText;
import com.misator.engine.andengine.entities.ToggleButton;
import com.misator.engine.andengine.entities.popups.GenericConfirmationPopup;
import com.misator.engine.andengine.entities.popups.GenericInputTextPopup;
import com.misator.engine.andengine.entities.popups.GenericPopup;
import com.misator.engine.andengine.entities.popups.GenericWaitingPopup;
import com.misator.engine.andengine.scenes.BaseLayeredScene;
import com.misator.engine.andengine.helpers.EngineUtils;
import com.misator.engine.market.ChainedRuntimeException;
import com.misator.games.megaflux.R;
import com.misator.games.megaflux.TileState;
import com.misator.games.megaflux.entities.CircuitBoard;
import com.misator.games.megaflux.entities.SpawnCondition;
import com.misator.games.megaflux.entities.TileEntity;
import com.misator.games.megaflux.entities.flux.CharGenerator;
import com.misator.games.megaflux.entities.flux.FluxUpdater;
import com.misator.games.megaflux.levels.Board;
import com.misator.games.megaflux.levels.Direction;
import com.misator.games.megaflux.levels.LevelSource;
import com.misator.games.megaflux.levels.TileType;
import com.misator.games.megaflux.component.CategoryIconComponent;
import com.misator.games.megaflux.component.Component;
import com.misator.games.megaflux.component.ComponentType;
import com.misator.games.megaflux.component.Connections;
import com.misator.games.megaflux.component.Processor;
import com.misator.games.megaflux.component.ProcessorType;
import com.misator.games.megaflux.component.TileKind;
import com.misator.games.megaflux.component.TileSprite;
import com.misator.games.megaflux.board.cell.IconView;
import com.misator.games.megaflux.board.cell.EntryState;
import com.misator.games.megaflux.board.cell.ProcessorInfectionState;
import com.misator.games.megaflux.board.cell.Tile;
import com.misator.games.megaflux.catalog.Achievements;
import com.misator.games.megaflux.catalog.AudioResource;
import com.misator.games.megaflux.catalog.BaseTutorialManager;
import com.misator.games.megaflux.catalog.ComponentRegistry;
import com.misator.games.megaflux.catalog.FontId;
import com.misator.games.megaflux.catalog.GameSprite;
import com.misator.games.megaflux.catalog.GameDatabase;
import com.misator.games.megaflux.catalog.LevelHelper;
import com.misator.games.megaflux.catalog.TextPackResource;
import com.misator.games.megaflux.catalog.RewardManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Scene of the level editor.
 */
public class EditorScene extends BaseLayeredScene
{
	/**
	 * Tag used for every debug and error log written by this scene.
	 */
	static final String logTag = EditorScene.class.getSimpleName();

	//Display
	private static int layerCounter = 1;
	/**
	 * Ids come from the static counter in declaration order. LAYER_BACKGROUND reads counter-1
	 * without incrementing and gets 0; HUD, TILE_CONTROLS, GRID, BUTTONS, STORED and SELECTION
	 * then take 1 to 6. Reordering or inserting a declaration renumbers every later layer. Several
	 * calls pass the id both as the layer id and as the last argument.
	 */
	private static final int LAYER_BACKGROUND = layerCounter-1, LAYER_HUD = layerCounter++,
			LAYER_TILE_CONTROLS = layerCounter++, LAYER_GRID = layerCounter++;
	/**
	 * LAYER_BUTTONS, plus LAYER_SELECTION while a tile is selected, is step one; LAYER_STORED is
	 * step two. Switching steps means toggling their touch areas.
	 */
	static final int LAYER_BUTTONS = layerCounter++, LAYER_STORED = layerCounter++;
	private static final int LAYER_SELECTION = layerCounter++;
	/**
	 * Three quarters of offsetY: with offsetY 800 this is 600. The HUD sprite starts at this y and
	 * is offsetY/4 tall, so it fills the bottom quarter. The grid is centred in the band above it,
	 * and the overlay layers are moved down to it.
	 */
	static final float hudHeight = (AndEngineConfig.offsetY * 3) / 4;

	//Game context
	protected GameDatabase gameState;
	protected Achievements achievements;
	protected LevelHelper levelManager;
	/**
	 * Decides, entry by entry, whether a popup shows a clickable tile or an empty placeholder, and
	 * whether each popup is built at all.
	 */
	protected RewardManager tileManager;
	protected BaseTutorialManager componentManager;

	/**
	 * Shows the selected category's label in group 11 of the component popup. It exists only when
	 * the component popup was built.
	 */
	private ShadowedText componentNameLabel;
	//Local fields

	GenericPopup pausePopup;
	/**
	 * Both are created with the pause popup on first use. renameButton's text is rewritten on
	 * every showPauseMenu call, because the level may have gained a name since.
	 */
	private ButtonEntity renameButton, changeNameButton;

	/**
	 * Null after setLevelSource, and then loaded in onPopulateScene. Its metadata winnable and
	 * validated flags are rewritten in place by the update methods.
	 */
	Board currentLevel;
	/**
	 * Passed, with levelSlot, to loadLevel and to every getLevelName call used for titles and step
	 * labels.
	 */
	LevelSource levelSource;
	int levelSlot;

	/**
	 * Animated board background. onSceneCreated gives it the level size and starts it, and
	 * onUnloadScene destroys it.
	 */
	private CharGenerator gridSprite;
	/**
	 * Its needs-refresh flag is switched off while the scene is shown or paused, and back on when
	 * resumed, created or returning to a step.
	 */
	FluxUpdater gridController;

	/**
	 * saveButton sits on the step-one bar and saveHudButton on the step-two bar. setDirty enables
	 * both together only while there are unsaved changes.
	 */
	private ButtonEntity saveButton, saveHudButton, playButton, pauseButton, infoButton, infoButtonRight,
			infoButtonBottom;
	/**
	 * Created lazily by updateStepLabels under nextButton and playButton, so those buttons must
	 * exist first.
	 */
	private ShadowedText stepLabel1, stepLabel2;

	CircuitBoard gridEntity;
	/**
	 * Non-null exactly while selectTile has switched the selection overlay on. goBack uses it to
	 * cancel a selection before anything else.
	 */
	Tile selectedTile;
	/**
	 * Placeholder sprite that selectTile replaces on every selection. Each replacement copies the
	 * old sprite's position, so the first placement fixes where all of them appear.
	 */
	private TileEntity selectedTileSprite;
	/**
	 * Preview in the processor popup's connection editor. It is replaced whenever a connection
	 * type is chosen.
	 */
	TileEntity processorSprite;
	/**
	 * Parent of the four entry buttons. It is moved onto the processor container and given the
	 * chosen processor's orientation, so the buttons turn with it.
	 */
	org.andengine.c.c_2 connectionCursor;
	private ButtonEntity processorContainer;
	/**
	 * LinkedHashMap from Direction to entry button. Insertion order BOTTOM, LEFT, TOP, RIGHT is
	 * the order placeInRotation receives.
	 */
	private Map connectionEntries;
	/**
	 * Entries of the currently opened category in group 11 of the component popup. They are
	 * unregistered, detached and replaced on every category selection.
	 */
	private List componentEntries = new ArrayList();
	ButtonEntity nextButton, storedButton;
	/**
	 * Written only by setDirty, which keeps both save buttons in step with it.
	 */
	boolean hasUnsavedChanges;
	/**
	 * pipePopup, processorPopup, componentPopup and infectedPopup stay null when no tile of their
	 * kind is earned, and the matching bottom button is then disabled. storedPopup is built on
	 * first showStoredPopup.
	 */
	GenericPopup pipePopup, processorPopup, componentPopup, infectedPopup, storedPopup;
	/**
	 * Null means the category grid (group 10) is showing. Non-null means that category's
	 * components (group 11) are showing.
	 */
	ComponentType selectedCategory;
	/**
	 * Button of a category whose tile reports isUnique; if several do, the last one iterated is
	 * kept. It is dimmed and disabled while the grid already has an emitter.
	 */
	private ButtonEntity selectedComponentEntry;

	/**
	 * Builds the scene.
	 */
	protected EditorScene(final Context activity)
	{
		super(activity);

		popupDismissable = true;
	}

	/**
	 * Sets the level to be loaded.
	 */
	public final EditorScene setLevel(final Board board, final LevelSource source,
			final int slot)
	{
		// board may be null, in which case onPopulateScene loads the level from source and slot.
		// Returns this so the call can be chained after createScene.
		currentLevel = board;
		levelSource = source;
		levelSlot = slot;
		return this;
	}

	/**
	 * Sets the level to be loaded.
	 */
	public final EditorScene setLevelSource(final LevelSource source, final int slot)
	{
		// Passing a null board defers loading to levelManager.loadLevel in onPopulateScene.
		return setLevel(null, source, slot);
	}
	//*****************************************************************************************//
	// Engine methods
	//*****************************************************************************************//
	@Override
	public final List getManagedTextures()
	{
		// Only the background texture is listed here; the packs, fonts and sounds follow in the
		// next overrides.
		return Arrays
				.asList((ResourceType) (GameSprite.BG_MAIN.getTexture()));
	}

	@Override
	public final List getManagedTexturePacks()
	{
		return Arrays.asList((TexturePackType) (TextPackResource.MISC.getResource()),
				(TexturePackType) (TextPackResource.ACHIEVS_ONE.getResource()),
				(TexturePackType) (TextPackResource.ACHIEVS_TWO.getResource()),
				(TexturePackType) (TextPackResource.TILES_ONE.getResource()),
				(TexturePackType) (TextPackResource.TILES_TWO.getResource()),
				(TexturePackType) (TextPackResource.EDITOR.getResource()),
				(TexturePackType) (TextPackResource.GAME.getResource()));
	}

	@Override
	public final List getManagedTextureHandles()
	{
		return Arrays.asList((FontDescriptor) (FontId.UI_WHITE_18_SH.getFontType()),
				(FontDescriptor) (FontId.UI_WHITE_20.getFontType()),
				(FontDescriptor) (FontId.UI_WHITE_24_SH.getFontType()),
				(FontDescriptor) (FontId.UI_WHITE_28_SH.getFontType()),
				(FontDescriptor) (FontId.UI_GOLD_32.getFontType()),
				(FontDescriptor) (FontId.UI_LTBLUE_28_SH.getFontType()),
				(FontDescriptor) (FontId.UI_LTBLUE_25_SH.getFontType()));
	}

	@Override
	public final List getSafeSounds()
	{
		// Sounds the editor may trigger: button clicks, achievement, save confirmation, tile
		// placing, removal and turn failure, and processor activation, deactivation and infection.
		return Arrays.asList((SoundType) (AudioResource.SOUND_UI_BTN_DEFAULT.getResource()),
				(SoundType) (AudioResource.SOUND_NEW_ACHIEVEMENT.getResource()),
				(SoundType) (AudioResource.SOUND_EDITOR_SAVE_OK.getResource()),
				(SoundType) (AudioResource.SOUND_TILE_TURN_KO.getResource()),
				(SoundType) (AudioResource.SOUND_TILE_REMOVE.getResource()),
				(SoundType) (AudioResource.SOUND_TILE_PLACE.getResource()),
				(SoundType) (AudioResource.SOUND_PROCESSOR_ACTIVATION.getResource()),
				(SoundType) (AudioResource.SOUND_PROCESSOR_DEACTIVATION.getResource()),
				(SoundType) (AudioResource.SOUND_PROCESSOR_INFECTION.getResource()));
	}

	//*****************************************************************************************//
	// Scene methods
	//*****************************************************************************************//
	/**
	 * On Back button, leaves the current step, cancels the selection or goes back to level selection.
	 */
	@Override
	public final void goBack()
	{
		// Order matters. isEditing false means step two, so Back first returns to step one. In
		// step one, Back then cancels a selection, then asks before discarding unsaved changes,
		// and only then leaves.
		if(!isEditing())
		{
			// Restores the grid from currentLevel and re-enables the step-one buttons while
			// disabling the stored overlay.
			refreshGridState();
		}
		else if(selectedTile != null)
		{
			selectTile(null);
			// Resets the component popup to its category view. Only the field is cleared when no
			// component popup was built.
			selectComponentCategory(null);
		}
		else if(hasUnsavedChanges)
		{
			// Sized at 11/12 of the width and 2/5 of the height. EditorBackCallback decides what a
			// confirmation does.
			final GenericConfirmationPopup dialog = new GenericConfirmationPopup(
					this,
					(AndEngineConfig.offsetX * 11) / 12,
					(AndEngineConfig.offsetY * 2) / 5,
					activity.getString(R.string.popup_confirmation_quiteditor_title),
					activity.getString(R.string.popup_confirmation_quiteditor_content));
			dialog.setCallback(new EditorBackCallback(this));
			dialog.show();
		}
		else
		{
			//Back to selection
			((EditorSelectionScene) (activity
					.createScene(EditorSelectionScene.class))).show();
		}
	}

	//*****************************************************************************************//
	// System methods
	//*****************************************************************************************//

	@Override
	public final void onSceneShown()
	{
		super.onSceneShown();
		// The refresh flag goes false here and true in onResumeScene; gridEntity.i gets the
		// opposite value in each.
		gridController.setNeedsRefresh(false);
		gridEntity.i(true);
	}

	@Override
	public final void onSceneHidden()
	{
		// Hiding the scene opens the pause menu, which also clears the controller's refresh flag.
		showPauseMenu();
	}

	@Override
	public final void onResumeScene()
	{
		super.onResumeScene();
		gridController.setNeedsRefresh(true);
		gridEntity.i(false);
	}

	/**
	 * Load the current level.
	 */
	@Override
	public final void onPopulateScene()
	{
		// Any failure while building the scene is logged and rethrown as ChainedRuntimeException,
		// so a level that cannot load does not leave a half-built editor.
		try
		{
			//Back sprite (game area background)
			final org.andengine.c.f.e bgSprite = new org.andengine.c.f.e(0, 0, TextureManager
					.getTextureRegion(GameSprite.BG_MAIN.getTexture()), getVertexBufferObjectManager());
			addLayer(LAYER_BACKGROUND, bgSprite, LAYER_BACKGROUND);
			// Scales the background into the offsetX by offsetY box, then shifts it left by half
			// of (h_4 - offsetX). For example, h_4 600 and offsetX 480 give x = -60.
			EngineUtils.resizeInInnerBox(bgSprite, AndEngineConfig.offsetX,
					AndEngineConfig.offsetY);
			bgSprite.b(-(bgSprite.h_4 - AndEngineConfig.offsetX) / 2, 0);

			//Animated grid background
			gridSprite = new CharGenerator(bgSprite, TileType.NONE,
					TileState.CLEAN, false, getVertexBufferObjectManager(), 0, hudHeight);
			// The grid background runs only while registered, so it stays static when the player
			// turned the matrix background off. It is still started in onSceneCreated.
			if(gameState.getUserData().matrixBgActiveInGame) a(gridSprite);

			//HUD background
			final org.andengine.c.f.e hudSprite = new org.andengine.c.f.e(0, hudHeight,
					TextureManager.getTextureRegion(GameSprite.BG_HUD_BOTTOM.getTexture()),
					getVertexBufferObjectManager());
			// Stretches the HUD to the full width and to a quarter of offsetY, matching the area
			// below hudHeight.
			hudSprite.b_(AndEngineConfig.offsetX);
			hudSprite.d(AndEngineConfig.offsetY / 4);
			addLayer(LAYER_HUD, hudSprite, LAYER_HUD);

			//Create level grid and controller
			if(currentLevel == null) currentLevel = levelManager.loadLevel(levelSource,
					levelSlot);
			// The board is built empty with the level's height and width. fillEmptyCells then
			// receives both the level and the board, so the board must exist first.
			gridEntity = new CircuitBoard(activity.t(), 0,
					currentLevel.metadata.size.getHeight(),
					currentLevel.metadata.size.getWidth(), SpawnCondition.ALL_EMPTY,
					getVertexBufferObjectManager());
			levelManager.fillEmptyCells(currentLevel, gridEntity);
			a((org.andengine.c.d.d) gridEntity);

			addLayer(LAYER_GRID, gridEntity, LAYER_GRID);
			// Centred horizontally in the camera and vertically between 0 and hudHeight, above the
			// HUD.
			EngineUtils.centerXInCamera(gridEntity);
			EngineUtils.centerY(gridEntity, 0, hudHeight);
			// This layer is handed to FluxUpdater, which uses it alongside the grid it drives.
			final org.andengine.c.a_2 layer = createLayer(LAYER_TILE_CONTROLS, LAYER_TILE_CONTROLS);

			gridController = new FluxUpdater(this, layer, gridEntity,
					getVertexBufferObjectManager());
			gridController.setAnimated(false);
			a(gridController);
			// EditorTileListener receives the grid's tile events for this scene.
			gridEntity.setLevel(new EditorTileListener(this));

			gameState.getUserData();

			//Pipes popup
			if(tileManager.isAnyTileTypeEarned(ComponentRegistry
					.listByKind(TileKind.PIPE)))
			{
				//Create frame
				pipePopup = new GenericPopup(this, (AndEngineConfig
						.offsetX * 11) / 12, (AndEngineConfig.offsetX * 11) / 12,
						activity.getString(R.string.pipe_selection_title));
				pipePopup.attachAnimated();

				//Fill with entries
				final List pipes = ComponentRegistry
						.listByKind(TileKind.PIPE);
				final List entities = new ArrayList();
				for(final com.misator.games.megaflux.component.Tile pipe : (List<com.misator.games.megaflux.component.Tile>) pipes)
				{
					final Tile tile = ComponentRegistry
							.createView(pipe);
					org.andengine.c.e.a sprite;
					if(!tileManager.isTileEarned(tile))
					{
						sprite = new TileEntity(
								ComponentRegistry
										.createView(TileSprite.COMPONENT_EMPTY.toTile()),
								getVertexBufferObjectManager());
						sprite.b(0, 20);
					}
					else
					{
						final ButtonEntity spriteButton = new ButtonEntity(
								20,
								new TileEntity(tile,
										getVertexBufferObjectManager()));
						// A click on an earned pipe hands that pipe to
						// EditorPlaceLevelClickListener.
						spriteButton.setClickCallback(new EditorPlaceLevelClickListener(this, pipe));
						pipePopup.a((org.andengine.c.d.d) spriteButton);
						sprite = spriteButton;
					}
					pipePopup.attachToFrame(sprite);
					entities.add(sprite);
				}
				EngineUtils.arrangeInGrid(entities, 0,
						pipePopup.getWidth(), true, 20, 5);
				// The neutral button of the popup is handled by EditorPipesClickListener.
				pipePopup.attachNeutral(new EditorPipesClickListener(
						this));
			}

			//Processor and component popups
			showProcessorPopup();
			showComponentPopup();
			showInfectedPopup();

			//Create overlay
			createLayer(LAYER_BUTTONS, 2);
			getLayer(LAYER_BUTTONS).b(0, hudHeight);
			final List bottomButtons = new ArrayList();
			ButtonEntity stepBtn;

			//Clear grid
			stepBtn = new ButtonEntity(0, 0, GameSprite.BUTTON_CLOSE.getTexture(),
					getVertexBufferObjectManager(), (byte) 0);
			stepBtn.setClickCallback(new EditorRefreshListener(this));
			a((org.andengine.c.d.d) stepBtn);
			dispatchLayerTouch(LAYER_BUTTONS, stepBtn);
			bottomButtons.add(stepBtn);

			//Place a tile
			stepBtn = new ButtonEntity(0, 0,
					GameSprite.BUTTON_EDITOR_PIPE.getTexture(),
					getVertexBufferObjectManager(), (byte) 0);
			stepBtn.setClickCallback(new EditorPanelClickListener(this));
			// Disabled when no pipe is earned, because pipePopup is then null.
			stepBtn.setDisabled(pipePopup == null);
			a((org.andengine.c.d.d) stepBtn);
			dispatchLayerTouch(LAYER_BUTTONS, stepBtn);
			bottomButtons.add(stepBtn);

			//Place a component
			stepBtn = new ButtonEntity(0, 0,
					GameSprite.BUTTON_EDITOR_COMPONENT.getTexture(),
					getVertexBufferObjectManager(), (byte) 0);
			stepBtn.setClickCallback(new EditorClearListener(this));
			stepBtn.setDisabled(componentPopup == null);
			a((org.andengine.c.d.d) stepBtn);
			dispatchLayerTouch(LAYER_BUTTONS, stepBtn);
			bottomButtons.add(stepBtn);

			//Place a processor
			stepBtn = new ButtonEntity(0, 0,
					GameSprite.BUTTON_EDITOR_PROCESSOR.getTexture(),
					getVertexBufferObjectManager(), (byte) 0);
			stepBtn.setClickCallback(new EditorPanelShowListener(this));
			stepBtn.setDisabled(processorPopup == null);
			a((org.andengine.c.d.d) stepBtn);
			dispatchLayerTouch(LAYER_BUTTONS, stepBtn);
			bottomButtons.add(stepBtn);

			//Place an infected processor
			stepBtn = new ButtonEntity(0, 0,
					GameSprite.BUTTON_EDITOR_PROCESSOR_INFECTED.getTexture(),
					getVertexBufferObjectManager(), (byte) 0);
			stepBtn.setClickCallback(new EditorPanelToggleListener(this));
			stepBtn.setDisabled(infectedPopup == null);
			a((org.andengine.c.d.d) stepBtn);
			dispatchLayerTouch(LAYER_BUTTONS, stepBtn);
			bottomButtons.add(stepBtn);

			//Save
			saveButton = new ButtonEntity(0, 0, GameSprite.BUTTON_SAVE.getTexture(),
					getVertexBufferObjectManager(), (byte) 0);
			saveButton.setClickCallback(new EditorSaveListener(this));
			a((org.andengine.c.d.d) saveButton);
			dispatchLayerTouch(LAYER_BUTTONS, saveButton);
			bottomButtons.add(saveButton);

			//Next
			nextButton = new ButtonEntity(0, 0, GameSprite.BUTTON_NEXT.getTexture(),
					getVertexBufferObjectManager(), (byte) 0);
			nextButton.setClickCallback(new EditorResetListener(this));
			a((org.andengine.c.d.d) nextButton);
			dispatchLayerTouch(LAYER_BUTTONS, nextButton);
			bottomButtons.add(nextButton);

			//Arrange everything
			EngineUtils.spreadHorizontally(bottomButtons, 0,
					AndEngineConfig.offsetX, true);

			//Info button
			infoButton = new ButtonEntity(AndEngineConfig.offsetX - 64, 61,
					GameSprite.BUTTON_INFO.getTexture(),
					getVertexBufferObjectManager(), (byte) 0);
			infoButton.setClickCallback(new EditorTutorialListener(this));
			a((org.andengine.c.d.d) infoButton);
			dispatchLayerTouch(LAYER_BUTTONS, infoButton);

			//Single tile controls overlay
			createLayer(LAYER_SELECTION, 2);
			getLayer(LAYER_SELECTION).b(0, hudHeight);
			final org.andengine.c.f.e selectTitleSprite = new org.andengine.c.f.e(0, 2,
					TextureManager
							.getTextureRegion(GameSprite.BG_TILE_SELECTED.getTexture()),
					getVertexBufferObjectManager());
			dispatchLayerTouch(LAYER_SELECTION, selectTitleSprite);
			EngineUtils.centerXInCamera(selectTitleSprite);
			//	Selected tile help
			String label = activity.getString(R.string.editor_selected_help);
			// Help text is wrapped to 3/5 of the width before being centred.
			label = EngineUtils.wrapText(label,
					FontId.UI_WHITE_18_SH.getFontType(),
					(AndEngineConfig.offsetX * 3) / 5);
			final ShadowedText selectText = new ShadowedText(
					0, 69,
					FontId.UI_WHITE_18_SH.getFontType(), label,
					new org.andengine.c.g.c(
							org.andengine.d.b_2.CENTER),
					getVertexBufferObjectManager());
			selectText.createShadow();
			dispatchLayerTouch(LAYER_SELECTION, selectText);
			EngineUtils.centerXInCamera(selectText);
			//			Placeholder
			selectedTileSprite = new TileEntity(
					ComponentRegistry
							.createView(TileSprite.EMPTY.toTile()),
					getVertexBufferObjectManager());
			dispatchLayerTouch(LAYER_SELECTION, selectedTileSprite);
			EngineUtils.centerXInCamera(selectedTileSprite);
			selectedTileSprite.b(
					selectedTileSprite.ac(), 4);
			final ButtonEntity stackButton = new ButtonEntity(0, 0,
					GameSprite.BUTTON_BACK.getTexture(),
					getVertexBufferObjectManager(), (byte) 0);
			// Back button of the selection overlay, handled by EditorClearDialogClickListener.
			stackButton.setClickCallback(new EditorClearDialogClickListener(this));
			a((org.andengine.c.d.d) stackButton);
			dispatchLayerTouch(LAYER_SELECTION, stackButton);

			//Info button
			infoButtonRight = new ButtonEntity(AndEngineConfig.offsetX - 64,
					61, GameSprite.BUTTON_INFO.getTexture(),
					getVertexBufferObjectManager(), (byte) 0);
			infoButtonRight.setClickCallback(new EditorPipeTutorialListener(this));
			a((org.andengine.c.d.d) infoButtonRight);
			dispatchLayerTouch(LAYER_SELECTION, infoButtonRight);

			//Stored components overlay
			createLayer(LAYER_STORED, 2);
			getLayer(LAYER_STORED).b(0, hudHeight);
			final ButtonEntity hudStoredButton = new ButtonEntity(0, 0,
					GameSprite.BUTTON_BACK.getTexture(),
					getVertexBufferObjectManager(), (byte) 0);
			hudStoredButton.setClickCallback(new EditorHideClickListener(this));
			a((org.andengine.c.d.d) hudStoredButton);
			dispatchLayerTouch(LAYER_STORED, hudStoredButton);

			//View stored components
			storedButton = new ButtonEntity(hudStoredButton.h_4 + 5, 0,
					GameSprite.BUTTON_EDITOR_COMPONENTS_STORED
							.getTexture(), getVertexBufferObjectManager(), (byte) 0);
			// The first call supplies the font with placeholder text. The one-argument call then
			// writes the count of stored sources.
			storedButton.setText("XX",
					FontId.UI_WHITE_18_SH.getFontType());
			storedButton.setText(
					(new StringBuilder())
							.append(currentLevel.sources.size()).toString());
			storedButton.getText().createShadow();
			// Nothing to list when the level has no stored sources. showStep2 repeats both updates
			// on each entry to step two.
			storedButton.setDisabled(currentLevel.sources.isEmpty());
			storedButton.setClickCallback(new EditorUndoClickListener(this));
			a((org.andengine.c.d.d) storedButton);
			dispatchLayerTouch(LAYER_STORED, storedButton);

			//Save
			saveHudButton = new ButtonEntity(
					AndEngineConfig.offsetX - hudStoredButton.h_4 * 2 - 5, 0,
					GameSprite.BUTTON_SAVE.getTexture(),
					getVertexBufferObjectManager(), (byte) 0);
			saveHudButton.setClickCallback(new EditorDeleteClickListener(this));
			a((org.andengine.c.d.d) saveHudButton);
			dispatchLayerTouch(LAYER_STORED, saveHudButton);

			//Play
			playButton = new ButtonEntity(AndEngineConfig.offsetX
					- hudStoredButton.h_4, 0,
					GameSprite.BUTTON_EDITOR_PLAY.getTexture(),
					getVertexBufferObjectManager(), (byte) 0);
			playButton.setClickCallback(new EditorBackClickListener(this));
			a((org.andengine.c.d.d) playButton);
			dispatchLayerTouch(LAYER_STORED, playButton);

			//Info button
			infoButtonBottom = new ButtonEntity(AndEngineConfig.offsetX - 64,
					61, GameSprite.BUTTON_INFO.getTexture(),
					getVertexBufferObjectManager(), (byte) 0);
			infoButtonBottom.setClickCallback(new EditorStep2ClickListener(this));
			a((org.andengine.c.d.d) infoButtonBottom);
			dispatchLayerTouch(LAYER_STORED, infoButtonBottom);

			// Must follow the creation of nextButton and playButton, whose bottoms position the
			// two step labels.
			updateStepLabels();

			//Pause button
			pauseButton = new ButtonEntity(0, 61, GameSprite.BUTTON_PAUSE
					.getTexture(), getVertexBufferObjectManager(), (byte) 0);
			pauseButton.setClickCallback(new EditorRefreshClickListener(this));
			a((org.andengine.c.d.d) pauseButton);
			dispatchLayerTouch(LAYER_HUD, pauseButton);

			//Initial state
			setDirty(false);
			// Puts step one in its resting state: selection overlay off, buttons on.
			selectTile(null);
			// Restores the grid from the level, applies its state and enables step one.
			refreshGridState();

			//Activate buttons
			nextButton.setDisabled(!currentLevel.metadata.winnable);
			playButton.setDisabled(!currentLevel.metadata.validated);
			aq();
		}
		catch(Exception e)
		{
			MisaTorLogger.logError(logTag, (new StringBuilder()).append(
					"onPopulateScene() KO: ").append(e).toString(), e);
			throw new ChainedRuntimeException("Error loading level !",
					(new StringBuilder()).append("onPopulateScene() KO: ")
							.append(e).toString(), e);
		}
	}

	@Override
	public final void onSceneCreated()
	{
		//Start playing the background music
		SoundManagerHelper.playMusic(activity,
				AudioResource.MUSIC_PLAY_DEFAULT.getResource());

		//Init the state
		gridController.setNeedsRefresh(true);
		// The background gets the level size and starts here even when it was not registered in
		// onPopulateScene.
		gridSprite.setFlux(currentLevel.metadata.size);
		gridSprite.startGeneration();
		AdManager.getInstance().setAdVisible(activity, true);
		FlurryAgent.onPageView();
	}

	@Override
	public final void onUnloadScene()
	{
		// Null checks cover an onPopulateScene that threw before creating these objects.
		if(gridController != null) gridController.destroy();
		if(gridSprite != null) gridSprite.destroy();
	}

	//*****************************************************************************************//
	// Local methods
	//*****************************************************************************************//
	/**
	 * Shows the pause menu, creating it on first use.
	 */
	final void showPauseMenu()
	{
		// Built once. Later calls only refresh the title and the rename label before showing.
		if(pausePopup == null)
		{
			// Empty title; the level name is set just before every show.
			pausePopup = new GenericPopup(
					this,
					(AndEngineConfig.offsetX * 11) / 12,
					(AndEngineConfig.offsetY * 5) / 10, "");

			final ShadowedText pauseLabel = new ShadowedText(
					0,
					20,
					FontId.UI_WHITE_28_SH.getFontType(),
					activity
							.getString(R.string.pause_label),
					getVertexBufferObjectManager());
			pausePopup.attachToFrame(pauseLabel);
			EngineUtils.centerOnX(pauseLabel, pausePopup.middleCenter);

			// Each menu button is placed at the previous entry's ad() plus its i, stacking them
			// below the label.
			renameButton = new ButtonEntity(0, pauseLabel.ad() + pauseLabel.i, GameSprite.BUTTON_MENU.getTexture(),
					getVertexBufferObjectManager(), (byte) 0);
			renameButton.setClickCallback(new EditorRenameLevelClickListener(this));
			pausePopup.a((org.andengine.c.d.d) renameButton);
			pausePopup.attachToFrame(renameButton);
			EngineUtils.centerOnX(renameButton, pausePopup.middleCenter);

			//Change name button
			changeNameButton = new ButtonEntity(0, renameButton.ad() + renameButton.i,
					GameSprite.BUTTON_MENU.getTexture(),
					getVertexBufferObjectManager(), (byte) 0);
			changeNameButton.setClickCallback(new LevelRenameAction(this));
			changeNameButton.setText(activity.getString(R.string.change_name_title),
					FontId.UI_WHITE_28_SH.getFontType());
			changeNameButton.getText().createShadow();
			pausePopup.a((org.andengine.c.d.d) changeNameButton);
			pausePopup.attachToFrame(changeNameButton);
			EngineUtils.centerOnX(changeNameButton, pausePopup.middleCenter);

			pausePopup.setPostShowAction(new EditorClearAllListener(this));

			//Resume button
			final ButtonEntity restoreButton = pausePopup.attachBottomWithStyle(
					GameSprite.BUTTON_EDITOR_PLAY.getTexture(),
					new ReloadGridAction(this));

			//Enable/disable music
			final ToggleButton musicButton = new ToggleButton(
					0, restoreButton.ad(), GameSprite.BUTTON_MUSIC_ENABLED
							.getTexture(), GameSprite.BUTTON_MUSIC_DISABLED.getTexture(),
					getVertexBufferObjectManager());
			musicButton
					.setClickCallback(new SetBoardWidthAction(this, musicButton));
			// Starts in the current music setting; the SFX toggle below does the same for sound.
			musicButton.setToggled(SoundManagerHelper.isMusicEnabled());
			pausePopup.a((org.andengine.c.d.d) musicButton);
			pausePopup.attachToFrame(musicButton);

			//Enable/disable sfx
			final ToggleButton sfxButton = new ToggleButton(
					0, restoreButton.ad(), GameSprite.BUTTON_SFX_ENABLED
							.getTexture(), GameSprite.BUTTON_SFX_DISABLED.getTexture(),
					getVertexBufferObjectManager());
			sfxButton
					.setClickCallback(new SetBoardHeightAction(this, sfxButton));
			sfxButton.setToggled(SoundManagerHelper.isSoundEnabled());
			pausePopup.a((org.andengine.c.d.d) sfxButton);
			pausePopup.attachToFrame(sfxButton);

			//Place the sfx button between the music and resume buttons
			EngineUtils.centerX(sfxButton, musicButton.ac() + musicButton.h_4,
					restoreButton.ac());
		}

		// Recomputed on every show, since renaming may have changed the name.
		final String levelLabel = levelManager.getLevelName(activity,
				currentLevel, levelSource, levelSlot);
		pausePopup.setTitle(levelLabel);

		// A blank name offers "name level", any other name offers "rename level".
		int messageId = StringUtils.isBlank(currentLevel.metadata.name) ? R.string.popup_name_level_title
				: R.string.popup_rename_level_title;
		renameButton.setText(activity.getString(messageId),
				FontId.UI_WHITE_28_SH.getFontType());
		renameButton.getText().createShadow();

		// The controller's refresh flag is cleared for as long as the pause menu is open.
		gridController.setNeedsRefresh(false);
		pausePopup.show();
	}

	/**
	 * Enables/disables the next button after the grid has been updated
	 */
	void updateNextState(final boolean gridValid)
	{
		// Ignored in step two. The next button is enabled only when the grid is valid and solved.
		// For example, a valid but unsolved grid gives false; if winnable was stored as true, the
		// button is disabled, the flag cleared and the level marked dirty.
		if(isEditing())
		{
			boolean isValid = gridValid && gridEntity.isSolved();
			// Only a change in the flag writes metadata and sets dirty. Flipping back later still
			// leaves the level dirty.
			if(isValid != currentLevel.metadata.winnable)
			{
				nextButton.setDisabled(!isValid);
				currentLevel.metadata.winnable = isValid;
				setDirty(true);
			}
		}
	}

	/**
	 * Enables/disables the play button after the grid has been updated
	 */
	final void updateValidState()
	{
		// Validated requires the level to be winnable and all viruses cleared. There is no step
		// check here; showStep2 calls it on every entry to step two.
		boolean isComplete = currentLevel.metadata.winnable
				&& gridEntity.allVirusesCleared();
		if(isComplete != currentLevel.metadata.validated)
		{
			playButton.setDisabled(!isComplete);
			currentLevel.metadata.validated = isComplete;
			setDirty(true);
		}
	}

	/**
	 * Tells whether the first step (grid editing or tile selection) is displayed
	 */
	final boolean isEditing()
	{
		// True while either step-one layer accepts touches, which is how step one is told apart
		// from step two.
		return isLayerTouchable(LAYER_BUTTONS)
				|| isLayerTouchable(LAYER_SELECTION);
	}

	/**
	 * Goes back to the first step
	 */
	void refreshGridState()
	{
		// Restores the entities, then applies the level's state to them through the controller.
		// The selection layer is left as it is.
		levelManager.restoreEntities(currentLevel, gridEntity);
		levelManager.applyStateToEntities(gridEntity, currentLevel,
				gridController);
		setLayerTouchAreasEnabled(LAYER_STORED, false);
		setLayerTouchAreasEnabled(LAYER_BUTTONS, true);
		gridController.setNeedsRefresh(true);
	}

	/**
	 * Goes to the second step (stored components)
	 */
	void showStep2()
	{
		levelManager.restoreEntities(currentLevel, gridEntity);
		// After restoring the entities, rotations are shuffled for the EDITOR source, so step two
		// starts from a scrambled board.
		levelManager.shuffleRotations(gridEntity, gridController, LevelSource.EDITOR);
		// Stored count and button state are refreshed because step-one edits may have changed
		// currentLevel.sources.
		storedButton.setText("" + currentLevel.sources.size());
		storedButton.setDisabled(currentLevel.sources.isEmpty());
		setLayerTouchAreasEnabled(LAYER_BUTTONS, false);
		setLayerTouchAreasEnabled(LAYER_STORED, true);
		updateValidState();
		gridController.setNeedsRefresh(true);
	}

	/**
	 * Creates or updates the step labels with the level name
	 */
	final void updateStepLabels()
	{
		final String levelLabel = levelManager.getLevelName(activity,
				currentLevel, levelSource, levelSlot);
		// Each label reads as "level name - step text"; getLevelName supplies the name part.
		final String label1 = levelLabel
				+ " - "
				+ activity.getString(R.string.step1_label);
		final String label2 = levelLabel
				+ " - "
				+ activity.getString(R.string.step2_label);

		// Created on the first call under nextButton. Later calls only replace the text.
		if(stepLabel1 == null)
		{
			//Create
			stepLabel1 = new ShadowedText(0, EngineUtils.getBottomY(nextButton) + 7,
					FontId.UI_LTBLUE_25_SH.getFontType(), label1,
					new org.andengine.c.g.c(
							org.andengine.d.b_2.LEFT),
					getVertexBufferObjectManager());
			stepLabel1.createShadow();
			dispatchLayerTouch(LAYER_BUTTONS, stepLabel1);
		}
		else
		{
			//Update
			stepLabel1 = EngineUtils.setTextOrRecreate(stepLabel1, label1);
		}
		EngineUtils.centerXInCamera(stepLabel1);

		if(stepLabel2 == null)
		{
			// The second label sits 7 units below the play button on the step-two bar.
			stepLabel2 = new ShadowedText(0, EngineUtils.getBottomY(playButton) + 7,
					FontId.UI_LTBLUE_25_SH.getFontType(), label2,
					new org.andengine.c.g.c(
							org.andengine.d.b_2.LEFT),
					getVertexBufferObjectManager());
			stepLabel2.createShadow();
			dispatchLayerTouch(LAYER_STORED, stepLabel2);
		}
		else
		{
			stepLabel2 = EngineUtils.setTextOrRecreate(stepLabel2, label2);
		}
		EngineUtils.centerXInCamera(stepLabel2);
	}

	/**
	 * Shows the popup listing the stored components
	 */
	void showStoredPopup()
	{
		// The frame and tooltip are built once; the tooltip is wrapped to the width of
		// middleCenter.
		if(storedPopup == null)
		{
			storedPopup = new GenericPopup(this, (AndEngineConfig.offsetX * 11) / 12,
					(AndEngineConfig.offsetY * 31) / 40,
					activity.getString(R.string.popup_components_stored_title));
			storedPopup.attachAnimated();
			final FontDescriptor font = FontId.UI_WHITE_24_SH.getFontType();
			final String tooltip = EngineUtils.wrapText(
					activity.getString(R.string.popup_components_stored_tooltip),
					font, storedPopup.middleCenter.h_4);
			final ShadowedText tooltipText = new ShadowedText(0, 8, font, tooltip,
					new org.andengine.c.g.c(org.andengine.d.b_2.CENTER),
					getVertexBufferObjectManager());
			storedPopup.attachToFrame(tooltipText);
			EngineUtils.centerOnX(tooltipText, storedPopup.middleCenter);
			storedPopup.setMode(14);
		}
		// The popup frame is built once, but group 14 is cleared and rebuilt on every call so it
		// always mirrors currentLevel.sources. An empty list shows only the tooltip.
		storedPopup.removeLayer(14);
		final List entries = new ArrayList();
		for(final IconView component : (List<IconView>) currentLevel.sources)
		{
			final TileEntity sprite = new TileEntity(component, getVertexBufferObjectManager());
			final ButtonEntity button = new ButtonEntity(120, sprite);
			// Each stored component becomes a button whose listener receives that component.
			button.setClickCallback(new EditorRemoveComponentClickListener(this, component));
			storedPopup.dispatchLayerTouch(14, button);
			storedPopup.a((org.andengine.c.d.d) button);
			entries.add(button);
		}
		EngineUtils.arrangeInGrid(entries, 0, storedPopup.getWidth(), true, 20, 5);
		storedPopup.show();
	}

	void selectTile(final Tile tile)
	{
		// The debug log is built only when debug logging is on.
		if(MisaTorLogger.isDebugEnabled())
			MisaTorLogger.debugWithTag(logTag, "onTileSelected('"
					+ (tile == null ? "none" : tile.toString()) + "')");

		selectedTile = tile;
		// Null cancels the selection and hands touches back to the step-one bar.
		if(selectedTile == null)
		{
			//Cancel selection
			setLayerTouchAreasEnabled(LAYER_SELECTION, false);
			setLayerTouchAreasEnabled(LAYER_BUTTONS, true);
		}
		else
		{
			// The new sprite copies the old one's position before the old one is detached. The old
			// sprite is detached rather than kept hidden, so only one selection sprite exists.
			final TileEntity newSprite = new TileEntity(
					selectedTile, getVertexBufferObjectManager());
			newSprite.b(
					selectedTileSprite.ac(),
					selectedTileSprite.ad());
			EntityDetacher.detach(selectedTileSprite);
			selectedTileSprite = newSprite;
			dispatchLayerTouch(LAYER_SELECTION, selectedTileSprite);

			setLayerTouchAreasEnabled(LAYER_BUTTONS, false);
			setLayerTouchAreasEnabled(LAYER_SELECTION, true);
		}
	}

	private void showComponentPopup()
	{
		// Built only when some component type is earned. Group 10 holds the category grid and
		// group 11 holds a category's components.
		if(tileManager.isAnyTileTypeEarned(ComponentRegistry
				.listByKind(TileKind.COMPONENT)))
		{
			//Create frame
			componentPopup = new GenericPopup(this, (AndEngineConfig
					.offsetX * 11) / 12, (AndEngineConfig.offsetY * 31) / 40,
					activity.getString(R.string.comp_selection_title));
			componentPopup.attachAnimated();
			componentPopup.setMode(10);
			componentPopup.setMode(11);

			//Fill with entries
			final ShadowedText categoriesLabel = new ShadowedText(
					0,
					20,
					FontId.UI_WHITE_28_SH.getFontType(),
					activity.getString(R.string.comp_categories_label),
					getVertexBufferObjectManager());
			componentPopup.dispatchLayerTouch(10, categoriesLabel);
			EngineUtils.centerOnX(categoriesLabel, componentPopup.middleCenter);
			// Placeholder text that selectComponentCategory replaces with the chosen category's
			// label.
			componentNameLabel = new ShadowedText(20,
					FontId.UI_WHITE_28_SH.getFontType(),
					"Component Name", 18, getVertexBufferObjectManager());
			componentPopup.dispatchLayerTouch(11, componentNameLabel);

			final List categories = ComponentRegistry
					.listIconDefinitions();
			final List entities = new ArrayList();
			for(final CategoryIconComponent category : (List<CategoryIconComponent>) categories)
			{
				org.andengine.c.e.a sprite;
				// A category is clickable only if at least one component of its group is earned;
				// otherwise it shows the empty placeholder at y 85.
				if(!tileManager.isAnyTileTypeEarned(ComponentRegistry
						.listComponentsByGroup(category.getType())))
				{
					sprite = new TileEntity(
							ComponentRegistry
									.createView(TileSprite.COMPONENT_EMPTY
											.toTile()),
							getVertexBufferObjectManager());
					sprite.b(0, 85);
				}
				else
				{
					final Tile tile = ComponentRegistry
							.createView(category);
					final TileEntity tileSprite = TileEntity.create(
							tile, getVertexBufferObjectManager());
					tile.setEnabled(true);
					final ButtonEntity spriteButton = new ButtonEntity(85, tileSprite);
					spriteButton.setClickCallback(new EditorRadioEmitterClickListener(
							this, tile, category));
					// A unique category's button is remembered so it can be dimmed while the grid
					// already has an emitter.
					if(tile.isUnique())
					{
						selectedComponentEntry = spriteButton;
					}
					sprite = spriteButton;
				}
				componentPopup.a((org.andengine.c.d.d) sprite);
				componentPopup.dispatchLayerTouch(10, sprite);
				entities.add(sprite);
			}
			EngineUtils.arrangeInGrid(entities, 0,
					componentPopup.getWidth(), true, 20, 5);

			//Back to first step button
			ButtonEntity outputButton = new ButtonEntity(0, 0, GameSprite.BUTTON_BACK
					.getTexture(), getVertexBufferObjectManager(), (byte) 0);
			outputButton.b(-(outputButton.h_4 * 1 / 3),
					outputButton.i * 1 / 8);
			outputButton.setClickCallback(new EditorClearListener(this));
			componentPopup.a((org.andengine.c.d.d) outputButton);
			componentPopup.dispatchLayerTouch(11, outputButton);

			//Info button of the second step
			outputButton = new ButtonEntity(0, 0, GameSprite.BUTTON_INFO
					.getTexture(), getVertexBufferObjectManager(), (byte) 0);
			// Info button of group 11, placed at the frame width minus two thirds of its h_4.
			outputButton.b(componentPopup.getWidth()
					- (outputButton.h_4 * 2 / 3),
					outputButton.i * 1 / 8);
			outputButton
					.setClickCallback(new EditorSaveClickListener(this));
			componentPopup.a((org.andengine.c.d.d) outputButton);
			componentPopup.dispatchLayerTouch(11, outputButton);

			//Info button of the first step
			outputButton = new ButtonEntity(0, 0, GameSprite.BUTTON_INFO
					.getTexture(), getVertexBufferObjectManager(), (byte) 0);
			outputButton.b(0, componentPopup.getHeight()
					- (outputButton.i * 2 / 3));
			outputButton
					.setClickCallback(new EditorComponentsClickListener(this));
			componentPopup.a((org.andengine.c.d.d) outputButton);
			componentPopup.dispatchLayerTouch(10, outputButton);
			EngineUtils.centerOnX(outputButton, componentPopup.middleCenter);

			// Opens the popup on the category grid and sets the unique entry's initial enabled
			// state.
			selectComponentCategory(null);
		}
	}

	void selectComponentCategory(
			final ComponentType category)
	{
		if(MisaTorLogger.isDebugEnabled())
			MisaTorLogger.debugWithTag(logTag,
					(new StringBuilder())
							.append("setSelectedComponentCategory('")
							.append(category == null ? "none" : (Object) category)
							.append("')").toString());

		selectedCategory = category;

		// A non-null category rebuilds group 11 from scratch. The previous entries are
		// unregistered from the popup and detached first.
		if(selectedCategory != null)
		{
			//Step 2: clear previous entries
			for(final org.andengine.c.e.a entry : (List<org.andengine.c.e.a>) componentEntries)
			{
				componentPopup.b((org.andengine.c.d.d) entry);
			}
			EntityDetacher.detach(componentEntries);

			componentNameLabel.a(activity.getString(selectedCategory
					.getLabel()));
			EngineUtils.centerOnX(componentNameLabel, componentPopup
					.middleCenter);

			// For example, three components in a generator category with two states give six
			// entries, one per state and component. Other categories get one TileType.NONE pass.
			List components = ComponentRegistry
					.listComponentsByGroup(selectedCategory);

			//Generators come in several tile types
			List types;
			// Only the two generator categories expand into several tile types via statesOf.
			if(ComponentType.GENERATOR.equals(selectedCategory)
					|| ComponentType.GENERATOR_INFECTED
							.equals(selectedCategory))
			{
				types = ComponentType.statesOf(selectedCategory);
			}
			else
			{
				types = Arrays.asList(TileType.NONE);
			}

			//Create entities
			componentEntries = new ArrayList();
			for(final TileType processorType : (List<TileType>) types)
			{
				for(final Component component : (List<Component>) components)
				{
					final Tile tile = ComponentRegistry
							.createViewWithMode(component, processorType);
					tile.setEnabled(true);

					org.andengine.c.c.b sprite;
					// Each entry is checked individually, so one category can mix clickable
					// buttons and empty placeholders.
					if(!tileManager.isTileEarned(tile))
					{
						sprite = new TileEntity(
								ComponentRegistry
										.createView(TileSprite.COMPONENT_EMPTY
												.toTile()),
								getVertexBufferObjectManager());
						sprite.b(0, 85);
					}
					else
					{
						final ButtonEntity button = new ButtonEntity(85,
								new TileEntity(
										tile, getVertexBufferObjectManager()));
						sprite = button;
						button
								.setClickCallback(new EditorPlaceComponentClickListener(
										this, tile));
					}
					componentPopup.a((org.andengine.c.d.d) sprite);
					componentPopup.dispatchLayerTouch(11, sprite);
					componentEntries.add(sprite);
				}
			}

			EngineUtils.arrangeInGrid(componentEntries, 0,
					componentPopup.getWidth(), true, 20, 5);
			// Hides the category grid and shows the components.
			componentPopup.getLayer(10).g(false);
			componentPopup.getLayer(11).g(true);
		}
		else if(componentPopup != null)
		{
			//Step 1: go back
			componentPopup.getLayer(11).g(false);
			componentPopup.getLayer(10).g(true);

			//Disable the unique component entry if it is already on the grid
			if(selectedComponentEntry != null)
			{
				// 0.5 alpha plus a disabled tile blocks a second emitter; the entry is restored to
				// full alpha once the grid has none.
				if(gridEntity.hasEmitter())
				{
					selectedComponentEntry.a_(0.5F);
					((IconView) ((TileEntity) selectedComponentEntry
							.getButtonShape()).getTile()).setEnabled(false);
				}
				else
				{
					selectedComponentEntry.a_(1.0F);
					((IconView) ((TileEntity) selectedComponentEntry
							.getButtonShape()).getTile()).setEnabled(true);
				}
			}
		}
	}

	private void showProcessorPopup()
	{
		// Built only if some clean processor is earned. Group 12 lists the processors and group 13
		// is the connection editor.
		if(tileManager.isAnyTileTypeEarned(ComponentRegistry
				.listProcessorsByKind(ProcessorType.CLEAN)))
		{
			//Create frame
			processorPopup = new GenericPopup(
					this,
					(AndEngineConfig.offsetX * 11) / 12,
					(AndEngineConfig.offsetY * 31) / 40,
					activity
							.getString(R.string.proc_selection_title));
			// OK is handled by EditorPlaceCurrentClickListener. It stays disabled until a
			// connection type is picked.
			processorPopup.attachOk(new EditorPlaceCurrentClickListener(this));
			processorPopup.setMode(12);

			//Fill with processors
			final List processors = ComponentRegistry
					.listProcessorsByKind(ProcessorType.CLEAN);
			final List entities = new ArrayList();
			for(final Processor processorInfo : (List<Processor>) processors)
			{
				final ProcessorInfectionState processor = ComponentRegistry
						.createAnimatedView(processorInfo);
				final TileEntity sprite = new TileEntity(
						processor, getVertexBufferObjectManager());
				// Each side's entry state is reset to NONE so the list shows bare processors.
				for(final Direction dir : (List<Direction>) ((ProcessorInfectionState) sprite
						.getTile()).getSides())
				{
					((ProcessorInfectionState) sprite.getTile()).setEntryState(dir,
							TileType.NONE);
				}
				org.andengine.c.c.b buttonSprite;
				if(!tileManager.isTileEarned(processor))
				{
					buttonSprite = new TileEntity(
							ComponentRegistry
									.createView(TileSprite.COMPONENT_EMPTY
											.toTile()),
							getVertexBufferObjectManager());
					buttonSprite.b(0, 20);
				}
				else
				{
					final ButtonEntity spriteButton = new ButtonEntity(20, sprite);
					buttonSprite = spriteButton;
					processor.setEnabled(true);
					spriteButton
							.setClickCallback(new EditorPlaceProcessorClickListener(this, processorInfo));
				}
				processorPopup.a((org.andengine.c.d.d) buttonSprite);
				processorPopup.dispatchLayerTouch(12, buttonSprite);
				entities.add(buttonSprite);
			}
			EngineUtils.arrangeInGrid(entities, 0,
					processorPopup.getWidth(), true, 20, 5);
			processorPopup.attachNeutral(new EditorProcessorClickListener(
					this));
			processorPopup.attachCancel(new EditorProcessorCloseListener(
					this));

			processorPopup.getLeftButton().setDisabled(true);
			processorPopup.getLayer(12).g(true);
			processorPopup.setMode(13);

			//Connection tooltips
			ShadowedText connectionTooltip = new ShadowedText(
					0,
					((org.andengine.c.e.a) (entities.get(0)))
							.ad()
							+ 10
							+ ((org.andengine.c.e.a) (entities
							.get(0))).v(),
					FontId.UI_WHITE_24_SH.getFontType(),
					activity
							.getString(R.string.proc_selection_control1_tooltip),
					new org.andengine.c.g.c(
							org.andengine.c.g.a_2.WORDS,
							processorPopup.getWidth(),
							org.andengine.d.b_2.CENTER),
					getVertexBufferObjectManager());
			processorPopup.dispatchLayerTouch(13, connectionTooltip);
			EngineUtils.centerOnX(connectionTooltip,
					processorPopup.middleCenter);

			ShadowedText connectionTooltip2 = new ShadowedText(
					0,
					connectionTooltip.ad() + connectionTooltip.i,
					FontId.UI_WHITE_24_SH.getFontType(),
					activity
							.getString(R.string.proc_selection_control2_tooltip),
					new org.andengine.c.g.c(
							org.andengine.c.g.a_2.WORDS,
							processorPopup.getWidth(),
							org.andengine.d.b_2.CENTER),
					getVertexBufferObjectManager());
			processorPopup.dispatchLayerTouch(13, connectionTooltip2);
			EngineUtils.centerOnX(connectionTooltip2,
					processorPopup.middleCenter);

			//Create cursor
			connectionCursor = new org.andengine.c.a_2(0, 0);
			processorPopup.dispatchLayerTouch(13, connectionCursor);

			//Default processor
			final ProcessorInfectionState processorTypeState = ComponentRegistry
					.createAnimatedView(TileSprite.PROCESSOR_CLEAN_4ENTRY.toTile());
			processorSprite = new TileEntity(processorTypeState, getVertexBufferObjectManager());
			processorContainer = new ButtonEntity(0, processorSprite);
			processorContainer.setClickCallback(new EditorRotateClickListener(this));
			processorPopup.a((org.andengine.c.d.d) processorContainer);
			processorPopup.dispatchLayerTouch(13, processorContainer);
			EngineUtils.centerOnX(processorContainer, processorPopup.middleCenter);
			EngineUtils.centerY(processorContainer,
					connectionTooltip2.ad() + connectionTooltip2.i,
					processorPopup.getLeftButton().ad());
			connectionCursor.c(
					processorContainer.ac()
							+ processorContainer.af(),
					processorContainer.ad()
							+ processorContainer.ag());

			//Authorized connections
			final List authorizedTypes = new ArrayList();
			// Keeps only accepted states whose special reward is earned. The same list is shared
			// by all four entry buttons.
			for(final TileType type : (List<TileType>) processorTypeState.getBoardHolder().getAcceptedStates())
			{
				if(tileManager.isSpecialRewardEarned(type))
				{
					authorizedTypes.add(type);
				}
			}

			//Connection buttons
			connectionEntries = new LinkedHashMap();
			// This order is both the map's iteration order and the order placeInRotation receives.
			for(final Direction entryId : new Direction[]
				{
						Direction.BOTTOM, Direction.LEFT, Direction.TOP,
						Direction.RIGHT
				})
			{
				final ButtonEntity button = new ButtonEntity(0,
						0,
						GameSprite.PROCESSOR_ENTRY_EDITOR.getTexture(),
						getVertexBufferObjectManager(), (byte) 0);
				button.c(button.h_4 / 2, button.i / 2);
				button
						.setClickCallback(new EditorPlaceSelectedClickListener(this,
								authorizedTypes, button, entryId));
				processorPopup.a((org.andengine.c.d.d) button);
				connectionCursor.a(button);
				connectionEntries.put(entryId, button);
			}

			//Arrange them
			EngineUtils.placeInRotation(new ArrayList(
					connectionEntries.values()), processorContainer);
			// Starts with the connection editor hidden.
			selectProcessorConnection(null);
		}
	}

	void selectProcessorConnection(
			final Connections selectedType)
	{
		if(MisaTorLogger.isDebugEnabled())
			MisaTorLogger.debugWithTag(logTag,
					(new StringBuilder())
							.append("onProcessorConnectionTypeSelected('")
							.append(selectedType == null ? "none" : (Object) selectedType)
							.append("')").toString());

		// Non-null picks the first clean processor matching the connections. The filtered list
		// must not be empty, or get(0) throws.
		if(selectedType != null)
		{
			//Create new sprite
			final Processor base = (Processor) ComponentRegistry
					.filterByConnections(
							ComponentRegistry
									.listProcessorsByKind(ProcessorType.CLEAN),
							selectedType).get(0);
			processorSprite = new TileEntity(
					ComponentRegistry.createAnimatedView(base),
					getVertexBufferObjectManager());
			//Selection
			processorContainer.setButtonShape(processorSprite);
			processorPopup.a((org.andengine.c.d.d) processorContainer);
			// The processor's orientation is applied to the cursor, so the entry buttons turn with
			// the chosen processor.
			processorSprite.setTile(processorSprite.getTile());
			((ProcessorInfectionState) processorSprite.getTile())
					.getOrientation().applyRotation(connectionCursor);

			//Connections
			final List activeEntries = ((ProcessorInfectionState) processorSprite
					.getTile()).getSides();
			// Entries on an active side are styled with the CLEAN state, shown and registered. The
			// rest are hidden and unregistered, so they take no clicks.
			for(final Direction entryId : Direction.values())
			{
				final ButtonEntity sprite = (ButtonEntity) connectionEntries
						.get(entryId);
				if(activeEntries.contains(entryId))
				{
					((ProcessorInfectionState) processorSprite.getTile())
							.stateFor(entryId, EntryState.CLEAN).applyTo(sprite.getButtonShape());
					sprite.g(true);
					processorPopup.a((org.andengine.c.d.d) sprite);
				}
				else
				{
					sprite.g(false);
					processorPopup.b((org.andengine.c.d.d) sprite);
				}
			}

			// A chosen type enables OK and shows group 13.
			processorPopup.getLeftButton().setDisabled(false);
			processorPopup.getLayer(13).g(true);
		}
		else
		{
			//Reset state
			processorPopup.getLayer(13).g(false);
		}
	}

	private void showInfectedPopup()
	{
		// Square popup built only if some infected processor is earned. Unearned entries show the
		// empty placeholder.
		if(tileManager.isAnyTileTypeEarned(ComponentRegistry
				.listProcessorsByKind(ProcessorType.INFECTED)))
		{
			//Create frame
			infectedPopup = new GenericPopup(this, (AndEngineConfig
					.offsetX * 11) / 12, (AndEngineConfig.offsetX * 11) / 12,
					activity.getString(R.string.proc_infected_selection_title));
			infectedPopup.attachAnimated();

			//Fill with entries
			final List infected = ComponentRegistry
					.listProcessorsByKind(ProcessorType.INFECTED);
			final List entities = new ArrayList();
			for(final Processor infectedInfo : (List<Processor>) infected)
			{
				final ProcessorInfectionState processor = ComponentRegistry
						.createAnimatedView(infectedInfo);
				org.andengine.c.e.a sprite;
				if(!tileManager.isTileEarned(processor))
				{
					sprite = new TileEntity(
							ComponentRegistry
									.createView(TileSprite.COMPONENT_EMPTY
											.toTile()),
							getVertexBufferObjectManager());
					sprite.b(0, 20);
				}
				else
				{
					final TileEntity tileSprite = new TileEntity(
							processor, getVertexBufferObjectManager());
					final ButtonEntity spriteButton = new ButtonEntity(20, tileSprite);
					spriteButton
							.setClickCallback(new EditorPlaceLevelCurrentClickListener(
									this, infectedInfo));
					sprite = spriteButton;
				}
				infectedPopup.a((org.andengine.c.d.d) sprite);
				infectedPopup.attachToFrame(sprite);
				infectedPopup.a((org.andengine.c.d.d) sprite);
				entities.add(sprite);
			}
			EngineUtils.arrangeInGrid(entities, 0,
					infectedPopup.getWidth(), true, 20, 5);
			infectedPopup.attachNeutral(new EditorInfectedClickListener(
					this));
		}
	}

	/**
	 * Saves the level to the provided slot, asking for a name first if the level has none.
	 */
	void saveGrid(final int level)
	{
		// A blank name triggers a name prompt before saving. InputPopupCallback receives the slot
		// and the popup to continue the save.
		if(StringUtils.isBlank(currentLevel.metadata.name))
		{
			// The popup is 2/5 of offsetY tall and centred on hudHeight/2. With offsetY 800:
			// hudHeight 600, height 320, y = 300 - 160 = 140.
			final float popupHeight = AndEngineConfig.offsetY * 2 / 5;
			final GenericInputTextPopup popup = new GenericInputTextPopup(this,
					hudHeight / 2 - popupHeight / 2, (AndEngineConfig.offsetX * 11) / 12, popupHeight,
					activity.getString(R.string.popup_name_level_title),
					activity.getString(R.string.popup_name_level_content), "");
			// The default level name is preselected so typing replaces it.
			popup.setInputText(activity.getString(R.string.level_name_default));
			popup.selectText();
			popup.setCallback(new InputPopupCallback(this, level, popup));
			popup.show();
		}
		else
		{
			saveGridInBackground(level);
		}
	}

	/**
	 * Saves the level to the provided slot.
	 */
	void saveGridInBackground(final int level)
	{
		try
		{
			//Display a waiting popup
			final GenericWaitingPopup dialog = new GenericWaitingPopup(this, activity
					.getString(R.string.popup_saving_content),
					GameSprite.ANIM_SAVING.getTexture());

			//Save asynchronously
			EngineUtils.runInBackground(activity, new GridSaveCallback(this, dialog, level));
		}
		catch(final Exception e)
		{
			// Failures while setting up the save are logged, then rethrown as a RuntimeException
			// that keeps the cause.
			MisaTorLogger.error(logTag, (new StringBuilder())
					.append("saveGridInBackground(").append(level).append(
							") KO: ").append(e).toString());
			throw new RuntimeException((new StringBuilder())
					.append("saveGridInBackground(").append(level).append(
							") KO: ").append(e).toString(), e);
		}
	}

	void setDirty(final boolean b)
	{
		// The single writer of the flag. Both save buttons must already exist, which is why
		// onPopulateScene calls this only after creating them.
		hasUnsavedChanges = b;
		saveButton.setDisabled(!hasUnsavedChanges);
		saveHudButton.setDisabled(!hasUnsavedChanges);
	}
}
