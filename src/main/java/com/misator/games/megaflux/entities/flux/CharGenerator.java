/*
 * Drives columns of falling flux sprites as an engine update handler: onUpdate moves every sprite
 * in activeChains down by its column's offset and returns those past floorY + 25 to the pool.
 * Every 0.4 s it also lets each column in spawned add a sprite at spawnX, and it may open one new
 * column in a free slot. reset, destroy, startGeneration and the setters only change fields, and
 * all list and slot work happens inside onUpdate under the updating flag. setFlux sets the spawn
 * limit, which both caps spawning and sets fall speed, and the colour given to each new column can
 * cycle through twelve rainbow types.
 */
package com.misator.games.megaflux.entities.flux;

import com.misator.engine.MisaTorLogger;
import com.misator.engine.andengine.AndEngineConfig;
import com.misator.engine.andengine.ads.TextureManager;
import com.misator.engine.andengine.helpers.EngineUtils;
import com.misator.engine.market.EngineRuntimeException;
import com.misator.games.megaflux.TileState;
import com.misator.games.megaflux.catalog.GameSprite;
import com.misator.games.megaflux.entities.FluxColumn;
import com.misator.games.megaflux.entities.FluxSprite;
import com.misator.games.megaflux.entities.pools.ComponentEntityPool;
import com.misator.games.megaflux.levels.BoardSize;
import com.misator.games.megaflux.levels.TileType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.andengine.c.c_2;
import org.andengine.engine.handler.IUpdateHandler;

public class CharGenerator implements IUpdateHandler {

    private static final String TAG = CharGenerator.class.getSimpleName();

    private final org.andengine.opengl.d.e textureRegion;
    /**
     * Seconds between spawn ticks, fixed at 0.4 by the constructor; each tick subtracts it from
     * spawnTimer.
     */
    private final float spawnInterval;

    private final c_2 scene;
    private final org.andengine.c.f.a.c fluxSprite;
    private final ComponentEntityPool pool;

    /**
     * Set only by startGeneration; spawning needs both this and generating, and destroy clears
     * only generating, so started stays true afterwards.
     */
    private boolean started;
    private boolean generating;
    /**
     * Upper bound on pool.b() for spawning and the input to speedFactor; it is 270 while no flux
     * level is set.
     */
    private int spawnLimit;
    /**
     * Slot count, offsetX / 20 - 1 in integer math; e.g. offsetX 480 gives 23 slots.
     */
    private int maxSlots;
    /**
     * Guards onUpdate so that an overlapping call returns at once instead of running the body a
     * second time.
     */
    private AtomicBoolean updating;
    /**
     * Set by reset(); the clearing itself runs at the start of the next onUpdate.
     */
    private boolean resetRequested;
    private float spawnX;
    private float floorY;
    private float spawnTimer;
    private float colorTimer;
    private BoardSize fluxLevel;
    private TileType color;
    private TileState callback;
    /**
     * One flag per slot, true while a column in spawned holds it, so the count of true flags
     * matches spawned.size().
     */
    private boolean[] slotsUsed;
    /**
     * Every column whose sprites still move; a column leaves only when its last sprite is pooled,
     * or on reset.
     */
    private List activeChains;
    /**
     * Columns still adding sprites; each leaves once full and frees its slot, but stays in
     * activeChains so its sprites keep falling.
     */
    private List spawned;
    private boolean rainbow;
    private List rainbowColors;

    public CharGenerator(c_2 backgroundLayer, boolean fluxesOnly, TileType defaultColor, org.andengine.opengl.d.e textureRegion) {
        // Uses spawn x 0, the floor at offsetY, and TileState.CLEAN as the column callback.
        this(backgroundLayer, defaultColor, TileState.CLEAN, fluxesOnly, textureRegion, 0f, AndEngineConfig.offsetY);
    }

