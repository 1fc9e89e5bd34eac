/*
 * Drives the account screens against the test server, which knows user demo with password 123456:
 * login, the account menu, renaming, password change, log-out, and the pressed look of
 * ImgTxtButton. Requests run off the main thread, so each step that depends on the server waits
 * with WaitFor before asserting.
 */
package cn.ralrotra.client775710;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import cn.ralrotra.client775710.api.URLParam;
import cn.ralrotra.client775710.api.User;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends ServerTest {
	private Context app;
	private SharedPreferences login;

	@Before
	public void Prefs() {
		// The same "login" preferences file that LoginActivity, UserInfoActivity and MyApplication
		// use.
		app = RuntimeEnvironment.getApplication();
		login = app.getSharedPreferences("login", Context.MODE_PRIVATE);
	}

	private static void Type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	@Test
	public void LoginStoresTheAccountAndRefusesAWrongPassword() throws Exception {
		LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
		Type(activity, R.id.username, "demo");
		activity.findViewById(R.id.login).performClick();
		// Checked straight after the click without waiting, and an empty password gives no
		// immediate message.
		assertEquals(0, ShadowToast.shownToastCount());

		Type(activity, R.id.password, "wrong");
		activity.findViewById(R.id.login).performClick();
		WaitFor(() -> ShadowToast.shownToastCount() == 1);
		// A wrong password leaves the screen open, with the server's refusal shown.
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());

		Type(activity, R.id.password, "123456");
		activity.findViewById(R.id.login).performClick();
		WaitFor(activity::isFinishing);
		// A successful login finishes with RESULT_OK and stores both the username and the login
		// string that URLParam now holds.
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals("demo", login.getString("username", null));
		assertEquals(URLParam.LoginStr, login.getString("loginstr", null));

		// The next start puts the stored login back.
		URLParam.LoginStr = "";
		((MyApplication) app).onCreate();
		assertEquals(login.getString("loginstr", null), URLParam.LoginStr);
	}

	@Test
	public void MenuOpensItsScreensAndClosesOnLogout() {
		ManageAccountActivity menu = Robolectric.setupActivity(ManageAccountActivity.class);
		Class<?>[] screens = {ChangeUsernameActivity.class, ChangePasswordActivity.class, LoginActivity.class, UserInfoActivity.class};
		Intent started = null;
		for (int i = 0; i < screens.length; i++) {
			// Clicks row i; rows 0 to 3 must open the screens in the array's order.
			menu.getListView().performItemClick(null, i, i);
			started = shadowOf(menu).getNextStartedActivity();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
		}
		// Hands the menu result 1 from the last screen opened, the user info screen, which is what
		// its log-out returns; the menu then closes with the same code.
		shadowOf(menu).receiveResult(started, 1, null);
		assertTrue(menu.isFinishing());
		assertEquals(1, shadowOf(menu).getResultCode());
	}

	@Test
	public void ChangeUsernameNeedsThePassword() throws Exception {
		// Logs in directly so that the rename call has a valid login string.
		URLParam.LoginStr = User.login(app, "demo", "123456").LoginStr;
		ChangeUsernameActivity activity = Robolectric.setupActivity(ChangeUsernameActivity.class);
		Type(activity, R.id.newname, "demo2");
		Type(activity, R.id.cpwd, "wrong");
		activity.findViewById(R.id.mnameconfirm).performClick();
		WaitFor(() -> ShadowToast.shownToastCount() == 1);
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());

		Type(activity, R.id.cpwd, "123456");
		activity.findViewById(R.id.mnameconfirm).performClick();
		WaitFor(activity::isFinishing);
		// The rename updates both the stored username and the login string from the reply.
		assertEquals("demo2", login.getString("username", null));
		assertEquals(URLParam.LoginStr, login.getString("loginstr", null));
		// The server now accepts the new name with the old password.
		assertTrue(User.login(app, "demo2", "123456").Status.Status);
	}

	@Test
	public void ChangePasswordNeedsTheOldOne() throws Exception {
		URLParam.LoginStr = User.login(app, "demo", "123456").LoginStr;
		ChangePasswordActivity activity = Robolectric.setupActivity(ChangePasswordActivity.class);
		Type(activity, R.id.oldpwd, "wrong");
		Type(activity, R.id.newpwd, "654321");
		activity.findViewById(R.id.mpwdconfirm).performClick();
		WaitFor(() -> ShadowToast.shownToastCount() == 1);
		assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());

		Type(activity, R.id.oldpwd, "123456");
		activity.findViewById(R.id.mpwdconfirm).performClick();
		WaitFor(activity::isFinishing);
		// Together these two logins show the server switched passwords: the new one works and the
		// old one is refused.
		assertTrue(User.login(app, "demo", "654321").Status.Status);
		assertFalse(User.login(app, "demo", "123456").Status.Status);
	}

	@Test
	public void UserInfoLogsOut() {
		// Seeds a logged-in state both in storage and in memory.
		login.edit().putString("username", "demo").putString("loginstr", "abc").commit();
		URLParam.LoginStr = "abc";
		UserInfoActivity activity = Robolectric.setupActivity(UserInfoActivity.class);
		assertEquals("demo", ((TextView) activity.findViewById(R.id.userinfoname)).getText().toString());
		ImgTxtButton logout = (ImgTxtButton) activity.findViewById(R.id.logout);
		assertEquals(activity.getString(R.string.logout), ((TextView) logout.findViewWithTag("mText")).getText().toString());

		logout.performClick();
		// Log-out makes no request, so the screen finishes within the click.
		assertTrue(activity.isFinishing());
		assertEquals(1, shadowOf(activity).getResultCode());
		assertEquals("", URLParam.LoginStr);
		// The key is removed, not set to an empty value.
		assertFalse(login.contains("loginstr"));
	}

	@Test
	public void ImgTxtButtonLabelFollowsPressAndFocus() {
		ImgTxtButton button = new ImgTxtButton(app);
		button.setText("OK");
		TextView label = (TextView) button.findViewWithTag("mText");
		// Label colors come from these two resources: btncolor at rest, and btncolor_press while
		// the button is pressed or focused.
		int normal = app.getResources().getColor(R.color.btncolor);
		int pressed = app.getResources().getColor(R.color.btncolor_press);
		long now = SystemClock.uptimeMillis();
		button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertEquals(pressed, label.getCurrentTextColor());
		button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
		assertEquals(normal, label.getCurrentTextColor());
		// Calls the focus listener directly, as a real focus change would.
		button.getOnFocusChangeListener().onFocusChange(button, true);
		assertEquals(pressed, label.getCurrentTextColor());
		button.getOnFocusChangeListener().onFocusChange(button, false);
		assertEquals(normal, label.getCurrentTextColor());
	}
}
