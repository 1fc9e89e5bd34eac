/*
 * Login screen. It reads a username and password, calls User.login on a worker thread, and on
 * success stores the returned login string and finishes with RESULT_OK for its caller. Failures
 * and exceptions are shown as toasts, posted back through a handler created on the main thread.
 * onResume and onPause open and close an analytics session, chosen by AnalyticsType.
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

public class LoginActivity extends Activity {
	/**
	 * Created during construction on the main thread, so runnables posted to it run there, where
	 * the toasts are shown.
	 */
	private Handler handler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getString(R.string.AnalyticsType).equals("2")) {
		MyApplication.mApp.addActivity(this);
		}
		
	    MyApplication.mApp.addActivity(this);
		setContentView(R.layout.login);
		final EditText username = (EditText) findViewById(R.id.username);
		final EditText password = (EditText) findViewById(R.id.password); 
		Button login = (Button) findViewById(R.id.login); 

		
		login.setOnClickListener(new View.OnClickListener() { 
        
		 
			public void onClick(View view) { 
				final String u = username.getText().toString().trim();
				final String p = password.getText().toString().trim();
				
				// If either field is empty after trimming, the click does nothing and shows no
				// message.
				if (u != null && p != null && !u.equals("")&& !p.equals("")){
					new Thread(new Runnable() {
					@Override
					public void run() {
						try {
						    // This runs on the worker thread; any exception it throws is caught
						    // below and shown as a toast.
						    final Model.LoginStatusInfo logininfo=User.login(LoginActivity.this, u, p);
						    if (logininfo.Status.Status) {
						    	// The login string is kept both in the shared URLParam field and
						    	// in the "login" prefs file. The password entry is written as an
						    	// empty string.
						    	URLParam.LoginStr = logininfo.LoginStr;					    	
								SharedPreferences.Editor editor = getSharedPreferences("login",MODE_PRIVATE).edit();
								editor.putString("loginstr", logininfo.LoginStr);
								editor.putString("username", u);
								editor.putString("password", "");
								editor.commit();
								// RESULT_OK is the value ManageAccountActivity checks for when
								// this screen was opened for a result.
								setResult(RESULT_OK);  
								finish();								
							}else {
								handler.post(new Runnable() {
									  
								     @Override
								     public void run() { 
								    	 // On a rejected login, the toast text is the ReturnCode
								    	 // from the status.
								    	 Toast.makeText(LoginActivity.this, logininfo.Status.ReturnCode, Toast.LENGTH_LONG).show();
								     }
								 });
							}
						    
							 
						} catch (final Exception e) {
							
						     handler.post(new Runnable() {
								  
							     @Override
							     public void run() { 
							    	 Toast.makeText(LoginActivity.this, e.getMessage(), Toast.LENGTH_LONG).show(); 
							     }
							 });
						}
					}

				
		    }).start();
				}
				
			} 
		});  
	} 

   
    @Override

    protected void onResume() { 

    	super.onResume();
		if (getString(R.string.AnalyticsType).equals("1")) {
		NdAnalytics.onStartSession(this);
		}else if (getString(R.string.AnalyticsType).equals("2")) {
		MobileProbe.onResume(this);
		}

	} 

	@Override

	protected void onPause() { 

	    super.onPause(); 
		if (getString(R.string.AnalyticsType).equals("1")) {
		NdAnalytics.onStopSession(this);
		}else if (getString(R.string.AnalyticsType).equals("2")) {
		MobileProbe.onPause(this);
		}

	}

}
