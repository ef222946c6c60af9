/*
 * Embeds one of several store activities as a view inside this fragment. The center_mall_type
 * argument picks the activity: 1 and 4 open SnsPaperListActivity with that type, 3 opens the skin
 * list, 5 opens the seiyu store and 7 opens the font list, while any other value embeds nothing. A
 * LocalActivityManager hosts the activity, CenterShopTool turns it into a view that is added to
 * the paper_fl frame, and the fragment's resume, pause, stop and destroy callbacks are forwarded
 * to the manager so the embedded activity follows the fragment's lifecycle.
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

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.alarm.activity.SeiyuStoreActivity;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.activity.SnsPaperListActivity;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.tool.CenterShopTool;
import calnofen.xiaoxiaotu.com.advance.ui.common.fragment.BaseFragment;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.SnsFontListActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.SnsSkinListActivity;

public class MaterialCommonFragment extends BaseFragment implements View.OnClickListener {
    private View rootView;
    private Activity activity;
    /**
     * Created once in onCreateView and owns the embedded activity for the fragment's lifetime.
     */
    private LocalActivityManager activityManager;
    /**
     * Defaults to 0, which matches no branch in initView, so nothing is embedded.
     */
    private int mallType;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.center_mall_fragment, container, false);
            activityManager = new LocalActivityManager(activity, true);
            // The manager must receive its create dispatch before initView starts an activity
            // through it.
            activityManager.dispatchCreate(savedInstanceState);
            // initData must come first because initView branches on the mallType it reads.
            initData();
            initView();
        }

        // The cached root may still belong to an earlier container, and Android refuses to add a
        // view that already has a parent.
        ViewGroup viewGroup = (ViewGroup) rootView.getParent();
        if (null != viewGroup) {
            viewGroup.removeView(rootView);
        }

        return rootView;
    }

    @Override
    public void initView() {
        FrameLayout paperFl = (FrameLayout) rootView.findViewById(R.id.paper_fl);
        // Each branch builds an intent for its activity, converts it to a view through the shared
        // manager and adds it to the same frame.
        if (1 == mallType) {
            Intent intent = new Intent(activity, SnsPaperListActivity.class);
            intent.putExtra("jump_type", "center_mall_jump_no_title");
            // Carries the mall type on to the list activity, which uses the same key and the
            // values 1 and 4.
            intent.putExtra("center_mall_type", 1);
            View view = CenterShopTool.activityToView(intent, activityManager, SnsPaperListActivity.class);
            paperFl.addView(view);
        } else if (3 == mallType) {
            Intent intent = new Intent(activity, SnsSkinListActivity.class);
            intent.putExtra("jump_type", "center_mall_jump_no_title");
            View view = CenterShopTool.activityToView(intent, activityManager, SnsSkinListActivity.class);
            paperFl.addView(view);
        } else if (4 == mallType) {
            Intent intent = new Intent(activity, SnsPaperListActivity.class);
            intent.putExtra("jump_type", "center_mall_jump_no_title");
            intent.putExtra("center_mall_type", 4);
            View view = CenterShopTool.activityToView(intent, activityManager, SnsPaperListActivity.class);
            paperFl.addView(view);
        } else if (5 == mallType) {
            Intent intent = new Intent(activity, SeiyuStoreActivity.class);
            intent.putExtra("jump_type", "center_mall_jump_no_title");
            intent.putExtra("object3", "shop");
            View view = CenterShopTool.activityToView(intent, activityManager, SeiyuStoreActivity.class);
            paperFl.addView(view);
        } else if (7 == mallType) {
            Intent intent = new Intent(activity, SnsFontListActivity.class);
            intent.putExtra("jump_type", "center_mall_jump_no_title");
            View view = CenterShopTool.activityToView(intent, activityManager, SnsFontListActivity.class);
            paperFl.addView(view);
        }
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        // mallType is set only when the key is present; getArguments() is expected to be non-null.
        if (bundle.containsKey("center_mall_type")) {
            mallType = bundle.getInt("center_mall_type");
        }
    }

    @Override
    public void call(RxBusEvent event) {
        // No event is handled yet, so every bus event is ignored.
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
        // The null check covers lifecycle callbacks that arrive before onCreateView has created
        // the manager.
        if (null != activityManager) {
            activityManager.dispatchResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != activityManager) {
            // false tells the manager the embedded activity is pausing without finishing.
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
            // true tells the manager the embedded activity is finishing, so it is destroyed
            // together with the fragment.
            activityManager.dispatchDestroy(true);
        }
    }
}
