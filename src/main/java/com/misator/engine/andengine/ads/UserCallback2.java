/*
 * Single callback that hands over a loaded User object.
 */
package com.misator.engine.andengine.ads;

import com.scoreloop.client.android.core.model.User;

public interface UserCallback2 {
	void onUserLoaded (User pUser);
}
