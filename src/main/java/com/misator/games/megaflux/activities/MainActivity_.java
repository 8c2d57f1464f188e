/*
 * Subclass of MainActivity that fills its three manager fields from singletons before the parent
 * onCreate runs. After each setContentView variant, migrateIabV2ToV32 casts each field back to its
 * concrete type and calls one method on it. It also routes the first back-key press to
 * onBackPressed on old platform levels.
 */
package com.misator.games.megaflux.activities;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.misator.games.megaflux.catalog.SessionManager;
import com.misator.games.megaflux.catalog.SyncController;
import com.misator.games.megaflux.catalog.TutorialManager;

/**
 * Injects the manager singletons before creation and notifies them each time the content view is set.
 */
public final class MainActivity_ extends MainActivity {

	@Override
	public final void onCreate(final Bundle pSavedInstanceState) {
		// These are assigned before super.onCreate, so any use of the fields during the parent's
		// creation already sees them.
		this.listenerHub = SyncController.getInstance((Context) this);
		this.gameSettings = TutorialManager.getInstance(this);
		this.userDataManager = SessionManager.getInstance(this);

		super.onCreate(pSavedInstanceState);
	}

	/**
	 * The casts hold because onCreate stored these exact types; other implementations in these
	 * fields would raise ClassCastException.
	 */
	private void migrateIabV2ToV32() {
		((SyncController) this.listenerHub).refreshIfActivity();

		((TutorialManager) this.gameSettings).buildComponentOrdinals();

		((SessionManager) this.userDataManager).reset();
	}

	@Override
	public final void setContentView(final int pLayoutResID) {
		// The parent call comes first, so the managers are called after the content view is in
		// place.
		super.setContentView(pLayoutResID);
		this.migrateIabV2ToV32();
	}

	@Override
	public final void setContentView(final View pView, final ViewGroup.LayoutParams pParams) {
		super.setContentView(pView, pParams);
		this.migrateIabV2ToV32();
	}

	@Override
	public final void setContentView(final View pView) {
		super.setContentView(pView);
		this.migrateIabV2ToV32();
	}

	/**
	 * On API levels below 5, fire onBackPressed() when the back key is first pressed.
	 */
	@Override
	public final boolean onKeyDown(final int pKeyCode, final KeyEvent pKeyEvent) {
		// Android 1.5 is API level 3
		final int currentSdkVersion = Build.VERSION.RELEASE.startsWith("1.5") ? 3 : Build.VERSION.SDK_INT;
		// From API level 5 the platform itself routes the back key to onBackPressed, so this
		// covers only older levels; a repeat count of zero limits it to the initial press.
		if (currentSdkVersion < 5 && pKeyCode == KeyEvent.KEYCODE_BACK && pKeyEvent.getRepeatCount() == 0) {
			this.onBackPressed();
		}
		// Super still runs afterwards, so the key also gets its default handling.
		return super.onKeyDown(pKeyCode, pKeyEvent);
	}
}
