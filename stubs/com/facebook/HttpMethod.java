// Stands in for the Facebook SDK 3 HttpMethod.
package com.facebook;

public enum HttpMethod {
	/**
	 * No DELETE here, unlike the SDK's HttpMethod.
	 */
	GET, POST
}
