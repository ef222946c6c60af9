/*
 * Shows a report form for a message, diary, comment, anonymous post, topic, user, group or
 * relation, and posts the report to the server. onCreate reads the intent extras in initIntent,
 * then builds the reason radio buttons in initViews. For message reports, the user picks evidence
 * messages in SnsMessageDetailActivity, and they come back through onActivityResult into
 * selectedMessages. submit calls fillInformData to turn the current type and ids into informUrl
 * and extraData, checks that a reason and any needed evidence are set, and sends everything
 * through HttpClient.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MessageDataNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.PrivateLetterNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsAttachment;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsUserNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.CommonBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.PostInformResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;

/**
 * 举报界面
 */
@SuppressWarnings("unchecked")
public class SnsInformActivity extends BaseActivity implements Handler.Callback, View.OnClickListener, SkinManager.ISkinUpdate {
	/**
	 * Evidence messages chosen in the detail screen; replaced as a whole on each result and read
	 * by fillInformData for TYPE_MESSAGE reports.
	 */
	private ArrayList<PrivateLetterNode> selectedMessages;
	private String TAG = "SnsInformActivity";
	/**
	 * Evidence strings passed in through the intent; only their count is used, to fill the
	 * evidence label.
	 */
	private ArrayList<String> evidenceMessages = new ArrayList<String>();
	/**
	 * Values of the "type" intent extra, switched on in fillInformData; value 4 has no constant
	 * here and is handled there as an article report.
	 */
	public static final int TYPE_MESSAGE = 1;
	public static final int TYPE_DIARY = 2;
	public static final int TYPE_DIARY_COMMENT = 3;
	public static final int TYPE_ANONYMOUS = 5;
	public static final int TYPE_ANONYMOUS_COMMENT = 6;
	public static final int TYPE_TOPIC = 7;
	public static final int TYPE_TOPIC_COMMENT = 8;
	public static final int TYPE_USER = 9;
	public static final int TYPE_GROUP = 10;
	public static final int TYPE_RELATION = 11;
	private int topicId = 0;
	private int groupId = 0;
	private int bodyId = 0;
	private int myUid;// 己方uid
	private int targetUid;// 被举报的对象的uid
	private RadioButton[] typeRadioButtons;// 存放单选按钮，方便点击事件的处理
	private RadioButton[] groupRadioButtons;
	/**
	 * The value sent as the report reason; 0 means nothing is chosen yet, and submit refuses to
	 * post while it stays 0.
	 */
	private int selectedReason;// 举报理由
	private String inputText;// 用户输入的举报原因
	private int informType;
	private int articleId;// 文章id
	private int position;
	private int parentId;
	private int commentUid;
	/**
	 * Reset to empty at the start of each fillInformData call, so types that set no link send an
	 * empty string.
	 */
	private String informUrl = "";
	/**
	 * Shared payload sent with the report; each fillInformData call puts one key for the current
	 * type, replacing any value an earlier call left under that key.
	 */
	private JSONObject extraData = new JSONObject();
	private String summary;
	private int authorUid;
	private SnsUserNode userNode;
	private int positionId;
	private TextView requiredView;
	private TextView evidenceText;

