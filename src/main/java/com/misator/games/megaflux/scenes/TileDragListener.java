/*
 * Handles dragging a tile from the tile layer onto the circuit board. Drag start and each drag
 * step update the sprite from the touch point and refresh the scene's last-action time. A drop
 * maps the touch to a board tile and gives up if there is no tile or the cell holds a tile that
 * was not placed from the layer. Otherwise it counts a move, sends any tile already placed there
 * back to the layer, places a copy of the dragged icon facing bottom, and queues flux chains from
 * it. tileEntities maps each placed tile to the layer sprite it came from.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.ads.SoundManagerHelper;
import com.misator.engine.andengine.entities.DragDetector;
import com.misator.engine.andengine.entities.DragListener;
import com.misator.games.megaflux.catalog.AudioResource;
import com.misator.games.megaflux.entities.TileEntity;
import com.misator.games.megaflux.levels.Direction;
import com.misator.games.megaflux.component.TileSprite;
import com.misator.games.megaflux.board.cell.IconView;
import com.misator.games.megaflux.board.cell.Tile;

import org.andengine.c.c_2;

final class TileDragListener
  implements DragListener
{
  final PlayScene scene;

  TileDragListener(PlayScene scene)
  {
    this.scene = scene;
  }

  @Override
  public final void onDrop(DragDetector detector, org.andengine.c.e.a sprite, float x, float y)
  {
    TileEntity dragged = (TileEntity)sprite;
    // The detector is disabled at the start of every drop, on both the rejected and the accepted
    // paths.
    detector.setEnabled(false);
    float[] localCoords = this.scene.circuitBoard.g(x, y);
    TileEntity target = this.scene.circuitBoard.getTileFromPosition(localCoords[0], localCoords[1]);
    // A drop outside every board tile cancels the layer's pending detach of the sprite and counts
    // no move.
    if (target == null)
    {
      this.scene.entityLayer.cancelPendingDetach(dragged);
      return;
    }
    Tile tile = target.getTile();
    // Removing before the check does no harm on rejection, because a non-empty cell that reaches
    // the return had no mapping to remove.
    TileEntity previous = (TileEntity)this.scene.tileEntities.remove(tile);
    // only empty cells or cells holding a placed tile accept the drop
    if ((!TileSprite.COMPONENT_EMPTY.equals(tile.getType())) && (previous == null))
    {
      this.scene.entityLayer.cancelPendingDetach(dragged);
      return;
    }
    // Each accepted drop adds one move, e.g. 4 becomes 5; rejected drops return earlier and add
    // nothing.
    this.scene.progress.moves = (1 + this.scene.progress.moves);
    SoundManagerHelper.playSound(AudioResource.SOUND_TILE_PLACE.getResource());
    this.scene.entityLayer.applyPendingDetach(dragged);
    if (previous != null)
    {
      // give the replaced tile back to the tile layer
      tile.applyEffect(this.scene.circuitBoard, this.scene.fluxUpdater);
      float[] sceneCoords = target.f(0.0F, 0.0F);
      previous.b(sceneCoords[0], sceneCoords[1]);
      previous.g(true);
      this.scene.entityLayer.insertChild(previous, false);
      PlayScene.detachTileEntity(this.scene, previous);
    }
    // The board receives the result of copy() on the dragged icon, turned to Direction.BOTTOM, not
    // the icon held by the sprite.
    IconView placed = (IconView)((IconView)dragged.getTile()).copy();
    placed.rotate(Direction.BOTTOM);
    target.setTile(placed);
    PlayScene.attachTileEntity(this.scene, target);
    dragged.g(false);
    dragged.b(-100.0F, -100.0F);
    dragged.ap();
    // Keying by the placed tile lets a later drop on this cell find this sprite through the remove
    // above and return it.
    this.scene.tileEntities.put(placed, dragged);
    // Flux is queued from the new tile only after the board tile and the map have been updated.
    this.scene.fluxUpdater.queueChainsFrom(placed);
    this.scene.updateLastActionTime();
    PlayScene.onTilePlaced(this.scene);
  }

  @Override
  public final void onDrag(org.andengine.c.e.a sprite, float x, float y)
  {
    TileEntity tileEntity = (TileEntity)sprite;
    tileEntity.b(x - tileEntity.u() / 2.0F, y - tileEntity.v() / 2.0F);
  }

  /**
   * Each drag start refreshes updateLastActionTime, as scrolling and drops also do.
   */
  @Override
  public final void onDragStarted(org.andengine.c.e.a sprite, float x, float y)
  {
    TileEntity tileEntity = (TileEntity)sprite;
    tileEntity.ap();
    this.scene.a((c_2)tileEntity);
    tileEntity.b(x - tileEntity.u() / 2.0F, y - tileEntity.v() / 2.0F);
    // The board is never scaled, so the dragged tile takes the scale 1.
    float rotation = 1.0F;
    tileEntity.c(tileEntity.u() / 2.0F, tileEntity.v() / 2.0F);
    tileEntity.i(rotation);
    this.scene.updateLastActionTime();
  }
}
