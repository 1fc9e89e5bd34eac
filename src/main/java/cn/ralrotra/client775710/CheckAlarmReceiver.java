/*
 * Handles a periodic broadcast that checks the server for new content and posts one notification.
 * The work is skipped unless the bgnotification setting is on (its default comes from the
 * BackgroundNotification resource being "1"), the intent's AppID matches this package, a usable
 * network is present, and the current hour lies in the configured window. Passing all of these
 * starts a thread that calls Content.NewCheck with the stored lastID and saves the returned ID.
 * When NewCount is not zero, the thread posts a notification that opens AlarmAlert with the result
 * as extras. onReceive stores the context in a field that CheckIsNetworkConnect reads, so that
 * method needs onReceive to run first.
 */
package cn.ralrotra.client775710;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import cn.ralrotra.client775710.api.Content;
import cn.ralrotra.client775710.api.LogPrint;
import cn.ralrotra.client775710.api.Model;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CheckAlarmReceiver extends BroadcastReceiver {

	Context _context;
	NotificationManager mNotificationManager;
	/**
	 * A fixed id, so each new notification replaces the previous one instead of adding another.
	 */
	static final int NOTIFY_ID =1;
	/**
	 * A static total that grows with each non-zero result; nothing in this class resets it.
	 */
	public static int ShowCount=0;

	@Override
	public void onReceive(Context context, Intent intent) {
		_context=context;
		LogPrint.d("CheckNewService", "CheckAlarmReceiver:onReceive");
		mNotificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		
		SharedPreferences SettingPrefs = context.getSharedPreferences("cn.ralrotra.client775710_preferences", Context.MODE_PRIVATE);
		boolean checked=SettingPrefs.getBoolean("bgnotification", (context.getString(R.string.BackgroundNotification).equals("1")) );
		if (!checked) {
			return;
		}
		
		try {
			// A broadcast with no extras throws here, and the catch returns without checking.
			String AppID = intent.getExtras().getString("AppID");
			if(AppID==null){
					LogPrint.d("CheckNewService", "CheckAlarmReceiver:Extras:AppID:null");
					return;
			}
			
			if(AppID!=null && !AppID.equals("cn.ralrotra.client775710")){
				LogPrint.d("CheckNewService", "CheckAlarmReceiver:Extras:AppID:"+AppID);
				return;
			}
			
		} catch (Exception e) {
			return;
		}
		
		// Hours of day in 24-hour form. With the defaults 7 and 20, hours 7 through 20 pass, so
		// 20:59 passes and 21:00 does not.
		int starttime=Integer.parseInt(SettingPrefs.getString("starttime", "7" )); 
		int endtime=Integer.parseInt(SettingPrefs.getString("endtime", "20" )); 
		
		// "HH" yields the hour from 00 to 23 in the device's default time zone.
		SimpleDateFormat format = new SimpleDateFormat("HH");      
		Date date = new Date();
		String timestr = format.format(date);
		int time_now= Integer.parseInt(timestr); 
		LogPrint.d("CheckNewService", "starttime:"+starttime+",endtime"+endtime);
			
		if(!this.CheckIsNetworkConnect()){
			LogPrint.d("CheckNewService", "Network not connect");
			return;
		}
		
		if (time_now<starttime || time_now>endtime) {
			LogPrint.d("CheckNewService", "Time error");
			return;
		}
		
		new Thread() {
			public void run() {
				try {
					//读取配置文件
					LogPrint.d("CheckNewService", "Checking new content...");
					
					SharedPreferences SettingPrefs = context.getSharedPreferences("cn.ralrotra.client775710_preferences", Context.MODE_PRIVATE);
					boolean checkvibrate=SettingPrefs.getBoolean("vibrate", false );
					
					SharedPreferences settings = context.getSharedPreferences("cn.ralrotra.client775710_preferences",Context.MODE_PRIVATE); 
					// "0" is sent when no check has stored an ID yet.
					String LastID_tmp =settings.getString("lastID", "0");
					
					//接口数据判断
					Model.NewCheck newcheck  = Content.NewCheck(context,LastID_tmp);
					
					Model.Tuisong tuisong=new Model.Tuisong();
					// An empty NewLastID counts as 0. This is parsed before Status is checked, so
					// any other non-numeric NewLastID throws and is only logged.
					tuisong.NewLastID=newcheck.NewLastID.equals("")?0:Long.parseLong(newcheck.NewLastID);
					tuisong.NewContent=newcheck.NewContent;
					tuisong.ZhuiType=newcheck.ZhuiType;
					tuisong.ZhuiID= newcheck.ZhuiID;
					
					LogPrint.d("CheckNewService", "OK,LastID:"+newcheck.NewLastID+",newCount:"+newcheck.NewCount);
					
					// A false Status returns before lastID is saved, so the next check sends the
					// same ID again.
					if (!newcheck.Status.Status) {
						return;
					}
		
					
					// An empty or "0" NewLastID keeps the stored ID; any other value replaces it,
					// even if NewCount turns out to be 0.
					if(newcheck.NewLastID.equals("0") || newcheck.NewLastID.equals("")){
					} else {
						LastID_tmp = newcheck.NewLastID;
						//保存配置文件
						SharedPreferences.Editor editor = settings.edit();
						editor.putString("lastID", LastID_tmp);
						editor.commit();
					}
				
					int newCount = newcheck.NewCount;
					LogPrint.d("CheckNewService", "OK,LastID:"+LastID_tmp+",newCount:"+newCount);
					if (newCount == 0) {
						return;
					}
					
					ShowCount+=newCount;
					
					// what icon to show for the Ticker text
					int icon =R.drawable.icon32x32;
					// text to show as Ticker text
					CharSequence tickerText = context.getString(R.string.app_name);
					// when the notification shows
					long when = System.currentTimeMillis();
					// notification label
					CharSequence contentTitle =context.getString(R.string.new_) + context.getString(R.string.app_name) +context.getString(R.string.message);
					// notification details
					CharSequence contentText = newcheck.NewContent;
					// what activity to open when selected
					Intent alarmintent = new Intent(context, AlarmAlert.class);
					Bundle Extras = new Bundle();
					Extras.putInt("SCID", tuisong.SCID);
					Extras.putInt("SoftID",tuisong.SoftID);
					Extras.putLong("NewLastID",tuisong.NewLastID);
					Extras.putString("NewContent",tuisong.NewContent);
					Extras.putInt("ZhuiType",tuisong.ZhuiType);
					Extras.putInt("ZhuiID",tuisong.ZhuiID);
					alarmintent.putExtras(Extras);
					
					// Request code 0 with FLAG_UPDATE_CURRENT means a still-pending intent for
					// AlarmAlert gets these new extras instead of a second intent being made.
					PendingIntent contentIntent = PendingIntent.getActivity(context,0,alarmintent, PendingIntent.FLAG_UPDATE_CURRENT);
		
					// initialize the Notification using the configurations above
					Notification notification = new Notification(icon, tickerText,when);
					// 默认选项
					notification.defaults |= Notification.DEFAULT_SOUND;
					// Sound is always on; vibration follows the "vibrate" setting, which defaults
					// to off.
					if(checkvibrate){
						notification.defaults |= Notification.DEFAULT_VIBRATE;
					}
	
					// The notification is removed when the user taps it.
					notification.flags |= Notification.FLAG_AUTO_CANCEL;
					
					notification.setLatestEventInfo(context,contentTitle, contentText,contentIntent);
					LogPrint.d("CheckNewService","Ready notify:"+newCount);
					
		
					mNotificationManager.notify(NOTIFY_ID, notification);
		
				} catch (Exception ex) {
					// Any failure in the request, the ID parse or notification building only logs,
					// and no notification is shown.
					LogPrint.d("CheckNewService", "error2:"+ex.getMessage());
				}
			}
		}.start();
	 
	}

	/**
	 * Returns true only if there is an active network, background data is allowed, and the network
	 * is connected. It must be Wi-Fi, or mobile with a known subtype and not roaming. Other
	 * network types return false.
	 */
	public boolean CheckIsNetworkConnect() {
		
		ConnectivityManager connectivity=(ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Used only for the roaming check on mobile networks.
		TelephonyManager  tel = (TelephonyManager)_context.getSystemService(Context.TELEPHONY_SERVICE);        

		NetworkInfo info = connectivity.getActiveNetworkInfo();
		if (info != null && connectivity.getBackgroundDataSetting()) {
			int netType = info.getType();
			int netSubtype = info.getSubtype();
			if (netType == ConnectivityManager.TYPE_WIFI) {
				return info.isConnected();
			} else if (netType == ConnectivityManager.TYPE_MOBILE
					&& netSubtype > TelephonyManager.NETWORK_TYPE_UNKNOWN
					&& !tel.isNetworkRoaming()) {
				return info.isConnected();
			}
		}
		return false;
	}
	
}
