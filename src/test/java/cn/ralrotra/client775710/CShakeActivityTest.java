/*
 * Drives the shake screen against the test server with a fake accelerometer. A shake shows one
 * item of the "shake" list, and its button opens the item's link. An unknown list shows an error
 * dialog that a new shake retries. Backing out during a failing fetch shows no dialog.
 */
package cn.ralrotra.client775710;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import cn.ralrotra.client775710.api.Model;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Arrays;

public class CShakeActivityTest extends ServerTest {
	private SensorManager sensorManager;
	private Sensor accelerometer;

	@Before
	public void AddAccelerometer() {
		sensorManager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		// ShakeListener registers nothing without an accelerometer, so one is added before each
		// screen opens.
		shadowOf(sensorManager).addSensor(accelerometer);
	}

	private CShakeActivity Open(String listID) {
		Model.ActionItem ai = new Model.ActionItem();
		ai.ListID = listID;
		// Passes the ActionItem extra the way MainActivity does, with only ListID set.
		return Robolectric.buildActivity(CShakeActivity.class, new Intent().putExtra("ActionItem", ai)).setup().get();
	}

	// A phone at rest, then swung hard: one shake.
	private void Shake() {
		// Moving the clock forward two seconds clears the one-second gap since any earlier shake.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
		// The first reading after start only sets the baseline; the second one changes by 20 + 15
		// + 0 = 35, which is above the threshold of 25.
		shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0, 0, 9.8f}).build());
		shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{20, 15, 9.8f}).build());
	}

	@Test
	public void ShakeShowsAnItemOfTheListAndOpensIt() throws Exception {
		CShakeActivity activity = Open("shake");
		final TextView name = (TextView) activity.findViewById(R.id.goodsname);
		Shake();
		WaitFor(() -> name.length() > 0);
		// These three goods make up the server's "shake" list.
		assertTrue(Arrays.asList("保温杯", "台灯", "帆布包").contains(name.getText().toString()));
		assertTrue(((TextView) activity.findViewById(R.id.goodsprice)).getText().toString().startsWith("￥"));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.shakelayout2).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.light).getVisibility());

		activity.findViewById(R.id.shanke_button).performClick();
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		// The button opens the item's link as a VIEW intent.
		assertTrue(opened.getDataString().startsWith("https://shop.example/goods/"));

		((GridView) activity.findViewById(R.id.BottomBar)).performItemClick(null, 0, 0);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void UnknownListShowsTheErrorDialogAndAShakeTriesAgain() throws Exception {
		CShakeActivity activity = Open("none");
		((GridView) activity.findViewById(R.id.BottomBar)).performItemClick(null, 4, 4);
		WaitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		final AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.messagestring8), shadowOf(first).getMessage());

		first.dismiss();
		Shake();
		// The retry must show a new dialog, not leave the dismissed one as the latest.
		WaitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != first);
		assertNotSame(first, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void NoErrorDialogAfterBackDuringAFailingFetch() throws Exception {
		CShakeActivity activity = Open("none");
		((GridView) activity.findViewById(R.id.BottomBar)).performItemClick(null, 4, 4);
		activity.onBackPressed();
		// Waits for the failed fetch's post, then runs it.
		for (int i = 0; i < 250 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		// The finishing screen must not show the error dialog.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
