/*
 * Bridges a Weex page's JavaScript to native Android features: navigation, dialogs, sharing, media
 * capture and playback, network calls, permissions, reminders, private messages and ads. Each
 * @JSMethod receives a parameter Map and a JSCallback. It first asks WeexManager whether its own
 * API name may be invoked, then answers through the callback with a Map that is passed back to
 * script. Many methods assume the hosting context is a PinkWXBaseActivity and park the callback on
 * it so that a later activity result can answer. Recording and voice playback keep state in
 * instance fields across calls. Ad methods share cached ad nodes through
 * StaticValues.weexH5AdStdNodeMap keyed by position, so hasAd must run for a position before
 * showRewardedVideoAd, onDisplayedAd or clickAd can find anything.
 */
package calnofen.xiaoxiaotu.com.advance.ui.weex.model;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.squareup.okhttp.RequestBody;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.TimeZone;

import net.calvovel.libpinkpay.PaymentActivity;
import net.calvovel.userbehaviorsdk.bean.AttributeKeyValue;
import net.calvovel.userbehaviorsdk.util.UserBehaviorUtils;

import org.json.JSONException;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.backstage.receiver.RegistAlarm;
import calnofen.xiaoxiaotu.com.advance.constant.Constant;
import calnofen.xiaoxiaotu.com.advance.constant.StaticValues;
import calnofen.xiaoxiaotu.com.advance.constant.enumconst.EnumConst;
import calnofen.xiaoxiaotu.com.advance.constant.enumconst.ImEnumConst;
import calnofen.xiaoxiaotu.com.advance.constant.sp.SPkeyName;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.im.model.ImSession;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.im.tool.PinkImSessionUtil;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.thirdtool.upyun.UpyUpLoadAsyncTask;
import calnofen.xiaoxiaotu.com.advance.ui.basket.barcode.activity.RichScanActivity;
import calnofen.xiaoxiaotu.com.advance.ui.home.activity.MainActivity;
import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.utils.ImageSelector;
import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.utils.MultiSelectorUtils;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.ViewAttachmentsActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.LoginSreen;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.SnsInformActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.SnsMessageDetailActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.SnsSettingScreen;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.HerPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.JSDialogNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MessageDataNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.PeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.PrivateLetterNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ShareNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsAttachment;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsAttachments;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsUserNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.video.NativeVideoActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpRequest;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.HerUserInfoBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.MessageBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.TableBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BaseResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.DownResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.HerUserInfoResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.up_yun.UpYunNode;
import calnofen.xiaoxiaotu.com.advance.ui.weex.activity.PinkWXActivity;
import calnofen.xiaoxiaotu.com.advance.ui.weex.activity.PinkWXBaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.weex.bean.WeekMessageBean;
import calnofen.xiaoxiaotu.com.advance.ui.weex.manager.VAudioManager;
import calnofen.xiaoxiaotu.com.advance.ui.weex.manager.WeexManager;
import calnofen.xiaoxiaotu.com.advance.util.ad.AdManager;
import calnofen.xiaoxiaotu.com.advance.util.ad.CustomerAdUtils;
import calnofen.xiaoxiaotu.com.advance.util.ad.common.AdRewardResult;
import calnofen.xiaoxiaotu.com.advance.util.ad.common.AdStdNode;
import calnofen.xiaoxiaotu.com.advance.util.ad.common.PinkSSPAdStdNode;
import calnofen.xiaoxiaotu.com.advance.util.ad.jrtt.JrttAdUtils;
import calnofen.xiaoxiaotu.com.advance.util.ad.jrtt.TTAdStdNode;
import calnofen.xiaoxiaotu.com.advance.util.ad.jrtt.TTFullScreeenVideoAdStdNode;
import calnofen.xiaoxiaotu.com.advance.util.ad.jrtt.TTRewardVideoAdStdNode;
import calnofen.xiaoxiaotu.com.advance.util.ad.weex_h5.WeexH5AdUtils;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.common.Util;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.NetUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.PhoneUtils;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.im.PinkImService;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.interf.OnAlertSelectId;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;
import calnofen.xiaoxiaotu.com.advance.util.io.IOLib;
import calnofen.xiaoxiaotu.com.advance.util.json.PinkJSON;
import calnofen.xiaoxiaotu.com.advance.util.media.audio.AudioPlayer;
import calnofen.xiaoxiaotu.com.advance.util.media.audio.OnPlayerEventListener;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityManager;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.permission.OnPermission;
import calnofen.xiaoxiaotu.com.advance.util.permission.PermissionRequest;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SpUtils;
import calnofen.xiaoxiaotu.com.advance.util.sync.snscontrol.AsyncUpLoadSingleAttachment;
import calnofen.xiaoxiaotu.com.advance.util.sync.snscontrol.SnsControlCallBack;
import calnofen.xiaoxiaotu.com.advance.util.thread.DefaultThreadPool;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.HttpUtils;
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;
import calnofen.xiaoxiaotu.com.advance.util.web.WebUtils;
import calnofen.xiaoxiaotu.com.advance.util.web.pinkjsbridge.PinkWebView;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.CustomJSDialog;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.CustomTopicShareDialog;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.NewCustomDialog;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.ShareWay;
import calnofen.xiaoxiaotu.com.advance.view.weex.PinkWXAdVideoView;
import calnofen.xiaoxiaotu.com.advance.view.weex.bean.AlarmBean;
import calnofen.xiaoxiaotu.com.advance.view.weex.dialog.FFAlertDialog;
import calnofen.xiaoxiaotu.com.mp3recorder.MP3Recorder;

/**
 * One module object serves one Weex instance: mWXSDKInstance.getContext() is the hosting context
 * used by every method. The fields below carry recording and playback state from one script call
 * to the next, so calls made on the same instance affect each other.
 */
