/*
 * An ImageView subclass for the guide page that adds no behaviour of its own. Its constructors
 * chain to the three-argument form, so it can be created in code or inflated from XML with
 * attributes.
 */
package calnofen.xiaoxiaotu.com.advance.ui.customtable.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 引导页视图
 *
 */
@SuppressLint("AppCompatCustomView")
public class JumpGuideImageView extends ImageView {
    public JumpGuideImageView(@NonNull Context context) {
        this(context, null);
    }

    public JumpGuideImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JumpGuideImageView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


}
