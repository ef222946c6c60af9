/*
 * An EditText whose right compound drawable works as a toggle. A touch released over that icon
 * flips passwordVisible, swaps the show and hide icons, and asks RegularUtil to reveal or mask the
 * text. The one- and two-argument constructors chain to the three-argument one, which prepares
 * both icons and starts in the hidden state.
 */
package calnofen.xiaoxiaotu.com.advance.view.other.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.util.math.RegularUtil;

public class CustomPasswordEditText extends EditText {

	private Drawable hideIcon;
	private Drawable showIcon;
	private boolean passwordVisible;

	public CustomPasswordEditText(Context context) {

		this(context, null);
	}

	public CustomPasswordEditText(Context context, AttributeSet attrs) {

		this(context, attrs, android.R.attr.editTextStyle);
	}

	public CustomPasswordEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.initIcons();
	}

	private void initIcons() {

		// If the layout already gives a right drawable, both states reuse it; otherwise each state
		// falls back to its own resource.
		this.hideIcon = this.getCompoundDrawables()[2];
		this.showIcon = this.getCompoundDrawables()[2];
		if (this.hideIcon == null)
			this.hideIcon = this.getResources().getDrawable(R.drawable.hide_password);
		if (this.showIcon == null)
			this.showIcon = this.getResources().getDrawable(R.drawable.show_password);
		// setCompoundDrawables draws using each drawable's own bounds, so both icons get their
		// intrinsic size here.
		this.hideIcon.setBounds(0, 0, this.hideIcon.getIntrinsicWidth(), this.hideIcon.getIntrinsicHeight());
		this.showIcon.setBounds(0, 0, this.showIcon.getIntrinsicWidth(), this.showIcon.getIntrinsicHeight());
		this.setRightIconVisible(false);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only the release of a touch is checked, so one tap toggles the state once.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (this.getCompoundDrawables()[2] != null) {
				int x = (int) event.getX();
				int y = (int) event.getY();
				int iconHeight = this.getCompoundDrawables()[2].getBounds().height();
				// The icon is treated as vertically centred: with a height of 100 and an icon of
				// 24, it spans y from 38 to 62.
				int iconTop = (this.getHeight() - iconHeight) / 2;
				// The hit zone runs from the start of the right padding area to the inner edge of
				// the plain padding. With a width of 300, total right padding of 60 and padding of
				// 10, x must fall between 240 and 290.
				boolean touchable = x > (this.getWidth() - this.getTotalPaddingRight()) && (x < ((this.getWidth() - this.getPaddingRight())));
				if (touchable) {
					boolean touch1 = y > iconTop && y < iconTop + iconHeight;
					if (touch1) {
						if (this.passwordVisible) {
							setRightIconVisible(false);
							this.passwordVisible = false;
						} else {
							setRightIconVisible(true);
							this.passwordVisible = true;
						}
					}
				}
			}
		}
		// The event still reaches EditText, so normal focus and cursor handling carry on after a
		// toggle.
		return super.onTouchEvent(event);
	}

	protected void setRightIconVisible(boolean visible) {

		Drawable right = visible ? this.showIcon : this.hideIcon;
		// The left, top and bottom drawables are kept; only the right icon is swapped.
		this.setCompoundDrawables(this.getCompoundDrawables()[0], this.getCompoundDrawables()[1], right, this.getCompoundDrawables()[3]);
		if (visible)
			RegularUtil.showPassword(this);
		else
			RegularUtil.hidePassword(this);
	}
}
