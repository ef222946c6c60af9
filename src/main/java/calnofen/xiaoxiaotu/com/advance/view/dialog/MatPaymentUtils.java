/*
 * Static helpers for material purchase screens. They check, by the model's material type, whether
 * a material's files are present and whether it is the material now in local use. They also map a
 * price-source key to a localized label and fetch the user's jewel count and profile over
 * HttpClient. Both network helpers are asynchronous, report back through
 * NetCallbacks.LoadResultCallback from inside the response handler, and accept a null callback.
 * Material types that neither local check handles return false.
 */
package calnofen.xiaoxiaotu.com.advance.view.dialog;

import android.content.Context;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.material.model.MatStdModel;
import calnofen.xiaoxiaotu.com.advance.ui.alarm.help.AlarmClockTool;
import calnofen.xiaoxiaotu.com.advance.ui.material.skin.model.ListSkinNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.FontNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.LocalUsableEmotionNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.LocalUsablePaperNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.UserBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BaseResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.GetUserInfoResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.userinfo.model.UserJewelNode;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.NetUtils;
import calnofen.xiaoxiaotu.com.advance.util.image.emotion.EmotionUtil;
import calnofen.xiaoxiaotu.com.advance.util.json.PinkJSON;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.PaperUtil;
import calnofen.xiaoxiaotu.com.advance.util.resource.FontUtil;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.PinkNightThemeTool;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;

public class MatPaymentUtils {

    /**
     * Dispatches on getMaterilType to the matching util's existence check: papers by the id as a
     * string, emotions and fonts by id with the application context, skins by download URL, and
     * type 21 by an audio file path. Any other type returns false.
     */
    public static boolean doesMatExisted(MatStdModel model) {

        if(model.getMaterilType() == 2) {
            return PaperUtil.doesPaperExisted(model.getId() + "");
        }
        else if(model.getMaterilType() == 1) {
            return EmotionUtil.doesEmotionExisted(FApplication.appContext, model.getId());
        }
        else if(model.getMaterilType() == 3) {
            return FontUtil.doesFontExisted(FApplication.appContext, model.getId());
        }
        else if(model.getMaterilType() == 4) {
            return SkinUtil.doesSkinExisted(model.getDownload_url());
        }
        else if(model.getMaterilType() == 21) {
            // Ids below 3 use the material name as the folder and others use the id. For example,
            // id 2 named "rain" checks the alarm folder plus "rain/audio.mp3", and id 7 checks the
            // alarm folder plus "7/audio.mp3".
            return AlarmClockTool.doesSeiyuExisted(model.getId() < 3 ? SystemUtil.getNewAlarmFolder() + model.getMatName() + "/audio.mp3": SystemUtil.getNewAlarmFolder() + model.getId() + "/audio.mp3");
        }

        return false;
    }

    /**
     * Decides whether the material is in local use by scanning the matching locally stored list
     * for its id, skipping null entries. A null or empty list, or no match, gives false. Skins are
     * compared with the stored skin JSON instead of a list.
     */
    public static boolean getLocalMatUsed(MatStdModel mat) {
        // paper
        if(mat.getMaterilType() == 2) {
            List<LocalUsablePaperNodes> pNodes = PaperUtil.getPaperList(FApplication.appContext);
            if(pNodes == null || pNodes.size() == 0) {
                return false;
            }
            else {
                for(LocalUsablePaperNodes node : pNodes){
                    if(node != null && mat.getId() == node.getPid()) {
                        return true;
                    }
                }
            }
        }
        else if(mat.getMaterilType() == 1) {
            List<LocalUsableEmotionNodes> eNodes = EmotionUtil.getEmotionList(FApplication.appContext);
            if(eNodes == null || eNodes.size() == 0) {
                return false;
            }
            else {
                for(LocalUsableEmotionNodes node : eNodes){
                    if(node != null && mat.getId() == node.getEid()) {
                        return true;
                    }
                }
            }
        }
        else if(mat.getMaterilType() == 3) {
            List<FontNode> ftNodes = FontUtil.getFontsDown(FApplication.appContext);
            if(ftNodes == null || ftNodes.size() == 0) {
                return false;
            }
            else {
                for(FontNode node : ftNodes){
                    if(node != null && mat.getId() == node.getId()) {
                        return true;
                    }
                }
            }
        }
        else if(mat.getMaterilType() == 4) {
            String skin_str = SPUtil.getString(FApplication.appContext, "pink_skin", "");
            // In night mode the stored skin is ignored, which sends the skin branch to the
            // day-only rule below, so every id returns false.
            if (PinkNightThemeTool.isNight(FApplication.appContext)) {
                skin_str = "";
            }
            if (ActivityLib.isEmpty(skin_str)) {
                // With no stored skin in day mode, only id 1 counts as in use: a material with id
                // 1 returns true and one with id 3 returns false.
                return mat.getId() == 1 && !PinkNightThemeTool.isNight(FApplication.appContext);
            } else {
                // The stored JSON is parsed into a ListSkinNode, and its id is compared with the
                // material id.
                ListSkinNode node = PinkJSON.parseObject(skin_str, ListSkinNode.class);
                return node.id == mat.getId();
            }
        }

        return false;
    }

