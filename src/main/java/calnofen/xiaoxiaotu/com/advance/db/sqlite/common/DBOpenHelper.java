/*
 * Owns the app's single local SQLite file. It builds every table on a fresh install, moves older
 * files forward one schema step at a time, and hands out one shared helper. getInstance stores the
 * application context in a static field and creates the helper once. onCreate and onUpgrade keep
 * the handle they receive in mDatabase, and getWritableDatabase and getReadableDatabase then
 * return that handle instead of asking the framework. onUpgrade passes a local step counter
 * through a chain of blocks. checkColumnExists lets the later blocks add only the columns a table
 * lacks, and account-type seeding runs through addAccountTypeData, which reads the static context
 * that only getInstance assigns.
 */
package calnofen.xiaoxiaotu.com.advance.db.sqlite.common;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import net.calvovel.logsdk.LogClient;
import net.calvovel.userbehaviorsdk.bean.AttributeKeyValue;

import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.AccountTypeStorage;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.AccountBookNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.AccountBudgetNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.AccountTypeNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.BmiNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.LocalDiaryNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MainNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MemorialDayNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MensesNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MensesSettingNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.NoteNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.PaintNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.PlanNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.ScheduleCourseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.ScheduleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.ScheduleRoomNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.ScheduleTermNode;
import calnofen.xiaoxiaotu.com.advance.util.common.AppUtils;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;

/**
 * Subclass of the framework's SQLiteOpenHelper. The framework calls onCreate when the file has no
 * schema yet and onUpgrade when the stored version is lower than the version passed to the super
 * constructor, both while the first getWritableDatabase or getReadableDatabase call opens the
 * file.
 */
public class DBOpenHelper extends SQLiteOpenHelper {

    /**
     * The one shared helper. getInstance sets it and destroyInstance clears it.
     */
    private static DBOpenHelper sInstance;
    public static final String DATABASE_NAME = "calnofen_2.0.db";
    /**
     * Raising this value makes the framework call onUpgrade with the stored old version. Each
     * schema change therefore needs a matching step in onUpgrade as well as in onCreate.
     */
    public static final int DATABASE_VERSION = 16;

    public static final String TABLE_MAIN = "main";
    public static final String TABLE_DIARY = "diary";
    public static final String TABLE_ACCOUNT_BOOK = "account_book";
    public static final String TABLE_PLAN = "plan";
    public static final String TABLE_MENSES = "menses";
    public static final String TABLE_SCHEDULE = "schedule";
    public static final String TABLE_MENSES_SETTING = "menses_setting";
    public static final String TABLE_PLANNER = "planner";
    public static final String TABLE_BMI = "bmi";
    public static final String TABLE_MEMORIAL_DAY = "memorial_day";
    public static final String TABLE_NOTE = "note";
    public static final String TABLE_PAINT = "paint";
    public static final String DB_INDEX = "index";
    public static final String DB_INDEX_BAT = "index.bat";

    /**
     * These table names are plain static fields rather than constants. Every SQL string below
     * reads them at the moment the string is built.
     */
    public static String TABLE_ACCOUNT_TYPE = "account_type";// 存放自定义支出类型的表
    public static String TABLE_ACCOUNT_BUDGET = "account_budget";// 存放月度预算
    public static String TABLE_SCHEDULE_COLOR = "schedule_color";
    public static String TABLE_SCHEDULE_TERM = "schedule_term";
    public static String TABLE_SCHEDULE_ROOM = "schedule_room";
    public static String TABLE_ALARM = "alarm";// 闹铃表


    /**
     * Tag used for the local debug log and for the entries sent to LogClient.
     */
    private String logTag = "OrmLiteDBOpenHelper";
    /**
     * Handle captured in onCreate, onUpgrade and addAccountTypeData. While it is non-null, the two
     * database getters return it instead of the framework's own handle. It is reset to null only
     * when onCreate fails before all its tables exist.
     */
    private SQLiteDatabase mDatabase = null;

    /**
     * Application context shared by every instance. It is written only by getInstance, and
     * onCreate, onUpgrade and addAccountTypeData read it for logging, analytics and seeding.
     */
    private static Context appContext;

    /**
     * The name and version arguments are ignored. The super call always receives DATABASE_NAME and
     * DATABASE_VERSION, so every instance opens the same file at the same target version.
     */
    public DBOpenHelper(Context context, String name,
                        SQLiteDatabase.CursorFactory factory, int version) {
        // The framework does not open the file here. Opening, and with it onCreate or onUpgrade,
        // happens on the first getWritableDatabase or getReadableDatabase call.
        super(context, databaseName(), factory, DATABASE_VERSION);
    }

    private static String databaseName() {
        return DATABASE_NAME;
    }

    /**
     * The method is already synchronized on the class, so the inner check and lock add nothing
     * beyond it. The first caller's context builds the instance, and any later context changes
     * only appContext, not which helper is returned.
     */
    public static synchronized DBOpenHelper getInstance(Context context) {
        // Runs on every call before the null check, so appContext always holds the application
        // context of the most recent caller. Keeping the application context rather than an
        // activity also keeps the static field from pinning an activity.
        appContext = context.getApplicationContext();

        if (sInstance == null) {
            synchronized (DBOpenHelper.class) {
                if (sInstance == null) {
                    // getApplicationContext is called again on a context that is already the
                    // application context. The helper therefore holds a context that lives as long
                    // as the process.
                    sInstance = new DBOpenHelper(appContext.getApplicationContext(),
                            DATABASE_NAME, null, DATABASE_VERSION);
                }
            }
        }
        // The same object is returned until destroyInstance runs; after that, the next call
        // creates a new helper with mDatabase null.
        return sInstance;
    }

    /**
     * Closes the framework's database and drops the shared reference. This method is not
     * synchronized, unlike getInstance.
     */
    public static void destroyInstance() {
        if (sInstance != null) {
            // close releases the handle that the framework opened. Code still holding the old
            // helper or database object must not use it afterwards.
            sInstance.close();
            sInstance = null;
        }
    }

