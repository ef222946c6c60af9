/*
 * Supplies the home feed tab list and tracks the newest item id seen per tab. The list is read
 * from SpUtils under "home_feed"/"home_feed_columns", with a built-in JSON list of four tabs used
 * when nothing is stored. loadHomeFeedTabColumns fetches the list from the server and, when it
 * passes Util.listIsValid, stores it under that same key, so the next getHomeFeedColumns call uses
 * the server list. saveHomeFeedColumnLastId and isShowingRedCircleByHomeFeedColumn share a
 * per-type key to decide whether a tab shows a red dot.
 */
package calnofen.xiaoxiaotu.com.advance.ui.home.helper;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.home_feed.HomeFeedColumn;
import calnofen.xiaoxiaotu.com.advance.ui.home.net.HomeServiceMethods;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.util.common.Util;
import calnofen.xiaoxiaotu.com.advance.util.sp.SpUtils;
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;
import calnofen.xiaoxiaotu.com.advance.util.web.retrofit_rxjava.subscribers.PinkSubscriber;

/**
 * 首页信息流辅助类
 */
public class HomeListHelper
{

    // 默认首页信息流分类Tab数据
    public static final String DEFAULT_HOME_FEED_COLUMNS_JSON = "[{\"name\":\"关注\",\"type\":\"follow\",\"status\":0},{\"name\":\"推荐\",\"type\":\"recommend\",\"status\":0}" +
            ",{\"name\":\"视频\",\"type\":\"video\",\"status\":0},{\"name\":\"小说\",\"type\":\"story\",\"status\":0}]";

    /**
     * 获得首页信息流分类Tab数据
     *
     * @return {@link HomeFeedColumn}
     */
    public static List<HomeFeedColumn> getHomeFeedColumns()
    {

        // 从本地获得首页信息流分类Tab数据
        String localHomeColumnsJsonStr = SpUtils.getFromSP("home_feed",
                "home_feed_columns", "");
        // 如果本地没有数据，则使用默认数据
        if (TextUtils.isEmpty(localHomeColumnsJsonStr))
        {
            // An empty or missing stored value both fall back here.
            localHomeColumnsJsonStr = DEFAULT_HOME_FEED_COLUMNS_JSON;
        }

        List<HomeFeedColumn> resultColumns = new ArrayList<>();
        // Parses every entry, including ones hidden by status, before filtering.
        List<HomeFeedColumn> columns = JSON.parseArray(localHomeColumnsJsonStr, HomeFeedColumn.class);
        for (HomeFeedColumn column : columns)
        {
            // Keeps only entries with status 0 and both a name and a type; others are dropped
            // rather than failing the whole list.
            if (column != null && column.getStatus() == 0 && !TextUtils.isEmpty(column.getName())
                    && !TextUtils.isEmpty(column.getType()))
            {
                resultColumns.add(column);
            }
        }
        // 返回结果
        return resultColumns;
    }

    /**
     * 保存当前的tab的最大的id
     *
     * @param type
     * @param maxId
     */
    public static void saveHomeFeedColumnLastId(String type, int maxId)
    {
        // An empty type stores nothing, since it would give a key shared by no real tab.
        if (!TextUtils.isEmpty(type))
        {
            SpUtils.saveToSP("home_feed", "home_feed_columns_last_id_" + type, maxId);
        }
    }

    /**
     * 是否显示小红点
     *
     * @param type
     * @param id
     */
    public static boolean isShowingRedCircleByHomeFeedColumn(String type, int id)
    {
        if (!TextUtils.isEmpty(type))
        {
            // Defaults to 0 when nothing was saved for this type.
            int lastId = SpUtils.getFromSP("home_feed", "home_feed_columns_last_id_" + type, 0);
            // Any difference shows the dot, even a smaller id: saved 42 with id 42 gives false,
            // with id 43 or 41 gives true; never saved with id 0 gives false.
            return id != lastId;
        }
        return false;
    }

    /**
     * 获取首页信息流所有Tab
     *
     * @param context  {@link Context}
     * @param callback {@link NetCallbacks.LoadResultCallback}
     */
    public static void loadHomeFeedTabColumns(Context context, final NetCallbacks.LoadResultCallback<List<HomeFeedColumn>> callback)
    {
        if (context != null)
        {
            // Users who are not logged in request with uid 0.
            int uid = FApplication.checkLoginAndToken() ? MyPeopleNode.getPeopleNode().getUid() : 0;
            HomeServiceMethods.getInstance().getHomeFeedTabColumns(uid, new PinkSubscriber<List<HomeFeedColumn>>(context)
            {

                @Override
                public void onSuccess(List<HomeFeedColumn> homeFeedColumnList)
                {

                    // A server success still goes through the validity check before anything is
                    // stored.
                    handleColumns(homeFeedColumnList);
                }

                @Override
                public void onFail(boolean isNeedLogin, String msg, String errorCode)
                {
                    // 加载失败
                    if (callback != null)
                    {
                        // The failure is only reported; the stored tab list is left as it was.
                        callback.report(false, null);
                    }
                }

                /**
                 * 处理服务器返回的tab信息
                 * @param homeFeedColumnList 从服务器返回的tab
                 */
                public void handleColumns(List<HomeFeedColumn> homeFeedColumnList)
                {
                    //校验有效性
                    boolean valid = Util.listIsValid(homeFeedColumnList);
                    // An invalid list is not stored, but it is still passed to the callback along
                    // with false.
                    if (valid)
                    {
                        //加载成功, 本地保存
                        String json = JSON.toJSONString(homeFeedColumnList);
                        SpUtils.saveToSP("home_feed", "home_feed_columns", json);
                    }

                    if (callback != null)
                    {
                        callback.report(valid, homeFeedColumnList);
                    }
                }
            });
        }
        else
        {
            if (callback != null)
            {
                // With no context no request is made and the callback hears failure straight away.
                callback.report(false, null);
            }
        }
    }

}