	/**
	 * Order matters: initViews reads informType and evidenceMessages set by initIntent, and
	 * updateSkin skins the views the layout has already created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sns_inform);
		initIntent();
		initViews();
		updateSkin();
	}

	private void initViews() {
		// Starts with no reason selected, so submit shows the hint until a radio button is tapped.
		selectedReason = 0;
		((ImageView) findViewById(R.id.snsinform_btn_back)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((ImageView) findViewById(R.id.btnSubmit)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				submit();
			}
		});
		RadioButton snsinformRadio1 = (RadioButton) findViewById(R.id.snsinform_radio1);
		RadioButton snsinformRadio2 = (RadioButton) findViewById(R.id.snsinform_radio2);
		RadioButton snsinformRadio3 = (RadioButton) findViewById(R.id.snsinform_radio3);
		RadioButton snsinformRadio4 = (RadioButton) findViewById(R.id.snsinform_radio4);
		RadioButton snsinformRadio5 = (RadioButton) findViewById(R.id.snsinform_radio5);
		RadioButton snsinformRadio6 = (RadioButton) findViewById(R.id.snsinform_radio6);
		RadioButton snsinformRadio7 = (RadioButton) findViewById(R.id.snsinform_radio7);
		RadioButton snsinformRadio8 = (RadioButton) findViewById(R.id.snsinform_radio8);
		RadioButton snsinformRadio9 = (RadioButton) findViewById(R.id.snsinform_radio9);
		RadioButton snsinformRadio10 = (RadioButton) findViewById(R.id.snsinform_radio10);
		// The array position of each button is its reason number minus one, which is what
		// selectType relies on.
		typeRadioButtons = new RadioButton[] { snsinformRadio1, snsinformRadio2, snsinformRadio3, snsinformRadio4, snsinformRadio5, snsinformRadio6, snsinformRadio7, snsinformRadio8, snsinformRadio9, snsinformRadio10, };
		snsinformRadio1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectType(1);
			}
		});
		snsinformRadio2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectType(2);
			}
		});
		snsinformRadio3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectType(3);
			}
		});
		snsinformRadio4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectType(4);
			}
		});
		snsinformRadio5.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectType(5);
			}
		});
		snsinformRadio6.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectType(6);
			}
		});
		snsinformRadio7.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectType(7);
			}
		});
		snsinformRadio8.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectType(8);
			}
		});
		snsinformRadio9.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectType(9);
			}
		});
		snsinformRadio10.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectType(10);
			}
		});

		// Routes taps on the evidence picker row to this activity's onClick.
		findViewById(R.id.rlPortrait).setOnClickListener(this);

		// Only message reports show the evidence picker row; requiredView is looked up only on
		// this path.
		if (informType == TYPE_MESSAGE) {
			requiredView = (TextView) findViewById(R.id.informRequired);
			evidenceText = (TextView) findViewById(R.id.evidence);
			findViewById(R.id.rlPortrait).setVisibility(View.VISIBLE);
		}
		evidenceText = (TextView) findViewById(R.id.evidence);
		// The intent may carry no list, so null is handled the same as an empty list and hides the
		// label.
		if (evidenceMessages == null || evidenceMessages.size() == 0) {
			evidenceText.setVisibility(View.GONE);
		} else {
			final int size = evidenceMessages.size();
			evidenceText.setVisibility(View.VISIBLE);
			evidenceText.setText(getResources().getString(R.string.inform_evidence_message, size));
			// Ten or more messages switch the label to the other colour; for example 12 strings
			// use new_color6 and 3 use new_color5.
			if (size >= 10) {
				evidenceText.setTextColor(ContextCompat.getColor(this, R.color.new_color6));
			} else {
				evidenceText.setTextColor(ContextCompat.getColor(this, R.color.new_color5));
			}
		}

		// Group reports hide the normal reason list and show a separate set of four buttons whose
		// reasons are mapped in selectGroupType.
		if (informType == TYPE_GROUP) {
			findViewById(R.id.rlGroupInform).setVisibility(View.VISIBLE);
			findViewById(R.id.rlInformType).setVisibility(View.GONE);
			final RadioButton groupRadio1 = (RadioButton) findViewById(R.id.snsinform_radio12);
			final RadioButton groupRadio2 = (RadioButton) findViewById(R.id.snsinform_radio13);
			final RadioButton groupRadio3 = (RadioButton) findViewById(R.id.snsinform_radio14);
			final RadioButton groupRadio4 = (RadioButton) findViewById(R.id.snsinform_radio15);
			groupRadioButtons = new RadioButton[] { groupRadio1, groupRadio2, groupRadio3, groupRadio4, };
			groupRadio1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					selectGroupType(1);
				}
			});
			groupRadio2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					selectGroupType(2);
				}
			});
			groupRadio3.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					selectGroupType(3);
				}
			});
			groupRadio4.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					selectGroupType(4);
				}
			});
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled here by finishing; other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 返回
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 从前一个Activity拿到对应的原数据
	 */
	@Override
	public void initIntent() {
		// Starts empty so that the check in submit and the picker intent in onClick have a list to
		// work with before any result returns.
		selectedMessages = new ArrayList<PrivateLetterNode>();
		myUid = MyPeopleNode.getPeopleNode().getUid();// 获取己方uid
		// Any missing int extra defaults to 0, so fillInformData builds links and payloads with 0
		// for ids the caller did not pass.
		bodyId = getIntent().getIntExtra("bodyId", 0);
		summary = getIntent().getStringExtra("summary");
		// May be null if the caller passed no list; initViews checks for that.
		evidenceMessages = getIntent().getStringArrayListExtra("informMessageList");
		topicId = getIntent().getIntExtra("tid", 0);
		groupId = getIntent().getIntExtra("gid", 0);
		targetUid = getIntent().getIntExtra("rUid", 0);
		informType = getIntent().getIntExtra("type", 0);
		articleId = getIntent().getIntExtra("aid", 0);
		position = getIntent().getIntExtra("position", 0);
		positionId = getIntent().getIntExtra("positionId", 0);
		parentId = getIntent().getIntExtra("parentId", 0);
		commentUid = getIntent().getIntExtra("cUid", 0);
		authorUid = getIntent().getIntExtra("author_uid", 0);
		// For diary comments the person reported is the comment's author, so the "cUid" extra
		// replaces "rUid" as targetUid.
		if (TYPE_DIARY_COMMENT == informType) {
			targetUid = commentUid;
		}
		// Read as a generic extra and cast; it is only handed on to the evidence picker in
		// onClick.
		userNode = (SnsUserNode) getIntent().getExtras().get("userNode");
	}

