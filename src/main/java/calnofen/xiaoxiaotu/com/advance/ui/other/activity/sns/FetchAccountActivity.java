/*
 * Lets a user recover an account by email. Tapping the fetch button reads the trimmed email and
 * shows a prompt if it is empty; otherwise it queues a lookup on the shared HTTP client and closes
 * the screen once the server answers true. The back control simply finishes the activity, and skin
 * resources are mapped to layout ids before they are applied.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns;

import android.os.Bundle;
import android.view.View;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.UserBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.CommonResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.CustomClearEditText;

public class FetchAccountActivity extends BaseActivity implements View.OnClickListener, SkinManager.ISkinUpdate{
	
	private CustomClearEditText emailInput;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sns_fetch_account);
		initView();
		updateSkin();
	}
	
	@Override
	public void initView() {
		findViewById(R.id.sns_fetchaccount_back).setOnClickListener(this);
		emailInput = (CustomClearEditText)findViewById(R.id.input_email_edt);
		findViewById(R.id.snsfetch_account_btn).setOnClickListener(this);
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.sns_fetchaccount_back:
			finish();
			break;
		// 取回帐号
		case R.id.snsfetch_account_btn:
			fetchAccountByEmail();
			break;
		
		default:
			break;
		}

	}

	private void fetchAccountByEmail() {

		// Trimming first means input made only of spaces becomes an empty string and gets the
		// prompt instead of a request.
		final String email = emailInput.getText().toString().trim();

		if (ActivityLib.isEmpty(email)) {
			ToastUtil.makeToast(FetchAccountActivity.this,R.string.input_email);
		} else {

			CommonResponseHandler handler = new CommonResponseHandler(this) {
				@Override
				public void onSuccess(HttpResponse response) {
					super.onSuccess(response);

					// The response object is cast to Boolean. On false the screen stays open, and
					// only the base handler's behaviour runs.
					Boolean result = (Boolean) response.getObject();
					if (result) {
						ToastUtil.makeToast(FetchAccountActivity.this, R.string.get_account_success);
						FetchAccountActivity.this.finish();
					}
				}
			};
			
			HttpClient.getInstance().enqueue(UserBuild.getUserAccountByEmail(email), handler);
		}

		
	}

	
	
	@Override
	public void initSkin() {
		super.initSkin();
		mapSkin.put(R.id.sns_fetch_account_lay, "s2_tile_big_bg_efc");
		mapSkin.put(R.id.sns_fetchaccount_toplay, "s3_top_banner3");
		mapSkin.put(R.id.input_email_lay, "rectangle_singel_selector");
	}

	/**
	 * Rebuilds the id-to-skin map through initSkin and then applies it. onCreate calls this after
	 * initView, so the mapped views already exist.
	 */
	@Override
	public void updateSkin() {
		initSkin();
		skinResourceUtil.changeSkin(mapSkin);
	}

}
