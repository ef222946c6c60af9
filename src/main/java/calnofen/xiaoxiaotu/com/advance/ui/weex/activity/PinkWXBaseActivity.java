/*
 * Base for activities that show a Weex page. It creates the WXSDKInstance, registers itself as
 * render listener, forwards resume, pause, stop and destroy to the instance, and reports a
 * "wxapp_show" behavior event for the url. Weex-side code configures the top bar through the
 * public config methods and stores a JSCallback. Results from launched activities (image and video
 * pickers, payment, child pages) and several bus events are then delivered to that one callback.
 * On finish, a result map set by the page goes back to the caller as JSON under result code 100,
 * which the case 100 branch of onActivityResult unpacks into the parent page's callback.
 */
package calnofen.xiaoxiaotu.com.advance.ui.weex.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.IWXStatisticsListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.calvovel.userbehaviorsdk.bean.AttributeKeyValue;
import net.calvovel.userbehaviorsdk.util.UserBehaviorUtils;

import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.constant.StaticValues;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.bean.SelectedImages;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.UserBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.GetUserInfoResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.weex.manager.VAudioManager;
import calnofen.xiaoxiaotu.com.advance.ui.weex.manager.WeexManager;
import calnofen.xiaoxiaotu.com.advance.util.ad.common.AdRewardResult;
import calnofen.xiaoxiaotu.com.advance.util.common.KeyBoardUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.ColorUtil;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;
import calnofen.xiaoxiaotu.com.advance.util.json.PinkJSON;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.pay.PayUtils;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.sync.CloudSyncControl;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ProgressTipShowUtils;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;
import calnofen.xiaoxiaotu.com.advance.util.web.pinkjsbridge.PinkWebView;

public abstract class PinkWXBaseActivity extends BaseActivity implements IWXRenderListener, IWXStatisticsListener {
    /**
     * Created in onCreate, so it stays null until super.onCreate has run; loadWeex and the global
     * event calls depend on it.
     */
    public WXSDKInstance mWXSDKInstance;

    public String TAG = "PinkWXBaseActivity";

    /**
     * Must be set before onCreate reaches reportShowEvent for the show event to be recorded;
     * loadWeex(String) loads another url without changing this field.
     */
    public String url;

    public String title;

    /**
     * A single slot: setCallback replaces any earlier callback, and every result handled below
     * goes to whichever one was set last.
     */
    public JSCallback callback;

    /**
     * Serialized with org.json in finish and returned to the caller; while it is null, finish sets
     * no result.
     */
    public Map callbackMap;

    public RelativeLayout rlBack;
    public RelativeLayout rlClose;
    public RelativeLayout rlTop;
    public RelativeLayout rlAction;

    public TextView tvAction, tvTitle;

    private int payRequestCode = PinkWebView.REQUEST_CODE_PAYMENT;

    /**
     * Besides receiving bus event 41002, a non-null value makes clearAdCache empty the shared ad
     * map on finish.
     */
    private NetCallbacks.ResultCallback<JSONObject> adRewardCallback;

    @Override
    protected void onCreate(Bundle bundle) {
        enableResponseOnSkinChanging(false);
        super.onCreate(bundle);
        mWXSDKInstance = new WXSDKInstance(this);
        // From here on, render callbacks such as onViewCreated and onException come back to this
        // activity.
        mWXSDKInstance.registerRenderListener(this);

        reportShowEvent();
    }

    public void loadWeex() {
        WeexManager.getWeexManager(this).loadWeexNetWork(url, mWXSDKInstance);
    }

    public void loadWeex(String weexUrl) {
        LogUtil.d(TAG, "loadWeex ==" + weexUrl);
        WeexManager.getWeexManager(this).loadWeexNetWork(weexUrl, mWXSDKInstance);
    }

    public void loadWeexFromNet() {
        WeexManager.getWeexManager(this).loadWeexNetWork(url, mWXSDKInstance);
    }

