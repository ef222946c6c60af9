/*
 * Forwards screen-on, screen-off and unlock broadcasts to the ScreenStateListener given at
 * construction, mapping each action to one callback.
 */
package calnofen.xiaoxiaotu.com.advance.backstage.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;

public class ScreenStatusReceiver extends BroadcastReceiver {

    private ScreenStateListener listener = null;

    public ScreenStatusReceiver(ScreenStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // Broadcasts are dropped while FApplication.mApplication is null, and other actions are
        // ignored; the listener must be non-null, as it is not checked.
        if (FApplication.mApplication != null) {
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                listener.onScreenOn();
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                listener.onScreenOff();
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                listener.onUserPresent();
            }
        }
    }

    public interface ScreenStateListener {
        /**
         * 开屏
         */
        void onScreenOn();

        /**
         * 锁屏
         */
        void onScreenOff();

        /**
         * 解锁
         */
        void onUserPresent();
    }
}
