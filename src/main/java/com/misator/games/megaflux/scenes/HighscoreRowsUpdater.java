/*
 * Rebuilds HighscoreScene's score rows from a list of Scoreloop Score objects, and does nothing
 * while the scene is not shown. It clears layer 2, then walks the scores top to bottom from the
 * top divider down. For each score it adds a rank label, a right-aligned result, a
 * HighscoreBuddyButton with the truncated login, an optional achievement icon, and a highlight
 * sprite on the current user's row. Finally it sets refreshPending, which
 * HighscoreRetryButtonHandler reads, and the meButton's disabled state.
 */
package com.misator.games.megaflux.scenes;

import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.model.User;
import com.misator.engine.andengine.AndEngineConfig;
import com.misator.engine.andengine.ads.TextureManager;
import com.misator.engine.andengine.ads.model.FontDescriptor;
import com.misator.engine.andengine.entities.ShadowedText;
import com.misator.engine.andengine.helpers.EngineUtils;
import com.misator.games.megaflux.catalog.FontId;
import com.misator.games.megaflux.catalog.GameSprite;

import java.text.MessageFormat;
import java.util.List;

final class HighscoreRowsUpdater implements Runnable {
	final HighscoreScene scene;
	private final List scores;

	HighscoreRowsUpdater(HighscoreScene paramHighscoreScene, List paramList) {
		this.scene = paramHighscoreScene;
		this.scores = paramList;
	}