    public CharGenerator(c_2 backgroundLayer, TileType defaultColor, TileState dummyTile, boolean fluxesOnly, org.andengine.opengl.d.e textureRegion,
                         float spawnX, float yLimit) {

        this.scene = backgroundLayer;
        this.spawnInterval = 0.4f;

        this.callback = dummyTile;

        this.rainbow = fluxesOnly;
        // In rainbow mode the first colour is RAINBOW_1 and defaultColor is ignored.
        this.color = (rainbow ? TileType.RAINBOW_1 : defaultColor);

        started = false;

        activeChains = new ArrayList();
        spawned = new ArrayList();
        // An offsetX under 20 makes the size negative and the array creation throws; under 80 it
        // gives fewer than three slots, so maxSlots / 3 is 0 and onUpdate never opens a column.
        maxSlots = AndEngineConfig.offsetX / 20 - 1;
        slotsUsed = new boolean[maxSlots];
        for (int slot = 0; slot < maxSlots; slot++) {
            slotsUsed[slot] = false;
        }
        rainbowColors = Arrays.asList(TileType.RAINBOW_1, TileType.RAINBOW_2, TileType.RAINBOW_3, TileType.RAINBOW_4, TileType.RAINBOW_5,
                TileType.RAINBOW_6, TileType.RAINBOW_7, TileType.RAINBOW_8, TileType.RAINBOW_9, TileType.RAINBOW_10, TileType.RAINBOW_11,
                TileType.RAINBOW_12);

        resetRequested = false;
        generating = false;

        this.textureRegion = textureRegion;
        pool = new ComponentEntityPool(this.textureRegion);

        // Integer math: offsetX 480 and offsetY 800 give 480 * 820 / 1200 = 328.
        int spacing = AndEngineConfig.offsetX * (AndEngineConfig.offsetY + 20) / 1200;
        org.andengine.opengl.c.a_2 fluxRegion = TextureManager
                .getTiledTextureRegion(GameSprite.FLUXES.getTexture()).a();
        fluxSprite = new org.andengine.c.f.a.c(fluxRegion, spacing,
                this.textureRegion);

        // Attached to the scene once here; onUpdate passes spawned and expired sprites to its b
        // method.
        this.scene.a(fluxSprite);
        this.spawnX = spawnX;
        this.floorY = yLimit;
        updating = new AtomicBoolean(false);
        // Starts with no flux level, so spawnLimit is 270 until setFlux is called again.
        setFlux((BoardSize) null);
    }

    @Override
    public final void reset() {
        // Only flags the request; sprites stay on screen until the next onUpdate gets past the
        // updating guard.
        resetRequested = true;
        if (MisaTorLogger.isInfoEnabled()) {
            MisaTorLogger.infoWithTag(TAG, "reset() OK");
        }
    }

