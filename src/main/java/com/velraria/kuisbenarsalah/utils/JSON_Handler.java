/*
 * Performs one blocking HTTP GET and parses the reply body as a single JSON object. The caller
 * passes the full address and, optionally, extra query pairs.
 */
package com.velraria.kuisbenarsalah.utils;

import java.io.IOException;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class JSON_Handler {

	// Fetches url, with params added to its query when given, and returns the body as JSON
	public JSONObject getData(String url, List<NameValuePair> params)
			throws IOException, JSONException {
		if (params != null) {
			// Pairs join with & when the address already has a query, as Constant.server_update
			// does; otherwise they follow a ?.
			url += (url.contains("?") ? "&" : "?")
					+ URLEncodedUtils.format(params, "UTF-8");
		}
		HttpClient client = new DefaultHttpClient();
		try {
			// BasicResponseHandler throws HttpResponseException, an IOException, for a status of
			// 300 or more, and a body that is not a JSON object throws JSONException.
			return new JSONObject(client.execute(new HttpGet(url),
					new BasicResponseHandler()));
		} finally {
			// Each call makes its own client, so it is shut down here even when the request or
			// parsing throws.
			client.getConnectionManager().shutdown();
		}
	}
}
