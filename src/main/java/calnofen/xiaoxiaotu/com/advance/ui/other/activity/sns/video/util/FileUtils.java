/*
 * Finds video files on local storage by extension and offers small file and directory deletion
 * helpers. getVideoFilesFromSystemDICM scans the public DCIM folder and its Camera subfolder
 * through getVideoFilesFromDir. That method lists one directory level with an extension filter and
 * wraps each match in a VideoInfo holding its name and absolute path. The String overloads of the
 * delete methods ignore null or empty paths and forward to the File versions.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.video.util;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.video.bean.VideoInfo;

public class FileUtils {
    /**
     * check if the file can be read
     */
    public static boolean checkFile(File file) {
        // A readable directory passes whatever it contains, while a regular file passes only when
        // it is non-empty.
        return file != null && file.exists() && file.canRead() && (file.isDirectory() || (file.isFile() && file.length() > 0));
    }

    /**
     * delete file
     */
    public static boolean deleteFile(File file) {
        // Returns false for null, missing paths and directories, so directories have to go through
        // deleteDir.
        return file != null && file.exists() && !file.isDirectory() && file.delete();

    }

    /**
     * delete dir recursively
     */
    public static void deleteDir(File dir) {
        // Recurses into subdirectories first because File.delete fails on a directory that still
        // has entries, and deletes the directory itself last.
        if (dir != null && dir.exists() && dir.isDirectory()) {
            File[] files = dir.listFiles();
            for (File f : files) {
                if (f.isDirectory()) {
                    deleteDir(f);
                }
                f.delete();
            }
            dir.delete();
        }
    }

    /**
     * delete dir recursively
     */
    public static void deleteDir(String path) {
        if (path != null && path.length() > 0) {
            deleteDir(new File(path));
        }
    }

    /**
     * delete file, accept Type: file or all absolute path.
     */
    public static boolean deleteFile(String path) {
        boolean b = false;
        if (path != null && path.length() > 0) {
            b = deleteFile(new File(path));
        }
        return b;
    }

    /**
     * get video info from a file directory
     */
    public static List<VideoInfo> getVideoFilesFromDir(File dir) {
        List<VideoInfo> fs = new ArrayList<>();
        if (dir != null && dir.exists() && dir.isDirectory()) {
            // Accepts only regular files, never subfolders, so the scan goes one level deep.
            File[] files = dir.listFiles(new FileFilter() {
                @Override
                public boolean accept(File f) {
                    String name;
                    int i;
                    String extention;
                    if (f.isFile()) {
                        name = f.getName();
                        // The extension starts at the first dot, not the last. "clip.mp4" yields
                        // ".mp4" and matches, but "clip.final.mp4" yields ".final.mp4" and is
                        // rejected. The comparison ignores case, so "A.MP4" matches.
                        i = name.indexOf('.');
                        if (i != -1) {
                            extention = name.substring(i);
                            if (extention.equalsIgnoreCase(".mp4")
                                    || extention.equalsIgnoreCase(".3gp")
                                    || extention.equalsIgnoreCase(".wmv")
                                    || extention.equalsIgnoreCase(".ts")
                                    || extention.equalsIgnoreCase(".rmvb")
                                    || extention.equalsIgnoreCase(".mov")
                                    || extention.equalsIgnoreCase(".m4v")
                                    || extention.equalsIgnoreCase(".avi")
                                    || extention.equalsIgnoreCase(".m3u8")
                                    || extention.equalsIgnoreCase(".3gpp")
                                    || extention.equalsIgnoreCase(".3gpp2")
                                    || extention.equalsIgnoreCase(".mkv")
                                    || extention.equalsIgnoreCase(".flv")
                                    || extention.equalsIgnoreCase(".divx")
                                    || extention.equalsIgnoreCase(".f4v")
                                    || extention.equalsIgnoreCase(".rm")
                                    || extention.equalsIgnoreCase(".asf")
                                    || extention.equalsIgnoreCase(".ram")
                                    || extention.equalsIgnoreCase(".mpg")
                                    || extention.equalsIgnoreCase(".v8")
                                    || extention.equalsIgnoreCase(".swf")
                                    || extention.equalsIgnoreCase(".m2v")
                                    || extention.equalsIgnoreCase(".asx")
                                    || extention.equalsIgnoreCase(".ra")
                                    || extention.equalsIgnoreCase(".ndivx")
                                    || extention.equalsIgnoreCase(".xvid")) {
                                return true;
                            }
                        }
                    }
                    return false;
                }
            });
            // Result order follows listFiles, which does not sort its output.
            if (files != null && files.length > 0) {
                dir.getUsableSpace();
                for (File tmp : files) {
                    VideoInfo videoInfo = new VideoInfo();
                    videoInfo.setDisplayName(tmp.getName());
                    videoInfo.setPath(tmp.getAbsolutePath());
                    Log.i("DCIM", "name" + videoInfo.getPath());
                    fs.add(videoInfo);
                }
            }
        }

        return fs;
    }

    /**
     * get videos from the system DCIM folder and its Camera subfolder
     */
    public static List<VideoInfo> getVideoFilesFromSystemDICM() {
        List<VideoInfo> fs = new ArrayList<>();

        // The DCIM root is scanned first and its Camera subfolder second, so videos in the root
        // come first. No other DCIM subfolder is searched, and a missing Camera folder adds
        // nothing.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);

        List<VideoInfo> tmp = getVideoFilesFromDir(dir);
        fs.addAll(tmp);
        String fileDir = dir.getAbsolutePath();
        tmp = getVideoFilesFromDir(new File(fileDir, "Camera"));

        fs.addAll(tmp);
        return fs;
    }

}
