/*
 * Data binding adapters for TextView typeface, color, pixel text size, HTML text, LinearLayout
 * weight and left compound drawable. A color int is treated as a resource id when Resources
 * reports it as a color resource, and otherwise it is used as a raw color value.
 */
package calnofen.xiaoxiaotu.com.advance.util.databinding.common;

import android.content.res.Resources;
import android.databinding.BindingAdapter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.advance.util.font.FontHelper;

/**
 * TextView 的文字样式绑定
 */
public class TextViewBindingAdapter {

    /** 未设字体（正文、引用）时用默认字体 */
    @BindingAdapter("fontStyle")
    public static void setFontStyle(TextView textView, FontHelper.FontStyle style) {
        textView.setTypeface(style == null ? Typeface.DEFAULT : FontHelper.createTypeface(textView.getContext(), style));
    }

    /** 颜色资源 id 或颜色值 */
    @BindingAdapter("textColor")
    public static void setTextColor(TextView textView, int color) {
        textView.setTextColor(isColorRes(textView, color)
                ? ContextCompat.getColor(textView.getContext(), color) : color);
    }

    private static boolean isColorRes(TextView textView, int value) {
        try {
            // getResourceTypeName throws NotFoundException for an int that is no resource id, such
            // as a raw ARGB value, which then counts as a color value; a resource of another type
            // also returns false.
            return "color".equals(textView.getResources().getResourceTypeName(value));
        } catch (Resources.NotFoundException e) {
            return false;
        }
    }

    @BindingAdapter("textSizePx")
    public static void setTextSizePx(TextView textView, int sizePx) {
        // COMPLEX_UNIT_PX applies the size without density or font scaling.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx);
    }

    @BindingAdapter("textFromHtml")
    public static void setTextFromHtml(TextView textView, String html) {
        // A null html clears the text.
        textView.setText(html == null ? null : Html.fromHtml(html));
    }

    /** 在 LinearLayout 里所占的权重 */
    @BindingAdapter("layoutWeight")
    public static void setWeight(TextView textView, int weight) {
        ViewGroup.LayoutParams params = textView.getLayoutParams();
        if (params instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) params).weight = weight;
            // Setting the params again makes the view pick up the changed weight; views in other
            // parents are left alone.
            textView.setLayoutParams(params);
        }
    }

    /** 左侧图标资源，0 时去掉 */
    @BindingAdapter("drawableLeft")
    public static void setDrawableLeft(TextView textView, int resId) {
        Drawable[] drawables = textView.getCompoundDrawables();
        Drawable left = resId == 0 ? null : ContextCompat.getDrawable(textView.getContext(), resId);
        if (left != null) {
            // setCompoundDrawables uses the drawable's own bounds, so the intrinsic size is set
            // first.
            left.setBounds(0, 0, left.getIntrinsicWidth(), left.getIntrinsicHeight());
        }
        // The top, right and bottom drawables are kept from the current array.
        textView.setCompoundDrawables(left, drawables[1], drawables[2], drawables[3]);
    }
}
