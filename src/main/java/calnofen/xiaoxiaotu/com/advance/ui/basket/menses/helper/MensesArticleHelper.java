/*
 * Handles taps on menses article entries. Both methods return at once for a null activity;
 * otherwise a link string goes to ActionUtil.stepToWhere, then a click event is recorded under the
 * menses_article string, with the caller's from value as the attribute key and the link as its
 * value.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.menses.helper;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import net.calvovel.userbehaviorsdk.bean.AttributeKeyValue;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.group.SnsPinkGroupFragmentActivity;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;

/**
 * 生理期文章帮助工具 <br />
 * 类名:【MensesArticleHelper】
 */
public class MensesArticleHelper {
    /**
     * 轨迹 <br />
     * 跳转详情 <br />
     *
     * @param activity <br />
     * @param paramsString
     * @param from
     */
    public static void clickItemArticle(Activity activity, String paramsString, String from) {
        // A null or empty params string also returns before any navigation or logging, so nothing
        // is tracked for it.
        if (activity == null || TextUtils.isEmpty(paramsString)) return;
        ActionUtil.stepToWhere(activity, paramsString, "");
        PinkClickEvent.onEvent(activity, activity.getResources().getString(R.string.menses_article), new AttributeKeyValue(from, paramsString));
    }

    /**
     * 更多
     *
     * @param activity <br />
     * @param url
     * @param from
     */
    public static void clickMoreButton(Activity activity, String url, String from) {
        if (activity == null) return;
        // Without a url the else branch opens SnsPinkGroupFragmentActivity with action_type set to
        // 1 and records no click event.
        if (!TextUtils.isEmpty(url)) {
            ActionUtil.stepToWhere(activity, url, "");
            PinkClickEvent.onEvent(activity, activity.getResources().getString(R.string.menses_article), new AttributeKeyValue(from, url));
        } else activity.startActivity(new Intent(activity, SnsPinkGroupFragmentActivity.class).putExtra("action_type", 1));
    }
}
