/*
 * Hosts two tabs of planner models, MyModelFragment for saved models and PlannerModelShopFragment
 * for the store, showing one fragment and hiding the other. The callback is read from
 * PlannerModelPanel's static field. When it is present, closing goes through the callback;
 * otherwise the activity finishes normally. The activity registers as listener 32060 in initView,
 * unregisters in onDestroy, and passes refresh objects on to the callback. Bus event 32058 makes
 * the saved-models fragment leave edit mode.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.model;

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
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.PlannerModelCallback;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.LoginSreen;
import calnofen.xiaoxiaotu.com.advance.util.device.NetUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.PhoneUtils;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.listener.ListenerNode;
import calnofen.xiaoxiaotu.com.advance.util.listener.OnListener;
import calnofen.xiaoxiaotu.com.advance.util.listener.RefreshNode;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;

public class PlannerModelActivity extends BaseActivity implements View.OnClickListener,
OnListener,SkinManager.ISkinUpdate{

	private Button myBtn, shopBtn;

	private int currentIndex;

	private String TAG = "PlannerModelActivity";

	private List<Fragment> fragments = new ArrayList<Fragment>();

	private PlannerModelCallback callback;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.planner_tools_layout);
		initView();
		updateSkin();
	}

	public void initView() {
		
		ListenerNode.getListenerNode().registerListener(32060, this);
		
		// Read once here. The PlannerModelPanel constructor sets it, and it is null if no panel
		// has set it or the panel has since been detached.
		callback = PlannerModelPanel.plannerModelCallback;
		
		findViewById(R.id.planner_tools_top_layout).setOnClickListener(this);
		findViewById(R.id.planner_tools_close).setOnClickListener(this);
		findViewById(R.id.my_down).setOnClickListener(this);
		
		myBtn = (Button) findViewById(R.id.my_btn);
	    shopBtn = (Button) findViewById(R.id.shop_btn);
	    
	    shopBtn.setText(getString(R.string.model));

		myBtn.setOnClickListener(this);
		shopBtn.setOnClickListener(this);

		MyModelFragment myModelFragment = new MyModelFragment();
		PlannerModelShopFragment shopFragment = new PlannerModelShopFragment();
		
		// Without a callback, both fragments keep a null callback.
		if(callback!=null){
			myModelFragment.setCallback(callback);
			shopFragment.setCallback(callback);
		}
		
		fragments.add(myModelFragment);
		fragments.add(shopFragment);
		
		
		//没网时候显示我的
		if(NetUtils.isConnected(this))
		{
			showShopTab();
		}else
		{
			showMyTab();
		}


	}
	
	/**
	 * Uses one transaction per fragment, each committed allowing state loss, to show index i and
	 * hide the rest. It then stores i as currentIndex for getCurrentFragment.
	 */
	private void selectFragment(int i) {
		for (int j = 0; j < fragments.size(); j++) {
			Fragment fragment = fragments.get(j);

			FragmentTransaction ft = getSupportFragmentManager()
					.beginTransaction();// 开启事务

			if (i == j) {
				ft.show(fragment);
			} else {
				ft.hide(fragment);
			}
			ft.commitAllowingStateLoss();
		}

		currentIndex = i;
	}
	
	/**
	 * Calls onPause on the outgoing fragment and onResume on an already added incoming one
	 * directly, because show and hide do not call these lifecycle methods. A fragment that is not
	 * yet added is added to R.id.framelay in this method's own transaction, which is committed
	 * after the transactions from selectFragment.
	 */
	public void onCheckedChanged(int i) {
		Fragment f = fragments.get(i);

		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		
		getCurrentFragment().onPause();

		if (f.isAdded()) {
			f.onResume();
		} else {
			ft.add(R.id.framelay, f);
		}
		
		selectFragment(i);
		ft.commit();

	}
	
	public Fragment getCurrentFragment() {
		return fragments.get(currentIndex);
	}
	
	private void showMyTab(){
		myBtn.setBackgroundResource(R.drawable.essence_white);
		shopBtn.setBackgroundResource(R.drawable.all_trans);
		shopBtn.setTextColor(getResources().getColor(R.color.white));
		myBtn.setTextColor(skinResourceUtil.getNewColor6());
		
		onCheckedChanged(0);
	}
	
	/**
	 * Sends 32058 first, so the saved-models fragment leaves edit mode before it is hidden.
	 */
	private void showShopTab(){
		
		RxBus.getDefault().send(new RxBusEvent(32058));
		shopBtn.setBackgroundResource(R.drawable.all_white);
		myBtn.setBackgroundResource(R.drawable.essence_trans);
		myBtn.setTextColor(getResources().getColor(R.color.white));
		shopBtn.setTextColor(skinResourceUtil.getNewColor6());
		
		onCheckedChanged(1);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ListenerNode.getListenerNode().unRegisterListener(32060);
		LogUtil.d(TAG, "onDestroy");
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		
		case R.id.planner_tools_close://关闭
			
			// Inside a panel the activity stays alive: it leaves edit mode and lets the callback
			// hide the panel. Opened on its own, it just finishes.
			if(callback == null){
				finish();
			}else{
				RxBus.getDefault().send(new RxBusEvent(32058));
				callback.hideViewCallback();
			}
			
			
			break;
			
		case R.id.shop_btn://模板
			
			PinkClickEvent.onEvent(this, "planner_model_store");
			
			showShopTab();
			
			break;
			
		case R.id.my_btn://我的模板
			
			PinkClickEvent.onEvent(this, "planner_my_model");
			
			showMyTab();
			break;
		case R.id.my_down://前往交换
			
			// Repeated taps within PhoneUtils' fast-click window are dropped.
			if (PhoneUtils.isFastClick()) {
				return;
			}
			
			// If not logged in, the login screen opens instead and nothing else runs.
			if (!FApplication.checkLoginAndToken()) {
				startActivity(new Intent(PlannerModelActivity.this, LoginSreen.class));
				return;
			}
			
			PinkClickEvent.onEvent(this, "planner_my_exchange_model");
			
			// Inside a panel, the list screen is opened with is_edit set to true.
			if(callback == null){
				startActivity(new Intent(PlannerModelActivity.this,SnsMyModelList.class));
			}else{
				Intent intent = new Intent(PlannerModelActivity.this,SnsMyModelList.class);
				intent.putExtra("is_edit", true);
				startActivity(intent);
			}
			
			break;

		default:
			break;
		}

	}

	@Override
	public void refresh(int i) {
		
	}

	@Override
	public void finishListener(int what) {
		
	}

	@Override
	public void refresh(RefreshNode rn) {
		// Passes the node's object to the callback, and does nothing when there is no callback.
		if(callback != null){
			callback.setModelCallback(rn.getObj());
		}
		
	}

	@Override
	public void call(RxBusEvent rxBusEvent) {
		switch (rxBusEvent.getWhat()) {
		// Bus event 32038 closes the activity.
		case 32038:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed. It finishes or hides the panel like the close button, but
		// without sending 32058.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			
			if(callback == null){
				finish();
			}else{
				callback.hideViewCallback();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void updateSkin() {
		mapSkin.put(findViewById(R.id.planner_tools_top_layout),
				"s3_top_banner3");
		
		mapSkin.put(findViewById(R.id.planner_tools_rl),
				"s2_tile_big_bg_efc");

		skinResourceUtil.changeSkin(mapSkin);
		
	}

}
