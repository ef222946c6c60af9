/*
 * Lets the user set a memorial-day title and date for the sticker being edited. Three cyclic
 * wheels for year, month and day write into the year, month and day fields. Each change is copied
 * into an off-screen DatePicker, and the OK button reads the stored date from that picker. show()
 * loads the default date before the first onCreate places the wheels, and a date already on the
 * sticker overrides it. The import dialog can fill the title and date through addDataCallback.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Arrays;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.PluginCallback;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.PluginDataCallback;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.manager.AnimationLoader;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PluginMemoryNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.StickerNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util.PluginUtil;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.NumericWheelAdapter;
import calnofen.xiaoxiaotu.com.advance.util.common.KeyBoardUtils;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.view.graphic.CustomWheelView;
import calnofen.xiaoxiaotu.com.advance.view.graphic.OnPlannerWheelChangedListener;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.CustomClearEditText;

/**
 * 纪念日弹窗
 */

public class PluginMemoryDialog extends Dialog implements View.OnClickListener, PluginDataCallback {

    private Context context;
    /**
     * 当前选中的年、月、日
     */
    private int year;
    /**
     * Zero-based after setDate with a non-zero date, which matches monthWheel's item index. It is
     * one-based after a wheel change or addDataCallback.
     */
    private int month;
    private int day;
    /**
     * 最大日期
     */
    private int maxDay;
    /**
     * 是否为闰年
     */
    private boolean leapYear;
    /**
     * 控件
     */
    private TextView hintText;
    private CustomClearEditText titleEdit;
    /**
     * Never added to the layout. It only holds the chosen date, which the OK button reads.
     */
    private DatePicker datePicker;
    private CustomWheelView yearWheel, monthWheel, dayWheel;
    private ImageView memoryImg;
    private View dialogLay;
    /**
     * 全局变量
     */
    private String logTag = "PluginMemoryDialog";
    /**
     * 最小月
     */
    private int minMonthDefault = 1;
    private int maxMonthDefault = 12;
    private int minDayDefault = 1;
    private NumericWheelAdapter dayAdapter;
    /**
     * First upper bound of the day adapter. updateDayWheel later moves it with setMaxValue.
     */
    private int dayMax = 31;
    private int defaultDayCount = 30;
    /**
     * Must stay sorted in ascending order, because isLongMonth searches it with a binary search.
     */
    private int[] longMonths = {1, 3, 5, 7, 8, 10, 12};// long month
    private PluginCallback callback;
    private StickerNode stickerNode;
    /**
     * 默认日期
     */
    private int defaultDate = 0;

    public PluginMemoryDialog(Context context, PluginCallback callback, StickerNode node) {
        super(context, R.style.custom_edit_tag_dialog);
        this.context = context;
        this.callback = callback;
        this.stickerNode = node;
    }

    /**
     * Returns this so it can be chained before show(). 0 means the current date, and a date
     * already on the sticker replaces this value in initViews.
     */
    public PluginMemoryDialog setDefaultDate(int date) {
        this.defaultDate = date;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.planner_plugin_memory_dialog);
        initViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnimationLoader.startWithAnimation(dialogLay, context);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        dialogLay = getWindow().getDecorView().findViewById(R.id.planner_memory_dialog_lay);
        // Created in code, not taken from the layout, so it is never displayed.
        datePicker = new DatePicker(context);
        findViewById(R.id.planner_memory_dialog_lay).setOnClickListener(this);
        findViewById(R.id.memory_dialog_lay).setOnClickListener(this);
        findViewById(R.id.dialog_ok).setOnClickListener(this);

