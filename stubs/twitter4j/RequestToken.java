// Stands in for Twitter4J's RequestToken: the OAuth request token that the Twitter stand-in makes.
package twitter4j;

/**
 * Unlike Twitter4J, it has no public getters.
 */
public class RequestToken {

	final String token, tokenSecret;

	RequestToken(String token, String tokenSecret) {
		this.token = token;
		this.tokenSecret = tokenSecret;
	}
}
