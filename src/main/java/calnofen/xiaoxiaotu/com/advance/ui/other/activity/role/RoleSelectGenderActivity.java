/*
 * The first step of role setup, where the user picks a gender. A new RoleNode is built for the
 * current user and device and marked as needing an update. A tap on girl or boy stores the gender,
 * sends it to the server when a login and token are present, and opens RoleSelectActivity with the
 * node. The back key is always consumed, and RxBus event 20138 closes the screen.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.role;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import net.calvovel.userbehaviorsdk.util.DeviceUuidFactory;

import calnofen.xiaoxiaotu.com.LogoScreen;
import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.RoleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.UserBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;

public class RoleSelectGenderActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Created in initData, which onCreate runs after initView, so the node exists before any click
	 * can arrive.
	 */
	private RoleNode roleNode;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_gender);
		initResponseHandler();
		initView();
		initData();
	}

	@Override
	public void initView() {
		super.initView();

		findViewById(R.id.role_select_step).setOnClickListener(this);
		findViewById(R.id.girl_rl).setOnClickListener(this);
		findViewById(R.id.boy_rl).setOnClickListener(this);
	}
	
	@Override
	public void initData() {
		super.initData();
		roleNode = new RoleNode();
		roleNode.setUid(MyPeopleNode.getPeopleNode().getUid());
		roleNode.setUuid(DeviceUuidFactory.getUUID(this));
		roleNode.setUpdated(RoleNode.NEED_UPDATE);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		// Skip opens LogoScreen but does not finish this screen.
		case R.id.role_select_step:
			intent = new Intent(context, LogoScreen.class);
			startActivity(intent);
			break;
		case R.id.girl_rl:
			roleNode.setGender(RoleNode.FEMALE_GENDER);
			// Gender goes to the server only for a logged-in user with a token. The result
			// callback is null, so the outcome is not handled, and the screen moves on either way.
			// Only the gender argument differs between the two branches.
			if (FApplication.checkLoginAndToken()) {
				HttpClient.getInstance().enqueue(
					UserBuild.editUserInfo(
						MyPeopleNode.getPeopleNode().getUid(),
						null,
						null,
						null,
						RoleNode.FEMALE_GENDER,
						null,
						"",
						-1,
						-1,
						-1
					),
					null);
			}
			intent = new Intent(context, RoleSelectActivity.class);
			// The node is passed as a Serializable under "object", the key RoleSelectActivity
			// reads. "object2" is not set, so the back key works normally there.
			intent.putExtra("object", roleNode);
			startActivity(intent);
			break;
		case R.id.boy_rl:
			roleNode.setGender(RoleNode.MALE_GENDER);
			if (FApplication.checkLoginAndToken()) {
				HttpClient.getInstance().enqueue(
					UserBuild.editUserInfo(
						MyPeopleNode.getPeopleNode().getUid(),
						null,
						null,
						null,
						RoleNode.MALE_GENDER,
						null,
						"",
						-1,
						-1,
						-1
					),
					null);
			}
			intent = new Intent(context, RoleSelectActivity.class);
			intent.putExtra("object", roleNode);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed without calling super, so it never leaves this screen; other keys go to
		// super.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	@Override
	public void call(RxBusEvent rxBusEvent) {
		super.call(rxBusEvent);
		switch (rxBusEvent.getWhat()) {
		case 20138:
			finish();
			break;
		}
	}
}
