// Stands in for Twitter4J's Twitter client: no network; OAuth tokens are made and signed locally (HMAC-SHA1 with the consumer secret, the user's approval taken as given), a status update checks the access token.
package twitter4j;

import java.security.SecureRandom;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Tokens are made and checked locally: each secret is the HMAC-SHA1 of the token under the
 * consumer secret.
 */
public class Twitter {

	private final String consumerKey, consumerSecret;
	private AccessToken accessToken = null;
	private final SecureRandom random = new SecureRandom();

	public Twitter(String consumerKey, String consumerSecret) {
		this.consumerKey = consumerKey;
		this.consumerSecret = consumerSecret;
	}

	public RequestToken getOAuthRequestToken() throws TwitterException {
		String token = consumerKey + "-" + Long.toHexString(random.nextLong());
		return new RequestToken(token, sign("request&" + token));
	}

	public AccessToken getOAuthAccessToken(RequestToken requestToken) throws TwitterException {
		if (!sign("request&" + requestToken.token).equals(requestToken.tokenSecret)) {
			throw new TwitterException("401: Invalid request token.");
		}
		String token = Long.toString(random.nextLong() & Long.MAX_VALUE) + "-" + Long.toHexString(random.nextLong());
		return new AccessToken(token, sign("access&" + token));
	}

	public void setOAuthAccessToken(AccessToken accessToken) {
		this.accessToken = accessToken;
	}

	/**
	 * Posts nothing, unlike Twitter4J, which sends the tweet and returns a Status.
	 */
	public void updateStatus(String status) throws TwitterException {
		if (accessToken == null || !sign("access&" + accessToken.getToken()).equals(accessToken.getTokenSecret())) {
			throw new TwitterException("401: Could not authenticate you.");
		}
	}

	private String sign(String data) throws TwitterException {
		try {
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(new SecretKeySpec(consumerSecret.getBytes("UTF-8"), "HmacSHA1"));
			StringBuilder hex = new StringBuilder();
			for (byte b : mac.doFinal(data.getBytes("UTF-8"))) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new TwitterException(e.toString());
		}
	}
}
