/*
 * Builds a toast whose view is inflated from view_custom_toast, styles its single TextView through
 * setters, and shows it. Callers either create an instance, call the setters and then show(), or
 * use the static makeText chain. In that chain each shorter overload fills the next parameter with
 * 110, and the nine-argument version treats 110 as "not supplied" for every optional setting.
 */
package calnofen.xiaoxiaotu.com.advance.util.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.util.device.ScreenUtils;

public class CustomToastUtil {
    /**
     * Equal to the 110 that the makeText overloads pass as their "not supplied" marker; those
     * methods use the literal 110 rather than this field.
     */
    public static final int DEFAULTS_NUM = 110;
    public static final int LENGTH_LONG = 1;
    public static final int LENGTH_SHORT = 0;
    private Context context;
    private Toast toast;
    private TextView textView;


    /**
     * Inflating with a null parent means the root view takes no layout params from a container.
     * The TextView found here is the one every setter below changes.
     */
    public CustomToastUtil(Context context) {
        this.context = context;
        toast = new Toast(context);

        LayoutInflater manager = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = manager.inflate(R.layout.view_custom_toast, null);
        textView = view.findViewById(R.id.tvToast);
        toast.setView(view);
    }

    /**
     * 设置时间
     */
    public void setDuration(int duration) {
        toast.setDuration(duration);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    /**
     * 设置背景
     */
    public void setBackground(int resId) {
        textView.setBackgroundResource(resId);
    }

    /**
     * 设置字体大小
     */
    public void setTextSize(float size) {
        textView.setTextSize(size);
    }

    /**
     * 设置字体颜色
     */
    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    /**
     * 设置 上下 间隔
     */
    public void setTopAndBottomPadding(int padding) {
        // Horizontal padding is fixed at 20 pixels on each side; only the top and bottom padding
        // come from the argument.
        textView.setPadding(20, padding, 20, padding);
    }

    /**
     * 设置 位置
     */
    public void setGravity(int gravity, int selfDefineWidth) {
        // Only MATCH_PARENT (-1) gives full width: the text is sized to the screen width and
        // FILL_HORIZONTAL is added to the gravity. Any other value, including the default 110,
        // keeps the layout's own width.
        if (selfDefineWidth == ViewGroup.LayoutParams.MATCH_PARENT) {
            textView.setWidth(ScreenUtils.getScreenWidth(context));
            toast.setGravity(gravity | Gravity.FILL_HORIZONTAL, 0, 0);
        } else {
            toast.setGravity(gravity, 0, 0);
        }
    }

    public void show() {
        toast.show();
    }


    public static void makeText(Context context, String content) {
        makeText(context, content, Gravity.CENTER);
    }

    public static void makeText(Context context, String content, int gravity) {
        makeText(context, content, gravity, 110);
    }

    public static void makeText(Context context, String content, int gravity, int selfDefineWidth) {
        makeText(context, content, gravity, selfDefineWidth, 110);
    }

    public static void makeText(Context context, String content, int gravity, int selfDefineWidth, int backgroundId) {
        makeText(context, content, gravity, selfDefineWidth, backgroundId, 110);
    }

    public static void makeText(Context context, String content, int gravity, int selfDefineWidth, int backgroundId, int topAndBottomPadding) {
        makeText(context, content, gravity, selfDefineWidth, backgroundId, topAndBottomPadding, 110);
    }

    public static void makeText(Context context, String content, int gravity, int selfDefineWidth, int backgroundId, int topAndBottomPadding, int textColor) {
        makeText(context, content, gravity, selfDefineWidth, backgroundId, topAndBottomPadding, textColor, 110.0F);
    }

    public static void makeText(Context context, String content, int gravity, int selfDefineWidth, int backgroundId, int topAndBottomPadding, int textColor, float textSize) {
        makeText(context, content, gravity, selfDefineWidth, backgroundId, topAndBottomPadding, textColor, textSize, 110);
    }

    /**
     * 显示Toast
     *
     * @param context           上下文
     * @param content           显示的文本
     * @param gravity           显示的位置
     * @param selfDefineWidth   自定义的宽度（值为 ViewGroup.LayoutParams.MATCH_PARENT 时,表示充满父布局）
     * @param backgroundId      背景
     * @param topAndBottomPadding 上下 空隙
     * @param textColor         字体颜色
     * @param textSize          文字大小
     * @param duration          显示时长
     */
    public static void makeText(Context context, String content, int gravity, int selfDefineWidth, int backgroundId, int topAndBottomPadding, int textColor, float textSize, int duration) {
        CustomToastUtil customToast = new CustomToastUtil(context);
        customToast.setText(content);

        // With the defaults, makeText(ctx, "hi") arrives here with gravity CENTER and 110 for
        // everything else. It shows a short, centred toast at the layout's width, with the
        // layout's background and padding, white text and size 14.
        if (110 != duration) {
            customToast.setDuration(duration);
        }else {
            customToast.setDuration(Toast.LENGTH_SHORT);
        }

        customToast.setGravity(gravity, selfDefineWidth);

        if (110 != backgroundId) {
            customToast.setBackground(backgroundId);
        }

        if (110 != topAndBottomPadding) {
            customToast.setTopAndBottomPadding(topAndBottomPadding);
        }

        if (110 != textColor) {
            customToast.setTextColor(textColor);
        }else {
            // getColor turns the colour resource into a colour int, because setTextColor expects a
            // colour value rather than a resource id.
            customToast.setTextColor(context.getResources().getColor(R.color.white));
        }

        // Only exactly 110.0F counts as the default; a size such as 110.5F is applied as given.
        if (110.0F!= textSize) {
            customToast.setTextSize(textSize);
        }else {
            customToast.setTextSize(14);
        }

        customToast.show();
    }
}
