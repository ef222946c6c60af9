/*
 * Draws a vertical picker of adapter strings: the row at the vertical center is the selected one,
 * framed by two lines, and the rows around it use another paint. Drags reach doScroll through the
 * GestureDetector, and flings run a Scroller that a posted Runnable polls each frame, also feeding
 * doScroll. doScroll accumulates a pixel offset and turns whole row heights into changes of
 * currentItem through setCurrentItem, which notifies listeners. justify snaps the leftover offset
 * to the nearest row when a touch or fling ends, and with isCyclic indexes wrap around the item
 * count instead of stopping at the ends.
 */
package calnofen.xiaoxiaotu.com.advance.view.graphic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.WheelAdapter;

/**
 * 滚轮选择器：上下拖动或甩动选择一项，中间一行是选中项。
 * 每次选中项变化都通知 OnWheelChangedListener（旧序号、新序号）。
 */
public class WheelView extends View {

    /**
     * 显示的行数，中间一行是选中项
     */
    private static final int VISIBLE_ITEMS = 5;
    /**
     * Converted to pixels in the constructor; row height then follows as 2.2 times the text size.
     */
    private static final int DEFAULT_TEXT_SIZE_SP = 18;

    private WheelAdapter adapter;
    private int currentItem = 0;
    private boolean isCyclic = false;
    private int itemHeight;
    /**
     * Pixel shift of the rows from their rest position; positive moves rows down, toward earlier
     * items. After doScroll it is less than one row height.
     */
    private float scrollingOffset;

    private final TextPaint itemPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint valuePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

