/*
 * Shows a mood picker: dragging a seek bar selects a mood level, shows its icon and moves the icon
 * holder along the bar, and OK or Cancel reports the result to a listener. The outer Dialog only
 * wraps the real one; initView builds a second Dialog with the custom style, and show, dismiss and
 * cancel act on that inner dialog. The progress field is shared by the seek bar callback, the
 * delayed handler and onClick.
 */
package calnofen.xiaoxiaotu.com.advance.view.other.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.other.ImgResArray;

public class MensesMoodDialog extends Dialog implements View.OnClickListener {

    private Context context;
    /**
     * The dialog that is actually displayed; it holds the inflated view and is styled by
     * sns_custom_dialog.
     */
    private Dialog dialog;

    private Button cancelButton;
    private Button okButton;
    private TextView titleView;
    private SeekBar seekBar;// 拖动条
    private ImageView selectImage;
    private RelativeLayout moveLayout;

    /**
     * Current mood level. The seek bar callback writes it, and the handler and the OK button read
     * it.
     */
    private int progress;
    private int itemWidth;
    private int moodWidth;
    private int moodHeight;

    private DialogListener.DialogNumberListener dateListener;

    public MensesMoodDialog(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public MensesMoodDialog(Context context, boolean cancelable,
                            final DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
        initView();
    }

    public MensesMoodDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        initView();
    }

    /**
     * A stored value of -1 is turned into 0, but the seek bar is given the raw argument. The
     * handler then re-lays out the holder 300 ms later from the stored value.
     */
    public MensesMoodDialog setDefaultDate(int progress) {
        this.progress = progress;
        if (this.progress == -1) {
            this.progress = 0;
        }
        seekBar.setProgress(progress);
        handler.sendEmptyMessageDelayed(0, 300);
        return this;
    }

    /**
     * Must be set before either button is clicked, because onClick calls the listener without a
     * null check.
     */
    public MensesMoodDialog setDialogInterfaceDateListener(DialogListener.DialogNumberListener listener) {
        this.dateListener = listener;
        return this;
    }

    private void initView() {

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Width of the moving holder: its right edge is its left edge plus this value.
        itemWidth = DensityUtils.dp2px(context, 80);

        // Used as the holder's bottom coordinate when it is laid out.
        moodWidth = DensityUtils.dp2px(context, 87);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mensesView = inflater.inflate(R.layout.sns_public_view_dialog, null);

        cancelButton = (Button) mensesView.findViewById(R.id.dialog_cancel);
        cancelButton.setOnClickListener(this);

        okButton = (Button) mensesView.findViewById(R.id.dialog_ok);
        okButton.setOnClickListener(this);

        titleView = (TextView) mensesView.findViewById(R.id.date_dialog_title);
        seekBar = (SeekBar) mensesView.findViewById(R.id.mySeekBar);
        selectImage = (ImageView) mensesView.findViewById(R.id.select);
        moveLayout = (RelativeLayout) mensesView.findViewById(R.id.move);

        // Step in pixels per mood level, using integer division. For example, if dp2px(172)
        // returns 344, each level moves the holder 43 px.
        moodHeight = DensityUtils.dp2px(context, 172) / 8;

        seekBar.setOnSeekBarChangeListener(seekBarListener);

        dialog = new Dialog(context, R.style.sns_custom_dialog);
        dialog.setContentView(mensesView);
    }

    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            // Keeps the dialog's progress in sync, so OK reports the level that was last shown.
            MensesMoodDialog.this.progress = progress;
            selectImage.setImageBitmap(XxtBitmapUtil.readBitMap(context, ImgResArray.getMoodInfoIcon(progress)));
            // Places the holder at left = step × level and right = left + itemWidth. For example,
            // with a 43 px step, level 3 and itemWidth 160, it spans 129 to 289.
            moveLayout.layout(moodHeight * progress, moveLayout.getTop(), moodHeight * progress + itemWidth, moodWidth);
        }
    };

    /**
     * 在代码中手动设置图片位置使用
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Applies the same placement as the seek bar callback, using the progress stored by
            // setDefaultDate.
            moveLayout.layout(moodHeight * progress, moveLayout.getTop(), moodHeight * progress + itemWidth, moodWidth);
            super.handleMessage(msg);
        }

    };

    @Override
    public void show() {
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_ok:
                // OK reports the selected level and dismisses the inner dialog.
                dateListener.onPositiveListener(progress);
                dialog.dismiss();
                break;
            case R.id.dialog_cancel:
                // Cancel also goes through onPositiveListener but passes -1, so the listener tells
                // the two buttons apart by the value.
                dateListener.onPositiveListener(-1);
                dialog.cancel();
                break;
        }
    }

}
