// Stands in for Twitter4J's AccessToken: an OAuth access token and its secret.
package twitter4j;

/**
 * Unlike Twitter4J, no user id is read from the token.
 */
public class AccessToken {

	private final String token, tokenSecret;

	public AccessToken(String token, String tokenSecret) {
		this.token = token;
		this.tokenSecret = tokenSecret;
	}

	public String getToken() {
		return token;
	}

	public String getTokenSecret() {
		return tokenSecret;
	}
}
