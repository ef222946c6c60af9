/*
 * Developer settings screen that switches backend endpoints and test flags at run time. Choosing a
 * server in the dialog rewrites static ApiUtil address fields, persists all but two of them
 * through SPUtil under the storeFile preference file, and updates the status line; initView reads
 * the saved address back to label the current server. Other rows toggle two stored flags, load a
 * test skin, log out, open a typed action URL and save a manual step count, each writing its
 * result as it happens. Two bus event codes close the screen.
 */
package calnofen.xiaoxiaotu.com.advance.ui.test.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.constant.sp.SPkeyName;
import calnofen.xiaoxiaotu.com.advance.thirdtool.gtpush.push.BdPushUtil;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.callback.LoadSkinCallBack;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.LoginRegistBuild;
import calnofen.xiaoxiaotu.com.advance.util.interf.OnAlertSelectId;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.UrlUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.retrofit_rxjava.helper.NewApiUtils;
import calnofen.xiaoxiaotu.com.advance.view.other.view.SwitchButton;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.FFAlertDialog;

public class PinkTestActivity extends BaseActivity implements View.OnClickListener {

    /**
     * storeFile doubles as the preference file name and as the key of the main API address inside
     * it; the four names below are further keys in that same file.
     */
    public static String storeFile = "serverUrl";//设置默认服务器
    public static String banner_storeFile = "bannerUrl";//设置广告Url
    public static String discoverFile = "discoverUrl";//设置发现页url
    public static String recommendFile = "recommendFile";//设置推荐页url
    public static String openVipFile = "openVipFile";//开通vip的url


    /**
     * Matched by exact string equality in initView, so a saved address differing by even one
     * character shows no server label.
     */
    private String testServerUrl = "http://test.devserver.example/snsApi.php?do=";
    private String test1ServerUrl = "http://test1.devserver.example/snsApi.php?do=";
    private String test2ServerUrl = "http://test2.devserver.example/snsApi.php?do=";
    private String officialServerUrl = "http://www.prodserver.example/snsApi.php?do=";
    private String localServerUrl = "http://local.devserver.example/snsApi.php?do=";
    private String test82ServerUrl = "http://test82.devserver.example/snsApi.php?do=";
    private String test3ServerUrl = "http://test3.devserver.example/snsApi.php?do=";
    private String test4ServerUrl = "http://test4.devserver.example/snsApi.php?do=";

