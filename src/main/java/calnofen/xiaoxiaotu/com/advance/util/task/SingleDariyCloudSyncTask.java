/*
 * Syncs the given diary ids with the cloud off the UI thread and returns whether the run finished.
 * Through SingleDariyCloudSyncUtil it uploads when allowed, applies cloud updates, then deletes
 * cloud data. Between steps it reads the shared Constant.SYNCING flag and stops with false once
 * that flag is false, so other code can cancel a run by clearing it.
 */
package calnofen.xiaoxiaotu.com.advance.util.task;

import android.content.Context;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.advance.constant.Constant;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.main.MainStorage;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.up_yun.UpYunClient;
import calnofen.xiaoxiaotu.com.advance.util.device.NetUtils;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.sync.SingleDariyCloudSyncUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;

public class SingleDariyCloudSyncTask extends BaseAsyncTask<String,Boolean> {
    private Context context;
    private SingleDariyCloudSyncUtil syncUtil;
    private ArrayList<String> diaryIds;
    public SingleDariyCloudSyncTask(Context context,ArrayList<String> diaryIds,NetCallbacks.ResultCallback<Boolean> callback) {
        super(callback);
        // Only the application context is kept for the preference and network checks, while the
        // sync helpers below are built with the context as passed.
        this.context = context.getApplicationContext();
        this.diaryIds = diaryIds;
        UpYunClient client = new UpYunClient(context);
        MainStorage storage = new MainStorage(context);
        syncUtil = new SingleDariyCloudSyncUtil(context, client, storage);
    }
    
    
    @Override
    protected Boolean doInChildThread(String... params) {
        boolean success = false;
        try {
            if(syncUtil == null){
                Constant.SYNCING = false;
                return false;
            }else {
                boolean isCloudSyncSwitchOpen = SPUtil.getBoolean(context, "move_sync_switch", true);
                // wifi或者开关打开 上传
                if(NetUtils.isWifi(context) || isCloudSyncSwitchOpen) {                                
                    syncUtil.syncUpload(diaryIds);
                    if(!Constant.SYNCING){
                        return false;
                    }
                }
                syncUtil.cloudUpdateSync(diaryIds);
                if(!Constant.SYNCING){
                    return false;
                }
                syncUtil.deleteCloudData(diaryIds);
                if(!Constant.SYNCING){
                    return false;
                }
                PinkClickEvent.onEvent(context, "sync_success");
                // The flag is cleared here on success and in the catch. The early returns leave it
                // alone, since they happen only once it is already false.
                Constant.SYNCING = false;
                success = true;
                
            }
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
            Constant.SYNCING = false;
        }
        return success;
    }
    

}
