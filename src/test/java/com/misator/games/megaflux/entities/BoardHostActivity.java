package com.misator.games.megaflux.entities;

import com.misator.engine.andengine.activities.BaseActivity;
import com.misator.engine.andengine.ads.TextureManager;
import com.misator.engine.andengine.scenes.BaseScene;
import com.misator.games.megaflux.GameConfig;
import com.misator.games.megaflux.catalog.FontId;
import com.misator.games.megaflux.catalog.GameSprite;
import com.misator.games.megaflux.catalog.TextPackResource;

import java.util.List;

import org.robolectric.Robolectric;

/**
 * Test host: an engine activity with the board texture packs and the fonts loaded, so boards can be built.
 */
public class BoardHostActivity extends BaseActivity {

	public BoardHostActivity() {
		super(null);
	}

	public static BoardHostActivity start() {
		BoardHostActivity activity = Robolectric.buildActivity(BoardHostActivity.class).create().get();
		activity.t().start();
		GameSprite.values();
		TextureManager.loadTexturePacks2(activity, TextPackResource.TILES_ONE.getResource(),
				TextPackResource.TILES_TWO.getResource(), TextPackResource.GAME.getResource(),
				TextPackResource.MISC.getResource(), TextPackResource.DIFFICULTY.getResource());
		for (FontId font : FontId.values()) {
			TextureManager.loadFont2(activity, font.getFontType());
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

	@Override
	public org.andengine.b.c.b j() {
		return new org.andengine.b.c.b(GameConfig.SCREEN_ORIENTATION, new org.andengine.b.c.a.c(480, 800),
				new org.andengine.b.a.a_2(480, 800));
	}

	@Override
	public void a(org.andengine.ui.b pCallback) {
		pCallback.a();
	}

	@Override
	public void a(org.andengine.ui.c pCallback) {
		pCallback.a(new org.andengine.c.d.f());
	}
}
