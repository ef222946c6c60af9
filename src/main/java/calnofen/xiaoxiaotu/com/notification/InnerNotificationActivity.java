/*
 * Routes a tap on a local reminder notification to the screen it refers to, then closes itself at
 * once.
 */
package calnofen.xiaoxiaotu.com.notification;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import calnofen.xiaoxiaotu.com.LogoScreen;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;

/**
 * 点了本地提醒通知（计划、便签、纪念日、粉事提醒、每日提醒）后先到这里，再转到要看的界面。
 * <p>
 * 有 "action" 时按这个 action 打开界面，通知带的内容原样转过去；没有 action 或没有界面接这个 action 时打开 "url" 链接；
 * 都没有时打开应用。
 */
public class InnerNotificationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent from = getIntent();
        String action = from.getStringExtra("action");
        String url = from.getStringExtra("url");
        if (!TextUtils.isEmpty(action)) {
            Intent intent = new Intent(action);
            // Limits resolution to this app's own activities. A foreign app that declares the same
            // action cannot receive the forwarded extras.
            intent.setPackage(getPackageName());
            if (from.getExtras() != null) {
                // Copies every extra, "action" and "url" included, so the target screen sees the
                // notification's full payload.
                intent.putExtras(from.getExtras());
            }
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // 没有界面声明这个 action 时改开 "url" 链接
                ActionUtil.stepToWhere(this, url, "");
            }
        } else if (!TextUtils.isEmpty(url)) {
            ActionUtil.stepToWhere(this, url, "");
        } else {
            // When neither an action nor a url is present, the app simply starts at LogoScreen.
            startActivity(new Intent(this, LogoScreen.class));
        }
        // Runs on every branch, so this screen never stays in the back stack.
        finish();
    }
}
