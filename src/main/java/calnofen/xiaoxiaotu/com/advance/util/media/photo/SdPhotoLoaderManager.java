/*
 * Queries the device's image store through a loader and hands back the first few valid photos
 * taken today in the system camera folder, newest first. The constructor fixes the activity, the
 * wanted count and the callback. loadPhotos clears the shared list and starts loader 0, whose
 * callbacks build the query in onCreateLoader and filter rows in onLoadFinished. A row is kept
 * only if its path lies under the camera directory, its add time is at or after the current UTC
 * day start, and its file exists and is not empty; EXIF orientation is read for each kept row. For
 * a non-null cursor the callback gets success only when the list reached the wanted count, and
 * failure otherwise.
 */
package calnofen.xiaoxiaotu.com.advance.util.media.photo;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.media.ExifInterface;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.bean.Image;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;

public class SdPhotoLoaderManager {

    public static final long ONE_DAY_MILLISECONDS = 24*60*60*1000L;
    private LoaderManager loaderManager;
    private ArrayList<Image> photos;
    /**
     * The default of 3 is always replaced by the constructor argument.
     */
    private int maxPhotoCount=3;
    private Activity activity;
    /**
     * The order is relied on by index: 0 is the path, 1 the display name, 2 the add time (also the
     * sort column).
     */
    private final String[] projection = new String[]{
            MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media._ID};
    private SdPhotoLoaderCallback callback;

    public SdPhotoLoaderManager(Activity activity, int maxPhotoCount, SdPhotoLoaderCallback callback) {
        this.activity = activity;
        this.maxPhotoCount=maxPhotoCount;
        this.photos = new ArrayList<>();
        loaderManager = activity.getLoaderManager();
        this.callback = callback;
    }

    public void loadPhotos() {
        photos.clear();
        // If loader 0 already exists in this activity's LoaderManager, it is reused rather than
        // recreated, and its last result may be delivered again.
        loaderManager.initLoader(0, null, loaderCallbacks);
    }

    /**
     * load images
     */
    private LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // No selection is given, so every image row is returned; descending add time puts the
            // newest first, so the count limit keeps the most recent photos.
            return new CursorLoader(
                    activity,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection,
                    null,
                    null,
                    projection[2] + " DESC");
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
            if (cursor!=null){
                // An empty cursor reports failure and returns before the final count check.
                if (cursor.getCount() == 0) {
                    if (callback != null) {
                        callback.loadPhotoFail();
                    }
                    return;
                } else {
                    String cameraDir = FileUtil.getSystemCameraDir();
                    // Without a camera directory the loop is skipped and the list stays empty, so
                    // the final check reports failure whenever maxPhotoCount is above 0.
                    if (FileUtil.doesExisted(cameraDir)) {
                        // DATE_ADDED is in seconds, so milliseconds are cut to whole days since
                        // the epoch and scaled back to seconds at that day's UTC midnight, e.g.
                        // 90,000,000 ms gives day 1, then 86,400 s.
                        long todThisDayStart = (System.currentTimeMillis()/ ONE_DAY_MILLISECONDS *60*60*24);//今天0点的时间戳(秒)
                        // The count is known to be above 0 here; in the do-while, each continue
                        // jumps to moveToNext.
                        cursor.moveToFirst();
                        do {
                            String path = cursor.getString(cursor.getColumnIndexOrThrow(projection[0]));
                            long dateAdded = cursor.getLong(cursor.getColumnIndexOrThrow(projection[2]));
                            if (ActivityLib.isEmpty(path) || !path.startsWith(cameraDir) || dateAdded < todThisDayStart)//只要今天拍摄的照片
                                continue;

                            File file = new File(path);
                            if (!file.exists() || file.length() == 0)//过滤无效的文件
                                continue;

                            // Stays 0 for normal, undefined or flipped orientations and when the
                            // EXIF data cannot be read.
                            int orientation = 0;
                            try {
                                ExifInterface exifInterface = new ExifInterface(path);
                                int attribute = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                                        ExifInterface.ORIENTATION_UNDEFINED);
                                switch (attribute) {
                                    case ExifInterface.ORIENTATION_ROTATE_90:
                                        orientation = 90;
                                        break;
                                    case ExifInterface.ORIENTATION_ROTATE_180:
                                        orientation = 180;
                                        break;
                                    case ExifInterface.ORIENTATION_ROTATE_270:
                                        orientation = 270;
                                        break;
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            String name = cursor.getString(cursor.getColumnIndexOrThrow(projection[1]));
                            long dateTime = cursor.getLong(cursor.getColumnIndexOrThrow(projection[2]));
                            if (FileUtil.doesExisted(path)) {
                                Image image = new Image(path, name, dateTime, orientation);
                                // The size is checked before adding, so the list never holds more
                                // than maxPhotoCount entries. The loop ends at the first valid
                                // photo past the limit, or at the end of the cursor.
                                if (photos.size() >= maxPhotoCount)//只要前maxPhotoCount张照片
                                    break;
                                photos.add(image);
                            }
                        } while (cursor.moveToNext());
                    }
                }
                if (callback != null) {
                    if (photos.size() < maxPhotoCount) {
                        callback.loadPhotoFail();
                    } else {
                        callback.loadPhotoSuccess(photos);
                    }
                }
            }else {
                // A null cursor reports success with the list as loadPhotos cleared it.
                if (callback != null) {
                    callback.loadPhotoSuccess(photos);
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {

        }
    };

    /**
     * Both methods are called from onLoadFinished, on the thread the LoaderManager delivers
     * results on, the main thread.
     */
    public interface SdPhotoLoaderCallback {
        void loadPhotoSuccess(ArrayList<Image> photos);
        void loadPhotoFail();
    }
}
