/*
 * A plain FrameLayout with no behaviour of its own; the constructors just forward, so it can be
 * built in code or from XML with attributes and a style.
 */
package calnofen.xiaoxiaotu.com.advance.view.sticker_view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 照片编辑页上放贴纸的一层，盖在照片上
 */
public class StickerView extends FrameLayout {

    public StickerView(Context context) {
        super(context);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
