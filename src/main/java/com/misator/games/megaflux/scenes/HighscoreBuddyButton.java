/*
 * Shadowed text entry tied to a Scoreloop User in the highscore list, which acts as a button for
 * adding or removing that user as a buddy. The constructor wires a ClickStateHandler to a
 * HighscoreBuddyToggleCallback, and that callback reaches back to the scene and the user through
 * this object. Each touch goes first to that handler, and only a touch the handler does not
 * consume falls through to the parent class.
 */
package com.misator.games.megaflux.scenes;

import com.scoreloop.client.android.core.model.User;
import com.misator.engine.andengine.entities.ClickStateHandler;
import com.misator.engine.andengine.entities.ShadowedText;
import com.misator.engine.andengine.ads.model.FontDescriptor;

import org.andengine.opengl.d.a_2;

/**
 * <code>HighscoreBuddyButton</code>.
 */
final class HighscoreBuddyButton extends ShadowedText {
	
	/** {@hide} */
	final HighscoreScene scene;
	/** {@hide} */
	User user;
	private ClickStateHandler buddyMenu;
	
	public HighscoreBuddyButton(
			HighscoreScene scene, float pX, float pY, FontDescriptor pFontDescriptor, 
			String pText, 
			User user, org.andengine.opengl.d.e pVBO) {
		super(pX, pY, pFontDescriptor, pText, pVBO, a_2.STATIC);
		
		this.scene = scene;
		this.user = user;
		buddyMenu = new ClickStateHandler(this, new HighscoreBuddyToggleCallback(this));
		buddyMenu.setClickEnabled(true);
	}
	
	@Override
	public final boolean a(
			org.andengine.input.a.a_2 pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		final boolean consumed = buddyMenu.handleTouch(pSceneTouchEvent);
		if (consumed) {
			return consumed;
		} else {
			return super.a(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
		}
	}
}
