/*
 * Embeds MaterialMarketActivity as a view inside this fragment through a LocalActivityManager and
 * CenterShopTool, and hides the VIP tip bar for VIP users. The manager is created and dispatched
 * once in onCreateView, and the fragment's resume, pause, stop and destroy callbacks are forwarded
 * to it so the embedded activity follows the fragment.
 */
package calnofen.xiaoxiaotu.com.advance.ui.centermall.fragment;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.tool.CenterShopTool;
import calnofen.xiaoxiaotu.com.advance.ui.common.fragment.BaseFragment;
import calnofen.xiaoxiaotu.com.advance.ui.materialmarket.activity.MaterialMarketActivity;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;

public class MaterialFragment extends BaseFragment implements View.OnClickListener {
    private View rootView;
    private Activity activity;
    private LocalActivityManager activityManager;
    /**
     * The tip bar is hidden once, when the view is built, so a later change in VIP status does not
     * update it.
     */
    private LinearLayout vipTipLayout;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.center_mall_material_fragment, container, false);
            activityManager = new LocalActivityManager(activity, true);
            // The create dispatch has to happen before initView starts the market activity through
            // this manager.
            activityManager.dispatchCreate(savedInstanceState);
            initView();
            initData();
        }

        // The cached root may still belong to an earlier container and must be detached before it
        // is returned again.
        ViewGroup viewGroup = (ViewGroup) rootView.getParent();
        if (null != viewGroup) {
            viewGroup.removeView(rootView);
        }

        return rootView;
    }

    @Override
    public void initView() {
        FrameLayout paperFl = (FrameLayout) rootView.findViewById(R.id.paper_fl);
        vipTipLayout = (LinearLayout) rootView.findViewById(R.id.llinear);
        if (UserUtil.isVip()) {
            vipTipLayout.setVisibility(View.GONE);
        }
        Intent intent = new Intent(activity, MaterialMarketActivity.class);
        intent.putExtra("jump_type", "center_mall_jump_no_title");
        intent.putExtra("object3", "shop");
        // The started activity's content becomes a child of the paper_fl frame.
        View view = CenterShopTool.activityToView(intent, activityManager, MaterialMarketActivity.class);
        paperFl.addView(view);
    }

    @Override
    public void initData() {

    }

    @Override
    public void call(RxBusEvent event) {
        // No event is handled, so every bus event is ignored.
        switch (event.getWhat()) {
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check covers callbacks that arrive before onCreateView has built the manager.
        if (null != activityManager) {
            activityManager.dispatchResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != activityManager) {
            // false marks a pause without finishing.
            activityManager.dispatchPause(false);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (null != activityManager) {
            activityManager.dispatchStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != activityManager) {
            // true marks the embedded activity as finishing, so it is torn down together with the
            // fragment.
            activityManager.dispatchDestroy(true);
        }
    }
}
