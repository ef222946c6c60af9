/*
 * Runs a one-to-one private chat screen. The peer comes from an intent node or is fetched by uid,
 * and the message list is paged through MessagePresenter into ChatDetailAdapter inside an
 * XRecyclerView. Sends from ChatToolsView, thanks buttons, share intents and picked images go to
 * the presenter, which reports back through the MessageContract callbacks. Live IM updates arrive
 * on uiHandler. Recording and push callbacks are posted to the inherited handler and acted on in
 * handleMessage. The flags isRequsting and listDirty decide when onResume, pull-to-refresh and bus
 * events may reload the list.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.constant.enumconst.ImEnumConst;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.im.model.ImMessage;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.im.model.ImSession;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.im.tool.PinkImSessionUtil;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.util.OrmLiteBaseDao;
import calnofen.xiaoxiaotu.com.advance.thirdtool.glide.RecyclerItemClickListener;
import calnofen.xiaoxiaotu.com.advance.thirdtool.glide.RecyclerViewPauseOnScrollListener;
import calnofen.xiaoxiaotu.com.advance.thirdtool.gtpush.push.PushListener;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.bean.SelectedImages;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.PrivateLetterNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ShareNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsUserNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.snsadapter.ChatDetailAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.contract.MessageContract;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.domain.EmojisBean;
import calnofen.xiaoxiaotu.com.advance.ui.other.presenterImpl.MessagePresenter;
import calnofen.xiaoxiaotu.com.advance.util.common.StringUtil;
import calnofen.xiaoxiaotu.com.advance.util.common.Util;
import calnofen.xiaoxiaotu.com.advance.util.device.NetUtils;
import calnofen.xiaoxiaotu.com.advance.util.im.PinkImService;
import calnofen.xiaoxiaotu.com.advance.util.interf.OnAlertSelectId;
import calnofen.xiaoxiaotu.com.advance.util.json.PinkJSON;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.ChatToolsView;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.CustomProgressDialog;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.CustomTopicShareDialog;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.FFAlertDialog;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.FFAlertDialog2;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.XRecyclerView;

public class SnsMessageDetailActivity extends BaseActivity implements
        Handler.Callback, View.OnClickListener, View.OnTouchListener, RecyclerItemClickListener.OnItemClickListener,
        PushListener, MessageContract.IView, SkinManager.ISkinUpdate, ChatToolsView.ChatToolsCallBack,
        CustomTopicShareDialog.OnShareToMytopicListener, XRecyclerView.LoadingListener {

    private static String TAG = "SnsMessageDetailActivity";
    private ChatToolsView chatTools;
    private XRecyclerView messageRecycler;
    private ChatDetailAdapter chatAdapter;
    /**
     * Uid of the logged-in user, read from MyPeopleNode in loadPeerInfo and passed with herUid to
     * the presenter.
     */
    private int myUid;
    /**
     * Set from the "fromReport" extra; when true the screen becomes a picker whose Done button
     * returns the checked messages, and long-press menus are off.
     */
    private boolean fromReport;
    private int herUid;
    /**
     * Peer profile, either taken from the "action_parm" extra or filled in later by
     * getHerUserInfoSuccess.
     */
    private SnsUserNode partnerNode;
    private String herNickname;

    private TextView titleView;
    private RelativeLayout historyLayout;
    private RelativeLayout thanksLayout;
    private CustomProgressDialog progressDialog;
    private MessagePresenter presenter;

    /**
     * True between a touch ACTION_MOVE and ACTION_UP on the list, so the thanks panel is hidden
     * only by user-driven scrolls.
     */
    private boolean scrolling;
    /**
     * Set after a send succeeds and cleared by pull-to-refresh or a share; while true, onResume
     * skips its automatic reload.
     */
    private boolean listDirty;

    /**
     * Index into pendingImages of the image being sent; sendNextImage advances it after each
     * success or failure.
     */
    private int imageSendIndex = 0;
    /**
     * Adapter position of the last long-pressed row; data index is this minus one, because the
     * code treats adapter row 0 as not a data row.
     */
    private int longPressPosition;
    /**
     * Queue of image paths or urls sent one at a time, in order, by sendNextImage.
     */
    private ArrayList<String> pendingImages;

    private Dialog audioDialog;
    private TextView audioDialogTxt;
    private ImageView audioDialogImg;
    private RelativeLayout audioDialogLay;

    private boolean emojiMode;
    /**
     * Read from the "shareToFlag" extra: 1 sends a share node with text, 2 sends text followed by
     * the share node's image, other values do nothing.
     */
    int shareToFlag;
    /**
     * Message list passed in the "object" extra and handed to the adapter as its starting data.
     */
    private ArrayList<PrivateLetterNode> presetMessages;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the current user's uid with the sticker store SDK before loading it, so
        // sticker and image pickers in the tool panel have a user.
        ValnezoStore.setUserInfo("" + MyPeopleNode.getPeopleNode().getUid(), "ff" + MyPeopleNode.getPeopleNode().getUid(),
                DTGender.MALE, null, MyPeopleNode.getPeopleNode().getUid() + "@valnezo.com", null, null);
        ValnezoStore.load();

        // uiHandler receives live IM message events; it is keyed by this class and removed again
        // in onDestroy.
        PinkImService.getInstance().addHandler(uiHandler, SnsMessageDetailActivity.class);
        setContentView(R.layout.sns_msg_talkway);

        initIntent();
        initAudioDialog();
        initView();
        loadPeerInfo();
        initGuide();
        initData();
        updateSkin();
    }

    //初始化收到的intent
    @Override
    public void initIntent() {
        fromReport = getIntent().getBooleanExtra("fromReport", false);
        presetMessages = (ArrayList<PrivateLetterNode>) getIntent().getSerializableExtra("object");
    }

    @Override
    public void initGuide() {
        if (FApplication.checkLoginAndToken()) {
            ImSession session = PinkImSessionUtil.getSession(this, MyPeopleNode.getPeopleNode().getUid(),
                    ImEnumConst.TargetType.USER, herUid);
            if (session != null) {
                PinkImService.getInstance().enterSession(session);
            }
        }
        shareToFlag = getIntent().getIntExtra("shareToFlag", 0);
        if (shareToFlag == 1) {
            setOnShareToMyTopicListener((ShareNode) getIntent().getSerializableExtra("shareNode"),
                    getIntent().getStringExtra("editText"));
        } else if (shareToFlag == 2) {
            ShareNode sn = (ShareNode) getIntent().getSerializableExtra("shareNode");
            String url = sn.getImagePath();
            String text = getIntent().getStringExtra("editText");

            // The list is created here if missing, and index 0 marks the image as the first in the
            // queue for sendNextImage.
            if (pendingImages == null) {
                pendingImages = new ArrayList<String>();
            }
            pendingImages.add(url);
            imageSendIndex = 0;
            // Text goes first, then the image, and both are skipped when UserUtil.canSendMessage
            // refuses this peer.
            if (UserUtil.canSendMessage(this, herUid)) {
                presenter.sendTextMessage(text);
                presenter.sendImageMessage(url);
            }
        }
    }

    /**
     * 获取与自己聊天人的信息
     */
    private void loadPeerInfo() {
        myUid = MyPeopleNode.getPeopleNode().getUid();
        partnerNode = (SnsUserNode) getIntent().getExtras().get("action_parm");
        if (partnerNode != null) {
            initViewData();
        } else {
            herUid = (Integer) getIntent().getExtras().get("uid");
            presenter.getHerUserInfo(herUid);
        }
        // Registers this activity with CustomTopicShareDialog so shares picked there reach
        // setOnShareToMyTopicListener.
        CustomTopicShareDialog.setSharetopicListener(this);
    }

    /**
     * 初始化与自己聊天用户的信息
     */
    @Override
    public void initViewData() {
        herNickname = partnerNode.getNickname();
        herUid = partnerNode.getUid();
        chatAdapter.setUserNode(partnerNode);
        String text1 = StringUtil.getLimitString(herNickname, 8);
        titleView.setText(getString(R.string.sq_ui_msg_with, text1));

        // The presenter needs both uids before any message list query or send is made.
        presenter.initMessagePresenter(myUid, herUid);
    }

    @Override
    public void getHerUserInfoSuccess(SnsUserNode partnerNode) {
        this.partnerNode = partnerNode;
        initViewData();
        initData();
    }

    @Override
    public void initView() {
        presenter = new MessagePresenter(this, this);
        chatAdapter = new ChatDetailAdapter(this, presetMessages);
        chatAdapter.isFromReport(fromReport);
        chatTools = (ChatToolsView) findViewById(R.id.chat_tools_view);
        chatTools.setChatToolsCallBack(this);
        chatTools.setActivity(this);
        chatTools.isFromReport(fromReport);
        progressDialog = new CustomProgressDialog(this);

        messageRecycler = (XRecyclerView) findViewById(R.id.message_recycler_view);
        LinearLayoutManager layoutmanager = new LinearLayoutManager(this);
        // Stack from end keeps a short conversation aligned to the bottom, next to the input bar.
        layoutmanager.setStackFromEnd(true);
        messageRecycler.setLayoutManager(layoutmanager);
        messageRecycler.setAdapter(chatAdapter);
        messageRecycler.addOnItemTouchListener(new RecyclerItemClickListener(this, this));
        messageRecycler.setOnTouchListener(this);
        messageRecycler.setLoadingListener(this);
        // Only pull-down refresh is used, for older messages; load-more at the bottom stays off
        // and onLoadMore is empty.
        messageRecycler.setLoadingMoreEnabled(false);
        messageRecycler.addOnScrollListener(new RecyclerViewPauseOnScrollListener(this, true, true, new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Hides the thanks panel only while the user drags, so programmatic scrolls after
                // a new message leave it visible.
                if (thanksLayout.getVisibility() == View.VISIBLE && scrolling) {
                    thanksLayout.setVisibility(View.GONE);
                }
            }
        }));

        findViewById(R.id.top_back).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.top_title);
        ImageView right = (ImageView) findViewById(R.id.top_block_btn);
        right.setOnClickListener(this);

        findViewById(R.id.tvThanks1).setOnClickListener(this);
        findViewById(R.id.tvThanks2).setOnClickListener(this);
        findViewById(R.id.tvThanks3).setOnClickListener(this);

        thanksLayout = (RelativeLayout) findViewById(R.id.rlThanks);
        thanksLayout.setOnClickListener(this);

        // In report mode the Done button replaces the block/report menu button.
        if (fromReport) {
            // 处于举报日常时，显示完成
            TextView tvDone = (TextView) findViewById(R.id.tvDone);
            tvDone.setOnClickListener(this);
            tvDone.setVisibility(View.VISIBLE);
            right.setVisibility(View.GONE);
        }

        historyLayout = (RelativeLayout) findViewById(R.id.messageHistory);
        historyLayout.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (presenter != null && !listDirty && !isRequsting) {
            int listLength = chatAdapter.getCount();
            int pos = 0;
            if (listLength > 0) {
                /* 只刷新新消息 */
                isRequsting = true;
                presenter.getMessageListData(pos, listLength, true);
            } else {
                /* 全量刷新消息列表 */
                isRequsting = true;
                presenter.getMessageListData(pos, OrmLiteBaseDao.LENGTH, true);
            }
        }
    }

    /**
     * Builds the recording dialog once; it is fullscreen, untitled, and not closed by outside
     * touches, so only the recording flow dismisses it.
     */
    private void initAudioDialog() {
        if (audioDialog == null) {
            audioDialog = new Dialog(this, R.style.audio_dialogs_style);
            audioDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            audioDialog.setCanceledOnTouchOutside(false);
            audioDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            audioDialog.setContentView(R.layout.audio_dialog);
            audioDialogImg = (ImageView) audioDialog.findViewById(R.id.audio_dialog_img);
            audioDialogTxt = (TextView) audioDialog.findViewById(R.id.audio_dialog_txt);
            audioDialogLay = (RelativeLayout) audioDialog.findViewById(R.id.audio_dialog_lay);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches uiHandler so IM events stop reaching a destroyed activity.
        PinkImService.getInstance().removeHandler(SnsMessageDetailActivity.class);

        if (handler != null) {
            handler.removeMessages(5237);
        }
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        pendingImages = new ArrayList<String>();
    }

    @Override
    public void changed(int error_flag, int obj) {
        Message msg = handler.obtainMessage();
        msg.what = error_flag;
        msg.obj = obj;
        handler.sendMessage(msg);
    }

    /**
     * Leaves the IM session before finishing; needRefresh here is the activity-level field, not
     * the local of the same name in uiHandler.
     */
    private void exitChat() {
        PinkImService.getInstance().leaveSession();
        if (needRefresh) {
            RxBus.getDefault().send(new RxBusEvent(20009));
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is fully handled by exitChat; other keys return false without calling super.
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            exitChat();
            return true;
        }
        return false;
    }

    private void openUserInfo() {
        // Builds a user-info deep link with the peer's uid and lets ActionUtil open the matching
        // screen.
        StringBuilder sb = new StringBuilder();
        sb.append("pinksns://user/info?uid=").append(herUid);
        ActionUtil.goActivity(sb.toString(), this);
    }

    private void dismissAudioDialog() {
        if (audioDialog != null && audioDialog.isShowing()) {
            audioDialog.dismiss();
        }
    }

    @Override
    public void setComplete() {
        messageRecycler.refreshComplete();
        if (chatAdapter.getCount() > 0) {
            messageRecycler.setPullRefreshEnabled(true);
            historyLayout.setVisibility(View.GONE);
        } else {
            messageRecycler.setPullRefreshEnabled(false);
            historyLayout.setVisibility(View.VISIBLE);
        }
    }

    public void showCustomDialog() {
        FFAlertDialog2 fFAlertDialog2 = new FFAlertDialog2(this);
        fFAlertDialog2.showAlert(R.string.ui_more_actions, getResources().getStringArray(R.array.remove_chat_item),
                new OnAlertSelectId() {
                    @Override public void onClick(int whichButton) {
                        // Item 0 copies and item 1 deletes; the delete checks that the derived
                        // data index lies in the adapter before asking the presenter.
                        switch (whichButton) {
                        case 0:
                            copyMessage();
                            break;
                        case 1:
                            // Long-press position 3, for example, maps to data index 2.
                            int position = longPressPosition - 1;
                            if (position >= 0 && position < chatAdapter.getCount()) {
                                presenter.deleteMessage(chatAdapter.getItem(position).id);
                            }
                            break;
                        }
                    }
                });
    }

    private void copyMessage() {
        // Any exception, such as a position with no data row, is reported as a system toast
        // instead of crashing.
        try {
            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setPrimaryClip(ClipData.newPlainText("", chatAdapter.getItem(longPressPosition - 1).getContent()));
        } catch (Exception e) {
            ToastUtil.makeToast(this, getString(R.string.sq_ui_sys));
        }
    }

    @Override
    public void onRefresh() {
        if (!isRequsting) {
            listDirty = false;
            int pos = chatAdapter.getCount();
            isRequsting = true;
            presenter.getMessageListData(pos, OrmLiteBaseDao.LENGTH, false);
        }
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Returns the adapter's checked messages under "action_parm" with RESULT_OK, used when the
        // screen was opened in report mode.
        case R.id.tvDone:
            Intent intent = new Intent();
            intent.putExtra("action_parm", (ArrayList) chatAdapter.getCheckNodes());
            setResult(RESULT_OK, intent);
            finish();
            break;
        case R.id.messageHistory:
            presenter.historyMessage(partnerNode);
            break;
        case R.id.top_back:
            chatTools.hideBottomLay();
            exitChat();
            break;
        case R.id.top_block_btn:
            chatTools.hideBottomLay();
            FFAlertDialog fad = new FFAlertDialog(this);
            // Menu index 0 has no action; 1 opens the profile, 2 shows history, 3 blocks and 4
            // reports the peer.
            fad.showAlert(getString(R.string.group_frage_alertdialog),
                    getResources().getStringArray(R.array.sns_about_pullblack_report_item), null,
                    new OnAlertSelectId() {
                        @Override
                        public void onClick(int whichButton) {
                            switch (whichButton) {
                            case 1:
                                openUserInfo();
                                break;
                            case 2:
                                presenter.historyMessage(partnerNode);
                                break;
                            case 3:
                                presenter.pullHerBlack();
                                break;
                            case 4:
                                presenter.informHer(partnerNode);
                                break;
                            }
                        }
                    });
            break;
        // Each thanks button sends its preset text through sendMyMessage, so the same permission
        // and network checks apply, then hides the panel.
        case R.id.tvThanks1:
            sendMyMessage(getString(R.string.gift_thanks_tip1));
            thanksLayout.setVisibility(View.GONE);
            break;
        case R.id.tvThanks2:
            sendMyMessage(getString(R.string.gift_thanks_tip2));
            thanksLayout.setVisibility(View.GONE);
            break;
        case R.id.tvThanks3:
            sendMyMessage(getString(R.string.gift_thanks_tip3));
            thanksLayout.setVisibility(View.GONE);
            break;

        }
    }

    private void sendAudioMessage() {
        // Uses the path and duration stored by audioFinish; the progress dialog is closed by a
        // send success, failure or upload failure callback.
        if (UserUtil.canSendMessage(this, herUid)) {
            progressDialog.show();
            progressDialog.setVisible();
            presenter.sendAudioMessage(audioPath, audioDuration);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }

        // Request 5148 returns picked images; they are sent one by one, starting at index 0, with
        // the rest driven by sendNextImage.
        switch (requestCode) {
        case 5148: {
            if (UserUtil.canSendMessage(this, herUid)) {
                SelectedImages selectImgs = (SelectedImages) data.getExtras().get("select_result");
                // An empty or missing selection returns before the progress dialog is shown.
                if (selectImgs == null || selectImgs.getCount() == 0) {
                    return;
                }

                progressDialog.show();
                progressDialog.setVisible();

                pendingImages = selectImgs.getGestureList();
                imageSendIndex = 0;
                if (Util.listIsValid(pendingImages)) {
                    presenter.sendImageMessage(pendingImages.get(0));
                } else {
                    ToastUtil.makeToast(this, getResources().getString(R.string.no_images_error));
                }
            }
            break;
        }
        }
    }

    @Override
    public void setOnShareToMyTopicListener(ShareNode sn, String text) {
        if (UserUtil.canSendMessage(this, herUid)) {
            listDirty = false;
            presenter.sendTextMessage(text);
            presenter.sendShareMessage(sn, text);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
        // Reloads from position 0, covering the rows shown plus one page so new messages are
        // included, and skips the load if a query is running.
        case 11003:
            if (!isRequsting) {
                int pos = 0;
                isRequsting = true;
                presenter.getMessageListData(pos, chatAdapter.getCount() + OrmLiteBaseDao.LENGTH, true);
            }
            break;
        // Upload failure closes the progress dialog and shows a toast.
        case 20125:
            progressDialog.dismiss();
            ToastUtil.makeToast(this, getString(R.string.upload_atts_fail));
            break;

        case 20091:
            // Too-short recording shows the short-recording dialog, and a 2000 ms delayed 20083
            // closes it again.
            showVoiceDialog(2);
            handler.sendEmptyMessageDelayed(20083, 2000);
            break;
        case 20096:
            dismissAudioDialog();
            // A cancelled recording is dropped silently; otherwise it is sent only when the
            // network is connected.
            if (!audioCancelled) {
                if (NetUtils.isConnected(this)) {
                    sendAudioMessage();
                } else {
                    ToastUtil.makeToast(this, getString(R.string.sns_offline));
                }
            }
            break;
        case 20084:
            int voice = (Integer) msg.obj;
            // Volume updates are ignored while the dialog shows a cancel or too-short state, so
            // the icon set there is not overwritten.
            if (!audioCancelling) {
                ChatToolsView.updateAudioVolumeViewByValue(audioDialogImg, voice);
            }
            break;
        case 20095:
            long audioTime = (Long) msg.obj;
            // Marks the limit as reached so showVoiceDialog keeps this countdown text instead of
            // its hints.
            audioTimeLimitReached = true;
            audioDialogTxt.setText(getResources().getString(R.string.audio_time_limit, audioTime));
            break;
        case 20083:
            dismissAudioDialog();
            break;
        }
        return super.handleMessage(msg);
    }

    private Handler uiHandler = new Handler() {
        @Override public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            // Only applies while the current IM session targets a user. A message whose uuid
            // matches a row updates that row's send status; no match appends it as a new row.
            case 20003:
                if (msg.obj != null
                        && msg.obj instanceof ImMessage
                        && PinkImService.getInstance().getCurrentSession() != null
                        && PinkImService.getInstance().getCurrentSession().getTarget() == ImEnumConst.TargetType.USER) {
                    ImMessage imMessage = (ImMessage) msg.obj;

                    // Local flag meaning a matching row was found and updated, so the message is
                    // not appended a second time.
                    boolean needRefresh = false;
                    PrivateLetterNode myMessage = PinkJSON
                            .parseObject(imMessage.getContent(), PrivateLetterNode.class);
                    myMessage.setSendStatus(imMessage.getMsgSendStatus());
                    myMessage.setUuid(imMessage.getUuid());
                    if (!TextUtils.isEmpty(myMessage.getUuid())) {
                        int count = chatAdapter.getCount();
                        for (int i = 0; i < count; i++) {
                            PrivateLetterNode message = chatAdapter.getItem(i);
                            if (message != null && myMessage.getUuid().equals(message.getUuid())) {
                                message.setSendStatus(myMessage.getSendStatus());
                                chatAdapter.setRow(message, i);
                                needRefresh = true;
                                break;
                            }
                        }
                    }
                    if (!needRefresh) {
                        chatAdapter.addRow(myMessage);
                    }

                    chatAdapter.notifyDataSetChanged();
                    // Scrolls to the index equal to the row count, the last row under the one-row
                    // offset used elsewhere.
                    messageRecycler.smoothScrollToPosition(chatAdapter.getCount());
                    setComplete();
                }

                break;
            }
        }
    };

    @Override
    public void call(RxBusEvent event) {
        super.call(event);
        switch (event.getWhat()) {
        case 39000:
            sendImageSuccess(event.getObject());
            break;
        case 39002:
            sendMessageSuccess(event.getObject());
            break;
        case 20124:
            if (!isRequsting) {
                int pos = 0;
                int length = chatAdapter.getCount();
                if (length > 0) {
                    /* 获取全量 */
                    isRequsting = true;
                    presenter.getMessageListData(pos, length, true);
                }
            }
            break;
        case 20148:
            try {
                int clickFlag = (Integer) event.getObject();
                presenter.chooseMessage(clickFlag, chatAdapter.getData(), chatAdapter.getCheckNodes());
                // Adapter row is data index plus one, matching the long-press offset.
                chatAdapter.notifyItemChanged(clickFlag + 1);
            } catch (Exception e) {
                e.printStackTrace();
            }

            break;
        }
    }

    @Override
    public void updateSkin() {
        mapSkin.put(R.id.msg_detail_lay, "s2_tile_big_bg_efc");
        mapSkin.put(R.id.top_lay, "s3_top_banner3");
        skinResourceUtil.changeSkin(mapSkin);
    }

    @Override
    public void refreshVoicePower(int voice) {
        Message msg = handler.obtainMessage();
        msg.obj = voice;
        msg.what = 20084;
        handler.sendMessage(msg);
    }

    /**
     * audioCancelling blocks volume updates, audioCancelled comes from audioFinish and decides
     * whether to send, and audioTimeLimitReached keeps the countdown text.
     */
    private boolean audioCancelling, audioCancelled, audioTimeLimitReached;

    @Override
    public void showVoiceDialog(int flag) {
        switch (flag) {
            case 1:
                audioDialogLay.setBackgroundResource(R.drawable.audio_cancel_bg);
                audioDialogImg.setImageResource(R.drawable.audio_cancel_img);
                audioCancelling = true;
                if (!audioTimeLimitReached) audioDialogTxt.setText("松开手指，取消发送");
                break;
            case 2: audioDialogLay.setBackgroundResource(R.drawable.audio_dialog_bg);
                audioDialogImg.setImageResource(R.drawable.audio_short_img);
                audioCancelling = true;
                audioDialogTxt.setText("录音时间太短");
                break;
            default:
                audioDialogLay.setBackgroundResource(R.drawable.audio_dialog_bg);
                audioCancelling = false;
                if (!audioTimeLimitReached) audioDialogTxt.setText("手指上划，取消发送");
                break;
        }

        audioDialogTxt.setTextSize(12);
        audioDialog.show();
    }

    private void hideThanksLayout() {
        if (thanksLayout.getVisibility() == View.VISIBLE) {
            thanksLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void audioTimeCount(long time) {
        Message msg = handler.obtainMessage();
        msg.obj = time;
        msg.what = 20095;
        handler.sendMessage(msg);
    }

    @Override
    public void showAudioShortDialog() {
        audioTimeLimitReached = false;
        handler.sendEmptyMessage(20091);
    }

    private int audioDuration;
    private String audioPath;

    @Override
    public void audioFinish(int duration, String pathStr, boolean cancel) {
        audioDuration = duration;
        audioPath = pathStr;
        audioTimeLimitReached = false;
        audioCancelled = cancel;
        handler.sendEmptyMessage(20096);
    }

    @Override
    public void sendMyMessage(String content_str) {
        if (UserUtil.canSendMessage(this, herUid)) {
            if (NetUtils.isConnected(this)) {
                if (emojiMode) emojiMode = false;
                hideThanksLayout();
                presenter.sendTextMessage(content_str);
                chatTools.removeEditText();
            } else {
                ToastUtil.makeToast(this, getString(R.string.sns_offline));
            }
        }
    }

    @Override
    public void sendEmotion(String url) {
        if (UserUtil.canSendMessage(this, herUid)) {
            if (NetUtils.isConnected(this)) {
                emojiMode = true;
                presenter.sendEmotionMessage(url);
            } else {
                ToastUtil.makeToast(this, getString(R.string.sns_offline));
            }
        }
    }

    @Override
    public void sendGifEmoji(EmojisBean bean) {
        if (UserUtil.canSendMessage(this, herUid)) {
            progressDialog.show();
            presenter.sendGifEmojiMessage(bean);
        }
    }

    @Override
    public void sendSticker(String url) {
        if (UserUtil.canSendMessage(this, herUid)) {
            if (NetUtils.isConnected(this)) {
                emojiMode = true;
                presenter.sendsendStickerMessage(url);
            } else {
                ToastUtil.makeToast(this, getString(R.string.sns_offline));
            }
        }
    }

    @Override
    public void sendDTImage(DTImage image) {
        if (UserUtil.canSendMessage(this, herUid)) {
            progressDialog.show();
            presenter.sendsendDTImageMessage(image);
        }
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void onLongClick(View view, int position) {
        if (!fromReport) {
            longPressPosition = position;
            if (longPressPosition == 0) {
                longPressPosition = 1;
            }
            showCustomDialog();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        chatTools.hideBottomLay();
        switch (event.getAction()) {
        case MotionEvent.ACTION_MOVE:
            scrolling = true;
            break;
        case MotionEvent.ACTION_UP:
            scrolling = false;
            break;
        }
        return false;
    }

    @Override
    public void sendMessageSuccess(Object object) {
        listDirty = true;
        progressDialog.dismiss();
        hideThanksLayout();
    }

    @Override
    public void sendMessageFail() {
        progressDialog.dismiss();
    }

    @Override
    public void uploadFail() {
        handler.sendEmptyMessage(20125);
    }

    @Override
    public void sendImageSuccess(Object object) {
        hideThanksLayout();
        sendNextImage();
    }

    @Override
    public void sendImageMessageFail() {
        sendNextImage();
    }

    /**
     * After a success or failure moves to the next image. With 3 images: index 1 and 2 are sent in
     * turn, and at 3, equal to the size, the dialog closes, the queue is emptied and listDirty is
     * set. Later calls, where the index exceeds the size, do nothing.
     */
    private void sendNextImage() {
        imageSendIndex++;
        if (pendingImages != null && imageSendIndex <= pendingImages.size()) {
            if (imageSendIndex == pendingImages.size()) {
                progressDialog.dismiss();
                /* 清空已发送的图片列表*/
                pendingImages = new ArrayList<String>();
                listDirty = true;
            } else {
                String url = pendingImages.get(imageSendIndex);
                presenter.sendImageMessage(url);
            }
        }
    }

    /**
     * Sorts in place, oldest first, by comparing each slot with every later one and swapping when
     * earlier is newer. Times 30, 10, 20 become 20, 10, 30, then 10, 20, 30. Equal times are never
     * swapped. Cost grows with the square of the size.
     */
    private void sortByTime(ArrayList<PrivateLetterNode> pnList) {
        for (int i = 0; i < pnList.size(); i++) {
            for (int j = pnList.size() - 1; j > i; j--) {
                if (pnList.get(i).getTime() > pnList.get(j).getTime()) {
                    PrivateLetterNode node = pnList.get(i);
                    pnList.set(i, pnList.get(j));
                    pnList.set(j, node);
                }
            }
        }
    }

    @Override
    public void getMessageListSuccess(ArrayList<PrivateLetterNode> pnList, boolean reload) {
        int size = pnList == null ? 0 : pnList.size();

        if (size > 0) {
            sortByTime(pnList);
            if (reload) {
                boolean dirty = chatAdapter == null || chatAdapter.getCount() == 0;
                chatAdapter.setData(pnList);
                setComplete();
                try {
                    chatAdapter.notifyDataSetChanged();
                    if (dirty) {
                        messageRecycler.smoothScrollToPosition(size);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                chatAdapter.addRows(0, pnList);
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
        isRequsting = false;
    }

    @Override
    public void getMessageListFail() {
        setComplete();
        isRequsting = false;
    }

    @Override
    public void deleteMessageSuccess() {
        chatAdapter.remove(longPressPosition - 1);
        chatAdapter.notifyItemRemoved(longPressPosition);
    }
}
