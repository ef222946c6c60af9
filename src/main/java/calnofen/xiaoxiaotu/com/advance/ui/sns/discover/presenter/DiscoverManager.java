/*
 * Supplies the discover card groups from the network, from a cached JSON copy, or from a built-in
 * default JSON. Both paths share one SPUtil string under the key "pink_discover_card_groups". A
 * successful network load writes that key, and a cache read with no usable content rewrites it
 * with the default. The network path also compares a fresh result with that stored string to
 * decide what to report, so whatever the cache path wrote earlier affects what loadCardGroupsByNet
 * reports later.
 */
package calnofen.xiaoxiaotu.com.advance.ui.sns.discover.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpRequest;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.CommonBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BaseResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.PollingResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.sns.discover.net.DiscoverBuild;
import calnofen.xiaoxiaotu.com.advance.ui.userinfo.model.MineCardGroups;
import calnofen.xiaoxiaotu.com.advance.ui.userinfo.presenter.MineManager;
import calnofen.xiaoxiaotu.com.advance.util.common.Util;
import calnofen.xiaoxiaotu.com.advance.util.device.NetUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.ScreenUtils;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;

public class DiscoverManager implements DiscoverIManager {
    final private String tag = MineManager.class.getSimpleName();
    private int[] screenSize;
    /**
     * Used for the connectivity check, both SPUtil reads and writes, and toasts;
     * loadCardGroupsByNet checks it for null, getCardGroupsByCache does not.
     */
    private Context context;
    // Built-in card groups, used when nothing valid is cached
    private final String defaultCardGroupsJson = "{\"cards\":[{\"card_type\":\"20\",\"group\":[{\"id\":\"groupchat\",\"title\":\"粉粉群\",\"content\":\"\",\"image\":\"https://d.diary-app.example/web/static/discover/iconv2/default/groupchat.png\",\"action\":\"pinksns://groupchat/mygroup\",\"update\":\"0\",\"need_login\":\"1\",\"event\":\"discover_groupchat_btn\",\"extra\":{}},{\"id\":\"chatroom\",\"title\":\"聊天室\",\"content\":\"\",\"image\":\"https://d.diary-app.example/web/static/discover/iconv2/default/chatroom.png\",\"action\":\"pinksns://channel/chatroom\",\"update\":\"0\",\"need_login\":\"1\",\"event\":\"discover_chatroom_btn\",\"extra\":{}},{\"id\":\"phb\",\"title\":\"排行榜\",\"content\":\"\",\"image\":\"https://d.diary-app.example/web/static/discover/iconv2/default/hotrank.png\",\"action\":\"pinkwx://rank/app.weex.js\",\"update\":\"0\",\"need_login\":\"0\",\"event\":\"discover_phb_btn\",\"extra\":{}},{\"id\":\"dispgx\",\"title\":\"聘关系\",\"content\":\"\",\"image\":\"https://d.diary-app.example/web/static/discover/iconv2/default/pgx.png\",\"action\":\"pinkwx://relationships/app.weex.js#/square\",\"update\":\"1515140098\",\"need_login\":\"1\",\"event\":\"discover_dispgx_btn\",\"extra\":{}}]},{\"card_type\":\"30\",\"group\":[{\"id\":\"anonymoushot\",\"title\":\"匿名树洞\",\"content\":\"\",\"image\":\"https://d.diary-app.example/web/static/discover/iconv2/default/anonymous.png\",\"action\":\"pinksns://anonymous/list/hot\",\"update\":\"0\",\"need_login\":\"1\",\"event\":\"discover_anonymous_btn\",\"extra\":{}}]},{\"card_type\":\"30\",\"group\":[{\"id\":\"kmj\",\"title\":\"可萌街\",\"content\":\"\",\"image\":\"https://d.diary-app.example/web/static/discover/iconv2/default/kemengjie.png\",\"action\":\"http://activity.diary-app.example/kemengjie/dist/index.html?pid=278848009\",\"update\":\"1521211082\",\"need_login\":\"0\",\"event\":\"\",\"extra\":{}},{\"id\":\"anonymoushotbtn\",\"title\":\"匿名树洞\",\"content\":\"\",\"image\":\"https://d.diary-app.example/web/static/discover/iconv2/default/anonymous.png\",\"action\":\"pinksns://anonymous/list/hot\",\"update\":\"0\",\"need_login\":\"1\",\"event\":\"discover_anonymous_btn\",\"extra\":{}},{\"id\":\"fftoutiao\",\"title\":\"粉粉头条\",\"content\":\"\",\"image\":\"https://d.diary-app.example/web/static/discover/iconv2/default/toutiao.png\",\"action\":\"https://content.mlinks.co/p/ELJK1C2N/WQFA1NW2/0/t104/0\",\"update\":\"1512714465\",\"need_login\":\"0\",\"event\":\"discover_fftoutiao_btn\",\"extra\":{}},{\"id\":\"ffshucheng\",\"title\":\"粉粉书城\",\"content\":\"\",\"image\":\"https://d.diary-app.example/web/static/discover/iconv2/default/bookstore.png\",\"action\":\"http://v1payment.coin.diary-app.example/Home/target?signature=1&o=js&redirect=http%3A%2F%2Fqd.xiang5.com%2F1010\",\"update\":\"1507530621\",\"need_login\":\"0\",\"event\":\"discover_ffsc_btn\",\"extra\":{}}]},{\"card_type\":\"10\",\"group\":[{\"id\":\"motherday\",\"title\":\"母亲节福利-免费照片集打印\",\"content\":\"\",\"image\":\"https://d.diary-app.example/web/static/discover/icon/530/activity.png\",\"action\":\"http://d.diary-app.example/web/act/vip_mother/index.html?signature=1&utm_source=ff&utm_medium=discovery\",\"update\":\"1525774246\",\"need_login\":\"0\",\"event\":\"\",\"extra\":{}},{\"id\":\"subscription\",\"title\":\"订阅号\",\"content\":\"\",\"image\":\"https://d.diary-app.example/web/static/discover/icon/530/sub.png\",\"action\":\"pinksns://subscription/list/new\",\"update\":\"0\",\"need_login\":\"1\",\"event\":\"discover_subscription_btn\",\"extra\":{}},{\"id\":\"recommenduser\",\"title\":\"找找\",\"content\":\"\",\"image\":\"https://d.diary-app.example/web/static/discover/icon/530/recommenduser.png\",\"action\":\"pinksns://channel/recommenduser\",\"update\":\"0\",\"need_login\":\"1\",\"event\":\"discover_recommenduser_btn\",\"extra\":{}},{\"id\":\"syxgs\",\"title\":\"深夜小故事\",\"content\":\"\",\"image\":\"https://d.diary-app.example/web/static/discover/icon/530/bookstore.png\",\"action\":\"pinkwx://bookStore/app.weex.js\",\"update\":\"0\",\"need_login\":\"1\",\"event\":\"discover_syxgs_btn\",\"extra\":{}}]},{\"card_type\":\"10\",\"group\":[{\"id\":\"reviews\",\"title\":\"精选回顾\",\"content\":\"\",\"image\":\"https://d.diary-app.example/web/static/discover/icon/530//review.png\",\"action\":\"https://d.diary-app.example/web/act/banner/banners.html?signature=1\",\"update\":\"0\",\"need_login\":\"0\",\"event\":\"discover_review_more_btn\",\"extra\":{\"list\":[{\"title\":\"banner0601\",\"content\":\"每在脸上涂一下，空气中都弥漫着人民币的芬芳。\",\"image\":\"http://img.diary-app.example/FE/6B/7C/Image/50A3EF3D-9F5E-531D-D0E2-5B0FD8ECC967.jpg\",\"action\":\"pinksns://article/info?aid=414029&author_uid=23906950\",\"update\":1527765309,\"event\":\"discover_review_pos0_btn\"},{\"title\":\"banner0601\",\"content\":\"玩的假的女性向游戏\",\"image\":\"http://img.diary-app.example/FE/6B/7C/Image/A1CAB9C8-6041-F9AD-6D4D-5B0FD88592B1.jpg\",\"action\":\"pinksns://article/info?aid=262002&author_uid=24521815\",\"update\":1527765360,\"event\":\"discover_review_pos1_btn\"}]}}]}]}";

