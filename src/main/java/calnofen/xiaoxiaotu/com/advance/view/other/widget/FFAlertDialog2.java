/*
 * Shows a list dialog with a separate title bar, reports the tapped row's position to an
 * OnAlertSelectId callback, and then dismisses the dialog. Both showAlert overloads feed
 * buildDialog, and the int overload first resolves its argument as a string resource. The title
 * sits in its own TextView rather than in the list, so list positions map straight onto arr.
 */
package calnofen.xiaoxiaotu.com.advance.view.other.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.util.interf.OnAlertSelectId;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;

import calnofen.xiaoxiaotu.com.advance.view.other.widget.ListDialogAdapter;

public class FFAlertDialog2 {

	private Context context;

	public FFAlertDialog2(Context context) {
		this.context = context;
	}

	public Dialog showAlert(String[] arr, OnAlertSelectId listener) {
		return buildDialog("", arr, listener);
	}

	public Dialog showAlert(int title, String[] arr, OnAlertSelectId listener) {
		return buildDialog(context.getString(title), arr, listener);
	}

	private Dialog buildDialog(String title, String[] arr, final OnAlertSelectId onSelect) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.sns_list_custom_dialog, null);
		final ListView list = (ListView) layout.findViewById(R.id.list_custom_dialog_lv);
		TextView textView = (TextView) layout.findViewById(R.id.sns_custom_dialog_title);
		// A title that ActivityLib.isEmpty rejects, such as the empty string from the one-argument
		// overload, falls back to the generic notice string.
		textView.setText(ActivityLib.isEmpty(title) ? context.getString(R.string.dialog_notice) : title);
		ListDialogAdapter adapter = new ListDialogAdapter(context);

		list.setAdapter(adapter);
		// The adapter is attached to the list before it receives its items, and arr supplies the
		// rows in order.
		adapter.setItems(arr);

		final Dialog dialog = new Dialog(context, R.style.sns_custom_dialog);
		dialog.setContentView(layout);
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int positon, long id) {
				// Position 0 is the first entry of arr, so no title offset is needed here.
				onSelect.onClick(positon);
				dialog.dismiss();
				list.requestFocus();
			}
		});
		return dialog;
	}

}
