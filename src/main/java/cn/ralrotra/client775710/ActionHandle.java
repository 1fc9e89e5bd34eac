/*
 * Opens an action's URL as a web page through a VIEW intent, which is started here.
 */
package cn.ralrotra.client775710;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.ralrotra.client775710.api.Model;

//打开动作
public class ActionHandle {

	/**
	 * Opens what the action names: the goods of a list carry a web link, opened with a VIEW intent.
	 */
	public static Intent GetOpenIntent(Context context, Model.ActionItem ai) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ai.URL));
		context.startActivity(intent);
		// Returned after it has been started, so starting it again would open the page twice.
		return intent;
	}
}
