/*
 * Hosts a credits web page in a WebView and bridges it to native login and sharing. onCreate
 * either opens the intent's url directly or, when redirect is 1, first requests an auto-login url
 * whose response goes through the same openUrl path. openUrl builds the views, installs a static
 * CreditsListener and pushes the instance onto a static stack shared by every open instance.
 * shouldOverrideUrlByDuiba then reads markers in navigated urls to open nested instances, pop
 * back, refresh or share. Refresh flags set on other stacked instances take effect in their
 * onResume, and finishActivity is the exit path that keeps the stack and the listener in step.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.net.URLDecoder;
import java.util.Stack;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.DuiBaNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.DuibaShareNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ShareNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.DuiBaBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.DuiBaUrlResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.DuibaShareUrlResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.io.IOLib;
import calnofen.xiaoxiaotu.com.advance.util.manager.ImageLoaderManager;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.ShareWay;

/**
 * 积分的activity   
 */
public class CreditActivity extends BaseActivity {

    public static final String VERSION = "1.0.8";
    /**
     * Title text color as an ARGB value held in a Long; it is set in openUrl and used through
     * intValue().
     */
    protected Long        shareColor;
    /**
     * Set on the bottom stacked instance by the &dbbackrootrefresh marker, so that its next
     * onResume reloads the intent url; it is cleared after use.
     */
    protected Boolean     ifRefresh = false;
    /**
     * Set on the other stacked instances when an autologin url is followed; their next onResume
     * reloads the page once.
     */
    protected Boolean     delayRefresh = false;
    protected String      titleColor;

    protected TextView     mTitle;
    protected WebView      mWebView;
    protected ImageView     mBackView;
    protected TextView      mShare;
    protected String       shareUrl;
    protected String       shareThumbnail;
    protected String       shareTitle;
    protected String       shareSubtitle;
    protected String       url;
    /**
     * A value of 1 means the url must first be exchanged for an auto-login url before loading. Any
     * other value, default 0, loads the url directly.
     */
    protected int          redirect;


    /**
     * Opens the url carried by an auto-login response. It is created in initResponseHandler before
     * onCreate can enqueue a request with it.
     */
    private  DuiBaUrlResponseHandler responseHandler;

    /**
     * Static and shared by all instances. Index 0 is the first instance that opened a page and the
     * top is the newest. Entries are added in openUrl and removed in finishActivity and
     * finishUpActivity.
     */
    private static Stack<CreditActivity> activityStack;
    private static String currentTag;

    /**
     * Used both as the request code for nested instances and as the result code a nested instance
     * returns with &dbbackrefresh. That is why onActivityResult checks for 0x64, which is 100.
     */
    private int requestCode = 100;

    /**
     * 监听积分活动的类
     *
     */
    public static CreditsListener creditsListener;
    /**
     * One static listener is shared by all instances. Whichever instance last ran
     * initCreditsListener, in openUrl or onResume, owns it, and finishActivity clears it.
     */
    public interface CreditsListener{
        public void onShareClick(WebView webView,String url,String thumbnail,String title,String subtitle);
        public void onLoginClick(WebView webView,String url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before any enqueue below, because the redirect branch passes responseHandler
        // to the request.
        initResponseHandler();

        setContentView(R.layout.duiba_list);
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);  // 禁止横屏