    /**
     * Runs once, on a file with no schema. Every statement uses CREATE TABLE IF NOT EXISTS, so
     * running it again over tables that already exist does not fail on those tables.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Stored before any SQL runs, so a call to this helper's getWritableDatabase or
        // getReadableDatabase while creation is in progress returns this same handle. Without it,
        // that call would go back into the framework's getter, which does not allow a nested open
        // while onCreate is running.
        mDatabase = db;
        //主要
        StringBuilder sb = new StringBuilder();
        // Column names come from MainNode constants. Only the id and the integer columns get a
        // declared type. The remaining columns are untyped, so SQLite stores each value in the
        // form in which it was written.
        sb.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_MAIN).append(" ( ");
        // autoincrement makes ids grow and never reuse the id of a deleted row.
        sb.append(MainNode.ID).append("  integer PRIMARY KEY autoincrement,");
        sb.append(MainNode.SECOND_ID).append(" integer,");

        sb.append(MainNode.M_TYPE).append(" integer,");
        sb.append(MainNode.MAIN_TERM).append(" integer,");
        sb.append(MainNode.SYNC_STATUS).append(" integer,");
        sb.append(MainNode.SYNC_VERSION).append(" integer,");
        sb.append(MainNode.UPDATE_STATUS).append(" integer,");
        sb.append(MainNode.BODY_ID).append(" integer,");
        sb.append(MainNode.XXT_USER_ID).append(" integer,");

        sb.append(MainNode.DATE_YMD).append(",");
        sb.append(MainNode.TIME_HMS).append(",");
        sb.append(MainNode.HIDE).append(",");
        sb.append(MainNode.EDIT_TIME).append(",");
        sb.append(MainNode.ATTACHMENT).append(",");
        sb.append(MainNode.AUDIO).append(",");
        sb.append(MainNode.VIDEO).append(",");
        sb.append(MainNode.SAVE_TIME).append(",");
        sb.append(MainNode.REPEAT).append(",");
        sb.append(MainNode.REMIND_MODE).append(",");
        sb.append(MainNode.REMIND_TIME).append(",");
        sb.append(MainNode.BACK_GROUND_TYPE).append(",");
        sb.append(MainNode.BACK_GROUND).append(",");
        sb.append(MainNode.CALENDER_TYPE).append(",");
        sb.append(MainNode.STICK).append(",");
        // Closes the column list. A column added here reaches only fresh installs, so existing
        // files need the same column added through an ALTER TABLE step in onUpgrade.
        sb.append(MainNode.EXTEND).append(")");

        //日记
        String sql = "CREATE TABLE IF NOT EXISTS " + TABLE_DIARY + " (" + LocalDiaryNode._ID
                + "  integer PRIMARY KEY autoincrement," + LocalDiaryNode.CONTENT
                + "," + LocalDiaryNode.TITLE + "," + LocalDiaryNode.FONT_COLOR + ","
                + LocalDiaryNode.WEATHER + "," + LocalDiaryNode.THEME + ","
                + LocalDiaryNode.PAPER + "," + LocalDiaryNode.EMOTION
                + "," + LocalDiaryNode.TAGID + "," + LocalDiaryNode.FONT_SIZE + " , " + LocalDiaryNode.LBS + " , " + LocalDiaryNode.LBS_CHANGE + ")";

        //花销
        String ab_sql = "CREATE TABLE IF NOT EXISTS " + TABLE_ACCOUNT_BOOK
                + " (_id  integer PRIMARY KEY autoincrement,content,number,price,money_type," + AccountBookNode.TYPE + ")";

        //花销类型
        String ab_type_sql = "CREATE TABLE IF NOT EXISTS " + TABLE_ACCOUNT_TYPE + " (" + AccountTypeNode._ID
                + "  integer PRIMARY KEY autoincrement," + AccountTypeNode.TYPENAME + "," + AccountTypeNode.IDENTIFIER
                + "," + AccountTypeNode.MONEYTYPE + "," + AccountTypeNode.TYPEICON + "," + AccountTypeNode.HIDE + " )";

        //月度预算
        String ab_budget_sql = "CREATE TABLE IF NOT EXISTS " + TABLE_ACCOUNT_BUDGET
                + " (_id  integer PRIMARY KEY autoincrement," + AccountBudgetNode.BUDGET_COST + "," + AccountBudgetNode.MOUTH + " )";

        //计划
        String plan_sql = "CREATE TABLE IF NOT EXISTS " + TABLE_PLAN + " (" + PlanNode._ID
                + "  integer PRIMARY KEY autoincrement," + PlanNode.CONTENT
                + "," + PlanNode.COMPLETE_TYPE + "," + PlanNode.REMIND_STATUS + ")";

        //经期
        String menses_sql = "CREATE TABLE IF NOT EXISTS " + TABLE_MENSES + " (" + MensesNode._ID
                + "  integer  PRIMARY KEY autoincrement," + MensesNode.YMD + " Integer,"
                + MensesNode.PERIOD_START + "," + MensesNode.PERIOD_END
                + "," + MensesNode.CONTRACEPTION + "," + MensesNode.SEX
                + "," + MensesNode.CONDOMS + ")";

        //经期设置
        String menses_setting_sql = "CREATE TABLE IF NOT EXISTS " + TABLE_MENSES_SETTING + " (" + MensesSettingNode._ID + "  integer PRIMARY KEY autoincrement," + MensesSettingNode.MENSESTART + " , " + MensesSettingNode.PERIOD + " , " + MensesSettingNode.CYCLE
                + " , " + MensesSettingNode.WARN1ON + " , " + MensesSettingNode.WARN2ON + " , " + MensesSettingNode.WARN1 + " , " + MensesSettingNode.WARN2 + " , " + MensesSettingNode.MENSESTARTLAST + " , " + MensesSettingNode.MENSES + " ) ";

        //计划表
        String planner_sql = "CREATE TABLE IF NOT EXISTS " + TABLE_PLANNER + " (" + PlannerNode._ID
                + "  integer PRIMARY KEY autoincrement," + PlannerNode.TITLE
                + "," + PlannerNode.PLANNER + ")";

        //bmi
        String bmi_sql = "CREATE TABLE IF NOT EXISTS " + TABLE_BMI + " (" + BmiNode._ID
                + "  integer PRIMARY KEY autoincrement," + BmiNode.HEIGHT + "," + BmiNode.WEIGHT + ")";

        // 纪念日
        String memorial_day_sql = "CREATE TABLE IF NOT EXISTS " + TABLE_MEMORIAL_DAY + " (" + MemorialDayNode._ID
                + "  integer PRIMARY KEY autoincrement," + MemorialDayNode.CONTENT + ")";

        // 便签
        String note_sql = "CREATE TABLE IF NOT EXISTS " + TABLE_NOTE + " (" + NoteNode._ID
                + "  integer PRIMARY KEY autoincrement," + NoteNode.CONTENT + " , " + NoteNode.REMINDDATE + " , "
                + NoteNode.STICKDATE + " , " + NoteNode.THEME + " , " + NoteNode.TAGS_1 + " , " + NoteNode.TAGS_2 + " , " + NoteNode.TAGS_3 + ")";

        // 画画
        String paint_sql = "CREATE TABLE IF NOT EXISTS " + TABLE_PAINT + " (" + PaintNode._ID
                + "  integer PRIMARY KEY autoincrement," + PaintNode.TITLE + ")";

        // 课程
        String schedule_color_sql = "CREATE TABLE IF NOT EXISTS " + TABLE_SCHEDULE_COLOR + " (" + ScheduleCourseNode._ID
                + "  integer PRIMARY KEY autoincrement," + ScheduleCourseNode.COLOR + "," + ScheduleCourseNode.COURSE_NAME
                + "," + ScheduleCourseNode.TEACHER + "," + ScheduleCourseNode.TERM_ID + "," + ScheduleCourseNode.COURSE_ID + ")";

        // 时间
        String schedule_sql = "CREATE TABLE IF NOT EXISTS " + TABLE_SCHEDULE + " (" + ScheduleNode._ID
                + "  integer PRIMARY KEY autoincrement," + ScheduleNode.TIME_ID + "," + ScheduleNode.WEEK_TERM
                + "," + ScheduleNode.DAY_WEEK + "," + ScheduleNode.SECTION + "," + ScheduleNode.ROOM_ID
                + "," + ScheduleNode.COURSE_ID + "," + ScheduleNode.TERM_ID + ")";

        // 学期
        String schedule_term_sql = "CREATE TABLE IF NOT EXISTS " + TABLE_SCHEDULE_TERM + " (" + ScheduleTermNode._ID
                + "  integer PRIMARY KEY autoincrement," + ScheduleTermNode.TERM_ID + "," + ScheduleTermNode.TERM
                + "," + ScheduleTermNode.SCHOOL_TIME + "," + ScheduleTermNode.TERM_NAME + "," + ScheduleTermNode.EDUCATION
                + "," + ScheduleTermNode.SAVE_KEY + "," + ScheduleTermNode.PATH + "," + ScheduleTermNode.TERM_BG + ")";

        // 教室
        String schedule_room_sql = "CREATE TABLE IF NOT EXISTS " + TABLE_SCHEDULE_ROOM + " (" + ScheduleRoomNode._ID
                + "  integer PRIMARY KEY autoincrement," + ScheduleRoomNode.TERM_ID + "," + ScheduleRoomNode.ROOM_ID
                + "," + ScheduleRoomNode.CLASSROOM + ")";

        // Alarm column names are literals rather than constants. Upgrade step 13 repeats the same
        // literal list, so a change to one must be made in the other.
        StringBuilder alarm_sb = new StringBuilder();
        alarm_sb.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_ALARM).append(
                " (_id  integer PRIMARY KEY autoincrement,")
                .append("remindTimeStamp,")
                .append("voiceName,")
                .append("repeatDays,")
                .append("remindRemark,")
                .append("delay,")
                .append("enable)");
        // Every CREATE below runs only when the framework passes a handle. With a null handle the
        // method returns without creating any table.
        if (db != null) {
            // Every statement shares one try. The first failure skips all later tables and the
            // seeding. The exception is logged; a failed CREATE is rethrown, so SQLiteOpenHelper
            // rolls back and runs onCreate again on the next open, while a failed seeding leaves
            // the tables as created.
            boolean tablesCreated = false;
            // main is created first, and the two account tables and the alarm table come last. The
            // order matters only because a failure stops at that point and leaves the later tables
            // unbuilt.
            try {
                db.execSQL(sb.toString());
                db.execSQL(sql);
                db.execSQL(plan_sql);
                db.execSQL(menses_sql);
                db.execSQL(menses_setting_sql);
                db.execSQL(planner_sql);
                db.execSQL(bmi_sql);
                db.execSQL(ab_sql);
                db.execSQL(memorial_day_sql);
                db.execSQL(note_sql);
                db.execSQL(paint_sql);
                db.execSQL(schedule_color_sql);
                db.execSQL(schedule_sql);
                db.execSQL(schedule_term_sql);
                db.execSQL(schedule_room_sql);
                db.execSQL(ab_type_sql);
                db.execSQL(ab_budget_sql);
                db.execSQL(alarm_sb.toString());
                tablesCreated = true;
                // Seeding starts only after all eighteen CREATE statements have succeeded, so the
                // account_type table already exists when initial types are written.
                addAccountTypeData(db);
                // Analytics event tagged with the app version name, sent only when both the tables
                // and the seeding succeed.
                PinkClickEvent.onEvent(appContext,"create_databases_success", new AttributeKeyValue("app_version_name", AppUtils.getVersionName(appContext)));
            } catch (Exception e) {
                // The local debug line carries only the exception text. The next two lines write
                // the same text plus a trace to LogClient.
                LogUtil.d(logTag, "onCreate e.toString()=" + e.toString());
                LogClient.getInstance().writeLog(LogUtil.log(appContext, logTag, "onCreate", "e.toString()=" + e.toString()));
                // This trace comes from e.getCause(), not from e. An exception without a cause
                // therefore yields an empty trace here.
                LogClient.getInstance().writeLog(LogUtil.log(appContext, logTag, "onCreate", "Log.getStackTraceString=" + Log.getStackTraceString(e.getCause())));
                PinkClickEvent.onEvent(appContext, "create_databases_failure", new AttributeKeyValue("app_version_name", AppUtils.getVersionName(appContext)));
                // tablesCreated is still false only when one of the CREATE statements threw.
                if (!tablesCreated) {
                    // Clearing the handle stops the getters from returning the database of a
                    // failed creation. The framework then rolls the whole creation back.
                    mDatabase = null;
                    throw new RuntimeException(e);
                }
            }
        }

    }

    /**
     * Moves an existing file from oldVersion upward in single steps. A file at version 11, for
     * example, runs the blocks for 11, 12, 13 and 14 in order and ends with the counter at 15.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Stored first for the same reason as in onCreate: steps such as addAccountTypeData may
        // call back into this helper's getters while the upgrade is running.
        mDatabase = db;
        LogUtil.d(logTag, "oldVersion=" + oldVersion + "&&newVersion=" + newVersion);

        // The local counter, not oldVersion, decides which steps run. Each block tests for exactly
        // one value and raises it by one only when every statement in that block has succeeded.
        int upgradeVersion = oldVersion;
        // Steps 1 to 7 share this one try. The first failure skips the remaining steps in the
        // group and leaves the counter at the failing step. Later blocks test only for 8 and
        // above, so they then do nothing either.
        try {
            if (upgradeVersion == 1) {
                // ALTER TABLE ADD with only a column name creates an untyped column holding null
                // in every existing row.
                db.execSQL("ALTER TABLE " + TABLE_MAIN + " ADD  " + MainNode.SAVE_TIME);
                db.execSQL("ALTER TABLE " + TABLE_MAIN + " ADD  " + MainNode.REPEAT);
                db.execSQL("ALTER TABLE " + TABLE_MAIN + " ADD  " + MainNode.REMIND_MODE);
                db.execSQL("ALTER TABLE " + TABLE_MAIN + " ADD  " + MainNode.REMIND_TIME);
                db.execSQL("ALTER TABLE " + TABLE_MAIN + " ADD  " + MainNode.BACK_GROUND_TYPE);
                db.execSQL("ALTER TABLE " + TABLE_MAIN + " ADD  " + MainNode.BACK_GROUND);
                db.execSQL("ALTER TABLE " + TABLE_MAIN + " ADD  " + MainNode.CALENDER_TYPE);
                upgradeVersion = 2;
                // Each completed step sends its own success event, so a long upgrade reports one
                // event per step.
                PinkClickEvent.onEvent(appContext,"update_databases_success", new AttributeKeyValue("app_version_name", AppUtils.getVersionName(appContext)));
            }
            if (upgradeVersion == 2) {
                db.execSQL("ALTER TABLE " + TABLE_MAIN + " ADD  " + MainNode.EXTEND);
                upgradeVersion = 3;
                PinkClickEvent.onEvent(appContext,"update_databases_success", new AttributeKeyValue("app_version_name", AppUtils.getVersionName(appContext)));
            }
            // Steps 3 and 4 issue the same CREATE TABLE IF NOT EXISTS for planner, so whichever
            // runs second is a no-op on an existing table.
            if (upgradeVersion == 3) {
                String planner_sql = "CREATE TABLE IF NOT EXISTS " + TABLE_PLANNER + " (" + PlannerNode._ID
                        + "  integer PRIMARY KEY autoincrement," + PlannerNode.TITLE
                        + "," + PlannerNode.PLANNER + ")";
                db.execSQL(planner_sql);
                upgradeVersion = 4;
                PinkClickEvent.onEvent(appContext,"update_databases_success", new AttributeKeyValue("app_version_name", AppUtils.getVersionName(appContext)));
            }
            if (upgradeVersion == 4) {
                String planner_sql = "CREATE TABLE IF NOT EXISTS " + TABLE_PLANNER + " (" + PlannerNode._ID
                        + "  integer PRIMARY KEY autoincrement," + PlannerNode.TITLE
                        + "," + PlannerNode.PLANNER + ")";
                db.execSQL(planner_sql);
                upgradeVersion = 5;
                PinkClickEvent.onEvent(appContext,"update_databases_success", new AttributeKeyValue("app_version_name", AppUtils.getVersionName(appContext)));
            }
            // Step 5 builds the four schedule tables with the same column lists that onCreate
            // uses, then adds the term column to main.
            if (upgradeVersion == 5) {
                // 课程
                StringBuilder schedule_color_sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(TABLE_SCHEDULE_COLOR).append(" (").append(ScheduleCourseNode._ID)
                        .append("  integer PRIMARY KEY autoincrement,").append(ScheduleCourseNode.COLOR).append(",").append(ScheduleCourseNode.COURSE_NAME).append(",")
                        .append(ScheduleCourseNode.TEACHER).append(",").append(ScheduleCourseNode.TERM_ID).append(",").append(ScheduleCourseNode.COURSE_ID).append(")");

                // 时间
                StringBuilder schedule_sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(TABLE_SCHEDULE).append(" (").append(ScheduleNode._ID)
                        .append("  integer PRIMARY KEY autoincrement,").append(ScheduleNode.TIME_ID).append(",").append(ScheduleNode.WEEK_TERM).append(",")
                        .append(ScheduleNode.DAY_WEEK).append(",").append(ScheduleNode.SECTION).append(",").append(ScheduleNode.ROOM_ID).append(",")
                        .append(ScheduleNode.COURSE_ID).append(",").append(ScheduleNode.TERM_ID).append(")");

                // 学期
                StringBuilder schedule_term_sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(TABLE_SCHEDULE_TERM).append(" (").append(ScheduleTermNode._ID)
                        .append("  integer PRIMARY KEY autoincrement,").append(ScheduleTermNode.TERM_ID).append(",").append(ScheduleTermNode.TERM).append(",").append(ScheduleTermNode.SCHOOL_TIME)
                        .append(",").append(ScheduleTermNode.TERM_NAME).append(",").append(ScheduleTermNode.EDUCATION).append(",").append(ScheduleTermNode.SAVE_KEY).append(",")
                        .append(ScheduleTermNode.PATH).append(",").append(ScheduleTermNode.TERM_BG).append(")");

                // 教室
                StringBuilder schedule_room_sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(TABLE_SCHEDULE_ROOM).append(" (").append(ScheduleRoomNode._ID)
                        .append("  integer PRIMARY KEY autoincrement,").append(ScheduleRoomNode.TERM_ID).append(",").append(ScheduleRoomNode.ROOM_ID).append(",").append(ScheduleRoomNode.CLASSROOM).append(")");

                // Tables are created before the ALTER on main. A failure in the ALTER therefore
                // still leaves the four tables in place, with the counter stuck at 5.
                db.execSQL(schedule_color_sql.toString());
                db.execSQL(schedule_sql.toString());
                db.execSQL(schedule_term_sql.toString());
                db.execSQL(schedule_room_sql.toString());
                db.execSQL("ALTER TABLE " + TABLE_MAIN + " ADD  " + MainNode.MAIN_TERM);
                upgradeVersion = 6;
                PinkClickEvent.onEvent(appContext,"update_databases_success", new AttributeKeyValue("app_version_name", AppUtils.getVersionName(appContext)));
            }
            // Step 6 opens its own transaction, which nests inside the one SQLiteOpenHelper holds
            // around onUpgrade.
            if (upgradeVersion == 6) {
                // The column add and the backfill to 0 are grouped so that existing rows get hide
                // = 0 together with the new column. endTransaction runs in a finally, so on an
                // exception the inner transaction is still ended before the outer catch.
                db.beginTransaction();
                try {
                    db.execSQL("ALTER TABLE " + TABLE_MAIN + " ADD  " + MainNode.HIDE);
                    // Backfill runs inside the same transaction as the ALTER, so rows that existed
                    // before the change read 0 instead of null.
                    db.execSQL("update " + TABLE_MAIN + " set hide = 0");
                    db.setTransactionSuccessful();
                } finally {
                    if (db.inTransaction()) {
                        db.endTransaction();
                    }
                }
                // Reached only if the inner try finished without an exception. An exception
                // instead passes through the finally to the catch below, and the counter stays at
                // 6.
                upgradeVersion = 7;
                PinkClickEvent.onEvent(appContext,"update_databases_success", new AttributeKeyValue("app_version_name", AppUtils.getVersionName(appContext)));
            }
            // Step 7 adds six note columns with no existence check, so an ALTER fails if the
            // column is already there.
            if (upgradeVersion == 7) {
                db.execSQL(" ALTER TABLE " + TABLE_NOTE + " ADD  " + NoteNode.REMINDDATE);
                db.execSQL(" ALTER TABLE " + TABLE_NOTE + " ADD  " + NoteNode.STICKDATE);
                db.execSQL(" ALTER TABLE " + TABLE_NOTE + " ADD  " + NoteNode.THEME);
                db.execSQL(" ALTER TABLE " + TABLE_NOTE + " ADD  " + NoteNode.TAGS_1);
                db.execSQL(" ALTER TABLE " + TABLE_NOTE + " ADD  " + NoteNode.TAGS_2);
                db.execSQL(" ALTER TABLE " + TABLE_NOTE + " ADD  " + NoteNode.TAGS_3);
                upgradeVersion = 8;
                PinkClickEvent.onEvent(appContext,"update_databases_success", new AttributeKeyValue("app_version_name", AppUtils.getVersionName(appContext)));
            }
        } catch (Exception e) {
            // Debug output carries only the exception; the LogClient lines below add the failing
            // step and the first stack frame.
            LogUtil.d("1111111111111111111111111111====e" + e);
            e.printStackTrace();
            LogClient.getInstance().writeLog(LogUtil.log(appContext, logTag, "onUpgrade", "e.toString()=" + e.toString()));
            // Records the counter value at the moment of failure, which names the step that threw,
            // together with the original oldVersion and the top stack frame. If e had an empty
            // stack trace, indexing element 0 would throw from inside this catch.
            LogClient.getInstance().writeLog(LogUtil.log(appContext, logTag, "onUpgrade", "onUpgrade fail upgradeVersion=" + upgradeVersion + " oldVersion=" + oldVersion + " onUpgrade fail StackTrace=" + e.getStackTrace()[0].toString() + " onUpgrade fail StackTrace getLineNumber=" + e.getStackTrace()[0].getLineNumber()));
            LogClient.getInstance().writeLog(LogUtil.log(appContext, logTag, "onUpgrade", " Log.getStackTraceString=" + Log.getStackTraceString(e.getCause())));
            PinkClickEvent.onEvent(appContext, "update_databases_failure", new AttributeKeyValue("app_version_name", AppUtils.getVersionName(appContext)));
        }

        // From step 8 on, each step has its own try, so a failure in one step does not by itself
        // skip the try blocks after it.
        try {
            // Step 8 adds only the note columns that checkColumnExists does not find. It completes
            // even when some of those columns are already present.
            if (upgradeVersion == 8) {
                if (!checkColumnExists(db, TABLE_NOTE, NoteNode.REMINDDATE)) {
                    db.execSQL(" ALTER TABLE " + TABLE_NOTE + " ADD  " + NoteNode.REMINDDATE);
                }
                if (!checkColumnExists(db, TABLE_NOTE, NoteNode.STICKDATE)) {
                    db.execSQL(" ALTER TABLE " + TABLE_NOTE + " ADD  " + NoteNode.STICKDATE);
                }
                if (!checkColumnExists(db, TABLE_NOTE, NoteNode.THEME)) {
                    db.execSQL(" ALTER TABLE " + TABLE_NOTE + " ADD  " + NoteNode.THEME);
                }
                if (!checkColumnExists(db, TABLE_NOTE, NoteNode.TAGS_1)) {
                    db.execSQL(" ALTER TABLE " + TABLE_NOTE + " ADD  " + NoteNode.TAGS_1);
                }
                if (!checkColumnExists(db, TABLE_NOTE, NoteNode.TAGS_2)) {
                    db.execSQL(" ALTER TABLE " + TABLE_NOTE + " ADD  " + NoteNode.TAGS_2);
                }
                if (!checkColumnExists(db, TABLE_NOTE, NoteNode.TAGS_3)) {
                    db.execSQL(" ALTER TABLE " + TABLE_NOTE + " ADD  " + NoteNode.TAGS_3);
                }
                upgradeVersion = 9;
                PinkClickEvent.onEvent(appContext,"update_databases_success", new AttributeKeyValue("app_version_name", AppUtils.getVersionName(appContext)));
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogClient.getInstance().writeLog(LogUtil.log(appContext, logTag, "onUpgrade", "e.toString()=" + e.toString()));
            LogClient.getInstance().writeLog(LogUtil.log(appContext, logTag, "onUpgrade", "onUpgrade fail upgradeVersion=" + upgradeVersion + " oldVersion=" + oldVersion + " onUpgrade fail StackTrace=" + e.getStackTrace()[0].toString() + " onUpgrade fail StackTrace getLineNumber=" + e.getStackTrace()[0].getLineNumber()));
            LogClient.getInstance().writeLog(LogUtil.log(appContext, logTag, "onUpgrade", " Log.getStackTraceString=" + Log.getStackTraceString(e.getCause())));
            PinkClickEvent.onEvent(appContext, "update_databases_failure", new AttributeKeyValue("app_version_name", AppUtils.getVersionName(appContext)));
            // After logging, the same guarded adds are tried once more. Columns added before the
            // failure are now found and skipped. This retry sits outside any try, so a second
            // failure leaves onUpgrade through the framework, and this path sends no success
            // event.
            if (upgradeVersion == 8) {
                if (!checkColumnExists(db, TABLE_NOTE, NoteNode.REMINDDATE)) {
                    db.execSQL(" ALTER TABLE " + TABLE_NOTE + " ADD  " + NoteNode.REMINDDATE);
                }
                if (!checkColumnExists(db, TABLE_NOTE, NoteNode.STICKDATE)) {
                    db.execSQL(" ALTER TABLE " + TABLE_NOTE + " ADD  " + NoteNode.STICKDATE);
                }
                if (!checkColumnExists(db, TABLE_NOTE, NoteNode.THEME)) {
                    db.execSQL(" ALTER TABLE " + TABLE_NOTE + " ADD  " + NoteNode.THEME);
                }
                if (!checkColumnExists(db, TABLE_NOTE, NoteNode.TAGS_1)) {
                    db.execSQL(" ALTER TABLE " + TABLE_NOTE + " ADD  " + NoteNode.TAGS_1);
                }
                if (!checkColumnExists(db, TABLE_NOTE, NoteNode.TAGS_2)) {
                    db.execSQL(" ALTER TABLE " + TABLE_NOTE + " ADD  " + NoteNode.TAGS_2);
                }
                if (!checkColumnExists(db, TABLE_NOTE, NoteNode.TAGS_3)) {
                    db.execSQL(" ALTER TABLE " + TABLE_NOTE + " ADD  " + NoteNode.TAGS_3);
                }
                upgradeVersion = 9;
            }
        }

        // Step 9 adds the two diary location columns, each only if it is absent, with the same
        // retry-once pattern as step 8.
        try {
            if (upgradeVersion == 9) {
                if (!checkColumnExists(db, TABLE_DIARY, LocalDiaryNode.LBS)) {
                    db.execSQL(" ALTER TABLE " + TABLE_DIARY + " ADD  " + LocalDiaryNode.LBS);
                }
                if (!checkColumnExists(db, TABLE_DIARY, LocalDiaryNode.LBS_CHANGE)) {
                    db.execSQL(" ALTER TABLE " + TABLE_DIARY + " ADD  " + LocalDiaryNode.LBS_CHANGE);
                }
                upgradeVersion = 10;
                PinkClickEvent.onEvent(appContext,"update_databases_success", new AttributeKeyValue("app_version_name", AppUtils.getVersionName(appContext)));
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogClient.getInstance().writeLog(LogUtil.log(appContext, logTag, "onUpgrade", "e.toString()=" + e.toString()));
            LogClient.getInstance().writeLog(LogUtil.log(appContext, logTag, "onUpgrade", "onUpgrade fail upgradeVersion=" + upgradeVersion + " oldVersion=" + oldVersion + " onUpgrade fail StackTrace=" + e.getStackTrace()[0].toString() + " onUpgrade fail StackTrace getLineNumber=" + e.getStackTrace()[0].getLineNumber()));
            LogClient.getInstance().writeLog(LogUtil.log(appContext, logTag, "onUpgrade", " Log.getStackTraceString=" + Log.getStackTraceString(e.getCause())));
            PinkClickEvent.onEvent(appContext, "update_databases_failure", new AttributeKeyValue("app_version_name", AppUtils.getVersionName(appContext)));
            // Success here sets the counter to 10 so step 10 still runs. If the retry throws, the
            // exception leaves onUpgrade.
            if (upgradeVersion == 9) {
                if (!checkColumnExists(db, TABLE_DIARY, LocalDiaryNode.LBS)) {
                    db.execSQL(" ALTER TABLE " + TABLE_DIARY + " ADD  " + LocalDiaryNode.LBS);
                }
                if (!checkColumnExists(db, TABLE_DIARY, LocalDiaryNode.LBS_CHANGE)) {
                    db.execSQL(" ALTER TABLE " + TABLE_DIARY + " ADD  " + LocalDiaryNode.LBS_CHANGE);
                }
                upgradeVersion = 10;
            }
        }

        // Step 10 adds one column to menses_setting when it is missing.
        try {
            if (upgradeVersion == 10) {
                if (!checkColumnExists(db, TABLE_MENSES_SETTING, MensesSettingNode.MENSES)) {
                    db.execSQL(" ALTER TABLE " + TABLE_MENSES_SETTING + " ADD  " + MensesSettingNode.MENSES);
                }
                upgradeVersion = 11;
            }
            // This event sits outside the if, so it is sent whenever the try completes, even when
            // the counter was not 10 on entry.
            PinkClickEvent.onEvent(appContext,"update_databases_success", new AttributeKeyValue("app_version_name", AppUtils.getVersionName(appContext)));
        } catch (Exception e) {
            e.printStackTrace();
            LogClient.getInstance().writeLog(LogUtil.log(appContext, logTag, "onUpgrade", "e.toString()=" + e.toString()));
            LogClient.getInstance().writeLog(LogUtil.log(appContext, logTag, "onUpgrade", "onUpgrade fail upgradeVersion=" + upgradeVersion + " oldVersion=" + oldVersion + " onUpgrade fail StackTrace=" + e.getStackTrace()[0].toString() + " onUpgrade fail StackTrace getLineNumber=" + e.getStackTrace()[0].getLineNumber()));
            LogClient.getInstance().writeLog(LogUtil.log(appContext, logTag, "onUpgrade", " Log.getStackTraceString=" + Log.getStackTraceString(e.getCause())));
            PinkClickEvent.onEvent(appContext, "update_databases_failure", new AttributeKeyValue("app_version_name", AppUtils.getVersionName(appContext)));
            // The retry moves the counter to 11 even when the first attempt had already added the
            // column before failing.
            if (upgradeVersion == 10) {
                if (!checkColumnExists(db, TABLE_MENSES_SETTING, MensesSettingNode.MENSES)) {
                    db.execSQL(" ALTER TABLE " + TABLE_MENSES_SETTING + " ADD  " + MensesSettingNode.MENSES);
                }
                upgradeVersion = 11;
            }
        }

        // Step 11 has no retry. Any failure leaves the counter at 11, so steps 12 to 14 are
        // skipped.
        if (upgradeVersion == 11) {
            try {
                String ab_type_sql = "CREATE TABLE IF NOT EXISTS " + TABLE_ACCOUNT_TYPE + " (" + AccountTypeNode._ID
                        + "  integer PRIMARY KEY autoincrement," + AccountTypeNode.TYPENAME + "," + AccountTypeNode.IDENTIFIER
                        + "," + AccountTypeNode.MONEYTYPE + "," + AccountTypeNode.TYPEICON + "," + AccountTypeNode.HIDE + " )";
                //月度预算
                String ab_budget_sql = "CREATE TABLE IF NOT EXISTS " + TABLE_ACCOUNT_BUDGET
                        + " (_id  integer PRIMARY KEY autoincrement," + AccountBudgetNode.BUDGET_COST + "," + AccountBudgetNode.MOUTH + " )";
                // The type column is added to account_book first and without a check. If the
                // column already exists, this ALTER throws and the two new tables and the seeding
                // are skipped.
                db.execSQL("ALTER TABLE " + TABLE_ACCOUNT_BOOK + " ADD  " + AccountBookNode.TYPE);
                db.execSQL(ab_budget_sql);
                db.execSQL(ab_type_sql);
                // Seeding follows the account_type CREATE, so the table exists before initial
                // types are written into it.
                addAccountTypeData(db);
                upgradeVersion = 12;
                PinkClickEvent.onEvent(appContext, "update_databases_success", new AttributeKeyValue("app_version_name", AppUtils.getVersionName(appContext)));
            } catch (Exception e) {
                LogClient.getInstance().writeLog(LogUtil.log(appContext, logTag, "onUpgrade", "e.toString()=" + e.toString()));
                LogClient.getInstance().writeLog(LogUtil.log(appContext, logTag, "onUpgrade", "onUpgrade fail upgradeVersion=" + upgradeVersion + " oldVersion=" + oldVersion + " onUpgrade fail StackTrace=" + e.getStackTrace()[0].toString() + " onUpgrade fail StackTrace getLineNumber=" + e.getStackTrace()[0].getLineNumber()));
                LogClient.getInstance().writeLog(LogUtil.log(appContext, logTag, "onUpgrade", " Log.getStackTraceString=" + Log.getStackTraceString(e.getCause())));
                PinkClickEvent.onEvent(appContext, "update_databases_failure", new AttributeKeyValue("app_version_name", AppUtils.getVersionName(appContext)));
            }
        }

        // Step 12 adds the stick column to main. Its failure is logged and leaves the counter at
        // 12.
        if (upgradeVersion == 12) {
            try {
                db.execSQL("ALTER TABLE " + TABLE_MAIN + " ADD  " + MainNode.STICK);
                upgradeVersion = 13;
                PinkClickEvent.onEvent(appContext, "update_databases_success", new AttributeKeyValue("app_version_name", AppUtils.getVersionName(appContext)));
            } catch (Exception e) {
                e.printStackTrace();
                LogClient.getInstance().writeLog(LogUtil.log(appContext, logTag, "onUpgrade", "e.toString()=" + e.toString()));
                LogClient.getInstance().writeLog(LogUtil.log(appContext, logTag, "onUpgrade", "onUpgrade fail upgradeVersion=" + upgradeVersion + " oldVersion=" + oldVersion + " onUpgrade fail StackTrace=" + e.getStackTrace()[0].toString() + " onUpgrade fail StackTrace getLineNumber=" + e.getStackTrace()[0].getLineNumber()));
                LogClient.getInstance().writeLog(LogUtil.log(appContext, logTag, "onUpgrade", " Log.getStackTraceString=" + Log.getStackTraceString(e.getCause())));
                PinkClickEvent.onEvent(appContext, "update_databases_failure", new AttributeKeyValue("app_version_name", AppUtils.getVersionName(appContext)));
            }
        }

        // Step 13 creates the alarm table with the same literal columns as onCreate. IF NOT EXISTS
        // makes the step a no-op on a file that already has the table.
        if (upgradeVersion == 13) {
            try {
                StringBuilder alarm_sb = new StringBuilder();
                alarm_sb.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_ALARM).append(
                        " (_id  integer PRIMARY KEY autoincrement,")
                        .append("remindTimeStamp,")
                        .append("voiceName,")
                        .append("repeatDays,")
                        .append("remindRemark,")
                        .append("delay,")
                        .append("enable)");

                // A failure here leaves the counter at 13 and skips step 14.
                db.execSQL(alarm_sb.toString());
                upgradeVersion = 14;
                PinkClickEvent.onEvent(appContext, "update_databases_success", new AttributeKeyValue("app_version_name", AppUtils.getVersionName(appContext)));
            } catch (Exception e) {
                e.printStackTrace();
                LogClient.getInstance().writeLog(LogUtil.log(appContext, logTag, "onUpgrade", "e.toString()=" + e.toString()));
                LogClient.getInstance().writeLog(LogUtil.log(appContext, logTag, "onUpgrade", "onUpgrade fail upgradeVersion=" + upgradeVersion + " oldVersion=" + oldVersion + " onUpgrade fail StackTrace=" + e.getStackTrace()[0].toString() + " onUpgrade fail StackTrace getLineNumber=" + e.getStackTrace()[0].getLineNumber()));
                LogClient.getInstance().writeLog(LogUtil.log(appContext, logTag, "onUpgrade", " Log.getStackTraceString=" + Log.getStackTraceString(e.getCause())));
                PinkClickEvent.onEvent(appContext, "update_databases_failure", new AttributeKeyValue("app_version_name", AppUtils.getVersionName(appContext)));
            }
        }

        // Step 14 mirrors step 6: it adds edit_time to main and sets it to 0 for every existing
        // row inside a nested transaction.
        if (upgradeVersion == 14) {
            try {
                // The outer try catches whatever the inner finally passes on after ending the
                // transaction.
                db.beginTransaction();
                try {
                    db.execSQL("ALTER TABLE " + TABLE_MAIN + " ADD  " + MainNode.EDIT_TIME);
                    db.execSQL("update " + TABLE_MAIN + " set edit_time = 0");
                    db.setTransactionSuccessful();
                } finally {
                    if (db.inTransaction()) {
                        db.endTransaction();
                    }
                }
                // This is the last step in the chain, so an upgrade that completes every step
                // leaves the counter at 15.
                upgradeVersion = 15;
                PinkClickEvent.onEvent(appContext, "update_databases_success", new AttributeKeyValue("app_version_name", AppUtils.getVersionName(appContext)));
            } catch (Exception e) {
                e.printStackTrace();
                LogClient.getInstance().writeLog(LogUtil.log(appContext, logTag, "onUpgrade", "e.toString()=" + e.toString()));
                LogClient.getInstance().writeLog(LogUtil.log(appContext, logTag, "onUpgrade", "onUpgrade fail upgradeVersion=" + upgradeVersion + " oldVersion=" + oldVersion + " onUpgrade fail StackTrace=" + e.getStackTrace()[0].toString() + " onUpgrade fail StackTrace getLineNumber=" + e.getStackTrace()[0].getLineNumber()));
                LogClient.getInstance().writeLog(LogUtil.log(appContext, logTag, "onUpgrade", " Log.getStackTraceString=" + Log.getStackTraceString(e.getCause())));
                PinkClickEvent.onEvent(appContext, "update_databases_failure", new AttributeKeyValue("app_version_name", AppUtils.getVersionName(appContext)));
            }
        }
    }


    /**
     * Looks for the column in the table's stored CREATE statement rather than in its column list.
     * SQLite appends the text of each ALTER TABLE ADD to that statement, so columns added by
     * earlier steps are found too.
     */
    public boolean checkColumnExists(SQLiteDatabase db, String tableName, String columnName) {
        boolean result = false;
        Cursor cursor = null;

        try {
            // sqlite_master holds one row per schema object with its SQL text. Matching on name
            // picks the row for the given table.
            String sql = "select * from sqlite_master where name = ? and sql like ?";
            // The pattern is a substring test with no word boundaries: checking for title would
            // also succeed for a table that has only a subtitle column. In LIKE, an underscore in
            // the column name matches any single character, and ASCII letters match regardless of
            // case.
            cursor = db.rawQuery(sql, new String[]{tableName, "%" + columnName + "%"});

            // True when at least one row matches. A null cursor or an empty result gives false.
            result = null != cursor && cursor.moveToFirst();
        } catch (Exception e) {
            // On a query error the method logs and returns false. Callers then try the ALTER,
            // which may also fail.
            Log.e(logTag, "checkColumnExists2..." + e.getMessage());
        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }

        }

