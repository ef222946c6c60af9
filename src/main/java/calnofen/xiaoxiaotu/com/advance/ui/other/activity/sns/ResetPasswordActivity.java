/*
 * Lets the user set a new password after verification, using the mobile number or email and the
 * code passed in the launching Intent. onCreate reads the extras, wires the back and submit
 * buttons, adds the field watcher and applies the skin, in that order, so the values and views
 * exist before they are used. The submit button is enabled only while the field holds text.
 * submitPassword then checks connectivity and a six-character minimum before sending the
 * password's MD5 form through HttpClient. A successful response whose result object is true closes
 * the screen.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.UserBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.CommonResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.ResetMobilePasswordResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.device.NetUtils;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.security.SecurityLib;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;

/**
 * 设置新密码
 */
public class ResetPasswordActivity extends BaseActivity implements
		View.OnClickListener, SkinManager.ISkinUpdate {

	/**
	 * Filled by initIntent from the "mobile" extra; a non-empty value selects the mobile reset
	 * request.
	 */
	private String mobile;
	/**
	 * Filled from the "email" extra; a non-empty value selects the email reset request.
	 */
	private String email;
	/**
	 * Read from the "code" extra and sent unchanged with either request.
	 */
	private String verifyCode;
	private EditText passwordEdit;
	/**
	 * Last text read by submitPassword; the requests carry only the lowercased EncryptToMD5
	 * result, never this value itself.
	 */
	private String password;

	private Button submitButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reset_password);

		initIntent();
		initView();
		initRMethod();
		updateSkin();
	}

	@Override
	public void initIntent() {
		mobile = getIntent().getStringExtra("mobile");
		email = getIntent().getStringExtra("email");
		verifyCode = getIntent().getStringExtra("code");
	}

	@Override
	public void initView() {
		findViewById(R.id.reset_password_btn_back).setOnClickListener(this);
		submitButton = (Button) findViewById(R.id.reset_password_btn);
		// Starts disabled because the field is empty on creation; the watcher below is the only
		// place that re-enables it.
		submitButton.setEnabled(false);
		submitButton.setOnClickListener(this);

		passwordEdit = (EditText) findViewById(R.id.password_edt);
		passwordEdit.addTextChangedListener(new TextWatcher() {


			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Any nonzero length enables the button and switches its background and text
				// colour; clearing the field back to zero reverts both. A length of 1 to 5 still
				// enables it, and submitPassword then rejects it.
				if (s.length() > 0) {
					submitButton.setEnabled(true);
					submitButton.setBackgroundResource(R.drawable.pink_login_btn_selector);
					submitButton.setTextColor(getResources().getColor(R.color.white));
				} else {
					submitButton.setEnabled(false);
					submitButton.setBackgroundResource(R.drawable.pull_window_cancel_btn_bg);
					submitButton.setTextColor(getResources().getColor(R.color.new_color4));
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reset_password_btn_back:
			finish();
			break;
		case R.id.reset_password_btn:
			submitPassword();
			break;
		default:
			break;
		}

	}

	private void submitPassword() {
        if (!NetUtils.isConnected(ResetPasswordActivity.this)) {
            ToastUtil.makeToast(ResetPasswordActivity.this, R.string.sns_offline);
            return;
        }

		password = passwordEdit.getText().toString();
		// For example, "abc12" (5 characters) shows the toast and sends nothing, while "abc123"
		// passes.
		if (password.length() < 6) {
			ToastUtil
					.makeToast(ResetPasswordActivity.this, R.string.pwd_atleast_six);
			return;
		}

		// Mobile and email are checked independently. If both extras are non-empty, two requests
		// are enqueued; if both are empty, nothing is sent.
		if (!ActivityLib.isEmpty(mobile)) {

			HttpClient.getInstance().enqueue(
					UserBuild.resetMobilePasswd(mobile, verifyCode, SecurityLib
							.EncryptToMD5(password).toLowerCase()),
					new ResetMobilePasswordResponseHandler(this) {

						@Override
						public void onSuccess(HttpResponse response) {
							// super.onSuccess runs first, so the base handler's own processing
							// happens before the activity decides whether to finish.
							super.onSuccess(response);

							// Finishes only when the handler's result object is true; otherwise
							// the screen stays open for another try.
							if ((Boolean) response.getObject()) {
								ResetPasswordActivity.this.finish();
							}
						}
					});
		}

		if (!ActivityLib.isEmpty(email)) {

			HttpClient.getInstance().enqueue(
					UserBuild.modifyEmailLoginPasswd(email, verifyCode,
							SecurityLib.EncryptToMD5(password).toLowerCase()),
					new CommonResponseHandler(this) {

						@Override
						public void onSuccess(HttpResponse response) {
							super.onSuccess(response);

							if ((Boolean) response.getObject()) {
								ResetPasswordActivity.this.finish();
							}
						}
					});
		}
	}

	@Override
	public void initSkin() {
		super.initSkin();
		// These entries are keyed by view id rather than by View.
		mapSkin.put(R.id.reset_password_lay, "s2_tile_big_bg_efc");
		mapSkin.put(R.id.reset_password_toplayout, "s3_top_banner3");
		mapSkin.put(R.id.password_lay, "rectangle_singel");
	}

	@Override
	public void updateSkin() {
		// initSkin runs again before each changeSkin, so the map holds these three entries
		// whenever a skin update is applied.
		initSkin();
		skinResourceUtil.changeSkin(mapSkin);
	}
}
