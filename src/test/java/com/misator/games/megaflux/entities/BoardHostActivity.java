package com.misator.games.megaflux.entities;

import com.misator.engine.andengine.activities.HostActivity;
import com.misator.engine.andengine.ads.TextureManager;
import com.misator.engine.andengine.scenes.BaseScene;
import com.misator.games.megaflux.catalog.FontId;
import com.misator.games.megaflux.catalog.GameSprite;
import com.misator.games.megaflux.catalog.TextPackResource;

import java.util.List;

import org.robolectric.Robolectric;

/**
 * Test host: the engine tests' bare host without a first scene, with the board texture packs and the fonts
 * loaded, so boards can be built.
 */
public class BoardHostActivity extends HostActivity {

	public BoardHostActivity() {
		super(null);
	}

	public static BoardHostActivity start() {
		BoardHostActivity activity = Robolectric.buildActivity(BoardHostActivity.class).create().get();
		activity.t().start();
		GameSprite.values();
		TextureManager.loadTexturePacks(activity, TextPackResource.TILES_ONE.getResource(),
				TextPackResource.TILES_TWO.getResource(), TextPackResource.GAME.getResource(),
				TextPackResource.MISC.getResource(), TextPackResource.DIFFICULTY.getResource());
		for (FontId font : FontId.values()) {
			TextureManager.loadFont(activity, font.getFontType());
		}
		return activity;
	}

	/** A bare scene of this activity, for the classes that post work through their scene. */
	public BaseScene scene() {
		return new BaseScene(this) {
			public List getManagedTextures() { return null; }
			public List getManagedTexturePacks() { return null; }
			public void onUnloadScene() { }
			public List getManagedTextureHandles() { return null; }
		};
	}
}
