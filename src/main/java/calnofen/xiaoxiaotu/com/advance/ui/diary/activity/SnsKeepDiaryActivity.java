/*
 * Runs the screen where a user writes a community diary entry with a title, text, photos, one
 * voice note, votes, a paper background, a font style and a location, and then saves it as a local
 * draft or publishes it. Edits go into the working copy `diary`, while `originDiary` keeps the
 * starting state that the back flow compares against. Text, style, paper, audio and image-list
 * changes call saveDiaryWhenOperate, which copies the UI into `diary` and starts an
 * AttachmentAsyncTask. Its handleAttachment callback then either inserts a draft through DiaryDao
 * or, when isPublishing is set, sends the diary to the server and opens the publish screen. DAO,
 * location and paper-loading results come back as handler messages. onCreate must run initView,
 * initIntent and initViewData in that order.
 */
package calnofen.xiaoxiaotu.com.advance.ui.diary.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.thirdtool.gtpush.push.BdPushUtil;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.diary.presenter.KeepSnsDiaryPresenter;
import calnofen.xiaoxiaotu.com.advance.ui.diary.presenter.contract.KeepSnsDiaryContract;
import calnofen.xiaoxiaotu.com.advance.ui.group.activity.SelectGroupActivity;
import calnofen.xiaoxiaotu.com.advance.ui.imagesdk.utils.ImageSdkFilterUtils;
import calnofen.xiaoxiaotu.com.advance.ui.keyborad.helper.KeyBoardDataTool;
import calnofen.xiaoxiaotu.com.advance.ui.keyborad.view.EmotionKeyBoard;
import calnofen.xiaoxiaotu.com.advance.ui.keyborad.view.FontKeyBoard;
import calnofen.xiaoxiaotu.com.advance.ui.keyborad.view.KeyBoardTagTabView;
import calnofen.xiaoxiaotu.com.advance.ui.keyborad.view.PaperKeyBoard;
import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.bean.SelectedImages;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.SnsPublishDiaryAcitivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.data.DiaryDao;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.group.SnsTopicAddVoteActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.DiaryNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.DiaryTopicMode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.FontNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.GeoNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.LocalUsablePaperNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.LocalUsablePaperNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ShareNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsAttachment;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsAttachments;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.VoteNodess;
import calnofen.xiaoxiaotu.com.advance.ui.other.callback.ImageCallback;
import calnofen.xiaoxiaotu.com.advance.ui.other.callback.PaperCallback;
import calnofen.xiaoxiaotu.com.advance.ui.other.callback.RecodeSuccessCallback;
import calnofen.xiaoxiaotu.com.advance.ui.other.callback.TextStyleCallback;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.Attachment;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.Attachments;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.DiaryBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.WriteDiaryResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.weather.helper.WeatherData;
import calnofen.xiaoxiaotu.com.advance.util.common.KeyBoardUtils;
import calnofen.xiaoxiaotu.com.advance.util.common.StringUtil;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.NetUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.PhoneUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.ScreenUtils;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.interf.OnAlertSelectId;
import calnofen.xiaoxiaotu.com.advance.util.io.IOLib;
import calnofen.xiaoxiaotu.com.advance.util.json.PinkJSON;
import calnofen.xiaoxiaotu.com.advance.util.listener.ListenerNode;
import calnofen.xiaoxiaotu.com.advance.util.listener.OnListener;
import calnofen.xiaoxiaotu.com.advance.util.listener.RefreshNode;
import calnofen.xiaoxiaotu.com.advance.util.manager.FontManager;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.ImgResArray;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.PaperUtil;
import calnofen.xiaoxiaotu.com.advance.util.permission.OnPermission;
import calnofen.xiaoxiaotu.com.advance.util.permission.PermissionRequest;
import calnofen.xiaoxiaotu.com.advance.util.resource.FontUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.OldSPUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPTool;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.task.AttachmentAsyncTask;
import calnofen.xiaoxiaotu.com.advance.util.task.GetPaperManagerAsyncTask;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ErrorCode;
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;
import calnofen.xiaoxiaotu.com.advance.view.diary.DiaryShowPhotoView;
import calnofen.xiaoxiaotu.com.advance.view.other.view.AudioView;
import calnofen.xiaoxiaotu.com.advance.view.other.view.LocationView;
import calnofen.xiaoxiaotu.com.advance.view.other.view.smiley.SmileyInputEditText;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.FFAlertDialog;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.NewCustomDialog;

/**
 * Implements many callback interfaces, so this one instance receives text edits, clicks, focus,
 * touch, recording results, attachment processing, finish broadcasts, bus events and weather
 * names.
 */
