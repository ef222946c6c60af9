/*
 * Resolves fonts by numeric id into Typefaces and unpacks font zips. getTypeface(int) reads
 * <fontFolder>/<id>/data.json, parses it into a FontNode and builds the relative path
 * "<id>/<file_name>". getTypeface(int, String) answers from a per-id HashMap or loads the file
 * through getTypeface(String), then stores the result. clearTypeface discards that map, and the
 * next lookup rebuilds it lazily. saveFont extracts a zip beside itself and into the app's
 * files/cache/font_new/.
 */
package calnofen.xiaoxiaotu.com.advance.util.manager;

import android.content.Context;
import android.graphics.Typeface;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.FontNode;
import calnofen.xiaoxiaotu.com.advance.util.common.StringUtil;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;
import calnofen.xiaoxiaotu.com.advance.util.json.PinkJSON;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.XxtZip;

public class FontManager {
    /**
     * Lazily created singleton built from the application context.
     */
    private static FontManager instance = null;
    /**
     * Created on first use and set back to null by clearTypeface.
     */
    private HashMap<Integer, Typeface> typefaceCache;
    private Context context;
    private String cachePath = "";
    private String logTag = "FontManager";

    private FontManager(Context context) {
        this.context = context;
        // If getFilesDir() returns null, cachePath stays "", and saveFont's second target becomes
        // the relative "<name>/".
        if (context.getFilesDir() != null) {
            this.cachePath = context.getFilesDir().getPath() + "/cache/font_new/";
        }
    }

    public static FontManager getFontManager(Context context) {
        if (instance == null)
            instance = new FontManager(context.getApplicationContext());
        return instance;
    }

    public Typeface getTypeface(int fontId) {
        String dateFilePath = SystemUtil.getFontFolder() + fontId + "/data.json";
        // Without a data.json the default typeface is returned, and nothing is cached for that id.
        if (FileUtil.doesExisted(dateFilePath)) {
            FontNode node = PinkJSON.parseObject(FileUtil.getFileValue(new File(dateFilePath)), FontNode.class);
            return getTypeface(fontId, fontId + "/" + node.getFile_name());
        }

        return Typeface.DEFAULT;
    }

    public Typeface getTypeface(int fontId, String path) {
        // Id 0 always maps to Typeface.DEFAULT, bypassing the cache and the path.
        if (fontId == 0) {
            return Typeface.DEFAULT;
        } else {
            if (typefaceCache == null) {
                typefaceCache = new HashMap<Integer, Typeface>();
            }

            // Linear scan that unboxes each key and compares it to fontId; the effect is the same
            // as a key lookup.
            if (typefaceCache.size() > 0) {
                Iterator<Map.Entry<Integer, Typeface>> iterator = typefaceCache.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<Integer, Typeface> entry = iterator.next();
                    if (entry.getKey() == fontId) {
                        return entry.getValue();
                    }
                }
            }

            Typeface typeface = getTypeface(path);
            // Results are cached even when they are the DEFAULT fallback, so an id that failed to
            // load keeps returning DEFAULT until clearTypeface. For a given id, the path from the
            // first call also wins over later paths.
            typefaceCache.put(fontId, typeface);

            return typeface;
        }
    }

    public void clearTypeface() {
        if(typefaceCache != null){
            typefaceCache.clear();
        }
        // Nulling the map makes the next getTypeface(int, String) allocate a fresh one.
        typefaceCache = null;
    }

    public Typeface getTypeface(String path) {

        Typeface typeface = Typeface.DEFAULT;

        String temp = SystemUtil.getFontFolder();
        String fontPath = temp + path;

        // Both a non-empty relative path and an existing file are required. Any exception from
        // createFromFile falls back to DEFAULT instead of propagating.
        if (ActivityLib.isEmpty(path) == false && FileUtil.doesExisted(fontPath)) {
            try {
                typeface = Typeface.createFromFile(fontPath);
            } catch (Exception e) {
                typeface = Typeface.DEFAULT;
            }
        }
        return typeface;
    }

    public boolean saveFont(String zipFolderPath) {
        boolean result = false;

        String unZipfile = StringUtil.getPreSubString(zipFolderPath, ".") + "/";

        XxtZip zip = new XxtZip(2049);
        // Each extraction is retried once if it returns false.
        result = zip.unZip2(zipFolderPath, unZipfile);

        if (!result) {
            result = zip.unZip2(zipFolderPath, unZipfile);
        }
        boolean firstResult = result;

        // E.g. "/x/12.zip" yields "12", so the second copy goes to cachePath + "12/".
        String temp = zipFolderPath.substring(zipFolderPath.lastIndexOf("/") + 1, zipFolderPath.lastIndexOf("."));
        unZipfile = cachePath + temp + "/";
        // 解压到应用程序包
        result = zip.unZip2(zipFolderPath, unZipfile);

        if (!result) {
            result = zip.unZip2(zipFolderPath, unZipfile);
        }

        // True if either extraction target succeeded.
        return firstResult || result;
    }
}
