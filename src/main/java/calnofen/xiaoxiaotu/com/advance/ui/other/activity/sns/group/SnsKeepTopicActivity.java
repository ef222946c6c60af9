/*
 * Runs the screen for composing a group topic from a title, smiley text, images, one voice
 * recording and a vote. Edits, new images, recordings and vote results call saveTopicWhenOperate.
 * That method copies the widgets into currentTopic through collectTopicData and starts an
 * AttachmentAsyncTask, whose handleAttachment callback either stores the topic with TopicDao or,
 * when publishing, sends it with GroupBuild. originalTopic is the baseline that handleBack
 * compares with currentTopic to decide between exiting and asking about the draft. operateType is
 * shared state read later by handleAttachment, so it must be set before each task starts.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.receiver.NotificationReceiver;
import calnofen.xiaoxiaotu.com.advance.thirdtool.gtpush.push.BdPushUtil;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.bean.SelectedImages;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.data.TopicDao;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsAttachment;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsAttachments;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.TopicNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.VoteNodess;
import calnofen.xiaoxiaotu.com.advance.ui.other.callback.ImageCallback;
import calnofen.xiaoxiaotu.com.advance.ui.other.callback.RecodeSuccessCallback;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.Attachment;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.Attachments;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.GroupBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.AddTopicResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.common.KeyBoardUtils;
import calnofen.xiaoxiaotu.com.advance.util.common.StringUtil;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.interf.OnAlertSelectId;
import calnofen.xiaoxiaotu.com.advance.util.io.IOLib;
import calnofen.xiaoxiaotu.com.advance.util.listener.ListenerNode;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.task.AttachmentAsyncTask;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.AudioView;
import calnofen.xiaoxiaotu.com.advance.view.other.view.smiley.SmileyInputEditText;
import calnofen.xiaoxiaotu.com.advance.view.other.view.smiley.SmileyPanel;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.CameraView;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.FFAlertDialog;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.NewCustomDialog;

/**
 * 新增话题
 */
