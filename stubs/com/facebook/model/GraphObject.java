// Stands in for the Facebook SDK 3 GraphObject (a Graph API answer as JSON).
package com.facebook.model;

import org.json.JSONObject;

public interface GraphObject {
	JSONObject getInnerJSONObject();
}
