/*
 * Runs a password-change screen for the signed-in social account. The user enters the old password
 * and the new one twice; the send button validates them locally, hashes both with
 * XxtSecurity.EncryptToMD5, and queues an update request with the cached user id. A progress
 * dialog is shown for the whole request, and the screen closes only when the server returns true.
 * Skin resources are mapped to views after they are bound, so onCreate's call order matters.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.UserBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.UpdateLoginPasswdResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.common.KeyBoardUtils;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.other.XxtSecurity;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;

public class SnsChangePwdActivity extends BaseActivity implements Handler.Callback, SkinManager.ISkinUpdate {
    private EditText oldPwdEdit;
    private EditText newPwdEdit;
    private EditText confirmPwdEdit;
    /**
     * Taken once at creation from the MyPeopleNode singleton; a later account change is not picked
     * up while this screen is open.
     */
    private int userId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sns_change_pwd);
        bindViews();
        loadUserId();
        updateSkin();
    }

    private void bindViews() {

        ((ImageView) findViewById(R.id.sns_changepwd_btn_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyBoardUtils.closeKeyboard(SnsChangePwdActivity.this, getCurrentFocus());
                finish();
            }
        });

        ((ImageView) findViewById(R.id.sns_changepwd_btn_send)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is closed even when validation fails and no request is sent.
                submitPasswordChange();
                KeyBoardUtils.closeKeyboard(SnsChangePwdActivity.this, getCurrentFocus());
            }
        });

        oldPwdEdit = (EditText) findViewById(R.id.sns_changepwd_oldpwd);
        newPwdEdit = (EditText) findViewById(R.id.sns_changepwd_newpwd1);
        confirmPwdEdit = (EditText) findViewById(R.id.sns_changepwd_newpwd2);
    }

    /**
     * Must run before any submit, since the request is built from this value.
     */
    private void loadUserId() {
        userId = MyPeopleNode.getPeopleNode().getUid();
    }

    private void submitPasswordChange() {
        String oldPwd = oldPwdEdit.getText().toString();
        String newPwd1 = newPwdEdit.getText().toString();
        String newPwd2 = confirmPwdEdit.getText().toString();
        // Checks run in a fixed order and stop at the first failure, so only one toast shows. For
        // example, an empty old password with a five-character new one reports the empty old
        // password, not the length.
        if (null == oldPwd || oldPwd.length() <= 0) {
            ToastUtil.makeToast(this, getString(R.string.ui_lock_pwd_again));
            return;
        } else if (newPwd1.length() < 6 || newPwd2.length() < 6) {
            ToastUtil.makeToast(this, R.string.pwd_atleast_six);
            return;
        } else {
            oldPwd = XxtSecurity.EncryptToMD5(oldPwd);
            // Lower-cased after hashing so both values reach the server in one fixed case.
            oldPwd = oldPwd.toLowerCase();
        }
        // Compared as plain text, before the new password is hashed.
        if (!newPwd1.equals(newPwd2) || newPwd1.length() <= 0) {
            ToastUtil.makeToast(this, getString(R.string.ui_lock_diff_pwd));
            return;
        } else {
            newPwd1 = XxtSecurity.EncryptToMD5(newPwd1);
            newPwd1 = newPwd1.toLowerCase();
        }
        // Dialog id 5163 is built in onCreateDialog and removed in both callbacks, so it never
        // outlives the request.
        showDialog(5163);
        HttpClient.getInstance().enqueue(UserBuild.updateLoginPasswd(userId, oldPwd, newPwd1), new UpdateLoginPasswdResponseHandler(this) {
            @Override
            public void onSuccess(HttpResponse httpResponse) {
                super.onSuccess(httpResponse);
                // removeDialog discards the instance, so the next submit gets a freshly built
                // dialog.
                removeDialog(5163);
                // Only a true result closes the screen; otherwise the fields stay as entered for
                // another try.
                boolean success = (Boolean) httpResponse.getObject();
                if (success) {
                    finish();
                }
            }

            @Override
            public void onFailure(int errorType, ResponseNode errorNode) {
                super.onFailure(errorType, errorNode);
                removeDialog(5163);
            }
        });

    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 5163:
                ProgressDialog rpd = new ProgressDialog(this);
                rpd.setMessage(getString(R.string.ui_working));
                rpd.setIndeterminateDrawable(ContextCompat.getDrawable(this, R.drawable.load_progress));
                rpd.setIndeterminate(true);
                // Cancelable, so the user can hide the dialog while the queued request still runs
                // and its callbacks still fire.
                rpd.setCancelable(true);
                return rpd;
            default:
                break;
        }
        return null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes directly, without the keyboard-closing step the on-screen back button
        // performs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void initSkin() {
        super.initSkin();
        mapSkin.put(R.id.sns_change_pwd_lay, "s2_tile_big_bg_efc");
        mapSkin.put(R.id.sns_changepwd_toplayout, "s3_top_banner3");
        mapSkin.put(R.id.sns_changepwd_oldpwd_lay, "rectangle_singel_selector");
        mapSkin.put(R.id.sns_changepwd_newpwd1_lay, "rectangle_singel_selector");
        mapSkin.put(R.id.sns_changepwd_newpwd2_lay, "rectangle_singel_selector");
        mapSkin.put(R.id.changepwd_oldpwd_tv, "new_color2");
        mapSkin.put(R.id.changepwd_newpwd_tv, "new_color2");
        mapSkin.put(R.id.changepwd_newpwd2_tv, "new_color2");
        mapSkin.put(oldPwdEdit, "new_color2");
        mapSkin.put(newPwdEdit, "new_color2");
        mapSkin.put(confirmPwdEdit, "new_color2");
    }

    @Override
    public void updateSkin() {
        // Rebuilds the map on every skin update, then applies it in one pass.
        initSkin();
        skinResourceUtil.changeSkin(mapSkin);
    }

}