	/**
	 * 提交举报
	 */
	private void submit() {
		// The typed text is trimmed and sent as is; an empty note does not block submission.
		inputText = ((EditText) findViewById(R.id.snsinform_input)).getText().toString().trim();
		// Runs before the checks below, so informUrl and extraData are rebuilt even when the
		// report is then rejected.
		fillInformData(informType, myUid, articleId, topicId, groupId);

		if (selectedReason == 0) {
			ToastUtil.makeToast(this, getString(R.string.sq_inform_memo_hint_type));
			return;
		} else if (informType == TYPE_MESSAGE && (selectedMessages == null || selectedMessages.size() == 0)) {
			ToastUtil.makeToast(this, getString(R.string.post_submission));
			return;
		}
		// The report carries targetUid, the numeric reason, the note, the type, the link and the
		// JSON payload built above.
		HttpClient.getInstance().enqueue(CommonBuild.postNewInform(myUid, targetUid, selectedReason, inputText, informType, informUrl, extraData), new PostInformResponseHandler(this) {
			@Override
			public void onSuccess(HttpResponse response) {
				super.onSuccess(response);
				// The response object is cast to Boolean; only true closes the screen, so the form
				// stays open on any other result.
				final boolean result = (Boolean) response.getObject();
				if (result) {
					SnsInformActivity.this.finish();
				}
			}

		});
	}

	/**
	 * 点击不同的单选按钮时的选择状态的转换
	 *
	 * @param index 1-10
	 */
	private void selectType(int index) {
		// Clears every button first because the buttons are independent views, not members of one
		// group that would do it automatically.
		final int size = typeRadioButtons.length;
		for (int i = 0; i < size; i++) {
			typeRadioButtons[i].setChecked(false);
		}
		// The reason number equals the button number; for example the third button sends reason 3.
		selectedReason = index;
		typeRadioButtons[index - 1].setChecked(true);
	}

	/**
	 * Same single-choice behaviour as selectType, but the four group buttons map to different
	 * reason numbers.
	 */
	private void selectGroupType(int index) {
		final int size = groupRadioButtons.length;
		for (int i = 0; i < size; i++) {
			groupRadioButtons[i].setChecked(false);
		}
		// Group buttons 1 to 4 send reasons 1, 3, 11 and 12; for example tapping the third button
		// stores 11.
		switch (index) {
			case 1:
				selectedReason = 1;
				break;
			case 2:
				selectedReason = 3;
				break;
			case 3:
				selectedReason = 11;
				break;
			case 4:
				selectedReason = 12;
				break;
		}
		groupRadioButtons[index - 1].setChecked(true);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Codes 5065 and 5064 show a toast; the second also closes the screen. The base class's
		// return value is passed back in every case.
		switch (msg.what) {
			case 5065:// 请求错误
				ToastUtil.makeToast(this, getString(R.string.sq_error));
				break;
			case 5064:// 举报成功
				ToastUtil.makeToast(this, getString(R.string.sq_inform_ok));
				finish();
				break;
		}
		return super.handleMessage(msg);
	}

