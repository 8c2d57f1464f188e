/*
 * On its first click, builds a credits popup on the about scene and caches it in scene.popup;
 * every click then shows that popup and logs a Flurry event. Each text is created, attached to the
 * popup frame and then centered on X against middleCenter. The next text's y is taken from the
 * previous text's ad() plus v(), so the order of creation decides the stacking. Section titles get
 * 4 more than that. Body strings are wrapped first to a width of middleCenter's u() times 11 then
 * divided by 10.
 */
package com.misator.games.megaflux.scenes;

import com.flurry.android.FlurryAgent;
import com.misator.engine.andengine.AndEngineConfig;
import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.engine.andengine.entities.ShadowedText;
import com.misator.engine.andengine.entities.popups.GenericPopup;
import com.misator.engine.andengine.helpers.EngineUtils;
import com.misator.games.megaflux.R;
import com.misator.games.megaflux.catalog.FontId;
import com.misator.games.megaflux.catalog.GameSprite;

import org.andengine.c.g.c;
import org.andengine.d.b_2;

final class AboutThanksClickListener implements ClickCallback {
	
	/**
	 * Holds the popup cache, so the popup built here outlives this listener and is reused by later
	 * clicks.
	 */
	final AboutScene scene;
	
	AboutThanksClickListener(AboutScene scene) {
		this.scene = scene;
	}
	
	@Override
	public void onClick(ButtonEntity btn) {
        // Lazy initialization
        if (scene.popup == null) {
        	// Size comes from the config offsets, multiplied before dividing so integer division
        	// does not truncate early; for example, an offsetX of 480 gives 480 * 11 / 12 = 440.
        	scene.popup = new GenericPopup(scene, 
        			AndEngineConfig.offsetX * 11 / 12, AndEngineConfig.offsetY * 11 / 20, 
        			scene.getActivity().getString(R.string.specialthanks_btn));
        	
        	ShadowedText spaloc = new ShadowedText(0, 6, FontId.UI_LTBLUE_25_SH.getFontType(), 
        			scene.getActivity().getString(R.string.specialthanks_spaloc_title), 
        			new c(b_2.CENTER), scene.getVertexBufferObjectManager());
        	scene.popup.attachToFrame(spaloc);
        	// Centering must follow attachToFrame, because it is done against the popup's
        	// middleCenter.
        	EngineUtils.centerOnX(spaloc, scene.popup.middleCenter);
        	
        	// For example, a middleCenter u() of 400 gives a wrap width of 440, which lets the
        	// text run slightly wider than that value.
        	String wrappedLine = EngineUtils.wrapText(scene.getActivity().getString(R.string.specialthanks_spaloc_content), 
        			FontId.UI_WHITE_24_SH.getFontType(), scene.popup.getMiddleCenter().u() * 11/10);
        	// Placed directly under the title by reading spaloc's ad() and v() after it was
        	// attached and centered.
        	ShadowedText spaloc2 = new ShadowedText(0, spaloc.ad() + spaloc.v(), 
        			FontId.UI_WHITE_24_SH.getFontType(), wrappedLine, 
        			new c(b_2.CENTER), scene.getVertexBufferObjectManager());
        	scene.popup.attachToFrame(spaloc2);
        	EngineUtils.centerOnX(spaloc2, scene.popup.middleCenter);
        
        	// The extra 4 opens a gap before this section title, which is not added between a
        	// title and its body.
        	ShadowedText content = new ShadowedText(0, spaloc2.ad() + spaloc2.v() + 4, 
        			FontId.UI_LTBLUE_25_SH.getFontType(), scene.getActivity().getString(R.string.specialthanks_title), 
        			new c(b_2.CENTER), scene.getVertexBufferObjectManager());
        	scene.popup.attachToFrame(content);
        	EngineUtils.centerOnX(content, scene.popup.middleCenter);
        
        	wrappedLine = EngineUtils.wrapText(
        			scene.getActivity().getString(R.string.specialthanks_testers), 
        			FontId.UI_WHITE_24_SH.getFontType(), scene.popup.getMiddleCenter().u() * 11/10);
        	ShadowedText engineCompany = new ShadowedText(0, content.ad() + content.v(), 
        			FontId.UI_WHITE_24_SH.getFontType(), wrappedLine, 
        			new c(b_2.CENTER), scene.getVertexBufferObjectManager());
        	scene.popup.attachToFrame(engineCompany);
        	EngineUtils.centerOnX(engineCompany, scene.popup.middleCenter);
        
        	ShadowedText scoreloopTitle = new ShadowedText(0, engineCompany.ad() + engineCompany.v() + 4, 
        			FontId.UI_LTBLUE_25_SH.getFontType(), scene.getActivity().getString(R.string.specialthanks_scoreloop), 
        			new c(b_2.CENTER), scene.getVertexBufferObjectManager());
        	scene.popup.attachToFrame(scoreloopTitle);
        	EngineUtils.centerOnX(scoreloopTitle, scene.popup.middleCenter);
        
	        // The bottom button runs ReturnToHelpAction, which is given this listener.
	        scene.popup.attachBottomWithStyle(GameSprite.BUTTON_MENU.getTexture(), new ReturnToHelpAction(this));
	        scene.popup.getCenterButton().setText(scene.getActivity().getString(R.string.thanks_btn), 
	        		FontId.UI_WHITE_28_SH.getFontType(), true);
	        // The shadow is created after setText, so it uses the label that was just set.
	        scene.popup.getCenterButton().getText().createShadow();
	        // Moves the center button by 15 from its ad() before the line below centers it on X.
	        scene.popup.getCenterButton().f(scene.popup.getCenterButton().ad() - 15);
	        EngineUtils.centerOnX(scene.popup.getCenterButton(), scene.popup.middleCenter);
        }
        // Runs on every click, including the one that built the popup, so the event counts each
        // opening.
        scene.popup.show();
    	FlurryAgent.logEvent("Click_Thanks");
	}
}
