/*
 * Counts down on the given TextView. Each tick disables the view, swaps its background and shows
 * the remaining whole seconds through R.string.restart_get_auth_code. On finish it applies
 * skinUtil with skinOverrides, then restores the text, enabled state and background. stop() runs
 * the finish step before cancel(), so the view is usable again at once.
 */
package calnofen.xiaoxiaotu.com.advance.util.datetime.timer;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;

public class MyCountTimer extends CountDownTimer {
    public static final int TIME_COUNT = 60000;
    private TextView authCodeView;
    private int countSeconds;
    private Context context;
    private Map<Object, String> skinOverrides = new HashMap<>();
    private SkinResourceUtil skinUtil;

    public MyCountTimer(Context context, long millisInFuture, long countDownInterval, TextView authCodeView, int countSeconds) {
        super(millisInFuture, countDownInterval);
        this.context = context;
        this.authCodeView = authCodeView;
        this.countSeconds = countSeconds;
        skinUtil = new SkinResourceUtil(context);
    }

    public MyCountTimer(Context context, TextView authCodeView) {
        // Runs for 60000 ms with one-second ticks, the same length as TIME_COUNT, and leaves
        // countSeconds at 0.
        super(60000L, 1000L);
        this.context = context;
        this.authCodeView = authCodeView;
        skinUtil = new SkinResourceUtil(context);
    }

    @Override
    public void onFinish() {
        skinUtil.changeSkin(skinOverrides);
        authCodeView.setText(R.string.get_auth_code);
        authCodeView.setEnabled(true);
        authCodeView.setBackgroundResource(R.drawable.pink_login_btn_selector);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        authCodeView.setBackgroundResource(R.drawable.auth_code_unusable);
        authCodeView.setEnabled(false);
        // Integer division truncates, so 59999 ms left shows 59 and 999 ms shows 0.
        authCodeView.setText(context.getString(R.string.restart_get_auth_code, new Object[]{Long.valueOf(millisUntilFinished / 1000L)}));
    }

    public void stop() {
        onFinish();
        cancel();
    }
}
