/*
 * Shows a dialog whose one button relaunches the host activity and ends the process. The
 * constructor casts the context to Activity, so it must be given one, and onCreate finds the
 * layout and button by resource name in the host package rather than through R constants.
 */
package com.welsatec.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class RebootDialog extends Dialog {
	protected static final String TAG = "RebootDialog";

	private Activity mActivity;

	public RebootDialog(Context context, int theme) {
		super(context, theme);
		mActivity = (Activity) context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(mActivity.getResources().getIdentifier(
				"reboot_dialog", "layout", mActivity.getPackageName()));

		// The reboot_dialog layout must contain a view with id fp_yes, or the listener is set on a
		// null button.
		int fp_yes = mActivity.getResources().getIdentifier("fp_yes", "id",
				mActivity.getPackageName());
		Button yes = findViewById(fp_yes);
		yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {				
				// Restarts the same activity class in a new, cleared task, then kills this process.
				// The start request is issued before the kill.
				Intent i = new Intent(mActivity, mActivity.getClass());
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				mActivity.startActivity(i);
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});
	}
}
