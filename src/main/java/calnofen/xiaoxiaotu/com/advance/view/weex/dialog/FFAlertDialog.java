package calnofen.xiaoxiaotu.com.advance.view.weex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.util.interf.OnAlertSelectId;
import calnofen.xiaoxiaotu.com.advance.view.weex.adapter.AlertAdapter;

public class FFAlertDialog {
	private Context context;

	public FFAlertDialog(Context context) {
		this.context = context;
	}

	/**
	 * 显示底部选项列表dialog
	 * 
	 * @param message 选项文字
	 * @param callback 点击回调
	 * @return
	 */
	public Dialog showAlert(String[] message, OnAlertSelectId callback) {
		Dialog dialog = createDialog("", message, "", callback, null);
		return dialog;
	}

	/**
	 * 显示底部选项列表dialog
	 *
	 * @param title
	 * @param message 选项文字
	 * @param cancelString
	 * @param callback 点击回调
	 * @return
	 */
	public Dialog showAlert(String title, String[] message, String cancelString, OnAlertSelectId callback) {
		Dialog dialog = createDialog(title, message, cancelString, callback, null);
		return dialog;
	}

	/**
	 * Builds, shows and returns the sheet, so callers receive a dialog already on screen. callback
	 * must be non-null, or the first click throws.
	 */
	private Dialog createDialog(String title, String[] message, String cancelString, OnAlertSelectId callback, DialogInterface.OnCancelListener cancelListener) {
		final Dialog dialog = new Dialog(this.context,R.style.MMTheme_DataSheet);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.alert_dialog_menu_layout_new, null);
		// A minimum width wider than any screen makes the sheet stretch across the whole window.
		layout.setMinimumWidth(10000);

		final ListView listView = (ListView) layout.findViewById(R.id.content_list);
		// A title shows as a header row that cannot be tapped; a cancel text becomes the last row.
		if (!TextUtils.isEmpty(title)) {
			View titleView = View.inflate(context, R.layout.alert_dialog_menu_list_layout_title, null);
			((TextView) titleView.findViewById(R.id.popup_text)).setText(title);
			listView.addHeaderView(titleView, null, false);
		}
		if (!TextUtils.isEmpty(cancelString)) {
			message = Arrays.copyOf(message, message.length + 1);
			message[message.length - 1] = cancelString;
		}
		listView.setAdapter(new AlertAdapter(context, message));
		listView.setDividerHeight(0);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position counts the title row, which is taken off, so a cancel row arrives as the
				// last index like any other option. The dialog is dismissed only after the callback
				// returns.
				callback.onClick(position - listView.getHeaderViewsCount());
				dialog.dismiss();
				listView.requestFocus();
			}
		});

		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.x = 0;
		lp.y = -1000;
		lp.gravity = Gravity.BOTTOM;
		dialog.onWindowAttributesChanged(lp);
		// Touching outside cancels without calling callback.
		dialog.setCanceledOnTouchOutside(true);
		if(cancelListener != null)
			dialog.setOnCancelListener(cancelListener);
		dialog.setContentView(layout);
		dialog.show();
		return dialog;
	}
}