    private void reportShowEvent() {
        // An empty or null url reports nothing.
        if (!TextUtils.isEmpty(url)) {
            String value = url;

            // For app urls, the part after the prefix up to the first '/' names the app. For
            // example, the prefix followed by "abc/index.js" reports "abc". With no '/', the whole
            // remainder is reported.
            if (url.contains(ApiUtil.WXAPP_FFRJ_URL)) {
                value = url.replace(ApiUtil.WXAPP_FFRJ_URL, "");
                int index = value.indexOf('/');
                if (index >= 0) {
                    value = value.substring(0, index);
                }
            }
            LogUtil.d(TAG, "value==" + value);
            UserBehaviorUtils.onEvent(this, "wxapp_show", new AttributeKeyValue("wxapp", value));
        }
    }

    @Override
    public void onHttpStart() {

    }

    @Override
    public void onSDKEngineInitialize() {

    }

    @Override
    public void onJsFrameworkStart() {

    }

    @Override
    public void onJsFrameworkReady() {

    }

    @Override
    public void onHeadersReceived() {

    }

    @Override
    public void onHttpFinish() {

    }

    @Override
    public void onFirstView() {

    }

    @Override
    public void onFirstScreen() {

    }

    @Override
    public void onException(String errCode, String msg, String extInfo) {

    }

    /**
     * The title is stored only when tvTitle is bound, so before initView the call is ignored and
     * getTitleStr keeps its previous value.
     */
    public void setTitle(String title) {
        if (tvTitle != null) {
            this.title = title;
            tvTitle.setText(title);
        }
    }

    public String getTitleStr() {
        return this.title;
    }

    /**
     * The action branch reads tvAction's text, so it depends on configActionButton having run
     * first. An icon button (empty text) gets the shadow drawable as background, while a text
     * button gets no background and a text shadow instead. Turning shadow off removes backgrounds
     * but leaves any text shadow set earlier.
     */
    public void configButtonShadow(boolean isShadow) {
        if (rlBack != null) {
            if (isShadow) {
                rlBack.setBackgroundResource(R.drawable.weex_back_bg);
            } else {
                rlBack.setBackgroundResource(0);
            }
        }
        if (rlClose != null) {
            if (isShadow) {
                rlClose.setBackgroundResource(R.drawable.weex_back_bg);
            } else {
                rlClose.setBackgroundResource(0);
            }
        }

        if (rlAction != null && tvAction != null) {
            if (isShadow) {
                if (TextUtils.isEmpty(tvAction.getText().toString())) {
                    rlAction.setBackgroundResource(R.drawable.weex_back_bg);
                } else {
                    rlAction.setBackgroundResource(0);
                    tvAction.setShadowLayer(2, 0, 2, ColorUtil.parseColor("#56000000"));
                }
            } else {
                rlAction.setBackgroundResource(0);
            }
        }
    }

    public void configCloseButton(boolean isShow) {
        if (rlClose != null) {
            if (isShow) {
                rlClose.setVisibility(View.VISIBLE);
            } else {
                rlClose.setVisibility(View.GONE);
            }
        }
    }

