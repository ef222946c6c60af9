/*
 * Ruler value picker set up by chained setters, which must be called before show because
 * buildDialog reads them. Each show inflates ruler_dialog into a new separate Dialog and shows
 * that instead of this one. The current value lives in defaultValue, which rulerClick updates from
 * RulerView. OK reports that value to the DialogRulerListener, and cancel reports -1.0 through the
 * same callback.
 */
package calnofen.xiaoxiaotu.com.advance.view.other.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.interf.RulerClickListener;
import calnofen.xiaoxiaotu.com.advance.view.other.view.RulerView;

public class RulerDialog extends Dialog implements View.OnClickListener, RulerClickListener{

	private Context context;
	
	/**
	 * titleResId and unit are string resource ids; unit is used as a format string that receives
	 * the value.
	 */
	private int 
			rangeMin, rangeMax, unit, titleResId;
	private double defaultValue;
	private DialogListener.DialogRulerListener dialogListener;
	private Button  okButton, cancelButton;
	/**
	 * The window actually shown and dismissed; this RulerDialog itself only holds state and
	 * handles clicks.
	 */
	private Dialog pickerDialog;
	private TextView titleText, valueText;
	private RulerView rulerView;
	
	public RulerDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
	}

	public RulerDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	public RulerDialog(Context context) {
		super(context);
		this.context = context;
	}
	
	public RulerDialog setRange(int min, int max) {
		rangeMin = min;
		rangeMax = max;
		return this;
	}
	
	public RulerDialog setUnit(int unit) {
		this.unit = unit;
		return this;
	}
	
	public RulerDialog setDialogTitle(int titleResId){
		this.titleResId = titleResId;
		return this;
	}
	
	public RulerDialog setDefaultValue(double defaultValue) {
		this.defaultValue = defaultValue;
		return this;
	}
	
	public RulerDialog setDialogInterfaceDateListener(DialogListener.DialogRulerListener dialogListener) {
		this.dialogListener = dialogListener;
		return this;
	}
	
	@SuppressWarnings("deprecation")
	private void buildDialog(){
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogView = inflater.inflate(R.layout.ruler_dialog, null);
		
		cancelButton = (Button) dialogView.findViewById(R.id.dialog_cancel);
		cancelButton.setOnClickListener(this);
		okButton = (Button) dialogView.findViewById(R.id.dialog_ok);
		okButton.setOnClickListener(this);
		
		titleText = (TextView) dialogView.findViewById(R.id.date_dialog_title);
		titleText.setText(context.getString(titleResId));
		
		rulerView = (RulerView) dialogView.findViewById(R.id.ruler_view);
		rulerView.setRange(rangeMin, rangeMax);
		// A default of zero or below becomes the range midpoint using integer division; for
		// example 40..151 gives 40 + 111/2 = 40 + 55 = 95.
		if(0 >= defaultValue) {
			defaultValue = rangeMin + (rangeMax - rangeMin) / 2;
		}
		rulerView.setDefaultValue(defaultValue);
		rulerView.setRulerClickListener(this);
		
		valueText = (TextView) dialogView.findViewById(R.id.show_value);
		// The value label is filled only for a positive value, so a midpoint of zero or less
		// leaves it blank until the ruler is used.
		if(defaultValue > 0) {
			valueText.setText(context.getString(unit ,defaultValue));
		}
		
		pickerDialog = new Dialog(context, R.style.sns_custom_dialog);
		pickerDialog.setContentView(dialogView);
	}
	@Override
	public void show(){
		// Every call builds a fresh view and dialog, so setter changes take effect on the next
		// show.
		buildDialog();
		pickerDialog.show();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.dialog_ok:
			// dialogListener must be set before a button is pressed; this passes the last ruler
			// value, or the default if the ruler was never touched.
			dialogListener.onPositiveListener(defaultValue);
			pickerDialog.dismiss();
			break;
		case R.id.dialog_cancel:
			dialogListener.onPositiveListener(-1.0);
			pickerDialog.cancel();
			break;

		default:
			break;
		}
	}

	@Override
	public void rulerClick(double value) {
		// Storing the value here is what the OK button later reports.
		defaultValue = value;
		valueText.setText(context.getString(unit, value));
	}
}
