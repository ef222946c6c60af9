package com.ixdetec.bqmmsdk.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixdetec.baseframe.util.AdSession;
import com.ixdetec.bqmmsdk.manager.BqmmManager;

import java.util.List;

/**
 * The emoji keyboard's saved state in shared preferences: download state per package, the
 * decoded GIF frames per package and emoji, the package lists and a few single values. Objects
 * are stored through AdSession.putObject.
 */
public final class PreferenceHelper {
    /**
     * Each constant names its own preference file, so clearing one group leaves the others
     * untouched.
     */
    private static final String PREF_NAME = "bqmm_preference";
    private static final String DOWN_STATE_PREF = "bqmm_package_down_state";
    private static final String KEYWORD_EMOJI_PREF = "bqmm_keyword_emojis";
    private static final String RECOMMEND_PACKAGE_PREF = "bqmm_recommend_packages";
    /**
     * Followed by a package guid, one file per package. putGifList uses this prefix plus "list",
     * so a package guid of "list" would share that file.
     */
    private static final String GIF_PREF_PREFIX = "bqmm_gif_";
    private static final String RECOMMEND_PREF = "recommend_and_preload_category_file";

    private static final PreferenceHelper instance = new PreferenceHelper();

    public static PreferenceHelper getInstance() {
        return instance;
    }

    private static Context context() {
        return BqmmManager.getInstance().getContext();
    }

    private static SharedPreferences prefs(String name) {
        return context().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Stores the package name and tells whether it replaces a different one stored before; the
     * first call only stores it, as nothing was fetched under an earlier package yet.
     */
    public boolean checkAccessTokenChanged(String pkgName) {
        String stored = prefs(PREF_NAME).getString("access_package", null);
        if (pkgName != null && pkgName.equals(stored)) {
            return false;
        }
        // commit writes synchronously, so a read right after sees the new value; on the main
        // thread it waits on disk.
        prefs(PREF_NAME).edit().putString("access_package", pkgName).commit();
        // True only when a different non-null name was stored before. A null pkgName removes the
        // stored name, so the next call reads null and returns false.
        return stored != null;
    }

    public int getVersion() {
        // 0 when never set.
        return prefs(PREF_NAME).getInt("version", 0);
    }

    public void setVersion(int version) {
        prefs(PREF_NAME).edit().putInt("version", version).commit();
    }

    public String getNewEmojiTimestamp() {
        return prefs(PREF_NAME).getString("new_emoji_timestamp", null);
    }

    public void setNewEmojiTimestamp(String timestamp) {
        prefs(PREF_NAME).edit().putString("new_emoji_timestamp", timestamp).commit();
    }

    public void setRecommendAllDown(boolean allDown) {
        prefs(PREF_NAME).edit().putBoolean("recommend_all_down", allDown).commit();
    }

    /**
     * The saved package order, a JSON array of guids, or null.
     */
    public static String getKeyOrder() {
        return prefs(PREF_NAME).getString("key_order", null);
    }

    public static String getPackageDownState(String packageGuid) {
        return prefs(DOWN_STATE_PREF).getString(packageGuid, null);
    }

    public void putPackageDownState(String packageGuid, String state) {
        prefs(DOWN_STATE_PREF).edit().putString(packageGuid, state).commit();
    }

    public void clearPackageDownState() {
        AdSession.clearPrefs(context(), DOWN_STATE_PREF);
    }

    public void clearKeywordEmojis() {
        AdSession.clearPrefs(context(), KEYWORD_EMOJI_PREF);
    }

    public void putRecommendPackage(String packageGuid) {
        prefs(RECOMMEND_PACKAGE_PREF).edit().putBoolean(packageGuid, true).commit();
    }

    public static void setRecommendExpireTime(long expireTime) {
        // Kept in the RECOMMEND_PREF file, apart from PREF_NAME.
        AdSession.putLongPref(context(), RECOMMEND_PREF, "recommend_and_preload_category_expiretime", expireTime);
    }

    /**
     * The decoded frames of one GIF (an EmojiFrames), or null.
     */
    public Object getGifValue(String packageGuid, String gifGuid) {
        // One file per package, keyed by gif guid, so clearGifGroup removes all GIFs of a package
        // together.
        return AdSession.getObject(context(), GIF_PREF_PREFIX + packageGuid, gifGuid);
    }

    public static void putGifValue(String packageGuid, String gifGuid, Object frames) {
        AdSession.putObject(context(), GIF_PREF_PREFIX + packageGuid, gifGuid, frames);
    }

    public void clearGifGroup(String packageGuid) {
        AdSession.clearPrefs(context(), GIF_PREF_PREFIX + packageGuid);
    }

    /**
     * Records the guids of the GIFs of a package whose cached files are being removed.
     */
    public void putGifList(String packageGuid, List<String> gifGuids) {
        // One file for all packages, with one entry per package guid.
        AdSession.putObject(context(), GIF_PREF_PREFIX + "list", packageGuid, gifGuids);
    }

    @SuppressWarnings("unchecked")
    public static List<String> getDeletedEmojiPackageIds() {
        // Unchecked cast: the stored object must be a List of String, or reading an element throws
        // ClassCastException.
        return (List<String>) AdSession.getObject(context(), "deleted_emoji_package", "deleted_emoji_package_ids");
    }

    public static void setShowingEmojiPackageIds(List<String> guids) {
        AdSession.putObject(context(), "showing_emoji_package", "showing_emoji_package_ids", guids);
    }
}
