/*
 * Keeps per-side state for a processor tile in three maps. targetStates is keyed by unrotated
 * side, while entryStates and infectionStates are keyed by current side, so rotate remaps only the
 * last two and setEntryState writes the first two in step. changeEntryState flips one side between
 * CLEAN and INFECTED, updates the matching FluxSlot and returns its fluxes; with a view, it hands
 * the sprite swap to FadeOutListener and then FadeInListener. busyCount brackets each change:
 * beginChange runs before the swap, and endChange runs from FadeInListener's callback, or at once
 * when there is no view.
 */
package com.misator.games.megaflux.board.cell;

import com.misator.engine.MisaTorLogger;
import com.misator.engine.andengine.ads.SoundManagerHelper;
import com.misator.engine.andengine.helpers.EngineUtils;
import com.misator.games.megaflux.catalog.AudioResource;
import com.misator.games.megaflux.catalog.ComponentRegistry;
import com.misator.games.megaflux.component.Processor;
import com.misator.games.megaflux.component.ProcessorType;
import com.misator.games.megaflux.component.TileSprite;
import com.misator.games.megaflux.entities.FluxSlot;
import com.misator.games.megaflux.levels.Direction;
import com.misator.games.megaflux.levels.TileType;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.andengine.c.c_2;

public class ProcessorInfectionState extends Tile {

    final static String LOG_TAG = ProcessorInfectionState.class.getSimpleName();

    /**
     * Keyed by unrotated side (stored under subtract(orientation)), while entryStates and
     * infectionStates are keyed by the current side.
     */
    private Map targetStates;
    /**
     * Current side to TileType; rotate replaces this map with a new one, and copy replaces it with
     * a copy.
     */
    private Map entryStates;
    /**
     * Current side to EntryState; after construction, changeEntryState and markClean write it and
     * rotate remaps it.
     */
    private Map infectionStates;
    /**
     * Changes opened by beginChange and not yet closed by endChange; isChanging is true while this
     * is above zero.
     */
    private int busyCount;
    /**
     * Set by setSelected(true) and never cleared in this class.
     */
    private boolean infectedOnce;
    private boolean sealed;
    /**
     * Read here only by reset, to decide whether to stop the lose-alert sound.
     */
    private boolean alertOn;

    public ProcessorInfectionState(TileSprite pIm) {
        super(pIm);

        com.misator.games.megaflux.component.Tile d = ComponentRegistry.getDefinition(pIm);
        Map es = new EnumMap(Direction.class);

        // Every side starts at the definition's first accepted state.
        TileType s = (TileType) d.acceptedStates.get(0);

        for (Direction di : (List<Direction>) sides) {
            es.put(di, s);
        }

        targetStates = es;
        // A separate copy, so later writes to one map do not reach the other.
        entryStates = new EnumMap(targetStates);
        infectionStates = new EnumMap(Direction.class);
        busyCount = 0;
        infectedOnce = false;
        sealed = false;

        boolean infected = this.isInfected();

        for (Direction di : (List<Direction>) sides) {
            infectionStates.put(di, infected ? EntryState.INFECTED : EntryState.CLEAN);
        }

        this.setState(infected ? TileType.VIRUS : TileType.NONE);
        // Passing infected here also sets infectedOnce when the tile starts out infected.
        this.setSelected(infected);
        this.pending = infected;

        for (Direction di : (List<Direction>) this.sides) {

            this.setSideState(di, infected ? TileType.VIRUS : TileType.NONE);
        }

        // An infected tile overwrites every side with SUPERFLUX through setEntryState, which
        // changes both targetStates and entryStates; getTargetStates still reports VIRUS while
        // isInfected holds.
        if (infected) {
            for (Direction di : (List<Direction>) this.sides) {

                this.setEntryState(di, TileType.SUPERFLUX);
            }
        }

    }

