/*
 * Moves fluxes across the circuit board on each call of a(float). As a flux enters a tile, reaches
 * its middle and reaches its border, the tile's rules run; afterwards, tiles that have gone unfed
 * for a while fall back to idle. Chains of fluxes (FluxSlot) join activeChains from pendingChains
 * and leave through removableChains, but only at the start of a simulate step. Finished fluxes are
 * flagged by markFluxPending and returned to the shared static pools by clearPendingFluxes.
 * reset() arms a rebuild: the next call recreates the batch, the one after requeues every tile's
 * chains, and later calls simulate only while setNeedsRefresh(true) holds.
 */
package com.misator.games.megaflux.entities.flux;

import com.misator.engine.MisaTorLogger;
import com.misator.engine.andengine.ads.EntityDetacher;
import com.misator.engine.andengine.ads.TextureManager;
import com.misator.engine.andengine.scenes.BaseScene;
import com.misator.games.megaflux.GameConfig;
import com.misator.games.megaflux.levels.Direction;
import com.misator.games.megaflux.levels.TileType;
import com.misator.games.megaflux.board.cell.EntryState;
import com.misator.games.megaflux.board.cell.GeneratorTile;
import com.misator.games.megaflux.board.cell.ProcessorInfectionState;
import com.misator.games.megaflux.board.cell.Tile;
import com.misator.games.megaflux.component.AntivirusComponent;
import com.misator.games.megaflux.component.CapacitorComponent;
import com.misator.games.megaflux.component.Connections;
import com.misator.games.megaflux.component.TileSprite;
import com.misator.games.megaflux.catalog.GameSprite;
import com.misator.games.megaflux.entities.CircuitBoard;
import com.misator.games.megaflux.entities.Flux;
import com.misator.games.megaflux.entities.FluxSlot;
import com.misator.games.megaflux.entities.TileEntity;
import com.misator.games.megaflux.entities.pools.EntityPool;
import com.misator.games.megaflux.entities.pools.FluxDestructionPool;
import com.misator.games.megaflux.entities.pools.TileEntityPool;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.andengine.c.a_2;

public class FluxUpdater implements org.andengine.b.b.d {
	private static final String logTag = FluxUpdater.class.getSimpleName();
	/**
	 * Per-run statistics. reset() sets them to zero and the simulate step of a() raises them; the
	 * getters at the end of the class say which event raises each one.
	 */
	private int superfluxCount, destroyedCount, cleanedCount, infectionCount, hitCount, splitCount;
	int pendingCount;
	/**
	 * Fluxes flagged by markFluxPending wait here until clearPendingFluxes detaches them from
	 * their chain and returns them to fluxPool. Because this is a set, a flux flagged twice in one
	 * step is released only once.
	 */
	private Set<Flux> pendingFluxes;
	/**
	 * a() moves only the chains in activeChains. queueChainsFrom fills pendingChains and
	 * removeChainsFrom fills removableChains; both are folded into activeChains only at the start
	 * of a simulate step, each under its own lock.
	 */
	private final List<FluxSlot> activeChains, pendingChains, removableChains;
	/**
	 * Split copies made at tile middles during one chain's pass. The list is cleared for each
	 * chain, and its contents join that chain's list only after the chain's flux loop ends,
	 * because adding to fluxSlot.fluxes during the enhanced for loop would break the iteration.
	 */
	private final List<Flux> newFluxes;
	/**
	 * Stays true for as long as a() is running; any call to a() that finds it already true returns
	 * at once and does nothing.
	 */
	private AtomicBoolean updating;
	/**
	 * needsRefresh gates the simulate stage of a(). animated picks the animated or immediate path
	 * in the infect and clean methods. speedBoost multiplies each flux's step by 2.08.
	 */
	private boolean needsRefresh, animated, speedBoost;
	boolean callbacksEnabled;
	private int processedCount;
	/**
	 * rebuildPending and refreshPending stage the two setup calls of a() that follow reset(): the
	 * rebuild runs first and sets refreshPending for the next call.
	 */
	boolean rebuildPending, refreshPending;
    boolean overloaded;
    boolean cleaned;
	BaseScene scene;
	private a_2 layer;
	/**
	 * Passed to every pool, to the batch and to each sprite this class creates.
	 */
	final org.andengine.opengl.d.e vertexBuffer;
	/**
	 * Receives flux sprites and effect sprites. It is replaced on every rebuild and stays null
	 * until the first rebuild runs.
	 */
	private org.andengine.c.f.a.c fluxBatch;
    CircuitBoard board;
    /**
     * The three pools are static, so all instances share them. The constructor creates a pool only
     * if it is null, and releasePools() sets all three to null so the next constructor builds new
     * ones.
     */
    private static TileEntityPool fluxPool;
    private static EntityPool effectPool;
    static FluxDestructionPool spritePool;

	/**
	 * Sets up the collections, fills any missing shared pool and ends with reset(pBoard), which
	 * arms a rebuild. The first a() call therefore builds the batch, and board is assigned by
	 * reset rather than here.
	 */
	public FluxUpdater(final BaseScene pScene, final a_2 gameLayer, final CircuitBoard pBoard,
                       final org.andengine.opengl.d.e vertexBuffer) {
		scene = pScene;
        layer = gameLayer;
		pendingFluxes = new HashSet<>();
		activeChains = new ArrayList<>();
		pendingChains = new ArrayList<>();
		removableChains = new ArrayList<>();
		updating = new AtomicBoolean(false);
		this.vertexBuffer = vertexBuffer;
		animated = false;
        callbacksEnabled = true;
        // A pool that survives from an earlier instance is reused as is, including any objects it
        // already holds.
        if (fluxPool == null) {
            fluxPool = new TileEntityPool(this.vertexBuffer, (byte) 0);
        }
        if (effectPool == null) {
            effectPool = new EntityPool((byte) 0);
        }
        if (spritePool == null) {
            spritePool = new FluxDestructionPool(this.vertexBuffer);
        }
        newFluxes = new ArrayList<>();
        reset(pBoard);
    }

	/**
	 * Calls reset on the board already held, which zeroes the counters and arms a rebuild for the
	 * next a() call.
	 */
	@Override
	public final void h_() {
		this.reset(board);
	}

    /**
     * Zeroes every counter, clears needsRefresh and speedBoost, re-enables callbacks and arms
     * rebuildPending. Chains and their fluxes are left alone here; the next a() call releases
     * them, provided a batch exists. Because needsRefresh becomes false, fluxes stay still after
     * the setup calls until setNeedsRefresh(true) is called.
     */
    public final void reset(final CircuitBoard pBoard) {
		needsRefresh = false;
		speedBoost = false;
        board = pBoard;
        destroyedCount = 0;
        superfluxCount = 0;
        cleanedCount = 0;
        infectionCount = 0;
        pendingCount = 0;
        processedCount = 0;
        hitCount = 0;
        splitCount = 0;
        overloaded = false;
        cleaned = false;
        callbacksEnabled = true;
        rebuildPending = true;
		if (MisaTorLogger.isInfoEnabled()) MisaTorLogger.infoWithTag(logTag, "reset() OK");
	}

	/**
	 * Under the activeChains lock, flags every in-flight flux and empties the three chain lists.
	 * It then returns the flagged fluxes to the pool, detaches the batch and its children, and
	 * calls ax() on it. fluxBatch keeps its reference and rebuildPending is left unchanged.
	 */
	public final void destroy() {
        needsRefresh = false;
        synchronized (this.activeChains) {
            for (final FluxSlot activeChain : this.activeChains) {
                this.markAllPending(activeChain.fluxes);
            }
            this.activeChains.clear();
            this.pendingChains.clear();
            this.removableChains.clear();
        }
        clearPendingFluxes();
        if (this.fluxBatch != null) {
            EntityDetacher.detachChildren(fluxBatch);
            EntityDetacher.detach(fluxBatch);
            fluxBatch.ax();
        }
		if (MisaTorLogger.isInfoEnabled()) MisaTorLogger.infoWithTag(logTag, "destroy() OK");
	}

