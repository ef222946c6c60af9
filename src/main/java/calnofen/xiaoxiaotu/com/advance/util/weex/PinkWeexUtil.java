/*
 * Holds addresses of in-app Weex pages and maps a pinkwx URL to a downloadable applet entry.
 * getReplacePinkWxUrlBean loads the applet list from shared preferences into the static
 * weexAppletBeans on first use. It then returns the first entry with a non-empty aid and zip_url
 * whose aid appears in the given URL, or null when there is no match.
 */
package calnofen.xiaoxiaotu.com.advance.util.weex;

import android.content.Context;
import android.text.TextUtils;

import java.util.Iterator;

import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.ui.weex.bean.WeexAppletBean;
import calnofen.xiaoxiaotu.com.advance.ui.weex.bean.WeexAppletBeans;
import calnofen.xiaoxiaotu.com.advance.util.common.Util;
import calnofen.xiaoxiaotu.com.advance.util.json.PinkJSON;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;

public class PinkWeexUtil {
    /**
     * 粉粉运动
     */
    public static final String PINK_SPORT = "\u7c89\u7c89\u8fd0\u52a8";
    public static final String PINK_SPORT_URL = "pinkwx://sport/app.weex.js";

    /**
     * 搜劵
     */
    public static final String SOU_QUAN = "\u641c\u52b5";
    public static final String SOU_QUAN_URL = "http://activity.diaryapp.example/kemeng-search/dist/index.html#/";

    /**
     * APP推荐文章的URL
     */
    public static final String ARTICLE_INFO = ApiUtil.WXAPP_FFRJ_URL + "article/app.weex.js";

    /**
     * 粉色亲戚
     */
    public static final String PINK_RELATIONSHIPS_URL = "pinkwx://relationships/app.weex.js";

    /**
     * 粉粉地铁
     */
    public static final String METRO = "\u5730\u94c1";
    public static final String METRO_URL = "pinkwx://metro/app.weex.js";

    /**
     * 我的签到
     */
    public static final String MY_SIGIN_IN = "pinkwx://checkin/app.weex.js";

    /**
     * FF钻石
     */
    public static final String MY_FF_DIAMOND = "pinkwx://ffdiamond/app.weex.js?op=mine";

    /**
     * Cached list shared by all callers. Once loaded it is not read again from preferences, so
     * later changes to the stored list are not seen unless this field is reset.
     */
    public static WeexAppletBeans weexAppletBeans;

    public static WeexAppletBean getReplacePinkWxUrlBean(Context context, String pinkWxUrl) {

        if (TextUtils.isEmpty(pinkWxUrl)) {
            return null;
        }

        // If the stored string is empty, the cache stays null and loading is tried again on the
        // next call.
        if (null == weexAppletBeans) {
            String weexAppletListStr = SPUtil.getString(context, "weex_applet_list");
            if (!TextUtils.isEmpty(weexAppletListStr)) {
                weexAppletBeans = PinkJSON.parseObject(weexAppletListStr, WeexAppletBeans.class);
            }
        }

        if (null != weexAppletBeans && Util.listIsValid(weexAppletBeans.getList())) {
            Iterator<WeexAppletBean> iterator = weexAppletBeans.getList().iterator();
            while (iterator.hasNext()) {
                WeexAppletBean weexAppletBean = iterator.next();
                if (null != weexAppletBean) {
                    if (!TextUtils.isEmpty(weexAppletBean.getAid()) && !TextUtils.isEmpty(weexAppletBean.getZip_url())) {
                        if (pinkWxUrl.contains(weexAppletBean.getAid())) {
                            return weexAppletBean;
                        }
                    }
                }
            }
        }

        return null;

    }
}
