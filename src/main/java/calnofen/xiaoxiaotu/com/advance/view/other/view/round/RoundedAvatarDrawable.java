/*
 * Draws a bitmap as an oval that fills the drawable's bounds. A BitmapShader on one shared paint
 * supplies the pixels, and drawOval uses the bounds copied in onBoundsChange. The intrinsic size
 * is the bitmap's size. The alpha, anti-alias, filter and dither setters change that paint and
 * request a redraw, and subclasses draw with the same shaded paint through getPaint.
 */
package calnofen.xiaoxiaotu.com.advance.view.other.view.round;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public class RoundedAvatarDrawable extends Drawable {

	/**
	 * Kept only for its size; all drawing goes through the shader set on paint.
	 */
	private final Bitmap bitmap;
	private final RectF bounds;
	private final Paint paint;
	private final int width;
	private final int height;

	public RoundedAvatarDrawable(Bitmap bitmap) {
		this.bitmap = bitmap;
		this.bounds = new RectF();
		this.paint = new Paint();
		this.paint.setAntiAlias(true);
		this.paint.setDither(true);
		// The shader is not scaled to the bounds, so the bitmap is drawn at its own pixel size
		// from the canvas origin, and CLAMP stretches edge pixels wherever the oval reaches beyond
		// the bitmap instead of tiling it.
		this.paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		this.width = this.bitmap.getWidth();
		this.height = this.bitmap.getHeight();
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.drawOval(bounds, paint);
	}

	@Override
	protected void onBoundsChange(Rect rect) {
		super.onBoundsChange(rect);
		// Until bounds are set the rectangle is empty, so draw paints nothing.
		bounds.set(rect);
	}

	@Override
	public void setAlpha(int alpha) {
		// Skips the redraw request when the alpha is unchanged.
		if (paint.getAlpha() != alpha) {
			paint.setAlpha(alpha);
			invalidateSelf();
		}
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		paint.setColorFilter(cf);
	}

	@Override
	public int getOpacity() {
		// Translucent because the corners outside the oval stay transparent.
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public int getIntrinsicWidth() {
		return width;
	}

	@Override
	public int getIntrinsicHeight() {
		return height;
	}

	public void setAntiAlias(boolean aa) {
		paint.setAntiAlias(aa);
		invalidateSelf();
	}

	@Override
	public void setFilterBitmap(boolean filter) {
		paint.setFilterBitmap(filter);
		invalidateSelf();
	}

	@Override
	public void setDither(boolean dither) {
		paint.setDither(dither);
		invalidateSelf();
	}

	/**
	 * Lets subclasses draw the bitmap with the same shader, for example as a circle of their own
	 * radius.
	 */
	protected Paint getPaint() {
		return this.paint;
	}
}
