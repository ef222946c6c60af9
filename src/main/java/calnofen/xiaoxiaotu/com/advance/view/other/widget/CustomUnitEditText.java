/*
 * An EditText that shows a clear icon at its right edge and empties the text when that icon is
 * tapped. The icon is the right compound drawable or a default resource, and the styled attribute
 * decides whether it is shown at start. The view listens to its own focus and text changes to
 * toggle the icon, and forwards each text change, with itself, to an optional OnTextChanged
 * listener.
 */
package calnofen.xiaoxiaotu.com.advance.view.other.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import calnofen.xiaoxiaotu.com.R;

/**
 * 带清除按钮的自定义EditText
 */
public class CustomUnitEditText extends EditText implements TextWatcher,
		View.OnFocusChangeListener 
{
	private Drawable clearDrawable;
	/**
	 * Last focus state from onFocusChange; text changes toggle the icon only while the field is
	 * focused.
	 */
	private boolean hasFocus;
	/**
	 * Holds both the enabled flag from XML and the current icon state, and setClearIconVisible
	 * overwrites it.
	 */
	private boolean clearIconVisible = false;
	private OnTextChanged textChangedListener;

	public CustomUnitEditText(Context context) 
	{
		this(context, null);
	}

	public CustomUnitEditText(Context context, AttributeSet attrs) 
	{
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public CustomUnitEditText(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs,
					R.styleable.CustomUnitEditText);
			// Reads the attribute at index 0, defaulting to 1: 0 disables the icon, 1 enables it,
			// and any other value leaves it false.
			int flag = a.getInt(0, 1);
			if (flag == 0) {
				clearIconVisible = false;
			} else if (1 == flag) {
				clearIconVisible = true;
			}
			a.recycle();
		}
		initView();
	}

	/**
	 * 文本变化的回调接口
	 */
	public interface OnTextChanged 
	{
		  public void  onTextChanged(CharSequence s, int start, int before,
                  int count,CustomUnitEditText mUnitEditText);

	}

	public void setOnTextChanged(OnTextChanged textChanged) 
	{
		this.textChangedListener = textChanged;
	}

	/**
	 * 初始化视图
	 */
	private void initView() 
	{
		// Index 2 of the left, top, right, bottom array is the right drawable.
		clearDrawable = getCompoundDrawables()[2];
		if (clearDrawable == null) {
			clearDrawable = getResources().getDrawable(
					R.drawable.sns_delete_search_next);
		}
		// Bounds are needed because setCompoundDrawables, unlike its intrinsic-bounds variant,
		// draws with the drawable's own bounds.
		clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(),
				clearDrawable.getIntrinsicHeight());
		// Shows the icon at start whenever the attribute enabled it, before any focus or text.
		setClearIconVisible(clearIconVisible);

		setOnFocusChangeListener(this);

		addTextChangedListener(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{
		if (event.getAction() == MotionEvent.ACTION_UP 
				&& getCompoundDrawables()[2] != null) {
			int x = (int) event.getX();
			int y = (int) event.getY();
			// The hit area is the right padding column that holds the icon, centred vertically:
			// with a height of 100 and an icon height of 40, y must lie strictly between 30 and
			// 70.
			int drawableHeight = getCompoundDrawables()[2].getBounds().height();
			int top = (this.getHeight() - drawableHeight) / 2;
			boolean isInnerWidth = x > (this.getWidth() - this.getTotalPaddingRight())
					&& x < (this.getWidth() - this.getPaddingRight());
			boolean isInnerHeight = y > top && y < (top + drawableHeight);
			if (isInnerWidth && isInnerHeight) {
				this.setText("");
			}
		}

		// The event still reaches the EditText after a clear, so normal touch handling continues.
		return super.onTouchEvent(event);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) 
	{
		this.hasFocus = hasFocus;
		// Gaining focus shows the icon only if it is currently on and there is text; losing focus
		// always hides it.
		if (hasFocus && clearIconVisible) {
			setClearIconVisible(getText().length() > 0);
		} else {
			setClearIconVisible(false);
		}
	}

	/**
	 * 设置清除图标的显示与隐藏，调用setCompoundDrawables为EditText绘制上去
	 * 
	 * @param visible
	 */
	public void setClearIconVisible(boolean visible) 
	{
		clearIconVisible = visible;

		// Swaps only the right drawable and keeps the other three as they are.
		Drawable right = clearIconVisible ? clearDrawable : null;

		setCompoundDrawables(getCompoundDrawables()[0],
				getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		// While focused, the icon follows whether the field is empty.
		if(hasFocus && clearIconVisible)
		{
			setClearIconVisible(s.length() > 0);
		}
		if(textChangedListener!=null)
		{
			// Passes this view as well, so one listener can tell several fields apart.
			textChangedListener.onTextChanged(s, start, before, count, CustomUnitEditText.this);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) 
	{
		
	}

	@Override
	public void afterTextChanged(Editable s) 
	{

	}

}
