/*
 * Decides whether stored data must be recovered or migrated, and carries that out, using the
 * backup index written by BackupControl. isNeedUpdateDb runs first: if calnofen_2.0.db is missing
 * or has no table, it is replaced from the newest usable 2.0 backup and upgraded to schema 16.
 * Otherwise, SharedPreferences flags and the state of the 1.0 database decide whether migration is
 * needed. updateDB then copies 1.0 rows into main through MainStorage and reports to the UI by
 * sending empty message 26006 or 26007 to the given Handler. checkUnzip is a separate entry point
 * that restores whichever kind of backup it meets first in the index.
 */
package calnofen.xiaoxiaotu.com.advance.db.sqlite.other.control;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

import java.io.File;
import java.util.List;

import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DBHelper;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DBOpenHelper;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DaoRequestResultCallback;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.main.MainStorage;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MainNode;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.common.Util;
import calnofen.xiaoxiaotu.com.advance.util.io.FileModel;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.OldSPUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPTool;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;

/**
 * 数据库升级：从index备份恢复旧版本数据库并迁移数据
 */

public class UpdateDBControl {
    private String tag = "UpdateDBControl";
    /**
     * Stored under showguide/is_update_db once migration succeeds; isNeedUpdateDb reads this value
     * as "already migrated".
     */
    public static final int UPDBSUCCESS = 1;
    public static final int UPDBFAIL = 0;
    private Context context;
    private DBHelper dbHelper;
    private MainStorage mainStorage;
    private Handler handler;
    /**
     * Preferences obtained from OldSPUtil, used only to write the is_new_user flag.
     */
    private SharedPreferences sharedPreferences;

    public UpdateDBControl(Context context, Handler handler) {
        this.context = context;
        dbHelper = new DBHelper(context);//1.0 相关数据库
        mainStorage = new MainStorage(context);
        this.handler = handler;
        sharedPreferences = OldSPUtil.getSp(context);
    }

    /**
     * 数据库可用时迁移1.0的数据
     */
    public void updateDB() {
        // Migration needs the 1.0 database to open with its table present; otherwise only the
        // failure message is sent.
        if (isDbReady()) {
            migrateOldData();
        } else {
            handler.sendEmptyMessage(26007);//数据库问题，更新失败
        }
    }

    /**
     * 1.0转移数据
     */
    private void migrateOldData() {
        //取出所有数据
        List<MainNode> mainNodeList = dbHelper.selectOldData();
        // An empty or invalid list sends 26006 without setting is_update_db, so a later
        // isNeedUpdateDb call can ask for migration again.
        if (Util.listIsValid(mainNodeList)) {
            // Existing main rows are cleared first, so a rerun starts from an empty table.
            mainStorage.deleteAll();
            int updatesize = mainNodeList.size();
            for (int i = 0; i < updatesize; i++) {
                MainNode node = mainNodeList.get(i);
                // Only the final insertJust carries the callback, so success is reported once;
                // e.g. with 3 rows, i = 0 and 1 pass null and i = 2 passes callback.
                if (i + 1 == updatesize) {//最后一条要判断终点 回调消息更新UI
                    mainStorage.insertJust(node, callback);
                    //迁移其他旧数据
                    List<MainNode> histroyList = dbHelper.selectOtherOldData();
                    if (histroyList != null && histroyList.size() >= 0) {
                        for (int j = 0; j < histroyList.size(); j++) {
                            MainNode mainNode = histroyList.get(j);
                            mainNode.setXxt_user_id(MyPeopleNode.getPeopleNode().getUid());
                            mainNode.setSync_status(0);
                            mainNode.setBody_id(0);
                            mainStorage.insertMain(mainNode);
                        }
                    }
                } else {
                    mainStorage.insertJust(node, null);
                }
            }
        } else {
            if (handler != null)
                handler.sendEmptyMessage(26006);
        }
    }


    /**
     * True only when the 1.0 database opens and tabIsExist reports its table.
     */
    private boolean isDbReady() {
        SQLiteDatabase sqLiteDatabase = dbHelper.getSQLiteDatabase();
        if (null != sqLiteDatabase) {
            return dbHelper.tabIsExist();
        } else {
            return false;
        }
    }

