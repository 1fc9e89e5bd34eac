package cn.ralrotra.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

/**
 * Stand-in for the maker's socket push library's service, which can't be had here. It keeps no
 * connection and only logs that it was started and stopped.
 */
public class TuisongService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.d("TuisongService", "started");
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		Log.d("TuisongService", "stopped");
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
