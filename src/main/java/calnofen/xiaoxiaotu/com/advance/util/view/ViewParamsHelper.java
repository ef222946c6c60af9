package calnofen.xiaoxiaotu.com.advance.util.view;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * viewtree监听助手类
 */
public class ViewParamsHelper {

	private ViewTreeObserver observer;
	private OnViewParamsCallback callback;
	private View view;
	private boolean reported = false;
	private boolean reportOnce = true;
	private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

		// The width and height come from the layout bounds, and x and y from the position on
		// screen. In once mode the listener stays registered, but it reports nothing after the
		// first callback.
		public void onGlobalLayout() {
			if (reportOnce == false) {
				int[] location = new int[2];
				view.getLocationOnScreen(location);
				view.getLayoutParams();
				callback.report(view,
						(view.getRight() - view.getLeft()),
						(view.getBottom() - view.getTop()), location[0],
						location[1]);
			}else {
				if (reported == false) {
					reported = true;
					int[] location = new int[2];
					view.getLocationOnScreen(location);
					view.getLayoutParams();
					callback.report(view,
							(view.getRight() - view.getLeft()),
							(view.getBottom() - view.getTop()), location[0],
							location[1]);
				}
			}
		}
	};

	/**
	 * @param reportOnce
	 * 		if true, report view params only on the first global layout; otherwise on every global layout.
	 */
	public ViewParamsHelper(boolean reportOnce, View v) {
		this.reportOnce = reportOnce;
		this.view = v;
	}

	/**
	 * the same as ViewParamsHelper(true, View v)
	 */
	public ViewParamsHelper(View v) {
		this(true, v);
	}

	/**
	 * 向视图树监听回调
	 *
	 */
	public void addOnViewParamsCallback(OnViewParamsCallback callback) {
		this.callback = callback;
		setListening(true);
	}

	/**
	 * remove Global Layout Listener
	 */
	public void removeOnViewParamsCallback() {
		setListening(false);
	}

	/**
	 * add or remove Global Layout Listener depends on listening
	 */
	private void setListening(boolean listening) {
		// Nothing is registered until a callback is set. Removal uses the view's current
		// observer.
		if (view != null && callback != null) {
			if (listening) {
				if (observer == null) {
					// The observer is cached on first use. If the view is later attached
					// elsewhere, this copy may be stale and no longer alive.
					observer = this.view.getViewTreeObserver();
				}
				observer.addOnGlobalLayoutListener(layoutListener);
			} else {
				observer = this.view.getViewTreeObserver();
				if (observer != null && observer.isAlive()) {
					observer.removeOnGlobalLayoutListener(layoutListener);
				}
			}
		}
	}

	/**
	 * 视图树回调接口
	 * 
	 */
	public interface OnViewParamsCallback {

		/**
		 * 汇报视图布局参数
		 * 
		 * @param v
		 *            被检测的view
		 * @param vw
		 *            视图的宽
		 * @param vh
		 *            视图的高
		 * @param x
		 *            视图在屏幕的横坐标
		 * @param y
		 *            视图在屏幕的纵坐标
		 */
		void report(View v, int vw, int vh, int x, int y);
	}
}
