/*
 * Shows a screen whose content depends on the number MyPeopleNode.getPeopleNode().getSex()
 * returns. Each image is loaded from ApiUtil.GIRL_IDENTIFY_IMG plus a file name, and the view
 * groups, title text and success image are then shown or hidden for that value. The activity
 * registers itself with the shared ListenerNode under code 24018 in initView and removes that
 * entry in onDestroy, so another screen can close it by sending that code to finishListener. The
 * apply button opens GirlIdentifyActivity and the back button closes the screen.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.util.device.PhoneUtils;
import calnofen.xiaoxiaotu.com.advance.util.listener.ListenerNode;
import calnofen.xiaoxiaotu.com.advance.util.listener.OnListener;
import calnofen.xiaoxiaotu.com.advance.util.listener.RefreshNode;
import calnofen.xiaoxiaotu.com.advance.util.manager.ImageLoaderManager;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;

/**
 * 根据用户性别展示女生认证状态的界面
 * ****/
public class GirlLittlePrimaryActivity extends BaseActivity implements
		View.OnClickListener, OnListener,SkinManager.ISkinUpdate {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_girl_little_primary);
		
		// initView must run before updateSkin, because initSkin looks up views by id in the layout
		// set just above.
		initView();
		updateSkin();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ListenerNode.getListenerNode().unRegisterListener(
				24018);
	}

	@Override
	public void initView() {
		super.initView();
		
		// This registration under 24018 pairs with the unregister call in onDestroy, and
		// finishListener closes this screen when that code arrives.
		ListenerNode.getListenerNode().registerFinishListener(
				24018, this);
		
		findViewById(R.id.girl_identify_apply_back).setOnClickListener(this);
		
		ImageView identify_girl_success = (ImageView) findViewById(R.id.girl_identify_girl_success);
		ImageView primary_sex=(ImageView)findViewById(R.id.girl_identify_primary_sex);
		ImageView boy_sex=(ImageView)findViewById(R.id.girl_identify_boy_sex);
		ImageView primary_iv=(ImageView)findViewById(R.id.girl_identify_primary_iv);
		ImageView primary_tip = (ImageView) findViewById(R.id.girl_identify_tip);
		ImageLoaderManager.getInstance().displayImage(
				ApiUtil.GIRL_IDENTIFY_IMG + "girl_identify_girl.png", primary_sex);
		ImageLoaderManager.getInstance().displayImage(
				ApiUtil.GIRL_IDENTIFY_IMG + "girl_identify_boy.png", boy_sex);
		ImageLoaderManager.getInstance().displayImage(
				ApiUtil.GIRL_IDENTIFY_IMG + "girl_identify_girl_success.png", identify_girl_success);
		ImageLoaderManager.getInstance().displayImage(
				ApiUtil.GIRL_IDENTIFY_IMG + "girl_identify_boy_tip.png", primary_iv);
		ImageLoaderManager.getInstance().displayImage(
				ApiUtil.GIRL_IDENTIFY_IMG + "girl_identify_girl_tip.png", primary_tip);

		LinearLayout group_identify_girl = (LinearLayout) findViewById(R.id.girl_identify_girl);
		LinearLayout group_identify_boy = (LinearLayout) findViewById(R.id.girl_identify_boy);
		LinearLayout group_identify_apply = (LinearLayout) findViewById(R.id.girl_identify_apply);
		TextView identify_apply_title = (TextView) findViewById(R.id.girl_identify_apply_title);
		findViewById(R.id.girl_identify_apply_btn).setOnClickListener(this);
		
		// Values 0 and 2 share one layout, while 1 and 3 each get their own. Any other value
		// matches no branch, so every view keeps the visibility and text from the layout file.
		// getSex() is read again for each check rather than stored.
		if (0 == MyPeopleNode.getPeopleNode().getSex()
				|| 2 == MyPeopleNode.getPeopleNode().getSex()) {
			group_identify_girl.setVisibility(View.VISIBLE);
			group_identify_apply.setVisibility(View.VISIBLE);

			identify_apply_title
					.setText(getResources().getString(
							R.string.girl_identify_little_primary_girl));
			identify_girl_success.setVisibility(View.GONE);
		}
		// This branch does not touch group_identify_apply, so that group stays as the layout
		// declares it.
		if (1 == MyPeopleNode.getPeopleNode().getSex()) {
			group_identify_girl.setVisibility(View.GONE);
			group_identify_boy.setVisibility(View.VISIBLE);
			identify_apply_title
					.setText(getResources().getString(
							R.string.girl_identify_little_primary_boy));
			identify_girl_success.setVisibility(View.GONE);
		}
		// Value 3 shows the success image and hides the apply group, which removes the apply
		// button from view.
		if(3 == MyPeopleNode.getPeopleNode().getSex()){
			group_identify_girl.setVisibility(View.VISIBLE);
			group_identify_apply.setVisibility(View.GONE);
			
			identify_girl_success.setVisibility(View.VISIBLE);
			identify_apply_title
					.setText(getResources().getString(
							R.string.girl_identify_little_primary_girl));
		}
	}

	@Override
	public void initSkin() {
		super.initSkin();
		// Each view is mapped to a skin resource key, and updateSkin hands the whole map to
		// skinResourceUtil.changeSkin.
		mapSkin.put(
				findViewById(R.id.girl_identify_primary_lay),
				"s2_tile_big_bg_efc");
		mapSkin.put(
				findViewById(R.id.ability_result_title),
				"s3_top_banner3");
		mapSkin.put(
				findViewById(R.id.girl_identify_boy_tip),
				"new_color2");
		mapSkin.put(
				findViewById(R.id.girl_identify_girl_tip),
				"new_color2");
		
	}
	
	@Override
	public void updateSkin() {
		initSkin();
		skinResourceUtil.changeSkin(mapSkin);
	}

	@Override
	public void onClick(View v) {
		// Taps that PhoneUtils.isFastClick reports as too close to the previous one are dropped,
		// so a double tap does not open GirlIdentifyActivity twice.
		if (PhoneUtils.isFastClick()) {
			return;
		}
		switch (v.getId()) {
		case R.id.girl_identify_apply_back:
			finish();
			break;
		case R.id.girl_identify_apply_btn:
			Intent intent = new Intent(this, GirlIdentifyActivity.class);
			intent.putExtra("comeFrom", 2);
			startActivity(intent);
			break;
		}
	}
	
	/**
	 * Both refresh callbacks of OnListener do nothing, and only finishListener acts.
	 */
	@Override
	public void refresh(RefreshNode node) {
		
	}

	@Override
	public void refresh(int code) {
		
	}
	
	@Override
	public void finishListener(int code) {
		// Only code 24018, the one registered in initView, finishes the activity; every other code
		// is ignored.
		switch (code) {
		case 24018:
			finish();
			break;
		default:
			break;
		}
	}

	
}
