/*
 * Fetches recommended emotion packs for the keyboard and hands them to a view: getRecommendList
 * queues a request on the shared HttpClient, and the handler built once in the constructor routes
 * the reply into handleRecommendNodes. For the emotion keyboard type, a success first prunes the
 * locally cached pack list, records whether newer shop goods exist, trims the server list and
 * passes the result to getRecommendSucceed. A failure falls back to cached recommendations through
 * getRecommendFailure. The context, view and keyboard type are fixed at construction and shared by
 * every callback.
 */
package calnofen.xiaoxiaotu.com.advance.ui.keyborad.presenter;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.ui.keyborad.presenter.contract.KeyboardContract;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ListEmotionNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ListEmotionRecomNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.LocalUsableEmotionNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.EmotionBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.EmotionRecommendHandler;
import calnofen.xiaoxiaotu.com.advance.util.image.emotion.EmotionUtil;
import calnofen.xiaoxiaotu.com.advance.util.json.PinkJSON;
import calnofen.xiaoxiaotu.com.advance.util.sp.SpUtils;

public class KeyboardPresenter implements KeyboardContract.IPresenter{

    /**
     * Keyboard type values compared against emotionType; only KEYBOARD_EMOTION leads to any
     * handling in the callbacks.
     */
    public final static String KEYBOARD_EMOTION = "keyboard_emotion";
    public final static String KEYBOARD_PAPER = "keyboard_paper";
    public final static String KEYBOARD_FONT = "keyboard_font";

    private EmotionRecommendHandler recommendHandler;

    private KeyboardContract.IView view;
    private Context context;
    private String emotionType;

    public KeyboardPresenter(Context context, KeyboardContract.IView view, String emotionType) {
        this.context = context;
        this.view = view;
        this.emotionType = emotionType;
        // The handler captures emotionType, so it has to exist before getRecommendList runs; one
        // instance serves every request.
        createRecommendHandler();
    }

    private void createRecommendHandler() {
        recommendHandler = new EmotionRecommendHandler(context) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                if (KEYBOARD_EMOTION.equals(emotionType)) {
                    // The cast expects the handler to have stored a ListEmotionRecomNodes; a null
                    // object takes the same cached fallback path as a network failure.
                    ListEmotionRecomNodes nodes = (ListEmotionRecomNodes)response.getObject();
                    handleRecommendNodes(nodes);
                } else if (KEYBOARD_PAPER.equals(emotionType)) {
                }
            }

