/*
 * Shows a picker of three cyclic wheels (days 1 to 5, hours 0 to 23, minutes 0 to 59) inside a
 * separately built inner Dialog styled sns_custom_dialog, and reports the chosen day, hour and
 * minute to a DialogMenseRemindListener. show, cancel and dismiss act on that inner dialog and
 * play slide-in or slide-out animations through AnimationManager. The day, hour and minute fields
 * are shared state. Each wheel listener rewrites one of them and re-formats the title from all
 * three, and refreshView pushes them back into the title and wheel positions before display. Set a
 * listener before the user can press OK, because OK hands the values straight to it.
 */
package calnofen.xiaoxiaotu.com.advance.view.other.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.NumericWheelAdapter;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.manager.AnimationManager;
import calnofen.xiaoxiaotu.com.advance.view.graphic.OnWheelChangedListener;
import calnofen.xiaoxiaotu.com.advance.view.graphic.WheelView;

/**
 * @ClassName: CustomMensesRemindDialog
 * @Description: 经期提醒时间选择的dialog
 */
public class CustomMensesRemindDialog extends Dialog implements View.OnClickListener {

	private Context context;
	/** dialog */
	private Dialog dialog;

	/** 标题 */
	private TextView titleView;
	/** 控件 */
	private WheelView dayWheel, hourWheel, minuteWheel;
	/** 按钮 */
	private ImageView cancelButton;
	private ImageView okButton;
	/** 回调接口 */
	private DialogListener.DialogMenseRemindListener listener;
	/** 标题默认值 */
	private int warnResId = R.string.menses_setting_warn;
	/** 控件滚动的开始值 */
	private int startDay = 1;
	/**
	 * Current selection, which the OK button reports. The day wheel is zero-based from startDay,
	 * so day 3 sits at wheel index 2.
	 */
	private int day = 1;
	private int hour = 8;
	private int minute = 0;

	/** dialog切换监听 */
	private OnWheelChangedListener dayListener = new OnWheelChangedListener() {
		public void onChanged(WheelView wheel, int oldValue, int newValue) {

			// Wheel index to day value: the adapter starts at 1, so index 0 gives day 1 and index
			// 4 gives day 5.
			day = startDay + newValue;
			// warnResId is formatted with three arguments in the order day, hour, minute, so every
			// listener passes all three to keep the title in step.
			titleView.setText(context.getResources().getString(warnResId, day, hour, minute));
		}

	};

	/** dialog切换监听 */
	private OnWheelChangedListener hourListener = new OnWheelChangedListener() {
		public void onChanged(WheelView wheel, int oldValue, int newValue) {

			// The hour adapter starts at 0, so the wheel index equals the hour.
			hour = newValue;
			titleView.setText(context.getResources().getString(warnResId, day, hour, minute));
		}

	};

	/** dialog切换监听 */
	private OnWheelChangedListener minuteListener = new OnWheelChangedListener() {
		public void onChanged(WheelView wheel, int oldValue, int newValue) {

			// The minute adapter starts at 0, so the wheel index equals the minute.
			minute = newValue;
			titleView.setText(context.getResources().getString(warnResId, day, hour, minute));
		}

	};

	/**
	 * Every constructor stores context before initView, because initView needs it to inflate the
	 * layout and read strings.
	 */
	public CustomMensesRemindDialog(Context context) {
		super(context);
		this.context = context;
		this.initView();
	}

	public CustomMensesRemindDialog(Context context, int themeResId) {
		super(context, themeResId);
		this.context = context;
		this.initView();
	}

	public CustomMensesRemindDialog(Context context, boolean flag, DialogInterface.OnCancelListener listener) {
		super(context, flag, listener);
		this.context = context;
		this.initView();
	}

	/**
	 * 设置dialog回调接口
	 * 
	 * @param listener
	 * @return CustomMensesRemindDialog
	 */
	public CustomMensesRemindDialog setDialogInterfaceDateListener(DialogListener.DialogMenseRemindListener listener) {

		this.listener = listener;
		return this;
	}