@SuppressLint({ "NewApi" })
public class SnsKeepDiaryActivity extends BaseActivity implements Handler.Callback, TextWatcher, View.OnClickListener, View.OnFocusChangeListener, View.OnTouchListener, KeepSnsDiaryContract.IView, ImageCallback,
		RecodeSuccessCallback, OnListener, AttachmentAsyncTask.HandleAttachmentCallback, NetCallbacks.ResultCallback<String>, LocationView.WeatherCallBack{
	private String logTag = "SnsKeepDiaryActivity";

	private KeepSnsDiaryPresenter presenter;
	

	
	private EmotionKeyBoard emotionKeyBoard;

	private LinearLayout selectTagLayout;
	private RelativeLayout titleLayout;
	private EditText titleEdit;
	private DiaryShowPhotoView photoView;

	
	private TextView nextButton; // 保存日记按钮

	private SmileyInputEditText contentEdit;
	private TextView wordCountView;

	private AudioView audioView; // 录音页面

	private FontKeyBoard fontKeyBoard;
	
	private PaperKeyBoard paperKeyBoard;
	
	// Drawable resources indexed by built-in theme id; paperCallback applies a type-0 paper only
	// when its id is below this array's length.
	private int[] themeColors = ImgResArray.getTheme();
	
	private SharedPreferences sharedPrefs;
	private LocationView locationView;
	private GeoNode geoNode;
	private ImageView themeImage;
	private TextView noFontView;
	private ImageView selectLabelImage;
	private TextView titleView;

	// True when the intent carried no diary; it decides whether the emotion label is restored and
	// how the location view starts.
	private boolean isNewDiary;

	// Read from the intent extras; when true, loadAutoSave is skipped and the back flow shows the
	// draft dialog instead of the exit choices.
	private boolean isDrafts = false;

	private KeyBoardTagTabView tagTabView;

	// Maps the tab keys used by report and toggleKeyboard to panel views. The emotion, audio, font
	// and paper panels are added in initView, and a key such as close_keyboard matches none of
	// them, so every panel hides.
	private HashMap<String, View> keyboardViews = new HashMap<>();
	private String contentText;
	private BdPushUtil pushUtil;
	// Image attachments currently held; image callbacks replace it, and discardDraft deletes each
	// of its files.
	private SnsAttachments attachments = new SnsAttachments();
	// The single voice recording; an empty path means no audio, which both refreshAudioTag and
	// collectDiaryData test.
	private SnsAttachment voiceAttachment = new SnsAttachment();
	private String audioPath;
	private int topicId;
	private String topicName;
	// Swallows one text-change event so filling the editor from code does not auto-save; the first
	// change event clears it whatever its source.
	private boolean skipNextTextChange = true;
	// Typed text shorter than this many characters never triggers an auto-save.
	private int minSaveLength = 5;

	private SelectedImages selectedImages = new SelectedImages();
	private VoteNodess voteNodess;

	// Chooses the branch in handleAttachment: true sends to the server, false stores a draft.
	// publishDiary sets it to true; saveDiaryWhenOperate and btnBackClickListener set it to false.
	private boolean isPublishing = false;

	private DiaryNode diary;

	private DiaryNode originDiary;
	// 1 for silent auto-saves, 0 for a save the user confirmed. In handleAttachment only a 0 gives
	// DiaryDao the handler, so only those saves can send back messages such as the toast-and-close
	// case in handleMessage.
	private int diaryType;
	private int audioDuration;
	private int entryType;
	// Id shared by showDialog, removeDialog and onCreateDialog for the publishing progress dialog.
	private final int progressDialogId = 2024741800;

	private ProgressDialog progressDialog;

	private ShareNode shareNode;



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sns_keep_diary);
		// The stored paper JSON is read and rewritten on the filter pool's thread, so this cleanup
		// runs alongside UI setup instead of blocking onCreate.
		ImageSdkFilterUtils.filterPool.execute(new Runnable() {
			
			@Override
			public void run() {
				cleanExpiredPapers();
			}
		});
		
		// initIntent writes into contentEdit, nextButton and titleView, and initViewData reads the
		// diary that initIntent builds, so this order cannot change.
		initView();
		initIntent();
		initViewData();
		updateSkin();
	}

	@Override
	public void initGuide() {
		super.initGuide();
		// The guide opens once, and only for entryType 0; the flag is saved before the guide
		// opens, so later visits skip it.
		if (entryType == 0) {
			sharedPrefs = OldSPUtil.getSp(this);
			if (SPTool.getInt(sharedPrefs, "common", "keep_diary_guide") == 0) {
				SPTool.saveInt(sharedPrefs, "common", "keep_diary_guide", 1);
				ActionUtil.goActivity("pinksns://user/guide?action_parm=11", this);
			}
		}
	}

	// Loops over a copy so entries can be removed from nodes without shifting the loop index. A
	// paper is dropped when its time is non-zero and the current epoch seconds have reached it, or
	// when it is VIP-only and the user is not VIP; only the VIP case also deletes the paper's
	// folder. The filtered list is then written back whole.
	private void cleanExpiredPapers() {
		List<LocalUsablePaperNodes> nodes = PinkJSON.parseArray(PaperUtil.getPaperString(this), LocalUsablePaperNodes.class);
		List<LocalUsablePaperNodes> newNodes = new ArrayList<>();
		newNodes.addAll(nodes);
		for (int i = 0; i < newNodes.size(); i++) {
			LocalUsablePaperNodes paperNodes = newNodes.get(i);
			if (paperNodes.getPaperTime() != 0) {
				// Compared in seconds: a paper time of 1000 expires once currentTimeMillis reaches
				// 1,000,000.
				if (System.currentTimeMillis() / 1000 >= paperNodes.getPaperTime()) {
					nodes.remove(paperNodes);
				}
			}
			if (paperNodes.getIsVip() == 1) {
				if (MyPeopleNode.getPeopleNode().is_vip == 0) {
					nodes.remove(paperNodes);
					String id = paperNodes.getPid() + "";
					PaperUtil.deleteDir(id);
				}
			}
		}
		String json = PinkJSON.toJSONString(nodes);
		PaperUtil.savePaperString(this, json);
	}

	@Override
	public void initView() {
		// The presenter, preferences and push helper are created before any view lookup. Finish
		// type 24001 is registered here and answered in finishListener; saveDraft raises that same
		// type.
		presenter = new KeepSnsDiaryPresenter(this, this);
		sharedPrefs = OldSPUtil.getSp(this);
		pushUtil = new BdPushUtil(this);
		ListenerNode.getListenerNode().registerFinishListener(24001, this);

		nextButton = (TextView) findViewById(R.id.tvNext);
		nextButton.setOnClickListener(this);

		contentEdit = (SmileyInputEditText) findViewById(R.id.etContent);
		contentEdit.requestFocus();
		contentEdit.setOnTouchListener(this);
		contentEdit.addTextChangedListener(this);
		// The editor cap and the word counter below both use the user's max_numbers, so they stay
		// in step.
		contentEdit.setMaxLength(MyPeopleNode.getPeopleNode().getMax_numbers());
		wordCountView = (TextView) findViewById(R.id.sns_txt_words);


		tagTabView = (KeyBoardTagTabView) findViewById(R.id.keyboard_tagtabView); // 底部键盘布局
		tagTabView.buildTabView(KeyBoardDataTool.getSnsDiaryTabData());
		tagTabView.setClickCallBack(this);

		emotionKeyBoard = (EmotionKeyBoard) findViewById(R.id.emotion_keyboard);
		emotionKeyBoard.setEditText(contentEdit);
		emotionKeyBoard.setTextView(wordCountView, MyPeopleNode.getPeopleNode().getMax_numbers());
		// Each key here must match the string that report passes for the same tab.
		keyboardViews.put("keyboard_emotion", emotionKeyBoard);

		audioView = (AudioView) findViewById(R.id.audio_view);
		audioView.setType(1);
		audioView.setRecodeSuccess(this);
		keyboardViews.put("keyboard_audio", audioView);

		fontKeyBoard = (FontKeyBoard) findViewById(R.id.font_keyboard);
		fontKeyBoard.setEditText(contentEdit, textStyleCallback);
		keyboardViews.put("keyboard_font", fontKeyBoard);

		paperKeyBoard = (PaperKeyBoard) findViewById(R.id.paper_keyboard);
		paperKeyBoard.setCallback(paperCallback);
		keyboardViews.put("keyboard_paper", paperKeyBoard);

		findViewById(R.id.ivBack).setOnClickListener(this); 

		themeImage = (ImageView) findViewById(R.id.theme_iv);

		// The background height is the screen height minus 92dp and the status bar; for example,
		// 1920px with a 72px status bar at density 3 gives 1920 − 276 − 72 = 1572px.
		XxtBitmapUtil.setViewHeight(themeImage, ScreenUtils.getScreenHeight(this) - DensityUtils.dp2px(this, 92) - ScreenUtils.getStatusHeight(this));

		noFontView = (TextView) findViewById(R.id.my_diary_no_font);
		noFontView.setOnClickListener(this);

		selectTagLayout = (LinearLayout) findViewById(R.id.select_tag_layout);
		selectTagLayout.setOnClickListener(this);

		selectLabelImage = (ImageView) findViewById(R.id.select_lable_image);

		titleLayout = (RelativeLayout) findViewById(R.id.title_rl);
		titleEdit = (EditText) findViewById(R.id.title_et);
		titleEdit.setOnFocusChangeListener(this);
		

		photoView = (DiaryShowPhotoView) findViewById(R.id.mDiaryShowPhotoView);
		// photoCount keeps the image tab badge in step with the picture count; editPhoto closes
		// the soft keyboard before the photo editor opens.
		photoView.setCallback(new DiaryShowPhotoView.ShowPhotoViewCallback() {
			@Override
			public void photoCount(int val) {		
				if(tagTabView != null){
					tagTabView.setImageTagData(val);
				}
			}
			
			@Override
			public void editPhoto() {
				hideKeyboard();
			}
		});
		titleView = (TextView) findViewById(R.id.tvTitle);
	}

	// Hides every panel first (close_keyboard matches no panel key), so the soft keyboard never
	// opens on top of one.
	private void showKeyboard() {
		hideOtherKeyboards("close_keyboard");
		KeyBoardUtils.openKeyboard(this, contentEdit);
	}

	private void hideKeyboard() {
		KeyBoardUtils.closeKeyboard(this, contentEdit);
	}

	@Override
	public void initIntent() {
		topicName = getIntent().getStringExtra("topic");
		topicId = getIntent().getIntExtra("topic_id", 0);
		// A non-zero topic_id publishes straight into that topic, so the button and title change
		// here; with 0, a group is picked later in SelectGroupActivity.
		if(topicId !=0){
			nextButton.setText(getString(R.string.sns_diary_publish));
			titleView.setText("发布到"+topicName+"圈");
		}
		contentText = getIntent().getStringExtra("content"); // 内容

		if (!ActivityLib.isEmpty(contentText)) {
			contentEdit.setText(contentText);
			contentEdit.setSelection(contentText.length());
		}

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// action_parm carries an existing DiaryNode; without it the diary is treated as new.
			Object object = bundle.get("action_parm");
			if (null != object) {
				originDiary = (DiaryNode) object;
			}
			isDrafts = bundle.getBoolean("isDrafts");
			entryType = bundle.getInt("type");
		}

		if (originDiary == null) {
			isNewDiary = true;
			originDiary = new DiaryNode();
			originDiary.setTextSize(18);
			// When the stored pager_random flag is true or missing, the last used theme and paper
			// are reused; when it is false, a random local paper is picked.
			if (SPUtil.getBoolean(this, "pager_random", true)) {
				int theme = SPUtil.getInt(this, "diary_theme");
				originDiary.setTheme(theme);
				String paper = SPUtil.getString(this, "diary_paper");
				String name = "";
				if(!TextUtils.isEmpty(paper)){
					// The part before '_' is the paper id; a stored value of "12_abc" yields "12".
					name = paper.substring(0, paper.indexOf("_"));
				}
				// A paper is kept if its files exist locally or its numeric id is 60 or less. So
				// "45_x" passes without files, while "75_x" without files resets the diary to
				// theme 0 with no paper.
				if (PaperUtil.doesPaperExisted(name) || (!TextUtils.isEmpty(name) && Integer.valueOf(name) <= 60)) {
					originDiary.setLocal_paper(PaperUtil.getPaperInLocal(paper));
					originDiary.setPaper_url(paper);
				} else {
					originDiary.setLocal_paper("");
					originDiary.setTheme(0);
					originDiary.setPaper_url("");

				}
				
			} else {
				LocalUsablePaperNode tempNode = PaperUtil.getRandomPager(this);
				if (tempNode != null) {
					if (tempNode.getType() == 0) {
						originDiary.setTheme(tempNode.getId());
						originDiary.setLocal_paper("");
					} else {
						originDiary.setTheme(tempNode.getId());
						// The paper key is pid, '_', then the file name without folder or
						// extension; pid 7 with mpath "a/b/c.png" gives "7_c".
						String paper = tempNode.getPid() + "_" + tempNode.getMpath().substring(tempNode.getMpath().lastIndexOf("/") + 1, tempNode.getMpath().lastIndexOf("."));
						originDiary.setLocal_paper(PaperUtil.getPaperInLocal(paper));
						originDiary.setPaper_url(paper);
					}
				} else {
					int theme = SPUtil.getInt(this, "diary_theme");
					originDiary.setTheme(theme);
					String paper = SPUtil.getString(this, "diary_paper");
					originDiary.setLocal_paper(PaperUtil.getPaperInLocal(paper));
					originDiary.setPaper_url(paper);
				}
			}
			// A saved size and color override the node's defaults. The color is made opaque for
			// display, so 0x336699 shows as 0xff336699.
			int size = OldSPUtil.getInt(sharedPrefs,"diary_size", originDiary.getTextSize());
			originDiary.setTextSize(size);
			int color = OldSPUtil.getInt(sharedPrefs, "diary_color", originDiary.getTextColor());
			contentEdit.setTextSize(size);
			contentEdit.setTextColor(0xff000000 | color);
			originDiary.setTextColor(color);
			int fontID = SPUtil.getInt(this, "diary_font");
			FontNode fontNode = FontUtil.getFontNode(this, fontID);
			// The font id is kept only when FontUtil returns a node for it; otherwise 0 selects
			// the default font.
			originDiary.setFont(null == fontNode ? 0 : fontID);
		} else {
			isNewDiary = false;
		}

		// A diary without a positive id gets a random id from 0 to 99999.
		if (originDiary.getId() <= 0) {
			originDiary.setId(new Random().nextInt(100000));
		}

		// From here on only `diary` is edited; originDiary stays as the baseline that
		// btnBackClickListener compares against and restoreAndSave copies back.
		diary = originDiary.copy();

		DiaryTopicMode diaryTopicMode = diary.getDiaryTopicMode();
		// A topic stored on the diary overrides the intent's topic, but only for a non-zero id and
		// a non-empty name.
		if (diaryTopicMode != null) {
			int tid = diaryTopicMode.getId();
			if (tid != 0) {
				topicId = tid;
			}
			String tName = diaryTopicMode.getName();
			if (!ActivityLib.isEmpty(tName)) {
				topicName = tName;
			}
		}

		if (!TextUtils.isEmpty(diary.getTitle())) {
			titleEdit.setText(diary.getTitle());
		}
		

		locationView = (LocationView) findViewById(R.id.sns_location);
		locationView.setIsNew(isNewDiary, diary.getGeo(), diary.getWeather());
		locationView.setType(1);
		
		locationView.setHandler(handler);
		locationView.setWeatherCallBack(this);

		// The audio request acts only for entryType 2. The auto-save load that follows can later
		// replace `diary` through the 7007 case.
		requestAudioPermission();
		loadAutoSave();
	}

	// 非草稿箱进入时读取自动保存的日记
	private void loadAutoSave() {
		// DiaryDao gets the handler; the 7007 case in handleMessage takes a DiaryNode, or null,
		// and rebuilds both copies from it.
		if (!isDrafts) {
			DiaryDao draftDao = new DiaryDao(this, handler);
			draftDao.selectDiaryAutoSave();
		}
	}

	private void requestAudioPermission(){
		// entryType 2 opens straight into recording: once every requested permission is granted,
		// the audio panel shows and recording starts, and a denial leaves a plain editor.
		if (entryType == 2) {
            PermissionRequest.getInstance().
                    requestPermission(SnsKeepDiaryActivity.this, false, false, new OnPermission() {
                        @Override
                        public void hasPermission(List<String> granted, boolean isAll) {
                            if (isAll) {
								toggleKeyboard("keyboard_audio");
								audioView.startAudio();
                            }
                        }

                        @Override
                        public void noPermission(List<String> denied, boolean quick) {

                        }
                    }, "android.permission.RECORD_AUDIO");
		}
	}

	@Override
	public void initViewData() {
		super.initViewData();
		// Every call, including the re-run from message 7007, starts from the diary's own saved
		// location, or a blank GeoNode when it has none.
		geoNode = new GeoNode();
		if (diary == null)
			return;
		if (diary.getGeo() != null) {
			geoNode = diary.getGeo().copy();
		}
		
		if (!ActivityLib.isEmpty(diary.getTitle())) {
			// A loaded title or content sets the skip flag, so the change event from filling the
			// editor does not auto-save.
			skipNextTextChange = true;
		}

		if (!ActivityLib.isEmpty(diary.getContent())) {
			contentEdit.setSmileyText(diary.getContent());
			contentEdit.setTextSize(diary.getTextSize());
			// The stored color may lack alpha, so it is forced opaque before display.
			int color = diary.getTextColor() | 0xff000000;
			contentEdit.setTextColor(color);
			skipNextTextChange = true;
		}

		if (!isNewDiary) {
			// Only an existing diary has an emotion to restore on its label image.
			presenter.settingEmotion(diary.getEmotion(), selectLabelImage);
		}

		// The paper keyboard, fonts and background all read from `diary`, so they follow any diary
		// swapped in by message 7007.
		paperKeyBoard.setUserPaperId(diary.getPaper_url(), diary.getTheme());
		applyFontSettings();
		loadPaper();
		SnsAttachments snsAttachments = diary.getSnsAttachments();
		if (snsAttachments != null) {
			attachments = snsAttachments;
			// Image paths move into selectedImages, and originDiary gets the same gesture list
			// that collectDiaryData later puts on `diary`.
			if (snsAttachments.toAttachments() != null) {
				selectedImages.saveAttachmentPath(snsAttachments.toAttachments().getList());
				photoView.setImages(selectedImages);
				originDiary.setListImages(selectedImages.getGestureList());
			}
		}
		SnsAttachments vAttachments = diary.getSnsVoiceList();
		if (vAttachments != null) {
			List<SnsAttachment> aList = vAttachments.getSnsAttachments();
			// Only the first voice attachment is used: a copy becomes voiceAttachment, and the
			// audio view opens that file in edit mode.
			if (aList != null && vAttachments.getCount() > 0) {
				voiceAttachment = aList.get(0).toCopy();
				audioView.setIsEditMode(true, voiceAttachment.getAttachmentPath());
				audioPath = voiceAttachment.getAttachmentPath();
				refreshAudioTag();
			}

		}

		VoteNodess vModel = diary.getVoteNodess();
		// The vote tag is marked only when the nested vote list exists and is not empty.
		if (vModel != null && vModel.voteNodes != null && vModel.voteNodes.voteNodes != null && vModel.voteNodes.voteNodes.size() > 0) {
			voteNodess = vModel;
			refreshVoteTag();
		}
	}

	// The font keyboard shows a size of at least 14 (12 shows as 14, while `diary` keeps 12). The
	// typeface changes only for a logged-in user with a token: a known font whose file exists is
	// applied, a known font without its file shows the no-font hint with the default face, and an
	// unknown id uses the default face.
	private void applyFontSettings() {
		FontNode fontNode = FontUtil.getFontNode(this, diary.getFont());
		if (diary != null) {
			int size = diary.getTextSize();
			if (size < 14) {
				size = 14;
			}
			fontKeyBoard.setTextSize(size);

			int color = diary.getTextColor();
			fontKeyBoard.setFontColor(color | 0xff000000);
		}

		if (FApplication.checkLoginAndToken()) {
			if (fontNode != null) {
				if (FontUtil.doesFontExisted(fontNode.getId())) {
					Typeface type = FontManager.getFontManager(this).getTypeface(fontNode.getFile_name());
					noFontView.setVisibility(View.GONE);
					contentEdit.setTypeface(type);
					fontKeyBoard.setFont(fontNode.getId());
				} else {
					noFontView.setVisibility(View.VISIBLE);
					contentEdit.setTypeface(Typeface.DEFAULT);
					fontKeyBoard.setFont(0);
				}
			} else {
				noFontView.setVisibility(View.GONE);
				contentEdit.setTypeface(Typeface.DEFAULT);
				fontKeyBoard.setFont(0);
			}
		}
	}

	private void loadPaper() {
		// The task gets the handler; the 14001 case in handleMessage puts a Bitmap from a message
		// into the background image.
		new GetPaperManagerAsyncTask(this, handler).execute(diary.getPaper_url(), diary.getTheme());
	}

	// Wrapped in a Runnable so recodeSuccess can post the tag refresh through the handler.
	private Runnable refreshAudioTagTask = new Runnable() {
		@Override
		public void run() {
			refreshAudioTag();
		}
	};

	private void refreshAudioTag() {
		if (ActivityLib.isEmpty(voiceAttachment.getAttachmentPath())) {
			if(tagTabView!= null){
				tagTabView.setAudioTagData(false);
			}
		} else {
			if(tagTabView!= null){
				tagTabView.setAudioTagData(true);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		LogUtil.d(logTag, "onResume");
	}

	// Copies the UI into `diary` in place. The title is written only when non-empty, the content
	// passes through clearDirtyWords, and the time is the current millis. The topic is rebuilt
	// each call from topicId and topicName.
	private void collectDiaryData() {
		String content = contentEdit.getText().toString();
		String title = titleEdit.getText().toString();
		int uid = MyPeopleNode.getPeopleNode().getUid();
		if (!TextUtils.isEmpty(title)) {
			diary.setTitle(title);
		}
		diary.setUid(uid);
		diary.setD_type(diaryType);
		diary.setContent(ActivityLib.clearDirtyWords(content, this));
		diary.setTime(System.currentTimeMillis());

		// The photo view's current params are read back first, so removing or reordering pictures
		// there reaches `diary`.
		selectedImages.setListSelectedImage(photoView.getParams());
		diary.setListImages(selectedImages.getGestureList());
		photoView.setImages(selectedImages);

		
		if (!voiceAttachment.isEmpty()) {
			SnsAttachments vAttachments = new SnsAttachments();
			// Type 2 and the recorded duration are stamped on each collect; an empty voice
			// attachment clears the voice list instead.
			voiceAttachment.setAttachmentType(2);
			voiceAttachment.setDuration(audioDuration);
			vAttachments.add(voiceAttachment);
			diary.setSnsVoiceList(vAttachments);
		} else {
			diary.setSnsVoiceList(null);
		}
		
		diary.setSecret(0);

		// Empty content becomes a picture-diary or audio-diary text when images or a voice note
		// exist, so such a diary passes the empty check in saveDiaryWeb.
		if (ActivityLib.isEmpty(diary.getContent())) {
			if (diary.getListImages() != null && diary.getListImages().size() > 0) {
				diary.setContent(getString(R.string.sns_pic_diary));
			} else if (diary.getSnsVoiceList() != null && diary.getSnsVoiceList().getCount() > 0) {
				diary.setContent(getString(R.string.sns_audio_diary));
			}
		}

		diary.setDiaryTopicMode(new DiaryTopicMode());
		DiaryTopicMode tempTopicModel = diary.getDiaryTopicMode();
		tempTopicModel.setId(topicId);
		tempTopicModel.setName(topicName);
	}

	// Silent auto-save: with diaryType 1 and isPublishing false, handleAttachment inserts a draft
	// through a DAO that has no handler.
	public void saveDiaryWhenOperate() {
		diaryType = 1;
		isPublishing = false;
		collectDiaryData();
		AttachmentAsyncTask task = new AttachmentAsyncTask(this, 1);
		task.setHandleAttachmentCallback(this);
		task.execute();
	}

	// Throws away the session's edits by copying originDiary again and saving that copy, with its
	// images and attachments, as the draft.
	private void restoreAndSave() {
		diary = originDiary.copy();
		SnsAttachments snsAttachments = diary.getSnsAttachments();
		Attachments  attachments = snsAttachments != null ? snsAttachments.toAttachments() : null ;
		AttachmentAsyncTask task = new AttachmentAsyncTask(this,1);
		task.setHandleAttachmentCallback(this);
		task.setData(attachments, diary.getListImages());
		task.execute();
	}

	protected void btnBackClickListener() {
		isPublishing = false;
		LogUtil.d(logTag, "btnBackClickListener");
		hideKeyboard();
		collectDiaryData();
		// The comparison runs after collectDiaryData, so it sees the current UI. With no change, a
		// diaryType of 1 left by an auto-save causes the original to be written back before
		// closing. With a change, diaryType 0 lets the next save report through the handler.
		if (originDiary.beCompare(diary)) {
			// 没有修改
			if (diaryType == 1)
				restoreAndSave();

			finish();
		} else {
			diaryType = 0;
			if (isDrafts) {
				// Draft-box entries get a yes/no save dialog; other entries get the exit choice
				// list.
				NewCustomDialog.showDialog(SnsKeepDiaryActivity.this, getString(R.string.re_drafts), NewCustomDialog.DIALOG_TYPE.NORMAL, draftDialogListener);
			} else {
				new FFAlertDialog(this).showAlert(getResources().getStringArray(R.array.sns_keep_diary_item), exitChoiceListener);
			}
		}
	}

	// The positive answer saves the edited draft, including the audio change through changeAudio;
	// diaryType is 0 at that point, so the DAO gets the handler.
	private DialogListener.DialogInterfaceListener draftDialogListener = new DialogListener.DialogInterfaceListener() {

		@Override
		public void onPositiveListener() {
			collectDiaryData();
			Attachments attachments = diary.getSnsAttachments() != null ? diary.getSnsAttachments().toAttachments() : null;
			AttachmentAsyncTask task = new AttachmentAsyncTask(SnsKeepDiaryActivity.this, 1);
			task.setHandleAttachmentCallback(SnsKeepDiaryActivity.this);
			task.setData(attachments, diary.getListImages());
			task.changeAudio(audioPath, diary.getSnsVoiceList());
			task.execute();
		}

		@Override
		public void onNegativeListener() {
			// Leaving a draft unchanged writes the original back silently, so auto-saves made
			// during the session do not stay in the draft.
			diaryType = 1;
			restoreAndSave();
			finish();
		}
	};
	
	
	private OnAlertSelectId exitChoiceListener = new OnAlertSelectId() {

		@Override
		public void onClick(int which) {
			// Choice 1 saves a draft with the handler, since diaryType is already 0. Choice 2
			// stops playback and discards everything. Other values do nothing.
			switch (which) {
			case 1:
				LogUtil.d(logTag, "保存到草稿箱");
				collectDiaryData();
				PinkClickEvent.onEvent(SnsKeepDiaryActivity.this, "save_drafts");
				Attachments attachments = diary.getSnsAttachments() != null ? diary.getSnsAttachments().toAttachments() : null;
				AttachmentAsyncTask task = new AttachmentAsyncTask(SnsKeepDiaryActivity.this, 1);
				task.setHandleAttachmentCallback(SnsKeepDiaryActivity.this);
				task.setData(attachments, diary.getListImages());
				task.execute();
				break;
			case 2:
				LogUtil.d(logTag, "不保存到草稿箱");
				audioView.closePlayAudio();
				PinkClickEvent.onEvent(SnsKeepDiaryActivity.this, "not_save_drafts");
				discardDraft();
				break;

			default:
				break;
			}
		}
	};

	// Deletes every image file, the stored draft row and the voice file, then closes the screen.
	private void discardDraft() {
		if (attachments.getCount() > 0) {
			for (SnsAttachment snsAttachment : attachments.getSnsAttachments()) {
				IOLib.DeleteFile(snsAttachment.getAttachmentPath());
			}
		}
		deleteDiaryDraft();
		IOLib.DeleteFile(voiceAttachment.getAttachmentPath());
		finish();
	}

	public void deleteDiaryDraft() {
		DiaryDao dDao = new DiaryDao(this, null);
		dDao.delete(diary);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvNext:
			// A rapid repeat tap is ignored, so one tap starts at most one publish.
			if (!PhoneUtils.isFastClick()) {
				saveDiaryWeb();
			}
			break;
		case R.id.ivBack:
			btnBackClickListener();
			break;
		default:
			break;
		}

	}

	/** 点击投票打开投票的 */
	private void openVoteActivity() {
		// The current votes go to the vote screen; onActivityResult takes the result for code
		// 12037 and stores the returned votes.
		Intent intent2 = new Intent(SnsKeepDiaryActivity.this, SnsTopicAddVoteActivity.class);
		intent2.putExtra("object", voteNodess);
		startActivityForResult(intent2, 12037);
	}

	// 切换键盘类型
	private void toggleKeyboard(String keyboard_type) {
		if (keyboardViews == null || keyboardViews.size() == 0) {
			return;
		}
		hideKeyboard();
		View keyboard = keyboardViews.get(keyboard_type);
		if (keyboard.getVisibility() == View.VISIBLE) {
			keyboard.setVisibility(View.GONE);
			if ("keyboard_emotion".equals(keyboard_type)) {
				showKeyboard();
			}
			if("keyboard_audio".equals(keyboard_type)){
				audioView.closePlayAudio();
			}
		} else {
			keyboard.setVisibility(View.VISIBLE);
			hideOtherKeyboards(keyboard_type);
		}
	}

	// 关闭其他所有键盘 
	private void hideOtherKeyboards(String keyboard_type) {
		// allHided stays true only when the key matches no panel, as with close_keyboard, and then
		// the tab selection is cleared. Playback stops unless the audio panel is the one kept.
		boolean allHided = true;
		for (Map.Entry<String, View> entry : keyboardViews.entrySet()) {
			String keyType = entry.getKey().toString();
			if (!keyType.equals(keyboard_type)) {
				entry.getValue().setVisibility(View.GONE);
			} else {
				allHided = false;
			}
		}
		
		if(!Objects.equals(keyboard_type, "keyboard_audio")){
			audioView.closePlayAudio();
		}
		
		if (allHided) {
			if(tagTabView != null){
				tagTabView.cleanSelect();
			}
		}
	}


	// When offline, only a toast shows. Without a topic, the diary and audio path go to
	// SelectGroupActivity and no upload starts here. With a topic, a progress dialog shows and the
	// task prepares the images and audio, then handleAttachment publishes because isPublishing is
	// true.
	private void publishDiary() {
		if (!NetUtils.isConnected(SnsKeepDiaryActivity.this)) {
			ToastUtil.makeToast(this, getString(R.string.sns_offline));
		} else {
			isPublishing = true;
			PinkClickEvent.onEvent(this, "s_keepdia");
			if(topicId == 0){
				removeDialog(progressDialogId);
				Intent intent = new Intent(this, SelectGroupActivity.class);
				intent.putExtra("from", diary);
				intent.putExtra("object2", audioPath);
				startActivity(intent);
			}else{
				// The watermark preference (true by default) becomes 0, and false becomes 1, as
				// the task's second argument.
				int isuse = SPUtil.getBoolean(SnsKeepDiaryActivity.this, "use_water_mark", true) ? 0 : 1;
				showDialog(progressDialogId);
				AttachmentAsyncTask task = new AttachmentAsyncTask(this,isuse);
				task.setData(diary.getSnsAttachments() != null ? diary.getSnsAttachments().toAttachments() : null, diary.getListImages());
				task.changeAudio(audioPath, diary.getSnsVoiceList());
				task.setHandleAttachmentCallback(this);
				task.execute();
			}
		}
	}

	// The checks run in order: empty content, length over the user's max_numbers, then a
	// private-content check on the raw edit text and on the topic name. Only when all pass is the
	// location attached and the size and color saved before publishing.
	protected void saveDiaryWeb() {
		collectDiaryData();
		if (diary != null) {
			if (ActivityLib.isEmpty(diary.getContent())) {
				ToastUtil.makeToast(SnsKeepDiaryActivity.this, getString(R.string.sq_keep_diary_notice));
			} else if (StringUtil.getMaxLimitChar(diary.getContent(),MyPeopleNode.getPeopleNode().getMax_numbers())) {
				ToastUtil.makeToast(SnsKeepDiaryActivity.this, getString(R.string.sq_ui_keep_max,MyPeopleNode.getPeopleNode().getMax_numbers()));
			} else {
				// 敏感词汇筛选
				if (ActivityLib.isPrivateContent(ActivityLib.clearDirtyWords(contentEdit.getText().toString(), this), this) || ActivityLib.isPrivateContent(topicName, this)) {
					NewCustomDialog.showDialog(SnsKeepDiaryActivity.this, getString(R.string.ff_qq_weibo_name), getString(R.string.diary_private_notice),
							getString(R.string.diary_private_notice_right), getString(R.string.diary_private_notice_left), true, NewCustomDialog.DIALOG_TYPE.NORMAL, privateNoticeListener);
				} else {
					if (diary != null) {
						diary.setGeo(geoNode);
						OldSPUtil.saveInt(sharedPrefs, "diary_size", diary.getTextSize());
						OldSPUtil.saveInt(sharedPrefs, "diary_color", diary.getTextColor());
						publishDiary();
					}
				}
			}
		}
	}

	// The positive button does nothing and leaves the user in the editor; the negative button
	// continues the publish with the same steps as the last branch of saveDiaryWeb.
	private DialogListener.DialogInterfaceListener privateNoticeListener = new DialogListener.DialogInterfaceListener() {
		@Override
		public void onPositiveListener() {
		}

		@Override
		public void onNegativeListener() {
			if (diary != null) {
				diary.setGeo(geoNode);
				OldSPUtil.saveInt(sharedPrefs, "diary_size", diary.getTextSize());
				OldSPUtil.saveInt(sharedPrefs, "diary_color", diary.getTextColor());
				publishDiary();
			}
		}
	};

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		// A location result fills geoNode field by field, with the coordinates stored as strings,
		// and attaches it to `diary`.
		case 5216:
			AMapLocation aMapLocation = (AMapLocation) msg.obj;
			geoNode.setAddress(aMapLocation.getAddress());
			geoNode.setCity(aMapLocation.getCity());
			geoNode.setLatitude(String.valueOf(aMapLocation.getLatitude()));
			geoNode.setLongitude(String.valueOf(aMapLocation.getLongitude()));
			geoNode.setRegion(aMapLocation.getDistrict());
			geoNode.setProvince(aMapLocation.getProvince());
			geoNode.setName(aMapLocation.getAoiName());
			LogUtil.d(logTag, "snsLocation->=" + PinkJSON.toJSONString(geoNode));
			diary.setGeo(geoNode);
			break;
		// Clears every location field to an empty string and sets weather 109.
		case 5217:
			geoNode.setAddress("");
			geoNode.setCity("");
			geoNode.setLatitude("");
			geoNode.setLongitude("");
			geoNode.setRegion("");
			geoNode.setProvince("");
			geoNode.setName("");
			diary.setGeo(geoNode);
			diary.setWeather(109);
			break;
		// Shows the add-draft-success toast, refreshes the type 20025 listeners and closes the
		// screen.
		case 7001:
			ToastUtil.makeToast(this, R.string.add_draft_success);
			ListenerNode.getListenerNode().refreshListener(Integer.valueOf(20025));
			finish();
			break;
		case 7002:
			ToastUtil.makeToast(this, R.string.add_draft_fail);
			break;
		case 7003:
			ListenerNode.getListenerNode().refreshListener(Integer.valueOf(20025));
			break;
		case 7007:
			// Replaces `diary` with the loaded node, or with a copy of originDiary when null.
			// originDiary then copies it, so back compares against the loaded state, and the views
			// are filled again.
			diary = (DiaryNode) msg.obj;
			if (diary == null) {
				diary = new DiaryNode();
				diary = originDiary.copy();
			}
			originDiary = diary.copy();
			initViewData();
			break;
		case 14001:
			Bitmap bitmap = (Bitmap) msg.obj;
			themeImage.setImageBitmap(bitmap);
			break;
		default:
			break;
		}
		// Every message also goes on to the base class handler.
		return super.handleMessage(msg);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key runs the same save-or-prompt flow as the back button.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			btnBackClickListener();
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogUtil.d(logTag, "onDestroy");
		// Stops any playback and removes the 24001 finish registration made in initView.
		audioView.closePlayAudio();
		ListenerNode.getListenerNode().unRegisterListener(24001);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.etContent:
			// Touching the editor hides every panel; returning false lets the edit text still
			// handle the touch.
			hideOtherKeyboards("close_keyboard");
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// The photo view sees every result first, canceled ones included; the cases below run only
		// on RESULT_OK.
		if(photoView!=null){
			photoView.onActivityResult(requestCode, resultCode, intent);
		}
		if (RESULT_OK == resultCode) {
			switch (requestCode) {
			case 12037:
				voteNodess = (VoteNodess) intent.getExtras().get("action_parm");
				diary.setVoteNodess(voteNodess);
				refreshVoteTag();
				break;
			case 5148:
				selectedImages = (SelectedImages) intent.getExtras().get("select_result");
				// A null or empty selection is ignored, so the previous images stay.
				if(null!= selectedImages && selectedImages.getCount() != 0){
					photoView.setImages(selectedImages);
					diary.setListImages(selectedImages.getGestureList());
				}
				break;
			case 26041:
				// A picked location replaces geoNode and sets up the location view again with the
				// diary's weather.
				geoNode = (GeoNode) intent.getSerializableExtra("object");
				locationView.setIsNew(isNewDiary, geoNode, diary.getWeather());
				locationView.setType(1);
				locationView.initViewData();

				diary.setGeo(geoNode);
				break;
			case 16008:
				// When no audio path came back and the launching intent's audio_param is 1, the
				// screen closes. Otherwise the path and length are stored and an auto-save runs; a
				// failure resets the length to 0, and the tag refreshes either way.
				if (ActivityLib.isEmpty(intent.getStringExtra("audio_path")) && getIntent().getIntExtra("audio_param", 0) == 1) {
					finish();
				} else {
					try {
						String audioPath = intent.getStringExtra("audio_path");
						audioDuration = intent.getIntExtra("record_time_len", 0);
						voiceAttachment.setAttachmentPath(audioPath);
						saveDiaryWhenOperate();
					} catch (Exception e) {
						audioDuration = 0;
					}
					refreshAudioTag();
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void addImageCallback(Object object) {
		// Each added image is appended, and message 23004 is sent to the handler.
		Attachment attachment = (Attachment) object;
		attachments.add(attachment.toSnsAttachment());
		handler.sendEmptyMessage(23004);
	}

	@Override
	public void addImageListCallback(Object object) {
		// The whole list is replaced, with a null conversion mapped to an empty list, and an
		// auto-save follows.
		Attachments newAttachments = ((Attachments) object);
        if(newAttachments.toSnsAttachments() == null){
        	attachments = new SnsAttachments();
        }else{
        	attachments = newAttachments.toSnsAttachments();
        }
		handler.sendEmptyMessage(23004);
		
		saveDiaryWhenOperate();
	}

	@Override
	public void initImageCallback() {
		attachments = new SnsAttachments();
		handler.sendEmptyMessage(23004);
	}

	@Override
	public void refresh(int type) {

	}

	@Override
	public void finishListener(int type) {
		switch (type) {
		case 24001:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The first event after the flag is set is dropped. After that, every change that leaves
		// at least 5 characters auto-saves: typing the fifth letter of "hello" saves, while "hi"
		// does not.
		if (skipNextTextChange) {
			skipNextTextChange = false;
		} else if (s != null && !ActivityLib.isEmpty(s.toString())) {
			if (s.toString().length() < minSaveLength) {
				return;
			}
			saveDiaryWhenOperate();
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void refresh(RefreshNode refreshNode) {

	}

	@Override
	public void updateSkin() {
		mapSkin.put(R.id.top_rl, "s3_top_banner3");
		skinResourceUtil.changeSkin(mapSkin);
	}

	// Used when publishing fails: the DAO gets the handler, and finish type 24001 then closes this
	// screen through finishListener.
	private void saveDraft() {
		LogUtil.d(logTag, "saveDrafts");
		DiaryDao draftDao = new DiaryDao(this, handler);
		draftDao.insert(diary);
		ListenerNode.getListenerNode().finishListener(24001);
	}

	@Override
	public void handleAttachment(Attachments oAttachments) {
		if (null != oAttachments) {
			diary.setSnsAttachments(oAttachments.toSnsAttachments());
		} else {
			diary.setSnsAttachments(null);
		}
		LogUtil.d(logTag, "d_type=" + diaryType);
		if (isPublishing) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					DiaryBuild build = new DiaryBuild();
					build.writeDairy(diary, topicId, new WriteDiaryResponseHandler(SnsKeepDiaryActivity.this) {
						@Override
						public void onSuccess(HttpResponse responseNode) {
							super.onSuccess(responseNode);
							diary.setBodyId((Integer) responseNode.getObject());
							openPublishAndShare(responseNode.getObject().toString());
							removeDialog(progressDialogId);
						}

						@Override
						public void onFailure(int errCode, ResponseNode responseNode) {
							super.onFailure(errCode, responseNode);
							if (errCode != ErrorCode.errorMap.get("UBM001")) {
								saveDraft();
							} else {
								removeDialog(progressDialogId);
							}
						}
					});
				}
			});

		} else {
			// Only a diaryType 0 save gives the DAO the handler, so silent auto-saves send nothing
			// back.
			DiaryDao draftDao = null;
			if (diaryType == 1) {
				draftDao = new DiaryDao(this, null);
			} else {
				draftDao = new DiaryDao(this, handler);
			}
			draftDao.insert(diary);
		}
	}

	@SuppressLint("StringFormatInvalid")
	private void openPublishAndShare(String bodyId) {
		ListenerNode.getListenerNode().refreshListener(Integer.valueOf(20020));
        String imgUrl = diary.getAttachmentPath();
		LogUtil.d(logTag, "社区分享的imageUrl的地址=" + imgUrl);
		String content = diary.getContent();
		String title = diary.getTitle();
		shareNode = new ShareNode();
		shareNode.setTitle(title);
		shareNode.setType("diary");
		if (ActivityLib.isEmpty(title)) {
			title = StringUtil.getCString(content, 20);
		}
		// A non-empty relative image path is prefixed with the image host for sharing.
		if (!ActivityLib.isEmpty(imgUrl)) {
			shareNode.setImageUrl("http://img.diary-cdn.example" + imgUrl);
		}
		shareNode.setContent(this.getString(R.string.sns_umeng_send_share_txt, title));
		shareNode.setExContent(content);
		PaperUtil.saveHistoryPaper(this, diary.getTheme());
		DiaryDao draftDao = new DiaryDao(this, handler);
		draftDao.delete(diary);
		SPUtil.put(this, "diary_theme", diary.getTheme());
		// Stored as the paper key that initIntent later splits on '_'.
		SPUtil.put(this, "diary_paper", PaperUtil.getPaperID(diary.getLocal_paper()));
		OldSPUtil.saveInt(sharedPrefs, "diary_size", diary.getTextSize());
		OldSPUtil.saveInt(sharedPrefs, "diary_color", diary.getTextColor());
		SPUtil.put(this, "diary_font", diary.getFont());
		Intent intent = new Intent(this, SnsPublishDiaryAcitivity.class);
		intent.putExtra("diaryParm", diary);
		intent.putExtra("topic_id", topicId);
		intent.putExtra("isDrafts", isDrafts);
		if (isDrafts) {
			intent.putExtra("initAudioPath", audioPath);
		}
		intent.putExtra("shareNode", shareNode);
		startActivityForResult(intent, 0);
		this.finish();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		// Indeterminate progress shown while publishing. The key listener swallows back presses,
		// so back cannot close it even though it is cancelable.
		case progressDialogId:
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(getString(R.string.ui_releasing));
			progressDialog.setIndeterminateDrawable(ContextCompat.getDrawable(this, R.drawable.load_progress));
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(true);
			progressDialog.setOnKeyListener(new Dialog.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    }
                    return false;
                }
            });
			return progressDialog;
		}
		return super.onCreateDialog(id);
	}

	@Override
	public void recodeSuccess(Attachment originAttachment, int duration) {
		if (null != originAttachment) {
			String audioPath = originAttachment.getPath();
			voiceAttachment.setAttachmentPath(audioPath);
			audioDuration = duration;
		} else {
			voiceAttachment.setAttachmentPath(null);
			audioDuration = 0;
		}
		handler.post(refreshAudioTagTask);
	}

	@Override
	public void weatherCallback(String weatherNodeName) {
		// A known weather name maps through WeatherData to a code set on both copies, so a weather
		// lookup alone does not count as an edit.
		if (!ActivityLib.isEmpty(weatherNodeName) && WeatherData.weather.containsKey(weatherNodeName)) {
			int weather = WeatherData.weather.get(weatherNodeName);
			diary.setWeather(weather);
			originDiary.setWeather(weather);
		}
	}

	// Choosing a font only updates `diary`, while size and color changes also auto-save.
	private TextStyleCallback textStyleCallback = new TextStyleCallback() {
		@Override
		public void textFontCallback(FontNode fontNode) {
			if (fontNode != null){
				diary.setFont(fontNode.getId());
			}
			else{
				diary.setFont(0);
			}
		}
		
		@Override
		public void textSizeCallback(int textSize) {
			if (diary != null) {
                diary.setTextSize(textSize);
                saveDiaryWhenOperate();
            }
		}
		
		@Override
		public void textColorCallback(int textColor) {
			if (diary != null) {
                diary.setTextColor(textColor);
                saveDiaryWhenOperate();
            }
		}
	};
	
	private PaperCallback paperCallback = new PaperCallback() {
		@Override
		public void paperCallback(Object object) {
			// Type 0 is a built-in theme: its id indexes themeColors and clears any paper, and an
			// id outside the array is ignored. Any other type loads the image from the paper
			// folder and stores its pid_filename key. An auto-save follows either way.
			LocalUsablePaperNode paperNode = (LocalUsablePaperNode) object;
			if (paperNode.getType() == 0) {
				if (themeColors != null && themeColors.length > paperNode.getId()) {
					diary.setTheme(paperNode.getId());
					diary.setLocal_paper("");
					diary.setPaper_url("");
					GlideImageLoader.create(themeImage).loadLocalImageNoPlaceholder(themeColors[paperNode.getId()]);
				}
			} else {
				
				GlideImageLoader.create(themeImage).loadImageNoPlaceholder(SystemUtil.getPaperFolder() + paperNode.getMpath());
				diary.setLocal_paper(paperNode.getMpath());
				diary.setTheme(paperNode.getId());
				String paperUrl = paperNode.getPid()+"_"+paperNode.getMpath().substring(paperNode.getMpath().lastIndexOf("/")+1, paperNode.getMpath().lastIndexOf("."));
				diary.setPaper_url(paperUrl);
			}
			saveDiaryWhenOperate();
		}
	};

	@Override
	public void call(RxBusEvent o) {
		// 20133 replaces the selected images (null becomes an empty set) and shows them; 20156
		// closes the screen.
		switch (o.getWhat()) {
		case 20133:
			if(o.getObject() == null){
				selectedImages = new SelectedImages();
			}else{
				selectedImages = (SelectedImages) o.getObject();
			}
			photoView.setImages(selectedImages);
			break;
		case 20156:
			this.finish();
			break;

		default:
			break;
		}
		
	}
	
	private void refreshVoteTag() {
		// Marks the vote tab only when the nested vote list is non-empty; otherwise it clears the
		// mark.
		if (voteNodess != null && voteNodess.voteNodes != null && voteNodess.voteNodes.voteNodes != null && voteNodess.voteNodes.voteNodes.size() > 0) {
			if(tagTabView != null){
				tagTabView.setVoteTagData(true);
			}
		} else {
			if(tagTabView != null){
				tagTabView.setVoteTagData(false);
			}
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
		case R.id.title_et:
			// The bottom toolbar hides while the title field has focus and returns when focus
			// leaves.
			if (hasFocus) {
				findViewById(R.id.rlBottomTool).setVisibility(View.GONE);
			} else {
				findViewById(R.id.rlBottomTool).setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
		
	}

	@Override
	public void report(String selected) {
		// Receives tab keys from tagTabView. The image and vote tabs start their flows directly.
		// The audio tab asks for record permission and toggles the panel only when every
		// permission is granted, without starting a recording as entryType 2 does.
		switch (selected) {
		case "keyboard_emotion":
			PinkClickEvent.onEvent( SnsKeepDiaryActivity.this, "sns_keepdiary_emotion");
			toggleKeyboard("keyboard_emotion");
			break;
		case "keyboard_image":
			hideKeyboard();
			PinkClickEvent.onEvent( context, "sns_keepdiary_image");
			photoView.add();
			break;
		case "keyboard_audio":
			PinkClickEvent.onEvent( context, "sns_keepdiary_audio");
			PermissionRequest.getInstance().
                    requestPermission(SnsKeepDiaryActivity.this, false, false, new OnPermission() {
                        @Override
                        public void hasPermission(List<String> granted, boolean isAll) {
                            if (isAll) {
								toggleKeyboard("keyboard_audio");
                            }
                        }

                        @Override
                        public void noPermission(List<String> denied, boolean quick) {

                        }
                    }, "android.permission.RECORD_AUDIO");
			break;
		case "keyboard_font":
			PinkClickEvent.onEvent( SnsKeepDiaryActivity.this, "sns_keepdiary_font");
			LogUtil.d(logTag, "R.id.snskeepdiary_txt_style");
			toggleKeyboard("keyboard_font");
			break;
		case "keyboard_paper":
			PinkClickEvent.onEvent( SnsKeepDiaryActivity.this, "sns_keepdiary_paper");
			toggleKeyboard("keyboard_paper");
			break;
		case "keyboard_vote":
			hideOtherKeyboards("close_keyboard");
			openVoteActivity();
			break;

		default:
			break;
		}
	}

}
