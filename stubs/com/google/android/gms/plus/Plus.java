// Stand-in for Google Play services' Plus: the API and scope names handed to GoogleApiClient.Builder.
package com.google.android.gms.plus;

public class Plus {
	/**
	 * A string here; in Play services API is an Api object.
	 */
	public static final String API = "Plus.API";
	public static final String SCOPE_PLUS_LOGIN = "https://www.googleapis.com/auth/plus.login";

	public static class PlusOptions {
		public static Builder builder() {
			return new Builder();
		}

		public static class Builder {
			public PlusOptions build() {
				return new PlusOptions();
			}
		}
	}
}