	@Override
	public void updateSkin() {
		// Maps each view id to the skin resource name; the mapping is applied as a whole by
		// changeSkin at the end.
		mapSkin.put(R.id.parent_rl, "s2_tile_big_bg_efc");
		mapSkin.put(R.id.top_rl, "s3_top_banner3");
		mapSkin.put(R.id.sns_search_input_lay, "smiley_edit_text_bg");
		mapSkin.put(R.id.rlInformType, "home_shadow_bg_selector");
		mapSkin.put(R.id.rlGroupInform, "home_shadow_bg_selector");
		mapSkin.put(R.id.sns_search_input_lay, "home_shadow_bg_selector");
		mapSkin.put(R.id.rlPortrait, "rectangle_center_selector");
		skinResourceUtil.changeSkin(mapSkin);
	}

	/**
	 * The articleAuthorUid parameter is not read; the uids used come from the fields set in
	 * initIntent.
	 */
	private void fillInformData(int informType, int articleAuthorUid, int articleId, int topicId, int groupId) {
		informUrl = "";
		JSONObject extraDataObject;
		switch (informType) {
			case TYPE_MESSAGE:
				final JSONArray array = new JSONArray();
				try {
					// With no selected messages the "message" key is not written at all.
					if (selectedMessages != null && selectedMessages.size() > 0) {
						for (final PrivateLetterNode nodes : selectedMessages) {
							extraDataObject = new JSONObject();
							// Message types other than "text" and "share" are skipped and add
							// nothing to the array.
							if ("text".equals(nodes.getMsgType())) {
								extraDataObject.put("id", nodes.getId());
								extraDataObject.put("summary", nodes.getContent());
								final List<SnsAttachment> attachmentList = nodes.getAttachment();
								final List<SnsAttachment> voiceList = nodes.getVoiceList();
								// An image takes priority over voice, and only the first
								// attachment is used; its summary is replaced by a placeholder
								// instead of the text content.
								if (attachmentList != null && attachmentList.size() > 0) {
									final String url = attachmentList.get(0).getAttachmentPath();
									extraDataObject.put("type", 2);
									extraDataObject.put("path", url);
									extraDataObject.put("summary", "[图片]");
								} else if (voiceList != null && voiceList.size() > 0) {
									extraDataObject.put("type", 3);
									extraDataObject.put("path", voiceList.get(0).getAttachmentPath());
									extraDataObject.put("summary", "[语音]");
								} else {
									// Plain text keeps its content as the summary, with type 1 and
									// an empty path.
									extraDataObject.put("type", 1);
									extraDataObject.put("path", "");
								}
								array.put(extraDataObject);
							} else if ("share".equals(nodes.getMsgType())) {
								final MessageDataNode dataNode = nodes.getData();
								if (dataNode != null && dataNode.getTpl() == 0) {
									extraDataObject.put("type", 4);
									extraDataObject.put("id", nodes.getId());
									extraDataObject.put("summary", "分享内容");
									extraDataObject.put("path", dataNode.getAction());
									array.put(extraDataObject);
								}
							}
						}
						// For example, two text messages, one with an image and one without,
						// produce an array of two objects with types 2 and 1.
						extraData.put("message", array);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case TYPE_DIARY:
				informUrl = "pinksns://diary/info?uid=" + targetUid + "&bodyId=" + bodyId;
				extraDataObject = new JSONObject();
				try {
					extraDataObject.put("authorUid", targetUid);
					extraDataObject.put("bodyId", bodyId);
					extraDataObject.put("summary", summary);
					extraData.put("diary", extraDataObject);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case TYPE_DIARY_COMMENT:
				// The "positionId" parameter and payload field take parentId here, while anonymous
				// comments use the positionId field.
				informUrl = "pinksns://diary/comment?uid=" + authorUid + "&bodyId=" + bodyId + "&position=" + position + "&positionId=" + parentId;
				extraDataObject = new JSONObject();
				try {
					extraDataObject.put("authorUid", authorUid);
					extraDataObject.put("bodyId", bodyId);
					extraDataObject.put("position", position);
					extraDataObject.put("positionId", parentId);
					extraDataObject.put("cUid", commentUid);
					extraDataObject.put("summary", summary);
					extraData.put("diaryComment", extraDataObject);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			// Article reports only set a link and add no payload entry.
			case 4:
				informUrl = "pinksns://article/info?aid=" + articleId + "&author_uid=" + authorUid;
				break;
			case TYPE_ANONYMOUS:
				informUrl = "pinksns://anonymous/card?bodyId=" + bodyId;
				extraDataObject = new JSONObject();
				try {
					extraDataObject.put("bodyId", bodyId);
					extraDataObject.put("summary", summary);
					extraData.put("anonymous", extraDataObject);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case TYPE_TOPIC:
				// The topic author is the reported uid, so targetUid is used as both the link uid
				// and "authorUid".
				informUrl = "pinksns://group/topic?gid=" + groupId + "&tid=" + topicId + "&uid=" + targetUid;
				extraDataObject = new JSONObject();
				try {
					extraDataObject.put("authorUid", targetUid);
					extraDataObject.put("tid", topicId);
					extraDataObject.put("gid", groupId);
					extraDataObject.put("summary", summary);
					extraData.put("group", extraDataObject);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case TYPE_TOPIC_COMMENT:
				// Unlike TYPE_TOPIC, this uses authorUid and adds the comment's position and
				// parentId.
				informUrl = "pinksns://group/topic?gid=" + groupId + "&tid=" + topicId + "&uid=" + authorUid + "&position=" + position + "&positionId=" + parentId;
				extraDataObject = new JSONObject();
				try {
					extraDataObject.put("authorUid", authorUid);
					extraDataObject.put("tid", topicId);
					extraDataObject.put("gid", groupId);
					extraDataObject.put("position", position);
					extraDataObject.put("positionId", parentId);
					extraDataObject.put("summary", summary);
					extraData.put("groupComment", extraDataObject);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case TYPE_USER:
				// User reports carry only the uid; no summary is added.
				informUrl = "pinksns://user/info?uid=" + targetUid;
				extraDataObject = new JSONObject();
				try {
					extraDataObject.put("uid", targetUid);
					extraData.put("user", extraDataObject);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case TYPE_GROUP:
				informUrl = "pinksns://group/info?gid=" + groupId;
				extraDataObject = new JSONObject();
				try {
					extraDataObject.put("gid", groupId);
					extraDataObject.put("summary", summary);
					extraData.put("groupInfo", extraDataObject);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case TYPE_ANONYMOUS_COMMENT:
				informUrl = "pinksns://anonymous/card?bodyId=" + bodyId + "&position=" + position;
				extraDataObject = new JSONObject();
				try {
					extraDataObject.put("bodyId", bodyId);
					extraDataObject.put("position", position);
					extraDataObject.put("positionId", positionId);
					extraDataObject.put("summary", summary);
					extraData.put("anonymousComment", extraDataObject);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case TYPE_RELATION:
				try {
					// The summary extra is parsed as JSON, and its "relation" field holds another
					// JSON string, which is parsed again. If either parse throws a JSONException,
					// it is printed and no "relation" key is written.
					extraDataObject = new JSONObject(summary);
					final String relationString = extraDataObject.getString("relation");
					extraDataObject = new JSONObject(relationString);
					extraData.put("relation", extraDataObject);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Opens the message picker in report mode with the current selection, so earlier
			// choices can be shown; the request code 1035 matches the branch in onActivityResult.
			case R.id.rlPortrait:
				final Intent intent = new Intent(this, SnsMessageDetailActivity.class);
				intent.putExtra("fromReport", true);
				intent.putExtra("action_parm", userNode);
				intent.putExtra("object", selectedMessages);
				startActivityForResult(intent, 1035);
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// A cancelled picker leaves the current selection and labels unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 1035:
					// The returned list replaces the earlier selection completely rather than
					// being merged into it.
					selectedMessages = (ArrayList<PrivateLetterNode>) intent.getExtras().get("action_parm");
					// An empty result shows the required hint again and hides the count, so submit
					// will block until evidence is picked.
					if (selectedMessages == null || selectedMessages.size() == 0) {
						requiredView.setVisibility(View.VISIBLE);
						evidenceText.setVisibility(View.GONE);
					} else {
						requiredView.setVisibility(View.GONE);
						evidenceText.setVisibility(View.VISIBLE);
						// Exactly ten messages show the limit text in new_color6; any other
						// non-zero count shows the count, for example "3", in new_color5.
						if (selectedMessages.size() == 10) {
							evidenceText.setText(getResources().getString(R.string.choose_message_max));
							evidenceText.setTextColor(ContextCompat.getColor(this, R.color.new_color6));
						} else {
							evidenceText.setText(getResources().getString(R.string.inform_evidence_message, selectedMessages.size()));
							evidenceText.setTextColor(ContextCompat.getColor(this, R.color.new_color5));
						}
					}
					break;
			}
		}

	}
}
