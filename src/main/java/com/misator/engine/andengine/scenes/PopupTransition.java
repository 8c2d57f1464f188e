/*
 * Transition that hides an optional waiting popup and then finishes immediately. A null popup
 * skips the hide, and the callback runs synchronously on the caller's thread in every case.
 */
package com.misator.engine.andengine.scenes;

import com.misator.engine.andengine.entities.popups.GenericWaitingPopup;

final class PopupTransition implements SceneTransition {
		private final GenericWaitingPopup popup;
		final BaseScene owner;

		PopupTransition(BaseScene baseScene, GenericWaitingPopup popup) {
			owner = baseScene;
			this.popup = popup;
		}

		@Override
		public final void apply(final BaseScene fromScene, final BaseScene toScene, final CompletionCallback callback) {
			if (popup != null) popup.hide();
			callback.onComplete();
		}
	}
