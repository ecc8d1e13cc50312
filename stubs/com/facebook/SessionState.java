// Stands in for the Facebook SDK 3 SessionState (no real login here).
package com.facebook;

public enum SessionState {
	/**
	 * The SDK also has OPENING, CLOSED_LOGIN_FAILED and further states, absent here.
	 */
	CREATED, OPENED, CLOSED
}
