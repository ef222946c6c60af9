/*
 * Static helpers for file-system work: deleting files or whole directory trees (optionally keeping
 * listed paths, or retrying), checking existence, reading and writing whole files as text or
 * bytes, copying and moving files or trees, and publishing images to the media library. The
 * methods keep no shared state. The recursive delete, copy and move methods call themselves once
 * per child entry, and moveFilesTo builds on moveFileTo, which copies with copyFileTo and then
 * deletes with deleteFile(File). Storage folders come from SystemUtil and upload limits from
 * SPUtil. Many methods catch exceptions and report failure as false or null, while the copy and
 * move family declares IOException instead.
 */
package calnofen.xiaoxiaotu.com.advance.util.io;

import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;

public class FileUtil {
    /**
     * Deletes each path in turn with deleteFile(String). The per-path results are ignored, so the
     * result is true even when an entry fails, and also for a list that ActivityLib treats as
     * empty.
     */
    public static boolean deleteFile(List<String> fileList) {
        if (!ActivityLib.isEmpty(fileList)) {
            for (int i = 0; i < fileList.size(); i++) {
                deleteFile(fileList.get(i));
            }
        }
        return true;
    }

    /**
     * Deletes a regular file, or recurses into a directory and deletes every regular file beneath
     * it. The directories themselves are left in place, so "a/" holding "a/b.txt" ends up as an
     * empty "a/".
     */
    public static boolean deleteFile(String filePath) {
        boolean isSuccess = false;
        try {
            File file = new File(filePath);
            if (file.exists()) {
                if (file.isFile()) {
                    file.delete();
                } else if (file.isDirectory()) {
                    File[] subFiles = file.listFiles();

                    if (subFiles != null && subFiles.length > 0) {
                        for (int i = 0; i < subFiles.length; i++) {
                            deleteFile(subFiles[i].getAbsolutePath());
                        }
                    }
                }
            }

            // Reached even when file.delete() returns false or the path does not exist, so true
            // only means no exception was thrown.
            isSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * Works like deleteFile(String) but skips any file whose absolute path is in retainFilePaths.
     * The match is an exact string compare, so the list must hold absolute paths in the same form
     * File produces.
     */
    public static boolean deleteFileNotRetain(String filePath, List<String> retainFilePaths) {
        boolean isSuccess = false;
        try {
            File file = new File(filePath);
            if (file.exists()) {
                if (file.isFile()) {
                    if (retainFilePaths == null || retainFilePaths.size() <= 0 || !retainFilePaths.contains(file.getAbsolutePath())) {
                        file.delete();
                    }
                } else if (file.isDirectory()) {
                    File[] subFiles = file.listFiles();

                    if (subFiles != null && subFiles.length > 0) {
                        for (int i = 0; i < subFiles.length; i++) {
                            deleteFileNotRetain(subFiles[i].getAbsolutePath(), retainFilePaths);
                        }
                    } else {
                        // Only a directory that was already empty when listed is removed. A
                        // directory that becomes empty during this pass, because all its files
                        // were deleted, is kept.
                        file.delete();
                    }
                }
            }

            isSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * Deletes a file, or a directory together with everything under it. Children are removed
     * depth-first before their parent, because File.delete() fails on a non-empty directory.
     */
    public static boolean deleteDirectory(String directoryPath) {
        boolean isSuccess = false;
        try {
            File file = new File(directoryPath);
            if (file.exists()) {
                if (file.isFile()) {
                    file.delete();
                } else if (file.isDirectory()) {
                    File[] subFiles = file.listFiles();
                    // An empty directory is deleted here. The later delete at the end of the
                    // branch then simply returns false for the already-removed path.
                    if (subFiles == null || subFiles.length == 0) {
                        file.delete();
                    }
                    if (subFiles != null && subFiles.length > 0) {
                        for (int i = 0; i < subFiles.length; i++) {
                            deleteDirectory(subFiles[i].getAbsolutePath());
                        }
                    }
                    // Runs after the recursive calls have emptied the directory. If any child
                    // could not be removed, this delete fails silently.
                    file.delete();
                }
            }

            isSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    public static boolean doesExisted(String path) {
        if (ActivityLib.isEmpty(path)) {
            return false;
        } else {
            return doesExisted(new File(path));
        }
    }

    /**
     * Treats any value beginning with "http" (which includes "https") as existing without
     * contacting the server. Only local paths are checked on disk.
     */
    public static boolean doesExistedByImgPathOrUrl(String path) {
        if (ActivityLib.isEmpty(path)) {
            return false;
        }

        if (path.startsWith("http")) {
            return true;
        } else {
            return doesExisted(new File(path));
        }
    }

    /**
     * Null-tolerant existence check that the String overloads and many other methods here rely on.
     */
    public static boolean doesExisted(File file) {
        return null != file && file.exists();
    }

    /**
     * Renames getPaperFolder1 to getPaperFolder when getPaperFolder is missing. The temp-folder
     * move also requires the source to exist. A rename that fails leaves both folders as they
     * were.
     */
    public static void renameFile() {
        if (!doesExisted(SystemUtil.getPaperFolder())) {
            renameToNewFile(SystemUtil.getPaperFolder1(), SystemUtil.getPaperFolder());
        }
        if (!doesExisted(SystemUtil.getTempFolder()) && doesExisted(SystemUtil.getTempFolder1())) {
            renameToNewFile(SystemUtil.getTempFolder1(), SystemUtil.getTempFolder());
        }
    }

    /**
     * 删除文件
     *
     * @param path
     *            - 文件路径
     */
    public static boolean deleteDependon(String path) {
        return deleteDependon(path, 0);
    }

    /**
     * 删除文件
     *
     * @param path
     *            - 文件路径
     * @param deleteTryAgainCount
     *            - 重试次数
     */
    public static boolean deleteDependon(String path, int deleteTryAgainCount) {
        if (ActivityLib.isEmpty(path)) {
            return false;
        } else {
            return deleteDependon(new File(path), deleteTryAgainCount);
        }
    }

    /**
     * 删除文件
     *
     * @param file
     *            - 待删除的文件
     * @param deleteTryAgainCount
     *            - 重试删除次数
     */
    public static boolean deleteDependon(File file, int deleteTryAgainCount) {
        // A count below 1 (for example the 0 passed by the one-argument overload) is replaced by 5
        // attempts.
        if (deleteTryAgainCount < 1) {
            deleteTryAgainCount = 5;
        }

        int i = 1;
        boolean isSucess = false;
        if (null != file) {
            // Loops until a delete succeeds or the attempts are used up. With a count of 3 and
            // three failed deletes, i goes 1→2→3→4 and the loop exits returning false.
            while (!isSucess && i <= deleteTryAgainCount) {
                if (file.isFile() && file.exists()) {
                    isSucess = file.delete();
                    if (!isSucess) {
                        i++;
                    }
                } else {
                    // A directory or a path that no longer exists ends the loop at once. In that
                    // case the result stays false, even though nothing is left to delete.
                    break;
                }
            }
        }
        return isSucess;
    }

    /**
     * 确保文件存在
     *
     * @param path
     *            - 文件(夹路径)
     */
    public static void makesureFileExist(String path) {
        // Null or empty paths are ignored.
        if (!ActivityLib.isEmpty(path)) {
            makesureFileExist(new File(path));
        }
    }

    /**
     * 确保文件存在
     */
    public static void makesureFileExist(File file) {
        // Creates the path as a directory, including its parents. A path meant for a file is
        // therefore created as a folder of that name.
        if (null != file && !file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * 获取文件上传的最大限制大小
     */
    public static long getMaxFileSize(Context context) {
        // Two-step lookup: the stored user_level is turned into a decimal string, which is then
        // used as the key for a size in megabytes. For example, level 3 with key "3" holding 20
        // gives 20 × 1024 × 1024 = 20971520 bytes.
        long size = SPUtil.getInt(context, "setting", "" + SPUtil.getInt(context, "setting", "user_level")) * 1024 * 1024;

        if (0 == size) {
            // A missing or zero setting falls back to 10 MB, that is 10485760 bytes.
            size = 1024 * 1024 * 10;
        }
        LogUtil.d("FFRJ", "getMaxFileSize=" + size);
        return size;
    }

    /**
     * 获取文件上传的最大限制大小
     */
    public static int getFileSize(Context context) {
        // Same lookup as getMaxFileSize, but the value is returned in megabytes, with 10 as the
        // default.
        int size = SPUtil.getInt(context, "setting", "" + SPUtil.getInt(context, "setting", "user_level"));
        if (size == 0) {
            size = 10;
        }
        return size;
    }

    /**
     * 存储字符串到文件中
     *
     * @param file
     *            - 文件
     * @param value
     *            - 字符串
     */
    public static boolean saveFileValue(File file, String value) {
        boolean isSuccess = false;
        // Nothing is written when the value is empty or external storage is not usable. In that
        // case the result is false and the file is left untouched.
        if (!ActivityLib.isEmpty(value) && SystemUtil.sdcardUsable()) {
            FileWriter fw;
            try {
                // Passing false for append means the file is overwritten, not extended.
                fw = new FileWriter(file, false);
                fw.write(value);
                fw.flush();
                fw.close();
                isSuccess = true;

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return isSuccess;
    }

    /**
     * 获取文件的String形式
     *
     * @param file
     *            - 文件
     */
    public static String getFileValue(File file) {
        String resultValue = null;
        byte buffer[] = new byte[1024];
        int adjust = 0;

        // A null file throws a NullPointerException here. A missing file yields null.
        if (file.exists()) {

            // 创建ByteArrayOutputStream对象 作用(将读取到的 数据存放到内存中)
            ByteArrayOutputStream bao = new ByteArrayOutputStream();

            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);

                while ((adjust = fis.read(buffer)) != -1) {
                    bao.write(buffer, 0, adjust);
                }
                bao.flush();

                // The bytes are always decoded as UTF-8, whatever the file's actual encoding.
                resultValue = new String(bao.toByteArray(), "UTF-8");

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {

                if (null != fis) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if (null != bao) {
                    try {
                        bao.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Content made up only of whitespace is reported as null, just like a missing or
        // unreadable file.
        if (null != resultValue && "".equals(resultValue.trim())) {
            resultValue = null;
        }
        return resultValue;
    }

    /**
     * 获取某个目录下文件的大小{@code path}
     */
    public static long getFileLength(String path) {
        // Returns 0 for a null, empty or missing path, which cannot be told apart from an existing
        // empty file.
        if (!doesExisted(path)) {
            return 0;
        }

        File file = new File(path);
        long length = file.length();
        return length;
    }

    /**
     * 获取某个目录下最后修改时间{@code path}
     *
     * @return - 修改时间（毫秒）
     */
    public static long getLastModified(String path) {
        // Returns 0 when the path is missing. Otherwise the time is epoch milliseconds from
        // File.lastModified().
        if (!doesExisted(path)) {
            return 0;
        }

        File file = new File(path);
        long lastModified = file.lastModified();
        return lastModified;
    }

    /**
     * 将文件内容保存到指定路径
     */
    public static boolean saveFile(File toSave, String pathStr) {
        // Copies toSave to pathStr by reading the whole source into memory first, so memory use
        // grows with file size. Any target file is overwritten, and any exception leads to false.
        boolean isSucessful = false;
        try {
            InputStream in = new FileInputStream(toSave);
            // 读取源文件的全部字节
            byte[] by = readStreamToBytes(in);

            // 写入新的文件
            File file = new File(pathStr);
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(by);
            fos.flush();
            fos.close();
            isSucessful = true;
        } catch (Exception e) {
            isSucessful = false;
            e.printStackTrace();
        }
        return isSucessful;
    }

    /**
     * 通过流读取字节（文件），转换for bytes[]
     *
     * @throws Exception
     */
    private static byte[] readStreamToBytes(InputStream in) throws Exception {

        // Reads until end of stream in 1 KB chunks and closes the stream passed in, so callers
        // must not reuse it.
        byte[] buff = new byte[1024];
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int readLen = 0;
        while ((readLen = in.read(buff)) != -1) {
            // 边读边写
            out.write(buff, 0, readLen);
        }
        out.close();
        in.close();
        return out.toByteArray();
    }

    public static boolean renameToNewFile(String sourchPath, String newPath) {
        // Returns File.renameTo's result, which is false on failure (for example when the target
        // already exists on some file systems) instead of throwing.
        return new File(sourchPath).renameTo(new File(newPath));
    }

    /**
     * 创建照相图片存储文件
     */
    public static File createCameraTmpFile() {
        // Only builds the File object without creating anything on disk. Two calls within the same
        // second produce the same name in the image folder.
        SimpleDateFormat timeFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA);
        String timeStamp = timeFormat.format(new Date());
        String fileName = "pink_image_" + timeStamp;
        File file = new File(SystemUtil.getImageFolder(), fileName + ".jpg");
        return file;
    }

    public static byte[] getBytes(String uri) {

        byte[] data = null;

        // Returns null for an empty path or on any read error. Otherwise the whole file is loaded
        // into memory in 1000-byte chunks.
        if (!TextUtils.isEmpty(uri)) {

            try {
                File file = new File(uri);
                FileInputStream fis = new FileInputStream(file);
                ByteArrayOutputStream baos = new ByteArrayOutputStream(1000);
                byte[] buffer = new byte[1000];
                int count = 0;
                while ((count = fis.read(buffer)) != -1) {

                    baos.write(buffer, 0, count);
                }
                fis.close();
                baos.close();

                data = baos.toByteArray();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        return data;

    }

    /**
     * 获取媒体的时长
     *
     * @param path
     *            视频地址或者音频地址
     */
    public static String getVideoTime(String path) {
        // An empty path gives "". Otherwise the duration string from MediaMetadataRetriever is in
        // milliseconds and may be null when the source has no duration metadata.
        if (ActivityLib.isEmpty(path)) {
            return "";
        }

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(path);

        String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        return time;
    }

    /**
     * 获取文件名字
     */
    public static String getFileNameFromPath(String filePath) {
        if (filePath == null)
            return "";

        // Keeps only what follows the last '/', so "a/b/c.jpg" gives "c.jpg". A path with no slash
        // is returned whole.
        int index = filePath.lastIndexOf('/');
        if (index > -1) {
            return filePath.substring(index + 1);
        }

        return filePath;
    }

    /**
     * 获取文件扩展名
     */
    public static String getFileSuffix(String filePath) {
        if (filePath == null)
            return "";

        // The suffix includes the dot and starts at the last '.', so "c.tar.gz" gives ".gz". A
        // name without a dot gives "".
        int index = filePath.lastIndexOf('.');
        if (index > -1) {
            return filePath.substring(index);
        } else {
            return "";
        }
    }

    /**
     * 判断该文件是否存在
     */
    public static boolean filesExist(String[] path) {
        // Stops at the first null, empty or missing entry. An empty array yields true, and a null
        // array throws.
        for (String s : path) {
            if (!doesExisted(s)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 增加照片（可以是截图）到媒体库，注意：一般是增加到文件系统也不一定就是媒体库中
     */
    public static boolean savePhotoToAlbum(Context context, String fileName) {
        boolean isSucessful = false;
        try {
            // Returns false without touching the media store when storage is unusable or the
            // source file is missing.
            if (!SystemUtil.sdcardUsable()) {
                return isSucessful;
            }
            if (!doesExisted(fileName)) {
                return isSucessful;
            }
            // insertImage copies the file into the media store and returns a content URI string.
            // That URI is resolved back to a file path, which is what the scan broadcast below
            // targets. A failed insert ends in the catch block and yields false.
            String path_ = XxtBitmapUtil.getFilePathByContentResolver(context, Uri.parse(MediaStore.Images.Media.insertImage(context.getContentResolver(), fileName, "", "")));

            // 通知媒体库扫描新插入的文件
            Intent teIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, getUriForFile(context, new File(path_)));
            context.sendBroadcast(teIntent);

            isSucessful = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSucessful;
    }

    /**
     * 刷新系统图库,增加照片（可以是截图）到媒体库，注意：一般是增加到文件系统也不一定就是媒体库中
     */
    public static void remindAlbumRefresh(Context context, String fileName) {
        // Sends the scan broadcast for the given path without checking that the file exists.
        Intent teIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, getUriForFile(context, new File(fileName)));
        context.sendBroadcast(teIntent);
    }

    /**
     * 获取系统DCIM路径
     *
     * @return /sdcard/DCIM
     */
    @Nullable
    public static String getSystemDcimDir() {
        // Returns null when the platform gives no DCIM directory.
        File file = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM);
        return file != null ? file.getAbsolutePath() : null;
    }

    /**
     * 获取系统的照相路径
     *
     * @return /sdcard/DCIM/Camera
     */
    public static String getSystemCameraDir() {
        // Propagates the null from getSystemDcimDir and otherwise appends "Camera".
        String path = getSystemDcimDir();
        if (path != null) {
            return new File(path, "Camera").getAbsolutePath();
        }
        return null;
    }

    /**
     * 将Sd卡中的文件移动到指定目录下
     *
     * @throws IOException
     */
    public static boolean moveSDFilesTo(String sd_file, String toPath)
            throws IOException {
        // The destination directory is created first because moveFilesTo refuses any target that
        // is not an existing directory. If sd_file is not a directory, the result is false.
        File file = new File(sd_file);
        File path = new File(toPath);

        // 目标路径不存在，创建此目录
        if (!path.exists()) {
            path.mkdirs();
        }
        // 将SD卡中的文件移动到存放文件夹目录下
        return moveFilesTo(file, path);
    }

    // 删除文件
    public static boolean deleteFile(File file) {
        // Refuses directories and returns false for them. For files it returns File.delete()'s
        // result.
        if (file.isDirectory()) {// 判断是否是文件夹
            return false;
        }
        return file.delete();
    }

    // 删除文件夹
    public static boolean deleteDirection(File file) {

        // Returns false for null, missing or regular-file input. For a directory the result is
        // true even if some deletes inside it fail.
        boolean isSuccess = false;
        // 判断文件不为null或文件目录存在
        if (file == null || !file.exists() || file.isFile()) {
            return isSuccess;
        }
        // 取得这个目录下的所有子文件对象
        File[] files = file.listFiles();
        // 遍历该目录下的文件对象
        for (File f : files) {
            // 判断子目录是否存在子目录,如果是文件则删除
            if (f.isFile()) {
                f.delete();
            }
            // 否则进行递归, 调用删除
            else if (f.isDirectory()) {
                deleteDirection(f);
            }
        }

        // 删除完里面所有内容
        // 删除这个目录
        file.delete();
        isSuccess = true;
        return isSuccess;
    }

    // 复制文件
    public static boolean copyFileTo(File srcFile, File destFile)
            throws IOException {
        // Overwrites destFile. The only false case is when either side is a directory; stream
        // failures are thrown as IOException.
        boolean isSuccess = false;
        // 判断源文件和目标文件是否是目录
        if (srcFile.isDirectory() || destFile.isDirectory()) {
            return isSuccess;
        }
        // 用于读取源文件
        FileInputStream fis = new FileInputStream(srcFile);
        // 用于写入目标文件
        FileOutputStream fos = new FileOutputStream(destFile);
        // 存储临时缓存的数据
        byte[] buf = new byte[1024];
        // 临时表示数据
        int c = 0;
        while ((c = fis.read(buf)) != -1) {
            // 向目标文件写入数据
            fos.write(buf, 0, c);
        }

        // 关闭输入输出流
        fos.flush();
        fos.close();
        fis.close();

        isSuccess = true;

        return isSuccess;
    }

    // 复制文件夹及其下的所有文件到另外一个目录
    public static boolean copyFilesTo(File srcFile, File destFile)
            throws IOException {
        // Both arguments must be existing directories. Subdirectories are created on the
        // destination side as needed, and the "//" joins are collapsed to one separator by
        // java.io.File's path normalisation.
        boolean isSuccess = false;
        // 判断源和目标是否都是目录
        if (!srcFile.isDirectory() || !destFile.isDirectory()) {
            return isSuccess;
        }
        if (!destFile.exists()) {
            return isSuccess;
        }

        // 得到源文件夹下的所有文件对象
        File[] files = srcFile.listFiles();
        // 遍历所有文件对象，通过复制文件方法进行复制
        for (int i = 0; i < files.length; i++) {
            // 判断文件对象下的是子文件还是子目录，如果是子文件直接复制到新目录
            if (files[i].isFile()) {
                // 得到新目录的文件夹目录
                File file = new File(destFile.getPath() + "//"
                        + files[i].getName());
                // 复制文件到新的目录
                copyFileTo(files[i], file);
            }
            // 判断文件对象下的是子文件还是子目录，
            // 如果是子目录通过递归方法进行复制
            else if (files[i].isDirectory()) {

                // 得到新目录的文件夹目录
                File file = new File(destFile.getPath() + "//"
                        + files[i].getName());

                // The sub-folder is created before recursing, because the recursive call returns
                // false for a destination that is not a directory.
                if (!file.exists()) {
                    file.mkdirs();
                }
                // 递归复制文件夹及其下的所有文件
                copyFilesTo(files[i], file);
            }
        }

        isSuccess = true;

        return isSuccess;
    }

    // 移动文件
    public static boolean moveFileTo(File srcFile, File destFile)
            throws IOException {

        // Only a successful copy leads to deleting the source. The delete result is not checked,
        // so true can be returned while the source remains.
        boolean isSuccess = false;

        // 复制成功后删除源文件
        if (!copyFileTo(srcFile, destFile)) {
            return isSuccess;
        }

        deleteFile(srcFile);
        isSuccess = true;
        return isSuccess;
    }

    // 移动文件夹中的所有文件
    public static boolean moveFilesTo(File srcFile, File destFile)
            throws IOException {

        // Both arguments must be existing directories. Each file is moved with moveFileTo and each
        // subdirectory recursively.
        boolean isSucess = false;
        // 判断源和目标是否都是目录
        if (!srcFile.isDirectory() || !destFile.isDirectory()) {
            return isSucess;
        }

        // 得到源文件夹下的所有文件对象
        File[] files = srcFile.listFiles();

        // 遍历所有文件对象，通过移动文件方法进行移动
        for (int i = 0; i < files.length; i++) {
            // 判断文件对象下的是子文件还是子目录，如果是子文件直接移动到新目录
            if (files[i].isFile()) {
                // 得到新目录的文件夹目录
                File file = new File(destFile.getPath() + "//"
                        + files[i].getName());
                // 移动文件到新的目录
                if (moveFileTo(files[i], file)) {
                    deleteFile(files[i]);
                }
            }
            // 判断文件对象下的是子文件还是子目录，
            // 如果是子目录通过递归方法进行移动
            else if (files[i].isDirectory()) {

                // 得到新目录的文件夹目录
                File file = new File(destFile.getPath() + "//"
                        + files[i].getName());
                if (!file.exists()) {
                    file.mkdirs();
                }
                // 递归移动文件夹及其下的所有文件
                moveFilesTo(files[i], file);
                // Removes the source subfolder once the recursive move has emptied it; files that
                // failed to move stay.
                files[i].delete();
            }
        }
        // True means the walk completed, not that every entry was moved.
        isSucess = true;
        return isSucess;
    }

    // 将流文件写入缓存文件
    public static boolean writeFile(InputStream in, String filePath) {
        // Copies the stream into filePath in 2 KB chunks, overwriting any existing file. The input
        // stream is closed only on success, and any exception is swallowed into a false result.
        boolean isSuccess = false;

        try {
            // 临时文件存储空间
            byte[] buffer = new byte[2048];
            File file = new File(filePath);
            FileOutputStream fos = new FileOutputStream(file);
            int c = 0;

            while ((c = in.read(buffer)) != -1) {
                fos.write(buffer, 0, c);
            }

            fos.flush();
            fos.close();
            in.close();
            isSuccess = true;
        } catch (Exception e) {
        }
        return isSuccess;
    }

    public static Uri getUriForFile(Context context, File file) {
        // Both arguments are required; null fails fast with a NullPointerException.
        if (context == null || file == null) {
            throw new NullPointerException();
        }
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //兼容7.0以上
            uri = FileProvider.getUriForFile(context, "pink.fenfenriji.com.advance.util.io.fileProvider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }


}
