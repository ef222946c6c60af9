/*
 * Sums the byte length of a file, or of every file under a folder found by recursion, and divides
 * it by a power of 1024 chosen by sizeType.
 */
package net.calvovel.userbehaviorsdk.util;

import java.io.File;

/**
 * 文件或文件夹大小
 */
public class FileSizeUtils {
    public static final int SIZETYPE_B = 1;
    public static final int SIZETYPE_KB = 2;
    public static final int SIZETYPE_MB = 3;
    public static final int SIZETYPE_GB = 4;

    /**
     * @param filePath 文件或文件夹路径
     * @param sizeType 1 B, 2 KB, 3 MB, 4 GB
     * @return 大小, 路径不存在时为 0
     */
    public static double getFileOrFilesSize(String filePath, int sizeType) {
        File file = new File(filePath);
        // For a path that does not exist, isDirectory is false and length() is 0, which gives the
        // 0 result. Example: 1536 bytes with SIZETYPE_KB gives 1.5.
        long blockSize = file.isDirectory() ? getFolderSize(file) : file.length();
        switch (sizeType) {
            case SIZETYPE_KB:
                return blockSize / 1024.0;
            case SIZETYPE_MB:
                return blockSize / 1048576.0;
            case SIZETYPE_GB:
                return blockSize / 1073741824.0;
            // Any sizeType other than 2 to 4, SIZETYPE_B included, returns plain bytes.
            default:
                return blockSize;
        }
    }

    private static long getFolderSize(File dir) {
        long size = 0;
        File[] children = dir.listFiles();
        // listFiles gives null for a folder it cannot read, which then adds 0.
        if (children != null) {
            for (File child : children) {
                size += child.isDirectory() ? getFolderSize(child) : child.length();
            }
        }
        return size;
    }
}
