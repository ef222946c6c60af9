/*
 * Hosts the plugin screen with two tabs, the installed-plugin fragment at index 0 and the plugin
 * shop fragment at index 1, switched by buttons that restyle themselves. Both fragments and the
 * close and back handling share the PluginCallback read from the static field on
 * PlannerPluginPanel. Without a callback, close and back finish the activity; with one, they ask
 * the callback to hide the view. The shop tab opens first when the network is connected, otherwise
 * the installed tab. RxBus event 32080 is sent on opening the shop and on close, and an incoming
 * 32076 forwards its object to the callback.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.plugin;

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
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.PluginCallback;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.LoginSreen;
import calnofen.xiaoxiaotu.com.advance.util.device.NetUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.PhoneUtils;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;

public class PlannerPluginActivity extends BaseActivity implements View.OnClickListener, SkinManager.ISkinUpdate {
    private Button myBtn;
    private Button shopBtn;
    private int currentIndex;
    /**
     * The order is fixed: 0 is the installed-plugin fragment, 1 the shop; currentIndex indexes
     * this list and starts at 0.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private PluginCallback callback;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.planner_tools_layout);
        initView();
        updateSkin();
    }

    @Override
    public void initView() {
        // Read once here, so a later change to the static field is not seen by this activity or
        // its fragments.
        callback = PlannerPluginPanel.pluginCallback;
        findViewById(R.id.planner_tools_top_layout).setOnClickListener(this);
        findViewById(R.id.planner_tools_close).setOnClickListener(this);
        findViewById(R.id.my_down).setOnClickListener(this);
        myBtn = (Button) findViewById(R.id.my_btn);
        shopBtn = (Button) findViewById(R.id.shop_btn);
        shopBtn.setText(getString(R.string.plugin));
        myBtn.setOnClickListener(this);
        shopBtn.setOnClickListener(this);
        MyPluginFragment myPlannerTool = new MyPluginFragment();
        myPlannerTool.setCallback(callback);
        PluginShopFragment search = new PluginShopFragment();
        search.setCallback(callback);
        fragments.add(myPlannerTool);
        fragments.add(search);
        if (NetUtils.isConnected(this)) {
            showShopTab();
        } else {
            showMyTab();
        }
    }

    /**
     * Commits one transaction per fragment, showing only the one at index and hiding the others,
     * then records index as current.
     */
    private void selectFragment(int index) {
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            if (index == i) {
                ft.show(fragment);
            } else {
                ft.hide(fragment);
            }
            ft.commitAllowingStateLoss();
        }
        currentIndex = index;
    }

    /**
     * Calls onPause directly on the fragment currently shown, then either calls onResume on the
     * target if it is already added or queues its add into framelay; that add is committed after
     * selectFragment has committed its show and hide transactions.
     */
    public void onCheckedChanged(int currentindex) {
        Fragment fragment = fragments.get(currentindex);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        getCurrentFragment().onPause();
        if (fragment.isAdded()) {
            fragment.onResume();
        } else {
            ft.add(R.id.framelay, fragment);
        }
        selectFragment(currentindex);
        ft.commitAllowingStateLoss();
    }

    public Fragment getCurrentFragment() {
        return fragments.get(currentIndex);
    }

    private void showMyTab() {
        myBtn.setBackgroundResource(R.drawable.essence_white);
        shopBtn.setBackgroundResource(R.drawable.all_trans);
        shopBtn.setTextColor(getResources().getColor(R.color.white));
        myBtn.setTextColor(skinResourceUtil.getNewColor6());
        onCheckedChanged(0);
    }

    /**
     * Sends 32080 first, which MyPluginFragment handles by leaving edit mode, then styles the
     * buttons and selects index 1.
     */
    private void showShopTab() {
        RxBus.getDefault().send(new RxBusEvent(32080));
        shopBtn.setBackgroundResource(R.drawable.all_white);
        myBtn.setBackgroundResource(R.drawable.essence_trans);
        myBtn.setTextColor(getResources().getColor(R.color.white));
        shopBtn.setTextColor(skinResourceUtil.getNewColor6());
        onCheckedChanged(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.planner_tools_close:
                if (callback == null) {
                    finish();
                } else {
                    // Ends edit mode in the installed list before the callback hides the view.
                    RxBus.getDefault().send(new RxBusEvent(32080));
                    callback.hideViewCallback();
                }
                break;
            case R.id.shop_btn:
                PinkClickEvent.onEvent(PlannerPluginActivity.this, "planner_plugin_store");
                showShopTab();
                break;
            case R.id.my_btn:
                PinkClickEvent.onEvent(PlannerPluginActivity.this, "planner_my_plugin");
                showMyTab();
                break;
            case R.id.my_down:
                // Taps that PhoneUtils.isFastClick reports are dropped; otherwise a logged-in user
                // goes to SnsMyPluginList and anyone else to the login screen.
                if (PhoneUtils.isFastClick()) return;
                if (FApplication.checkLoginAndToken()) {
                    PinkClickEvent.onEvent(PlannerPluginActivity.this, "planner_my_exchange_plugin");
                    startActivity(new Intent(this, SnsMyPluginList.class));
                } else {
                    startActivity(new Intent(this, LoginSreen.class));
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes or hides just like the close button and is reported as handled; every
        // other key goes to the default handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (callback == null) {
                finish();
            } else {
                callback.hideViewCallback();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void updateSkin() {
        // Registers the top bar and the background layout with the skin map and applies the
        // current skin to them.
        mapSkin.put(findViewById(R.id.planner_tools_top_layout), "s3_top_banner3");
        mapSkin.put(findViewById(R.id.planner_tools_rl), "s2_tile_big_bg_efc");
        skinResourceUtil.changeSkin(mapSkin);
    }

    @Override
    public void call(RxBusEvent rxBusEvent) {
        // Only 32076 is handled: its payload goes to the callback when one exists.
        switch (rxBusEvent.getWhat()) {
            case 32076:
                if (callback != null) {
                    callback.setPluginCallback(rxBusEvent.getObject());
                }
                break;
        }
    }
}
