/*
 * A TextView that paints its background as a rounded rectangle of a chosen colour. setColor stores
 * the colour and invalidates the view. onDraw then compares the measured size and colour with the
 * last ones used, and when any of them differs, drawRoundBackground renders a new bitmap and
 * installs it as the background.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.schedule.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;

/**
 * 带圆角背景的文本框
 * 
 */
public class RoundTextView extends TextView {
	/** 文本框背景颜色 */
	private int color = Color.TRANSPARENT;
	/** 圆角半径，默认是5dp */
	private int cornerRadius = 5;
	private Context context;
	/** 当前背景对应的宽、高和颜色 */
	private int bgWidth;
	private int bgHeight;
	private int bgColor;

	/**
	 * Only this constructor exists, so the view is always created with an AttributeSet, as during
	 * layout inflation.
	 */
	public RoundTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// 初始化圆角半径：dp——>px
		initCornerRadius();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 画带圆角的背景
		int width = getMeasuredWidth();
		int height = getMeasuredHeight();
		// The size and colour are recorded before the background is replaced, so the redraw that
		// the new background causes finds them equal and does not rebuild again. The positive-size
		// check skips passes that run before measurement, because a bitmap cannot be zero-sized.
		if (width > 0 && height > 0 && (width != bgWidth || height != bgHeight || color != bgColor)) {
			bgWidth = width;
			bgHeight = height;
			bgColor = color;
			drawRoundBackground(width, height, this);
		}
	}

	/** 初始化圆角半径：dp——>px */
	private void initCornerRadius() {
		cornerRadius = DensityUtils.dp2px(context, cornerRadius);
	}

	/**
	 * 设置背景颜色
	 * 
	 * @param color
	 */
	public void setColor(int color) {
		this.color = color;
		invalidate();
	}

	/**
	 * 画带圆角的背景
	 * 
	 * @param width
	 *            View的宽度
	 * @param height
	 *            View的高度
	 * @param view
	 *            需要修改背景的View
	 */
	@SuppressWarnings("deprecation")
	private void drawRoundBackground(int width, int height, View view) {
		// 位图
		Bitmap bitmap = Bitmap.createBitmap(width, height, Config.ARGB_4444);
		// 画布
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
		// 抗锯齿
		paint.setAntiAlias(true);
		// 设置画布背景颜色
		paint.setColor(color);

		/* 设置圆角半径 */
		RectF rect = new RectF(0, 0, width, height);
		// Both corner radii use the converted pixel value, so the corners are circular arcs.
		canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
		Drawable drawable = new BitmapDrawable(getResources(), bitmap);
		// A new bitmap is allocated only when size or colour changes; width and height are
		// non-zero here.
		view.setBackgroundDrawable(drawable);
	}

}
