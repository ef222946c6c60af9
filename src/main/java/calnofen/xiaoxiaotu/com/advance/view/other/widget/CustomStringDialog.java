/*
 * Shows a wheel of caller-supplied strings inside an inner Dialog styled sns_custom_dialog and
 * reports a chosen index to a DialogNumberListener. selectedIndex is the shared state.
 * setDefaultDate seeds it, the wheel listener updates it, refreshView pulls it into range before
 * show, and OK reports it. The cancel button, relabelled ui_lock_clear, reports -1 before
 * cancelling. Unlike the number dialogs, no animations are played. setString rebuilds every view,
 * so it has to run before show.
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
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.WheelSizeAdapter;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.view.graphic.OnWheelChangedListener;
import calnofen.xiaoxiaotu.com.advance.view.graphic.WheelView;

/**
 * @ClassName: CustomStringDialog
 * @Description: 字符串选择的dialog
 */
public class CustomStringDialog extends Dialog implements View.OnClickListener {

    private Context context;
    /**
     * dialog
     */
    private Dialog dialog;

    /**
     * 字符串
     */
    private String[] items;
    /**
     * 标题
     */
    private String title = "";
    /**
     * 选中的位置
     */
    private int selectedIndex;
    /**
     * 标题
     */
    private TextView titleView;
    /**
     * 控件
     */
    private WheelView wheel;
    /**
     * 按钮
     */
    private Button cancelButton;
    private Button okButton;
    /**
     * 回调接口
     */
    private DialogListener.DialogNumberListener listener;

    /**
     * dialog切换监听
     */
    private OnWheelChangedListener wheelListener = new OnWheelChangedListener() {
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            // Only the index is kept; the listener receives the index, not the string.
            selectedIndex = newValue;
            CustomStringDialog.this.wheel.setCurrentItem(newValue);
        }

    };

    /**
     * At construction items is still null. setString later rebuilds the view with the real array.
     */
    public CustomStringDialog(Context context) {
        super(context);
        this.context = context;
        this.initView();
    }

    public CustomStringDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        this.initView();
    }

    public CustomStringDialog(Context context, boolean flag, DialogInterface.OnCancelListener listener) {
        super(context, flag, listener);
        this.context = context;
        this.initView();
    }

    /**
     * 设置字符串
     */
    public CustomStringDialog setString(String[] items) {
        // Stores the array, then rebuilds every view and the inner dialog around a new
        // WheelSizeAdapter.
        this.items = items;
        this.initView();
        return this;
    }

    /**
     * 设置默认值
     */
    public CustomStringDialog setDefaultDate(int selectedIndex) {

        // The index is not checked here. refreshView resets any value outside 0 to items.length -
        // 1 back to 0; for example, 7 with 5 items becomes 0.
        this.selectedIndex = selectedIndex;
        return this;
    }

    /**
     * 设置提示
     */
    public CustomStringDialog setMensesTitle(String title) {

        this.title = title;
        return this;
    }

    /**
     * 设置dialog回调接口
     */
    public CustomStringDialog setDialogInterfaceDateListener(DialogListener.DialogNumberListener listener) {

        this.listener = listener;
        return this;
    }

    /**
     * 初始化控件
     */
    private void initView() {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.system_string_dialog, null);
        this.cancelButton = (Button) dialogView.findViewById(R.id.dialog_cancel);
        // The cancel button is given the ui_lock_clear label, and pressing it sends -1 to the
        // listener.
        this.cancelButton.setText(R.string.ui_lock_clear);
        this.cancelButton.setOnClickListener(this);
        this.okButton = (Button) dialogView.findViewById(R.id.dialog_ok);
        this.okButton.setOnClickListener(this);
        this.titleView = (TextView) dialogView.findViewById(R.id.date_dialog_title);
        this.wheel = (WheelView) dialogView.findViewById(R.id.number_wv);
        this.wheel.setAdapter(new WheelSizeAdapter(items));
        this.wheel.addChangingListener(this.wheelListener);
        // The layout's second and third wheels are hidden, leaving a single wheel.
        dialogView.findViewById(R.id.number_wv1).setVisibility(View.GONE);
        dialogView.findViewById(R.id.number_wv2).setVisibility(View.GONE);
        this.dialog = new Dialog(context, R.style.sns_custom_dialog);
        this.dialog.setContentView(dialogView);
    }

    /**
     * 显示对话框
     */
    public void show() {
        // Sets the title and wheel position before the inner dialog appears.
        this.refreshView();
        this.dialog.show();
    }

    public void dismiss() {
        super.dismiss();
        dialog.dismiss();
    }

    @Override
    public void cancel() {
        super.cancel();
        this.dialog.cancel();
    }

    /**
     * 刷新dialog，设置wheel显示值和滚动块所在值
     */
    private void refreshView() {
        // Reads items.length, so setString must have given an array before show.
        if (this.selectedIndex < 0 || this.selectedIndex >= this.items.length) {
            this.selectedIndex = 0;
        }
        titleView.setText(title);
        this.wheel.setCurrentItem(this.selectedIndex);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.dialog_ok:
                this.listener.onPositiveListener(this.selectedIndex);
                this.dismiss();
                break;
            case R.id.dialog_cancel:
                // The same callback as OK is used, with -1 in place of an index, before the
                // dialogs close.
                this.listener.onPositiveListener(-1);
                this.cancel();
                break;
            default:
                break;
        }
    }
}
