/*
 * Collects a group introduction of at least 15 trimmed characters, with a counter showing how many
 * of 300 remain. When an "introduction" extra is passed in, the screen prefills it and, on next,
 * returns the edited text to the caller as the "inputed" result. Otherwise next shows a progress
 * dialog and uploads uid, name, category, intro and optional cover through GroupChatBuild. On
 * success it opens SnsGroupChatInfoActivity for the new group, finishes, and calls finishListener
 * for codes 24004, 24005 and 24003. onCreate runs initIntent before initView because initView
 * prefills from introduction, and it runs updateSkin last because initSkin registers view objects
 * that initView creates.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.GroupChatNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.GroupChatBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.GroupChatSubmitResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.listener.ListenerNode;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;

/**
 * 描述：提交群信息
 */
public class SnsGroupChatSubmitActivity extends BaseActivity implements View.OnClickListener, SkinManager.ISkinUpdate {
    private EditText introEditText;
    private TextView leftCountView;
    private ImageView nextButton;
    private GroupChatNode chatGroupNode;
    private ProgressDialog progressDialog;

    /**
     * Defaults to 1 when the intent carries no "category" extra.
     */
    private int category;
    /**
     * initIntent overwrites this with getStringExtra, which returns null when the extra is
     * missing.
     */
    private String groupName = "";
    private int uid;
    /**
     * A non-empty value puts the screen in edit mode: onClick then returns the text instead of
     * uploading.
     */
    private String introduction;
    /**
     * Must equal the case label in onCreateDialog, or showDialog(dialogId) would get a null
     * dialog.
     */
    private final int dialogId = 2014741800;
    private String logTag = "SnsGroupChatSubmitActivity";
    private String cover;

