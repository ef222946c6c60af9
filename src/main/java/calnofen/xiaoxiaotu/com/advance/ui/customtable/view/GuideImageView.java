/*
 * Shows a guide view whose background resource comes from the TableDataBean passed to the data
 * constructor; views inflated from a layout get no bean, and no background is set here.
 */
package calnofen.xiaoxiaotu.com.advance.ui.customtable.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import calnofen.xiaoxiaotu.com.advance.ui.customtable.model.TableDataBean;

/**
 * 学习引导--view
 */
public class GuideImageView extends RelativeLayout {
    private Context context;
    private TableDataBean itemBean;

    public GuideImageView(@NonNull Context context, TableDataBean itemBean) {
        super(context);
        this.context = context;
        this.itemBean = itemBean;
        init(context);
    }

    /**
     * Goes through the three-argument constructor, which never sets itemBean, so init sets nothing
     * on this path.
     */
    public GuideImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuideImageView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context);
    }

    private void init(Context context) {
        // 从布局创建时没有数据项
        if (itemBean != null) {
            // The value is passed as a drawable resource id, so it must hold a valid one.
            setBackgroundResource(itemBean.getItemlocationtype());
        }
    }
}
