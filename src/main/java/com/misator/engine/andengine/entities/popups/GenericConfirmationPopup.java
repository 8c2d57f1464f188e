/*
 * Captioned popup with a message and two buttons whose clicks both report through one
 * PopupListener field. setCallback fills any empty slot with a default button before wiring the
 * clicks.
 */
package com.misator.engine.andengine.entities.popups;

import com.misator.engine.andengine.ads.model.ResourceType;
import com.misator.engine.andengine.scenes.BaseScene;

public class GenericConfirmationPopup extends GenericPopup {

	private ResourceType positiveStyle;
	PopupListener callback;
	private ResourceType negativeStyle;

	public GenericConfirmationPopup(
			BaseScene pParent,
			float pCenterY,
			float pY,
			String pCaption,
			String pMessage) {
		this(pParent, centerY(pY), pCenterY, pY, pCaption, pMessage);
	}

	public GenericConfirmationPopup(
			BaseScene pParent,
			float pHeight,
			float pCenterY,
			float pY,
			String pCaption,
			String pMessage) {
		super(pParent, pHeight, pCenterY, pY, pCaption);
		showMessage(pMessage);
		positiveStyle = null;
		negativeStyle = null;
	}

	public final void setCallback(PopupListener callback) {
		this.callback = callback;
		// A missing left button gets the ok style, or negativeStyle when set. A missing right
		// button gets the neutral style, or positiveStyle when set.
		if (leftButton == null) {
			// attach default ok button
			if (negativeStyle == null) {
				attachOk(null);
			} else {
				attachWithStyle(negativeStyle, null);
			}
		}
		if (rightButton == null) {
			// attach default neutral button
			if (positiveStyle == null) {
				attachNeutral(null);
			} else {
				attachTopWithStyle(positiveStyle, null);
			}
		}
		// These click callbacks replace any given earlier, including on buttons the caller
		// attached.
		leftButton.setClickCallback(new ConfirmButtonListener(this));
		rightButton.setClickCallback(new CancelButtonListener(this));
	}

}
