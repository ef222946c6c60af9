/*
 * Builds and shows a list menu pinned to the bottom of the screen, reports the tapped row's index
 * to an OnAlertSelectId callback, and then dismisses the menu. The shorter showAlert overloads
 * pass an empty title, empty bold text and no cancel listener to the full overload.
 * AlertMenuAdapter receives the title, the items, the bold text and the localized cancel label.
 * The click handler shifts positions by one whenever a title is present.
 */
package calnofen.xiaoxiaotu.com.advance.view.other.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.util.interf.OnAlertSelectId;

import calnofen.xiaoxiaotu.com.advance.view.other.widget.AlertMenuAdapter;

public class FFAlertDialog {

	private Context context;

	public FFAlertDialog(Context context) {
		this.context = context;
	}

	public Dialog showAlert(String[] arr, OnAlertSelectId listtener) {
		return showAlert("", arr, "", listtener, null);
	}

	public Dialog showAlert(String title, String[] arr, String bold, OnAlertSelectId listtener) {
		return showAlert(title, arr, bold, listtener, null);
	}

	public Dialog showAlert(final String title, final String[] arr, String bold, final OnAlertSelectId onSelect,
			DialogInterface.OnCancelListener listener) {
		String cancel = context.getString(R.string.dialog_cancel);
		final Dialog dialog = new Dialog(context, R.style.MMTheme_DataSheet);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.alert_dialog_menu_layout, null);
		// A minimum width larger than any screen makes the layout take the full width the window
		// allows.
		layout.setMinimumWidth(10000);

		final ListView list = (ListView) layout.findViewById(R.id.content_list);
		AlertMenuAdapter adapter = new AlertMenuAdapter(context, title, arr, bold, cancel);

		list.setAdapter(adapter);
		list.setDividerHeight(0);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int positon, long id) {
				// with a title, the first row is the title, so positions shift by one
				if (title != null && !title.equals("") && positon - 1 >= 0) {
					// Example: with the title "Share", tapping adapter row 2 reports 1, which is
					// the second entry of arr.
					onSelect.onClick(positon - 1);
					dialog.dismiss();
					list.requestFocus();
				} else {
					onSelect.onClick(positon);
					dialog.dismiss();
					list.requestFocus();
				}
			}
		});
		// Bottom gravity with x set to 0 places the sheet along the bottom edge, and
		// onWindowAttributesChanged applies the edited attributes to the window.
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.x = 0;
		lp.y = -1000;
		lp.gravity = Gravity.BOTTOM;
		dialog.onWindowAttributesChanged(lp);
		dialog.setCanceledOnTouchOutside(true);

		// Touching outside cancels the dialog, and a listener given here hears that cancel as well
		// as back presses; with null, cancelling just closes the dialog.
		if (listener != null) {
			dialog.setOnCancelListener(listener);
		}

		dialog.setContentView(layout);
		dialog.show();
		// The dialog is already showing when it is returned, so callers can keep it and dismiss it
		// themselves.
		return dialog;

	}

}