    /**
     * Used by the last insert in migrateOldData. On success it sends 26006 and stores UPDBSUCCESS,
     * but both happen only when a handler was given.
     */
    private DaoRequestResultCallback callback = new DaoRequestResultCallback() {
        @Override
        public void onSuccess(Object object) {
            if (handler != null) {
                LogUtil.d(tag, "success");
                handler.sendEmptyMessage(26006);
                SPUtil.put(context, "showguide",
                        "is_update_db", UPDBSUCCESS);
            }
        }

        @Override
        public void onFail() {
            if (handler != null) {
                handler.sendEmptyMessage(26007);//更新失败
            }
        }
    };

    /**
     * 读取index恢复 1.0版本的db
     */
    private boolean restoreOldDbFromIndex() {
        boolean dbOK = false;
        String indexPath = SystemUtil.getDBFolder() + "index";
        if (FileUtil.doesExisted(indexPath)) {
            FileModel fileModel = new FileModel();
            String[] DBs = fileModel.getLinesFromEnd(indexPath);
            if (DBs == null || DBs.length == 0) {
                return dbOK;
            } else {
                // Walks the array from its last element to its first; the first 1.0 entry whose
                // copy succeeds ends the search.
                for (int i = DBs.length - 1; i >= 0; i--) {
                    String line = DBs[i];
                    if (!ActivityLib.isEmpty(line)) {
                        String[] items = line.split(",");
                        if (items.length >= 2) {
                            // The index writes the time first, but getLinesFromEnd drops it, so
                            // items[0] is the backup file name and items[1] the original name.
                            String newDBName = items[0];
                            String originDBName = items[1];
                            // endsWith is called on the literal, so the check passes when
                            // originDBName equals pink_diary_1.0.0.db or any trailing part of it.
                            if ("pink_diary_1.0.0.db".endsWith(originDBName)) {//从1.0的数据库
                                //恢复 备份 原始db
                                File originDB = context.getDatabasePath(originDBName);
                                // The backup is copied over the 1.0 file in the app's database
                                // directory; a failed copy moves on to the next line.
                                if (fileModel.copyFile(SystemUtil.getDBFolder() + newDBName, originDB, true)) {
                                    dbOK = true;//成功
                                    break;
                                }
                            }
                        }
                    }
                }
            }

        }
        return dbOK;
    }

    /**
     * 读取index恢复2.0的数据库并升级
     */
    private boolean upgradeDbFromIndex() {
        boolean dbOK = false;
        String indexPath = SystemUtil.getDBFolder() + "index";
        if (FileUtil.doesExisted(indexPath)) {
            FileModel fileModel = new FileModel();
            String[] DBs = fileModel.getLinesFromEnd(indexPath);
            if (DBs == null || DBs.length == 0) {
                return false;
            } else {
                // Same walk as restoreOldDbFromIndex, but it looks for 2.0 entries and upgrades
                // the restored file.
                for (int i = DBs.length - 1; i >= 0; i--) {
                    String line = DBs[i];
                    if (!ActivityLib.isEmpty(line)) {
                        String[] items = line.split(",");
                        if (items.length >= 2) {
                            String newDBName = items[0];
                            String originDBName = items[1];
                            if ("calnofen_2.0.db".endsWith(originDBName)) {//从2.0的数据库 versions
                                //恢复 备份 原始db
                                File originDB = context.getDatabasePath(originDBName);
                                // The upgrade below runs only after a successful copy; a failed
                                // copy moves on to the next line.
                                dbOK = fileModel.copyFile(SystemUtil.getDBFolder() + newDBName, originDB, true);
                                if (!dbOK) continue;
                                // A missing or non-numeric third field leaves the version at 1,
                                // because the catch covers both the index error and the parse
                                // error. E.g. version 12 runs onUpgrade(db, 12, 16), while 16 or
                                // more skips the upgrade.
                                int versions = 1;
                                try {
                                    versions = Integer.parseInt(items[2]);
                                } catch (Exception e) {
                                }
                                LogUtil.d(tag, "dbVersion==" + versions);
                                DBOpenHelper dbOpenHelper = DBOpenHelper.getInstance(context);
                                if (null != dbOpenHelper && versions < 16)
                                    dbOpenHelper.onUpgrade(dbOpenHelper.getWritableDatabase(), versions, 16);
                                // The helper singleton is released whether or not an upgrade ran.
                                DBOpenHelper.destroyInstance();
                                if (dbOK) break;

                            }
                        }
                    }
                }
            }
        } else {
            dbOK = false;
        }
        return dbOK;
    }

