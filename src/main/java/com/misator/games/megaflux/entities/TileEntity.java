/*
 * Builds and maintains the on-screen form of one board tile from its Tile model. setTile clears
 * every previous sprite, then creates a main sprite (static or animated), an overlay rotated to
 * the tile orientation that parents the per-side direction sprites and, for
 * ProcessorInfectionState tiles, the clean and infected entry sprites, and border lines chosen by
 * visibilityMode. The side sprites are kept in maps keyed by board side, so the refresh, getter
 * and rotateSprites methods work on them without rebuilding. The animating flag records whether
 * the animated main sprite was started, so repeated visibility updates do not restart it.
 */
package com.misator.games.megaflux.entities;

import com.misator.engine.andengine.ads.EntityDetacher;
import com.misator.engine.andengine.ads.TextureManager;
import com.misator.engine.andengine.helpers.EngineUtils;
import com.misator.games.megaflux.levels.Direction;
import com.misator.games.megaflux.levels.TileType;
import com.misator.games.megaflux.board.cell.EntryState;
import com.misator.games.megaflux.board.cell.GeneratorTile;
import com.misator.games.megaflux.board.cell.IconView;
import com.misator.games.megaflux.board.cell.ProcessorInfectionState;
import com.misator.games.megaflux.board.cell.Tile;
import com.misator.games.megaflux.component.TileSprite;
import com.misator.games.megaflux.catalog.GameSprite;
import org.andengine.c.c_2;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TileEntity extends GridCell {
	/**
	 * Contained tile, also the model for the view.
	 */
	Tile tileModel;
	/**
	 * Border lines, created depending on the visibility mode.
	 */
	private List children;
	/**
	 * The main sprite (static or animated)
	 */
	private org.andengine.c.f.e mainSprite;
	/**
	 * The overlay holding the side sprites
	 */
	private org.andengine.c.a_2 overlaySprite;

	/* Sub sprites for processors */
	/** The clean entry type display for each side */
	private Map sideSprites;
	/** The infected entry type display for each side */
	private Map virusSprites;

	/** The direction display for each side */
	private Map directionSprites;

	/**
	 * Current mode for visibility handling. Must be set before applying tile
	 * because it relies on it.
	 */
	SpawnCondition visibilityMode;

	/** Whether the animated main sprite is running */
	private boolean animating;

	/**
	 * The three maps are created before setTile because setTile clears and fills them;
	 * visibilityMode is assigned first because setTile reads it when deciding on border lines.
	 */
	public TileEntity(int pGridX, int pGridY, Tile pTile, SpawnCondition pMode,
			org.andengine.opengl.d.e pEngine) {
		super(pGridX, pGridY, pEngine);
		h(i / 2.0F);
		sideSprites = new EnumMap<Direction, org.andengine.c.f.e>(Direction.class);
		virusSprites = new EnumMap<Direction, org.andengine.c.f.e>(
				Direction.class);
		directionSprites = new EnumMap<Direction, org.andengine.c.f.e>(
				Direction.class);
		visibilityMode = pMode;
		setTile(pTile);
	}

	private TileEntity(Tile pTile, SpawnCondition pMode,
			org.andengine.opengl.d.e pEngine) {
		this(0, 0, pTile, pMode, pEngine);
	}
	
	public TileEntity(Tile pTile, org.andengine.opengl.d.e pEngine) {
		// Grid position 0,0 with mode NONE, which matches none of the border-line conditions in
		// setTile.
		this(0, 0, pTile, SpawnCondition.NONE, pEngine);
	}

	/**
	 * Create the TileEntity for pTile.
	 */
	public static TileEntity create(Tile pTile, org.andengine.opengl.d.e pVertexBufferObjectManager) {
		// Each branch reaches the same three-argument constructor, the only one taking a
		// SpawnCondition, with mode NONE, so the casts only check the runtime type and throw
		// ClassCastException if, for example, a junction tile is not a GeneratorTile.
		SpawnCondition mode = SpawnCondition.NONE;
		return pTile.isJunction() ? new TileEntity((GeneratorTile) pTile, mode, pVertexBufferObjectManager)
				: pTile.isSplitter() ? new TileEntity((IconView) pTile, mode, pVertexBufferObjectManager)
						: pTile.isBattery() ? new TileEntity(
								(ProcessorInfectionState) pTile, mode, pVertexBufferObjectManager) : new TileEntity(pTile, mode,
								pVertexBufferObjectManager);
	}

	public final Tile getTile() {
		return tileModel;
	}

	/** Set color for children entities. */
	@Override
	public final void a(float pAlpha, float pRed, float pGreen) {
		EngineUtils.setColorChildren(this, pAlpha, pRed, pGreen);
	}

	/**
	 * Change the displayed tile and rebuild all its sprites from the tile
	 * definition. Do nothing if {@code pTile} is null.
	 * 
	 * @param pTile
	 */
	public final void setTile(Tile pTile) {
		// A null tile leaves the current model and all sprites untouched.
		if (pTile != null) {
			tileModel = pTile;
			tileModel.setView(this);
			final Tile tile = tileModel;
			final com.misator.games.megaflux.component.Tile def = tile.getDefinition();
			
			// Discard previous sprite (if any)
			i_();
			// Fields and maps are reset after the children are removed, so later refresh calls
			// cannot reach sprites of the previous tile.
			mainSprite = null;
			overlaySprite = null;
			sideSprites.clear();
			virusSprites.clear();
			directionSprites.clear();
			
			// Nulling children here lets the check at the end of setTile create border lines again
			// for the new tile.
			if (children != null) {
				EntityDetacher.detach(children);
				children = null;
			}

			// Create either a TextureRegion-based or a TiledTextureRegion-based
			// (animated) main Sprite.
			org.andengine.opengl.c.d.e lTiledTextureRegion = null;
			org.andengine.opengl.c.d.d lTextureRegion = null;
			
			// The definition's secondary sprite becomes the main sprite; when it is null there is
			// no main sprite, and showMainSprite, attachMainSpriteTo and
			// updateMainSpriteVisibility then do nothing.
			GameSprite lMainSprite = def.getSecondarySprite();
			if (lMainSprite != null) {
				if (!lMainSprite.getTexture().isTiled()) {
					lTextureRegion = TextureManager.getTextureRegion(lMainSprite.getTexture());
					mainSprite = new org.andengine.c.f.e(h_4, i, lTextureRegion, z(), (byte) 0);
					mainSprite.i(true);
					a(mainSprite);
				} else {
					lTiledTextureRegion = TextureManager.getTiledTextureRegion(lMainSprite.getTexture());
					// The animated sprite gets d() straight away, the same call
					// updateMainSpriteVisibility uses to stop it; the forced update at the end of
					// setTile then starts it only for a selected tile.
					mainSprite = new org.andengine.c.f.a_2(h_4, i, 
									lTiledTextureRegion.m(), z(), (byte) 0);
					a(mainSprite);
					((org.andengine.c.f.a_2)mainSprite).d();
				}
				tile.getState().applyTo(mainSprite);
			}
			// Overlay
			org.andengine.c.a_2 orientationSprite;
			if (def.getPrimarySprite() != null) {
				lTextureRegion = TextureManager.getTextureRegion(def.getPrimarySprite().getTexture());
				orientationSprite = new org.andengine.c.f.e(h_4, i, lTextureRegion, z(), (byte) 0);
				tile.getState().applyTo(orientationSprite);
			} else {
				// Without a primary sprite the overlay is a plain entity that only serves as
				// parent of the side sprites attached below.
				orientationSprite = new org.andengine.c.a_2(0f, 0f);
				orientationSprite.c(h_4 / 2.0F, i / 2.0F);
			}
			overlaySprite = orientationSprite;
			// Special Case: hidden for processor tiles.
			final boolean visible = ! (tile instanceof ProcessorInfectionState);
			overlaySprite.i(visible);
			orientationSprite.e(5);
			tile.getOrientation().applyRotation(orientationSprite);
			a(orientationSprite);

			// Direction sprites.
			for (final Direction side : (Set<Direction>) tile.getSideStates().keySet()) {
				// The sprite is looked up by the side relative to the orientation, while the map
				// key stays the board side, so refreshDirectionSprite and the getters are called
				// with board directions. Sides whose relative direction has no sprite in the
				// definition get no entry.
				final Direction d = side.subtract(tile.getOrientation());
				final GameSprite sideSprite = (GameSprite) tile.getDefinition()
						.getSprites().get(d);
				if (sideSprite != null) {
					lTextureRegion = TextureManager.getTextureRegion(sideSprite.getTexture());

					org.andengine.c.f.e sp = new org.andengine.c.f.e(
							0, 0, lTextureRegion, z());
					sp.i(true);
					tile.getSideState(side).applyTo(sp);
					directionSprites.put(side, sp);
					d.applyRotation(sp);
					sp.e(7);
					orientationSprite.a(sp);
				}
			}

			// Processor children sprites (special subclass).
			if (tile instanceof ProcessorInfectionState) {
				final ProcessorInfectionState processor = (ProcessorInfectionState) tile;
				GameSprite cleanEntryTextureType = processor.getBoardHolder()
						.getCleanSprite();
				if (cleanEntryTextureType != null) {
					lTextureRegion = TextureManager.getTextureRegion(cleanEntryTextureType.getTexture());
					for (final Direction side : (List<Direction>) tile.getSides()) {
						org.andengine.c.f.e sp = new org.andengine.c.f.e(
								0, 0, lTextureRegion, z());
						sp.i(true);
						processor.stateFor(side, EntryState.CLEAN)
								.applyTo(sp);
						sideSprites.put(side, sp);
						final Direction d = side
								.subtract(tile.getOrientation());
						d.applyRotation(sp);

						sp.e(7);
						sp.g(processor.isCleanVirus());
						orientationSprite.a(sp);
					}
				}
				// Infected entries.
				if (processor.isInfected()) {
					GameSprite infectedEntryTextureType = processor.getBoardHolder()
							.getInfectedSprite();
					// An infected processor without an infected sprite type throws after the
					// earlier sprites were already attached.
					if (infectedEntryTextureType == null) {
						throw new RuntimeException(
								"changeTile(type='"
										+ def.getState().toString()
										+ "') infected processor without infected entry textureType !");
					}
					lTextureRegion = TextureManager.getTextureRegion(infectedEntryTextureType.getTexture());
					for (final Direction side : (List<Direction>) tile.getSides()) {
						org.andengine.c.f.e sp = new org.andengine.c.f.e(
								0, 0, lTextureRegion, z());
						sp.i(true);
						TileType.VIRUS.applyTo(sp);
						virusSprites.put(side, sp);
						final Direction d = side
								.subtract(tile.getOrientation());
						d.applyRotation(sp);

						sp.e(7);
						orientationSprite.a(sp);
					}
				}
			}
			// Border lines are made for mode ALWAYS, for ALL_EMPTY when the definition is empty,
			// or for COMPONENT_EMPTY when the definition state is COMPONENT_EMPTY.
			if ((SpawnCondition.ALWAYS.equals(visibilityMode)
					|| (SpawnCondition.ALL_EMPTY.equals(visibilityMode) && def
							.isEmpty()) || (SpawnCondition.COMPONENT_EMPTY
					.equals(visibilityMode) && TileSprite.COMPONENT_EMPTY
						.equals(def.getState())))
					&& (null == children)) {
				children = EngineUtils.createBorderLines(
						this, 1, 1.0f, true, z());
			}
			aq();

			// Forced so the new sprite is set from the selection whatever animating held for the
			// previous tile: a previous tile left animating true, and without force a selected new
			// tile would never be started.
			updateMainSpriteVisibility(tileModel.isSelected(),true);
			
			tileModel.buildArrows(ac(), ad());
		}
	}

	/**
	 * Re-applies the model state to the main sprite, undoing a type set by attachMainSpriteTo.
	 */
	public final void showMainSprite() {
		if (mainSprite != null) {
			tileModel.getState().applyTo(mainSprite);
		}
	}
	/**
	 * Applies the given type in place of the model state; a tile without a main sprite is left
	 * unchanged.
	 */
	public final void attachMainSpriteTo(final TileType pType) {
		if (mainSprite != null) {
			pType.applyTo(mainSprite);
		}
	}

	/** Show specific overlays. */
	public final void showOverlay() {
		if (overlaySprite != null) {
			tileModel.getState().applyTo(overlaySprite);
		}
	}

	/**
	 * Re-apply the side state of the tile to the selected direction sprite.
	 */
	public final void refreshDirectionSprite(final Direction pDirection) {

		// Retrieve previous instance, that must be a member of directionSprites.
		org.andengine.c.f.e sp = (org.andengine.c.f.e) directionSprites
				.get(pDirection);
		// No direction sprite exists for sides the definition gives no sprite, so those calls are
		// no-ops.
		if (sp != null) {
			tileModel.getSideState(pDirection).applyTo(sp);
		}
	}

	/**
	 * Re-apply the clean entry state of each side to its clean side sprite.
	 */
	public final void detachSideSprites() {
		// Only processor tiles have clean side sprites; for other tiles nothing happens, and the
		// sprites stay attached in every case.
		if (tileModel instanceof ProcessorInfectionState) {
			final ProcessorInfectionState processor = (ProcessorInfectionState) tileModel;
			for (final Direction side : (List<Direction>) processor.getSides()) {
				final c_2 sp = (c_2) sideSprites.get(side);
				if (sp != null) {
					processor.stateFor(side, EntryState.CLEAN).applyTo(sp);
				}
			}
		}
	}

	public final org.andengine.c.f.e getSideSprite(final Direction pDirection) {
		// Returns null for non-processor tiles or when the processor has no clean sprite type.
		return (org.andengine.c.f.e) sideSprites.get(pDirection);
	}

	public final org.andengine.c.f.e getVirusSprite(final Direction pDirection) {
		return (org.andengine.c.f.e) virusSprites.get(pDirection);
	}
	
	/** Apply same rotation for each possible texture regions. */
	public final void rotateSprites(final Direction pGridRotation) {
		// Rotation is re-applied from the model orientation, so the model must already hold the
		// new orientation; the side sprites are children of the overlay and are not rotated here
		// themselves.
		if (overlaySprite != null) {
			tileModel.getOrientation().applyRotation(overlaySprite);
		}
		
		// A fresh map is filled because re-keying in place could overwrite entries: with a
		// one-step rotation, the sprite of one side moves onto the key of the next side while that
		// entry is still waiting to be moved.
		final Map directionSpriteTmp = new EnumMap<Direction, org.andengine.c.f.e>(Direction.class);
		// Update side render group (Direction sprite only).
		for (final Direction iDir : (Set<Direction>)directionSprites.keySet()) {
			final org.andengine.c.f.e iVisible = (org.andengine.c.f.e) directionSprites.get(iDir);
			directionSpriteTmp.put(iDir.add(pGridRotation), iVisible);
		}
		directionSprites.clear();
		directionSprites = directionSpriteTmp;
		
		// Clean sides.
		final Map cleanSideSpriteTmp = new EnumMap<Direction, org.andengine.c.f.e>(Direction.class);
		for (final Direction iDir : (Set<Direction>)sideSprites.keySet()) {
			final org.andengine.c.f.e iVisible = (org.andengine.c.f.e) sideSprites.get(iDir);
			cleanSideSpriteTmp.put(iDir.add(pGridRotation), iVisible);
		}
		sideSprites.clear();
		sideSprites = cleanSideSpriteTmp;
		// Dirt sides.
		final Map dirtSideSpriteTmp = new EnumMap<Direction, org.andengine.c.f.e>(Direction.class);
		for (final Direction iDir : (Set<Direction>)virusSprites.keySet()) {
			final org.andengine.c.f.e iVisible = (org.andengine.c.f.e) virusSprites.get(iDir);
			dirtSideSpriteTmp.put(iDir.add(pGridRotation), iVisible);
		}
		virusSprites.clear();
		virusSprites = dirtSideSpriteTmp;
	}
	
	/** Start or stop the main sprite animation depending on the tile selection. */
	public final void hideLayer() {
		// Not forced: a selected tile keeps running without a restart, an unselected one is
		// stopped only if it was animating.
		updateMainSpriteVisibility(tileModel.isSelected(), false);
	}

	public final void show() {
		// Starts the animation unless it is already running, whatever the tile selection.
		updateMainSpriteVisibility(true, false);
	}
	
	/** Main component. */
	public final org.andengine.c.f.e getMainSprite() {
		return mainSprite;
	}
	
	final void updateMainSpriteVisibility(final boolean pSelected, final boolean pForce) {
		// Only animated main sprites are affected; the animating flag skips a start or stop that
		// was already done unless pForce is set, and the start uses the definition's delay.
		if (mainSprite instanceof org.andengine.c.f.a_2) {
			if (pSelected) {
				if (pForce || !animating) {
					((org.andengine.c.f.a_2)mainSprite).a(tileModel.getDefinition().getDelay(), true);
					animating = true;
				}
			} else {
				if (pForce || animating) {
					((org.andengine.c.f.a_2)mainSprite).d();
					animating = false;
				}
			}
		}
	}
	
	/**
	 * Set the visibility mode for this Entity.
	 * 
	 * @param pVisibilityType
	 */
	public final void setVisibilityMode(final SpawnCondition pVisibilityType) {
		// The new mode is only read by setTile, so existing border lines change on the next
		// setTile call.
		visibilityMode = pVisibilityType;
	}
}