        yearWheel = (CustomWheelView) findViewById(R.id.time_year);
        yearWheel.setCyclic(true);
        monthWheel = (CustomWheelView) findViewById(R.id.time_month);
        monthWheel.setCyclic(true);
        dayWheel = (CustomWheelView) findViewById(R.id.time_day);
        dayWheel.setCyclic(true);
        // The range starts at 1900, so the item index is year - 1900. For example, 2020 is index
        // 120.
        yearWheel.setAdapter(new NumericWheelAdapter(1900, 2049, context.getString(R.string.wheel_year)));
        yearWheel.addChangingListener(yearListener);
        monthWheel.addChangingListener(monthListener);
        monthWheel.setAdapter(new NumericWheelAdapter(minMonthDefault, maxMonthDefault, context.getString(R.string.wheel_month)));
        dayAdapter = new NumericWheelAdapter(minDayDefault, dayMax, context.getString(R.string.wheel_day));
        dayWheel.addChangingListener(dayListener);
        dayWheel.setAdapter(dayAdapter);

        // A date already stored on the sticker takes priority over defaultDate.
        if (stickerNode.getPluginMemoryNode() != null) {
            defaultDate = stickerNode.getPluginMemoryNode().getDate();
            setDate(defaultDate);
        }
        int temp = year - 1900;
        yearWheel.setCurrentItem(temp);

        // Uses month directly as the item index, which matches the zero-based month left by
        // setDate.
        monthWheel.setCurrentItem(month);

        // day is one-based, so day 15 is index 14.
        dayWheel.setCurrentItem(day - 1);

        /**点击事件*/
        findViewById(R.id.close_img).setOnClickListener(this);

