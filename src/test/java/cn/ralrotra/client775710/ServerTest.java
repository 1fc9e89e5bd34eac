package cn.ralrotra.client775710;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import apiserver.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/**
 * Runs each test against a fresh stand-in API server on the port that R.string.APIURL names.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
	private ApiServer server;

	@Before
	public void StartServer() throws Exception {
		server = new ApiServer();
		server.start(8778);
	}

	@After
	public void StopServer() {
		server.stop();
	}

	/**
	 * Lets the screens' worker threads answer and runs what they post to the main thread, until done.
	 */
	static void WaitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 250 && !done.call(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.call());
	}
}