    private GestureDetector gestureDetector;
    private Scroller scroller;
    private int lastScrollY;
    /**
     * True from the first drag or fling until justify; onDown uses it to stop a running fling when
     * the user touches again.
     */
    private boolean isScrollingPerformed;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        itemPaint.setColor(ContextCompat.getColor(context, R.color.new_color4));
        itemPaint.setTextAlign(Paint.Align.CENTER);
        valuePaint.setColor(ContextCompat.getColor(context, R.color.new_color1));
        valuePaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(ContextCompat.getColor(context, R.color.line_color));
        setItemTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                DEFAULT_TEXT_SIZE_SP, context.getResources().getDisplayMetrics()));
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                if (isScrollingPerformed) {
                    // Halting the scroller makes the posted runnable see computeScrollOffset
                    // return false and justify.
                    scroller.forceFinished(true);
                    return true;
                }
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                isScrollingPerformed = true;
                // GestureDetector distances are previous minus current, so negating makes a
                // downward drag a positive offset, which moves toward earlier items.
                doScroll(-distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Fling coordinates are absolute pixels from item 0, so the scroller starts at the
                // current row plus the partial offset.
                lastScrollY = currentItem * itemHeight + (int) scrollingOffset;
                // A cyclic wheel gets a huge symmetric range so the fling does not stop at a
                // bound; a non-cyclic one runs from 0 to count * itemHeight.
                int maxY = isCyclic ? Integer.MAX_VALUE / 2 : getItemsCount() * itemHeight;
                int minY = isCyclic ? -maxY : 0;
                // Negated so an upward fling (negative velocityY) increases Y; halving shortens
                // the travel.
                scroller.fling(0, lastScrollY, 0, (int) -velocityY / 2, 0, 0, minY, maxY);
                isScrollingPerformed = true;
                post(flingRunnable);
                return true;
            }
        });
    }

    private final Runnable flingRunnable = new Runnable() {
        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                int currY = scroller.getCurrY();
                // Scroller Y grows as items advance, while doScroll treats positive as moving
                // back, hence last minus current: Y going from 300 to 340 gives delta -40, 40 px
                // toward later items.
                int delta = lastScrollY - currY;
                lastScrollY = currY;
                if (delta != 0) {
                    doScroll(delta);
                }
                // Reposts itself each frame until the scroller finishes, then snaps.
                post(this);
            } else {
                justify();
            }
        }
    };

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        scrollingOffset = 0;
        invalidate();
    }

    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        invalidate();
    }

    /**
     * @param textSize 文字大小，像素
     */
    public void setItemTextSize(int textSize) {
        itemPaint.setTextSize(textSize);
        valuePaint.setTextSize(textSize);
        // Example: 36 px text gives rows of (int) 79.2 = 79 px.
        itemHeight = (int) (textSize * 2.2f);
        requestLayout();
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    /**
     * 选中项变了，通知监听
     */
    protected void notifyChangingListeners(int oldValue, int newValue) {
        // The copy lets a listener add or remove listeners inside onChanged.
        for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    /**
     * 当前选中的序号
     */
    protected int getCurrentItem() {
        return currentItem;
    }

    /**
     * 未选中项和选中项的文字颜色
     */
    protected void setTextColors(int normalColor, int selectedColor) {
        itemPaint.setColor(normalColor);
        valuePaint.setColor(selectedColor);
        invalidate();
    }

    /**
     * 选中项上下两条线的颜色
     */
    protected void setLineColor(int color) {
        linePaint.setColor(color);
        invalidate();
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    /**
     * 超出范围的序号：循环时绕回，不循环时不处理
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (isCyclic) {
                // Double modulo also maps negative indexes: with count 12, index -1 gives ((-1 %
                // 12) + 12) % 12 = 11 and index 13 gives 1.
                index = ((index % count) + count) % count;
            } else {
                return;
            }
        }
        // Listeners fire only on a real change, with the old and new index.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            notifyChangingListeners(old, currentItem);
            invalidate();
        }
    }

    /**
     * 适配器的项数变了（如某月的天数）之后重画，并选中 index
     */
    public void refresh(int index) {
        int count = getItemsCount();
        // Clamps a selection left past the end after the item count shrank, e.g. index 30 with 30
        // items becomes 29; setting the field directly notifies no listener.
        if (currentItem >= count && count > 0) {
            currentItem = count - 1;
        }
        scrollingOffset = 0;
        // On a non-cyclic wheel an out-of-range index is ignored here, leaving the clamped item
        // selected.
        setCurrentItem(index);
        requestLayout();
        invalidate();
    }

    private void doScroll(float delta) {
        int count = getItemsCount();
        if (count == 0 || itemHeight == 0) {
            return;
        }
        scrollingOffset += delta;
        // The cast truncates toward zero: offset 130 with itemHeight 50 gives 2 steps, two items
        // back; -130 gives -2, two items forward.
        int steps = (int) (scrollingOffset / itemHeight);
        int pos = currentItem - steps;
        if (isCyclic) {
            pos = ((pos % count) + count) % count;
        } else {
            if (pos < 0) {
                // When clamped at an end, steps becomes the distance actually moved, so the
                // subtraction below removes only that much offset.
                steps = currentItem;
                pos = 0;
            } else if (pos >= count) {
                steps = currentItem - count + 1;
                pos = count - 1;
            }
        }
        float offset = scrollingOffset;
        if (pos != currentItem) {
            setCurrentItem(pos);
        }
        // Continuing the example, 130 - 2 * 50 leaves 30 px of partial scroll.
        scrollingOffset = offset - steps * itemHeight;
        // A non-cyclic wheel cannot be pulled down past its first item or up past its last item.
        if (!isCyclic && ((currentItem == 0 && scrollingOffset > 0)
                || (currentItem == count - 1 && scrollingOffset < 0))) {
            scrollingOffset = 0;
        }
        invalidate();
    }

    /**
     * 停下后对齐到最近的一项
     */
    private void justify() {
        // Past half a row, the rest of the way to the next row is scrolled; otherwise the offset
        // is dropped. Example: itemHeight 50 and offset 30 add 20 to reach 50, which doScroll
        // turns into one step back.
        if (Math.abs(scrollingOffset) > itemHeight / 2f) {
            doScroll(scrollingOffset > 0 ? itemHeight - scrollingOffset : -itemHeight - scrollingOffset);
        }
        scrollingOffset = 0;
        isScrollingPerformed = false;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled wheel or one without an adapter still consumes touches, so they do not reach
        // views behind it.
        if (!isEnabled() || adapter == null) {
            return true;
        }
        if (getParent() != null) {
            // Keeps scrolling parents from taking over vertical drags.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // A release with no fling running has nothing else to snap it, so justify runs here; after
        // a fling the runnable does it.
        if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP
                && scroller.isFinished()) {
            justify();
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        if (adapter != null) {
            // Width fits the adapter's longest entry measured in digit widths of the selected-text
            // paint.
            width = (int) (adapter.getMaximumLength() * valuePaint.measureText("0"));
        }
        width += getPaddingLeft() + getPaddingRight();
        int height = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getItemsCount();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        float half = itemHeight / 2f;
        canvas.drawLine(0, centerY - half, getWidth(), centerY - half, linePaint);
        canvas.drawLine(0, centerY + half, getWidth(), centerY + half, linePaint);
        if (count == 0) {
            return;
        }
        // Moves the baseline so text is centered vertically on each row.
        float baseline = -(valuePaint.ascent() + valuePaint.descent()) / 2f;
        // One extra row beyond the visible ones on each side fills the edges while partially
        // scrolled: with 5 visible rows, range 3 covers offsets -3 to 3.
        int range = VISIBLE_ITEMS / 2 + 1;
        for (int i = -range; i <= range; i++) {
            int index = currentItem + i;
            if (isCyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            String text = adapter.getItem(index);
            if (text == null) {
                continue;
            }
            // Row i sits i row heights from the center, shifted by the partial scroll.
            float y = centerY + i * itemHeight + scrollingOffset + baseline;
            canvas.drawText(text, centerX, y, i == 0 ? valuePaint : itemPaint);
        }
    }
}
