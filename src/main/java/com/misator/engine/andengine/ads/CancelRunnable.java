/*
 * Posted when a waiting popup is cancelled; hands a NestedRunnable built from itself to the
 * popup's controller to run when online.
 */
package com.misator.engine.andengine.ads;

final class CancelRunnable implements Runnable {
   final CancelWaitingPopup cancelPopup;

   @Override
   public final void run() {
      ScoreloopController.scheduleWhenOnline(this.cancelPopup.owner, new NestedRunnable(this));
   }

   CancelRunnable(final CancelWaitingPopup pPopup) {
      this.cancelPopup = pPopup;
   }
}
