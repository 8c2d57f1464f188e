/*
 * Opens the help popup. The scene prepares help first, and the popup is created once and then
 * reused. On the first open only, the popup is filled with the component types found on the board
 * and in the level's sources, whether any infected processors exist, and the level category and
 * difficulty. Every click then shows the popup and logs a Click_Help analytics event with the
 * mode.
 */
package com.misator.games.megaflux.scenes;

import com.flurry.android.FlurryAgent;
import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.games.megaflux.entities.popups.HelpPopup;
import com.misator.games.megaflux.levels.Board;
import com.misator.games.megaflux.component.ProcessorType;
import com.misator.games.megaflux.board.cell.IconView;
import com.misator.games.megaflux.board.cell.Tile;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class HelpButtonListener
  implements ClickCallback
{
  final PlayScene scene;

  HelpButtonListener(PlayScene scene)
  {
    this.scene = scene;
  }

  @Override
  public final void onClick(ButtonEntity button)
  {
    PlayScene.prepareHelp(this.scene);
    // The popup is created lazily, and its close listener resumes the game when help closes.
    if (this.scene.helpPopup == null)
      this.scene.helpPopup = new HelpPopup(this.scene, this.scene.tutorialManager, new HelpCloseListener(this));
    // contextualHelpShown guards the scan, so later clicks reuse the popup as it was first filled.
    if (!this.scene.contextualHelpShown)
    {
      HelpPopup popup = this.scene.helpPopup;
      Board board = this.scene.level;
      // collect the component types present on the board and in the available tiles
      Set componentTypes = new HashSet();
      int rows = board.metadata.size.getHeight();
      int columns = board.metadata.size.getWidth();
      // The scan covers every cell, height rows by width columns; the set drops repeats, so
      // several tiles of one type count once.
      for (int row = 0; row < rows; row++)
      {
        for (int column = 0; column < columns; column++)
        {
          Tile tile = board.tileAt(column, row);
          if (tile instanceof IconView)
            componentTypes.add(((IconView)tile).getEdgeComponent().getType());
        }
      }
      // A level with null sources skips this loop instead of failing.
      if (board.sources != null)
      {
        for (IconView icon : (List<IconView>)board.sources)
          componentTypes.add(icon.getEdgeComponent().getType());
      }
      popup.populate(componentTypes, !this.scene.circuitBoard.getProcessorTiles(ProcessorType.INFECTED).isEmpty(), this.scene.levelCategory, this.scene.difficulty);
      this.scene.contextualHelpShown = true;
    }
    this.scene.helpPopup.show();
    HashMap params = new HashMap();
    params.put("Mode", this.scene.levelCategory.toString());
    FlurryAgent.logEvent("Click_Help", params);
  }
}