    /**
     * Unlike the two private restores, names are matched with equals. The walk from the last array
     * element stops at the first entry that names some other database and returns without
     * restoring anything.
     */
    public void checkUnzip() {
        String indexPath = SystemUtil.getDBFolder() + "index";
        if (FileUtil.doesExisted(indexPath)) {
            FileModel fileModel = new FileModel();
            String[] DBs = fileModel.getLinesFromEnd(indexPath);
            if (DBs == null || DBs.length == 0) {
                return;
            } else {
                for (int i = DBs.length - 1; i >= 0; i--) {
                    String line = DBs[i];
                    if (!ActivityLib.isEmpty(line)) {
                        String[] items = line.split(",");
                        if (items.length >= 2) {
                            String newDBName = items[0];
                            String originDBName = items[1];
                            if ("calnofen_2.0.db".equals(originDBName)) {//从2.0的数据库 versions
                                //恢复 备份 原始db
                                File originDB = context.getDatabasePath(originDBName);
                                if (fileModel.copyFile(SystemUtil.getDBFolder() + newDBName, originDB, true)) {
                                    int versions = 1;
                                    try {
                                        versions = Integer.parseInt(items[2]);
                                    } catch (Exception e) {
                                    }
                                    DBOpenHelper dbOpenHelper = DBOpenHelper.getInstance(context);
                                    if (null != dbOpenHelper && versions < 16)
                                        dbOpenHelper.onUpgrade(dbOpenHelper.getWritableDatabase(), versions, 16);
                                    DBOpenHelper.destroyInstance();
                                    // A 2.0 restore sends 26006 directly, while the 1.0 branch
                                    // leaves reporting to migrateOldData.
                                    handler.sendEmptyMessage(26006);//界面更新
                                    break;
                                }
                            } else if ("pink_diary_1.0.0.db".equals(originDBName)) {//从1.0的数据库
                                //恢复 备份 原始db
                                File originDB = context.getDatabasePath(originDBName);
                                if (fileModel.copyFile(SystemUtil.getDBFolder() + newDBName, originDB, true)) {
                                    // The restored 1.0 data is migrated into main, and
                                    // migrateOldData reports through the handler itself.
                                    migrateOldData();
                                    break;
                                }
                            } else {
                                return;
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * 判断数据库是否需要更新
     */
    public boolean isNeedUpdateDb() {
        // Returns true only when unmigrated 1.0 tables exist, either already or after restoring a
        // 1.0 backup. It returns false when a 2.0 backup was restored, migration already
        // succeeded, the user is new, or no 1.0 source exists.
        boolean isOK = false;
        //1.数据库丢失或无法创建 判断是否有index 恢复
        // A missing file is checked before opening: a new database is seeded with the account
        // types in main, so tabIsExist alone would never see it as lost.
        boolean lost = !context.getDatabasePath("calnofen_2.0.db").exists();
        DBOpenHelper dbOpenHelper = DBOpenHelper.getInstance(context);
        if (lost || !dbOpenHelper.tabIsExist()) {
            // Releases the helper opened for the check before upgradeDbFromIndex copies a backup
            // over its file and gets its own instance.
            DBOpenHelper.destroyInstance();
            // If no 2.0 backup could be restored, the check falls through to the migration
            // decision below.
            if (upgradeDbFromIndex()) {
                return false;
            }
        }
        LogUtil.d(tag, "==isNeedUpdateDb==");
        //是否升级数据
        int isNeedUpdate = SPUtil.getInt(context, "showguide", "is_update_db");
        int isNewUser = SPUtil.getInt(context, "common", "is_new_user");
        // A stored UPDBSUCCESS or a new-user flag of 1 ends the check with no migration.
        if (isNeedUpdate == UPDBSUCCESS || isNewUser == 1) {
            return false;
        } else {
            // The 1.0 tables are already present and not yet migrated, so migration is needed.
            if (dbHelper.tabIsExist()) {
                return true;
            } else {
                if (restoreOldDbFromIndex()) {//从index恢复v1的备份
                    isOK = dbHelper.tabIsExist();
                } else {//没有备份，视为新用户
                    // With no 1.0 tables and no restorable 1.0 backup, the user is flagged as new
                    // and false is returned.
                    SPTool.saveInt(sharedPreferences, "common", "is_new_user", 1);
                }
            }
        }
        return isOK;
    }

}
