/*
 * Hands over the User on success; failure carries no details.
 */
package com.misator.engine.andengine.ads;

import com.scoreloop.client.android.core.model.User;

public interface UserLoadCallback {
	void onSuccess (User pUser);

	void onFailure();
}
