/*
 * Reports search status for HighscoreScene: an error wraps this callback and its message in a
 * ScenePopupTextUpdater passed to the activity's d(...).
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.ads.StatusCallback;

final class HighscoreSearchCallback implements StatusCallback
{
  final HighscoreScene scene;
  
  HighscoreSearchCallback(HighscoreScene paramHighscoreScene)
  {    
	  scene = paramHighscoreScene;
  }
  
  @Override
  public final void onError(String paramString)
  {
    scene.getActivity().d(new ScenePopupTextUpdater(this, paramString));
  }
  
  @Override
  public final void onComplete()
  {
    // spareLabel may be null; completion then does nothing.
    if (scene.spareLabel != null) {
      scene.spareLabel.g(false);
    }
  }
}
