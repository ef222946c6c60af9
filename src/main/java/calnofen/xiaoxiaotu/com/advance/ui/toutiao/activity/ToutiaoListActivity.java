/*
 * Hosts one ToutiaoFragment, configured from the intent extras isShowToolbar and currentPage;
 * without them the defaults are toolbar shown and page 0. The fragment is added only when
 * savedInstanceState is null, because after recreation the fragment manager restores the existing
 * fragment and adding it again would duplicate it.
 */
package calnofen.xiaoxiaotu.com.advance.ui.toutiao.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.toutiao.fragment.ToutiaoFragment;

public class ToutiaoListActivity extends BaseActivity {
    private int currentPage = 0;
    private boolean showToolbar=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toutiao_list);
        initIntent();
        if (savedInstanceState == null) {
            initData();
        }
    }

    @Override
    public void initIntent() {
        // The hasExtra check keeps the field default of true when the extra is absent, so the
        // false fallback in getBooleanExtra is never used.
        if(this.getIntent().hasExtra("isShowToolbar")){
            showToolbar = this.getIntent().getBooleanExtra("isShowToolbar", false);
        }
        if (this.getIntent().hasExtra("currentPage")){
            currentPage = this.getIntent().getIntExtra("currentPage", 0);
        }
    }

    @Override
    public void initData() {
        Bundle bundle = new Bundle();
        // object and object3 are fixed at false and true; only object2 and currentPage vary, taken
        // from the intent.
        bundle.putBoolean("object", false);
        bundle.putBoolean("object2", showToolbar);
        bundle.putBoolean("object3", true);
        bundle.putInt("currentPage", currentPage);
        ToutiaoFragment rootFragment = new ToutiaoFragment();
        rootFragment.setArguments(bundle);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.content, rootFragment);
        // commitAllowingStateLoss lets the add go through even if the activity state was already
        // saved.
        ft.commitAllowingStateLoss();
    }
}
