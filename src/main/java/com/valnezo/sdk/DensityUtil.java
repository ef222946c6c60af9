/*
 * Bundles static helpers used across the SDK with a small instance wrapper around one
 * ValnezoClient. The two init overloads and the setters write global state onto ValnezoSdk and
 * into a static WhiteListDatabaseHelper, which the database getters and closeAll later read, so
 * init(Context) has to run before any of them. The SQL builders read an entity class's TableInfo
 * and produce parameterised INSERT, UPDATE and DELETE statements as SqlInfo, plus plain SELECT and
 * CREATE TABLE text; addColumn and hasColumn reuse those builders to create a missing table before
 * altering it. The emoji helpers turn store models and embedded JSON into EmojiPackage and Emoji
 * beans and save them through EmojiDao. The rest convert units, read and write files and bytes,
 * and split or flatten chat message content.
 */
package com.valnezo.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.valnezo.core.AppIdentity;
import com.valnezo.core.UserInfo2;
import com.valnezo.api.ValnezoClient;
import com.valnezo.api.GifApi;
import com.valnezo.api.HotKeywordApi;
import com.valnezo.api.ImageInfoCache;
import com.valnezo.api.WhitelistManager;
import com.valnezo.database.WhiteListDatabaseHelper;
import com.valnezo.preference.LocalStore;
import com.valnezo.sdk.activity.GifSearchWindow;
import com.valnezo.sdk.cache.CachedGif;
import com.valnezo.sdk.callback.ImageCallback2;
import com.valnezo.sdk.codec.gif.GifBreaker;
import com.valnezo.sdk.constant.DTGender;
import com.valnezo.sdk.util.StickerItem;
import com.valnezo.sdk.colors.ExtendedColorScheme;
import com.valnezo.sdk.suggest.SuggestController;
import com.valnezo.sdk.widget.DTImageView;
import com.valnezo.sdk.widget.gallery.GifListView;
import com.valnezo.store.model.Category;
import com.valnezo.store.model.Emoticon;
import com.valnezo.store.model.EmoticonPackage;
import com.valnezo.store.session.SessionToken;
import com.ixdetec.baseframe.model.GifResult;
import com.ixdetec.baseframe.db.LazyLoader;
import com.ixdetec.baseframe.db.SqlInfo;
import com.ixdetec.baseframe.db.annotation.Id;
import com.ixdetec.baseframe.db.annotation.Table;
import com.ixdetec.baseframe.db.table.FieldUtils;
import com.ixdetec.baseframe.db.table.IdColumn;
import com.ixdetec.baseframe.db.table.KeyValue;
import com.ixdetec.baseframe.db.table.ManyToOneColumn;
import com.ixdetec.baseframe.db.table.OneToManyColumn;
import com.ixdetec.baseframe.db.table.PropertyColumn;
import com.ixdetec.baseframe.db.table.TableInfo;
import com.ixdetec.baseframe.util.FileUtils2;
import com.ixdetec.baseframe.util.LogUtil2;
import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.bean.PackageCategoryBean;
import com.ixdetec.bqmmsdk.manager.BqmmManager;
import com.ixdetec.bqmmsdk.manager.EmojiDao;
import com.ixdetec.bqmmsdk.image.EmojiRemoteLoader;
import com.ixdetec.bqmmsdk.cache.ConnectionUtil;
import com.ixdetec.bqmmsdk.cache.EmojiBatchLoader;
import com.ixdetec.bqmmsdk.cache.PreferenceHelper;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers for SDK setup, unit conversion, byte and file I/O, reflective SQL building for
 * entity classes, and conversion of emoji package data. An instance holds one ValnezoClient with
 * the ImageInfoCache and WhitelistManager built on it.
 */
public class DensityUtil {
    /**
     * Client taken from ValnezoClient.getInstance in the constructor; the cache, the whitelist
     * manager and every GifApi or HotKeywordApi this class creates are built on it.
     */
    private final ValnezoClient session;
    /**
     * Built once per instance from the session and appId, and handed out unchanged by
     * getDataSource.
     */
    private final ImageInfoCache dataSource;
    /**
     * Built once per instance and woken in the constructor; closeAll shuts it down together with
     * the session.
     */
    private final WhitelistManager syncManager;
    /**
     * Shared by all instances and static callers, and null until init(Context) assigns it;
     * getWritableDatabase, getReadableDatabase and closeAll dereference it without a check.
     */
    private static WhiteListDatabaseHelper databaseHelper;

    /**
     * Stores the application context rather than the passed one, so an Activity handed in here is
     * not kept in the static field; the id and secret are stored as given.
     */
    public static void init(Context context, String appId, String appSecret) {
        ValnezoSdk.appContext = context.getApplicationContext();
        ValnezoSdk.appId = appId;
        ValnezoSdk.appSecret = appSecret;
    }

    public static void setTitleBarStyle(ExtendedColorScheme listener) {
        // A null scheme does not clear the field: it installs a fresh EmojiBatchLoader instead, so
        // ValnezoSdk.imageCache is non-null after any call.
        if (listener != null) {
            ValnezoSdk.imageCache = listener;
        } else {
            ValnezoSdk.imageCache = new EmojiBatchLoader();
        }
    }

    /**
     * Passes every argument straight to ValnezoSdk.setUser in the same order; nothing is checked
     * or copied here.
     */
    public static void setUserInfo(String id, String nick, DTGender dtGender, String avatarUrl, String language,
                                   String country, JSONObject jsonObject) {
        ValnezoSdk.setUser(id, nick, dtGender, avatarUrl, language, country, jsonObject);
    }

    /**
     * Acts on the static ValnezoSdk.instance, so it affects every caller in the process, not one
     * DensityUtil object.
     */
    public static void release() {
        ValnezoSdk.instance.closeSession();
    }

    /**
     * Builds a new GifSearchWindow on each call and shows it at once; the window is not kept, so
     * calling twice opens two windows.
     */
    public static void showPopup(Activity activity) {
        new GifSearchWindow(activity).show();
    }

    public static void setupSearchPopup(View view, EditText editText) {
        // The controller gets the EditText's own context and is bound to both views; a new
        // controller is made per call and no reference is returned.
        new SuggestController(editText.getContext()).bind(editText, view);
    }

    public static void loadImage(String guid, String url, DTImageView imageView, int width, int height, GifListView.GifLoadListener listener) {
        // Straight delegation to StickerItem.playGif with the arguments in the same order.
        StickerItem.playGif(guid, url, imageView, width, height, listener);
    }

    public static void setImageCallback(ImageCallback2 imageCallback2) {
        ValnezoSdk.setImageListener(imageCallback2);
    }


    /**
     * Creates the client first because both the ImageInfoCache and the WhitelistManager take it in
     * their constructors; wakeUp is then called on the manager before the constructor returns and
     * the log line is written.
     */
    public DensityUtil(String appId, String appSecret) {
        session = ValnezoClient.getInstance(appId, appSecret);
        dataSource = new ImageInfoCache(session, appId);
        syncManager = new WhitelistManager(session, appId);
        syncManager.wakeUp();
        Log.i("Api+", "Initialized.");
    }

    /**
     * Sets up the process-wide stores; unlike the three-argument init, this one also creates the
     * static database helper that the database getters need.
     */
    public static void init(Context context) {
        Context applicationContext = context.getApplicationContext();

        // Initiate all global static objects here.

        // Init LocalStore.
        LocalStore.init(applicationContext);

        // Init AppIdentity.
        AppIdentity.initialize(applicationContext);

        // Cache directory setup runs after LocalStore and AppIdentity, and before the database
        // helper is created, in the order the statements appear.
        ImageInfoCache.initCacheDir(applicationContext);

        // Replaces any earlier helper; from here on getWritableDatabase and getReadableDatabase
        // work.
        databaseHelper = new WhiteListDatabaseHelper(applicationContext, null);
    }

    /**
     * Sets the user on this instance's client only; the static ValnezoSdk user set by setUserInfo
     * is a separate path.
     */
    public void registerListener(UserInfo2 userInfo) {
        session.setUser(userInfo);
    }

    /**
     * Each call returns a new GifApi bound to this instance's client.
     */
    public GifApi newDataQuery() {
        return new GifApi(session);
    }

    public ImageInfoCache getDataSource() {
        return dataSource;
    }

    public WhitelistManager getSyncManager() {
        return syncManager;
    }

    /**
     * Each call returns a new HotKeywordApi bound to this instance's client.
     */
    public HotKeywordApi newTaskRunner() {
        return new HotKeywordApi(session);
    }

    /**
     * Forwards the event name and metadata object to the client's logEvent unchanged.
     */
    public void postData(String eventName, JSONObject metaData) {
        session.logEvent(eventName, metaData);
    }

    /**
     * Returns the same object as getReadableDatabase, since both ask the helper for getDatabase;
     * throws NullPointerException if init(Context) has not run.
     */
    public static SQLiteDatabase getWritableDatabase() {
        return databaseHelper.getDatabase();
    }

    /**
     * The session and the sync manager belong to this instance, but databaseHelper is static, so
     * closing it here closes it for every caller, including other instances.
     */
    public void closeAll() {
        session.shutdown();
        syncManager.shutdown();
        databaseHelper.close();
    }

    public ValnezoClient getSession() {
        return session;
    }

    /**
     * Same call as getWritableDatabase; there is no separate read-only handle.
     */
    public static SQLiteDatabase getReadableDatabase() {
        return databaseHelper.getDatabase();
    }

    /**
     * Maps each JSON object to a GifResult with opt getters, so a missing key yields an empty
     * string, 0 or false rather than an exception; only getJSONObject throws, when an element is
     * not an object.
     */
    public static ArrayList<GifResult> parseGifResults(JSONArray jsonArray) throws JSONException {
        // The list is sized to the array length up front because every element adds exactly one
        // result.
        ArrayList<GifResult> results = new ArrayList<GifResult>(jsonArray.length());

        for (int i = 0; i < jsonArray.length(); ++i) {
            JSONObject item = jsonArray.getJSONObject(i);
            GifResult result = new GifResult();
            result.setGuid(item.optString("guid"));
            result.setText(item.optString("text"));
            result.setCode(item.optString("code"));
            result.setThumb(item.optString("thumb"));
            result.setGifThumb(item.optString("gif_thumb"));
            result.setMain(item.optString("main"));
            result.setWidth(item.optInt("width"));
            result.setHeight(item.optInt("height"));
            result.setCopyright(item.optString("copyright"));
            result.setMd5(item.optString("md5"));
            result.setClassify(item.optInt("classify"));
            result.setPackageId(item.optString("package_id"));
            // Animated only when is_animated reads exactly as the string "1"; "true" or a missing
            // key gives false, while a numeric 1 becomes "1" through optString and counts.
            result.setAnimated(TextUtils.equals(item.optString("is_animated"), "1"));
            // fsize is read as a long, so sizes beyond the int range are kept.
            result.setFileSize(item.optLong("fsize"));
            result.setTmpAdGif(item.optBoolean("is_tmp_adgif"));
            results.add(result);
        }

        return results;
    }

