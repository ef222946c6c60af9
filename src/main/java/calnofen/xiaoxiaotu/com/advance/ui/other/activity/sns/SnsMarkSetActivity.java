/*
 * Screen for setting a remark on another user. initData reads the target user from the intent and
 * the current user's uid. initViews, which must run after initData, pre-fills the edit field with
 * the target's nickname and keeps a remaining-characters hint in sync as the user types. OK
 * enqueues the remark request with a UserResponseHandler bound to this activity and closes the
 * screen. handleMessage turns result codes into toasts.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.HerPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.UserBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.UserResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.common.StringUtil;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;

public class SnsMarkSetActivity extends BaseActivity implements View.OnClickListener, SkinManager.ISkinUpdate {

	private ImageView backButton;
	private ImageView okButton;
	private EditText inputEdit;
	private TextView hintText;
	private int remainingCount;
	/**
	 * Cap used by both the input filter and the hint; submitMark checks against a literal 12
	 * instead.
	 */
	private int maxLength = 12;
	private int currentLength;

	private HerPeopleNode herPeopleNode;
	private int uid;
	private String TAG = "SnsMarkSetActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sns_maskset);
		initData();
		initViews();
		updateSkin();
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.sns_maskset_back);
		okButton = (ImageView) findViewById(R.id.sns_maskset_ok);
		inputEdit = (EditText) findViewById(R.id.sns_edit_input_mask);
		hintText = (TextView) findViewById(R.id.sns_hint_txt);

		inputEdit.setText(herPeopleNode.getNickname());
		// Puts the cursor after the pre-filled nickname so typing appends rather than inserts at
		// the start.
		inputEdit.setSelection(inputEdit.getText().toString().length());

		backButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
		
		// The LengthFilter stops typing or pasting past maxLength, so remainingCount never goes
		// below zero.
		inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
		currentLength = inputEdit.getText().length();
		// Shows how many characters are left, e.g. a 5-character nickname gives 12 - 5 = 7; an
		// empty field shows the full 12.
		if (currentLength > 0) {
			remainingCount = maxLength - inputEdit.getText().length();
			hintText.setText(getString(R.string.sq_set_mask_max, remainingCount));
		} else {
			hintText.setText(getString(R.string.sq_set_mask_max, maxLength));
		}

		inputEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Recomputes the hint after each edit with the same rule used at startup.
				currentLength = inputEdit.getText().length();
				if (currentLength > 0) {
					remainingCount = maxLength - inputEdit.getText().length();
					hintText.setText(getString(R.string.sq_set_mask_max, remainingCount));
				} else {
					hintText.setText(getString(R.string.sq_set_mask_max, maxLength));
				}
			}
		});
	}

	protected void initData() {
		Bundle bundle = getIntent().getExtras();
		// Requires a "herPeopleNode" extra; initViews reads its nickname and submitMark reads its
		// uid.
		herPeopleNode = (HerPeopleNode) bundle.get("herPeopleNode");
		uid = MyPeopleNode.getPeopleNode().getUid();
	}

	private void submitMark() {
		String mark = inputEdit.getText().toString();
		// When StringUtil.getMaxLimitChar flags the text against 12, a toast is shown and no
		// request is sent.
		if (StringUtil.getMaxLimitChar(mark, 12)) {
			ToastUtil.makeToast(this, getString(R.string.sq_ui_keep_max, 12));
			return;
		}
		HttpClient.getInstance().enqueue(UserBuild.setRmark(uid, herPeopleNode.getUid(), mark), new UserResponseHandler(this));
		// Closes right after enqueueing, without waiting for the response.
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sns_maskset_back:
			finish();
			break;
		case R.id.sns_maskset_ok:
			submitMark();
			break;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		// Shows the message carried in msg.obj, only when it is not empty.
		case 5112:
			String sns_set_mask_error = (String) msg.obj;
			if (!ActivityLib.isEmpty(sns_set_mask_error)) {
				ToastUtil.makeToast(SnsMarkSetActivity.this, sns_set_mask_error);
			}
			break;
		case 5096:
			ToastUtil.makeToast(SnsMarkSetActivity.this, getString(R.string.sq_error));
			break;
		case 5113:
			ToastUtil.makeToast(SnsMarkSetActivity.this, getString(R.string.sq_set_mark_myself_error));
			break;
		}
		// Every message, handled here or not, is also passed to the base activity.
		return super.handleMessage(msg);
	}

	@Override
	public void initSkin() {
		// Maps layout view ids to skin resource names, which changeSkin applies.
		mapSkin.put(R.id.maskset_lay, "s2_tile_big_bg_efc");
		mapSkin.put(R.id.sns_maskset_toplayout, "s3_top_banner3");
		mapSkin.put(R.id.sns_edit_input_lay, "rectangle_singel_selector");
	}

	@Override
	public void updateSkin() {
		// Refills mapSkin before applying so the current skin's resources are used.
		initSkin();
		skinResourceUtil.changeSkin(mapSkin);
	}

}
