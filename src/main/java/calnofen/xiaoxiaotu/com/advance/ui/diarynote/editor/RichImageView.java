/*
 * Round-corner image view for the diary editor whose constructors all chain to the three-argument
 * form; it adds no behaviour of its own.
 */
package calnofen.xiaoxiaotu.com.advance.ui.diarynote.editor;

import android.content.Context;
import android.util.AttributeSet;

import calnofen.xiaoxiaotu.com.advance.view.image.RoundCornerImageView;

public class RichImageView extends RoundCornerImageView {

    public RichImageView(Context context) {
        this(context, null);
    }

    public RichImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RichImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


}
