/*
 * Shows one news item inside this screen. onCreate reads the id, finds the views, then asks
 * HomeListManager for the item's details. The callback either fills the title and loads the
 * address into the WebView, or shows an offline toast. The back button finishes the activity, and
 * onDestroy destroys the WebView.
 */
package calnofen.xiaoxiaotu.com.advance.ui.toutiao.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.home.helper.HomeListManager;
import calnofen.xiaoxiaotu.com.advance.ui.toutiao.model.AdDetailModel;
import calnofen.xiaoxiaotu.com.advance.ui.toutiao.model.NewsModel;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;

/**
 * 头条资讯详情：按 "id" 取得资讯，在网页中打开它的地址
 */
public class ToutiaoDetialActivity extends BaseActivity implements View.OnClickListener {

    private String newsId;
    private TextView titleText;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toutiao_detail);
        // Order matters: initData reads newsId set by initIntent and writes to the views found by
        // initView.
        initIntent();
        initView();
        initData();
    }

    @Override
    public void initIntent() {
        newsId = getIntent().getStringExtra("id");
    }

    @Override
    public void initView() {
        findViewById(R.id.ivBack).setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.tvTitle);
        webView = (WebView) findViewById(R.id.webView);
        // Setting a plain WebViewClient keeps link navigation inside this WebView instead of
        // handing it to another app.
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    public void initData() {
        if (TextUtils.isEmpty(newsId)) {
            // A missing or empty id closes the page without making any request.
            finish();
            return;
        }
        new HomeListManager(this).getToutiaoDetial(newsId, new NetCallbacks.LoadResultCallback<AdDetailModel>() {
            @Override
            public void report(boolean success, AdDetailModel detail) {
                // Success alone is not enough: the detail, its result and a non-empty URL must all
                // be present before anything is shown.
                NewsModel news = detail == null ? null : detail.getResult();
                if (success && news != null && !TextUtils.isEmpty(news.getUrl())) {
                    titleText.setText(news.getTitle());
                    webView.loadUrl(news.getUrl());
                } else {
                    ToastUtil.makeToast(ToutiaoDetialActivity.this, R.string.sns_offline);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // Frees the WebView when the activity ends, after super.onDestroy has run.
            webView.destroy();
        }
    }
}
