/*
 * Holds one process-wide cache root for video work files and builds the temporary paths that video
 * editing steps write to. The root is set lazily: any method that needs it calls initSmallVideo()
 * first when the stored path is still empty, which places it under the public DCIM directory.
 * Per-video files go either into a subfolder named by the cache root plus the source file's
 * last-modified time, or into the source file's own parent folder. deleteAllVideoTempFiles later
 * clears such a folder, keeping the files the caller lists.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.video;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.advance.constant.enumconst.EnumConst;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.video.util.DeviceUtils;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;
import calnofen.xiaoxiaotu.com.advance.util.io.IOLib;

public class VCamera {
	/**
	 * Stays null until setVideoCachePath runs, so getVideoCachePath() may return null before the
	 * first lazy initialization.
	 */
	private static String videoCachePath;
	private static final String TAG = "VCamera";
	public static final String KEY_VIDEO_COVER = "video_cover";
	public static final String KEY_VIDEO_CROP = "video_crop.mp4";
	public static final String KEY_VIDEO_WATER = "video_water.mp4";
	public static final String KEY_VIDEO_WATER_LOGO = "video_water_logo.png";
	public static final String DIR_VIDEO_THUMBNAIL = "video_thumbnail";
	public static final String FFMPEG_LOG_FILENAME_TEMP = "temp_ffmpeg.log";
	public static String getVideoCachePath() {
		return videoCachePath;
	}

	public static File getVideoCropTempFile(File videoFile) {
		File parentDir = createVideoCacheDirByPath(videoFile,false);
		return new File(parentDir, KEY_VIDEO_CROP);
	}

	public static File getVideoCoverTempFile(File videoFile) {
		File parentDir = createVideoCacheDirByPath(videoFile,true);
		// A fresh UUID in the name means each call points at a new cover file rather than
		// overwriting an earlier one.
		return new File(parentDir, KEY_VIDEO_COVER + "_" + IOLib.UUID()+ ".jpg");
	}

	public static File getVideoWaterTempFile(File videoFile) {
		File parentDir = createVideoCacheDirByPath(videoFile,false);
		return new File(parentDir, KEY_VIDEO_WATER);
	}

	public static File getVideoWaterLogoTempFile(File videoFile) {
		File parentDir = createVideoCacheDirByPath(videoFile,true);
		return new File(parentDir, KEY_VIDEO_WATER_LOGO);
	}

	/**
	 * A null style returns null. A style with no matching case also leaves dir null.
	 */
	public static File getVideoThumbnailDir(String mCurrentPath, EnumConst.VideoThumbnailStyle style) {
		File dir = null;
		if(style!=null){
			switch(style){
			case VIDEO_CROP:
				 dir = new File(createVideoCacheDirByPath(new File(mCurrentPath), false),DIR_VIDEO_THUMBNAIL+"_"+style.name().toLowerCase());
                 if(!dir.exists()){
                	 dir.mkdirs();
                 }
				break;
			case VIDEO_CHOOSE_COVER:
					 // Appending the video's last-modified time means a re-saved video gets a new
					 // thumbnail folder instead of reusing stale frames.
					 dir = new File(createVideoCacheDirByPath(new File(mCurrentPath), true),DIR_VIDEO_THUMBNAIL+"_"+style.name().toLowerCase()+"_"+new File(mCurrentPath).lastModified());
	                 if(!dir.exists()){
	                	 dir.mkdirs();
	                 }
				break;
			}
		}
		
		return dir;
	}

	/**
	 * With isCache false, the folder name is the root string joined directly to lastModified().
	 * For example, root ".../fenfenvideo/" and time 12345 give ".../fenfenvideo/12345". With
	 * isCache true, the video's parent directory is returned as is and is not created.
	 */
	public static File createVideoCacheDirByPath(File videoFile,boolean isCache) {
		File file = null;
		if (TextUtils.isEmpty(getVideoCachePath())) {
			initSmallVideo();
		}
		if(!isCache){
			file = new File(getVideoCachePath()+videoFile.lastModified());
			if (!file.exists()) {//如果文件夹不存在则创建它
				 file.mkdirs();
			}
		}else{
			 file = videoFile.getParentFile();
		}

		return file;
	}


	/**
	 * 设置视频缓存路径
	 *
	 * @param videoCachePath
	 */
	public static void setVideoCachePath(String videoCachePath) {
		// Missing directories are created before the path is stored. Later lookups can then rely
		// on the root existing.
		File file = new File(videoCachePath);
		if (!file.exists())
			file.mkdirs();
		VCamera.videoCachePath = videoCachePath;
		// Creates an empty log file under the new root if none exists. An IOException is only
		// printed and does not undo the path change.
		File ffmpegLog = new File(getVideoCachePath(), FFMPEG_LOG_FILENAME_TEMP);
		if(!ffmpegLog.exists()){
			try {
				ffmpegLog.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static void initSmallVideo() {
		// 设置拍摄视频缓存路径
		File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		// When DeviceUtils.isZte() is true and DCIM does not exist, "/sdcard/" in the DCIM path is
		// replaced by "/sdcard-ext/" before the subfolder is appended.
		if (DeviceUtils.isZte()) {
			if (dcim.exists()) {
				VCamera.setVideoCachePath(dcim + "/fenfenvideo/");
			} else {
				VCamera.setVideoCachePath(dcim.getPath().replace("/sdcard/", "/sdcard-ext/")
						+ "/fenfenvideo/");
			}
		} else {
			VCamera.setVideoCachePath(dcim + "/fenfenvideo/");
		}
	}
	/**
	 * Does nothing unless videoPath exists. Kept files are filtered to those that exist.
	 * Everything else in the video's parent folder is passed to FileUtil.deleteFileNotRetain.
	 */
	public static void deleteAllVideoTempFiles( String videoPath ,String... exceptFiles) {
		if(FileUtil.doesExisted(videoPath)){
			List<String> exception = new ArrayList<String>();
			if(exceptFiles!=null){
				for(String file : exceptFiles){
					if(FileUtil.doesExisted(file)){
						exception.add(file);
					}
				}
			}
			File parent = new File(videoPath).getParentFile();
			if(parent!=null){
				FileUtil.deleteFileNotRetain(parent.getAbsolutePath(), exception);
				if(parent.exists()){
					String[] ext = parent.list();
					// The folder itself is removed only when no files were to be kept.
					if(exceptFiles==null||exceptFiles.length==0){
						parent.delete();
					}
				}
			}
		}
	}
}
