/*
 * Static helpers that read one named column from a cursor's current row, turning SQL NULL into 0
 * or "", plus a lookup in sqlite_master that tells whether a table exists.
 */
package calnofen.xiaoxiaotu.com.advance.db.sqlite.common;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DBUtil {

    /**
     * @param cursor  游标
     * @param columns 字段
     */
    public static int getIntValue(Cursor cursor, String columns) {
        // The column must be present in the cursor's result, and the cursor must sit on a row.
        int cursorIndex = cursor.getColumnIndex(columns);
        return !cursor.isNull(cursorIndex) ? cursor.getInt(cursorIndex) : 0;
    }

    public static long getLong(Cursor cursor, String columns) {
        int cursorIndex = cursor.getColumnIndex(columns);
        return !cursor.isNull(cursorIndex) ? cursor.getLong(cursorIndex) : 0;
    }

    /**
     * @param cursor  游标
     * @param columns 字段
     */
    public static String getString(Cursor cursor, String columns) {
        int cursorIndex = cursor.getColumnIndex(columns);
        // NULL becomes "" rather than null, so callers can test the text without a null check.
        return !cursor.isNull(cursorIndex) ? cursor.getString(cursorIndex) : "";
    }

    /**
     * @param cursor  游标
     * @param columns 字段
     */
    public static float getFloat(Cursor cursor, String columns) {
        int cursorIndex = cursor.getColumnIndex(columns);
        return !cursor.isNull(cursorIndex) ? cursor.getFloat(cursorIndex) : 0;
    }

    /**
     * @param name 表名
     */
    public static boolean tabIsExist(SQLiteDatabase db, String name) {
        boolean result = false;
        if (name == null) {
            return false;
        }
        Cursor cursor = null;
        try {
            // 获取表数量
            String sql = "select count(*) as c from sqlite_master where type ='table' and name =? ";
            cursor = db.rawQuery(sql, new String[]{name.trim()});
            if (cursor != null && cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    result = true;
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {

        }

        return result;
    }


}
