/*
 * Builds the three-row start menu and, on creation, starts the background check that matches the
 * PushType resource when the user's setting allows it; a tap opens that row's screen.
 */
package cn.ralrotra.client775710;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.ralrotra.client775710.api.Model;

import cn.ralrotra.push.TuisongService;

/**
 * Start screen. List positions 0–2 open the shake screen, the settings and the account menu.
 */
public class MainActivity extends ListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.mApp.addActivity(this);
		getListView().setBackgroundColor(getResources().getColor(R.color.contentbg));
		// The row order fixes the positions that onListItemClick switches on.
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new String[]{getString(R.string.shake),getString(R.string.settings),getString(R.string.messagestring6)}));

		// The background check starts as the settings switch starts it, while the setting is on.
		boolean checked = getSharedPreferences("cn.ralrotra.client775710_preferences", MODE_PRIVATE).getBoolean("bgnotification", getString(R.string.BackgroundNotification).equals("1"));
		// PushType picks one service: "http" uses the alarm-driven CheckNewService and "socket"
		// uses TuisongService; any other value starts neither.
		if (checked && getString(R.string.PushType).equals("http")) {
			startService(new Intent(this, CheckNewService.class));
		}
		if (checked && getString(R.string.PushType).equals("socket")) {
			startService(new Intent(this, TuisongService.class));
		}
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		Intent intent = new Intent();
		switch (position) {
		// The shake screen gets an ActionItem with only ListID set and URL left null, naming the
		// server's "shake" list.
		case 0:
			// 摇一摇的商品列表
			Model.ActionItem ai = new Model.ActionItem();
			ai.ListID = "shake";
			intent.setClass(this, CShakeActivity.class);
			intent.putExtra("ActionItem", ai);
			break;
		case 1:
			intent.setClass(this, LocalSettingsActivity.class);
			break;
		// Any position past 1, in practice row 2, opens the account menu.
		default:
			intent.setClass(this, ManageAccountActivity.class);
			break;
		}
		startActivity(intent);
	}
}
