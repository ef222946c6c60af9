/*
 * Runs the login screen for account-and-password sign-in and for third-party sign-in through QQ,
 * Weibo and WeChat. Both paths share loginResponseHandler. Third-party results can also arrive as
 * RxBus events, which call() relays through handler to handleMessage. Every success ends in
 * onLoginSuccess, which records the account in the "history_account" preference list, stores the
 * user, picks the next screen in openNextScreen, then fetches user info and finishes the activity.
 * Progress dialogs are addressed by integer ids: showDialog builds them in onCreateDialog, and
 * removeDialog discards them when a request settles, when a matching event arrives or when the
 * activity stops.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.main.MainStorage;
import calnofen.xiaoxiaotu.com.advance.thirdtool.gtpush.push.BdPushUtil;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.account.activity.ThirdBinDingActivity;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.diarynote.activity.KeepDiaryActivity;
import calnofen.xiaoxiaotu.com.advance.ui.home.activity.MainActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.HistoryAccountNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.third.ThirdUtil;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.snsadapter.HistoryUserAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.AuthData;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.AdminBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.LoginRegistBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.PushBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.UserBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.AdminListResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.GetUserInfoResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.LoginResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.PushInfoResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.common.AppUtils;
import calnofen.xiaoxiaotu.com.advance.util.common.KeyBoardUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.ColorUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.HardwareUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.NetUtils;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.interf.OnAlertSelectId;
import calnofen.xiaoxiaotu.com.advance.util.interf.RemoveHistoryAccountListener;
import calnofen.xiaoxiaotu.com.advance.util.listener.ListenerNode;
import calnofen.xiaoxiaotu.com.advance.util.math.RegularUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.security.SecurityLib;
import calnofen.xiaoxiaotu.com.advance.util.sp.OldSPUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.sync.CloudSyncControl;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.ThirdUserModel;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.HistoryUserListView;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.CustomClearEditText;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.FFAlertDialog;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.NewCustomDialog;

/**
 * 登录界面
 */
public class LoginSreen extends BaseActivity implements Handler.Callback, View.OnClickListener, RemoveHistoryAccountListener {
    private SharedPreferences sp;
    private EditText pwdEdit;
    /**
     * 帐号
     */
    private CustomClearEditText accountEdit;
    private TextView forgetPwdView;
    /**
     * 登录进度dialog
     */
    private ProgressDialog proDialog;
    private String logTag = "LoginSreen";
    /**
     * Which caller opened the screen: FROM_SETTING, FROM_MAIN or FROM_KEEP. It is read from the
     * intent extra "from" and restored from saved state, and openNextScreen switches on it after a
     * normal login.
     */
    private int fromSource;
    public static final int FROM_SETTING = 0;
    public static final int FROM_MAIN = 1;
    public static final int FROM_KEEP = 2;
    /**
     * Request code used to start ThirdWelcomeActivity. onActivityResult continues the flow only
     * when this code comes back with RESULT_OK.
     */
    private int actRequestCode = 1;
    /**
     * Forwarded to RegistScreen, and after a login routed by fromSource it is handed to
     * ActionUtil.goActivity when it is non-empty.
     */
    private String action = "";
    /**
     * Holds 2 until onLoginSuccess overwrites it with the server's value; it is then passed to
     * ThirdWelcomeActivity as the "sex" extra.
     */
    private int sex = 2;

    /**
     * In-memory copy of earlier logins, newest first. saveHistoryAccount and
     * onRemoveHisAccountListener write every change back to the "history_account" preference as
     * JSON, and historyAdapter displays the list.
     */
    private List<HistoryAccountNode> listHistoryName = new ArrayList<HistoryAccountNode>();
    private Button loginButton;
    private LoginResponseHandler loginResponseHandler;

