/*
 * Reads and writes int, long and String values in one private SharedPreferences file held through
 * ValueHolder. The shared instance is built by init and is null before that; the public
 * constructor can open other files. Writes use apply, so the in-memory value changes at once and
 * the disk write happens later.
 */
package com.valnezo.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Wraps one SharedPreferences file. Keys go through StorageKey, so stored names stay fixed.
 */
public final class LocalStore extends ValueHolder<SharedPreferences> {

    /**
     * Null until init is called; each init replaces it with a new wrapper.
     */
    private static LocalStore instance;

    private LocalStore(Context context) {
        this("valnezo.api.plus.STATUS", context);
    }

    public static void init(Context context) {
        instance = new LocalStore(context);
    }

    public static LocalStore getInstance() {
        return instance;
    }

    public LocalStore(String preferenceName, Context context) {
        // MODE_PRIVATE limits the file to this app; the name picks the file, so two stores built
        // with the same name share data.
        super(context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE));
    }

    //** Methods ***************************************************************

    public final int get(StorageKey key, int defVal) {
        // Reading a key stored as another type throws ClassCastException. An int written with
        // put(key, 5) must be read back with an int default like get(key, 0), not 0L.
        return getValue().getInt(key.getKey(), defVal);
    }

    //*************************************************************************

    public final long get(StorageKey key, long defVal) {
        return getValue().getLong(key.getKey(), defVal);
    }

    //*************************************************************************

    public final String get(StorageKey key, String defVal) {
        return getValue().getString(key.getKey(), defVal);
    }

    //*************************************************************************

    public final void put(StorageKey key, int value) {
        getValue().edit().putInt(key.getKey(), value).apply();
    }

    //*************************************************************************

    public final void put(StorageKey key, long value) {
        getValue().edit().putLong(key.getKey(), value).apply();
    }

    //*************************************************************************

    public final void put(StorageKey key, String value) {
        getValue().edit().putString(key.getKey(), value).apply();
    }

    /**
     * Overload resolution sends each of these to the matching String or long get or put, so they
     * behave exactly like those calls.
     */
    public final String getString(StorageKey key, String defVal) {
        return get(key, defVal);
    }

    public final long getLong(StorageKey key, long defVal) {
        return get(key, defVal);
    }

    public final void putString(StorageKey key, String value) {
        put(key, value);
    }

    public final void putLong(StorageKey key, long value) {
        put(key, value);
    }

    //** Interfaces Definitions *************************************************

    public interface StorageKey {
        /**
         * The returned name is the stored preference key; changing it leaves values saved under
         * the old name unreachable.
         */
        String getKey();
    }

    //** Nested Classes/Enums ***************************************************

    public enum StoreKey implements StorageKey {

        // Device identifier
        DEVICE_IDENTITY("a_idt"),

        // User profile
        USER_ID("a_uen"),
        USER_NAME("a_ism"),
        USER_GENDER("a_Uer"),
        USER_ADDRESS("a_Drd"),
        USER_EMAIL("a_meA"),
        USER_PHONE("a_EAP"),

        OPEN_ID("a_oon"),

        DT_LOG_READ_HEAD("r_head"),
        DT_LOG_READ_POINTER("r_ptr"),
        /**
         * This name differs from DT_LOG_READ_HEAD only by its separator, so the two are distinct
         * stored keys; each name must stay unique.
         */
        DT_LOG_WRITE_HEAD("r-head"),
        DT_LOG_WRITE_POINTER("r-ptr"),

        EVENT_UPLOAD_TIME("e_tim"),
        EVENT_UPLOAD_INTERVAL("e_val"),

        WHITELIST_SYNC_TIME("t_swi");

        //** Fields ********************************************************

        private String value;

        //** Constructors **************************************************

        StoreKey(String val) {
            value = val;
        }

        //** Methods *******************************************************

        @Override
        public final String getKey() {
            return value;
        }
    }
}
