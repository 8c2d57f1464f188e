package com.misator.engine.andengine.scenes;

import android.content.Context;

import com.misator.engine.andengine.ads.model.TexturePackType;

import java.util.List;

/**
 * Test-only scene (the project's own scenes need the game's launcher): records the thread it is
 * populated on and whether onSceneCreated ran; its texture packs can be set before it loads.
 */
public class HostScene extends BaseScene {
    public List<TexturePackType> texturePacks;
    public String populateThread;
    public boolean created;

    public HostScene(Context pContext) {
        super(pContext);
    }

    @Override
    public List getManagedTextures() {
        return null;
    }

    @Override
    public List getManagedTexturePacks() {
        return texturePacks;
    }

    @Override
    public List getManagedTextureHandles() {
        return null;
    }

    @Override
    public void onUnloadScene() {
    }

    @Override
    public void onPopulateScene() {
        populateThread = Thread.currentThread().getName();
    }

    @Override
    public void onSceneCreated() {
        created = true;
    }
}
