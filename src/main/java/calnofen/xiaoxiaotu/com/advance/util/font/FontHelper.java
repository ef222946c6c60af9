/*
 * Loads font files from the app's assets as Typeface objects, one per enum style, and keeps each
 * loaded Typeface in a static map keyed by asset path so repeated calls with the same style return
 * the same instance.
 */
package calnofen.xiaoxiaotu.com.advance.util.font;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class FontHelper {

    /**
     * Created lazily on the first call with a non-empty path and never cleared, so entries live as
     * long as the class.
     */
    private static Map<String, Typeface> typefaceCache;

    /**
     * 字体风格
     */
    public static enum FontStyle {
        //===================Signika=============
        SignikaBold("Signika-Bold.ttf", "font/Signika/Signika-Bold.ttf"),
        SignikaLight("Signika-Light.ttf", "font/Signika/Signika-Light.ttf"),
        SignikaRegular("Signika-Regular.ttf", "font/Signika/Signika-Regular.ttf"),
        SignikaSemibold("Signika-Semibold.ttf", "font/Signika/Signika-Semibold.ttf"),
        SignInEarlybold("DINCond-Bold.ttf", "font/Signika/DINCond-Bold.ttf"),

        //=======================SignikaNegative==================
        SignikaNegativeBold("SignikaNegative-Bold.ttf", "font/Signika_Negative/SignikaNegative-Bold.ttf"),
        SignikaNegativeLight("SignikaNegative-Light.ttf", "font/Signika_Negative/SignikaNegative-Light.ttf"),
        SignikaNegativeRegular("SignikaNegative-Regular.ttf", "font/Signika_Negative/SignikaNegative-Regular.ttf"),
        SignikaNegativeSemibold("SignikaNegative-Semibold.ttf", "font/Signika_Negative/SignikaNegative-Semibold.ttf");
        /**
         * Only returned by getName; loading uses path alone.
         */
        private String fileName;
        private String path;

        FontStyle(String fileName, String path) {
            this.fileName = fileName;
            this.path = path;
        }

        public String getName() {
            return fileName;
        }

        public String getPath() {
            return path;
        }

    }

    /**
     * 创建字体，按资源路径缓存
     */
    public static Typeface createTypeface(Context context, FontStyle style) {
        Typeface typeface = null;
        // An empty path skips the cache and the method returns null.
        if (!TextUtils.isEmpty(style.getPath())) {
            if (typefaceCache == null) {
                typefaceCache = new HashMap<String, Typeface>();
            }
            if (typefaceCache.containsKey(style.getPath())) {
                typeface = typefaceCache.get(style.getPath());
            }
            // Reached when the path is not cached yet, or its cached value is null.
            if (typeface == null) {
                // The path is relative to the assets root, e.g. SignikaBold reads
                // assets/font/Signika/Signika-Bold.ttf.
                typeface = Typeface.createFromAsset(context.getAssets(), style.getPath());
                typefaceCache.put(style.getPath(), typeface);
            }
        }
        return typeface;
    }
}
