/*
 * Restyles the worlds scene's board whenever the page changes. Pages 2 to 6 each choose a tile
 * colour or rainbow mode plus a tile state for setCallback. Every other page, including 0, 1 and
 * anything above 6, falls to the default of TileType.NONE with CLEAN.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.PageChangeListener;
import com.misator.games.megaflux.TileState;
import com.misator.games.megaflux.levels.TileType;

final class WorldsStyleSelectListener implements PageChangeListener {

    final WorldsScene scene;
    
    WorldsStyleSelectListener(WorldsScene SettingsScene) {
        scene = SettingsScene;
    }

	@Override
	public void onPageChanged(int newPage) {
        switch(newPage){
        case 2: scene.board.setColor(TileType.SUPERFLUX);
        		scene.board.setCallback(TileState.CLEAN);
        		break;
        case 3: scene.board.setColor(TileType.YELLOW);
        		scene.board.setCallback(TileState.CLEAN);
        		break;
        case 4: scene.board.setColor(TileType.ZIPYELLOW);
        		scene.board.setCallback(TileState.CLEAN);
        		break;
        // Only pages 5 and 6 use TileState.VIRUS; every other page uses CLEAN.
        case 5: scene.board.setColor(TileType.VIRUS);
        		scene.board.setCallback(TileState.VIRUS);
        		break;
        // Page 6 calls setRainbow(true) instead of setColor and shares the VIRUS state with page
        // 5.
        case 6: scene.board.setRainbow(true);
        		scene.board.setCallback(TileState.VIRUS);
        		break;
        default: scene.board.setColor(TileType.NONE);
        		scene.board.setCallback(TileState.CLEAN);
        		break;
        }
	}

}
