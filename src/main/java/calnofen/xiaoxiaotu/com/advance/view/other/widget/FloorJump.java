/*
 * Shows a bottom sheet with a numeric keypad for entering a floor number that is capped at the
 * total floor count passed to showAlert. Each digit key goes through appendDigit, which keeps the
 * typed text a number no larger than that count. The clear key deletes the last character. Before
 * the sheet is shown, its views are paired with skin resource names in mapSkin and handed to
 * SkinResourceUtil.changeSkin. OK parses the text and passes the number to OkOnclickListener only
 * when something has been typed.
 */
package calnofen.xiaoxiaotu.com.advance.view.other.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.util.common.StringUtil;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;

public class FloorJump {
	
	/**
	 * Keys are the dialog's views and values are skin resource names; each showAlert call adds its
	 * views here and then passes the whole map to changeSkin.
	 */
	public Map<Object, String> mapSkin = new HashMap();
	private SkinResourceUtil skinResourceUtil;
	
	/**
	 * Callback that receives the chosen floor after the user taps OK with a non-empty entry.
	 */
	public interface OkOnclickListener {
		public void onOkListener(int floorNum);
	}
	
	/**
	 * floor is the highest number that can be entered and is also shown in the total-floor label;
	 * the returned dialog is already showing.
	 */
	public Dialog showAlert(final Context context, final int floor, final OkOnclickListener listener) {
		
		skinResourceUtil = new SkinResourceUtil(context);
		final Dialog dialog = new Dialog(context, R.style.MMTheme_DataSheet);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.topic_floor_jump, null);

		ImageView cancel = (ImageView) layout.findViewById(R.id.cancel);
		ImageView btnOk = (ImageView) layout.findViewById(R.id.ok);

		final TextView chooseFloorView = (TextView) layout.findViewById(R.id.choose_floor);

		TextView allFloorView = (TextView) layout.findViewById(R.id.all_floor);
		// The total is first formatted by StringUtil.getSwitchedNumString and then placed into the
		// all_floor string template.
		allFloorView
				.setText(context.getString(R.string.all_floor, StringUtil.getSwitchedNumString(context, floor)));

		TextView num_1 = (TextView) layout.findViewById(R.id.num_1);
		TextView num_2 = (TextView) layout.findViewById(R.id.num_2);
		TextView num_3 = (TextView) layout.findViewById(R.id.num_3);
		TextView num_4 = (TextView) layout.findViewById(R.id.num_4);
		TextView num_5 = (TextView) layout.findViewById(R.id.num_5);
		TextView num_6 = (TextView) layout.findViewById(R.id.num_6);
		TextView num_7 = (TextView) layout.findViewById(R.id.num_7);
		TextView num_8 = (TextView) layout.findViewById(R.id.num_8);
		TextView num_9 = (TextView) layout.findViewById(R.id.num_9);
		TextView num_0 = (TextView) layout.findViewById(R.id.num_0);
		ImageView num_c = (ImageView) layout.findViewById(R.id.num_c);


		mapSkin.put(layout.findViewById(R.id.topic_floor_jump_lay), "sns_home_bg");
		
		mapSkin.put(layout.findViewById(R.id.floor_jum_toplay), "sns_top_banner_colorC");
		mapSkin.put(layout.findViewById(R.id.line), "new_color6C");
		mapSkin.put(layout.findViewById(R.id.tv1), "new_color1");
		mapSkin.put(layout.findViewById(R.id.tv2), "new_color1");
		mapSkin.put(chooseFloorView, "new_color1");
		mapSkin.put(allFloorView, "new_color1");
		
		mapSkin.put(num_1, "new_color1");
		mapSkin.put(num_2, "new_color1");
		mapSkin.put(num_3, "new_color1");
		mapSkin.put(num_4, "new_color1");
		mapSkin.put(num_5, "new_color1");
		mapSkin.put(num_6, "new_color1");
		mapSkin.put(num_7, "new_color1");
		mapSkin.put(num_8, "new_color1");
		mapSkin.put(num_9, "new_color1");
		mapSkin.put(num_0, "new_color1");
		
		// The skin is applied only after every view above has been registered, so all of them are
		// included.
		skinResourceUtil.changeSkin(mapSkin);
		
		cancel.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		btnOk.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				String inputNum = chooseFloorView.getText().toString();
				// With empty text OK does nothing and the dialog stays open; non-empty text only
				// ever contains keypad digits and is capped at floor, so it parses as an int.
				if (!inputNum.equals("") && inputNum.length() != 0) {
					int floor = Integer.parseInt(inputNum);
					listener.onOkListener(floor);
					dialog.dismiss();
				}
			}
		});

		num_1.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				appendDigit(chooseFloorView, floor, 1);
			}
		});

		num_2.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				appendDigit(chooseFloorView, floor, 2);
			}
		});

		num_3.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				appendDigit(chooseFloorView, floor, 3);
			}
		});

		num_4.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				appendDigit(chooseFloorView, floor, 4);
			}
		});

		num_5.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				appendDigit(chooseFloorView, floor, 5);
			}
		});

		num_6.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				appendDigit(chooseFloorView, floor, 6);
			}
		});

		num_7.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				appendDigit(chooseFloorView, floor, 7);
			}
		});

		num_8.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				appendDigit(chooseFloorView, floor, 8);
			}
		});

		num_9.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				appendDigit(chooseFloorView, floor, 9);
			}
		});

		num_0.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				appendDigit(chooseFloorView, floor, 0);
			}
		});

		num_c.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				String text = chooseFloorView.getText().toString();
				// On empty text, clear does nothing; otherwise it drops the last digit, e.g. "12"
				// becomes "1".
				if (text.length() != 0) {
					int length = text.length() - 1;
					chooseFloorView.setText(text.substring(0, length));
				}
			}
		});

		// A minimum width larger than any screen makes the keypad fill the available width.
		layout.setMinimumWidth(10000);

		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.x = 0;
		lp.y = -1000;
		// Bottom gravity with x set to 0 pins the sheet to the bottom edge, and
		// onWindowAttributesChanged applies the change.
		lp.gravity = Gravity.BOTTOM;
		dialog.onWindowAttributesChanged(lp);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(layout);
		dialog.show();
		return dialog;
	}

	// appends a digit to the floor input, ignoring a leading zero and capping at the floor count
	private void appendDigit(TextView chooseFloorView, int floor, int i) {
		String inputNum = chooseFloorView.getText().toString();
		// The || short-circuits, so parseInt runs only on non-empty text; a digit is considered
		// only while the current number is still below floor.
		if (inputNum.equals("") || Integer.parseInt(inputNum) < floor) {
			// A 0 pressed on empty text is skipped, so the entry never starts with zero.
			if (!inputNum.equals("") || i != 0) {
				chooseFloorView.append("" + i);
				// Example with floor 120: the text "12" plus 5 gives "125", which is clamped to
				// "120".
				if (Integer.parseInt(chooseFloorView.getText().toString()) >= floor) {
					chooseFloorView.setText("" + floor);
				}
			} else {
				chooseFloorView.append("");
			}
		}
		// Re-checks the final text; e.g. "120" plus 3 skips the digit branch and leaves "120".
		inputNum = chooseFloorView.getText().toString();
		if (!inputNum.equals("")) {
			if (Integer.parseInt(inputNum) >= floor) {
				chooseFloorView.setText("" + floor);
			}
		}
	}
}
