/*
 * Reads screen dimensions, status and navigation bar heights, and decor-view screenshots from the
 * WindowManager, resources and the Activity window. Several results are cached in static fields:
 * the width and height in StaticValues.SCREEN_WH, the real size per orientation, and the
 * tall-screen check. getFullActivityHeight combines the pieces. isAllScreenDevice chooses between
 * the plain display height and the real height. getShowNavigationBarHeight then subtracts a
 * navigation bar from the real height only when isShowNavBar detects one from the visible frame.
 */
package calnofen.xiaoxiaotu.com.advance.util.device;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import calnofen.xiaoxiaotu.com.advance.constant.StaticValues;

/**
 * A tool class to manipulate screen-related attributes, such as taking screenshots and so on.
 */
public class ScreenUtils {

	private ScreenUtils(){
		throw new UnsupportedOperationException("cannot be instantiated");
	}

	/**
	 * get windowWidth
	 * @param context context
	 * @return windowWidth
	 */
	public static int getScreenWidth(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		// getMetrics gives the app-usable size, which can leave out system decorations such as the
		// navigation bar; getDisplayRealSize and getScreenRealHeight use getRealSize for the full
		// panel.
		wm.getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.widthPixels;
	}
	/**
	 * get windowHeight
	 * @param context context
	 * @return windowHeight
	 */
	public static int getScreenHeight(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.heightPixels;
	}


	public static int[] getScreenWidthHeight(Context context) {
		// Fills the cache once, after which both entries are non-zero. Every call then returns the
		// same shared array, so a rotation after the first call is not reflected, and a caller
		// that writes into the result changes the cache.
		if (StaticValues.SCREEN_WH[0] == 0 || StaticValues.SCREEN_WH[1] == 0) {
			StaticValues.SCREEN_WH[0] =getScreenWidth(context);
			StaticValues.SCREEN_WH[1] =getScreenHeight(context);
		}
		return StaticValues.SCREEN_WH;
	}

	public static String getScreenWidthAndHeight(Context context) {
		StringBuilder builder = new StringBuilder();
		builder.append(getScreenWidth(context)).append("x").append(getScreenHeight(context));
		return builder.toString();
	}



	/**
	 * Gets the height of the status bar
	 * @param context context
	 */
	public static int getStatusHeight(Context context) {
		// Reads the internal dimen id by reflection and returns -1 when any step throws;
		// getStatusBarHeight gets the same dimen through getIdentifier and returns 0 instead.
		int statusHeight = -1;
		try {
			Class<?> clazz = Class.forName("com.android.internal.R$dimen");
			Object object = clazz.newInstance();
			int height = Integer.parseInt(clazz.getField("status_bar_height")
					.get(object).toString());
			statusHeight = context.getResources()
					.getDimensionPixelSize(height);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return statusHeight;
	}


	/**
	 * Take a screenshot， including the status bar
	 */
	public static Bitmap snapShotWithStatusBar(Activity activity) {
		View view = activity.getWindow().getDecorView();
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		Bitmap bmp = view.getDrawingCache();
		int width = getScreenWidth(activity);
		int height = getScreenHeight(activity);
		Bitmap bp = null;
		// Crops the decor view's drawing cache from its top-left corner to the getMetrics width
		// and height.
		bp = Bitmap.createBitmap(bmp, 0, 0, width, height);
		view.destroyDrawingCache();
		return bp;

	}

	/**
	 * Take a screenshot， not including the status bar
	 */
	public static Bitmap snapShotWithoutStatusBar(Activity activity) {
		View view = activity.getWindow().getDecorView();
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		Bitmap bmp = view.getDrawingCache();
		Rect frame = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		// frame.top is the first row below the status bar; with a 1920 px screen and a top of 72,
		// the crop starts at y = 72 and is 1848 px tall.
		int statusBarHeight = frame.top;

		int width = getScreenWidth(activity);
		int height = getScreenHeight(activity);
		Bitmap bp = null;
		bp = Bitmap.createBitmap(bmp, 0, statusBarHeight, width, height
				- statusBarHeight);
		view.destroyDrawingCache();
		return bp;

	}

	public static String getDisplayRealSize(Context context){
		Point p = new Point();
		WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getRealSize(p);
		StringBuilder builder = new StringBuilder();
		builder.append(p.x).append("x").append(p.y);
		return builder.toString();
	}

	public static String getDisplayRealSize2(Context context){
		Point p = new Point();
		WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getRealSize(p);
		StringBuilder builder = new StringBuilder();
		// Same real size as getDisplayRealSize but with height first, e.g. 2160x1080 instead of
		// 1080x2160.
		builder.append(p.y).append("x").append(p.x);
		return builder.toString();
	}

	private static final int PORTRAIT_INDEX = 0;
	private static final int LANDSCAPE_INDEX = 1;
	/**
	 * Holds one cached real size per orientation, indexed by PORTRAIT_INDEX or LANDSCAPE_INDEX;
	 * each slot is filled on first use and never refreshed.
	 */
	private static volatile Point[] realSizeCache = new Point[2];

	/**
	 * @param context 可以用activity，其他不确定是否正确
	 */
	public static int getScreenRealHeight(@Nullable Context context) {
		// getRealSize is not available before API 17, so the metrics height is returned there and
		// the cache is not touched.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1){
			return getScreenHeight(context);
		} else {
			int screenOrientation = context != null ?
					context.getResources().getConfiguration().orientation:
					context.getResources().getConfiguration().orientation;
			// Any orientation other than portrait, including undefined, shares the landscape slot.
			int orientationIndex = screenOrientation == Configuration.ORIENTATION_PORTRAIT ?
					PORTRAIT_INDEX : LANDSCAPE_INDEX;
			Point var = realSizeCache[orientationIndex];
			if(var == null){
				WindowManager windowManager;
				if(context != null){
					windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
				}else{
					windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
				}
				if(windowManager == null){
					return getScreenHeight(context);
				}

				Display display = windowManager.getDefaultDisplay();
				Point realSize = new Point();
				display.getRealSize(realSize);
				realSizeCache[orientationIndex] = realSize;
				var = realSize;
			}
			// Returns the height of the real size for the current orientation, e.g. 2160 in
			// portrait on a 1080x2160 panel.
			return var.y;
		}
	}

