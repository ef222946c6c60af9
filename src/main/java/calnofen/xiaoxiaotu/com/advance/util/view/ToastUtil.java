/*
 * Shows short messages through one shared static toast that is reused while still pending and torn
 * down by hideToastTask after a delay. Each tip method inflates a layout, removes any scheduled
 * hideToastTask, creates and fills the toast only when none exists, reschedules hideToastTask and
 * shows the toast. The coin-arrival notice replaces the toast, reshapes its window through
 * reflection and repeats it with a Timer. Every method that takes a Context ignores it and uses
 * FApplication's context; most return early while that context is null.
 */
package calnofen.xiaoxiaotu.com.advance.util.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.constant.FAction;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;

public class ToastUtil {
    /**
     * Created when the class loads, so it posts to the looper of whichever thread first uses
     * ToastUtil.
     */
    private static Handler handler = new Handler();
    private static Toast toast = null;
    private static Timer timer;

    /**
     * Ends the current toast cycle by cancelling and forgetting the shared toast and any repeat
     * timer, so the next call builds a fresh toast with its own text.
     */
    private static Runnable hideToastTask = new Runnable() {
        @Override
        public void run() {
            if (toast != null) {
                toast.cancel();
                toast = null;
            }
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }
    };
    public static Context getContext(){
        return FApplication.appContext;
    }
    public static void makeToast(final Context mContext, String message) {
        makeTipToast(getContext(), message);
    }

    public static void makeToast(final Context mContext, int id) {
        makeTipToast(getContext(), getContext().getResources().getString(id));
    }

    public static void makeToast(final Context mContext, final int id, final int location) {
        if (getContext() == null) {
            return;
        }
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.center_toast, null);
        TextView bomtex = (TextView) view.findViewById(R.id.menses_habit_toast_bottom);
        handler.removeCallbacks(hideToastTask);

        // While a previous toast is still pending, the existing toast is shown again unchanged and
        // the newly inflated view and text are discarded. New text appears only after
        // hideToastTask has cleared the field.
        if (toast == null) {
            toast = new Toast(getContext());
            toast.setGravity(location, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
            bomtex.setText(id);
            toast.setView(view);

        }
        // Each call pushes the hide back: with two calls 400 ms apart, the toast is cancelled 1400
        // ms after the first call.
        handler.postDelayed(hideToastTask, 1000);
        toast.show();
    }

    public static void makeTipToast(final Context mContext, String message) {
        // A gravity of 0 equals Gravity.NO_GRAVITY.
        makeTipToast(mContext, message, 0);
    }

    public static void makeTipToast(final Context mContext, String message, int gravity) {
        if (getContext() == null) {
            return;
        }
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.center_toast, null);
        TextView bomtex = (TextView) view.findViewById(R.id.menses_habit_toast_bottom);
        handler.removeCallbacks(hideToastTask);

