/*
 * Reads home-screen settings cached in shared preferences and sends ad tracking reports for the
 * news feed. The shortcut list and the weather come from stored JSON strings that are parsed into
 * model objects, falling back to defaults or to null. The report methods build URLs, pass them to
 * CustomerAdUtils.customerAdReport and then log a matching event through AdManager. Each report
 * method catches and prints any exception, so callers never see a failure. The daily view report
 * and the hourly refresh check compare stored millisecond timestamps with the current time.
 */
package calnofen.xiaoxiaotu.com.advance.ui.home.helper

import android.content.Context
import android.text.format.DateUtils

import com.alibaba.fastjson.JSON

import java.net.URLEncoder

import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication
import calnofen.xiaoxiaotu.com.advance.constant.enumconst.EnumConst
import calnofen.xiaoxiaotu.com.advance.constant.sp.SpFormName
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.BasketItemNode
import calnofen.xiaoxiaotu.com.advance.ui.toutiao.model.NewsModel
import calnofen.xiaoxiaotu.com.advance.ui.toutiao.model.ZMAdModel
import calnofen.xiaoxiaotu.com.advance.ui.weather.model.WeatherNode
import calnofen.xiaoxiaotu.com.advance.util.ad.AdManager
import calnofen.xiaoxiaotu.com.advance.util.ad.CustomerAdUtils
import calnofen.xiaoxiaotu.com.advance.util.json.PinkJSON
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil
import calnofen.xiaoxiaotu.com.advance.util.sp.SpUtils
import calnofen.xiaoxiaotu.com.advance.util.toutiao.ToutiaoApi

object HomeUtils {

    /**
     * 获取我默认选择的快捷入口
     */
    fun getSelectedTagList(context: Context?): List<BasketItemNode>? {
        // Without a context the preferences cannot be read, so null is returned instead of the
        // default list.
        if (context == null) {
            return null
        }
        // Default set of five shortcuts. It is both the first-run value and the value restored
        // whenever the stored selection is too short.
        val allTagList = "[{'id': '113','name': '日记','iconResourceId':'13'},{'id': '111','name': '手帐','iconResourceId':'11'},{'id': '101','name': '记账本','iconResourceId':'1'},{'id': '102','name': '小秘密','iconResourceId':'2'},{'id': '103','name': '计划表','iconResourceId':'3'}]"
        // When the saved selection is empty, the default is stored and read back; the literal
        // string is used if that read is still empty.
        var selStr = SPUtil.getString(context, "basket_selected_630")
        if (ActivityLib.isEmpty(selStr)) {
            SPUtil.put(context, "basket_selected_630", allTagList)
            selStr = SPUtil.getString(context, "basket_selected_630")
            if (ActivityLib.isEmpty(selStr)) {
                selStr = allTagList
            }
        }

        var selectedTagList = PinkJSON.parseArray(selStr, BasketItemNode::class.java)

        // If parsing gives null or fewer than five entries, the stored value is reset to the
        // default. For example, a stored list of 3 is replaced by the 5 defaults.
        if (selectedTagList == null || selectedTagList.size < 5) {
            SPUtil.put(context, "basket_selected_630", allTagList)
            selectedTagList = PinkJSON.parseArray(allTagList, BasketItemNode::class.java)
        }

        // A longer list, for example 7 entries, is cut to its first 5 with subList, which is a
        // view over the parsed list.
        if (selectedTagList != null && selectedTagList.size > 5) {
            selectedTagList = selectedTagList.subList(0, 5)
        }
        return selectedTagList
    }


