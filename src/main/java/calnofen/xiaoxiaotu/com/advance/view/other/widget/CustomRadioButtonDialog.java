/*
 * A titled single-choice list dialog. The six-argument constructor stores the title, items,
 * selected index switchOn and the click listener. onCreate hands these to a
 * CustomRadioButtonDialogAdapter bound to the layout's ListView, and item clicks go straight to
 * the caller's listener.
 */
package calnofen.xiaoxiaotu.com.advance.view.other.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.CustomRadioButtonDialogAdapter;

public class CustomRadioButtonDialog extends Dialog {

	private Context context;
	private ListView listView;
	private AdapterView.OnItemClickListener itemClickListener;
	private String title;
	private String[] items;
	private int switchOn;
	private CustomRadioButtonDialogAdapter adapter;

	public CustomRadioButtonDialog(Context context) {
		super(context);
		this.context = context;
		this.adapter = new CustomRadioButtonDialogAdapter(context);
	}

	/**
	 * Everything onCreate needs is stored here. The one-argument constructor leaves the title,
	 * items and listener null and switchOn at 0.
	 */
	public CustomRadioButtonDialog(Context context, int theme, String title, String[] items, int switchOn, AdapterView.OnItemClickListener itemClickListener) {
		super(context, theme);
		this.context = context;
		this.itemClickListener = itemClickListener;
		this.title = title;
		this.items = items;
		this.switchOn = switchOn;
		// The adapter is made here and in the one-argument constructor.
		this.adapter = new CustomRadioButtonDialogAdapter(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.custom_radiobutton_dialog);
		((TextView) this.findViewById(R.id.dialog_title)).setText(this.title);
		this.listView = (ListView) this.findViewById(R.id.list);
		// The data and the selected index go into the adapter before it is attached to the list.
		this.adapter.setData(this.items);
		this.adapter.setSwitchOn(this.switchOn);
		this.listView.setAdapter(adapter);
		this.listView.setOnItemClickListener(this.itemClickListener);
		this.adapter.notifyDataSetChanged();
	}
}
