/*
 * Reads records from the pink_diary_1.0.0.db SQLite file and turns them into MainNode objects.
 * Each public query opens the shared database handle on first use and runs SQL over the
 * xxt_maininfo_t index table. It then hands the result to queryMainNodes, which fetches each row's
 * detail row from a per-type table, adds its files from xxt_attach_t, and copies the index columns
 * onto the node. The helper creates and upgrades no tables, so the queries only find data that is
 * already in the file. tabIsExist reports whether the index table holds rows.
 */
package calnofen.xiaoxiaotu.com.advance.db.sqlite.common;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.AccountBookNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.Attachment;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.Attachments;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.BmiNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.LocalDiaryNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MainNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MemorialDayNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MensesNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MensesSettingNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.NoteNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.PaintNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.PlanNode;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;

@SuppressWarnings("ALL")
public class DBHelper extends SQLiteOpenHelper {


    /**
     * Schema version passed to SQLiteOpenHelper; with both callbacks empty, no version change
     * alters the schema.
     */
    public static final int DB_OLD_VERSION_1 = 1;

    public static final String DB_PINK_DIARY = "pink_diary_1.0.0.db";

    /**
     * Handle shared by every query method, opened lazily when still null and replaced by
     * tabIsExist.
     */
    private SQLiteDatabase database;

    public DBHelper(Context context) {
        super(context, DB_PINK_DIARY, null, DB_OLD_VERSION_1);
    }

    /**
     * Left empty, so a newly created file has no tables and the queries below fail or return
     * nothing on it.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Closes any handle held in database, then returns a newly opened writable database.
     */
    public SQLiteDatabase getSQLiteDatabase() {
        dbClose();
        return super.getWritableDatabase();
    }

    /**
     * Does nothing when no handle has been opened or the held one is already closed; the field
     * keeps its reference either way.
     */
    public void dbClose() {
        if (database != null && database.isOpen()) {
            database.close();
        }
    }


    //查询其他用户的数据
    public List<MainNode> selectOtherOldData() {
        if (database == null)
            database = getSQLiteDatabase();
        if (database == null) {
            return null;
        }
        // Each row is keyed as second_id-m_type, for example "12-1". A row is kept only if the
        // current user has no row with the same key, its sync_status is not 3 and its user id is
        // not 0. GROUP BY keeps one row per key when several other users share it. The uid is
        // concatenated into the SQL text rather than bound.
        String sql = "select  * from xxt_maininfo_t where "
                + "second_id  ||'-'|| "
                + "m_type not in (select second_id"
                + " ||'-'||  "
                + "m_type from xxt_maininfo_t  where "
                + MainNode.XXT_USER_ID + " = " + MyPeopleNode.getPeopleNode().getUid()
                + " ) and " + MainNode.SYNC_STATUS + " != 3 and " + MainNode.XXT_USER_ID + " !=  0 "
                + "  GROUP BY " + MainNode.SECOND_ID + "," + MainNode.M_TYPE;
        return queryMainNodes(sql);
    }


    //查询全部数据
    public List<MainNode> selectOldData() {
        if (database == null)
            database = getSQLiteDatabase();
        if (database == null) {
            return null;
        }

        String sql = "select * from xxt_maininfo_t ";
        return queryMainNodes(sql);
    }