        url = getIntent().getStringExtra("url");
        redirect = getIntent().getIntExtra("redirect", 0);
        // Without a url there is nothing to load, so the instance closes before any view or stack
        // setup.
        if(url == null){
            finish();
            return;
        }
        mBackView = (ImageView) findViewById(R.id.duiba_back_btn);
        mBackView.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View view) {
                                             onBackClick();
                                         }
                                     }
        );



        // Logged-in users get an auto-login url built from their uid, others a guest one. Either
        // way the response handler calls openUrl, so the views are only set up once the response
        // arrives.
        if (redirect == 1) {
            //需要自动登录, 判断用户是否已登录
            if (FApplication.checkLoginAndToken()) {
                // 登录用户登录地址
               HttpClient.getInstance().enqueue(DuiBaBuild.getDuiBaAutoLoginUrl(MyPeopleNode.getPeopleNode().getUid(),url),responseHandler);

            } else {
                // 游客登陆地址
                HttpClient.getInstance().enqueue(DuiBaBuild.getDuiBaAutoLoginUrlByGuest(url), responseHandler);
            }
        }else {
            openUrl(url);
        }
    }

    /**
     *     加载分享缩略图，保存到本地后弹出分享框
     * @param url        分享的链接
     * @param thumbnail  分享的图片
     * @param title      分享的标题
     * @param action_url 分享的附加地址
     */
    private void shareThumbnailImage(final String url, final String thumbnail, final String title,final String action_url){

        // Loads the thumbnail. Failure and cancellation do nothing, so the share dialog only
        // appears after a bitmap has loaded.
        ImageLoaderManager.getInstance().displayImage(thumbnail,new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {

                if (bitmap != null) {

                    // The saved file lives in the shared folder and is named by
                    // IOLib.ExtractFileName of the thumbnail url.
                    String fileName = SystemUtil.getDuibaFolder() + IOLib.ExtractFileName(thumbnail);

                    LogUtil.d("777777", "shareThumbnail = " + thumbnail);
                    LogUtil.d("777777", "IOLib.ExtractFileName(shareThumbnail) = " + IOLib.ExtractFileName(thumbnail));
                    LogUtil.d("777777", "fileName = " + fileName);
                    // The folder is emptied before each save, so only the latest thumbnail stays
                    // on disk.
                    IOLib.deleteAllFiles(new File(SystemUtil.getDuibaFolder()));
                    XxtBitmapUtil.saveBitmapToSD(bitmap, fileName);

                    ShareNode shareNode = new ShareNode();

                    // Logged-in users get every share channel, guests only social ones.
                    if (FApplication.checkLoginAndToken()) {
                        shareNode.setShareTypeNet("all");        //用户登录时调用全部分享方式
                    }else{
                        shareNode.setShareTypeNet("social");    //用户未登录时只调用社交分享
                    }
                    shareNode.setAction_url(action_url);
                    shareNode.setTargetUrl(url);
                    shareNode.setType("web");
                    shareNode.setTitle(title);
                    shareNode.setImageUrl(thumbnail);
                    shareNode.setImagePath(fileName);
                    shareNode.setContent(title);
                    shareNode.setExContent(title);

                    ShareWay shareWay = new ShareWay(CreditActivity.this,shareNode,null);
                    shareWay.showNetAlert(CreditActivity.this,30003,false);
                }
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });

    }

    private void initCreditsListener(){
        CreditActivity.creditsListener = new CreditsListener() {
            @Override
            public void onShareClick(WebView webView, final String url, final String thumbnail, final String title, final String subtitle) {
                //调用Native的分享地址获取接口
                final DuibaShareUrlResponseHandler handler = new DuibaShareUrlResponseHandler(CreditActivity.this){
                    @Override
                    public void onSuccess(HttpResponse response) {
                        super.onSuccess(response);

                        DuibaShareNode duibaShareNode = (DuibaShareNode) response.getObject();

                        if(duibaShareNode != null){
                            String action_url = duibaShareNode.getAction_url();   //将native分享地址传递给分享图片方法

                            shareThumbnailImage(url, thumbnail, title,action_url);
                        }

                    }
                };

                HttpClient.getInstance().enqueue(DuiBaBuild.getDuiBaShareUrl(CreditActivity.this.url, url),handler);



            }
            @Override
            public void onLoginClick(WebView webView, String url) {
                // to login activity
                Intent intent = new Intent(CreditActivity.this,LoginSreen.class);
                // Request code 1030 is matched in onActivityResult, which retries auto-login once
                // the user is logged in.
                CreditActivity.this.startActivityForResult(intent,1030);
            }
        };
    }

    private void openUrl(String url){
        try {
            // If decoding fails, the url stays as given.
            url = URLDecoder.decode(url,"UTF-8");//解码
        }catch (Exception e){

        }

        if(activityStack == null){
            activityStack = new Stack<>();
        }
        // openUrl can run more than once for the same instance, for example after a login
        // response, so the instance is pushed only once.
        if(!activityStack.contains(this)){
            activityStack.push(this);
        }


        titleColor = "#FFFFFF";
        // "0xff" + "FFFFFF" gives "0xffFFFFFF". Dropping the first two characters leaves
        // "ffFFFFFF", which parses as hex to 4294967295. Its intValue is -1, opaque white as an
        // ARGB color.
        shareColor = Long.parseLong(("0xff" + titleColor.substring(1,titleColor.length())).substring(2),16);

        // Views are looked up here rather than in onCreate, so mTitle, mShare and mWebView stay
        // null until openUrl runs. onResume checks mWebView for that reason.
        initView();

        RelativeLayout mToolbar = (RelativeLayout)findViewById(R.id.duiba_toplayout);
        mTitle.setTextColor(shareColor.intValue());

        // Registers the toolbar in the inherited mapSkin under "s3_top_banner3" and applies it
        // through skinResourceUtil.
        mapSkin.put(mToolbar,"s3_top_banner3");
        skinResourceUtil.changeSkin(mapSkin);

        initCreditsListener();

        // The share button calls the listener with whatever setShareInfo last stored from a
        // /client/dbshare url.
        if(mShare != null){
            mShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(CreditActivity.creditsListener != null){
                        CreditActivity.creditsListener.onShareClick(mWebView,shareUrl,shareThumbnail,shareTitle, shareSubtitle);

                    }
                }
            });
        }

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String s) {
                CreditActivity.this.onReceivedTitle(webView, s);
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                return CreditActivity.this.shouldOverrideUrlByDuiba(webView,url);
            }

            @Override
            public void onPageFinished(WebView webView,String url){
                // After each page load, runs script that checks for an element with id
                // duiba-share-url and, if present, passes its content attribute to
                // duiba_app.shareInfo.
                webView.loadUrl("javascript:if(document.getElementById('duiba-share-url')){" +
                        "duiba_app.shareInfo(document.getElementById(\"duiba-share-url\")." +
                        "getAttribute(\"content\"));" +
                        "}");
                super.onPageFinished(webView, url);
            }


            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Any certificate error cancels the load instead of continuing.
                sslErrorHandler.cancel();
            }
        });
        // Exposes a login() method to page script under the name duiba_app. post runs the listener
        // call on the WebView's UI thread rather than the thread the script call arrives on.
        mWebView.addJavascriptInterface(new Object(){
                                            @JavascriptInterface
                                            public void login(){
                                                //相当于WebView客户端的登录接口，这里由前端触发
                                                if(CreditActivity.creditsListener != null){
                                                    mWebView.post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            CreditActivity.creditsListener.onLoginClick(mWebView,mWebView.getUrl());
                                                        }
                                                    });
                                                }
                                            }
                                        }
                ,"duiba_app");
        // Loads the decoded url. The field this.url keeps its earlier value, which
        // shouldOverrideUrlByDuiba compares against.
        mWebView.loadUrl(url);
    }


    @Override
    public void initResponseHandler() {
        super.initResponseHandler();

        // A successful response carries a DuiBaNode whose url is opened; a null node leaves
        // nothing opened.
        responseHandler = new DuiBaUrlResponseHandler(this) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);

                DuiBaNode duiBaNode = (DuiBaNode) response.getObject();
                if (duiBaNode != null) {
                    openUrl(duiBaNode.getUrl());
                }
            }
        };


    }

    protected void setShareInfo(String url,String thumbnail,String title,String subtitle){
        shareUrl = url;
        shareThumbnail = thumbnail;
        shareSubtitle = subtitle;
        shareTitle = title;
    }

    /**
     * The back button and the back key both set a result and leave through finishActivity, which
     * also clears the listener and removes this instance from the stack.
     */
    protected void onBackClick(){
        Intent intent = new Intent();
        this.setResult(0x63,intent);
        this.finishActivity(this);
    }

    @Override
    public void initView(){
        initNavigationBar();
        initWebView();
    }

    protected void initNavigationBar(){
        mTitle = (TextView)findViewById(R.id.duiba_title);
        mShare = (TextView)findViewById(R.id.duiba_share);
        // The share button starts hidden and unclickable until a /client/dbshare url supplies four
        // share values.
        mShare.setVisibility(View.GONE);
        mShare.setClickable(false);

    }

    protected void initWebView(){
        mWebView = (WebView)findViewById(R.id.duiba_webview);
        WebSettings setting = mWebView.getSettings();

        // Script must be enabled for the injected share check, the duiba_app bridge and the
        // onDBNewOpenBack hook called in onResume.
        setting.setJavaScriptEnabled(true);
        setting.setLoadsImagesAutomatically(true);
        setting.setUseWideViewPort(true);
        setting.setSaveFormData(true);
        setting.setSavePassword(true);
        setting.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        setting.setSupportZoom(true);//缩放功能
        CookieManager.getInstance().setAcceptCookie(true); //设置默认认接受cookies

        // Plugin state is only set above API level 8.
        if (Build.VERSION.SDK_INT>Build.VERSION_CODES.FROYO){
            setting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        }

        setting.setSupportMultipleWindows(true);
        mWebView.setLongClickable(true);

        mWebView.setScrollbarFadingEnabled(true);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.setDrawingCacheEnabled(true);

        setting.setAppCacheEnabled(true);
        setting.setDatabaseEnabled(true);
        setting.setDomStorageEnabled(true);
    }

    protected void onReceivedTitle(WebView webView,String s){
        mTitle.setText(s);
    }

    protected boolean shouldOverrideUrlByDuiba(WebView webView, String url){

        // Every intercepted navigation hides the share button first; only a valid /client/dbshare
        // url below shows it again.
        mShare.setVisibility(View.GONE);
        mShare.setClickable(false);

        Uri uri = Uri.parse(url);

        // The starting url is reloaded in this WebView as is, without checking for markers.
        if(this.url.equals(url)){

            webView.loadUrl(url);
        }else if(url.startsWith("http://") || url.startsWith("https://")){

            if("/client/dbshare".equals(uri.getPath())){
                String content = uri.getQueryParameter("content");
                if(CreditActivity.creditsListener != null && content != null){
                    // content is split on "|", escaped because split takes a regex. "u|t.png|T|S"
                    // gives four parts: url, thumbnail, title and subtitle. Any other count leaves
                    // the button hidden.
                    String manager = "\\|";
                    String[] manages = content.split(manager);

                    if(manages.length == 4){
                        setShareInfo(manages[0],manages[1],manages[2],manages[3]);
                        mShare.setVisibility(View.VISIBLE);
                        mShare.setClickable(true);
                    }
                }
            }else if("/client/dblogin".equals(uri.getPath())){
                if(CreditActivity.creditsListener != null){
                    mWebView.post(new Runnable() {
                        @Override
                        public void run() {
                            CreditActivity.creditsListener.onLoginClick(mWebView,mWebView.getUrl());
                        }
                    });
                }

            }else{
                // Opens the url, with the marker removed, in a new instance of this class for a
                // result. That instance pushes itself onto the stack when it opens its page.
                if(url.contains("&dbnewopen")){

                    Intent intent = new Intent();
                    intent.setClass(this,this.getClass());
                    intent.putExtra("url", url.contains("&dbnewopen")?url.replace("&dbnewopen",""):url);
                    this.startActivityForResult(intent,requestCode);
                }else if(url.contains("&dbbackrefresh")){
                    url = url.replace("&dbbackrefresh","");

                    Intent intent = new Intent();
                    intent.putExtra("url",url);
                    this.setResult(requestCode, intent);

                    this.finishActivity(this);
                }else if(url.contains("&dbbackrootrefresh")){
                    url = url.replace("&dbbackrootrefresh","");
                    // With only this instance on the stack, it simply closes. Otherwise the bottom
                    // instance is flagged to reload its intent url on resume, and every instance
                    // above it is finished.
                    if(activityStack.size() == 1){
                        this.finishActivity(this);
                    }else{
                        activityStack.get(0).ifRefresh = true;
                        finishUpActivity();
                    }
                }else if(url.contains("&dbbackroot")){
                    url = url.replace("&dbbackroot","");
                    if(activityStack.size() == 1){
                        this.finishActivity(this);
                    }else{
                        finishUpActivity();
                    }
                }else if(url.contains("&dbback")){
                    url = url.replace("&dbback","");
                    this.finishActivity(this);
                }else if(url.endsWith(".apk") || url.contains(".apk?")){
                    Intent intent =new Intent("android.intent.action.VIEW", uri);
                    this.startActivity(intent);
                    return true;
                }else {
                    // Following an autologin url flags every other stacked instance to reload when
                    // it next resumes.
                    if(url.contains("autologin") && activityStack.size() > 0){
                        this.setAllActivityDelayRefresh();
                    }
                    webView.loadUrl(url);
                }

            }

        }else{
            // Schemes other than http and https are left to the WebView's default handling.
            return false;
        }

        // All http and https urls are reported as handled, including those loaded explicitly
        // above.
        return true;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {//当新开页面并返回时调用用

        // On return from the login screen, if the user is now logged in, a fresh auto-login url is
        // requested for this.url and opened by responseHandler; otherwise nothing changes.
        if(requestCode == 1030){
            if(FApplication.checkLoginAndToken()){

                HttpClient.getInstance().enqueue(DuiBaBuild.getDuiBaAutoLoginUrl(MyPeopleNode.getPeopleNode().getUid(),url), responseHandler
                );
            }
        }

        // The returned url replaces this.url, is loaded here, and clears any pending root refresh.
        if (resultCode == 0x64 && data.getStringExtra("url")!= null){
            url = data.getStringExtra("url");
            mWebView.loadUrl(url);
            ifRefresh = false;

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if(mWebView != null){
            // The order matters. A root refresh reloads the intent url; otherwise a delayed
            // refresh reloads the current page. Only when neither flag is set is the page's
            // onDBNewOpenBack hook called, if the page defines it.
            if(ifRefresh){
                url = getIntent().getStringExtra("url");
                mWebView.loadUrl(url);
                ifRefresh = false;
            }else if(delayRefresh){
                mWebView.reload();
                delayRefresh = false;
            }else {
                // evaluateJavascript is used from API level 21; older versions run the same script
                // through a javascript: url.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mWebView.evaluateJavascript("if(window.onDBNewOpenBack){onDBNewOpenBack()}", new ValueCallback() {

                        @Override
                        public void onReceiveValue(Object o) {
                            logCreditsRefresh((String) o);
                        }

                        public void logCreditsRefresh(String value) {
                            Log.e("credits", "刷新积分");
                        }
                    });
                } else {
                    mWebView.loadUrl("javascript:if(window.onDBNewOpenBack){onDBNewOpenBack()}");
                }

            }
            // Reinstalls the static listener for the resumed instance, since another instance may
            // have replaced or cleared it.
            initCreditsListener();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key never steps back through WebView history; it always closes this instance
        // like the back button.
        if (keyCode == KeyEvent.KEYCODE_BACK){
                onBackClick();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 关闭当前界面回到积分首页
     */
    public void finishUpActivity(){

        int startIndex = 0;

        // Pops size minus one instances from the top and finishes them, leaving the bottom one.
        // With 3 on the stack, lastIndex is 2 and the loop pops the top two. Popped instances do
        // not pass through finishActivity, so the listener is left as it is.
        int lastIndex = activityStack.size() - 1;
        for (int i = startIndex; i < lastIndex; i++) {
            CreditActivity mActivity = activityStack.pop();
            mActivity.finish();
        }
    }

    /**
     * Clears the shared listener, removes the activity from the stack if it is there, then
     * finishes it. A null activity only clears the listener.
     */
    public void finishActivity(Activity activity) {
        if(CreditActivity.creditsListener != null) {
            CreditActivity.creditsListener = null;
        }


        if (activity != null) {
            if(CreditActivity.activityStack != null){
                activityStack.remove(activity);
            }
            activity.finish();
        }
    }

    public void setAllActivityDelayRefresh(){
        // Flags every stacked instance except this one for a reload on its next resume; the loop
        // only reads the stack and never changes it.
        int size = activityStack.size();
        for(int i = 0; i < size; i ++){
            if(activityStack.get(i) != this){
                activityStack.get(i).delayRefresh = true;
            }
        }
    }

}