    /**
     * Only builds the path <cache dir>/dong_tu_api/<tempName>; neither the file nor its folders
     * are created here.
     */
    public static File getCacheDir(Context context, String tempName) {
        return new File(context.getCacheDir(), "dong_tu_api" + File.separator + tempName);
    }

    /**
     * Deletes a file or a directory tree depth-first and returns true when the path no longer
     * exists afterwards, including when it never existed.
     */
    public static boolean deleteFile(File file) {
        boolean success = true;
        if (file.isDirectory()) {
            boolean childrenDeleted = true;
            File[] children = file.listFiles();
            // listFiles returns null on an I/O error or for a non-directory; that case is treated
            // as having no children.
            if (children != null) {
                File[] childList = children;
                int count = children.length;

                for (int i = 0; i < count; ++i) {
                    File child = childList[i];
                    // After the first child fails, childrenDeleted is false and the || stops
                    // evaluating, so later children are left untouched; with children a (fails)
                    // and b, b is never deleted and the call returns false.
                    if (!childrenDeleted || !deleteFile(child)) {
                        childrenDeleted = false;
                    }
                }
            }

            success = childrenDeleted;
        }

        // A path that is already gone counts as success; otherwise the directory is deleted only
        // when all its children went first.
        if (!file.exists() || success && file.delete()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reads the whole file into a string with the platform default charset, 8192 chars at a time.
     */
    public static String readFile(File file) throws IOException {
        FileInputStream inputStream = new FileInputStream(file);
        char[] buffer = new char[8192];
        InputStreamReader reader = new InputStreamReader(inputStream);
        StringBuilder builder = new StringBuilder();

        int count;
        // read returns -1 at end of file; a 0 result would just append nothing and loop again.
        while ((count = reader.read(buffer)) >= 0) {
            builder.append(buffer, 0, count);
        }

        // Closing the reader also closes the FileInputStream beneath it.
        reader.close();
        return builder.toString();
    }

    /**
     * FileWriter truncates an existing file, so the string replaces the file's content; the
     * platform default charset is used.
     */
    public static void writeFile(String imageString, File file) throws IOException {
        FileWriter writer = new FileWriter(file);
        writer.write(imageString);
        writer.close();
    }

    /**
     * values is a caller-owned scratch buffer of at least one byte; its first slot is overwritten.
     */
    public static int readByte(InputStream inputStream, byte[] values) throws IOException {
        // A short read is treated as failure even when more data might follow, so the stream must
        // deliver the byte in one call.
        if (inputStream.read(values, 0, 1) != 1) {
            throw new IOException("Insufficient read!");
        } else {
            // Masking turns the signed byte into 0 to 255; a stored byte of -1 returns 255.
            return values[0] & 255;
        }
    }

    /**
     * Reads two bytes as an unsigned little-endian 16-bit value into the caller's scratch buffer,
     * which needs at least two slots.
     */
    public static int readShort(InputStream inputStream, byte[] values) throws IOException {
        if (inputStream.read(values, 0, 2) != 2) {
            throw new IOException("Insufficient read!");
        } else {
            // Low byte first: bytes {0x34, 0x12} give 0x1234, which is 4660; the result is never
            // negative.
            return (values[1] & 255) << 8 | values[0] & 255;
        }
    }

    /**
     * Mirror of readShort: low byte first, then high byte, so writing 0x1234 emits 0x34 then 0x12.
     */
    public static void writeShort(OutputStream outputStream, short shortValue) throws IOException {
        outputStream.write((byte)shortValue);
        outputStream.write((byte)(shortValue >> 8));
    }

    /**
     * Joins all lines with their terminators removed, so "a\nb" becomes "ab"; the platform default
     * charset is used.
     */
    public static String readStream(InputStream inputStream) throws IOException {
        StringBuilder sb = new StringBuilder();
        BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));

        String line;
        while ((line = br.readLine()) != null) {
            sb.append(line);
        }

        // Closing the BufferedReader closes the caller's stream too.
        br.close();
        return sb.toString();
    }

