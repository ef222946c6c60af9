/*
 * Registers itself as the page change listener of a HackyViewPager, keeps the current page and
 * scroll fraction from its callbacks, and draws one circle per adapter item plus a filled circle
 * at the current page plus that fraction. Callbacks are passed on to an optional listener.
 * setViewPager must come before setCurrentItem, which throws otherwise; until then the count is
 * zero and nothing is drawn. The page count is read from the adapter at each measure and draw, so
 * notifyDataSetChanged only requests a new layout and redraw.
 */
package calnofen.xiaoxiaotu.com.advance.view.other.view.pagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import calnofen.xiaoxiaotu.com.R;

/**
 * A row of small circles under a HackyViewPager, one per page; the current page's circle is
 * filled and slides along with the scroll.
 */
public class CirclePageIndicator extends View implements PageIndicator {

    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float radius;
    private HackyViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    /**
     * With pageOffset 0.5 on page 1, the filled circle sits halfway between circles 1 and 2.
     */
    private int currentPage;
    private float pageOffset;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 3 * context.getResources().getDisplayMetrics().density;
        pagePaint.setStyle(Paint.Style.FILL);
        pagePaint.setColor(ContextCompat.getColor(context, R.color.light_gray));
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(ContextCompat.getColor(context, R.color.new_color6));
    }

    private int getCount() {
        if (viewPager == null || viewPager.getAdapter() == null) {
            return 0;
        }
        return viewPager.getAdapter().getCount();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count == 0) {
            return;
        }
        // After items are removed, the stored page can be out of range; the pager is moved to the
        // last item and this frame draws nothing, while the invalidate in setCurrentItem draws
        // again.
        if (currentPage >= count) {
            setCurrentItem(count - 1);
            return;
        }
        float step = radius * 3;
        // Circle centres are 3 radii apart and the group is centred; with 4 pages, radius 6 and
        // width 200, step is 18 and left = (200 - 54) / 2 = 73.
        float left = (getWidth() - step * (count - 1)) / 2f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + i * step, cy, radius, pagePaint);
        }
        canvas.drawCircle(left + (currentPage + pageOffset) * step, cy, radius, fillPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // One diameter per page plus a one-radius gap between neighbours plus 1 px; 3 pages at
        // radius 6 give 36 + 12 + 1 = 49 px before padding.
        int width = (int) (getPaddingLeft() + getPaddingRight() + getCount() * 2 * radius
                + (getCount() - 1) * radius + 1);
        int height = (int) (2 * radius + getPaddingTop() + getPaddingBottom() + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    public void setViewPager(HackyViewPager view) {
        // Rebinding the same pager does nothing; a different one first takes this listener off the
        // old pager.
        if (viewPager == view) {
            return;
        }
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        // An adapter is required because the page count comes from it.
        if (view.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        viewPager = view;
        viewPager.addOnPageChangeListener(this);
        currentPage = viewPager.getCurrentItem();
        invalidate();
    }

    @Override
    public void setViewPager(HackyViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void notifyDataSetChanged() {
        requestLayout();
        invalidate();
    }

    @Override
    public void setCurrentItem(int item) {
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        // Also moves the pager, so the pager's own callbacks update currentPage afterwards.
        viewPager.setCurrentItem(item);
        currentPage = item;
        pageOffset = 0;
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Called throughout a swipe with the leftmost visible page and its scroll fraction, so the
        // filled circle slides continuously.
        currentPage = position;
        pageOffset = positionOffset;
        invalidate();
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        pageOffset = 0;
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
