/*
 * A Drawable that paints a bitmap stretched into a rectangle and outlines the same rectangle with
 * a 10-pixel stroke. When a cover width and height above zero are both given, they fix the drawn
 * size whatever bounds are set. Otherwise the intrinsic size falls back to the bitmap's own
 * dimensions.
 */
package calnofen.xiaoxiaotu.com.advance.view.graphic;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class VideoCoverDrawable extends Drawable
{
	public static final int COVER_STROKE_WIDTH = 10;

	private Paint bitmapPaint;
	private int coverWidth;
	private int coverHeight;
	private Bitmap coverBitmap;
	private RectF coverRect;
	private Paint strokePaint;

	public VideoCoverDrawable(Bitmap bitmap)
	{
		this(bitmap, 0, 0);
	}

	public VideoCoverDrawable(Bitmap bitmap, int cWidth, int cHeight)
	{
		coverWidth = cWidth;
		coverHeight = cHeight;
		coverBitmap = bitmap;
		bitmapPaint = new Paint();
		bitmapPaint.setAntiAlias(true);
		// Relies on coverWidth, coverHeight and coverBitmap being assigned above; this rectangle
		// is used until setBounds replaces it.
		coverRect = new RectF(0, 0, getIntrinsicWidth(), getIntrinsicHeight());

		strokePaint = new Paint();
		strokePaint.setAntiAlias(true);
		strokePaint.setColor(Color.parseColor("#A848FD"));
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(COVER_STROKE_WIDTH);
	}

	@Override
	public void setBounds(int left, int top, int right, int bottom)
	{
		// With a fixed cover size only left and top come from the caller, e.g. bounds
		// (10,20,500,500) with a 100x60 cover become (10,20,110,80).
		if(coverWidth > 0 && coverHeight > 0)
		{
			right = left + coverWidth;
			bottom = top + coverHeight;
		}
		super.setBounds(left, top, right, bottom);
		coverRect = new RectF(left , top, right, bottom);
	}

	@Override
	public void draw(Canvas canvas)
	{
		canvas.save();
		canvas.drawBitmap(coverBitmap, null, coverRect, bitmapPaint);
		canvas.restore();
		canvas.save();
		// The stroke is centred on the rectangle edges, so 5 px of it lies outside the bounds;
		// drawn after the bitmap, it overlays the bitmap's border.
		canvas.drawRect(coverRect, strokePaint);
		canvas.restore();
	}

	@Override
	public int getIntrinsicWidth()
	{
		// A positive cover width always wins; with width 0 and a 300-wide bitmap this returns 300.
		return coverWidth <= 0 && coverBitmap != null ? coverBitmap.getWidth() : coverWidth;
	}

	@Override
	public int getIntrinsicHeight()
	{
		return coverHeight <= 0 && coverBitmap != null ? coverBitmap.getHeight() : coverHeight;
	}

	@Override
	public void setAlpha(int alpha)
	{
		// Alpha and colour filter reach only the bitmap paint, so the outline keeps its full
		// opacity and colour.
		bitmapPaint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter cf)
	{
		bitmapPaint.setColorFilter(cf);
	}

	@Override
	public int getOpacity()
	{
		return PixelFormat.TRANSLUCENT;
	}
}
