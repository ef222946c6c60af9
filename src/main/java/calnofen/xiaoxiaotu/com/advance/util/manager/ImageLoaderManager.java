/*
 * Thin wrapper over the Universal Image Loader singleton. It builds DisplayImageOptions presets
 * and forwards display and load calls to the library. Every forwarding method goes through
 * getImageLoader, which initializes the global loader with the application context on first use.
 * Callers therefore need not call initImageLoader themselves. destory clears only this wrapper;
 * the library's ImageLoader stays initialized.
 */
package calnofen.xiaoxiaotu.com.advance.util.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.util.image.RoundedBitmapDisplayer;

/**
 * 懒加载管理者
 */
@Deprecated
public class ImageLoaderManager {
	/**
	 * Lazily created singleton.
	 */
	private static ImageLoaderManager instance = null;

	private ImageLoaderManager() {

	}

	public static ImageLoaderManager getInstance() {
		if (null == instance) {
			instance = new ImageLoaderManager();
		}
		return instance;
	}

	/**
	 * Instance field initializer, so it runs on each construction, including after destory. It
	 * uses photo_example as the placeholder for the preset used by the overloads without explicit
	 * options.
	 */
	private DisplayImageOptions defaultOptions = generOption(R.drawable.photo_example);

	/**
	 * One drawable serves as the empty-URI, loading and failure image. Bitmaps are cached in
	 * memory and on disk, EXIF orientation is applied, and RGB_565 stores 2 bytes per pixel
	 * instead of ARGB_8888's 4.
	 */
	public DisplayImageOptions generOption(int emptyResId) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(emptyResId)
				.showImageOnLoading(emptyResId)
				.showImageOnFail(emptyResId).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		return options;
	}

	/**
	 * Identical to generOption except for the project's RoundedBitmapDisplayer, built here with
	 * false.
	 */
	public DisplayImageOptions generRoundOption(int emptyResId) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(emptyResId)
				.showImageOnLoading(emptyResId)
				.showImageOnFail(emptyResId
				).cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(false))
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		return options;
	}

	/**
	 * Same as the other round preset, but the displayer is built from the given integer.
	 */
	public DisplayImageOptions generRoundOption(int emptyResId, int cornerRadiusPixels) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(emptyResId)
				.showImageOnLoading(emptyResId)
				.showImageOnFail(emptyResId
				).cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(cornerRadiusPixels))
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		return options;
	}

	/**
	 * Memory cache limit is 10*1024*1024 = 10,485,760 bytes, and the disk cache is 50*1024*1024 =
	 * 52,428,800 bytes. Worker priority is NORM_PRIORITY - 2 = 3. LIFO serves the newest request
	 * first. Each URI keeps only one decoded size in memory, and disk files are named by the MD5
	 * of the URI.
	 */
	public void initImageLoader(Context context) {

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.memoryCache(new WeakMemoryCache())
				.memoryCacheSize(10 * 1024 * 1024)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.diskCacheSize(50 * 1024 * 1024)
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();

		ImageLoader.getInstance().init(config);
	}

	public ImageLoader getImageLoader() {
		// Lazy init uses FApplication.appContext rather than a caller's context.
		if (!ImageLoader.getInstance().isInited()) {
			initImageLoader(FApplication.appContext);
		}
		return ImageLoader.getInstance();
	}

	public void displayImage(String imageUri, ImageView imageView) {
		getImageLoader().displayImage(imageUri, imageView, defaultOptions);
	}

	public void displayImage(String imageUri, ImageView imageView,
			DisplayImageOptions options) {
		getImageLoader().displayImage(imageUri, imageView, options);
	}

	public void displayImage(String imageUri, ImageView imageView,
			DisplayImageOptions options, ImageLoadingListener listener) {
		getImageLoader().displayImage(imageUri, imageView, options, listener);
	}

	public void displayImage(String imageUri, ImageView imageView,
			ImageLoadingListener listener) {
		getImageLoader().displayImage(imageUri, imageView, defaultOptions,
				listener);
	}

	/**
	 * No view is involved; the loaded bitmap reaches only the listener.
	 */
	public void displayImage(String imageUri, ImageLoadingListener listener) {
		getImageLoader().loadImage(imageUri, defaultOptions, listener);
	}

	/**
	 * The target size guides decoding; the result again goes only to the listener.
	 */
	public void displayImage(String imageUri, ImageSize targetImageSize,
			ImageLoadingListener listener) {
		getImageLoader().loadImage(imageUri, targetImageSize, defaultOptions,
				listener);
	}

	/**
	 * Blocks the calling thread until the bitmap is loaded. It passes no options, so
	 * defaultOptions is not applied here.
	 */
	public Bitmap loadImageSync(String imageUri) {
		return getImageLoader().loadImageSync(imageUri);
	}

	/**
	 * The next getInstance builds a new wrapper and a new defaultOptions.
	 */
	public void destory() {
		instance = null;
	}

}
