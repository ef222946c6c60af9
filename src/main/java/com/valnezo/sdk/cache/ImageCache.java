/*
 * Combines two roles. Its static helpers set up the on-disk image cache root, turn a URL into a
 * nested relative directory path, and queue a LoadImageRunnable on the background handler. Its
 * instance form parses a JSON response with status, msg, pagination and data fields. load relies
 * on init having set cacheRootDir, against which LoadImageRunnable resolves the path from makeKey.
 * ChecksumVerifier pairs the expected MD5 bytes with a fresh digest for DownloadStreamHandler.
 */
package com.valnezo.sdk.cache;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.valnezo.core.api.request.ApiRequest;
import com.valnezo.executor.BackgroundThreads;
import com.valnezo.executor.ResultCallback;
import com.valnezo.sdk.DensityUtil;

import java.io.File;
import java.security.MessageDigest;

import org.json.JSONArray;
import org.json.JSONObject;

public class ImageCache<D> {
    private ViewUtils mPagination;
    private int mStatus;
    private D mData;
    private String mMsg;
    /**
     * Set by init and null until then.
     */
    static File cacheRootDir;

    public static void init(Context ctx) {
        cacheRootDir = DensityUtil.getCacheDir(ctx, "images");
    }

    // Builds a relative path whose segments are at most 255 characters long.
    static String makeKey(String url) {
        // The key is the URL's hash code in hex followed by URL-safe Base64 of the URL bytes, with
        // no padding or line breaks, so equal URLs give equal paths.
        String hex = String.format("%x", url.hashCode()) + Base64.encodeToString(url.getBytes(), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        String[] dirs;
        int length = hex.length();
        if (length <= 2) {
            dirs = new String[]{hex};
        } else if (length <= 4) {
            dirs = new String[]{
                    hex.substring(0, 2),
                    hex.substring(2)
            };
        } else {
            // Example: a key of 600 characters gives 2 + ceil(596 / 255) = 5 segments. These are
            // two segments of 2 characters, then 255, 255 and the final 86 characters.
            int numDirs = 2 + (int) Math.ceil((length - 4) / 255.0);
            dirs = new String[numDirs];
            dirs[0] = hex.substring(0, 2);
            dirs[1] = hex.substring(2, 4);
            for (int i = 2; i < numDirs; i++) {
                int start = 4 + (i - 2) * 255;
                int end = start + 255;
                if (end > length) {
                    end = length;
                }
                dirs[i] = hex.substring(start, end);
            }
        }
        return TextUtils.join("/", dirs);
    }

    /**
     * Returns at once. The lookup or download runs on BackgroundThreads.backgroundHandler, and the
     * callback receives a CachedGif.
     */
    public static void load(String url, String checksum, ImageCallback2 callback) {
        BackgroundThreads.backgroundHandler.post(new LoadImageRunnable(url, callback, checksum));
    }

    public ImageCache() {

    }

    public Object constructFromObject(JSONObject obj, String key) {
        throw new RuntimeException("Not Implemented.");
    }

    public Object constructFromArray(JSONArray arr, int i) {
        throw new RuntimeException("Not Implemented.");
    }

    /**
     * Status starts at -1 and stays there if the JSON cannot be parsed. Pagination errors are only
     * printed, while an exception from sample.constructFromObject also resets status to -1.
     */
    public ImageCache(String json, ImageCache<D> sample) {
        mMsg = null;
        mStatus = -1;
        try {
            JSONObject obj = new JSONObject(json);
            mStatus = obj.optInt("status", -1);
            // msg is read only when present and not JSON null, and stays null otherwise.
            if (obj.has("msg") && !obj.isNull("msg")) {
                mMsg = obj.optString("msg", null);
            }
            if (obj.has("pagination") && !obj.isNull("pagination")) {
                try {
                    mPagination = new ViewUtils(obj.getJSONObject("pagination"));
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
            }

            if (obj.has("data") && !obj.isNull("data")) {
                try {
                    mData = (D) sample.constructFromObject(obj, "data");
                } catch (Exception e) {
                    mStatus = -1;
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public int getStatus() {
        return mStatus;
    }

    public D getData() {
        return mData;
    }

    /**
     * Holds the decoded expected checksum and an MD5 digest. Both are null when no checksum was
     * given, and only the digest is null if MD5 cannot be obtained.
     */
    static final class ChecksumVerifier {
        byte[] key;
        MessageDigest digest;

        ChecksumVerifier(String checksum) {
            key = null;
            digest = null;
            if (checksum != null) {
                key = DensityUtil.decodeChecksum(checksum);
                try {
                    digest = MessageDigest.getInstance("md5");
                    digest.reset();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static abstract class ImageCallback2 extends ApiRequest.Callback<CachedGif> {
        public ImageCallback2(ResultCallback.CallbackOptions options) {
            super(options);
        }
    }
}
