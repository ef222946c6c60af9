package calnofen.xiaoxiaotu.com.advance.util.io;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * Provides application storage paths
 */
public final class StorageUtils
{

	/**
	 * Subfolder of the cache directory used by getIndividualCacheDirectory.
	 */
	private static final String IMAGE_CACHE_DIR_NAME = "uil_images";

	private StorageUtils()
	{
		// Static helpers only; reflection that reaches this constructor fails as well.
		throw new UnsupportedOperationException("cannot be instantiated");
	}

	/**
	 * Returns application cache directory. Cache directory will be created on SD card
	 * <i>("/mnt/sdcard/Android/data/[app_package_name]/cache")</i> if card is mounted and the directory can be created. Else -
	 * Android defines cache directory on device's file system.
	 * 
	 * @param context
	 *            Application context
	 * @return Cache {@link File directory}
	 */
	public static File getCacheDirectory(Context context)
	{
		File appCacheDir = null;

		// External storage is tried only when fully mounted; a null from it, or an unmounted card,
		// falls back to the internal cache.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			appCacheDir = getSdCardCacheDirectory(context);
		}

		if (appCacheDir == null)
		{
			appCacheDir = context.getCacheDir();
		}

		return appCacheDir;
	}

	/**
	 * uil_images
	 * 
	 * @param context
	 * @return
	 */
	public static File getIndividualCacheDirectory(Context context)
	{
		File cacheDirectory = getCacheDirectory(context);

		File individualDir = new File(cacheDirectory, IMAGE_CACHE_DIR_NAME);

		if (individualDir.exists())
		{
			return individualDir;
		}

		// mkdir creates one level only; on failure the plain cache directory is returned, so
		// callers may get the parent.
		if (individualDir.mkdir())
		{
			cacheDirectory = individualDir;
		}

		return cacheDirectory;
	}

	/**
	 * Returns the given directory inside the application cache directory. Falls back to the application cache directory if it
	 * can't be created.
	 * 
	 * @param context
	 *            Application context
	 * @param cacheDir
	 *            Cache directory path (e.g.: "AppCacheDir", "AppDir/cache/images")
	 * @return Cache {@link File directory}
	 */
	public static File getOwnCacheDirectory(Context context, String cacheDir)
	{
		File cacheDirectory = getCacheDirectory(context);
		File individualCacheDir = new File(cacheDirectory, cacheDir);

		if (individualCacheDir.exists())
		{
			return individualCacheDir;
		}

		// A nested path such as "AppDir/cache/images" needs its parents to exist already,
		// otherwise this falls back to the cache root.
		if (individualCacheDir.mkdir())
		{
			cacheDirectory = individualCacheDir;
		}

		return cacheDirectory;
	}

	private static File getSdCardCacheDirectory(Context context)
	{
		// /mnt/sdcard
		File externalRootDir = Environment.getExternalStorageDirectory();

		// /mnt/sdcard/Android/data
		File dataDir = new File(new File(externalRootDir, "Android"), "data");

		// /mnt/sdcard/Android/data/{package}
		File packageDir = new File(dataDir, context.getPackageName());

		// /mnt/sdcard/Android/data/{package}/cache
		File appCacheDir = new File(packageDir, "cache");

		if (!appCacheDir.exists())
		{
			try
			{
				// The ".nomedia" marker goes in the data directory so media scanners skip it;
				// failure to create it is ignored.
				new File(dataDir, ".nomedia").createNewFile();
			}
			catch (IOException e)
			{
			}

			// Null signals that the external cache is unusable, and getCacheDirectory then
			// switches to internal storage.
			if (!appCacheDir.mkdirs())
			{
				return null;
			}
		}

		return appCacheDir;
	}
}
