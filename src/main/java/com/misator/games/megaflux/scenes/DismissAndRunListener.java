/*
 * On a click, passes the clicked button to the scene's b method, detaches it with EntityDetacher,
 * and then runs the supplied onDone action.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.engine.andengine.ads.EntityDetacher;

final class DismissAndRunListener
  implements ClickCallback
{
  final CommunitySelectionScene scene;
  private final Runnable onDone;
  
  DismissAndRunListener(CommunitySelectionScene scene, Runnable onDone)
  {
    this.scene = scene;
    this.onDone = onDone;
  }
  
  @Override
  public final void onClick(ButtonEntity button)
  {
    this.scene.b((org.andengine.c.d.d) button);
    EntityDetacher.detach(button);
    // onDone runs last, after the button has been handed to the scene and detached.
    this.onDone.run();
  }
}
