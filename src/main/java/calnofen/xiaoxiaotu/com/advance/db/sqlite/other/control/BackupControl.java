/*
 * Copies the live calnofen_2.0.db into the backup folder under a name made from the current time
 * in milliseconds. It then prunes that folder down to the ten newest .db files and records the
 * copy in a text index file there. backupDatabase runs these steps in that order, so pruning
 * happens after the new copy exists and the index is written last. clearDB is public and can also
 * run on its own. Once the index reaches 1 KB, it is rebuilt through an index.bat side file.
 */
package calnofen.xiaoxiaotu.com.advance.db.sqlite.other.control;

import android.content.Context;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.Comparator;

import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.io.FileModel;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;

/**
 * 数据库备份
 */
public class BackupControl {
    private String tag = "BackupControl";
    private Context context;
    /**
     * Used by backupDatabase for the copy and passed into writeIndexEntry for the index writes.
     */
    private FileModel fileModel;

    public BackupControl(Context context) {
        this.context = context;
        fileModel = new FileModel();
    }

    /**
     * 备份数据库,并清理旧的备份
     */
    public void backupDatabase() {
        File originalDB = context.getDatabasePath("calnofen_2.0.db");
        // When the live database file does not exist, nothing is copied or indexed.
        if (FileUtil.doesExisted(originalDB)) {
            //copy DB
            String newDBPath = SystemUtil.getDBFolder();
            // All these names have the same number of digits, so sorting them by name in clearDB
            // also sorts them by creation time; e.g. 1000.db sorts before 2000.db.
            String newDBName = System.currentTimeMillis() + ".db";
            File newDB = new File(newDBPath + newDBName);
            fileModel.copyFile(originalDB, newDB, true);
            //只保留最新的10个备份
            clearDB();
            //写索引文件
            writeIndexEntry(newDBName, fileModel, true);
        }
    }

    /**
     * 删除旧的备份文件,只保留最后10个
     */
    public void clearDB() {
        String path = SystemUtil.getDBFolder();
        if (!ActivityLib.isEmpty(path)) {
            File parentFile = new File(path);
            if (parentFile.exists()) {
                // Only names ending in .db are counted, so the index and index.bat files are never
                // pruned.
                File[] dbFile = parentFile.listFiles(new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String filename) {
                        return filename.endsWith(".db");
                    }
                });
                if (dbFile != null && dbFile.length != 0) {
                    // Sorting by name in ascending order puts the oldest timestamp names first.
                    Arrays.sort(dbFile, new Comparator() {
                        @Override
                        public int compare(Object o1, Object o2) {
                            File f1 = (File) o1;
                            File f2 = (File) o2;
                            return compareFiles(f1, f2);

                        }

                        public int compareFiles(File f1, File f2) {
                            return f1.getName().compareTo(f2.getName());
                        }
                    });
                    // With 15 backups the loop runs for i = 0..4 and deletes the five oldest,
                    // keeping indices 5..14.
                    if (dbFile.length > 10) {//只保留 最后10个文件
                        for (int i = 0; i < dbFile.length - 10; i++) {
                            if (dbFile[i] != null && dbFile[i].exists())
                                dbFile[i].delete();
                        }
                    }
                }
            }
        }
    }


    /**
     * 往 index 中增加一条数据
     */
    private boolean writeIndexEntry(String dbFileName, FileModel fileModel, boolean append) {
        boolean writeOK = false;// 备份失败
        // Each entry is comma-separated: current time, backup file name, source database name,
        // then 16. UpdateDBControl splits lines of this index on commas to choose a backup.
        String indexEntry = CalendarUtil.getLongTime() + "," + dbFileName + ",calnofen_2.0.db,16";
        LogUtil.d(tag, "indexContent=" + indexEntry);
        String indexPath = SystemUtil.getDBFolder() + "index";
        LogUtil.d(tag, "indexPath=" + indexPath);
        File indexFile = new File(indexPath);//index文件 一条条索引文件名
        if (!append) {//用来创建文件
            writeOK = fileModel.writeOneLine(indexEntry, indexFile, true);
        } else {
            if (indexFile.exists()) {
                // While the file is under 1024 bytes, the entry is just added as one more line.
                if (indexFile.length() < 1024) {//小于1K
                    writeOK = fileModel.writeOneLine(indexEntry, indexFile, true);
                } else {
                    // At 1024 bytes or more, index is renamed to index.bat and a new index is
                    // written from what readLastLines returns plus the new entry. If reaName fails
                    // or the read gives null, writeOK stays false and the entry is not recorded.
                    String batFilePath = SystemUtil.getDBFolder() + "index.bat";
                    File indexBatFile = new File(batFilePath);
                    if (fileModel.reaName(indexFile, indexBatFile)) {
                        String content = fileModel.readLastLines(indexBatFile, "UTF-8");
                        if (content != null){
                            String writeContent = content + indexEntry + "\n";
                            writeOK = fileModel.writeFile(writeContent, indexFile, true);
                        }
                    }
                }
            } else {
                writeOK = fileModel.writeOneLine(indexEntry, indexFile, true);
            }
        }
        return writeOK;
    }

}