    /**
     * account is the typed text, with "86-" prefixed for mainland mobile numbers before sending.
     * passwordMd5 is the lower-case MD5 hex of the password; it is sent in the request and later
     * passed to savePeopleNode.
     */
    private String account, password, passwordMd5;
    /**
     * Persisted under "tempa"/"device_mark511", so it is generated on the first login attempt and
     * reused on later ones.
     */
    private String deviceMark;
    private String deviceInfo;
    /**
     * 点击显示登录过的用户列表
     */
    private ImageView showHisButton;
    /**
     * 是否显示历史用户，默认为0，否
     */
    private int isShowHisListView;
    private HistoryUserListView hisListView;
    private View hisLine;
    private HistoryUserAdapter historyAdapter;
    /**
     * 用来判断是否正在登录。<br/>
     * true表示正常登录状态<br>
     * false表示正在登录<br>
     */
    private boolean islogin = true;
    /**
     * Starts as "fenfen" and is set to "qq", "weibo" or "wechat" before a third-party login
     * starts. It is stored as login_type when binding is required and copied to
     * ThirdUserModel.CURRENT_LOGIN_TYPE. It also decides both the success toast and the route in
     * openNextScreen.
     */
    private String fromLoginType = "fenfen";

    private boolean loginIdle;
    /**
     * Taken from getThirdPartyFirstTime in the login response. At 1 or below, openNextScreen takes
     * the third-party first-login branch. It starts at 2 and is set back to 2 when
     * ThirdWelcomeActivity returns OK, so the second openNextScreen call takes the normal route.
     */
    private int firstBandMobile = 2;
    private int sexInfo;

    /**
     * Set from the boolean extra "sync"; it only controls whether the sync tip text is shown.
     */
    private boolean isFromSync = false;

    /**
     * Created once in initData2 and passed to every ThirdUtil. onActivityResult forwards results
     * to UMShareAPI so third-party authorization can complete.
     */
    private UMShareAPI mShareAPI = null;