            @Override
            public void onFailure(int errorCode, ResponseNode responseNode) {
                super.onFailure(errorCode, responseNode);
                if (KEYBOARD_EMOTION.equals(emotionType)) {
                    handleRecommendNodes(null);
                } else if (KEYBOARD_PAPER.equals(emotionType)) {
                }
            }
        };
    }

    private void handleRecommendNodes(ListEmotionRecomNodes nodes) {
        List<LocalUsableEmotionNodes> localRecommandEmotionNodes = null;
        // A null list means failure, so the view gets whatever recommendations EmotionUtil has
        // cached instead of fresh ones.
        if (nodes == null) {
            localRecommandEmotionNodes = EmotionUtil.getCacheReommendEmotion(context);
            view.getRecommendFailure(localRecommandEmotionNodes);
        } else {
            // Pruning rewrites the cached pack list before the new recommendations are processed.
            pruneEmotionCache();    //剪枝
            ArrayList<ListEmotionNode> emotionNodes = nodes.getListEmotionNodes();
            // The shop flag is true only when the server's newest goods time is strictly later
            // than the stored one, which defaults to 0 when never saved, so the first response
            // with a positive time sets it.
            if (nodes.getNewGoodsTime() > SpUtils.getFromSP("content_form", "pink_emotion_shop", 0L)) {
                SpUtils.saveToSP("content_form", "pink_emotion_shop_state", true);
            }else{
                SpUtils.saveToSP("content_form", "pink_emotion_shop_state", false);
            }
            if (null != emotionNodes && emotionNodes.size() > 0) {
                // Removal works from a copy so the loop's indices stay fixed while emotionNodes
                // shrinks; every entry past the first two is removed and the rest reversed, e.g.
                // [a, b, c, d] becomes [b, a].
                ArrayList<ListEmotionNode> nodes1 = new ArrayList<>();
                nodes1.addAll(emotionNodes);
                for (int i = 0; i < nodes1.size(); i++) {
                    if (i >= 2) {
                        emotionNodes.remove(nodes1.get(i));
                    }
                }
                Collections.reverse(emotionNodes);
            }
            localRecommandEmotionNodes = EmotionUtil
                    .getRecommendEmotion(context, emotionNodes);
            view.getRecommendSucceed(localRecommandEmotionNodes);
        }
    }

    @Override
    public void getRecommendList() {
        // Logged-in users with a token get the two-argument request built with zeros; everyone
        // else gets the no-argument form.
        if (FApplication.checkLoginAndToken()) {
            HttpClient.getInstance().enqueue(EmotionBuild.getRecommendGoodsList(0, 0), recommendHandler);
        } else {
            HttpClient.getInstance().enqueue(EmotionBuild.getRecommendGoodsList(), recommendHandler);
        }
    }

    // 1.        缓存里 eid 大于 5 的贴图，若本地不存在该表情包，丢弃
    //2.        如果缓存里面的贴图到时了，丢弃
    //3.        非会员用户丢弃会员贴图，并删除其目录

    private void pruneEmotionCache() {
        // If parsing yields null, nothing is pruned and the cached JSON is left unwritten.
        List<LocalUsableEmotionNodes> nodes = PinkJSON.parseArray(EmotionUtil.getEmotionString(context), LocalUsableEmotionNodes.class);
        List<LocalUsableEmotionNodes> checkCacheBean = new ArrayList<>();
        // 1.        缓存里 eid 大于 5 的贴图，若本地不存在该表情包，丢弃
        if (null != nodes) {
            int size = nodes.size();
            for (int i = 0; i < size; i++) {
                LocalUsableEmotionNodes cacheBean = nodes.get(i);
                if (cacheBean.getEid() > 5) {
                  boolean doesExist = EmotionUtil.doesEmotionExisted(context, cacheBean.getEid());
                  if (!doesExist) {
                        // Order inside checkCacheBean does not matter, since removeAll drops every
                        // listed entry wherever it sits.
                        checkCacheBean.add(0, cacheBean);
                    }
                }
            }
            nodes.removeAll(checkCacheBean);
        }
        if (null == nodes) {
            return;
        }
        // 2.        如果缓存里面的贴图到时了，丢弃
        List<LocalUsableEmotionNodes> checkCacheTime = new ArrayList<>();
        // Iterating a snapshot lets entries be removed from nodes without skipping the element
        // after each removal.
        checkCacheTime.addAll(nodes);
        for (int i = 0; i < checkCacheTime.size(); i++) {
            LocalUsableEmotionNodes cacheBean = checkCacheTime.get(i);
            if (0 != cacheBean.getEmotionTime()) {
                // emotionTime is compared in seconds; 0 means no expiry, and an entry goes once
                // the current second reaches it.
                if (System.currentTimeMillis() / 1000 >= cacheBean.getEmotionTime()) {
                    nodes.remove(cacheBean);
                }
            }
            // 3.        非会员用户丢弃会员贴图，并删除其目录
            if (cacheBean.getIsVip() == 1) {
                // Checks the current user's profile: when is_vip is 0, VIP packs are dropped and
                // their directory, named by the eid, is deleted.
                if (MyPeopleNode.getPeopleNode().is_vip == 0) {
                    nodes.remove(cacheBean);
                    EmotionUtil.deleteDir(cacheBean.getEid() + "");
                }
            }
        }
        // The pruned list is written back in full, replacing the cached JSON.
        EmotionUtil.saveEmotionString(context, PinkJSON.toJSONString(nodes));
    }
}
