/*
 * getScroller picks an implementation once, by SDK level. Below API 9 (GINGERBREAD) it wraps
 * Scroller; otherwise it wraps OverScroller. Both implementations forward each call unchanged to
 * the wrapped scroller, so use follows the platform pattern. fling starts a motion,
 * computeScrollOffset advances it on each frame until it returns false, getCurrX and getCurrY give
 * the position after each step, and forceFinished stops it early.
 */
package calnofen.xiaoxiaotu.com.advance.view.other.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.widget.OverScroller;
import android.widget.Scroller;

/**
 * Proxy class for Helpers that require {@link Scroller} or
 * {@link OverScroller} depending on the running SDK version. Some methods
 * are added / removed between versions, so this class acts as a proxy for any
 * methods that we need. Actual class is instantiated by
 * {@link #getScroller(android.content.Context)}.
 */
public abstract class ScrollerProxy {
	public static ScrollerProxy getScroller(Context context) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
			return new PlainScrollerProxy(context);
		} else {
			return new OverScrollerProxy(context);
		}
	}

	/**
	 * Returns true while the motion is still running, updating the position read by getCurrX and
	 * getCurrY.
	 */
	public abstract boolean computeScrollOffset();

	public abstract void fling(int startX, int startY, int velocityX,
			int velocityY, int minX, int maxX, int minY, int maxY, int overX,
			int overY);

	public abstract void forceFinished(boolean finished);

	public abstract int getCurrX();

	public abstract int getCurrY();

	/**
	 * Scroller's fling takes no overscroll distances, so overX and overY are dropped and flings
	 * stop exactly at the min and max bounds.
	 */
	static class PlainScrollerProxy extends ScrollerProxy {
		private Scroller scroller;

		public PlainScrollerProxy(Context context) {
			scroller = new Scroller(context);
		}

		@Override
		public boolean computeScrollOffset() {
			return scroller.computeScrollOffset();
		}

		@Override
		public void fling(int startX, int startY, int velocityX, int velocityY,
				int minX, int maxX, int minY, int maxY, int overX, int overY) {
			scroller.fling(startX, startY, velocityX, velocityY, minX, maxX,
					minY, maxY);
		}

		@Override
		public void forceFinished(boolean finished) {
			scroller.forceFinished(finished);
		}

		@Override
		public int getCurrX() {
			return scroller.getCurrX();
		}

		@Override
		public int getCurrY() {
			return scroller.getCurrY();
		}
	}

	@TargetApi(9)
	static class OverScrollerProxy extends ScrollerProxy {
		private OverScroller overScroller;

		public OverScrollerProxy(Context context) {
			overScroller = new OverScroller(context);
		}

		@Override
		public boolean computeScrollOffset() {
			return overScroller.computeScrollOffset();
		}

		@Override
		public void fling(int startX, int startY, int velocityX, int velocityY,
				int minX, int maxX, int minY, int maxY, int overX, int overY) {
			overScroller.fling(startX, startY, velocityX, velocityY, minX, maxX,
					minY, maxY, overX, overY);
		}

		@Override
		public void forceFinished(boolean finished) {
			overScroller.forceFinished(finished);
		}

		@Override
		public int getCurrX() {
			return overScroller.getCurrX();
		}

		@Override
		public int getCurrY() {
			return overScroller.getCurrY();
		}
	}
}
