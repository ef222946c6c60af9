package calnofen.xiaoxiaotu.com.advance.util.common;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 应用市场
 */
public class AppMarketUtils {

    /**
     * 打开应用市场中本应用的详情页；没有应用市场时什么也不做
     */
    public static void openApplicationMarket(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        // The context may not be an activity, and Android requires this flag to start an activity
        // from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
