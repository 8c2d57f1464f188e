/*
 * Runs for one counter step from startCell to endCell and sets the state of stars 1 to 3 on the
 * popup.
 */
package com.misator.games.megaflux.scenes;

final class StarAwardRunnable implements Runnable {
	final ScoreCountdownListener parent;
	private final int startCell;
	private final int endCell;

	StarAwardRunnable(ScoreCountdownListener parent, int startCell, int endCell) {
		this.parent = parent;
		this.startCell = startCell;
		this.endCell = endCell;
	}

	// Updates each star whose threshold was crossed between the two values
	@Override
	public final void run() {
		// A star is shown FILLED when previousStars already covered it and NEW otherwise. For
		// example, with previousStars 1 and a step that crosses the two-star threshold, star 2
		// becomes NEW.
		if ((!parent.scene.playScene.progress.reachesOneStar(startCell))
				&& (parent.scene.playScene.progress.reachesOneStar(endCell))) {
			LevelEndPopup.setStarState(parent.scene, 1,
							parent.scene.playScene.progress
									.previousStars > 0 ? CellState.FILLED
							: CellState.NEW);
		}
		// The three checks are independent, so one large step that crosses several thresholds sets
		// every crossed star in the same call.
		if ((!parent.scene.playScene.progress.reachesTwoStars(startCell))
				&& (parent.scene.playScene.progress.reachesTwoStars(endCell))) {
			LevelEndPopup.setStarState(parent.scene, 2,
							parent.scene.playScene.progress
									.previousStars >= 2 ? CellState.FILLED
									: CellState.NEW);
		}
		if ((!parent.scene.playScene.progress.reachesThreeStars(startCell))
				&& (parent.scene.playScene.progress.reachesThreeStars(endCell))) {
			LevelEndPopup.setStarState(parent.scene, 3,
							parent.scene.playScene.progress
									.previousStars >= 3 ? CellState.FILLED
									: CellState.NEW);
		}
	}
}