    @Override
    public final boolean sameDefinition(Object pO) {
        // Starts from the superclass answer and can only turn it false. Each target is compared
        // with the other tile's getTargetStates, which reports VIRUS on every side if that tile is
        // infected.
        boolean res = super.sameDefinition(pO);
        if (pO instanceof ProcessorInfectionState) {
            Iterator sideIt = targetStates.keySet().iterator();

            while (sideIt.hasNext()) {
                Direction side = (Direction) sideIt.next();
                TileType st = (TileType) targetStates.get(side);
                TileType ost = (TileType) ((ProcessorInfectionState) pO).getTargetStates().get(side);
                // Null-safe equality: a null target matches only a null on the other tile.
                if (st == null ? ost != null : !st.equals(ost)) {
                    res = false;
                    break;
                }
            }
        }

        return res;
    }

    @Override
    public final void reset() {
        // The lose-alert sound is stopped only while a side change is in progress and alertOn is
        // set.
        if (this.isChanging() && alertOn) {
            SoundManagerHelper.stopSound(AudioResource.SOUND_LOSE_ALERT.getResource());
        }

        boolean infected = isInfected();
        // setState and updateVisualState store the same state; with a view, the first calls
        // showOverlay and the second calls showMainSprite.
        setState(infected ? TileType.VIRUS : TileType.NONE);
        updateVisualState(infected ? TileType.VIRUS : TileType.NONE);
    }

    @Override
    public final Tile copy() {
        ProcessorInfectionState cp = new ProcessorInfectionState(type);

        cp.startSide = startSide;
        cp.endSide = endSide;
        // Rotated before the maps are copied in, so the copies below keep this tile's current-side
        // keys instead of being shifted a second time.
        cp.rotate(orientation);
        cp.setState(this.getState());
        cp.entryStates = new EnumMap(entryStates);
        cp.targetStates = new EnumMap(targetStates);
        cp.infectionStates = new EnumMap(infectionStates);
        return cp;
    }

    @Override
    public final void rotate(Direction pR) {
        // Turning is relative: rota is the step from the current orientation to pR, and each
        // current-side key moves by it. targetStates is left as it is because its keys are
        // unrotated sides.
        Direction rota = pR.subtract(orientation);
        EnumMap newDataMap;
        TileType ist;
        Direction id;
        EntryState ie;

        newDataMap = new EnumMap(Direction.class);
        Iterator entryIt = entryStates.keySet().iterator();

        while (entryIt.hasNext()) {
            Direction id1 = (Direction) entryIt.next();

            ist = (TileType) entryStates.get(id1);

            id = id1.add(rota);
            newDataMap.put(id, ist);
        }

        // Clearing the old map also empties any reference callers got from getEntryStates before
        // this call.
        entryStates.clear();
        entryStates = newDataMap;

        newDataMap = new EnumMap(Direction.class);
        Iterator infectionIt = infectionStates.keySet().iterator();

        while (infectionIt.hasNext()) {
            Direction id1 = (Direction) infectionIt.next();
            ie = (EntryState) infectionStates.get(id1);
            id = id1.add(rota);
            newDataMap.put(id, ie);
        }

        infectionStates.clear();

        infectionStates = newDataMap;

        // Runs after the remap, so the subtract above used the orientation from before this call.
        super.rotate(pR);
    }

    @Override
    public final void setSelected(boolean pSelected) {
        super.setSelected(pSelected);
        if (pSelected) {
            infectedOnce = true;
        }

    }

    @Override
    public final void buildArrows(float pSx, float pSy) {
        // Rebuilds the slots from scratch as one VIRUS FluxSlot per side; changeEntryState
        // searches this list by side.
        arrows.clear();

        for (Direction i : (List<Direction>) sides) {
            FluxSlot f = new FluxSlot(this, pSx, pSy, i, TileType.VIRUS);
            arrows.add(f);
        }

    }

    /**
     * Does not call the superclass version; unlike updateVisualState, which calls showMainSprite,
     * this calls showOverlay.
     */
    @Override
    public final void setState(TileType pSt) {
        state = pSt;
        if (view != null) {
            view.showOverlay();
        }

    }

