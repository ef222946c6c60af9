/*
 * Shows a titled dialog with two single-choice lists and reports the chosen row index from each
 * when OK is pressed. The full constructor stores the items, the initial selections and the
 * listener and creates both adapters; onCreate then binds them to the layout. Tapping a row moves
 * that list's check mark and records its position, while cancel closes the dialog without calling
 * the listener. At the end of onCreate, skin colours are applied to the background, the title and
 * the divider.
 */
package calnofen.xiaoxiaotu.com.advance.view.other.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.CustomRadioButtonDialogAdapter;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogsTwoLineListener;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;

/**
 * 二级单选列表对话框
 */
public class CustomTwoLineRadioButtonDialog extends Dialog {
	private TextView okButton;
	private TextView cancelButton;
	private ListView firstList;
	private ListView secondList;
	private String title;
	private String[] firstItems;
	private String[] secondItems;
	private CustomRadioButtonDialogAdapter firstAdapter;
	private CustomRadioButtonDialogAdapter secondAdapter;
	private DialogsTwoLineListener listener;
	private Context context;

	/**
	 * Selected row positions, counted from 0; the listener receives them as they stand when OK is
	 * pressed.
	 */
	private int firstSelected = 1;
	private int secondSelected = 0;

	private SkinResourceUtil skinUtil;
	/**
	 * Maps each themed view to a skin colour name for SkinResourceUtil.
	 */
	private Map<Object, String> skinColors = new HashMap<Object, String>();

	/**
	 * Only stores the context.
	 */
	public CustomTwoLineRadioButtonDialog(Context context) {
		super(context);
		this.context = context;
	}

	public CustomTwoLineRadioButtonDialog(Context context, int theme,
			String title, String[] firstItems, String[] secondItems,
			int firstSet, int secondSet, DialogsTwoLineListener listener) {
		super(context, theme);
		this.context = context;
		this.listener = listener;
		this.title = title;
		this.firstItems = firstItems;
		this.secondItems = secondItems;
		this.firstSelected = firstSet;
		this.secondSelected = secondSet;
		skinUtil = new SkinResourceUtil(context);
		this.firstAdapter = new CustomRadioButtonDialogAdapter(context);
		this.secondAdapter = new CustomRadioButtonDialogAdapter(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.custom_twoline_radiobutton_dialog);
		TextView titleView = (TextView) findViewById(R.id.dialog_title);
		okButton = (TextView) findViewById(R.id.dialog_ok);
		cancelButton = (TextView) findViewById(R.id.dialog_cancel);
		titleView.setText(title);
		firstList = (ListView) findViewById(R.id.list1);
		secondList = (ListView) findViewById(R.id.list2);
		firstAdapter.setData(firstItems);
		secondAdapter.setData(secondItems);

		// Marks the initial rows before the adapters are attached to the lists.
		firstAdapter.setSwitchOn(firstSelected);
		secondAdapter.setSwitchOn(secondSelected);
		firstList.setAdapter(firstAdapter);
		secondList.setAdapter(secondAdapter);

		firstList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The adapter's check mark and firstSelected are updated together, so OK reports
				// the row that is shown as checked.
				firstAdapter.setSwitchOn(position);
				firstAdapter.notifyDataSetChanged();
				firstSelected = position;
			}
		});

		secondList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Same bookkeeping as the first list, kept separately for the second one.
				secondAdapter.setSwitchOn(position);
				secondAdapter.notifyDataSetChanged();
				secondSelected = position;
			}
		});

		okButton.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				// The listener is called only from OK, with both positions at once.
				listener.onPositiveListener(firstSelected, secondSelected);
				dismiss();
			}
		});

		cancelButton.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});

		firstAdapter.notifyDataSetChanged();

		// Keys are the views themselves, so each view maps to exactly one colour name.
		skinColors.put(findViewById(R.id.dialog_lay), "sns_home_bg");
		skinColors.put(titleView, "new_color6");
		skinColors.put(findViewById(R.id.line), "new_color6C");
		skinUtil.changeSkin(skinColors);
	}
}
