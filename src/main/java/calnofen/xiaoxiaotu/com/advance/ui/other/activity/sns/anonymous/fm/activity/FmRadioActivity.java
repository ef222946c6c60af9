/*
 * Hosts a live audio radio screen for one program id, bodyId, taken from the launching intent.
 * Each load resets the shared static play and radio states in FmRadioPlayTool, asks FMPresenter
 * for the program details, and on success binds the returned radio info into FmManager, the play
 * view, the guest layout, the comment list and the input views. FmManager then drives the screen
 * through the FmObserver callbacks (server time, comments, radio and player status), which refresh
 * the status views and slide inform banners across the top. Keyboard height reported by
 * KeyboardProvider positions the comment box, and finish() stops playback, drops observers and
 * resets the static state.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.activity;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;

import net.calvovel.userbehaviorsdk.bean.AttributeKeyValue;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.helper.FmManager;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.helper.FmRadioPlayTool;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.helper.KeyboardProvider;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.helper.listener.FmObserver;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.helper.listener.OnKeyboardObserver;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.helper.media.FmPlayerStatus;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.helper.media.FmRadioStatus;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.helper.presenter.FMPresenter;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.helper.presenter.contract.FMContract;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.moudel.FMAnswerNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.moudel.FMAudioInfo;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.moudel.FMCommentNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.moudel.FMEntranceNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.moudel.FMInformNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.moudel.FMRadioInfo;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.moudel.UserInfo;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.view.FMHistoryDialog;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.view.FMInformView;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.view.FMRadioGuestDialog;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.view.FMUserDialog;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.view.FmBottomInputView;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.view.FmCenterLrcPlayView;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.view.FmKeyBoardView;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.view.FmRadioGuestLayout;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.view.PinkEmptyView;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ShareNode;
import calnofen.xiaoxiaotu.com.advance.util.device.DisplayUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.NetUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.PhoneUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.ScreenUtils;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.math.MathUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.NewCustomDialog;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.ShareWay;
import calnofen.xiaoxiaotu.com.databinding.ActivityFmRadioBinding;

public class FmRadioActivity extends BaseActivity implements View.OnClickListener, FmObserver, OnKeyboardObserver
        , FMContract.IView, FMHistoryDialog.FMHistoryItemClick, FmBottomInputView.OnFmBottomInputListener
        , FmCenterLrcPlayView.OnFmInterimListener, FmKeyBoardView.OnFmSendCommentListener
        , PinkEmptyView.PinkEmptyRefresh {

    private ActivityFmRadioBinding binding;

    /**
     * -1 means no id was supplied; it stays -1 when the intent lacks the "bodyId" extra and is
     * still passed to the presenter in that case.
     */
    private int bodyId = -1;//电台id
    private String urlPrefix = "pinksns://fm/info?bodyId=";
    /**
     * Created once per activity instance and kept across onNewIntent; finish() removes every
     * observer from it.
     */
    private FmManager fmManager = new FmManager();
    /**
     * Holds the last bound program details; bindRadioInfo only overwrites it when a response
     * carries non-null audio info, so a null response rebinds the previous program.
     */
    private FMRadioInfo radioInfo = null;
    private FMRadioGuestDialog guestDialog;
    private FMPresenter presenter;
    private KeyboardProvider keyboardProvider;
    /**
     * Banner shown most recently; notifyFmComment replays it once when a comment update arrives
     * without an inform, then clears it.
     */
    private FMInformNode currentInform;
    /**
     * User whose dialog was opened last; call() updates its follow flag from bus events.
     */
    private UserInfo currentUser;
    /**
     * Q&A list from the radio info, handed to QuestionAndAnswerActivity and replaced by the list
     * that activity returns.
     */
    private ArrayList<FMAnswerNode> answers;

    /**
     * Callbacks for the exit confirmation: the positive button finishes the activity, the negative
     * one leaves it open.
     */
    private DialogListener.DialogInterfaceListener finishDialogListener = new DialogListener.DialogInterfaceListener() {
        @Override
        public void onPositiveListener() {
            finish();
        }

        @Override
        public void onNegativeListener() {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_fm_radio);
        // Order matters: initIntent sets bodyId, initData creates the presenter that reloadRadio
        // calls, and initView wires listeners before any data arrives.
        initIntent();
        initData();
        initView();
        reloadRadio();
        initKeyboardProvider();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is required so that initIntent, which reads getIntent(), sees the new extras
        // instead of the ones from the first launch.
        setIntent(intent);
        // Replays the full onCreate setup, so a new presenter and a new KeyboardProvider are
        // created and the activity is passed to fmManager.addObserver again.
        initIntent();
        initData();
        initView();
        reloadRadio();
        initKeyboardProvider();
    }

    @Override
    public void initIntent() {
        Intent intent = getIntent();
        // Without the extra, bodyId keeps its current value: -1 on first creation, or the previous
        // program's id on a new intent.
        if (intent.hasExtra("bodyId"))
            bodyId = intent.getIntExtra("bodyId", -1);
    }

    @Override
    public void initData() {
        fmManager.addObserver(this);
        binding.fmRadioComment.setFmManager(fmManager);
        binding.fmCenterLrcPlay.setFmManager(fmManager);
        presenter = new FMPresenter(this, this);
    }


    @Override
    public void initView() {
        binding.tvTopic.setOnClickListener(this);
        binding.tvHistory.setOnClickListener(this);
        binding.fmBottomInput.setOnFmBottomInputListener(this);
        binding.fmKeyBoardView.setOnFmSendCommentListener(this);
        binding.pinkEmptyView.setOnRefreshListener(this);
        binding.ivBackFmRadio.setOnClickListener(this);
        binding.fmCenterLrcPlay.setOnFmInterimListener(this);
    }

    private void reloadRadio() {
        // Both static states are reset and playback stopped before requesting details, so views
        // reading FmRadioPlayTool do not act on the previous program; the answer arrives in
        // getAudioDetailSucceed or getAudioDetailFailure.
        FmRadioPlayTool.radioState = FmRadioStatus.RADIO_STATUS_NO_KNOWN;
        FmRadioPlayTool.playState = FmPlayerStatus.RADIO_PLAY_NO_KNOWN;
        binding.fmCenterLrcPlay.playAudioStop();
        presenter.getAudioDetail(bodyId);
    }

    @Override
    public void onClick(View v) {
        // The topic and history clicks log an event tagged with bodyId; the back arrow goes
        // through confirmExit like the back key.
        switch (v.getId()) {
            case R.id.ivBackFmRadio:
                confirmExit();
                break;
            case R.id.tvTopic://点击指南
                PinkClickEvent.onEvent(this, getResources().getString(R.string.fm_click_topic), new AttributeKeyValue("body_id", "" + bodyId));
                showGuestDialog(false);
                break;
            case R.id.tvHistory://问答档案
                PinkClickEvent.onEvent(this, getResources().getString(R.string.fm_click_history), new AttributeKeyValue("body_id", "" + bodyId));
                // A fresh history dialog is built on each click; choosing an entry comes back
                // through historyOnItemClick.
                FMHistoryDialog dialog = new FMHistoryDialog(this);
                dialog.setItemClick(this);
                dialog.show();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false after the back key is handled; confirmExit either shows the confirmation
        // or finishes at once.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            confirmExit();
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The observer is attached here and detached in onPause, so keyboard height changes are
        // only handled while the screen is in the foreground.
        if (keyboardProvider != null)
            keyboardProvider.setKeyboardObserver(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the comment box and feeds height 0 so the keyboard view is hidden with its margin
        // reset while paused.
        binding.fmKeyBoardView.closeSendComment();
        onKeyboardChanged(0);
        if (keyboardProvider != null)
            keyboardProvider.setKeyboardObserver(null);
    }

    @Override
    public void finish() {
        if (keyboardProvider != null)
            keyboardProvider.close();
        // Pending comment messages and playback are stopped before the static states are reset, so
        // the next screen opened starts from unknown states.
        binding.fmRadioComment.removeMessages();
        binding.fmCenterLrcPlay.playAudioStop();
        FmRadioPlayTool.radioState = FmRadioStatus.RADIO_STATUS_NO_KNOWN;
        FmRadioPlayTool.playState = FmPlayerStatus.RADIO_PLAY_NO_KNOWN;
        if (fmManager != null)
            fmManager.removeAllObserver();
        super.finish();
    }

    @Override
    public void notifyServerTime(long period, long serverStart, long serverEnd) {
        // Forwards the server timing from FmManager to the play view, which aligns playback with
        // the server window.
        binding.fmCenterLrcPlay.syncPlayerStatus(period, serverStart, serverEnd);
    }


    @Override
    public void userLoginError() {

    }


    @Override
    public void notifyFmComment(FMCommentNodes commentNode) {
        // Banners appear only while the radio is not in END state. An inform in the update is
        // shown; without one, the last banner is replayed once and cleared, so a second empty
        // update shows nothing because showInform ignores null.
        if (FmRadioPlayTool.radioState != FmRadioStatus.RADIO_STATUS_END && commentNode != null && commentNode.getInformInfo() != null) {
            showInform(commentNode.getInformInfo());
        } else if (FmRadioPlayTool.radioState != FmRadioStatus.RADIO_STATUS_END && commentNode != null && commentNode.getInformInfo() == null) {
            showInform(currentInform);
            currentInform = null;
        }
        // The listener count is updated for any non-null update, including after the radio has
        // ended.
        if (commentNode != null)
            binding.fmTopUserEnter.setUserNum(commentNode.getListenCount() + "");
    }

    @Override
    public void notifyRadioStatus(long time) {
        binding.fmPlayStatus.updateFmStatus(time);
    }

    private void refreshStatusViews() {
        // The guest UI is active when the player is playing, loading or unknown and the radio is
        // neither stopped nor ended; e.g. player PLAYING with radio STOP gives the inactive UI.
        if (((FmRadioPlayTool.playState == FmPlayerStatus.RADIO_PLAY_PLAYING)
                || (FmRadioPlayTool.playState == FmPlayerStatus.RADIO_PLAY_NO_KNOWN)
                || (FmRadioPlayTool.playState == FmPlayerStatus.RADIO_PLAY_LOAD))
                && (FmRadioPlayTool.radioState != FmRadioStatus.RADIO_STATUS_STOP) && (FmRadioPlayTool.radioState != FmRadioStatus.RADIO_STATUS_END)) {
            binding.fmRadioGuestLayout.updateGuestUi(true);
        } else
            binding.fmRadioGuestLayout.updateGuestUi(false);
        binding.fmBottomInput.updateViewData();
        binding.fmKeyBoardView.updateViewData();
        // The history entry is visible only once the radio state is END.
        if (FmRadioPlayTool.radioState == FmRadioStatus.RADIO_STATUS_END)
            binding.setIsShowHistory(true);
        else
            binding.setIsShowHistory(false);
    }

    @Override
    public void notifyPlayerStatus() {
        binding.fmPlayStatus.updatePlayerStatus();
        refreshStatusViews();
    }

    @Override
    public void onFmStopInterim() {
        // An interim stop reported by the play view opens the Q&A list exactly as the history
        // entry does.
        onHistoryQA();
    }

    @Override
    public void notifyUserEnterAnimal(String portrait, int onlineUserCount, boolean is_vip) {
        binding.fmTopUserEnter.setUserPortrait(is_vip, onlineUserCount, portrait);
    }

    /*跳转到问答列表*/
    @Override
    public void onHistoryQA() {
        Intent intent = new Intent(this, QuestionAndAnswerActivity.class);
        // "object3" carries the spread info only when details have loaded; onActivityResult reads
        // the returned list without checking request code 6.
        intent.putExtra("object", answers);
        if (radioInfo != null)
            intent.putExtra("object3", radioInfo.getSpreadInfo());
        startActivityForResult(intent, 6);
    }

    /*弹出输入框*/
    @Override
    public void onClickInput() {
        binding.fmKeyBoardView.openSendComment();
    }

    @Override
    public void onClickShare() {
        // isFastClick drops rapid repeat taps. Without a valid login the share falls through to
        // userLoginError, whose body here is empty, so nothing is shown.
        if (!PhoneUtils.isFastClick()) {
            PinkClickEvent.onEvent(this, getResources().getString(R.string.fm_click_share), new AttributeKeyValue("body_id", "" + bodyId));
            if (!FApplication.checkLoginAndToken())
                userLoginError();
            else {
                ShareNode node = new ShareNode();
                node.setShareTypeNet("pink");
                node.setAction_url(urlPrefix + bodyId);
                node.setTitle("情感FM");
                node.setTargetUrl(urlPrefix + bodyId);
                // Cover and text are set only when details are loaded; otherwise the share carries
                // just the title and links.
                if (radioInfo != null) {
                    node.setImageUrl(radioInfo.getCover());
                    node.setContent(radioInfo.getTitle());
                    node.setExContent(radioInfo.getTitle());
                }
                new ShareWay(this, node, 0).showNetAlert(this, 30003, false);
            }
        }
    }

    /*发布评论成功*/
    @Override
    public void sendCommentSuccess() {
        binding.fmRadioComment.notifyNetData();
    }

    @Override
    public void getAudioDetailSucceed(FMAudioInfo audioInfo) {
        // Load state is set first so the content area is visible before the views are filled.
        updateLoadState(audioInfo, false);
        bindRadioInfo(audioInfo);
    }

    @Override
    public void getAudioDetailFailure() {
        // Failure passes hasNetError true, letting updateLoadState choose the empty view by
        // connectivity.
        updateLoadState(null, true);
    }

    /*     历史电台问答   历史节目  item回调*/
    @Override
    public void historyOnItemClick(FMEntranceNode node) {
        if (node != null) {
            // The string id is parsed through MathUtil, then the same views and FmManager are
            // reloaded for the chosen program.
            bodyId = MathUtil.parseInt(node.getBody_id());
            PinkClickEvent.onEvent(this, getResources().getString(R.string.fm_dialog_click_history), new AttributeKeyValue("body_id", "" + bodyId));
            reloadRadio();
        }
    }

    /*空白刷新*/
    @Override
    public void pinkRefresh() {
        reloadRadio();
    }

    /*软键盘高度变化时调整评论框位置*/
    @Override
    public void onKeyboardChanged(int height) {
        // A positive height lifts the comment box above the keyboard by that many pixels and shows
        // it; zero or less resets the margin and hides it. E.g. height 800 gives bottomMargin 800
        // and a visible box.
        if (height > 0) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.fmKeyBoardView.getLayoutParams();
            layoutParams.bottomMargin = height;
            binding.fmKeyBoardView.setLayoutParams(layoutParams);
            binding.fmKeyBoardView.setVisibility(View.VISIBLE);
        } else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.fmKeyBoardView.getLayoutParams();
            layoutParams.bottomMargin = 0;
            binding.fmKeyBoardView.setLayoutParams(layoutParams);
            binding.fmKeyBoardView.setVisibility(View.GONE);
        }
    }

    /*绑定数据*/
    private void bindRadioInfo(FMAudioInfo audioInfo) {
        if (audioInfo != null)
            radioInfo = audioInfo.getAudioInfo();
        if (radioInfo != null) {
            //电台信息
            if (fmManager != null) {
                fmManager.setFMRadioInfo(radioInfo);
                // Server time is divided by 1000 before it reaches FmManager, e.g. 5000 becomes 5.
                fmManager.notifyServerTime(FApplication.mServerTime / 1000L);
            }
            binding.fmPlayStatus.setNetData(radioInfo);
            binding.fmRadioGuestLayout.setGuestData(radioInfo.getGuest());
            binding.fmRadioGuestLayout.setOnGuestClickListener(new FmRadioGuestLayout.OnGuestClickListener() {
                @Override
                public void onGuestItemClick(UserInfo user) {
                    showUserDialog(user);
                }
            });
            //跑马灯
            binding.fmCenterLrcPlay.setNetData(radioInfo);
            //评论列表
            binding.fmRadioComment.initNetData(bodyId);
            //评论框
            binding.fmKeyBoardView.initNetData(bodyId);
            binding.fmBottomInput.updateViewData();
            binding.fmKeyBoardView.updateViewData();
            //点赞/分享
            binding.fmBottomInput.setNetData(bodyId);
            answers = radioInfo.getAnswer();
            // radioState here is whatever FmManager derived from the info and server time just
            // passed in. Upcoming, loading, playing and stopped open the guest dialog in loading
            // mode; END instead shows history and opens the Q&A list at once; any other state
            // opens neither.
            if ((FmRadioPlayTool.radioState == FmRadioStatus.RADIO_STATUS_UPCOMING) ||
                    (FmRadioPlayTool.radioState == FmRadioStatus.RADIO_STATUS_LOAD) ||
                    (FmRadioPlayTool.radioState == FmRadioStatus.RADIO_STATUS_PLAYING) ||
                    (FmRadioPlayTool.radioState == FmRadioStatus.RADIO_STATUS_STOP))
                showGuestDialog(true);
            if (FmRadioPlayTool.radioState == FmRadioStatus.RADIO_STATUS_END) {
                binding.setIsShowHistory(true);
                onHistoryQA();
            } else {
                binding.setIsShowHistory(false);
            }
        }
    }
    /*初始化类似键盘的控件*/
    private void initKeyboardProvider() {
        // A new provider replaces the old reference; start is posted to rlContentView so it runs
        // after layout, and the keyboard view then begins hidden with zero margin.
        keyboardProvider = new KeyboardProvider(this);
        binding.rlContentView.post(new Runnable() {
            @Override
            public void run() {
                keyboardProvider.start();
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.fmKeyBoardView.getLayoutParams();
                layoutParams.bottomMargin = 0;
                binding.fmKeyBoardView.setLayoutParams(layoutParams);
                binding.fmKeyBoardView.setVisibility(View.GONE);
            }
        });
    }

    /*展示电台助手信息*/
    private void showGuestDialog(boolean isLoadingShow) {
        // The dialog is built once with a computed top margin and reused; if already showing it is
        // dismissed, then shown again with fresh data. Example: screen 1920 px, dialog 214 dp and
        // barrage 74 dp at density 3 give 642 and 222; with a 72 px status bar, (1920 - 642) / 2 =
        // 639, and 639 - 222 - 10 - 72 = 335.
        if (guestDialog != null) {
            if (guestDialog.isShowing())
                guestDialog.dismiss();
        } else {
            int dialogMagin = 10;
            int barrageHeight = DisplayUtils.dip2px(this, 74);
            int statusHeight = ScreenUtils.getStatusBarHeight(this);
            int screenHeight = ScreenUtils.getFullActivityHeight(this);
            int dialogHeight = DisplayUtils.dip2px(this, 214);
            int mt = (screenHeight - dialogHeight) / 2 - barrageHeight - dialogMagin - statusHeight;
            guestDialog = new FMRadioGuestDialog(this, mt);
        }
        guestDialog.show();
        // The listener is set on every call; tapping a guest opens the user dialog and closes this
        // one.
        guestDialog.setOnGuestDialogListener(new FmRadioGuestLayout.OnGuestClickListener() {
            @Override
            public void onGuestItemClick(UserInfo user) {
                showUserDialog(user);
                guestDialog.dismiss();
            }
        });
        guestDialog.setNetData(radioInfo, isLoadingShow);
    }

    /*显示嘉宾信息*/
    private void showUserDialog(UserInfo user) {
        // The click event is logged only for a non-null user, but the user dialog is created
        // either way.
        if (user != null)
            PinkClickEvent.onEvent(this, getResources().getString(R.string.fm_click_guest_head), new AttributeKeyValue("body_id", "" + bodyId), new AttributeKeyValue("uid", user.getUid()));
        currentUser = user;
        FMUserDialog userDialog = new FMUserDialog(this, currentUser, bodyId);
        userDialog.show();
    }

    /*询问是否退出*/
    private void confirmExit() {
        // Confirmation is asked only when content has loaded; on the empty or error state back
        // finishes immediately.
        if (binding.getLoadSuccessShow() == true) {
            NewCustomDialog.showDialog(this, R.string.fm_radio_finish_title
                    , R.string.fm_radio_finish_query
                    , R.string.fm_radio_finish_cancel
                    , NewCustomDialog.DIALOG_TYPE.FAILIURE, finishDialogListener);
        } else {
            finish();
        }
    }

    /*显示弹幕*/
    private void showInform(FMInformNode inform) {
        if (inform != null && !TextUtils.isEmpty(inform.getContent())) {
            // One banner at a time: a new inform is dropped while the barrage container still
            // holds a child.
            if (binding.mBarrageView == null || binding.mBarrageView.getChildCount() <= 0) {
                currentInform = inform;
                final FMInformView informView = new FMInformView(this);
                informView.setInform(inform, bodyId);
                binding.mBarrageView.setMinimumWidth(ScreenUtils.getScreenWidth(this));
                binding.mBarrageView.addView(informView);
                // Measuring with UNSPECIFIED specs gives the banner's full natural width before
                // layout, which sets where the slide ends.
                int w = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                int h = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                informView.measure(w, h);
                // Slides from the right screen edge to minus its own width over 9.5 seconds so it
                // leaves completely, e.g. screen 1080 and banner 600 animate translationX from
                // 1080 to -600.
                ObjectAnimator anim = ObjectAnimator.ofFloat(informView,
                        "translationX", ScreenUtils.getScreenWidth(this),
                        -informView.getMeasuredWidth()).setDuration(9500);
                anim.addListener(new Animator.AnimatorListener() {

                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Removing the view on end empties the container, which lets the next
                        // inform be shown.
                        informView.setVisibility(View.GONE);
                        binding.mBarrageView.removeView(informView);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }
                });
                anim.start();
            }
        }
    }

    private void updateLoadState(FMAudioInfo audioInfo, boolean hasNetError) {
        // Content is shown only when audioInfo is non-null and there is no error.
        if (audioInfo == null) {
            binding.setLoadSuccessShow(false);
        } else {
            binding.setLoadSuccessShow(!hasNetError);
        }
        if (hasNetError) {
            // The empty view's flag is false only after a failure while offline; it is true for a
            // failure with a connection and for every non-error call.
            if (NetUtils.isConnected(this))
                binding.pinkEmptyView.setEmptyView(null, true);
            else
                binding.pinkEmptyView.setEmptyView(null, false);
        } else {
            binding.pinkEmptyView.setEmptyView(null, true);
        }
    }

    @Override
    public void call(RxBusEvent event) {
        // Event 5255 sets the current user's follow flag to 1 and 5269 sets it to 0; other codes
        // only reach the base class.
        super.call(event);
        switch (event.getWhat()) {
            case 5255:
                if (currentUser != null)
                    currentUser.setIs_mefollow(1);
                break;
            case 5269:
                if (currentUser != null)
                    currentUser.setIs_mefollow(0);
                break;
        }
    }

    /*更新列表页传过来的数据*/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK result carrying "object" replaces answers; any other result keeps the
        // current list.
        if (resultCode == RESULT_OK) {
            if (data != null && data.hasExtra("object")) {
                ArrayList<FMAnswerNode> answerNodes = (ArrayList<FMAnswerNode>) data.getSerializableExtra("object");
                this.answers = answerNodes;
            }
        }
    }
}
