/*
 * Confirms a payment by showing the paid amount, the user's remaining jewel count and a Weex page
 * below them. The intent extras give the amount ("object") and the page URL ("object2"). Both must
 * be read before initView and loadWeex use them. The jewel count comes from a separate HttpClient
 * request whose fresh, non-cached result fills tvRemaining. Weex hands back its root view in
 * onViewCreated, which places it in the container frame.
 */
package calnofen.xiaoxiaotu.com.advance.ui.centermall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taobao.weex.WXSDKInstance;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.UserBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BaseResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.userinfo.model.UserJewelNode;
import calnofen.xiaoxiaotu.com.advance.ui.weex.activity.PinkWXBaseActivity;

public class PaySuccessActivity extends PinkWXBaseActivity implements View.OnClickListener {

    private FrameLayout container;
    private int payNum;
    private TextView remainingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_success);
        initIntent();
        initView();
        loadWeex();
        initResponseHandler();
    }

    @Override
    public void initResponseHandler() {
        // Cached responses are ignored, so the remaining count shows only a value fetched from the
        // server.
        HttpClient.getInstance().enqueue(UserBuild.getUserJewelInfo(), new BaseResponseHandler<UserJewelNode>(this, UserJewelNode.class) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                if (response.getObject() != null && !response.isCache()) {
                    UserJewelNode jewelNode = (UserJewelNode) response.getObject();
                    showJewel(jewelNode);
                }
            }

            @Override
            public void onFailure(int errCode, ResponseNode errMsg) {
                super.onFailure(errCode, errMsg);
            }
        });
    }

    private void showJewel(UserJewelNode jewelNode) {
        // Prefixing an empty string turns the count into text, so setText takes it as a string and
        // not as a resource id.
        remainingView.setText("" + jewelNode.getJewel());
    }

    @Override
    public void initIntent() {
        Intent intent = getIntent();
        if (intent.hasExtra("object")) {
             payNum = intent.getIntExtra("object", 0);
        }

        if (intent.hasExtra("object2")) {
            // Fills the inherited url field, which the Weex load that follows reads; it must be
            // set before loadWeex in onCreate.
            url = getIntent().getStringExtra("object2");
        }
    }

    @Override
    public void initView() {
        container = (FrameLayout) findViewById(R.id.container);
        findViewById(R.id.btn_back).setOnClickListener(this);
        remainingView = (TextView)findViewById(R.id.tvRemaining);
        // A missing extra leaves payNum 0, and zero or negative amounts both display "0".
        if (payNum > 0) {
            ((TextView)findViewById(R.id.tvPayNum)).setText(payNum+"");
        } else {
            ((TextView)findViewById(R.id.tvPayNum)).setText("0");
        }
        rlTop = null;
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        // An Android view can have only one parent, so the rendered view is first detached from
        // any earlier parent before it is added to the container.
        if(view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {

    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {

    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back :
                finish();
                break;
        }
    }
}
