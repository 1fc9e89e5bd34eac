/*
 * Holds the application instance for the screens and restores the saved login string into URLParam
 * at process start, before any screen runs.
 */
package cn.ralrotra.client775710;

import android.app.Activity;
import android.app.Application;

import cn.ralrotra.client775710.api.URLParam;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class MyApplication extends Application {
	public static MyApplication mApp;

	/**
	 * The screens that are open. A closed screen drops out by itself once it is collected.
	 */
	private Set<Activity> activities = Collections.newSetFromMap(new WeakHashMap<Activity, Boolean>());

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before any activity's onCreate, and activities reach the app through mApp.
		mApp = this;
		// 恢复登录信息：LoginActivity 和 ChangeUsernameActivity 保存的 loginstr
		URLParam.LoginStr = getSharedPreferences("login", MODE_PRIVATE).getString("loginstr", "");
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}
}
