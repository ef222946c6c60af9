/*
 * Enforces a per-day cap on how often an ad is shown for one user and ad position. Each counter is
 * stored as JSON in the "ad_show_limit" preferences under the key "uid_position". canShowAd
 * compares the stored count with the cap, and showAdOnce increments the count and writes it back.
 * Both read through loadLimit, which drops a record dated another day, so counts restart each day.
 */
package calnofen.xiaoxiaotu.com.advance.util.ad;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import org.jetbrains.annotations.NotNull;

import calnofen.xiaoxiaotu.com.advance.util.ad.common.AdShowLimit;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;

public class AdShowLimitUtils {

    /**
     * 是否能够显示广告
     *
     * @param context         Context
     * @param position        广告位
     * @param uid             广告用户id
     * @param advertiserCount 广告一天显示的次数
     */
    public static boolean canShowAd(Context context, String position, int uid, int advertiserCount) {
        // Any unusable input (cap of zero or less, null context or position, uid of zero or less)
        // yields true, so no limit applies. With a cap of 3, a count of 2 today gives 2 < 3 and
        // shows the ad, while a count of 3 blocks it.
        return advertiserCount <= 0
                || context == null
                || position == null
                || uid <= 0
                || loadLimit(context, position, uid).getShowCount() < advertiserCount;
    }

    /**
     * 显示一次广告
     *
     * @param context  Context
     * @param position 广告位
     * @param uid      广告用户id
     */
    public static void showAdOnce(Context context, String position, int uid) {
        if (context == null || TextUtils.isEmpty(position) || uid <= 0)
            return;
        AdShowLimit limit = loadLimit(context, position, uid);
        limit.setShowCount(limit.getShowCount() + 1);
        SPUtil.put(context, "ad_show_limit", uid + "_" + position, JSON.toJSONString(limit));
    }

    private static AdShowLimit loadLimit(@NotNull Context context, @NotNull String position, @NotNull int uid) {
        String key = uid + "_" + position;
        String value = SPUtil.getString(context, "ad_show_limit", key, "");
        AdShowLimit limit = null;
        if (!TextUtils.isEmpty(value)) {
            limit = JSON.parseObject(value, AdShowLimit.class);
        }
        int ymd = CalendarUtil.getNowDate();
        // A missing record, or one whose ymd is not today's date, is replaced by a fresh
        // AdShowLimit for today, so a previous day's count is never carried over.
        return (limit == null || limit.getYmd() != ymd) ? new AdShowLimit(uid, ymd, position) : limit;
    }
}