    /**
     * Read only once in initView; the click handlers re-read the stored flag instead of this
     * field.
     */
    boolean blockEnabled;
    private TextView serverStatusText;
    private RelativeLayout buildModelLayout;
    private ImageView buildModelCheck;
    private RelativeLayout blockLayout;
    private SwitchButton blockSwitch;
    private EditText testActivityInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pink_test_layout);
        initView();
    }

    @Override
    public void initView() {
        // Every row and control here is routed to onClick, which tells them apart by view id.
        findViewById(R.id.parm_mysetup_back).setOnClickListener(this);
        findViewById(R.id.choose_server_lay).setOnClickListener(this);
        findViewById(R.id.test_skin_lay).setOnClickListener(this);
        findViewById(R.id.rlLoginOff).setOnClickListener(this);
        buildModelLayout = (RelativeLayout) findViewById(R.id.build_model_lay);
        buildModelLayout.setOnClickListener(this);
        serverStatusText = (TextView) findViewById(R.id.setting_tv_style1);
        // Null, or an address matching none of the eight branches, leaves the layout's default
        // text unchanged.
        String savedServerUrl = SPUtil.getString(storeFile, storeFile, this);
        if (savedServerUrl != null && savedServerUrl.equals(testServerUrl)) {
            serverStatusText.setText("现在使用的是test服务器");
        } else if (savedServerUrl != null && savedServerUrl.equals(test1ServerUrl)) {
            serverStatusText.setText("现在使用的是test1服务器");
        } else if (savedServerUrl != null && savedServerUrl.equals(test2ServerUrl)) {
            serverStatusText.setText("现在使用的是test2服务器");
        } else if (savedServerUrl != null && savedServerUrl.equals(officialServerUrl)) {
            serverStatusText.setText("现在使用的是正式服务器");
        } else if (savedServerUrl != null && savedServerUrl.equals(localServerUrl)) {
            serverStatusText.setText("现在使用的是local服务器");
        } else if (savedServerUrl != null && savedServerUrl.equals(test82ServerUrl)) {
            serverStatusText.setText("现在使用的是test82服务器");
        } else if (savedServerUrl != null && savedServerUrl.equals(test3ServerUrl)) {
            serverStatusText.setText("现在使用的是test3服务器");
        } else if (savedServerUrl != null && savedServerUrl.equals(test4ServerUrl)) {
            serverStatusText.setText("现在使用的是test4服务器");
        }


        buildModelCheck = (ImageView) findViewById(R.id.build_model_chk);
        buildModelCheck.setOnClickListener(this);
        // Any nonzero stored value counts as on; only 0 shows the off image.
        if (SPUtil.getInt(this, "build_model") == 0) {
            buildModelCheck.setBackgroundResource(R.drawable.v1_switch_off);

        } else {
            buildModelCheck.setBackgroundResource(R.drawable.v1_switch_on);
        }
        blockLayout = (RelativeLayout)findViewById(R.id.block_lay);
        blockSwitch = (SwitchButton)findViewById(R.id.switch_block);
        blockSwitch.setOnClickListener(this);
        blockLayout.setOnClickListener(this);
        // Defaults to false when nothing has been stored yet.
        blockEnabled = SPUtil.getBoolean(this, "block_switch", false);
        if (blockEnabled) {
            blockSwitch.setChecked(true);
        } else {
            blockSwitch.setChecked(false);
        }
        findViewById(R.id.testActivityBtn).setOnClickListener(this);
        testActivityInput = (EditText) findViewById(R.id.testActivityEt);
        findViewById(R.id.btnPinkSport).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.parm_mysetup_back:
                finish();
                break;
            case R.id.choose_server_lay:
                new FFAlertDialog(this).showAlert(getString(R.string.group_frage_alertdialog), getResources().getStringArray(R.array.sns_choose_service_item)
                        , null, new OnAlertSelectId() {
                            @Override
                            public void onClick(int whichButton) {
                                // These test-side defaults are applied for every choice first and
                                // replaced only by case 4, so picking any test server also moves
                                // the auxiliary addresses back off production.
                                ApiUtil.BANNER_URL = "http://testnode.devserver.example/ad?";
                                ApiUtil.SNS_DISCOVER_URL = "http://testnode.devserver.example/v1/discover/lists?";
                                ApiUtil.OPEN_VIP_URL = "pinkwx://membership/app.weex.js#/Home";
                                ApiUtil.ROLE_RECOMMEND_URL = "http://testnode.devserver.example/activity/recommend?role=";//推荐页
                                ApiUtil.WEATHER_URL = "http://testnode.devserver.example/v3/";
                                ApiUtil.WXAPP_FFRJ_URL="http://wxapp.devserver.example/";
                                // Only four auxiliary addresses are written to preferences;
                                // WEATHER_URL and WXAPP_FFRJ_URL are changed in memory only here.
                                SPUtil.put(PinkTestActivity.this, storeFile, banner_storeFile, ApiUtil.BANNER_URL);
                                SPUtil.put(PinkTestActivity.this, storeFile, discoverFile, ApiUtil.SNS_DISCOVER_URL);
                                SPUtil.put(PinkTestActivity.this, storeFile, openVipFile, ApiUtil.OPEN_VIP_URL);
                                SPUtil.put(PinkTestActivity.this, storeFile, recommendFile, ApiUtil.ROLE_RECOMMEND_URL);

                                // Values 1 to 8 follow the order of the eight address fields
                                // above; any other value keeps the current SNS_API_URL and status
                                // text while the auxiliary addresses are still rewritten.
                                switch (whichButton) {
                                    case 1:
                                        ApiUtil.SNS_API_URL = testServerUrl;
                                        //保存下自定义服务器url
                                        SPUtil.put(PinkTestActivity.this, storeFile, storeFile, ApiUtil.SNS_API_URL);
                                        serverStatusText.setText("现在使用的是test服务器");
                                        break;
                                    case 2:
                                        ApiUtil.SNS_API_URL = test1ServerUrl;
                                        SPUtil.put(PinkTestActivity.this, storeFile, storeFile, ApiUtil.SNS_API_URL);
                                        serverStatusText.setText("现在使用的是test1服务器");
                                        break;
                                    case 3:
                                        ApiUtil.SNS_API_URL = test2ServerUrl;
                                        SPUtil.put(PinkTestActivity.this, storeFile, storeFile, ApiUtil.SNS_API_URL);
                                        serverStatusText.setText("现在使用的是test2服务器");
                                        break;
                                    case 4:
                                        // Production replaces every auxiliary address set above
                                        // and re-saves the four persisted ones, so the stored
                                        // copies match production as well.
                                        ApiUtil.SNS_API_URL = officialServerUrl;
                                        ApiUtil.BANNER_URL = "http://api.prodserver.example/ad?";
                                        ApiUtil.SNS_DISCOVER_URL = "http://api.prodserver.example/v1/discover/lists?";
                                        ApiUtil.OPEN_VIP_URL = "pinkwx://membership/app.weex.js#/Home";
                                        ApiUtil.ROLE_RECOMMEND_URL = "http://api.prodserver.example/activity/recommend?role=";//推荐页
                                        ApiUtil.WEATHER_URL = "http://api.prodserver.example/v3/";
                                        ApiUtil.WXAPP_FFRJ_URL="http://wxapp.prodserver.example/";
                                        SPUtil.put(PinkTestActivity.this, storeFile, storeFile, ApiUtil.SNS_API_URL);
                                        SPUtil.put(PinkTestActivity.this, storeFile, banner_storeFile, ApiUtil.BANNER_URL);
                                        SPUtil.put(PinkTestActivity.this, storeFile, discoverFile, ApiUtil.SNS_DISCOVER_URL);
                                        SPUtil.put(PinkTestActivity.this, storeFile, openVipFile, ApiUtil.OPEN_VIP_URL);
                                        SPUtil.put(PinkTestActivity.this, storeFile, recommendFile, ApiUtil.ROLE_RECOMMEND_URL);
                                        serverStatusText.setText("现在使用的是正式服务器");
                                        break;
                                    case 5:
                                        ApiUtil.SNS_API_URL = localServerUrl;
                                        SPUtil.put(PinkTestActivity.this, storeFile, storeFile, ApiUtil.SNS_API_URL);
                                        serverStatusText.setText("现在使用的是local服务器");
                                        break;
                                    case 6:
                                        ApiUtil.SNS_API_URL = test82ServerUrl;
                                        SPUtil.put(PinkTestActivity.this, storeFile, storeFile, ApiUtil.SNS_API_URL);
                                        serverStatusText.setText("现在使用的是test82服务器");
                                        break;
                                    case 7:
                                        ApiUtil.SNS_API_URL = test3ServerUrl;
                                        SPUtil.put(PinkTestActivity.this, storeFile, storeFile, ApiUtil.SNS_API_URL);
                                        serverStatusText.setText("现在使用的是test3服务器");
                                        break;
                                    case 8:
                                        ApiUtil.SNS_API_URL = test4ServerUrl;
                                        SPUtil.put(PinkTestActivity.this, storeFile, storeFile, ApiUtil.SNS_API_URL);
                                        serverStatusText.setText("现在使用的是test4服务器");
                                        break;
                                }
                                NewApiUtils.NEW_SNS_API_URL = "http://" + UrlUtil.getUrlHost(ApiUtil.SNS_API_URL) + "/";
                            }
                        });

                break;
            case R.id.rlLoginOff:
                BdPushUtil.unbindPushClientId(getApplicationContext(), 0);
                ToastUtil.makeToast(this, "退出当前帐号成功");
                LoginRegistBuild.loginOff(this, true, null);
                break;
            case R.id.block_lay:
                // Flips the stored value rather than the switch's shown state, then forces the
                // switch to match it; block_lay and switch_block share this logic, so tapping
                // either toggles once.
                if (SPUtil.getBoolean(this, "block_switch", false)) {
                    blockSwitch.setChecked(false);
                    SPUtil.put(this, "block_switch", false);
                } else {
                    blockSwitch.setChecked(true);
                    SPUtil.put(this, "block_switch", true);
                }
                break;

            case R.id.switch_block:
                if (SPUtil.getBoolean(this, "block_switch", false)) {
                    blockSwitch.setChecked(false);
                    SPUtil.put(this, "block_switch", false);
                } else {
                    blockSwitch.setChecked(true);
                    SPUtil.put(this, "block_switch", true);
                }
                break;


            case R.id.test_skin_lay:
                applyTestSkin();
                break;
            case R.id.build_model_lay:
            case R.id.build_model_chk:
                // Toggles between 0 and 1: a stored 0 becomes 1, any other value becomes 0, and
                // the image follows the new value.
                int tag = 0;
                if (SPUtil.getInt(this, "build_model") == 0) {
                    tag = 1;
                }
                SPUtil.put(this, "build_model", tag);
                if (tag == 0) {
                    buildModelCheck.setBackgroundResource(R.drawable.v1_switch_off);
                } else {
                    buildModelCheck.setBackgroundResource(R.drawable.v1_switch_on);
                }
                break;
            case R.id.testActivityBtn:
                openTypedUrl();
                break;
            case R.id.btnPinkSport:
                EditText editText = (EditText) findViewById(R.id.etPinkSport);

                String steps = editText.getText().toString();
                // Empty input stops here with a prompt and nothing is saved; e.g. "1200" is parsed
                // to 1200, shown in the toast and stored under PINK_STEP as an Integer.
                if (TextUtils.isEmpty(steps)) {
                    ToastUtil.makeToast(this, "请输入步数！");
                    return;
                }
                int step = Integer.valueOf(steps).intValue();
                ToastUtil.makeToast(this, "保存成功" + step);
                SPUtil.put(this, SPkeyName.PINK_STEP, Integer.valueOf(step));
                break;
            default:
                break;
        }

    }

    private void openTypedUrl() {
        // Trimming makes whitespace-only input count as empty, so it gets the prompt instead of
        // reaching ActionUtil.goActivity, which receives the trimmed string.
        String url = testActivityInput.getText().toString().trim();
        if (!TextUtils.isEmpty(url)) {
            ActionUtil.goActivity(url, this);
        } else {
            ToastUtil.makeToast(this, "不输入，就想测试？Low!!!");
        }
    }

    @Override
    public void call(RxBusEvent event) {
        // The base handler sees every event first; either of the two codes then closes this
        // screen, any other is ignored here.
        super.call(event);
        switch (event.getWhat()) {
            case 20117:
            case 20118:
                finish();
                break;
            default:
                break;
        }
    }


    private void applyTestSkin() {
        // On success the loaded resources are stored on the manager obtained with the application
        // context, then changeSkin is called with the inherited mapSkin and
        // SkinUtil.setUpdateSkinListener runs; on failure only a toast is shown and the current
        // skin stays.
        SkinManager.getSkinManager(this).loadTestSkin(new LoadSkinCallBack() {
            @Override
            public void loadSkinSuccess(Resources resource) {
                SkinManager.getSkinManager(getApplicationContext()).skinResource = resource;
                skinResourceUtil.changeSkin(mapSkin);
                SkinUtil.setUpdateSkinListener();
            }

            @Override
            public void loadSkinFail() {
                ToastUtil.makeToast(PinkTestActivity.this, getString(R.string.load_skin_fail));
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen, yet false is returned for every key, so no key event is reported
        // as consumed here and the default handling still runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
        }
        return false;
    }

}
