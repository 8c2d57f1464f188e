/*
 * Models one board cell built from a TileSprite: it looks up that sprite's definition in
 * ComponentRegistry, then tracks the cell's orientation, connected sides, per-side flux states,
 * outgoing FluxSlot arrows and queued Flux events. Rotation shifts sides, side-state keys and
 * arrow directions by one shared direction difference so they stay consistent, and an attached
 * TileEntity view, when present, is refreshed after state changes. A flux traversal uses
 * resetVisited, markVisited and markFinalized to record which sides have been reached, and reset
 * or applyEffect clear arrows, events, states and visit marks so flux can be recomputed. The type
 * predicates check both the definition's category and this object's runtime class.
 */
package com.misator.games.megaflux.board.cell;

import com.misator.engine.andengine.helpers.EngineUtils;
import com.misator.games.megaflux.levels.Board;
import com.misator.games.megaflux.levels.Direction;
import com.misator.games.megaflux.levels.TileType;
import com.misator.games.megaflux.component.AntivirusColor;
import com.misator.games.megaflux.component.AntivirusComponent;
import com.misator.games.megaflux.component.CapacitorComponent;
import com.misator.games.megaflux.component.Component;
import com.misator.games.megaflux.component.ComponentType;
import com.misator.games.megaflux.component.Connections;
import com.misator.games.megaflux.component.Processor;
import com.misator.games.megaflux.component.ProcessorType;
import com.misator.games.megaflux.component.ReverserComponent;
import com.misator.games.megaflux.component.ReverserMode;
import com.misator.games.megaflux.component.TileKind;
import com.misator.games.megaflux.component.TileSprite;
import com.misator.games.megaflux.catalog.ComponentRegistry;
import com.misator.games.megaflux.entities.CircuitBoard;
import com.misator.games.megaflux.entities.Flux;
import com.misator.games.megaflux.entities.FluxSlot;
import com.misator.games.megaflux.entities.TileEntity;
import com.misator.games.megaflux.entities.flux.FluxUpdater;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.andengine.c.c_2;

/**
 * Orders tiles by their TileSprite alone, so two tiles with the same sprite compare as equal
 * whatever their orientation or state; a non-Tile argument throws ClassCastException at the cast.
 */
public class Tile implements Comparable {
    @Override
    public int compareTo(Object another) {
        Tile tile = (Tile) another;
        return this.type.compareTo(tile.type);
    }

    /**
     * May be null: every method here that touches the view checks for null first, so a tile works
     * without any view attached.
     */
    TileEntity view;
    private boolean finalized;
    /**
     * Per-side visit flags keyed by the current sides; rebuilt by resetVisited, so directions
     * outside sides have no entry.
     */
    private Map visited;
    /**
     * Wall-clock milliseconds taken at the latest resetVisited call.
     */
    private long timestamp;
    final TileSprite type;
    final com.misator.games.megaflux.component.Tile definition;
    Direction orientation;
    /**
     * Connected directions, copied from the definition and rotated together with orientation.
     */
    List sides;
    Direction startSide;
    Direction endSide;
    protected TileType state;
    /**
     * Keys come from the definition's sprite keys, not from sides, so this key set can differ from
     * sides.
     */
    private Map sideStates;
    private boolean selected;
    List arrows;
    private List events;
    /**
     * Package-visible; the constructor starts it false and isPending only reads it.
     */
    boolean pending;
    private TileType savedState;
    private boolean dirty;

    /**
     * Orientation starts at BOTTOM, so a later rotate computes its shift relative to BOTTOM. The
     * sides list is a new ArrayList, so rotating this tile never alters the definition's own
     * collection. resetVisited has to run after sides is filled because it keys the visit map by
     * sides; view is still null here, so setSideState does no sprite refresh.
     */
    public Tile(TileSprite tileSprite) {
        this.type = tileSprite;
        definition = ComponentRegistry.getDefinition(tileSprite);
        this.orientation = Direction.BOTTOM;
        this.sides = new ArrayList<>(definition.connections.getDirections());
        this.startSide = null;
        this.endSide = Direction.BOTTOM;
        this.state = TileType.NONE;
        this.sideStates = new EnumMap<>(Direction.class);
        for (Direction dir : (Set<Direction>) definition.sprites.keySet()) {
            setSideState(dir, TileType.NONE);
        }
        this.selected = false;
        this.arrows = new ArrayList<>();
        this.events = new ArrayList<>();
        this.pending = false;
        resetVisited();
        this.savedState = TileType.NONE;
        this.dirty = false;
    }

