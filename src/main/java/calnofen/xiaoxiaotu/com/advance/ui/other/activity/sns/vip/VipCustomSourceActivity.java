/*
 * Edits the user's custom source text and submits it through VipPresenter, which reports back via
 * setSourceSuccess or setSourceFail. The current text arrives in the "object" extra and fills the
 * editor. On success, the editor's text is broadcast on RxBus as event 36001. The per-user
 * "vip_source_id_" preference is then set to "0", the value VipSourceActivity's refreshSelection
 * reads as the custom entry being chosen, and the screen closes.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.vip;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.contract.VipContract;
import calnofen.xiaoxiaotu.com.advance.ui.other.presenterImpl.VipPresenter;
import calnofen.xiaoxiaotu.com.advance.util.device.PhoneUtils;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.CustomClearEditText;

public class VipCustomSourceActivity extends BaseActivity implements View.OnClickListener, VipContract.ISourceView {

	/**
	 * Text passed in by the caller. It fills the editor and lets a submit be skipped when nothing
	 * changed.
	 */
	private String originalSource;

	private CustomClearEditText sourceEditText;
	private VipPresenter presenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vip_custom_source_layout);
		initRMethod();
		initView();
		updateSkin();
	}

	@Override
	public void initRMethod() {
		originalSource = getIntent().getStringExtra("object");
		presenter = new VipPresenter(this, this);
	}

	@Override
	public void initView() {
		findViewById(R.id.back_iv).setOnClickListener(this);
		findViewById(R.id.post_iv).setOnClickListener(this);
		sourceEditText = (CustomClearEditText) findViewById(R.id.custom_edit_text);
		sourceEditText.setText(originalSource);
		// Puts the cursor after the prefilled text so typing continues from its end.
		if (!ActivityLib.isEmpty(originalSource)) {
			sourceEditText.setSelection(originalSource.length());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_iv:
				this.finish();
				break;
			case R.id.post_iv:
				// Rapid repeated taps are ignored, and input that is blank after trimming sends
				// nothing.
				if (!PhoneUtils.isFastClick()) {
					String source = sourceEditText.getText().toString().trim();
					if (!TextUtils.isEmpty(source)) {
						// Unchanged text goes straight to the success path without a request, so
						// listeners still get event 36001 and the custom entry is still marked as
						// chosen.
						if (source.equals(originalSource)) {
							setSourceSuccess();
							return;
						}
						presenter.setSource(source);
					}
				}
				break;
		}
	}

	@Override
	public void updateSkin() {
		mapSkin.put(R.id.vip_lay, "s2_tile_big_bg_efc");
		mapSkin.put(R.id.top_lay, "s3_top_banner3");
		mapSkin.put(R.id.edit_text_rl, "rectangle_singel_selector");
		skinResourceUtil.changeSkin(mapSkin);
	}

	@Override
	public void setSourceSuccess() {
		RxBus.getDefault().send(new RxBusEvent(36001, sourceEditText.getText().toString()));
		SPUtil.put(this, "vip_source_id_" + MyPeopleNode.getPeopleNode().getUid(), "0");
		this.finish();
	}

	@Override
	public void setSourceFail() {
	}
}
