/*
 * Shows the text of a new message in a dialog, and the activity lasts only while that dialog is
 * up.
 */
package cn.ralrotra.client775710;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * Opened from the new-content notification: shows its NewContent and closes with the dialog.
 */
public class AlarmAlert extends Activity {

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.mApp.addActivity(this);
		new AlertDialog.Builder(this).setIcon(R.drawable.icon32x32).setTitle(R.string.prompt)
				.setMessage(getIntent().getStringExtra("NewContent"))
				.setNegativeButton(R.string.close, null)
				.setOnDismissListener(new DialogInterface.OnDismissListener() {
					// However the dialog closes, by button or by back, the activity ends, so no
					// blank screen is left behind.
					public void onDismiss(DialogInterface dialog) {
						finish();
					}
				}).show();
	}
}
