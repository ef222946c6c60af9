/*
 * Migrates the emoji database schema step by step; EmojiDao.initDatabase registers it with target
 * version 5. Each `oldVersion < n` block is cumulative, so a database at any older version runs
 * every later step in order. For example, oldVersion 3 runs only the version-4 and version-5
 * steps, while oldVersion 1 runs all four.
 */
package com.ixdetec.bqmmsdk.manager;

import android.database.sqlite.SQLiteDatabase;

import com.valnezo.sdk.DensityUtil;
import com.ixdetec.baseframe.db.DbHelper;
import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.sop.api.models.open.forms.BQMMEvent;

final class DbUpgradeCallback implements DbHelper.UpgradeListener {

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion) {

        // After adding the columns, the new flags are backfilled as the inverse of the default
        // markers: a default package or emoji gets 0 and a non-default one gets 1. Rows whose
        // marker is neither '0' nor '1' keep the column's initial value.
        if (oldVersion < 2) {
            String[] columns = new String[4];
            columns[0] = "tab_type";
            columns[1] = "promotion";
            columns[2] = "is_emoji";
            columns[3] = "recommend_pic";
            DensityUtil.addColumns(db, EmojiPackage.class, columns);
            DensityUtil.addColumn(db, Emoji.class, "isEmoji");

            String sql1 = "UPDATE " +
                DensityUtil.getTableName(EmojiPackage.class) +
                " SET is_emoji= 0 WHERE isDefaultPackage = '1'";
            String sql2 = "UPDATE " +
                DensityUtil.getTableName(EmojiPackage.class) +
                " SET is_emoji= 1 WHERE isDefaultPackage = '0'";
            db.execSQL(sql1);
            db.execSQL(sql2);

            sql1 = "UPDATE " +
                DensityUtil.getTableName(Emoji.class) +
                " SET isEmoji= 0 WHERE isDefaultEmoji = '1'";
            sql2 = "UPDATE " +
                DensityUtil.getTableName(Emoji.class) +
                " SET isEmoji= 1 WHERE isDefaultEmoji = '0'";
            db.execSQL(sql1);
            db.execSQL(sql2);
        }

        if (oldVersion < 3) {
            DensityUtil.addColumn(db, EmojiPackage.class, "preload");
        }

        if (oldVersion < 4) {
            String[] columns = new String[4];
            columns[0] = "authorGUID";
            columns[1] = "authorName";
            columns[2] = "authorIcon";
            columns[3] = "authorDescription";
            DensityUtil.addColumns(db,
                EmojiPackage.class,
                columns);
        }

        if (oldVersion < 5) {
            DensityUtil.addColumn(db, BQMMEvent.class, "open_id");

        }

    }

}
