/*
 * A chat input bar that switches between typing, a voice-record button, an emotion keyboard, an
 * add-items panel and a store sticker keyboard, all sharing one bottom panel area. Constructors
 * inflate the layout, apply the ad-driven GIF entry and set theme icons. Clicks and touches flip
 * visibility so that only one panel, or the system keyboard, occupies the area at a time. Typed
 * text, emotions, GIF emojis, store stickers or images and finished recordings all leave through
 * ChatToolsCallBack. Voice recording is driven by press, swipe and release on the record button,
 * with MP3Recorder callbacks reporting volume and the final result.
 */
package calnofen.xiaoxiaotu.com.advance.view.other.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnezo.sdk.model.DTImage;
import com.valnezo.store.ValnezoStore;
import com.valnezo.store.visible.messaging.DTStoreSendMessageListener;
import com.valnezo.store.visible.messaging.DTStoreSticker;
import com.valnezo.store.widget.DTStoreEditView;
import com.valnezo.store.widget.DTStoreKeyboard;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.ad.model.AdNode;
import calnofen.xiaoxiaotu.com.advance.ui.ad.model.Options;
import calnofen.xiaoxiaotu.com.advance.ui.keyborad.view.EmotionKeyBoard;
import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.utils.ImageSelector;
import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.utils.MultiSelectorUtils;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.newfragment.SnsSendTopicFragmentActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.GroupChatDetailNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.callback.EmotionPathCallback;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.domain.EmojisBean;
import calnofen.xiaoxiaotu.com.advance.util.common.KeyBoardUtils;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.permission.OnPermission;
import calnofen.xiaoxiaotu.com.advance.util.permission.PermissionRequest;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.PinkNightThemeTool;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.view.kpswitch.util.KeyboardUtil;
import calnofen.xiaoxiaotu.com.advance.view.kpswitch.widget.KPSwitchPanelRelativeLayout;
import calnofen.xiaoxiaotu.com.mp3recorder.MP3Recorder;

/**
 * Acts as its own listener for clicks, touches, text changes, editor actions, emotion and GIF
 * picks, and recorder events, so all UI state lives in these fields.
 */