    fun getDefaultWeatherNode(context: Context): WeatherNode? {
        // The weather is cached as JSON in the "common" preference file; the empty default means
        // nothing is cached, and the method returns null.
        val weatherDetail = SPUtil.getString(context, "common",
                "weather_detail_510", "")

        if (!ActivityLib.isEmpty(weatherDetail)) {
            try {
                // Malformed JSON is caught and printed, and the method then returns null.
                return JSON.parseObject(weatherDetail, WeatherNode::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return null
    }


    /**
     *
     * @param pageNo 页码
     */
    fun pageReportForNewsAd(context: Context, pageNo: Int) {
        try {
            // The URL is sent exactly as written, with the page number appended.
            CustomerAdUtils.customerAdReport(context, "http://newstj.cn-beijing.log.aliyuncs.com/logstores/pagecount/track_ua.gif?APIVersion=0.6.0&media_id=" +
                    "4&cate=1&from=app&pageno=$pageNo")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * 每个自然日仅首次加载资讯列表时上报一次
     */
    fun uvReportForNewsAd(context: Context) {
        try {
            // The stored value is the time of the last report in milliseconds, kept as a string.
            val uvLoadTime = SPUtil.getString(context, SpFormName.PREFERENCE_NAME, "uv_load_uid")
            // On the very first call there is no value, so the current time is stored and the view
            // is reported.
            if (uvLoadTime == null) {
                SPUtil.put(context, SpFormName.PREFERENCE_NAME, "uv_load_uid", System.currentTimeMillis().toString())
                CustomerAdUtils.customerAdReport(context, ToutiaoApi.UV_LIST_UID)

            } else {
                // A value that does not parse counts as 0, which is not today, so it reports and
                // overwrites. A value from yesterday reports once; later calls on the same day see
                // today's time and skip.
                if (!DateUtils.isToday(uvLoadTime.toLongOrNull() ?: 0L)) {
                    SPUtil.put(context, SpFormName.PREFERENCE_NAME, "uv_load_uid", System.currentTimeMillis().toString())
                    CustomerAdUtils.customerAdReport(context, ToutiaoApi.UV_LIST_UID)
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * 广告点击上报
     * @param news 资讯数据，可为null
     * @param zmAd 百度广告数据，可为null
     */
    fun clickReportForNewsAd(context: Context, news: NewsModel?, zmAd: ZMAdModel?) {
        try {
            // For the "ad" type the click URL is reported only when it is non-empty, followed by a
            // click event.
            if (news != null && news.doc_type == "ad") {
                val click = news.click

                if (!click.isNullOrEmpty()) {
                    CustomerAdUtils.customerAdReport(context, news.click)
                    AdManager.getInstance(FApplication.appContext).adEventForFFTouTiaoSdk(EnumConst.AdAction.CLICK, "fenfentoutiao", EnumConst.AdPosition.HOME_FEED)
                }
            } else if (news != null && news.doc_type == "baidu" && zmAd != null) {
                val click = news.click
                if (!click.isNullOrEmpty()) {
                    // Only the landing URL of the first material of the first ad is used. An empty
                    // list throws, and the catch below swallows it, so nothing is reported.
                    val landingUrl = zmAd.ads[0].materialMetas[0].landingUrl
                    if (!landingUrl.isNullOrEmpty()) {
                        // The landing URL is encoded as UTF-8 so that its own query characters
                        // cannot break the appended parameter.
                        CustomerAdUtils.customerAdReport(context, news.click + "&baidu_url=" + URLEncoder.encode(landingUrl, "UTF-8"))
                        AdManager.getInstance(FApplication.appContext).adEventForFFTouTiaoSdk(EnumConst.AdAction.CLICK, "fenfentoutiao_zm", EnumConst.AdPosition.HOME_FEED)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 广告曝光上报
     * doc_type为baidu时还需上报各广告的trackingUrls
     * @param news
     */
    fun displayReportForNewsAd(context: Context, news: NewsModel?, zmAd: ZMAdModel?) {
        try {
            //广告类型上报display字段
            if (news != null && (news.doc_type == "ad" || news.doc_type == "baidu")) {

                // Chooses the analytics label for the event from the doc type.
                val statisticsName = if (news.doc_type == "ad") "fenfentoutiao" else if (news.doc_type == "baidu") "fenfentoutiao_zm" else ""

                CustomerAdUtils.customerAdReport(context, news.display)

                if (!statisticsName.isEmpty()) {
                    AdManager.getInstance(FApplication.appContext)
                            .adEventForFFTouTiaoSdk(EnumConst.AdAction.SHOW, statisticsName, EnumConst.AdPosition.HOME_REC)
                }

            }

            //百度广告曝光:上报各个trackingUrls
            if (news != null && news.doc_type == "baidu" && zmAd != null) {
                // Each tracking URL of each tracking entry of each ad is reported on its own. It
                // is wrapped in a one-element array for the vararg parameter.
                for (i in zmAd.ads.indices) {
                    for (j in zmAd.ads[i].adTracking.indices) {
                        for (m in zmAd.ads[i].adTracking[j].trackingUrls.indices) {
                            val track = zmAd.ads[i].adTracking[j].trackingUrls[m]
                            val dataStr = arrayOf(track)
                            CustomerAdUtils.customerAdReport(context, *dataStr)
                        }
                    }
                }

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 最多1小时才请求接口
     * true:可以请求了
     * false:允许进入了，但是请求过了
     */
    fun checkToRefreshToutiaoNewsNum():Boolean{
        // Last request time in milliseconds, or 0 when none is stored. This method only reads it
        // and never updates it.
        val toutiaoReqTime = SpUtils.getFromSP(SpFormName.PREFERENCE_NAME, "toutiao_num_time",0L)
        val nowTime = System.currentTimeMillis()
        if (toutiaoReqTime <= 0){
            return true
        } else if (nowTime - toutiaoReqTime < 3600*1000){
            return false
        }
        return true
    }
}
