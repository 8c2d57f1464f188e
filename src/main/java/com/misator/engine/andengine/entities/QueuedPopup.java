/*
 * Shows one popup at a time through static state shared by all instances and guarded by the
 * QueuedPopup.class monitor, which both show's synchronized block and the static synchronized
 * showNext use. show either queues the popup behind the active one, or makes it active, attaches
 * it to the activity's current scene and starts its entry animation. Each scene set on the
 * activity reaches showNext through PopupDismissCallback, which retires the active popup and shows
 * the queue head. create builds a popup holding one centered text.
 */
package com.misator.engine.andengine.entities;

import com.misator.engine.andengine.AndEngineConfig;
import com.misator.engine.andengine.activities.BaseActivity;
import com.misator.engine.andengine.activities.SceneSetListener;
import com.misator.engine.andengine.ads.model.FontDescriptor;
import com.misator.engine.andengine.helpers.EngineUtils;
import com.misator.engine.andengine.scenes.BaseScene;

import java.util.ArrayList;
import java.util.List;

import org.andengine.c.c_2;
import org.andengine.d.b_2;
import org.andengine.d.d.a;

/**
 * A popup that waits in a queue until the popups shown before it are finished.
 */
public class QueuedPopup extends org.andengine.c.c.b {

	/**
	 * Waiting popups. The active one stays at the head while shown, because showNext shows the
	 * head without removing it.
	 */
	private static List pendingPopups;
	private static QueuedPopup activePopup;
	private static SceneSetListener dismissCallback;

	/**
	 * One eightieth of offsetX. With offsetX 800 it is 10, used in create as the text's top offset
	 * and as padding.
	 */
	public static final float UNIT_SIZE = 1 * AndEngineConfig.offsetX / 80;

	private float fadeDuration;
	private float maxAlpha;

	SceneLoadCallback listener;

	static {
		pendingPopups = new ArrayList();
		activePopup = null;
		dismissCallback = new PopupDismissCallback();
	}

	public QueuedPopup(org.andengine.opengl.d.e pVertexBufferObjectManager) {
		this(AndEngineConfig.offsetX, pVertexBufferObjectManager);
	}

	private QueuedPopup(float pWidth, org.andengine.opengl.d.e pVertexBufferObjectManager) {
		this(pWidth, a.b_3, pVertexBufferObjectManager);
	}

	private QueuedPopup(float pWidth, a pAlignment, org.andengine.opengl.d.e pVertexBufferObjectManager) {
		super(0.0f, 0.0f, pWidth, 0.0f, pVertexBufferObjectManager);
		super.a(pAlignment);
		super.e(999);

		this.maxAlpha = 0.8f;
		super.a_(maxAlpha);
		this.fadeDuration = 2.0f;
	}

	@Override
	public final void a_(float pAlpha) {
		// The popup's own value is capped at maxAlpha while children get the uncapped value, so
		// passing 1.0 gives the popup 0.8 and the children 1.0.
		super.a_(Math.min(maxAlpha, pAlpha));
		EngineUtils.scaleChildren(this, pAlpha);
	}

	public final void show(BaseActivity activity) {
		synchronized (QueuedPopup.class) {
		if (activePopup != null) {
			// Queued only. The activity listener is registered in the other branch, by the popup
			// that became active.
			pendingPopups.add(this);
		} else {
			activePopup = this;
			BaseScene baseScene = activity.getCurrentScene();
			if (baseScene != null) {
				baseScene.a((c_2) this);
				baseScene.aq();

				if (listener != null) {
					listener.onCancelled();
				}
				runEntryAnimation(new PopupCloseListener(this, activity));
			} else {
				// A popup shown from showNext is still in the list, so this check keeps it from
				// being added twice. Clearing activePopup lets a later call try again.
				if (!pendingPopups.contains(this)) {
					pendingPopups.add(this);
				}
				activePopup = null;
			}
			activity.addSceneSetListener(dismissCallback);
		}
		}
	}

	protected synchronized void runEntryAnimation(
			SceneLoadCallback popupListener) {
		this.a((
				new org.andengine.c.a.r(
						new org.andengine.c.a.c(fadeDuration),
						new org.andengine.c.a.h(
								0.5f,
								new SceneLoadListener(this, popupListener))
				)));
	}

	protected void onHidden() {
	}

	protected final synchronized void removeFromScene(BaseActivity activity) {
		activity.d(new ActivityRunnable(this, activity));
	}

	/**
	 * Removes the retired active popup from the list, then calls show on the new head, which
	 * becomes active if the activity has a scene.
	 */
	static synchronized void showNext(BaseActivity activity) {
		// Drop the active popup
		if (activePopup != null) {
			pendingPopups.remove(activePopup);
			activePopup = null;
		}
		// Show next popup
		if (!pendingPopups.isEmpty()) {
			QueuedPopup popup = (QueuedPopup) pendingPopups.get(0);
			popup.show(activity);
		}
	}

	public static QueuedPopup create(CharSequence text, FontDescriptor pFont, org.andengine.opengl.d.e pVBO) {
		QueuedPopup popup = new QueuedPopup(pVBO);

		ShadowedText strokeText = new ShadowedText(0, UNIT_SIZE, pFont, text,
				new org.andengine.c.g.c(b_2.CENTER), pVBO);
		strokeText.setShadowAttached(true);
		EngineUtils.centerXInCamera(strokeText);
		popup.a((c_2) strokeText);

		{
			// popup.d gets the text's ad() plus its i plus two units, so with UNIT_SIZE 10 the
			// padding adds 20. The text is then vertically centered between 0 and the popup's i.
			popup.d(strokeText.ad() + strokeText.i + UNIT_SIZE * 2);
			EngineUtils.centerY(strokeText, 0, popup.i);
		}
		return popup;
	}

	public final void setListener(SceneLoadCallback listener) {
		this.listener = listener;
	}
}
