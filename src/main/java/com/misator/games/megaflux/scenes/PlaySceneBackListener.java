/*
 * Returns true after calling showResults when the popup is not finished and the level is not a
 * challenge level with index 1 or lower. Otherwise it returns false, which leaves the key event
 * unhandled.
 */
package com.misator.games.megaflux.scenes;

import com.misator.games.megaflux.levels.LevelSource;

import org.andengine.input.a.a_2;

final class PlaySceneBackListener implements org.andengine.c.d.c {
	final LevelEndPopup scene;

	PlaySceneBackListener(LevelEndPopup popup) {
		this.scene = popup;
	}

	@Override
	public final boolean a_(a_2 event) {
		boolean bool = false;
		if ((!this.scene.finished.get())
				&& (!this.scene.playScene.levelCategory.equals(LevelSource.CHALLENGE)
						|| this.scene.playScene.levelIndex > 1)) {
			this.scene.showResults();
			bool = true;
		}
		return bool;
	}
}
