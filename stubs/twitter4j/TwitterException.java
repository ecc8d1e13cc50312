// Stands in for Twitter4J's TwitterException: what the Twitter stand-in throws when a token does not check out.
package twitter4j;

/**
 * Message only; Twitter4J's also carries an HTTP status code.
 */
public class TwitterException extends Exception {

	public TwitterException(String message) {
		super(message);
	}
}