        // The cursor has already been closed by the finally block, whatever path led here.
        return result;
    }

    /**
     * Once onCreate, onUpgrade or addAccountTypeData has stored a handle, this returns that handle
     * on every call, even after the framework's open has completed. Otherwise it defers to the
     * framework, which may open the file and trigger onCreate or onUpgrade.
     */
    public SQLiteDatabase getWritableDatabase() {
        return null != mDatabase ? mDatabase : super.getWritableDatabase();
    }

    /**
     * Shares mDatabase with the writable getter, so a helper that captured a handle returns the
     * same writable handle here.
     */
    public SQLiteDatabase getReadableDatabase() {
        return null != mDatabase ? mDatabase : super.getReadableDatabase();
    }

    /**
     * Counts the rows of main. It returns true only when there is at least one row. It returns
     * false for an empty table and for any exception, such as a missing table.
     */
    public boolean tabIsExist() {
        Cursor c;
        boolean result = false;

        try {
            // Goes through this class's getWritableDatabase, so it may trigger creation or upgrade
            // when the file is not open yet.
            c = getWritableDatabase()
                    .rawQuery("select count(*)  from  main", null);
            // count(*) always returns one row. The result therefore depends only on whether that
            // count is above 0; for example, 0 rows gives false and 3 rows gives true.
            if (c.moveToNext() && c.getInt(0) > 0) {
                result = true;
            } else {
                result = false;
            }
            if (c != null && !c.isClosed()) {
                c.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Called from onCreate after every table exists, and from upgrade step 11 after account_type
     * has been created.
     */
    private void addAccountTypeData(SQLiteDatabase db) {
        LogUtil.d("nnn", "addAccountTypeData");
        // Storing db first makes this helper's getters return the open handle while the seeding
        // runs inside onCreate or onUpgrade.
        mDatabase = db;
        // Built from the static appContext, which holds whatever context the last getInstance call
        // stored.
        AccountTypeStorage accountTypeStorage = new AccountTypeStorage(appContext);
        accountTypeStorage.createInitType();

    }
}