    private GroupChatSubmitResponseHandler submitResponseHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sns_chatgroup_intro);

        initResponseHandler();
        initIntent();
        initView();
        initViewData();
        updateSkin();
    }

    @Override
    public void initResponseHandler() {

        submitResponseHandler = new GroupChatSubmitResponseHandler(this) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                // Stored in the field because handleMessage's 19001 branch also opens the info
                // screen from chatGroupNode.
                chatGroupNode = (GroupChatNode) response.getObject();
                removeDialog(dialogId);
                // The progress dialog is removed before navigating, and this activity finishes
                // right after starting the info screen.
                ActionUtil.goActivity(chatGroupNode, chatGroupNode.getGid(), 1,
                        SnsGroupChatInfoActivity.class, SnsGroupChatSubmitActivity.this, 1002);
                finish();
                ListenerNode.getListenerNode().finishListener(24004);
                ListenerNode.getListenerNode().finishListener(24005);
                ListenerNode.getListenerNode().finishListener(24003);
            }

            @Override
            public void onFailure(int reason, ResponseNode errorResponse) {
                super.onFailure(reason, errorResponse);
                isRequsting = false;
                removeDialog(dialogId);
                // Reasons 19007 and 19004 get their own toasts; any other failure code shows the
                // generic create-failure text.
                switch (reason) {
                    case 19007:
                        ToastUtil.makeToast(SnsGroupChatSubmitActivity.this,
                                SnsGroupChatSubmitActivity.this.getString(R.string.sq_error));
                        break;
                    case 19004:
                        ToastUtil.makeToast(SnsGroupChatSubmitActivity.this,
                                SnsGroupChatSubmitActivity.this.getString(R.string.sq_create_chatgroup_excced));
                        break;
                    default:
                        ToastUtil.makeToast(SnsGroupChatSubmitActivity.this,
                                SnsGroupChatSubmitActivity.this.getString(R.string.sq_create_chatgroup_fail));
                        break;
                }
            }
        };

    }

    @Override
    public void initView() {
        findViewById(R.id.group_intro_back).setOnClickListener(this);
        nextButton = (ImageView) findViewById(R.id.groupintro_next);
        nextButton.setOnClickListener(this);
        introEditText = (EditText) findViewById(R.id.group_intro_et);
        if (!ActivityLib.isEmpty(introduction)) {
            introEditText.setText(introduction);
            introEditText.setSelection(introduction.length());
        }

        leftCountView = (TextView) findViewById(R.id.left_count);
        // For example, 120 prefilled characters give 300 - 120 = 180 shown in the notice.
        int textLenth = introEditText.getText().toString().length();
        int leftcount = 300 - textLenth;
        leftCountView.setText(getString(R.string.sq_write_groupintro_notice, leftcount + ""));
        addIntroWatcher();
    }

    /**
     * Only afterTextChanged does any work. It recomputes the remaining count from the full text on
     * every edit, so pasted or deleted spans are counted correctly.
     */
    private void addIntroWatcher() {
        introEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int textLenth = introEditText.getText().toString().length();
                int leftcount = 300 - textLenth;
                leftCountView.setText(getString(R.string.sq_write_groupintro_notice, leftcount + ""));

            }
        });
    }

    @Override
    public void initIntent() {
        // The uid comes from the signed-in profile, not the intent.
        category = getIntent().getIntExtra("category", 1);
        groupName = getIntent().getStringExtra("name");
        uid = MyPeopleNode.getPeopleNode().getUid();
        introduction = getIntent().getStringExtra("introduction");
        cover = getIntent().getStringExtra("cover");
        LogUtil.d(logTag, "intro = " + introduction);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case 2014741800:
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage(getString(R.string.ui_creating));

                // The dialog is cancelable, but the key listener below consumes every back-key
                // event, so in practice it stays until removeDialog is called.
                progressDialog.setIndeterminateDrawable(ContextCompat.getDrawable(this, R.drawable.load_progress));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(true);
                progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            return true;
                        }
                        return false;
                    }
                });
                dialog = progressDialog;
                break;

            default:
                break;
        }
        return dialog;
    }

    /**
     * The introduction is read trimmed from the field here, not passed in. stringList is null when
     * no cover was given.
     */
    private void uploadChatGroup(int uid, String name, int category, ArrayList<String> stringList) {
        String intro = introEditText.getText().toString().trim();
        GroupChatBuild groupChatBuild = new GroupChatBuild();
        groupChatBuild.createChatGroupUpload(uid, name, category, intro, stringList, submitResponseHandler);
    }

    private void goBack() {
        finish();
    }

    /**
     * Hands the trimmed text back under the key "inputed" with RESULT_OK and closes. No request is
     * sent in edit mode.
     */
    private void returnIntroResult() {
        String intro = introEditText.getText().toString().trim();
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("inputed", intro);
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.group_intro_back:
                goBack();
                break;
            case R.id.groupintro_next:
                // The minimum is measured after trimming: for example, 14 letters plus trailing
                // spaces is still refused with the hint toast.
                if (introEditText.getText().toString().trim().length() >= 15) {
                    PinkClickEvent.onEvent(SnsGroupChatSubmitActivity.this,
                            getResources().getString(R.string.groupchat_save_btn));

                    if (!ActivityLib.isEmpty(introduction)) {
                        returnIntroResult();
                    } else {
                        showDialog(dialogId);

                        // The list is built before the cover check, but it is passed on only when
                        // cover is non-empty; otherwise null is sent.
                        ArrayList<String> stringList = new ArrayList<String>();
                        stringList.add(cover);
                        if (!ActivityLib.isEmpty(cover)) {
                            uploadChatGroup(uid, groupName, category, stringList);
                        } else {
                            uploadChatGroup(uid, groupName, category,null);
                        }
                    }

                } else {
                    ToastUtil.makeToast(SnsGroupChatSubmitActivity.this, getString(R.string.sq_write_groupintro_hint));
                }
                break;

            default:
                break;
        }
    }

    /**
     * Handles completion codes that arrive as messages. 19001 repeats the success path of the
     * response handler and requires chatGroupNode to already hold the created group. Every branch
     * except the default removes the progress dialog.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 19002:
                removeDialog(dialogId);
                ToastUtil.makeToast(SnsGroupChatSubmitActivity.this, getString(R.string.sq_create_chatgroup_fail));
                break;
            case 19001:
                removeDialog(dialogId);

                ActionUtil.goActivity(chatGroupNode, chatGroupNode.getGid(), 1,
                        SnsGroupChatInfoActivity.class, SnsGroupChatSubmitActivity.this, 1002);
                finish();
                ListenerNode.getListenerNode().finishListener(24004);
                ListenerNode.getListenerNode().finishListener(24005);
                ListenerNode.getListenerNode().finishListener(24003);
                break;
            case 5093:
                removeDialog(dialogId);
                ToastUtil.makeToast(SnsGroupChatSubmitActivity.this, getString(R.string.sns_offline));
                break;
            case 19007:
                LogUtil.d(logTag, "GROUPCHAT_UIDORGID_ISEMPTY");
                removeDialog(dialogId);
                ToastUtil.makeToast(SnsGroupChatSubmitActivity.this, getString(R.string.sq_error));
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * Maps layout ids and view objects to skin resource names. leftCountView and introEditText are
     * added as objects, so this must run after initView.
     */
    @Override
    public void initSkin() {
        mapSkin.put(R.id.sns_chatgroup_intro_lay, "s2_tile_big_bg_efc");
        mapSkin.put(R.id.groupintro_top_lay, "s3_top_banner3");
        mapSkin.put(R.id.groupintro_lay, "rectangle_singel");
        mapSkin.put(leftCountView, "new_color6");
        mapSkin.put(introEditText, "new_color2");
    }

    @Override
    public void updateSkin() {
        initSkin();
        skinResourceUtil.changeSkin(mapSkin);
    }
}
