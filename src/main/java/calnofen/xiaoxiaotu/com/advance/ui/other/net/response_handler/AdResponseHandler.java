/*
 * Parses the ad configuration reply into an AdNode and, for replies not marked as cached, compares
 * it with the copy saved in preferences under "ad_json". The saved copy is replaced by the new
 * text. When the home category list changes or appears, or the whole reply turns empty, the saved
 * "homecat_list_position_id" is cleared. In those cases RxBusEvent 41001 is also broadcast, unless
 * the user is on tab 0 of MainActivity. Cached replies skip all of this: handleCacheMessage only
 * parses them and passes them on as message 0.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.ad.model.AdNode;
import calnofen.xiaoxiaotu.com.advance.ui.ad.model.HomeCatNode;
import calnofen.xiaoxiaotu.com.advance.ui.home.activity.MainActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.util.json.PinkJSON;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;

public class AdResponseHandler extends BaseResponseHandler {

    public AdResponseHandler(Context context) {
        super(context);
    }

    @Override
    public void sendSuccessMessage(HttpResponse response) {
        JSONObject object = null;
        // Unlike the other handlers, this path does not call handleData, and a parse failure is
        // only logged, so AdNode is then built from a null object.
        try {
            object = new JSONObject(response.getResult());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AdNode node = new AdNode(object);
        response.setObject(node);
        //在这里进行判断，缓存下之前的 小图标信息

        if (!response.isCache()) {
            // The old text must be read before the put on the next line, because that put
            // overwrites it with the new reply.
            String ad_set_old = SPUtil.getString(context, "ad_json");
            SPUtil.put(context, "ad_json", response.getResult());
            JSONObject jsonObject = null;
            JSONObject jsonObject2 = null;
            ArrayList<HomeCatNode> nodes1 = null;
            ArrayList<HomeCatNode> nodes2 = null;
            // is_new_page ends up true only when the context is MainActivity showing tab 0; any
            // other Activity, a non-Activity or a null context leaves it false.
            boolean is_new_page = false;
            if (context != null && context instanceof Activity) {
                if (context instanceof MainActivity) {
                    if (((MainActivity) context).getCurrentTab() == 0) {
                        is_new_page = true;
                    } else {
                        is_new_page = false;
                    }
                }
            } else {
                is_new_page = false;
            }
            // Both texts present and different: only the home category lists decide, so a reply
            // that changes other fields but keeps the same list stores the text yet clears nothing
            // and sends no event.
            if (!TextUtils.isEmpty(ad_set_old) && !TextUtils.isEmpty(response.getResult()) && !ad_set_old.equals(response.getResult())) { //都有数据往下走
                try {
                    jsonObject = new JSONObject(ad_set_old);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                AdNode oldNode = new AdNode(jsonObject);
                if (oldNode != null && oldNode.getOptions() != null && oldNode.getOptions().getHomeCatNodes() != null
                        && oldNode.getOptions().getHomeCatNodes().getHomeCats() != null
                        && oldNode.getOptions().getHomeCatNodes().getHomeCats().size() > 0) {
                    nodes1 = oldNode.getOptions().getHomeCatNodes().getHomeCats();
                }
                try {
                    jsonObject2 = new JSONObject(response.getResult());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                AdNode newNode = new AdNode(jsonObject2);
                if (newNode != null && newNode.getOptions() != null && newNode.getOptions().getHomeCatNodes() != null
                        && newNode.getOptions().getHomeCatNodes().getHomeCats() != null
                        && newNode.getOptions().getHomeCatNodes().getHomeCats().size() > 0) {
                    nodes2 = newNode.getOptions().getHomeCatNodes().getHomeCats();
                    // Both lists present: they are serialized with PinkJSON and compared as
                    // strings, so the same categories in a different order give different JSON and
                    // count as a change.
                    if (nodes1 != null && nodes1.size() != 0) {
                        if (nodes2 != null && nodes2.size() != 0) {
                            String oldJson = PinkJSON.toJSONString(nodes1);
                            String newJson = PinkJSON.toJSONString(nodes2);
                            if (!newJson.equals(oldJson)) {
                                Log.e("position", "sendSuccessMessage: " + oldJson);
                                Log.e("position", "sendSuccessMessage: " + newJson);
                                SPUtil.put(context, "ad_json", response.getResult());
                                SPUtil.put(context, "homecat_list_position_id", "");
                                Log.e("set1", "position: AdResponseHandler");
                                if (!is_new_page) {
                                    RxBus.getDefault().send(new RxBusEvent(41001));
                                }
                            }
                        }
                    } else if (nodes2 != null && nodes2.size() != 0) {
                        SPUtil.put(context, "ad_json", response.getResult());
                        SPUtil.put(context, "homecat_list_position_id", "");
                        Log.e("set11", "position: AdResponseHandler");
                        if (!is_new_page) {
                            RxBus.getDefault().send(new RxBusEvent(41001));
                        }
                    }
                }
            } else if (TextUtils.isEmpty(ad_set_old) && !TextUtils.isEmpty(response.getResult())) {
                SPUtil.put(context, "ad_json", response.getResult());
                SPUtil.put(context, "homecat_list_position_id", "");
                Log.e("set2", "position: AdResponseHandler");
                if (!is_new_page) { // 旧－》 新
                    RxBus.getDefault().send(new RxBusEvent(41001));
                }
            } else if (!TextUtils.isEmpty(ad_set_old) && TextUtils.isEmpty(response.getResult())) {
                SPUtil.put(context, "ad_json", response.getResult());
                Log.e("set3", "position: AdResponseHandler");
                SPUtil.put(context, "homecat_list_position_id", "");
                if (!is_new_page) {// 新-》旧
                    RxBus.getDefault().send(new RxBusEvent(41001));
                }
            }
        }

        LogUtil.d("AdResponseHandler-ad_json=" + response.getResult());
        // The message is sent even when the reply could not be parsed.
        sendMessage(obtainMessage(0, response));
    }

    @Override
    public void handleCacheMessage(HttpResponse response) throws Exception {
        // Here a malformed cached text throws JSONException to the caller instead of being logged.
        JSONObject object = new JSONObject(response.getResult());
        AdNode node = new AdNode(object);
        response.setObject(node);
        sendMessage(obtainMessage(0, response));
    }
}
