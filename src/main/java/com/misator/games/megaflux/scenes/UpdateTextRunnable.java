/*
 * Runnable that shows a message centred on the camera in the community selection scene. It writes
 * into the scene's shared messageText label, reusing it or replacing it with a larger one. It does
 * nothing once the scene is destroyed.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.AndEngineConfig;
import com.misator.engine.andengine.ads.EntityDetacher;
import com.misator.engine.andengine.ads.model.FontDescriptor;
import com.misator.engine.andengine.entities.ShadowedText;
import com.misator.engine.andengine.helpers.EngineUtils;
import com.misator.games.megaflux.catalog.FontId;

import org.andengine.c.c_2;
import org.andengine.c.g.c;
import org.andengine.d.b_2;

final class UpdateTextRunnable implements Runnable {

    final CommunitySelectionScene scene;
    private final String text;

    UpdateTextRunnable(CommunitySelectionScene SettingsScene, String text) {
        scene = SettingsScene;
        this.text = text;
    }

    @Override
    public void run() {
        // Skipped entirely after destruction, so no label is created or attached to a destroyed
        // scene.
        if (!scene.isDestroyed()) {
            final FontDescriptor fontType = FontId.UI_WHITE_24_SH.getFontType();
            // Wrapped to 21/25 of offsetX with integer division; for example, an offsetX of 480
            // gives 10080/25 = 403.
            final String onelineText = EngineUtils.wrapText(text, fontType, AndEngineConfig.offsetX * 21 / 25);
            // The existing label is reused only if its buffer can hold the new text
            if ((scene.messageText == null) || (scene.messageText.f() < onelineText.length())) {
                // The old label is detached before it is replaced, so two message labels are never
                // attached at once. On the first message the label is null and only the creation
                // runs.
                if (scene.messageText != null) {
                    EntityDetacher.detach(scene.messageText);
                }
                scene.messageText = new ShadowedText(0, 0, fontType, onelineText,
                        new c(b_2.CENTER), scene.getVertexBufferObjectManager());
                // The new label is handed to the scene's a(...) as a c_2.
                scene.a((c_2) scene.messageText);
            } else {
                scene.messageText.a(onelineText);
            }
            // Both paths end here, so a reused label gets the same g(true) call and centring as a
            // new one. Centring runs after the text is set, so it uses the new text.
            scene.messageText.g(true);
            EngineUtils.centerInCamera(scene.messageText);
        }
    }

}
