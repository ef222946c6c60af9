/*
 * Overrides LinkMovementMethod's touch handling so a TextView consumes a touch only when it lands
 * on a ClickableSpan. Otherwise it returns false so other handlers get the event. getInstance
 * lazily creates one shared instance.
 */
package calnofen.xiaoxiaotu.com.advance.view.textview;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 只让可点击的文字（ClickableSpan）吃掉点击；点在普通文字上时不处理，
 * 这一行（或外层的条目）自己的点击事件照常触发。
 */
public class LinkMovementClickMethod extends LinkMovementMethod {

    private static LinkMovementClickMethod instance;

    /**
     * Created on the first call and then shared by every TextView that uses it.
     */
    public static LinkMovementClickMethod getInstance() {
        if (instance == null) {
            instance = new LinkMovementClickMethod();
        }
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            // Moves the touch point into layout coordinates by removing padding and adding scroll.
            // Example: x 50 with padding 10 and no scroll gives 40.
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int offset = layout.getOffsetForHorizontal(line, x);
            // A zero-length range at offset finds the spans covering that character; if several
            // overlap, only the first one reacts.
            ClickableSpan[] links = buffer.getSpans(offset, offset, ClickableSpan.class);
            if (links.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    links[0].onClick(widget);
                } else {
                    // On ACTION_DOWN the span's text is selected so it shows as pressed; the click
                    // itself fires on ACTION_UP.
                    Selection.setSelection(buffer, buffer.getSpanStart(links[0]), buffer.getSpanEnd(links[0]));
                }
                return true;
            }
            // A touch outside any span clears a selection left by an earlier DOWN. Events other
            // than DOWN and UP skip this block and return false.
            Selection.removeSelection(buffer);
        }
        return false;
    }
}