    /**
     * Compares only the registry definitions with equals, ignoring orientation and state; any
     * non-Tile argument gives false.
     */
    public boolean sameDefinition(Object obj) {
        if (obj instanceof Tile) {
            Tile tile = (Tile) obj;
            return definition.equals(tile.definition);
        }
        return false;
    }

    /**
     * The shift diff is destination minus the current orientation, and the same diff is added to
     * every arrow, side and side-state key. Fresh collections are built and then swapped in,
     * because rewriting EnumMap keys in place could overwrite an entry whose own shift has not
     * been applied yet. The view rotates its sprites by the same diff.
     */
    public void rotate(Direction destination) {
        Direction diff = destination.subtract(orientation);
        for (FluxSlot arrow : (List<FluxSlot>) this.arrows)
            arrow.type = arrow.type.add(diff);
        List aux = new ArrayList();
        for (Direction dir : (List<Direction>) sides) {
            aux.add(dir.add(diff));
        }
        sides.clear();
        sides = aux;
        Map copy = new EnumMap<>(Direction.class);
        for (Direction dir : (Set<Direction>) sideStates.keySet()) {
            TileType type = (TileType) sideStates.get(dir);
            copy.put(dir.add(diff), type);
        }
        sideStates.clear();
        sideStates = copy;
        this.orientation = destination;
        if (this.view != null)
            this.view.rotateSprites(diff);
    }

    /**
     * Animated definitions get their overlay shown and rotatable ones their main sprite; a
     * definition with both flags gets both calls.
     */
    public void setState(TileType type) {
        state = type;
        if (view != null && definition.animated) {
            view.showOverlay();
        }
        if (view != null && definition.rotatable) {
            view.showMainSprite();
        }
    }

    /**
     * Writing a direction not yet present adds it as a new key; the view refreshes only that
     * direction's sprite.
     */
    public final void setSideState(Direction dir, TileType state) {
        sideStates.put(dir, state);
        if (view != null) view.refreshDirectionSprite(dir);
    }

    /**
     * Walks sides rather than sideStates keys, so states for sprite keys that are not sides keep
     * their old value.
     */
    public final void setAllSideStates(TileType state) {
        for (Direction d : (List<Direction>) sides)
            setSideState(d, state);
    }

    /**
     * The view's hideLayer is called whether the flag is true or false.
     */
    public void setSelected(boolean flag) {
        selected = flag;
        if (view != null)
            view.hideLayer();
    }

    /**
     * Requires a ReverserComponent definition, since the cast throws ClassCastException otherwise.
     * ZIP mode accepts only zipped flux (blue or yellow, strong or weak); NORMAL mode accepts only
     * plain blue or yellow, strong or weak; any other mode or type gives false.
     */
    public final boolean isValidEvent(Flux event) {
        TileType t = event.getType();
        ReverserComponent trans = (ReverserComponent) definition;
        ReverserMode m = trans.getMode();
        return (ReverserMode.ZIP.equals(m) && (TileType.ZIPBLUE.equals(t) || TileType.ZIPYELLOW.equals(t) || TileType.ZIPYELLOW_WEAK.equals(t) || TileType.ZIPBLUE_WEAK.equals(t)))
                || (ReverserMode.NORMAL.equals(m) && (TileType.BLUE.equals(t) || TileType.YELLOW
                .equals(t) || TileType.BLUE_WEAK.equals(t)
                || TileType.YELLOW_WEAK.equals(t)));
    }

    /**
     * True only for VIRUS or VIRUS_WEAK flux reaching an antivirus whose color is BLUE or YELLOW;
     * the definition must be an AntivirusComponent.
     */
    public final boolean isVirusEvent(Flux event) {
        TileType t = event.getType();
        AntivirusComponent antivirus = (AntivirusComponent) definition;
        AntivirusColor c = antivirus.getColor();
        return ((TileType.VIRUS.equals(t) || TileType.VIRUS_WEAK.equals(t)) && (AntivirusColor.BLUE
                .equals(c) || AntivirusColor.YELLOW.equals(c)));
    }

