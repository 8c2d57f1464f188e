/*
 * First splash: it draws one logo centred in the camera and, once created, turns off button touch,
 * hides ads, calls setupIab2 on the activity, then builds SplashGameScene and reloads it with
 * throwOnLoadFailure set. It requests the MISC, ABOUT and LOGOS packs and the UI_WHITE_20 font,
 * and returns null for textures and sounds.
 */
package com.misator.games.megaflux.scenes;

import android.content.Context;

import com.misator.engine.andengine.ads.AdManager;
import com.misator.engine.andengine.ads.TextureManager;
import com.misator.engine.andengine.ads.model.FontDescriptor;
import com.misator.engine.andengine.ads.model.ResourceType;
import com.misator.engine.andengine.ads.model.SoundType;
import com.misator.engine.andengine.ads.model.TexturePackType;
import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.helpers.EngineUtils;
import com.misator.engine.andengine.scenes.BaseScene;
import com.misator.games.megaflux.activities.MainActivity;
import com.misator.games.megaflux.catalog.FontId;
import com.misator.games.megaflux.catalog.GameSprite;
import com.misator.games.megaflux.catalog.TextPackResource;

import java.util.Arrays;
import java.util.List;

import org.andengine.c.c_2;

public class SplashMisaTorScene extends BaseScene {

	private static final String tag = SplashMisaTorScene.class.getSimpleName();

	public SplashMisaTorScene(Context context) {
		super(context);
	}

	@Override
    public final List<ResourceType> getManagedTextures() {

        return null;
    }

    @Override
    public final List<TexturePackType> getManagedTexturePacks() {
        // Return value is not used
        GameSprite.LOGO_MISATOR.getTexture();

        // The same three packs that SplashGameScene requests.
        return Arrays.asList(new TexturePackType[] {
            TextPackResource.MISC.getResource(),
            TextPackResource.ABOUT.getResource(),
            TextPackResource.LOGOS.getResource(),
        });
    }

    @Override
    public final List<FontDescriptor> getManagedTextureHandles() {

    	return Arrays.asList(new FontDescriptor[] {
                FontId.UI_WHITE_20.getFontType(),
        });
    }

    @Override
    public final List<SoundType> getSafeSounds() {

        return null;
    }

	@Override
    public final void onPopulateScene() {

        org.andengine.c.f.e logo = new org.andengine.c.f.e(0, 0,
        		TextureManager.getTextureRegion(GameSprite.LOGO_MISATOR.getTexture()),
        		getVertexBufferObjectManager()
        );
        logo.i(1.3f);
        EngineUtils.centerInCamera((org.andengine.c.e.a) logo);
        a((c_2) logo);
    }

	@Override
    public final void onSceneCreated() {

        // A static call, so touch is off for ButtonEntity as a whole, not just on this screen.
        ButtonEntity.setTouchEnabled(false);
        AdManager.getInstance().setAdVisible(this.activity, false);

        ((MainActivity) this.activity).setupIab2();

        // The cast holds only if createScene returns an instance of the class it is passed.
        SplashGameScene newScene = (SplashGameScene) this.activity.createScene(SplashGameScene.class);

        // Set before reloadScene so it applies to this load, the same way SplashGameScene starts
        // MainScene.
        newScene.throwOnLoadFailure = true;
        newScene.reloadScene();
    }

	@Override
    public final void onUnloadScene() {

    }
}
