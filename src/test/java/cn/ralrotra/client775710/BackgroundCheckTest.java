/*
 * Exercises the background check from end to end: the settings switch and interval starting and
 * stopping CheckNewService, the alarm that service schedules, and CheckAlarmReceiver turning a
 * server reply into a notification that opens AlarmAlert. Each test first makes the device look
 * online over Wi-Fi with background data allowed.
 */
package cn.ralrotra.client775710;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.Preference;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BackgroundCheckTest extends ServerTest {
	private Context app;
	private SharedPreferences prefs;

	@Before
	public void ConnectWifi() {
		app = RuntimeEnvironment.getApplication();
		// The same preferences file that CheckNewService and MainActivity read.
		prefs = app.getSharedPreferences("cn.ralrotra.client775710_preferences", Context.MODE_PRIVATE);
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setBackgroundDataSetting(true);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	@Test
	public void SwitchStopsAndStartsTheCheckAndIntervalRestartsIt() {
		LocalSettingsActivity settings = Robolectric.setupActivity(LocalSettingsActivity.class);
		// Row 0 is the background-notification switch, on by default.
		settings.getListView().performItemClick(null, 0, 0);
		// Turning the switch off stops the service and stores false.
		assertEquals(CheckNewService.class.getName(), shadowOf(settings).getNextStoppedService().getComponent().getClassName());
		assertFalse(prefs.getBoolean("bgnotification", true));
		settings.getListView().performItemClick(null, 0, 0);
		assertEquals(CheckNewService.class.getName(), shadowOf(settings).getNextStartedService().getComponent().getClassName());
		assertTrue(prefs.getBoolean("bgnotification", false));

		Preference interval = settings.findPreference("checknewcontent");
		// Calls the change listener directly with 1800000 ms, which is 1800000 / 60000 = 30
		// minutes, hence "every 30 minutes" as the summary.
		interval.getOnPreferenceChangeListener().onPreferenceChange(interval, "1800000");
		assertEquals(settings.getString(R.string.every) + "30" + settings.getString(R.string.minutes), interval.getSummary());
		assertEquals("1800000", prefs.getString("interval", null));
		// A new interval stops and then starts the service, because CheckNewService reads the
		// interval only when it starts.
		assertEquals(CheckNewService.class.getName(), shadowOf(settings).getNextStoppedService().getComponent().getClassName());
		assertEquals(CheckNewService.class.getName(), shadowOf(settings).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void ServiceAlarmCarriesTheAppIDAndStoredInterval() {
		// The value of 300000 ms, five minutes, must reach the alarm unchanged.
		prefs.edit().putString("interval", "300000").commit();
		ServiceController<CheckNewService> service = Robolectric.buildService(CheckNewService.class).create().startCommand(0, 1);
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertEquals(300000, alarm.getIntervalMs());
		// The PendingIntent's saved intent shows the target and the AppID that the receiver
		// checks.
		Intent broadcast = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(CheckAlarmReceiver.class.getName(), broadcast.getComponent().getClassName());
		assertEquals("cn.ralrotra.client775710", broadcast.getStringExtra("AppID"));

		service.destroy();
		// destroy runs onDestroy, which must leave no alarm behind.
		assertTrue(alarms.getScheduledAlarms().isEmpty());
	}

	@Test
	public void NewMessageGivesANotificationThatOpensTheAlert() throws Exception {
		// A window from hour 0 to 24 covers the whole day, so the time of day never blocks the
		// check.
		prefs.edit().putString("starttime", "0").putString("endtime", "24").commit();
		// An earlier notification's intent for the alert, still pending with its own message.
		PendingIntent.getActivity(app, 0, new Intent(app, AlarmAlert.class).putExtra("NewLastID", 1L), 0);
		// Called directly with the matching AppID, as the alarm's broadcast would be.
		new CheckAlarmReceiver().onReceive(app, new Intent().putExtra("AppID", "cn.ralrotra.client775710"));
		final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		WaitFor(() -> shadowOf(nm).size() == 1);
		// The server's newest message ID, 2, is stored as the new lastID.
		assertEquals("2", prefs.getString("lastID", null));
		Notification notification = shadowOf(nm).getNotification(CheckAlarmReceiver.NOTIFY_ID);
		assertEquals(app.getString(R.string.new_) + app.getString(R.string.app_name) + app.getString(R.string.message),
				notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());

		// A matching PendingIntent keeps its first extras unless it is updated, so finding
		// NewLastID 2 here shows the receiver replaced the older intent's extras.
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(2, open.getLongExtra("NewLastID", 0));
		AlarmAlert alert = Robolectric.buildActivity(AlarmAlert.class, open).setup().get();
		// AlarmAlert shows the NewContent extra carried by that intent.
		assertEquals("新品上架，快来摇一摇", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// The dismiss listener runs from a message on the main looper, so the looper is drained
		// before checking.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(alert.isFinishing());
	}

	@Test
	public void NothingOutsideTheHoursOrForAnotherApp() {
		// Takes the hour after now, wrapping at midnight: at 23 this gives (23 + 1) % 24 = 0.
		// Setting start and end both to that hour leaves the current hour outside the window.
		String next = String.valueOf((Integer.parseInt(new SimpleDateFormat("HH").format(new Date())) + 1) % 24);
		prefs.edit().putString("starttime", next).putString("endtime", next).commit();
		new CheckAlarmReceiver().onReceive(app, new Intent().putExtra("AppID", "cn.ralrotra.client775710"));
		prefs.edit().putString("starttime", "0").putString("endtime", "24").commit();
		// The hours are reopened, so only the foreign AppID can explain why nothing happens.
		new CheckAlarmReceiver().onReceive(app, new Intent().putExtra("AppID", "another.app"));
		// Both return before any request is made.
		assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
		assertEquals("0", prefs.getString("lastID", "0"));
	}
}
