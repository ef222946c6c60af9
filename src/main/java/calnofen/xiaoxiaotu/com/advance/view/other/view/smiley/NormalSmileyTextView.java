/*
 * A TextView whose setSmileyText passes text through the shared SmileyParser to add emotion spans
 * before showing it; empty or null text is ignored, so the previous text stays on screen.
 */
package calnofen.xiaoxiaotu.com.advance.view.other.view.smiley;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class NormalSmileyTextView extends TextView {

    private final static String tag = "SmileyTextView";

    public NormalSmileyTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public NormalSmileyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NormalSmileyTextView(Context context) {
        super(context);
    }

    /**
     * 显示表情文本
     */
    public void setSmileyText(CharSequence text) {
        if (!TextUtils.isEmpty(text)) {
            CharSequence chars = SmileyParser.getInstance().addSmileySpans(text, this);
            setText(chars);
        }
    }

}