        if (toast == null) {
            toast = new Toast(getContext());
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setGravity(gravity, 0, 0);
            bomtex.setText(message);
            toast.setView(view);
        }
        handler.postDelayed(hideToastTask, 1000);
        toast.show();
    }

    public static void makeGetCoinToast(final Context mContext, String getCoinCount, String tip, int gravity) {
        if (getContext() == null) {
            return;
        }
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_get_coin_toast, null);
        TextView getCoinCountTv = (TextView) view.findViewById(R.id.gct_count);
        TextView tipTv = (TextView) view.findViewById(R.id.gct_tv);
        handler.removeCallbacks(hideToastTask);

        if (null == toast) {
            toast = new Toast(getContext());
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setGravity(gravity, 0, 0);
            // The count is shown with a plus sign, so "5" becomes "+5".
            getCoinCountTv.setText(String.valueOf("+" + getCoinCount));
            tipTv.setText(tip);
            toast.setView(view);
        }
        handler.postDelayed(hideToastTask, 1000);
        toast.show();
    }

    /**
     * mContext here is the text shown in the banner, not a context.
     */
    public static void NoticeArrivalOfPinkCoin(final String mContext) {
        try {
            if (getContext() == null) {
                return;
            }
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.layout_notice_arrival_of_pink_coin, null);
            TextView textView = (TextView) view.findViewById(R.id.lnaopc_tv);
            textView.setText(mContext);

            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap opens the coin page only when ActionUtil.needLogin returns false, and
                    // the tap is logged before the page opens.
                    if (ActionUtil.needLogin(getContext())) {
                        return;
                    }
                    PinkClickEvent.onEvent(getContext(), getContext().getResources().getString(R.string.mine_count_coin_btn));
                    ActionUtil.stepToWhere(getContext(), FAction.GETCOINNMINE, "");
                }
            });

            handler.removeCallbacks(hideToastTask);
            // Unlike the tip methods, this always replaces the shared toast, so the field refers
            // only to the new one from here on.
            toast = Toast.makeText(FApplication.appContext, "", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.TOP, 0, 0);
            toast.setView(view);

            // 系统源码中mTN是private的，通过反射来获取
            Object tn = getHiddenField(toast, "mTN");
            if (tn != null) {
                Object params = getHiddenField(tn, "mParams");
                if (params != null && params instanceof WindowManager.LayoutParams) {
                    WindowManager.LayoutParams wmParams = (WindowManager.LayoutParams) params;
                    // Assigning the flags outright replaces all others, so FLAG_NOT_TOUCHABLE is
                    // not set and the click listener above can receive taps. The window also spans
                    // the full width.
                    wmParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams
                            .FLAG_NOT_FOCUSABLE;
                    wmParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                    wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // 每3秒重复显示一次，4秒后取消
        if (timer != null) {
            // The timer is scheduled even when the try block failed. pinkToast may then be null or
            // an earlier toast, which is why the task checks for null.
            timer.cancel();
        }
        timer = new Timer();
        // Copied so the timer task reads a fixed reference rather than the field, which
        // hideToastTask sets to null.
        final Toast pinkToast = toast;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (pinkToast != null) {
                    pinkToast.show();
                }
            }
        }, 0, 3000);
        // With shows at 0 ms and 3000 ms, the notice is displayed twice before hideToastTask
        // cancels the toast and the timer at 4000 ms.
        handler.postDelayed(hideToastTask, 4000);
    }

    private static Object getHiddenField(Object object, String key) throws NoSuchFieldException,
            IllegalAccessException {
        Object obj = null;
        // getDeclaredField looks only at the object's own runtime class. It throws
        // NoSuchFieldException instead of returning null when the name is absent, and that
        // exception reaches the caller.
        Field field = object.getClass().getDeclaredField(key);
        if (field != null) {
            field.setAccessible(true);
            obj = field.get(object);
        }
        return obj;
    }

    public static void mensesMakeToast(final Context mContext, final int id, final int location) {
        if (getContext() == null) {
            return;
        }

        // Uses its own local toast, outside the shared field and hide task, so it shows for the
        // normal short duration and does not reuse or cut short the shared one.
        Toast toast2 = Toast.makeText(getContext(), null, Toast.LENGTH_SHORT);
        toast2.setGravity(location, 0, 0);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.menses_center_toast, null);
        TextView bottomtext = (TextView) view.findViewById(R.id.menses_toast_bottom);
        bottomtext.setText(id);
        toast2.setView(view);
        toast2.setDuration(Toast.LENGTH_SHORT);
        toast2.show();

    }

    public static void makeImgToast(final int resId, final String text_top, final String text_bot) {
        if (getContext() == null) {
            return;
        }
        Drawable drawable = null;
        drawable = getContext().getResources().getDrawable(resId);
        if (drawable == null) {
            // Falls back to the shared tip toast with both lines joined by CRLF.
            makeToast(getContext(), text_top + "\r\n" + text_bot);
        }

        // A separate local toast, centred and independent of the shared field and hide task.
        Toast toast = Toast.makeText(getContext(), null, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.menses_calendar_habit_toast, null);
        TextView toptex = (TextView) view.findViewById(R.id.menses_habit_toast_top);
        TextView bomtex = (TextView) view.findViewById(R.id.menses_habit_toast_bottom);
        toptex.setText(text_top);
        bomtex.setText(text_bot);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void makeTipToastTop(String message, int offsetY) {
        if (getContext() == null) {
            return;
        }
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.center_toast, null);
        TextView bomtex = (TextView) view.findViewById(R.id.menses_habit_toast_bottom);
        handler.removeCallbacks(hideToastTask);
        if (toast == null) {
            toast = new Toast(getContext());
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, offsetY);
            bomtex.setText(message);
            toast.setView(view);
        }
        // Held 1500 ms instead of the 1000 ms used by the other tip methods. offsetY only takes
        // effect when this call creates the toast.
        handler.postDelayed(hideToastTask, 1500);
        toast.show();
    }


    public static void makeTimeToast(int messageRes, int duration) {
        makeTimeToast(getContext().getResources().getString(messageRes), duration);
    }

    /**
     * duration is the delay in milliseconds before hideToastTask cancels the toast, not a Toast
     * length. An empty or null message shows nothing.
     */
    public static void makeTimeToast(String message, int duration) {
        if (getContext() == null || TextUtils.isEmpty(message)) {
            return;
        }
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.center_toast, null);
        TextView bomtex = (TextView) view.findViewById(R.id.menses_habit_toast_bottom);
        handler.removeCallbacks(hideToastTask);

        if (toast == null) {
            toast = new Toast(getContext());
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.NO_GRAVITY, 0, 0);
            bomtex.setText(message);
            toast.setView(view);
        }
        handler.postDelayed(hideToastTask, duration);
        toast.show();
    }

    public static void cancelToast() {
        // Leaves any scheduled hideToastTask and timer in place; the task later finds the field
        // null and only cancels the timer.
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
