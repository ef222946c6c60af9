package calnofen.xiaoxiaotu.com.advance.ui.basket.money.view.wheelview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import calnofen.xiaoxiaotu.com.advance.ui.basket.money.view.wheelview.adapter.BaseWheelAdapter;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;

/**
 * 滚轮选择控件：一次显示 wheelSize 行，中间一行是选中项，停止滚动时对齐到整行。
 * 每行的View由 {@link BaseWheelAdapter} 提供，上下各补半屏空行让首尾两项也能滚到中间。
 */
public class WheelView<T> extends ListView {

    public static final int WHEEL_SIZE = 3;
    private static final int SNAP_DURATION = 100;

    public enum Skin {
        Common, Holo, None
    }

    /**
     * 滚轮样式，-1 表示不设置
     */
    public static class WheelViewStyle {
        public int backgroundColor = -1;
        public int holoBorderColor = -1;
        public int textColor = -1;
        public int selectedTextColor = -1;
    }

    public interface OnWheelItemSelectedListener<T> {
        void onItemSelected(int position, T t);
    }

    private int wheelSize = WHEEL_SIZE;
    private int itemHeight;
    private int currentPosition = -1;
    private List<T> wheelData;
    private BaseWheelAdapter<T> wheelAdapter;
    private Skin skin = Skin.None;
    private WheelViewStyle style = new WheelViewStyle();
    private OnWheelItemSelectedListener<T> itemSelectedListener;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final PaddedAdapter paddedAdapter = new PaddedAdapter();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemHeight = DensityUtils.dp2px(context, 40);
        setVerticalScrollBarEnabled(false);
        setDivider(null);
        setDividerHeight(0);
        setSelector(new ColorDrawable(Color.TRANSPARENT));
        setOverScrollMode(OVER_SCROLL_NEVER);
        borderPaint.setStrokeWidth(DensityUtils.dp2px(context, 1));
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    snapToItem();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                refreshTextColor();
            }
        });
        super.setAdapter(paddedAdapter);
    }

    public void setWheelAdapter(BaseWheelAdapter<T> adapter) {
        wheelAdapter = adapter;
        if (wheelData != null) {
            wheelAdapter.setData(wheelData);
        }
        paddedAdapter.notifyDataSetChanged();
    }

    public void setWheelData(List<T> list) {
        wheelData = list;
        if (wheelAdapter != null) {
            wheelAdapter.setData(list);
        }
        paddedAdapter.notifyDataSetChanged();
        currentPosition = -1;
        setSelection(0);
    }

    /**
     * 显示的行数，取奇数
     */
    public void setWheelSize(int wheelSize) {
        this.wheelSize = wheelSize % 2 == 0 ? wheelSize + 1 : wheelSize;
        paddedAdapter.notifyDataSetChanged();
        requestLayout();
    }

    public void setSkin(Skin skin) {
        this.skin = skin;
        invalidate();
    }

    public void setStyle(WheelViewStyle style) {
        this.style = style;
        if (style.backgroundColor != -1) {
            setBackgroundColor(style.backgroundColor);
        }
        refreshTextColor();
        invalidate();
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener<T> listener) {
        itemSelectedListener = listener;
    }

    /**
     * 把第 position 项滚到中间作为选中项
     */
    @Override
    public void setSelection(int position) {
        if (getDataCount() == 0) {
            return;
        }
        final int index = Math.max(0, Math.min(position, getDataCount() - 1));
        // 补了 wheelSize/2 行空行，所以把第 index 行放在最上面时第 index 项正好在中间
        super.setSelection(index);
        updateCurrentPosition(index);
        post(new Runnable() {
            @Override
            public void run() {
                WheelView.super.setSelection(index);
                refreshTextColor();
            }
        });
    }

    public int getSelection() {
        return currentPosition;
    }

    public T getSelectionItem() {
        if (currentPosition < 0 || currentPosition >= getDataCount()) {
            return null;
        }
        return wheelData.get(currentPosition);
    }

    private int getDataCount() {
        return wheelData == null ? 0 : wheelData.size();
    }

    private void snapToItem() {
        View first = getChildAt(0);
        if (first == null) {
            return;
        }
        int top = first.getTop();
        int position = getFirstVisiblePosition();
        if (top != 0) {
            if (Math.abs(top) > itemHeight / 2) {
                smoothScrollBy(itemHeight + top, SNAP_DURATION);
                position++;
            } else {
                smoothScrollBy(top, SNAP_DURATION);
            }
        }
        updateCurrentPosition(Math.min(position, getDataCount() - 1));
    }

    private void updateCurrentPosition(int position) {
        if (position < 0 || position == currentPosition) {
            return;
        }
        currentPosition = position;
        refreshTextColor();
        if (itemSelectedListener != null) {
            itemSelectedListener.onItemSelected(position, wheelData.get(position));
        }
    }

    /**
     * 中间一行用选中的文字颜色，其余行用普通颜色
     */
    private void refreshTextColor() {
        if (style.textColor == -1 && style.selectedTextColor == -1) {
            return;
        }
        int middle = wheelSize / 2;
        View first = getChildAt(0);
        int offset = first != null && Math.abs(first.getTop()) > itemHeight / 2 ? 1 : 0;
        for (int i = 0; i < getChildCount(); i++) {
            TextView textView = findTextView(getChildAt(i));
            if (textView == null) {
                continue;
            }
            int color = i == middle + offset ? style.selectedTextColor : style.textColor;
            if (color != -1) {
                textView.setTextColor(color);
            }
        }
    }

    private TextView findTextView(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findTextView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (wheelAdapter != null && getDataCount() > 0) {
            View item = wheelAdapter.getView(0, null, this);
            item.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            if (item.getMeasuredHeight() > 0) {
                itemHeight = item.getMeasuredHeight();
            }
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight * wheelSize, MeasureSpec.EXACTLY));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int top = itemHeight * (wheelSize / 2);
        int bottom = top + itemHeight;
        if (skin == Skin.Holo) {
            borderPaint.setColor(style.holoBorderColor != -1 ? style.holoBorderColor : Color.LTGRAY);
            canvas.drawLine(0, top, getWidth(), top, borderPaint);
            canvas.drawLine(0, bottom, getWidth(), bottom, borderPaint);
        } else if (skin == Skin.Common) {
            borderPaint.setColor(style.holoBorderColor != -1 ? style.holoBorderColor : Color.LTGRAY);
            borderPaint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(0, top, getWidth(), bottom, borderPaint);
        }
    }

    /**
     * 在数据前后各补 wheelSize/2 行空白
     */
    private class PaddedAdapter extends BaseAdapter {

        private int padding() {
            return wheelSize / 2;
        }

        @Override
        public int getCount() {
            return getDataCount() + padding() * 2;
        }

        @Override
        public Object getItem(int position) {
            int index = position - padding();
            return index >= 0 && index < getDataCount() ? wheelData.get(index) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            int index = position - padding();
            return index >= 0 && index < getDataCount() ? 0 : 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int index = position - padding();
            if (index >= 0 && index < getDataCount() && wheelAdapter != null) {
                View view = wheelAdapter.getView(index, convertView, parent);
                view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemHeight));
                return view;
            }
            View empty = convertView != null ? convertView : new View(parent.getContext());
            empty.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemHeight));
            return empty;
        }
    }
}
