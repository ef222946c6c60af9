/*
 * Lets a user enter an e-mail address and save it to their profile on the server, or skip this
 * step. A text watcher enables the confirm button only while the trimmed input is non-empty. A
 * click checks the address against a pattern, then sends an edit request carrying the uid from the
 * shared people node, and the result reaches responseHandler. A true result, the skip link and the
 * back key all close the screen and then run the same network and login check. The skin mappings
 * registered in initSkin are applied by updateSkin.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.UserBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.UniversalResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.device.NetUtils;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.math.RegularUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;

public class RegistMailSetScreen extends BaseActivity implements View.OnClickListener,
		SkinManager.ISkinUpdate {

	private EditText emailEdit;
	private Button sureButton;
	private TextView stepToMainView;

	private MyPeopleNode peopleNode;
	private UniversalResponseHandler responseHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regist_mailset);

		initResponseHandler();
		// initView must run before initSkin, because initSkin maps emailEdit itself and needs the
		// field already set.
		initView();
		initVariable();
		initSkin();
		updateSkin();
	}

	@Override
	public void initResponseHandler() {
		responseHandler = new UniversalResponseHandler(this) {
			@Override
			public void onSuccess(HttpResponse response) {
				super.onSuccess(response);

				// A false result leaves the screen open, so the user can correct the address and
				// try again.
				if ((Boolean) response.getObject()) {
					RegistMailSetScreen.this.finish();
					// finish does not stop this method, so the login screen can still be started
					// from the finishing activity.
					checkNetworkAndLogin();
				}
			}
		};
	}

	@Override
	public void initView() {
		emailEdit = (EditText) findViewById(R.id.reg_email_edt);
		sureButton = (Button) findViewById(R.id.reg_sure_btn);
		sureButton.setOnClickListener(this);
		stepToMainView = (TextView) findViewById(R.id.reg_stepto_main);
		stepToMainView.setOnClickListener(this);

		initEmailWatcher();
	}

	@Override
	public void initVariable() {
		peopleNode = MyPeopleNode.getPeopleNode();
	}

	/**
	 * When offline, only a toast is shown. When online, the login screen opens, with extra "from"
	 * set to 1, only if the login and token check fails; otherwise nothing further happens.
	 */
	private void checkNetworkAndLogin() {
		if (!NetUtils.isConnected(this)) {
			ToastUtil.makeToast(this, R.string.sns_offline);
		} else {
			if (!FApplication.checkLoginAndToken()) {
				Intent intent = new Intent(this, LoginSreen.class);
				intent.putExtra("from", 1);
				startActivity(intent);
			}
		}
	}

	private boolean checkEmailValid(String email) {
		boolean emailValid = false;
		// Basic e-mail address pattern
		if (!RegularUtil.getIsMatched("^([a-zA-Z0-9_\\.-])+@(([a-zA-Z0-9-])+\\.)+([a-zA-Z0-9]{2,4})+$", email)) {
			ToastUtil.makeToast(this, R.string.sq_email_null);
			emailValid = false;
		} else {
			emailValid = true;
		}
		return emailValid;
	}

	private void initEmailWatcher() {
		emailEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Trimming keeps whitespace-only input, such as "   ", at length 0, so the button
				// stays disabled.
				int length = emailEdit.getText().toString().trim().length();
				if (length > 0) {
					sureButton.setEnabled(true);
					sureButton.setBackgroundResource(R.drawable.pink_login_btn_selector);
					sureButton.setTextColor(getResources().getColor(R.color.white));
				} else if (length == 0) {
					sureButton.setEnabled(false);
					sureButton.setBackgroundResource(R.drawable.pull_window_cancel_btn_bg);
					sureButton.setTextColor(getResources().getColor(R.color.new_color4));
				}
			}

		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reg_stepto_main:
			finish();
			checkNetworkAndLogin();
			break;
		case R.id.reg_sure_btn:
			String email = emailEdit.getText().toString().trim();
			if (checkEmailValid(email)) {
				// Only the uid and the entered e-mail come from this screen; the remaining
				// arguments are fixed.
				HttpClient.getInstance().enqueue(UserBuild.editUserInfo(peopleNode.getUid(), null, null, email, -1, null, "", -1, -1, -1), responseHandler);
			}
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			checkNetworkAndLogin();
			// Returning true consumes the back key, so the default back handling does not run on
			// top of this exit path.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void initSkin() {
		super.initSkin();
		mapSkin.put(R.id.regist_maillist_lay, "s2_tile_big_bg_efc");
		mapSkin.put(R.id.reg_mail_toplayout, "s3_top_banner3");
		mapSkin.put(R.id.reg_notice_txt, "new_color6");
		mapSkin.put(R.id.reg_mail_txt, "new_color6");
		mapSkin.put(R.id.reg_usermail_lay, "rectangle_singel");
		// This entry is keyed by the view object rather than a resource id, unlike the entries
		// above.
		mapSkin.put(emailEdit, "new_color2");
	}

	@Override
	public void updateSkin() {
		skinResourceUtil.changeSkin(mapSkin);
	}

}
