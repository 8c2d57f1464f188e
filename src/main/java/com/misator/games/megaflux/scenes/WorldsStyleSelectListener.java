package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.PageChangeListener;
import com.misator.games.megaflux.TileState;
import com.misator.games.megaflux.levels.TileType;

/**
 * Updates the worlds scene's board whenever the pager changes page, with one tile style per page.
 */
final class WorldsStyleSelectListener implements PageChangeListener {

    final WorldsScene scene;
    
    WorldsStyleSelectListener(WorldsScene SettingsScene) {
        scene = SettingsScene;
    }

	@Override
	public void onPageChanged(int newPage) {
        // Pages 2 to 5 each set a tile type. Any other page, including 0 and 1, resets the type to
        // NONE with a clean state.
        switch(newPage){
        case 2: scene.board.setTileType(TileType.SUPERFLUX);
        		scene.board.setTileState(TileState.CLEAN);
        		break;
        case 3: scene.board.setTileType(TileType.YELLOW);
        		scene.board.setTileState(TileState.CLEAN);
        		break;
        case 4: scene.board.setTileType(TileType.ZIPYELLOW);
        		scene.board.setTileState(TileState.CLEAN);
        		break;
        case 5: scene.board.setTileType(TileType.VIRUS);
        		scene.board.setTileState(TileState.VIRUS);
        		break;
        // Page 6 sets the flag instead of a tile type, so the type from the previous page stays.
        case 6: scene.board.setFlag(true);
        		scene.board.setTileState(TileState.VIRUS);
        		break;
        default: scene.board.setTileType(TileType.NONE);
        		scene.board.setTileState(TileState.CLEAN);
        		break;
        }
	}

}
