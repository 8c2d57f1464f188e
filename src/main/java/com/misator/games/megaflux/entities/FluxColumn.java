/*
 * Maintains one column of background flux sprites taken from a shared pool; each column gets a
 * random capacity and spawn offset at creation. spawn adds a sprite only when the list is empty or
 * the last sprite's ad() exceeds spawnY + 20. It picks the tile index by column kind and position,
 * and fades each later sprite by how full the column is. isFull lets callers stop at capacity.
 */
package com.misator.games.megaflux.entities;

import com.misator.engine.andengine.AndEngineConfig;
import com.misator.games.megaflux.TileState;
import com.misator.games.megaflux.entities.pools.ComponentEntityPool;
import com.misator.games.megaflux.levels.TileType;

import java.util.ArrayList;
import java.util.List;

public final class FluxColumn extends org.andengine.c.a_2 {
    private final int column;
    private final TileState kind;
    private final ComponentEntityPool pool;
    private int capacity;
    private TileType layout;
    private int spawnOffset;
    private List items;

    private FluxColumn(ComponentEntityPool pool, TileState state, TileType
            tileType, int column, int capacity, int spawnOffset) {
        kind = state;
        layout = tileType;
        this.column = column;
        this.capacity = capacity;
        this.spawnOffset = spawnOffset;
        items = new ArrayList();
        this.pool = pool;
    }

    public FluxColumn(ComponentEntityPool pool, TileState state, TileType
            tileType, int column) {
        // Capacity falls in 6..12 and the spawn offset in 20..30.
        this(pool, state, tileType, column, (int) (Math.random() * 7.0D) + 6, (int) (Math.random() * 11.0D) + 20);
    }

    public final boolean isFull() {
        return items.size() == capacity;
    }

    public final FluxSprite spawn(float y) {
        // For example, y 500 with offset 25 gives 410.
        float spawnY = y - spawnOffset - 5.0F - 60.0F;
        Object spawned = null;
        if (!items.isEmpty() && (items.isEmpty() || !(((FluxSprite) items.get(items.size() - 1)).ad() > spawnY + 20.0F)))
            return (FluxSprite) spawned;
        FluxSprite sprite = (FluxSprite) pool.e();
        // Virus columns use indices 172..255. Otherwise the first sprite gets 134..171 and later
        // ones 0..133, because isEmpty is checked before the add.
        int index = kind == TileState.VIRUS ?
                (int) (Math.random() * 84.0D) + 172 : items.isEmpty() ?
                (int) (Math.random() * 38.0D) + 134 : (int) (Math.random() * 134.0D);
        sprite.setBufferIndex(index);
        items.add(sprite);
        sprite.b(AndEngineConfig.offsetX + this.column * 20.0F + 10.0F,
                spawnY);
        // Computed after the add, so alpha falls toward 0.2 as the column fills: size 3 of
        // capacity 6 gives 0.35.
        float alpha = 0.5F - 0.3F * this.items.size() / this.capacity;
        this.layout.applyToWithAlpha(sprite, alpha);
        spawned = sprite;
        return (FluxSprite) spawned;
    }

    public final int getSpawnOffset() {
        return spawnOffset;
    }

    public final int getColumn() {
        return column;
    }

    public final List getItems() {
        // The live list is returned, so removals by callers change isFull and the spawn spacing
        // check.
        return items;
    }
}