    public DiscoverManager(Context context) {
        this.context = context;
        // Screen width and height are captured once here, at construction.
        screenSize = ScreenUtils.getScreenWidthHeight(context);
    }

    @Override
    public void loadCardGroupsByNet(final NetCallbacks.LoadResultCallback<MineCardGroups> callbacks, final boolean forceReport) {
        // With no context or no connection the callback fires at once, synchronously, with (false,
        // null), and no request is enqueued.
        if (context == null || !NetUtils.isNetConnected(context)) {
            callbacks.report(false, null);
            return;
        }

        // A polling request is queued alongside the card request; its response goes to
        // PollingResponseHandler and is neither awaited nor tied to the callback below.
        HttpClient.getInstance().enqueue(CommonBuild.getPollingMessage(), new PollingResponseHandler(context));
        HttpRequest httpRequest = DiscoverBuild.loadDiscoverCardGroups(context);
        // The handler is given MineCardGroups.class so the response body arrives in onSuccess as a
        // parsed MineCardGroups object.
        HttpClient.getInstance().enqueue(httpRequest, new BaseResponseHandler<MineCardGroups>(context, MineCardGroups.class) {
            @Override
            public void onSuccess(HttpResponse response) {
                // The base handling runs before any reporting, so it has already seen the response
                // by the time the callback is invoked.
                super.onSuccess(response);
                // The instanceof test guards the cast below; any other payload type falls through
                // to the failure report at the end.
                if (response != null && response.getObject() != null && response.getObject() instanceof MineCardGroups) {
                    MineCardGroups mineCardGroups = (MineCardGroups) response.getObject();
                    if (mineCardGroups != null && Util.listIsValid(mineCardGroups.getCards())) {
                        // The fresh result is serialized and compared with the stored string.
                        // Anything different is saved and reported as (true, data). An identical
                        // result is reported as (true, data) only when forceReport is false. For
                        // example, if the cache already holds this exact JSON and forceReport is
                        // true, control reaches the (false, null) report at the end even though
                        // the request succeeded.
                        if (!JSON.toJSONString(mineCardGroups).equals(SPUtil.getString(context, "pink_discover_card_groups"))) {
                            // Overwriting the cache here means the next getCardGroupsByCache
                            // returns this network result.
                            SPUtil.put(context, "pink_discover_card_groups", JSON.toJSONString(mineCardGroups));
                            callbacks.report(true, mineCardGroups);
                            return;
                        } else if (!forceReport) {
                            callbacks.report(true, mineCardGroups);
                            return;
                        }
                    }
                }
                // Reached by a missing or mistyped payload, a cards list that fails
                // Util.listIsValid, or an unchanged result with forceReport set.
                callbacks.report(false, null);
            }

            @Override
            public void onFailure(int errorNo, ResponseNode respnese) {
                // A failed request is reported as (false, null) before the toast is shown.
                super.onFailure(errorNo, respnese);
                callbacks.report(false, null);
                ToastUtil.makeToast(context, "请求失败");
            }
        });
    }

    @Override
    public MineCardGroups getCardGroupsByCache() {
        MineCardGroups mineCardGroups = null;
        String cache = SPUtil.getString(context, "pink_discover_card_groups");
        // An empty or missing cache skips parsing and goes straight to the default.
        if (!TextUtils.isEmpty(cache)) {
            try {
                mineCardGroups = JSON.parseObject(cache, MineCardGroups.class);
            } catch (Exception e) {
                // A parse error is only printed, leaving mineCardGroups null so the default is
                // used below.
                e.printStackTrace();
            }
        }

        // Cached data that parsed but whose cards list fails Util.listIsValid is also replaced by
        // the default.
        if (mineCardGroups == null || !Util.listIsValid(mineCardGroups.getCards())) {
            mineCardGroups = JSON.parseObject(defaultCardGroupsJson, MineCardGroups.class);
            if (mineCardGroups != null) {
                // Storing the default makes later reads find it in the cache, and a later network
                // result is compared against it. A network response that serializes to the same
                // JSON as the default, loaded with forceReport true, is therefore reported as
                // (false, null).
                SPUtil.put(context, "pink_discover_card_groups", JSON.toJSONString(mineCardGroups));
            }
        }

        return mineCardGroups;
    }

}
