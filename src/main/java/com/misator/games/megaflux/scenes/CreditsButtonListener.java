/*
 * Handles the click that opens the credits popup on the about scene. The popup is built only while
 * aboutScene.confirmPopup is null and then stays in that field, so later clicks reuse it. The
 * popup holds a team title and text and a sound title and text, each positioned from the one built
 * just before it, plus a validate button.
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
import com.misator.games.megaflux.catalog.Achievement;
import com.misator.games.megaflux.catalog.FontId;
import com.misator.games.megaflux.catalog.GameSprite;

import org.andengine.c.c_2;
import org.andengine.d.b_2;

final class CreditsButtonListener implements ClickCallback {
	/**
	 * Owning scene; its confirmPopup field caches the popup between clicks.
	 */
	final AboutScene	aboutScene;

	CreditsButtonListener(AboutScene paramAboutScene) {
		this.aboutScene = paramAboutScene;
	}

	@Override
	public final void onClick(ButtonEntity paramButtonEntity) {
		if (this.aboutScene.confirmPopup == null) {
			// Width and height are fractions of the screen offsets; offsetX is int here, so an
			// offsetX of 800 gives a width of 800 * 9 / 12 = 600.
			this.aboutScene.confirmPopup = new GenericPopup(this.aboutScene, AndEngineConfig.offsetX * 9 / 12, AndEngineConfig.offsetY * 2 / 5, this.aboutScene.getActivity().getString(R.string.credits_title));
			this.aboutScene.confirmPopup.hideBackground();

			ShadowedText localShadowedText1 = new ShadowedText(0.0F, 8.0F, FontId.UI_LTBLUE_25_SH.getFontType(), this.aboutScene.getActivity().getString(R.string.credits_team_title), new org.andengine.c.g.c(b_2.CENTER), this.aboutScene.getVertexBufferObjectManager());
			this.aboutScene.confirmPopup.getMiddleCenter().a((c_2) localShadowedText1);
			EngineUtils.centerOnX(localShadowedText1, this.aboutScene.confirmPopup.middleCenter);

			// Its y comes from the title's ad() and v(), so the title must be built first.
			ShadowedText localShadowedText2 = new ShadowedText(0.0F, localShadowedText1.ad() + localShadowedText1.v(), FontId.UI_WHITE_24_SH.getFontType(), this.aboutScene.getActivity().getString(R.string.credits_team_content), new org.andengine.c.g.c(b_2.CENTER), this.aboutScene.getVertexBufferObjectManager());
			this.aboutScene.confirmPopup.getMiddleCenter().a((c_2) localShadowedText2);
			EngineUtils.centerOnX(localShadowedText2, this.aboutScene.confirmPopup.middleCenter);

			// Reuses the first variable for the sound title; the gap below the team text is v()
			// scaled by 8/7, so a v() of 70 gives 80.
			localShadowedText1 = new ShadowedText(0.0F, 8.0F * localShadowedText2.v() / 7.0F + localShadowedText2.ad(), FontId.UI_LTBLUE_25_SH.getFontType(), this.aboutScene.getActivity().getString(R.string.credits_sound_title), new org.andengine.c.g.c(b_2.CENTER), this.aboutScene.getVertexBufferObjectManager());
			this.aboutScene.confirmPopup.getMiddleCenter().a((c_2) localShadowedText1);
			EngineUtils.centerOnX(localShadowedText1, this.aboutScene.confirmPopup.middleCenter);

			localShadowedText2 = new ShadowedText(0.0F, localShadowedText1.ad() + localShadowedText1.v(), FontId.UI_WHITE_24_SH.getFontType(), this.aboutScene.getActivity().getString(R.string.credits_sound_content), new org.andengine.c.g.c(b_2.CENTER), this.aboutScene.getVertexBufferObjectManager());
			this.aboutScene.confirmPopup.getMiddleCenter().a((c_2) localShadowedText2);
			EngineUtils.centerOnX(localShadowedText2, this.aboutScene.confirmPopup.middleCenter);
			// The validate button's listener receives this object.
			this.aboutScene.confirmPopup.attachBottomWithStyle(GameSprite.BUTTON_VALIDATE.getTexture(), new SceneTapListener(this));
		}
		// Showing the popup, the achievement unlock request and the event log run on every click,
		// whether the popup was just built or reused.
		this.aboutScene.confirmPopup.show();

		this.aboutScene.achievementLoader.unlockAchievement(this.aboutScene.getActivity(), Achievement.ACHIEV_MISATOR.getUnlockState());

		FlurryAgent.logEvent("Click_MisaTor");
	}
}