    /**
     * Uid of the account that was logged in when the screen opened, or 0 if none was. After a new
     * login succeeds it is handed to BdPushUtil.unbindPushClientId.
     */
    private int currentUid = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sns_login);
        // The handler must exist before any click can start a login, because the password and
        // third-party paths both pass it to HttpClient and ThirdUtil.
        initResponseHandler();
        // initData2 runs before initViews because it creates historyAdapter, which initViews fills
        // with the saved accounts.
        initData2();
        // After the activity is recreated, the saved "from" value replaces the one initData2 read
        // from the intent.
        if (savedInstanceState != null) {
            fromSource = savedInstanceState.getInt("from", FROM_SETTING);// 防止被回收
        }
        initViews();
        updateSkin();
    }

    @Override
    public void initResponseHandler() {
        // One handler serves the password login and all three ThirdUtil logins. Success goes
        // straight to onLoginSuccess, and failure either asks the user to bind a phone or falls
        // back to the default handling.
        loginResponseHandler = new LoginResponseHandler(this) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                LogUtil.d(logTag, "initResponseHandler->onSuccess");
                onLoginSuccess(response);
            }

            @Override
            public void onFailure(int statusCode, ResponseNode responseNode) {
                // Error "UC100" gets a binding dialog, but only while the activity is not
                // finishing. TextUtils.isEmpty screens out a null error code before equals is
                // called.
                if (!LoginSreen.this.isFinishing() && responseNode != null && !TextUtils.isEmpty(responseNode.getErrorNo()) && responseNode.getErrorNo().equals("UC100")) {
                    NewCustomDialog dialog = NewCustomDialog.showSingleDialog(LoginSreen.this, LoginSreen.this.getString(R.string.by_law), calnofen.xiaoxiaotu.com.advance.view.other.widget.NewCustomDialog.DIALOG_TYPE.NORMAL,
                            new DialogListener.DialogSingleListener() {
                                @Override
                                public void onPositiveListener() {
                                    // The login type is saved first so that ThirdBinDingActivity,
                                    // once started, can read which platform was used.
                                    SPUtil.put(LoginSreen.this, "PINK_DIARY", "login_type", fromLoginType);
                                    Intent in = new Intent(LoginSreen.this, ThirdBinDingActivity.class);
                                    LoginSreen.this.startActivity(in);
                                }

                            }, "绑定手机号");
                    dialog.setCanceledOnTouchOutside(false);
                } else {
                    // Any other failure gets the default handling, and the password-login progress
                    // dialog 5163 is removed. The third-party dialogs are cleared elsewhere, by
                    // event 5254 or in onStop.
                    super.onFailure(statusCode, responseNode);
                    LoginSreen.this.removeDialog(5163);
                }
            }
        };
    }

    private void initViews() {
        findViewById(R.id.login_btn_back).setOnClickListener(this);
        accountEdit = (CustomClearEditText) findViewById(R.id.login_account_edt);
        accountEdit.setOnClickListener(this);
        pwdEdit = (EditText) findViewById(R.id.login_pwd_edt);
        findViewById(R.id.login_register_new_btn).setOnClickListener(this);
        forgetPwdView = (TextView) findViewById(R.id.forget_pwd_tv);
        forgetPwdView.setOnClickListener(this);
        loginButton = (Button) findViewById(R.id.login_login_btn);
        loginButton.setOnClickListener(this);
        // The button starts disabled. The two text watchers below enable it once both fields hold
        // text.
        loginButton.setEnabled(false);

        showHisButton = (ImageView) findViewById(R.id.show_his_btn);
        showHisButton.setOnClickListener(this);

        hisLine = findViewById(R.id.his_user_line);
        hisListView = (HistoryUserListView) findViewById(R.id.his_user_listview);
        hisListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {

                // The guard protects get(position) in case the list was emptied while the view
                // still showed rows.
                if (listHistoryName == null || listHistoryName.size() == 0) {
                    return;
                }
                HistoryAccountNode node = listHistoryName.get(position);
                accountEdit.setText(node.getAccount());
                // The cursor moves to the end of the chosen account so the user can keep typing
                // after it.
                accountEdit.setSelection(accountEdit.getText().length());
                hideHistoryList();
            }
        });
        findViewById(R.id.login_qq_new_btn).setOnClickListener(this);
        findViewById(R.id.login_sinaweibo_btn).setOnClickListener(this);
        findViewById(R.id.login_weixin_btn).setOnClickListener(this);
        // 如果edittext的内容改变，则判断登录按钮是否可以点击
        accountEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button is enabled only when this field and the password field are both
                // non-empty. For example, account "abc" with an empty password keeps it disabled,
                // with the pressed background and the pale text color.
                if (s.length() > 0 && pwdEdit.getText().toString().length() > 0) {
                    loginButton.setEnabled(true);
                    loginButton.setBackgroundResource(R.drawable.pink_login_btn_selector);
                    loginButton.setTextColor(ContextCompat.getColor(LoginSreen.this, R.color.white));
                } else {
                    loginButton.setEnabled(false);
                    loginButton.setBackgroundResource(R.drawable.pink_login_btn_press_bg);
                    loginButton.setTextColor(ColorUtil.parseColor("#FFE2E8"));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        pwdEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This mirrors the account watcher from the password side. s already holds the new
                // text here, so clearing the last password character disables the button at once.
                if (s.length() > 0 && accountEdit.getText().toString().length() > 0) {
                    loginButton.setEnabled(true);
                    loginButton.setBackgroundResource(R.drawable.pink_login_btn_selector);
                    loginButton.setTextColor(ContextCompat.getColor(LoginSreen.this, R.color.white));
                } else {
                    loginButton.setEnabled(false);
                    loginButton.setBackgroundResource(R.drawable.pink_login_btn_press_bg);

                    loginButton.setTextColor(ColorUtil.parseColor("#FFE2E8"));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // History is loaded only after both watchers are attached. With no saved accounts the
        // method returns early, so the show-history button is never made visible and the adapter
        // is never attached.
        listHistoryName = getHistoryAccount();

        if (listHistoryName == null || listHistoryName.size() == 0) {
            return;
        }
        showHisButton.setVisibility(View.VISIBLE);
        historyAdapter.setList(listHistoryName);
        hisListView.setAdapter(historyAdapter);
        // Height is set after the adapter is attached, because the list view sizes itself from its
        // rows.
        hisListView.setListViewHeight();

    }

    private void initData2() {
        sp = OldSPUtil.getSp(this);
        Intent in = getIntent();
        // The tip above the form is shown only when the caller asked for a login in order to sync.
        isFromSync = in.getBooleanExtra("sync", false);
        TextView tvTips = (TextView) findViewById(R.id.login_sync_tip);
        if (isFromSync) {
            tvTips.setVisibility(View.VISIBLE);
        } else {
            tvTips.setVisibility(View.GONE);
        }
        if (in != null) {
            fromSource = in.getIntExtra("from", FROM_SETTING);

            try {
                // The raw extras value is cast directly. Any exception, such as a missing extras
                // bundle, falls back to false.
                launchPreActivity = (Boolean) in.getExtras().get("launch_pre_activity");
            } catch (Exception e) {
                launchPreActivity = false;
            }
            try {
                action = in.getStringExtra("action");
            } catch (Exception e) {
                action = "";
            }

            historyAdapter = new HistoryUserAdapter(this);
            historyAdapter.setRemoveHistoryAccountListener(this);

            mShareAPI = UMShareAPI.get(this);
            // The uid is captured only when a login and token already exist, so it names the
            // account the new login replaces.
            if (FApplication.checkLoginAndToken()) {
                currentUid = MyPeopleNode.getPeopleNode().uid;
            } else {
                currentUid = 0;
            }
        }
    }

    // 获取历史登录帐号
    private List<HistoryAccountNode> getHistoryAccount() {
        // Always returns a list, never null, so callers only need to test its size.
        String historyStr = SPUtil.getString(this, "history_account");
        if (!ActivityLib.isEmpty(historyStr)) {
            return jsonToHistory(historyStr);
        } else {
            return new ArrayList<HistoryAccountNode>();
        }
    }

    /**
     * Parses a JSON array of objects, each with "account", "avatar" and "uid". For example,
     * [{"account":"a","avatar":"x","uid":5}] yields one node. A JSONException, from bad text or a
     * missing key, stops the loop and returns the entries parsed before it.
     */
    private List<HistoryAccountNode> jsonToHistory(String historyStr) {
        List<HistoryAccountNode> tempList = new ArrayList<HistoryAccountNode>();
        if (ActivityLib.isEmpty(historyStr)) {
            return tempList;
        }

        JSONArray jsonArray;
        try {
            jsonArray = new JSONArray(historyStr);
            if (jsonArray != null && jsonArray.length() > 0) {
                JSONObject jsonobject = null;
                HistoryAccountNode historyNode = null;
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonobject = (JSONObject) jsonArray.get(i);
                    historyNode = new HistoryAccountNode();

                    String account = jsonobject.getString("account");
                    historyNode.setAccount(account);
                    String avatar = jsonobject.getString("avatar");
                    historyNode.setAvatar(avatar);
                    int uid = jsonobject.getInt("uid");
                    historyNode.setUid(uid);
                    tempList.add(historyNode);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return tempList;
    }

    /**
     * Validates the input, normalizes the account, hashes the password, gathers device data and
     * sends the login request asynchronously; the response reaches loginResponseHandler.
     */
    private void attemptLogin() {
        account = accountEdit.getText().toString();
        password = pwdEdit.getText().toString();
        boolean isCheckOK = checkInput(account, password);
        if (isCheckOK) {

            // An all-digit account of 7 to 10 digits needs a password of at least 6 characters.
            // For example, "12345678" with "abc12" only shows the too-simple toast and sends
            // nothing.
            if (RegularUtil.getIsMatched("^[0-9]{7,10}$", account) && password.length() < 6) {
                ToastUtil.makeToast(LoginSreen.this, R.string.pwd_too_simple);
            } else {
                // An 11-digit number that starts with 1 followed by a digit from 3 to 9 gets the
                // country prefix, so "13812345678" is sent as "86-13812345678". Other accounts are
                // sent as typed.
                if (RegularUtil.getIsMatched("^1[3456789]\\d{9}$", account)) {
                    account = "86-" + account;
                }
                passwordMd5 = SecurityLib.EncryptToMD5(password).toLowerCase();
                deviceMark = SPUtil.getString(this, "tempa", "device_mark511", "");// 读取device_mark
                if (deviceMark == null || deviceMark == "") {
                    deviceMark = HardwareUtil.getSoleClientUUID(LoginSreen.this);
                    SPUtil.put(this, "tempa", "device_mark511", deviceMark);
                }
                deviceInfo = AppUtils.getVersionName(this);// 平台名字 和版本

                // The final value is the device name, the OS version and the app version name,
                // separated by single spaces.
                deviceInfo = HardwareUtil.GetDeviceName() + " " + HardwareUtil.getClientOsVer() + " " + deviceInfo;

                islogin = false;
                // The progress dialog is shown before the request is queued. It is removed on
                // failure, on event 5251, or when the follow-up user-info request in
                // onLoginSuccess settles.
                showDialog(5163);
                HttpClient.getInstance().enqueue(LoginRegistBuild.doLogin(account, passwordMd5, deviceMark, deviceInfo), loginResponseHandler);
            }
        }
    }

    /**
     * Logins with an empty avatar or account are not recorded.
     */
    private void saveHistoryAccount(String avater, String account, int uid) {
        if (ActivityLib.isEmpty(avater) || ActivityLib.isEmpty(account)) {
            return;
        }
        HistoryAccountNode node = new HistoryAccountNode();
        node.setAvatar(avater);
        node.setAccount(account);
        node.setUid(uid);

        List<HistoryAccountNode> tempList = new ArrayList<HistoryAccountNode>();
        tempList.addAll(listHistoryName);
        // An entry with the same uid is dropped from the copy before the new node goes to index 0,
        // so the latest login heads the list and the same user is not shown twice.
        for (int i = 0; i < listHistoryName.size(); i++) {
            if (listHistoryName.get(i).getUid() == node.getUid()) {
                tempList.remove(i);
            }
        }
        listHistoryName.clear();
        listHistoryName.addAll(tempList);

        listHistoryName.add(0, node);

        SPUtil.put(this, "history_account", historyToJson(listHistoryName));
    }

    /**
     * Joins each node's toString with commas inside brackets. jsonToHistory reads this text back,
     * so that toString has to produce an object with account, avatar and uid. A null or empty list
     * gives an empty string.
     */
    private String historyToJson(List<HistoryAccountNode> listHistoryName2) {
        String historyStr = "";
        if (listHistoryName2 != null && listHistoryName2.size() > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("[");
            for (int i = 0; i < listHistoryName2.size(); i++) {
                stringBuilder.append(listHistoryName2.get(i).toString());
                if (i + 1 < listHistoryName2.size()) {
                    stringBuilder.append(",");
                }
            }
            stringBuilder.append("]");

            historyStr = stringBuilder.toString();
        }
        return historyStr;
    }

    private void showHistoryList() {
        hisLine.setVisibility(View.VISIBLE);
        hisListView.setVisibility(View.VISIBLE);
        showHisButton.setImageResource(R.drawable.his_account_hide);
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The keyboard is hidden so that it does not cover the dropdown of saved accounts.
        imm.hideSoftInputFromWindow(accountEdit.getWindowToken(), 0); // 强制隐藏键盘
        // The show-history button reads this flag to toggle between showing and hiding the list.
        isShowHisListView = 1;
    }

    private void hideHistoryList() {
        hisLine.setVisibility(View.GONE);
        hisListView.setVisibility(View.GONE);
        showHisButton.setImageResource(R.drawable.his_account_show);
        isShowHisListView = 0;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_btn_back:
                KeyBoardUtils.closeKeyboard(this, getCurrentFocus());
                LoginSreen.this.finish();
                break;
            case R.id.login_register_new_btn:
                Intent in = new Intent(this, RegistScreen.class);
                in.putExtra("action", action);
                in.putExtra("from", fromSource);
                startActivity(in);
                break;

            // Tapping into the account field closes the dropdown so the user can type.
            case R.id.login_account_edt:
                hideHistoryList();
                break;
            case R.id.show_his_btn:
                if (isShowHisListView == 0) {
                    showHistoryList();
                } else {
                    hideHistoryList();
                }
                break;
            case R.id.forget_pwd_tv:
                showFindPasswordDialog();
                break;
            case R.id.login_login_btn:
                // Connectivity is checked before anything is hashed or sent; offline taps only
                // show a toast.
                if (NetUtils.isConnected(this)) {
                    attemptLogin();
                } else {
                    ToastUtil.makeToast(this, R.string.sns_offline);
                }

                break;

            case R.id.login_qq_new_btn:
                // Each third-party branch sets fromLoginType before starting, because the shared
                // handler and onLoginSuccess read it when the result arrives. Each branch also
                // shows its own progress dialog id: 5240, 5241 or 5242.
                fromLoginType = "qq";

                new ThirdUtil(this, mShareAPI, loginResponseHandler).qqLogin();
                showDialogIfAlive(5240);
                break;
            case R.id.login_sinaweibo_btn:
                fromLoginType = "weibo";
                new ThirdUtil(this, mShareAPI, loginResponseHandler).sinaLogin();
                showDialogIfAlive(5241);
                break;
            case R.id.login_weixin_btn:
                fromLoginType = "wechat";
                new ThirdUtil(this, mShareAPI, loginResponseHandler).weiXinLogin();
                showDialogIfAlive(5242);
                break;
            default:
                break;
        }
    }

    private void showFindPasswordDialog() {
        FFAlertDialog dialog = new FFAlertDialog(this);
        // whichButton is compared with 1, 2 and 3, one for each of the three screens below; any
        // other value, such as a cancel, does nothing.
        dialog.showAlert(this.getString(R.string.group_frage_alertdialog), getResources().getStringArray(R.array.sns_find_pwd_item), null, new OnAlertSelectId() {

            @Override
            public void onClick(int whichButton) {
                Intent intent;
                switch (whichButton) {
                    case 1:
                        intent = new Intent(LoginSreen.this, FetchPasswordByMobileActivity.class);
                        startActivity(intent);
                        break;
                    case 2:
                        intent = new Intent(LoginSreen.this, FetchPasswordActivity.class);
                        startActivity(intent);
                        break;
                    case 3:
                        intent = new Intent(LoginSreen.this, FetchAccountActivity.class);
                        startActivity(intent);
                        break;
                    default:
                        break;
                }
            }

        });
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen directly rather than going through super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Handles the messages that call() posts to handler. 5253 carries the third-party HttpResponse
     * in msg.obj and goes through the same onLoginSuccess path as a password login.
     */
    public boolean handleMessage(Message msg) {
        loginIdle = false;
        switch (msg.what) {
            case 1003:
                removeDialog(5163);
                ToastUtil.makeToast(LoginSreen.this, R.string.sq_reg_neterror);
                break;
            case 5252:
                ToastUtil.makeToast(LoginSreen.this, getResources().getString(R.string.sq_login_error));
                break;
            case 5253:// 第三方登录返回成功
                HttpResponse response = (HttpResponse) msg.obj;
                LogUtil.d(logTag, "THIRD_SUCCESS");
                onLoginSuccess(response);
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * Picks the screen after login. A third-party first login (firstBandMobile 1 or below) goes to
     * ThirdWelcomeActivity for Weibo, or to phone binding when sexInfo is 1. Otherwise
     * launchPreActivity reopens MainActivity, and failing that fromSource decides.
     */
    private void openNextScreen() {
        if (firstBandMobile <= 1) {
            if (fromLoginType.equals("weibo")) {
                Intent intent = new Intent(this, ThirdWelcomeActivity.class);
                intent.putExtra("getSexInfo", sexInfo);
                intent.putExtra("binding", "binding");
                intent.putExtra("sex", sex);
                // Started for a result so that onActivityResult can call this method again with
                // firstBandMobile reset to 2 and then finish.
                startActivityForResult(intent, actRequestCode);
            } else {
                if (sexInfo == 1) {
                    Intent intent = new Intent(this, SnsBindingMobileActivity.class);
                    intent.putExtra("param", "param");
                    startActivity(intent);

                    // The app version code is recorded when the binding screen opens.
                    SPUtil.put(this, "mobile_binding_version", AppUtils.getVersionCode(this));

                }

            }

        } else if (launchPreActivity) {
            Intent intent = new Intent(this, MainActivity.class);
            // CLEAR_TOP reuses an existing MainActivity and closes the activities above it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("launch_pre_activity", true);
            intent.putExtra("fromLogin", 1);
            startActivity(intent);
        } else {
            switch (fromSource) {
                case 0: // 从设置里面转到登录界面 登录成功后 return
                    break;
                case 1:// 从首页跳到登录界面
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.putExtra("fromLogin", 1);
                    startActivity(intent);
                    break;
                case 2:// 写日记的时候登录成功后return
                    // Only sets the result returned to the caller; no new screen is opened for
                    // FROM_KEEP.
                    setResult(RESULT_OK, new Intent(this, KeepDiaryActivity.class));
                    break;
                default:
                    break;
            }
            // A pending action runs after the fromSource route, so FROM_MAIN can open MainActivity
            // and the action's target in turn.
            if (!ActivityLib.isEmpty(action)) {
                ActionUtil.goActivity(action, this);
            }
        }

    }

    /**
     * Account is checked before password, so at most one toast is shown, and it names the first
     * empty field.
     */
    private boolean checkInput(String account, String password) {
        boolean isCheckOK = true;
        if (account == null || account.equals("")) {
            isCheckOK = false;
            ToastUtil.makeToast(LoginSreen.this, R.string.sq_account_null);
        } else if (password == null || password.equals("")) {
            isCheckOK = false;
            ToastUtil.makeToast(LoginSreen.this, R.string.sq_password_null);

        }
        return isCheckOK;
    }

    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("from", fromSource);// 防止屏幕切换,丢失了; 屏幕切换的时候从哪里将保存的值取出
        super.onSaveInstanceState(outState);
    }

    /**
     * Builds a fresh non-cancelable ProgressDialog for each id and sets its message from the id.
     * An unknown id returns null. Because removeDialog discards the dialog, the next showDialog
     * call builds it again.
     */
    protected Dialog onCreateDialog(int id) {
        proDialog = new ProgressDialog(this);
        proDialog.setMessage(getString(R.string.sns_log_doging));
        proDialog.setIndeterminateDrawable(ContextCompat.getDrawable(this, R.drawable.load_progress));
        proDialog.setIndeterminate(true);
        proDialog.setCancelable(false);// 禁止点击返回键消失
        proDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_MENU) {

                } else if (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_BACK) {

                    return true;

                }

                return false;
            }

        });
        switch (id) {
            case 5163:
                proDialog.setMessage(getString(R.string.sns_log_doging));
                return proDialog;
            case 5240:
                proDialog.setMessage(getString(R.string.qq_steping));
                return proDialog;
            case 5241:
                proDialog.setMessage(getString(R.string.weibo_steping));
                return proDialog;
            case 5242:
                proDialog.setMessage(getString(R.string.weixin_steping));
                return proDialog;
        }
        return null;

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Third-party progress dialogs are cleared whenever the activity stops, such as when
        // another screen covers it. Dialog 5163 is left for the login callbacks to remove.
        removeDialog(5240);
        removeDialog(5241);
        removeDialog(5242);
    }

    private void showDialogIfAlive(int id) {
        // showDialog is skipped while finishing, because the dialog would belong to a closing
        // window.
        boolean finished = this.isFinishing();
        if (finished) {
            return;
        } else {
            showDialog(id);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.d(logTag, "onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to UMShareAPI first, so third-party authorization screens can report back
        // before the ThirdWelcomeActivity check below.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (requestCode == actRequestCode && resultCode == RESULT_OK) {
            firstBandMobile = 2;
            openNextScreen();
            finish();
        }
    }

    @Override
    public void updateSkin() {
        // Maps view ids to skin resource names; skinResourceUtil applies them in one pass.
        mapSkin.put(R.id.login_login_bg_layout, "s2_tile_big_bg_efc");
        mapSkin.put(R.id.login_toplayout, "s3_top_banner3");
        mapSkin.put(R.id.login_useraccount_lay, "rectangle_top_selector");
        mapSkin.put(R.id.login_userpwd_lay, "rectangle_bottom_selector");
        skinResourceUtil.changeSkin(mapSkin);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void call(RxBusEvent rxBusEvent) {
        super.call(rxBusEvent);
        Message msg;
        // Event 20118 closes the screen and 5251 removes the login dialog. Events 5252 and 5253
        // are relayed through handler so handleMessage does the work. 5254 carries an
        // AuthData.LOGIN_TYPE, which picks the third-party dialog to remove.
        switch (rxBusEvent.getWhat()) {
            case 20118:
                finish();
                break;
            case 5251:
                removeDialog(5163);
                break;
            case 5252:
                handler.sendEmptyMessage(5252);
                break;
            case 5253:
                msg = handler.obtainMessage();
                msg.obj = rxBusEvent.getObject();
                msg.what = 5253;
                handler.sendMessage(msg);
                break;
            case 5254:
                AuthData.LOGIN_TYPE login_type = (AuthData.LOGIN_TYPE) rxBusEvent.getObject();
                switch (login_type) {
                    case QQ:
                        removeDialog(5240);
                        break;
                    case WEIBO:
                        removeDialog(5241);
                        break;
                    case WEIXIN:
                        removeDialog(5242);
                        break;
                }
                break;
        }
    }

    @Override
    public void onRemoveHisAccountListener(int position) {
        // An emptied list or a negative position is ignored. The preference is rewritten at once,
        // so the removal holds after the screen closes.
        if (listHistoryName == null || position < 0 || listHistoryName.size() <= 0) {
            return;
        }
        listHistoryName.remove(position);
        SPUtil.put(this, "history_account", historyToJson(listHistoryName));

        // When the last account is removed, the list is hidden and its toggle button disappears.
        if (listHistoryName.size() == 0) {
            hideHistoryList();
            showHisButton.setVisibility(View.GONE);
        } else {
            historyAdapter.setList(listHistoryName);
            hisListView.setListViewHeight();
            historyAdapter.notifyDataSetChanged();
        }
    }

    private void onLoginSuccess(HttpResponse response) {
        LogUtil.d(logTag, "loginSuccess");
        // History stores the account as typed, without the "86-" prefix that attemptLogin may have
        // added to the sent value.
        String account = accountEdit.getText().toString();
        setResult(RESULT_OK, new Intent().putExtra("ischeckLog", 1));// 登录成功
        ThirdUserModel.CURRENT_LOGIN_TYPE = fromLoginType;

        MyPeopleNode myPeopleNode = (MyPeopleNode) response.getObject();

        sex = myPeopleNode.getSex();
        LogUtil.d(logTag, "loginSuccess->getSexInfo=" + sexInfo);

        // History is saved before savePeopleNode and before the stored node is read back, using
        // the avatar and uid from the response itself.
        saveHistoryAccount(myPeopleNode.getAvatar(), account, myPeopleNode.getUid());

        myPeopleNode.savePeopleNode(fromLoginType, passwordMd5);

        // This is read before openNextScreen runs, because that method branches on it.
        firstBandMobile = myPeopleNode.getThirdPartyFirstTime();
        // The stored node is re-read after saving, so the nickname and uid used below come from
        // the saved user.
        myPeopleNode = MyPeopleNode.getPeopleNode();
        if (myPeopleNode != null) {
            BdPushUtil.unbindPushClientId(getApplicationContext(), currentUid);
            String name = myPeopleNode.getNickname();
            // Only password logins get the nickname toast; third-party logins rely on the later
            // success toast.
            if (fromLoginType == null || fromLoginType.equals("fenfen")) {
                ToastUtil.makeToast(this, name + getString(R.string.ui_sns_login_ok));
            }
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(accountEdit.getWindowToken(), 0); // 强制隐藏键盘
            openNextScreen();
            // Admin list, push registration and push info are requested in parallel with the
            // user-info call below, and none of them blocks finishing.
            HttpClient.getInstance().enqueue(AdminBuild.getAdminList(), new AdminListResponseHandler(LoginSreen.this));
            new BdPushUtil(this).startWork();
            HttpClient.getInstance().enqueue(PushBuild.getPushInfo(), new PushInfoResponseHandler(LoginSreen.this));
            if (myPeopleNode != null) {
                // The login progress dialog stays up until this request settles; both outcomes
                // remove it.
                HttpClient.getInstance().enqueue(UserBuild.getUserInfo(myPeopleNode.getUid(), myPeopleNode.getUid(), 2), new GetUserInfoResponseHandler(this) {
                    @Override
                    public void onSuccess(HttpResponse response) {
                        super.onSuccess(response);

                        // On success, local storage is updated, cloud sync starts, listeners are
                        // refreshed or finished and events are broadcast. The screen then closes.
                        MainStorage mainStorage = new MainStorage(context);
                        mainStorage.update();

                        new CloudSyncControl(LoginSreen.this).autoSync();// 自动同步;
                        ListenerNode.getListenerNode().refreshListener(20008, 20010, 20063, 20072,
                                20075, 20085, 20086, 20090, 20087);
                        ListenerNode.getListenerNode().finishListener(20111, 20110);
                        RxBus.getDefault().send(new RxBusEvent(20050));
                        RxBus.getDefault().send(new RxBusEvent(20052));

                        // This replaces the results set earlier in onLoginSuccess and
                        // openNextScreen, so when this path completes the caller receives 2020.
                        LoginSreen.this.setResult(2020, new Intent());
                        RxBus.getDefault().send(new RxBusEvent(20117));

                        LoginSreen.this.removeDialog(5163);
                        ToastUtil.makeToast(LoginSreen.this, LoginSreen.this.getResources().getString(R.string.sns_log_success));

                        UserUtil.updateUserRoleGender(LoginSreen.this);

                        LoginSreen.this.finish();
                    }

                    @Override
                    public void onFailure(int errorNo, ResponseNode responseNode) {
                        super.onFailure(errorNo, responseNode);
                        ToastUtil.makeToast(LoginSreen.this, LoginSreen.this.getResources().getString(R.string.SA_default));
                        LoginSreen.this.removeDialog(5163);
                    }
                });
            }
        }
    }
}
