/*
 * Gives the box's page dots two entry points that forward straight to the inherited
 * PageIndicatorView: addIndicator passes the page count to initIndicator, and updateIndicator
 * passes the shown page to setSelectedPage.
 */
package calnofen.xiaoxiaotu.com.advance.ui.customtable.view;

import android.content.Context;
import android.util.AttributeSet;

import calnofen.xiaoxiaotu.com.advance.ui.centermall.view.PageIndicatorView;

/**
 * 收纳盒分页圆点：addIndicator 生成圆点，updateIndicator 点亮当前页
 */
public class CircularPageIndicator extends PageIndicatorView {

    public CircularPageIndicator(Context context) {
        super(context);
    }

    public CircularPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addIndicator(int count) {
        initIndicator(count);
    }

    public void updateIndicator(int page) {
        setSelectedPage(page);
    }
}
