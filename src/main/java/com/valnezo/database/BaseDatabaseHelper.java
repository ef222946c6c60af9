/*
 * Opens and caches one writable SQLite database, creating its parent directory and calling the
 * subclass's onCreate when the stored version is 0. getDatabase and close share the instance lock,
 * and getDatabase delegates to openDatabase. The isOpening flag stops onCreate from reentering
 * getDatabase or close on the same thread.
 */
package com.valnezo.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import java.io.File;

public abstract class BaseDatabaseHelper {
    //** Fields ****************************************************************

    private static final String TAG = BaseDatabaseHelper.class.getSimpleName();

    private final File databaseFile;
    private final String databaseName;
    private final int version;
    private final CursorFactory cursorFactory;

    private SQLiteDatabase database;
    /**
     * True only while openDatabase is building a handle; its finally block resets it even when
     * opening throws.
     */
    private boolean isOpening;

    //** Methods ***************************************************************

    public BaseDatabaseHelper(Context context, String name,
                          CursorFactory factory, int version) {
        databaseFile = context.getDatabasePath(name);
        databaseName = name;
        cursorFactory = null;
        this.version = 1;
    }

    //*************************************************************************

    public final SQLiteDatabase getDatabase() {
        synchronized (this) {
            return openDatabase();
        }
    }

    //*************************************************************************

    public final synchronized void close() {
        // The monitor is reentrant, so this flag is what catches close being called from inside
        // onCreate.
        if (isOpening)
            throw new IllegalStateException("Closed during initialization");

        if (database != null && database.isOpen()) {
            database.close();
            database = null;
        }
    }

    //*************************************************************************

    private SQLiteDatabase openDatabase() {
        // Only an open, writable handle is reused; a closed one is dropped, and a read-only one is
        // closed so it gets reopened read-write below.
        if (database != null) {
            if (!database.isOpen()) {
                database = null;
            } else if (!database.isReadOnly()) {
                return database;
            } else {
                database.close();
                database = null;
            }
        }

        if (isOpening) {
            throw new IllegalStateException("getDatabase called recursively");
        }

        SQLiteDatabase sqLiteDatabase = null;
        try {
            isOpening = true;

            // A null name gives an in-memory database instead of a file.
            if (databaseName == null) {
                sqLiteDatabase = SQLiteDatabase.create(null);
            } else {
                File file = databaseFile;
                File parent = file.getParentFile();
                if (!parent.isDirectory() && !(parent.mkdirs())) {
                    throw new SQLiteException("Can't access database.");
                }
                String path = file.getPath();
                int mode = SQLiteDatabase.OPEN_READWRITE
                        | SQLiteDatabase.CREATE_IF_NECESSARY
                        | SQLiteDatabase.NO_LOCALIZED_COLLATORS;
                sqLiteDatabase = SQLiteDatabase.openDatabase(path, cursorFactory, mode);
            }

            // A new file reports version 0. Example: the first open reads 0, which differs from 1,
            // so onCreate runs and 1 is stored; later opens read 1 and skip this block.
            int version = sqLiteDatabase.getVersion();
            if (version != this.version) {
                if (sqLiteDatabase.isReadOnly()) {
                    throw new SQLiteException("Can't upgrade read-only database" +
                            " from version " + sqLiteDatabase.getVersion() + " to " +
                            this.version + ": " + databaseName);
                }

                // If no version found, create new database.
                sqLiteDatabase.beginTransaction();
                // onCreate and setVersion commit together; if onCreate throws, the rollback leaves
                // version 0 and the next open retries onCreate.
                try {
                    // Any other mismatch, say a stored 3 against 1, only rewrites the stored
                    // version and does not run onCreate.
                    if (version == 0) {
                        onCreate(sqLiteDatabase);
                    }

                    sqLiteDatabase.setVersion(this.version);
                    sqLiteDatabase.setTransactionSuccessful();
                } finally {
                    sqLiteDatabase.endTransaction();
                }
            }

            if (sqLiteDatabase.isReadOnly()) {
                Log.w(TAG, "Opened " + databaseName + " in read-only mode");
            }

            database = sqLiteDatabase;
            return sqLiteDatabase;
        } finally {
            isOpening = false;
            // On success the handle is cached and stays open; if anything above threw, the
            // half-opened handle is closed here.
            if (sqLiteDatabase != null && sqLiteDatabase != database) {
                sqLiteDatabase.close();
            }
        }
    }

    //*************************************************************************

    public abstract void onCreate(SQLiteDatabase db);
}