public class PinkWXModule extends WXModule {
    /**
     * Log tag shared by every LogUtil and Log call in this module.
     */
    private String tag = "PinkWXModule";
    /**
     * Player obtained in playVoice and kept so that pauseVoice and stopVoice can act on it.
     * stopVoice sets it back to null.
     */
    private AudioPlayer audioPlayer;
    /**
     * Path or URL of the voice currently requested; empty means nothing to play. playVoice returns
     * early while it is empty, and stopVoice and onPlayerStop reset it.
     */
    private String voicePath = "";
    /**
     * Path last handed to the player. When playVoice is called again with an equal path, it
     * resumes with start() instead of loading the source again.
     */
    private String lastVoicePath = "";
    /**
     * True when voicePath came from the "url" key and false when it came from "tempFilePath". It
     * decides which of those two result keys carries the path in every playback report.
     */
    private boolean isRemoteVoice = false;
    /**
     * Recorder of the active startRecord session. While it is non-null, further startRecord calls
     * return at once without a reply.
     */
    private MP3Recorder recorder;


    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
    }

    @Override
    public void onActivityCreate() {
        super.onActivityCreate();
    }

    /**
     * Opens a URL in a new PinkWXActivity after signing it with ApiUtil.getSignParam. With a
     * callback, the page is started for result with request code 100 and the callback is stored on
     * the current activity, so the answer comes later. Without a callback it is a plain start. A
     * missing "url" key does nothing. Any exception, including the cast when the host is not a
     * PinkWXBaseActivity, is printed and no reply is sent.
     */
    @JSMethod
    public void openWindow( Map param, final JSCallback callback ) {
        LogUtil.d( tag, "openWindow==" + param.toString() );

        // Every bridge method begins with this gate keyed by its own name. A refused call returns
        // without touching the callback, so script waiting for a reply gets none.
        if ( !WeexManager.getWeexManager( mWXSDKInstance.getContext() ).canInvokeEventApi( "openWindow" ) ) {
            return;
        }
        try {
            PinkWXBaseActivity activity = (PinkWXBaseActivity) mWXSDKInstance.getContext();
            Context context = mWXSDKInstance.getContext();
            if ( param.containsKey( "url" ) ) {
                String url = (String) param.get( "url" );
                // "newProcess": true adds FLAG_ACTIVITY_NEW_TASK together with
                // FLAG_ACTIVITY_MULTIPLE_TASK, so the page opens in a separate task. A non-Boolean
                // value throws ClassCastException, which the catch below absorbs.
                boolean newProcess = false;
                if ( param.containsKey( "newProcess" ) ) {
                    newProcess = (boolean) param.get( "newProcess" );
                }
                Intent intent = new Intent( context, PinkWXActivity.class );
                if ( newProcess ) {
                    intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK );
                }
                intent.putExtra( "url", ApiUtil.getSignParam( url ) );
                if ( callback != null ) {
                    activity.setCallback( callback );
                    activity.startActivityForResult( intent, 100 );
                } else {
                    activity.startActivity( intent );
                }
            }
        } catch ( Exception e ) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards a back action to the host activity. The callback and the param map are stored on
     * the activity before activity.goBack runs; this is the same pair setCallbackResult stores.
     * Hosts that are not PinkWXBaseActivity ignore the call, and nothing is invoked here.
     */
    @JSMethod
    public void goBack( Map param, final JSCallback callback ) {
        LogUtil.d( tag, "goBack==" + ( param == null ? "" : param.toString() ) );
        if ( !WeexManager.getWeexManager( mWXSDKInstance.getContext() ).canInvokeEventApi( "goBack" ) ) {
            return;
        }
        if ( mWXSDKInstance.getContext() instanceof PinkWXBaseActivity ) {
            PinkWXBaseActivity activity = (PinkWXBaseActivity) mWXSDKInstance.getContext();
            activity.setCallback( callback );
            activity.setCallbackResultMap( param );
            activity.goBack( param );
        }
    }

    /**
     * 设置标题
     * @param param
     * @param callback
     */
    @JSMethod
    public void setWebviewTitle( Map param, final JSCallback callback ) {
        // Sets the host title from "title". The call is ignored for hosts that are not
        // PinkWXBaseActivity and when the key is absent. A null param passes the log line but
        // throws at containsKey.
        LogUtil.d( tag, "setWebviewTitle==" + ( param == null ? "" : param.toString() ) );
        if ( !WeexManager.getWeexManager( mWXSDKInstance.getContext() ).canInvokeEventApi( "setWebviewTitle" ) ) {
            return;
        }
        if ( !( mWXSDKInstance.getContext() instanceof PinkWXBaseActivity ) ) {
            return;
        }
        if ( param.containsKey( "title" ) ) {
            ( (PinkWXBaseActivity) mWXSDKInstance.getContext() ).setTitle( (String) param.get( "title" ) );
        }
    }


    /**
     * Routes an app action string to native navigation through ActionUtil. A missing "action" does
     * nothing. Exceptions are printed, and no reply is ever sent.
     */
    @JSMethod
    public void appJump( Map param, final JSCallback callback ) {
        LogUtil.d( tag, "appJump==" + ( param == null ? "" : param.toString() ) );
        if ( !WeexManager.getWeexManager( mWXSDKInstance.getContext() ).canInvokeEventApi( "appJump" ) ) {
            return;
        }
        try {
            if ( param.containsKey( "action" ) ) {
                String action = (String) param.get( "action" );
                if ( action.contains( "pinksns://channel/diaryhot" ) || action.contains( "pinksns://channel/tab?pos=2" ) ) {
                    RxBus.getDefault().send( new RxBusEvent( 20121 ) );
                }

                action = ActionUtil.resetAction( action );

                if ( "pinksns://mall/desk".equals( action ) ) {
                    ToastUtil.makeToast( mWXSDKInstance.getContext(), mWXSDKInstance.getContext().getResources().getString( R.string.table_vip_paper_desc ) );
                } else {
                    ActionUtil.stepToWhere( mWXSDKInstance.getContext(), action, "" );
                }
            }
        } catch ( Exception e ) {
            e.printStackTrace();
        }
    }


    /**
     * url签名
     * @param param
     * @param callback
     */
    @JSMethod
    public void signatureUrl( Map param, final JSCallback callback ) {
        // Returns a signed URL. Nothing is invoked when the user is not logged in, when "url" is
        // missing, or when signing throws.
        LogUtil.d( tag, "signatureUrl==" + ( param == null ? "" : param.toString() ) );

        if ( !WeexManager.getWeexManager( mWXSDKInstance.getContext() ).canInvokeEventApi( "signatureUrl" ) ) {
            return;
        }

        JSONObject json = new JSONObject();
        try {
            if ( !FApplication.checkLoginAndToken() ) {
                return;
            }
            if ( param.containsKey( "url" ) ) {  //url不能为空
                String url = (String) param.get( "url" );
                json.put( "url", ApiUtil.getSignParam( url ) );
                // Built as an org.json object and then parsed into a Map with PinkJSON, so the
                // callback receives a plain Map of the form {"url": signed}.
                callback.invoke( PinkJSON.parseObject( json.toString(), Map.class ) );
            }
        } catch ( Exception e ) {
            e.printStackTrace();
        }
    }


    /**
     * 弹窗
     * @param param
     * @param callback
     */
    @JSMethod
    public void alert( Map param, final JSCallback callback ) {
        // Shows a native dialog described by param, which is parsed into a JSDialogNode. With
        // "icon" present it uses the input variant, which replies {"btnIndex":0,"input":text} or
        // {"btnIndex":-1,"input":""}. Otherwise the button variant replies btnIndex 0 for
        // positive, -1 for negative and 1 for neutral, always with empty input. Without a
        // callback, the button variant only shows a message.
        LogUtil.d( tag, "pinkAlert->message=" + ( param == null ? "" : param.toString() ) );
        if ( !WeexManager.getWeexManager( mWXSDKInstance.getContext() ).canInvokeEventApi( "alert" ) ) {
            return;
        }
        try {
            JSDialogNode jsDialogNode = PinkJSON.parseObject( new JSONObject( param ).toString(), JSDialogNode.class );
            LogUtil.d( tag, "pinkAlert->jsDialogNode=" + jsDialogNode.toString() );

            if ( param.containsKey( "icon" ) ) { //需要弹出文本框
                // One JSONObject per dialog is shared by both listeners. put overwrites keys, so
                // each click reports only its own btnIndex and input.
                final JSONObject jsonObject = new JSONObject();
                // The host context is cast to Activity here. A non-Activity context throws, and
                // the outer catch prints it without any reply.
                new CustomTopicShareDialog().showJsDialog( (Activity) mWXSDKInstance.getContext(), jsDialogNode, new DialogListener.DialogJSInputInterfaceListener() {
                    @Override
                    public void onPositiveListener( String input ) {
                        LogUtil.d( tag, "点击了 onPositiveListener" );
                        try {
                            jsonObject.put( "btnIndex", 0 );
                            jsonObject.put( "input", input );
                            LogUtil.d( tag, "jsonObject->=" + jsonObject.toString() );
                            Map map = PinkJSON.parseObject( jsonObject.toString(), Map.class );
                            callback.invoke( map );
                        } catch ( JSONException e ) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onNegativeListener() {
                        try {
                            jsonObject.put( "btnIndex", -1 );
                            jsonObject.put( "input", "" );
                            Map map = PinkJSON.parseObject( jsonObject.toString(), Map.class );
                            callback.invoke( map );
                        } catch ( JSONException e ) {
                            e.printStackTrace();
                        }
                    }
                } );

            } else { //不带输入框

                if ( callback == null ) {
                    // With no callback there is nobody to report a button to, so a dialog without
                    // listeners is shown from the raw param string.
                    showMessageDialog( mWXSDKInstance.getContext(), param == null ? "" : param.toString() );
                } else {
                    final JSONObject jsonObject = new JSONObject();
                    CustomJSDialog.showDialog( mWXSDKInstance.getContext(), jsDialogNode, new DialogListener.DialogJSInterfaceListener() {

                        @Override
                        public void onPositiveListener() {
                            LogUtil.d( tag, "点击了 onPositiveListener" );
                            try {
                                jsonObject.put( "btnIndex", 0 );
                                jsonObject.put( "input", "" );
                                Map map = PinkJSON.parseObject( jsonObject.toString(), Map.class );
                                callback.invoke( map );
                            } catch ( JSONException e ) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onNegativeListener() {
                            LogUtil.d( tag, "点击了 onNegativeListener" );
                            try {
                                jsonObject.put( "btnIndex", -1 );
                                jsonObject.put( "input", "" );
                                Map map = PinkJSON.parseObject( jsonObject.toString(), Map.class );
                                callback.invoke( map );
                            } catch ( JSONException e ) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onNeutralListener() {
                            LogUtil.d( tag, "点击了 onNeutralListener" );
                            try {
                                jsonObject.put( "btnIndex", 1 );
                                jsonObject.put( "input", "" );
                                Map map = PinkJSON.parseObject( jsonObject.toString(), Map.class );
                                callback.invoke( map );
                            } catch ( JSONException e ) {
                                e.printStackTrace();
                            }
                        }
                    } );
                }
            }
        } catch ( Exception e ) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a bare dialog whose description is only the "msg" field of message. The string must
     * parse as JSON; otherwise the JSONException is printed and no dialog appears. For example,
     * {"msg":"hi"} gives the description "hi", and JSON without that key gives "".
     */
    private void showMessageDialog( Context context, String message ) {
        JSDialogNode jsDialogNode = new JSDialogNode();
        try {
            jsDialogNode.setDesc( new JSONObject( message ).optString( "msg" ) );
            CustomJSDialog.showDialog( context, jsDialogNode, null );
        } catch ( JSONException e ) {
            e.printStackTrace();
        }
    }

    /**
     * 获取用户信息
     * @param param
     * @param callback
     */
    @JSMethod
    public void getUserInfo( Map param, final JSCallback callback ) {
        // Returns the logged-in user's PeopleNode, converted to a Map through its toJson form.
        // When the user is not logged in, the incoming param map is echoed back unchanged, so it
        // carries none of the user fields.
        LogUtil.d( tag, "getUserInfo==" + ( param == null ? "" : param.toString() ) );
        if ( !WeexManager.getWeexManager( mWXSDKInstance.getContext() ).canInvokeEventApi( "getUserInfo" ) ) {
            return;
        }
        if ( !FApplication.checkLoginAndToken() ) {
            callback.invoke( param );
            return;
        }
        PeopleNode peopleNode = MyPeopleNode.getPeopleNode();
        Map map = PinkJSON.parseObject( peopleNode.toJson().toString(), Map.class );
        LogUtil.d( tag, "peopleNode==" + ( map == null ? "" : map.toString() ) );
        callback.invoke( map );
    }


    /**
     * 获取App信息
     * @param param
     * @param callback
     */
    @JSMethod
    public void getAppInfo( Map param, final JSCallback callback ) {
        // Returns ApiUtil.getAppInfos() converted from org.json to a Map. param is only logged.
        LogUtil.d( tag, "getAppInfo==" + ( param == null ? "" : param.toString() ) );
        if ( !WeexManager.getWeexManager( mWXSDKInstance.getContext() ).canInvokeEventApi( "getAppInfo" ) ) {
            return;
        }
        JSONObject jsonObject = ApiUtil.getAppInfos();
        Map map = PinkJSON.parseObject( jsonObject.toString(), Map.class );
        callback.invoke( map );

    }


    /**
     * 设置返回或者关闭窗口时的回调参数
     * @param param
     * @param callback
     */
    @JSMethod
    public void setCallbackResult( Map param, final JSCallback callback ) {
        // Nothing is invoked here. A later call overwrites both the callback and the result map
        // held by the activity, and hosts that are not PinkWXBaseActivity ignore the call.
        LogUtil.d( tag, "setCallbackResult==" + ( param == null ? "" : param.toString() ) );
        if ( !WeexManager.getWeexManager( mWXSDKInstance.getContext() ).canInvokeEventApi( "setCallbackResult" ) ) {
            return;
        }
        if ( mWXSDKInstance.getContext() instanceof PinkWXBaseActivity ) {
            PinkWXBaseActivity activity = (PinkWXBaseActivity) mWXSDKInstance.getContext();
            activity.setCallback( callback );
            activity.setCallbackResultMap( param );
        }
    }

    /**
     * 分享
     * @param param
     * @param callback
     */
    @JSMethod
    public void share( Map param, final JSCallback callback ) {
        // Builds a ShareNode from param and opens ShareWay's network share panel with id 30003.
        // The refresh, copy-URL and open-in-browser entries are switched off first. On an
        // exception the callback receives the plain string "fail" rather than a Map. The success
        // path does not invoke the callback here.
        LogUtil.d( tag, "share==" + ( param == null ? "" : param.toString() ) );
        if ( !WeexManager.getWeexManager( mWXSDKInstance.getContext() ).canInvokeEventApi( "share" ) ) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject( param );
            ShareNode node = new ShareNode( jsonObject );
            node.setRefresh( false );
            node.setCopyUrl( false );
            node.setOpenWithSafari( false );

            // Sport pages are matched exactly and relationship pages by substring. Both clear the
            // action URL, share as type "diary" with the image URL doubling as the image path, and
            // pass Constant.PINK_SPORT or the node's topic id respectively. Anything else is
            // shared as a link whose target is the action URL. A null action URL throws here and
            // is reported as "fail".
            if ( node.getAction_url().equals( "pinkwx://sport/app.weex.js" ) ) { //运动分享
                node.setAction_url( "" );
                node.setType( "diary" );
                node.setImageUrl( node.getImageUrl() );
                node.setImagePath( node.getImageUrl() );
                new ShareWay( (PinkWXBaseActivity) mWXSDKInstance.getContext(), node, Constant.PINK_SPORT, true, true, "weex" ).showNetAlert( mWXSDKInstance.getContext(), 30003, false );
            } else if ( node.getAction_url().contains( "pinkwx://relationships/app.weex.js" ) ) { //圈子分享
                node.setAction_url( "" );
                node.setType( "diary" );
                node.setImageUrl( node.getImageUrl() );
                node.setImagePath( node.getImageUrl() );
                new ShareWay( (PinkWXBaseActivity) mWXSDKInstance.getContext(), node, node.getTopicId(), true, true, "weex" ).showNetAlert( mWXSDKInstance.getContext(), 30003, false );
            } else {
                node.setTargetUrl( node.getAction_url() );
                new ShareWay( (PinkWXBaseActivity) mWXSDKInstance.getContext(), node, 0 ).showNetAlert( mWXSDKInstance.getContext(), 30003, false );
            }
        } catch ( Exception e ) {
            callback.invoke( "fail" );
        }

    }


    /**
     * 获取weex资源的请求链
     * @param param
     * @param callback
     */
    @JSMethod
    public void getRequestURL( Map param, final JSCallback callback ) {
        // Replies {"url": activity.getRequestURL()} for PinkWXBaseActivity hosts. Other hosts get
        // no reply.
        LogUtil.d( tag, "getRequestURL==" + ( param == null ? "" : param.toString() ) );

        if ( !WeexManager.getWeexManager( mWXSDKInstance.getContext() ).canInvokeEventApi( "getRequestURL" ) ) {
            return;
        }

        if ( mWXSDKInstance.getContext() instanceof PinkWXBaseActivity ) {
            PinkWXBaseActivity activity = (PinkWXBaseActivity) mWXSDKInstance.getContext();
            String requestURL = activity.getRequestURL();
            Map map = new HashMap();
            map.put( "url", requestURL );
            callback.invoke( map );
        }
    }

    /**
     * 请求原先的网络请求
     * @param param
     * @param callback
     */
    @JSMethod
    public void postRequestPath( Map param, final JSCallback callback ) {
        // Proxies an API call to the SNS backend and always answers with errorno, errormsg and
        // request (param as text). errorno is 1 for offline or bad params, 0 with
        // response.resultData on success, and 1 with the raw ResponseNode on failure. The
        // connectivity check runs before the permission gate, so an offline device gets the error
        // map even on a page not allowed to call this API.
        LogUtil.d( tag, "postRequestPath==" + ( param == null ? "" : param.toString() ) );
        Context context = mWXSDKInstance.getContext();
        if ( context == null ) {
            return;
        }
        if ( !NetUtils.isConnected( context ) ) {
            // isFastClick only throttles the offline toast. The error map below is still sent on
            // every call.
            if ( !PhoneUtils.isFastClick() ) {
                ToastUtil.makeToast( context, context.getString( R.string.sns_offline ) );
            }

            Map map = new HashMap();
            map.put( "errorno", 1 );
            map.put( "errormsg", "网络连接错误" );
            map.put( "request", ( param == null ? "" : param.toString() ) );
            callback.invoke( map );
            return;
        }
        if ( !WeexManager.getWeexManager( context ).canInvokeEventApi( "postRequestPath" ) ) {
            return;
        }
        if ( !( context instanceof PinkWXBaseActivity ) ) {
            return;
        }

        // A null request means param lacked "do", had an empty "do", or had a missing or non-JSON
        // "params"; see buildHttpRequest.
        final HttpRequest httpRequest = buildHttpRequest( param );
        if ( httpRequest == null ) {
            Map map = new HashMap();
            map.put( "errorno", 1 );
            map.put( "errormsg", "参数错误" );
            map.put( "request", ( param == null ? "" : param.toString() ) );
            callback.invoke( map );
        } else {

            // Enqueued asynchronously. The anonymous handler captures param and callback, and the
            // reply is sent from onSuccess or onFailure.
            HttpClient.getInstance().enqueue( httpRequest, new BaseResponseHandler( context, Object.class ) {
                @Override
                public void onSuccess( HttpResponse response ) {
                    super.onSuccess( response );
                    LogUtil.d( tag, "onSuccess==" + response.getResult() );
                    Map map = new HashMap();
                    Map resultDataMap = new HashMap();
                    resultDataMap.put( "resultData", response.getObject() );
                    map.put( "errorno", 0 );
                    map.put( "errormsg", "返回正确" );
                    map.put( "request", ( param == null ? "" : param.toString() ) );
                    map.put( "response", resultDataMap );
                    // serverTime is the device clock in whole seconds, read when the response is
                    // handled, not a value taken from the response.
                    map.put( "serverTime", System.currentTimeMillis() / 1000L );
                    callback.invoke( map );
                }

                @Override
                public void onFailure( int id, ResponseNode responseNode ) {
                    // hint_error is cleared before the base handler runs, in line with
                    // hint_error(false) on the request itself.
                    responseNode.setHint_error( false );
                    super.onFailure( id, responseNode );
                    Map map = new HashMap();
                    map.put( "errorno", 1 );
                    map.put( "errormsg", "返回错误" );
                    map.put( "request", ( param == null ? "" : param.toString() ) );
                    map.put( "response", responseNode );
                    map.put( "serverTime", System.currentTimeMillis() / 1000L );
                    callback.invoke( map );
                }
            } );
        }
    }

    /**
     * Turns {"do": action, "params": {...}} into a request to ApiUtil.SNS_API_URL + action. A
     * "uid" inside params replaces the uid written into the body: params {"uid":"42"} gives body
     * uid 42, while {} gives the logged-in user's uid. requestParam1 always receives the logged-in
     * uid. Any failure returns null.
     */
    private HttpRequest buildHttpRequest( Map param ) {

        HttpRequest httpRequest = null;
        RequestBody requestBody = null;
        try {
            if ( !param.containsKey( "do" ) ) {
                return httpRequest;
            }

            String action = (String) param.get( "do" );
            // A missing "params" key throws NullPointerException on toString. The catch below
            // turns that into a null return.
            String field = param.get( "params" ).toString();

            if ( TextUtils.isEmpty( action ) ) {
                return httpRequest;
            }
            String url = ApiUtil.SNS_API_URL + action;
            JSONObject fieldJson = new JSONObject( field );

            int uId = MyPeopleNode.getPeopleNode().getUid();
            String uid = fieldJson.optString( "uid" );
            // Integer.parseInt rejects values like "42.0" or "abc". The NumberFormatException ends
            // in the catch below, and the caller reports a parameter error.
            uId = TextUtils.isEmpty( uid ) ? uId : Integer.parseInt( uid );

            fieldJson.put( "uid", uId );


            requestBody = ApiUtil.requestParam1( action, MyPeopleNode.getPeopleNode().getUid(), fieldJson );
            httpRequest = new HttpRequest.Builder().request( HttpClient.getRequest( url, requestBody ) ).hint_error( false ).build();
        } catch ( Exception e ) {
            e.printStackTrace();
            return httpRequest;
        }

        return httpRequest;
    }

    /**
     * 携带数据的自定义事件统计
     * @param param
     * @param callback
     */
    @JSMethod
    public void trackClick( Map param, final JSCallback callback ) {
        // Forwards the whole param map to UserBehaviorUtils.onClickWeexApp. No reply is sent.
        LogUtil.d( tag, "trackClick==" + ( param == null ? "" : param.toString() ) );
        if ( !WeexManager.getWeexManager( mWXSDKInstance.getContext() ).canInvokeEventApi( "trackClick" ) ) {
            return;
        }
        UserBehaviorUtils.onClickWeexApp( mWXSDKInstance.getContext(), param );

    }

    /**
     * 获取定位信息
     * @param param
     * @param callback
     */
    @JSMethod
    public void getLocation( Map param, final JSCallback callback ) {
        // Reads the last cached location from the preference "MapLocation" instead of querying a
        // location provider. On success it returns latitude, longitude, speed and accuracy plus a
        // "geo" map. When the data is missing or unparsable, it writes errorno and errormsg into
        // the caller's own param map and returns that map.
        LogUtil.d( tag, "getLocation==" + ( param == null ? "" : param.toString() ) );
        if ( !WeexManager.getWeexManager( mWXSDKInstance.getContext() ).canInvokeEventApi( "getLocation" ) ) {
            return;
        }

        String mapLocation = SPUtil.getString( mWXSDKInstance.getContext(), "MapLocation" );
        if ( TextUtils.isEmpty( mapLocation ) ) {
            param.put( "errorno", 1 );
            param.put( "errormsg", "地理位置获取失败" );
            callback.invoke( param );
            return;
        }

        try {
            // getString throws when any listed key is absent, so a single missing field such as
            // "streetNum" turns the whole answer into the parse-failure error. Numbers stored in
            // the JSON come back as strings.
            JSONObject jsonObject = new JSONObject( mapLocation );
            Map map = new HashMap();
            map.put( "latitude", jsonObject.getString( "latitude" ) );
            map.put( "longitude", jsonObject.getString( "longitude" ) );
            map.put( "speed", jsonObject.getString( "speed" ) );
            map.put( "accuracy", jsonObject.getString( "accuracy" ) );

            Map mapGeo = new HashMap();
            // Keys are renamed on the way out: cityCode becomes citycode, adCode becomes adcode,
            // address becomes formattedAddress and streetNum becomes number.
            mapGeo.put( "citycode", jsonObject.getString( "cityCode" ) );
            mapGeo.put( "adcode", jsonObject.getString( "adCode" ) );
            mapGeo.put( "formattedAddress", jsonObject.getString( "address" ) );
            mapGeo.put( "country", jsonObject.getString( "country" ) );
            mapGeo.put( "province", jsonObject.getString( "province" ) );
            mapGeo.put( "city", jsonObject.getString( "city" ) );
            mapGeo.put( "district", jsonObject.getString( "district" ) );
            mapGeo.put( "street", jsonObject.getString( "street" ) );
            mapGeo.put( "number", jsonObject.getString( "streetNum" ) );
            map.put( "geo", mapGeo );

            callback.invoke( map );
        } catch ( Exception e ) {
            param.put( "errorno", 1 );
            param.put( "errormsg", "地理位置解析失败" );
            callback.invoke( param );
        }


    }

    /**
     * 图片选择器
     * @param param
     * @param callback
     */
    @JSMethod
    public void chooseImage( Map param, final JSCallback callback ) {
        // Opens the multi-image selector and parks the callback on the host, which must be a
        // PinkWXBaseActivity. "count" defaults to 9. Exactly 1 uses selectedMode 0; any other
        // value uses mode 1 with that maximum, e.g. count 3 gives mode 1 and max 3. A non-Integer
        // count throws ClassCastException.
        LogUtil.d( tag, "chooseImage==" + ( param == null ? "" : param.toString() ) );
        if ( !WeexManager.getWeexManager( mWXSDKInstance.getContext() ).canInvokeEventApi( "chooseImage" ) ) {
            return;
        }
        int count = 9;
        if ( param.containsKey( "count" ) ) {
            count = (int) param.get( "count" );
        }
        ( (PinkWXBaseActivity) mWXSDKInstance.getContext() ).setCallback( callback );
        if ( count == 1 ) {
            MultiSelectorUtils.selectImage( mWXSDKInstance.getContext(), new ImageSelector.Builder().selectedMode( 0 ).maxNum( count ).build() );
        } else {
            MultiSelectorUtils.selectImage( mWXSDKInstance.getContext(), new ImageSelector.Builder().selectedMode( 1 ).maxNum( count ).build() );

        }
    }

    /**
     * 图片预览
     * @param param
     * @param callback
     */

    @JSMethod
    public void previewImage( Map param, final JSCallback callback ) {
        LogUtil.d( tag, "previewImage==" + ( param == null ? "" : param.toString() ) );
        if ( !WeexManager.getWeexManager( mWXSDKInstance.getContext() ).canInvokeEventApi( "previewImage" ) ) {
            return;
        }
        if ( !param.containsKey( "urls" ) ) {
            return;
        }
        // Without "current", the empty string matches no entry, so the viewer starts at position
        // 0.
        String current = "";  //取urls中的第一张浏览，缺省
        if ( param.containsKey( "current" ) ) {
            current = (String) param.get( "current" );
        }
        JSONArray jsonArray = (JSONArray) param.get( "urls" );
        int pos = 0;
        ArrayList<String> imageList = new ArrayList<>();
        for ( int i = 0; i < jsonArray.size(); i++ ) {
            String url = (String) jsonArray.get( i );
            if ( current.equals( url ) ) {
                pos = i;
            }

            if ( TextUtils.isEmpty( url ) || !( HttpUtils.isUrl( url ) || url.startsWith( "https://" ) ) ) {
                continue;
            }
            imageList.add( url );

        }

        if ( imageList.size() == 0 ) {
            return;
        }

        SnsAttachments addAttachments = new SnsAttachments( imageList );

        Intent intent = new Intent();
        intent.setClass( mWXSDKInstance.getContext(), ViewAttachmentsActivity.class );
        intent.putExtra( "fromWeex", true );
        intent.putExtra( "action_parm", addAttachments.getSnsAttachments() );
        intent.putExtra( "start_img", pos );
        intent.putExtra( "type", 1 );

        mWXSDKInstance.getContext().startActivity( intent );

    }


    /**
     * 下载资源
     * @param param
     * @param callback
     */
    @JSMethod
    public void downloadFile( Map param, final JSCallback callback ) {
        // Downloads "url" into the disk cache under its last path segment, e.g. ".../img/cat.png"
        // becomes "cat.png". It replies {"errorno":0,"tempFilePath":path} or
        // {"errorno":1,"errormsg":...}. A URL ending in '/' yields an empty file name.
        LogUtil.d( tag, "downloadFile==" + ( param == null ? "" : param.toString() ) );
        if ( !WeexManager.getWeexManager( mWXSDKInstance.getContext() ).canInvokeEventApi( "downloadFile" ) ) {
            return;
        }

        if ( !param.containsKey( "url" ) ) {
            return;
        }
        String url = (String) param.get( "url" );
        String fileName = url.substring( url.lastIndexOf( '/' ) + 1 );
        final String filePath = SystemUtil.getDiskCacheDir( mWXSDKInstance.getContext(), fileName );
        // The target path is attached to the request as ex_object. The success reply reports this
        // precomputed path rather than reading it back from the response.
        HttpRequest request = new HttpRequest.Builder().request( HttpClient.getRequest( url ) ).ex_object( filePath ).hint_error( false ).build();
        HttpClient.getInstance().download( request, new DownResponseHandler( mWXSDKInstance.getContext() ) {

            @Override
            public void onSuccess( HttpResponse response ) {
                super.onSuccess( response );
                LogUtil.d( tag, "22===" + response.getObject().toString() );
                Map map = new HashMap();
                map.put( "errorno", 0 );
                map.put( "tempFilePath", filePath );
                callback.invoke( map );
            }

            @Override
            public void onFailure( int id, ResponseNode responseNode ) {
                super.onFailure( id, responseNode );
                Map map = new HashMap();
                map.put( "errorno", 1 );
                map.put( "errormsg", "下载资源失败" );
                callback.invoke( map );
            }
        } );
    }


    /**
     * 获取本地图片的信息
     * @param param
     * @param callback
     */
    @JSMethod
    public void getImageInfo( Map param, final JSCallback callback ) {
        // Reports the width and height that XxtBitmapUtil reads from a local file; scale is always
        // 1. A missing "filePath" sends no reply.
        LogUtil.d( tag, "getImageInfo==" + ( param == null ? "" : param.toString() ) );
        if ( !WeexManager.getWeexManager( mWXSDKInstance.getContext() ).canInvokeEventApi( "getImageInfo" ) ) {
            return;
        }
        if ( !param.containsKey( "filePath" ) ) {
            return;
        }
        String filePath = (String) param.get( "filePath" );

        int height = XxtBitmapUtil.getImageH( filePath );
        int width = XxtBitmapUtil.getImageW( filePath );

        Map map = new HashMap();
        map.put( "width", width );
        map.put( "height", height );
        map.put( "scale", 1 );
        callback.invoke( map );
    }

    /**
     * 保存图片
     * @param param
     * @param callback
     */
    @JSMethod
    public void saveImageToPhotosAlbum( Map param, final JSCallback callback ) {
        // Copies a local image into the album through FileUtil.savePhotoToAlbum and turns its
        // boolean result into errorno 0 or errorno 1 with a message.
        LogUtil.d( tag, "saveImageToPhotosAlbum==" + ( param == null ? "" : param.toString() ) );
        if ( !WeexManager.getWeexManager( mWXSDKInstance.getContext() ).canInvokeEventApi( "saveImageToPhotosAlbum" ) ) {
            return;
        }
        if ( !param.containsKey( "filePath" ) ) {
            return;
        }
        String filePath = (String) param.get( "filePath" );

        boolean isSuccess = FileUtil.savePhotoToAlbum( mWXSDKInstance.getContext(), filePath );
        Map map = new HashMap();
        if ( isSuccess ) {
            map.put( "errorno", 0 );
            map.put( "errormsg", "" );
        } else {
            map.put( "errorno", 1 );
            map.put( "errormsg", "保存到相册失败" );
        }
        callback.invoke( map );

    }

    /**
     * Starts NativeVideoActivity for result with request code 5260 and the "callback_path" flag.
     * The callback is parked on the host, which is cast without a check, and nothing is invoked
     * here.
     */
    @JSMethod
    public void chooseVideo( Map param, final JSCallback callback ) {
        LogUtil.d( tag, "chooseVideo==" + ( param == null ? "" : param.toString() ) );
        if ( !WeexManager.getWeexManager( mWXSDKInstance.getContext() ).canInvokeEventApi( "chooseVideo" ) ) {
            return;
        }
        PinkWXBaseActivity activity = (PinkWXBaseActivity) mWXSDKInstance.getContext();
        activity.setCallback( callback );
        Intent intent = new Intent( activity, NativeVideoActivity.class );
        intent.putExtra( "callback_path", true );
        activity.startActivityForResult( intent, 5260 );
    }


    /**
     * 保存视频到相册
     * @param param
     * @param callback
     */
    @JSMethod
    public void saveVideoToPhotosAlbum( Map param, final JSCallback callback ) {
        // Copies the file into DCIM/camera under the name IOLib.extractUUIdName derives from the
        // source path. Only IOException becomes errorno 1; other runtime exceptions propagate to
        // the caller without a reply.
        LogUtil.d( tag, "saveVideoToPhotosAlbum==" + ( param == null ? "" : param.toString() ) );
        if ( !WeexManager.getWeexManager( mWXSDKInstance.getContext() ).canInvokeEventApi( "saveVideoToPhotosAlbum" ) ) {
            return;
        }
        if ( !param.containsKey( "filePath" ) ) {
            return;
        }
        String filePath = (String) param.get( "filePath" );
        Map map = new HashMap();
        try {
            IOLib.copyFile( filePath, new File( Environment.getExternalStoragePublicDirectory( Environment.DIRECTORY_DCIM ), "/camera/" + IOLib.extractUUIdName( filePath ) ).getAbsolutePath() );

            map.put( "errorno", 0 );
            map.put( "errormsg", "" );

        } catch ( IOException e ) {
            map.put( "errorno", 1 );
            map.put( "errormsg", "保存到相册失败" );
        }

        callback.invoke( map );

    }


    /**
     * 上传资源
     * @param param
     * @param callback
     */
    @JSMethod
    public void uploadFile( Map param, final JSCallback callback ) {
        // Uploads a local file as an SnsAttachment on DefaultThreadPool. Type 2 is used for .mp4,
        // .mov and .mp3, compared case-insensitively so "A.MP4" counts, and type 1 for everything
        // else. On success the UpYunNode is serialised to a Map and returned; on failure only
        // {"errorno":1} is sent. A success that carries a null object sends no reply.
        LogUtil.d( tag, "uploadFile==" + ( param == null ? "" : param.toString() ) );
        if ( !WeexManager.getWeexManager( mWXSDKInstance.getContext() ).canInvokeEventApi( "uploadFile" ) ) {
            return;
        }
        if ( !param.containsKey( "filePath" ) ) {
            return;
        }
        String filePath = (String) param.get( "filePath" );

        final SnsAttachment attachment = new SnsAttachment();
        attachment.setSourcePath( filePath );
        attachment.setAttachmentPath( filePath );
        String temp = filePath.toLowerCase();
        if ( temp.endsWith( ".mp4" ) || temp.endsWith( ".mov" ) || temp.endsWith( ".mp3" ) ) {
            attachment.setAttachmentType( 2 );
        } else {
            attachment.setAttachmentType( 1 );
        }


        AsyncUpLoadSingleAttachment upLoadSingleAttachment = new AsyncUpLoadSingleAttachment( mWXSDKInstance.getContext(), new SnsControlCallBack() {
            @Override
            public void onSuccess( Object object ) {
                if ( object != null ) {
                    UpYunNode upYunNode = (UpYunNode) object;
                    Map map = PinkJSON.parseObject( PinkJSON.toJSONString( upYunNode ), Map.class );
                    callback.invoke( map );
                }
            }

            @Override
            public void onFail( int status ) {
                Map map = new HashMap();
                map.put( "errorno", 1 );
                callback.invoke( map );
            }
        }, attachment );

        DefaultThreadPool.getInstance().execute( upLoadSingleAttachment );

    }


    /**
     * 配置导航栏标题
     * @param param
     * @param callback
     */
    @JSMethod
    public void configNavigationBar( Map param, final JSCallback callback ) {
        // Applies each navigation-bar key that is present, independently: actionButton and
        // backgroundColor as Strings, buttonShadow and closeButton as Booleans. A value of the
        // wrong type throws ClassCastException at that key, and keys applied before it stay
        // applied. No reply is sent.
        LogUtil.d( tag, "configNavigationBar==" + ( param == null ? "" : param.toString() ) );
        if ( !WeexManager.getWeexManager( mWXSDKInstance.getContext() ).canInvokeEventApi( "configNavigationBar" ) ) {
            return;
        }

        if ( mWXSDKInstance.getContext() instanceof PinkWXBaseActivity ) {
            PinkWXBaseActivity activity = (PinkWXBaseActivity) mWXSDKInstance.getContext();

            if ( param.containsKey( "actionButton" ) ) {
                activity.configActionButton( (String) param.get( "actionButton" ) );
            }

            if ( param.containsKey( "buttonShadow" ) ) {
                activity.configButtonShadow( (boolean) param.get( "buttonShadow" ) );
            }

            if ( param.containsKey( "closeButton" ) ) {
                activity.configCloseButton( (boolean) param.get( "closeButton" ) );
            }

            if ( param.containsKey( "backgroundColor" ) ) {
                activity.configTopColor( (String) param.get( "backgroundColor" ) );
            }
        }

    }


    /**
     * 更改夜间模式
     * @param param
     * @param callback
     */
    @JSMethod
    public void changeNightShiftMode( Map param, final JSCallback callback ) {
        // Persists "nightMode" into the "setting" preferences under switch_day_night_skin and then
        // sends RxBusEvent 20122. A missing key changes nothing, and no reply is sent.
        LogUtil.d( tag, "changeNightShiftMode==" + ( param == null ? "" : param.toString() ) );
        if ( !WeexManager.getWeexManager( mWXSDKInstance.getContext() ).canInvokeEventApi( "changeNightShiftMode" ) ) {
            return;
        }
        if ( param.containsKey( "nightMode" ) ) {
            Boolean nightMode = (Boolean) param.get( "nightMode" );
            SPUtil.put( mWXSDKInstance.getContext(), "setting", "switch_day_night_skin", nightMode );
            RxBus.getDefault().send( new RxBusEvent( 20122 ) );
        }

    }


    /**
     * 获取夜间模式
     * @param param
     * @param callback
     */
    @JSMethod
    public void getNightShiftMode( Map param, final JSCallback callback ) {
        // Reads the preference that changeNightShiftMode writes, defaulting to false, and replies
        // {"nightMode": value}.
        LogUtil.d( tag, "getNightShiftMode==" + ( param == null ? "" : param.toString() ) );
        if ( !WeexManager.getWeexManager( mWXSDKInstance.getContext() ).canInvokeEventApi( "getNightShiftMode" ) ) {
            return;
        }
        Boolean isDayNightSkin = SPUtil.getBoolean( mWXSDKInstance.getContext(), "setting", "switch_day_night_skin", false );
        Map map = new HashMap();
        map.put( "nightMode", isDayNightSkin );
        callback.invoke( map );
    }


    /**
     * 获取天气
     * @param param
     * @param callback
     */
    @JSMethod
    public void getWeatherInfo( Map param, final JSCallback callback ) {
        // Returns the JSON cached under "weather_detail_510" in the "common" preferences, parsed
        // into a Map. Empty or unparsable data replies {"errorno":1}.
        LogUtil.d( tag, "getWeatherInfo==" + ( param == null ? "" : param.toString() ) );
        if ( !WeexManager.getWeexManager( mWXSDKInstance.getContext() ).canInvokeEventApi( "getWeatherInfo" ) ) {
            return;
        }
        String weatherDetail = SPUtil.getString( mWXSDKInstance.getContext(), "common", "weather_detail_510", "" );
        if ( ActivityLib.isEmpty( weatherDetail ) ) {
            Map map = new HashMap();
            map.put( "errorno", 1 );
            callback.invoke( map );
            return;
        }

        try {
            Map map = PinkJSON.parseObject( weatherDetail, Map.class );
            callback.invoke( map );
        } catch ( Exception e ) {
            e.printStackTrace();
            Map map = new HashMap();
            map.put( "errorno", 1 );
            callback.invoke( map );
        }
    }


    /**
     * 获取广告数据
     * @param param
     * @param callback
     */
    @JSMethod
    public void getADData( Map param, final JSCallback callback ) {
        // Same pattern for the cached "ad_json" preference: the whole stored document becomes the
        // reply Map. An empty value or any read or parse failure replies {"errorno":1}.
        LogUtil.d( tag, "getADData==" + ( param == null ? "" : param.toString() ) );
        if ( !WeexManager.getWeexManager( mWXSDKInstance.getContext() ).canInvokeEventApi( "getADData" ) ) {
            return;
        }
        String ad_json = "";
        try {
            ad_json = SPUtil.getString( mWXSDKInstance.getContext(), "ad_json" );
        } catch ( Exception e ) {
            e.printStackTrace();
        }
        if ( ActivityLib.isEmpty( ad_json ) ) {
            Map map = new HashMap();
            map.put( "errorno", 1 );
            callback.invoke( map );
            return;
        }

        try {
            Map map = PinkJSON.parseObject( ad_json, Map.class );
            callback.invoke( map );
        } catch ( Exception e ) {
            e.printStackTrace();
            Map map = new HashMap();
            map.put( "errorno", 1 );
            callback.invoke( map );
        }
    }


    /**
     * 显示输入框
     * @param param
     * @param callback
     */
    @JSMethod
    public void showInputBox( Map param, final JSCallback callback ) {
        // Opens the bottom comment box, but only on a PinkWXActivity host and only when "options"
        // is present; its JSON text is passed on. "config" may override textHolder (default
        // "添加评论") and textCountLimit (default 140). "focused" defaults to false. No reply is sent.
        LogUtil.d( tag, "showInputBox==" + ( param == null ? "" : param.toString() ) );
        if ( !WeexManager.getWeexManager( mWXSDKInstance.getContext() ).canInvokeEventApi( "showInputBox" ) ) {
            return;
        }

        JSONArray jsonArray = null;
        if ( param.containsKey( "options" ) ) {
            jsonArray = (JSONArray) param.get( "options" );
        }

        String textHolder = "添加评论";
        int textCountLimit = 140;
        if ( param.containsKey( "config" ) ) {
            Map configMap = (Map) param.get( "config" );
            if ( configMap.containsKey( "textHolder" ) ) {
                textHolder = (String) configMap.get( "textHolder" );
            }
            if ( configMap.containsKey( "textCountLimit" ) ) {
                // The value must be an Integer in the map. A value such as 140.0 throws
                // ClassCastException, which is not caught here.
                textCountLimit = (Integer) configMap.get( "textCountLimit" );
                LogUtil.d( tag, "textCountLimit==" + textCountLimit );
            }
        }


        boolean focused = false;
        if ( param.containsKey( "focused" ) ) {
            focused = (boolean) param.get( "focused" );
        }

        if ( jsonArray != null && mWXSDKInstance.getContext() instanceof PinkWXActivity ) {
            ( (PinkWXActivity) mWXSDKInstance.getContext() ).openBottomEditText( jsonArray.toString(), textHolder, textCountLimit, focused );
        }
    }

    /**
     * 隐藏输入框
     * @param param
     * @param callback
     */
    @JSMethod
    public void hideInputBox( Map param, final JSCallback callback ) {
        // Hides the bottom comment box on PinkWXActivity hosts; other hosts ignore the call.
        LogUtil.d( tag, "hideInputBox==" + ( param == null ? "" : param.toString() ) );
        if ( !WeexManager.getWeexManager( mWXSDKInstance.getContext() ).canInvokeEventApi( "hideInputBox" ) ) {
            return;
        }
        if ( mWXSDKInstance.getContext() instanceof PinkWXActivity ) {
            ( (PinkWXActivity) mWXSDKInstance.getContext() ).hideBottomEditText();
        }

    }


    /**
     * ping++支付
     * @param param
     * @param callback
     */
    @JSMethod
    public void startPingxxPay( Map param, final JSCallback callback ) {
        // Starts a payment. For the "wx" and "qpay" channels it first checks that the matching app
        // is installed. It then stores the whole param as JSON in the preference "pingpp_message"
        // and launches PaymentActivity with that string as the charge extra, using request code
        // PinkWebView.REQUEST_CODE_PAYMENT. The callback is parked on the host and is only invoked
        // here when building the JSON fails. A missing app shows a failure dialog and sends no
        // reply.
        LogUtil.d( tag, "startPingxxPay==" + ( param == null ? "" : param.toString() ) );
        // The cast is unchecked: a host that is not a PinkWXActivity throws ClassCastException
        // before any check runs.
        final PinkWXActivity activity = (PinkWXActivity) mWXSDKInstance.getContext();
        if ( !WeexManager.getWeexManager( activity ).canInvokeEventApi( "startPingxxPay" ) ) {
            return;
        }

        // Repeated taps within PhoneUtils' fast-click window are dropped without a reply.
        if ( PhoneUtils.isFastClick() ) {
            return;
        }
        String channel = "";
        if ( param.containsKey( "channel" ) ) {
            channel = (String) param.get( "channel" );
        }

        //微信支付时，检测是否安装微信
        if ( "wx".equals( channel ) ) {
            boolean isInstalled = WXAPIFactory.createWXAPI( activity, "" ).isWXAppInstalled();
            if ( !isInstalled ) {
                NewCustomDialog.showSingleDialog( activity, activity.getString( R.string.wx_uninstalled ), NewCustomDialog.DIALOG_TYPE.FAILIURE );
                return;
            }
        }

        //QQ支付时，检测是否安装qq
        if ( "qpay".equals( channel ) ) {
            boolean isInstalled = OpenApiFactory.getInstance( activity, "YOUR_QQ_WALLET_APP_ID" ).isMobileQQInstalled();
            if ( !isInstalled ) {
                NewCustomDialog.showSingleDialog( activity, activity.getString( R.string.qq_uninstalled ), NewCustomDialog.DIALOG_TYPE.FAILIURE );
                return;
            }
        }



        try {
            JSONObject pingxxPayJson = new JSONObject( param );
            String str = pingxxPayJson.toString();
            LogUtil.d( tag, "credential==" + str );
            SPUtil.put( activity, "pingpp_message", str );
            activity.setCallback( callback );
            Intent intent = new Intent( activity, PaymentActivity.class );
            intent.putExtra( "net.calvovel.pinkpay.PaymentActivity.CHARGE", str );
            activity.startActivityForResult( intent, PinkWebView.REQUEST_CODE_PAYMENT );
        } catch ( Exception e ) {
            Map responseMap = new HashMap();
            responseMap.put( "errorno", 1 );
            responseMap.put( "errormsg", "参数错误" );
            callback.invoke( responseMap );
        }
    }

    /**
     * 小程序订阅消息授权
     * @param param
     * @param callback
     */
    @JSMethod
    public void WXSubscribeAuthroize( Map param, final JSCallback callback ) {
        // Sends a subscribe-message request built from scene, template_id and reserved; optInt
        // gives 0 and optString gives "" when a key is absent. It then waits for a local broadcast
        // "wxsmallroutine" whose "resp" extra becomes the reply map. An exception before the
        // receiver is registered replies errorno 1 with a parameter-error message.
        Log.e( tag, "WXSubscribeAuthroize==" + ( param == null ? "" : param.toString() ) );
        final PinkWXActivity activity = (PinkWXActivity) mWXSDKInstance.getContext();
        if ( !WeexManager.getWeexManager( activity ).canInvokeEventApi( "WXSubscribeAuthroize" ) ) {
            return;
        }
        if ( PhoneUtils.isFastClick() ) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject( param );
            SubscribeMessage.Req req = new SubscribeMessage.Req();
            req.scene = jsonObject.optInt( "scene" );
            req.templateID = jsonObject.optString( "template_id" );
            req.reserved = jsonObject.optString( "reserved" );

            WXAPIFactory.createWXAPI( activity, "YOUR_WX_APP_ID" ).sendReq( req );

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction( "wxsmallroutine" );

            BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive( Context context, Intent intent ) {

                    // The "resp" extra must be a HashMap; any other type throws ClassCastException
                    // inside onReceive.
                    HashMap map = (HashMap) intent.getSerializableExtra( "resp" );
                    callback.invoke( map );
                    // The receiver unregisters itself after the first matching broadcast, so each
                    // registration answers at most once.
                    LocalBroadcastManager.getInstance( activity ).unregisterReceiver( this );

                }
            };
            LocalBroadcastManager.getInstance( activity ).registerReceiver( mRefreshBroadcastReceiver, intentFilter );

        } catch ( Exception e ) {

            Map responseMap = new HashMap();
            responseMap.put( "errorno", 1 );
            responseMap.put( "errormsg", "参数错误" );
            callback.invoke( responseMap );
        }
    }

    /**
     * 跳转登录
     * @param param
     * @param callback
     */
    @JSMethod
    public void presentLogin( Map param, final JSCallback callback ) {
        // Opens LoginSreen and parks the callback on the host. A user who is already logged in
        // returns immediately, before the permission gate, with no reply.
        LogUtil.d( tag, "presentLogin==" + ( param == null ? "" : param.toString() ) );
        if ( FApplication.checkLoginAndToken() ) {
            return;
        }

        if ( !WeexManager.getWeexManager( mWXSDKInstance.getContext() ).canInvokeEventApi( "presentLogin" ) ) {
            return;
        }

        PinkWXBaseActivity activity = (PinkWXBaseActivity) mWXSDKInstance.getContext();
        activity.setCallback( callback );
        activity.startActivity( new Intent( mWXSDKInstance.getContext(), LoginSreen.class ) );

    }


    /**
     * WEEX自定义事件统计
     * @param param
     * @param callback
     */
    @JSMethod
    public void trackEvent( Map param, final JSCallback callback ) {
        // Sends a custom event "e" with optional "attrs", a list of {"k","v"} objects, to
        // PinkClickEvent. The attribute array has one slot per list entry, and entries lacking k
        // or v leave their slot null: [{"k":"a","v":"1"},{}] gives length 2 with slot 1 null.
        // Without "attrs" an empty array is sent. No reply is sent.
        LogUtil.d( tag, "trackEvent==" + ( param == null ? "" : param.toString() ) );
        if ( !WeexManager.getWeexManager( mWXSDKInstance.getContext() ).canInvokeEventApi( "trackEvent" ) ) {
            return;
        }
        if ( param == null ) {
            return;
        }
        try {
            if ( param.containsKey( "e" ) ) {
                AttributeKeyValue[] attributeKeyValues = new AttributeKeyValue[0];
                String eventName = (String) param.get( "e" );

                if ( param.containsKey( "attrs" ) ) {
                    JSONArray jsonArray = (JSONArray) param.get( "attrs" );
                    if ( jsonArray != null ) {
                        attributeKeyValues = new AttributeKeyValue[jsonArray.size()];
                        for ( int i = 0; i < jsonArray.size(); i++ ) {
                            com.alibaba.fastjson.JSONObject jsonObject = jsonArray.getJSONObject( i );
                            if ( jsonObject != null && jsonObject.containsKey( "k" ) && jsonObject.containsKey( "v" ) ) {
                                attributeKeyValues[i] = new AttributeKeyValue( jsonObject.getString( "k" ), jsonObject.getString( "v" ) );
                            }
                        }
                    }
                }
                PinkClickEvent.onEvent( mWXSDKInstance.getContext(), eventName, attributeKeyValues );
            }
        } catch ( Exception e ) {
            e.printStackTrace();
        }
    }

    /**
     * 获取步数
     * @param param
     * @param callback
     */
    @JSMethod
    public void getRunData( Map param, final JSCallback callback ) {
        // Returns the step count stored under SPkeyName.PINK_STEP together with the start of the
        // local day, as {"stepInfoList": {"timestamp": seconds, "step": n}}. The value under
        // stepInfoList is a single map, not a list.
        LogUtil.d( tag, "getRunData==" + ( param == null ? "" : param.toString() ) );
        if ( !WeexManager.getWeexManager( mWXSDKInstance.getContext() ).canInvokeEventApi( "getRunData" ) ) {
            return;
        }

        Context context = mWXSDKInstance.getContext();
        if ( context == null ) {
            return;
        }
        final int step = SPUtil.getInt( context, SPkeyName.PINK_STEP );

        // Rounds down to local midnight: shift by the raw zone offset, cut to whole days, then
        // shift back. At UTC+8 (offset 28,800,000 ms) with now = 72,000,000 ms: 100,800,000 /
        // 86,400,000 = 1 day, and 86,400,000 − 28,800,000 = 57,600,000 ms, which is reported as
        // 57,600 seconds. getRawOffset leaves out any daylight-saving offset.
        long todayTimestamp = ( System.currentTimeMillis() + TimeZone.getDefault().getRawOffset() ) / ( 24 * 60 * 60 * 1000 ) * ( 24 * 60 * 60 * 1000 ) - TimeZone.getDefault().getRawOffset();

        Map infoMap = new HashMap();
        infoMap.put( "timestamp", todayTimestamp / 1000L );
        infoMap.put( "step", step );


        Map resultMap = new HashMap();
        resultMap.put( "stepInfoList", infoMap );

        callback.invoke( resultMap );
        LogUtil.d( tag, "resultMap==" + resultMap.toString() );
    }

    /**
     * 授权认证
     * @param param
     * @param callback
     */

    @JSMethod
    public void deviceAuthroize( Map param, final JSCallback callback ) {
        // Requests the runtime permissions behind a scope. Once they are granted it replies
        // {"support":true} and calls notifyDeviceAuthroize with the same param, which fires the
        // global event. Denials send nothing. Unknown scopes request no permission: from KitKat on
        // they succeed the same way, and below it only the global event with authroized false is
        // fired. An empty or missing scope returns without a reply.
        LogUtil.d( tag, "deviceAuthroize==" + ( param == null ? "" : param.toString() ) );

        PinkWXBaseActivity activity = (PinkWXBaseActivity) mWXSDKInstance.getContext();
        if ( !WeexManager.getWeexManager( activity ).canInvokeEventApi( "deviceAuthroize" ) ) {
            return;
        }
        String scope = "";
        if ( param.containsKey( "scope" ) ) {
            scope = (String) param.get( "scope" );
        }

        if ( scope.isEmpty() ) {
            return;
        }


        // The record and camera branches reply on any grant callback. The location, phone-state
        // and storage branches reply only when isAll reports that every requested permission was
        // granted.
        if ( scope.equals( "scope.record" ) ) {
            PermissionRequest.getInstance().requestPermission( (Activity) mWXSDKInstance.getContext(), false, false, new OnPermission() {
                @Override
                public void hasPermission( List<String> granted, boolean isAll ) {

                    Map resultMap = new HashMap();
                    resultMap.put( "support", true );
                    callback.invoke( resultMap );

                    notifyDeviceAuthroize( param, callback );

                }

                @Override
                public void noPermission( List<String> denied, boolean quick ) {

                }

            }, Manifest.permission.RECORD_AUDIO );

        } else if ( scope.equals( "scope.userLocation" ) ) {

            PermissionRequest.getInstance().requestPermission( (Activity) mWXSDKInstance.getContext(), false, false, new OnPermission() {
                @Override
                public void hasPermission( List<String> granted, boolean isAll ) {
                    if ( isAll ) {

                        Map resultMap = new HashMap();
                        resultMap.put( "support", true );
                        callback.invoke( resultMap );

                        notifyDeviceAuthroize( param, callback );
                    }
                }

                @Override
                public void noPermission( List<String> denied, boolean quick ) {
                }

            }, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION );

        } else if ( scope.equals( "scope.phoneState" ) ) {
            PermissionRequest.getInstance().requestPermission( (Activity) mWXSDKInstance.getContext(), false, false, new OnPermission() {
                @Override
                public void hasPermission( List<String> granted, boolean isAll ) {
                    if ( isAll ) {
                        Map resultMap = new HashMap();
                        resultMap.put( "support", true );
                        callback.invoke( resultMap );

                        notifyDeviceAuthroize( param, callback );
                    }
                }

                @Override
                public void noPermission( List<String> denied, boolean quick ) {

                }

            }, Manifest.permission.READ_PHONE_STATE, Manifest.permission.PROCESS_OUTGOING_CALLS, Manifest.permission.READ_PHONE_STATE );

        } else if ( scope.equals( "scope.phoneMemory" ) ) {
            PermissionRequest.getInstance().requestPermission( (Activity) mWXSDKInstance.getContext(), false, false, new OnPermission() {
                @Override
                public void hasPermission( List<String> granted, boolean isAll ) {
                    if ( isAll ) {

                        Map resultMap = new HashMap();
                        resultMap.put( "support", true );
                        callback.invoke( resultMap );

                        notifyDeviceAuthroize( param, callback );

                    }
                }

                @Override
                public void noPermission( List<String> denied, boolean quick ) {

                }

            }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE );

        } else if ( scope.equals( "scope.camera" ) ) {
            PermissionRequest.getInstance().requestPermission( (Activity) mWXSDKInstance.getContext(), false, false, new OnPermission() {
                @Override
                public void hasPermission( List<String> granted, boolean isAll ) {

                    Map resultMap = new HashMap();
                    resultMap.put( "support", true );
                    callback.invoke( resultMap );

                    notifyDeviceAuthroize( param, callback );
                }

                @Override
                public void noPermission( List<String> denied, boolean quick ) {

                }

            }, Manifest.permission.CAMERA );

        } else {
            if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ) {
                Map resultMap = new HashMap();
                resultMap.put( "support", true );
                callback.invoke( resultMap );

                notifyDeviceAuthroize( param, callback );

                LogUtil.d( tag, "deviceAuthroize——true==" + resultMap.toString() );
            } else {
                Map resultMap = new HashMap();
                resultMap.put( "scope", "scope.run" );
                resultMap.put( "authroized", false );

                mWXSDKInstance.fireGlobalEventCallback( "notifyDeviceAuthroize", resultMap );

                LogUtil.d( tag, "deviceAuthroize——false==" + resultMap.toString() );
            }
        }
    }


    /**
     * 通知授权完成
     * @param param
     * @param callback
     */
    @JSMethod
    public void notifyDeviceAuthroize( Map param, final JSCallback callback ) {
        // Fires the global "notifyDeviceAuthroize" event and never invokes its callback. For
        // scope.record it runs a short MP3Recorder probe: when recording stops it reports
        // authroized true, and on a recorder error it shows the settings dialog and reports false.
        // Every other non-empty scope is reported as "scope.run" with authroized true. Script may
        // also call this method directly.
        LogUtil.d( tag, "notifyDeviceAuthroize==" + ( param == null ? "" : param.toString() ) );
        final PinkWXBaseActivity activity = (PinkWXBaseActivity) mWXSDKInstance.getContext();
        if ( !WeexManager.getWeexManager( activity ).canInvokeEventApi( "notifyDeviceAuthroize" ) ) {
            return;
        }
        String scope = "";
        if ( param.containsKey( "scope" ) ) {
            scope = (String) param.get( "scope" );
        }
        if ( scope.isEmpty() ) {
            return;
        }

        if ( scope.equals( "scope.record" ) ) {
            MP3Recorder mp3Recorder = new MP3Recorder();
            mp3Recorder.setMaxDuration( 2 );
            mp3Recorder.setOnStopTalkListener( new MP3Recorder.OnStopTalkListener() {
                @Override
                public void onStopTalk( boolean isSuccess, File file, long duration ) {
                    Map resultMap = new HashMap();
                    resultMap.put( "scope", "scope.record" );
                    resultMap.put( "authroized", true );

                    mWXSDKInstance.fireGlobalEventCallback( "notifyDeviceAuthroize", resultMap );
                }
            } );

            mp3Recorder.setOnErrorListener( new MP3Recorder.OnErrorListener() {
                @Override
                public void onError() {
                    //显示用户授权框
                    NewCustomDialog.showSingleDialog( activity, activity.getString( R.string.setting_permission ), activity.getString( R.string.remind_record_audio_open_error ),
                            activity.getString( R.string.dialog_ok ), true, NewCustomDialog.DIALOG_TYPE.FAILIURE, new DialogListener.DialogSingleListener() {
                                @Override
                                public void onPositiveListener() {
                                }
                            } );

                    Map resultMap = new HashMap();
                    resultMap.put( "scope", "scope.record" );
                    resultMap.put( "authroized", false );

                    mWXSDKInstance.fireGlobalEventCallback( "notifyDeviceAuthroize", resultMap );

                }
            } );
            mp3Recorder.startTalk();
        } else {
            Map resultMap = new HashMap();
            resultMap.put( "scope", "scope.run" );
            resultMap.put( "authroized", true );
            mWXSDKInstance.fireGlobalEventCallback( "notifyDeviceAuthroize", resultMap );

        }
    }


    /**
     * 扫码
     * @param param
     * @param callback
     */
    @JSMethod
    public void scanCode( Map param, final JSCallback callback ) {
        // Launches RichScanActivity with "onlyFromCamera" (default false) and "fromWeex", after
        // storing the callback on the host. The cast and the key read share one try block. On a
        // host that is not a PinkWXBaseActivity, or with a non-Boolean value, the scanner still
        // opens with onlyFromCamera false.
        LogUtil.d( tag, "scanCode==" + ( param == null ? "" : param.toString() ) );
        Context context = mWXSDKInstance.getContext();
        if ( !WeexManager.getWeexManager( context ).canInvokeEventApi( "scanCode" ) ) {
            return;
        }
        Boolean onlyFromCamera = false;
        try {
            ( (PinkWXBaseActivity) context ).setCallback( callback );
            if ( param.containsKey( "onlyFromCamera" ) ) {
                onlyFromCamera = (Boolean) param.get( "onlyFromCamera" );
            }
        } catch ( Exception e ) {
            e.printStackTrace();
        }
        Intent intent = new Intent( context, RichScanActivity.class );
        intent.putExtra( "onlyFromCamera", onlyFromCamera );
        intent.putExtra( "fromWeex", true );
        context.startActivity( intent );
    }


    /**
     * 截屏并分享
     * @param param
     * @param callback
     */
    @JSMethod
    public void shareAfterScreenshot( Map param, final JSCallback callback ) {

        // Screenshots the host, crops the image to "area", saves it as a PNG with a UUID name in
        // the SNS photo folder, writes that path into param as "image_url", and hands param and
        // callback to share. Failures reply {"msg":"fail"}. The fast-click check runs before
        // logging and before the permission gate.
        if ( PhoneUtils.isFastClick() ) {
            return;
        }
        LogUtil.d( tag, "shareAfterScreenshot ==" + ( param == null ? "" : param.toString() ) );
        PinkWXBaseActivity activity = (PinkWXBaseActivity) mWXSDKInstance.getContext();
        if ( !WeexManager.getWeexManager( activity ).canInvokeEventApi( "shareAfterScreenshot" ) ) {
            return;
        }


        try {
            Bitmap bitmap = XxtBitmapUtil.takeScreenShot( activity, null );
            bitmap = cropScreenshot( bitmap, param, activity );
            String image_url = SystemUtil.getSnsPhotoFolder() + IOLib.UUID() + ".png";
            XxtBitmapUtil.saveBitmapToSD( bitmap, image_url );

            param.put( "image_url", image_url );
            // share checks its own "share" permission again. A page allowed this API but not
            // "share" gets the screenshot saved and no share panel.
            share( param, callback );
        } catch ( Exception e ) {
            e.printStackTrace();
            Map map = new HashMap();
            map.put( "msg", "fail" );
            callback.invoke( map );
        }


    }

    /**
     * Crops bitmap to "area", given as "x,y,w,h" in units of a 750-wide design and scaled by
     * screen width / 750. Each number is cut to an int before scaling. At width 1080 the ratio is
     * 1.44, so "0,100,750,1000" gives x 0, y 144, w 1080 and h 1440, and "10.7" becomes 10 and
     * then 14. If parsing or cropping throws, the four values keep whatever was assigned so far
     * (defaults 0, 144, 1080, 1920). The crop is then retried once after System.gc(), and a second
     * exception reaches the caller.
     */
    private Bitmap cropScreenshot( Bitmap bitmap, Map param, Context context ) {
        Bitmap destBmp = null;
        int x = 0;
        int y = 144;
        int w = 1080;
        int h = 1920;
        try {
            int[] screenWidth = SystemUtil.getScreenSize( context );
            // area 以750宽的设计稿为基准，按屏幕宽度换算
            float ration = screenWidth[0] / 750f;
            String area = (String) param.get( "area" );
            String[] areas = area.split( "," );
            x = (int) ( (int) Float.parseFloat( areas[0].trim() ) * ration );
            y = (int) ( (int) Float.parseFloat( areas[1].trim() ) * ration );
            w = (int) ( (int) Float.parseFloat( areas[2].trim() ) * ration );
            h = (int) ( (int) Float.parseFloat( areas[3].trim() ) * ration );
            destBmp = Bitmap.createBitmap( bitmap, x, y, w, h, null, false );
        } catch ( Exception e ) {
            System.gc();
            System.runFinalization();
            destBmp = Bitmap.createBitmap( bitmap, x, y, w, h, null, false );
        }


        return destBmp;
    }


    /**
     * 打开系统分享
     * @param param
     * @param callback
     */
    @JSMethod
    public void shareWithPlatform( Map param, final JSCallback callback ) {
        // Opens the system chooser to share an image or text. It replies {"msg":"confirm"} once
        // the chooser is started and {"msg":"fail"} on an exception. Both "text" and "image_path"
        // must be present as keys. A non-empty image_path picks the route: http(s) URLs are
        // downloaded and then shared through FileUtil.getUriForFile; paths starting with "file" go
        // into EXTRA_STREAM as the raw string; other paths are converted to a Uri locally. An
        // empty or null image_path shares the text as text/plain.
        if ( PhoneUtils.isFastClick() ) {
            return;
        }
        LogUtil.d( tag, "shareWithPlatform ==" + ( param == null ? "" : param.toString() ) );
        final PinkWXBaseActivity activity = (PinkWXBaseActivity) mWXSDKInstance.getContext();

        if ( !WeexManager.getWeexManager( activity ).canInvokeEventApi( "shareWithPlatform" ) ) {
            return;
        }

        if ( !param.containsKey( "text" ) || !param.containsKey( "image_path" ) ) {
            return;
        }
        String text = (String) param.get( "text" );
        String image_path = (String) param.get( "image_path" );

        try {
            if ( image_path != null && !image_path.isEmpty() ) {
                // startsWith("http") also matches "https". For this route the chooser and the
                // reply happen only after the download finishes, inside the handler.
                if ( image_path.startsWith( "http" ) ) {
                    HttpClient.getInstance().download( TableBuild.downloadImageViewFile( image_path ), new DownResponseHandler( activity ) {
                        @Override
                        public void onSuccess( HttpResponse response ) {
                            super.onSuccess( response );

                            String filePath = response.getObject().toString();
                            Uri uri = FileUtil.getUriForFile( context, new File( filePath ) );

                            Intent shareIntent = new Intent();
                            shareIntent.setAction( Intent.ACTION_SEND );
                            shareIntent.setType( "image/*" );
                            shareIntent.putExtra( Intent.EXTRA_STREAM, uri );
                            Intent chooserIntent = Intent.createChooser( shareIntent, "分享到" );
                            activity.startActivity( chooserIntent );
                            Map map = new HashMap();
                            map.put( "msg", "confirm" );
                            callback.invoke( map );
                        }

                        @Override
                        public void onFailure( int id, ResponseNode responseNode ) {
                            super.onFailure( id, responseNode );
                            Map map = new HashMap();
                            map.put( "msg", "fail" );
                            callback.invoke( map );
                        }
                    } );

                } else if ( image_path.startsWith( "file" ) ) {
                    Intent shareIntent = new Intent();
                    shareIntent.setAction( Intent.ACTION_SEND );
                    shareIntent.setType( "image/*" );
                    shareIntent.putExtra( Intent.EXTRA_STREAM, image_path );
                    Intent chooserIntent = Intent.createChooser( shareIntent, "分享到" );
                    activity.startActivity( chooserIntent );
                    Map map = new HashMap();
                    map.put( "msg", "confirm" );
                    callback.invoke( map );
                } else {
                    Uri uri = FileUtil.getUriForFile( activity, new File( image_path ) );

                    Intent shareIntent = new Intent();
                    shareIntent.setAction( Intent.ACTION_SEND );
                    shareIntent.setType( "image/*" );
                    shareIntent.putExtra( Intent.EXTRA_STREAM, uri );
                    Intent chooserIntent = Intent.createChooser( shareIntent, "分享到" );
                    activity.startActivity( chooserIntent );
                    Map map = new HashMap();
                    map.put( "msg", "confirm" );
                    callback.invoke( map );
                }
            } else {
                Intent shareIntent = new Intent();
                shareIntent.setAction( Intent.ACTION_SEND );
                shareIntent.setType( "text/plain" );
                shareIntent.putExtra( Intent.EXTRA_TEXT, text );
                Intent chooserIntent = Intent.createChooser( shareIntent, "分享到" );
                mWXSDKInstance.getContext().startActivity( chooserIntent );
                Map map = new HashMap();
                map.put( "msg", "confirm" );
                callback.invoke( map );
            }


        } catch ( Exception e ) {
            e.printStackTrace();
            Map map = new HashMap();
            map.put( "msg", "fail" );
            callback.invoke( map );
        }
    }


    /**
     * 截屏
     * @param param
     * @param callback
     */
    @JSMethod
    public void screenshot( Map param, final JSCallback callback ) {
        // Captures and crops the screen the same way shareAfterScreenshot does and saves it as a
        // PNG. It then optionally uploads it (save_cdn == 1) and copies it to the album
        // (save_album == 1). Every reply has result, tmp_path, cdn_url and album_path; any failure
        // gives "fail" with all paths empty. Both keys must be Integers and are read outside the
        // try block, so a wrong type throws instead of replying.
        if ( PhoneUtils.isFastClick() ) {
            return;
        }
        LogUtil.d( tag, "screenshot ==" + ( param == null ? "" : param.toString() ) );
        final PinkWXBaseActivity activity = (PinkWXBaseActivity) mWXSDKInstance.getContext();

        if ( !WeexManager.getWeexManager( activity ).canInvokeEventApi( "screenshot" ) ) {
            return;
        }

        if ( !param.containsKey( "save_cdn" ) || !param.containsKey( "save_album" ) ) {
            return;
        }
        final int save_cdn = (int) param.get( "save_cdn" );
        final int save_album = (int) param.get( "save_album" );


        try {
            Bitmap bitmap = XxtBitmapUtil.takeScreenShot( activity, null );
            bitmap = cropScreenshot( bitmap, param, activity );
            final String image_url = SystemUtil.getSnsPhotoFolder() + IOLib.UUID() + ".png";
            XxtBitmapUtil.saveBitmapToSD( bitmap, image_url );

            if ( 1 == save_cdn ) {
                SnsAttachment sp = new SnsAttachment();
                sp.setSourcePath( image_url );
                sp.setAttachmentPath( image_url );
                sp.setAttachmentType( 1 );


                // The upload runs as an AsyncTask. The album copy happens only after a successful
                // upload, so a failed upload also skips the album even when save_album is 1.
                UpyUpLoadAsyncTask upyUpLoadAsyncTask = new UpyUpLoadAsyncTask( mWXSDKInstance.getContext(), sp, new NetCallbacks.LoadResultCallback() {
                    @Override
                    public void report( boolean success, Object object ) {
                        handleResult( success, (UpYunNode) object );
                    }

                    public void handleResult( boolean success, UpYunNode node ) {
                        if ( success && node != null ) {
                            Map map = new HashMap();
                            map.put( "result", "success" );
                            if ( 1 == save_album ) {
                                map.put( "album_path", XxtBitmapUtil.saveToPhoto( image_url, mWXSDKInstance.getContext() ) );
                            } else {
                                map.put( "album_path", "" );
                            }
                            map.put( "tmp_path", image_url );
                            // cdn_url is a fixed image-host prefix joined with the path returned
                            // by the upload node.
                            map.put( "cdn_url", "https://img.cdn-host.example" + node.getUrl() );

                            callback.invoke( map );
                        } else {
                            Map map = new HashMap();
                            map.put( "result", "fail" );
                            map.put( "tmp_path", "" );
                            map.put( "cdn_url", "" );
                            map.put( "album_path", "" );

                            callback.invoke( map );
                        }
                    }
                } );
                upyUpLoadAsyncTask.execute();

            } else {
                Map map = new HashMap();
                map.put( "result", "success" );
                if ( 1 == save_album ) {
                    map.put( "album_path", XxtBitmapUtil.saveToPhoto( image_url, mWXSDKInstance.getContext() ) );
                } else {
                    map.put( "album_path", "" );
                }
                map.put( "tmp_path", image_url );
                map.put( "cdn_url", "" );

                callback.invoke( map );
            }
        } catch ( Exception e ) {
            e.printStackTrace();
            Map map = new HashMap();
            map.put( "result", "fail" );
            map.put( "tmp_path", "" );
            map.put( "cdn_url", "" );
            map.put( "album_path", "" );

            callback.invoke( map );
        }

    }


    /**
     * 返回到指定页面
     * @param param
     * @param callback
     */
    @JSMethod
    public void backWindow( Map param, final JSCallback callback ) {
        // Passes "delta", which must be an Integer, to ActivityManager.popActivity. A missing key
        // does nothing, and no reply is sent.
        LogUtil.d( tag, "backWindow ==" + ( param == null ? "" : param.toString() ) );
        final PinkWXBaseActivity activity = (PinkWXBaseActivity) mWXSDKInstance.getContext();

        if ( !WeexManager.getWeexManager( activity ).canInvokeEventApi( "backWindow" ) ) {
            return;
        }
        if ( !param.containsKey( "delta" ) ) {
            return;
        }
        final int delta = (int) param.get( "delta" );
        ActivityManager.getInstance().popActivity( delta );
    }


    /**
     * 用新页面替换当前窗口
     * @param param
     * @param callback
     */
    @JSMethod
    public void replaceWindow( Map param, final JSCallback callback ) {
        LogUtil.d( tag, "replaceWindow ==" + ( param == null ? "" : param.toString() ) );
        final PinkWXBaseActivity activity = (PinkWXBaseActivity) mWXSDKInstance.getContext();

        if ( !WeexManager.getWeexManager( activity ).canInvokeEventApi( "replaceWindow" ) ) {
            return;
        }

        if ( param.containsKey( "url" ) ) {  //url不能为空
            String weexUrl = (String) param.get( "url" );
            weexUrl = weexUrl.replace( "pinkwx://", "" );
            weexUrl = ApiUtil.getSignParam( weexUrl );
            String url = ApiUtil.WXAPP_FFRJ_URL + weexUrl;

            Intent intent = new Intent( activity, PinkWXActivity.class );
            intent.putExtra( "url", url );
            activity.startActivity( intent );
            activity.finish();
        }
    }


    /**
     * 获取当前的栈窗口信息
     * @param param
     * @param callback
     */
    @JSMethod
    public void getCurrentWindows( Map param, final JSCallback callback ) {
        // Lists activity-stack entries as {"pages":[{"p","url","title"},...]} in the stack's
        // iteration order. Only MainActivity (with empty url and title) and PinkWXBaseActivity
        // pages appear; other activities are skipped. A null title becomes "". A null stack sends
        // no reply.
        LogUtil.d( tag, "getCurrentWindows ==" + ( param == null ? "" : param.toString() ) );
        final PinkWXBaseActivity activity = (PinkWXBaseActivity) mWXSDKInstance.getContext();

        if ( !WeexManager.getWeexManager( activity ).canInvokeEventApi( "getCurrentWindows" ) ) {
            return;
        }

        Stack<Activity> stacks = ActivityManager.getInstance().getActivityStack();
        if ( stacks == null ) {
            return;
        }
        Map resultMap = new HashMap();
        List<Map> listMap = new ArrayList<>();
        for ( Activity ativity : stacks ) {
            if ( ativity instanceof MainActivity ) {
                Map map = new HashMap();
                map.put( "p", ativity.getClass().getSimpleName() );
                map.put( "url", "" );
                map.put( "title", "" );
                listMap.add( map );
            } else if ( ativity instanceof PinkWXBaseActivity ) {
                PinkWXBaseActivity wxActivity = (PinkWXBaseActivity) ativity;
                Map map = new HashMap();
                map.put( "p", wxActivity.getClass().getSimpleName() );
                map.put( "url", wxActivity.getRequestURL() );
                String title = wxActivity.getTitleStr() == null ? "" : wxActivity.getTitleStr();
                map.put( "title", title );
                listMap.add( map );
            }
        }
        resultMap.put( "pages", listMap );

        callback.invoke( resultMap );
        LogUtil.d( tag, "resultMap==" + resultMap.toString() );
    }


    /**
     * 开始录音
     * @param param
     * @param callback
     */
    @JSMethod
    public void startRecord( Map param, final JSCallback callback ) {
        // Starts a single MP3 recording with setMaxDuration(60) and registers it with
        // VAudioManager. The callback receives {"tempFilePath": path} on success, and "" on
        // failure or on a recorder error; an error also shows the settings dialog. A second call
        // while recorder is set returns without a reply.
        LogUtil.d( tag, "startRecord ==" + ( param == null ? "" : param.toString() ) );
        final PinkWXBaseActivity activity = (PinkWXBaseActivity) mWXSDKInstance.getContext();

        if ( !WeexManager.getWeexManager( activity ).canInvokeEventApi( "startRecord" ) ) {
            return;
        }

        if ( recorder != null ) {
            return;
        }

        recorder = new MP3Recorder();
        // current pins this recording. If stopRecord has cleared the field and a new startRecord
        // has begun, a late listener from the old recording does not null out the newer recorder.
        final MP3Recorder current = recorder;
        VAudioManager.getVAudioManager( activity ).addMP3( recorder );

        recorder.setMaxDuration( 60 );
        recorder.setOnStopTalkListener( new MP3Recorder.OnStopTalkListener() {
            @Override
            public void onStopTalk( boolean isSuccess, File file, long duration ) {
                if ( recorder == current ) {
                    recorder = null;
                }
                if ( isSuccess ) {
                    Map map = new HashMap();
                    map.put( "tempFilePath", file.getPath() );
                    callback.invoke( map );
                } else {
                    Map map = new HashMap();
                    map.put( "tempFilePath", "" );
                    callback.invoke( map );
                }

            }
        } );

        recorder.setOnErrorListener( new MP3Recorder.OnErrorListener() {
            @Override
            public void onError() {
                if ( recorder == current ) {
                    recorder = null;
                }
                //显示用户授权框
                NewCustomDialog.showSingleDialog( activity, activity.getString( R.string.setting_permission ), activity.getString( R.string.remind_record_audio_open_error ),
                        activity.getString( R.string.dialog_ok ), true, NewCustomDialog.DIALOG_TYPE.FAILIURE, new DialogListener.DialogSingleListener() {
                            @Override
                            public void onPositiveListener() {
                            }
                        } );

                Map map = new HashMap();
                map.put( "tempFilePath", "" );
                callback.invoke( map );
            }
        } );
        recorder.startTalk();

    }

    /**
     * 停止录音
     * @param param
     * @param callback
     */
    @JSMethod
    public void stopRecord( Map param, final JSCallback callback ) {
        // Stops the active recording and clears the field right away, so startRecord can begin
        // again. This method never invokes its own callback; only the listeners installed by
        // startRecord report a result. A missing or idle recorder is ignored.
        if ( !WeexManager.getWeexManager( mWXSDKInstance.getContext() ).canInvokeEventApi( "stopRecord" ) ) {
            return;
        }
        if ( recorder == null ) {
            return;
        }
        if ( !recorder.isRecording() ) {
            return;
        }
        recorder.stopTalk();
        recorder = null;
    }

    /**
     * 播放音频
     * @param param
     * @param callback
     */
    @JSMethod
    public void playVoice( Map param, final JSCallback callback ) {
        // Plays "url" (remote) or "tempFilePath" (local) and reports through invokeAndKeepAlive,
        // so one callback receives many updates. It first sends "started", then "paused", "stoped"
        // or "unloaded" as events arrive. Each report puts the path under url or tempFilePath
        // according to isRemoteVoice. When the device is offline it replies "unloaded" at once,
        // even for local files. If neither key is given, the previous voicePath is reused.
        LogUtil.d( tag, "playVoice ==" + ( param == null ? "" : param.toString() ) );
        final PinkWXBaseActivity activity = (PinkWXBaseActivity) mWXSDKInstance.getContext();

        if ( !WeexManager.getWeexManager( activity ).canInvokeEventApi( "playVoice" ) ) {
            return;
        }


        if ( param.containsKey( "url" ) ) {
            voicePath = (String) param.get( "url" );
            isRemoteVoice = true;
        } else if ( param.containsKey( "tempFilePath" ) ) {
            voicePath = (String) param.get( "tempFilePath" );
            isRemoteVoice = false;
        }

        if ( voicePath.isEmpty() ) {
            return;
        }

        // The path is rewritten before it is compared with lastVoicePath, so repeated calls
        // compare the rewritten forms.
        voicePath = WebUtils.checkToReplaceHttps( voicePath );


        if ( !NetUtils.isConnected( activity ) ) {
            Map map = new HashMap();
            map.put( "tempFilePath", "" );
            map.put( "url", voicePath );
            map.put( "state", "unloaded" );
            callback.invokeAndKeepAlive( map );
            return;
        }

        audioPlayer = AudioPlayer.getAudioPlayer( activity );
        VAudioManager.getVAudioManager( activity ).addPlayer( audioPlayer );
        audioPlayer.addOnPlayEventListener( new OnPlayerEventListener() {

            @Override
            public void onPublish( int progress, int progress2nd ) {

            }

            @Override
            public void onPlayerPause() {
                Map map = new HashMap();
                if ( isRemoteVoice ) {
                    map.put( "tempFilePath", "" );
                    map.put( "url", voicePath );
                } else {
                    map.put( "tempFilePath", voicePath );
                    map.put( "url", "" );
                }
                map.put( "state", "paused" );
                callback.invokeAndKeepAlive( map );
                LogUtil.d( tag, "playVoice : onPlayerPause" );
            }

            @Override
            public void onPlayerStart() {

            }


            @Override
            public void onPlayerStop() {
                Map map = new HashMap();
                if ( isRemoteVoice ) {
                    map.put( "tempFilePath", "" );
                    map.put( "url", voicePath );
                } else {
                    map.put( "tempFilePath", voicePath );
                    map.put( "url", "" );
                }
                map.put( "state", "stoped" );
                // Clearing both paths on stop makes the next playVoice load the source again
                // instead of resuming. Removing this listener stops later playbacks from reporting
                // to this callback.
                voicePath = "";
                lastVoicePath = "";
                callback.invokeAndKeepAlive( map );
                LogUtil.d( tag, "playVoice : onPlayerStop" );

                if ( audioPlayer != null ) {
                    audioPlayer.removeOnPlayEventListener( this );
                }
            }

            @Override
            public void onPlayerClean() {

            }

            @Override
            public void onBufferingUpdateListener( int percent ) {

            }

            @Override
            public void onErrorListener( int what, int extra ) {
                Map map = new HashMap();
                if ( isRemoteVoice ) {
                    map.put( "tempFilePath", "" );
                    map.put( "url", voicePath );
                } else {
                    map.put( "tempFilePath", voicePath );
                    map.put( "url", "" );
                }
                map.put( "state", "unloaded" );
                callback.invokeAndKeepAlive( map );
                LogUtil.d( tag, "playVoice : onErrorListener" );

            }

            @Override
            public void onDownloadAudioSuccess( boolean isNewSrc ) {

            }

            @Override
            public void onDownloadAudioFail() {

            }
        } );


        // An equal path resumes the existing source; for example, a pause followed by playVoice
        // with the same url continues playback. A different path loads a new source, through
        // initSrcURL for remote voices.
        if ( lastVoicePath.equals( voicePath ) ) {
            audioPlayer.start();
        } else {
            if ( isRemoteVoice && !voicePath.isEmpty() ) {
                audioPlayer.initSrcURL( voicePath );
            } else {
                audioPlayer.initSrc( voicePath );
            }
        }

        Map map = new HashMap();
        if ( isRemoteVoice ) {
            map.put( "tempFilePath", "" );
            map.put( "url", voicePath );
        } else {
            map.put( "tempFilePath", voicePath );
            map.put( "url", "" );
        }
        map.put( "state", "started" );
        callback.invokeAndKeepAlive( map );

        // Recorded only after the "started" report, so the next call can recognise a resume.
        lastVoicePath = voicePath;
    }


    /**
     * 暂停播放音频
     * @param param
     * @param callback
     */
    @JSMethod
    public void pauseVoice( Map param, final JSCallback callback ) {
        // Pauses only when a player exists and is playing. This method's callback is never
        // invoked.
        if ( audioPlayer != null && audioPlayer.isPlaying() ) {
            audioPlayer.pause();
        }

    }

    /**
     * 停止音频播放
     * @param param
     * @param callback
     */
    @JSMethod
    public void stopVoice( Map param, final JSCallback callback ) {
        // Stops and drops the player and clears both paths, so the next playVoice starts fresh.
        // Without a player nothing happens.
        if ( audioPlayer != null ) {
            audioPlayer.stop();
            audioPlayer = null;
            voicePath = "";
            lastVoicePath = "";
        }
    }

    /**
     * Shows an action sheet of "otherItems" followed by a cancel row ("cancelItem", default "取消").
     * A normal row replies {"itemIndex": i} and the cancel row replies -1: ["A","B"] gives three
     * rows, and taps on 0, 1 and 2 reply 0, 1 and -1. An empty or missing otherItems shows nothing
     * and sends no reply.
     */
    @JSMethod
    public void showActionSheet( Map param, final JSCallback callback ) {
        LogUtil.d( tag, "showActionSheet ==" + ( param == null ? "" : param.toString() ) );
        final PinkWXBaseActivity activity = (PinkWXBaseActivity) mWXSDKInstance.getContext();

        if ( !WeexManager.getWeexManager( activity ).canInvokeEventApi( "showActionSheet" ) ) {
            return;
        }

        List<String> otherItems = null;
        if ( param.containsKey( "otherItems" ) ) {
            otherItems = (List) param.get( "otherItems" );
        }

        String cancelItem = "取消";
        if ( param.containsKey( "cancelItem" ) ) {
            cancelItem = (String) param.get( "cancelItem" );
        }

        if ( otherItems == null || otherItems.size() == 0 ) {
            return;
        }

        // The cancel item is appended to the list taken from param itself, so param's otherItems
        // grows by one.
        otherItems.add( cancelItem );

        String[] strings = new String[otherItems.size()];
        for ( int i = 0; i < otherItems.size(); i++ ) {
            String item = otherItems.get( i );
            strings[i] = item;
        }

        final int cancelIndex = strings.length - 1;
        FFAlertDialog dialog = new FFAlertDialog( activity );
        dialog.showAlert( strings, new OnAlertSelectId() {
            @Override
            public void onClick( int whichButton ) {
                if ( whichButton != cancelIndex ) {
                    Map map = new HashMap();
                    map.put( "itemIndex", whichButton );
                    callback.invoke( map );
                } else {
                    Map map = new HashMap();
                    map.put( "itemIndex", -1 );
                    callback.invoke( map );
                }
            }
        } );
    }


    /**
     * Sends a private message described by the JSON string "message", parsed as a WeekMessageBean,
     * according to its msgType: "share", "text" or "notice"; other types are dropped. With
     * "slient" false it then opens the chat page for the bean's mUid. No reply is sent. A
     * non-numeric "mUid" in param throws NumberFormatException; the recipient used for sending
     * comes from the bean.
     */
    @JSMethod
    public void sendMessageToUser( Map param, final JSCallback callback ) {
        LogUtil.d( tag, "sendMessageToUser ==" + ( param == null ? "" : param.toString() ) );
        final PinkWXBaseActivity activity = (PinkWXBaseActivity) mWXSDKInstance.getContext();

        if ( !WeexManager.getWeexManager( activity ).canInvokeEventApi( "sendMessageToUser" ) ) {
            return;
        }
        int mUid = 0;
        if ( param.containsKey( "mUid" ) ) {
            mUid = Integer.valueOf( (String) param.get( "mUid" ) );
        }
        String message = "";
        if ( param.containsKey( "message" ) ) {
            message = (String) param.get( "message" );
        }
        boolean slient = true;
        if ( param.containsKey( "slient" ) ) {
            slient = (Boolean) param.get( "slient" );
        }

        if ( message.isEmpty() ) {
            return;
        }

        WeekMessageBean messageBean = JSON.parseObject( message, WeekMessageBean.class );

        if ( messageBean.getMsgType().equals( "share" ) ) {
            sendShareMessage( activity, messageBean );

        } else if ( messageBean.getMsgType().equals( "text" ) ) {
            sendTextMessage( activity, messageBean );

        } else if ( messageBean.getMsgType().equals( "notice" ) ) {
            sendNotice( activity, messageBean );
        }

        if ( !slient ) {
            getHerUserInfo( activity, Integer.parseInt( messageBean.getMUid() ) );
        }
    }

    /**
     * Opens SnsInformActivity with tid (a numeric string, default 1), type (an Integer, default 1)
     * and content passed as "summary". No reply is sent.
     */
    @JSMethod
    public void presentReport( Map param, final JSCallback callback ) {
        LogUtil.d( tag, "presentReport ==" + ( param == null ? "" : param.toString() ) );
        final PinkWXBaseActivity activity = (PinkWXBaseActivity) mWXSDKInstance.getContext();

        if ( !WeexManager.getWeexManager( activity ).canInvokeEventApi( "presentReport" ) ) {
            return;
        }
        int tid = 1;
        if ( param.containsKey( "tid" ) ) {
            tid = Integer.valueOf( (String) param.get( "tid" ) );
        }

        int type = 1;
        if ( param.containsKey( "type" ) ) {
            type = (Integer) param.get( "type" );
        }

        String content = "";
        if ( param.containsKey( "content" ) ) {
            content = (String) param.get( "content" );
        }

        Intent intent = new Intent();
        intent.setClass( activity, SnsInformActivity.class );
        intent.putExtra( "tid", tid );
        intent.putExtra( "type", type );
        intent.putExtra( "summary", content );
        activity.startActivity( intent );
    }


    /**
     * 创建日程
     * @param param
     * @param callback
     */
    @JSMethod
    public void makeSchedule( Map param, final JSCallback callback ) {
        // Creates a reminder. "name", a numeric string, becomes the id, and "time" in seconds is
        // multiplied by 1000, so 60 becomes 60000 ms. The id is recorded in the persisted notice
        // list before RegistAlarm schedules it. Replies use the string codes "0" and "1", unlike
        // the integer codes elsewhere in this module.
        LogUtil.d( tag, "makeSchedule ==" + ( param == null ? "" : param.toString() ) );
        final PinkWXBaseActivity activity = (PinkWXBaseActivity) mWXSDKInstance.getContext();

        if ( !WeexManager.getWeexManager( activity ).canInvokeEventApi( "makeSchedule" ) ) {
            return;
        }
        Map resultMap = new HashMap();
        try {
            int id = Integer.valueOf( (String) param.get( "name" ) );
            // Concatenating with "" accepts an Integer or a Long. A fractional value like 1.5
            // gives "1.5", which parseLong rejects, leading to the failure reply.
            long time = Long.parseLong( "" + (Number) param.get( "time" ) ) * 1000L;
            int type = Integer.valueOf( "" + (Number) param.get( "type" ) );
            String content = (String) param.get( "content" );
            String action = (String) param.get( "action" );
            AlarmBean bean = new AlarmBean();
            bean.setId( id );
            bean.setTime( time );
            bean.setType( type );
            bean.setContent( content );
            bean.setAction( action );

            addNoticeId( id );
            new RegistAlarm().openPinkRemind( activity, bean );

            resultMap.put( "errorno", "0" );
            resultMap.put( "errormsg", "" );
            callback.invoke( resultMap );
        } catch ( Exception e ) {
            resultMap.put( "errorno", "1" );
            resultMap.put( "errormsg", "创建失败！" );
            callback.invoke( resultMap );
        }

    }


    /**
     * 取消日程
     * @param param
     * @param callback
     */
    @JSMethod
    public void cancelSchedule( Map param, final JSCallback callback ) {
        // Cancels by id: removes it from the notice list and then asks RegistAlarm to close it. A
        // non-numeric "name" replies "1".
        LogUtil.d( tag, "cancelSchedule ==" + ( param == null ? "" : param.toString() ) );
        final PinkWXBaseActivity activity = (PinkWXBaseActivity) mWXSDKInstance.getContext();

        if ( !WeexManager.getWeexManager( activity ).canInvokeEventApi( "cancelSchedule" ) ) {
            return;
        }
        Map resultMap = new HashMap();
        try {
            int id = Integer.valueOf( (String) param.get( "name" ) );
            removeNoticeId( id );
            new RegistAlarm().closePinkRemind( activity, id );

            resultMap.put( "errorno", "0" );
            resultMap.put( "errormsg", "" );
            callback.invoke( resultMap );
        } catch ( Exception e ) {
            resultMap.put( "errorno", "1" );
            resultMap.put( "errormsg", "取消失败！" );
            callback.invoke( resultMap );
        }
    }

    /**
     * Keeps a persisted list of ids under "notice_form"/"pink_notice_key" without duplicates. A
     * missing list is created holding the id; an id already present leaves the list unchanged and
     * unwritten.
     */
    private void addNoticeId( Integer id ) {
        ArrayList<Integer> list = SpUtils.getObjectSP( "notice_form", "pink_notice_key", ArrayList.class );
        if ( list == null ) {
            list = new ArrayList<Integer>();
            list.add( id );
            SpUtils.setObjectSP( "notice_form", "pink_notice_key", list );
        } else if ( !list.contains( id ) ) {
            list.add( id );
            SpUtils.setObjectSP( "notice_form", "pink_notice_key", list );
        }
    }

    /**
     * Because id is an Integer, list.remove resolves to remove(Object) and deletes the value, not
     * the element at that index: removing 3 from [7, 3] leaves [7]. An absent list or id writes
     * nothing.
     */
    private void removeNoticeId( Integer id ) {
        ArrayList<Integer> list = SpUtils.getObjectSP( "notice_form", "pink_notice_key", ArrayList.class );
        if ( list == null ) {
            return;
        } else if ( list.contains( id ) ) {
            list.remove( id );
            SpUtils.setObjectSP( "notice_form", "pink_notice_key", list );
        }
    }


    /**
     * Fetches another user's profile and opens SnsMessageDetailActivity with an SnsUserNode copy
     * of verified, VIP flag, ability level, avatar, uid and nickname. uid 0 is skipped. Only
     * onSuccess is overridden, so a failed request opens nothing.
     */
    public void getHerUserInfo( final PinkWXBaseActivity activity, int mUid ) {
        if ( mUid == 0 ) {
            return;
        }
        HttpRequest request = HerUserInfoBuild.getHerUserInfo( MyPeopleNode.getPeopleNode().getUid(), mUid, 2, 0 );

        HttpClient.getInstance().enqueue( request, new HerUserInfoResponseHandler( activity ) {
            @Override
            public void onSuccess( HttpResponse response ) {
                super.onSuccess( response );
                HerPeopleNode people = (HerPeopleNode) response.getObject();
                SnsUserNode node = new SnsUserNode();
                node.setVerified( people.getVerified() );
                node.setIs_vip( people.getIs_vip() );
                node.setAbility_level( people.getAbility_level() );
                node.setAvatar( people.getAvatar() );
                node.setUid( people.getUid() );
                node.setNickname( people.getNickname() );


                Intent intent = new Intent();
                intent.setClass( activity, SnsMessageDetailActivity.class );
                intent.putExtra( "action_parm", node );
                activity.startActivity( intent );
            }
        } );
    }

    /**
     * Sends a "notice" private letter built from the bean's fields and stamped with the current
     * time. Unlike the text and share paths, it does not enter an IM session first.
     */
    public void sendNotice( final PinkWXBaseActivity activity, WeekMessageBean messageBean ) {
        PrivateLetterNode privateLetterNode = new PrivateLetterNode();
        privateLetterNode.setContent( messageBean.getContent() );
        privateLetterNode.setmUid( Integer.parseInt( messageBean.getMUid() ) );
        privateLetterNode.setUid( messageBean.getUid() );
        privateLetterNode.setMsgType( "notice" );
        privateLetterNode.setTime( CalendarUtil.getNowTimeMillis() );

        new MessageBuild().sendMessage( activity, privateLetterNode );
    }

    /**
     * Enters the IM session with the recipient before sending a "text" letter. mUid must be
     * numeric, since both Long.parseLong and Integer.parseInt read it.
     */
    public void sendTextMessage( final PinkWXBaseActivity activity, WeekMessageBean messageBean ) {
        if ( messageBean == null )
            return;
        ImSession session = PinkImSessionUtil.getSession( activity, MyPeopleNode.getPeopleNode().getUid(), ImEnumConst.TargetType.USER, Long.parseLong( messageBean.getMUid() ) );
        PinkImService.getInstance().enterSession( session );
        PrivateLetterNode privateLetterNode = new PrivateLetterNode();
        privateLetterNode.setContent( messageBean.getContent() );
        privateLetterNode.setmUid( Integer.parseInt( messageBean.getMUid() ) );
        privateLetterNode.setUid( messageBean.getUid() );
        privateLetterNode.setMsgType( "text" );
        privateLetterNode.setTime( CalendarUtil.getNowTimeMillis() );

        new MessageBuild().sendMessage( activity, privateLetterNode );
    }


    /**
     * Works like sendTextMessage but attaches a MessageDataNode built from the bean's data:
     * action, content, title, and image with null turned into "", using template 0. A bean without
     * data throws NullPointerException.
     */
    private void sendShareMessage( final PinkWXBaseActivity activity, WeekMessageBean messageBean ) {
        if ( messageBean == null )
            return;
        ImSession session = PinkImSessionUtil.getSession( activity, MyPeopleNode.getPeopleNode().getUid(), ImEnumConst.TargetType.USER, Long.parseLong( messageBean.getMUid() ) );
        PinkImService.getInstance().enterSession( session );

        String action = messageBean.getData().getAction();
        String imageUrl = messageBean.getData().getImage() != null ? messageBean.getData().getImage() : "";
        PrivateLetterNode privateLetterNode = new PrivateLetterNode();
        privateLetterNode.setContent( messageBean.getContent() );
        privateLetterNode.setmUid( Integer.parseInt( messageBean.getMUid() ) );
        privateLetterNode.setUid( messageBean.getUid() );
        privateLetterNode.setMsgType( "share" );
        privateLetterNode.setTime( CalendarUtil.getNowTimeMillis() );

        MessageDataNode data = new MessageDataNode();
        data.setAction( action );
        data.setContent( messageBean.getData().getContent() );
        data.setImage( imageUrl );
        data.setTitle( messageBean.getData().getTitle() );
        data.setTpl( 0 );
        privateLetterNode.setData( data );

        new MessageBuild().sendMessage( activity, privateLetterNode );
    }

    /**
     * 获取已安装的APP
     * @param param
     * @param callback
     */
    @JSMethod
    public void getInstalledApps( Map param, final JSCallback callback ) {
        // Reports which share targets are installed, as answered by UMShareAPI. The keys "qq",
        // "weibo" and "weixi" (value "wx") appear only when the app is installed, so an empty map
        // means none.
        Log.e( tag, "getInstalledApps ==" + ( param == null ? "" : param.toString() ) );
        final PinkWXBaseActivity activity = (PinkWXBaseActivity) mWXSDKInstance.getContext();

        if ( !WeexManager.getWeexManager( activity ).canInvokeEventApi( "getInstalledApps" ) ) {
            return;
        }
        Map map = new HashMap();

        UMShareAPI mShareAPI = UMShareAPI.get( activity );
        if ( mShareAPI.isInstall( activity, SHARE_MEDIA.QQ ) ) {
            map.put( "qq", "qq" );
        }

        if ( mShareAPI.isInstall( activity, SHARE_MEDIA.SINA ) ) {
            map.put( "weibo", "weibo" );
        }

        if ( mShareAPI.isInstall( activity, SHARE_MEDIA.WEIXIN ) ) {
            map.put( "weixi", "wx" );
        }


        callback.invoke( map );
    }


    /**
     * 日志上传
     * @param param
     * @param callback
     */
    @JSMethod
    public void uploadLogs( Map param, final JSCallback callback ) {
        // Uploads logs through SnsSettingScreen.upLoadLog and replies {"finish":1} or
        // {"finish":0}. The null check follows a cast, so it only catches a null context.
        Log.e( tag, "uploadLogs ==" + ( param == null ? "" : param.toString() ) );

        final PinkWXBaseActivity activity = (PinkWXBaseActivity) mWXSDKInstance.getContext();

        if ( activity == null ) {
            return;
        }

        if ( !WeexManager.getWeexManager( activity ).canInvokeEventApi( "uploadLogs" ) ) {
            return;
        }

        SnsSettingScreen.upLoadLog( activity, new NetCallbacks.LoadCallback() {
            @Override
            public void report( boolean success ) {
                Map map = new HashMap();
                map.put( "finish", success ? 1 : 0 );
                callback.invoke( map );
            }
        } );
    }

    /**
     * Loads an ad for "position" and caches a usable result in StaticValues.weexH5AdStdNodeMap for
     * the other ad methods. Any node already cached for the position is removed first, so a failed
     * load leaves none. It replies {"has":false} when nothing usable came back, otherwise has true
     * with img or icon, title, subtitle and type "link" or "video". An empty position replies has
     * false at once.
     */
    @JSMethod
    public void hasAd( Map param, final JSCallback callback ) {
        Log.e( tag, "hasRewardedVideoAd ==" + ( param == null ? "" : param.toString() ) );
        final PinkWXBaseActivity activity = (PinkWXBaseActivity) mWXSDKInstance.getContext();
        if ( !WeexManager.getWeexManager( activity ).canInvokeEventApi( "hasAd" ) ) {
            return;
        }
        String position = WeexH5AdUtils.getValueByKey( param, "position" );
        if ( !TextUtils.isEmpty( position ) ) {
            try {
                if ( StaticValues.weexH5AdStdNodeMap.containsKey( position ) ) {
                    StaticValues.weexH5AdStdNodeMap.remove( position );
                }
                AdManager.getInstance( activity ).loadAds( position, true, new NetCallbacks.LoadResultCallback() {
                    @Override
                    public void report( boolean success, Object object ) {
                        handleAdResult( success, (AdStdNode) object );
                    }

                    public void handleAdResult( boolean success, AdStdNode node ) {
                        // Toutiao-type TT nodes are answered here. Only reward or full-screen
                        // video nodes count as available, and the reply carries "has" alone with
                        // no creative fields.
                        if ( node != null && node instanceof TTAdStdNode && node.getAdvertiserType() == EnumConst.AdvertiserType.toutiao ) {
                            Map p = new HashMap();
                            if ( success && node != null && ( node instanceof TTRewardVideoAdStdNode || node instanceof TTFullScreeenVideoAdStdNode ) ) {
                                StaticValues.weexH5AdStdNodeMap.put( node.getPosition(), node );
                                p.put( "has", true );
                            } else {
                                p.put( "has", false );
                            }
                            callback.invoke( p );
                            return;
                        }
                        String type = "link";
                        boolean isVideo = false;
                        boolean isHasAd = false;
                        if ( success && node != null ) {
                            // A PinkSSP node with a video object is a video ad only when its src
                            // is non-empty. With an empty src the reply is has false, even if an
                            // image URL exists. Nodes without a video object count as ads when
                            // they have an image URL.
                            if ( node instanceof PinkSSPAdStdNode && ( (PinkSSPAdStdNode) node ).getVideoObject() != null ) {
                                type = "video";
                                isVideo = true;
                                if ( TextUtils.isEmpty( ( (PinkSSPAdStdNode) node ).getVideoObject().getSrc() ) ) {
                                    isVideo = false;
                                } else {
                                    isHasAd = true;
                                }
                            } else if ( !TextUtils.isEmpty( node.getAdImgUrl() ) ) {
                                isVideo = false;
                                isHasAd = true;
                            }
                        } else {
                            isHasAd = false;
                        }

                        if ( !success || !isHasAd ) {
                            Map p = new HashMap();
                            p.put( "has", false );
                            callback.invoke( p );
                        } else {
                            StaticValues.weexH5AdStdNodeMap.put( node.getPosition(), node );
                            Map p = new HashMap();

                            try {
                                p.put( "has", true );
                                // Video replies send the image URL as "icon"; image replies send
                                // it as "img".
                                if ( isVideo ) {
                                    PinkSSPAdStdNode pinkSSPAdStdNode = (PinkSSPAdStdNode) node;
                                    pinkSSPAdStdNode.getVideoObject();
                                    p.put( "icon", node.getAdImgUrl() );
                                    p.put( "title", node.getTitle() );
                                    p.put( "subtitle", node.getContent() );
                                    p.put( "type", type );
                                } else {
                                    p.put( "img", node.getAdImgUrl() );
                                    p.put( "title", node.getTitle() );
                                    p.put( "subtitle", node.getContent() );
                                    p.put( "type", type );
                                }
                            } catch ( Exception e ) {
                                e.printStackTrace();
                            }


                            callback.invoke( p );
                        }
                    }
                } );
            } catch ( Exception e ) {
                e.printStackTrace();
            }
        } else {
            Map p = new HashMap();
            p.put( "has", false );
            callback.invoke( p );
        }
    }


    /**
     * Plays the cached ad for "position" and reports its progress. PinkSSP nodes first send a
     * click report, pause other audio, and then open PinkWXAdVideoView fullscreen; their states
     * -1, 6 and 7 map to 2, 1 and 0, and other states are ignored. TT video nodes report an
     * AdRewardResult JSON carrying the raw state and the node's callback info. A missing node, an
     * inactive Activity or an unsupported node replies {"state":0}.
     */
    @JSMethod
    public void showRewardedVideoAd( Map param, final JSCallback callback ) {
        Log.e( tag, "showRewardedVideoAd ==" + ( param == null ? "" : param.toString() ) );
        final PinkWXBaseActivity activity = (PinkWXBaseActivity) mWXSDKInstance.getContext();
        if ( !WeexManager.getWeexManager( activity ).canInvokeEventApi( "showRewardedVideoAd" ) ) {
            return;
        }
        String position = "";
        if ( param != null && param.containsKey( "position" ) ) {
            position = param.get( "position" ).toString();
        }
        AdStdNode node = WeexH5AdUtils.getAdStdNodeByPosition( StaticValues.weexH5AdStdNodeMap, position );
        if ( node != null ) {
            // The host must be a live Activity, since the fullscreen player and the TT show calls
            // are given one. Otherwise control falls through to the fallback reply at the end.
            if ( ( node instanceof PinkSSPAdStdNode || node instanceof TTAdStdNode ) && mWXSDKInstance.getContext() != null && mWXSDKInstance.getContext() instanceof Activity && Util.activityIsActive( (Activity) mWXSDKInstance.getContext() ) ) {
                if ( node instanceof PinkSSPAdStdNode ) {

                    NetCallbacks.ResultCallback resultCallback = new NetCallbacks.ResultCallback() {
                        @Override
                        public void report( Object object ) {
                            handleRewardState( (Integer) object );
                        }

                        public void handleRewardState( Integer state ) {
                            switch ( state ) {
                                case -1: {
                                    Map map2 = new HashMap();
                                    map2.put( "state", 2 );
                                    callback.invoke( map2 );
                                    break;
                                }
                                case 6: {
                                    Map map = new HashMap();
                                    map.put( "state", 1 );
                                    callback.invoke( map );
                                    break;
                                }
                                case 7: {
                                    Map map1 = new HashMap();
                                    map1.put( "state", 0 );
                                    callback.invoke( map1 );
                                    break;
                                }
                                default:
                                    break;
                            }
                        }
                    };

                    AdManager.getInstance( mWXSDKInstance.getContext() ).clickReport( node, null );

                    VAudioManager.getVAudioManager( mWXSDKInstance.getContext() ).pause();
                    PinkWXAdVideoView.startFullscreen( mWXSDKInstance.getContext(), (PinkSSPAdStdNode) node, resultCallback, false, false, "" );
                    return;
                }

                if ( node instanceof TTAdStdNode ) {
                    if ( node instanceof TTFullScreeenVideoAdStdNode && ( (TTFullScreeenVideoAdStdNode) node ).getVideoAd() != null ) {
                        TTFullScreeenVideoAdStdNode tt = (TTFullScreeenVideoAdStdNode) node;
                        tt.setStateCallback( new NetCallbacks.ResultCallback() {
                            @Override
                            public void report( Object object ) {
                                handleRewardState( (Integer) object );
                            }


                            public void handleRewardState( Integer state ) {
                                AdRewardResult rewardResult = new AdRewardResult();
                                rewardResult.setState( state );
                                rewardResult.setExtra( new AdRewardResult.Extra( tt.getAdCallbackInfo() ) );
                                com.alibaba.fastjson.JSONObject result = JSON.parseObject( JSON.toJSONString( rewardResult ) );
                                callback.invoke( result );
                            }
                        } );
                        ( (TTFullScreeenVideoAdStdNode) node ).getVideoAd().showFullScreenVideoAd( (Activity) mWXSDKInstance.getContext() );
                        return;
                    } else if ( node instanceof TTRewardVideoAdStdNode && ( (TTRewardVideoAdStdNode) node ).getVideoAd() != null ) {
                        TTRewardVideoAdStdNode tt = (TTRewardVideoAdStdNode) node;
                        tt.setStateCallback( new NetCallbacks.ResultCallback() {
                            @Override
                            public void report( Object object ) {
                                handleRewardState( (Integer) object );
                            }


                            public void handleRewardState( Integer state ) {
                                AdRewardResult rewardResult = new AdRewardResult();
                                rewardResult.setState( state );
                                rewardResult.setExtra( new AdRewardResult.Extra( tt.getAdCallbackInfo() ) );
                                com.alibaba.fastjson.JSONObject result = JSON.parseObject( JSON.toJSONString( rewardResult ) );
                                callback.invoke( result );
                            }
                        } );
                        ( (TTRewardVideoAdStdNode) node ).getVideoAd().showRewardVideoAd( (Activity) mWXSDKInstance.getContext() );
                        return;
                    }
                }
            }
        }
        Map map2 = new HashMap();
        map2.put( "state", 0 );
        callback.invoke( map2 );
    }


    @JSMethod
    public void onDisplayedAd( Map param, final JSCallback callback ) {
        // Sends a display report for the cached node and passes it to
        // CustomerAdUtils.checkAdReward with "SHOWFINISH=200". Unknown positions are ignored, and
        // no reply is ever sent.
        Log.e( tag, "onDisplayedAd ==" + ( param == null ? "" : param.toString() ) );
        final PinkWXBaseActivity activity = (PinkWXBaseActivity) mWXSDKInstance.getContext();
        if ( !WeexManager.getWeexManager( activity ).canInvokeEventApi( "onDisplayedAd" ) ) {
            return;
        }
        String position = "";
        if ( param != null && param.containsKey( "position" ) ) {
            position = param.get( "position" ).toString();
        }
        if ( position == null || !StaticValues.weexH5AdStdNodeMap.containsKey( position ) || StaticValues.weexH5AdStdNodeMap.get( position ) == null ) {
            return;
        }
        AdStdNode node = StaticValues.weexH5AdStdNodeMap.get( position );

        AdManager.getInstance( mWXSDKInstance.getContext() ).displayReport( node );


        CustomerAdUtils.checkAdReward( node, "SHOWFINISH=200" );
    }

    @JSMethod
    public void clickAd( Map param, final JSCallback callback ) {
        // Handles a click on the cached ad. It first sets a reward callback on the host: when that
        // callback receives JSON, the map is sent to script with the node's click URL filled in as
        // "url" if absent, and the reward result map is then cleared. TT nodes are clicked through
        // JrttAdUtils; others go through AdManager.clickAd followed by checkAdReward with
        // "CLICKFINISH=200".
        Log.e( tag, "clickAd ==" + ( param == null ? "" : param.toString() ) );
        final PinkWXBaseActivity activity = (PinkWXBaseActivity) mWXSDKInstance.getContext();
        if ( !WeexManager.getWeexManager( activity ).canInvokeEventApi( "clickAd" ) ) {
            return;
        }
        String position = "";
        if ( param != null && param.containsKey( "position" ) ) {
            position = param.get( "position" ).toString();
        }
        if ( position == null || !StaticValues.weexH5AdStdNodeMap.containsKey( position ) || StaticValues.weexH5AdStdNodeMap.get( position ) == null ) {
            return;
        }
        final AdStdNode node = StaticValues.weexH5AdStdNodeMap.get( position );
        if ( node != null ) {
            final String clickUrl = ( node.getClickUrl() == null ? "" : node.getClickUrl() );
            final String mPosition = position;
            activity.setAdRewardCallback( new NetCallbacks.ResultCallback() {
                @Override
                public void report( Object object ) {
                    handleRewardResult( (JSONObject) object );
                }


                public void handleRewardResult( final JSONObject jsonObject ) {
                    if ( callback != null && jsonObject != null ) {

                        Map map = JSON.parseObject( jsonObject.toString(), Map.class );

                        if ( !jsonObject.has( "url" ) ) {
                            map.put( "url", clickUrl );
                        }
                        callback.invoke( map );

                        // The node to clear is looked up again by position when the reward
                        // arrives, rather than taken from the captured node.
                        StaticValues.weexH5AdStdNodeMap.get( mPosition ).setAdRewardResultMap( null );
                    }
                }
            } );
        }
        if ( node instanceof TTAdStdNode ) {
            JrttAdUtils.clickTTAd( (Activity) mWXSDKInstance.getContext(), (TTAdStdNode) node, new NetCallbacks.LoadCallback() {
                @Override
                public void report( boolean success ) {

                }
            } );
        } else {
            AdManager.getInstance( mWXSDKInstance.getContext() ).clickAd( node, null );

            CustomerAdUtils.checkAdReward( node, "CLICKFINISH=200" );
        }
    }
}
