/*
 * Shows the schedule_progress layout in the dialog_pop_up style and consumes back-key events whose
 * repeat count is 0, so a plain back press does not close it.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.schedule.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

import calnofen.xiaoxiaotu.com.R;

public class ProgressDialog extends Dialog {

	public ProgressDialog(Context context, int theme) {
		super(context, R.style.dialog_pop_up);
	}

	public ProgressDialog(Context context) {
		super(context, R.style.dialog_pop_up);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.schedule_progress);
		setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Repeated back events and all other keys return false and go to the default
				// dialog handling.
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
					return true;
				} else {
					return false; // 默认返回 false
				}
			}
		});
	}
}
