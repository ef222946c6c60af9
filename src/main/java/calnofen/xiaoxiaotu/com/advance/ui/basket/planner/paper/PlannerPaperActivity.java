/*
 * Shows the planner paper picker as two tabs, the user's own papers and the paper shop, each a
 * fragment placed into the same frame. initView builds both fragments in a fixed order, hands each
 * the callback taken from PlannerPaperPanel's static field, and opens the shop tab when the device
 * is online or the own-papers tab when it is not. A tab click restyles the two buttons and then
 * calls onCheckedChanged, which adds the target fragment on first use, hides the other one and
 * records currentIndex. Close and back either finish the activity or ask the callback to hide the
 * panel.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.paper;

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
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.PlannerPaperCallback;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.LoginSreen;
import calnofen.xiaoxiaotu.com.advance.util.device.NetUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.PhoneUtils;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;

public class PlannerPaperActivity extends BaseActivity implements
		View.OnClickListener, SkinManager.ISkinUpdate {

	private String tag = "PlannerPaperActivity";
	/**
	 * 回调
	 */
	private PlannerPaperCallback callback;
	private Button myButton, shopButton;
	/**
	 * Index into fragments of the tab on screen: 0 is own papers and 1 is the shop, following the
	 * add order in initView. It starts at 0 before any tab has been chosen.
	 */
	private int currentIndex;
	private List<Fragment> fragments = new ArrayList<Fragment>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.planner_tools_layout);
		initView();
		updateSkin();
	}

	@Override
	public void initView() {
		// Reads whatever value PlannerPaperPanel last stored in its static field. It stays null
		// when no panel passed a callback, and close and back then fall back to finish().
		callback = PlannerPaperPanel.plannerPaperCallback;
		
		findViewById(R.id.planner_tools_top_layout).setOnClickListener(this);
		findViewById(R.id.planner_tools_close).setOnClickListener(this);
		findViewById(R.id.my_down).setOnClickListener(this);

		myButton = (Button) this.findViewById(R.id.my_btn);
		shopButton = (Button) this.findViewById(R.id.shop_btn);
		shopButton.setText(getString(R.string.planner_paper));

		myButton.setOnClickListener(this);
		shopButton.setOnClickListener(this);

		// The add order fixes the indexes that showMyTab (0) and showShopTab (1) pass to
		// onCheckedChanged, so it must not change without changing those two methods.
		MyPlannerPaperFragment my = new MyPlannerPaperFragment();
		my.setCallback(callback);
		PlannerPaperShopFragment shop = new PlannerPaperShopFragment();
		shop.setCallback(callback);
		fragments.add(my);
		fragments.add(shop);

		// Example: offline, this goes to showMyTab, so index 0 is shown and the shop fragment is
		// not added until its tab is clicked.
		if (NetUtils.isConnected(this)) {
			showShopTab();
		} else {
			showMyTab();
		}

	}
	
	/**
	 * 显示具体的某个fragment
	 * 
	 * @param index
	 */
	private void showFragment(int index) {
		// A separate transaction is begun and committed for each fragment. Only the fragment at
		// index is shown and every other one is hidden. commitAllowingStateLoss lets this run even
		// after the state has been saved.
		FragmentTransaction transaction = null;
		for (int i = 0; i < fragments.size(); i++) {
			Fragment fragment = fragments.get(i);
			transaction = this.getSupportFragmentManager()
					.beginTransaction();
			if (index == i) {
				transaction.show(fragment);
			} else {
				transaction.hide(fragment);
			}
			transaction.commitAllowingStateLoss();
		}
		currentIndex = index;
	}

	/**
	 * On the first call currentIndex is still 0, so current is the own-papers fragment even if it
	 * was never added. Example from showShopTab: onPause runs on fragment 0, the shop fragment is
	 * queued for add, showFragment(1) commits its show/hide transactions, and then the add is
	 * committed.
	 */
	public void onCheckedChanged(int index) {
		Fragment currentFragment = fragments.get(index);
		FragmentTransaction transaction = this.getSupportFragmentManager()
				.beginTransaction();
		Fragment current = getCurrentFragment();
		// The fragments' onPause and onResume are called directly here because hide and show do
		// not call them.
		current.onPause();
		if (currentFragment.isAdded()) {
			currentFragment.onResume();
		} else {
			transaction.add(R.id.framelay, currentFragment);
		}
		showFragment(index);
		transaction.commitAllowingStateLoss();
	}

	/**
	 * @return 获取当前显示的fragment
	 */
	public Fragment getCurrentFragment() {
		// Throws if fragments is still empty, so this must not be called before initView has
		// filled it.
		return fragments.get(currentIndex);
	}

	/**
	 * 点击tab
	 */
	private void showMyTab() {
		myButton.setBackgroundResource(R.drawable.essence_white);
		shopButton.setBackgroundResource(R.drawable.all_trans);
		shopButton.setTextColor(getResources().getColor(R.color.white));
		myButton.setTextColor(skinResourceUtil.getNewColor6());
		onCheckedChanged(0);
	}
	private void showShopTab() {
		// Event 32057 is sent each time the shop tab is shown, including the first selection made
		// from initView.
		RxBus.getDefault().send(new RxBusEvent(32057));
		shopButton.setBackgroundResource(R.drawable.all_white);
		myButton.setBackgroundResource(R.drawable.essence_trans);
		myButton.setTextColor(getResources().getColor(R.color.white));
		shopButton.setTextColor(skinResourceUtil.getNewColor6());
		onCheckedChanged(1);
	}
	
	@Override
	public void call(RxBusEvent event) {
		switch (event.getWhat()) {
		case 32031:
			// Only event 32031 is handled; its payload is passed on to the callback unchanged.
			callback.setPlannerPaperCallback(event.getObject());
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.planner_tools_close:
			// With no callback the activity stands alone and simply finishes; otherwise it sends
			// 32057 and leaves the callback to hide the hosting panel.
			if (callback == null) {
				finish();
			} else {
				RxBus.getDefault().send(new RxBusEvent(32057));
				callback.hideViewCallback();
			}
			break;
		case R.id.shop_btn:
			PinkClickEvent.onEvent(this, "planner_paper_store");
			showShopTab();
			break;
		case R.id.my_btn:
			PinkClickEvent.onEvent(this, "planner_my_paper");
			showMyTab();
			break;
		case R.id.my_down:
			// isFastClick filters out repeated taps, so a double tap does not open two screens.
			// Users who are not logged in go to the login screen.
			if (!PhoneUtils.isFastClick()) {
				if (FApplication.checkLoginAndToken()) {
					PinkClickEvent.onEvent(this, "planner_my_exchange_paper");
					Intent intent = new Intent(this, SnsMyPlannerPaperList.class);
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
		// Maps the two views to skin keys so that changeSkin can restyle them when the skin is
		// updated.
		mapSkin.put(findViewById(R.id.planner_tools_top_layout), "s3_top_banner3");
		mapSkin.put(findViewById(R.id.planner_tools_rl), "s2_tile_big_bg_efc");
		skinResourceUtil.changeSkin(mapSkin);
	}
	
	/**
	 * Consumes only the back key; other keys go to the default handling. Back mirrors the close
	 * button, except that event 32057 is not sent.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 按下键盘上返回按钮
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
}
