/*
 * Handles a confirmation popup for the editor scene. Cancel does nothing, and confirm creates the
 * EditorSelectionScene through the activity and reloads it behind its waiting popup.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.popups.PopupListener;

final class EditorBackCallback
  implements PopupListener
{
  final EditorScene scene;
  
  EditorBackCallback(EditorScene scene)
  {
    this.scene = scene;
  }
  
  @Override
  public final void onCancel() {}
  
  @Override
  public final void onConfirm()
  {
    ((EditorSelectionScene)this.scene.getActivity().createScene(EditorSelectionScene.class)).reloadSceneWithWaitingPopup();
  }
}
