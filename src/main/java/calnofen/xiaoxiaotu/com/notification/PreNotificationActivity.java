/*
 * Routes a tap on a push notification to its target and then finishes. The checks run in order
 * "url", then "action", then "data", and the first non-empty one wins.
 */
package calnofen.xiaoxiaotu.com.notification;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import calnofen.xiaoxiaotu.com.LogoScreen;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;

/**
 * 点了推送通知后先到这里，再转到要看的界面：
 * "url" 网页链接，"action" 站内链接，"data" 社区界面（通知带的 push_type、action_type 等原样转过去）；
 * 都没有时打开应用。
 */
public class PreNotificationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent from = getIntent();
        String url = from.getStringExtra("url");
        String action = from.getStringExtra("action");
        String data = from.getStringExtra("data");
        if (!TextUtils.isEmpty(url)) {
            ActionUtil.stepToWhere(this, url, "");
        } else if (!TextUtils.isEmpty(action)) {
            // An action is handed to the same ActionUtil.stepToWhere call as a url, not turned
            // into an intent here.
            ActionUtil.stepToWhere(this, action, "");
        } else if (!TextUtils.isEmpty(data)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(data));
            // Only activities in this app may handle the data URI. The copied extras carry fields
            // such as push_type to that screen.
            intent.setPackage(getPackageName());
            if (from.getExtras() != null) {
                intent.putExtras(from.getExtras());
            }
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // Only the error is printed here, so a data URI no activity handles opens nothing.
                e.printStackTrace();
            }
        } else {
            // With no url, action or data present, the app starts from LogoScreen.
            startActivity(new Intent(this, LogoScreen.class));
        }
        finish();
    }
}