    public final void updateVisualState(TileType pSt) {
        state = pSt;
        if (view != null) {
            view.showMainSprite();
        }

    }

    public final Processor getBoardHolder() {
        // A definition that is not a Processor throws ClassCastException here.
        return (Processor) definition;
    }

    /**
     * A side that has a side state must equal it, and a side without one must equal the tile's own
     * state. For example, entry SUPERFLUX with no side state and tile state VIRUS gives false. An
     * empty entryStates gives true.
     */
    public final boolean allEntriesMatch() {
        boolean res = true;
        Iterator entryIt = entryStates.keySet().iterator();

        while (entryIt.hasNext()) {
            Direction id = (Direction) entryIt.next();
            TileType ist = (TileType) entryStates.get(id);
            TileType st = this.getSideState(id);
            if (st != null && !ist.equals(st) || st == null && !ist.equals(this.getState())) {
                res = false;
                break;
            }
        }

        return res;
    }

    public final ProcessorInfectionState cleanCopy() {
        // Takes the first CLEAN processor definition whose connections match this one's; the copy
        // gets the same start side, end side and orientation.
        com.misator.games.megaflux.component.Tile p = (com.misator.games.megaflux.component.Tile) ComponentRegistry.filterByConnections(ComponentRegistry.listProcessorsByKind(ProcessorType.CLEAN), definition.connections).get(0);
        ProcessorInfectionState pII = ComponentRegistry.createAnimatedView(p);
        pII.startSide = startSide;
        pII.endSide = endSide;
        pII.rotate(orientation);

        // After rotate both tiles share an orientation, so each side takes this tile's entry state
        // under the same key.
        for (Direction side : (List<Direction>) pII.sides) {
            pII.setEntryState(side, this.stateFor(side, EntryState.CLEAN));
        }

        return pII;
    }

    public final List changeEntryState(Direction pId, EntryState pS) {
        List results = new ArrayList();
        EntryState current;

        // A clean-virus processor throws on INFECTED and ignores CLEAN, so its sides never change
        // here.
        if (this.isCleanVirus() && EntryState.INFECTED.equals(pS)) {
            throw new RuntimeException("changeOrientedEntryState(" + pId + ", " + pS + ", false) KO: can't infect a clean processor entry !");

        }

        if (!this.isCleanVirus() || !EntryState.CLEAN.equals(pS)) {
            if (MisaTorLogger.isDebugEnabled()) {
                MisaTorLogger.debugWithTag(LOG_TAG, "changeOrientedEntryState(" + pId + ", "
                        + pS + ", false) -> change started");
            }

            // A side missing from infectionStates yields null, and the equals call below then
            // throws.
            current = (EntryState) infectionStates.get(pId);

            // Asking for the state a side already has returns an empty list and leaves busyCount
            // alone.
            if (!current.equals(pS)) {

                this.beginChange();

                Iterator slotIt = arrows.iterator();

                while (slotIt.hasNext()) {
                    FluxSlot f = (FluxSlot) slotIt.next();
                    // Only the first slot whose type equals the side is updated, and its fluxes
                    // are what the caller gets back.
                    if (f.type.equals(pId)) {
                        results.addAll(f.fluxes);
//               on considère automatiquement que si le flux transite c'est que le switch est = infecté !
                        f.active = EntryState.INFECTED.equals(pS);
                        break;
                    }
                }

                if (view != null) {

                    org.andengine.c.f.e vt = view.getVirusSprite(pId);

                    org.andengine.c.f.e dt = view.getSideSprite(pId);

                    org.andengine.c.f.e t;
                    org.andengine.c.f.e t2;
                    // t is the view that ends up in front and t2 the one it replaces: CLEAN brings
                    // the side sprite in over the virus sprite, and INFECTED does the reverse.
                    if (EntryState.CLEAN.equals(pS)) {
                        t = dt;
                        t2 = vt;
                    } else {
                        t = vt;
                        t2 = dt;
                    }

                    EngineUtils.ignoreTouchAreas((c_2) t);
                    EngineUtils.ignoreTouchAreas((c_2) t2);
                    // Updated before the modifiers run, so isClean already reports the new state
                    // while isChanging is still true.
                    infectionStates.put(pId, pS);
                    t.i(false);
                    t2.i(false);
                    // FadeOutListener takes t2 first and the modifier goes on t2; the listener
                    // chain later moves to t and calls endChange.
                    org.andengine.c.a.h m1 = new org.andengine.c.a.h(0.5F, new FadeOutListener(this, t2, t, pId, pS));
                    t2.a(m1);
                } else {
                    infectionStates.put(pId, pS);
                    // With no view there is nothing to swap, so the change is closed at once.
                    this.endChange();
                }
            }

        } else {
            if (MisaTorLogger.isDebugEnabled()) {
                MisaTorLogger.debugWithTag(LOG_TAG, "changeOrientedEntryState(" + pId + ", "
                        + pS + ", false) nothing to do !");
            }
        }
        return results;
    }

