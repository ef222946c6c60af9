/*
 * Shows one group's chat in a list, sends the user's text, emotions, stickers, GIFs, images, audio
 * and shared topics through GroupChatPresenter, and adds live group messages that PinkImService
 * hands to messageHandler. onCreate first builds the views and state, then reads any share request
 * from the intent. onResume loads the member map (userNodes) and then the message list. The
 * isRequsting flag keeps the list loads started from onResume, pull-to-refresh and event 20124
 * from overlapping. Voice-recording callbacks post codes to the inherited handler, and
 * handleMessage turns them into changes to the voice dialog. Multi-image sends advance one path at
 * a time through imageIndex.
 */
package calnofen.xiaoxiaotu.com.sns;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnezo.sdk.constant.DTGender;
import com.valnezo.sdk.model.DTImage;
import com.valnezo.store.ValnezoStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.constant.enumconst.ImEnumConst;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.im.model.ImMessage;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.im.model.ImSession;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.im.tool.PinkImSessionUtil;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.util.OrmLiteBaseDao;
import calnofen.xiaoxiaotu.com.advance.thirdtool.glide.RecyclerViewPauseOnScrollListener;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.bean.SelectedImages;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.PinkGroupChatActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.SnsGroupChatInfoActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.SnsGroupChatMsgNoticeActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.GroupChatDetailNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.GroupChatNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.GroupChatUserNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ShareNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsUserNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.snsadapter.SnsGroupChatDetailAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.contract.GroupChatContract;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.domain.EmojisBean;
import calnofen.xiaoxiaotu.com.advance.ui.other.presenterImpl.GroupChatPresenter;
import calnofen.xiaoxiaotu.com.advance.util.common.AppUtils;
import calnofen.xiaoxiaotu.com.advance.util.common.Util;
import calnofen.xiaoxiaotu.com.advance.util.device.HardwareUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.NetUtils;
import calnofen.xiaoxiaotu.com.advance.util.im.PinkImService;
import calnofen.xiaoxiaotu.com.advance.util.interf.OnAlertSelectId;
import calnofen.xiaoxiaotu.com.advance.util.json.PinkJSON;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.sp.OldSPUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPTool;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;
import calnofen.xiaoxiaotu.com.advance.view.other.view.ChatToolsView;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.CustomProgressDialog;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.CustomTopicShareDialog;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.FFAlertDialog;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.RecyclerViewItemClickListener;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.XRecyclerView;

