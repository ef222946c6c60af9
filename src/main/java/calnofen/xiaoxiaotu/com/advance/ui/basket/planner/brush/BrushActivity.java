/*
 * Hosts two tabs of brush fragments, the user's own brushes at index 0 and the brush shop at index
 * 1. Two buttons switch the tabs, and their backgrounds and text colours mark the active one. The
 * brush callback comes from BrushPanel's static field and is handed to both fragments. When the
 * callback is null, the close button and the back key finish the activity; otherwise they ask the
 * callback to hide the view. Every tab switch goes through onCheckedChanged, which adds a fragment
 * on first use and then shows it while hiding the other.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.brush;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.BrushCallback;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.LoginSreen;
import calnofen.xiaoxiaotu.com.advance.util.device.NetUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.PhoneUtils;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;

/**
 * 描述: 笔刷管理和商店列表
 */
public class BrushActivity extends BaseActivity implements View.OnClickListener, SkinManager.ISkinUpdate {
    private Button myButton;
    private Button shopButton;
    private String tag = BrushActivity.class.getSimpleName();
    private BrushCallback brushCallback;
    /**
     * Tab order matters: index 0 is the my-brush fragment and index 1 the shop fragment, matching
     * the indexes that showMyBrushTab and showShopTab pass.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Index of the tab shown last; it starts at 0, and onCheckedChanged reads it to pause the
     * outgoing fragment before showFragment overwrites it.
     */
    private int currentIndex;
    private BrushShopFragment shopFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.planner_tools_layout);
        initView();
        updateSkin();
    }

    @Override
    public void initView() {
        // Read before the fragments are built below, since each of them receives this reference;
        // if no panel has stored a callback it is null.
        brushCallback = BrushPanel.brushCallback;
        findViewById(R.id.planner_tools_top_layout).setOnClickListener(this);
        findViewById(R.id.planner_tools_close).setOnClickListener(this);
        findViewById(R.id.my_down).setOnClickListener(this);

        myButton = (Button) findViewById(R.id.my_btn);
        shopButton = (Button) findViewById(R.id.shop_btn);

        shopButton.setText(getString(R.string.brush));

        myButton.setOnClickListener(this);
        shopButton.setOnClickListener(this);

        MyBrushFragment myFragment = new MyBrushFragment();
        myFragment.setCallback(brushCallback);

        shopFragment = new BrushShopFragment();
        shopFragment.setCallback(brushCallback);

        fragments.add(myFragment);
        fragments.add(shopFragment);

        // With a network connection the shop tab (index 1) opens first; offline, the user's own
        // brushes (index 0) open instead.
        if (NetUtils.isConnected(this)) {
            showShopTab();// 默认展示商店的
        } else {
            showMyBrushTab();
        }
    }

    /**
     * Commits one transaction per fragment, showing the one at index and hiding every other. With
     * two fragments and index 1, the my-brush fragment is hidden and the shop fragment shown.
     */
    private void showFragment(int index) {
        Fragment fragment;
        FragmentTransaction ft;
        for (int i = 0; i < fragments.size(); i++) {
            fragment = fragments.get(i);
            ft = getSupportFragmentManager().beginTransaction();
            if (index == i) {
                ft.show(fragment);
            } else {
                ft.hide(fragment);
            }
            ft.commitAllowingStateLoss();
        }
        currentIndex = index;
    }

    public void onCheckedChanged(int index) {
        Fragment fragment;
        FragmentTransaction ft;
        fragment = fragments.get(index);
        ft = getSupportFragmentManager().beginTransaction();
        // Runs while currentIndex still names the outgoing tab, because showFragment below
        // overwrites it.
        getCurrentFragment().onPause();
        // A fragment already added is only resumed; otherwise it is added to the framelay
        // container in this transaction, which is committed after the show and hide transactions.
        if (fragment.isAdded()) {
            fragment.onResume();
        } else {
            ft.add(R.id.framelay, fragment);
        }
        showFragment(index);
        ft.commitAllowingStateLoss();
    }

    public Fragment getCurrentFragment() {
        return fragments.get(currentIndex);
    }

    /**
     * Puts the white background and the skin colour on the my-brush button and the transparent
     * background with white text on the shop button, then switches to index 0.
     */
    private void showMyBrushTab() {
        myButton.setBackgroundResource(R.drawable.essence_white);
        shopButton.setBackgroundResource(R.drawable.all_trans);
        shopButton.setTextColor(getResources().getColor(R.color.white));
        myButton.setTextColor(skinResourceUtil.getNewColor6());
        onCheckedChanged(0);
    }

    private void showShopTab() {
        // Event 32056 is posted on every switch to the shop tab; the close button posts the same
        // event before hiding the view.
        RxBus.getDefault().send(new RxBusEvent(32056));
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
                // A null callback means there is no panel to hide, so the activity closes itself.
                if (brushCallback == null) {
                    finish();
                } else {
                    RxBus.getDefault().send(new RxBusEvent(32056));
                    brushCallback.hideViewCallback();
                }
                break;
            case R.id.shop_btn:
                PinkClickEvent.onEvent(this, "planner_brush_store");
                showShopTab();
                break;
            case R.id.my_btn:
                PinkClickEvent.onEvent(this, "planner_my_brush");
                showMyBrushTab();
                break;
            case R.id.my_down:
                // Clicks that PhoneUtils reports as too fast are ignored; a logged-in user opens
                // SnsMyBrushList, and anyone else is sent to the login screen instead.
                if (!PhoneUtils.isFastClick()) {
                    if (FApplication.checkLoginAndToken()) {
                        PinkClickEvent.onEvent(this, "planner_my_exchange_brush");
                        Intent intent = new Intent(this, SnsMyBrushList.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(this, LoginSreen.class);
                        startActivity(intent);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void updateSkin() {
        // Registers the top bar and the main layout under their skin keys, then applies all mapped
        // skins in one call.
        mapSkin.put(findViewById(R.id.planner_tools_top_layout), "s3_top_banner3");
        mapSkin.put(findViewById(R.id.planner_tools_rl), "s2_tile_big_bg_efc");
        skinResourceUtil.changeSkin(mapSkin);
    }

    @Override
    public void call(RxBusEvent event) {
        // Only event 32025 is handled; its object is passed to the callback as it stands.
        switch (event.getWhat()) {
            case 32025:
                brushCallback.setBrushCallback(event.getObject());
                break;
        }
    }

    /**
     * The back key is always consumed, which keeps the default back handling from running while
     * the activity is embedded; other keys go to the default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (brushCallback == null) {
                finish();
            } else {
                brushCallback.hideViewCallback();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
