/*
 * Extracts every entry of a zip archive under a target folder, creating directories as needed and
 * copying file entries in 8 KB chunks. Each entry's canonical path is checked against the folder's
 * before anything is written, and the archive is closed even if an entry fails.
 */
package com.ixdetec.bqmmsdk.cache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

/**
 * Unpacks a downloaded emoji package archive into a folder.
 */
public class ZipExtractor {

    /**
     * Files already written stay on disk if a later entry throws.
     */
    public void extract(File zip, String directory) throws ZipException, IOException {
        ZipFile zipFile = new ZipFile(zip);
        try {
            byte[] buffer = new byte[8192];
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File target = new File(directory, entry.getName());
                // Canonical paths resolve ".." and links, so the check compares where the file
                // would really land.
                String root = new File(directory).getCanonicalPath();
                String path = target.getCanonicalPath();
                // With root /data/pkg, an entry named ../x resolves to /data/x and throws; adding
                // the separator also keeps /data/pkg2/a from passing on the shared prefix.
                if (!path.equals(root) && !path.startsWith(root + File.separator)) {
                    throw new ZipException("Entry outside target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // Archives may list a file without a directory entry for its folder, so parents
                // are created here.
                target.getParentFile().mkdirs();
                InputStream in = zipFile.getInputStream(entry);
                OutputStream out = new FileOutputStream(target);
                try {
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    in.close();
                    out.close();
                }
            }
        } finally {
            zipFile.close();
        }
    }
}
