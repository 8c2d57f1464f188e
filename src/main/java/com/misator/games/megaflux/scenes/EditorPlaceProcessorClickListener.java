/*
 * Passes the connections of the processor fixed at construction to the scene's
 * selectProcessorConnection. The clicked button is not used.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.games.megaflux.component.Processor;

final class EditorPlaceProcessorClickListener implements ClickCallback {

	private final EditorScene scene;

	private final Processor processor;

	EditorPlaceProcessorClickListener(EditorScene scene, Processor processor) {
		this.scene = scene;
		this.processor = processor;
	}

	@Override
	public void onClick(ButtonEntity btn) {
		scene.selectProcessorConnection(processor.getConnections());
	}
}
