/*
 * Hosts a comment input box for posting a comment or reply on a post, diary, message or article.
 * Setup reads the intent to decide the target body id and author id, and restores any saved draft.
 * The send button runs sendComment, which checks the input and processes selected images on an
 * AttachmentAsyncTask. The task's callback, handleAttachment, collects the image paths and posts
 * message 5222. handleMessage then sends the request through CommentBuild with the sendIt handler.
 * The fields content, audioPath and imagePaths carry state between these steps, and isSending
 * blocks a second send until a reply or a network error arrives.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.constant.Constant;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.bean.SelectedImages;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean.ChildCommentBean;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.DiaryNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.NewCommentNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsListNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsMessageNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.Attachment;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.Attachments;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.CommentBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.NewCommentResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.common.KeyBoardUtils;
import calnofen.xiaoxiaotu.com.advance.util.common.Util;
import calnofen.xiaoxiaotu.com.advance.util.device.NetUtils;
import calnofen.xiaoxiaotu.com.advance.util.json.PinkJSON;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.task.AttachmentAsyncTask;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.smiley.DiarySmileyEditText;

public class SnsCommentActivity extends BaseActivity implements
		View.OnClickListener, AttachmentAsyncTask.HandleAttachmentCallback {
	private DiarySmileyEditText commentEditText = null;
	private String type;
	private SnsNode snsNode;
	private int bodyId;
	private int authorUid;
	private int rUid;
	private String content;
	private SnsListNode snsListNode;
	/**
	 * Starts at 0 for initCommentState; handleMessage replaces it with the edit text's value
	 * before sending.
	 */
	private int comment = 0;
	private int commentType;
	private int maxLen;
	private String hint;
	private String replyChildComment;
	private NewCommentResponseHandler sendIt;
	private boolean isChildComment;
	private boolean hasChildFlag;
	/**
	 * Set true when a send starts. Cleared on success, on failure and when there is no network;
	 * while true, sendComment only shows a wait toast.
	 */
	private boolean isSending;
	/**
	 * Rebuilt by handleAttachment and read by handleMessage, so it always matches the images of
	 * the current send.
	 */
	private ArrayList<String> imagePaths;
	private String audioPath;
	private int audioTimeLen;
	private SelectedImages selectedImages = new SelectedImages();
	private DiaryNode diaryNode;
	private SnsMessageNode snsMessageNode;
    private String logTag = "SnsCommentActivity";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.sns_comment_sole);
		// Runs first so that sendIt exists before any send.
		initResponseHandler();
		// initView must come before loadIntentData, which calls methods on commentEditText and
		// would hit a null field otherwise.
		initView();
		loadIntentData();
	}
	@Override
	protected void onResume() {
		super.onResume();
        LogUtil.d(logTag, "onResume");
        commentEditText.setIconLayoutGone();
	}

	@Override
	public void initView() {
		commentEditText = (DiarySmileyEditText) findViewById(R.id.sns_edittext_reply);
		commentEditText.initCommentState(comment, R.string.together_transpond);
		commentEditText.setSendBtnOnClickListenr(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendComment();
			}
		});
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// Tapping the empty area around the input box closes the screen.
		findViewById(R.id.comment_blank_lay).setOnClickListener(this);
	}

	@Override
	public void initResponseHandler() {
		sendIt = new NewCommentResponseHandler(this) {
			@Override
			public void onSuccess(HttpResponse response) {
				super.onSuccess(response);
				// Reset even when the block below is skipped, so the user can send again.
				isSending = false;
				NewCommentNode object = (NewCommentNode) response.getObject();
				// A null object or a cached response leaves the screen open, with no result set.
				if (object != null && !response.isCache()) {
					// Drops the saved draft for this body id once the comment is posted.
					Constant.COMMENTARRAY.delete(bodyId);
					ToastUtil.makeToast(context,
							getString(R.string.sq_ok));
					Intent intent = new Intent();
					intent.putExtra("object2", isChildComment);
					// For a reply to a floor comment, the raw result is parsed again as a
					// ChildCommentBean under "object", and the NewCommentNode moves to "object4".
					if (isChildComment) {
						ChildCommentBean childCommentBean = PinkJSON
								.parseObject(response.getResult(),
										ChildCommentBean.class);
						intent.putExtra("object", childCommentBean);
						intent.putExtra("object3", hasChildFlag);
						intent.putExtra("object4", object);
					}else {
						intent.putExtra("object", object);
					}

					// The caller reads result code 1006 together with the extras above.
					setResult(1006, intent);
					hideAndFinish();
				}
			}

			@Override
			public void onFailure(int errorCode, ResponseNode errorNode) {
				super.onFailure(errorCode, errorNode);
				// These two codes show a toast and close the screen; any other code leaves it open
				// for a retry.
				if (errorCode == 5172 || errorCode == 5173) {
					ToastUtil.makeToast(SnsCommentActivity.this,
							R.string.sq_ui_diary_delete_or_private);
					SnsCommentActivity.this.finish();
				}
				isSending = false;
			}
		};
	}

	private void loadIntentData() {
		isSending = false;
		isChildComment = this.getIntent().getBooleanExtra("isChildComment",
				false);
		if (isChildComment) {
			commentEditText.hideCommentCheekBox();// 回复楼层评论不需要显示评论发布需要关注作者但我不关注其作者的CheckBox入口
			commentEditText.setAddLayGone();
		}
		replyChildComment = this.getIntent().getStringExtra("replyChildComment");
		hint = this.getIntent().getStringExtra("hint");
		maxLen = this.getIntent().getIntExtra("maxLen", 140);
		commentEditText.setMaxLen(maxLen);

		// The nodes are tried in order "object", "object5", "object2". Each later one is read only
		// when the one before it is null, so a diary suppresses the message lookup.
		snsNode = (SnsNode) getIntent().getSerializableExtra("object");
		if (snsNode == null) {
			diaryNode = (DiaryNode) getIntent().getSerializableExtra("object5");
		}
		if (diaryNode == null) {
			snsMessageNode = (SnsMessageNode) getIntent().getSerializableExtra(
					"object2");
		}
		int object3;
		if (diaryNode == null) {
			object3 = getIntent().getIntExtra("object3", 0);
			// These values from the intent are defaults that the node branches below may
			// overwrite.
			bodyId = getIntent().getIntExtra("bodyId", 0);
			authorUid = getIntent().getIntExtra("author_uid", 0);
			rUid = getIntent().getIntExtra("rUid", 0);
		} else {
			object3 = 0;
		}

		if (snsNode != null) {
			snsListNode = snsNode.getSnsListNode();
			if (snsNode.getRepostNode() != null
					&& snsNode.getRepostNode().getId() != 0) {
				// 需要评论的这条是转发之后的记录
				snsNode.setSnsListNode(snsNode.getRepostNode());
				snsListNode = snsNode.getSnsListNode();
			}

			// Uses the repost's uid and body id when the repost swap above happened.
			authorUid = snsListNode.getUid();
			bodyId = snsListNode.getBodyId();
		} else if (diaryNode != null) {
			authorUid = diaryNode.getUid();
			if (object3 != 0) {
				bodyId = object3;
			} else {
				bodyId = diaryNode.getBodyId();
			}

		} else if (snsMessageNode != null) {
			authorUid = snsMessageNode.getSnsListNode().getUid();
			bodyId = snsMessageNode.getBodyId();
			// May be overwritten by the "comment_type" extra below.
			commentType = snsMessageNode.getPosition();
		}

		try {
			hasChildFlag = this.getIntent().getBooleanExtra("object4", false);
			// A missing "comment_type" extra gives null, and unboxing it throws. The catch then
			// keeps commentType from the message node, or 0. hasChildFlag is already set at that
			// point.
			commentType = (Integer) getIntent().getSerializableExtra(
					"comment_type");
		} catch (Exception e) {
			e.printStackTrace();
		}

		type = this.getIntent().getStringExtra("type");
		if ("article".equals(type)) {
			// For articles, the intent's ids override whatever the nodes gave.
			bodyId = this.getIntent().getIntExtra("bodyId", 0);
			authorUid = this.getIntent().getIntExtra("author_uid", 0);
			//文章离详情隐藏公开私密checkbox
			commentEditText.hideCommentCheekBox();
		}

		if ("weex".equals(type)) {
			commentEditText.hideCommentCheekBox();
		}

		commentEditText.saveText(true, bodyId);
		// Drafts are kept per body id in Constant.COMMENTARRAY. A non-empty draft is restored as
		// text; otherwise the intent's hint is shown, or the default hint when that is empty.
		Object obj = Constant.COMMENTARRAY.get(bodyId);
		if (obj != null && !TextUtils.isEmpty(obj.toString())) {
			commentEditText.setText(obj.toString());
		} else {
			if (TextUtils.isEmpty(hint)) {
				commentEditText.setHint(getString(R.string.sns_please_keep_comment_hint));
			} else {
				commentEditText.setHint(hint);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.comment_blank_lay:
			hideAndFinish();
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		commentEditText.pause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtil.d(logTag, "keyCode=" + keyCode);
		// Back goes through hideAndFinish so the keyboard is closed, and returning true consumes
		// the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			hideAndFinish();
			return true;
		}
		// Keys other than back get the default handling.
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Closes the keyboard and hides the input before calling super.finish.
	 */
	private void hideAndFinish(){
		KeyBoardUtils.closeKeyboard(SnsCommentActivity.this,SnsCommentActivity.this.getCurrentFocus());
		commentEditText.setVisibility(View.GONE);
		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is forwarded to the camera view first, whatever the request code.
		if (commentEditText != null && commentEditText.getCameraView() != null) {
			commentEditText.getCameraView().onActivityResult(requestCode,
					resultCode, data);
		}
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// The image picker returns a SelectedImages under "select_result"; it is shown only
			// when it holds at least one image.
			case 5148: {
				selectedImages = (SelectedImages) data.getExtras().get(
						"select_result");
				if (selectedImages != null && selectedImages.getCount() != 0) {
					ArrayList<String> gestureList = selectedImages
							.getGestureList();
					commentEditText.showAttachment(gestureList);
					commentEditText.setImages(selectedImages);
				}

			}

				break;
			}
			// Runs for every RESULT_OK, not only for request 5148.
			commentEditText.showHint();
		}

	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		// Posted by handleAttachment once the image paths are ready.
		case 5222:
			String loginAccount = MyPeopleNode.getPeopleNode().getAccount();
			int myUid = MyPeopleNode.getPeopleNode().getUid();
			if (NetUtils.isConnected(this)) {
				isSending = true;

				comment = commentEditText.getComment();
				if (!TextUtils.isEmpty(replyChildComment)&&isChildComment) {
					// The reply prefix is added only at send time. For example, replyChildComment
					// "R" and content "hi" give "R hi".
					content = replyChildComment+" "+content;
				}
				selectedImages = commentEditText.getSelectedImages();

				KeyBoardUtils.closeKeyboard(SnsCommentActivity.this,
						commentEditText);
				if (rUid == 0) {
					// With no reply target from the intent, the comment is addressed to the
					// author.
					rUid = authorUid;
				}
				CommentBuild commentBuild = new CommentBuild();
				commentBuild.commentDiary(this, myUid, authorUid, bodyId,
						content, commentType, rUid, loginAccount, comment,
						imagePaths, audioPath, audioTimeLen, sendIt);
			} else {
				// The network check fails after isSending was set in sendComment, so it is cleared
				// here.
				isSending = false;
				ToastUtil.makeToast(getBaseContext(),
						getString(R.string.sq_reg_neterror));
			}
			break;
		}

		return super.handleMessage(msg);
	}

	private void sendComment() {
		// A uid of 0 is treated as not logged in, and nothing is sent.
		if (MyPeopleNode.getPeopleNode().getUid() == 0) {
			ToastUtil.makeToast(this,
					getString(R.string.sq_acc_offline));
		} else if (isSending) {
			ToastUtil.makeToast(this,
					getString(R.string.sq_ui_send_comment_wait));

		} else {
			content = commentEditText.getText().toString().trim();
			audioPath = commentEditText.getAudioPath();
			audioTimeLen = commentEditText.getRecordTimeLen();
			ArrayList<String> gestureList = null;
			if (selectedImages == null) {

			}else {
				gestureList = selectedImages.getGestureList();
			}

			// Empty text is allowed when there is audio, in which case the text is replaced by the
			// audio-comment string, or when images are selected. Otherwise a toast is shown and
			// nothing is sent.
			if (TextUtils.isEmpty(content)) {
				if (!ActivityLib.isEmpty(audioPath)) {
					content = getString(R.string.sns_audio_comment);
				} else if (!Util.listIsValid(gestureList)) {
					ToastUtil.makeToast(SnsCommentActivity.this,
							getString(R.string.sns_please_keep_comment_content_hint));
					return;
				}
			}
			// Set before the task starts, so taps made while images are processing are refused.
			isSending = true;
			if (!Util.listIsValid(gestureList)) {
				// With no images, the callback runs at once and produces an empty path list.
				handleAttachment(null);
			} else {

				boolean useWaterMark = SPUtil.getBoolean(this,
						"use_water_mark", true).booleanValue();
				// The preference, true by default, maps true to 0 and false to 1 for the task.
				int needWaterMark = useWaterMark ? 0 : 1;
				AttachmentAsyncTask attachmentAsyncTask = new AttachmentAsyncTask(
						this, needWaterMark);
				attachmentAsyncTask.setData(null, gestureList);
				attachmentAsyncTask.setHandleAttachmentCallback(this);
				attachmentAsyncTask.execute();
			}
		}
	}

	@Override
	public void handleAttachment(Attachments attachments) {
		// A null argument or an empty list yields an empty path list; entries with empty paths are
		// skipped.
		imagePaths = new ArrayList<String>();
		if (attachments != null) {
			ArrayList<Attachment> attachmentList = attachments
					.getAttachments();
			if (attachmentList != null && attachmentList.size() > 0) {
				for (int i = 0; i < attachmentList.size(); i++) {
					Attachment attachment = attachmentList.get(i);
					String path = attachment.getPath();
					if (!ActivityLib.isEmpty(path)) {
						imagePaths.add(path);
					}
				}
			}
		}
		// 5222: send the comment from the handler
		handler.sendEmptyMessage(5222);

	}
}
