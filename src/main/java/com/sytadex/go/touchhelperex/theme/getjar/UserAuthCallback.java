/*
 * Handles the sign-in result: a returned user moves on to the license check, while no user sends
 * message 1.
 */
package com.sytadex.go.touchhelperex.theme.getjar;

import com.getjar.sdk.User;
import com.getjar.sdk.listener.EnsureUserAuthListener;

class UserAuthCallback implements EnsureUserAuthListener {
	final GetJarOperator operator;

	UserAuthCallback(GetJarOperator operator) {
		this.operator = operator;
	}

	public void userAuthCompleted(User newUser) {
		if (newUser != null) {
			operator.checkLicensed(operator.priceSource);
		} else {
			operator.handler.sendEmptyMessage(1);
		}
		// Set in both branches, so a later close message finishes the activity.
		operator.closed = 1;
	}
}