public class SnsGroupChatDetailActivity extends BaseActivity implements Handler.Callback, View.OnClickListener,
        View.OnTouchListener, GroupChatContract.IView, SkinManager.ISkinUpdate, ChatToolsView.ChatToolsCallBack,
        CustomTopicShareDialog.OnShareToMytopicListener, RecyclerViewItemClickListener, XRecyclerView.LoadingListener {

    private String logTag = "GroupChatDetailActivity";
    private GroupChatPresenter presenter;
    /**
     * emotionPending is set by sendEmotion and sendSticker and cleared by sendMyMessage.
     * audioCancelled holds the cancel flag from the last audioFinish, and code 20096 reads it to
     * decide whether to send the audio.
     */
    private boolean emotionPending = false, audioCancelled = false;
    /**
     * gid comes from groupNode or from the long "gid" extra cast to int, with a default of 0.
     * Session lookups and every presenter call use it.
     */
    private int gid;
    private XRecyclerView recyclerView;
    private ChatToolsView chatTools;
    private SnsGroupChatDetailAdapter chatAdapter;
    private TextView titleView;
    private RelativeLayout historyMessageView;
    /**
     * audioPath and audioDuration are kept from audioFinish until code 20096 sends them through
     * sendAudioMessage.
     */
    private String groupName, audioPath;
    private int myUid, audioDuration;
    private GroupChatNode groupNode;
    private CustomProgressDialog progressDialog;
    /**
     * imagePaths is the queue of images being sent in order, and imageIndex is the position of the
     * one in flight. advanceImageSend moves through them and resets the list to empty when the
     * last one is done.
     */
    private ArrayList<String> imagePaths;
    private int imageIndex = 0;

    /**
     * The steps run in a fixed order. The IM handler is registered before any view exists.
     * initViewData fills groupNode, gid, presenter and chatAdapter, which initView and initGuide
     * then read. initGuide comes last among these, because a share request sends through the
     * presenter at once.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the current user with ValnezoStore before any sticker view is shown, using the
        // uid as both the id and the base of the display name and email strings.
        ValnezoStore.setUserInfo(MyPeopleNode.getPeopleNode().getUid() + "", "ff" + MyPeopleNode.getPeopleNode().getUid(),
                DTGender.MALE, null, MyPeopleNode.getPeopleNode().getUid() + "@valnezo.com", null, null);
        // load is called only after setUserInfo, so the store loads for the user just registered.
        ValnezoStore.load();
        setContentView(R.layout.sns_allmember_chat);
        PinkImService.getInstance().addHandler(messageHandler, SnsGroupChatDetailActivity.class);
        initVoiceDialog();
        initViewData();
        initView();
        initGuide();
        updateSkin();
    }

    // 添加排序规则，按照时间先后来排序
    private void sortMessagesByTime(ArrayList<GroupChatDetailNode> nodes) {
        GroupChatDetailNode temNode;
        for (int i = 0; i < nodes.size(); i++) {
            for (int j = nodes.size() - 1; j > i; j--) {
                if (nodes.get(i).getTime() > nodes.get(j).getTime()) {
                    temNode = nodes.get(i);
                    nodes.set(i, nodes.get(j));
                    nodes.set(j, temNode);
                }
            }
        }
    }

    @Override
    public void initGuide() {
        super.initGuide();
        // The guide page opens only while the stored "emotion_guides" value is 0. Writing 1 first
        // means it shows once.
        if (SPUtil.getInt(this, "emotion_guides") == 0) {
            SPUtil.put(this, "emotion_guides", 1);
            ActionUtil.goActivity("pinksns://user/guide?action_parm=" + 9, this);
        }
        // 分享话题到聊天
        shareFlag = getIntent().getIntExtra("shareToFlag", 0);
        if (shareFlag == 1) {
            ShareNode node = (ShareNode) getIntent().getSerializableExtra("shareNode");
            String content = getIntent().getStringExtra("editText");
            setOnShareToMyTopicListener(node, content);
        } else if (shareFlag == 2) {
            ShareNode shareNode = (ShareNode) getIntent().getSerializableExtra("shareNode");
            String path = shareNode.getImagePath();
            String content = getIntent().getStringExtra("editText");
            if (imagePaths == null) {
                imagePaths = new ArrayList<String>();
            }
            // The shared image becomes imagePaths entry 0, so the image chain in advanceImageSend
            // starts from this path.
            imagePaths.add(path);
            if (PinkImService.getInstance().getCurrentSession() == null) {
                // gid is used here. When the activity was opened with only a "gid" extra, groupNode
                // is still null, because getGroupInfo fills it later.
                ImSession session = PinkImSessionUtil.getSession(this, MyPeopleNode.getPeopleNode().getUid(),
                        ImEnumConst.TargetType.GROUP, gid);
                PinkImService.getInstance().enterSession(session);
            }
            sendTextAndImage(path, content);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PinkImService.getInstance().removeHandler(SnsGroupChatDetailActivity.class);
        if (handler != null) {
            handler.removeMessages(5238);
        }
        SPTool.saveInt(OldSPUtil.getSp(this), "common", "gid", 0);
    }

    @Override
    public void initViewData() {
        // A space-separated client description of device name, OS version and app version. The
        // presenter receives it together with uid and gid.
        String member = HardwareUtil.GetDeviceName() + " " + HardwareUtil.getClientOsVer() + " " + AppUtils.getVersionName(this);
        presenter = new GroupChatPresenter(this, this);
        CustomTopicShareDialog.setSharetopicListener(this);
        myUid = MyPeopleNode.getPeopleNode().getUid();
        chatAdapter = new SnsGroupChatDetailAdapter(this);// 初始化适配器
        // 有传入的群信息则直接使用，否则按 gid 从服务器获取
        try {
            groupNode = (GroupChatNode) getIntent().getSerializableExtra("object");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (groupNode != null) {
            gid = groupNode.getGid();
            presenter.initGroupChatPresenter(myUid, gid, member);
            presenter.initGroupChatNode(groupNode);
            groupName = groupNode.getName();
        } else {
            gid = (int) getIntent().getLongExtra("gid", 0);
            presenter.initGroupChatPresenter(myUid, gid, member);
            presenter.getGroupInfo();
            groupName = getIntent().getStringExtra("gname");
        }
        try {
            // Any exception, such as the intent carrying no extras, leaves launchPreActivity
            // false. In that case leaving does not reopen PinkGroupChatActivity.
            launchPreActivity = (Boolean) getIntent().getExtras().get("launch_pre_activity");
        } catch (Exception e) {
            launchPreActivity = false;
        }
    }

    @Override
    public void initView() {
        progressDialog = new CustomProgressDialog(this);
        recyclerView = (XRecyclerView) findViewById(R.id.message_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Stacking from the end keeps a short list anchored at the bottom, next to the input
        // tools.
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(chatAdapter);
        chatAdapter.setOnItemClickListener(this);
        recyclerView.setOnTouchListener(this);
        recyclerView.setLoadingListener(this);
        // Pulling down loads older messages through onRefresh. Load-more at the bottom is off, so
        // onLoadMore is never needed.
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.addOnScrollListener(new RecyclerViewPauseOnScrollListener(this, true, true));
        findViewById(R.id.sq_gc_chat_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leaveAndFinish();
            }
        });
        titleView = (TextView) findViewById(R.id.sq_gc_chat_title);
        // When only a gid was passed, the title is filled later by getGroupInfoSuccess.
        if (groupNode != null) {
            titleView.setText(groupNode.getName());
        }
        findViewById(R.id.sq_gc_chat_morebtn).setOnClickListener(this);
        chatTools = (ChatToolsView) findViewById(R.id.chat_tools_view);
        chatTools.setChatToolsCallBack(this);
        chatTools.setActivity(this);
        historyMessageView = (RelativeLayout) findViewById(R.id.messageHistory);
        historyMessageView.setOnClickListener(this);
    }

    /**
     * 0 means no share, 1 a topic share and 2 an image share. It is read from the intent in
     * initGuide and set back to 0 by fetchMessageList once the first list load runs.
     */
    private int shareFlag;

    /**
     * 初始化语音弹出框
     */
    private void initVoiceDialog() {
        // Built once and reused. showVoiceDialog only restyles the same views and shows the dialog
        // again.
        if (voiceDialog == null) {
            voiceDialog = new Dialog(this, R.style.audio_dialogs_style);
            voiceDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            voiceDialog.setCanceledOnTouchOutside(false);
            voiceDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            voiceDialog.setContentView(R.layout.audio_dialog);
            voiceImage = (ImageView) voiceDialog.findViewById(R.id.audio_dialog_img);
            voiceText = (TextView) voiceDialog.findViewById(R.id.audio_dialog_txt);
            voiceLayout = (RelativeLayout) voiceDialog.findViewById(R.id.audio_dialog_lay);
        }
    }

    @SuppressWarnings("static-access")
    private void leaveAndFinish() {
        PinkImService.getInstance().leaveSession();
        if (launchPreActivity) {
            Intent intent = new Intent(this, PinkGroupChatActivity.class);
            intent.addFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("launch_pre_activity", true);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            leaveAndFinish();
            result = true;
        }
        return result;
    }

    @Override
    public void setComplete() {
        // Ends the pull-to-refresh spinner. Each list callback calls this, on success, failure or
        // an empty result.
        recyclerView.refreshComplete();
        // 没有消息时显示 historyMessage 栏
        if (chatAdapter.getCount() > 0) {
            historyMessageView.setVisibility(View.GONE);
        } else {
            historyMessageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Group members keyed by uid. messageHandler uses it to fill the avatar and nickname of live
     * messages. It is set to null after returning from the info screen (1002), so the next
     * onResume fetches the members again.
     */
    private Map<Integer, GroupChatUserNode> userNodes;

    @SuppressWarnings("deprecation")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sq_gc_chat_morebtn:
                FFAlertDialog alertDialog = new FFAlertDialog(this);
                alertDialog.showAlert(getString(R.string.group_frage_alertdialog), getResources().getStringArray(
                        R.array.gc_detail_item), null, new OnAlertSelectId() {
                    @Override
                    public void onClick(int whichButton) {
                        // The numbers are positions in R.array.gc_detail_item. 1 opens the info
                        // screen with request code 1002, 2 opens the history and 3 opens the
                        // notice settings. groupNode is passed as it stands, so it is null until
                        // the group info has arrived.
                        switch (whichButton) {
                            case 1:
                                ActionUtil.goActivity(groupNode, gid, 0, SnsGroupChatInfoActivity.class,
                                        SnsGroupChatDetailActivity.this, 1002);
                                break;
                            case 2:
                                presenter.historyMessage(gid, groupName);
                                break;
                            case 3:// 消息提醒
                                Intent intent = new Intent(SnsGroupChatDetailActivity.this,
                                        SnsGroupChatMsgNoticeActivity.class);
                                intent.putExtra("gid", gid);
                                intent.putExtra("group", groupNode);
                                startActivity(intent);
                                break;
                            default:
                                break;
                        }
                    }
                });
                break;
            case R.id.messageHistory: {
                presenter.historyMessage(gid, groupName);
                break;
            }
            default:
                break;
        }
    }

    private void sendAudioMessage() {
        // The progress dialog stays up until sendMessageSuccess, sendMessageFail or uploadFail
        // dismisses it.
        progressDialog.show();
        progressDialog.setVisible();
        presenter.sendAudioMessage(audioPath, audioDuration);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored, including the 1002 return, so userNodes is
        // then kept.
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            case 5148:
                // 添加照片到多选状态
                SelectedImages selectImages = (SelectedImages) data.getExtras().get("select_result");
                if (selectImages == null || selectImages.getCount() == 0) {
                    return;
                }
                progressDialog.show();
                progressDialog.setVisible();
                // Only the first image is sent here, at index 0. Each success or failure callback
                // then sends the next one through advanceImageSend.
                imagePaths = selectImages.getGestureList();
                if (Util.listIsValid(imagePaths)) {
                    presenter.sendImageMessage(imagePaths.get(0), 0);
                } else {
                    ToastUtil.makeToast(this, getResources().getString(R.string.no_images_error));
                }
                break;
            case 1002:
                userNodes = null;
                break;
            default:
                break;
        }
    }

    private void sendTextAndImage(String path, String content) {
        // Nothing is sent while offline. When online, the text goes first and then the image as
        // index 0 of imagePaths.
        if (!NetUtils.isConnected(this)) {
            ToastUtil.makeToast(this, getString(R.string.sns_offline));
            return;
        }
        presenter.sendTextMessage(content);
        presenter.sendImageMessage(path, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isRequsting stops onResume, pull-to-refresh and event 20124 from overlapping. It is
        // cleared in getMessageListSuccess, getMessageListFail and a failed member fetch.
        if (!isRequsting) {
            isRequsting = true;
            // Cached members are reused. An empty or null map triggers a fresh member fetch before
            // the list is loaded.
            if (userNodes != null && userNodes.size() > 0) {
                fetchMessageList();
            } else {
                // A failed member fetch clears isRequsting and returns, so later list loads can
                // run.
                presenter.getGroupChatUsers(myUid, gid, new NetCallbacks.LoadResultCallback() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void report(boolean result, Object obj) {
                        Map<Integer, GroupChatUserNode> objs = (Map<Integer, GroupChatUserNode>) obj;
                        if (!result) {
                            isRequsting = false;
                            return;
                        }
                        userNodes = objs;
                        fetchMessageList();
                    }
                });
            }
        }
    }

    private void fetchMessageList() {
        // A shared topic's messages are in the store and come with this load, so live messages are
        // added from here on.
        shareFlag = 0;
        // The request covers as many rows as are already shown, so a reload after resuming neither
        // shrinks nor grows the list. For example, with 35 rows it asks for offset 0 and length
        // 35. An empty list asks for one page of OrmLiteBaseDao.LENGTH. Both calls pass isNew
        // true, so the rows replace the adapter's data.
        int count = chatAdapter.getCount();
        if (count > 0) {
            presenter.getMessageListData(PinkImService.getInstance().getCurrentSessionId(), 0, count, true, userNodes);
        } else {
            presenter.getMessageListData(PinkImService.getInstance().getCurrentSessionId(), 0, OrmLiteBaseDao.LENGTH, true,
                    userNodes);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false lets the list still scroll while the tool panel is hidden on any touch.
        chatTools.hideBottomLay();
        return false;
    }

    /*********************************************************************************************
     * 自定义语音输入功能
     */
    private Dialog voiceDialog;
    private ImageView voiceImage;
    private TextView voiceText;
    private RelativeLayout voiceLayout;
    private boolean inCancelZone; // 为 true 时不再按音量刷新图标
    /**
     * Once the countdown text from code 20095 is shown, showVoiceDialog no longer replaces it with
     * the swipe prompts. showAudioShortDialog and audioFinish clear it.
     */
    private boolean timeLimitShown;

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 20083: {
                dismissVoiceDialog();
                break;
            }
            case 20084: {
                int voicePower = (Integer) msg.obj;
                // While the dialog shows the cancel or too-short state, volume updates are dropped
                // so the icon stays put.
                if (!inCancelZone) {
                    ChatToolsView.updateAudioVolumeViewByValue(voiceImage, voicePower);
                }
                break;
            }
            case 20091: {
                // Code 20091 shows the too-short state, and code 20083 closes it 2000 ms later.
                showVoiceDialog(2);
                // 2 秒后关闭时间太短的提示
                this.handler.sendEmptyMessageDelayed(20083, 2000);
                break;
            }
            case 20095: {
                long second = (Long) msg.obj;
                timeLimitShown = true;
                voiceText.setText(getResources().getString(R.string.audio_time_limit, second));
                break;
            }
            case 20096: {
                dismissVoiceDialog();
                // 未取消时才发送语音
                if (!audioCancelled) {
                    // When offline, the recording is dropped with a toast, and audioPath stays set
                    // until the next audioFinish.
                    if (!NetUtils.isConnected(this)) {
                        ToastUtil.makeToast(this, getString(R.string.sns_offline));
                        break;
                    }
                    sendAudioMessage();
                }
                break;
            }
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    private void dismissVoiceDialog() {
        if (voiceDialog != null && voiceDialog.isShowing()) {
            voiceDialog.dismiss();
        }
    }

    /*********************************************************************************************/

    /**
     * 从话题中分享到现有群聊中
     */
    @Override
    public void setOnShareToMyTopicListener(ShareNode shareNode, String message) {
        // Enters this group's session before sending, so the text and share go to gid. The text is
        // sent before the share node.
        ImSession session = PinkImSessionUtil.getSession(this, MyPeopleNode.getPeopleNode().getUid(),
                ImEnumConst.TargetType.GROUP, gid);
        PinkImService.getInstance().enterSession(session);
        presenter.sendTextMessage(message);
        presenter.sendShareMessage(shareNode);
    }

    @Override
    public void refreshVoicePower(int power) {
        // Volume is posted as code 20084 rather than applied here, so the icon update runs in
        // handleMessage.
        Message msg = handler.obtainMessage();
        msg.obj = power;
        msg.what = 20084;
        handler.sendMessage(msg);
    }

    @Override
    public void showVoiceDialog(int type) {
        // Type 2 is too short, type 1 is the cancel zone and any other value means recording. The
        // first two set inCancelZone, so volume updates stop. The recording state clears it.
        switch (type) {
            case 2:
                // 时间太短
                voiceLayout.setBackgroundResource(R.drawable.audio_dialog_bg);
                voiceImage.setImageResource(R.drawable.audio_short_img);
                inCancelZone = true;
                voiceText.setText("录音时间太短");
                break;
            case 1:
                // 取消录音
                voiceLayout.setBackgroundResource(R.drawable.audio_cancel_bg);
                voiceImage.setImageResource(R.drawable.audio_cancel_img);
                inCancelZone = true;
                if (!timeLimitShown) {
                    voiceText.setText("松开手指，取消发送");
                }
                break;
            default:
                voiceLayout.setBackgroundResource(R.drawable.audio_dialog_bg);
                voiceImage.setImageResource(R.drawable.voice_power1);
                // 正在录音
                inCancelZone = false;
                if (!timeLimitShown) {
                    voiceText.setText("手指上划，取消发送");
                }
                break;

        }
        voiceText.setTextSize(12);
        voiceDialog.show();
    }

    @Override
    public void audioTimeCount(long second) {
        // The remaining seconds are posted as code 20095. handleMessage formats them into
        // R.string.audio_time_limit.
        Message msg = handler.obtainMessage();
        msg.obj = second;
        msg.what = 20095;
        handler.sendMessage(msg);
    }

    @Override
    public void showAudioShortDialog() {
        // Clears the countdown state before showing the too-short dialog, so the next recording
        // starts with the normal prompts.
        timeLimitShown = false;
        handler.sendEmptyMessage(20091);
    }

    @Override
    public void audioFinish(int duration, String path, boolean cancelled) {
        audioDuration = duration;
        audioPath = path;
        timeLimitShown = false;
        audioCancelled = cancelled;
        handler.sendEmptyMessage(20096);
    }

    @Override
    public void sendMyMessage(String content) {
        // Text is refused until the group info exists, either from the intent or from
        // getGroupInfoSuccess.
        if (groupNode == null) {
            Log.d(logTag, "聊天chatNode为空,群组消息还没有返回");
            return;
        }

        if (emotionPending) {
            emotionPending = false;
        }
        // Empty content only shows a toast. The input is cleared only after the text has been
        // handed to the presenter.
        if (ActivityLib.isEmpty(content)) {
            ToastUtil.makeToast(this, R.string.please_input_content);
        } else if (!NetUtils.isConnected(this)) {
            ToastUtil.makeToast(this, getString(R.string.sns_offline));
        } else {
            presenter.sendTextMessage(content);
            chatTools.removeEditText();
        }
    }

    @Override
    public void sendEmotion(String filePath) {
        if (!NetUtils.isConnected(this)) {
            ToastUtil.makeToast(this, getString(R.string.sns_offline));
        } else {
            emotionPending = true;
            presenter.sendEmotionMessage(filePath);
        }
    }

    @Override
    public void sendGifEmoji(EmojisBean emojis) {
        if (!NetUtils.isConnected(this)) {
            ToastUtil.makeToast(this, getString(R.string.sns_offline));
        } else {
            // GIF and DT images show the progress dialog, which the send result callbacks close.
            // Emotions and stickers set emotionPending instead.
            progressDialog.show();
            presenter.sendGifEmojiMessage(emojis);
        }
    }

    @Override
    public void sendSticker(String path) {
        if (!NetUtils.isConnected(this)) {
            ToastUtil.makeToast(this, getString(R.string.sns_offline));
        } else {
            emotionPending = true;
            presenter.sendsendStickerMessage(path);
        }
    }

    @Override
    public void sendDTImage(DTImage image) {
        if (!NetUtils.isConnected(this)) {
            ToastUtil.makeToast(this, getString(R.string.sns_offline));
        } else {
            progressDialog.show();
            presenter.sendsendDTImageMessage(image);
        }
    }

    @Override
    public void updateSkin() {
        // Maps view ids to skin resource keys and applies them together through skinResourceUtil.
        mapSkin.put(R.id.groupmember_chat_lay, "s2_tile_big_bg_efc");// bg
        mapSkin.put(R.id.sq_gc_chat_toplay, "s3_top_banner3");// title
        skinResourceUtil.changeSkin(mapSkin);
    }

    @Override
    public void sendMessageSuccess(Object msg) {
        progressDialog.dismiss();
    }

    @Override
    public void sendMessageFail() {
        progressDialog.dismiss();
    }

    @Override
    public void getGroupInfoSuccess(GroupChatNode groupChatNode) {// 获取群信息成功
        // Setting groupNode here is what lets sendMyMessage send when the activity was opened with
        // only a gid.
        groupNode = groupChatNode;
        titleView.setText(groupChatNode.getName());
    }

    @Override
    public void uploadFail() {
        ToastUtil.makeToast(this, getString(R.string.upload_atts_fail));
        progressDialog.dismiss();
    }

    @Override
    public void sendImageSuccess(Object obj, int position) {
        // Success and failure are handled the same way: the finished position is recorded and the
        // next image is started.
        imageIndex = position;
        advanceImageSend();
    }

    @Override
    public void sendImageMessageFail(int position) {
        imageIndex = position;
        advanceImageSend();
    }

    private void advanceImageSend() {
        // Advances past the finished position. For three paths, finishing 0 sends 1, and finishing
        // 1 sends 2. Finishing 2 makes the index equal to the size, so the dialog closes and the
        // queue is emptied.
        imageIndex++;
        if (imagePaths != null && imageIndex == imagePaths.size()) {
            progressDialog.dismiss();
            imagePaths = new ArrayList<String>();
        } else if (imagePaths != null && imageIndex <= imagePaths.size()) {
            presenter.sendImageMessage(imagePaths.get(imageIndex), imageIndex);
        }
    }

    @Override
    public void getMessageListSuccess(ArrayList<GroupChatDetailNode> messages, boolean isNew) {
        isRequsting = false;
        // A null list counts as empty. It still clears isRequsting and ends the spinner.
        int size = messages == null ? 0 : messages.size();
        if (size > 0) {
            sortMessagesByTime(messages);
            if (isNew) {
                // The list scrolls only when it was empty before this load, so a reload does not
                // move a user who has scrolled up.
                boolean scroll = chatAdapter == null || chatAdapter.getCount() == 0;
                chatAdapter.setData(messages);
                setComplete();
                try {
                    chatAdapter.notifyDataSetChanged();
                    if (scroll) {
                        recyclerView.smoothScrollToPosition(size);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Older messages from a pull-to-refresh go in at position 0, and only that range
                // is announced, so the rows already shown keep their place.
                chatAdapter.addRows(0, messages);
                setComplete();
                try {
                    chatAdapter.notifyItemRangeInserted(0, size);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            setComplete();
        }
    }

    @Override
    public void getMessageListFail() {
        isRequsting = false;
        setComplete();
    }

    @Override
    public void getUserInfoSuccess() {
        chatAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRecyclerViewItemClick(View view, int position) {
        // The position is checked against the count before getItem, so clicks outside the data are
        // ignored.
        int count = chatAdapter.getCount();
        if (count > 0 && position < count) {
            GroupChatDetailNode node = chatAdapter.getItem(position);
            chatTools.chatQuoteHerNickname(node, position);
        }
    }

    @Override
    public void call(RxBusEvent e) {
        // 39000 counts as an image success at the current imageIndex, and 39002 as a message
        // success. 24021 to 24023 close the chat. 20124 reloads as many rows as are shown, unless
        // a load is running or the list is empty.
        switch (e.getWhat()) {
            case 39000:
                sendImageSuccess(e.getObject(), imageIndex);
                break;
            case 39002:
                sendMessageSuccess(e.getObject());
                break;
            case 24021:
            case 24022:
            case 24023:
                finish();
                break;
            case 20124:
                if (!isRequsting) {
                    int count = chatAdapter.getCount();
                    if (count > 0) {
                        isRequsting = true;
                        presenter.getMessageListData(PinkImService.getInstance().getCurrentSessionId(), 0, count, true,
                                userNodes);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Uses the current row count as the offset, so the next older page of
        // OrmLiteBaseDao.LENGTH is fetched. For example, 20 rows give offset 20. isNew is false,
        // so the rows are prepended.
        if (!isRequsting) {
            isRequsting = true;
            int count = chatAdapter.getCount();
            presenter.getMessageListData(PinkImService.getInstance().getCurrentSessionId(), count, OrmLiteBaseDao.LENGTH,
                    false, userNodes);
        }
    }

    @Override
    public void onLoadMore() {
    }

    /**
     * Receives live IM messages from PinkImService under code 20004. Only ImMessage objects are
     * handled, and only while the current session targets a group. The JSON content becomes a
     * GroupChatDetailNode with its send status, uuid and sender.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 20004: {
                    if (null != msg.obj && msg.obj instanceof ImMessage) {
                        ImMessage imMessage = ((ImMessage) msg.obj);
                        ImSession currentSession = PinkImService.getInstance().getCurrentSession();
                        if (null != currentSession && ImEnumConst.TargetType.GROUP == currentSession.getTarget()) {
                            if (!TextUtils.isEmpty(imMessage.getContent())) {
                                final GroupChatDetailNode node = PinkJSON.parseObject(imMessage.getContent(),
                                        GroupChatDetailNode.class);
                                node.setSendStatus(imMessage.getMsgSendStatus());
                                node.setUuid(imMessage.getUuid());
                                node.setUser(imMessage.getFromUid());
                                GroupChatUserNode userNode = null;
                                // A sender found in userNodes is filled from the cache and added
                                // at once. An unknown sender is fetched from the server and
                                // cached, and the message is added only when that fetch succeeds.
                                if (userNodes != null) {
                                    userNode = userNodes.get(node.getUid());
                                }
                                if (userNode != null) {
                                    SnsUserNode snsUserNode = userNode.getSnsUserNode();
                                    if (snsUserNode != null) {
                                        node.setAvatar(snsUserNode.getAvatar());
                                        node.setUid(snsUserNode.getUid());
                                        node.setNickname(snsUserNode.getNickname());
                                        node.setUsers(snsUserNode);
                                        node.setRemark(userNode.getRemark());
                                        insertOrUpdateMessage(node);
                                    }
                                } else {
                                    if (node != null) {
                                        // 获取该用户在群里的昵称和头像
                                        presenter.getUserinfoInGroup(MyPeopleNode.getPeopleNode().getUid(),
                                                node.getUid(), new NetCallbacks.LoadResultCallback() {
                                                    @Override
                                                    public void report(boolean result, Object obj) {
                                                        handleUserLoaded(result, (SnsUserNode) obj);
                                                    }

                                                    // A failed fetch or a null user drops the message.
                                                    // On success the user is cached under its uid with
                                                    // the nickname as remark, so later messages from the
                                                    // same sender need no fetch.
                                                    void handleUserLoaded(boolean result, SnsUserNode user) {
                                                        if (!result || user == null) {
                                                            return;
                                                        }
                                                        GroupChatUserNode groupUser = new GroupChatUserNode();
                                                        groupUser.setUid(user.getUid());
                                                        groupUser.setRemark(user.getNickname());
                                                        groupUser.setLevel(user.getLevel());
                                                        groupUser.setSnsUserNode(user);
                                                        if (userNodes == null) {
                                                            userNodes = new HashMap<Integer, GroupChatUserNode>();
                                                        }
                                                        userNodes.put(user.getUid(), groupUser);
                                                        node.setAvatar(user.getAvatar());
                                                        node.setUid(user.getUid());
                                                        node.setNickname(user.getNickname());
                                                        node.setUsers(user);
                                                        insertOrUpdateMessage(node);
                                                    }
                                                });
                                    }
                                }
                                // This runs right away, before any member fetch that is still in
                                // progress has added the message.
                                setComplete();
                            }
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        };
    };

    private void insertOrUpdateMessage(GroupChatDetailNode node) {
        // While a topic share (shareFlag 1) waits for the first list load, live messages are not
        // added to the list.
        if (shareFlag != 1 && chatAdapter != null) {
            // A message whose uuid is already listed only updates that row's send status, so the
            // echo of a message the user sent does not show twice. A message without a uuid is
            // always appended.
            boolean hasExist = false;
            if (!TextUtils.isEmpty(node.getUuid())) {
                int count = chatAdapter.getCount();
                for (int i = 0; i < count; i++) {
                    GroupChatDetailNode localNode = chatAdapter.getItem(i);
                    if (localNode != null) {
                        if (node.getUuid().equals(localNode.getUuid())) {
                            localNode.setSendStatus(node.getSendStatus());
                            chatAdapter.setRow(localNode, i);
                            hasExist = true;
                            break;
                        }
                    }
                }
            }
            if (!hasExist) {
                chatAdapter.addRow(node);
            }
            chatAdapter.notifyDataSetChanged();
            int count = chatAdapter.getCount();
            // Scrolls to the last position after each insert or update, so the newest message
            // stays in view.
            recyclerView.smoothScrollToPosition(count);
        }
    }
}
