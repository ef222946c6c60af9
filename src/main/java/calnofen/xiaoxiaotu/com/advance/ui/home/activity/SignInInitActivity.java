/*
 * Routes the user into a sign-in screen. When EarlySignInTool has no current type, it shows
 * PinkSignInDialog and finishes when the dialog is dismissed. When a type is set and login
 * succeeds, it finishes and starts EarlySignInActivity for MORNING or NightSignInActivity for
 * NIGHT. Without login it shows a notice dialog and finishes on confirm or dismiss. A bus event
 * with code 20117 runs the same check again.
 */
package calnofen.xiaoxiaotu.com.advance.ui.home.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.home.helper.EarlySignInTool;
import calnofen.xiaoxiaotu.com.advance.ui.home.view.PinkSignInDialog;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.LoginSreen;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.EarlySignInBuild;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.NewCustomDialog;

public class SignInInitActivity extends BaseActivity {

    private PinkSignInDialog signInDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in_init);
        setupView();
    }

    private void setupView() {
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // LoginSreen is started, but checkSignInState still runs right after, whatever the login
        // result.
        if (!FApplication.checkLoginAndToken()) {
            Intent intent = new Intent(this, LoginSreen.class);
            startActivity(intent);
        }
        checkSignInState();
    }

    private void checkSignInState() {
        String nowSignType = EarlySignInTool.getNowType();
        if (TextUtils.isEmpty(nowSignType)) {
            signInDialog = new PinkSignInDialog(this, false);
            signInDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });
            signInDialog.show();
        } else {
            if (FApplication.checkLoginAndToken()) {
                // finish() is called before the next screen starts; a type other than MORNING or
                // NIGHT just closes this screen.
                finish();
                if (EarlySignInBuild.MORNING.equals(nowSignType)) {
                    Intent intent = new Intent();
                    intent.setClass(this, EarlySignInActivity.class);
                    startActivity(intent);
                } else if (EarlySignInBuild.NIGHT.equals(nowSignType)) {
                    Intent intent = new Intent();
                    intent.setClass(this, NightSignInActivity.class);
                    startActivity(intent);
                }
            } else {
                // Only the positive button and the dismiss finish the activity; the negative
                // callback does nothing.
                NewCustomDialog newCustomDialog = NewCustomDialog.showDialog(this, "打卡需要登录哦~", "知道了", NewCustomDialog.DIALOG_TYPE.NORMAL, new DialogListener.DialogInterfaceListener() {
                    @Override
                    public void onPositiveListener() {
                        finish();
                    }

                    @Override
                    public void onNegativeListener() {
                    }
                });
                newCustomDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                });
            }
        }
    }

    @Override
    public void call(RxBusEvent event) {
        // Re-runs checkSignInState with the current type and login state, which may open another
        // dialog or start a sign-in screen.
        super.call(event);
        if (event != null) {
            switch (event.getWhat()) {
                case 20117:
                    checkSignInState();
                    break;
            }
        }
    }
}
