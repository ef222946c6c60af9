/*
 * Shows text with a non-breaking space inserted between every pair of characters, and scales each
 * inserted space horizontally so the gap follows a spacing value. setText and setTextSpacing both
 * store the raw text and rebuild the spanned string. getText returns the stored raw text, not the
 * spaced version that is shown.
 */
package calnofen.xiaoxiaotu.com.advance.ui.home.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ScaleXSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 文本显示，双字间距
 */
@SuppressLint("AppCompatCustomView")
public class AutoTextView extends TextView {

    public AutoTextView(Context context) {
        super(context);
    }

    public AutoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoTextView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }

    /** 自定义字符间距的值 */
    private float spacing = Spacing.NORMAL;
    /**
     * Holds the text without the inserted spaces, so callers of getText never see them.
     */
    private CharSequence text = "";

    public float getSpacing() {
        return spacing;
    }

    /** 设置字符间距的值 */
    public void setTextSpacing(float spacing, CharSequence text) {
        this.spacing = spacing;
        this.text = text;
        applySpacing();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        this.text = text;
        applySpacing();
    }

    @Override
    public CharSequence getText() {
        return text;
    }

    /** 根据自定义字符间距的值修改字符串的style */
    private void applySpacing() {

        if (this == null || text == null)
            return;
        // For example, "ab" becomes "a", a non-breaking space, then "b", so index 1 is the
        // inserted space.
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            builder.append(text.charAt(i));
            if (i + 1 < text.length()) {
                builder.append("\u00A0");
            }
        }
        SpannableString finalText = new SpannableString(builder.toString());

        //每两个字间距
        if (builder.toString().length() > 1) {
            // Odd indices are exactly the inserted spaces. The factor is (spacing+1)/10, so
            // spacing 1 draws each space at 0.2 of its width and NORMAL (0) draws it at 0.1.
            for (int i=1;i<builder.toString().length();i+=2){
                finalText.setSpan(new ScaleXSpan( (spacing+1)/10), i,
                        i+1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        // Calls super directly, because this.setText would run applySpacing again and store the
        // spaced string as the raw text.
        super.setText(finalText, BufferType.SPANNABLE);
    }

    /** 常量，用于做参数的传递 */
    public class Spacing{
        /** 正常的字距 */
        public static final float NORMAL = 0f;
    }

}