    @Override
    public final void onUpdate(float secondsElapsed) {
        try {

            // compareAndSet lets only one pass run at a time, and a call that finds the flag set
            // skips the frame; every exit path below sets the flag back to false.
            if (updating.compareAndSet(false, true)) {

                // Clamp the frame time to 1/12 s
                if (secondsElapsed > 0.083333336F) {
                    // Capping means each frame adds at most 1/12 s to both timers and moves a
                    // sprite at most that long's worth.
                    secondsElapsed = 0.083333336F;
                }

                // Runs whether or not generating is set, so the reset that destroy requests still
                // empties the lists.
                if (resetRequested) {
                    FluxColumn col;
                    for (Iterator columnIterator = activeChains.iterator(); columnIterator
                            .hasNext(); ) {

                        col = (FluxColumn) columnIterator.next();
                        FluxSprite s;
                        for (Iterator spriteIterator = col.getItems().iterator(); spriteIterator
                                .hasNext(); ) {

                            s = (FluxSprite) spriteIterator.next();

                            s.ap();
                            pool.c(s);
                            // Removing through the iterator avoids a
                            // ConcurrentModificationException on the column's list.
                            spriteIterator.remove();
                        }

                    }

                    // Every column leaves activeChains, also one that had no sprite yet.
                    activeChains.clear();
                    spawned.clear();
                    // spawned is emptied as well, so clearing every slot keeps slotsUsed in step
                    // with it.
                    Arrays.fill(slotsUsed, false);
                    resetRequested = false;
                }

                if (generating) {

                    // speedFactor is 1 for spawnLimit 140 and above and rises linearly below that:
                    // 70 gives 3 - 1 = 2, 0 gives 3, and the two pieces meet at 140.
                    float speedFactor = 1f;
                    if (spawnLimit < 140) {
                        speedFactor = 3f - (float) spawnLimit
                                / 70f;
                    }

                    FluxColumn col;
                    for (Iterator columnIterator = activeChains.iterator(); columnIterator
                            .hasNext(); ) {

                        col = (FluxColumn) columnIterator.next();
                        FluxSprite s;
                        for (Iterator spriteIterator = col.getItems().iterator(); spriteIterator
                                .hasNext(); ) {

                            s = (FluxSprite) spriteIterator.next();
                            boolean offScreen = false;
                            // The test uses y from before this frame's move, so a sprite that
                            // crosses floorY + 25 is moved once more and removed on the next
                            // frame.
                            float newY = s.ad();
                            if (newY > floorY + 25.0F) {
                                offScreen = true;
                            } else {
                                // The step is the column's spawn offset times the clamped frame
                                // time times speedFactor; e.g. offset 100, 1/60 s and factor 2
                                // give about 3.33.
                                s.b(s.ac(), newY + col.getSpawnOffset() * secondsElapsed
                                        * speedFactor);
                            }
                            if (offScreen) {
                                fluxSprite.b(s);
                                pool.c(s);
                                spriteIterator.remove();

                                // A column is dropped only when a leaving sprite empties it, so a
                                // column that has not spawned anything yet is kept.
                                if (col.getItems().isEmpty()) {
                                    columnIterator.remove();
                                }
                            }
                        }

                    }

                    spawnTimer += secondsElapsed;

                    // pool.b() must be below spawnLimit; while it is not, spawnTimer keeps
                    // growing, and the backlog later fires one tick per frame, e.g. about four
                    // frames in a row for a timer of 2.0 s.
                    if (started && spawnTimer > spawnInterval && pool.b() < spawnLimit) {

                        if (generating) {
                            for (Iterator columnIterator = spawned.iterator(); columnIterator
                                    .hasNext(); ) {

                                if (generating) {

                                    col = (FluxColumn) columnIterator.next();
                                    // A null result means the column added nothing on this tick.
                                    FluxSprite spawnedSprite = col.spawn(spawnX);
                                    if (spawnedSprite != null) {
                                        fluxSprite.b(spawnedSprite);
                                    }
                                    if (col.isFull()) {
                                        slotsUsed[col.getColumn()] = false;
                                        columnIterator.remove();
                                    }
                                }
                            }

                            // At most one new column per tick, and only while fewer than maxSlots
                            // / 3 are spawning: 23 slots allow 7.
                            if (spawned.size() < maxSlots / 3) {
                                boolean pickedFreeSlot = false;
                                int column = -1;
                                // Random retries until a free slot turns up; one exists because
                                // used slots equal spawned.size(), which is below maxSlots / 3.
                                while (!pickedFreeSlot) {
                                    column = (int) Math.floor(Math.random() * maxSlots);
                                    if (!slotsUsed[column]) {
                                        pickedFreeSlot = true;
                                    }
                                }

                                // The column gets the current color and callback, so reassigning
                                // those fields later only affects columns opened afterwards.
                                col = new FluxColumn(pool, callback, color,
                                        column);
                                activeChains.add(col);
                                spawned.add(col);
                                slotsUsed[column] = true;
                            }
                        }

                        // Subtracting instead of zeroing keeps the remainder, so ticks average one
                        // per 0.4 s.
                        spawnTimer -= spawnInterval;
                    }

                    // colorTimer grows even when rainbow is off, so turning rainbow on after a
                    // while advances the colour once per frame until the timer falls under 4.5 s.
                    colorTimer += secondsElapsed;
                    if (rainbow && colorTimer > 4.5f) {
                        color = (TileType) EngineUtils
                                .getNextValue(rainbowColors, color);
                        colorTimer -= 4.5f;
                    }
                }

                updating.set(false);
            }
        } catch (EngineRuntimeException rex) {
            updating.set(false);
            MisaTorLogger.logError(TAG, "onUpdate(...) KO: " + rex, rex);
        } catch (Exception ex) {
            updating.set(false);
            // While generating, any other exception is rethrown as a RuntimeException; otherwise
            // it is only logged, as EngineRuntimeException always is.
            if (generating) {
                throw new RuntimeException("onUpdate(...) KO: " + ex, ex);
            }
            MisaTorLogger.logError(TAG, "onUpdate(...) KO: " + ex, ex);
        }
    }

    public final void destroy() {
        // Stops movement and spawning, and the reset branch clears the lists on a later onUpdate
        // even with generating false; startGeneration resumes.
        generating = false;
        reset();
        if (MisaTorLogger.isInfoEnabled()) {
            MisaTorLogger.infoWithTag(TAG, "destroy() OK");
        }
    }

    public final void startGeneration() {
        started = true;
        generating = true;

        if (MisaTorLogger.isInfoEnabled()) {
            MisaTorLogger.infoWithTag(TAG, "startCharGeneration() OK");
        }
    }

    public final void setFlux(BoardSize levelProps) {
        fluxLevel = levelProps;
        // With no level the limit is 270; otherwise it is 212 - 14 * area / 9 rounded, e.g. area
        // 81 gives 212 - 126 = 86 and a speedFactor of about 1.77.
        spawnLimit = (fluxLevel == null ? 270 : Math
                .round(212 - 14 * fluxLevel.getArea() / 9));
    }

    public final void setColor(TileType color) {
        // Picking a fixed colour turns rainbow cycling off.
        this.color = color;
        this.rainbow = false;
    }

    public final void setRainbow(boolean rainbow) {
        this.rainbow = rainbow;
        // Turning rainbow on restarts at RAINBOW_1; turning it off keeps whatever colour is
        // current.
        if (this.rainbow) {
            this.color = TileType.RAINBOW_1;
        }
    }

    public final void setCallback(TileState callback) {
        this.callback = callback;
    }

    public final float getFloorY() {
        return floorY;
    }

    public final void setFloorY(float diary) {
        // The off-screen test reads this on every frame, so a new limit applies from the next
        // onUpdate.
        floorY = diary;
    }

}
