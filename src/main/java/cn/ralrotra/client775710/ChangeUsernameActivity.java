/*
 * Changes the account's user name after confirming with the current password. A worker thread
 * sends both values through User.UserNameEdit and toasts the returned ReturnCode in every case. On
 * success, the returned LoginStr replaces the one held in memory, and the new login string and
 * user name are saved to the "login" preferences before the screen closes. An exception's message
 * is toasted instead, leaving the form open.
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
import cn.ralrotra.client775710.api.URLParam;
import cn.ralrotra.client775710.api.User;

import com.cnzz.mobile.android.sdk.MobileProbe;
import com.nd.analytics.NdAnalytics;

public class ChangeUsernameActivity extends Activity{
	/**
	 * Built on the UI thread with the activity; worker-thread toasts are posted through it.
	 */
	private Handler handler = new Handler();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (this.getString(R.string.AnalyticsType).equals("2")) {
			MobileProbe.onCreate(this);
		}
		
		MyApplication.mApp.addActivity(this);
		setContentView(R.layout.cname);
		final EditText cpwd=(EditText)findViewById(R.id.cpwd); 
		final EditText newname=(EditText)findViewById(R.id.newname); 
		Button mnameconfirm=(Button)findViewById(R.id.mnameconfirm); 
		mnameconfirm.setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View v) {
				new Thread(new Runnable() {
					public void run() {
						try {
							String cpwdstr=cpwd.getText().toString();
							String newnamestr=newname.getText().toString();
							final Model.LoginStatusInfo loginstatusinfo=User.UserNameEdit(ChangeUsernameActivity.this,cpwdstr,newnamestr );
							// Shown whether the change succeeded or failed.
							final String ReturnCode =loginstatusinfo.Status.ReturnCode;
							
							handler.post(new Runnable(){
								@Override
								public void run() {
									Toast.makeText(ChangeUsernameActivity.this, ReturnCode, Toast.LENGTH_LONG).show(); 
								}});
							
							if (loginstatusinfo.Status.Status) {
								
								// The static in-memory copy is updated as well as the stored one,
								// so both hold the value the server returned.
								URLParam.LoginStr=loginstatusinfo.LoginStr;
								//保存登录信息
								SharedPreferences settings = getSharedPreferences("login", MODE_PRIVATE); 
						    	SharedPreferences.Editor editor = settings.edit();
						    	editor.putString("loginstr", loginstatusinfo.LoginStr);
						    	// The user name stored is the text typed into the form, not a
						    	// value returned by the server.
						    	editor.putString("username", newnamestr);
						    	editor.commit();
						    	ChangeUsernameActivity.this.finish();
							}
						} catch (Exception e) {
							// Failures in the request or in reading its result end here; nothing
							// is saved.
							final String ReturnCode=e.getMessage();
			    			handler.post(new Runnable(){
			    				@Override
								public void run() {
			    					Toast.makeText(ChangeUsernameActivity.this, ReturnCode, Toast.LENGTH_LONG).show();
			    				}
			    			});
						}
					}
				}).start();
			}
		});
	}

	/**
	 * AnalyticsType "1" uses NdAnalytics sessions; "2" uses MobileProbe.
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
