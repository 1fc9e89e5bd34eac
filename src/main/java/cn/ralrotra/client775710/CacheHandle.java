/*
 * Parses text into a JSONObject through JSONTokener; GetJSON has an empty body.
 */
package cn.ralrotra.client775710;

import org.json.JSONObject;
import org.json.JSONTokener;

public class CacheHandle {

	public static void GetJSON() 
	{
	}

	public static JSONObject GetJSONText(String JSONText) throws Exception
	{
		JSONTokener jsonParser = new JSONTokener(JSONText);
		return new JSONObject(jsonParser);
	}
}
