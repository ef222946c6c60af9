/*
 * Pops up a full-window card with a radio program's title, description and guest list, and can
 * close itself two seconds after data is set. The constructor positions the window, and onCreate
 * finds the views on first show, so setNetData and setOnGuestDialogListener need to run after
 * show. A touch on the card cancels the pending auto-close, letting the user keep reading.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.moudel.FMRadioInfo;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.moudel.UserInfo;
import calnofen.xiaoxiaotu.com.advance.util.common.Util;

public class FMRadioGuestDialog extends ProgressDialog {
    private FmRadioGuestLayout guestLayout;
    private TextView titleView;
    private TextView contentView;
    private LinearLayout guestTitleLayout;
    private Context context;
    /**
     * Created on the constructing thread, so the dismiss task runs on that thread's looper.
     */
    private Handler handler = new Handler();
    private Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            // The context is cast to Activity, so this dialog must be built with an Activity. The
            // task closes the dialog only while that activity is active and the dialog is still
            // showing.
            if (Util.activityIsActive((Activity) context) && isShowing()) {
                dismiss();
            }
        }
    };

    public FMRadioGuestDialog(Context context, int offsetY) {
        super(context, R.style.fm_radio_dialog);
        this.context = context;
        // Passed negated: an offsetY of 100 is stored as window y -100.
        setWindowOffset(-offsetY);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fm_radio_guest_dialog);
        setCancelable(true);
        initView();
    }

    private void initView() {
        LinearLayout contentView = findViewById(R.id.llContentView);
        guestLayout = findViewById(R.id.fmRadioGuestLayout);
        titleView = findViewById(R.id.tvFmRadioTitle);
        this.contentView = findViewById(R.id.tvFmRadioContent);
        guestTitleLayout = findViewById(R.id.llGuestTitle);
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                handler.removeCallbacks(dismissTask);
                // Returning false lets the touch continue to the views beneath after the
                // auto-close is cancelled.
                return false;
            }
        });
    }

    public void setNetData(FMRadioInfo radioInfo, boolean isShowTime) {
        if (radioInfo != null) {
            List<UserInfo> list = radioInfo.getGuest();
            // The guests heading is hidden when the list is null or empty, yet the list, null
            // included, is still passed to the guest layout.
            if (list != null && list.size() > 0) {
                guestTitleLayout.setVisibility(View.VISIBLE);
            } else {
                guestTitleLayout.setVisibility(View.GONE);
            }
            guestLayout.setGuestData(list);
            titleView.setText(radioInfo.getTitle());
            contentView.setText(radioInfo.getDesc());
            if (isShowTime) {
                // Each call with isShowTime posts another task without removing earlier ones, so
                // the earliest pending task decides when the dialog closes.
                handler.postDelayed(dismissTask, 2000);
            }
        } else {
            dismiss();
        }
    }

    private void setWindowOffset(int y) {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.y = y;
        window.setAttributes(lp);
    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
    }

    @Override
    public void setMessage(CharSequence message) {
        if (null != message) {
            super.setMessage(message);
        }
    }

    public void setOnGuestDialogListener(FmRadioGuestLayout.OnGuestClickListener listener) {
        // Before onCreate guestLayout is null, and the listener is dropped without notice.
        if (guestLayout != null) {
            guestLayout.setOnGuestClickListener(listener);
        }
    }
}
