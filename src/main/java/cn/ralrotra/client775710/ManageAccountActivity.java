/*
 * Lists four account actions and opens a screen for the tapped position. The account switch and
 * user info screens are opened for a result. Any result from them closes this list and passes
 * RESULT_OK, or 1, on to this screen's caller.
 */
package cn.ralrotra.client775710;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class ManageAccountActivity extends ListActivity { 
	/**
	 * One request code shared by the login and user info screens, so onActivityResult handles both
	 * the same way.
	 */
	static final int REQUEST_LOGOUT = 1;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		MyApplication.mApp.addActivity(this);

		// 自定义ListView颜色
		getListView().setBackgroundColor(android.graphics.Color.TRANSPARENT); // 去除ListView白色背景
		// 去除listView拉动时颜色问题
		getListView().setCacheColorHint(android.graphics.Color.TRANSPARENT);
		// 设置listview背景
		getListView().setBackgroundColor(getResources().getColor(R.color.contentbg));
        setTitle(getString(R.string.messagestring6)+"-http://vendor.example");
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,new String[]{getString(R.string.changeusername),getString(R.string.password),getString(R.string.changeaccount),getString(R.string.userinfo)}));
    }

	@Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        Intent intent=new Intent();
        // Positions follow the adapter's string array: 0 username, 1 password, 2 account switch, 3
        // user info.
        switch (position) {
		case 0:
 	
            	intent.setClass(this, ChangeUsernameActivity.class);
        		startActivity(intent);
			break;
		case 1:
		
            	intent.setClass(this, ChangePasswordActivity.class);
        		startActivity(intent);
			break;
		case 2:
	
        		intent.setClass(this, LoginActivity.class);
        		startActivityForResult(intent, REQUEST_LOGOUT);
			break;
		case 3:
	
        		intent.setClass(this, UserInfoActivity.class);
        		startActivityForResult(intent, REQUEST_LOGOUT);
			break;

		default:
			break;
		}
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // finish runs for any result of this request. A result other than RESULT_OK or 1 leaves
        // this activity's result at its default.
        if (requestCode == REQUEST_LOGOUT) {
            if (resultCode == RESULT_OK) {
                this.setResult(RESULT_OK);
            }else if (resultCode==1) {
            	 setResult(1);
			}
            finish();
        }
    }


}
