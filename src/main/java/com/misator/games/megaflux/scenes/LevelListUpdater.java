/*
 * Rebuilds the community level list on the scene from a map of levels. If any levels exist, it
 * creates a PagedScrollEntity holding five level buttons per page, in the map's iteration order.
 * When there is more than one page, each page also gets back and/or next buttons and a page label.
 * The scene's reloading flag ends true when levels were laid out and false for an empty map.
 * Nothing at all happens while the scene is inactive.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.MisaTorLogger;
import com.misator.engine.andengine.AndEngineConfig;
import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.PagedScrollEntity;
import com.misator.engine.andengine.entities.ShadowedText;
import com.misator.engine.andengine.helpers.EngineUtils;
import com.misator.games.megaflux.R;
import com.misator.games.megaflux.catalog.FontId;
import com.misator.games.megaflux.catalog.GameSprite;
import com.misator.games.megaflux.levels.data.CommunityLevelData;

import java.util.Iterator;
import java.util.Map;

final class LevelListUpdater
  implements Runnable
{
  final CommunitySelectionScene scene;
  private final Map levels;
  
  LevelListUpdater(CommunitySelectionScene scene, Map levels)
  {
    this.scene = scene;
    this.levels = levels;
  }
  
  @Override
  public final void run()
  {
    if (this.scene.isActiveScene())
    {
      // The overlay layer, which the new pager is registered with further down, is removed
      // whatever the level count is.
      this.scene.removeLayer(CommunitySelectionScene.LAYER_OVERLAY);
      if (this.levels.size() > 0)
      {
        // Five levels per page
        int i = (int)Math.ceil(this.levels.size() / 5.0F);
        // i is the page count from the line above: 12 levels give ceil(2.4) = 3 pages, and 10
        // levels give exactly 2.
        PagedScrollEntity pager = new PagedScrollEntity(this.scene.getActivity(), AndEngineConfig.offsetX, AndEngineConfig.offsetY, i, this.scene.getVertexBufferObjectManager());
        this.scene.a((org.andengine.c.d.d) pager);
        this.scene.dispatchLayerTouch(CommunitySelectionScene.LAYER_OVERLAY, pager);
        // j starts at -1 and is incremented before use, so the first level gets index 0.
        int j = -1;
        Iterator iterator = this.levels.values().iterator();
        while (iterator.hasNext())
        {
          CommunityLevelData level = (CommunityLevelData)iterator.next();
          j++;
          // k is the page and m the slot within it. Index 7 gives page 1 and slot 2, with the
          // page's left edge f at offsetX * 1.
          int k = j / 5;
          boolean firstPage = k == 0;
          boolean lastPage = k == i - 1;
          float f = AndEngineConfig.offsetX * k;
          int m = j - k * 5;
          ButtonEntity levelButton = this.scene.createCommunityLevelButton(level);
          // The value passed is 76 + m * 132, so slot 0 gets 76 and slot 4 gets 604.
          levelButton.f((float) (76 + m * 132));
          // Each button is centred within its own page's horizontal span, from f to f + offsetX.
          EngineUtils.centerX(levelButton, f, f + AndEngineConfig.offsetX);
          this.scene.a((org.andengine.c.d.d) levelButton);
          pager.a(levelButton);
          // Page navigation is added once per page, on its first level
          if ((m == 0) && (i > 1))
          {
            // When a page gets both buttons, navButton ends as the next button; otherwise it is
            // whichever one was made. The label below is placed against it.
            ButtonEntity navButton = null;
            // The first page gets no back button, and the last page no next button.
            if (!firstPage)
            {
              navButton = new ButtonEntity(0.0F, 0.0F, GameSprite.BUTTON_BACK.getTexture(), this.scene.getVertexBufferObjectManager(), (byte) 0);
              navButton.f((float) (AndEngineConfig.offsetY - navButton.i));
              navButton.setClickCallback(new PageBackClickListener(this, pager));
              this.scene.a((org.andengine.c.d.d) navButton);
              // The back button spans 4/25 to 9/25 of the page and the next button 16/25 to 21/25.
              // With offsetX 500 on page 0, these are 80 to 180 and 320 to 420.
              EngineUtils.centerX(navButton, f + AndEngineConfig.offsetX * 4 / 25, f + AndEngineConfig.offsetX * 9 / 25);
              pager.a(navButton);
            }
            if (!lastPage)
            {
              navButton = new ButtonEntity(0.0F, 0.0F, GameSprite.BUTTON_NEXT.getTexture(), this.scene.getVertexBufferObjectManager(), (byte) 0);
              navButton.f((float) (AndEngineConfig.offsetY - navButton.i));
              navButton.setClickCallback(new PageNextClickListener(this, pager));
              this.scene.a((org.andengine.c.d.d) navButton);
              EngineUtils.centerX(navButton, f + AndEngineConfig.offsetX * 16 / 25, f + AndEngineConfig.offsetX * 21 / 25);
              pager.a(navButton);
            }
            // Since i > 1 here, no page is both first and last, so at least one button exists and
            // every page of a multi-page list gets a label.
            if (navButton != null)
            {
              // k + 1 makes the page number 1-based: the second of three pages formats {0}/{1} as
              // 2/3.
              String pageLabel = EngineUtils.formatMessage(this.scene.getActivity().getString(R.string.page_label) + " {0}/{1}", new Object[] { Integer.valueOf(k + 1), Integer.valueOf(i) });
              ShadowedText pageText = new ShadowedText(0.0F, 0.0F, FontId.UI_WHITE_24_SH.getFontType(), pageLabel, this.scene.getVertexBufferObjectManager());
              float f1 = f + AndEngineConfig.offsetX;
              float f2 = navButton.ad();
              float f3 = navButton.ad();
              // The label is centred across the full page width, f to f + offsetX, within vertical
              // bounds taken from navButton.
              EngineUtils.centerInBounds(pageText, f, f1, f2, f3 + navButton.i);
              pager.a(pageText);
            }
          }
        }
        this.scene.reloading = true;
      }
      else
      {
        this.scene.reloading = false;
      }
      // The message is only built when debug logging is on, which avoids the string concatenation
      // otherwise.
      if (MisaTorLogger.isDebugEnabled()) {
        MisaTorLogger.debugWithTag(CommunitySelectionScene.TAG, "updateLevelList(...) OK with " + this.levels.size() + " level details");
      }
    }
  }
}
