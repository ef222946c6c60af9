/*
 * Runs a full cloud sync as a sequence of stages through CloudSyncUtil: traffic, delete and
 * download, upload, update, then removal of cloud sync data. After each stage it checks the shared
 * Constant.SYNCING flag. If the flag has been cleared elsewhere, the task stops and reports false.
 * It reports true only when every stage finishes with the flag still set, and it then clears the
 * flag itself. Any exception clears the flag and yields false.
 */
package calnofen.xiaoxiaotu.com.advance.util.task;

import android.content.Context;

import calnofen.xiaoxiaotu.com.advance.constant.Constant;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.main.MainStorage;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.up_yun.UpYunClient;
import calnofen.xiaoxiaotu.com.advance.util.device.NetUtils;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.sync.CloudSyncUIUtil;
import calnofen.xiaoxiaotu.com.advance.util.sync.CloudSyncUtil;
import calnofen.xiaoxiaotu.com.advance.util.sync.SyncChunk;
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;

public class CloudSyncTask extends BaseAsyncTask<String,Boolean> {
	private Context context;
	private CloudSyncUtil syncUtil;

    public CloudSyncTask(Context context, NetCallbacks.ResultCallback<Boolean> resultNetCallbacks) {
        super(resultNetCallbacks);
        this.context = context.getApplicationContext();
        // The UpYun client and main storage are built from the context as passed in, while the
        // field keeps only the application context.
        UpYunClient upYunClient = new UpYunClient(context);
        MainStorage mainStorge = new MainStorage(context);
        syncUtil = new CloudSyncUtil(context, upYunClient, mainStorge);
    }

    @Override
	public Boolean doInChildThread(String... args) {
		try {

			if (syncUtil == null) {
				Constant.SYNCING =false;
				return false;
			}


			// The preference defaults to true, so upload and update run on any network unless it
			// has been switched off; with it off they run only on Wi-Fi.
			boolean moveSyncSwitch = SPUtil.getBoolean(context, "move_sync_switch",true);
            //traffic Sync
            SyncChunk syncChunk = syncUtil.syncTraffic();
            // A null chunk aborts before any data is changed, and the flag is cleared here because
            // no later stage will clear it.
            if (syncChunk == null) {
                Constant.SYNCING =false;
                return false;
            }

            // execute data delete sync
            syncUtil.syncDeleteAndDown(syncChunk);
            // A false flag means the sync was ended elsewhere, so the task returns without
            // touching the flag again.
            if (! Constant.SYNCING) {
                return false;
            }

			// execute data upload synchronization.
			if (CloudSyncUIUtil.INSTANCE.isCloudSync() && (NetUtils.isWifi(context) || moveSyncSwitch)) {
				syncUtil.syncUpload();
				if (!Constant.SYNCING) {
					return false;
				}
			}

			// execute data update synchronization.
			if (NetUtils.isWifi(context) || moveSyncSwitch) {
				syncUtil.cloudUpdateSync();
				if (!Constant.SYNCING) {
					return false;
				}
			}

			// synchronization done, delete sync data
			syncUtil.deleteCloudData();
			if (!Constant.SYNCING) {
				return false;
			} else {
				// The success event is recorded before SYNCING is released.
				PinkClickEvent.onEvent(context, "sync_success");
				Constant.SYNCING = false;
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Constant.SYNCING = false;
		}

		return false;
	}

}
