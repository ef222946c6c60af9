/*
 * Defines the whitelist schema for a database opened under a fixed file name at version 1, so
 * onCreate runs once for each fresh file.
 */
package com.valnezo.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public final class WhiteListDatabaseHelper extends BaseDatabaseHelper {

    private String placeholder = null;

    public WhiteListDatabaseHelper(Context context, String name) {
        super(context, "ValnezoSDK.db", null, 1);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // No key here, so repeated app_id and word pairs are allowed.
        db.execSQL("CREATE TABLE"
                + " white_list"
                + " (app_id TEXT, word TEXT, insert_order INTEGER)");
        db.execSQL("CREATE TABLE"
                + " white_list_metadata"
                + " (app_id TEXT PRIMARY KEY, version INTEGER, sync_time INTEGER)");
    }
}
