/*
 * Tutorial popup whose hide acts only when finished is true. It then marks the current step's page
 * as seen via tutorialHelper if advanceOnClose is set, clears the message through getCurrentUser,
 * runs onCompleted and hides. onPopupShown does nothing.
 */
package com.misator.engine.andengine.entities.popups;

import com.misator.engine.andengine.ads.TutorialManager;
import com.misator.engine.andengine.ads.model.TutorialPage;

import java.util.List;

public abstract class BaseTutorialPopup extends GenericPopup {

	private static final String		logTag = BaseTutorialPopup.class.getSimpleName();
	private List steps;
	private boolean				finished;
	private ActionCallback			onCompleted;
	private int						stepIndex;
	private TutorialManager			tutorialHelper;
	private boolean				advanceOnClose;

	@Override
	public final void onPopupShown() {
		return;
	}

	@Override
	public final void hide() {
		if (finished) {
			// stepIndex must fall inside steps; for example, index 3 with 3 steps skips the
			// marking.
			if (advanceOnClose && steps != null
					&& stepIndex >= 0 && stepIndex < steps.size()) {
				tutorialHelper.setTutorialAsSeen((TutorialPage) steps
						.get(stepIndex));
			}
			super.getCurrentUser();
			if (onCompleted != null) {
				onCompleted.onAction();
			}
			super.hide();
		}
	}

	@Override
	public final void getCurrentUser() {
		super.getCurrentUser();
	}

	protected BaseTutorialPopup() {
		super(null, 0.0F, 0.0F);
	}
}
