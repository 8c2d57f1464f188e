package com.misator.engine.andengine.entities;

/**
 * Forwards the notification with an item to the {@link SceneLoadCallback}.
 */
final class SceneLoadListener implements org.andengine.c.a.j
{
	final QueuedPopup layer;
	private final SceneLoadCallback callback;


	/**
	 * @param pLayer the layer
	 * @param sceneLoadCallback the callback to notify
	 */
	SceneLoadListener(final QueuedPopup pLayer, final SceneLoadCallback sceneLoadCallback)
	{
		layer = pLayer;
		callback = sceneLoadCallback;
	}


	@Override
	public void a(final Object pItem)
	{
	}


	@Override
	public void a(final org.andengine.d.h.f pModifier, final Object pItem)
	{
		// Only the two-argument notification reaches the callback; the single-argument one is
		// ignored.
		notifyCallback();
	}
	
	/**
	 * Synchronized on this listener, so two notifications cannot run onLoaded concurrently.
	 */
	private synchronized void notifyCallback()
	{
		callback.onLoaded();
	}
}
