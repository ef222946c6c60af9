/*
 * Gives the inflated title layout its own type, which RichTextEditor casts to. Each constructor
 * defers to RelativeLayout, and the class adds no behaviour.
 */
package calnofen.xiaoxiaotu.com.advance.ui.diarynote.editor;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RichTitleView extends RelativeLayout {

    public RichTitleView(Context context) {
        this(context, null);
    }

    public RichTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RichTitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
