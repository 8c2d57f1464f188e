/*
 * Steps a generator tile through infection by implementing both methods of b_2. a() flips the tile
 * between its saved state and its colour while the alarm is active, and a(a_2) swaps the layer for
 * an effect sprite built from the COMPONENT_GENERATOR_DESTRUCTION_ANIM texture, then hands off to
 * VirusSpawnCallback. When either method finds the alarm inactive, it ends the sequence through
 * finish(). Board notifications and sound go through the owning FluxUpdater and fire only when its
 * callbacksEnabled is set.
 */
package com.misator.games.megaflux.entities.flux;

import com.misator.engine.andengine.ads.EntityDetacher;
import com.misator.engine.andengine.ads.SoundManagerHelper;
import com.misator.engine.andengine.ads.TextureManager;
import com.misator.games.megaflux.board.cell.GeneratorTile;
import com.misator.games.megaflux.catalog.AudioResource;
import com.misator.games.megaflux.catalog.GameSprite;
import com.misator.games.megaflux.entities.FluxSlot;
import com.misator.games.megaflux.entities.TileEntity;
import com.misator.games.megaflux.levels.TileType;

import java.util.Iterator;

import org.andengine.c.f.a_2;
import org.andengine.c.f.b_2;

final class InfectionSequence implements b_2 {

	final FluxUpdater owner;

	private final GeneratorTile world;
	private final a_2 layer;
	private final TileEntity container;
	private boolean toggle;

	InfectionSequence(FluxUpdater owner, GeneratorTile world, a_2 layer,
			TileEntity container) {
		this.owner = owner;
		this.world = world;
		this.layer = layer;
		this.container = container;
		// Starting true makes the first a() call show the saved state.
		toggle = true;
	}

	@Override
	public final void a() {
		TileType state;

		if (!world.isAlarmActive()) {
			if (owner.callbacksEnabled) {
				// a() reports false once the alarm has ended, while a(a_2) always reports true
				// first.
				owner.board.notifyStateChanged(false);
			}
			finish();
			return;
		}

		// Alternate between the saved state and the current one while the alarm lasts
		if (toggle) {
			state = world.getSavedState();
		} else {
			state = world.getColor();
		}
		world.setState(state);
		state.applyTo(layer);
		toggle = !toggle;
	}

	@Override
	public final void a(a_2 sprite) {
		if (owner.callbacksEnabled) {
			owner.board.notifyStateChanged(true);
		}

		if (!world.isAlarmActive()) {
			finish();
			return;
		}

		if (owner.callbacksEnabled) {
			SoundManagerHelper.playSound(AudioResource.SOUND_PROCESSOR_INFECTION
					.getResource());
		}
		// Every arrow of the tile is set inactive before the effect replaces the layer.
		Iterator arrowIterator = world.getArrows().iterator();
		while (arrowIterator.hasNext()) {
			((FluxSlot) arrowIterator.next()).active = false;
		}

		a_2 effect;
		effect = new a_2(
				0f,
				0f,
				TextureManager.getTiledTextureRegion(GameSprite.COMPONENT_GENERATOR_DESTRUCTION_ANIM
						.getTexture()), owner.vertexBuffer);
		// The effect takes getColor(), the state a() shows on its non-saved turns.
		world.getColor().applyTo(effect);
		EntityDetacher.detach(layer);
		container.a(effect);
		// 125L and false are passed on unchanged; VirusSpawnCallback gets this sequence so it can
		// reach the FluxUpdater through owner.
		effect.a(125L, false,
				new VirusSpawnCallback(this, world, container));
	}

	private void finish() {
		// Clears the layer, detaches it and resets the tile; both callers return right after it.
		layer.c();
		EntityDetacher.detach(layer);
		world.reset();
	}

}
