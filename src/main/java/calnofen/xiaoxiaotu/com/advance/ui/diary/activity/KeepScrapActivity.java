/*
 * Lets the user write a short diary entry around one snapshot image and hands it to the presenter
 * for publishing, either normally or into a group. onCreate reads the target group from shared
 * preferences and the snapshot path and planner data from the launching intent. It then creates
 * the diary and address nodes and the presenter, wires the views, and stores the snapshot as the
 * diary's image list. Location results arrive through handleMessage and weather text through
 * weatherCallback, and both are written into the same diaryNode that buildDiaryNode completes on
 * submit. Bus events can replace or clear the snapshot or close the screen, and onDestroy resets
 * the static PlannerUtil flags and the group preferences.
 */
package calnofen.xiaoxiaotu.com.advance.ui.diary.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.model.RecommendModelActivity;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util.PlannerUtil;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.diary.presenter.KeepScrapPresenter;
import calnofen.xiaoxiaotu.com.advance.ui.diary.presenter.contract.KeepScrapContract;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.DiaryNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.GeoNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.weather.helper.WeatherData;
import calnofen.xiaoxiaotu.com.advance.util.common.KeyBoardUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.ScreenUtils;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.view.image.RoundCornerImageView;
import calnofen.xiaoxiaotu.com.advance.view.kpswitch.util.KeyboardUtil;
import calnofen.xiaoxiaotu.com.advance.view.kpswitch.widget.KPSwitchPanelRelativeLayout;
import calnofen.xiaoxiaotu.com.advance.view.other.view.LocationView;
import calnofen.xiaoxiaotu.com.advance.view.other.view.smiley.SmileyInputEditText;
import calnofen.xiaoxiaotu.com.advance.view.other.view.smiley.SmileyPanel;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.NewCustomDialog;

/**
 * 发布带快照的日记（已弃用）
 */
