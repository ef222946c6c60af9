/*
 * Hosts two tabs in R.id.framelay: MyTagStickerListFragment at index 0 and
 * TagStickerShopListFragment at index 1, both given the StickerCallback read from TagStickerPanel.
 * The shop tab opens first when the network is connected, otherwise the my tab. Switching tabs
 * adds a fragment the first time it is needed, shows it and hides the other. Close and Back finish
 * the activity when there is no callback, and otherwise hand off to hideViewCallback. It listens
 * for ListenerNode message 32019 and passes its payload to the callback.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.tagsticker;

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
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.StickerCallback;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.LoginSreen;
import calnofen.xiaoxiaotu.com.advance.util.device.NetUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.PhoneUtils;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.listener.ListenerNode;
import calnofen.xiaoxiaotu.com.advance.util.listener.OnListener;
import calnofen.xiaoxiaotu.com.advance.util.listener.RefreshNode;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;

public class TagStickersActivity extends BaseActivity implements View.OnClickListener, OnListener,
        SkinManager.ISkinUpdate {
    /**
     * Index into fragments of the visible tab; it starts at 0 before any tab is chosen.
     */
    private int selectedIndex;
    private Button myButton, shopButton;
    /**
     * The order is fixed by initView: 0 is the my tab and 1 is the shop tab, matching the indexes
     * used by selectMyTab and selectShopTab.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private String tag = "TagStickersActivity";
    private StickerCallback stickerCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.planner_tools_layout);
        initView();
        updateSkin();
    }

    @Override
    public void initView() {
        // Paired with unRegisterListener(32019) in onDestroy.
        ListenerNode.getListenerNode().registerListener(32019, this);
        // May be null. A null callback makes Close and Back finish this activity instead of hiding
        // a panel.
        stickerCallback = TagStickerPanel.stickerCallback;

        View view = findViewById(R.id.planner_tools_top_layout);
        view.setOnClickListener(this);

        findViewById(R.id.planner_tools_close).setOnClickListener(this);
        findViewById(R.id.my_down).setOnClickListener(this);

        myButton = (Button) findViewById(R.id.my_btn);
        shopButton = (Button) findViewById(R.id.shop_btn);
        shopButton.setText(getString(R.string.tag_sticker));
        myButton.setOnClickListener(this);
        shopButton.setOnClickListener(this);

        MyTagStickerListFragment fragment1 = new MyTagStickerListFragment();
        fragment1.setCallback(stickerCallback);

        TagStickerShopListFragment fragment2 = new TagStickerShopListFragment();
        fragment2.setCallback(stickerCallback);

        fragments.add(fragment1);
        fragments.add(fragment2);

        // The connection state is checked only here, when choosing the starting tab.
        if (NetUtils.isConnected(this)) {
            selectShopTab();
        } else {
            selectMyTab();
        }
    }

    /**
     * 只显示对应位置的 Fragment, 其余隐藏
     */
    private void showFragment(int index) {
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            // Each fragment gets its own transaction and commit.
            FragmentTransaction transaction = getSupportFragmentManager()
                    .beginTransaction();
            if (index == i) {
                transaction.show(fragment);
            } else {
                transaction.hide(fragment);
            }
            // commitAllowingStateLoss does not throw if the activity's state has already been
            // saved.
            transaction.commitAllowingStateLoss();
        }
        // Updated only after the transactions, so getCurrentFragment called before this returns
        // the previous tab.
        selectedIndex = index;

    }

    /**
     * 显示 对应位置的 Fragment
     */
    public void onCheckedChanged(int position) {
        Fragment fragment = fragments.get(position);
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        // On the first call selectedIndex is still 0, so the my-tab fragment counts as current
        // even when the shop tab is opening.
        Fragment currentFragment = getCurrentFragment();
        // onPause and onResume are called directly, outside the FragmentManager lifecycle.
        currentFragment.onPause();
        if (fragment.isAdded()) {
            fragment.onResume();
        } else {
            // Fragments are added lazily. Starting online adds only index 1, and index 0 is added
            // the first time the my tab is tapped.
            transaction.add(R.id.framelay, fragment);
        }
        showFragment(position);
        transaction.commitAllowingStateLoss();
    }

    public Fragment getCurrentFragment() {
        return fragments.get(selectedIndex);
    }

    /**
     * 选择 我的 tab
     */
    private void selectMyTab() {
        myButton.setBackgroundResource(R.drawable.essence_white);
        shopButton.setBackgroundResource(R.drawable.all_trans);
        shopButton.setTextColor(getResources().getColor(R.color.white));
        // The selected tab gets the skin's color 6 for its text, and the other tab gets white.
        myButton.setTextColor(skinResourceUtil.getNewColor6());
        onCheckedChanged(0);

    }

    /**
     * 选择 商店 tab
     */
    private void selectShopTab() {
        // The same 32055 event is sent when Close hides the panel.
        RxBus.getDefault().send(new RxBusEvent(32055));
        shopButton.setBackgroundResource(R.drawable.all_white);
        myButton.setBackgroundResource(R.drawable.essence_trans);
        myButton.setTextColor(getResources().getColor(R.color.white));
        shopButton.setTextColor(skinResourceUtil.getNewColor6());
        onCheckedChanged(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ListenerNode.getListenerNode().unRegisterListener(32019);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.planner_tools_close:
                // Without a callback Close finishes the activity; with one it sends 32055 and asks
                // the callback to hide the view.
                if (stickerCallback == null) {
                    finish();
                } else {
                    RxBus.getDefault().send(new RxBusEvent(32055));
                    stickerCallback.hideViewCallback();
                }
                break;

            case R.id.shop_btn:
                PinkClickEvent.onEvent(this, "planner_tag_store");
                selectShopTab();
                break;

            case R.id.my_btn:
                PinkClickEvent.onEvent(this, "planner_my_tag");
                selectMyTab();
                break;

            case R.id.my_down://兑换中心
                // Rapid repeat taps are ignored.
                if (PhoneUtils.isFastClick()) {
                    return;
                }
                // The exchange screen needs login and token; otherwise the login screen opens
                // instead.
                if (FApplication.checkLoginAndToken()) {
                    PinkClickEvent.onEvent(this, "planner_my_exchange_tag");
                    Intent intent = new Intent(this, SnsMyPlannerTagList.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, LoginSreen.class);
                    startActivity(intent);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void updateSkin() {
        // The top banner and the main layout are mapped to skin keys before the skin is applied.
        mapSkin.put(findViewById(R.id.planner_tools_top_layout), "s3_top_banner3");
        mapSkin.put(findViewById(R.id.planner_tools_rl), "s2_tile_big_bg_efc");
        skinResourceUtil.changeSkin(mapSkin);
    }

    @Override
    public void refresh(int msg) {

    }

    @Override
    public void finishListener(int type) {
    }

    @Override
    public void refresh(RefreshNode node) {
        // Passes the object from a registered 32019 notification on to the sticker callback.
        stickerCallback.setStickerCallback(node.getObj());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here; every other key goes to the default handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Same handling as Close, except no 32055 event is sent.
            if (stickerCallback == null) {
                finish();
            } else {
                stickerCallback.hideViewCallback();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