    public final void setEntryState(Direction pId, TileType pSt) {
        entryStates.put(pId, pSt);
        // The same physical side is stored here under pId minus orientation, while entryStates
        // keeps pId.
        targetStates.put(pId.subtract(orientation), pSt);
        if (view != null) {
            view.detachSideSprites();
        }

    }

    public final Map getTargetStates() {
        Map results = new EnumMap(Direction.class);
        Iterator sideIt = targetStates.keySet().iterator();

        while (sideIt.hasNext()) {
            Direction side = (Direction) sideIt.next();
            TileType dsts;
            // While the tile is infected, every side reports VIRUS whatever target is stored. The
            // result is a fresh map, so changing it leaves targetStates untouched.
            if (this.isInfected()) {
                dsts = TileType.VIRUS;
            } else {
                dsts = (TileType) targetStates.get(side);
            }

            results.put(side, dsts);
        }

        return results;
    }

    public final void applyStates(Map pSb) {
        // Only clean-virus processors take new states. pSb is read by unrotated side, the keying
        // getTargetStates returns, and a missing key stores null in both maps.
        if (this.isCleanVirus()) {
            Direction side = null;
            TileType dst = null;

            for (Direction di : (List<Direction>) sides) {
                side = di.subtract(orientation);
                dst = (TileType) pSb.get(side);
                targetStates.put(side, dst);
                entryStates.put(di, dst);
            }

        }
    }

    public final TileType stateFor(Direction pId, EntryState pS) {
        // INFECTED always maps to VIRUS; CLEAN gives the side's entry state, or null if the side
        // has no entry.
        TileType result = EntryState.CLEAN.equals(pS) ? (TileType) entryStates.get(pId) : TileType.VIRUS;

        return result;
    }

    public final Map getEntryStates() {
        // Returns the live map, so writes by a caller reach this tile directly.
        return entryStates;
    }

    public final synchronized boolean isChanging() {
        return busyCount > 0;
    }

    public final synchronized void beginChange() {
        // Each call needs one matching endChange, or isChanging stays true and reset keeps
        // treating the tile as mid-change.
        ++busyCount;
    }

    public final synchronized void endChange() {
        --busyCount;
    }

    public final boolean getInfectedOnce() {
        return infectedOnce;
    }

    public final boolean getSealed() {
        return sealed;
    }

    public final void seal() {
        sealed = true;
    }

    public final boolean getAlertOn() {
        return alertOn;
    }

    public final void setAlertOn(boolean pAlertOn) {
        alertOn = pAlertOn;
    }

    public final void markClean(Direction pId) {
        // Marks the side clean without beginChange, sprite swap or FluxSlot update, unlike
        // changeEntryState.
        infectionStates.put(pId, EntryState.CLEAN);
    }

    public final boolean isClean(Direction pDst) {
        // A side with no entry reads as not clean.
        return EntryState.CLEAN.equals(infectionStates.get(pDst));
    }
}
