/*
 * Start requests end the service at once, and binding returns null.
 */
package calnofen.xiaoxiaotu.com.advance.thirdtool.gtpush;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 个推推送服务在应用里的宿主，交给 PushManager.initialize。
 * 推送由个推 SDK 在这个服务的进程里完成，它本身不做别的事：单独启动时立即停止。
 */
public class GTService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf(startId);
        // START_NOT_STICKY keeps the system from recreating the service after it is killed.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
