/*
 * Lets the user type a short message and send a request to join a group that arrives through the
 * intent. onCreate builds the response handler first. It then reads the current user's uid and the
 * group from the extras, and wires the views and the skin; the confirm button needs all three of
 * these. A successful reply whose payload is true returns RESULT_OK and closes the screen, while
 * the listed server codes that reach handleMessage become toasts.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.GroupChatNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.GroupChatBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.CommonResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;

/**
 * 群验证内容
 * */
public class SnsGroupChatApplyContentActivity extends BaseActivity implements
        View.OnClickListener, SkinManager.ISkinUpdate {
	//申请内容输入框
	private EditText contentEdit;
	/**
	 * Shows how many of the 20 characters are left, recomputed by the text watcher after every
	 * edit.
	 */
	private TextView countView;
	
	private int myUid;
	/**
	 * Group to join, read from the "action_parm" extra; it stays null if reading the extra fails,
	 * and then the confirm button does nothing.
	 */
	private GroupChatNode groupNode;
	
	
	/**
	 * Built in initResponseHandler before any view is wired, so every confirm click finds it
	 * ready.
	 */
	private CommonResponseHandler joinHandler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sns_gc_apply_content);

		initResponseHandler();
		initVariable();
		initIntent();
		initView();
		updateSkin();
	}

	@Override
	public void initView() {
		findViewById(R.id.apply_content_back).setOnClickListener(this);
		findViewById(R.id.apply_content_sure).setOnClickListener(this);
		contentEdit=(EditText) findViewById(R.id.applycontent_et);
		countView=(TextView) findViewById(R.id.applycontent_count);
		bindTextWatcher();
	}
	
	private void bindTextWatcher(){
		contentEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			// Recounts from the whole text, so pasting or deleting several characters at once is
			// handled like a single keystroke; e.g. 5 characters typed shows 15.
			@Override
			public void afterTextChanged(Editable s) {
				// 剩余可输入字数
				countView.setText(""+(20-contentEdit.getText().toString().length()));
			}
		});
	}

	@Override
	public void initVariable() {
		myUid = MyPeopleNode.getPeopleNode().getUid();
		
	}

	@Override
	public void initIntent() {
		try {
			// getExtras() returns null when the intent has no extras; that failure, like a failed
			// cast, is caught and only printed, leaving groupNode null.
			groupNode=(GroupChatNode) getIntent().getExtras().getSerializable("action_parm");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void initResponseHandler() {
		 joinHandler = new CommonResponseHandler(this) {
				
				@Override
				public void onSuccess(HttpResponse hr) {
					super.onSuccess(hr);
					// Only a payload of true closes the screen; false keeps it open so the user
					// can send again. The cast expects the payload to be a Boolean.
					if ((Boolean)hr.getObject()) {
						setResult(Activity.RESULT_OK);
						finish();
					}
				}
			};
	}
	/**
	 * The group's own uid is sent in the oid slot next to the gid.
	 */
	private void requestJoin(int myUid,int gid,int oid,String content){
		HttpClient.getInstance().enqueue(GroupChatBuild.joinChatGroup(myUid, gid, oid, content), joinHandler);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.apply_content_back:
			finish();
			break;
		case R.id.apply_content_sure:
			if (groupNode!=null) {
				// Content is trimmed of leading and trailing spaces; an empty message is still
				// sent.
				requestJoin(myUid ,groupNode.getGid(), groupNode.getUid(), contentEdit.getText().toString().trim());
			}
			break;
		default:
			break;
		}
	}
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		// Each listed code shows its own toast and, apart from the first, logs a tag; every
		// message, listed or not, is then passed on to the base handler.
		case 5093:
			ToastUtil.makeToast(SnsGroupChatApplyContentActivity.this, getString(R.string.sns_offline));
			break;
		case 19019:
			LogUtil.d(TAG,"APPLY_FRECEUNT");
			ToastUtil.makeToast(SnsGroupChatApplyContentActivity.this, getString(R.string.sns_gc_has_applied_today));
			break;// 同 一个用户 请求加入同 一个 群太过频繁
		case 19011:
			LogUtil.d(TAG,"JOIN_CHATGROUP_EXCCEDD");
			ToastUtil.makeToast(SnsGroupChatApplyContentActivity.this, getString(R.string.sq_gc_join_maxnotice));
			break;
		case 19008:
			LogUtil.d(TAG,"CHATGROUP_ALREADY_GONE");
			ToastUtil.makeToast(SnsGroupChatApplyContentActivity.this, getString(R.string.sq_gc_already_gone));
			break;// 群已经解散
		case 19010:
			LogUtil.d(TAG,"CHATGROUP_NUM_FULL");
			ToastUtil.makeToast(SnsGroupChatApplyContentActivity.this, getString(R.string.sq_gc_join_fullgroup));
			break;// 已满员
		default:
			break;

		}
		return super.handleMessage(msg);
	}

	@Override
	public void initSkin() {
		super.initSkin();
		// Keys are skin resource names for each view id; updateSkin applies this map right after
		// building it.
		mapSkin.put(R.id.write_applycontent_lay, "s2_tile_big_bg_efc");	
		mapSkin.put(R.id.write_applycontent_top_lay, "s3_top_banner3");
		mapSkin.put(R.id.applycontent_lay, "white");
	}

	@Override
	public void updateSkin() {
		initSkin();
		skinResourceUtil.changeSkin(mapSkin);
	}

}
