/*
 * Lets the signed-in user record a voice clip, upload it, and submit an application that carries
 * the clip's server path. The audio view reports each recording through recodeSuccess, which sends
 * the inherited handler message codes that handleMessage acts on: 34000 stores the clip and
 * enables the apply button, and 34004 disables it. Tapping apply shows progress dialog 5163 and
 * runs the upload on DefaultThreadPool. The upload callback enqueues the apply request, and the
 * response handler closes the dialog and posts 34001. When the result shows a pending application,
 * 34001 locks the screen into that state. Intent extras supply the starting auth node and login
 * type, and these decide the initial visibility of the buttons and texts.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.GirlApplyAuthNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsAttachment;
import calnofen.xiaoxiaotu.com.advance.ui.other.callback.RecodeSuccessCallback;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.Attachment;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.GirlApplyBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.GirlApplyResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.common.AppUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.NetUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.PhoneUtils;
import calnofen.xiaoxiaotu.com.advance.util.listener.ListenerNode;
import calnofen.xiaoxiaotu.com.advance.util.manager.ImageLoaderManager;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.sync.snscontrol.AsyncUpLoadMedia;
import calnofen.xiaoxiaotu.com.advance.util.sync.snscontrol.SnsControlCallBack;
import calnofen.xiaoxiaotu.com.advance.util.thread.DefaultThreadPool;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.AudioView;

public class GirlApplyDetailActivity extends BaseActivity implements View.OnClickListener, RecodeSuccessCallback, SkinManager.ISkinUpdate {
    private ImageView backImage;
    private AudioView audioView;
    private Button applyBtn;
    private TextView okBtn;
    private GirlApplyResponseHandler responseHandler;
    private GirlApplyAuthNode authNode;
    private TextView applyingText;
    private LinearLayout applyTipLayout;
    private String tag = "GirlApplyDetailActivity";
    /**
     * Stays null until message 34000 arrives with a recorded clip; the apply click refuses to
     * upload while it is null.
     */
    private Attachment voiceAttachment = null;
    /**
     * Filled from the first uploaded attachment inside the upload callback and passed straight
     * into the apply request.
     */
    private String serverPath;
    /**
     * Read from the intent and may be null; the OK button opens the mobile binding screen only
     * when it is non-empty and not "fenfen".
     */
    private String loginType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_girl_apply_detail);
        // initIntent must run before initView, because initView reads authNode to choose which
        // views are visible.
        initResponseHandler();
        initIntent();
        initView();
        updateSkin();
    }

    @Override
    public void initResponseHandler() {
        super.initResponseHandler();
        // Both callbacks close dialog 5163. A success with a null response closes the dialog
        // without posting 34001, so the screen stays as it was.
        responseHandler = new GirlApplyResponseHandler(this) {

            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);

                GirlApplyDetailActivity.this.removeDialog(5163);

                if (response != null) {
                    Message msg = Message.obtain();
                    msg.what = 34001;
                    // The payload is cast to GirlApplyAuthNode in handleMessage, so the handler
                    // must put that type in the response object.
                    msg.obj = response.getObject();
                    GirlApplyDetailActivity.this.handler.sendMessage(msg);
                }
            }

            @Override
            public void onFailure(int statusCode, ResponseNode node) {
                super.onFailure(statusCode, node);

                GirlApplyDetailActivity.this.removeDialog(5163);
            }
        };
    }

    @Override
    public void initView() {
        super.initView();

        audioView = (AudioView) findViewById(R.id.girl_identify_audio_view);
        audioView.setRecodeSuccess(this);
        audioView.setType(3);

        backImage = (ImageView) findViewById(R.id.girl_identify_apply_back);
        backImage.setOnClickListener(this);

        ImageView userPortrait = (ImageView) findViewById(R.id.home_user_portrait);
        ImageLoaderManager
                .getInstance()
                .displayImage(
                        MyPeopleNode.getPeopleNode().getAvatar(),
                        userPortrait,
                        ImageLoaderManager.getInstance()
                                .generRoundOption(R.drawable.sns_round_portrait, R.color.white));

        TextView idTxt = (TextView) findViewById(R.id.girl_identify_id);
        idTxt.setText("ID:" + MyPeopleNode.getPeopleNode().getUid());

        TextView nickNameTxt = (TextView) findViewById(R.id.girl_identify_nickname);
        nickNameTxt.setText(MyPeopleNode.getPeopleNode().getNickname());

        applyBtn = (Button) findViewById(R.id.girl_identify_apply_btn);
        applyBtn.setOnClickListener(this);

        okBtn = (TextView) findViewById(R.id.girl_identify_ok_btn);
        okBtn.setOnClickListener(this);

        applyingText = (TextView) findViewById(R.id.girl_identify_applying);
        applyTipLayout = (LinearLayout) findViewById(R.id.girl_identify_apply_tip_lay);

        // With no auth node in the intent, the three views keep their layout defaults. canapply
        // "1" shows the OK button and the tip; any other value shows the applying text instead.
        if (authNode != null) {
            if ("1".equals(authNode.getCanapply())) {
                okBtn.setVisibility(View.VISIBLE);
                applyingText.setVisibility(View.GONE);
                applyTipLayout.setVisibility(View.VISIBLE);
            } else {
                okBtn.setVisibility(View.GONE);
                applyingText.setVisibility(View.VISIBLE);
                applyTipLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void initIntent() {
        if (getIntent() != null) {
            // Each extra is null when the intent lacks it, and both later uses allow for that.
            authNode = getIntent().getParcelableExtra("girlApplyNode");
            loginType = getIntent().getStringExtra("loginType");
        }
    }

    @Override
    public void updateSkin() {
        // initSkin fills mapSkin first, so changeSkin has every view-to-resource pair before it
        // applies the skin.
        initSkin();
        skinResourceUtil.changeSkin(mapSkin);
    }

    @Override
    public void initSkin() {
        super.initSkin();
        // Each entry pairs a view with the skin resource name that changeSkin applies to it.
        mapSkin.put(findViewById(R.id.girl_identify_apply_lay), "s2_tile_big_bg_efc");
        mapSkin.put(findViewById(R.id.ability_result_title), "s3_top_banner3");
        mapSkin.put(findViewById(R.id.ability_avatar_lay), "sns_choozen_bg");
        mapSkin.put(findViewById(R.id.girl_identify_id), "new_color1");
        mapSkin.put(findViewById(R.id.girl_identify_nickname), "new_color1");
        mapSkin.put(findViewById(R.id.star_reg_img1), "new_color6C");
        mapSkin.put(findViewById(R.id.ability_group_create), "new_color6");
        mapSkin.put(findViewById(R.id.girl_identify_apply_tip), "new_color2");
        mapSkin.put(findViewById(R.id.girl_identify_applying), "new_color2");
    }

    @Override
    public void onClick(View v) {
        // Taps that PhoneUtils reports as too fast are ignored, so a double tap cannot start two
        // uploads.
        if (!PhoneUtils.isFastClick()) {

            switch (v.getId()) {
                case R.id.girl_identify_apply_back:

                    finish();

                    break;
                case R.id.girl_identify_ok_btn:

                    if (!ActivityLib.isEmpty(loginType)) {

                        if (!loginType.equals("fenfen")) {
                            Intent intent1 = new Intent(this, SnsBindingMobileActivity.class);
                            intent1.putExtra("param", "param");
                            startActivity(intent1);

                            // Stores the current app version code under "mobile_binding_version"
                            // at the same moment the binding screen is opened.
                            SPUtil.put(this, "mobile_binding_version", AppUtils.getVersionCode(this));
                        }
                    }

                    ListenerNode.getListenerNode().finishListener(24017);
                    ListenerNode.getListenerNode().finishListener(24018);

                    finish();

                    break;
                case R.id.girl_identify_apply_btn:

                    // Without a recorded clip the user gets a toast asking for voice, and nothing
                    // is sent.
                    if (voiceAttachment == null) {

                        ToastUtil.makeToast(this, R.string.girl_identify_applying_no_voice);
                    } else {

                        // Connectivity is checked before showDialog, so an offline tap never
                        // leaves the progress dialog open.
                        if (!NetUtils.isConnected(this)) {

                            ToastUtil.makeToast(this, getString(R.string.sns_offline));

                            return;
                        }

                        // Dialog 5163 is later closed by removeDialog, either in the response
                        // handler or in the upload's onFail.
                        showDialog(5163);
                        uploadVoiceAndApply(voiceAttachment.getPath());
                    }

                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void recodeSuccess(Attachment attachment, int resource) {
        if (attachment != null) {
            Message msg = Message.obtain();
            msg.obj = attachment;
            msg.what = 34000;
            handler.sendMessage(msg);
        } else {
            handler.sendEmptyMessage(34004);
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Called by showDialog the first time an id is shown; because removeDialog discards the
        // dialog, every apply tap builds a fresh one.
        Dialog dialog = null;
        switch (id) {

            case 5163:
                ProgressDialog workDialog = new ProgressDialog(this);
                workDialog.setMessage(getString(R.string.ui_working));
                workDialog.setIndeterminateDrawable(ContextCompat.getDrawable(this,
                        R.drawable.load_progress));
                workDialog.setIndeterminate(true);
                workDialog.setCancelable(true);
                // Swallow the back key so the dialog cannot be dismissed while working
                workDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode,
                                         KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            return true;
                        }
                        return false;
                    }
                });
                dialog = workDialog;
                break;
            default:
                // Ids other than 5163 are left to the superclass.
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }

    /**
     * Builds a new attachment from the recorded path and wraps it as the only item of a
     * one-element list for AsyncUpLoadMedia. The upload runs on the shared thread pool, not on the
     * caller's thread.
     */
    private void uploadVoiceAndApply(String audioPath) {
        Attachment attachment = new Attachment();
        attachment.setPath(audioPath);
        attachment.setAttachTyp(2);
        ArrayList<SnsAttachment> arrayList = new ArrayList<SnsAttachment>();
        arrayList.add(attachment.toSnsAttachment());
        AsyncUpLoadMedia upLoadMedia = new AsyncUpLoadMedia(new SnsControlCallBack() {

            @Override
            public void onSuccess(Object entity) {
                if (entity != null) {

                    // The callback entity is cast unchecked to the list of SnsAttachment. Its
                    // first element stands for the single clip queued above.
                    ArrayList<SnsAttachment> arrayList = (ArrayList<SnsAttachment>) entity;

                    if (arrayList.get(0) != null) {
                        serverPath = arrayList.get(0).getServerPath();
                        // Sends the user's uid, the clip's server path and the value 1. The reply
                        // arrives in responseHandler, which closes the dialog and posts 34001.
                        HttpClient.getInstance().enqueue(
                                GirlApplyBuild.applyForFemaleAuth(MyPeopleNode.getPeopleNode().uid, serverPath, 1),
                                responseHandler);
                    }

                }
            }

            @Override
            public void onFail(int error) {
                // Only the numeric error code is logged; the user sees the generic upload-failure
                // toast.
                LogUtil.d(error);
                // The upload runs on the thread pool, so the progress dialog opened in onClick is
                // closed and the failure shown on the main thread.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        removeDialog(5163);
                        ToastUtil.makeToast(GirlApplyDetailActivity.this, R.string.upload_fail);
                    }
                });
            }
        }, arrayList);
        DefaultThreadPool.getInstance().execute(upLoadMedia);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // A null message returns false at once and never reaches the superclass.
        if (msg == null) {
            return false;
        }

        switch (msg.what) {
            case 34000:

                // Keeps the recorded clip for the apply click and restyles the button pink with
                // white text so it looks active.
                voiceAttachment = (Attachment) msg.obj;
                applyBtn.setEnabled(true);
                applyBtn.setClickable(true);
                applyBtn.setBackgroundResource(R.drawable.pink_login_btn_selector);
                applyBtn.setTextColor(getResources().getColor(R.color.white));

                break;
            case 34001:

                GirlApplyAuthNode node = (GirlApplyAuthNode) msg.obj;
                // The toast and the hiding of the audio view's delete and record controls happen
                // for every successful reply, whatever its status.
                ToastUtil.makeToast(this, R.string.girl_identify_applying_upload_voice, Gravity.CENTER);
                audioView.hideDelAndRecord();

                // Only canapply "0" together with status "1" locks the button into the applying
                // state. It also swaps the tip for the applying text and hides the back arrow, so
                // the user must leave through the OK button.
                if ("0".equals(node.getCanapply()) && "1".equals(node.getStatus())) {
                    applyBtn.setEnabled(false);
                    applyBtn.setBackgroundResource(R.drawable.pull_window_cancel_btn_bg);
                    applyBtn.setText(getResources().getString(R.string.girl_identify_detail_applying));
                    applyBtn.setTextColor(getResources().getColor(R.color.new_color4));
                    applyTipLayout.setVisibility(View.GONE);
                    applyingText.setVisibility(View.VISIBLE);
                    okBtn.setVisibility(View.VISIBLE);
                    backImage.setVisibility(View.GONE);
                }

                break;

            case 34004:

                // A failed recording greys the button out with the cancel background and colour
                // new_color4.
                applyBtn.setEnabled(false);
                applyBtn.setClickable(false);
                applyBtn.setBackgroundResource(R.drawable.pull_window_cancel_btn_bg);
                applyBtn.setTextColor(getResources().getColor(R.color.new_color4));

                break;

            default:
                break;
        }

        // Every code, handled or not, still goes to the superclass, and its result is returned.
        return super.handleMessage(msg);
    }
}
