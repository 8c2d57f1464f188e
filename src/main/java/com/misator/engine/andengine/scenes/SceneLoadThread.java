/*
 * Background HandlerThread named LoadThread. post queues runnables on its looper, creating the
 * Handler lazily on the first call, so the thread must be started before the first post.
 */
package com.misator.engine.andengine.scenes;

import android.os.Handler;
import android.os.HandlerThread;

final class SceneLoadThread extends HandlerThread {
	private Handler handler;

	public SceneLoadThread() {
		super("LoadThread");
	}

	public final void post(Runnable pRunnable) {
		if (handler == null) handler = new Handler(getLooper());
		handler.post(pRunnable);
	}
}
