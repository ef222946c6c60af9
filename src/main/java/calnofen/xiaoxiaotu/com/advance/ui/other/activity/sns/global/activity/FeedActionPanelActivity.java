/*
 * Hosts the input panel for posting a comment, or a floor reply, on a topic comment, with optional
 * images and a voice recording. initIntent reads the target TopicCommentNode and restores any
 * unsent draft from Constant.COMMENTARRAY, which onTextChanged keeps updated. The keyboard, the
 * smiley panel, the add panel, the audio view and the camera view are switched by the toggle and
 * hide helpers. Sending runs AttachmentAsyncTask on the selected images; its callback fills
 * attachmentPaths and posts message 5220, whose handler posts the comment. closePanel deletes the
 * local attachment and audio files, sets result 1006 when needRefresh is true, and finishes.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.global.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.constant.Constant;
import calnofen.xiaoxiaotu.com.advance.thirdtool.gtpush.push.BdPushUtil;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.bean.SelectedImages;
import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.utils.ImageSelector;
import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.utils.MultiSelectorUtils;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean.ChildCommentBean;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.TopicCommentNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.callback.RecodeGoneCallback;
import calnofen.xiaoxiaotu.com.advance.ui.other.callback.RecodeSuccessCallback;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.Attachment;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.Attachments;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.GroupBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.TopicCommentNodeResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.common.KeyBoardUtils;
import calnofen.xiaoxiaotu.com.advance.util.common.Util;
import calnofen.xiaoxiaotu.com.advance.util.io.IOLib;
import calnofen.xiaoxiaotu.com.advance.util.json.PinkJSON;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.task.AttachmentAsyncTask;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.AudioView;
import calnofen.xiaoxiaotu.com.advance.view.other.view.smiley.NormalSmileyPanel;
import calnofen.xiaoxiaotu.com.advance.view.other.view.smiley.SmileyPanel;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.CameraView;

public class FeedActionPanelActivity extends BaseActivity implements TextWatcher, View.OnClickListener, View.OnTouchListener,
		RecodeGoneCallback, RecodeSuccessCallback, SkinManager.ISkinUpdate, AttachmentAsyncTask.HandleAttachmentCallback {

	private BdPushUtil pushUtil;

	private ImageView sendBtn;
	private ImageView iconBtn;
	private ImageView addBtn;
	private EditText editText;

	/**
	 * Set by updateAttachmentCount and combined with hasAudio to decide whether attachHintView is
	 * shown.
	 */
	private boolean hasAttachments = false;

	private TopicCommentNode topicComment;

	private AudioView audioView;

	private int uid;

	private SmileyPanel smileyPanel;
	private RelativeLayout addLayout;

	private RelativeLayout panelBackground;

	private TextView attachCountView;

	private ImageView addImagesBtn;

	private TextView countView;

	/**
	 * Only feeds the remaining-character counter in onTextChanged; the counter appears once 200 or
	 * fewer characters remain.
	 */
	private int maxLength = 1000;

	private ImageView addAudioBtn;

	private ImageView attachHintView;
	private ImageView audioHintView;

	/**
	 * Filled by recodeSuccess or by result 16008. A non-empty path lets a comment be sent with no
	 * text, and closePanel deletes this file.
	 */
	private String audioPath;

	private int recordTimeLength;

	private boolean hasAudio = false;

	/**
	 * Starts non-null, is replaced by the picker result, and its gesture list is what
	 * AttachmentAsyncTask processes when sending.
	 */
	private SelectedImages selectedImages = new SelectedImages();

	/**
	 * closePanel deletes the file behind each entry; updateAttachmentCount resets it to an empty
	 * list when no images remain.
	 */
	private ArrayList<Attachment> attachments;

	/**
	 * Rebuilt from scratch on each handleAttachment call, so an earlier send attempt leaves no
	 * stale paths.
	 */
	private ArrayList<String> attachmentPaths;
	// 二楼评论相关信息
	private String hintText;// 二楼评论提示内容
	private boolean floorComment;// 是否为二楼评论
	private String replyChildComment;// 楼梯回复内容
	private int replyUid;// 楼梯回复用户id
	private ChildCommentBean childComment;// 二楼评论实体

	private CameraView cameraView;
	/**
	 * Passed unchanged as the last argument of postTopicComment.
	 */
	private int positionId;

	private String logTag = "FeedActionPanelActivity";
	/**
	 * Intent position, returned with a floor-comment result; message 5220 uses a local position
	 * from topicComment instead, which hides this field there.
	 */
	private int position;

	/**
	 * Read from extra "object2" and sent in the RxBus event after a successful non-floor post.
	 */
	private int feedPosition;
	/**
	 * smiley panel used by floor
	 */
	private NormalSmileyPanel normalSmileyPanel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.sns_feed_panel);

		initView();
		initIntent();
		updateSkin();
	}

	@Override
	public void initView() {
		pushUtil = new BdPushUtil(FeedActionPanelActivity.this);
		// The current user's uid is read once here and posted as the commenter.
		uid = MyPeopleNode.getPeopleNode().getUid();

		editText = (EditText) findViewById(R.id.edit_text);

		// With this watcher, each edit saves the draft and updates the counter.
		editText.addTextChangedListener(this);
		editText.setOnTouchListener(this);

		iconBtn = (ImageView) findViewById(R.id.icon_btn);

		sendBtn = (ImageView) findViewById(R.id.btn_send);
		sendBtn.setOnClickListener(this);

		attachments = new ArrayList<Attachment>();

		attachCountView = (TextView) findViewById(R.id.sns_add_attach_num);

		addImagesBtn = (ImageView) findViewById(R.id.sns_add_images);
		addImagesBtn.setOnClickListener(this);

		iconBtn.setOnClickListener(this);

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		panelBackground = (RelativeLayout) findViewById(R.id.sns_feed_panel_background);
		findViewById(R.id.blank_lay).setOnClickListener(this);

		countView = (TextView) findViewById(R.id.tv_count);

		addAudioBtn = (ImageView) findViewById(R.id.add_audio);
		addAudioBtn.setOnClickListener(this);

		audioHintView = (ImageView) findViewById(R.id.add_audio_hint);

		audioView = (AudioView) findViewById(R.id.audio_view);

		audioView.setRecodeSuccess(this);
		audioView.setRecodeGone(this);

		audioView.setType(2);

		addBtn = (ImageView) findViewById(R.id.add);
		addBtn.setOnClickListener(this);
		addLayout = (RelativeLayout) findViewById(R.id.add_lay);
		addLayout.setOnClickListener(this);

		attachHintView = (ImageView) findViewById(R.id.add_attachments_hint);

		smileyPanel = (SmileyPanel) findViewById(R.id.emotion_btn);
		smileyPanel.setEditText(editText);
		smileyPanel.setTextWatcher(this);

		cameraView = (CameraView) findViewById(R.id.camera_view);
		cameraView.setCountView(attachCountView);
		cameraView.setAttachView(attachHintView);

		// 二楼评论面板
		normalSmileyPanel = (NormalSmileyPanel) findViewById(R.id.mNormalSmileyPanel);
		// Both smiley panels share the same EditText and watcher, so inserted smileys are also
		// saved in the draft.
		normalSmileyPanel.setEditText(editText);
		normalSmileyPanel.setTextWatcher(this);
	}

	@Override
	public void initIntent() {
		try {
			hintText = getIntent().getStringExtra("hint");
			floorComment = getIntent().getBooleanExtra("isFloorComment", false);
			position = getIntent().getIntExtra("position", 0);
			replyChildComment = getIntent().getStringExtra("replyChildComment");
			replyUid = getIntent().getIntExtra("rUid", 0);
			positionId = getIntent().getIntExtra("positionId", 0);
			// Floor replies hide the add row and swap the smiley panels, so they carry text and
			// smileys only.
			if (floorComment) {// 在二楼评论页不显示添加面板
				this.findViewById(R.id.rlAdd).setVisibility(View.GONE);
				normalSmileyPanel.setVisibility(View.VISIBLE);
				smileyPanel.setVisibility(View.GONE);
			}

			topicComment = (TopicCommentNode) getIntent().getExtras().get("object");

			// 传递通知消息的位置
			feedPosition = ((Integer) getIntent().getExtras().get("object2")).intValue();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Without a target comment the activity finishes at once; the return skips the draft
		// lookup, which would dereference topicComment.
		if (topicComment == null) {
			finish();
			return;
		}

		// The stored draft is the Editable saved by onTextChanged. A hint is set only when there
		// is no non-empty draft, and the intent's hint takes priority over the default string.
		Object object = Constant.COMMENTARRAY.get(topicComment.getId());
		if (object != null && !TextUtils.isEmpty(object.toString()))
			editText.setText(object.toString());
		else {
			if (TextUtils.isEmpty(hintText))
				editText.setHint(getString(R.string.sns_please_keep_comment_hint));
			else
				editText.setHint(hintText);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.add:
			toggleAddPanel();
			break;

		case R.id.icon_btn:
			toggleFacePanel();
			break;

		case R.id.btn_send:
			sendComment();
			break;

		case R.id.sns_add_images:
			cameraView.setVisibility(View.VISIBLE);
			hideAddPanel();

			// The picker opens only when nothing is selected yet; with images already chosen, only
			// cameraView is shown.
			if (selectedImages == null || (selectedImages != null && selectedImages.getCount() == 0)) // if no photo
				MultiSelectorUtils
						.selectImage(this, new ImageSelector.Builder().selectedMode(1).selectedImages(selectedImages).build());
			break;

		case R.id.add_audio:
			audioView.setVisibility(View.VISIBLE);
			audioView.setAudioPath(audioPath);
			// Unlike hideAddPanel, this keeps addBtn's tag. The next tap on add therefore takes
			// toggleAddPanel's "shown" branch, which opens the keyboard and hides everything.
			hideAddLayout();
			break;

		case R.id.blank_lay:
			closePanel();
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the panel and cleans up. Other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			closePanel();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Runs both on cancel and after a successful post, so temporary image and audio files are
	 * deleted either way. It calls super.finish directly.
	 */
	private void closePanel() {
		audioView.closePlayAudio();
		panelBackground.setVisibility(View.GONE);
		if (attachments != null && attachments.size() > 0) {
			for (Attachment attachment : attachments) {
				IOLib.DeleteFile(attachment.getPath());
			}
		}

		IOLib.DeleteFile(audioPath);

		// A floor reply returns the new child comment plus the position and the floor flag;
		// otherwise it returns topicComment, which a successful post has replaced with the
		// server's copy.
		if (needRefresh) {
			Intent resultIntent = new Intent();
			if (childComment != null) {
				resultIntent.putExtra("object", childComment);
				resultIntent.putExtra("position", position);
				resultIntent.putExtra("isFloorComment", floorComment);
			} else {
				resultIntent.putExtra("object", topicComment);
			}
			setResult(1006, resultIntent);
		}

		super.finish();
	}

	/**
	 * isRequsting blocks a second send while one is running. It is cleared on request failure or
	 * when the content check rejects an empty comment.
	 */
	private void sendComment() {
		if (isRequsting) {
			ToastUtil.makeToast(this, R.string.sq_ui_send_comment_wait);
		} else {
			isRequsting = true;
			// 是否使用水印
			int isWatermark;
			// The preference value is inverted when passed on: "use_water_mark" true, or absent,
			// gives 0; false gives 1.
			if (SPUtil.getBoolean(this, "use_water_mark", true))
				isWatermark = 0;
			else
				isWatermark = 1;

			AttachmentAsyncTask attachmentAsync = new AttachmentAsyncTask(this, isWatermark);
			attachmentAsync.setData(null, selectedImages.getGestureList());
			attachmentAsync.setHandleAttachmentCallback(this);
			attachmentAsync.execute();
		}
	}

	@Override
	public void handleAttachment(Attachments attachments) {
		attachmentPaths = new ArrayList<String>();
		if (attachments != null) {
			ArrayList<Attachment> data = attachments.getAttachments();
			if (data != null && data.size() > 0) {
				for (int i = 0; i < data.size(); i++) {
					String path = data.get(i).getPath();
					if (!ActivityLib.isEmpty(path)) {
						attachmentPaths.add(path);
					}
				}
			}
		}
		handler.sendEmptyMessage(5220);
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 14001: {
			Bitmap bitmap = (Bitmap) msg.obj;
			addImagesBtn.setImageBitmap(bitmap);
		}
			break;

		case 14002: {
			addImagesBtn.setImageDrawable(skinResourceUtil.getResApkDrawable("home_photo_selector"));
		}
			break;

		case 5220: {
			int author_uid = topicComment.getAuthor_uid();
			int tid = topicComment.getTid();
			int position = topicComment.getPosition();
			// When the intent gave no "rUid", the reply goes to the author of the topic comment.
			if (replyUid == 0)
				replyUid = topicComment.getUid();

			String content = editText.getText().toString();
			// Empty text is accepted in two cases. With audio, the content becomes the
			// audio-comment string; with image paths, the content is sent empty. Otherwise a toast
			// is shown, isRequsting is reset, and break leaves the switch before posting.
			if (ActivityLib.isEmpty(content)) {
				// If no text and no attachment
				// then says sth.
				if (!ActivityLib.isEmpty(audioPath)) {
					content = getString(R.string.sns_audio_comment);
				} else if (!Util.listIsValid(attachmentPaths)) {
					ToastUtil.makeToast(this, getString(R.string.sns_please_keep_comment_content_hint));
					isRequsting = false;
					break;
				}
			}
			// A floor reply gets the reply prefix and a space, for example prefix "@a" and text
			// "hi" give "@a hi".
			if (!TextUtils.isEmpty(replyChildComment) && floorComment)
				content = replyChildComment + " " + content;
			String account = MyPeopleNode.getPeopleNode().getAccount();

			new GroupBuild().postTopicComment(FeedActionPanelActivity.this, uid, author_uid, tid, content, position, replyUid, account, attachmentPaths,
					audioPath, recordTimeLength, new TopicCommentNodeResponseHandler(FeedActionPanelActivity.this) {

						@Override
						public void onSuccess(HttpResponse response) {
							super.onSuccess(response);
							// The draft is cleared only on success, so after a failure the text is
							// still restored the next time the panel opens.
							Constant.COMMENTARRAY.remove(topicComment.getId());
							if (floorComment) {
								try {
									JSONObject json = new JSONObject(response.getResult());
									JSONObject comment_info = json.optJSONObject("comment_info");
									childComment = PinkJSON.parseObject(comment_info.toString(), ChildCommentBean.class);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							} else {
								// Non-floor posts broadcast event 20162 with feedPosition and keep
								// the returned TopicCommentNode for closePanel's result.
								RxBus.getDefault().send(new RxBusEvent(20162, Integer.valueOf(feedPosition)));
								topicComment = (TopicCommentNode) response.getObject();
							}
							// Must be set before closePanel, or no result would be delivered.
							needRefresh = true;
							closePanel();
						}

						@Override
						public void onFailure(int errorCode, ResponseNode responseNode) {
							super.onFailure(errorCode, responseNode);
							isRequsting = false;
						}
					}, positionId);
			// The keyboard closes as soon as the request is issued, without waiting for the
			// response.
			KeyBoardUtils.closeKeyboard(FeedActionPanelActivity.this, editText);
		}
			break;

		}
		return super.handleMessage(msg);
	}

	/**
	 * A non-empty list shows its size, for example "3", on the badge. An empty list hides the
	 * badge, restores the default image icon and clears attachments.
	 */
	private void updateAttachmentCount(ArrayList<String> data) {
		if (!ActivityLib.isEmpty(data)) {
			int size = data.size();

			attachCountView.setVisibility(View.VISIBLE);
			attachCountView.setText("" + size);

			hasAttachments = true;
		} else {
			attachCountView.setVisibility(View.INVISIBLE);
			addImagesBtn.setImageDrawable(skinResourceUtil.getResApkDrawable("home_photo_selector"));
			attachments = new ArrayList<Attachment>();
			hasAttachments = false;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (cameraView != null) {
			cameraView.onActivityResult(requestCode, resultCode, intent);
		}
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {

			case 5148:
				// The extras must contain "select_result". An empty selection leaves the camera
				// view and the badge unchanged.
				selectedImages = (SelectedImages) intent.getExtras().get("select_result");
				if (selectedImages != null && selectedImages.getCount() != 0) { // Photo selected
					cameraView.setImages(selectedImages);
					updateAttachmentCount(selectedImages.getGestureList());
				}
				break;

			case 16008:
				try {
					// Any exception while reading the audio extras resets them to empty, which
					// hides the audio hint below.
					audioPath = intent.getStringExtra("audio_path");
					recordTimeLength = intent.getIntExtra("record_time_len", 0);
				} catch (Exception e) {
					audioPath = "";
					recordTimeLength = 0;
				}
				if (ActivityLib.isEmpty(audioPath)) {
					audioHintView.setVisibility(View.GONE);
					hasAudio = false;
				} else {
					audioHintView.setVisibility(View.VISIBLE);
					hasAudio = true;
				}
				break;

			default:
				break;
			}

			// The combined attachment hint shows when either images or audio are present;
			// recodeGone repeats the same rule.
			if (!hasAttachments && !hasAudio) {
				attachHintView.setVisibility(View.GONE);
			} else {
				attachHintView.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// 保存评论内容。
		Constant.COMMENTARRAY.put(topicComment.getId(), editText.getText());

		int len = maxLength - editText.getText().toString().length();
		if (len <= maxLength / 5) {
			countView.setVisibility(View.VISIBLE);
			countView.setText("" + len);
		} else {
			countView.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (view.getId()) {
		case R.id.edit_text: {
			hideFacePanel();
			hideAddPanel();
			hideAudioView();
			cameraView.setVisibility(View.GONE);
		}
			break;
		}
		return false;
	}

	private void toggleFacePanel() {
		// A null tag means the face panel is hidden; showFacePanel and hideFacePanel set and clear
		// it together with the button icon.
		if (iconBtn.getTag() == null) {
			KeyBoardUtils.closeKeyboard(FeedActionPanelActivity.this, editText);
			showFacePanel();
			hideAddPanel();
			hideAudioView();
			cameraView.setVisibility(View.GONE);
		} else {
			KeyBoardUtils.openKeyboard(FeedActionPanelActivity.this, editText);
			hideFacePanel();
			cameraView.setVisibility(View.GONE);
		}
	}

	private void toggleAddPanel() {
		// Same tag-as-state scheme as the face toggle, using addBtn's tag.
		if (addBtn.getTag() == null) {
			KeyBoardUtils.closeKeyboard(FeedActionPanelActivity.this, editText);
			showAddPanel();
			hideFacePanel();
			hideAudioView();
			cameraView.setVisibility(View.GONE);
		} else {
			KeyBoardUtils.openKeyboard(FeedActionPanelActivity.this, editText);
			hideAddPanel();
			hideAudioView();
			cameraView.setVisibility(View.GONE);
		}
	}

	private void showFacePanel() {
		iconBtn.setImageResource(R.drawable.sns_keyboard_selector);
		iconBtn.setTag(Integer.valueOf(1));
		if (floorComment)//是否是二楼评论
			normalSmileyPanel.setVisibility(View.VISIBLE);
		else
			smileyPanel.setVisibility(View.VISIBLE);
	}

	private void hideFacePanel() {
		iconBtn.setImageResource(R.drawable.sns_face_selector);
		iconBtn.setTag(null);
		if (floorComment)
			normalSmileyPanel.setVisibility(View.GONE);
		else
			smileyPanel.setVisibility(View.GONE);
	}

	private void showAddPanel() {
		addBtn.setImageResource(R.drawable.sns_keyboard_selector);
		addBtn.setTag(Integer.valueOf(1));
		addLayout.setVisibility(View.VISIBLE);
	}

	private void hideAddPanel() {
		addBtn.setImageResource(R.drawable.sns_add_file_selector);
		addBtn.setTag(null);
		addLayout.setVisibility(View.GONE);
	}

	private void hideAddLayout() {
		addLayout.setVisibility(View.GONE);
	}

	private void hideAudioView() {
		audioView.setVisibility(View.GONE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		hideFacePanel();
		hideAddPanel();
		hideAudioView();
	}

	@Override
	public void initSkin() {
		super.initSkin();

		mapSkin.put(R.id.edit_layout, "write_floor_bg_sns");
		mapSkin.put(R.id.edit_text, "smiley_edit_text_bgA");
		mapSkin.put(R.id.sns_add_images, "home_photo_selector");
		mapSkin.put(R.id.add_audio, "main_audio");
		mapSkin.put(R.id.add_lay, "sns_home_bg");
	}

	@Override
	public void updateSkin() {
		initSkin();
		skinResourceUtil.changeSkin(mapSkin);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		audioView.closePlayAudio();
	}

	@Override
	public void recodeSuccess(Attachment attachment, int second) {
		if (attachment != null) {

			audioPath = attachment.getPath();

			recordTimeLength = second;
		} else {
			audioPath = null;
			recordTimeLength = 0;
		}
	}

	@Override
	public void recodeGone(boolean isGone) {
		if (isGone) {
			audioView.setVisibility(View.GONE);
			showAddPanel();
		}
		if (ActivityLib.isEmpty(audioPath)) {
			audioHintView.setVisibility(View.GONE);
			hasAudio = false;
		} else {
			audioHintView.setVisibility(View.VISIBLE);
			hasAudio = true;
		}
		if (!hasAttachments && !hasAudio) {
			attachHintView.setVisibility(View.GONE);
		} else {
			attachHintView.setVisibility(View.VISIBLE);
		}

	}
}