@Deprecated
public class KeepScrapActivity extends BaseActivity implements TextWatcher, View.OnClickListener,
        View.OnTouchListener, KeepScrapContract.IView, LocationView.WeatherCallBack {

    /**
     * One limit drives both the content field's maximum length and the count label that the smiley
     * panel updates.
     */
    private static final int MAX_CONTENT_LENGTH = 140;
    //显示快照
    private RoundCornerImageView scrapImageView;
    // scrapPath:快照的路径
    private String scrapPath;
    //当前组ID groupName：当前组名
    private int groupId;
    private String groupName;
    // emojiPanelShown:输入键盘是否弹出
    private boolean emojiPanelShown;
    // contentEdit:内容输入栏
    private SmileyInputEditText contentEdit;
    private SmileyPanel smileyPanel;
    private TextView maxContentView;
    // emojiIcon:选择emoji
    private ImageView emojiIcon;
    // switchPanel: 表情面板
    private KPSwitchPanelRelativeLayout switchPanel;
    /**
     * Its handler delivers location results to handleMessage, and it reports weather descriptions
     * back through weatherCallback.
     */
    private LocationView locationView;
    // presenter:发布日记
    private KeepScrapPresenter presenter;
    // diaryNode: 所要提交的日记
    private DiaryNode diaryNode;
    // geoNode：所要提交的地址数据
    private GeoNode geoNode;
    /**
     * Passed on to the preview screen together with scrapPath, and replaced when a bus event
     * brings a new snapshot.
     */
    private PlannerNode plannerNode;
    /**
     * Made visible with the snapshot in initData and hidden again when the snapshot is cleared.
     */
    private TextView scrapNumView;
    private EditText titleEdit;

    //初始化页面
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.keep_scrap_layout);
        // Order matters: initIntent fills groupId and groupName, which initView reads for the
        // title. initRMethod must create diaryNode before initView reads its geo and weather and
        // before initData stores the image list.
        initIntent();
        initRMethod();
        initView();
        initData();
        updateSkin();
    }

    //初始化所选择的 groupID 和 groupName , ScrapPath 和 plannerNode
    @Override
    public void initIntent() {
        // A groupId above 0 later switches the title and button to group publishing; onDestroy
        // writes these two keys back to 0 and "".
        groupId = SPUtil.getInt(this, "groupToAddScrap");
        groupName = SPUtil.getString(this, "groupToAddScrapName");
        scrapPath = getIntent().getStringExtra("path");
        // getSerializableExtra gives null when the extra is absent, so plannerNode may be null
        // when passed to the preview screen.
        plannerNode = (PlannerNode) getIntent().getSerializableExtra("plannerNode");
    }

    @Override
    public void initRMethod() {
        // 获取提交内容的diaryNode
        diaryNode = new DiaryNode();
        // 获取提交地址的geoNode
        geoNode = new GeoNode();
        // The activity serves as both the context and the contract view the presenter reports to.
        presenter = new KeepScrapPresenter(this, this);
    }

    //设置页面效果
    @Override
    public void initView() {
        // 表情面板
        switchPanel = findViewById(R.id.kpsRlPanel);
        KeyboardUtil.attach(this, switchPanel, null);
        switchPanel.setIgnoreRecommendHeight(true);
        // 点击后预览快照或进入选择快照的界面
        findViewById(R.id.ivScrapIcon).setOnClickListener(this);
        scrapNumView = findViewById(R.id.tvScrapNum);
        //字数提示
        maxContentView = findViewById(R.id.tvMaxContent);
        //表情框
        smileyPanel = findViewById(R.id.smileyPanel);
        emojiIcon = findViewById(R.id.ivEmoji);
        emojiIcon.setOnClickListener(this);
        // 点击返回
        findViewById(R.id.ivBack).setOnClickListener(this);
        // 输入内容的框
        contentEdit = findViewById(R.id.etContent);
        contentEdit.setOnTouchListener(this);
        contentEdit.requestFocus();
        contentEdit.addTextChangedListener(this);
        contentEdit.setMaxLength(MAX_CONTENT_LENGTH);
        smileyPanel.setEditText(contentEdit);
        smileyPanel.setTextView(maxContentView, MAX_CONTENT_LENGTH);
        // 详情界面的快照
        scrapImageView = findViewById(R.id.ivScrap);
        scrapImageView.setRadius(8);
        scrapImageView.setOnClickListener(this);
        // 快照宽度为屏幕宽度减去边距，高宽比为 9:16
        int marginDp = 30;
        int screenWidth = ScreenUtils.getScreenWidth(this);
        int width = screenWidth - DensityUtils.dp2px(this, marginDp);
        float radio = (9 * 1.0f) / 16;
        // Worked example: a 1080 px screen at density 3 gives a 90 px margin, so width is 990 and
        // height is 0.5625 × 990 = 556.875, truncated to 556.
        int height = (int) (radio * width);
        XxtBitmapUtil.setViewLay(scrapImageView, height, width);
        // 向下滑动时收起键盘
        ((ScrollView) findViewById(R.id.svContent)).setOnTouchListener(new View.OnTouchListener() {
            // Y of the last ACTION_DOWN, used to measure the drag when the finger lifts.
            float startY = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        int scale = 30;
                        // Only a downward drag of more than 30 px, and only while the flag set by
                        // showKeyboard is true, closes the keyboard. Returning false leaves normal
                        // scrolling untouched.
                        if ((event.getY() - startY) > scale) {
                            if (emojiPanelShown) {
                                hideKeyboard();
                            }
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        // 时间地点
        locationView = findViewById(R.id.mLocationView);
        // The diaryNode is still fresh here, so the view starts from whatever geo and weather
        // DiaryNode holds by default.
        locationView.setIsNew(true, diaryNode.getGeo(), diaryNode.getWeather());
        locationView.setType(1);
        locationView.setHandler(handler);
        locationView.setWeatherCallBack(this);
        TextView nextView = findViewById(R.id.tvNext);
        // Without a positive group id, the title and button keep the text from the layout.
        if (groupId > 0) {
            ((TextView) findViewById(R.id.tvTitle)).setText("发布到" + groupName + "圈");
            nextView.setText(getString(R.string.sns_diary_publish));
        }
        nextView.setOnClickListener(this);
        //标题设置
        titleEdit = findViewById(R.id.etTitle);
    }

    //显示输入键盘
    private void showKeyboard() {
        // The flag is read by the scroll gesture handler; the emoji panel is hidden because the
        // keyboard takes its place.
        emojiPanelShown = true;
        emojiIcon.setImageResource(R.drawable.sns_face_selector);
        switchPanel.setVisibility(View.GONE);
        KeyBoardUtils.openKeyboard(this, contentEdit);
    }

    //隐藏输入键盘
    private void hideKeyboard() {
        // Only clears the flag and closes the keyboard; it leaves the panel and icon alone, so
        // callers that also want the panel hidden do that themselves.
        emojiPanelShown = false;
        KeyBoardUtils.closeKeyboard(this, contentEdit);
    }

    //显示快照
    @Override
    public void initData() {
        // Also rerun from call() after event 32088, which is why visibility is set here: event
        // 32087 hides both views.
        scrapNumView.setVisibility(View.VISIBLE);
        scrapImageView.setVisibility(View.VISIBLE);
        GlideImageLoader.create(scrapImageView).loadImageNoPlaceholder(scrapPath);

        //将快照记录为日记的图片
        ArrayList<String> images = new ArrayList<>();
        images.add(scrapPath);
        // Replaces any earlier list with a single-entry list, so the diary never holds more than
        // this one snapshot.
        diaryNode.setListImages(images);
    }

    //点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                //收起键盘和表情面板，然后询问是否退出
                hideKeyboard();
                emojiIcon.setImageResource(R.drawable.sns_face_selector);
                switchPanel.setVisibility(View.GONE);
                checkFinish();
                break;
            case R.id.tvNext:
                //构建DiaryNode，并提交日记
                hideKeyboard();
                // buildDiaryNode fills and returns the diaryNode field itself, so each tap
                // resubmits the same object with refreshed text and time.
                DiaryNode node = buildDiaryNode();
                presenter.publishScrap(node, groupId);
                break;
            case R.id.ivEmoji:
                // A visible panel means emoji mode, so the tap switches back to the keyboard;
                // otherwise it closes the keyboard and shows the panel.
                if (switchPanel.getVisibility() == View.VISIBLE) {
                    //点击后显示输入键盘
                    showKeyboard();
                } else {
                    //点击后隐藏输入键盘并显示表情面板
                    hideKeyboard();
                    emojiIcon.setImageResource(R.mipmap.chat_keybroad_before);
                    switchPanel.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.ivScrap:
                //点击图片预览图片
                previewScrap();
                break;
            case R.id.ivScrapIcon:
                //点击后，判断是否得到快照。
                if (!TextUtils.isEmpty(scrapPath)) {
                    previewScrap();
                } else {
                    //没有快照，标记来自本界面
                    PlannerUtil.isFromKeepScrap = true;
                    //选择一张快照
                    startActivity(new Intent(this, RecommendModelActivity.class));
                }
                break;
            default:
                break;
        }
    }

    //提示继续编写还是退出
    public void checkFinish() {
        // Only the negative button finishes the activity; the positive one just dismisses the
        // dialog.
        NewCustomDialog.showDialog(this, R.string.keep_scrap_ask,
                R.string.continue_to_write, R.string.leave_here, NewCustomDialog.DIALOG_TYPE.FAILIURE,
                new DialogListener.DialogInterfaceListener() {

                    @Override
                    public void onPositiveListener() {
                        //什么都不做
                    }

                    @Override
                    public void onNegativeListener() {
                        //选择离开则关闭界面
                        finish();
                    }
                });
    }

    //关闭界面时重置所用参数
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Static flags and preference values outlive the activity, so they are reset here so that
        // a later entry into this screen does not inherit this group.
        PlannerUtil.isFromKeepScrap = false;
        PlannerUtil.isFromSns = false;
        SPUtil.put(this, "groupToAddScrapName", "");
        SPUtil.put(this, "groupToAddScrap", 0);
    }

    //开启PreviewScrapActivity界面，预览图片
    private void previewScrap() {
        Intent intent = new Intent(this, PreviewScrapActivity.class);
        intent.putExtra("path", scrapPath);
        intent.putExtra("plannerNode", plannerNode);
        startActivity(intent);
    }

    //将提交内容整合到DiaryNode中
    private DiaryNode buildDiaryNode() {
        String content = contentEdit.getText().toString();
        String title = titleEdit.getText().toString();
        // An empty title leaves whatever title diaryNode already had untouched.
        if (!TextUtils.isEmpty(title)) {
            diaryNode.setTitle(title);
        }
        int uid = MyPeopleNode.getPeopleNode().getUid();
        diaryNode.setUid(uid);
        if (diaryNode.getListImages() != null) {
            // Label 11 is set whenever an image list exists; call() sets it back to 0 when the
            // snapshot is cleared.
            diaryNode.setLabel(11);
        }
        // The stored content is the filtered text, and the empty check below runs on that filtered
        // result.
        diaryNode.setContent(ActivityLib.clearDirtyWords(content, this));
        diaryNode.setTime(System.currentTimeMillis());
        diaryNode.setSecret(0);
        // When the filtered content is empty but at least one image exists, a fixed string
        // resource becomes the content. For example, a snapshot posted with no text still gets
        // non-empty content.
        if (ActivityLib.isEmpty(diaryNode.getContent()) && diaryNode.getListImages() != null && diaryNode.getListImages().size() > 0) {
            diaryNode.setContent(getString(R.string.ui_title_planner));
        }
        return diaryNode;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with request code 26041 is used. The "object" extra replaces
        // geoNode, is shown in the location view, and becomes the diary's geo.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 26041:
                    geoNode = (GeoNode) data.getSerializableExtra("object");
                    locationView.setIsNew(true, geoNode, diaryNode.getWeather());
                    locationView.initViewData();
                    diaryNode.setGeo(geoNode);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 5216:
                //定位成功，记录地址
                AMapLocation location = (AMapLocation) msg.obj;
                // Builds a new GeoNode from the location result and stores that as the diary's
                // geo.
                geoNode = new GeoNode(location);
                diaryNode.setGeo(geoNode);
                break;
            case 5217:
                //获取地址失败，清空地址
                geoNode.setAddress("");
                geoNode.setCity("");
                geoNode.setLatitude("");
                geoNode.setLongitude("");
                geoNode.setRegion("");
                geoNode.setProvince("");
                diaryNode.setGeo(geoNode);
                diaryNode.setWeather(109);
            default:
                break;
        }
        // Every message, handled here or not, is still passed to the base class.
        return super.handleMessage(msg);
    }

    //TextWatcher监听输入文字动作
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * These callbacks are registered on the content field but do nothing; the length limit comes
     * from setMaxLength instead.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    //OnTouchListener监听触屏动作
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.etContent:
                //点击后显示输入键盘
                showKeyboard();
                break;
            default:
                break;
        }
        // Returning false lets the edit text still process the touch itself after the keyboard is
        // requested.
        return false;
    }

    //处理接受到的指定动作
    //20156：结束这个界面
    //32087：清除快照
    //32088：选择了新快照
    @Override
    public void call(RxBusEvent rxBusEvent) {
        switch (rxBusEvent.getWhat()) {
            case 20156:
                finish();
                break;
            case 32087:
                scrapPath = "";
                diaryNode.setListImages(null);
                diaryNode.setLabel(0);
                scrapNumView.setVisibility(View.GONE);
                scrapImageView.setVisibility(View.GONE);
                break;
            case 32088:
                // Objects[0] must be the path String and objects[1] the PlannerNode; initData then
                // reloads the image and resets the image list to this path.
                scrapPath = (String) rxBusEvent.getObjects()[0];
                plannerNode = (PlannerNode) rxBusEvent.getObjects()[1];
                diaryNode.setLabel(11);
                initData();
                break;
            default:
                break;
        }
    }

    //更改主题
    @Override
    public void updateSkin() {
        // Each entry maps a view id to a skin resource name, and the whole map is applied at once
        // by changeSkin.
        mapSkin.put(R.id.top_rl, "s3_top_banner3");
        mapSkin.put(R.id.parent_rl, "s2_tile_big_bg_efc");
        mapSkin.put(R.id.rlBottom, "rectangle_top_selector");
        skinResourceUtil.changeSkin(mapSkin);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //检查是否结束这个界面
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            checkFinish();
            return true;
        }
        // Back opens the leave-confirmation dialog instead of closing. Other keys get the default
        // handling.
        return super.onKeyDown(keyCode, event);
    }

    //weatherCallback：根据返回的天气描述，给日记设置天气数据
    @Override
    public void weatherCallback(String weather) {
        // Only descriptions found as keys in WeatherData.weather change the diary's weather;
        // anything else keeps the previous value.
        if (!ActivityLib.isEmpty(weather) && WeatherData.weather.containsKey(weather)) {
            int myWeather = WeatherData.weather.get(weather);
            diaryNode.setWeather(myWeather);
        }
    }
}
