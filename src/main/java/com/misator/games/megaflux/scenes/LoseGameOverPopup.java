/*
 * Shows the level-lost popup: a frame titled from resources, a centred text for the lose reason, a
 * close button that goes through the back-pressed path, and a retry button. Showing the popup and
 * pressing back both notify the scene, while hiding does nothing extra. The reason text starts
 * empty until showLoseReason sets it.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.AndEngineConfig;
import com.misator.engine.andengine.entities.ShadowedText;
import com.misator.engine.andengine.entities.popups.GenericPopup;
import com.misator.engine.andengine.helpers.EngineUtils;
import com.misator.games.megaflux.R;
import com.misator.games.megaflux.catalog.FontId;
import com.misator.games.megaflux.catalog.GameSprite;

import org.andengine.d.b_2;

final class LoseGameOverPopup extends GenericPopup
{
  final PlayScene scene;
  private ShadowedText titleText;

  public LoseGameOverPopup(PlayScene scene)
  {
    // The popup is sized to eleven twelfths of offsetX and two fifths of offsetY.
    super(scene, AndEngineConfig.offsetX * 11 / 12, AndEngineConfig.offsetY * 2 / 5, scene.activity.getString(R.string.popup_end_lose_title));
    this.scene = scene;
    hideBackground();
    this.titleText = new ShadowedText(0.0F, 6.0F, FontId.UI_WHITE_24_SH.getFontType(), "", 120, new org.andengine.c.g.c(b_2.CENTER), getVertexBufferObjectManager());
    attachToFrame(this.titleText);
    attachWithStyle(GameSprite.BUTTON_CLOSE.getTexture(), new CloseButtonListener(this));
    attachBottomWithStyle(GameSprite.BUTTON_RETRY.getTexture(), new RetryButtonListener2(this));
  }

  @Override
  public final void onPopupShown()
  {
    PlayScene.onLoseShown(this.scene);
  }

  @Override
  public final void onBackPressed()
  {
    PlayScene.onLoseHidden(this.scene);
  }

  @Override
  public final void onPopupHidden()
  {
  }

  public final void showLoseReason(LoseReason reason)
  {
    // Any reason other than SHORTCIRCUIT, null included, gets the negaflux text.
    int textId = LoseReason.SHORTCIRCUIT.equals(reason) ? R.string.lose_shortcircuit_popup_content : R.string.lose_negaflux_popup_content;
    // The text is wrapped against middleCenter's h_4 value in the title font, then the title is
    // recentred on middleCenter so that wrapped text stays centred.
    String text = EngineUtils.wrapText(this.activity.getText(textId).toString(), FontId.UI_WHITE_24_SH.getFontType(), this.middleCenter.h_4);
    this.titleText.a(text);
    EngineUtils.centerOnXY(this.titleText, this.middleCenter);
  }
}
