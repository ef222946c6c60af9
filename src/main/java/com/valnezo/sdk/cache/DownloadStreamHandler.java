/*
 * Streams a downloaded response body into the cache file while feeding the same bytes to an MD5
 * digest, then compares that digest with the expected checksum. It is the parser for the request
 * started by LoadImageRunnable. A mismatch ends parse with an IOException instead of a return.
 */
package com.valnezo.sdk.cache;

import com.valnezo.core.api.request.ResponseParser;
import com.valnezo.sdk.DensityUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

final class DownloadStreamHandler implements ResponseParser {
    private File file;
    private LoadImageRunnable parent;

    DownloadStreamHandler(LoadImageRunnable p, File f) {
        file = f;
        parent = p;
    }

    @Override
    public final Object parse(InputStream stream) throws IOException {
        // Any earlier copy is removed first. The parent directories are created because
        // LoadImageRunnable deletes the entry directory before starting the download.
        DensityUtil.deleteFile(file);
        File parentFile = file.getParentFile();
        if (!parentFile.exists())
            parentFile.mkdirs();
        // The checksum string comes from the runnable's cacheKey field; with a null checksum, both
        // key and digest stay null.
        ImageCache.ChecksumVerifier verification = new ImageCache.ChecksumVerifier(parent.cacheKey);
        BufferedInputStream bis = new BufferedInputStream(stream);
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
        byte[] buffer = new byte[8192];
        int dataRead;
        while ((dataRead = bis.read(buffer)) > 0) {
            bos.write(buffer, 0, dataRead);
            if (verification.digest != null) {
                verification.digest.update(buffer, 0, dataRead);
            }
        }
        stream.close();
        bos.close();
        boolean verified;
        // The comparison runs only when both a decoded key and a digest exist; otherwise the
        // download is accepted as it is.
        if (verification.key != null && verification.digest != null) {
            byte[] fileChecksum = verification.digest.digest();
            verified = Arrays.equals(verification.key, fileChecksum);
        } else
            verified = true;
        if (!verified)
            throw new IOException("Downloaded file did not pass validation.");
        return null;
    }
}
