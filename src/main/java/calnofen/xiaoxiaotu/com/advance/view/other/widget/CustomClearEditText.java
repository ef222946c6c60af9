/*
 * An EditText that shows a clear icon at its right edge while it has focus and holds text, and
 * empties the field when that icon is tapped. The view is its own focus listener and text watcher
 * and toggles the icon from both. It forwards each text change to an optional OnTextChanged
 * listener, passing itself as the source.
 */
package calnofen.xiaoxiaotu.com.advance.view.other.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import calnofen.xiaoxiaotu.com.R;

public class CustomClearEditText extends EditText implements
        View.OnFocusChangeListener, TextWatcher {
    /**
     * 删除按钮的引用
     */
    private Drawable clearDrawable;
    /**
     * 是否获得焦点
     */
    private boolean focused;

    private OnTextChanged textChangedListener;

    public void setOnTextChanged(OnTextChanged textChangedListener) {
        this.textChangedListener = textChangedListener;
    }

    public CustomClearEditText(Context context) {
        this(context, null);
    }

    public CustomClearEditText(Context context, AttributeSet attrs) {
        // 这里构造方法也很重要，不加这个很多属性不能再XML里面定义
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public CustomClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Uses a right drawable from XML if one is given, else a built-in icon; bounds must be set
        // because setCompoundDrawables draws with the drawable's current bounds.
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = getResources().getDrawable(
                    R.drawable.sns_delete_search_next);
        }
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(),
                clearDrawable.getIntrinsicHeight());
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Taps only count while the icon is shown, since hiding it sets the right drawable to
        // null.
        if (event.getAction() == MotionEvent.ACTION_UP
                && getCompoundDrawables()[2] != null) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            // Hit test on the icon area. With width 300, total right padding 60 and padding 10, x
            // must lie in (240, 290); with height 48 and a 24px icon, y must lie in (12, 36).
            boolean isInnerWidth = x > getWidth() - getTotalPaddingRight()
                    && x < getWidth() - getPaddingRight();
            Rect rect = getCompoundDrawables()[2].getBounds();
            int height = rect.height();
            int verticalPadding = (getHeight() - height) / 2;
            boolean isInnerHeight = y > verticalPadding
                    && y < (height + verticalPadding);
            if (isInnerWidth && isInnerHeight) {
                // Clearing runs onTextChanged, which hides the icon while focused; the event still
                // goes to super.
                this.setText("");
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.focused = hasFocus;
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    /**
     * Keeps the left, top and bottom drawables and swaps only the right one.
     */
    protected void setClearIconVisible(boolean visible) {
        Drawable right = visible ? clearDrawable : null;
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    /**
     * 当输入框里面内容发生变化的时候回调的方法
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int count,
                              int after) {
        // Without focus the icon stays hidden, so text set on an unfocused field does not show it.
        if (focused) {
            setClearIconVisible(s.length() > 0);
        }
        if (textChangedListener != null) {
            // Arguments are passed on in the order TextWatcher supplies them.
            textChangedListener.onTextChanged(s, start, count, after, this);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public static interface OnTextChanged {
        public void onTextChanged(CharSequence s, int start,
                                  int before, int count, CustomClearEditText mClearEidtText);
    }
}
