/*
 * Plays a GIF from the app's assets inside an ImageView by decoding it into a Movie and redrawing
 * frame after frame. loadGif fills the movie, reusing a cache shared by all instances. onMeasure
 * scales the movie down to fit the measure spec, onLayout centres it, and onDraw picks the frame
 * from elapsed uptime and schedules the next redraw while the view is visible. With no movie, the
 * view measures to the spec or to a 50 dp square and draws as a plain ImageView.
 */
package com.ixdetec.bqmmsdk.ui2;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.Build;
import android.os.SystemClock;
import android.support.v4.util.LruCache;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.valnezo.sdk.DensityUtil;

public final class EmojiGifMovieView extends ImageView {

	private Movie movie;

	private long startTime;

	private int lastFrame = -1;

	private int currentTime = 0;

	private int drawWidth;

	private int drawHeight;

	private float offsetX;

	private float offsetY;

	private float scale;

	private volatile boolean running = false;

	private boolean visible = true;

	/**
	 * Keyed by asset file name and holds at most two movies, since the default entry size is one.
	 */
	private static LruCache<String,Movie> movieCache = new LruCache<String,Movie>(2);
	
	public EmojiGifMovieView(Context context) {
		this(context, null);
	}

	private EmojiGifMovieView(Context context, AttributeSet attrs) {
		this(context, null, 0);
	}
	
    private EmojiGifMovieView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, 0);
	}
	
	public void loadGif(String fileName) {
		movie = movieCache.get(fileName);
		
		if (movie == null) {
			AssetManager assetManager = this.getContext().getResources().getAssets();
			
			try {
				// If decoding yields null, the cache put throws, and the catch turns that into no
				// movie.
				movie = Movie.decodeStream(assetManager.open(fileName));
				movieCache.put(fileName, movie);
			} catch (Exception e) {
				movie = null;
			}
			
			// A movie with zero height counts as a failed load. It has already been cached, so
			// every later load of that name repeats this check.
			if (movie != null && movie.height() == 0) {
				movie = null;
			}
		}
	}
	
	public void loadLoadingGif() {
		loadGif("bqmm_shortcutemoji_loading.gif");
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);

		if (movie != null) {
			int movieWidth = movie.width();
			int movieHeight = movie.height();
			float scaleW = 1, scaleH = 1;

			if (widthMode != MeasureSpec.UNSPECIFIED) {
				int maximumWidth = MeasureSpec.getSize(widthMeasureSpec);
				if (movieWidth > maximumWidth) {
					scaleW = (float) movieWidth / (float) maximumWidth;
				}
			}

			if (heightMode != MeasureSpec.UNSPECIFIED) {
				int maximumHeight = MeasureSpec.getSize(heightMeasureSpec);
				if (movieHeight > maximumHeight) {
					scaleH = (float) movieHeight / (float) maximumHeight;
				}
			}

			// Shrinks by the larger overflow ratio and never enlarges. A 200x100 movie in a
			// 100x100 spec gives scaleW 2, scaleH 1, scale 0.5 and a 100x50 draw size.
			scale = 1 / Math.max(scaleW, scaleH);

			drawWidth = (int) (movieWidth * scale);
			drawHeight = (int) (movieHeight * scale);
		} else {
			boolean containWidth = widthMode != MeasureSpec.UNSPECIFIED;
			int maximumWidth = MeasureSpec.getSize(widthMeasureSpec);
			boolean containHeight = heightMode != MeasureSpec.UNSPECIFIED;
			int maximumHeight = MeasureSpec.getSize(heightMeasureSpec);
			if (containHeight && containWidth) {
				drawWidth = maximumWidth;
				drawHeight = maximumHeight;
			} else if (containHeight || containWidth) {
				// With only one bound known, the view becomes a square of that size.
				drawWidth = drawHeight = containHeight ? maximumHeight
						: maximumWidth;
			} else {
				drawWidth = drawHeight = Math.round(DensityUtil.dpToPxWithApp(50));
			}
		}
		setMeasuredDimension(drawWidth, drawHeight);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Centres the drawn area in the view. onDraw divides these offsets by scale because it
		// draws on a scaled canvas.
		offsetX = (getWidth() - drawWidth) / 2f;
		offsetY = (getHeight() - drawHeight) / 2f;
		visible = getVisibility() == View.VISIBLE;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (movie != null) {
			boolean running = this.running;
			int duration = movie.duration();

			if (duration == 0) {
				currentTime = 0;
			} else {
				float multiple = 1f;
				// Short animations play slower. For a 300 ms GIF, 1000 ms after start gives 0.4 *
				// 1000 = 400, which wraps to frame time 100.
				if (duration < 100 && duration %16 == 0) {
					multiple = 0.15f;
				} else if(duration < 450){
					multiple = 0.4f;
				}

				long now = SystemClock.uptimeMillis();
				// startTime is set on the first draw only, so playback time keeps counting from
				// that moment across later redraws.
				if (startTime == 0) {
					startTime = now;
				}

				long deltaTime = now - startTime;
				currentTime = (int) ((multiple * deltaTime) % duration);
			}

			movie.setTime(currentTime);

			canvas.save();
			canvas.scale(scale, scale);
			movie.draw(canvas, offsetX / scale, offsetY / scale);
			canvas.restore();

			invalidateIfVisible();
		} else {
			super.onDraw(canvas);
		}
	}

	private void invalidateIfVisible() {
		if (visible) {
			// postInvalidateOnAnimation waits for the next display frame on API 16 and up; older
			// versions invalidate at once.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				postInvalidateOnAnimation();
			} else {
				invalidate();
			}
		}
	}

	@Override
	public void onScreenStateChanged(int screenState) {
		super.onScreenStateChanged(screenState);
		visible = screenState == View.SCREEN_STATE_ON;
		invalidateIfVisible();
	}

	@Override
	protected void onVisibilityChanged(View changedView,int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		visible = visibility == View.VISIBLE;
		invalidateIfVisible();
	}
	
	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		visible = visibility == View.VISIBLE;
		invalidateIfVisible();
	}
	
}