public class ChatToolsView extends LinearLayout implements TextWatcher,
		View.OnClickListener, View.OnTouchListener, TextView.OnEditorActionListener,
		EmotionPathCallback, GifStickerView.GifEmojiCallBack,
		MP3Recorder.OnStopTalkListener, MP3Recorder.TalkingListener {

	private static String TAG  ="ChatToolsView";
	/**
	 * Written by the RECORD_AUDIO permission callback and read back by getPermission.
	 */
	private boolean permissionGranted;
	private DTStoreKeyboard storeKeyboard;

	/**
	 * Y of the ACTION_DOWN on the record button; later moves are compared against it to detect an
	 * upward swipe.
	 */
	private float startY;

	private GifStickerView gifView;
	private LinearLayout topGifSearchLay, editLay;
	private EditText gifSearchEt;
	private RelativeLayout addLay;

	/**
	 * When true, the text field can no longer take focus, and onClick and onTouch return early, so
	 * the bar becomes inert.
	 */
	public void isFromReport(boolean fromReport) {
		this.fromReport = fromReport;
		if (fromReport) {
			editText.setFocusable(false);
			editText.setFocusableInTouchMode(false);
		}
	}

	private boolean fromReport;

	private KPSwitchPanelRelativeLayout panelLayout;

	/**
	 * Every outward action goes through this interface; callBack is called without a null check,
	 * so it must be set before the user interacts or the store sends anything.
	 */
	public interface ChatToolsCallBack {
		void sendMyMessage(String content);

		void sendEmotion(String path);

		void sendGifEmoji(EmojisBean bean);

		void showVoiceDialog(int which);

		void refreshVoicePower(int value);

		void showAudioShortDialog();

		void audioFinish(int value, String path, boolean isTransformText);

		void audioTimeCount(long time);

		void sendDTImage(DTImage image);

		void sendSticker(String code);
	}

	private ChatToolsCallBack callBack;

	private Context context;
	private ImageView iconBtn;// 表情
	private ImageView addBtn;// 加号
	private ImageView audioBtn;// 语音
	private DTStoreEditView editText;// 输入框
	private Button audioStartBtn;// 录音按钮
	private ImageView sendBtn;
	private EmotionKeyBoard emotionKeyBoard;//表情键盘
	/**
	 * Set to 1 by onTalking and to 0 by onStopTalk; the touch listener reads it so a press during
	 * a recording does not start a second recorder.
	 */
	private int recordState;// 1 表示正在录音，0 表示空闲
	/**
	 * Set once the recorder reports a stop, so later swipe moves no longer switch the voice
	 * dialog; it is reset on each new press and on release.
	 */
	private boolean talkStopped;
	/**
	 * Only used by the remaining-character counter in onTextChanged.
	 */
	private int maxLength = 140;
	private TextView countText;
	/**
	 * Passed to audioFinish as its third argument when a recording ends.
	 */
	private boolean cancelSend = false;//是否需要取消音频发送

	private RelativeLayout snsGifLay1;

	public void setChatToolsCallBack(ChatToolsCallBack callBack) {
		this.callBack = callBack;
	}

	private MP3Recorder recorder;


	private SkinResourceUtil skinUtil;
	/**
	 * Maps views to skin resource names; updateSkin fills it and hands it to skinUtil.
	 */
	private Map<Object, String> skinViews = new HashMap<Object, String>();

	public ChatToolsView(Context context) {
		super(context);
		init(context);
	}

	public ChatToolsView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ChatToolsView(Context context, @Nullable AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	/**
	 * The order matters: initViews creates skinUtil and snsGifLay1, which initAd and updateSkin
	 * then use.
	 */
	private void init(Context context) {
		this.context = context;

		// 初始化界面
		initViews();

		// 更新广告相关
		initAd();

		// 更新主题
		updateSkin();
	}

	@SuppressLint("UseSparseArrays")
	private void initViews() {
		skinUtil = new SkinResourceUtil(context);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing this as the root attaches the inflated children directly to this LinearLayout.
		View view = inflater.inflate(R.layout.chat_tools_view, this);

		iconBtn = (ImageView) view.findViewById(R.id.icon_btn);
		sendBtn = (ImageView) view.findViewById(R.id.btn_send);
		addBtn = (ImageView) view.findViewById(R.id.add_iv);
		iconBtn.setOnClickListener(this);
		sendBtn.setOnClickListener(this);
		addBtn.setOnClickListener(this);

		editText = (DTStoreEditView) view.findViewById(R.id.edit_text);
		editText.requestFocus();
		editText.setOnTouchListener(this);

		audioStartBtn = (Button) view.findViewById(R.id.audio_start_btn);
		// The record button uses its own listener rather than onTouch, because it needs the full
		// down, move and up sequence.
		audioStartBtn.setOnTouchListener(voiceTouchListener);

		audioBtn = (ImageView) view.findViewById(R.id.audio_btn);
		audioBtn.setOnClickListener(this);

		view.findViewById(R.id.sns_add_images).setOnClickListener(this);
		view.findViewById(R.id.topic_lay).setOnClickListener(this);

		emotionKeyBoard = (EmotionKeyBoard) view
				.findViewById(R.id.emotion_keyboard);
		// The emotion keyboard writes into editText, reports text changes to this view's
		// TextWatcher methods, and reports picked emotion paths to emotionCallback.
		emotionKeyBoard.setEditText(editText);
		emotionKeyBoard.setTextWatcher(this);
		emotionKeyBoard.setEmotionPathCallback(this);

		countText = (TextView) view.findViewById(R.id.tv_count);

		snsGifLay1 = (RelativeLayout) this.findViewById(R.id.sns_gif_lay);
		snsGifLay1.setOnClickListener(this);

		gifView = (GifStickerView) view.findViewById(R.id.gif_view);
		gifView.setGifEmojiCallBack(this);

		topGifSearchLay = (LinearLayout) view
				.findViewById(R.id.top_gif_search_lay);
		editLay = (LinearLayout) view.findViewById(R.id.chat_tools_edit_lay);
		findViewById(R.id.gif_search_cancel_tv).setOnClickListener(this);
		gifSearchEt = (EditText) view.findViewById(R.id.gif_search_et);
		gifSearchEt.addTextChangedListener(noOpWatcher);
		gifSearchEt.setOnEditorActionListener(this);
		gifSearchEt.setOnTouchListener(this);

		addLay = (RelativeLayout) view.findViewById(R.id.add_lay);

		panelLayout = (KPSwitchPanelRelativeLayout) this
				.findViewById(R.id.panel_rl);

		storeKeyboard = (DTStoreKeyboard) findViewById(R.id.dt_store);
		// ValnezoStore is set up through static calls, so the most recently created ChatToolsView
		// owns the store keyboard, the edit text and the send listener.
		ValnezoStore.setKeyboard(storeKeyboard);
		ValnezoStore.setEditText(editText);
		ValnezoStore.setupSearchPopupAboveView(findViewById(R.id.chat_tools_top_bar), editText);
		// Returning true lets every draw pass go ahead, so this listener does not change drawing.
		editText.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						return true;
					}
				});
		// Store sticker and image sends are forwarded straight to callBack.
		ValnezoStore.setSendMessageListener(new DTStoreSendMessageListener() {
			@Override
			public void onSendSticker(DTStoreSticker dtStoreSticker) {
				callBack.sendSticker(dtStoreSticker.code);
			}

			@Override
			public void onSendDTImage(DTImage dtImage) {
				callBack.sendDTImage(dtImage);
			}
		});
	}

	/**
	 * Reads the "ad_json" preference; the GIF entry is made visible only when it parses and its
	 * options enable chat GIFs, otherwise it keeps its layout visibility. Parse errors are printed
	 * and ignored.
	 */
	private void initAd() {
		// AD
		String ad = SPUtil.getString(context, "ad_json");
		if (!ActivityLib.isEmpty(ad)) {
			JSONObject json;
			try {
				json = new JSONObject(ad);
				calnofen.xiaoxiaotu.com.advance.ui.ad.model.AdNode adNode = new AdNode(
						json);
				if (adNode.getOptions() != null) {
					Options opt = adNode.getOptions();
					if (opt != null) {
						if (opt.isEnable_chat_gif()) {
							snsGifLay1.setVisibility(View.VISIBLE);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Links panelLayout to the activity's keyboard handling; call it with the hosting activity
	 * before relying on panel switching.
	 */
	public void setActivity(Activity activity) {
		KeyboardUtil.attach(activity, panelLayout, null);
		panelLayout.setIgnoreRecommendHeight(true);
	}

	/**
	 * 获取权限
	 * 
	 */
	private boolean getPermission() {
		PermissionRequest.getInstance().requestPermission(((Activity)context),
				false, false, new OnPermission() {
					@Override
					public void noPermission(List<String> perssions,
							boolean isOK) {

					}

					@Override
					public void hasPermission(List<String> perssions,
							boolean isOK) {
						permissionGranted = isOK;
					}
				}, Manifest.permission.RECORD_AUDIO);
		return permissionGranted;
	}

	/**
	 * Press starts a fresh 60-limit recorder, swipe and release then decide cancellation and stop.
	 * Example: startY 500, moveY 250 gives 250 > 200, so cancelSend becomes true and dialog 1
	 * shows; moving back to 490 gives 10 < 20, so cancelSend becomes false and dialog 0 returns.
	 * Distances from 20 to 200 leave the state unchanged.
	 */
	private OnTouchListener voiceTouchListener = new OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (getPermission()) {
					if (recordState != 1) {
						talkStopped = false;
						callBack.showVoiceDialog(0);
						audioStartBtn.setText(context
								.getString(R.string.loose_to_stop));
						cancelSend = false;
						startY = event.getY();
						// A new recorder is built for every press; listeners are set before
						// startTalk so the first callbacks are not lost.
						recorder = new MP3Recorder();
						recorder.setMaxDuration(60);
						recorder.setTalkingListener(ChatToolsView.this);
						recorder.setOnStopTalkListener(ChatToolsView.this);
						recorder.startTalk();
					}
				}
				break;
			case MotionEvent.ACTION_MOVE:
				float moveY = event.getY();
				if ((startY - moveY) > 200) {
					cancelSend = true;// 取消发送
					if (!talkStopped) {
						callBack.showVoiceDialog(1);
					}
				}
				if ((startY - moveY) < 20) {
					cancelSend = false;
					if (!talkStopped) {
						callBack.showVoiceDialog(0);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				talkStopped = false;
				audioStartBtn.setText(context.getString(R.string.press_to_talk));
				// Release or cancel only stops an existing recorder; the result then arrives
				// through onStopTalk.
				if (recorder != null) {
					recorder.stopTalk();
				}
				break;
			}
			// Consuming every event keeps MOVE and UP coming to this listener for the whole
			// gesture.
			return true;
		}
	};

	@Override
	public void onTalking(int volume, long talkTime) {
		recordState = 1;
		callBack.refreshVoicePower(volume);
		long diff = 60 - talkTime;
		if (diff <= 10) {
			callBack.audioTimeCount(diff);
		}
	}

	@Override
	public void onStopTalk(boolean isInvalid, File outputFile, long time) {
		recordState = 0;
		talkStopped = true;
		if (!isInvalid) {
			callBack.showAudioShortDialog();
		} else {
			callBack.audioFinish((int) time, outputFile.getAbsolutePath(),
					cancelSend);
		}
	}

	// 清除文本
	public void removeEditText() {
		editText.setText("");
	}

	/**
	 * 按钮点击监听
	 */
	@Override
	public void onClick(View view) {
		if (fromReport) {
			return;
		} else {
			switch (view.getId()) {
			// 表情
			case R.id.icon_btn:
				toggleEmotionPanel();
				break;
			// 加号，显示一些功能
			case R.id.add_iv:
				LogUtil.d(TAG , "add");
				toggleAddPanel();
				break;
			// 点击获得录音权限
			case R.id.audio_btn:
				LogUtil.d(TAG , "audio_btn");
				// Voice mode is toggled only inside the permission callback, and only when it
				// reports success.
				PermissionRequest.getInstance().requestPermission(
						(Activity)context, false,
						false, new OnPermission() {

							@Override
							public void noPermission(List<String> permissions,
									boolean ret) {

							}

							@Override
							public void hasPermission(List<String> permissions,
									boolean ret) {
								if (ret) {
									toggleVoiceInput();
								}
							}
						}, Manifest.permission.RECORD_AUDIO);
				break;
			// 发送消息
			case R.id.btn_send:
				callBack.sendMyMessage(editText.getText().toString());
				break;
			// 取消搜索
			case R.id.gif_search_cancel_tv:
				closeGifSearch();
				break;
			// 发送图片
			case R.id.sns_add_images:
				// Opens the image picker with selectedMode(1); picked images are not handled in
				// this view.
				MultiSelectorUtils.selectImage(context,
						new ImageSelector.Builder().selectedMode(1).build());
				break;
			// 关联话题
			case R.id.topic_lay:
				context.startActivity(new Intent(context,
						SnsSendTopicFragmentActivity.class));
				break;
			//表情SNS
			case R.id.sns_gif_lay:
				showGifPanel();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 显示GIF表情面板（与表情内容键盘区域公用一块区域）
	 */
	private void showGifPanel() {
		panelLayout.setVisibility(View.VISIBLE);

		// 搜索GIF栏
		topGifSearchLay.setVisibility(View.GONE);
		// 编辑信息发信区域
		editLay.setVisibility(View.VISIBLE);
		storeKeyboard.setVisibility(View.VISIBLE);
	}

	/**
	 * 关闭GIF搜索，（与表情内容键盘区域公用一块区域）
	 */
	private void closeGifSearch() {
		gifSearchEt.setText("");
		gifView.searchGif("");
		editText.requestFocus();
		topGifSearchLay.setVisibility(View.GONE);
		gifView.setVisibility(View.GONE);
		editLay.setVisibility(View.VISIBLE);
	}

	/**
	 * 点击表情按钮，切换表情键盘。（与GIF键盘区域公用一块区域）
	 */
	private void toggleEmotionPanel() {
		showTextInput();
		boolean panelShow = emotionKeyBoard.getVisibility() == View.VISIBLE;
		if (panelShow) {
			// 如果已经显示了表情键盘，打开键盘，隐藏表情键盘
			KeyBoardUtils.openKeyboard(context, editText);
			hideEmotionBoard();
		} else {
			// 如果没有显示表情键盘，关闭键盘，显示表情键盘
			KeyBoardUtils.closeKeyboard(context, editText);
			hideAddPanel();
			showEmotionBoard();
		}
	}

	/**
	 * 点击加号图标，切换加号键盘。（与GIF键盘区域公用一块区域）
	 */
	private void toggleAddPanel() {
		showTextInput();
		boolean panelShow = addLay.getVisibility() == View.VISIBLE;
		if (panelShow) {
			// 如果加号键盘已经显示，打开键盘，关闭加号键盘
			KeyBoardUtils.openKeyboard(context, editText);
			hideAddPanel();
		} else {
			// 如果加号键盘没有显示，关闭键盘，显示加号键盘
			KeyBoardUtils.closeKeyboard(context, editText);
			hideEmotionBoard();
			showAddPanel();
		}
	}

	/**
	 * 触摸监听
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (fromReport) {
			return false;
		} else {
			switch (v.getId()) {
			// 编辑文本框，隐藏表情和加号面板
			case R.id.edit_text:
				// Touching the text field closes both panels so the system keyboard can take their
				// place.
				hideEmotionBoard();
				hideAddPanel();
				break;
			// GIF搜索输入框，打开系统键盘并隐藏GIF面板
			case R.id.gif_search_et:
				KeyBoardUtils.openKeyboard(context, gifSearchEt);
				gifSearchEt.requestFocus();
				panelLayout.setVisibility(View.GONE);
				gifView.setVisibility(View.GONE);
				break;
			default:
				break;
			}
			return false;
		}
	}

	/**
	 * 显示表情键盘(GIF键盘和表情键盘占用同样的布局区域)
	 */
	private void showEmotionBoard() {
		if (PinkNightThemeTool.isNight(context)) {
			iconBtn.setImageResource(R.drawable.keyboard_night_selector);
		} else {
			iconBtn.setImageResource(R.drawable.keyboard_selector);
		}
		panelLayout.setVisibility(VISIBLE);
		emotionKeyBoard.setVisibility(VISIBLE);
	}

	/**
	 * 隐藏表情键盘
	 */
	private void hideEmotionBoard() {
		if (PinkNightThemeTool.isNight(context)) {
			iconBtn.setImageResource(R.drawable.keyboard_emotion_night_selector);
		} else {
			iconBtn.setImageResource(R.drawable.keyboard_emotion_selector);
		}
		panelLayout.setVisibility(GONE);
		emotionKeyBoard.setVisibility(GONE);
	}

	/**
	 * 显示加号键盘
	 */
	private void showAddPanel() {
		if (PinkNightThemeTool.isNight(context)) {
			addBtn.setImageResource(R.drawable.keyboard_night_selector);
		} else {
			addBtn.setImageResource(R.drawable.keyboard_selector);
		}
		panelLayout.setVisibility(VISIBLE);
		addLay.setVisibility(VISIBLE);
	}

	/**
	 * 隐藏加号键盘和GIF表情键盘
	 */
	private void hideAddPanel() {
		if (PinkNightThemeTool.isNight(context)) {
			addBtn.setImageResource(R.drawable.sns_add_file_night_selector);
		} else {
			addBtn.setImageResource(R.drawable.sns_add_file_selector);
		}
		panelLayout.setVisibility(GONE);
		addLay.setVisibility(GONE);
		storeKeyboard.setVisibility(GONE);
	}

	/**
	 * 显示文字输入框布局
	 */
	private void showTextInput() {
		editText.setVisibility(VISIBLE);
		audioStartBtn.setVisibility(GONE);
		if (PinkNightThemeTool.isNight(context)) {
			audioBtn.setImageResource(R.drawable.keyboard_audio_night_selector);
		} else {
			audioBtn.setImageResource(R.drawable.keyboard_audio_selector);
		}
	}

	/**
	 * 显示语音输入框布局
	 */
	private void showVoiceInput() {
		if (PinkNightThemeTool.isNight(context)) {
			audioBtn.setImageResource(R.drawable.keyboard_night_selector);
		} else {
			audioBtn.setImageResource(R.drawable.keyboard_selector);
		}
		audioStartBtn.setVisibility(VISIBLE);
		editText.setVisibility(GONE);
	}

	/**
	 * 在文字输入和语音输入之间切换
	 */
	private void toggleVoiceInput() {
		// The record button being GONE means text mode is active, so this switches to voice after
		// clearing the keyboard and panels; otherwise it restores text and opens the keyboard.
		boolean textVisible = audioStartBtn.getVisibility() == View.GONE;
		if (textVisible) {
			KeyBoardUtils.closeKeyboard(context, editText);
			hideAddPanel();
			hideEmotionBoard();
			showVoiceInput();
		} else {
			showTextInput();
			editText.requestFocus();
			KeyBoardUtils.openKeyboard(context, editText);
		}
	}

	/**
	 * 选择表情
	 */
	@Override
	public void emotionCallback(String emotionPath) {
		callBack.sendEmotion(emotionPath);
	}

	/**
	 * Registered on the GIF search field so that field's edits do not reach this view's own
	 * onTextChanged.
	 */
	TextWatcher noOpWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	/**
	 * With maxLength 140 the counter appears once 28 or fewer characters remain; 120 typed
	 * characters show "20". Any text swaps the audio button for the send button, and empty text
	 * swaps them back.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		int textLength = editText.getText().toString().length();
		int unEditLength = maxLength - textLength;
		if (unEditLength <= maxLength / 5) {
			countText.setVisibility(View.VISIBLE);
			countText.setText("" + unEditLength);
		} else {
			countText.setVisibility(View.GONE);
		}
		if (editText.getText().toString().length() > 0) {
			sendBtn.setVisibility(View.VISIBLE);
			audioBtn.setVisibility(View.GONE);
		} else {
			sendBtn.setVisibility(View.GONE);
			audioBtn.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Prefills "To <nickname>:", places the cursor at its end, and opens the keyboard with the
	 * emotion board closed.
	 */
	public void chatQuoteHerNickname(GroupChatDetailNode node, int selfUid) {
		editText.setText("To " + node.getNickname() + ":");
		editText.requestFocus();
		editText.setSelection(editText.getText().toString().length());
		KeyBoardUtils.openKeyboard(context, editText);
		hideEmotionBoard();
	}

	/**
	 * Collapses the emotion board, the add panel and the panel area, and closes the keyboard for
	 * both input fields.
	 */
	public void hideBottomLay() {
		iconBtn.setImageResource(R.drawable.sns_face_selector);
		emotionKeyBoard.setVisibility(View.GONE);

		addBtn.setImageResource(R.drawable.sns_add_file_selector);
		addLay.setVisibility(View.GONE);
		panelLayout.setVisibility(View.GONE);

		KeyBoardUtils.closeKeyboard(context, editText);
		KeyBoardUtils.closeKeyboard(context, gifSearchEt);
	}

	@Override
	public void gifEmojiCallBack(EmojisBean bean) {
		callBack.sendGifEmoji(bean);
	}

	/**
	 * 搜索Gif时的点击事件（点击键盘的搜索按钮时执行）
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH
				|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
			KeyBoardUtils.closeKeyboard(context, gifSearchEt);
			panelLayout.setVisibility(View.VISIBLE);
			gifView.setVisibility(View.VISIBLE);
			searchGif(v.getText().toString());
			return true;
		}
		return false;
	}

	/**
	 * GIF搜索
	 * 
	 * @param key
	 *            关键字
	 */
	private void searchGif(String key) {
		gifView.searchGif(key);
	}

	/**
	 * 更新皮肤
	 */
	public void updateSkin() {
		skinViews.put(findViewById(R.id.chat_tools_top_bar),
				"rectangle_top_selector");
		skinUtil.changeSkin(skinViews);

		if (PinkNightThemeTool.isNight(context)) {
			iconBtn.setImageResource(R.drawable.keyboard_emotion_night_selector);
			audioBtn.setImageResource(R.drawable.keyboard_audio_night_selector);
			addBtn.setImageResource(R.drawable.sns_add_file_night_selector);
		} else {
			iconBtn.setImageResource(R.drawable.keyboard_emotion_selector);
			audioBtn.setImageResource(R.drawable.keyboard_audio_selector);
			addBtn.setImageResource(R.drawable.sns_add_file_selector);
		}
	}

	/**
	 * 根据音频音量改变声音提示图标
	 * 
	 * @param view
	 * @param value
	 */
	public static void updateAudioVolumeViewByValue(ImageView view, int value) {
		if (view == null) {
			return;
		} else {

			if (value < 80) {
				view.setImageResource(R.drawable.voice_power1);
			} else if (value >= 80 && value < 160) {
				view.setImageResource(R.drawable.voice_power2);
			} else if (value >= 160 && value < 240) {
				view.setImageResource(R.drawable.voice_power3);
			} else if (value >= 240 && value < 320) {
				view.setImageResource(R.drawable.voice_power4);
			} else if (value >= 320 && value < 400) {
				view.setImageResource(R.drawable.voice_power5);
			} else if (value >= 400 && value < 480) {
				view.setImageResource(R.drawable.voice_power6);
			} else if (value >= 480 && value < 560) {
				view.setImageResource(R.drawable.voice_power7);
			} else if (value >= 560 && value < 640) {
				view.setImageResource(R.drawable.voice_power8);
			} else if (value >= 640 && value < 720) {
				view.setImageResource(R.drawable.voice_power9);
			} else if (value >= 720 && value <= 800) {
				view.setImageResource(R.drawable.voice_power10);
			} else if (value > 800) {
				view.setImageResource(R.drawable.voice_power10);
			}
		}
	}
}
