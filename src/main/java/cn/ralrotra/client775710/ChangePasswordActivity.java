/*
 * Changes the account password from a form with old and new password fields. On click, a worker
 * thread reads both fields and sends them through User.UserPswEdit. The server's ReturnCode is
 * shown as a toast whether or not the change succeeded. On success, the "password" entry in the
 * "login" preferences is blanked and the screen closes. Any exception's message is shown as a
 * toast, and the user can try again.
 */
package cn.ralrotra.client775710;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.ralrotra.client775710.api.Model;
import cn.ralrotra.client775710.api.User;

import com.cnzz.mobile.android.sdk.MobileProbe;
import com.nd.analytics.NdAnalytics;

public class ChangePasswordActivity extends Activity {

	/**
	 * Created on the UI thread with the activity, so the toasts posted from the worker thread are
	 * shown there.
	 */
	private Handler mHandler = new Handler();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (this.getString(R.string.AnalyticsType).equals("2")) {
			MobileProbe.onCreate(this);
		}
		
		MyApplication.mApp.addActivity(this);
		setContentView(R.layout.cpwd);

		final EditText oldpwd = (EditText) findViewById(R.id.oldpwd);
		final EditText newpwd = (EditText) findViewById(R.id.newpwd);

		Button mpwdconfirm = (Button) findViewById(R.id.mpwdconfirm);

		mpwdconfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The request runs on a worker thread. Every toast is posted back through
				// mHandler.
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							String oldpwdstr = oldpwd.getText().toString();
							String newpwdstr = newpwd.getText().toString();
							final Model.APIStatus apistatus = User
									.UserPswEdit(ChangePasswordActivity.this,oldpwdstr, newpwdstr);

							// Read before the success check, so the server's text is shown for
							// both outcomes.
							final String ReturnCode = apistatus.Status.ReturnCode;

							mHandler.post(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(ChangePasswordActivity.this,
											ReturnCode, Toast.LENGTH_LONG)
											.show();
								}
							});

							// Only a successful change touches storage: the saved password becomes
							// an empty string, and other "login" entries are left as they are.
							if (apistatus.Status.Status) {
								SharedPreferences settings = getSharedPreferences(
										"login", MODE_PRIVATE);
								SharedPreferences.Editor editor = settings
										.edit();
								editor.putString("password", "");
								editor.commit();
								ChangePasswordActivity.this.finish();
							}
						} catch (Exception e) {
							// Network or parse failures reach here; the form stays open for
							// another attempt.
							final String ReturnCode = e.getMessage();
							mHandler.post(new Runnable() {
								@Override
									public void run() {
										Toast.makeText(
												ChangePasswordActivity.this,
												ReturnCode, Toast.LENGTH_LONG).show();
									}
								});
						}
					}
				}).start();
			}
		});
	}

	/**
	 * AnalyticsType "1" starts and stops NdAnalytics sessions; "2" reports to MobileProbe instead.
	 */
	protected void onResume() {
		super.onResume();
		if (this.getString(R.string.AnalyticsType).equals("1")) {
			NdAnalytics.onStartSession(this);
		} else if (this.getString(R.string.AnalyticsType).equals("2")) {
			MobileProbe.onResume(this);
		}
	}

	protected void onPause() {
		super.onPause();
		if (this.getString(R.string.AnalyticsType).equals("1")) {
			NdAnalytics.onStopSession(this);
		} else if (this.getString(R.string.AnalyticsType).equals("2")) {
			MobileProbe.onPause(this);
		}
	}

}
