/*
 * Callback bound to one star slot. Its one-argument method sets that slot to NEW_STATIC on the
 * popup, and the no-argument method does nothing.
 */
package com.misator.games.megaflux.scenes;

import org.andengine.c.f.a_2;
import org.andengine.c.f.b_2;

final class StaticLevelCallback implements b_2 {
	private final int slot;
	final LevelEndPopup scene;

	StaticLevelCallback(LevelEndPopup parent, int slot) {
		this.scene = parent;
		this.slot = slot;
	}

	@Override
	public final void a() {
	}

	@Override
	public final void a(a_2 entity) {
		LevelEndPopup.setStarState(scene, slot, CellState.NEW_STATIC);
	}
}