    /**
     * 根据来源得到权买描述
     */
    public static String getPriceSourceDesc(String priceSource){
        // Null or empty input, and any key other than the three cases, return this empty string.
        String priceSourceDesc = "";
        if (!TextUtils.isEmpty(priceSource)) {
            // Matching is case-sensitive: "vip", "ability" and "activity" each map to their own
            // string resource.
            switch (priceSource) {
                case "vip":
                    priceSourceDesc = FApplication.appContext.getResources().getString(R.string.vip_only_price);
                    break;
                case "ability":
                    priceSourceDesc = FApplication.appContext.getResources().getString(R.string.exclusive_price);
                    break;
                case "activity":
                    priceSourceDesc = FApplication.appContext.getResources().getString(R.string.activity_only_price);
                    break;
            }
        }
        return priceSourceDesc;
    }

    /**
     * Requests the jewel count asynchronously. A fresh, non-cache response with an object reports
     * (true, jewel count). A cached or empty response, and any failure, report (false, null).
     */
    public static void getUserJewelInfo(Context context, final NetCallbacks.LoadResultCallback<Integer> callback) {
        HttpClient.getInstance().enqueue(UserBuild.getUserJewelInfo(), new BaseResponseHandler<UserJewelNode>(context, UserJewelNode.class) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                UserJewelNode userJewelNode = null;
                // Cached data is not used for the balance, so a cache hit is treated the same as
                // having no data.
                if (response.getObject() != null && !response.isCache()) {
                    userJewelNode = (UserJewelNode) response.getObject();
                }
                if (callback != null) {
                    if (userJewelNode != null) {
                        callback.report(true, userJewelNode.getJewel());
                    } else {
                        callback.report(false, null);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, ResponseNode error) {
                super.onFailure(statusCode, error);
                if (callback != null) {
                    callback.report(false, null);
                }
            }
        });

    }

    /**
     * Starts from the locally held MyPeopleNode and requests fresh info for its uid only when the
     * user is logged in with a token and the device is online. Otherwise the local node is
     * reported at once.
     */
    public static void loadUserinfo(Context context, final NetCallbacks.LoadResultCallback<MyPeopleNode> callback) {

        final MyPeopleNode peopleNode = MyPeopleNode.getPeopleNode();
        if (FApplication.checkLoginAndToken() && NetUtils.isConnected(context)) {
            HttpClient.getInstance().enqueue(UserBuild.getUserInfo(peopleNode.getUid(), peopleNode.getUid()), new GetUserInfoResponseHandler(context) {
                @Override
                public void onSuccess(HttpResponse response) {
                    super.onSuccess(response);
                    MyPeopleNode info = (MyPeopleNode) response.getObject();
                    // Cached responses report nothing. A fresh response with a null object falls
                    // back to the local node.
                    if (callback != null && !response.isCache()) {
                        if(info == null) {
                            callback.report(false, peopleNode);
                        } else {
                            callback.report(false, info);
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, ResponseNode error) {
                    super.onFailure(statusCode, error);
                    if (callback != null) {
                        // On failure the local node is passed so the caller still receives a
                        // profile.
                        callback.report(false, peopleNode);
                    }
                }
            });
        } else {
            if (callback != null) {
                callback.report(false, peopleNode);
            }
        }
    }
}