    /**
     * Builds one node per index row. It reads the shared columns, picks a detail table from
     * m_type, and looks up the detail row whose _id equals second_id. It fills the matching
     * subtype and then copies the shared columns onto it. A row is dropped when its m_type is not
     * handled, its detail row is missing or its menses setting cannot be parsed. The method
     * returns an empty list, never null, when nothing matches.
     */
    private List<MainNode> queryMainNodes(String sql) {
        List<MainNode> listdata = new ArrayList<MainNode>();
        Cursor cursor = null;
        // A failing query is swallowed here and leaves cursor null, so the method returns an empty
        // list instead of throwing.
        try {
            cursor = database.rawQuery(sql, null);
        } catch (Exception e) {

        }
        if (cursor != null && cursor.moveToFirst()) {
            do {
                MainNode mainNode = null;
                // The shared columns are read from the outer cursor before the switch because each
                // case reads from its own detail cursor. A NULL column comes back as 0 or "".
                int id = DBUtil.getIntValue(cursor, "_id");
                int second_id = DBUtil.getIntValue(cursor, "second_id");
                int m_type = DBUtil.getIntValue(cursor, "m_type");
                int sync_status = DBUtil.getIntValue(cursor, "sync_status");
                int sync_version = DBUtil.getIntValue(cursor, "sync_version");
                int update_status = DBUtil.getIntValue(cursor, "update_status");
                int body_id = DBUtil.getIntValue(cursor, "body_id");
                int xxt_user_id = DBUtil.getIntValue(cursor, "xxt_user_id");
                int date_ymd = DBUtil.getIntValue(cursor, "date_ymd");
                String time_hms = DBUtil.getString(cursor, "time_hms");
                int attach_count = DBUtil.getIntValue(cursor, "attach_count");
                long save_time = DBUtil.getLong(cursor, "save_time");
                int repeat = DBUtil.getIntValue(cursor, "repeat");
                int remind_mode = DBUtil.getIntValue(cursor, "remind_mode");
                String remind_time = DBUtil.getString(cursor, "remind_time");
                int back_ground_type = DBUtil.getIntValue(cursor, "back_ground_type");
                String back_ground = DBUtil.getString(cursor, "back_ground");
                int calendar_type = DBUtil.getIntValue(cursor, "calendar_type");
                String extend = DBUtil.getString(cursor, "extend");
                Cursor datacursor = null;
                // Handles m_type 1, 4, 20, 21, 14, 10, 12, 9 and 8; any other value leaves
                // mainNode null and the row is skipped.
                switch (m_type) {
                    case 1: // 日记
                        // queryRowById returns a cursor already positioned on its row, so the
                        // fields can be read without moving it.
                        datacursor = queryRowById("xxt_diary_t", second_id);
                        if (datacursor != null) {
                            LocalDiaryNode localDiaryNode = new LocalDiaryNode();
                            localDiaryNode.set_id(DBUtil.getIntValue(datacursor, "_id"));
                            localDiaryNode.setTitle(DBUtil.getString(datacursor, "title"));
                            localDiaryNode.setContent(DBUtil.getString(datacursor, "content"));
                            localDiaryNode.setEmotion(DBUtil.getIntValue(datacursor, "emotion"));
                            localDiaryNode.setFont_size(DBUtil.getIntValue(datacursor, "font_size"));
                            localDiaryNode.setFont_color(DBUtil.getIntValue(datacursor, "font_color"));
                            localDiaryNode.setWeather(DBUtil.getIntValue(datacursor, "weather"));
                            localDiaryNode.setTheme(DBUtil.getIntValue(datacursor, "theme"));
                            localDiaryNode.setPaper(DBUtil.getString(datacursor, "paper"));
                            localDiaryNode.setTagid(DBUtil.getIntValue(datacursor, "tagid"));
                            mainNode = localDiaryNode;
                            datacursor.close();
                        }
                        break;
                    case 4: // 涂鸦
                        datacursor = queryRowById("xxt_tuya_t", second_id);
                        if (datacursor != null) {
                            PaintNode paintNode = new PaintNode();
                            paintNode.set_id(DBUtil.getIntValue(datacursor, "_id"));
                            paintNode.setTitle(DBUtil.getString(datacursor, "title"));
                            // A doodle's single path becomes a one-element attachment list with
                            // aid 1 and attach type 0; an empty path leaves the node without
                            // attachments.
                            String path = DBUtil.getString(datacursor, "path");
                            if (!ActivityLib.isEmpty(path)) {
                                Attachments attachments = new Attachments();
                                Attachment attachment = new Attachment();
                                attachment.setAid(1);
                                attachment.setPath(path);
                                attachment.setAttachTyp(0);
                                attachments.add(attachment);
                                paintNode.setAttachments(attachments);
                            }
                            mainNode = paintNode;
                            datacursor.close();
                        }
                        break;
                    case 20: // 经期设置
                        datacursor = queryRowById("xxt_menses_info", second_id);
                        if (datacursor != null) {
                            String value = DBUtil.getString(datacursor, "value");
                            if (!ActivityLib.isEmpty(value)) {
                                // If the stored value fails to parse, the exception is ignored and
                                // mainNode stays null, so this index row is dropped.
                                try {
                                    mainNode = new MensesSettingNode(value);
                                } catch (Exception e) {

                                }
                            }
                            datacursor.close();
                        }
                        break;
                    case 21: // 经期记录
                        // For menses records second_id is used as the ymd date, and every record
                        // on that date is merged into one node.
                        datacursor = queryMensesRecords(second_id);
                        if (datacursor != null && datacursor.moveToFirst()) {
                            MensesNode mensesNode = new MensesNode();
                            // second_id 取第一条记录的 _id
                            second_id = 0;
                            // Each record on the date sets one flag, and ymd is written again with
                            // the same date. For example, records _id 57 "period_start" and _id 58
                            // "sex" give period_start=1, sex=1 and second_id 57.
                            do {
                                mensesNode.setYmd(DBUtil.getIntValue(datacursor, "ymd"));
                                String name = DBUtil.getString(datacursor, "name");
                                if ("period_start".equals(name)) {
                                    mensesNode.setPeriod_start(1);
                                } else if ("period_end".equals(name)) {
                                    mensesNode.setPeriod_end(1);
                                } else if ("sex".equals(name)) {
                                    mensesNode.setSex(1);
                                } else if ("condoms".equals(name)) {
                                    mensesNode.setCondoms(1);
                                } else if ("contraception".equals(name)) {
                                    mensesNode.setContraception(1);
                                }
                                // Only the first record's _id is kept; this relies on record ids
                                // being non-zero.
                                if (second_id == 0) {
                                    second_id = DBUtil.getIntValue(datacursor, "_id");
                                }
                            } while (datacursor.moveToNext());
                            mainNode = mensesNode;
                            datacursor.close();
                        }
                        break;
                    case 14: // BMI
                        datacursor = queryRowById("xxt_bmi_t", second_id);
                        if (datacursor != null) {
                            BmiNode bmiNode = new BmiNode();
                            bmiNode.set_id(DBUtil.getIntValue(datacursor, "_id"));
                            bmiNode.setHeight(DBUtil.getIntValue(datacursor, "height"));
                            bmiNode.setWeight(DBUtil.getIntValue(datacursor, "weight"));
                            mainNode = bmiNode;
                            datacursor.close();
                        }
                        break;
                    case 10: // 计划表
                        datacursor = queryRowById("xxt_jhbiao_t", second_id);
                        if (datacursor != null) {
                            PlanNode planNode = new PlanNode();
                            planNode.set_id(DBUtil.getIntValue(datacursor, "_id"));
                            planNode.setContent(DBUtil.getString(datacursor, "content"));
                            planNode.setComplete_type(DBUtil.getIntValue(datacursor, "complete_type"));
                            planNode.setRemind_status(DBUtil.getIntValue(datacursor, "remind_status"));
                            mainNode = planNode;
                            datacursor.close();
                        }
                        break;
                    case 12: // 纪念日
                        datacursor = queryRowById("xxt_jnri_t", second_id);
                        if (datacursor != null) {
                            MemorialDayNode memorialDayNode = new MemorialDayNode();
                            memorialDayNode.set_id(DBUtil.getIntValue(datacursor, "_id"));
                            memorialDayNode.setContent(DBUtil.getString(datacursor, "content"));
                            mainNode = memorialDayNode;
                            datacursor.close();
                        }
                        break;
                    case 9: // 便利贴
                        datacursor = queryRowById("xxt_bltie_t", second_id);
                        if (datacursor != null) {
                            NoteNode noteNode = new NoteNode();
                            noteNode.set_id(DBUtil.getIntValue(datacursor, "_id"));
                            noteNode.setContent(DBUtil.getString(datacursor, "content"));
                            mainNode = noteNode;
                            datacursor.close();
                        }
                        break;
                    case 8: // 记账本
                        datacursor = queryRowById("xxt_jzben_t", second_id);
                        if (datacursor != null) {
                            AccountBookNode accountBookNode = new AccountBookNode();
                            accountBookNode.set_id(DBUtil.getIntValue(datacursor, "_id"));
                            accountBookNode.setContent(DBUtil.getString(datacursor, "content"));
                            accountBookNode.setNumber(DBUtil.getIntValue(datacursor, "number"));
                            accountBookNode.setPrice(DBUtil.getFloat(datacursor, "price"));
                            accountBookNode.setMoney_type(DBUtil.getIntValue(datacursor, "money_type"));
                            mainNode = accountBookNode;
                            datacursor.close();
                        }
                        break;
                }
                // Attachment queries run only when the index row reports attachments. Type 0
                // becomes the general list, type 2 the audio list and type 1 the video list.
                if (mainNode != null) {
                    if (attach_count > 0) {
                        mainNode.setAttachments(queryAttachments(id, 0));
                        mainNode.setAudioAttachments(queryAttachments(id, 2));
                        mainNode.setVideoAttachments(queryAttachments(id, 1));
                    }
                    // setId gets the index row's _id, while set_id above holds the detail row's
                    // _id; both are kept on the node.
                    mainNode.setId(id);
                    // For menses records this is the first record's _id found above rather than
                    // the date that was stored in the index row.
                    mainNode.setSecond_id(second_id);
                    mainNode.setM_type(m_type);
                    mainNode.setSync_status(sync_status);
                    mainNode.setSync_version(sync_version);
                    mainNode.setBody_id(body_id);
                    mainNode.setTime_hms(time_hms);
                    mainNode.setDate_ymd(date_ymd);
                    mainNode.setUpdate_status(update_status);
                    mainNode.setXxt_user_id(xxt_user_id);
                    mainNode.setSave_time(save_time);
                    mainNode.setRepeat(repeat);
                    mainNode.setRemind_mode(remind_mode);
                    mainNode.setRemind_time(remind_time);
                    mainNode.setBack_ground_type(back_ground_type);
                    mainNode.setBack_ground(back_ground);
                    mainNode.setCalendar_type(calendar_type);
                    // extend is "" when the column is NULL, so parseExtend always receives a
                    // non-null string.
                    mainNode.parseExtend(extend);
                    listdata.add(mainNode);
                }
            } while (cursor.moveToNext());
            cursor.close();
        }
        return listdata;
    }

