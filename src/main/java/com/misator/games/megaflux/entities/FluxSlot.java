/*
 * A spawn point on a tile that sets up fluxes to start from its position with its direction and
 * type. It carries a countdown timer that Flux.getTimer reads, reset from the type's count
 * whenever the type changes.
 */
package com.misator.games.megaflux.entities;

import com.misator.games.megaflux.catalog.Achievements;
import com.misator.games.megaflux.levels.Direction;
import com.misator.games.megaflux.levels.TileType;
import com.misator.games.megaflux.board.cell.Tile;

import java.util.ArrayList;
import java.util.List;

public final class FluxSlot {
    int timer;
    public Tile node;
    public float x;
    public float y;
    public Direction type;
    public TileType fluxType;
    public final List fluxes;
    public boolean active;
    public float speed;

    public FluxSlot(Tile tile, float xPos, float yPos, Direction type, TileType fluxType) {
        this.node = tile;
        this.x = (20.0F + xPos);
        this.y = (20.0F + yPos);
        this.type = type;
        this.fluxType = fluxType;
        this.fluxes = new ArrayList();
        this.active = false;
        this.speed = 0.0F;
        resetTimer();
    }

    public final void resetTimer() {
        // Integer division adds 4 per full 25 achievements: count 10 with 60 achieved gives 10 +
        // 4*2 = 18.
        timer = (fluxType.getCount() + (4 * (Achievements.getAchievedCount() / 25)));
    }

    public final synchronized Flux spawn(Flux flux) {
        return initFlux(flux, x, y, type, node);
    }

    public final synchronized Flux initFlux(Flux flux, float fluxX, float fluxY, Direction route, Tile tile) {
        // Spawner and type are set before a_, because Flux.a_ styles through the type. setNode
        // comes last and moves the flux into the tile's event list.
        flux.setSpawner(this);
        flux.setType(fluxType);
        flux.a_(0.5F);
        flux.setMerged(false);
        flux.setRoute(route);
        flux.b(fluxX, fluxY);
        flux.setNode(tile);
        return flux;
    }

    public final void setFluxType(TileType fluxType) {
        this.fluxType = fluxType;
        resetTimer();
    }
}
