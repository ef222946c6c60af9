/*
 * Displays a web page from the "url" extra in a PinkWebView, with the "title" extra in the header.
 * An empty url falls back to a fixed home address, and type 1 hides the top bar. The hardware back
 * key first lets the video player take it; both the key and the back button then step back through
 * web history and finish only when there is none. The right button clears the cache and reloads,
 * and the close label finishes at once.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebSettings;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.other.callback.PinkWebRefreshCallBack;
import calnofen.xiaoxiaotu.com.advance.util.common.AppUtils;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.pinkjsbridge.PinkWebBaseActivity;
import calnofen.xiaoxiaotu.com.advance.view.other.view.PinkWebView;

/**
 * web 显示 banner 用的
 *
 */
public class SnsWebBannerActivity extends PinkWebBaseActivity implements View.OnClickListener, PinkWebRefreshCallBack {

    private PinkWebView webView;
    private TextView    titleText;
    private TextView closeText;
    private ViewStub    stubView;

    private ImageView rightButton;
    /**
     * Holds the address first loaded, so copyLink copies that address rather than the page the
     * view has since moved to.
     */
    private String    pageUrl;
    private String    logTag = "SnsWebBannerActivity";


    @SuppressLint({"NewApi", "SetJavaScriptEnabled"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d(logTag, "SnsWebBannerActivity");
        setContentView(R.layout.sns_web_banner);

        pageUrl = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");

        if (ActivityLib.isEmpty(pageUrl)) {
            pageUrl ="http://www.home.example";
        }
        int type = getIntent().getIntExtra("type", 0);
        // Type 1 hides the whole top bar, including the title and the refresh and back buttons in
        // it.
        if (type == 1) {
            findViewById(R.id.top_rl).setVisibility(View.GONE);
        }

        titleText = (TextView) findViewById(R.id.web_banner_txt_title);
        titleText.setText(title);

        webView = (PinkWebView) findViewById(R.id.main_webView1);
        webView.setDownloadListener(this);

        // 设置 X5 内核的视频播放参数
        if (webView.getX5WebViewExtension() != null) {
            Bundle data = new Bundle();

            data.putBoolean("standardFullScreen", true);

            data.putBoolean("supportLiteWnd", false);

            data.putInt("DefaultVideoScreen", 1);

            webView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }
        WebSettings websetting = webView.getSettings();
        // Together these make the page lay out at its declared viewport width and zoom out to fit
        // the screen.
        websetting.setUseWideViewPort(true);
        websetting.setLoadWithOverviewMode(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        }

        rightButton = (ImageView) findViewById(R.id.web_right_btn);


        // Refresh goes through onClick, while back uses its own listener so it follows the history
        // logic in onBackPressed.
        rightButton.setOnClickListener(SnsWebBannerActivity.this);
        stubView = (ViewStub) findViewById(R.id.viewStub);
        LogUtil.d(logTag, "strUrl==" + pageUrl);
        webView.loadUrl(pageUrl);

        findViewById(R.id.web_banner_btn_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                handleBack();
            }
        });

        closeText = (TextView) findViewById(R.id.close);
        closeText.setOnClickListener(this);

    }

    private void handleBack() {
        onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // When the video player consumes back, for instance to leave full-screen, the key is
            // treated as handled and history is not touched.
            if (JCVideoPlayer.backPress()) {
                return true;
            }

            onBackPressed();
        }
        return false;
    }

    /**
     * Shared by the back key and the back button: it steps back while history exists and finishes
     * only on the first page.
     */
    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Loading is stopped before the view is destroyed, and super runs last, once the web view
        // is torn down.
        webView.stopLoading();
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();
        switch (id) {
            case R.id.web_right_btn:
                refreshWeb();
                break;
            case R.id.close:
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    public void refreshWeb() {
        // Clears the cache, including disk files, before reloading, then hides the view stub.
        webView.clearCache(true);
        webView.reload();
        stubView.setVisibility(View.GONE);
    }


    @Override
    public void copyLink() {
        AppUtils.copyMessage(pageUrl, SnsWebBannerActivity.this, false);
    }

    @Override
    public void call(RxBusEvent event) {
        // Only event 20122 is handled, and it reapplies the skin; all other events are ignored.
        switch (event.getWhat()) {
            case 20122:
                this.updateSkin();
                break;
        }
    }

}
