/*
 * Shows the stored user name and, on log-out, forgets the login string and closes with result 1.
 */
package cn.ralrotra.client775710;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.ralrotra.client775710.api.URLParam;

/**
 * The logged-in user's name and a log-out button. Logging out returns 1, which closes the account
 * menu too.
 */
public class UserInfoActivity extends Activity {

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.mApp.addActivity(this);
		setContentView(R.layout.userinfo);

		final SharedPreferences settings = getSharedPreferences("login", MODE_PRIVATE);
		((TextView) findViewById(R.id.userinfoname)).setText(settings.getString("username", ""));
		findViewById(R.id.logout).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				//退出登录
				URLParam.LoginStr = "";
				settings.edit().remove("loginstr").commit();
				setResult(1);
				finish();
			}
		});
	}
}
