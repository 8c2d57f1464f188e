/*
 * A pooled flux sprite that moves across tiles. FluxSlot.initFlux fills in its spawner, type,
 * route, position and tile, and the flux keeps itself registered in its current tile's event list.
 * Its type is applied to the sprite and also picks which range of the shared buffer it draws from.
 * merge compares type levels to mark one or both of two fluxes as merged.
 */
package com.misator.games.megaflux.entities;

import com.misator.games.megaflux.levels.Direction;
import com.misator.games.megaflux.levels.TileType;
import com.misator.games.megaflux.board.cell.Tile;

public final class Flux extends FluxSprite {
    private Tile node;
    private Direction route = null;
    private FluxSlot spawner = null;
    private boolean merged = false;
    private float posX;
    private float posY;
    private TileType type;

    private Flux(org.andengine.opengl.d.e vbo) {
        super(vbo);
    }

    public Flux(org.andengine.opengl.d.e vbo, byte variant) {
        this(vbo);
    }

    @Override
    public final void a_(float alpha) {
        // Alpha goes through the type, so setType must run before any a_ call; initFlux keeps that
        // order.
        this.type.applyToWithAlpha(this, alpha);
    }

    public final void setType(TileType type) {
        this.type = type;
        // i is 0 only for the two virus types.
        int i = !(TileType.VIRUS.equals(this.type) ||
                TileType.VIRUS_WEAK.equals(this.type)) ? 1 : 0;

        if (i == 0) {
            // Virus fluxes take an index in 172..255 and skip applyTo. Zip types use 134..171, and
            // all other types use 0..133.
            i = (int) (Math.random() * 84.0D) + 172;
        } else if ((TileType.ZIPBLUE.equals(this.type) ||
                TileType.ZIPYELLOW.equals(this.type))) {
            i = (int) (Math.random() * 38.0D) + 134;
            this.type.applyTo(this);
        } else {
            i = (int) (Math.random() * 134.0D);
            this.type.applyTo(this);
        }
        super.setBufferIndex(i);
    }

    public final int getTimer() {
        // Reads the slot's package-private timer, so a spawner must be set first.
        return spawner.timer;
    }

    public final void setNode(Tile tile) {
        // Leaves the previous tile's event list before joining the new one, so through this method
        // a flux is listed on at most one tile. Passing null just detaches it.
        if (node != null) {
            node.getEvents().remove(this);
        }
        node = tile;
        if (node != null) {
            tile.getEvents().add(this);
        }
    }

    public final void merge(Flux flux) {
        // Equal levels mark both fluxes. Otherwise only the lower-level flux is marked: levels 2
        // and 3 mark the level-2 one.
        if (this.type.getLevel() == flux.type.getLevel()) {
            this.merged = true;
            flux.merged = true;
        } else if (type.getLevel() <= flux.type.getLevel()) {
            this.merged = true;
        } else {
            flux.merged = true;
        }
    }

    public final Direction getRoute() {
        return route;
    }

    public final void setRoute(Direction route) {
        this.route = route;
    }

    public final void setPosition(float x, float y) {
        this.posX = x;
        this.posY = y;
    }

    public final float getPosX() {
        return posX;
    }

    public final float getPosY() {
        return posY;
    }

    public final TileType getType() {
        return type;
    }

    public final FluxSlot getSpawner() {
        return spawner;
    }

    public final void setSpawner(FluxSlot spawner) {
        this.spawner = spawner;
    }

    public final boolean isMerged() {
        return merged;
    }

    public final void setMerged(boolean merged) {
        this.merged = merged;
    }
}
