/*
 * Hosts the planner frame chooser with two tabs: index 0 is MyFrameFragment and index 1 is
 * FrameShopFragment, switched by the two buttons. It reads the shared callback that
 * PlannerFramePanel stores statically and gives it to both fragments, so the panel has to be built
 * before this activity starts. It opens on the shop tab when the network is connected, otherwise
 * on the downloaded tab. It leaves edit mode in MyFrameFragment through RxBus event 32071, and it
 * forwards event 32066 to the callback or finishes on 32068.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.frame;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.PlannerFrameCallback;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.LoginSreen;
import calnofen.xiaoxiaotu.com.advance.util.device.NetUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.PhoneUtils;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;

public class PlannerFrameActivity extends BaseActivity implements View.OnClickListener, SkinManager.ISkinUpdate {

    private Button myButton, shopButton;
    private List<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Index into fragments of the visible tab; its default of 0 makes the first getCurrentFragment
     * call return the downloaded tab.
     */
    private int currentIndex;
    private PlannerFrameCallback callback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.planner_tools_layout);
        initView();
        updateSkin();
    }

    @Override
    public void initView() {
        callback = PlannerFramePanel.plannerFrameCallback;
        findViewById(R.id.planner_tools_top_layout).setOnClickListener(this);
        findViewById(R.id.planner_tools_close).setOnClickListener(this);
        findViewById(R.id.my_down).setOnClickListener(this);
        myButton = (Button) findViewById(R.id.my_btn);
        shopButton = (Button) findViewById(R.id.shop_btn);
        shopButton.setText(getString(R.string.frame));
        myButton.setOnClickListener(this);
        shopButton.setOnClickListener(this);
        MyFrameFragment myFragment = new MyFrameFragment();
        myFragment.setCallback(callback);
        FrameShopFragment frameShopFragment = new FrameShopFragment();
        frameShopFragment.setCallback(callback);
        fragments.add(myFragment);
        fragments.add(frameShopFragment);
        if (NetUtils.isConnected(this)) {
            showShopTab();
        } else {
            showMyTab();
        }
    }

    /**
     * Commits one transaction per fragment that shows the one at index and hides every other.
     */
    private void showFragment(int index) {
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (index == i) {
                transaction.show(fragment);
            } else {
                transaction.hide(fragment);
            }
            transaction.commit();
        }
        currentIndex = index;
    }

    /**
     * Pauses the current fragment by hand, then either resumes the target if it is already added
     * or adds it to the framelay container in a separate transaction, which is committed after
     * showFragment.
     */
    public void onCheckedChanged(int id) {
        Fragment fragment = fragments.get(id);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        getCurrentFragment().onPause();
        if (fragment.isAdded()) {
            fragment.onResume();
        } else {
            transaction.add(R.id.framelay, fragment);
        }

        showFragment(id);
        transaction.commit();
    }

    public Fragment getCurrentFragment() {
        return fragments.get(currentIndex);
    }

    /**
     * Highlights the downloaded button and dims the shop button before switching to index 0.
     */
    private void showMyTab() {
        myButton.setBackgroundResource(R.drawable.essence_white);
        shopButton.setBackgroundResource(R.drawable.all_trans);
        shopButton.setTextColor(getResources().getColor(R.color.white));
        myButton.setTextColor(skinResourceUtil.getNewColor6());
        onCheckedChanged(0);
    }

    private void showShopTab() {
        // Sends 32071 so MyFrameFragment leaves edit mode before the shop tab is shown.
        RxBus.getDefault().send(new RxBusEvent(32071));
        shopButton.setBackgroundResource(R.drawable.all_white);
        myButton.setBackgroundResource(R.drawable.essence_trans);
        myButton.setTextColor(getResources().getColor(R.color.white));
        shopButton.setTextColor(skinResourceUtil.getNewColor6());
        onCheckedChanged(1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.planner_tools_close:
                // Leaves edit mode first, then asks the callback to hide the panel.
                RxBus.getDefault().send(new RxBusEvent(32071));
                callback.hideViewCallback();
                break;
            case R.id.shop_btn:
                PinkClickEvent.onEvent(this, "planner_frame_store");
                showShopTab();
                break;
            case R.id.my_btn:
                PinkClickEvent.onEvent(this, "planner_my_frame");
                showMyTab();
                break;
            case R.id.my_down:
                // Fast repeated taps are ignored; without a valid login the login screen opens
                // instead of the exchanged-frame list.
                if (!PhoneUtils.isFastClick()) {
                    if (FApplication.checkLoginAndToken()) {
                        PinkClickEvent.onEvent(this, "planner_my_exchange_frame");
                        startActivity(new Intent(PlannerFrameActivity.this, SnsMyFrameList.class));
                    } else {
                        startActivity(new Intent(PlannerFrameActivity.this, LoginSreen.class));
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void updateSkin() {
        mapSkin.put(findViewById(R.id.planner_tools_top_layout), "s3_top_banner3");
        mapSkin.put(findViewById(R.id.planner_tools_rl), "s2_tile_big_bg_efc");
        skinResourceUtil.changeSkin(mapSkin);
    }

    @Override
    public void call(RxBusEvent rxBusEvent) {
        switch (rxBusEvent.getWhat()) {
            case 32066:
                // Hands the event's object to the shared callback.
                callback.setPlannerFrameCallback(rxBusEvent.getObject());
                break;
            case 32068:
                // 32068 is sent by PlannerFramePanel when it is detached from its window.
                finish();
                break;
            default:
                break;
        }
    }

}