    /**
     * The capacitor's output side is derived from orientation by convert and skipped. The tile is
     * settled once every other side state differs from NONE: with three side entries and one
     * output, both remaining inputs must be set.
     */
    public final boolean isSettled() {
        CapacitorComponent c = (CapacitorComponent) definition;
        Direction ignore = c.convert(this.orientation);
        for (Direction d : (Set<Direction>) sideStates.keySet()) {
            if (!d.equals(ignore) && TileType.NONE.equals(sideStates.get(d)))
                return false;
        }
        return true;
    }

    // Merges the states of the two input sides (every side except the output one).
    public final TileType combineStates() {
        // Needs at least two non-output side entries, otherwise aux.get(1) throws
        // IndexOutOfBoundsException; only the first two in EnumMap key order are used.
        List aux = new ArrayList();
        CapacitorComponent c = (CapacitorComponent) definition;
        Direction ignore = c.convert(this.orientation);
        for (Direction d : (Set<Direction>) sideStates.keySet()) {
            if (!d.equals(ignore))
                aux.add(sideStates.get(d));
        }
        TileType t1 = (TileType) aux.get(0);
        TileType t2 = (TileType) aux.get(1);
        // Mixing colors fuses them: BLUE with YELLOW gives SUPERFLUX, and the weak pair gives
        // SUPERFLUX_WEAK.
        if ((TileType.BLUE.equals(t1) && TileType.YELLOW.equals(t2))
                || (TileType.YELLOW.equals(t1) && TileType.BLUE.equals(t2)))
            return TileType.SUPERFLUX;
        if ((TileType.BLUE_WEAK.equals(t1) && TileType.YELLOW_WEAK.equals(t2))
                || (TileType.YELLOW_WEAK.equals(t1) && TileType.BLUE_WEAK.equals(t2)))
            return TileType.SUPERFLUX_WEAK;
        // Two equal inputs upgrade one step: BLUE plus BLUE zips to ZIPBLUE, BLUE_WEAK plus
        // BLUE_WEAK becomes BLUE, and two weak zipped or superflux inputs become their strong
        // form.
        if ((TileType.BLUE.equals(t1) && TileType.BLUE.equals(t2))
                || (TileType.BLUE.equals(t1) && TileType.BLUE.equals(t2)))
            return TileType.ZIPBLUE;
        if ((TileType.YELLOW.equals(t1) && TileType.YELLOW.equals(t2))
                || (TileType.YELLOW.equals(t1) && TileType.YELLOW.equals(t2)))
            return TileType.ZIPYELLOW;
        if ((TileType.BLUE_WEAK.equals(t1) && TileType.BLUE_WEAK.equals(t2))
                || (TileType.BLUE_WEAK.equals(t1) && TileType.BLUE_WEAK.equals(t2)))
            return TileType.BLUE;
        if ((TileType.YELLOW_WEAK.equals(t1) && TileType.YELLOW_WEAK.equals(t2))
                || (TileType.YELLOW_WEAK.equals(t1) && TileType.YELLOW_WEAK.equals(t2)))
            return TileType.YELLOW;
        if ((TileType.ZIPBLUE_WEAK.equals(t1) && TileType.ZIPBLUE_WEAK.equals(t2))
                || (TileType.ZIPBLUE_WEAK.equals(t1) && TileType.ZIPBLUE_WEAK.equals(t2)))
            return TileType.ZIPBLUE;
        if ((TileType.ZIPYELLOW_WEAK.equals(t1) && TileType.ZIPYELLOW_WEAK.equals(t2))
                || (TileType.ZIPYELLOW_WEAK.equals(t1) && TileType.ZIPYELLOW_WEAK.equals(t2)))
            return TileType.ZIPYELLOW;
        if ((TileType.SUPERFLUX_WEAK.equals(t1) && TileType.SUPERFLUX_WEAK.equals(t2))
                || (TileType.SUPERFLUX_WEAK.equals(t1) && TileType.SUPERFLUX_WEAK.equals(t2)))
            return TileType.SUPERFLUX;
        if ((TileType.VIRUS_WEAK.equals(t1) && TileType.VIRUS_WEAK.equals(t2))
                || (TileType.VIRUS_WEAK.equals(t1) && TileType.VIRUS_WEAK.equals(t2)))
            return TileType.VIRUS;
        // Any virus input dominates, and a weak virus wins over a strong one: VIRUS with BLUE_WEAK
        // gives VIRUS, while VIRUS with VIRUS_WEAK gives VIRUS_WEAK.
        if (TileType.VIRUS.equals(t1) || TileType.VIRUS.equals(t2)
                || TileType.VIRUS_WEAK.equals(t1) || TileType.VIRUS_WEAK.equals(t2)) {
            if (TileType.VIRUS_WEAK.equals(t1) || TileType.VIRUS_WEAK.equals(t2))
                return TileType.VIRUS_WEAK;
            return TileType.VIRUS;
        }
        // Otherwise the higher-level input wins, and equal levels return t2.
        return t1.getLevel() > t2.getLevel() ? t1 : t2;
    }

