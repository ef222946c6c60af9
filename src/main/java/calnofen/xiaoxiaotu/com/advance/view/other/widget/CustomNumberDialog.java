/*
 * Shows a single cyclic number wheel from minNumber to maxNumber inside an inner Dialog styled
 * sns_custom_dialog, and passes the chosen number to a DialogNumberListener when OK is pressed.
 * The two other wheels in the shared layout are hidden. show, cancel and dismiss act on the inner
 * dialog and play AnimationManager slide animations. defaultNumber is the shared value:
 * setDefaultDate seeds it, the wheel listener overwrites it, updateView positions the wheel from
 * it, and OK reports it. Set the range and the title before show. setNumber and setVoteNumber
 * rebuild the whole view, and updateView does nothing while titleResId is 0.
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
 * @ClassName: CustomNumberDialog
 */
public class CustomNumberDialog extends Dialog implements View.OnClickListener {

    private Context context;
    /**
     * 标题
     */
    private TextView titleView;
    /**
     * 控件
     */
    private WheelView numberWheel;
    /**
     * 按钮
     */
    private ImageView cancelButton;
    private ImageView okButton;
    /**
     * 回调接口
     */
    private DialogListener.DialogNumberListener listener;
    /**
     * 标题默认值
     */
    private int titleResId;
    /**
     * dialog
     */
    private Dialog dialog;
    /**
     * 控件滚动的开始值
     */
    private int minNumber = 2;
    /**
     * 控件滚动的结束值
     */
    private int maxNumber = 14;
    /**
     * 默认值
     */
    private int defaultNumber;
    /**
     * 投票时间
     */
    private boolean voteMode;

    /**
     * dialog切换监听
     */
    private OnWheelChangedListener wheelListener = new OnWheelChangedListener() {
        // Converts the wheel index to a number by offsetting from minNumber. With min 2, index 5
        // gives 7.
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            defaultNumber = minNumber + newValue;
            numberWheel.setCurrentItem(newValue);
            // The title string is formatted with one argument, the current number.
            titleView.setText(context.getResources().getString(CustomNumberDialog.this.titleResId, defaultNumber));
        }
    };

    public CustomNumberDialog(Context context) {
        super(context);
        this.context = context;
        this.initView();
    }

    public CustomNumberDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        this.initView();
    }

    /**
     * Stores the range and turns on vote mode before initView, so the first adapter already uses
     * this range and the vote_duration label.
     */
    public CustomNumberDialog(Context context, int minNumber, int maxNumber) {
        super(context);
        this.context = context;
        this.minNumber = minNumber;
        this.maxNumber = maxNumber;
        this.voteMode = true;
        this.initView();
    }

    public CustomNumberDialog(Context context, boolean flag, DialogInterface.OnCancelListener listener) {
        super(context, flag, listener);
        this.context = context;
        this.initView();
    }

    /**
     * 设置dialog标题
     */
    public CustomNumberDialog setTitles(int id) {

        // Only stores the id. The title is drawn when show calls updateView, and an id of 0 leaves
        // both the title and the wheel position unset.
        this.titleResId = id;
        return this;
    }

    /**
     * 设置dialog滚动范围
     */
    public CustomNumberDialog setNumber(int minNumber, int maxNumber) {

        // The fields must be set before initView, which builds a new adapter and a new inner
        // dialog from them.
        this.minNumber = minNumber;
        this.maxNumber = maxNumber;
        this.initView();
        return this;
    }

    /**
     * 设置dialog滚动范围（投票专用）
     */
    public CustomNumberDialog setVoteNumber(int minNumber, int maxNumber) {

        this.minNumber = minNumber;
        this.maxNumber = maxNumber;
        // setNumber never resets voteMode, so once this runs, later rebuilds keep the
        // vote_duration label.
        this.voteMode = true;
        this.initView();
        return this;
    }

    /**
     * 设置dialog默认值
     */
    public CustomNumberDialog setDefaultDate(int defaultNumber) {

        // The value is not range-checked. updateView turns it into the index number - minNumber;
        // for example, 10 with min 2 gives index 8.
        this.defaultNumber = defaultNumber;
        return this;
    }

    /**
     * 设置dialog回调接口
     */
    public CustomNumberDialog setDialogInterfaceDateListener(DialogListener.DialogNumberListener listener) {

        this.listener = listener;
        return this;
    }

    /**
     * 初始化dialog控件
     */
    private void initView() {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.system_number_dialog, null);
        this.cancelButton = (ImageView) dialogView.findViewById(R.id.dialog_cancel);
        this.cancelButton.setOnClickListener(this);
        this.okButton = (ImageView) dialogView.findViewById(R.id.dialog_ok);
        this.okButton.setOnClickListener(this);
        this.titleView = (TextView) dialogView.findViewById(R.id.date_dialog_title);

        this.numberWheel = (WheelView) dialogView.findViewById(R.id.number_wv);
        // In vote mode each value carries the vote_duration label; otherwise the adapter shows
        // bare numbers.
        if (this.voteMode) {
            this.numberWheel.setAdapter(new NumericWheelAdapter(minNumber, maxNumber, context.getString(R.string.vote_duration)));
        } else {
            this.numberWheel.setAdapter(new NumericWheelAdapter(minNumber, maxNumber));
        }
        this.numberWheel.addChangingListener(this.wheelListener);
        this.numberWheel.setCyclic(true);

        // The layout is shared with the three-wheel dialog, so its hour and minute wheels are
        // hidden here.
        dialogView.findViewById(R.id.number_wv1).setVisibility(View.GONE);
        dialogView.findViewById(R.id.number_wv2).setVisibility(View.GONE);

        this.dialog = new Dialog(context, R.style.sns_custom_dialog);
        this.dialog.setContentView(dialogView);
    }

    /**
     * 显示对话框
     */
    public void show() {
        // Positions the wheel and fills the title before the inner dialog appears.
        this.updateView(this.titleResId, this.defaultNumber);
        this.dialog.show();
        AnimationManager.getInstance(context).bottomInDialog(dialog);
    }

    /**
     * 设置日期并且更新显示
     */
    private void updateView(int titleResId, int number) {

        // Without a title id nothing is updated, so the wheel stays at index 0 even if a default
        // was set.
        if (titleResId != 0) {
            this.titleView.setText(context.getResources().getString(titleResId, number));
            this.numberWheel.setCurrentItem(number - minNumber);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.dialog_ok:
                // Sends the last value from the wheel or from setDefaultDate, then closes both
                // dialogs.
                this.listener.onPositiveListener(defaultNumber);
                this.dismiss();
                break;
            case R.id.dialog_cancel:
                // Cancelling does not notify the listener.
                this.cancel();
                break;
            default:
                break;
        }
    }

    @Override
    public void cancel() {

        super.cancel();
        this.dialog.cancel();
        AnimationManager.getInstance(context).bottomOutDialog(dialog);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        this.dialog.dismiss();
        AnimationManager.getInstance(context).bottomOutDialog(dialog);
    }
}
