/*
 * Hosts a single SnsPinkGroupFragment in R.id.content. It reuses the instance the fragment manager
 * already holds, or else creates one with action_type 1. showGroupFragment wires the back button
 * to finish and adds the fragment only when it is not yet added. The commit allows state loss, so
 * the add is not rejected after state has been saved.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.group;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.fragment.SnsPinkGroupFragment;
import calnofen.xiaoxiaotu.com.advance.ui.other.callback.GiftAdMoveCallBack;

public class SnsPinkGroupFragmentActivity extends BaseActivity implements GiftAdMoveCallBack {

    private FragmentManager fragmentManager;

    private SnsPinkGroupFragment groupFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sns_pink_group_fragment);
        fragmentManager = getSupportFragmentManager();
        groupFragment = (SnsPinkGroupFragment) fragmentManager.findFragmentById(R.id.content);
        // A fragment found here was restored by the manager and keeps its earlier arguments; only
        // a new one gets action_type 1.
        if (groupFragment == null) {
            groupFragment = new SnsPinkGroupFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("action_type", 1);
            groupFragment.setArguments(bundle);
        }

        // The callback is set on both new and restored instances, because a restored fragment does
        // not carry it over.
        groupFragment.setGiftAdMoveCallBack(this);
        showGroupFragment();
    }

    private void showGroupFragment() {
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        if (!groupFragment.isAdded()) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.content, groupFragment);
            transaction.commitAllowingStateLoss();
        }

    }

    @Override
    public void moveIn() {

    }

    @Override
    public void moveOut() {

    }
}