    /**
     * The selected flag acts as a guard, so arrows are switched on once until clearArrowFlags sets
     * selected back to false.
     */
    public final void activateArrows() {
        if (!this.selected) {
            this.setSelected(true);
            for (FluxSlot arrow : (List<FluxSlot>) this.arrows)
                arrow.active = true;
        }
    }

    /**
     * The tile's own state is set first, then every arrow is given the same flux type.
     */
    public final void propagateState(TileType state) {
        setState(state);
        for (FluxSlot arrow : (List<FluxSlot>) this.arrows) {
            arrow.setFluxType(state);
        }
    }

    /**
     * The existing map is reused and cleared. Its keys are the current sides, so after a rotate
     * that changes sides this must run again for the visit flags to match.
     */
    public final void resetVisited() {
        this.finalized = false;
        if (visited == null)
            visited = new EnumMap(Direction.class);
        else
            visited.clear();
        for (Direction d : (List<Direction>) this.sides) {
            visited.put(d, false);
        }
        timestamp = System.currentTimeMillis();
    }

    /**
     * Any side connects to itself. Opposite sides connect only when the definition's connections
     * are TWO_STRAIGHT, and a null direction never connects.
     */
    public final boolean connects(Direction dir1, Direction dir2) {
        return dir1 != null && dir2 != null && (dir1.equals(dir2)
                || (Connections.TWO_STRAIGHT.equals(definition.connections) && dir1.isOppositeTo(dir2)));
    }

    public final boolean hasSide(Direction dir) {
        return sides.contains(dir);
    }

    public final boolean hasInput() {
        return definition.isEmpty();
    }

    /**
     * These predicates need both the definition category and a matching runtime class; a plain
     * Tile instance gets false from each of them, while isPipe checks the definition alone.
     */
    public final boolean isBattery() {
        return !definition.isProcessor() ? false : this instanceof ProcessorInfectionState;
    }

    public final boolean isCleanVirus() {
        boolean clean = definition.isProcessor() && ProcessorType.CLEAN.equals(((Processor) definition).kind);
        return !clean ? false : this instanceof ProcessorInfectionState;
    }

    public final boolean isInfected() {
        boolean v = definition.isProcessor() && ProcessorType.INFECTED.equals(((Processor) definition).kind);
        return !v ? false : this instanceof ProcessorInfectionState;
    }

    public final boolean isJunction() {
        return !definition.isGenerator() ? false : this instanceof GeneratorTile;
    }

    public final boolean isBridge() {
        return !definition.isInfected() ? false : this instanceof GeneratorTile;
    }

    public final boolean isSplitter() {
        return !definition.isComponent() ? false : this instanceof IconView;
    }

    public final boolean isPipe() {
        return TileKind.PIPE.equals(definition.tileKind);
    }

    public final boolean isUnzipper() {
        boolean unzip = definition.isComponent() && ComponentType.UNZIPPER.equals(((Component) definition).getType());
        return !unzip ? false : this instanceof IconView;
    }

    public final boolean isReverser() {
        boolean unzip = definition.isComponent() && ComponentType.REVERSER.equals(((Component) definition).getType());
        return !unzip ? false : this instanceof IconView;
    }

    public final boolean isAntivirus() {
        boolean unzip = definition.isComponent() && ComponentType.ANTIVIRUS.equals(((Component) definition).getType());
        return !unzip ? false : this instanceof IconView;
    }

    public final boolean isHeatsink() {
        boolean unzip = definition.isComponent() && ComponentType.HEATSINK.equals(((Component) definition).getType());
        return !unzip ? false : this instanceof IconView;
    }

    public final boolean isRadioEmitter() {
        boolean unzip = definition.isComponent() && ComponentType.RADIOEMITTER.equals(((Component) definition).getType());
        return !unzip ? false : this instanceof IconView;
    }

    public final boolean isRadioReceiver() {
        boolean unzip = definition.isComponent() && ComponentType.RADIORECEIVER.equals(((Component) definition).getType());
        return !unzip ? false : this instanceof IconView;
    }

