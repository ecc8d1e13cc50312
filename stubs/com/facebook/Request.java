// Stands in for the Facebook SDK 3 Request: a "me/feed" POST of an open session answers with a post id made from what was posted; no network.
package com.facebook;

import android.os.Bundle;

import com.facebook.model.GraphObject;

import java.util.TreeSet;

import org.json.JSONException;
import org.json.JSONObject;

public class Request {

	public interface Callback {
		void onCompleted(Response response);
	}

	private final Session session;
	private final String graphPath;
	private final Bundle parameters;
	private final HttpMethod httpMethod;
	final Callback callback;

	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
		this.session = session;
		this.graphPath = graphPath;
		this.parameters = parameters;
		this.httpMethod = httpMethod;
		this.callback = callback;
	}

	Response execute() {
		// Only a me/feed POST on an open session gets a graph object; the SDK sends any request.
		if (session == null || !session.isOpened() || httpMethod != HttpMethod.POST || !"me/feed".equals(graphPath)) {
			return new Response(null);
		}
		final JSONObject json = new JSONObject();
		try {
			json.put("id", postId(parameters));
		} catch (JSONException e) {
			return new Response(null);
		}
		return new Response(new GraphObject() {
			public JSONObject getInnerJSONObject() {
				return json;
			}
		});
	}

	// "me_" and a hash of the posted fields, so the same post gives the same id
	public static String postId(Bundle parameters) {
		StringBuilder posted = new StringBuilder();
		for (String key : new TreeSet<String>(parameters.keySet())) {
			posted.append(key).append('=').append(parameters.get(key)).append('\n');
		}
		return "me_" + Integer.toHexString(posted.toString().hashCode());
	}
}
