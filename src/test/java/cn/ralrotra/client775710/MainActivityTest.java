package cn.ralrotra.client775710;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import cn.ralrotra.client775710.api.Model;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void StartsTheCheckAndOpensEachScreen() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		assertEquals(CheckNewService.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());

		Class<?>[] screens = {CShakeActivity.class, LocalSettingsActivity.class, ManageAccountActivity.class};
		for (int i = 0; i < screens.length; i++) {
			main.getListView().performItemClick(null, i, i);
			Intent started = shadowOf(main).getNextStartedActivity();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
			if (i == 0) {
				assertEquals("shake", ((Model.ActionItem) started.getSerializableExtra("ActionItem")).ListID);
			}
			Robolectric.buildActivity(screens[i].asSubclass(Activity.class), started).setup();
		}
	}
}