    public final boolean isCapacitor() {
        boolean unzip = definition.isComponent() && ComponentType.CAPACITOR.equals(((Component) definition).getType());
        return !unzip ? false : this instanceof IconView;
    }

    public final boolean isResistance() {
        boolean unzip = definition.isComponent() && ComponentType.RESISTANCE.equals(((Component) definition).getType());
        return !unzip ? false : this instanceof IconView;
    }

    /**
     * Static check covering the strong and weak zipped blue and yellow types.
     */
    public static boolean isZipped(Flux flux) {
        TileType type = flux.getType();
        return TileType.ZIPBLUE.equals(type) || TileType.ZIPYELLOW.equals(type)
                || TileType.ZIPYELLOW_WEAK.equals(type)
                || TileType.ZIPBLUE_WEAK.equals(type);
    }

    /**
     * A PIPE_CROSS passes flux straight through, so only the opposite side comes back, in a
     * fixed-size list from Arrays.asList. Other tiles return a copy of sides without dir, and a
     * dir that is not a side leaves the copy whole.
     */
    public final List otherSides(Direction dir) {
        List aux;
        if (TileSprite.PIPE_CROSS.equals(type))
            aux = Arrays.asList(dir.getOpposite());
        else {
            aux = new ArrayList(sides);
            aux.remove(dir);
        }
        return aux;
    }

    /**
     * Starts from NONE and replaces it only on a strictly higher level, so ties keep the first
     * state in key order, and NONE is returned when nothing outranks it.
     */
    public final TileType strongestState() {
        TileType strongest = TileType.NONE;
        for (Direction dir : (Set<Direction>) sideStates.keySet()) {
            TileType type = (TileType) sideStates.get(dir);
            if (type.getLevel() > strongest.getLevel())
                strongest = type;
        }
        return strongest;
    }

    /**
     * Compares getCount rather than getLevel and starts from NONE, so a side state is returned
     * only if its count is below NONE's.
     */
    public final TileType weakestState() {
        TileType weakest = TileType.NONE;
        for (Direction dir : (Set<Direction>) sideStates.keySet()) {
            TileType type = (TileType) sideStates.get(dir);
            if (type.getCount() < weakest.getCount())
                weakest = type;
        }
        return weakest;
    }

    /**
     * Same search as weakestState, but over the queued events instead of the side states.
     */
    public final TileType weakestEventState() {
        TileType weakest = TileType.NONE;
        for (Flux e : (List<Flux>) events) {
            if (e.getType().getCount() < weakest.getCount())
                weakest = e.getType();
        }
        return weakest;
    }

    /**
     * Clearing first keeps repeated calls from duplicating arrows. Ordinary tiles get one arrow
     * per side carrying the current state; a capacitor gets at most one arrow, on the side that
     * convert derives from orientation.
     */
    public void buildArrows(float originX, float originY) {
        arrows.clear();
        for (Direction dir : (List<Direction>) this.sides) {
            if (!this.isCapacitor()) {
                FluxSlot arrow = new FluxSlot(this, originX, originY, dir, this.state);
                this.arrows.add(arrow);
            } else {
                // a capacitor only emits superflux through its output side
                CapacitorComponent c = (CapacitorComponent) this.definition;
                Direction ignore = c.convert(this.orientation);
                if (dir.equals(ignore)) {
                    FluxSlot arrow = new FluxSlot(this, originX, originY, dir, TileType.SUPERFLUX);
                    this.arrows.add(arrow);
                }
            }
        }
    }

    /**
     * For connectable definitions the tile is turned one step to orientation.next(); the return
     * value reports whether it turned.
     */
    public final boolean checkAndReset() {
        boolean rotatable = definition.isConnectable();
        if (rotatable) rotate(orientation.next());
        return rotatable;
    }

    /**
     * When a view exists it is passed to EngineUtils.ignoreTouchAreas first; arrow flags, events,
     * states and visit marks are then cleared, and clearArrowFlags also sets selected back to
     * false.
     */
    public void reset() {
        if (this.view != null) {
            EngineUtils.ignoreTouchAreas((c_2) this.view);
        }
        this.clearArrowFlags();
        this.events.clear();
        resetStates();
        resetVisited();
    }