@Deprecated
public class SnsKeepTopicActivity extends BaseActivity implements Handler.Callback, TextWatcher, View.OnClickListener,
        View.OnFocusChangeListener, View.OnTouchListener, ImageCallback, RecodeSuccessCallback,
        SkinManager.ISkinUpdate, AttachmentAsyncTask.HandleAttachmentCallback {

    private String logTag = "SnsKeepTopicActivity";

    /**
     * Toolbar that is moved between two positions: pinned to the parent bottom while no panel is
     * open, or placed above R.id.layout_bottom while a panel is showing.
     */
    private RelativeLayout bottomLayout;

    private EditText titleEdit;
    private ImageView iconButton;
    private ImageView addImagesButton;
    private ImageView addAudioButton;
    private ImageView audioHintIcon;
    private ImageView addVoteHint;
    private RelativeLayout releaseBottomLayout;
    private TextView attachNumText;// 图片上传数量显示
    private TextView wordsCountText;// 可输入字数显示
    /**
     * cameraView, smileyPanel and audioView are the three panels stored in viewMap;
     * toggleAttachPanel and hideOtherPanels switch their visibility.
     */
    private CameraView cameraView;
    private SmileyPanel smileyPanel;
    private AudioView audioView;
    private SmileyInputEditText contentEdit;

    /**
     * Replaced as a whole by addImageListCallback and initImageCallback. While its count is 0 the
     * image button icon may be swapped; once it holds images, the icon is left alone. Its files
     * are deleted by cleanupAndFinish and cleanupFiles.
     */
    private SnsAttachments imageAttachments = new SnsAttachments();// 附件文件列表
    /**
     * A single instance that is changed in place by recodeSuccess and onActivityResult.
     * collectTopicData wraps it in a new one-element list on every call, so the topic carries a
     * voice list even when the path is null.
     */
    private SnsAttachment voiceAttachment = new SnsAttachment();// 当前录制语音
    private String audioPath;// 语音路径
    private int recordDuration;// 录制语音时长
    /**
     * Values used here are 0 for saving a draft with result messages, 1 for a silent auto-save and
     * 2 for publishing. collectTopicData writes the value into the topic's t_type, and
     * handleAttachment branches on it.
     */
    private int operateType;
    /**
     * Stays null until a vote is loaded from the topic or returned by the vote screen. It is
     * passed back to that screen so the vote can be edited.
     */
    private VoteNodess voteNodess;
    /**
     * While true, the next onTextChanged call only clears the flag and returns. Text put into the
     * fields by code therefore does not start an auto-save. It starts out true, and updateViewData
     * sets it again after filling a field.
     */
    private boolean ignoreTextChange = true;
    /**
     * Compared with the full text length of the field that changed. For example, "abcd" (4
     * characters) does not save, while "abcde" (5 characters) does.
     */
    private int minWordsToSave = 5; // 少于5个字不保存
    /**
     * Holds the current image picker selection. collectTopicData copies its gesture list into
     * currentTopic.listImages on every call.
     */
    private SelectedImages selectedImages = new SelectedImages();
    private TopicNode originalTopic;// 源提交Node，备修改回复用
    private TopicNode currentTopic;// 当前提交Node
    private BdPushUtil pushUtil;
    private ImageView addVoteButton;
    private HashMap<Integer, View> viewMap = new HashMap<>();// 记录显示状态和显示内容
    /**
     * Set only by the negative button of dialogListener. The 12027 branch of handleMessage checks
     * it so that no draft-saved toast follows a discard.
     */
    private boolean discardRequested;
    /**
     * Read from the intent. When it is true, the auto-saved topic is not loaded, and back shows
     * NewCustomDialog instead of the FFAlertDialog list.
     */
    private boolean isDrafts;
    /**
     * Used only by handleBack when a draft is being edited. Positive stores the edits as a draft;
     * negative writes the baseline back and closes.
     */
    private DialogListener.DialogInterfaceListener dialogListener = new DialogListener.DialogInterfaceListener() {

        @Override
        public void onPositiveListener() {
            // Playback is stopped before the data is collected, because the screen is about to
            // close.
            audioView.closePlayAudio();
            operateType = 0; // 保存为草稿
            // Must run after operateType is set to 0, because collectTopicData copies that value
            // into the topic.
            collectTopicData();
            Attachments at = currentTopic.getSnsAttachments() != null ? currentTopic.getSnsAttachments()
                    .toAttachments() : null;
            AttachmentAsyncTask executeTask = new AttachmentAsyncTask(SnsKeepTopicActivity.this, 1);
            executeTask.setHandleAttachmentCallback(SnsKeepTopicActivity.this);
            executeTask.setData(at, currentTopic.getListImages());
            // Only this draft path hands audioPath and the current voice list to the task. The
            // save in displayDialog does not.
            executeTask.changeAudio(audioPath, currentTopic.getSnsVoiceList());

            executeTask.execute();
        }

        @Override
        public void onNegativeListener() {

            audioView.closePlayAudio();
            discardRequested = true;
            // The restore task runs asynchronously, so its write can finish after finish() has
            // been called.
            restoreAndSaveTopic();
            finish();
        }
    };
    /**
     * Posted through handler by recodeSuccess, so the hint icon is updated from the handler's
     * queue rather than inside the recorder callback.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            updateVoiceVisibility();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters here. The views must exist before initIntent loads data, currentTopic must
        // exist before updateViewData reads it, and releaseBottomLayout must be set before
        // updateSkin maps it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sns_keep_topic);
        initView();
        initIntent();
        updateViewData();
        initData();
        updateSkin();
    }

    @Override
    public void initView() {
        attachNumText = (TextView) findViewById(R.id.sns_add_attach_num);
        wordsCountText = (TextView) findViewById(R.id.txt_words_count);
        findViewById(R.id.sns_btn_back).setOnClickListener(this);
        findViewById(R.id.sns_btn_release).setOnClickListener(this);
        titleEdit = (EditText) findViewById(R.id.sns_topic_title);
        titleEdit.setOnFocusChangeListener(this);
        // Title and content share one TextWatcher, so a change in either field goes through the
        // same onTextChanged and can auto-save.
        titleEdit.addTextChangedListener(this);
        contentEdit = (SmileyInputEditText) findViewById(R.id.sns_topic_content);
        contentEdit.setOnTouchListener(this);
        contentEdit.addTextChangedListener(this);

        // 表情
        iconButton = (ImageView) findViewById(R.id.icon_btn);
        iconButton.setOnClickListener(this);
        smileyPanel = (SmileyPanel) findViewById(R.id.smiley_btn);
        smileyPanel.setEditText(contentEdit);
        // The word counter allows 1000 characters, the same upper bound that releaseTopic passes
        // for the content.
        smileyPanel.setTextView(wordsCountText, 1000);
        // Each panel is keyed by the id of the button that toggles it; the map ends up with three
        // entries.
        viewMap.put(R.id.icon_btn, smileyPanel);

        // 图片
        addImagesButton = (ImageView) findViewById(R.id.sns_add_images);
        addImagesButton.setOnClickListener(this);
        cameraView = (CameraView) findViewById(R.id.camer_image_btn);
        cameraView.setCountView(attachNumText);
        viewMap.put(R.id.sns_add_images, cameraView);

        // 语音
        audioHintIcon = (ImageView) findViewById(R.id.add_audio_hint);
        addVoteHint = (ImageView) findViewById(R.id.add_vote_hint);
        addAudioButton = (ImageView) findViewById(R.id.add_audio);
        addAudioButton.setOnClickListener(this);
        audioView = (AudioView) findViewById(R.id.audio_image_btn);
        audioView.setType(1);
        audioView.setRecodeSuccess(this);
        viewMap.put(R.id.add_audio, audioView);

        // 投票
        addVoteButton = (ImageView) findViewById(R.id.add_vote);
        addVoteButton.setOnClickListener(this);

        bottomLayout = (RelativeLayout) findViewById(R.id.sns_bottom_layout);

        releaseBottomLayout = (RelativeLayout) findViewById(R.id.sns_topic_release_bottom_lay);
        // Sets the release bar's height to the bottom size that XxtBitmapUtil computes for this
        // activity.
        XxtBitmapUtil.setViewHeight(releaseBottomLayout, XxtBitmapUtil.getBottomWH(this));
        setBottomLayoutAtBottom(bottomLayout);
        pushUtil = new BdPushUtil(this);
    }

    @Override
    public void initIntent() {
        // The "object" extra is cast to TopicNode. With no extras, or no object, a blank topic is
        // created below.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            Object object = bundle.get("object");
            if (object != null) {
                originalTopic = (TopicNode) object;
            }
            isDrafts = bundle.getBoolean("isDrafts");
        }
        if (originalTopic == null) {
            originalTopic = new TopicNode();
        }
        if (originalTopic.getId() <= 0) {
            // A topic without a positive id gets a random one from 0 to 99999.
            originalTopic.setId(new Random().nextInt(100000));
        }
        // Edits go to a copy, so originalTopic keeps the values that handleBack compares against.
        currentTopic = originalTopic.copy();
        // The lookup is asynchronous; its result comes back as message 12024 and reloads the view.
        loadAutoSaveTopic();
    }

    private void loadAutoSaveTopic() {
        if (!isDrafts) {
            TopicDao topicDao = new TopicDao(this, handler);
            topicDao.selectTopicAutoSave();
        }
    }

    @Override
    public void updateViewData() {
        super.updateViewData();
        if (!ActivityLib.isEmpty(currentTopic.getTitle())) {
            titleEdit.setText(currentTopic.getTitle());
            ignoreTextChange = true;
        }

        if (!ActivityLib.isEmpty(currentTopic.getContent())) {
            contentEdit.setSmileyText(currentTopic.getContent());
            ignoreTextChange = true;
        }

        // 初始化图片和语音列表，如果不需要修改则是初始的状态
        SnsAttachments at = currentTopic.getSnsAttachments();
        if (at != null) {
            // imageAttachments now refers to the same list object that currentTopic holds.
            imageAttachments = at;
            if (at.toAttachments() != null) {
                selectedImages.saveAttachmentPath(at.toAttachments().getList());
                cameraView.setImages(selectedImages);
                // The baseline receives the same image list as the widget, so images loaded here
                // do not count as a change in handleBack.
                originalTopic.setListImages(selectedImages.getGestureList());
            }
        }

        SnsAttachments voiceList = currentTopic.getSnsVoiceList();
        if (voiceList != null && voiceList.getSnsAttachments() != null && voiceList.getCount() > 0) {
            // Only the first voice entry is used. It is copied so that later changes to
            // voiceAttachment do not alter the list inside currentTopic.
            voiceAttachment = voiceList.getSnsAttachments().get(0).toCopy();
            audioPath = voiceAttachment.getAttachmentPath();
            updateVoiceVisibility();
        }

        // This local variable shadows the field. The field is replaced only when the vote has at
        // least one vote node.
        VoteNodess voteNodess = currentTopic.getVoteNodess();
        if (voteNodess != null && voteNodess.voteNodes != null && voteNodess.voteNodes.voteNodes != null
                && voteNodess.voteNodes.voteNodes.size() > 0) {
            this.voteNodess = voteNodess;
            updateVoteVisibility();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        contentEdit.clearFocus();
    }

    /**
     * 下方区域底部显示
     *
     * @param bottomLayout
     */
    private void setBottomLayoutAtBottom(RelativeLayout bottomLayout) {
        // A fresh LayoutParams replaces all earlier rules, which drops the ABOVE rule set by
        // setBottomLayoutAboveButton.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomLayout.setLayoutParams(layoutParams);
    }

    /**
     * 下方区域悬浮在按钮之上
     *
     * @param bottomLayout
     */
    private void setBottomLayoutAboveButton(RelativeLayout bottomLayout) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ABOVE, R.id.layout_bottom);
        bottomLayout.setLayoutParams(layoutParams);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        // While the title has focus, the toolbar, the counter and all three panels are hidden.
        // When focus leaves, the toolbar and counter come back with the toolbar pinned to the
        // bottom, but the panels stay closed.
        switch (v.getId()) {
            case R.id.sns_topic_title:
                if (hasFocus) {
                    bottomLayout.setVisibility(View.GONE);
                    wordsCountText.setVisibility(View.GONE);
                    cameraView.setVisibility(View.GONE);
                    smileyPanel.setVisibility(View.GONE);
                    audioView.setVisibility(View.GONE);
                } else {
                    bottomLayout.setVisibility(View.VISIBLE);
                    setBottomLayoutAtBottom(bottomLayout);
                    wordsCountText.setVisibility(View.VISIBLE);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_btn:
                toggleAttachPanel(R.id.icon_btn);
                break;

            case R.id.sns_add_images:
                toggleAttachPanel(R.id.sns_add_images);
                break;

            case R.id.add_audio:
                toggleAttachPanel(R.id.add_audio);
                break;

            case R.id.add_vote:
                openVoteActivity();
                break;

            case R.id.sns_btn_back:
                handleBack();
                break;

            case R.id.sns_btn_release:
                releaseTopic();
                break;

            default:
                break;
        }
    }

    private void openVoteActivity() {
        Intent vote = new Intent(this, SnsTopicAddVoteActivity.class);
        vote.putExtra("object", voteNodess);
        // Request code 12037 is matched in onActivityResult, which stores the returned vote.
        startActivityForResult(vote, 12037);
    }

    /**
     * 说说|语音|图片|投票 发生变化之后会自动保存话题
     */
    public void saveTopicWhenOperate() {
        // Mode 1 makes handleAttachment insert through a TopicDao with no handler, so no result
        // message comes back. Unlike the draft save in dialogListener, changeAudio is not called.
        operateType = 1;
        collectTopicData();
        Attachments at = currentTopic.getSnsAttachments() != null ? currentTopic.getSnsAttachments().toAttachments()
                : null;
        AttachmentAsyncTask executeTask = new AttachmentAsyncTask(this, 1);
        executeTask.setHandleAttachmentCallback(this);
        executeTask.setData(at, currentTopic.getListImages());

        executeTask.execute();
        // This is logged as soon as the task starts, before the attachments are processed or
        // stored.
        LogUtil.d(logTag, "保存话题成功");
    }

    /**
     * Replaces currentTopic with a copy of the baseline and stores it. operateType is set to 1
     * here, so handleAttachment stores the topic locally without a reply.
     */
    private void restoreAndSaveTopic() {
        operateType = 1;
        currentTopic = originalTopic.copy();
        Attachments at = currentTopic.getSnsAttachments() != null ? currentTopic.getSnsAttachments().toAttachments()
                : null;
        AttachmentAsyncTask executeTask = new AttachmentAsyncTask(this, 1);
        executeTask.setHandleAttachmentCallback(this);
        executeTask.setData(at, currentTopic.getListImages());

        executeTask.execute();
    }

    private void toggleAttachPanel(int redIcon) {
        // redIcon is a button id. viewMap.get is not checked for null, so only the three mapped
        // ids can be passed. Closing a panel resets its icon, pins the toolbar to the bottom, and
        // reopens the keyboard for the smiley and image panels or stops playback for the audio
        // panel.
        if (viewMap == null || viewMap.size() == 0) {
            return;
        }
        // The keyboard is closed first in both branches, so it never overlaps a panel being
        // opened.
        KeyBoardUtils.closeKeyboard(this, contentEdit);
        View view = viewMap.get(redIcon);
        if (view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
            resetPanelIcon(redIcon);
            setBottomLayoutAtBottom(bottomLayout);

            if (redIcon == R.id.icon_btn || redIcon == R.id.sns_add_images) {
                KeyBoardUtils.openKeyboard(this, contentEdit);
            }

            if (redIcon == R.id.add_audio) {
                audioView.closePlayAudio();
            }
        } else {
            setBottomLayoutAboveButton(bottomLayout);
            highlightPanelIcon(redIcon);
            view.setVisibility(View.VISIBLE);
            if (redIcon == R.id.sns_add_images && (selectedImages == null || selectedImages.getCount() == 0)) {
                // When nothing has been picked yet, opening the image panel starts the picker at
                // once.
                cameraView.selectImage(null);
            }

            // Hiding every other panel keeps at most one panel open at a time.
            hideOtherPanels(redIcon);
        }
    }

    private void hideAddButtons() {
        // Called after publishing starts. It hides the image and smiley panels but leaves the
        // audio panel as it is.
        if (viewMap == null || viewMap.size() == 0) {
            return;
        }
        viewMap.get(R.id.sns_add_images).setVisibility(View.GONE);
        viewMap.get(R.id.icon_btn).setVisibility(View.GONE);
    }

    @Override
    protected void dialogClickOk() {
        // Files and the stored draft are removed before the base class handles the OK click.
        cleanupAndFinish();
        super.dialogClickOk();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 5019:
                Intent intent = new Intent(context, NotificationReceiver.class);
                intent.setAction("  ");
                intent.putExtra(NotificationReceiver.NOTIFICATIONVALUE, getString(R.string.make_error));
                sendBroadcast(intent);
                TopicDao topicDao = new TopicDao(this, handler);
                // This insert uses this handler, so its outcome comes back here as another
                // message.
                topicDao.insert(currentTopic);
                break;

            case 12006: // 删除草稿箱草稿
                TopicDao dbGroup2 = new TopicDao(this, handler);
                // Removes the record of the topic this screen was opened with. The message is sent
                // after a successful publish.
                dbGroup2.delete(originalTopic);
                cleanupFiles();
                break;
            case 12029:
            case 12001:
                RxBus.getDefault().send(new RxBusEvent(20024));
                break;
            case 12027:
                if (!discardRequested) {
                    ToastUtil.makeToast(this, R.string.add_draft_success);
                }
                RxBus.getDefault().send(new RxBusEvent(20024));
                finish();
                break;
            case 12028:
                ToastUtil.makeToast(this, R.string.add_draft_fail);
                break;
            case 14002:
                addImagesButton.setImageDrawable(skinResourceUtil.getResApkDrawable("home_photo_selector"));
                break;
            case 12024:
                // msg.obj is null when no auto-saved topic exists; the fallback is a fresh copy of
                // the baseline.
                currentTopic = (TopicNode) msg.obj;
                if (currentTopic == null) {
                    currentTopic = new TopicNode();
                    currentTopic = originalTopic.copy();
                }
                // The loaded topic becomes the new baseline, so content that was only restored is
                // not treated as an edit on back.
                originalTopic = currentTopic.copy();
                updateViewData();
                break;

            case 5096:
                ToastUtil.makeToast(this, getString(R.string.sq_error));
                break;

            default:
                break;
        }

        isRequsting = false;
        return super.handleMessage(msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // cameraView sees every result, even a cancelled one, before the RESULT_OK check.
        super.onActivityResult(requestCode, resultCode, data);
        if (cameraView != null) {
            cameraView.onActivityResult(requestCode, resultCode, data);
        }
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 5148:
                    Bundle bundle = data.getExtras();
                    SelectedImages result = (SelectedImages) bundle.get("select_result");
                    // An empty or missing selection keeps the previous images instead of clearing
                    // them.
                    if (result != null && result.getCount() != 0) {
                        selectedImages = result;
                        cameraView.setImages(selectedImages);
                        currentTopic.setListImages(selectedImages.getGestureList());
                    }
                    break;
                case 16008:
                    try {
                        // This local variable shadows the audioPath field, which keeps its earlier
                        // value; only voiceAttachment receives the new path.
                        String audioPath = data.getStringExtra("audio_path");
                        recordDuration = data.getIntExtra("record_time_len", 0);
                        voiceAttachment.setAttachmentType(2);
                        voiceAttachment.setAttachmentPath(audioPath);
                        saveTopicWhenOperate();
                    } catch (Exception e) {
                        // If reading the extras throws, the duration drops to 0 and the hint is
                        // still refreshed below.
                        recordDuration = 0;
                    }
                    updateVoiceVisibility();
                    break;
                case 12037:
                    voteNodess = (VoteNodess) data.getExtras().get("action_parm");
                    currentTopic.setVoteNodess(voteNodess);
                    updateVoteVisibility();
                    saveTopicWhenOperate();
                    break;

                default:
                    break;
            }
        }
    }

    private void updateVoiceVisibility() {
        // The hint is shown only while the voice attachment has a non-empty path; recodeSuccess
        // clears the path on a null recording.
        if (ActivityLib.isEmpty(voiceAttachment.getAttachmentPath())) {
            audioHintIcon.setVisibility(View.GONE);
        } else {
            audioHintIcon.setVisibility(View.VISIBLE);
        }
    }

    private void updateVoteVisibility() {
        // Shown only when the vote has at least one vote node; a null vote or an empty list hides
        // it.
        if (voteNodess != null && voteNodess.voteNodes != null && voteNodess.voteNodes.voteNodes != null
                && voteNodess.voteNodes.voteNodes.size() > 0) {
            addVoteHint.setVisibility(View.VISIBLE);
        } else {
            addVoteHint.setVisibility(View.GONE);
        }
    }

    private void releaseTopic() {
        // While a publish is in progress, this method only shows a wait toast and returns.
        if (isRequsting) {
            ToastUtil.makeToast(this, R.string.sq_ui_send_comment_wait);
            return;
        }
        collectTopicData();
        if (currentTopic != null) {
            // A true result from getLimitChar shows the hint toast and stops. The title passes
            // bounds 4 and 30, and the content passes 4 and 1000.
            if (StringUtil.getLimitChar(currentTopic.getTitle(), 4, 30)) {
                // 4个字
                ToastUtil.makeToast(this, R.string.sns_keep_topic_title_hint);
                return;
            }
            if (StringUtil.getLimitChar(currentTopic.getContent(), 4, 1000)) {
                // 4个字
                ToastUtil.makeToast(this, R.string.sns_keep_topic_content_hint);
                return;
            }

            // Set before the task starts, so a second tap or a back press is rejected until a
            // handler message clears it.
            isRequsting = true;
            operateType = 2;// 2 发布话题保存
            Attachments at = currentTopic.getSnsAttachments() != null ? currentTopic.getSnsAttachments()
                    .toAttachments() : null;
            // Only publishing depends on the "use_water_mark" setting (default true gives mode 0,
            // false gives mode 1); every other save passes 1.
            AttachmentAsyncTask executeTask = new AttachmentAsyncTask(this, SPUtil.getBoolean(this, "use_water_mark",
                    true) ? 0 : 1);
            executeTask.setHandleAttachmentCallback(this);
            executeTask.setData(at, currentTopic.getListImages());

            executeTask.execute();
            KeyBoardUtils.closeKeyboard(this, contentEdit);
            hideAddButtons();
        }
    }

    private void collectTopicData() {
        // Copies the widgets into currentTopic, filtering both texts through clearDirtyWords. The
        // time is reset to now on each call. Callers set operateType first, because it is stored
        // as t_type.
        String title = titleEdit.getText().toString();
        String content = contentEdit.getText().toString();
        int uid = MyPeopleNode.getPeopleNode().getUid();

        SnsAttachments listVoice = new SnsAttachments();
        listVoice.add(voiceAttachment);
        currentTopic.setTitle(ActivityLib.clearDirtyWords(title, SnsKeepTopicActivity.this));
        currentTopic.setT_type(operateType);
        currentTopic.setContent(ActivityLib.clearDirtyWords(content, SnsKeepTopicActivity.this));
        currentTopic.setUid(uid);
        currentTopic.setTime(System.currentTimeMillis());
        // Images come from selectedImages, not imageAttachments. The attachment objects are set
        // later by handleAttachment.
        currentTopic.setListImages(selectedImages.getGestureList());
        currentTopic.setSnsVoiceList(listVoice);
        currentTopic.setVoteNodess(voteNodess);
    }

    private void handleBack() {
        if (isRequsting) {
            ToastUtil.makeToast(this, R.string.sq_ui_send_comment_wait);
            return;
        }
        collectTopicData();
        // Unchanged topics close without a prompt. When the last write was an auto-save
        // (operateType 1), the baseline is stored again first, so the saved record matches the
        // topic being left.
        if (originalTopic.beCompare(currentTopic))
        // 相同则直接退出
        {
            if (operateType == 1) {
                restoreAndSaveTopic();
            }
            finish();
            return;
        }
        // Drafts get a confirm dialog wired to dialogListener; other topics get the save/discard
        // list from displayDialog.
        if (isDrafts) {
            NewCustomDialog.showDialog(this, getString(R.string.re_drafts), NewCustomDialog.DIALOG_TYPE.NORMAL,
                    dialogListener);
        } else {
            displayDialog();
        }

    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * @Description : 提示Dialog
     */
    protected void displayDialog() {
        new FFAlertDialog(this).showAlert(getString(R.string.group_frage_alertdialog),
                getResources().getStringArray(R.array.sns_keep_diary_item), null, new OnAlertSelectId() {

                    @Override
                    public void onClick(int whichButton) {
                        // Button 1 saves a draft with mode 0, so handleAttachment inserts through
                        // a TopicDao bound to handler and the outcome returns as a message. Button
                        // 2 deletes the files and the stored topic, then closes.
                        switch (whichButton) {
                            case 1: // "保存到草稿箱"
                                audioView.closePlayAudio();
                                LogUtil.d(logTag, "保存到草稿箱");
                                operateType = 0; // 保存为草稿
                                collectTopicData();
                                Attachments at = currentTopic.getSnsAttachments() != null ? currentTopic
                                        .getSnsAttachments().toAttachments() : null;
                                AttachmentAsyncTask executeTask = new AttachmentAsyncTask(SnsKeepTopicActivity.this, 1);
                                executeTask.setHandleAttachmentCallback(SnsKeepTopicActivity.this);
                                executeTask.setData(at, currentTopic.getListImages());

                                executeTask.execute();
                                break;
                            case 2: // "不保存"
                                LogUtil.d(logTag, "不保存到草稿箱");
                                audioView.closePlayAudio();
                                cleanupAndFinish();
                                break;
                            default:
                                break;
                        }
                    }
                });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through the same checks as the back button. Other keys get the default
        // handling.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            handleBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void cleanupAndFinish() {
        // Deletes every image and voice file referenced by the current attachments, then returns
        // currentTopic with result code 1005 when needRefresh is set.
        if (imageAttachments.getCount() > 0) {
            for (SnsAttachment att : imageAttachments.getSnsAttachments()) {
                IOLib.DeleteFile(att.getAttachmentPath());
            }
        }
        IOLib.DeleteFile(voiceAttachment.getAttachmentPath());

        if (needRefresh) {
            Intent data = new Intent();
            data.putExtra("object", currentTopic);
            setResult(1005, data);
        }
        // The stored draft is deleted before finish(), so a discarded topic is not offered again
        // by the auto-save lookup.
        deleteTopicDraft();
        finish();
    }

    /**
     * Does the same cleanup as cleanupAndFinish but leaves the activity open; the 12006 branch
     * uses it after a publish.
     */
    private void cleanupFiles() {
        if (imageAttachments.getCount() > 0) {
            for (SnsAttachment att : imageAttachments.getSnsAttachments()) {
                IOLib.DeleteFile(att.getAttachmentPath());
            }
        }
        IOLib.DeleteFile(voiceAttachment.getAttachmentPath());

        if (needRefresh) {
            Intent data = new Intent();
            data.putExtra("object", currentTopic);
            setResult(1005, data);
        }
        deleteTopicDraft();
    }

    public void deleteTopicDraft() {
        // The DAO gets no handler, so the delete sends no result message.
        TopicDao dbGroup = new TopicDao(this, null);
        dbGroup.delete(currentTopic);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (view.getId()) {
            case R.id.sns_topic_content:
                hideOtherPanels(R.id.sns_topic_content);
                break;
        }
        return false;
    }

    /**
     * 收起额外的相关面板(表情、图片、音频...)
     */
    private void hideOtherPanels(int selectedRedIcon) {
        for (Map.Entry<Integer, View> entry : viewMap.entrySet()) {
            // Parsing the key's string form yields the same int as unboxing the Integer key.
            int key = Integer.parseInt(entry.getKey().toString());
            if (key != selectedRedIcon) {
                entry.getValue().setVisibility(View.GONE);
                resetPanelIcon(key);
            }
        }
    }

    private void resetPanelIcon(int redIcon) {
        switch (redIcon) {
            case R.id.icon_btn:
                iconButton.setImageResource(R.drawable.sns_face_selector);
                break;

            case R.id.sns_add_images:
                // Once images exist, the image button keeps its current drawable, such as the one
                // set by the 14002 message.
                if (imageAttachments.getCount() <= 0) {
                    addImagesButton.setImageResource(R.drawable.sns_take_photo_bottom_selector);
                }
                break;

            case R.id.add_audio:
                addAudioButton.setImageResource(R.drawable.sns_audio_bottom_selector);
                break;
        }
    }

    private void highlightPanelIcon(int redIcon) {
        switch (redIcon) {
            case R.id.icon_btn:
                iconButton.setImageResource(R.mipmap.chat_keybroad_before);
                break;

            case R.id.sns_add_images:
                if (imageAttachments.getCount() <= 0) {
                    addImagesButton.setImageResource(R.mipmap.cnt_takephoto_press);
                }
                break;

            case R.id.add_audio:
                addAudioButton.setImageResource(R.mipmap.cnt_audio_press);
                break;
        }
    }

    @Override
    public void addImageCallback(Object obj) {
        Attachment att = (Attachment) obj;
        imageAttachments.add(att.toSnsAttachment());
        handler.sendEmptyMessage(23004);
        saveTopicWhenOperate();
    }

    @Override
    public void addImageListCallback(Object obj) {
        Attachments attachments = (Attachments) obj;
        // A null conversion is turned into an empty list, so later getCount calls work.
        if (attachments.toSnsAttachments() == null) {
            imageAttachments = new SnsAttachments();
        } else {
            imageAttachments = attachments.toSnsAttachments();
        }
        saveTopicWhenOperate();
        handler.sendEmptyMessage(23004);
    }

    @Override
    public void initImageCallback() {
        imageAttachments = new SnsAttachments();
        handler.sendEmptyMessage(23004);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        if (ignoreTextChange) {
            ignoreTextChange = false;
            return;
        }

        if (charSequence != null) {
            if (!ActivityLib.isEmpty(charSequence.toString())) {
                if (charSequence.toString().length() >= minWordsToSave) {
                    saveTopicWhenOperate();
                }
            }
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void initSkin() {
        // Maps the top bar and the release bar to skin resource names. updateSkin rebuilds this
        // map and then applies it.
        super.initSkin();
        mapSkin.put(R.id.sns_toplayout, "s3_top_banner3");
        mapSkin.put(releaseBottomLayout, "rectangle_top_selector");
    }

    @Override
    public void updateSkin() {
        initSkin();
        skinResourceUtil.changeSkin(mapSkin);
    }

    @Override
    public void handleAttachment(Attachments attachments) {
        if (attachments != null) {
            currentTopic.setSnsAttachments(attachments.toSnsAttachments());
        } else {
            currentTopic.setSnsAttachments(null);
        }
        if (operateType == 2) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    new GroupBuild().addTopic(currentTopic, new AddTopicResponseHandler(SnsKeepTopicActivity.this) {

                        @Override
                        public void onSuccess(HttpResponse response) {
                            super.onSuccess(response);
                            // The topic returned by the server replaces currentTopic, so the
                            // cleanup and the 1005 result carry it.
                            currentTopic = (TopicNode) response.getObject();
                            needRefresh = true;
                            RxBus.getDefault().send(new RxBusEvent(38426));
                            ListenerNode.getListenerNode().refreshListener(20104);
                            // Message 12006 deletes the original draft record and the local files.
                            handler.sendEmptyMessage(12006);
                            finish();
                        }

                        @Override
                        public void onFailure(int statusCode, ResponseNode errorNode) {
                            super.onFailure(statusCode, errorNode);
                            // 12002 has no case in handleMessage, but that handler still clears
                            // isRequsting, which allows another attempt.
                            handler.sendEmptyMessage(12002);
                        }
                    });
                }
            });
        } else {
            // Mode 1 writes silently. Mode 0 binds the handler, so the draft outcome is reported
            // back as a message.
            TopicDao dbGroup = operateType == 1 ? new TopicDao(this, null) : new TopicDao(this, handler);
            dbGroup.insert(currentTopic);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any playback that is still running when the activity is destroyed.
        audioView.closePlayAudio();
    }

    @Override
    public void recodeSuccess(Attachment attachment, int duration) {
        // A null attachment clears the voice path and sets the duration to 0. Both outcomes
        // auto-save, then refresh the hint through refreshRunnable.
        if (attachment != null) {
            String audioPath = attachment.getPath();

            voiceAttachment.setAttachmentType(2);
            voiceAttachment.setAttachmentPath(audioPath);
            recordDuration = duration;
            voiceAttachment.setDuration(recordDuration);
        } else {
            voiceAttachment.setAttachmentPath(null);
            recordDuration = 0;
            voiceAttachment.setDuration(recordDuration);
        }
        saveTopicWhenOperate();
        handler.post(refreshRunnable);
    }
}
