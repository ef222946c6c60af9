/*
 * Runs a CloudSyncControl auto-sync only when the static syncMesnses flag, false by default, has
 * been set to true.
 */
package calnofen.xiaoxiaotu.com.advance.util.manager;

import android.content.Context;

import calnofen.xiaoxiaotu.com.advance.util.sync.CloudSyncControl;

public class MensesManager {

    public static boolean syncMesnses = false;

    public static void checkMenses(Context context) {

        if (syncMesnses) {
            CloudSyncControl control = new CloudSyncControl(context);
            control.autoSync();
        }
    }

}