	/**
	 * Each call runs at most one of three stages, chosen in order by the else-if chain: rebuild
	 * the batch, requeue chains from every tile, or, when needsRefresh is set, advance every flux
	 * by the capped time and then age idle tiles.
	 */
	@Override
	public final void a(final float pSecondsElapsed) {
        // compareAndSet lets only one call in at a time. A call that overlaps a running one is
        // dropped entirely rather than queued.
        if (this.updating.compareAndSet(false, true)) {
            // Frame time is capped so fluxes never skip a tile
            float time;
            // Example: a 0.2 s gap is clamped to 0.083333336 s, while a 0.016 s gap is used
            // unchanged.
            if (pSecondsElapsed > 0.083333336F) {
                time = 0.083333336F;
            }
            else {
                time = pSecondsElapsed;
            }
            // Both setup stages first drop every flux in flight. On the very first rebuild
            // fluxBatch is still null, so this block is skipped and no flux has been spawned yet.
            if ((this.rebuildPending || this.refreshPending) && this.fluxBatch != null) {
                for (final FluxSlot activeChain : this.activeChains) {
                    this.markAllPending(activeChain.fluxes);
                }
                this.activeChains.clear();
                this.pendingChains.clear();
                this.removableChains.clear();
                this.clearPendingFluxes();
            }
            if (this.rebuildPending) {
                if (this.fluxBatch != null) {
                    EntityDetacher.detachChildren(fluxBatch);
                    EntityDetacher.detach(fluxBatch);
                    fluxBatch.ax();
                }
                // The new fluxBatch is built from the first region of the FLUXES texture, the
                // count columns*rows*6 (for example 6 columns by 8 rows gives 288) and
                // vertexBuffer; the result is then handed to layer.a.
                final org.andengine.opengl.c.a_2 fluxTextureRegion = TextureManager.getTiledTextureRegion(GameSprite.FLUXES.getTexture()).a();
                fluxBatch = new org.andengine.c.f.a.c(fluxTextureRegion, this.board.getColumns() * this.board.getRows() * 6, this.vertexBuffer);
                fluxBatch.f(board);
                layer.a(fluxBatch);
                // Requeueing is deferred to the next call so that it runs against the newly
                // attached batch.
                rebuildPending = false;
                refreshPending = true;
            }
            else if (this.refreshPending) {
                // Refresh stage: releases the active chains' fluxes, empties activeChains and
                // queues the arrows of every tile entity. Those arrows sit in pendingChains until
                // the next simulate step moves them in.
                for (final FluxSlot activeChain : this.activeChains) {
                    this.markAllPending(activeChain.fluxes);
                }
                this.activeChains.clear();
                for (final TileEntity tileEntity : (List<TileEntity>) board.getTileEntities()) {
                    this.queueChainsFrom(tileEntity.getTile());
                }
                this.refreshPending = false;
            }
            else if (this.needsRefresh) {
                // Fluxes flagged outside this method since the last step, for example by
                // removeChainsFrom, are returned to the pool first.
                this.clearPendingFluxes();
                synchronized (this.pendingChains) {
                    // Additions are applied before removals, so a chain that was both queued and
                    // removed since the last step ends up absent from activeChains.
                    this.activeChains.addAll(this.pendingChains);
                    this.pendingChains.clear();
                }
                synchronized (this.removableChains) {
                    this.activeChains.removeAll(this.removableChains);
                    this.removableChains.clear();
                }
                synchronized (this.activeChains) {
                    for (final FluxSlot fluxSlot : this.activeChains) {
                        this.newFluxes.clear();
                        boolean merged = false;
                        synchronized (fluxSlot.fluxes) {
                            for (final Flux flux : (List<Flux>) fluxSlot.fluxes) {
                                // Fluxes flagged earlier in this same step are still in the list
                                // until clearPendingFluxes runs after the loop, so they are
                                // skipped here.
                                if (flux == null || flux.isMerged()) {
                                    continue;
                                }
                                // The tile is looked up at ac()+10, ad()+10, not at ac(), ad()
                                // themselves. A flux whose lookup finds no tile entity is
                                // released.
                                final float tileX = flux.ac() + 10.0f;
                                final float tileY = flux.ad() + 10.0f;
                                final TileEntity entity = board.getTileFromPosition(tileX, tileY);
                                if (entity == null) {
                                    this.markFluxPending(flux);
                                }
                                else {
                                    final Tile tile = entity.getTile();
                                    // A pending tile skips the collision checks; its flux still
                                    // moves below.
                                    if (!tile.isPending()) {
                                        for (final Flux event : (List<Flux>) tile.getEvents()) {
                                            if (!event.isMerged()) {
                                                // oppositeSides means the two fluxes travel head-on.
                                                // t3connection selects the rule set for
                                                // three-connection tiles, and equalType compares the
                                                // two flux types.
                                                final boolean oppositeSides = flux.getRoute().equals(event.getRoute().getOpposite());
                                                final boolean t3connection = Connections.THREE.equals(tile.getDefinition().getConnections());
                                                final boolean equalType = flux.getType().equals(event.getType());
                                                // On a three-connection tile, a merge is attempted
                                                // when the types differ, or when the types match,
                                                // the fluxes are head-on and the flux's route
                                                // isOppositeTo the tile orientation. On any other
                                                // tile, a merge is attempted when the fluxes are
                                                // head-on, or when they share a route but differ in
                                                // type. In every case flux.a(event) must also return
                                                // true.
                                                if (((t3connection && (!equalType || (equalType && oppositeSides && flux.getRoute().isOppositeTo(tile.getOrientation())))) || (!t3connection && (oppositeSides || (flux.getRoute().equals(event.getRoute()) && !equalType))))
                                                        && flux.a((org.andengine.c.e.b) event)) {
                                                    merged = true;
                                                    // After merge, either flux, both or neither may be
                                                    // flagged merged. Each one that is gets released
                                                    // with an effect and counted in destroyedCount.
                                                    flux.merge(event);
                                                    if (event.isMerged()) {
                                                        this.markFluxPending(event);
                                                        spawnEffect(event.ac() - 10.0f, event.ad() - 10.0f, event.getType());
                                                        ++destroyedCount;
                                                    }
                                                    if (flux.isMerged()) {
                                                        this.markFluxPending(flux);
                                                        spawnEffect(flux.ac() - 10.0f, flux.ad() - 10.0f, flux.getType());
                                                        ++destroyedCount;
                                                        merged = true;
                                                    }
                                                    // A flux merges with at most one event per step: the
                                                    // first match ends the scan.
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                    if (!flux.isMerged()) {
                                        float time2;
                                        if (speedBoost) {
                                            // Example: getTimer() 40 and time 0.05 give a step of
                                            // 2.0, or 4.16 with speedBoost.
                                            time2 = flux.getTimer() * time * 2.08f;
                                        }
                                        else {
                                            time2 = flux.getTimer() * time;
                                        }
                                        final float fluxPosX = flux.ac();
                                        final float fluxPosY = flux.ad();
                                        // The route vector for time2 is added to ac()/ad(), and
                                        // the result goes to setPosition. The crossing tests below
                                        // pair ac()/ad() with getPosX()/getPosY(), the values just
                                        // set, and fire only when a line lies between the two.
                                        final float[] routeVector = flux.getRoute().toVector(time2);
                                        flux.setPosition(fluxPosX + routeVector[0], fluxPosY + routeVector[1]);
                                        // Did the flux just enter the tile?
                                        boolean trigger = false;
                                        // Entry lines by route: LEFT at entity.ac()+40, RIGHT at
                                        // entity.ac(), TOP at entity.ad()+40, BOTTOM at
                                        // entity.ad(). Example: with entity.ac() at 200, a LEFT
                                        // flux fires when it moves from above 240 to 240 or below.
                                        switch (flux.getRoute()) {
                                            case LEFT: {
                                                final float left = entity.ac();
                                                if (flux.ac() > left + 40.0f && flux.getPosX() <= left + 40.0f) {
                                                    trigger = true;
                                                    break;
                                                }
                                                break;
                                            }
                                            case BOTTOM: {
                                                final float bottom = entity.ad();
                                                if (flux.ad() < bottom && flux.getPosY() >= bottom) {
                                                    trigger = true;
                                                    break;
                                                }
                                                break;
                                            }
                                            case RIGHT: {
                                                final float right = entity.ac();
                                                if (flux.ac() < right && flux.getPosX() >= right) {
                                                    trigger = true;
                                                    break;
                                                }
                                                break;
                                            }
                                            case TOP: {
                                                final float top = entity.ad() + 40.0f;
                                                if (flux.ad() > top && flux.getPosY() <= top) {
                                                    trigger = true;
                                                    break;
                                                }
                                                break;
                                            }
                                        }
                                        // Only the first matching tile kind in the chain below
                                        // applies. Several branches consume the flux
                                        // (markFluxPending); the others let it run on to the
                                        // middle line.
                                        if (trigger) {
                                            final Tile currentTile = entity.getTile();
                                            // Pipes take part, except a PIPE_CROSS entered on a
                                            // LEFT or RIGHT route; that case falls through to the
                                            // kinds below.
                                            if (currentTile.isPipe() && (!currentTile.getType().equals(TileSprite.PIPE_CROSS) || (!Direction.LEFT.equals(flux.getRoute()) && !Direction.RIGHT.equals(flux.getRoute())))) {
                                                // The tile's state changes when the flux has a
                                                // higher level, or otherwise only when no event of
                                                // the tile's current state remains. Example: a tile
                                                // at level 1 met by a level-2 flux takes the flux
                                                // type, while a level-1 tile met by a level-0 flux
                                                // keeps its state while a level-1 event is still
                                                // present.
                                                if (currentTile.getState() != flux.getType()) {
                                                    if (flux.getType().getLevel() > currentTile.getState().getLevel()) {
                                                        currentTile.setState(flux.getType());
                                                    }
                                                    else if (!currentTile.hasEvent(currentTile.getState())) {
                                                        currentTile.setState(flux.getType());
                                                    }
                                                }
                                                // A plain pipe is selected on any entry, but a cross
                                                // is selected only once both its RIGHT and LEFT
                                                // sides have been visited.
                                                if (!currentTile.getType().equals(TileSprite.PIPE_CROSS)) {
                                                    currentTile.setSelected(true);
                                                }
                                                else if (currentTile.isVisited(Direction.RIGHT) && currentTile.isVisited(Direction.LEFT)) {
                                                    currentTile.setSelected(true);
                                                }
                                                currentTile.markFinalized();
                                                currentTile.setSavedState(currentTile.weakestEventState());
                                            }
                                            else if (currentTile.isUnzipper()) {
                                                // A zipped flux is consumed and counted in hitCount.
                                                // When the tile is unselected or holds a different
                                                // state, every arrow except the one pointing back
                                                // along the flux's route is armed with the unzipped
                                                // type, and the tile takes that state. A flux that
                                                // is not zipped passes on; the tile just follows its
                                                // type and loses its arrow flags.
                                                if (Tile.isZipped(flux)) {
                                                    currentTile.markFinalized();
                                                    currentTile.setSavedState(flux.getType());
                                                    final TileType zippedType = TileType.unzip(flux.getType());
                                                    // When the tile is already selected with this
                                                    // unzipped state, its arrows are left as they are.
                                                    if (!currentTile.isSelected() || !zippedType.equals(currentTile.getState())) {
                                                        for (final FluxSlot arrow : (List<FluxSlot>) currentTile.getArrows()) {
                                                            if (!arrow.type.equals(flux.getRoute().getOpposite())) {
                                                                arrow.active = true;
                                                                arrow.setFluxType(zippedType);
                                                                currentTile.setSideState(arrow.type, zippedType);
                                                            }
                                                            else {
                                                                arrow.active = false;
                                                            }
                                                        }
                                                        currentTile.setState(zippedType);
                                                        currentTile.setSelected(true);
                                                    }
                                                    ++hitCount;
                                                    this.markFluxPending(flux);
                                                }
                                                else {
                                                    currentTile.setState(flux.getType());
                                                    currentTile.clearArrowFlags();
                                                }
                                            }
                                            else if (currentTile.isReverser()) {
                                                // Same pattern as the unzipper, except that a valid
                                                // event is recoloured with swapColor and counted in
                                                // processedCount.
                                                if (currentTile.isValidEvent(flux)) {
                                                    currentTile.markFinalized();
                                                    currentTile.setSavedState(flux.getType());
                                                    final TileType zippedType = TileType.swapColor(flux.getType());
                                                    if (!currentTile.isSelected() || !zippedType.equals(currentTile.getState())) {
                                                        for (final FluxSlot arrow : (List<FluxSlot>) currentTile.getArrows()) {
                                                            if (!arrow.type.equals(flux.getRoute().getOpposite())) {
                                                                arrow.active = true;
                                                                arrow.setFluxType(zippedType);
                                                                currentTile.setSideState(arrow.type, zippedType);
                                                            }
                                                            else {
                                                                arrow.active = false;
                                                            }
                                                        }
                                                        currentTile.setState(zippedType);
                                                        currentTile.setSelected(true);
                                                    }
                                                    ++processedCount;
                                                    this.markFluxPending(flux);
                                                }
                                                else {
                                                    currentTile.setState(flux.getType());
                                                    currentTile.clearArrowFlags();
                                                }
                                            }
                                            else if (currentTile.isAntivirus()) {
                                                // A virus flux is consumed and counted in
                                                // cleanedCount. Arrows are armed with resolveState
                                                // only when the tile is not yet selected, and unlike
                                                // the unzipper and reverser this branch never calls
                                                // setState. Any other flux passes on after the arrow
                                                // flags are cleared.
                                                if (currentTile.isVirusEvent(flux)) {
                                                    currentTile.markFinalized();
                                                    currentTile.setSavedState(flux.getType());
                                                    final TileType tileType = ((AntivirusComponent) currentTile.getDefinition()).resolveState(flux.getType());
                                                    if (!currentTile.isSelected()) {
                                                        for (final FluxSlot arrow2 : (List<FluxSlot>) currentTile.getArrows()) {
                                                            if (!arrow2.type.equals(flux.getRoute().getOpposite())) {
                                                                arrow2.active = true;
                                                                arrow2.setFluxType(tileType);
                                                                currentTile.setSideState(arrow2.type, tileType);
                                                            }
                                                            else {
                                                                arrow2.active = false;
                                                            }
                                                        }
                                                        currentTile.setSelected(true);
                                                    }
                                                    ++cleanedCount;
                                                    this.markFluxPending(flux);
                                                }
                                                else {
                                                    currentTile.clearArrowFlags();
                                                }
                                            }
                                            else if (currentTile.isHeatsink()) {
                                                // Every entering flux is consumed with an effect and
                                                // counted in splitCount. The tile is selected at its
                                                // strongest state when it was unselected or when the
                                                // flux type differs from its state.
                                                currentTile.setSavedState(currentTile.weakestState());
                                                if (!currentTile.isSelected() || !flux.getType().equals(currentTile.getState())) {
                                                    currentTile.setSelected(true);
                                                    currentTile.setState(currentTile.strongestState());
                                                }
                                                spawnEffect(flux.ac() - 10.0f, flux.ad() - 10.0f, flux.getType());
                                                ++splitCount;
                                                this.markFluxPending(flux);
                                            }
                                            else if (currentTile.isRadioEmitter()) {
                                                currentTile.setSavedState(currentTile.weakestState());
                                                // The emitter re-selects when it is unselected, or
                                                // when the flux is a different, higher-level type. A
                                                // one-connection emitter copies the flux type;
                                                // others take their strongest state. Each consumed
                                                // flux then pushes the emitter's state to the
                                                // receivers.
                                                if (!currentTile.isSelected() || (!flux.getType().equals(currentTile.getState()) && flux.getType().getLevel() > currentTile.getState().getLevel())) {
                                                    currentTile.setSelected(true);
                                                    if (Connections.ONE.equals(currentTile.getDefinition().getConnections())) {
                                                        currentTile.setState(flux.getType());
                                                    }
                                                    else {
                                                        currentTile.setState(currentTile.strongestState());
                                                    }
                                                }
                                                // Every flux reaching an emitter pushes its state to
                                                // every radio receiver on the board.
                                                for (final Tile tile2 : (List<Tile>) board.getTiles()) {
                                                    if (tile2 != null && tile2.isRadioReceiver()) {
                                                        tile2.activateArrows();
                                                        tile2.propagateState(currentTile.getState());
                                                    }
                                                }
                                                this.markFluxPending(flux);
                                            }
                                            else if (currentTile.isRadioReceiver()) {
                                                // A receiver consumes incoming fluxes with an
                                                // effect; its outgoing fluxes come from the emitter
                                                // path above.
                                                spawnEffect(flux.ac() - 10.0f, flux.ad() - 10.0f, flux.getType());
                                                this.markFluxPending(flux);
                                            }
                                            else if (currentTile.isCapacitor()) {
                                                currentTile.setSavedState(currentTile.weakestState());
                                                // Incoming fluxes are consumed. Only when
                                                // isSettled() holds does the combined state arm
                                                // every arrow, including the one pointing back
                                                // toward the flux.
                                                if (currentTile.isSettled()) {
                                                    TileType compoundType = currentTile.combineStates();
                                                    for (final FluxSlot arrow3 : (List<FluxSlot>) currentTile.getArrows()) {
                                                        arrow3.active = true;
                                                        arrow3.setFluxType(compoundType);
                                                        currentTile.setSideState(arrow3.type, compoundType);
                                                    }
                                                    currentTile.setState(compoundType);
                                                    currentTile.setSelected(true);
                                                }
                                                this.markFluxPending(flux);
                                            }
                                            else if (currentTile.isResistance()) {
                                                currentTile.setSavedState(currentTile.strongestState());
                                                // Re-arms when the tile is unselected, or when
                                                // strengthen(state) has a lower level than the flux.
                                                // The events already on the tile are released first,
                                                // then the arrows except the backward one get
                                                // weaken(flux type).
                                                if (!currentTile.isSelected() || (TileType.strengthen(currentTile.getState()).getLevel() < flux.getType().getLevel())) {
                                                    final TileType newType = TileType.weaken(flux.getType());
                                                    this.markAllPending(currentTile.getEvents());
                                                    for (final FluxSlot arrow4 : (List<FluxSlot>) currentTile.getArrows()) {
                                                        if (!arrow4.type.equals(flux.getRoute().getOpposite())) {
                                                            arrow4.setFluxType(newType);
                                                            arrow4.active = true;
                                                            currentTile.setSideState(arrow4.type, newType);
                                                        }
                                                        else {
                                                            arrow4.active = false;
                                                        }
                                                    }
                                                    currentTile.setSelected(true);
                                                    currentTile.setState(newType);
                                                }
                                                this.markFluxPending(flux);
                                            }
                                            else if (currentTile.isJunction()) {
                                                // A junction consumes entering fluxes without
                                                // changing any state here.
                                                this.markFluxPending(flux);
                                            }
                                        }
                                        else {
                                            // Did the flux just reach the middle of the tile?
                                            boolean trigger2 = false;
                                            switch (flux.getRoute()) {
                                                case LEFT: {
                                                    // The middle line is 20 past entity.ac() or
                                                    // entity.ad() for every route; for example,
                                                    // entity.ac() at 200 puts it at 220.
                                                    final float left = entity.ac() + 20.0f;
                                                    if (flux.ac() > left && flux.getPosX() <= left) {
                                                        trigger2 = true;
                                                        break;
                                                    }
                                                    break;
                                                }
                                                case BOTTOM: {
                                                    final float bottom = entity.ad() + 20.0f;
                                                    if (flux.ad() < bottom && flux.getPosY() >= bottom) {
                                                        trigger2 = true;
                                                        break;
                                                    }
                                                    break;
                                                }
                                                case RIGHT: {
                                                    final float right = entity.ac() + 20.0f;
                                                    if (flux.ac() < right && flux.getPosX() >= right) {
                                                        trigger2 = true;
                                                        break;
                                                    }
                                                    break;
                                                }
                                                case TOP: {
                                                    final float top = entity.ad() + 20.0f;
                                                    if (flux.ad() > top && flux.getPosY() <= top) {
                                                        trigger2 = true;
                                                        break;
                                                    }
                                                    break;
                                                }
                                            }
                                            if (trigger2) {
                                                final Tile currentTile = entity.getTile();
                                                Flux newFlux = null;
                                                // otherSides is asked to leave out the side the flux
                                                // came in by, so it lists the exits. A dead-end tile
                                                // yields an empty list, and the flux then keeps its
                                                // route.
                                                final List otherSides = currentTile.otherSides(flux.getRoute().getOpposite());
                                                if (otherSides.size() > 2 && MisaTorLogger.isWarningEnabled()) {
                                                    MisaTorLogger.warn(logTag, "FluxUpdater.update() KO: there are more than 2 outcoming connections !!");
                                                }
                                                // The flux itself takes the first exit, copies are spawned for the others
                                                boolean isFirst = true;
                                                // The first exit is taken by the flux itself; each
                                                // further exit gets a pooled copy. Only the last
                                                // copy stays in newFlux.
                                                for (final Direction IDirection : (List<Direction>) otherSides) {
                                                    float newPosX = flux.getPosX();
                                                    float newPosY = flux.getPosY();
                                                    // A straight exit keeps the position just given to
                                                    // setPosition. A turn recomputes it: the cross
                                                    // coordinate is pinned to entity.ac()+20 or
                                                    // entity.ad()+20, matching the middle line, and the
                                                    // other coordinate is offset by time2 and the terms
                                                    // shown.
                                                    if (!IDirection.equals(flux.getRoute())) {
                                                        switch (IDirection) {
                                                            case LEFT: {
                                                                newPosX = flux.ac() - time2 - (20.0f - flux.ad()) - entity.ad();
                                                                newPosY = 20.0f + entity.ad();
                                                                break;
                                                            }
                                                            case BOTTOM: {
                                                                newPosX = 20.0f + entity.ac();
                                                                newPosY = flux.ad() + time2 - (20.0f - flux.ac()) - entity.ac();
                                                                break;
                                                            }
                                                            case RIGHT: {
                                                                newPosX = flux.ac() + time2 - (20.0f - flux.ad()) - entity.ad();
                                                                newPosY = 20.0f + entity.ad();
                                                                break;
                                                            }
                                                            case TOP: {
                                                                newPosX = 20.0f + entity.ac();
                                                                newPosY = flux.ad() - time2 - (20.0f - flux.ac()) - entity.ac();
                                                                break;
                                                            }
                                                        }
                                                    }
                                                    if (isFirst) {
                                                        isFirst = false;
                                                        flux.setRoute(IDirection);
                                                        flux.setPosition(newPosX, newPosY);
                                                    }
                                                    else if (fluxPool != null) {
                                                        newFlux = (Flux) fluxPool.e();
                                                        flux.getSpawner().initFlux(newFlux, newPosX, newPosY, IDirection, currentTile);
                                                        newFluxes.add(newFlux);
                                                    }
                                                }
                                                // The exit side records the flux type; with a split,
                                                // only the last copy's side is recorded on top of
                                                // that.
                                                currentTile.setSideState(flux.getRoute(), flux.getType());
                                                // A heatsink consumes a flux at the middle too,
                                                // after its side state has been set.
                                                if (currentTile.isHeatsink()) {
                                                    this.markFluxPending(flux);
                                                }
                                                if (TileSprite.PIPE_CROSS.equals(currentTile.getType())) {
                                                    currentTile.markVisited(flux.getRoute());
                                                    currentTile.setSavedState(currentTile.weakestEventState());
                                                }
                                                if (newFlux != null) {
                                                    currentTile.setSideState(newFlux.getRoute(), newFlux.getType());
                                                }
                                            }
                                            else {
                                                // Did the flux just reach the border towards the next tile?
                                                boolean reversedRoute = false;
                                                // Border lines: LEFT at entity.ac()-10, RIGHT at
                                                // entity.ac()+50, TOP at entity.ad()-10, BOTTOM at
                                                // entity.ad()+50. Example: with entity.ad() at 100,
                                                // a BOTTOM flux fires when it goes from below 150 to
                                                // 150 or more.
                                                switch (flux.getRoute()) {
                                                    case LEFT: {
                                                        final float left = entity.ac() - 10.0f;
                                                        if (flux.ac() > left && flux.getPosX() <= left) {
                                                            reversedRoute = true;
                                                            break;
                                                        }
                                                        break;
                                                    }
                                                    case BOTTOM: {
                                                        final float bottom = entity.ad() + 60.0f - 10.0f;
                                                        if (flux.ad() < bottom && flux.getPosY() >= bottom) {
                                                            reversedRoute = true;
                                                            break;
                                                        }
                                                        break;
                                                    }
                                                    case RIGHT: {
                                                        final float right = entity.ac() + 60.0f - 10.0f;
                                                        if (flux.ac() < right && flux.getPosX() >= right) {
                                                            reversedRoute = true;
                                                            break;
                                                        }
                                                        break;
                                                    }
                                                    case TOP: {
                                                        final float top = entity.ad() - 10.0f;
                                                        if (flux.ad() > top && flux.getPosY() <= top) {
                                                            reversedRoute = true;
                                                            break;
                                                        }
                                                        break;
                                                    }
                                                }
                                                if (reversedRoute) {
                                                    final Tile currentTile = entity.getTile();
                                                    final TileEntity nextEntityCell = board.getNeighbour(entity, flux.getRoute());
                                                    boolean hasNext = false;
                                                    // The flux can only continue when a neighbour exists
                                                    // along its route and that neighbour's tile has a
                                                    // side facing back toward this one.
                                                    if (nextEntityCell != null && nextEntityCell.getTile() != null && nextEntityCell.getTile().hasSide(flux.getRoute().getOpposite())) {
                                                        hasNext = true;
                                                    }
                                                    // At a dead end the flux is released with an effect.
                                                    // The tile it leaves is reset unless it is a
                                                    // junction or infected, or still has more than one
                                                    // event.
                                                    if (!hasNext) {
                                                        spawnEffect(flux.ac() - 10.0f, flux.ad() - 10.0f, flux.getType());
                                                        this.markFluxPending(flux);
                                                        if (!currentTile.isJunction() && !currentTile.isInfected() && currentTile.getEvents().size() <= 1) {
                                                            currentTile.resetStates();
                                                        }
                                                    }
                                                    else {
                                                        final Tile tile3 = nextEntityCell.getTile();
                                                        // Entering a cross horizontally records the side
                                                        // state and shrinks the flux to 0.5. The side is
                                                        // marked visited on any route, and the saved state
                                                        // follows the weakest event.
                                                        if (tile3.getType().equals(TileSprite.PIPE_CROSS)) {
                                                            if (Direction.LEFT.equals(flux.getRoute()) || Direction.RIGHT.equals(flux.getRoute())) {
                                                                tile3.setSideState(flux.getRoute().getOpposite(), flux.getType());
                                                                if (flux.ah() != 0.5f) {
                                                                    // The scale modifier from effectPool runs over
                                                                    // 20/getTimer() seconds, from ah() to 0.5; for
                                                                    // example, getTimer() 40 gives 0.5 s. Without
                                                                    // scaling or a pool, 0.5 is passed straight to i.
                                                                    if (GameConfig.scaleEnabled && effectPool != null) {
                                                                        final float scaleTime = 20.0f / flux.getTimer();
                                                                        final org.andengine.c.a.a scaleModifier = (org.andengine.c.a.a) effectPool.e();
                                                                        scaleModifier.a(scaleTime, flux.ah(), 0.5f);
                                                                        flux.i(false);
                                                                        flux.a(scaleModifier);
                                                                    }
                                                                    else {
                                                                        flux.i(0.5f);
                                                                    }
                                                                }
                                                            }
                                                            tile3.markVisited(flux.getRoute().getOpposite());
                                                            tile3.markFinalized();
                                                            tile3.setSavedState(tile3.weakestEventState());
                                                        }
                                                        else if (tile3.isSplitter() && !tile3.isJunction() && (!tile3.isResistance() || !tile3.isSelected() || TileType.weaken(flux.getType()).equals(tile3.getState()))) {
                                                            tile3.setSideState(flux.getRoute().getOpposite(), flux.getType());
                                                            tile3.markVisited(flux.getRoute().getOpposite());
                                                            if (flux.ah() != 0.5f) {
                                                                if (GameConfig.scaleEnabled && effectPool != null) {
                                                                    final float scaleTime = 20.0f / flux.getTimer();
                                                                    final org.andengine.c.a.a scaleModifier = (org.andengine.c.a.a) effectPool.e();
                                                                    scaleModifier.a(scaleTime, flux.ah(), 0.5f);
                                                                    flux.i(false);
                                                                    flux.a(scaleModifier);
                                                                }
                                                                else {
                                                                    flux.i(0.5f);
                                                                }
                                                            }
                                                        }
                                                        else if (tile3.isCleanVirus()) {
                                                            tile3.setSideState(flux.getRoute().getOpposite(), flux.getType());
                                                            tile3.markVisited(flux.getRoute().getOpposite());
                                                            tile3.setState(tile3.strongestState());
                                                            tile3.setSavedState(tile3.weakestState());
                                                            // When allEntriesMatch holds and the processor is
                                                            // not yet selected, it shows its strongest state and
                                                            // is selected, and the board is told if callbacks
                                                            // are on. infectionCount rises only if the processor
                                                            // was never infected before.
                                                            if (((ProcessorInfectionState) tile3).allEntriesMatch() && !tile3.isSelected()) {
                                                                ((ProcessorInfectionState) tile3).updateVisualState(tile3.strongestState());
                                                                if (!((ProcessorInfectionState) tile3).getInfectedOnce()) {
                                                                    ++infectionCount;
                                                                }
                                                                tile3.setSelected(true);
                                                                if (callbacksEnabled) {
                                                                    board.onProcessorActivated();
                                                                }
                                                            }
                                                            // A VIRUS flux arriving also starts the infection of
                                                            // a clean processor. The flux is consumed either
                                                            // way.
                                                            if (TileType.VIRUS.equals(flux.getType())) {
                                                                tile3.markFinalized();
                                                                tile3.setSavedState(flux.getType());
                                                                infectProcessor((ProcessorInfectionState) tile3, flux.getRoute().getOpposite());
                                                            }
                                                            this.markFluxPending(flux);
                                                        }
                                                        else if (tile3.isInfected()) {
                                                            tile3.setSideState(flux.getRoute().getOpposite(), flux.getType());
                                                            tile3.markVisited(flux.getRoute().getOpposite());
                                                            tile3.setSavedState(tile3.weakestState());
                                                            // Only a SUPERFLUX starts cleaning an infected
                                                            // processor; any flux is consumed.
                                                            if (TileType.SUPERFLUX.equals(flux.getType())) {
                                                                cleanProcessor((ProcessorInfectionState) tile3, flux.getRoute().getOpposite());
                                                            }
                                                            this.markFluxPending(flux);
                                                        }
                                                        else if (tile3.isBridge()) {
                                                            // Only a SUPERFLUX starts cleaning an infected
                                                            // generator, and that happens only when animated;
                                                            // any flux is consumed.
                                                            if (TileType.SUPERFLUX.equals(flux.getType())) {
                                                                tile3.setSavedState(flux.getType());
                                                                cleanInfectedGenerator((GeneratorTile) tile3, flux.getRoute().getOpposite());
                                                            }
                                                            this.markFluxPending(flux);
                                                        }
                                                        else if (tile3.isJunction() && tile3.getState() != TileType.SUPERFLUX) {
                                                            if (TileType.VIRUS.equals(flux.getType())) {
                                                                tile3.markFinalized();
                                                                tile3.setSavedState(flux.getType());
                                                                this.shortCircuitGenerator((GeneratorTile) tile3);
                                                            }
                                                            this.markFluxPending(flux);
                                                        }
                                                        // The node is set for every reachable neighbour,
                                                        // including those whose branch above already
                                                        // released the flux.
                                                        flux.setNode(tile3);
                                                        // The flux grows back to 1.0 unless the next tile is
                                                        // a splitter or a horizontally entered cross, the
                                                        // flux is already at 1.0, or it is VIRUS_WEAK.
                                                        if (!nextEntityCell.getTile().isSplitter() && (!TileSprite.PIPE_CROSS.equals(nextEntityCell.getTile().getType()) || (!Direction.LEFT.equals(flux.getRoute()) && !Direction.RIGHT.equals(flux.getRoute()))) && flux.ah() != 1.0f && !TileType.VIRUS_WEAK.equals(flux.getType())) {
                                                            if (GameConfig.scaleEnabled && effectPool != null) {
                                                                final float scaleTime = 20.0f / flux.getTimer();
                                                                final org.andengine.c.a.a scaleModifier = (org.andengine.c.a.a) effectPool.e();
                                                                scaleModifier.a(scaleTime, 0.5f, 1.0f);
                                                                flux.i(false);
                                                                flux.a(scaleModifier);
                                                            }
                                                            else {
                                                                flux.i(1.0f);
                                                            }
                                                        }
                                                        // The tile being left is reset only when nothing
                                                        // else holds it: it is not a junction, not infected,
                                                        // not selected, and has at most one event.
                                                        if (!currentTile.isJunction() && !currentTile.isInfected() && !currentTile.isSelected() && currentTile.getEvents().size() <= 1) {
                                                            currentTile.resetStates();
                                                        }
                                                    }
                                                    // On leaving a selected resistance, its exit side
                                                    // rises to a stronger flux type. Other tiles,
                                                    // capacitors excepted, record the exit side only
                                                    // while several events share them.
                                                    if (currentTile.isResistance() && flux.getType().getLevel() > currentTile.getSideState(flux.getRoute()).getLevel() && currentTile.isSelected()) {
                                                        currentTile.setSideState(flux.getRoute(), flux.getType());
                                                    }
                                                    else if (!currentTile.isResistance() && !currentTile.isCapacitor() && currentTile.getEvents().size() > 1) {
                                                        currentTile.setSideState(flux.getRoute(), flux.getType());
                                                        if (TileSprite.PIPE_CROSS.equals(currentTile.getType())) {
                                                            currentTile.markVisited(flux.getRoute());
                                                            currentTile.setSavedState(currentTile.weakestEventState());
                                                        }
                                                    }
                                                    // Once a non-splitter, non-infected tile has no
                                                    // events left, it is reset and deselected.
                                                    if (!currentTile.isSplitter() && !currentTile.isInfected() && currentTile.getEvents().size() == 0) {
                                                        currentTile.resetStates();
                                                        currentTile.setSelected(false);
                                                    }
                                                }
                                            }
                                        }
                                        if (!flux.isMerged()) {
                                            // flux.b receives the values given to setPosition;
                                            // fluxes released during this step skip it.
                                            flux.b(flux.getPosX(), flux.getPosY());
                                        }
                                    }
                                }
                            }
                        }
                        if (!merged) {
                            // Example: at 0.05 s per step, a chain with no merge reaches 2.0 after
                            // 40 steps and resetTimer is called; any merge sets speed back to 0.
                            fluxSlot.speed += time;
                            if (fluxSlot.speed >= 2.0f) {
                                fluxSlot.resetTimer();
                            }
                        }
                        else {
                            fluxSlot.speed = 0.0f;
                        }
                        for (final Flux newFlux2 : newFluxes) {
                            if (!newFlux2.isMerged() && newFlux2.getSpawner().active) {
                                // Copies go to the front so that the last element stays the most
                                // recently emitted flux, which the emission test below reads.
                                // Copies whose spawner is inactive are not added.
                                fluxSlot.fluxes.add(0, newFlux2);
                                fluxBatch.b(newFlux2);
                                newFlux2.g(true);
                            }
                        }
                        // A new flux is emitted once the slot is empty or its last flux has left the source area
                        if (fluxSlot.active && fluxPool != null && !(!fluxSlot.fluxes.isEmpty()
                                && (fluxSlot.fluxes.isEmpty() || !(((Flux) fluxSlot.fluxes.get(fluxSlot.fluxes.size() - 1)).ad() > fluxSlot.y + GameConfig.scaleFactor * 20.0f))
                                && (fluxSlot.fluxes.isEmpty() || !(((Flux) fluxSlot.fluxes.get(fluxSlot.fluxes.size() - 1)).ad() < fluxSlot.y - GameConfig.scaleFactor * 20.0f))
                                && (fluxSlot.fluxes.isEmpty() || !(((Flux) fluxSlot.fluxes.get(fluxSlot.fluxes.size() - 1)).ac() > fluxSlot.x + GameConfig.scaleFactor * 20.0f))
                                && (fluxSlot.fluxes.isEmpty() || !(((Flux) fluxSlot.fluxes.get(fluxSlot.fluxes.size() - 1)).ac() < fluxSlot.x - GameConfig.scaleFactor * 20.0f)))) {
                            final Flux newFlux3 = (Flux) fluxPool.e();
                            fluxSlot.spawn(newFlux3);
                            fluxSlot.fluxes.add(newFlux3);
                            fluxBatch.b(newFlux3);
                            newFlux3.g(true);
                            // superfluxCount counts SUPERFLUX fluxes emitted by a chain whose node
                            // is a capacitor.
                            if (TileType.SUPERFLUX.equals(fluxSlot.fluxType) && fluxSlot.node.isCapacitor()) {
                                ++superfluxCount;
                            }
                        }
                    }
                    // Releases everything flagged during this step, now that no chain list is
                    // being iterated.
                    this.clearPendingFluxes();
                    // Tiles that were not fed for a while fall back to their idle state
                    for (int columns = this.board.getColumns(), rows = this.board.getRows(), x = 0; x < columns; ++x) {
                        for (int y = 0; y < rows; ++y) {
                            final TileEntity cell = (TileEntity) this.board.cellAt(x, y);
                            final Tile cellTile = cell.getTile();
                            // Example: scaleFactor 1 and a saved state whose getCount() is 36 give
                            // 1100 ms; a larger count shortens the wait.
                            final float delay = GameConfig.scaleFactor * 1100.0f * 36.0f / cellTile.getSavedState().getCount();
                            if (System.currentTimeMillis() - cellTile.getTimestamp() > delay) {
                                // For a finalized cross, each axis not visited is cleared: the
                                // vertical axis clears the main state, and each horizontal side
                                // clears its own side state. The cross stays selected only when
                                // nothing was cleared.
                                if (cellTile.getType().equals(TileSprite.PIPE_CROSS) && cellTile.isFinalized()) {
                                    int clearedSides = 0;
                                    if (!cellTile.isVisited(Direction.TOP) && !cellTile.isVisited(Direction.BOTTOM)) {
                                        cellTile.setState(TileType.NONE);
                                        clearedSides = 1;
                                    }
                                    if (!cellTile.isVisited(Direction.LEFT)) {
                                        cellTile.setSideState(Direction.LEFT, TileType.NONE);
                                        ++clearedSides;
                                    }
                                    if (!cellTile.isVisited(Direction.RIGHT)) {
                                        cellTile.setSideState(Direction.RIGHT, TileType.NONE);
                                        ++clearedSides;
                                    }
                                    cellTile.setSelected(clearedSides == 0);
                                }
                                // A pipe that was never finalized and has no events goes back to
                                // idle.
                                if (cellTile.isPipe() && !cellTile.isFinalized() && cellTile.getEvents().isEmpty()) {
                                    cellTile.setSelected(false);
                                    this.markAllPending(cellTile.getEvents());
                                    cellTile.resetStates();
                                    cellTile.resetVisited();
                                }
                                if (cellTile.isSelected() && !cellTile.isCleanVirus() && !cellTile.isCapacitor()) {
                                    if (cellTile.isJunction()) {
                                        // A selected generator that is no longer finalized has its
                                        // alarm turned off.
                                        if (!cellTile.isFinalized() && ((GeneratorTile) cellTile).isAlarmActive()) {
                                            ((GeneratorTile) cellTile).setAlarmActive(false);
                                            if (MisaTorLogger.isInfoEnabled()) {
                                                MisaTorLogger.infoWithTag(logTag, "Generator (type='" + cellTile.getType() + "') shortcircuit was stopped.");
                                            }
                                        }
                                    }
                                    else if (cellTile.isUnzipper() || cellTile.isReverser() || cellTile.isAntivirus()) {
                                        // Unzippers, reversers and antivirus tiles that are no
                                        // longer finalized drop their arrows, events and states.
                                        if (!cellTile.isFinalized()) {
                                            cellTile.clearArrowFlags();
                                            this.markAllPending(cellTile.getEvents());
                                            cellTile.resetStates();
                                            cellTile.resetVisited();
                                        }
                                    }
                                    else if (cellTile.isResistance()) {
                                        for (final Direction IDirection2 : (List<Direction>) cellTile.getSides()) {
                                            // A resistance clears each unvisited side that still
                                            // holds the strengthened form of its state, and
                                            // recomputes its state as the weakened strongest
                                            // state.
                                            if (!cellTile.isVisited(IDirection2) && cellTile.getSideState(IDirection2).equals(TileType.strengthen(cellTile.getState()))) {
                                                cellTile.setSideState(IDirection2, TileType.NONE);
                                                cellTile.setState(TileType.weaken(cellTile.strongestState()));
                                                cellTile.clearArrowFlags();
                                            }
                                        }
                                    }
                                    else if (cellTile.isHeatsink() || cellTile.isRadioEmitter()) {
                                        // Unvisited sides are cleared. When no side was visited at
                                        // all, the tile goes idle; an emitter going idle also
                                        // resets every tile on the board.
                                        boolean visited = false;
                                        for (final Direction IDirection3 : (List<Direction>) cellTile.getSides()) {
                                            if (!cellTile.isVisited(IDirection3)) {
                                                cellTile.setSideState(IDirection3, TileType.NONE);
                                                cellTile.setState(cellTile.strongestState());
                                            }
                                            else {
                                                visited = true;
                                            }
                                        }
                                        if (!visited) {
                                            cellTile.setSelected(false);
                                            this.markAllPending(cellTile.getEvents());
                                            cellTile.resetStates();
                                            cellTile.resetVisited();
                                            if (cellTile.isRadioEmitter()) {
                                                for (final Tile tile4 : (List<Tile>) board.getTiles()) {
                                                    if (tile4 != null) {
                                                        tile4.clearArrowFlags();
                                                        this.markAllPending(tile4.getEvents());
                                                        tile4.resetStates();
                                                        tile4.resetVisited();
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                // An unselected splitter with no events that still holds a state
                                // is reset, but only if it is a reverser, an antivirus or an
                                // unzipper.
                                if (!cellTile.isSelected() && cellTile.isSplitter() && cellTile.getEvents().size() == 0 && cellTile.getState() != TileType.NONE && (cellTile.isReverser() || cellTile.isAntivirus() || cellTile.isUnzipper())) {
                                    cellTile.clearArrowFlags();
                                    this.markAllPending(cellTile.getEvents());
                                    cellTile.resetStates();
                                    cellTile.resetVisited();
                                }
                                if (cellTile.isCleanVirus()) {
                                    boolean notPending = true;
                                    // Each unvisited side of a clean-virus processor is cleared
                                    // and its state recomputed.
                                    for (final Direction IDirection4 : (List<Direction>) cellTile.getSides()) {
                                        if (cellTile.isVisited(IDirection4)) {
                                            continue;
                                        }
                                        cellTile.setSideState(IDirection4, TileType.NONE);
                                        cellTile.setState(cellTile.strongestState());
                                        notPending = false;
                                    }
                                    // A selected clean-virus tile that lost a feed is deselected
                                    // and CircuitBoard.onProcessorDeactivated() is called.
                                    if (!notPending && cellTile.isSelected()) {
                                        cellTile.setSelected(false);
                                        cellTile.getView().attachMainSpriteTo(TileType.NONE);
                                        if (callbacksEnabled) {
                                            CircuitBoard.onProcessorDeactivated();
                                        }
                                    }
                                    // A change that is in progress with the alert on is stopped
                                    // once the processor is no longer finalized.
                                    if (!cellTile.isFinalized() && ((ProcessorInfectionState) cellTile).isChanging() && ((ProcessorInfectionState) cellTile).getAlertOn()) {
                                        ((ProcessorInfectionState) cellTile).setAlertOn(false);
                                        if (MisaTorLogger.isInfoEnabled()) {
                                            MisaTorLogger.infoWithTag(logTag, "Clean processor (type='" + cellTile.getType() + "') infection was stopped.");
                                        }
                                    }
                                }
                                else if (cellTile.isCapacitor()) {
                                    // The side returned by convert for the tile orientation is
                                    // handled apart from the others. When another side went unfed,
                                    // a selected capacitor clears that side, its state and its
                                    // arrows; an unselected one clears that side only if it was
                                    // not visited.
                                    final Direction exceptIDirection = ((CapacitorComponent) cellTile.getDefinition()).convert(cellTile.getOrientation());
                                    boolean visitedSides = true;
                                    for (final Direction IDirection5 : (List<Direction>) cellTile.getSides()) {
                                        if (!cellTile.isVisited(IDirection5) && !IDirection5.equals(exceptIDirection)) {
                                            cellTile.setSideState(IDirection5, TileType.NONE);
                                            visitedSides = false;
                                        }
                                    }
                                    if (!visitedSides && cellTile.isSelected()) {
                                        cellTile.clearArrowFlags();
                                        cellTile.setSideState(exceptIDirection, TileType.NONE);
                                        cellTile.setState(TileType.NONE);
                                    }
                                    else if (!cellTile.isVisited(exceptIDirection) && !cellTile.isSelected()) {
                                        cellTile.setSideState(exceptIDirection, TileType.NONE);
                                    }
                                }
                                else if (cellTile.isInfected()) {
                                    for (final Direction IDirection6 : (List<Direction>) cellTile.getSides()) {
                                        // Infected tiles clear unvisited sides but keep any side
                                        // holding VIRUS.
                                        if (!cellTile.isVisited(IDirection6) && !cellTile.getSideState(IDirection6).equals(TileType.VIRUS)) {
                                            cellTile.setSideState(IDirection6, TileType.NONE);
                                        }
                                    }
                                }
                                cellTile.resetVisited();
                            }
                        }
                    }
                }
            }
            // Reached only through the compareAndSet branch, so a skipped call never clears
            // another call's flag.
            this.updating.set(false);
        }
	}

    /**
     * After this, a() stops emitting fluxes and clearPendingFluxes does nothing until a
     * constructor refills the pools.
     */
    public static void releasePools() {
        effectPool = null;
        fluxPool = null;
        spritePool = null;
    }

	/**
	 * fluxBatch.g is called only when the requested value differs from what X() reports, and
	 * nothing happens before the first rebuild.
	 */
	public final void setBatchActive(final boolean pEnabled) {
		final boolean isBatchActive = fluxBatch != null && fluxBatch.X();
        if (fluxBatch != null && pEnabled != isBatchActive) {
            fluxBatch.g(pEnabled);
        }
    }

    /**
     * Queues each arrow of the tile that is not already active, and activates it at once when the
     * tile is selected. The arrows join activeChains at the next simulate step. Only activeChains
     * is checked for membership.
     */
    public final void queueChainsFrom(final Tile pTile) {
        synchronized (pendingChains) {
            for (final FluxSlot entry : (List<FluxSlot>) pTile.getArrows()) {
                if (!activeChains.contains(entry)) {
                    pendingChains.add(entry);
                    if (pTile.isSelected()) {
                        entry.active = true;
                    }
                }
            }
        }
    }

    /**
     * Deactivates each arrow, queues it for removal at the next simulate step and flags its
     * fluxes, which that step then returns to the pool.
     */
    public final void removeChainsFrom(final Tile pTile) {
        synchronized (removableChains) {
            for (final FluxSlot entry : (List<FluxSlot>) pTile.getArrows()) {
                entry.active = false;
                removableChains.add(entry);
                markAllPending(entry.fluxes);
            }
        }
    }

    /**
     * The list must hold Flux objects; each one is passed to markFluxPending.
     */
    public final void markAllPending(final List pFluxList) {
        for (final Flux event : (List<Flux>) pFluxList) {
            markFluxPending(event);
        }
    }

    /**
     * Sets the merged flag, which every later check in a() skips, and queues the flux for
     * clearPendingFluxes. Removal is deferred because callers are often iterating the very list
     * the flux belongs to.
     */
    private void markFluxPending(final Flux pFlux) {
        pFlux.g(false);
        pFlux.i(true);
        pFlux.setMerged(true);
        synchronized (pendingFluxes) {
            pendingFluxes.add(pFlux);
        }
    }

    /**
     * Does nothing while fluxPool is null. Otherwise, under the spawner's list lock, each flux
     * gets ar(), is removed from its chain and has its spawner and node set to null, then is
     * passed to fluxPool.c. The set is emptied at the end.
     */
    private void clearPendingFluxes() {
        if (fluxPool != null) {
            synchronized (pendingFluxes) {
                for (final Flux flux : pendingFluxes) {
                    if (flux != null) {
                        final FluxSlot spawner = flux.getSpawner();
                        synchronized (spawner.fluxes) {
                            flux.ar();
                            spawner.fluxes.remove(flux);
                            flux.setSpawner(null);
                            flux.setNode(null);
                        }
                        if (fluxPool != null) {
                            fluxPool.c(flux);
                        }
                    }
                }
                pendingFluxes.clear();
            }
        }
    }

    /**
     * Draws nothing unless scaling is enabled and spritePool exists. The pooled sprite is coloured
     * by the flux type, added to fluxBatch, and given 125L, false and a SpriteLoadCallback bound
     * to this updater.
     */
    private void spawnEffect(final float posx, final float posy, final TileType pType) {
        if (GameConfig.scaleEnabled && spritePool != null) {
            final org.andengine.c.f.a_2 sprite = (org.andengine.c.f.a_2) spritePool.e();
            pType.applyTo(sprite);
            sprite.b(posx, posy);
            fluxBatch.b(sprite);
            sprite.a(125L, false, new SpriteLoadCallback(this));
        }
    }

    /**
     * Runs only when no change is in progress and the alert is off, then begins the change.
     * Without animation the change ends here; with animation, the main sprite gets i(false) and an
     * object built from the two callbacks and a NONE-to-VIRUS colour sequence, and endChange is
     * not called in this method.
     */
    private synchronized void infectProcessor(final ProcessorInfectionState processor, final Direction direction) {
        if (!processor.isChanging() && !processor.getAlertOn()) {
            processor.beginChange();
            processor.setAlertOn(true);
            if (MisaTorLogger.isInfoEnabled()) {
                MisaTorLogger.infoWithTag(logTag, "infectProcessor(type='" + processor.getType() + "', pCleaningFluxOrientation='" + direction + "')");
            }
            if (this.callbacksEnabled) {
                board.resetCallbacks();
            }
            final TileEntity view = processor.getView();
            if (!this.animated) {
                processor.setAlertOn(true);
                if (callbacksEnabled) {
                    board.hideCallbacks();
                }
                processor.endChange();
            }
            else {
                view.getMainSprite().i(false);
                view.getMainSprite().a(new org.andengine.c.a.l(new ProcessorInfectionCallback(this, processor, view), new ProcessorTimerCallback(this, processor, view), new org.andengine.c.a.r(new org.andengine.c.a.b(TileType.NONE.toColor(), TileType.VIRUS.toColor()), new org.andengine.c.a.b(TileType.VIRUS.toColor(), TileType.NONE.toColor()))));
            }
        }
    }

    /**
     * Does nothing unless animated and the alarm is neither active nor muted. It raises the alarm,
     * passes g(false) to the main sprite, adds a new overload sprite in the generator's colour,
     * and hands that sprite an InfectionSequence.
     */
    private synchronized void shortCircuitGenerator(final GeneratorTile tile) {
        if (!tile.isAlarmActive() && !tile.isAlarmMuted() && this.animated) {
            tile.setAlarmActive(true);
            if (MisaTorLogger.isInfoEnabled()) {
                MisaTorLogger.infoWithTag(logTag, "shortCircuitGenerator(type='" + tile.getType() + "')");
            }
            if (this.callbacksEnabled) {
                board.resetCallbacks();
            }
            final TileEntity view = tile.getView();
            view.getMainSprite().g(false);
            final org.andengine.c.f.a_2 shortCircuitSprite = new org.andengine.c.f.a_2(0.0f, 0.0f, TextureManager.getTiledTextureRegion(GameSprite.COMPONENT_GENERATOR_OVERLOAD_ANIM.getTexture()), vertexBuffer);
            tile.getColor().applyTo(shortCircuitSprite);
            view.a(shortCircuitSprite);
            shortCircuitSprite.a(new InfectionSequence(this, tile, shortCircuitSprite, view));
        }
    }

    /**
     * Runs only when no change is in progress and the processor is not sealed. The flux's entry
     * side is marked clean; in animated mode the fluxes returned by changeEntryState are released.
     * The change ends early unless every side is now clean.
     */
    private synchronized void cleanProcessor(final ProcessorInfectionState processor, final Direction direction) {
        if (!processor.isChanging() && !processor.getSealed()) {
            processor.beginChange();
            if (MisaTorLogger.isInfoEnabled()) {
                MisaTorLogger.infoWithTag(logTag, "cleanProcessor(type='" + processor.getType() + "', pCleaningFluxOrientation='" + direction + "')");
            }
            if (animated) {
                markAllPending(processor.changeEntryState(direction, EntryState.CLEAN));
            }
            else {
                processor.markClean(direction);
            }
            boolean allClean = true;
            for (final Direction IDirection : (List<Direction>) processor.getSides()) {
                if (!processor.isClean(IDirection)) {
                    allClean = false;
                    break;
                }
            }
            if (!allClean) {
                processor.endChange();
                return;
            }
            final TileEntity v = processor.getView();
            // Once every side is clean, it seals at once without animation. With animation, it
            // takes SUPERFLUX and passes v.a an object built from 1.0f and a
            // VirusInfectionCallback, leaving the change open here.
            if (!animated) {
                processor.seal();
                if (callbacksEnabled) {
                    board.refreshCallbacks();
                }
                processor.endChange();
            }
            else {
                processor.setState(TileType.SUPERFLUX);
                v.a(new org.andengine.c.a.c(1.0f, new VirusInfectionCallback(this, v, processor)));
            }
        }
    }

    /**
     * Acts only when animated and not yet triggered. It triggers the generator, clears its arrows,
     * releases its events and every flux of its chains, and starts the destruction sprite with a
     * ProcessorAnimCallback that carries the entry direction.
     */
    private synchronized void cleanInfectedGenerator(final GeneratorTile infectedGenerator,
                                                     final Direction direction) {
        if (!infectedGenerator.isTriggered() && animated) {
            infectedGenerator.trigger();
            if (MisaTorLogger.isInfoEnabled()) {
                MisaTorLogger.infoWithTag(logTag, "cleanInfectedGenerator(type='" +
                        infectedGenerator.getType() + "')");
            }
            final TileEntity view = infectedGenerator.getView();
            infectedGenerator.clearArrowFlags();
            markAllPending(infectedGenerator.getEvents());
            for (FluxSlot slot : (List<FluxSlot>) infectedGenerator.getArrows()) {
                markAllPending(slot.fluxes);
            }
            view.getMainSprite().g(false);
            final org.andengine.c.f.a_2 destructionSprite = new org.andengine.c.f.a_2(0.0f, 0.0f,
                    TextureManager.getTiledTextureRegion(GameSprite.COMPONENT_GENERATOR_INFECTED_DESTRUCTION_ANIM.
                            getTexture()), vertexBuffer);
            infectedGenerator.getColor().applyTo(destructionSprite);
            view.a(destructionSprite);
            destructionSprite.a(125L, false, new ProcessorAnimCallback(
                    this, destructionSprite, infectedGenerator, direction, view));
        }
    }

    /**
     * Until this is set to true, a() stops after its setup stages; reset() sets it back to false.
     */
    public final void setNeedsRefresh(final boolean needsRefresh) {
		this.needsRefresh = needsRefresh;
	}

	/**
	 * With the boost on, each flux's step is multiplied by 2.08.
	 */
	public final void setSpeedBoost(final boolean speedBoost) {
		this.speedBoost = speedBoost;
	}

	/**
	 * Switches the infect, clean and short-circuit methods between their immediate and animated
	 * paths; the short-circuit and generator-cleaning paths do nothing unless this is true.
	 */
	public final void setAnimated(final boolean animated) {
		this.animated = animated;
	}

	/**
	 * Gates the board notifications made by a() and the infect and clean methods. reset() turns
	 * them back on.
	 */
	public final void setCallbacksEnabled(final boolean callbacksEnabled) {
		this.callbacksEnabled = callbacksEnabled;
	}

	/**
	 * Counts fluxes released because a merge marked them merged, one per released flux.
	 */
	public final int getDestroyedCount() {
		return destroyedCount;
	}

	/**
	 * Counts SUPERFLUX fluxes emitted by chains whose node is a capacitor.
	 */
	public final int getSuperfluxCount() {
		return superfluxCount;
	}

	/**
	 * Counts virus fluxes consumed by antivirus tiles.
	 */
	public final int getCleanedCount() {
		return cleanedCount;
	}

	/**
	 * Counts clean-virus processors activated for the first time without a previous infection.
	 */
	public final int getInfectionCount() {
		return infectionCount;
	}

	public final int getPendingCount() {
		return pendingCount;
	}

	public final boolean isOverloaded() {
		return overloaded;
	}

	public final boolean isCleaned() {
		return cleaned;
	}

	public final boolean isSpeedBoost() {
		return speedBoost;
	}

	/**
	 * Counts valid fluxes consumed and recoloured by reversers.
	 */
	public final int getProcessedCount() {
		return processedCount;
	}

	/**
	 * Counts zipped fluxes consumed by unzippers.
	 */
	public final int getHitCount() {
		return hitCount;
	}

	/**
	 * Counts fluxes consumed on entering a heatsink.
	 */
	public final int getSplitCount() {
		return splitCount;
	}
}
