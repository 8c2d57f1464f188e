package com.misator.engine.andengine.entities;

import com.misator.engine.andengine.activities.BaseActivity;

/**
 * Hides and detaches the layer, then notifies it for the activity.
 */
final class ActivityRunnable implements Runnable
{
	final QueuedPopup layer;
	private final BaseActivity	activity;


	/**
	 * @param pLayer the layer to hide
	 * @param activity the activity
	 */
	ActivityRunnable(final QueuedPopup pLayer, final BaseActivity activity)
	{
		layer = pLayer;
		this.activity = activity;
	}


	@Override
	public void run()
	{
		// onHidden runs after the layer's own calls, and the activity is notified last, after the
		// layer's hook has run.
		layer.g(false);
		layer.ap();

		layer.onHidden();

		QueuedPopup.showNext(activity);
	}
}
