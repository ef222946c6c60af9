/*
 * A TextView drawn as a round badge. onMeasure forces equal sides, and draw paints a white outline
 * circle and a filled circle underneath the normal text. setBackgroundColor is redirected to set
 * the fill colour instead of the view's background.
 */
package calnofen.xiaoxiaotu.com.advance.view.other.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomTagTextView extends TextView {

	private Paint fillPaint = new Paint();
	private Paint strokePaint = new Paint();

	/**
	 * Applied to the canvas in draw, adding anti-aliasing and bitmap filtering to what is painted
	 * on it.
	 */
	PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG);

	public CustomTagTextView(Context context) {
		super(context);
		this.fillPaint.setAntiAlias(true);
	}

	public CustomTagTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		 this.fillPaint.setAntiAlias(true);
	}

	public CustomTagTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Uses the larger side for both dimensions, so 40 by 24 becomes 40 by 40.
		int width = Math.max(getMeasuredWidth(), getMeasuredHeight());
		setMeasuredDimension(width, width);
	}

	/**
	 * 设置背景
	 */
	@Override
	public void setBackgroundColor(int color) {
		// super is not called, so the View background stays as it was and only the circle fill
		// changes.
		this.fillPaint.setColor(color);
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.setDrawFilter(drawFilter);
		this.strokePaint.setColor(0xFFFFFFFF);
		this.strokePaint.setStrokeWidth(1);
		this.strokePaint.setStyle(Paint.Style.STROKE);
		// The radius is half the larger side minus 1, which keeps the 1-pixel stroke inside the
		// view. For a width of 40 the centre is at 20 and the radius is 19.
		canvas.drawCircle(getWidth() / 2, getHeight() / 2, Math.max(getWidth(), getHeight()) / 2 - 1, this.strokePaint);
		// The same circle is drawn again with the fill paint after the outline, so the fill sits
		// on top of the outline.
		canvas.drawCircle(getWidth() / 2, getHeight() / 2, Math.max(getWidth(), getHeight()) / 2 - 1, this.fillPaint);
		// super.draw runs last, so the text and the normal view content are painted over the
		// circles.
		super.draw(canvas);
	}
}
