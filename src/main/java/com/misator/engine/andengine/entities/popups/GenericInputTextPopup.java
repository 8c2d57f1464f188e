package com.misator.engine.andengine.entities.popups;

import com.misator.engine.andengine.ads.AdManager;
import com.misator.engine.andengine.helpers.EngineUtils;
import com.misator.engine.andengine.helpers.InputKind;
import com.misator.engine.andengine.scenes.BaseScene;
import com.misator.engine.ui.BackAwareEditText;

public class GenericInputTextPopup extends GenericConfirmationPopup {
	BackAwareEditText	inputField;
	String				hint;
	String				initialText;
	private String		enteredText;
	/**
	 * 22 characters by default, 12 after useShortLimit.
	 */
	int					maxLength	= 22;
	InputKind	inputMode;
	boolean				selectText;

	/**
	 * Gives outside code a route to the inherited show(), which the override below
	 * hides.
	 */
	static void invokeSuperIsDefaultPlayerName(GenericInputTextPopup popup) {
		popup.superIsDefaultPlayerName();
	}

	public GenericInputTextPopup(
			BaseScene scene, float height, float centerY, float y, String caption, String message,
			String text) {
		super(scene, height, centerY, y, caption, message);
		this.initialText = text;
		this.inputMode = InputKind.NORMAL;
		// Uses setText, not showMessage, so the message is not re-aligned to the buttons.
		setText(message);
		messageText.b(messageText.ac(), 16.0F);
	}

	/**
	 * Acts only when not the active scene. Android views must be touched on the UI thread.
	 */
	@Override
	public final void show() {
		if (!isActiveScene()) {
			activity.runOnUiThread(new ShowInputTextRunnable(this));
		}
	}

	/**
	 * The text is read before the field is removed. Once the field is nulled, a repeat call only
	 * hides the keyboard, and ads come back only when a field was removed.
	 */
	@Override
	public final void onPopupHidden() {
		EngineUtils.hideSoftKeyboard(activity, new BackAwareEditText[]{inputField});
		if (inputField != null) {
			enteredText = inputField.getText().toString();
			EngineUtils.hideTextField(activity, inputField);
			inputField = null;
			AdManager.getInstance().setAdVisible(activity, true);
		}
	}

	/**
	 * Null until onPopupHidden has read a field.
	 */
	public final String getEnteredText() {
		return enteredText;
	}

	public final void useShortLimit() {
		maxLength = 12;
	}

	public final void setHint(String hint) {
		this.hint = hint;
	}

	public final void setInputMode(InputKind inputMode) {
		this.inputMode = inputMode;
	}

	/**
	 * The text the field starts with when the popup shows.
	 */
	public final void setInputText(String text) {
		this.initialText = text;
	}

	/**
	 * The starting text is shown selected, so typing replaces it.
	 */
	public final void selectText() {
		this.selectText = true;
	}

	private void superIsDefaultPlayerName() {
		super.show();
	}
}