	public static int getFullActivityHeight(Activity activity){
		int fullHeight;
		if (!isAllScreenDevice(activity)) {
			fullHeight = getScreenHeight(activity);
		} else {
			// On a tall screen the result is the real height minus any visible navigation bar,
			// e.g. 2160 - 126 = 2034.
			fullHeight = getScreenRealHeight(activity) - ScreenUtils.getShowNavigationBarHeight(activity);
		}

		return fullHeight;
	}

	/**
	 * Computed once and then reused for every later call, whatever Context is passed.
	 */
	private static volatile boolean allScreenChecked = false;
	private static volatile boolean allScreenResult = false;
	public static boolean isAllScreenDevice(Context context){
		if(allScreenChecked){
			return allScreenResult;
		}else{
			allScreenChecked = true;
			allScreenResult = false;
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
				if(windowManager != null) {
					Display display = windowManager.getDefaultDisplay();
					Point point = new Point();
					display.getRealSize(point);
					float width, height;
					// Orders the sides so the ratio is always long side over short side,
					// regardless of rotation.
					if (point.x < point.y) {
						width = point.x;
						height = point.y;
					} else {
						width = point.y;
						height = point.x;
					}
					// 1080x2160 gives 2.0 and counts as tall; 1080x1920 gives about 1.78 and does
					// not. Below API 21, or without a WindowManager, the result stays false.
					if (height / width >= 1.97f){
						allScreenResult = true;
					}
				}
			}
		}
		return allScreenResult;
	}

	public static int getStatusBarHeight(Context context) {
		int result = 0;
		// Looks the dimen up by name in the android package; an id of 0 means not found, and the
		// result then stays 0.
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = context.getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	/**
	 * 获取底部虚拟导航栏高度
	 */
	public static int getShowNavigationBarHeight(Activity activity) {
		int navigationBarHeight = 0;
		if (isShowNavBar(activity)) {
			navigationBarHeight = getNavigationBarHeight(activity);
		}
		return navigationBarHeight;
	}

	/**
	 * 获取底部虚拟导航栏高度(即便当前没有显示虚拟导航栏，也会获取他的高度)
	 */
	public static int getNavigationBarHeight(Activity activity) {
		int navigationBarHeight = 0;
		Resources resources = activity.getResources();
		// getShowNavigationBarHeight calls this only after isShowNavBar returns true.
		int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
		navigationBarHeight = resources.getDimensionPixelSize(resourceId);
		return navigationBarHeight;
	}


	/**
	 * 判断当前界面底部是否有虚拟导航栏
	 */
	public static boolean isShowNavBar(Activity activity) {
		if (activity != null) {
			boolean isShow = false;
			// 获取整个屏幕尺寸,不包括虚拟功能键高度
			Rect outRect1 = new Rect();
			try {
				activity.getWindow().getDecorView()
						.getWindowVisibleDisplayFrame(outRect1);
			} catch (ClassCastException e) {
				e.printStackTrace();
				return isShow;
			}
			int heightDifference = outRect1.height();
			int statusBarHeight=getStatusBarHeight(activity);
			// A navigation bar is assumed whenever the visible frame height differs from both real
			// height minus status bar and real height, so any other inset also reports true.
			int realHeight = ScreenUtils.getScreenRealHeight(activity);
			// With a real height of 2160 and a status bar of 72, a visible height of 2088 or 2160
			// means no bar, while 1962 reports one.
			if (heightDifference != realHeight-statusBarHeight && heightDifference != realHeight) {
				isShow = true;
			}
			return isShow;
		}
		return false;
	}
}