    /**
     * Order matters: markAllPending has to read this tile's events before reset clears that list.
     * A radio emitter then resets every tile on the layer, itself included.
     */
    public final void applyEffect(final CircuitBoard layer, final FluxUpdater fluxUpdater) {
        fluxUpdater.removeChainsFrom(this);
        fluxUpdater.markAllPending(this.events);
        this.reset();
        if (this.isRadioEmitter()) {
            for (Tile t : (List<Tile>) layer.getTiles())
                t.reset();
        }
    }

    /**
     * setSideState on an existing key replaces only the value, so the key set being iterated stays
     * unchanged.
     */
    public final void resetStates() {
        this.setState(TileType.NONE);
        for (Direction dir : (Set<Direction>) sideStates.keySet()) {
            this.setSideState(dir, TileType.NONE);
        }
    }

    public final void markVisited(Direction dir) {
        this.visited.put(dir, true);
    }

    public final void markFinalized() {
        this.finalized = true;
    }

    /**
     * Directions missing from the visit map, such as ones that are not sides, report false.
     */
    public final boolean isVisited(Direction dir) {
        return visited.containsKey(dir) && (Boolean) visited.get(dir);
    }

    /**
     * The tile is open when endSide or orientation is null or they do not connect: endSide BOTTOM
     * with orientation BOTTOM connects, so that tile is closed.
     */
    public boolean isOpen(Board board) {
        return endSide == null || orientation == null || !connects(endSide, orientation);
    }

    /**
     * Builds a fresh tile from the same sprite, turns it to this orientation and copies the start
     * side, end side and state; side states, arrows, events, view and visit marks start fresh.
     */
    public Tile copy() {
        Tile tile = new Tile(this.type);
        tile.rotate(this.orientation);
        tile.startSide = this.startSide;
        tile.endSide = this.endSide;
        tile.setState(this.state);
        return tile;
    }

    public final Direction getOrientation() {
        return orientation;
    }

    public final TileType getState() {
        return state;
    }

    public final TileSprite getType() {
        return type;
    }

    public final com.misator.games.megaflux.component.Tile getDefinition() {
        return definition;
    }

    public final Direction getStartSide() {
        return startSide;
    }

    public final Direction getEndSide() {
        return endSide;
    }

    public final void setStartSide(Direction startSide) {
        this.startSide = startSide;
    }

    public final void setEndSide(Direction endSide) {
        this.endSide = endSide;
    }

    /**
     * Returns the live map, but rotate swaps in a new one, so a reference held across a rotation
     * no longer tracks this tile.
     */
    public final Map getSideStates() {
        return sideStates;
    }

    public final TileType getSideState(Direction dir) {
        return (TileType) sideStates.get(dir);
    }

    public final boolean isSelected() {
        return selected;
    }

    /**
     * Live list: buildArrows clears and refills this same list in place.
     */
    public final List getArrows() {
        return arrows;
    }

    public final List getEvents() {
        return events;
    }

    /**
     * Scans every queued event and reports whether any has exactly this type.
     */
    public final boolean hasEvent(TileType type) {
        boolean f = false;
        for (Flux e : (List<Flux>) events)
            if (e.getType().equals(type))
                f = true;
        return f;
    }

    public final TileEntity getView() {
        return view;
    }

    public final void setView(TileEntity view) {
        this.view = view;
    }

    public final boolean isPending() {
        return pending;
    }

    public final boolean isFinalized() {
        return finalized;
    }

    public final long getTimestamp() {
        return timestamp;
    }

    public final TileType getSavedState() {
        return savedState;
    }

    public final void setSavedState(TileType savedState) {
        this.savedState = savedState;
    }

    public final void clearArrowFlags() {
        this.setSelected(false);
        for (FluxSlot arrow : (List<FluxSlot>) this.arrows)
            arrow.active = false;
    }

    /**
     * Live list, but rotate replaces it with a new one.
     */
    public final List getSides() {
        return this.sides;
    }

    public final void setEnabled(boolean flag) {
        setSelected(flag);
    }

    /**
     * Unlike isRadioEmitter, this checks only the definition, not the runtime class.
     */
    public final boolean isUnique() {
        return definition.isComponent() && ComponentType.RADIOEMITTER.equals(((Component) definition).getType());
    }

    public final boolean hasComponent() {
        return definition.isComponent();
    }

    public final com.misator.games.megaflux.component.Tile getComponent() {
        return definition;
    }

    public final boolean isInfectedTile() {
        return isInfected();
    }

    public final boolean isProcessor() {
        return definition.isProcessor();
    }
}
