/*
 * Shows another user's profile read-only. onCreate binds the views and reads the viewer's uid from
 * MyPeopleNode and the target's uid from the "uid" extra. It then builds a response handler and
 * queues one HTTP request for the target's info. When the request succeeds, the handler stores the
 * returned HerPeopleNode and calls updateViewData, which fills the photo grid, nickname, id, age,
 * constellation, city, signature, tags and gender. The grid holds the user's photos, or the avatar
 * alone when there are none, and its height is sized from that count so every row shows.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.location.LocationUtils;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.HerPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsTagListNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.SnsUserPhotoAlbumAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.HerUserInfoBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.HerUserInfoResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.common.StringUtil;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.PhoneUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.ScreenUtils;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;

public class SnsUserInfoEditActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, SkinManager.ISkinUpdate {

    private TextView      nicknameText;
    private TextView      userIdText;
    private TextView      genderText;
    private TextView      ageText;
    private TextView      constellationText;
    private TextView      cityText;
    private TextView      signText;
    private TextView      loadingText;
    private TextView      tagText;
    private GridView      photoGrid;

    /**
     * myUid comes from the logged-in user node and herUid from the intent; either one being 0
     * triggers the offline toast in initIntent.
     */
    private int myUid, herUid;
    /**
     * Stays null until the info request succeeds; updateViewData and onItemClick both read it.
     */
    private HerPeopleNode herPeopleNode;

    private String logTag = "SnsUserInfoEditActivity";

    private SnsUserPhotoAlbumAdapter photoAdapter;

    /**
     * Created in initResponseHandler and handed to the request in initViewData, so it has to exist
     * before initViewData runs.
     */
    private HerUserInfoResponseHandler herInfoHandler;


    /**
     * The call order matters: views are bound before the handler can write to them, the uids are
     * read before the request is built from them, and the handler exists before initViewData
     * enqueues it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d(logTag, "onCreate");
        setContentView(R.layout.sns_her_profile_edit);
        initView();
        initIntent();
        initResponseHandler();
        initViewData();
        updateSkin();
    }

    @Override
    public void initView() {

        findViewById(R.id.sns_btn_back).setOnClickListener(this);
        photoGrid = (GridView) findViewById(R.id.user_edit_gv);
        photoGrid.setOnItemClickListener(this);

        nicknameText = (TextView) findViewById(R.id.user_nickname_txt);

        userIdText = (TextView) findViewById(R.id.user_id_txt);

        genderText = (TextView) findViewById(R.id.user_gender_txt);

        ageText = (TextView) findViewById(R.id.user_age_txt);

        constellationText = (TextView) findViewById(R.id.user_constellation_txt);


        cityText = (TextView) findViewById(R.id.user_city_txt);


        signText = (TextView) findViewById(R.id.user_sign_txt);

        loadingText = (TextView) findViewById(R.id.snsmyprofile_loading_txt);
        tagText = (TextView) findViewById(R.id.user_tag_txt);


    }

    @Override
    public void initIntent() {
        myUid = MyPeopleNode.getPeopleNode().getUid();
        Intent intent = getIntent();
        herUid = intent.getIntExtra("uid", 0);

        // Only a toast is shown here; onCreate still goes on to send the request with these
        // values.
        if (myUid == 0 || herUid == 0) {
            // uid 为 0 时提示未登录
            ToastUtil.makeToast(this, getString(R.string.sq_acc_offline));

        }
    }

    @Override
    public void initResponseHandler() {

        // On success the flag is cleared before setLoadingVisible, so the loading label turns
        // invisible right after the data is drawn. On failure the flag is cleared but no view
        // changes.
        herInfoHandler = new HerUserInfoResponseHandler(this) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                isRequsting = false;
                herPeopleNode = (HerPeopleNode) response.getObject();
                updateViewData();
                setLoadingVisible(isRequsting);
            }

            @Override
            public void onFailure(int statusCode, ResponseNode responseNode) {
                super.onFailure(statusCode, responseNode);
                isRequsting = false;

            }
        };

    }

    @Override
    public void initViewData() {
        // Marks a request in flight; only the handler's callbacks set it back to false.
        isRequsting = true;

        HttpClient.getInstance().enqueue(HerUserInfoBuild.getHerUserInfo(myUid, herUid), herInfoHandler);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeActivity();
        }
        return false;
    }

    private void closeActivity() {
        this.finish();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.sns_btn_back:
                closeActivity();
                break;
            default:
                break;
        }
    }

    /**
     * Runs from onSuccess, after herPeopleNode has been assigned.
     */
    @Override
    public void updateViewData() {

        photoGrid.setVisibility(View.VISIBLE);
        photoAdapter = new SnsUserPhotoAlbumAdapter(this);
        ArrayList<String> temp = new ArrayList<String>();
        // Falls back to a one-element list holding the avatar when there are no photos, so temp is
        // never empty by the time setGridHeight sees it. For example, no photos gives a grid of
        // one cell.
        if (herPeopleNode.getPhotos() != null && herPeopleNode.getPhotos().size() != 0) {
            temp.addAll(herPeopleNode.getPhotos());
        } else {
            ArrayList<String> avatarList = new ArrayList<String>();
            avatarList.add(herPeopleNode.getAvatar());
            temp.addAll(avatarList);
        }
        setGridHeight(temp);
        if (temp != null && temp.size() > 0) {
            photoAdapter.setData(temp);
        }

        photoGrid.setAdapter(photoAdapter);

        nicknameText.setText(herPeopleNode.getNickname());

        userIdText.setText("" + herPeopleNode.getUid());

        // The zero check is what leaves age and constellation unchanged when no birthday is set.
        // Both values are derived by CalendarUtil from the birthday's string form.
        if (!ActivityLib.isEmpty("" + herPeopleNode.getBirthday()) && herPeopleNode.getBirthday() != 0) {
            int age = CalendarUtil.getAgeFromDate("" + herPeopleNode.getBirthday());
            ageText.setText("" + age);
            constellationText.setText(CalendarUtil.getConstellation(this, "" + herPeopleNode.getBirthday()));
        }


        LocationUtils util = new LocationUtils(this);
        // The province and city names are looked up through LocationUtils from the node's province
        // and city values and joined with a space.
        cityText.setText(util.getProvinceName(herPeopleNode.getProvince()) + " " + util.getCityName(herPeopleNode
                .getProvince(), herPeopleNode.getCity()));

        // An empty signature shows the "no sign" string instead.
        if (ActivityLib.isEmpty(herPeopleNode.getSignature())) {

            signText.setText(R.string.sq_ui_sign_no);
        } else {
            signText.setText(StringUtil.replaceBlank(herPeopleNode.getSignature()));
        }

        tagText.setText(getTagDisplayName(herPeopleNode.getSnsTagListNode()));


        // Gender is set last; codes outside the mapped range leave the text as laid out.
        setGenderText(herPeopleNode.getSex());
    }

    /**
     * 获取TAG
     */
    private String getTagDisplayName(SnsTagListNode node) {
        // When the joined tag name is empty, the "no tag" string is used instead.
        String tag = SnsTagListNode.snsTagNodesToTagName(node);
        if (ActivityLib.isEmpty(tag)) {
            tag = getString(R.string.sq_ui_tag_no);
        }
        return tag;

    }

    /**
     * Sizes the grid for 4 columns. Cell width is (screen width − 56dp) / 4, rows are count/4
     * rounded up, and there is 8dp between rows. For example, 5 photos: 5 % 4 = 1, so rows = 2,
     * space = 5/4*8 = 8dp, height = 2 × cell + 8dp. For 4 photos: rows = 1 and space = 0. The cell
     * width is turned to dp so the dp spacing can be added, then the sum goes back to px.
     */
    private void setGridHeight(ArrayList<String> photos) {

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) photoGrid.getLayoutParams();

        int hintCount = 4;
        int photoWidth = (ScreenUtils.getScreenWidth(this) - DensityUtils.dp2px(this, 56)) / hintCount;

        if (photos.size() % hintCount > 0) {
            int space = photos.size() / hintCount * 8;
            layoutParams.height = DensityUtils.dp2px(this, DensityUtils.px2dp(this, photoWidth) * (photos.size() /
                    hintCount + 1) + space);

        } else if (photos.size() % hintCount == 0) {
            int space = (photos.size() / hintCount - 1) * 8;
            layoutParams.height = DensityUtils.dp2px(this, DensityUtils.px2dp(this, photoWidth) * (photos.size() /
                    hintCount) + space);
        }
        photoGrid.setLayoutParams(layoutParams);

    }

    private void setLoadingVisible(boolean visible) {
        if (visible) {
            loadingText.setVisibility(View.VISIBLE);
        } else {
            loadingText.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Maps codes 0 to 3 onto gender strings; any other value leaves genderText unchanged.
     */
    private void setGenderText(int sex) {
        if (sex == 0) {
            genderText.setText(getString(R.string.sq_ui_profile_gender_girl));

        } else if (sex == 1) {
            genderText.setText(getString(R.string.sq_ui_profile_gender_boy));

        } else if (sex == 2) {
            genderText.setText(getString(R.string.sq_ui_profile_gender_hide));

        } else if (sex == 3) {
            genderText.setText(getString(R.string.sq_ui_profile_gender_girl));

        }
    }

    /**
     * Rebuilds the same list updateViewData gave the adapter, so position matches the tapped cell.
     * PhoneUtils.isFastClick drops rapid repeat taps.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        if (PhoneUtils.isFastClick()) {
            return;
        }
        if (herPeopleNode.getPhotos() != null && herPeopleNode.getPhotos().size() != 0)
            viewAttachments(herPeopleNode.getPhotos(), position);
        else {
            ArrayList<String> avatarList = new ArrayList<String>();
            avatarList.add(herPeopleNode.getAvatar());
            viewAttachments(avatarList, position);
        }
    }

    /**
     * Maps view ids to skin resource names. updateSkin then applies the map through
     * skinResourceUtil.
     */
    @Override
    public void initSkin() {
        super.initSkin();
        mapSkin.put(R.id.sns_her_profile_edit_lay, "s2_tile_big_bg_efc");
        mapSkin.put(R.id.snsmyprofile_edit_toplayout, "s3_top_banner3");
        mapSkin.put(R.id.snsmyprofile_edit_nickname_layout, "rectangle_center_selector");
        mapSkin.put(R.id.user_id_lay, "rectangle_center_selector");
        mapSkin.put(R.id.snsmyprofile_edit_gender_layout, "rectangle_center_selector");
        mapSkin.put(R.id.edit_age_layout, "rectangle_center_selector");
        mapSkin.put(R.id.edit_constellation_layout, "rectangle_center_selector");
        mapSkin.put(R.id.edit_city_layout, "rectangle_center_selector");
        mapSkin.put(R.id.snsmyprofile_edit_sign_layout, "rectangle_center_selector");
        mapSkin.put(R.id.snsherprofile_edit_tag_layout, "rectangle_center_selector");
        mapSkin.put(R.id.snsmyprofile_edit_sign_layout, "rectangle_center_selector");
        mapSkin.put(R.id.line, "line_color");
        mapSkin.put(R.id.line1, "line_color");
        mapSkin.put(R.id.line2, "line_color");
        mapSkin.put(R.id.line3, "line_color");
        mapSkin.put(R.id.line4, "line_color");
        mapSkin.put(R.id.line5, "line_color");
        mapSkin.put(R.id.line6, "line_color");
        mapSkin.put(R.id.line7, "line_color");
    }

    @Override
    public void updateSkin() {
        // The map is refilled before each apply, so every skin change works from current entries.
        initSkin();
        skinResourceUtil.changeSkin(mapSkin);
    }
}
