/*
 * Shows a picker dialog with either one wheel (type 0) or three wheels (type 1) and reports the
 * chosen indices through a listener when OK is tapped. The caller sets the title, item arrays,
 * starting indices and listener before the dialog is first shown, because onCreate reads those
 * fields once when it builds the wheels. While the dialog is open, the three
 * OnWheelChangedListener fields copy each wheel's new position into currentItem, currentItem1 and
 * currentItem2, and onClick reads those values. show, cancel and dismiss also run the slide-in or
 * slide-out animations from AnimationManager.
 */
package calnofen.xiaoxiaotu.com.advance.view.other.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.WheelSizeAdapter;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.manager.AnimationManager;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.graphic.OnWheelChangedListener;
import calnofen.xiaoxiaotu.com.advance.view.graphic.WheelView;

public class ScheduleStringDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private TextView dateTitleView;
    private WheelView wheelView, wheelView1, wheelView2;
    /**
     * Selected indices for the three wheels. initViews resets any value outside its array to 0,
     * and the wheel listeners overwrite them as the user scrolls.
     */
    private int currentItem, currentItem1, currentItem2;
    private String title;
    private String[] items;
    /**
     * 0 means one wheel reported through numberListener, and 1 means three wheels reported through
     * menseRemindListener. initViews builds the extra wheels for any value other than 0, but only
     * 1 restores their positions and triggers the three-value callback.
     */
    private int type = 0;

    private String[] items1, items2;

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Puts the dialog into multi-wheel mode in one call. It must run before the first show, since
     * the wheels and their adapters are built from these fields in onCreate.
     */
    public void setType(int type, int currentItem, int currentItem1, int currentItem2, String[] items, String[] items1, String[] items2, DialogListener.DialogMenseRemindListener listener) {
        this.type = type;
        this.currentItem = currentItem;
        this.currentItem1 = currentItem1;
        this.currentItem2 = currentItem2;
        this.items = items;
        this.items1 = items1;
        this.items2 = items2;
        menseRemindListener = listener;
    }

    public void setString(String[] items) {
        this.items = items;
    }

    /**
     * Starting index for the first wheel. Out-of-range values are replaced with 0 when the view is
     * built.
     */
    public void setDefaultDate(int currentItem) {
        this.currentItem = currentItem;
    }

    public ScheduleStringDialog(Context context, int theme) {
        super(context, R.style.sns_custom_dialog);
        this.context = context;
    }

    public ScheduleStringDialog(Context context) {
        super(context, R.style.sns_custom_dialog);
        this.context = context;
    }

    private DialogListener.DialogNumberListener numberListener;

    /**
     * Listener for type 0. Returns this so the call can be chained after the constructor.
     */
    public ScheduleStringDialog setDialogInterfaceDateListener(DialogListener.DialogNumberListener listener) {
        numberListener = listener;
        return this;
    }

    private DialogListener.DialogMenseRemindListener menseRemindListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.system_number_dialog);
        initViews();
    }

    /**
     * items must be non-null here because its length is read for the range check. In type 1,
     * items1 and items2 are read the same way.
     */
    private void initViews() {
        findViewById(R.id.dialog_cancel).setOnClickListener(this);
        findViewById(R.id.dialog_ok).setOnClickListener(this);
        dateTitleView = (TextView) findViewById(R.id.date_dialog_title);
        wheelView = (WheelView) findViewById(R.id.number_wv);
        wheelView.setAdapter(new WheelSizeAdapter(items));
        wheelView.addChangingListener(firstWheelListener);

        if (type == 0) {
            findViewById(R.id.number_wv1).setVisibility(View.GONE);
            findViewById(R.id.number_wv2).setVisibility(View.GONE);
        } else {
            wheelView1 = (WheelView) findViewById(R.id.number_wv1);
            wheelView1.setAdapter(new WheelSizeAdapter(items1));
            wheelView1.addChangingListener(secondWheelListener);

            wheelView2 = (WheelView) findViewById(R.id.number_wv2);
            wheelView2.setAdapter(new WheelSizeAdapter(items2));
            wheelView2.addChangingListener(thirdWheelListener);

            // Converts 15sp to pixels so that all three wheels use the same text size and follow
            // the user's font scale.
            int size = DensityUtils.sp2px(context, 15f);
            wheelView.setItemTextSize(size);
            wheelView1.setItemTextSize(size);
            wheelView2.setItemTextSize(size);
        }

        dateTitleView.setText(title);

        // Clamps the start position. For example, with five items a stored index of 7 (or -1)
        // becomes 0.
        if (currentItem < 0 || currentItem >= items.length) {
            currentItem = 0;
        }
        wheelView.setCurrentItem(currentItem);

        if (type == 1) {
            if (currentItem1 < 0 || currentItem1 >= items1.length) {
                currentItem1 = 0;
            }
            wheelView1.setCurrentItem(currentItem1);

            if (currentItem2 < 0 || currentItem2 >= items2.length) {
                currentItem2 = 0;
            }
            wheelView2.setCurrentItem(currentItem2);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_cancel:
                if (type == 0) {
                    numberListener.onNegativeListener();
                } else if (type == 1) {
                    menseRemindListener.onNegativeListener();
                }
                dismiss();
                break;
            case R.id.dialog_ok:
                if (type == 0) {
                    numberListener.onPositiveListener(currentItem);
                } else if (type == 1) {
                    // The third wheel must not come before the second. For example, currentItem1 =
                    // 4 and currentItem2 = 2 shows a toast, and the break skips dismiss, so the
                    // dialog stays open for correction.
                    if (currentItem2 < currentItem1) {
                        ToastUtil.makeToast(context, "选择的上课节数有误");
                        break;
                    }
                    menseRemindListener.onPositiveListener(currentItem, currentItem1, currentItem2);
                }
                dismiss();
                break;
        }
    }

    /**
     * Keeps currentItem equal to the wheel's position, so that onClick reports the value the user
     * last scrolled to.
     */
    private OnWheelChangedListener firstWheelListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView view, int oldValue, int newValue) {
            currentItem = newValue;
            wheelView.setCurrentItem(currentItem);
        }
    };

    private OnWheelChangedListener secondWheelListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView view, int oldValue, int newValue) {
            currentItem1 = newValue;
            wheelView1.setCurrentItem(currentItem1);
        }
    };

    private OnWheelChangedListener thirdWheelListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView view, int oldValue, int newValue) {
            currentItem2 = newValue;
            wheelView2.setCurrentItem(currentItem2);
        }
    };

    @Override
    public void show() {
        super.show();
        AnimationManager.getInstance(context).bottomInDialog(this);
    }

    @Override
    public void cancel() {
        super.cancel();
        AnimationManager.getInstance(context).bottomOutDialog(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        AnimationManager.getInstance(context).bottomOutDialog(this);
    }
}