	@Override
	public final void run() {
		if (this.scene.isShown()) {
			// Rows are added to layer 2 below, so clearing that layer first stops the previous
			// page's rows from staying under the new ones.
			this.scene.removeLayer(2);
			boolean userListed;
			if (!this.scores.isEmpty()) {
				float f1 = this.scene.topDivider.ad();
				// f2 is the running y of the current row; it starts from the divider plus its i
				// field and grows after each row by the rank label's v() value.
				float f2 = this.scene.topDivider.i + f1;
				userListed = false;
				for (Score localScore : (List<Score>) this.scores) {
					// bool marks the signed-in Session user's row; it decides the highlight sprite
					// and whether the name button is passed to the scene's a(...).
					boolean bool = localScore.getUser().equals(Session
							.getCurrentSession().getUser());
					// The rank label's x is 1/32 of offsetX; with offsetX 480 that is 15.
					float f3 = AndEngineConfig.offsetX * 1 / 32;
					FontDescriptor localFontDescriptor1 = FontId.UI_LTBLUE_25_SH
							.getFontType();
					ShadowedText localShadowedText1 = new ShadowedText(
							f3,
							f2,
							localFontDescriptor1,
							localScore.getRank() + " - ",
							this.scene
									.getVertexBufferObjectManager());
					// MessageFormat formats the integer with locale digit grouping, so 12345 may
					// appear as 12,345.
					String str1 = MessageFormat.format("{0}",
							Integer.valueOf(localScore.getResult().intValue()));
					FontDescriptor localFontDescriptor2 = FontId.UI_WHITE_24_SH
							.getFontType();
					org.andengine.opengl.d.e locale = this.scene
							.getVertexBufferObjectManager();
					ShadowedText localShadowedText2 = new ShadowedText(
							0.0F, 0.0F, localFontDescriptor2, str1, locale);
					// The result's x is 31/32 of offsetX minus its u() value; with offsetX 480 the
					// reference point is 465.
					localShadowedText2.b(
							AndEngineConfig.offsetX * 31 / 32
									- localShadowedText2.u(), f2);

					String str2 = localScore.getUser().getLogin();

					// staff accounts get a highlighted font
					FontDescriptor localFontDescriptor3;
					// A login equal to neither fixed string, including a null login, gets the
					// white font.
					if ((!"StaffUserA".equals(str2))
							&& (!"StaffUserB".equals(str2)))
						localFontDescriptor3 = FontId.UI_WHITE_24_SH
								.getFontType();
					else
						localFontDescriptor3 = FontId.UI_LTBLUE_24_SK
								.getFontType();

					// The name is truncated to fit panelWidth minus the rank and result u() values
					// and 2/32 of offsetX, measured in the chosen font.
					String str3 = EngineUtils.truncateText(
							str2,
							localFontDescriptor3,
							HighscoreScene.panelWidth
									- localShadowedText1.u()
									- localShadowedText2.u()
									- AndEngineConfig.offsetX * 2 / 32);

					HighscoreScene ownerScene = this.scene;
					float f4 = localShadowedText1.ac()
							+ localShadowedText1.u();
					// f5 is the rank label's ac() plus u() plus 1/32 of offsetX; with offsetX 480
					// the last term adds 15.
					float f5 = AndEngineConfig.offsetX * 1
							/ 32 + f4;
					User localUser = localScore.getUser();
					org.andengine.opengl.d.e buddyVertexManager = this.scene.getVertexBufferObjectManager();
					HighscoreBuddyButton localHighscoreBuddyButton = new HighscoreBuddyButton(
							ownerScene, f5, f2, localFontDescriptor3, str3,
							localUser, buddyVertexManager);

					// other players' names are touchable
					if (!bool) {
						this.scene.a((org.andengine.c.d.d) localHighscoreBuddyButton);
					}

					org.andengine.c.f.e localE;
					// Only the current user's row gets the BG_HIGHSCORE_CURRENT_USER sprite,
					// placed 2 above the row's y and added to layer 2 before the row's texts.
					if (bool) {
						org.andengine.opengl.c.d.d localD = TextureManager
								.getTextureRegion(GameSprite.BG_HIGHSCORE_CURRENT_USER
										.getTexture());

						org.andengine.opengl.d.e rowVertexManager = this.scene
								.getVertexBufferObjectManager();
						Object tag = org.andengine.c.f.e.a;
						localE = new org.andengine.c.f.e(0.0F,
								f2 - 2.0F, localD, rowVertexManager);

						localE.b_(AndEngineConfig.offsetX);
						this.scene.dispatchLayerTouch(2, localE);
						// Once any row matches the current user, userListed stays true for the
						// rest of the loop.
						userListed = true;
					}

					// The minor result picks the icon by threshold: below 25 none, 25 to 49 the 25
					// icon, 50 to 74 the 50 icon, 75 and above the 75 icon; for example 60 gives
					// ICON_ACHIEVS_50.
					int m = localScore.getMinorResult().intValue();
					if (m >= 25) {
						org.andengine.opengl.c.d.d localD1;
						if (m >= 75)
							localD1 = TextureManager
									.getTextureRegion(GameSprite.ICON_ACHIEVS_75
											.getTexture());
						else if (m >= 50)
							localD1 = TextureManager
									.getTextureRegion(GameSprite.ICON_ACHIEVS_50
											.getTexture());
						else {
							localD1 = TextureManager
									.getTextureRegion(GameSprite.ICON_ACHIEVS_25
											.getTexture());
						}

						Object tag2 = org.andengine.c.f.e.a;
						float f7 = localShadowedText1.ac()
								+ localShadowedText1.u()
								+ AndEngineConfig.offsetX * 1 / 64;
						org.andengine.opengl.d.e iconVertexManager = this.scene
								.getVertexBufferObjectManager();

						float f8 = 2.0F + f2;
						org.andengine.c.f.e localE1 = new org.andengine.c.f.e(
								f7, f8, localD1, iconVertexManager);

						this.scene.dispatchLayerTouch(2, localE1);
						// With an icon present, the name button gets e(...) with the icon's ac()
						// plus u() plus 1/64 of offsetX, which is 7 for offsetX 480.
						localHighscoreBuddyButton
								.e(localE1.ac() + localE1.u()
										+ AndEngineConfig.offsetX
										* 1 / 64);
					}
					this.scene.dispatchLayerTouch(2, localShadowedText1);

					this.scene.dispatchLayerTouch(2, localShadowedText2);
					this.scene.dispatchLayerTouch(2, localHighscoreBuddyButton);

					f2 += localShadowedText1.v();
				}
				// Layer 3 gets b(0, f2 + 5) using the y reached after the last row.
				this.scene.getLayer(3).b(0.0F,
						f2 + 5.0F);
				// refreshPending is set only when rows were drawn; HighscoreRetryButtonHandler
				// then skips adding the retry button.
				this.scene.refreshPending = true;
			} else {
				// An empty list clears refreshPending, so the next post on
				// HighscoreRetryButtonHandler adds the retry button.
				this.scene.refreshPending = false;
				userListed = false;
			}
			// meButton is disabled when the list is empty or already shows the current user.
			this.scene.meButton.setDisabled(this.scores.isEmpty() || userListed);
		}
	}
}
