/*
 * Tile entity built for each level source during loading. Its a(...) touch override forwards the
 * event and itself to the play scene's touchController and returns that controller's result. The
 * scene is reached through the LevelLoadCallback that created the tile.
 */
package com.misator.games.megaflux.scenes;

import com.misator.games.megaflux.entities.TileEntity;
import com.misator.games.megaflux.board.cell.IconView;

import org.andengine.input.a.a_2;

final class TouchableGridEntity extends TileEntity {

    final LevelLoadCallback parent;

    TouchableGridEntity(LevelLoadCallback parent, IconView pIconView,
            org.andengine.opengl.d.e pVertexBufferObjectManager) {
        super(pIconView, pVertexBufferObjectManager);
        this.parent = parent;
    }

    @Override
    public boolean a(a_2 pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        // Delegate the touch to the scene's touch controller
        return this.parent.owner.scene.touchController.onAreaTouched(pSceneTouchEvent, this);
    }
}
