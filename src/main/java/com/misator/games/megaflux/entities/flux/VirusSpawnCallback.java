/*
 * Completes the infection started by InfectionSequence: a(a_2) puts a new heatsink cell from the
 * generator tile into the container, with the saved state, VIRUS on every side and selected. It
 * then resets the container's main sprite and flags the FluxUpdater for a refresh.
 */
package com.misator.games.megaflux.entities.flux;

import com.misator.games.megaflux.board.cell.GeneratorTile;
import com.misator.games.megaflux.board.cell.IconView;
import com.misator.games.megaflux.entities.TileEntity;
import com.misator.games.megaflux.levels.TileType;

import org.andengine.c.f.a_2;
import org.andengine.c.f.b_2;

final class VirusSpawnCallback implements b_2 {

	final InfectionSequence owner;

	private final GeneratorTile world;
	private final TileEntity container;

	VirusSpawnCallback(InfectionSequence owner, GeneratorTile world, TileEntity container) {
		this.owner = owner;
		this.world = world;
		this.container = container;
	}

	/**
	 * Nothing to do for this step.
	 */
	@Override
	public final void a() {
	}

	@Override
	public final void a(a_2 sprite) {
		IconView iconView = world.createHeatsinkCell();
		iconView.setState(world.getSavedState());
		iconView.setAllSideStates(TileType.VIRUS);
		iconView.setSelected(true);
		container.setTile(iconView);

		container.getMainSprite().a_(0f);
		container.getMainSprite().i(false);
		container.getMainSprite().a(
				new org.andengine.c.a.a(1f, 0f, 1f));

		// Two hops: this sequence's owner, then that sequence's FluxUpdater.
		owner.owner.refreshPending = true;

		// Callbacks are shown only when the FluxUpdater has them enabled, as in InfectionSequence.
		if (owner.owner.callbacksEnabled) {
			owner.owner.board.showCallbacks();
		}
	}

}
