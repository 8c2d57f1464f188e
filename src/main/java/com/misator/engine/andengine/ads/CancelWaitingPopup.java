/*
 * Waiting popup owned by a ScoreloopController. Pressing back marks the controller's current
 * action cancelled and closes the popup. If a cancel listener is set, it then posts a
 * CancelRunnable to that listener.
 */
package com.misator.engine.andengine.ads;

import com.misator.engine.MisaTorLogger;
import com.misator.engine.andengine.entities.popups.GenericWaitingPopup;
import com.misator.engine.andengine.scenes.BaseScene;

final class CancelWaitingPopup extends GenericWaitingPopup {
   final ScoreloopController owner;

   @Override
   public final void onBackPressed() {
      // Set before anything else, because handleRequestError checks this flag and skips error
      // popups for a cancelled request.
      this.owner.cancelled = true;
      if (MisaTorLogger.isDebugEnabled()) MisaTorLogger.debugWithTag(ScoreloopController.logTag, "Current action cancelled !");
      super.onBackPressed();
      if (this.owner.cancelListener != null) this.owner.cancelListener.post(new CancelRunnable(this));
   }

   CancelWaitingPopup(final ScoreloopController scoreloopController, final BaseScene scene) {
      super(scene);
      this.owner = scoreloopController;
   }
}
