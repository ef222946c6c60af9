/*
 * Renders a TextView over a filled circle of fixed 12px radius, centred in a view that is forced
 * square, with the circle colour set from a colour string.
 */
package calnofen.xiaoxiaotu.com.advance.view.other.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomCircleImageView extends TextView {

	private Paint paint = new Paint();
	private int radius = 12;

	PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

	public CustomCircleImageView(Context context) {
		super(context);
		paint.setAntiAlias(true);
	}

	public CustomCircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setAntiAlias(true);
	}

	public CustomCircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Squares the view to its larger side: measured 40×30 becomes 40×40.
		int size = Math.max(getMeasuredWidth(), getMeasuredHeight());
		setMeasuredDimension(size, size);
	}

	/**
	 * Takes a string that Color.parseColor accepts, such as "#FF0000", and tints only the circle,
	 * not the view's background.
	 */
	public void setBackgroundColor(String color) {
		paint.setColor(Color.parseColor(color));
		this.invalidate();
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.setDrawFilter(drawFilter);
		paint.setStrokeWidth(1);
		paint.setStyle(Paint.Style.FILL);
		// The circle is painted before super.draw, so the view's own background and text land on
		// top of it.
		canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, paint);
		super.draw(canvas);
	}
}
