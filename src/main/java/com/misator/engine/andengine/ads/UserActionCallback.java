/*
 * Reports a User being accepted or rejected, one method for each.
 */
package com.misator.engine.andengine.ads;

import com.scoreloop.client.android.core.model.User;

public interface UserActionCallback {
	void onAccept (User pUser);

	void onReject (User pUser);
}
