/*
 * On a click, shows the community tutorials at once through the CommunitySelectionScene's
 * tutorialManager. It passes COMMUNITY_INTRO, COMMUNITY_DIFFICULTY and COMMUNITY_STORAGE in that
 * order and reads no other scene state.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.games.megaflux.catalog.TutorialType;

final class IntroTutorialListener
  implements ClickCallback
{
  final CommunitySelectionScene scene;
  
  IntroTutorialListener(CommunitySelectionScene scene)
  {
    this.scene = scene;
  }
  
  @Override
  public final void onClick(ButtonEntity button)
  {
    this.scene.tutorialManager.showTutorialsNow(this.scene, new TutorialType[] { TutorialType.COMMUNITY_INTRO, TutorialType.COMMUNITY_DIFFICULTY, TutorialType.COMMUNITY_STORAGE });
  }
}