    /**
     * Converts a hex string to bytes, two characters per byte; "0aff" gives {0x0a, (byte) 0xff}.
     * Returns null on any non-hex character.
     */
    public static byte[] decodeChecksum(String hexString) {
        byte[] result = null;
        int len = hexString.length();
        // An odd length makes the last charAt(i + 1) go out of range; the exception is caught
        // below and null is returned.
        byte[] bytes = new byte[len / 2];

        try {
            for (int i = 0, j = 0; i < len; i += 2, j++) {
                // 两位一组，表示一个字节,把这样表示的16进制字符串，还原成一个字节
                int h = Character.digit(hexString.charAt(i), 16);
                int l = Character.digit(hexString.charAt(i + 1), 16);
                // Character.digit returns -1 for a non-hex character; the method stops there and
                // returns null, not a partial array.
                if (h == -1 || l == -1) {
                    return result;
                }
                // High nibble shifted left four bits plus low nibble: 'a' and 'f' give 10 * 16 +
                // 15 = 175, stored as the signed byte -81.
                bytes[j] = (byte) ((h << 4) + l);
            }
            result = bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Null or empty input gives "" instead of encoding; NO_WRAP keeps the output on one line with
     * no trailing newline.
     */
    public static String encode(String content) {
        return TextUtils.isEmpty(content) ? "" : Base64.encodeToString(content.getBytes(),
                Base64.NO_WRAP);
    }

    /**
     * Decodes with Base64.DEFAULT, which skips line breaks, and builds the string with the
     * platform default charset; malformed input makes Base64.decode throw
     * IllegalArgumentException.
     */
    public static String decode(String content) {
        return new String(Base64.decode(content, Base64.DEFAULT));
    }

    /**
     * Returns the MD5 of the string's default-charset bytes as 32 lowercase hex characters.
     */
    public static String digest(String str) throws NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        digest.reset();
        digest.update(str.getBytes());
        byte[] bytes = digest.digest();
        int len = bytes.length;
        // Each digest byte becomes two hex characters, so capacity is twice the byte count.
        StringBuilder md5 = new StringBuilder(len << 1);
        // 将MD5输出的二进制结果转换为小写的十六进制
        for (int i = 0; i < len; i++) {
            // High nibble then low nibble: a byte 0xAB appends 'a' then 'b', and 0x0F appends '0'
            // then 'f', so leading zeros are kept.
            md5.append(Character.forDigit((bytes[i] & 0xf0) >> 4, 16));
            md5.append(Character.forDigit(bytes[i] & 0x0f, 16));
        }
        return md5.toString();
    }

    /**
     * Static ids put a "t" before the current milliseconds; others put the suffix after them, so a
     * time of 1000 with suffix "x" gives "t1000" or "1000x".
     */
    public static String newSessionId(boolean isStatic, String suffix_gif) {
        return isStatic ? "t" + System.currentTimeMillis() : System.currentTimeMillis() + suffix_gif; // Append a timestamp.
    }

    /**
     * Returns null when the header does not parse or when anything throws, including a missing
     * source file, so callers only need one null check.
     */
    public static CachedGif decodeGif(File source, File destination) {
        try {
            GifBreaker breaker = new GifBreaker(new BufferedInputStream(new FileInputStream(source)), destination);
            // Frames are broken out only after the header has parsed.
            if (!breaker.parseHeader()) {
                return null;
            }

            return breaker.breakFrames();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Rounds the float pixel value to the nearest int; 10 dp at density 1.5 is 15.0 and gives 15.
     */
    public static int dpToPx(Context context, float dp) {
        return Math.round(dipToPixels(context, dp));
    }

    /**
     * This method converts dp unit to its equivalent pixels, depending on device density.
     *
     * @param sizeInDp A size value in dp (density independent pixels) unit. Which we need to convert into pixels
     * @param context  Context to get resources and device specific display metrics
     * @return A float value to represent Pixels equivalent to dp according to device
     */
    private static float dipToPixels(Context context, float sizeInDp) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // applyDimension multiplies by metrics.density for dip units; 10 dp at density 2.0 gives
        // 20.0.
        float fpixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sizeInDp, metrics);
        return fpixels;
    }

    /**
     * Scales the dp value by 0.96 before converting; 10 at density 2.0 becomes 9.6 dp, 19.2 px,
     * rounded to 19.
     */
    public static int dpToPixelsScaled(Context context, float raw) {
        return dpToPx(context, raw * 0.96f);
    }

    public static float getDefaultTextSize(Context context, float dpSize) {
        // The result is the pixel size of 16 * 0.96 = 15.36 dp with no rounding; at density 2.0
        // that is 30.72.
        return dipToPixels(context, 16 * 0.96f);
    }

    /**
     * This method converts device specific pixels to density independent pixels.
     *
     * @param px      A value in px (pixels) unit. Which we need to convert into db
     * @param context Context to get resources and device specific display metrics
     * @return A float value to represent dp equivalent to px value
     */
    public static float convertDimension(Context context, int px) {
        // Divides by the logical density; 30 px at density 2.0 gives 15.0 dp.
        float density = context.getResources().getDisplayMetrics().density;
        return px / density;
    }

    /**
     * Width in pixels from the resources' display metrics, which follow the current orientation.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Writes width then height into the caller's array, which needs at least two slots; nothing is
     * returned.
     */
    public static void getScreenSize(Context context, int[] temp) {
        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        temp[0] = metrics.widthPixels;
        temp[1] = metrics.heightPixels;
    }

    /**
     * Fits an image into a target area keeping its aspect ratio and centres it on the other axis;
     * the result is written into src, which is also returned.
     */
    public static Rect fitBounds(int imgWidth, int imgHeight, int tarWidth, int tarHeight, Rect src) {
        // The height the image would have if scaled to the full target width; if it fits, the
        // image spans the width and is letterboxed top and bottom.
        final float newHeight = (float) tarWidth / imgWidth * imgHeight;
        if (newHeight <= tarHeight) {
            // Image 200x100 in a 400x400 target: newHeight is 200, top is round(100) = 100, giving
            // left 0, top 100, right 400, bottom 300.
            final int top = Math.round((tarHeight - newHeight) / 2);
            src.left = 0;
            src.right = tarWidth;
            src.top = top;
            src.bottom = tarHeight - top;
        } else {
            // Image 100x200 in 400x400: newHeight is 800, so it spans the height; scaled width is
            // 200 and left is round(100) = 100, giving 100, 0, 300, 400.
            final int left = Math.round((tarWidth - (float) tarHeight / imgHeight * imgWidth) / 2);
            src.left = left;
            src.right = tarWidth - left;
            src.top = 0;
            src.bottom = tarHeight;
        }

        return src;
    }

    /**
     * Compares the touch's raw screen coordinates with the view's on-screen bounds, so it works
     * whatever view received the event.
     */
    public static boolean isTouchInView(MotionEvent event, View v) {
        Rect rect = new Rect();
        int[] l = new int[2];
        // getLocationOnScreen fills the array with x then y of the view's top-left corner.
        v.getLocationOnScreen(l);
        int left = l[0];
        int right = left + v.getWidth();
        int top = l[1];
        int bottom = top + v.getHeight();
        rect.set(left, top, right, bottom);

        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        // Rect.contains includes the left and top edges and excludes the right and bottom ones.
        return rect.contains(x, y);
    }

    /**
     * Builds a parameterised INSERT from the entity's non-null properties and relations; it
     * returns null when no column has a value.
     */
    public  static  SqlInfo getInsertSql ( Object entity ) {
        List<KeyValue> mapList = new ArrayList<KeyValue>();
        SqlInfo wrapper = null ;
        TableInfo e = TableInfo . get (entity.getClass() );
        Object keyValue = e . getId (). getValue (entity);
        // This test passes only for String ids; Integer ids are left out so the INTEGER PRIMARY
        // KEY AUTOINCREMENT column made by getCreateTableSql assigns them.
        if ( keyValue != null && !( keyValue instanceof Integer ) && keyValue instanceof String ) {
            mapList. add ( new KeyValue (e.getId() .getColumn(), keyValue)) ;
        }

        // Properties with a null value and no non-blank default are skipped by
        // getPropertyKeyValue, so those columns are left out of the statement.
        for ( PropertyColumn column : e.propertyMap .values()) {
            KeyValue map = getPropertyKeyValue(column, entity);
            if (map != null) {
                mapList. add (map);
            }
        }

        // Relations add their foreign key only when both the column name and the related object's
        // id are non-null.
        for ( ManyToOneColumn column : e.manyToOneMap. values()) {
            KeyValue map = getManyToOneKeyValue(column, entity);
            if (map != null) {
                mapList.add (map);
            }
        }
        StringBuffer inserSql = new StringBuffer();

        // Column names and bound values are appended in the same order, so each ? lines up with
        // its value.
        if ( mapList.size() > 0 ) {
            wrapper = new SqlInfo();
            inserSql.append("INSERT INTO ");
            inserSql.append(TableInfo. get (entity
                    .getClass()).getTableName());
            inserSql.append(" (");

            for ( KeyValue map : mapList) {
                inserSql.append(map.getKey()).append(",");
                wrapper.addValue(map.getValue());
            }

            // Removes the trailing comma; for a String id "a" and one property name, the text
            // becomes "INSERT INTO t (id,name) VALUES ( ?,?)" with values "a" and the name.
            inserSql.deleteCharAt(inserSql.length() - 1);
            inserSql.append(") VALUES ( ");

            int size = mapList.size();

            // One placeholder per collected column, matching the values added above.
            for (int i = 0; i < size; i++) {
                inserSql.append("?").append(",");
            }

            inserSql.deleteCharAt(inserSql.length() - 1);
            inserSql.append(")");
            wrapper.setSql(inserSql.toString());

        }

        // Null when mapList was empty, so callers must check before executing.
        return wrapper;
    }

    /**
     * No WHERE clause, so on its own the statement removes every row of the table.
     */
    private  static String getDeleteSql ( String tableName) {
        return "DELETE FROM " + tableName;
    }

    /**
     * Deletes by primary key; for table t with id column id the statement is "DELETE FROM t WHERE
     * id=?" with the id as its single value.
     */
    public  static  SqlInfo getDeleteByIdSql ( Object entity ) {
        TableInfo e = TableInfo . get (entity.getClass() );
        IdColumn idColumn = e.getId();
        Object t = idColumn . getValue (entity);
        if ( t != null) {
            StringBuffer deleteSql = new StringBuffer( getDeleteSql(e.getTableName() ));
            deleteSql.append(" WHERE ").append(idColumn.getColumn()).append("=?");
            SqlInfo wrapper = new SqlInfo();
            wrapper. setSql (deleteSql.toString());
            wrapper. addValue (t);
            return  wrapper;
        }
        // Reached only when the id is null, so an entity with no id always makes this method
        // throw.
        throw  new RuntimeException("getDeleteSQL:" + entity.getClass() + " id value is null");
    }

    /**
     * The where text is appended as given, with no parameters; null or empty gives a DELETE with
     * no condition.
     */
    public  static String getDeleteWhereSql(Class<?> clazz, String whereSql) {
        TableInfo entity = TableInfo . get (clazz);
        StringBuffer deleteSql = new StringBuffer( getDeleteSql(entity.getTableName() ));
        if ( !TextUtils. isEmpty (whereSql)) {
            deleteSql.append (" WHERE ").append(whereSql);
        }

        return deleteSql.toString();
    }

    /**
     * The subquery names the column literally id, so the table needs a column of that name. A
     * limit of 5 on table t gives "DELETE FROM t WHERE id IN (SELECT id FROM t LIMIT 5)".
     */
    public  static String getDeleteWithLimitSql(Class<?> realClazz, int limitCount) {
        TableInfo entity = TableInfo . get (realClazz);
        StringBuffer deleteSql = new StringBuffer( getDeleteSql(entity.getTableName() ));
        // Without ORDER BY, SQLite decides which rows LIMIT picks.
        String selectSql = "SELECT id FROM " + entity.getTableName() + " LIMIT " + limitCount;
        deleteSql.append(" WHERE id IN (" + selectSql + ")");
        return deleteSql.toString();
    }

    private  static String getSelectSql ( String tableName) {
        return "SELECT * FROM " + tableName;
    }

    /**
     * Selects every column of the entity's table with no condition.
     */
    public  static String getSelectAllSql(Class<?> clazz) {
        return getSelectSql( TableInfo . get (clazz).getTableName());
    }

    /**
     * Like getDeleteWhereSql, the condition is appended raw and an empty one selects all rows.
     */
    public  static  String getSelectWhereSql ( Class<?> clazz, String whereSql ) {
        TableInfo entity = TableInfo . get (clazz);
        StringBuffer selectSql = new StringBuffer( getSelectSql(entity.getTableName() ));
        if ( !TextUtils. isEmpty (whereSql)) {
            selectSql.append (" WHERE ").append(whereSql);
        }

        return selectSql.toString();
    }

    /**
     * A maxCount of 10 on table t gives "SELECT * FROM t LIMIT 10".
     */
    public  static  String getSelectLimitSql ( Class<?> clazz, int maxCount) {
        TableInfo entity = TableInfo . get (clazz);
        StringBuffer selectSql = new StringBuffer( getSelectSql(entity.getTableName() ));
        selectSql.append(" LIMIT ").append(maxCount);
        return selectSql.toString();
    }

    /**
     * Builds a parameterised UPDATE of the entity's non-null columns keyed on its id; it throws
     * when the id is null and returns null when no column has a value.
     */
    public  static  SqlInfo getUpdateSql ( Object entity ) {
        TableInfo e = TableInfo . get (entity.getClass() );
        Object t = e . getId (). getValue (entity);
        if ( t == null) {
            throw new RuntimeException( "this entity[" + entity.getClass()+ "]'s id value is null");
        } else {
            List<KeyValue> mapList = new ArrayList<KeyValue>();

            for (PropertyColumn column : e. propertyMap. values()) {
                KeyValue map = getPropertyKeyValue (column , entity);
                if (map != null) {
                    mapList.add(map);
                }
            }
            for(ManyToOneColumn column : e. manyToOneMap . values()) {
                KeyValue map = getManyToOneKeyValue(column , entity);
                if(map != null) {
                    mapList.add(map);
                }
            }

            // Stays null when mapList is empty, so nothing is updated in that case.
            SqlInfo wrapper = null;
            if(mapList.size() != 0) {
                wrapper = new SqlInfo();
                StringBuffer sql = new StringBuffer("UPDATE ");
                sql.append(e.getTableName());
                sql.append(" SET ");

                for(KeyValue map : mapList) {
                    // Each column gets "=?," so the SET list and the value list keep the same
                    // order.
                    sql.append(map.getKey()).append("=?,");
                    wrapper.addValue(map.getValue());
                }

                // Drops the trailing comma; two columns give "UPDATE t SET name=?,age=? WHERE
                // id=?".
                sql.deleteCharAt(sql.length() - 1);
                sql.append(" WHERE ").append(e.getId().getColumn()).append("=?");
                // The id value is added last because its placeholder is the last one, in the WHERE
                // clause.
                wrapper.addValue(t);
                wrapper.setSql(sql.toString());
            }

            return wrapper;
        }
    }

    /**
     * Returns the column's current value or, when that is null, its default string if the default
     * is not blank; otherwise null, which makes the caller omit the column.
     */
    private  static KeyValue getPropertyKeyValue ( PropertyColumn column, Object entity) {
        Object value = null ;
        KeyValue map = null ;
        String key = column.getColumn();
        // Read through the column's own getValue, so the value's type is whatever the entity field
        // holds.
        value = column. getValue (entity);
        if ( value != null) {
            map = new KeyValue (key, value);
        } else  if ( column. getDefaultValue () != null && column.getDefaultValue() .trim().length() != 0) {
            map = new KeyValue (key,column.getDefaultValue());
        }

        return map;
    }

    /**
     * Builds CREATE TABLE IF NOT EXISTS with the id as primary key and each property and relation
     * column quoted and untyped.
     */
    public static String getCreateTableSql(Class<?> clazz)
    {
        TableInfo tableInfo = TableInfo.get(clazz);
        IdColumn idColumn = tableInfo.getId();
        StringBuffer sql = new StringBuffer();
        sql.append("CREATE TABLE IF NOT EXISTS ");
        sql.append(tableInfo.getTableName());
        sql.append(" ( ");
        Class idType = idColumn.getDataType();
        // An int or Integer id becomes INTEGER PRIMARY KEY AUTOINCREMENT; any other type becomes
        // TEXT PRIMARY KEY.
        if ((idType == Integer.TYPE) || (idType == Integer.class))
            sql.append("\"").append(idColumn.getColumn()).append("\"    INTEGER PRIMARY KEY AUTOINCREMENT,");
        else
            sql.append("\"").append(idColumn.getColumn()).append("\"    TEXT PRIMARY KEY,");
        // Property columns get no declared type, only their quoted name and a comma.
        Collection properties = tableInfo.propertyMap.values();
        Iterator propertyIterator = properties.iterator();
        while (propertyIterator.hasNext())
        {
            PropertyColumn property = (PropertyColumn)propertyIterator.next();
            sql.append("\"").append(property.getColumn());
            sql.append("\",");
        }
        Collection manyToOnes = tableInfo.manyToOneMap.values();
        Iterator manyToOneIterator = manyToOnes.iterator();
        while (manyToOneIterator.hasNext())
        {
            ManyToOneColumn manyToOne = (ManyToOneColumn)manyToOneIterator.next();
            sql.append("\"").append(manyToOne.getColumn()).append("\",");
        }
        // Removes the final comma; with id id and one property name, the result is CREATE TABLE IF
        // NOT EXISTS t ( "id"    INTEGER PRIMARY KEY AUTOINCREMENT,"name" ).
        sql.deleteCharAt(sql.length() - 1);
        sql.append(" )");
        return sql.toString();
    }

    public static String getTableName(Class<?> clazz)
    {
        Table table = clazz.getAnnotation(Table.class);
        String tableName = null;
        if ((table != null) && (table.name().trim().length() != 0))
            tableName = table.name();
        else
            tableName = clazz.getName().replace('.', '_');
        return tableName;
    }

    public static Field findIdField(Class<?> clazz)
    {
        Field idField = null;
        Field[] fields = clazz.getDeclaredFields();
        if (fields == null)
            throw new RuntimeException("this model[" + clazz + "] has no field");
        Object candidate = null;
        int i = 0;
        int j = fields.length;
        while (i < j)
        {
            candidate = fields[i];
            if (((Field)candidate).getAnnotation(Id.class) != null)
            {
                idField = (Field)candidate;
                break;
            }
            i++;
        }
        // The _id pass runs only when no field carries @Id.
        if (idField == null)
        {
            int fieldCount = fields.length;
            for (int index = 0; index < fieldCount; index++)
            {
                Field field = fields[index];
                if ("_id".equals(field.getName()))
                {
                    idField = field;
                    break;
                }
            }
        }
        // The plain id pass runs only when both earlier passes found nothing.
        if (idField == null)
        {
            int fieldCount = fields.length;
            for (int index = 0; index < fieldCount; index++)
            {
                Field field = fields[index];
                if ("id".equals(field.getName()))
                {
                    idField = field;
                    break;
                }
            }
        }
        // Null when none of the three rules matched.
        return idField;
    }

    /**
     * Returns the Java field name of the id, not a column name from an annotation, or null when
     * findIdField finds none.
     */
    public static String getIdColumnName(Class<?> clazz)
    {
        Field idField = findIdField(clazz);
        String columnName = null;
        if (idField != null)
            columnName = idField.getName();
        return columnName;
    }

    /**
     * Lists plain value columns: declared fields that are not transient, have a base data type and
     * are not the id field.
     */
    public static List<PropertyColumn> getColumnFields(Class<?> clazz)
    {
        ArrayList columns = new ArrayList();
        try
        {
            Field[] fields = clazz.getDeclaredFields();
            String idName = getIdColumnName(clazz);
            Field field = null;
            int i = 0;
            int j = fields.length;
            while (i < j)
            {
                field = fields[i];
                // The id is skipped by comparing field names, so it only matches when findIdField
                // found a field.
                if ((!FieldUtils.isTransient(field)) && (FieldUtils.isBaseDataType(field)) && (!field.getName().equals(idName)))
                {
                    PropertyColumn column = new PropertyColumn();
                    column.setColumn(FieldUtils.getColumnByField(field));
                    column.setFieldName(field.getName());
                    column.setDataType(field.getType());
                    column.setDefaultValue(FieldUtils.getPropertyDefaultValue(field));
                    column.setSetter(FieldUtils.getFieldSetMethod(clazz, field));
                    column.setGetter(FieldUtils.getFieldGetMethod(clazz, field));
                    column.setField(field);
                    columns.add(column);
                }
                i++;
            }
        }
        catch (Exception ex)
        {
            // Any reflection failure is rethrown as a RuntimeException with the same message and
            // cause.
            throw new RuntimeException(ex.getMessage(), ex);
        }
        return columns;
    }

    /**
     * Lists many-to-one relation columns among the class's declared, non-transient fields.
     */
    public static List<ManyToOneColumn> getRelationFields(Class<?> clazz)
    {
        ArrayList columns = new ArrayList();
        try
        {
            Field[] fields = clazz.getDeclaredFields();
            Field field = null;
            int i = 0;
            int j = fields.length;
            while (i < j)
            {
                field = fields[i];
                if ((!FieldUtils.isTransient(field)) && (FieldUtils.isManyToOne(field)))
                {
                    ManyToOneColumn column = new ManyToOneColumn();
                    Class relatedClass;
                    // A LazyLoader field stores its related class as the second type argument; any
                    // other field type is the related class itself.
                    if (field.getType() == LazyLoader.class)
                    {
                        // A raw LazyLoader has no ParameterizedType, so this cast throws and the
                        // catch below rethrows it as a RuntimeException.
                        relatedClass = (Class)((ParameterizedType)field.getGenericType()).getActualTypeArguments()[1];
                        if (relatedClass != null)
                            column.setRelatedClass(relatedClass);
                    }
                    else
                    {
                        column.setRelatedClass(field.getType());
                    }
                    // Column name, getter and setter come from FieldUtils the same way as for
                    // property columns.
                    column.setColumn(FieldUtils.getColumnByField(field));
                    column.setFieldName(field.getName());
                    column.setDataType(field.getType());
                    column.setSetter(FieldUtils.getFieldSetMethod(clazz, field));
                    column.setGetter(FieldUtils.getFieldGetMethod(clazz, field));
                    columns.add(column);
                }
                i++;
            }
        }
        catch (Exception ex)
        {
            throw new RuntimeException(ex.getMessage(), ex);
        }
        return columns;
    }

    /**
     * Lists one-to-many collections; the element class is taken from the field's generic type
     * arguments.
     */
    public static List<OneToManyColumn> getOneToManyFields(Class<?> clazz)
    {
        ArrayList columns = new ArrayList();
        try
        {
            Field[] fields = clazz.getDeclaredFields();
            Field field = null;
            int i = 0;
            int j = fields.length;
            while (i < j)
            {
                field = fields[i];
                Class relatedClass;
                if ((!FieldUtils.isTransient(field)) && (FieldUtils.isOneToMany(field)))
                {
                    OneToManyColumn column = new OneToManyColumn();
                    column.setColumn(FieldUtils.getColumnByField(field));
                    column.setFieldName(field.getName());
                    // This throw sits inside the try, so the catch below wraps it in another
                    // RuntimeException carrying the same message.
                    if ((field.getGenericType() instanceof ParameterizedType == false))
                        throw new RuntimeException("getOneToManyList Exception:" + field.getName() + "'s type is null");
                    ParameterizedType parameterizedType = (ParameterizedType)field.getGenericType();
                    // One type argument, as in List<Foo>, gives Foo; with more than one, the
                    // second argument is used, as for a two-argument type like LazyLoader<Owner,
                    // Foo>.
                    if (parameterizedType.getActualTypeArguments().length == 1)
                    {
                        relatedClass = (Class)parameterizedType.getActualTypeArguments()[0];
                        if (relatedClass != null)
                            column.setRelatedClass(relatedClass);
                    }
                    else
                    {
                        relatedClass = (Class)parameterizedType.getActualTypeArguments()[1];
                        if (relatedClass != null)
                            column.setRelatedClass(relatedClass);
                    }
                    column.setDataType(field.getType());
                    column.setSetter(FieldUtils.getFieldSetMethod(clazz, field));
                    column.setGetter(FieldUtils.getFieldGetMethod(clazz, field));
                    columns.add(column);
                }
                i++;
            }
        }
        catch (Exception ex)
        {
            throw new RuntimeException(ex.getMessage(), ex);
        }
        return columns;
    }

    /**
     * Resolves a relation to its foreign-key value, the related object's id, or returns null when
     * the relation is unset or has no id.
     */
    private static KeyValue getManyToOneKeyValue(ManyToOneColumn relationField, Object entity) {
        Object value = null;
        KeyValue map = null;
        String key = relationField. getColumn ();
        value = relationField. getValue (entity);
        if ( value != null) {
            Class valueClass = value.getClass();
            Object fkValue;
            // For a LazyLoader value the id column is looked up on the declared related class;
            // otherwise on the value's own class.
            if (valueClass == LazyLoader.class ) {
                TableInfo tableInfo = TableInfo . get (relationField.getRelatedClass());
                IdColumn idColumn = tableInfo. getId ();
                fkValue = idColumn. getValue (value);
            } else {
                TableInfo tableInfo = TableInfo . get (value.getClass());
                IdColumn idColumn = tableInfo. getId ();
                fkValue = idColumn. getValue (value);
            }
            // A null key or id makes the caller leave this column out entirely.
            if ( key == null || fkValue == null) {
                return null;
            }
            map = new KeyValue (key, fkValue);
        }
        return map;
    }

    /**
     * Every name in the array is added, in order.
     */
    public  static void addColumns(SQLiteDatabase pSqLiteDatabase, Class clazz, String[] columnNames) {
        // Each name goes through addColumn, so existing ones are skipped; a null array throws
        // NullPointerException.
        for (int i = 0; i < columnNames.length; i++) {
            addColumn(pSqLiteDatabase, clazz, columnNames[i]);
        }
    }

    /**
     * Appends columnName as given after ADD COLUMN, so it may carry a type, such as "age INTEGER".
     */
    public  static void addColumn(SQLiteDatabase pSqLiteDatabase, Class clazz, String columnName) {
        String SQL = "ALTER TABLE " + getTableName(clazz) + " ADD COLUMN " + columnName;
        // hasColumn may create the table first, so after this call the table exists even when no
        // column was added.
        if (!hasColumn(pSqLiteDatabase, columnName, clazz)) {
            pSqLiteDatabase.execSQL(SQL);
        }
    }

    /**
     * Returns whether the table's stored CREATE statement contains the column name, creating the
     * table from the entity's DDL first if it is missing.
     */
    private static boolean hasColumn(SQLiteDatabase pSqLiteDatabase, String columnName, Class<?> clazz ) {
        // First judge if table is already exits.
        TableInfo entityWrapper = TableInfo . get (clazz);
        if (!tableExists(entityWrapper, pSqLiteDatabase)) { // Table not exits, create it.
            pSqLiteDatabase.execSQL( getCreateTableSql (clazz));
        }

        // Then judge if column is already exits.
        String ddls = null ;
        // sqlite_master keeps each table's CREATE statement in its sql column, which is read here.
        Cursor cursor = pSqLiteDatabase.rawQuery( String . format(
                "select sql from sqlite_master where type = 'table' and name = '%s'",
                getTableName (clazz
                )), null );

        try {
            if (cursor != null && cursor.moveToFirst()) {
                String sql = cursor.getString(cursor.getColumnIndex("sql"));
                if (sql != null) {
                    ddls = sql;
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // A plain substring test on that statement: any occurrence of the text counts as present,
        // and a missing statement counts as absent.
        return ddls != null && ddls.contains(columnName);
    }

    /**
     * Checks sqlite_master once per TableInfo; a positive answer is remembered on the TableInfo,
     * while a negative one is not, so it is asked again next time.
     */
    private static boolean tableExists(TableInfo entityWrapper, SQLiteDatabase pSqLiteDatabase) {
        boolean tableExists = false;
        if( !entityWrapper. isCheckDatabase () ) {
            Cursor cursor = null;

            try {
                cursor = pSqLiteDatabase.rawQuery( "SELECT COUNT(*) AS c FROM sqlite_master WHERE type ='table' AND name ='"
                        + entityWrapper. getTableName () + "' ", null);
                // With no cursor or no row the table is reported missing.
                if( cursor == null || !cursor.moveToNext() ) {
                    return  tableExists;
                }

                int count = cursor.getInt( 0 );
                if( count > 0 ) {
                    tableExists = true;
                    // Only the positive result is cached, so a table created later is still found
                    // on a later call.
                    entityWrapper. setCheckDatabase ( tableExists );
                }
            } catch ( Exception e ) {
                // A failed query is logged and the table is reported as missing.
                e.printStackTrace();
            } finally {
                if( cursor != null ) {
                    cursor.close();
                }
            }
        } else {
            // Already known to exist.
            tableExists = true;
        }

        return tableExists;
    }

    /**
     * One-off move of downloaded emoji files from the cache dir to the files dir, run while the
     * stored version is 0; the version is then set to 2 on every call.
     */
    public static void migrateEmojiCache(Context context) {
        if (PreferenceHelper.getInstance().getVersion() == 0) {
            EmojiDao emojiDao = EmojiDao.getInstance();
            List<EmojiPackage> emojiPackages = emojiDao.loadEmojiPackages();

            // A null or empty package list skips straight to the version update.
            if (emojiPackages != null && emojiPackages.size() > 0) {

                for (int i = 0; i < emojiPackages.size(); i++) {
                    // Both paths end in mmemoji_cache/<package guid>; only the base directory
                    // differs.
                    String oldPackageDir = context.getCacheDir().getPath() + File.separator + "mmemoji_cache" + File.separator + emojiPackages.get(i).getGuid();
                    String newPackageDir = context.getFilesDir().getPath() + File.separator + "mmemoji_cache" + File.separator + emojiPackages.get(i).getGuid();

                    List<Emoji> emojis = emojiDao.findEmojisByPackageId(emojiPackages.get(i).getGuid());

                    // A package is handled only if its first emoji's image path lies under the old
                    // cache dir, so packages already moved or never downloaded are left alone.
                    if (emojis != null && emojis.size() > 0
                            && !TextUtils.isEmpty(emojis.get(0).getPathofImage())
                            && emojis.get(0).getPathofImage().startsWith(oldPackageDir)) {

                        // Each emoji is expected to have two files, a thumb and an image, so 8
                        // emojis need at least 16 files in the old directory before copying.
                        boolean result = ConnectionUtil.getFileCount(new File(oldPackageDir)) >= emojis.size() << 1;
                        if (result) {
                            // The old directory is copied, not moved, so the files stay in the
                            // cache dir as well.
                            FileUtils2.copyRecursively(new File(oldPackageDir), new File(newPackageDir));
                            for (int j = 0; j < emojis.size(); j++) {
                                Emoji emoji = emojis.get(j);
                                // The last argument picks the file kind as used here: 1 for the
                                // thumb, 2 for the main image and, below, 0 for the chat icon.
                                emoji.setPathofThumb(FileUtils2.getEmojiCachePath(context, emojiPackages.get(i).getGuid(), emoji.getGuid(), 1));
                                emoji.setPathofImage(FileUtils2.getEmojiCachePath(context, emojiPackages.get(i).getGuid(), emoji.getGuid(), 2));
                                emojiDao.saveEmoji(emoji);
                            }

                            // Package rows are saved after all their emoji rows have their new
                            // paths.
                            emojiPackages.get(i).setPathofchatIcon(FileUtils2.getEmojiCachePath(context, emojiPackages.get(i).getGuid(), "", 0));
                            emojiDao.saveEmojiPackage(emojiPackages.get(i));
                        } else {
                            EmojiPackage emojiPackage = emojiPackages.get(i);
                            // With too few files, the package is handed to EmojiRemoteLoader
                            // instead, but only when ConnectionUtil.isMobileNetworkOnly() returns
                            // false.
                            if (!ConnectionUtil.isMobileNetworkOnly()) {
                                emojiPackage.setEmojis(emojis);

                                // A package marked "0" as default is registered as already
                                // complete; any other value starts a download.
                                if (Boolean.valueOf(emojiPackage.getIsDefaultPackage().equals("0"))) {
                                    EmojiRemoteLoader.getInstance().addCompletedPackage(emojiPackage);
                                } else {
                                    EmojiRemoteLoader.getInstance().startPackageDownload(emojiPackage);
                                }
                            }
                        }
                    }

                }
            }

        }

        // Set outside the version check, so a later call with a version of 0 stored can no longer
        // reach the migration.
        PreferenceHelper.getInstance().setVersion(2);
    }

    /**
     * @param c             context上下文
     * @param typeMojiGroup 表情组
     * @param isdown        该组是否下载
     * @return 转换后的EmojiPackage
     * @Description 把下载的组和未下载的组 转换为自己的实体类
     */
    public static EmojiPackage convertPackage(Context c, EmoticonPackage typeMojiGroup, boolean isdown) {
        // Fields are copied one by one; the chat icon's local path is set only for downloaded
        // groups, and every result is marked as a default package with "1".
        EmojiPackage emojiPackage = new EmojiPackage();
        emojiPackage.setBanner(typeMojiGroup.getBanner());
        emojiPackage.setChatIcon(typeMojiGroup.getChatIcon());
        if (isdown)
            emojiPackage.setPathofchatIcon(FileUtils2.getEmojiCachePath(c, typeMojiGroup.getGuid(), "", 0));
        emojiPackage.setCopyright(typeMojiGroup.getCopyright());
        emojiPackage.setCover(typeMojiGroup.getCover());
        emojiPackage.setCreatetime(typeMojiGroup.getCreateTime());
        emojiPackage.setDisplayOrder(typeMojiGroup.getDisplayOrder());
        emojiPackage.setGuid(typeMojiGroup.getGuid());
        emojiPackage.setIntro(typeMojiGroup.getIntro());
        emojiPackage.setName(typeMojiGroup.getName());
        emojiPackage.setType(typeMojiGroup.getType());
        emojiPackage.setUpdatetime(typeMojiGroup.getUpdateTime());
        emojiPackage.setIshaddown(isdown);

        // Fixed to "1" whatever the source group says.
        emojiPackage.setIsDefaultPackage("1");
        emojiPackage.setPromotion(typeMojiGroup.getPromotion());
        emojiPackage.setIs_emoji(typeMojiGroup.isEmoji());
        emojiPackage.setRecommend_pic(typeMojiGroup.getRecommendPic());

        emojiPackage.setPreload(typeMojiGroup.getPreload());

        // A null emoticon list stays null on the package, as toEmojis returns null for null input.
        emojiPackage.setEmojis(toEmojis(typeMojiGroup.getEmoticons()));
        return emojiPackage;
    }

    /**
     * @param temoji 通过sdk获取的实体类Mojis
     * @return my Mojis
     * @Description 该方法为Sdk获取的Mojis 转换为自己的实体类bean
     */
    public static Emoji toEmoji(Emoticon temoji) {
        // Copies the fields one to one, except that the text is trimmed and a null package id is
        // not copied.
        Emoji emoji = new Emoji();
        emoji.setGuid(temoji.getGuid());
        emoji.setEmoCode(temoji.getEmoCode());
        // A null emoticon text makes trim throw a NullPointerException.
        emoji.setEmoText(temoji.getEmoText().trim());
        emoji.setMainImage(temoji.getMainImage());
        emoji.setThumbail(temoji.getThumbnail());
        // When the source has no package id, the Emoji keeps whatever its constructor set.
        if (temoji.getPackageId() != null) {
            emoji.setPackageId(temoji.getPackageId());
        }
        emoji.setIsEmoji(temoji.isEmoji());
        return emoji;
    }

    /**
     * @param temojis sdk获取的Mojis list
     * @return 转换成为自己的 mojis list
     * @Description 将emojilist转化成emojilistbean
     */
    public static List<Emoji> toEmojis(List<Emoticon> temojis) {
        // Null in gives null out; an empty list gives an empty list; otherwise order is kept.
        List<Emoji> emojis = null;
        if (temojis != null) {
            emojis = new ArrayList<Emoji>();
            for (int i = 0; i < temojis.size(); i++) {
                emojis.add(toEmoji(temojis.get(i)));
            }

        }
        return emojis;
    }

    public static List<EmojiPackage> toEmojiPackages(Context context, List<EmoticonPackage> typeMojis) {
        // Always passes true, so every converted package gets a local chat icon path.
        return toEmojiPackageDetails(context, typeMojis, true);
    }

    /**
     * @param typeMojis 所有的组List
     * @param isdown    该组是否下载
     * @return 转换后的EmojiPackage列表
     * @Description 该方法是将sdk获取的所有EmoticonPackage转换为EmojiPackage
     */
    public static List<EmojiPackage> toEmojiPackageDetails(Context c, List<EmoticonPackage> typeMojis, Boolean isdown) {
        // Null input gives null; each group goes through convertPackage with the same isdown flag,
        // keeping order.
        List<EmojiPackage> gifKingGroups = null;

        if (typeMojis != null) {
            gifKingGroups = new ArrayList<>();
            for (int i = 0; i < typeMojis.size(); i++) {
                gifKingGroups.add(convertPackage(c, typeMojis.get(i), isdown));
            }
        }

        return gifKingGroups;
    }
    //自己做的转表情类型的bean
    public static PackageCategoryBean toPackageCategoryBean(Context context, Category typeCategory) {
        // Copies guid, name, code and active state, and converts the category's packages with
        // isdown set to true.
        PackageCategoryBean emojiCategoryBean = new PackageCategoryBean();

        emojiCategoryBean.setGuid(typeCategory.getGuid());
        emojiCategoryBean.setCategoryName(typeCategory.getCategoryName());
        emojiCategoryBean.setCodeField(typeCategory.getCode());
        emojiCategoryBean.setActive(typeCategory.getActive());
        emojiCategoryBean.setEmojiPackages(toEmojiPackages(context, typeCategory.getEmoticonPackages()));

        return emojiCategoryBean;
    }

    /**
     * Splits a message into plain strings and Emoji objects at bracketed codes that match an emoji
     * in the list; unknown codes stay in the text.
     */
    public static List<Object> splitEmojiText(String msg, List<Emoji> emojiList) {
        List<Object> contentList = new ArrayList<Object>();
        // Matches "[...]" with no brackets inside; group 1 is the text between them.
        Pattern pattern = Pattern.compile("\\[([^\\[\\]]+)\\]", Pattern.CASE_INSENSITIVE);
        Matcher m = pattern.matcher(msg);
        int next = 0;
        while (m.find()) {
            for (int i = 0; i < emojiList.size(); i++) {
                // Code comparison is exact and case-sensitive, and the first matching emoji in the
                // list wins.
                if (m.group(1).equals(emojiList.get(i).getEmoCode())) {
                    // Text between the last match and this one is added only when it is not empty,
                    // so adjacent emojis produce no blank strings.
                    if (!msg.substring(next, m.start()).equals("")) {
                        contentList.add(msg.substring(next, m.start()));
                    }
                    contentList.add(emojiList.get(i));
                    // next moves only on a matched code, so the text of an unmatched code is kept
                    // in the following plain string.
                    next = m.end();
                    break;
                }
            }
        }
        // With "hi[ab]x[zz]" and only code ab known, the result is "hi", the ab Emoji, then
        // "x[zz]"; an empty message gives an empty list.
        if (next < msg.length()) {
            contentList.add(msg.substring(next));
        }
        return contentList;
    }

    /**
     * 精选动画表情包json数据
     */
    public static EmojiPackage getPresetPackage() {
        // Builds the bundled Chinese package from embedded JSON, saves it and its emojis through
        // EmojiDao, and returns it.
        EmojiPackage EmojiPackage = new EmojiPackage();

        // parseEmojiPackage reads the emoji list from the key emoticions, so the embedded JSON
        // uses that key spelling.
        String jsonp = "{\"guid\":\"0deac6c5657241fba7e17b3956fcb8e0\",\"name\":\"精选表情\",\"banner\":\"http://static.sticker-cdn.example/@/emoticonPacket/0deac6c5657241fba7e17b3956fcb8e0/banner/1469097895308_750x400.jpg\",\"intro\":\"超多表情助你聊天嗨到爆！卖萌傲娇萌贱都可以，骚年，约么？\",\"briefIntro\":\"卖萌傲娇萌贱都可以\",\"copyright\":\"SampleStudio\",\"author\":\"SampleStudio\",\"createtime\":1469004803000,\"updatetime\":1469185163000,\"emoticions\":[{\"guid\":\"4807642f75174ded87f8cf2dfa25d4b8\",\"thumbail\":\"http://static.sticker-cdn.example/@/emoticonPacket/0deac6c5657241fba7e17b3956fcb8e0/thumicon/1469004703328_01.png\",\"tags\":null,\"keyword\":[{\"guid\":\"25f844f034214975b324449266c12bbb\",\"category\":\"联想关键词\",\"text\":\"伤心\",\"createtime\":1467882813000,\"emoji\":null}],\"source\":\"\",\"industry\":\"\",\"emo_text\":\"Hi\",\"emo_code\":\"mrdh\",\"main_image\":\"http://static.sticker-cdn.example/@/emoticonPacket/0deac6c5657241fba7e17b3956fcb8e0/mainicon/1469004703228_01.gif\",\"is_emoji\":false,\"display_order\":1,\"package_id\":\"0deac6c5657241fba7e17b3956fcb8e0\",\"sdk_type\":null},{\"guid\":\"e0eb4552ad2d4d3eab41e73e51f73c3c\",\"thumbail\":\"http://static.sticker-cdn.example/@/emoticonPacket/0deac6c5657241fba7e17b3956fcb8e0/thumicon/1469004703564_02.png\",\"tags\":null,\"keyword\":[],\"source\":\"\",\"industry\":\"\",\"emo_text\":\"爱你\",\"emo_code\":\"mrdqq\",\"main_image\":\"http://static.sticker-cdn.example/@/emoticonPacket/0deac6c5657241fba7e17b3956fcb8e0/mainicon/1469004703550_02.gif\",\"is_emoji\":false,\"display_order\":2,\"package_id\":\"0deac6c5657241fba7e17b3956fcb8e0\",\"sdk_type\":null},{\"guid\":\"4c6cfc514ce44b66b8d1906752e48189\",\"thumbail\":\"http://static.sticker-cdn.example/@/emoticonPacket/0deac6c5657241fba7e17b3956fcb8e0/thumicon/1469004704105_03.png\",\"tags\":null,\"keyword\":[],\"source\":\"\",\"industry\":\"\",\"emo_text\":\"鼓掌\",\"emo_code\":\"mrdbgz\",\"main_image\":\"http://static.sticker-cdn.example/@/emoticonPacket/0deac6c5657241fba7e17b3956fcb8e0/mainicon/1469004703844_03.gif\",\"is_emoji\":false,\"display_order\":3,\"package_id\":\"0deac6c5657241fba7e17b3956fcb8e0\",\"sdk_type\":null},{\"guid\":\"a2603b97a9b849fdae7cca43ec89d754\",\"thumbail\":\"http://static.sticker-cdn.example/@/emoticonPacket/0deac6c5657241fba7e17b3956fcb8e0/thumicon/1469004704713_04.png\",\"tags\":null,\"keyword\":[],\"source\":\"\",\"industry\":\"\",\"emo_text\":\"生气\",\"emo_code\":\"mrdsq\",\"main_image\":\"http://static.sticker-cdn.example/@/emoticonPacket/0deac6c5657241fba7e17b3956fcb8e0/mainicon/1469004704339_04.gif\",\"is_emoji\":false,\"display_order\":4,\"package_id\":\"0deac6c5657241fba7e17b3956fcb8e0\",\"sdk_type\":null},{\"guid\":\"3c0936d2ea9e42cc98c6f6daa1964aa7\",\"thumbail\":\"http://static.sticker-cdn.example/@/emoticonPacket/0deac6c5657241fba7e17b3956fcb8e0/thumicon/1469004705332_05.png\",\"tags\":null,\"keyword\":[],\"source\":\"\",\"industry\":\"\",\"emo_text\":\"送花\",\"emo_code\":\"mrdsh\",\"main_image\":\"http://static.sticker-cdn.example/@/emoticonPacket/0deac6c5657241fba7e17b3956fcb8e0/mainicon/1469004705032_05.gif\",\"is_emoji\":false,\"display_order\":5,\"package_id\":\"0deac6c5657241fba7e17b3956fcb8e0\",\"sdk_type\":null},{\"guid\":\"4c6fc4bb60534924b4354fdd1d2f301b\",\"thumbail\":\"http://static.sticker-cdn.example/@/emoticonPacket/0deac6c5657241fba7e17b3956fcb8e0/thumicon/1469004705657_06.png\",\"tags\":null,\"keyword\":[],\"source\":\"\",\"industry\":\"\",\"emo_text\":\"泪奔\",\"emo_code\":\"mrdlb\",\"main_image\":\"http://static.sticker-cdn.example/@/emoticonPacket/0deac6c5657241fba7e17b3956fcb8e0/mainicon/1469004705573_06.gif\",\"is_emoji\":false,\"display_order\":6,\"package_id\":\"0deac6c5657241fba7e17b3956fcb8e0\",\"sdk_type\":null},{\"guid\":\"23d100e0e8a847a4b68016b0d08b1d52\",\"thumbail\":\"http://static.sticker-cdn.example/@/emoticonPacket/0deac6c5657241fba7e17b3956fcb8e0/thumicon/1469004706182_07.png\",\"tags\":null,\"keyword\":[],\"source\":\"\",\"industry\":\"\",\"emo_text\":\"红包\",\"emo_code\":\"mrdfhb\",\"main_image\":\"http://static.sticker-cdn.example/@/emoticonPacket/0deac6c5657241fba7e17b3956fcb8e0/mainicon/1469004706004_07.gif\",\"is_emoji\":false,\"display_order\":7,\"package_id\":\"0deac6c5657241fba7e17b3956fcb8e0\",\"sdk_type\":null},{\"guid\":\"5d1bbeb9838a45d9bb1bd0385e6bd8f3\",\"thumbail\":\"http://static.sticker-cdn.example/@/emoticonPacket/0deac6c5657241fba7e17b3956fcb8e0/thumicon/1469004706669_08.png\",\"tags\":null,\"keyword\":[],\"source\":\"\",\"industry\":\"\",\"emo_text\":\"惊吓\",\"emo_code\":\"mrdjx\",\"main_image\":\"http://static.sticker-cdn.example/@/emoticonPacket/0deac6c5657241fba7e17b3956fcb8e0/mainicon/1469004706641_08.gif\",\"is_emoji\":false,\"display_order\":8,\"package_id\":\"0deac6c5657241fba7e17b3956fcb8e0\",\"sdk_type\":null}],\"type\":\"dynamic\",\"cover\":\"http://static.sticker-cdn.example/@/emoticonPacket/0deac6c5657241fba7e17b3956fcb8e0/cover/1469097865862_240x240.png\",\"promotion\":0,\"preload\":\"\",\"source\":\"\",\"industry\":\"\",\"chat_icon\":\"http://static.sticker-cdn.example/@/emoticonPacket/0deac6c5657241fba7e17b3956fcb8e0/chaticon/1469004682730_50x50.png\",\"is_emoji\":false,\"recommend_pic\":\"\",\"sale_area\":\"\",\"show_copyright\":false}";
        try {
            // The parsed package replaces the blank one; if parsing throws, the blank package is
            // the one saved and returned.
            EmojiPackage = parseEmojiPackage(new JSONObject(jsonp));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Saved on every call, not only the first.
        saveEmojiPackage(EmojiPackage);
        return EmojiPackage;
    }

    /**
     * Same steps as getPresetPackage with the bundled English package JSON.
     */
    public static EmojiPackage getEnglishPresetPackage() {
        EmojiPackage EmojiPackage = new EmojiPackage();

        // Its emoji entries use the same keys that parseEmojis requires: guid, emo_text, emo_code
        // and thumbail.
        String jsonp = "{\"guid\":\"09584e826b864bc2a6aeba08b61cae36\",\"name\":\"GREATEST HITS\",\"banner\":\"http://static.sticker-cdn.example/@/emoticonPacket/09584e826b864bc2a6aeba08b61cae36/banner/1470819602290_750x400.jpg\",\"intro\":\"Zing, Hi, Well done! All the popular stickers here to help you be a phat talker.\",\"briefIntro\":\"\",\"copyright\":\"PixelPals\",\"author\":\"PixelPals\",\"createtime\":1468925733000,\"updatetime\":1470819652000,\"emoticions\":[{\"guid\":\"48e17b19b10e49aea659c41b4fe2d631\",\"thumbail\":\"http://static.sticker-cdn.example/@/emoticonPacket/09584e826b864bc2a6aeba08b61cae36/thumicon/1470817951107_01.png\",\"tags\":null,\"keyword\":[],\"source\":\"\",\"industry\":\"\",\"emo_text\":\"bye\",\"emo_code\":\"hwjxzj\",\"main_image\":\"http://static.sticker-cdn.example/@/emoticonPacket/09584e826b864bc2a6aeba08b61cae36/mainicon/1470817951026_01.gif\",\"is_emoji\":false,\"display_order\":1,\"package_id\":\"09584e826b864bc2a6aeba08b61cae36\",\"sdk_type\":null,\"is_trend\":null},{\"guid\":\"bc8733d0da7b40528634ecc1bca3bec0\",\"thumbail\":\"http://static.sticker-cdn.example/@/emoticonPacket/09584e826b864bc2a6aeba08b61cae36/thumicon/1470817951478_02.png\",\"tags\":null,\"keyword\":[],\"source\":\"\",\"industry\":\"\",\"emo_text\":\"sorry\",\"emo_code\":\"hwjxdbq\",\"main_image\":\"http://static.sticker-cdn.example/@/emoticonPacket/09584e826b864bc2a6aeba08b61cae36/mainicon/1470817951384_02.gif\",\"is_emoji\":false,\"display_order\":2,\"package_id\":\"09584e826b864bc2a6aeba08b61cae36\",\"sdk_type\":null,\"is_trend\":null},{\"guid\":\"306232b6332a4ea7b3e088cc302e4c24\",\"thumbail\":\"http://static.sticker-cdn.example/@/emoticonPacket/09584e826b864bc2a6aeba08b61cae36/thumicon/1470817951798_03.png\",\"tags\":null,\"keyword\":[],\"source\":\"\",\"industry\":\"\",\"emo_text\":\"kiss\",\"emo_code\":\"hwjxqq\",\"main_image\":\"http://static.sticker-cdn.example/@/emoticonPacket/09584e826b864bc2a6aeba08b61cae36/mainicon/1470817951693_03.gif\",\"is_emoji\":false,\"display_order\":3,\"package_id\":\"09584e826b864bc2a6aeba08b61cae36\",\"sdk_type\":null,\"is_trend\":null},{\"guid\":\"7b221624f567440f8ee9317ba70d9247\",\"thumbail\":\"http://static.sticker-cdn.example/@/emoticonPacket/09584e826b864bc2a6aeba08b61cae36/thumicon/1470817952099_04.png\",\"tags\":null,\"keyword\":[],\"source\":\"\",\"industry\":\"\",\"emo_text\":\"goodnight\",\"emo_code\":\"hwjxwa\",\"main_image\":\"http://static.sticker-cdn.example/@/emoticonPacket/09584e826b864bc2a6aeba08b61cae36/mainicon/1470817952005_04.gif\",\"is_emoji\":false,\"display_order\":4,\"package_id\":\"09584e826b864bc2a6aeba08b61cae36\",\"sdk_type\":null,\"is_trend\":null},{\"guid\":\"8fe6b486eea940c5a3daa5d6239e0f3e\",\"thumbail\":\"http://static.sticker-cdn.example/@/emoticonPacket/09584e826b864bc2a6aeba08b61cae36/thumicon/1470817952437_05.png\",\"tags\":null,\"keyword\":[],\"source\":\"\",\"industry\":\"\",\"emo_text\":\"hello\",\"emo_code\":\"hwjxnh\",\"main_image\":\"http://static.sticker-cdn.example/@/emoticonPacket/09584e826b864bc2a6aeba08b61cae36/mainicon/1470817952326_05.gif\",\"is_emoji\":false,\"display_order\":5,\"package_id\":\"09584e826b864bc2a6aeba08b61cae36\",\"sdk_type\":null,\"is_trend\":null},{\"guid\":\"81cea6951aac483a8947f8295f3eb7eb\",\"thumbail\":\"http://static.sticker-cdn.example/@/emoticonPacket/09584e826b864bc2a6aeba08b61cae36/thumicon/1470817952810_06.png\",\"tags\":null,\"keyword\":[],\"source\":\"\",\"industry\":\"\",\"emo_text\":\"yes\",\"emo_code\":\"hwjxdd\",\"main_image\":\"http://static.sticker-cdn.example/@/emoticonPacket/09584e826b864bc2a6aeba08b61cae36/mainicon/1470817952566_06.gif\",\"is_emoji\":false,\"display_order\":6,\"package_id\":\"09584e826b864bc2a6aeba08b61cae36\",\"sdk_type\":null,\"is_trend\":null},{\"guid\":\"d44e3aba9dd84eb08eef8357e8205055\",\"thumbail\":\"http://static.sticker-cdn.example/@/emoticonPacket/09584e826b864bc2a6aeba08b61cae36/thumicon/1470817953377_07.png\",\"tags\":null,\"keyword\":[],\"source\":\"\",\"industry\":\"\",\"emo_text\":\"good\",\"emo_code\":\"hwjxbd\",\"main_image\":\"http://static.sticker-cdn.example/@/emoticonPacket/09584e826b864bc2a6aeba08b61cae36/mainicon/1470817953104_07.gif\",\"is_emoji\":false,\"display_order\":7,\"package_id\":\"09584e826b864bc2a6aeba08b61cae36\",\"sdk_type\":null,\"is_trend\":null},{\"guid\":\"525e2beeb1794a6daed5484c48ae2030\",\"thumbail\":\"http://static.sticker-cdn.example/@/emoticonPacket/09584e826b864bc2a6aeba08b61cae36/thumicon/1470817953656_08.png\",\"tags\":null,\"keyword\":[],\"source\":\"\",\"industry\":\"\",\"emo_text\":\"LOL\",\"emo_code\":\"hwjxdx\",\"main_image\":\"http://static.sticker-cdn.example/@/emoticonPacket/09584e826b864bc2a6aeba08b61cae36/mainicon/1470817953632_08.gif\",\"is_emoji\":false,\"display_order\":8,\"package_id\":\"09584e826b864bc2a6aeba08b61cae36\",\"sdk_type\":null,\"is_trend\":null}],\"type\":\"static\",\"cover\":\"http://static.sticker-cdn.example/@/emoticonPacket/09584e826b864bc2a6aeba08b61cae36/cover/1470819621309_240x240.png\",\"promotion\":0,\"preload\":\"\",\"source\":\"\",\"industry\":\"\",\"chat_icon\":\"http://static.sticker-cdn.example/@/emoticonPacket/09584e826b864bc2a6aeba08b61cae36/chaticon/1470819630489_50x50.png\",\"is_emoji\":false,\"recommend_pic\":\"http://static.sticker-cdn.example/@/emoticonPacket/09584e826b864bc2a6aeba08b61cae36/recommendPic/1470819625926_262x262.png\",\"sale_area\":\"\",\"show_copyright\":false}";
        try {
            EmojiPackage = parseEmojiPackage(new JSONObject(jsonp));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Saved on every call as well; a parse failure leaves the blank package to be saved.
        saveEmojiPackage(EmojiPackage);
        return EmojiPackage;
    }

    /**
     * 保存数据
     */
    private static void saveEmojiPackage(EmojiPackage emojiPackage) {
        // The package row is saved first, then each emoji in list order.
        EmojiDao emojiDao = EmojiDao.getInstance();
        emojiDao.saveEmojiPackage(emojiPackage);

        // getEmojis is read on each pass, so the list must be non-null here.
        for (int i = 0; i < emojiPackage.getEmojis().size(); i++) {
            emojiDao.saveEmoji(emojiPackage.getEmojis().get(i));
        }
    }

    /**
     * Reads each known key only when present and not JSON null, so absent fields keep the
     * EmojiPackage defaults.
     */
    private static EmojiPackage parseEmojiPackage(JSONObject jsonObject) throws JSONException {
        EmojiPackage emojiPackage = new EmojiPackage();

        // isNull is true for both a missing key and an explicit null, so either case skips the
        // setter.
        if (!jsonObject.isNull("guid"))
            emojiPackage.setGuid(jsonObject.getString("guid"));
        if (!jsonObject.isNull("name"))
            emojiPackage.setName(jsonObject.getString("name"));
        if (!jsonObject.isNull("banner"))
            emojiPackage.setBanner(jsonObject.getString("banner"));
        if (!jsonObject.isNull("intro"))
            emojiPackage.setIntro(jsonObject.getString("intro"));
        if (!jsonObject.isNull("copyright"))
            emojiPackage.setCopyright(jsonObject.getString("copyright"));
        if (!jsonObject.isNull("author"))
            emojiPackage.setAuthor(jsonObject.getString("author"));

        // Times are epoch milliseconds turned into Date objects.
        if (!jsonObject.isNull("createtime"))
            emojiPackage.setCreatetime(new Date(jsonObject.getLong("createtime")));
        if (!jsonObject.isNull("updatetime"))
            emojiPackage.setUpdatetime(new Date(jsonObject.getLong("updatetime")));
        if (!jsonObject.isNull("display_order"))
            emojiPackage.setDisplayOrder(jsonObject.getInt("display_order"));
        // The emoji list comes from the key emoticions, parsed by parseEmojis.
        if (!jsonObject.isNull("emoticions"))
            emojiPackage.setEmojis(parseEmojis(jsonObject.getJSONArray("emoticions")));

        if (!jsonObject.isNull("type"))
            emojiPackage.setType(jsonObject.getString("type"));

        if (!jsonObject.isNull("chat_icon"))
            emojiPackage.setChatIcon(jsonObject.getString("chat_icon"));
        if (!jsonObject.isNull("cover"))
            emojiPackage.setCover(jsonObject.getString("cover"));
        if (!jsonObject.isNull("promotion"))
            emojiPackage.setPromotion(jsonObject.getInt("promotion"));
        if (!jsonObject.isNull("is_emoji"))
            emojiPackage.setIs_emoji(jsonObject.getBoolean("is_emoji"));

        if (!jsonObject.isNull("recommend_pic"))
            emojiPackage.setRecommend_pic(jsonObject.getString("recommend_pic"));
        if (!jsonObject.isNull("md5_code"))
            emojiPackage.setMd5(jsonObject.getString("md5_code"));
        if (!jsonObject.isNull("preload"))
            emojiPackage.setPreload(jsonObject.getString("preload"));
        if (!jsonObject.isNull("restrict_region"))
            emojiPackage.setRestrict_region(jsonObject.getString("restrict_region"));

        // Every parsed package is marked default with "1" and given tab type "2", whatever the
        // JSON holds.
        emojiPackage.setIsDefaultPackage("1");
        emojiPackage.setTab_type("2");
        return emojiPackage;
    }

    /**
     * 解析表情List
     */
    private static List<Emoji> parseEmojis(JSONArray jsonArray) throws JSONException {
        // Null array gives null; otherwise one entry per element, in order.
        List<Emoji> emojis = null;

        if (jsonArray != null) {
            emojis = new ArrayList<Emoji>();
            Emoji emoji = null;
            JSONObject jsonObject = null;

            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObject = jsonArray.getJSONObject(i);

                // getJSONObject throws for a non-object element, so this branch is reached only
                // when the returned object is null.
                if (jsonObject == null)
                    emoji = null;
                else {
                    emoji = new Emoji();
                    // guid, emo_text, emo_code and thumbail are read with getString, so a missing
                    // one throws and the whole parse fails.
                    emoji.setGuid(jsonObject.getString("guid"));
                    // Emoji text is trimmed before being stored.
                    emoji.setEmoText(jsonObject.getString("emo_text").trim());
                    emoji.setEmoCode(jsonObject.getString("emo_code"));
                    emoji.setThumbail(jsonObject.getString("thumbail"));
                    if (!jsonObject.isNull("main_image"))
                        emoji.setMainImage(jsonObject.getString("main_image"));
                    // package_id is set only when present and not JSON null.
                    if (!jsonObject.isNull("package_id") && jsonObject.get("package_id") != null)
                        emoji.setPackageId(jsonObject.getString("package_id"));
                    if (!jsonObject.isNull("is_emoji"))
                        emoji.setIsEmoji(jsonObject.getBoolean("is_emoji"));
                }

                // A null element is still added, so the result can hold null entries.
                emojis.add(emoji);
            }

        }
        return emojis;
    }

    /**
     * @param mojiArray
     * @return
     * @Description 从消息中解析所有的表情的code
     */
    public static List<String> getMsgEmojiCodes(JSONArray mojiArray) {

        // Each entry is an array of at least two elements: the content at index 0 and a type at
        // index 1; types "1" and "2" mark emoji codes.
        List<String> msgEmojiCodes = null;
        if (mojiArray == null) {
            msgEmojiCodes = null;
        } else {
            msgEmojiCodes = new ArrayList<String>();
            try {
                for (int i = 0; i < mojiArray.length(); i++) {

                    // getJSONArray throws when an entry is not an array; the catch then ends the
                    // scan and the codes found so far are returned.
                    JSONArray contentStr = mojiArray.getJSONArray(i);
                    for (int j = 0; j < contentStr.length(); j++) {
                        // An empty entry skips the inner loop; a one-element entry throws at
                        // get(1), ending the whole scan.
                        if (contentStr.get(1).equals("1") || contentStr.get(1).equals("2")) {
                            msgEmojiCodes.add(contentStr.get(0).toString());
                            break;
                        }
                    }
                }
            } catch (JSONException e) {
                // Only logs; the partly filled list is still returned.
                LogUtil2.logInfo("JSONException when getMsgEmojiCodes");
            }
        }
        return msgEmojiCodes;
    }

    /**
     * @param mojiArray
     * @return
     * @Description 以字符串的样式解析消息，表情被解析成 [表情文字]
     */
    public static String getMsgContentString(JSONArray mojiArray) {
        // Null input returns the empty string.
        String msgContent = "";
        if (mojiArray == null) {

        } else {
            StringBuffer msg = new StringBuffer();
            try {
                for (int i = 0; i < mojiArray.length(); i++) {

                    JSONArray contentStr = mojiArray.getJSONArray(i);
                    // Empty entries are skipped; an entry with one element throws at get(1) and
                    // stops the scan.
                    if (contentStr.length() > 0) {
                        // Types "1" and "2" are shown as [text] with the text from
                        // SessionToken.parse; other types are appended as given, so
                        // [["hi","0"],["c","1"]] gives "hi[T]" where T is that text.
                        if (contentStr.get(1).equals("1") || contentStr.get(1).equals("2")) {
                            msg.append("[" + SessionToken.parse(contentStr.get(0).toString()).text + "]");
                        } else {
                            msg.append(contentStr.get(0).toString());
                        }
                    }
                }
            } catch (JSONException e) {
                // After a failure the text built so far is still returned.
                LogUtil2.logInfo("JSONException when getMsgContentCodeString");
            }
            msgContent = msg.toString();
        }
        return msgContent;
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static float dpToPxWithApp(float raw) {

        // Uses the context from BqmmManager.getInstance().getContext(), so that manager must have
        // a context before any of the context-free conversions run.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                raw, BqmmManager.getInstance().getContext().getResources().getDisplayMetrics());
    }

    /**
     * Scales by 0.96, converts, then rounds: 10 at density 3.0 becomes 9.6 dp, 28.8 px, and 29.
     */
    public static int dpToPxCompact(float raw) {
        return Math.round(dpToPxWithApp(raw * 0.96f));
    }

    /**
     * Same 0.96 scaling as dpToPxCompact but returns the unrounded float.
     */
    public static float toScaledPixels(float raw) {
        return dpToPxWithApp(raw * 0.96f);
    }

    /**
     * The names the widgets call these conversions by: dp to px with the app context, like
     * dpToPxWithApp (dpToPx rounded), and sp to px with it.
     */
    public static int dpToPx(float raw) {
        // Rounds to the nearest int; 3.3 dp at density 2.0 is 6.6 px and gives 7.
        return Math.round(dpToPxWithApp(raw));
    }

    /**
     * Unrounded float pixels for a dp value, using the app context.
     */
    public static float dp(float raw) {
        return dpToPxWithApp(raw);
    }

    /**
     * Same float conversion as dp(float).
     */
    public static float dipToPx(float raw) {
        return dpToPxWithApp(raw);
    }

    /**
     * Same as dp(float): raw is taken as dp and the result is in pixels, so 5 at density 2.0 gives
     * 10.
     */
    public static float dpFromPx(float raw) {
        return dpToPxWithApp(raw);
    }

    /**
     * Uses scaledDensity from the context BqmmManager holds, so it follows the user's font scale.
     */
    public static float sp(float spValue) {
        return spToPx(BqmmManager.getInstance().getContext(), spValue);
    }

    /**
     * Same 0.96 scaling and rounding as dpToPxCompact.
     */
    public static int toPixelSize(float raw) {
        return dpToPxCompact(raw);
    }

    /**
     * Same as dpToPx(Context, float), rounded to the nearest int.
     */
    public static int toPixels(Context context, float dp) {
        return dpToPx(context, dp);
    }

    /**
     * Same lookup as getResourceId, including its ClassNotFoundException.
     */
    public static int resourceId(Context ctx, String resourceType, String resourceName)
            throws ClassNotFoundException {
        return getResourceId(ctx, resourceType, resourceName);
    }

    /**
     * Multiplies by scaledDensity, which includes the user's font scale.
     */
    public static int spToPx(Context context, float spValue) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before the int cast rounds positive results: 15 sp at scale 1.5 is 22.5, plus
        // 0.5 is 23.0, giving 23.
        return (int) (spValue * scale + 0.5f);
    }

    /**
     * Returns the width from the resources' metrics, the same value as getScreenWidth.
     */
    public static int getScreenWidthQuick(Context context) {
        DisplayMetrics metric = new DisplayMetrics();
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Looks a resource up by type and name in the app package, falling back to reflection on the R
     * class when getIdentifier returns 0; the result stays 0 when both fail.
     */
    public static int getResourceId(Context ctx, String resourceType, String resourceName)
            throws ClassNotFoundException {
        String pkgName = ctx.getPackageName();
        // getIdentifier returns 0 when there is no match.
        int resId = ctx.getResources()
                .getIdentifier(resourceName, resourceType, pkgName);
        // if you can't find it like that, then look it up through the app's R class
        if (resId == 0) {
            // The fallback assumes the R class is named after the package name with ".R" appended.
            Class appR = null;
            Class typeR = null;
            String bqmmClass = pkgName + ".R";
            BqmmManager.getInstance();
            // Throws ClassNotFoundException when no class of that name exists, and that propagates
            // to the caller.
            appR = Class.forName(bqmmClass);
            // then try to load the inner class for the resource type
            for (Class c : appR.getClasses()) {
                // Inner class names have the form pkg.R$drawable, so the part after '$' is
                // compared with the resource type.
                if (c.getName().split("\\$")[1].equals(resourceType)) {
                    typeR = c;
                    break;
                }
            }
            // try to find the resource name in that inner class
            if (typeR != null) {
                try {
                    // R fields are static, so the object passed to getInt does not affect the
                    // result; a missing field keeps resId at 0.
                    resId = typeR.getField(resourceName).getInt(typeR);
                } catch (IllegalAccessException | NoSuchFieldException e) {
                    // not found; keep 0
                }
            }
        }

        // Zero means the resource was found neither way.
        return resId;
    }
}
