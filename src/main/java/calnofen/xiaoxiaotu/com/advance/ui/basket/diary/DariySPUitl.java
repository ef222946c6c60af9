/*
 * Lazily creates one shared instance and uses it to pick diary entries that still need cloud
 * syncing out of a DiaryStorage. An entry counts as pending when its sync status is 0 or its
 * update status is 1. The same test drives both a full scan and a page-by-page scan in steps of
 * 20. It also builds per-user preference key strings by prefixing the current user's uid.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.diary;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.DiaryStorage;
import calnofen.xiaoxiaotu.com.advance.ui.diarynote.model.DiaryNote;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.LocalDiaryNode;

public class DariySPUitl{
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static DariySPUitl instance;
    private String dariyKey;

    private DariySPUitl() {
    }
    public static   DariySPUitl getInstance() {
        if(instance==null){
            instance = new DariySPUitl();
        }
        return instance;

    }

    /**
     * Passed as the status filter to every selectPage call in this class.
     */
    private String[] statusFilter = {"1"};

    //按照是否云端同步拿到没同步的日记返回list
    public ArrayList<LocalDiaryNode> getLocationUnloadDiary(DiaryStorage mdiaryStorage) {
        ArrayList<LocalDiaryNode> localDiaryNodeList = new ArrayList<>();
        ArrayList<LocalDiaryNode> diarynodeList1 = mdiaryStorage.selectPage(null, 0, 0, statusFilter, true);
        for (int i = 0; i < diarynodeList1.size(); i++) {
            LocalDiaryNode diaryNode = diarynodeList1.get(i);
            // Keeps entries never synced (sync status 0) and entries changed since their last sync
            // (update status 1).
            if (diaryNode.getSync_status() == 0 || 1 == diaryNode.getUpdate_status()) {
                localDiaryNodeList.add(diaryNode);
            }
        }
        return localDiaryNodeList;
    }


    public ArrayList<LocalDiaryNode> getFirstUnCloudDiaryIndex(DiaryStorage mdiaryStorage, DiaryNote diarySrcNote) {
        int total = mdiaryStorage.selectPage(diarySrcNote, 0, 0, statusFilter, true).size();

        // Ceiling division by the page size of 20: a total of 45 gives 2 full pages plus a partial
        // one, so 3.
        int pages = (total % 20 == 0) ? (total / 20) : (total / 20 + 1);

        int currentPageNo = 0;

        ArrayList<LocalDiaryNode> diarynodeList1;

        for (int i = 1; i <= pages; i++) {
            // The value is raised before each query, so for 3 pages the queries get 20, 40 and 60.
            currentPageNo += 20;
            diarynodeList1 = mdiaryStorage.selectPage(diarySrcNote, currentPageNo, 0,
                    statusFilter, false);
            for (int j = 0; j < diarynodeList1.size(); j++) {
                LocalDiaryNode diaryNode = diarynodeList1.get(j);
                if(diaryNode.getSync_status() == 0 || 1 == diaryNode.getUpdate_status()){
                    // Returns the whole page that holds the first pending entry, not just that
                    // entry.
                    return   diarynodeList1;
                }
            }
        }

        // Empty when no page holds a pending entry, including when the total is 0.
        return   new ArrayList<LocalDiaryNode>();
    }

    /**
     * Each key begins with the uid, so user 7 gets "7dariy" and the values stay separate per user.
     */
    public String getSPKey() {
        int userID = MyPeopleNode.getPeopleNode().getUid();
        return userID + "dariy";
    }
    public String getSPOneTipKey() {
        int userID = MyPeopleNode.getPeopleNode().getUid();
        return userID + "_dariy_one_tip";
    }

    public String getSPLastCloseKey() {
        int userID = MyPeopleNode.getPeopleNode().getUid();
        return userID + "_dariy_lasttime_close";
    }
}
