/*
 * Schedules the repeating new-content check alarm on each start, using the stored interval, and
 * cancels the alarm when the service is destroyed.
 */
package cn.ralrotra.client775710;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

/**
 * The "http" push type's background check: while it runs, an alarm sends CheckAlarmReceiver a
 * broadcast every "interval" milliseconds.
 */
public class CheckNewService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The interval is in milliseconds and is stored as a string; the default is two hours.
		long interval = Long.parseLong(getSharedPreferences("cn.ralrotra.client775710_preferences", MODE_PRIVATE).getString(
				"interval", "7200000"));
		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		// The first broadcast comes one interval after the start; an alarm for an equal
		// PendingIntent is replaced, so each start restarts the countdown.
		am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + interval, interval,
				GetAlarmIntent());
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		((AlarmManager) getSystemService(ALARM_SERVICE)).cancel(GetAlarmIntent());
		super.onDestroy();
	}

	// CheckAlarmReceiver only acts on broadcasts that carry this AppID.
	private PendingIntent GetAlarmIntent() {
		Intent intent = new Intent(this, CheckAlarmReceiver.class);
		intent.putExtra("AppID", "cn.ralrotra.client775710");
		return PendingIntent.getBroadcast(this, 0, intent, 0);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