    /**
     * Returns a cursor positioned on the row whose _id matches, or null when no row matches; the
     * caller must close a returned cursor. The id is bound as a string parameter.
     */
    private Cursor queryRowById(String tableName, int id) {
        if (database == null)
            database = getSQLiteDatabase();
        String sql = "select * from " + tableName + " where  _id=?";
        String[] selectArgs = {id + ""};
        Cursor cursor = database.rawQuery(sql, selectArgs);
        return cursor == null || !cursor.moveToFirst() ? null : cursor;
    }

    /**
     * Selects every record on the given ymd date, which may be several rows; the cursor is
     * positioned on the first one, or null is returned when there are none.
     */
    private Cursor queryMensesRecords(int ymd) {
        if (database == null)
            database = getSQLiteDatabase();
        String[] selectArgs = {ymd + ""};
        String sql = "select * from xxt_menses_record  where  ymd=?";
        Cursor cursor = database.rawQuery(sql, selectArgs);
        return cursor == null || !cursor.moveToFirst() ? null : cursor;
    }


    /**
     * Collects every attachment of one type for one index row. The main id and type are
     * concatenated into the SQL text. When nothing matches, the result holds an empty list rather
     * than null.
     */
    private Attachments queryAttachments(int mainId, int type) {
        if (database == null)
            database = getSQLiteDatabase();
        String sql = "SELECT * FROM xxt_attach_t where xxt_main_id ="
                + mainId + " and attach_type =" + type;

        Cursor cursor = database.rawQuery(sql, null);
        Attachments attachments = new Attachments();
        ArrayList<Attachment> list = new ArrayList<Attachment>();
        // A fresh cursor starts before the first row, so moveToNext visits each row once,
        // beginning with the first.
        while (cursor != null && cursor.moveToNext()) {
            Attachment attachment = new Attachment();
            attachment.setAid(DBUtil.getIntValue(cursor, "_id"));
            attachment.setPath(DBUtil.getString(cursor, "path"));
            attachment.setUpdateStatus(DBUtil.getIntValue(cursor, "update_status"));
            attachment.setAttachTyp(DBUtil.getIntValue(cursor, "attach_type"));
            list.add(attachment);
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        attachments.setAttachments(list);

        return attachments;
    }


    /**
     * Returns true only when xxt_maininfo_t exists and holds at least one row. A missing table
     * makes the query throw, and that exception is caught, so the result is false. It also
     * replaces the shared handle with a newly opened one.
     */
    public boolean tabIsExist() {
        boolean result = false;
        Cursor cursor = null;
        try {
            database = getSQLiteDatabase();
            String sql = "select count(*)  from xxt_maininfo_t ";
            cursor = database.rawQuery(sql, null);
            if (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    result = true;
                }
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }
}
