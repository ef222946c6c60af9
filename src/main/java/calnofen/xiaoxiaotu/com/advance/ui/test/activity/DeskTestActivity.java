/*
 * Shows a test screen with a sized header, a Weex-rendered area and a pull-to-refresh list of 100
 * placeholder rows, all scaled from the screen width against a 750-unit layout. The script address
 * is put in the inherited url field, loadWeex starts rendering, and onViewCreated moves the
 * rendered view into the container.
 */
package calnofen.xiaoxiaotu.com.advance.ui.test.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.taobao.weex.WXSDKInstance;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.ui.weex.activity.PinkWXBaseActivity;
import calnofen.xiaoxiaotu.com.advance.util.device.ScreenUtils;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.XRecyclerView;

public class DeskTestActivity extends PinkWXBaseActivity implements XRecyclerView.LoadingListener {
    private FrameLayout weexContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the inherited field already holds the script address during
        // base creation and when loadWeex runs.
        url = ApiUtil.WXAPP_FFRJ_URL + "desk/app.weex.js";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.desk_test);

        // 25 + 1 + 684 adds to 710, the same as the container: on a 1080 px wide screen both get
        // 1080 * 710 / 750 = 1022.4, cut to 1022 px.
        XxtBitmapUtil.setViewHeight((RelativeLayout) findViewById(R.id.rlDesk),
                (int) (ScreenUtils.getScreenWidth(this) * (25 + 1+ 684) / 750.0f));
        weexContainer = (FrameLayout) findViewById(R.id.container);
        XxtBitmapUtil.setViewHeight(weexContainer, (int) (ScreenUtils.getScreenWidth(this) * 710 / 750.0f));
        loadWeex();


        List<String> strings = new ArrayList<>();
        for (int i = 0; i < 100; i++) {
            // Adding at index i equals appending, since i always equals the current size.
            strings.add(i, i + "item");
        }
        MyItemRecyclerViewAdapter myItemRecyclerViewAdapter = new MyItemRecyclerViewAdapter(strings);
        mRecyclerView = (XRecyclerView) findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(myItemRecyclerViewAdapter);
        mRecyclerView.setLoadingListener(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // On a 1080 px screen the top margin is 1080 * 600 / 750 = 864 px.
        layoutParams.setMargins(0, (int) (ScreenUtils.getScreenWidth(this) * 600 / 750.0f), 0, 0);
        mRecyclerView.setLayoutParams(layoutParams);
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
    public void onRefresh() {
        // Ends the indicator at once; the 100 rows stay unchanged.
        setComplete();

    }

    @Override
    public void onLoadMore() {
        setComplete();

    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        // A View may have only one parent and addView throws if it already has one, so it is
        // detached first.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        weexContainer.addView(view);
    }


}
