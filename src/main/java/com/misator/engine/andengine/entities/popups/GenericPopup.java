/*
 * Captioned or plain popup frame whose textures, button styles and fonts come from static fields.
 * setStyles, setActionStyles and setFonts must therefore run before construction and before
 * buttons are attached. Buttons fill three slots: left through attachWithStyle and its wrappers,
 * center through attachBottomWithStyle, right through attachTopWithStyle. The message is wrapped
 * to the frame's middle width, reused when its capacity allows and rebuilt otherwise, and
 * layoutPending decides whether later button attachments move it.
 */
package com.misator.engine.andengine.entities.popups;

import com.misator.engine.andengine.ads.EntityDetacher;
import com.misator.engine.andengine.ads.TextureManager;
import com.misator.engine.andengine.ads.model.FontDescriptor;
import com.misator.engine.andengine.ads.model.ResourceType;
import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.engine.andengine.entities.ShadowedText;
import com.misator.engine.andengine.helpers.EngineUtils;
import com.misator.engine.andengine.scenes.BaseScene;

import org.andengine.d.b_2;

public class GenericPopup extends Popup {

	private static ResourceType titleStyle;
	private static ResourceType defaultStyle;
	private static ResourceType neutralStyle;
	private static ResourceType okStyle;
	private static ResourceType cancelStyle;
	private static FontDescriptor inputFont;
	/**
	 * Turned on only by setFonts and passed to every captioned base constructor.
	 */
	private static boolean useDefaultFont;
	protected static FontDescriptor defaultFont;
	/**
	 * When true, each newly built message text gets a shadow. setFonts turns it off.
	 */
	private static boolean shadowEnabled;

	public ShadowedText messageText;
	/**
	 * True after showMessage, false after setText, and cleared when the message is detached.
	 */
	private boolean layoutPending = false;
	public Runnable postShowAction = null;

	public GenericPopup(BaseScene scene, float originY, float centerX) {
		super(scene, originY, centerX, TextureManager.getTiledTextureRegion(defaultStyle));
	}

	public GenericPopup(BaseScene scene, float originY, float centerY,
			String caption) {
		super(scene, originY, centerY, TextureManager.getTiledTextureRegion(titleStyle),
				caption, inputFont, useDefaultFont);
	}

	public GenericPopup(BaseScene scene, float originY, float centerX,
			float centerY, String caption) {
		super(scene, originY, centerX, centerY, TextureManager.getTiledTextureRegion(titleStyle),
				caption, inputFont, useDefaultFont);
	}

	public GenericPopup(BaseScene scene, float originY, float centerY,
			String caption, FontDescriptor captionFont) {
		super(scene, originY, centerY, TextureManager.getTiledTextureRegion(titleStyle),
				caption, captionFont, useDefaultFont);
	}

	/**
	 * Hide hook: postShowAction runs after the base handling, on every hide.
	 */
	@Override
	public void onPopupHidden() {
		super.onPopupHidden();
		if (postShowAction != null) {
			postShowAction.run();
		}
	}

	public static void setStyles(
			ResourceType titleStyle,
			ResourceType defaultStyle
	) {
		GenericPopup.titleStyle = titleStyle;
		GenericPopup.defaultStyle = defaultStyle;
	}

	public static void setActionStyles(
			ResourceType okStyle,
			ResourceType cancelStyle,
			ResourceType neutralStyle
	) {
		GenericPopup.okStyle = okStyle;
		GenericPopup.cancelStyle = cancelStyle;
		GenericPopup.neutralStyle = neutralStyle;
	}

	public static void setFonts(FontDescriptor inputFont,
			FontDescriptor defaultFont) {
		GenericPopup.inputFont = inputFont;
		GenericPopup.useDefaultFont = true;
		GenericPopup.defaultFont = defaultFont;
		GenericPopup.shadowEnabled = false;
	}

	public final ButtonEntity attachDefault() {
		return attachOk(null);
	}

	public final ButtonEntity attachOk(ClickCallback callback) {
		return attachWithStyle(okStyle, callback);
	}