	/**
	 * 设置默认值
	 * 
	 * @param day
	 * @param hour
	 * @param minute
	 * @return CustomMensesRemindDialog
	 */
	public CustomMensesRemindDialog setDefaultNum(int day, int hour, int minute) {

		// These values reach the title and wheels only when show calls refreshView.
		this.day = day;
		this.hour = hour;
		this.minute = minute;
		// Rebuilds every view field and a fresh inner dialog, so call this before show.
		this.initView();
		return this;
	}

	/**
	 * 初始化控件
	 */
	private void initView() {

		// Each call inflates a new system_number_dialog and rebinds every view field. Views and
		// the inner dialog from an earlier call are replaced.
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogView = inflater.inflate(R.layout.system_number_dialog, null);
		this.cancelButton = (ImageView) dialogView.findViewById(R.id.dialog_cancel);
		this.cancelButton.setOnClickListener(this);
		this.okButton = (ImageView) dialogView.findViewById(R.id.dialog_ok);
		this.okButton.setOnClickListener(this);
		this.titleView = (TextView) dialogView.findViewById(R.id.date_dialog_title);
		
		this.dayWheel = (WheelView) dialogView.findViewById(R.id.number_wv);
		// The range 1 to 5 matches startDay = 1, which the listener and refreshView use to convert
		// between index and day.
		this.dayWheel.setAdapter(new NumericWheelAdapter(1,5,context.getString(R.string.plugins_menses_setting_warn_days)));
		this.dayWheel.addChangingListener(this.dayListener);
		this.dayWheel.setCyclic(true);
		
		this.hourWheel = (WheelView) dialogView.findViewById(R.id.number_wv1);
		this.hourWheel.setAdapter(new NumericWheelAdapter(0,23,context.getString(R.string.plugins_menses_setting_warn_hours)));
		this.hourWheel.addChangingListener(this.hourListener);
		this.hourWheel.setCyclic(true);

		this.minuteWheel = (WheelView) dialogView.findViewById(R.id.number_wv2);
		this.minuteWheel.setAdapter(new NumericWheelAdapter(0,59,context.getString(R.string.plugins_menses_setting_warn_min)));
		this.minuteWheel.addChangingListener(this.minuteListener);
		this.minuteWheel.setCyclic(true);

		// The content goes into this inner Dialog, not into the outer one, so the inner dialog is
		// what appears on screen.
		this.dialog = new Dialog(context, R.style.sns_custom_dialog);
		this.dialog.setContentView(dialogView);
	}

	/**
	 * 显示对话框
	 * 
	 */
	public void show() {
		// refreshView must run first, so the title and wheels open at the stored values instead of
		// index 0.
		this.refreshView();
		this.dialog.show();
		// The slide-in animation targets the inner dialog, which is the one just shown.
		AnimationManager.getInstance(context).bottomInDialog(dialog);
	}

	// 取消对话框
	@Override
	public void cancel() {

		// Closes both the outer and the inner dialog, then plays the slide-out on the inner one.
		super.cancel();
		this.dialog.cancel();
		AnimationManager.getInstance(context).bottomOutDialog(dialog);
	}

	public void dismiss() {

		super.dismiss();
		this.dialog.dismiss();
		AnimationManager.getInstance(context).bottomOutDialog(dialog);
	}

	/**
	 * 刷新dialog，设置wheel显示值和滚动块所在值
	 */
	private void refreshView() {
		if (warnResId != 0) {
			titleView.setText(context.getResources().getString(warnResId, day, hour, minute));
			// Converts the day back to an index: day 1 maps to index 0.
			this.dayWheel.setCurrentItem(day - startDay);
			this.hourWheel.setCurrentItem(hour);
			this.minuteWheel.setCurrentItem(minute);
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.dialog_ok:
			// Reports the last values written by the wheel listeners or by setDefaultNum, then
			// closes both dialogs.
			this.listener.onPositiveListener(day, hour, minute);
			this.dismiss();
			break;
		case R.id.dialog_cancel:
			// Cancel closes the dialogs without calling the listener.
			this.cancel();
			break;
		default:
			break;
		}
	}
}
