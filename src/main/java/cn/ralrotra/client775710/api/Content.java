/*
 * Wraps the content calls: each one builds a request through Utility.GetJSON, reads the shared
 * Status block, then copies the reply's fields into the Model types.
 */
package cn.ralrotra.client775710.api;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

//内容接口
public class Content {

	/**
	 * The goods of the list that ai names, page by page. usecache is not used: every call asks the
	 * server.
	 */
	public static Model.ListInfo List(Context context, Model.ActionItem ai, int page, int imagewidth,
			boolean usecache) throws Exception {
		JSONObject json = Utility.GetJSON(context, "content/list", "list", ai.ListID, "page", String.valueOf(page),
				"width", String.valueOf(imagewidth));
		Model.ListInfo listinfo = new Model.ListInfo();
		listinfo.Status = Utility.GetStatus(json);
		// A reply without CItems gives an empty list, not an error.
		JSONArray items = json.optJSONArray("CItems");
		for (int i = 0; items != null && i < items.length(); i++) {
			JSONObject o = items.getJSONObject(i);
			// Each item must carry cObject.taobao and ActionItems; if either is missing, a
			// JSONException is thrown and the whole page is lost.
			JSONObject taobao = o.getJSONObject("cObject").getJSONObject("taobao");
			Model.CItem item = new Model.CItem();
			item.cObject.taobao.Picture = taobao.optString("Picture");
			item.cObject.taobao.Name = taobao.optString("Name");
			item.cObject.taobao.PromotionPrice = taobao.optString("PromotionPrice");
			JSONArray actions = o.getJSONArray("ActionItems");
			for (int j = 0; j < actions.length(); j++) {
				JSONObject a = actions.getJSONObject(j);
				Model.ActionItem action = new Model.ActionItem();
				// Absent keys stay null rather than empty, matching an ActionItem built in code
				// with one field unset.
				action.ListID = a.optString("ListID", null);
				action.URL = a.optString("URL", null);
				item.ActionItems.add(action);
			}
			listinfo.CItems.add(item);
		}
		return listinfo;
	}

	/**
	 * The messages newer than lastID: how many, the newest ID ("0" with none) and the newest text.
	 */
	public static Model.NewCheck NewCheck(Context context, String lastID) throws Exception {
		JSONObject json = Utility.GetJSON(context, "content/newcheck", "lastid", lastID);
		Model.NewCheck newcheck = new Model.NewCheck();
		newcheck.Status = Utility.GetStatus(json);
		// Missing fields fall back to defaults: NewLastID to "0", counts and IDs to 0, and
		// NewContent to an empty string.
		newcheck.NewLastID = json.optString("NewLastID", "0");
		newcheck.NewCount = json.optInt("NewCount");
		newcheck.NewContent = json.optString("NewContent");
		newcheck.ZhuiType = json.optInt("ZhuiType");
		newcheck.ZhuiID = json.optInt("ZhuiID");
		return newcheck;
	}
}
