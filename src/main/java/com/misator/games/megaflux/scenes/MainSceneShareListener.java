/*
 * Click callback that shares the game through a share chooser. It reads the subject, message and
 * chooser title from resources, then appends on a new line a fixed share address that carries the
 * device language as its hl parameter. It logs the combined text, passes it to
 * EngineUtils.shareText, and records a Click_Share analytics event.
 */
package com.misator.games.megaflux.scenes;

import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.engine.andengine.helpers.EngineUtils;
import com.misator.games.megaflux.R;

import java.util.Locale;

/** 
 * <code>MainSceneShareListener</code>
 */
final class MainSceneShareListener implements ClickCallback {
	
	/** {@hide} */
	final MainScene scene;
	
	/** {@hide} */
	MainSceneShareListener(MainScene scene) {
		super();
		
		this.scene = scene;
	}

	@Override
	public final void onClick(ButtonEntity pButtonEntity) {
		final String subject = scene.getActivity().getString(R.string.share_subject);
		final String mainMessage = scene.getActivity().getString(R.string.share_message);
		// Locale.getDefault().getLanguage() returns a code such as "fr", so the address ends in
		// hl=fr.
		final String url = "http://share.example/share/megaflux.php?hl=" + 
					Locale.getDefault().getLanguage();
		final String chooserMessage = scene.getActivity().getString(R.string.share_chooser_message);
		Log.d(MainScene.TAG, "Share with message: " + mainMessage + "\n" + url);
		EngineUtils.shareText(
				scene.getActivity(), subject, mainMessage + "\n" + url, 
				chooserMessage);
		// Log in analytics
		FlurryAgent.logEvent("Click_Share");
	}

}