    public void configTopColor(String color) {
        if (rlTop != null) {
            // Color.parseColor throws on text it cannot parse, and any exception here leaves the
            // bar transparent. The four entries of colors are passed to Color.argb as alpha, red,
            // green and blue.
            try {
                int[] colors = ColorUtil.getArgb(Color.parseColor(color));
                rlTop.setBackgroundColor(Color.argb(colors[0], colors[1], colors[2], colors[3]));
            } catch (Exception e) {
                rlTop.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    public void configActionButton(String type) {
        if (tvAction != null && rlAction != null) {
            // INVISIBLE rather than GONE keeps the button's space in the bar. Known keywords
            // select an icon and clear the text; any other string becomes the button's label with
            // no background, e.g. "Done" shows that word.
            if (TextUtils.isEmpty(type)) {
                rlAction.setVisibility(View.INVISIBLE);
            } else {
                rlAction.setVisibility(View.VISIBLE);
                tvAction.setText("");
                if ("save".equals(type)) {
                    tvAction.setBackgroundResource(R.drawable.top_bar_save_selector);
                } else if ("share".equals(type)) {
                    tvAction.setBackgroundResource(R.drawable.sns_share_selector);
                } else if ("more".equals(type)) {
                    tvAction.setBackgroundResource(R.drawable.sns_more_selector);
                } else if ("delete".equals(type)) {
                    tvAction.setBackgroundResource(R.drawable.top_delete_selector);
                } else if ("pulish".equals(type)) {
                    tvAction.setBackgroundResource(R.drawable.top_send_selector);
                } else {
                    tvAction.setText(type);
                    tvAction.setBackgroundResource(0);
                }
            }
        }
    }

    public String getRequestURL() {
        return url;
    }

    public void setCallback(JSCallback callback) {
        this.callback = callback;
    }

    public void setCallbackResultMap(Map map) {
        this.callbackMap = map;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each lifecycle forward is guarded because the instance is only assigned in onCreate.
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Audio from VAudioManager pauses here and stops in onDestroy.
        VAudioManager.getVAudioManager(this).pause();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        VAudioManager.getVAudioManager(this).stop();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityDestroy();
        }
        // Closes the soft keyboard for whatever view still has focus.
        KeyBoardUtils.closeKeyboard(this, getCurrentFocus());
    }

    @Override
    public void call(RxBusEvent e) {
        // super.call runs first; each case below delivers only when a callback is registered.
        super.call(e);
        switch (e.getWhat()) {
            case 20155:
                if (callback != null) {
                    // Event 20155 carries a String, returned as {"result": file}.
                    String file = (String) e.getObject();
                    Map map = new HashMap();
                    map.put("result", file);
                    callback.invoke(map);
                }
                break;
            case 20117:
                if (callback != null) {
                    Map map;

                    // Event 20117 returns the current user node, turned into JSON and parsed back
                    // into a Map.
                    String nodeJson = MyPeopleNode.getPeopleNode().toJson().toString();
                    map = PinkJSON.parseObject(nodeJson, Map.class);

                    callback.invoke(map);
                }
                break;
            case 41002:
                // Only an AdRewardResult payload is handled. Its url is URL-decoded and any double
                // quotes removed, so an encoded %22abc%22 becomes abc. The object is then
                // converted via fastjson to an org.json JSONObject for the callback; conversion
                // errors are printed and nothing is reported.
                if (adRewardCallback != null && e != null && e.getObject() != null && e.getObject() instanceof AdRewardResult) {
                    AdRewardResult result = (AdRewardResult) e.getObject();
                    try {
                        if (!TextUtils.isEmpty(result.getUrl())) {
                            String url = URLDecoder.decode(result.getUrl());
                            if (url.contains("\"")) {
                                url = url.replace("\"", "");
                                result.setUrl(url);
                            }
                        }
                        String json = JSON.toJSONString(result);
                        JSONObject jsonObject = new JSONObject(json);
                        adRewardCallback.report(jsonObject);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }

                }
                break;
        }
    }

    public void goBack(Map map) {
        finish();
    }

    @Override
    public void finish() {
        // Result code 100 with a JSON "result" extra is set only when the page supplied
        // callbackMap; otherwise the caller sees the default canceled result. The ad cache is
        // cleared after super.finish.
        Intent intent = new Intent();
        if (callbackMap != null) {
            String json = new JSONObject(callbackMap).toString();
            intent.putExtra("result", json);
            setResult(100, intent);
        }
        super.finish();

        clearAdCache();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Branches on resultCode first. RESULT_OK covers the pickers and payment by request code,
        // and 100 is the result that finish sets in another Weex page.
        switch (resultCode) {
            case Activity.RESULT_OK:
                if (requestCode == 5148) {
                    SelectedImages selectedImages = (SelectedImages) intent.getExtras().get("select_result");
                    // An empty selection or a missing callback delivers nothing; otherwise the
                    // paths go back as "tempFilePaths".
                    if (selectedImages != null && selectedImages.getCount() != 0 && callback != null) {
                        Map map = new HashMap();
                        map.put("tempFilePaths", selectedImages.getGestureList());
                        callback.invoke(map);
                    }
                } else if (requestCode == 5260) {
                    String path = (String) intent.getExtras().get("video_path");
                    if (callback != null) {
                        // A video larger than FileUtil.getMaxFileSize only shows a toast and the
                        // callback is not invoked; otherwise the single path is returned as a
                        // one-element "tempFilePaths" list.
                        long fileLen = FileUtil.getFileLength(path);

                        Map map = new HashMap();

                        if (fileLen > FileUtil.getMaxFileSize(PinkWXBaseActivity.this)) {
                            ToastUtil.makeToast(this, "视频超过10M");
                        } else {
                            List<String> images = new ArrayList<>();
                            images.add(path);
                            map.put("tempFilePaths", images);

                            callback.invoke(map);
                        }

                        break;
                    }
                } else if (requestCode == payRequestCode) {
                    String msg = intent.getExtras().getString("pay_result", "");
                    String errorMsg = intent.getExtras().getString("error_msg", "");
                    String extraMsg = intent.getExtras().getString("extra_msg", "");
                    // PayUtils reports the outcome first. The page callback gets {"result": true}
                    // for "success" and false for "cancel" or any other message, but only when msg
                    // is non-empty and a callback exists.
                    PayUtils.payResultMsg(this, "PinkWXBaseActivity", msg, errorMsg, extraMsg);
                    Map rMap = new HashMap();
                    boolean payResult = false;

                    if (callback != null) {
                        if (!ActivityLib.isEmpty(msg)) {
                            if ("success".equals(msg)) {
                                LogUtil.d(TAG, "ping++ success");

                                SPUtil.put(this, "pingpp_message", "");
                                int uid = MyPeopleNode.getPeopleNode().getUid();
                                payResult = true;
                                // VIP sync state is captured before the user info refresh: null
                                // when not logged in, otherwise the old value. If it was false and
                                // is true after the refresh, firstOpenVipForSync is set.
                                final Boolean aBoolean = FApplication.checkLoginAndToken() ? UserUtil.isSyncVip() : null;
                                HttpClient.getInstance().enqueue(UserBuild.getUserInfo(uid, MyPeopleNode.getPeopleNode().getUid(), 2), new GetUserInfoResponseHandler(this) {
                                    @Override
                                    public void onSuccess(HttpResponse response) {
                                        super.onSuccess(response);
                                        if (aBoolean != null && !aBoolean && UserUtil.isSyncVip() && !ProgressTipShowUtils.firstOpenVipForSync) {
                                            ProgressTipShowUtils.firstOpenVipForSync = true;
                                        }

                                        // After the refresh, cloud sync starts and bus event 20131
                                        // is sent; the page callback is invoked right after the
                                        // request is enqueued, not from this response.
                                        new CloudSyncControl(PinkWXBaseActivity.this).autoSync();
                                        RxBus.getDefault().send(new RxBusEvent(20131));
                                    }
                                });
                            } else if ("cancel".equals(msg)) {
                                LogUtil.d(TAG, "ping++ cancel");

                            } else {
                                // Any message other than success or cancel sends bus event 20144
                                // and clears the stored payment message.
                                RxBus.getDefault().send(new RxBusEvent(20144));

                                SPUtil.put(this, "pingpp_message", "");
                                LogUtil.d(TAG, "ping++ failure");
                            }

                            rMap.put("result", payResult);
                            callback.invoke(rMap);
                        }
                    }
                }
                break;
            case 100:
                if (intent != null) {
                    String result = intent.getStringExtra("result");
                    if (callback != null) {
                        // The child page's JSON result is parsed back into a Map for this page's
                        // callback.
                        Map map = PinkJSON.parseObject(result, Map.class);
                        callback.invoke(map);
                    }
                }
                break;
        }
    }

    @Override
    public void onThemeUpdate() {
        super.onThemeUpdate();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed when the video player handles it; PinkWXActivity replaces this handling
        // for the back key.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (JCVideoPlayer.backPress()) {
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    public void setAdRewardCallback(NetCallbacks.ResultCallback<JSONObject> callback) {
        this.adRewardCallback = callback;
    }

    protected void clearAdCache() {
        // The shared static map is cleared only when an ad reward callback was registered on this
        // activity.
        if (adRewardCallback != null) {
            StaticValues.weexH5AdStdNodeMap.clear();
        }
    }
}
