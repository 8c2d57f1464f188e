/*
 * Receives the user of an add-buddy request: onUserSuccess on success, onUserFailure on error code
 * 40.
 */
package com.misator.engine.andengine.ads;

import com.scoreloop.client.android.core.model.User;

public interface UserCallback {
	void onUserSuccess(User pUser);
	
	void onUserFailure(User pUser);
};
