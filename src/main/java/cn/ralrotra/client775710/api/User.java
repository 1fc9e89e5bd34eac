/*
 * Account calls: each one sends its fields through Utility.GetJSON and returns the reply's Status,
 * so a refusal comes back as Status false rather than as an exception.
 */
package cn.ralrotra.client775710.api;

import android.content.Context;

import org.json.JSONObject;

//账号接口
public class User {

	public static Model.LoginStatusInfo login(Context context, String username, String password) throws Exception {
		// The password goes in the URL query, like every other parameter.
		return GetLoginStatus(Utility.GetJSON(context, "user/login", "username", username, "password", password));
	}

	/**
	 * Renames the account of URLParam.LoginStr. The password must match; the reply carries a new
	 * LoginStr.
	 */
	public static Model.LoginStatusInfo UserNameEdit(Context context, String password, String newname) throws Exception {
		return GetLoginStatus(Utility.GetJSON(context, "user/nameedit", "loginstr", URLParam.LoginStr, "password",
				password, "newname", newname));
	}

	public static Model.APIStatus UserPswEdit(Context context, String oldpwd, String newpwd) throws Exception {
		Model.APIStatus apistatus = new Model.APIStatus();
		// Only the status is kept; a password change returns no new login string here.
		apistatus.Status = Utility.GetStatus(Utility.GetJSON(context, "user/pswedit", "loginstr", URLParam.LoginStr,
				"oldpwd", oldpwd, "newpwd", newpwd));
		return apistatus;
	}

	private static Model.LoginStatusInfo GetLoginStatus(JSONObject json) throws Exception {
		Model.LoginStatusInfo info = new Model.LoginStatusInfo();
		info.Status = Utility.GetStatus(json);
		// Becomes an empty string when the reply carries no LoginStr.
		info.LoginStr = json.optString("LoginStr");
		return info;
	}
}
