/*
 * Builds API addresses from the APIURL resource plus a path and name-value pairs, fetches them,
 * and reads the Status block that every reply carries.
 */
package cn.ralrotra.client775710.api;

import android.content.Context;
import android.net.Uri;

import cn.ralrotra.client775710.CacheHandle;
import cn.ralrotra.client775710.R;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

public class Utility {

	/**
	 * The server's address of the picture at the given size. A size of 0 keeps the picture's own.
	 */
	public static String GetImageShowURL(Context context, String picture, int width, int height) {
		return GetURL(context, "picture", "name", picture, "width", String.valueOf(width), "height",
				String.valueOf(height));
	}

	/**
	 * The server's address of path, with the name and value pairs as its query.
	 */
	static String GetURL(Context context, String path, String... params) {
		Uri.Builder url = Uri.parse(context.getString(R.string.APIURL) + path).buildUpon();
		// Params come in pairs, and an odd count reaches past the end and throws; for example,
		// ("content/newcheck", "lastid", "5") gives APIURL + "content/newcheck?lastid=5".
		for (int i = 0; i < params.length; i += 2) {
			// appendQueryParameter encodes the value, and a null value is sent as an empty one.
			url.appendQueryParameter(params[i], params[i + 1] == null ? "" : params[i + 1]);
		}
		return url.build().toString();
	}

	/**
	 * Asks the server and parses its JSON reply. A server that can't be reached throws.
	 */
	static JSONObject GetJSON(Context context, String path, String... params) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(GetURL(context, path, params)).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		try {
			InputStream in = conn.getInputStream();
			// The \A delimiter makes the whole body one token, so an empty body makes next() throw
			// NoSuchElementException.
			return CacheHandle.GetJSONText(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
		} finally {
			// Runs on success and on failure alike, so no connection is left open.
			conn.disconnect();
		}
	}

	static Model.Status GetStatus(JSONObject json) throws Exception {
		JSONObject status = json.getJSONObject("Status");
		Model.Status s = new Model.Status();
		s.Status = status.getBoolean("Status");
		s.ReturnCode = status.optString("ReturnCode");
		return s;
	}
}