        titleEdit = (CustomClearEditText) findViewById(R.id.memory_title_edt);
        KeyBoardUtils.closeKeyboard(context, titleEdit);
        findViewById(R.id.import_memory_btn).setOnClickListener(this);
        hintText = (TextView) findViewById(R.id.hint_msg_txt);
        // Shows the title length against 9 and is refreshed after every edit.
        hintText.setText(titleEdit.getText().length() + "/" + 9);
        titleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                hintText.setText(titleEdit.getText().length() + "/" + 9);
            }
        });
        if (stickerNode.getPluginMemoryNode() != null) {
            LogUtil.d(logTag, "stickerNode==" + defaultDate);
            defaultDate = stickerNode.getPluginMemoryNode().getDate();
            titleEdit.setText(stickerNode.getPluginMemoryNode().getContent());
            // Puts the cursor after the restored title.
            titleEdit.setSelection(stickerNode.getPluginMemoryNode().getContent().length());
        }

        memoryImg = (ImageView) findViewById(R.id.memory_img);
        PluginUtil.setDialogSection(stickerNode, context, memoryImg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.planner_memory_dialog_lay:
            case R.id.close_img:
                dismiss();
                break;
            case R.id.memory_dialog_lay:
                KeyBoardUtils.closeKeyboard(context, titleEdit);
                break;
            case R.id.dialog_ok:
                String strTitle = titleEdit.getText().toString();
                // An empty title falls back to the ui_title_memory string.
                strTitle = ActivityLib.isEmpty(strTitle) ? context.getString(R.string.ui_title_memory) : strTitle;
                // The date comes from the DatePicker, which the wheel listeners keep updated, not
                // from the year, month and day fields.
                PluginMemoryNode node = new PluginMemoryNode(CalendarUtil.getDate(datePicker), strTitle);
                stickerNode.setPluginMemoryNode(node);
                callback.setPluginCallback(stickerNode);
                dismiss();
                break;
            case R.id.import_memory_btn:
                showImportDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void dismiss() {
        KeyBoardUtils.closeKeyboard(context, titleEdit);
        super.dismiss();
    }

    private void showImportDialog() {
        // Passes this dialog as the data callback, so the imported entry comes back through
        // addDataCallback.
        new PluginImportMemoryDialog(context, this).show();
    }

    @Override
    public void show() {
        LogUtil.d(logTag, "show==" + defaultDate);
        setDate(defaultDate);
        super.show();
    }

    /**
     * A non-zero date is split with CalendarUtil and its month is lowered by one. 0 takes the
     * current year, month and day.
     */
    private void setDate(int date) {
        if (date != 0) {
            /**指定日期*/
            year = CalendarUtil.getYear(date);
            month = CalendarUtil.getMonth(date) - 1;// 先对月进行减1，因为月份从0开始
            day = CalendarUtil.getDay(date);
        } else {
            /**当前时间*/
            year = CalendarUtil.getYear();
            month = CalendarUtil.getMonth();
            day = CalendarUtil.getDay();
        }
    }

    /*
     * 年改变监听事件
	 */
    private OnPlannerWheelChangedListener yearListener = new OnPlannerWheelChangedListener() {
        @Override
        public void onChanged(CustomWheelView wheel, int oldValue, int newValue) {
            year = newValue + 1900;
            leapYear = CalendarUtil.isLeapYear(newValue);
            if (!CalendarUtil.isLeapYear(oldValue) && leapYear && month == 2) {
                updateDayWheel();
            }
            if (!leapYear && CalendarUtil.isLeapYear(oldValue) && month == 2) {
                updateDayWheel();
            }
            try {
                // The month - 1 >= 0 guard keeps a month of 0 as 0 instead of passing -1.
                datePicker.updateDate(year, month - 1 >= 0 ? month - 1 : month, day);
            } catch (Exception e) {
            }
        }
    };
    /*
     * 月改变监听事件
	 */
    private OnPlannerWheelChangedListener monthListener = new OnPlannerWheelChangedListener() {
        @Override
        public void onChanged(CustomWheelView wheel, int oldValue, int newValue) {
            month = newValue + 1; // 先对月进行加1，因为月份从0开始
            updateDayWheel();

            datePicker.updateDate(year, month - 1 >= 0 ? month - 1 : month, day);
        }
    };
    /*
     * 日改变监听事件
     */
    private OnPlannerWheelChangedListener dayListener = new OnPlannerWheelChangedListener() {
        @Override
        public void onChanged(CustomWheelView wheel, int oldValue, int newValue) {
            // The wheel index is zero-based, so index 0 means day 1.
            day = newValue + 1;
            datePicker.updateDate(year, month - 1 >= 0 ? month - 1 : month, day);
        }
    };

    /**
     * Clamps the current day to the month's length. With day 31 and April selected, maxDay is 30,
     * so day becomes 30 and the wheel moves to index 29.
     */
    private void updateDayWheel() {
        maxDay = computeMaxDay();
        dayAdapter.setMaxValue(maxDay);
        if (day > maxDay) {
            dayWheel.setCurrentItem(maxDay - 1);
            day = maxDay;
        } else {
            dayWheel.setCurrentItem(day - 1);
            dayWheel.refresh(day - 1);
        }
    }

    /**
     * Expects a one-based month. February uses the leapYear flag, and every other month is 31 or
     * 30 days according to longMonths.
     */
    private int computeMaxDay() {
        int tempMaxDay = 0;
        if (month == 2) {
            tempMaxDay = leapYear ? 29 : 28;
        } else
            tempMaxDay = isLongMonth(month) ? 31 : 30;
        return tempMaxDay;
    }

    private boolean isLongMonth(int givenMonth) {
        // Arrays.binarySearch returns a non-negative index only when the month is in the array.
        return Arrays.binarySearch(longMonths, givenMonth) >= 0;
    }

    @Override
    public void addDataCallback(Object data) {
        PluginMemoryNode node = (PluginMemoryNode) data;
        String content = node.getContent();
        titleEdit.setText(content);
        titleEdit.setSelection(content.length());
        setDate(node.getDate());
        // The listeners read month as one-based.
        month = month + 1;
        int temp = year - 1900;
        yearWheel.setCurrentItem(temp);
        monthWheel.setCurrentItem(month - 1);
        dayWheel.setCurrentItem(day - 1);
        datePicker.updateDate(year, month - 1, day);
    }

    @Override
    public void reviseCallback(int index) {

    }

    @Override
    public void removeCallback(int index) {

    }
}