	public final ButtonEntity attachWithStyle(
			ResourceType style,
			ClickCallback callback) {
		// Built at (0, 0); placement is left to the slot setter.
		ButtonEntity btn = new ButtonEntity(0.0F, 0.0F, style,
				getVertexBufferObjectManager(), (byte) 0);
		btn.setClickCallback(callback);
		setLeftButton(btn);
		// In pending mode, the message is re-anchored above whichever button now leads.
		if (layoutPending) {
			repositionMessage();// Recalculate
		}
		return btn;
	}

	public final ButtonEntity attachCancel(ClickCallback callback) {
		return attachBottomWithStyle(cancelStyle, callback);
	}

	public final ButtonEntity attachBottomWithStyle(
			ResourceType style,
			ClickCallback callback) {
		ButtonEntity btn = new ButtonEntity(0.0F, 0.0F, style,
				getVertexBufferObjectManager(), (byte) 0);
		btn.setClickCallback(callback);
		setCenterButton(btn);
		if (layoutPending) {
			repositionMessage();// Recalculate
		}
		return btn;
	}

	public final ButtonEntity attachNeutral(ClickCallback callback) {
		return attachTopWithStyle(neutralStyle, callback);
	}

	public final ButtonEntity attachTopWithStyle(
			ResourceType style,
			ClickCallback callback) {
		ButtonEntity btn = new ButtonEntity(0.0F, 0.0F, style,
				getVertexBufferObjectManager(), (byte) 0);
		btn.setClickCallback(callback);
		setRightButton(btn);
		if (layoutPending) {
			repositionMessage();// Recalculate
		}
		return btn;
	}

	public final ButtonEntity attachStyle(ResourceType style) {
		return attachTopWithStyle(style, null);
	}

	public final ButtonEntity attachAnimated() {
		// The ok button gets a DismissPopupListener bound to this popup.
		return attachOk(new DismissPopupListener(this));
	}

	public void showMessage(String message) {
		applyText(message, true);
	}

	private void setMessage(float originY, String message) {
		String fitted = EngineUtils.wrapText(message, defaultFont,
				this.middleCenter.h_4 - 0.0F);
		// An existing text is reused when its f() is at least the wrapped length. With 40 and a
		// 30-character message it is updated in place; a 55-character message detaches it and
		// builds a new text sized to 55.
		if (messageText != null
				&& messageText.f() >= fitted.length()) {
			messageText.a(fitted);
		} else {
			if (messageText != null) {
				EntityDetacher.detach(messageText);
			}
			messageText = new ShadowedText(0.0F, originY, defaultFont, fitted,
					new org.andengine.c.g.c(b_2.CENTER), this.getVertexBufferObjectManager());
			// A shadow needs defaultFont to be a ShadowedFontType, or createShadow throws.
			if (shadowEnabled) {
				messageText.createShadow();
			}
			attachToFrame(messageText);
		}
		// Both paths end with the message centered horizontally in middleCenter.
		EngineUtils.centerOnX(messageText, this.middleCenter);
	}

	private void applyText(String message, boolean pending) {
		setMessage(0.0f, message);
		layoutPending = pending;
		if (layoutPending) {
			repositionMessage();
		} else if (!this.hasBottomRow()) {
			messageText.f(messageText.i
					/ messageText.h().size());
		}
	}

	public final void setText(String message) {
		applyText(message, false);
	}

	public final void setMessageAt(float originY, String message) {
		setMessage(originY, message);
	}

	private void repositionMessage() {
		// Anchor preference is left, then center, then right. With an anchor the message is
		// centered between 0 and the anchor's ad(); otherwise it is centered in middleCenter.
		ButtonEntity anchor = leftButton != null ? leftButton
				: centerButton != null ? centerButton : rightButton;
		if (anchor != null) { // Upper align
			EngineUtils.centerY(messageText, 0, anchor.ad());
		} else { // Centered in the popup
			EngineUtils.centerOnY(messageText, this.middleCenter);
		}
	}

	public void getCurrentUser() {
		// Detaches the message and resets pending layout. A second call does nothing once
		// messageText is null.
		if (messageText != null) {
			EntityDetacher.detach(messageText);
			messageText = null;
			layoutPending = false;
		}
	}

	public final ShadowedText getMessageText() {
		return messageText;
	}

	public final void setPostShowAction(Runnable postShowAction) {
		this.postShowAction = postShowAction;
	}
}
