/*
 * Shows the signed-in user's level, experience progress and experience multiplier, and offers a
 * VIP purchase or renewal link. onCreate draws from the cached MyPeopleNode first, then initData
 * fetches fresh user info and draws again on success; bus event 20131 also triggers a redraw. The
 * multiplier text and images depend on VIP status, year-VIP type and whether double experience is
 * active. Both the speed card and the bottom button open the VIP URL.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.UserBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.GetUserInfoResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.ScreenUtils;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.GradeExUtil;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;

public class SnsGradeActivity extends BaseActivity implements View.OnClickListener {

    private TextView levelTv;
    private LinearLayout gradeImgLayout;
    private TextView maxExpTv;
    private TextView expTv;
    private ProgressBar expProgressBar;
    private TextView nameTv;
    private TextView idTv;
    private Button openVipBtn;

    private ImageView vipSpeedIv;
    private TextView vipSpeedTv;
    private ImageView speedIv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sns_grade);
        initView();
        // The cached profile is drawn first; initData then requests fresh info and redraws when it
        // arrives.
        initViewData();
        initData();
        updateSkin();
    }

    @Override
    public void initView() {
        levelTv = (TextView) findViewById(R.id.grade_level);
        gradeImgLayout = (LinearLayout) findViewById(R.id.grade_img_lay);
        maxExpTv = (TextView) findViewById(R.id.grade_max_exp);
        expTv = (TextView) findViewById(R.id.grade_exp);
        expProgressBar = (ProgressBar) findViewById(R.id.garde_progress);
        findViewById(R.id.sns_grade_back).setOnClickListener(this);
        TextView privilegeTv = findViewById(R.id.privilege_tv);
        // Grey for the plain text, with a darker grey in night mode; the multiplier numbers are
        // always pink.
        String colorStr=skinResourceUtil.isNight()?"#516577":"#999999";
        // Builds the privilege line from the string resource and the fixed 1.2 and 1.5
        // multipliers, coloured with inline font tags.
        privilegeTv.setText(Html.fromHtml("<font color='"+colorStr+"'>"+getString(R.string.privilege_tip)+"</font>" +
                "<font color='#ff9ABE'>1.2</font><font color='"+colorStr+"'>倍，年费SVIP</font><font color='#ff9ABE'>1.5</font>" +
                "<font color='"+colorStr+"'>倍</font>"));
        vipSpeedTv = findViewById(R.id.vip_speed_tv);
        vipSpeedIv = findViewById(R.id.vip_speed_iv);
        findViewById(R.id.vip_speed_view).setOnClickListener(this);

        nameTv = findViewById(R.id.name_tv);
        idTv = findViewById(R.id.id_tv);
        // Width is the screen width minus 50dp; the image gets width and width / 1.68, so 1030px
        // wide gives 613.
        int width = ScreenUtils.getScreenWidth(this) - DensityUtils.dp2px(this, 50f);
        XxtBitmapUtil.setViewLay(vipSpeedIv, (int) (width / 1.68f), width);

        speedIv = findViewById(R.id.ivSpeed);

        openVipBtn = findViewById(R.id.open_vip_btn);
        openVipBtn.setOnClickListener(this);
    }

    @Override
    public void initData() {
        int uid = MyPeopleNode.getPeopleNode().getUid();
        // Requests the user's own info, passing their uid as both ids; after the handler's own
        // success handling, the view is rebuilt from MyPeopleNode.
        HttpClient.getInstance().enqueue(UserBuild.getUserInfo(uid, uid, 2), new GetUserInfoResponseHandler(this) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                SnsGradeActivity.this.initViewData();
            }
        });
    }

    @Override
    public void initViewData() {
        MyPeopleNode peopleNode = MyPeopleNode.getPeopleNode();
        // With no cached node nothing is filled in, and the views keep their layout defaults.
        if (peopleNode != null) {
            int exp = peopleNode.getExp();
            int maxExp = peopleNode.getNextLevelExp();

            int vipType = peopleNode.getIs_year_vip();
            String nickName = peopleNode.getNickname();
            String uid = "" + peopleNode.getUid();
            nameTv.setText(nickName);
            idTv.setText("(" + uid + ")");

            // The max is set before the progress because ProgressBar clamps progress to the
            // current max; for example, exp 350 of 500 shows a 70% bar reading 350 and /500.
            expProgressBar.setMax(maxExp);
            expProgressBar.setProgress(exp);
            expProgressBar.setVisibility(View.VISIBLE);
            expTv.setText(exp + "");
            maxExpTv.setText("/" + maxExp);

            int level = peopleNode.getLevel();
            // A level of 0 or less leaves the badge and level text unchanged.
            if (level > 0) {
                GradeExUtil.setGrade(this, gradeImgLayout, level);
                levelTv.setText("Lv" + level);
            }
            // Double experience counts as on only when is_exp_double is the string 1, which also
            // shows the speed-up tip.
            int is2EXP = "1".equals(peopleNode.getIs_exp_double())?1:0;
            findViewById(R.id.ivSpeedUpTip).setVisibility(is2EXP==0?View.GONE:View.VISIBLE);
            // Multipliers: non-VIP shows 1.0, or 2 with double experience; VIP shows 1.2 or 2.4.
            if (UserUtil.isVip()) {
                nameTv.setTextColor(ContextCompat.getColor(this, R.color.color_vip));
                vipSpeedTv.setText(is2EXP==0?"1.2倍":"2.4倍");
                speedIv.setImageResource(R.mipmap.speed_icon);
                vipSpeedIv.setImageResource(R.mipmap.vip_speed);
                // vipType 1 overwrites the plain VIP values with 1.5 or 3 and the year images, so
                // this must stay after them.
                if (vipType == 1) {
                    vipSpeedTv.setText(is2EXP==0?"1.5倍":"3倍");
                    speedIv.setImageResource(R.mipmap.super_speed);
                    vipSpeedIv.setImageResource(R.mipmap.year_vip_speed);
                }
            } else {
                // Non-VIP names use the normal text colour for the night or day skin.
                if(skinResourceUtil.isNight()){
                    nameTv.setTextColor(ContextCompat.getColor(this, R.color.new_color1_night));
                }else{
                    nameTv.setTextColor(ContextCompat.getColor(this, R.color.new_color1));
                }
                vipSpeedIv.setImageResource(R.mipmap.no_vip_speed);
                vipSpeedTv.setText(is2EXP==0?"1.0倍":"2倍");
                speedIv.setImageResource(R.mipmap.normal_speed);
            }
            // VIP users see the renew label and others the open label; both lead to the same URL
            // in onClick.
            if (UserUtil.isVip()) {
                openVipBtn.setText(getString(R.string.renew_vip_tip_1));
            } else {
                openVipBtn.setText(getString(R.string.open_vip_tip_1));
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sns_grade_back:
                finish();
                break;
            case R.id.vip_speed_view:
            // The speed card and the button both open the VIP page.
            case R.id.open_vip_btn:
                ActionUtil.stepToWhere(this, ApiUtil.OPEN_VIP_URL, "");
                break;
        }
    }

    @Override
    public void call(RxBusEvent event) {
        switch (event.getWhat()) {
            // This event redraws from the cached node without a new request.
            case 20131:
                initViewData();
                break;
        }
    }

    @Override
    public void updateSkin() {
        // Keys are views looked up here, so this must run after setContentView.
        mapSkin.put(findViewById(R.id.sns_grade_toplayout), "s3_top_banner3");
        mapSkin.put(findViewById(R.id.sns_grade_lay), "s2_tile_big_bg_efc");
        mapSkin.put(findViewById(R.id.my_exp_lay), "rectangle_singel_selector");
        mapSkin.put(findViewById(R.id.grade_method_lay), "rectangle_singel_selector");

        mapSkin.put(findViewById(R.id.vip_tip_ll), "rectangle_singel_selector");
        mapSkin.put(findViewById(R.id.vip_ll), "rectangle_singel_selector");
        mapSkin.put(findViewById(R.id.rlBottom), "rectangle_top_selector");
        skinResourceUtil.changeSkin(mapSkin);
    }
}
