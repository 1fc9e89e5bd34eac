/*
 * Turns accelerometer readings into shake callbacks by comparing each reading with the one before
 * it; stop unregisters the listener and forgets the last reading.
 */
package cn.ralrotra.client775710.api;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

/**
 * Detects a shake from the accelerometer: a change between two readings larger than
 * SHAKE_THRESHOLD. After a shake, readings within SHAKE_GAP belong to the same shake.
 */
public class ShakeListener implements SensorEventListener {
	// 两次读数间三个方向加速度变化之和 (m/s²)
	private static final float SHAKE_THRESHOLD = 25;
	private static final long SHAKE_GAP = 1000;

	private SensorManager sensorManager;
	private OnShakeListener onShakeListener;
	private float lastX, lastY, lastZ;
	private boolean hasLast = false;
	/**
	 * Set one gap in the past, so the first shake passes even at uptime 0: 0 - (-1000) = 1000.
	 */
	private long lastShakeTime = -SHAKE_GAP;

	public ShakeListener(Context context) {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
	}

	// Events arrive on the main thread, so onShake runs there.
	public void start() {
		Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (sensor != null) {
			// Without an accelerometer nothing is registered, and onShake never fires.
			sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
		}
	}

	public void stop() {
		sensorManager.unregisterListener(this);
		// Forgetting the last reading makes the first reading after a restart only a baseline, so
		// a stale value can't fake a shake.
		hasLast = false;
	}

	public void setOnShakeListener(OnShakeListener listener) {
		onShakeListener = listener;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		// Example: (0, 0, 9.8) followed by (20, 15, 9.8) gives 20 + 15 + 0 = 35, which is above
		// 25, so it counts as a shake.
		float delta = Math.abs(x - lastX) + Math.abs(y - lastY) + Math.abs(z - lastZ);
		boolean first = !hasLast;
		lastX = x;
		lastY = y;
		lastZ = z;
		hasLast = true;
		long now = SystemClock.uptimeMillis();
		if (!first && delta > SHAKE_THRESHOLD && now - lastShakeTime >= SHAKE_GAP) {
			lastShakeTime = now;
			// A listener must be set before start, because it is called with no null check.
			onShakeListener.onShake();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	public interface OnShakeListener {
		void onShake();
	}
}
