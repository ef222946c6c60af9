/*
 * Lets the signed-in user edit their social profile: nickname, signature, gender, birthday, city,
 * tags, and a drag-sortable grid of photos that offers an add cell while fewer than eight photos
 * exist. Each edit stores its code in lastAction, then sends an edit request through HttpClient.
 * On success, editResponseHandler branches on lastAction to update the on-screen text, the shared
 * MyPeopleNode and the local myNode, then resets lastAction to 0. Photo edits also refetch user
 * info with waitingRefresh set, so userInfoHandler posts refreshWhat and handleMessage rebuilds
 * the grid. Sub-screens report back through onActivityResult by request code, and leaving returns
 * result 1002 once any edit has succeeded.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.bean.SelectedImages;
import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.utils.ImageSelector;
import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.utils.MultiSelectorUtils;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.location.LocationUtils;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsAttachment;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsTagListNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.SnsGroupChatEditAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.UserBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.GetUserInfoResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.UniversalResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.ScreenUtils;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.io.IOLib;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.math.RegularUtil;
import calnofen.xiaoxiaotu.com.advance.util.media.MediaUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.ThirdUserModel;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.DragGridView;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.CustomDateDialog;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.ShowSexDialog;

/**
 * 个人信息
 *
 */
@SuppressLint("NewApi")
public class SnsMyInfoEditActivity extends BaseActivity implements Handler.Callback, View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, SkinManager.ISkinUpdate, DragGridView.OnItemMovedListener {
    /**
     * Temp file path made of the temp folder, the current millis and defaultPortraitName. After
     * each successful photo edit the file is deleted and a fresh name is built, so the next photo
     * never reuses the old file; handleMessage may replace it with a media-store path.
     */
    private String tempPhotoPath;
    private ScrollView scrollView;
    private int userId;
    /**
     * Gender as loaded at start and after each successful gender submit; the nickname edit sends
     * this value along rather than gender.
     */
    private int userSex;
    /**
     * Code of the edit now in flight, or 0 for none: 5149 nickname, 5150 signature, 5151 email,
     * 5152 gender, 5153 city, 5154 birthday, 5156 photos. It is set before the request or picker
     * starts, read by editResponseHandler, and reset to 0 on success or failure.
     */
    private int lastAction;
    /**
     * Gender code shown by updateGenderText: 0 and 3 show the girl text, 1 the boy text and 2 the
     * hidden text; initProfile starts it at 2 before reading the node.
     */
    private int gender;
    /**
     * The four newProvince/newCity values come from the city picker result and stay pending until
     * the 5153 success branch shows and stores them.
     */
    private int newProvinceId;
    private int newCityId;
    private String newProvince;
    private String newCity;
    private DragGridView photoGrid;
    /**
     * Birthday as the int date kept on the node, with 0 meaning unset; the date listener compares
     * the picked date to it so an unchanged date sends nothing.
     */
    private int birthday;
    private MyPeopleNode myNode;
    private SnsGroupChatEditAdapter groupChatAdapter;
    private GetUserInfoResponseHandler userInfoHandler;
    private UniversalResponseHandler editResponseHandler;
    private RelativeLayout genderLayout;
    private TextView accountText, nicknameText, signText, tagText, genderText, cityText, ageText, constellationText;

    private int pickedBirthday = 0;

    private TextView changePhotoText;
    private String defaultPortraitName = "portrait.png";
    private String newNickname, newSignature, newEmail;
    private boolean profileChanged = false;  // 是否有资料改变 决定退出时是否刷新

    /**
     * True only while a photo edit's follow-up fetch is pending; it tells the user-info callbacks
     * to rebuild the grid, and the non-photo success branches clear it.
     */
    private boolean waitingRefresh = false;
    /**
     * Posted from userInfoHandler and handled in handleMessage by calling refreshPhotoGrid, so the
     * rebuild runs through the activity handler rather than inside the response callback.
     */
    private final int refreshWhat = 2014090518;  // 判断是否刷新photoGrid
    private ShowSexDialog sexDialog;

    /**
     * Set when a delete leaves no photos and cleared when the add cell is tapped; it picks which
     * toast the 5156 success branch shows.
     */
    private boolean lastPhotoDeleted = false;

    private String logTag = "SnsMyInfoEditActivity";

    /**
     * Set only by the first option of the gender dialog, the one that submits gender 0, and read
     * once the gender edit succeeds.
     */
    private boolean identifyPending = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: the response handlers must exist before initProfile enqueues the first
        // fetch, the views must be found before initProfile fills them, and updateSkin comes last
        // because it maps the text views found in initViews.
        super.onCreate(savedInstanceState);
        LogUtil.d(logTag, "onCreate");
        setContentView(R.layout.sns_profile_edit);
        initResponseHandler();
        initTempPath();
        initViews();
        initProfile();
        updateSkin();
    }

    @Override
    public void initResponseHandler() {
        // A single handler serves every edit request, so the branch taken is whatever lastAction
        // holds when the response arrives.
        editResponseHandler = new UniversalResponseHandler(this) {
            @Override
            public void onSuccess(HttpResponse hr) {
                super.onSuccess(hr);
                // The response object is cast to a boolean; only true runs the updates, and a
                // false result leaves lastAction untouched.
                if ((boolean) hr.getObject()) {
                    MyPeopleNode peopleNode = MyPeopleNode.getPeopleNode();
                    if (lastAction == 5149) {
                        nicknameText.setText(newNickname);

                        peopleNode.setNickname(newNickname);
                        myNode.setNickname(newNickname);

                        // The common tail below calls getProfileData again, so a nickname success
                        // issues two profile fetches.
                        getProfileData();

                        waitingRefresh = false;
                        ToastUtil.makeToast(SnsMyInfoEditActivity.this, getString(R.string.sq_ok));
                    } else if (lastAction == 5150) {
                        ToastUtil.makeToast(SnsMyInfoEditActivity.this, getString(R.string.sq_ok));
                        // An empty signature is stored as "" on both nodes, while the screen shows
                        // the no-signature placeholder instead of a blank.
                        if (!ActivityLib.isEmpty(newSignature)) {
                            signText.setText(newSignature);

                            peopleNode.setSignature(newSignature);
                            myNode.setSignature(newSignature);
                        } else {
                            signText.setText(getString(R.string.sq_ui_sign_no));

                            peopleNode.setSignature("");
                            myNode.setSignature("");
                        }
                        waitingRefresh = false;
                    } else if (lastAction == 5151) {
                        ToastUtil.makeToast(SnsMyInfoEditActivity.this, getString(R.string.sq_ok));
                        // An email carrying this prefix is stored as an empty string, the same way
                        // onActivityResult treats it.
                        if (newEmail != null && newEmail.startsWith("@ffrj@")) {
                            newEmail = "";
                        }
                        peopleNode.setEmail(newEmail);

                        myNode.setEmail(newEmail);
                        waitingRefresh = false;
                    } else if (lastAction == 5152) {
                        ToastUtil.makeToast(SnsMyInfoEditActivity.this, getString(R.string.sq_ok));
                        // gender was set before submitGender ran, so the label shows the submitted
                        // value; copying it to userSex makes later nickname edits send the new
                        // gender.
                        updateGenderText();
                        userSex = gender;
                        waitingRefresh = false;

                        if (identifyPending) {  // 用户先选择了女生，性别提交成功后再去认证女生
                            // finish() here ends the screen without going through exitWithResult,
                            // so result 1002 is not set on this path.
                            Intent intent = new Intent(SnsMyInfoEditActivity.this, GirlIdentifyActivity.class);
                            intent.putExtra("comeFrom", 3);
                            startActivity(intent);
                            finish();
                        }
                    } else if (lastAction == 5153) {
                        ToastUtil.makeToast(SnsMyInfoEditActivity.this, getString(R.string.sq_ok));
                        // The city is applied only when the picker returned a non-empty name;
                        // otherwise just the toast and the common tail run.
                        if (!ActivityLib.isEmpty(newCity)) {
                            cityText.setText(newProvince + " " + newCity);
                            peopleNode.setCity(newCityId);
                            peopleNode.setProvince(newProvinceId);

                            myNode.setCity(newCityId);
                            waitingRefresh = false;
                        }
                    } else if (lastAction == 5154) {
                        ToastUtil.makeToast(SnsMyInfoEditActivity.this, getString(R.string.sq_ok));
                        // A birthday of 0 means no date was chosen, so age and nodes are left as
                        // they were; the constellation text was already updated in the date
                        // listener.
                        if (birthday != 0) {
                            int age = CalendarUtil.getAgeFromDate("" + birthday);
                            ageText.setText("" + age);

                            peopleNode.setBirthday(birthday);
                            myNode.setBirthday(birthday);
                            waitingRefresh = false;
                        }
                    } else if (lastAction == 5156) {
                        // Photo success: it shows a toast, refetches the full user info with
                        // waitingRefresh set so the grid is rebuilt from the server's list, and
                        // rolls the temp file over to a new name.
                        if (lastPhotoDeleted) {
                            ToastUtil.makeToast(SnsMyInfoEditActivity.this, getString(R.string.sns_left_last_photo));
                        } else {
                            ToastUtil.makeToast(SnsMyInfoEditActivity.this, getString(R.string.sq_ok));
                        }
                        HttpClient.getInstance().enqueue(UserBuild.getUserInfo(userId, userId), userInfoHandler);
                        waitingRefresh = true;

                        IOLib.DeleteFile(tempPhotoPath);
                        tempPhotoPath = SystemUtil.getTempFolder() + System.currentTimeMillis() + defaultPortraitName;
                    } else if (lastAction == 5186) {
                        LogUtil.d(logTag, "lastAction == WhatConstants.SnsWhat.REQUEST_TAG==");
                    }

                    // Common tail for every true result: it refetches profile data for the tag
                    // text, clears lastAction, and marks the profile changed so exiting returns
                    // 1002.
                    getProfileData();

                    lastAction = 0;
                    profileChanged = true;
                }
            }

            @Override
            public void onFailure(int errorNo, ResponseNode rn) {
                super.onFailure(errorNo, rn);
                // Resetting lastAction keeps a later response from running a stale branch; the
                // text and nodes keep their old values.
                lastAction = 0;
            }
        };

        // Handles fetches of the user's own info: it replaces myNode with the server copy and, if
        // a photo edit is waiting, posts refreshWhat so handleMessage rebuilds the grid.
        userInfoHandler = new GetUserInfoResponseHandler(this) {
            @Override
            public void onSuccess(HttpResponse hr) {
                super.onSuccess(hr);
                myNode = (MyPeopleNode) hr.getObject();
                if (myNode != null) {
                    if (waitingRefresh)
                        handler.sendMessage(handler.obtainMessage(refreshWhat));

                    // An email without "@" is blanked on the fetched node.
                    if (myNode.getEmail() != null && !myNode.getEmail().contains("@"))
                        myNode.setEmail("");

                    nicknameText.setText(myNode.getNickname());

                    if (ActivityLib.isEmpty(myNode.getSignature()))
                        signText.setText(getString(R.string.sq_ui_sign_no));
                    else
                        signText.setText(myNode.getSignature());

                    // The server's sex value overrides gender, and the label follows it.
                    gender = myNode.getSex();
                    updateGenderText();
                }
            }
        };
    }

    private void initTempPath() {
        // Uses the current time in the name, e.g. a temp folder plus millis plus "portrait.png",
        // so each rollover yields a distinct file.
        tempPhotoPath = SystemUtil.getTempFolder() + System.currentTimeMillis() + defaultPortraitName;
    }

    /**
     * Finds the views and wires the click targets. The gender row gets both a context menu and, in
     * initProfile, a click listener only when the stored sex is 2, so gender can be picked only
     * while unset.
     */
    private void initViews() {
        ((ImageView) findViewById(R.id.snsmyprofile_edit_btn_back)).setOnClickListener(this);
        nicknameText = (TextView) findViewById(R.id.snsmyprofile_edit_realnick_txt);
        accountText = (TextView) findViewById(R.id.snsmyprofile_edit_account_txt);
        ageText = (TextView) findViewById(R.id.edit_age_txt);
        findViewById(R.id.edit_age_layout).setOnClickListener(this);
        constellationText = (TextView) findViewById(R.id.edit_constellation_txt);
        cityText = (TextView) findViewById(R.id.edit_city_txt);
        signText = (TextView) findViewById(R.id.snsmyprofile_edit_sign_txt);
        genderText = (TextView) findViewById(R.id.snsmyprofile_edit_gender_txt);
        tagText = (TextView) findViewById(R.id.snsmyprofile_edit_tag_txt);

        findViewById(R.id.snsmyprofile_edit_nickname_layout).setOnClickListener(this);
        findViewById(R.id.snsmyprofile_edit_sign_layout).setOnClickListener(this);
        findViewById(R.id.snsmyprofile_edit_tag_layout).setOnClickListener(this);

        genderLayout = (RelativeLayout)findViewById(R.id.snsmyprofile_edit_gender_layout);

        // Registering the row for a context menu is what lets onClick's showContextMenu reach
        // onCreateContextMenu.
        if(MyPeopleNode.getPeopleNode().getSex() == 2){
            registerForContextMenu(genderLayout);
        }

        RelativeLayout age_lay = (RelativeLayout) findViewById(R.id.edit_age_layout);
        age_lay.setOnClickListener(this);

        RelativeLayout city_lay = (RelativeLayout) findViewById(R.id.edit_city_layout);
        city_lay.setOnClickListener(this);

        String loginType = ThirdUserModel.getThirdLoginType(this);
        if (loginType != null && !loginType.equals("qq")) {
            if (loginType.equals("weibo")) {
            }

        }

        // The grid reports drags through onItemMoved and is given the scroll view it sits inside.
        photoGrid = (DragGridView) findViewById(R.id.user_potrait_edit_gv);
        photoGrid.setOnItemMovedListener(this);
        changePhotoText = (TextView) findViewById(R.id.change_user_potrait_txt);

        scrollView = (ScrollView) findViewById(R.id.myinfoedit_scroll);
        photoGrid.setScrollView(scrollView);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        sexDialog = new ShowSexDialog(
                this,
                R.style.sns_showsex_dialog,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        identifyPending = true;
                        sexDialog.dismiss();
                        gender = 0;
                        submitGender();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sexDialog.dismiss();
                        gender = 1;
                        submitGender();
                    }
                },this
        );
        sexDialog.show();
    }

    /**
     * Loads the cached shared node and fills the screen from it while a fresh fetch runs. A uid of
     * 0 shows the offline toast and nothing else is set up: no grid, no grid listeners, no gender
     * click.
     */
    private void initProfile() {
        LogUtil.d(logTag, "initEditProfileParms");
        lastAction = 0;
        gender = 2;
        myNode = MyPeopleNode.getPeopleNode();
        userId = myNode.getUid();
        userSex = myNode.getSex();
        birthday = myNode.getBirthday();
        if (userId == 0) {
            ToastUtil.makeToast(this, getString(R.string.sq_acc_offline));
        } else {
            // The fetch result arrives later in userInfoHandler and overwrites the nickname,
            // signature and gender shown below from the cached node.
            HttpClient.getInstance().enqueue(UserBuild.getUserInfo(userId, userId), userInfoHandler);

            myNode = MyPeopleNode.getPeopleNode();
            gender = myNode.getSex();

            updateGenderText();
            if (2 == gender) { // 仅未设置性别时可修改
                genderLayout.setOnClickListener(this);
            } else {
                findViewById(R.id.user_sex_arrow).setVisibility(View.GONE);
            }

            // The account line shows an int read from shared preferences, not userId.
            long uid = SPUtil.getInt(this, "PINK_DIARY", "new_user_id");

            accountText.setText(uid + "");

            nicknameText.setText(myNode.getNickname());

            showSign(signText, myNode.getSignature());

            tagText.setText(getTagText(myNode.getSnsTagListNode()));

            LocationUtils lu = new LocationUtils(this);
            // Province and city IDs from the node are turned into names through LocationUtils and
            // joined with a space.
            cityText.setText(lu.getProvinceName(myNode.getProvince()) + " " +
                    lu.getCityName(myNode.getProvince(), myNode.getCity()));

            // A birthday of 0 leaves the age and constellation texts at their layout defaults.
            if (!ActivityLib.isEmpty(myNode.getBirthday() + "") && myNode.getBirthday() != 0) {
                int age = CalendarUtil.getAgeFromDate(myNode.getBirthday() + "");

                ageText.setText(age + "");
                constellationText.setText(CalendarUtil.getConstellation(this, myNode.getBirthday() + ""));
            }

            refreshPhotoGrid();
            photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // A position equal to the photo count is the trailing add cell that
                    // refreshPhotoGrid appends, e.g. with three photos position 3. Tapping it
                    // opens the image selector and marks the action as a photo edit.
                    if (myNode.getPhotos() != null && position == myNode.getPhotos().size()) {
                        lastPhotoDeleted = false;
                        MultiSelectorUtils.selectImage(SnsMyInfoEditActivity.this, new ImageSelector.Builder()
                                .editMode(1)
                                .build());
                        lastAction = 5156;
                    } else if (myNode.getPhotos() != null) {
                        Intent intent = new Intent();
                        if (position < myNode.getPhotos().size()) {
                            String url;
                            int defaultAvatar;
                            // A photo string that already contains the icon host is passed as-is
                            // with defaultAvatar 1; otherwise the host is prefixed and
                            // defaultAvatar is 0. Request 1018 comes back with the position to
                            // delete.
                            if (myNode.getPhotos().get(position).contains("http://icon.example")) {
                                url = myNode.getPhotos().get(position);
                                defaultAvatar = 1;
                            } else {
                                url = "http://icon.example" + myNode.getPhotos().get(position);
                                defaultAvatar = 0;
                            }
                            intent.putExtra("avatar", url);
                            intent.putExtra("param", "gcCover");
                            intent.putExtra("defaultAvatar", defaultAvatar);
                            intent.putExtra("param1", position);
                            intent.setClass(SnsMyInfoEditActivity.this, SnsViewAvatarActivity.class);
                            startActivityForResult(intent, 1018);
                        }
                    }
                }
            });

            photoGrid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    // A long press on any photo, but not the add cell, turns on dragging;
                    // returning true consumes the press so no click follows.
                    if (position != myNode.getPhotos().size()) {
                        photoGrid.setDoTouch(true);
                    }
                    return true;
                }
            });
        }
    }

    /**
     * Sizes the grid to fit every row without inner scrolling: four columns, each (screen width −
     * 56dp) / 4 px, rows = ceil(n / 4), with 8dp between rows. For example, 1080 px at density 3
     * gives 228 px ≈ 76dp per item, and five cells give 2 rows, so 76·2 + 8 = 160dp.
     * refreshPhotoGrid never passes an empty list, because with zero photos it still adds the add
     * cell.
     */
    private void adjustGridHeight(ArrayList<String> list) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) photoGrid.getLayoutParams();
        int itemSize = (ScreenUtils.getScreenWidth(SnsMyInfoEditActivity.this) - DensityUtils.dp2px(SnsMyInfoEditActivity.this, 56)) / 4;
        if (list.size() % 4 > 0) {
            int verticalSpacing = (list.size() / 4) * 8;
            int rowCount = (list.size() / 4) + 1;
            layoutParams.height = DensityUtils.dp2px(SnsMyInfoEditActivity.this, DensityUtils.px2dp(SnsMyInfoEditActivity.this, itemSize) * rowCount + verticalSpacing);
        } else if (list.size() % 4 == 0) {
            int verticalSpacing = ((list.size() / 4) - 1) * 8;
            int rowCount = list.size() / 4;
            layoutParams.height = DensityUtils.dp2px(SnsMyInfoEditActivity.this, DensityUtils.px2dp(SnsMyInfoEditActivity.this, itemSize) * rowCount + verticalSpacing);
        }
        photoGrid.setLayoutParams(layoutParams);
    }

    private void updateGenderText() {
        // Any gender value outside 0–3 leaves the label unchanged.
        if (gender == 0)
            genderText.setText(getString(R.string.sq_ui_profile_gender_girl));
        else if (gender == 1)
            genderText.setText(getString(R.string.sq_ui_profile_gender_boy));
        else if (gender == 2)
            genderText.setText(getString(R.string.sq_ui_profile_gender_hide));
        else if (gender == 3)
            genderText.setText(getString(R.string.sq_ui_profile_gender_girl));
    }

    private void exitWithResult() {
        // Without a successful edit no result is set, so the caller gets the default result.
        if (profileChanged)
            this.setResult(1002);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.d(logTag, "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.d(logTag, "onPause");
    }

    /**
     * Only 5149 (nickname: at most 12 chars, not empty) and 5150 (signature: at most 36 chars, may
     * be empty) fill in the input screen's settings. lastAction is set before launching so the
     * success handler knows which field came back.
     */
    private void startInputActivity(int requestCode) {
        if (myNode == null) {
            ToastUtil.makeToast(this, getString(R.string.sq_acc_offline));
        } else {
            Intent intent = new Intent();
            intent.setClass(this, SnsInputActivity.class);
            String defaultText = "", title = "";
            int maxLength = 0, hintResId = 0;
            boolean canBeEmpty = false;

            if (requestCode == 5149) {
                defaultText = myNode.getNickname();
                title = getString(R.string.sq_tit_nick);
                hintResId = R.string.sq_ui_profile_nick_hint;
                maxLength = 12;
            } else if (requestCode == 5150) {
                defaultText = myNode.getSignature();
                title = getString(R.string.sq_tit_sign);
                hintResId = R.string.sq_ui_profile_sign_hint;
                maxLength = 36;
                canBeEmpty = true;
            }

            lastAction = requestCode;
            intent.putExtra("default", defaultText);
            intent.putExtra("title", title);
            intent.putExtra("lines", 1);
            intent.putExtra("hint", hintResId);
            intent.putExtra("empty", canBeEmpty);
            intent.putExtra("length", maxLength);
            startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Sends gender alone, with the unused fields given null or -1 as the other single-field edits
     * in this file do.
     */
    private void submitGender() {
        lastAction = 5152;
        HttpClient.getInstance().enqueue(UserBuild.editUserInfo(userId, null, null, null, gender, null, "", -1, -1, -1), editResponseHandler);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Non-OK results are ignored, and lastAction keeps whatever code was set before the
        // sub-screen opened.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // The city picker's result: names go to newCity/newProvince for display, and IDs
                // cId/pId are sent. lastAction was already set to 5153 by pickCity.
                case 5140:
                    Bundle b = intent.getExtras();
                    newCity = b.getString("city");
                    newProvince = b.getString("province");
                    newCityId = b.getInt("cId");
                    newProvinceId = b.getInt("pId");
                    HttpClient.getInstance().enqueue(UserBuild.editUserInfo(userId, null, null, null, -1, null, "",
                            newProvinceId, newCityId, -1), editResponseHandler);
                    break;
                case 5149:
                    // The nickname is trimmed, quotes and both slash kinds are removed, and it is
                    // cut to 12 chars. For example, "  Tom's/x  " becomes "Tom's/x", then
                    // "Toms/x", then "Tomsx". userSex is sent with it.
                    newNickname = intent.getExtras().getString("inputed").trim();
                    newNickname = newNickname.replace("'", "");
                    newNickname = newNickname.replace("\"", "");
                    newNickname = newNickname.replace("/", "");
                    newNickname = newNickname.replace("\\", "");
                    if (newNickname.length() > 12) {
                        newNickname = newNickname.substring(0, 12);
                    }
                    HttpClient.getInstance().enqueue(UserBuild.editUserInfo(userId, newNickname, null, null,
                            userSex, null, "", -1, -1, -1), editResponseHandler);
                    break;
                case 5150:
                    // The signature is sent untrimmed and may be empty, which the success branch
                    // shows as the placeholder.
                    newSignature = intent.getExtras().getString("inputed");
                    HttpClient.getInstance().enqueue(UserBuild.editUserInfo(userId, null, newSignature,
                                    null, -1, null, "", -1, -1, -1),
                            editResponseHandler);
                    break;
                case 5151:
                    newEmail = intent.getExtras().getString("inputed");
                    if (newEmail != null && newEmail.startsWith("@ffrj@")) {
                        newEmail = null;
                    } else if (RegularUtil.getIsMatched("^([a-zA-Z0-9_\\.-])+@(([a-zA-Z0-9-])+\\.)+([a-zA-Z0-9]{2,4})+$", newEmail)) {
                        HttpClient.getInstance().enqueue(UserBuild.editUserInfo(userId, null, null,
                                        newEmail, -1, null, "", -1, -1, -1),
                                editResponseHandler);
                    } else {
                        ToastUtil.makeToast(this, getString(R.string.sq_email_error));
                    }
                    break;

                case 5148: {
                    // Only the first selected image is sent; an empty or missing selection returns
                    // early without a request.
                    SelectedImages images = (SelectedImages) intent.getExtras().get("select_result");
                    if (images == null || images.getCount() == 0) return;
                    ArrayList<String> pathList = new ArrayList<>();
                    pathList.add(images.getGestureList().get(0));

                    new UserBuild().editUserInfo(myNode.getPhotos(), userId, null, null, null, -1, null, "", -1, -1, -1, pathList, editResponseHandler);
                    break;
                }

                case 1018:
                    int position = intent.getExtras().getInt("position");
                    // Removes the photo at the returned position from the local list before
                    // rebuilding the full list to send; lastPhotoDeleted is raised when none
                    // remain.
                    myNode.getPhotos().remove(position);
                    if (myNode.getPhotos().size() < 1) lastPhotoDeleted = true;

                    // The server receives the whole remaining list as attachments of type 1, in
                    // order, rather than a single delete.
                    ArrayList<SnsAttachment> snsAttachments = new ArrayList<SnsAttachment>();
                    if (myNode.getPhotos() != null && myNode.getPhotos().size() > 0) {
                        for (int i = 0; i < myNode.getPhotos().size(); i++) {
                            SnsAttachment snsAttachment = new SnsAttachment();
                            // Photo URLs may start with the icon host. Any host prefix is stripped to get the
                            // server path, and so is any "!icon…" suffix after the last "!".
                            if (myNode.getPhotos().get(i).contains("!icon")) {
                                snsAttachment.setServerPath(myNode.getPhotos().get(i).substring(hostPrefixLength(myNode.getPhotos().get(i)), myNode.getPhotos().get(i).lastIndexOf("!")));
                            } else {
                                snsAttachment.setServerPath(myNode.getPhotos().get(i).substring(hostPrefixLength(myNode.getPhotos().get(i))));
                            }
                            snsAttachment.setAttachmentType(1);
                            snsAttachments.add(snsAttachment);
                        }
                    } else {
                        // With no photos left, a single attachment with a null path is sent in
                        // place of an empty list.
                        SnsAttachment snsAttachment = new SnsAttachment();
                        snsAttachment.setServerPath(null);
                        snsAttachment.setAttachmentType(1);
                        snsAttachments.add(snsAttachment);
                    }
                    HttpClient.getInstance().enqueue(UserBuild.editUserInfo(userId, null, null, null, -1, null, "", -1, -1, -1, snsAttachments), editResponseHandler);
                    lastAction = 5156;
                    break;
                case 5186:
                    // The tag editor saves on its own, so this only refetches the tag text and
                    // marks the profile changed.
                    getProfileData();
                    lastAction = 0;
                    profileChanged = true;
                    break;
                default:
                    break;

            }
        }
    }

    /**
     * 刷新相册grid
     */
    private void refreshPhotoGrid() {
        // Builds a new adapter over a copy of the photo list, so the trailing "" add cell never
        // enters myNode's list. With fewer than 8 photos the add cell and the change-photo text
        // appear, e.g. three photos give four cells in one row.
        groupChatAdapter = new SnsGroupChatEditAdapter(this);
        ArrayList<String> mList = new ArrayList<String>();
        mList.addAll(myNode.getPhotos());
        if (myNode.getPhotos().size() < 8) {
            changePhotoText.setVisibility(View.VISIBLE);
            mList.add("");
        } else {
            changePhotoText.setVisibility(View.GONE);
        }
        adjustGridHeight(mList);
        if (mList != null && mList.size() > 0) {
            groupChatAdapter.setData(mList);
        }
        photoGrid.setAdapter(groupChatAdapter);
    }

    /**
     * Message 5136 carries a bitmap: if the media util finds no URI for it, it is saved to
     * tempPhotoPath, otherwise the media file's path is used. That path is then sent with the
     * current photos. The base class always handles the message too.
     */
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
        case 5136:
            if (msg.obj != null) {
                Bitmap bitmap = (Bitmap) msg.obj;
                Uri uri = MediaUtil.getMediaUtil(this).getUri(bitmap);
                if (uri == null) {
                    XxtBitmapUtil.saveBitmapToSD(bitmap, tempPhotoPath);
                } else {
                    tempPhotoPath = MediaUtil.getMediaUtil(this).getMediaPath(uri);
                }

                ArrayList<String> mList = new ArrayList<String>();
                mList.add(tempPhotoPath);
                new UserBuild().editUserInfo(myNode.getPhotos(), userId, null, null, null, -1, null, "", -1, -1, -1, mList, editResponseHandler);
            }
            break;
        case refreshWhat:
            refreshPhotoGrid();
            break;
        default:
            break;
        }
        return super.handleMessage(msg);
    }

    /**
     * Replaces myNode with the given data, rebuilds the grid right away when a photo refresh is
     * waiting, blanks an email without "@", and sends message 5155, which has no case in
     * handleMessage here and so goes only to the base class.
     */
    public void onSuccess(final Object objData) {
        if (objData != null) {
            myNode = (MyPeopleNode) objData;
            if (myNode != null) {
                if (waitingRefresh)
                    refreshPhotoGrid();

                if (myNode.getEmail() != null && !myNode.getEmail().contains("@"))
                    myNode.setEmail("");

                handler.sendEmptyMessage(5155);
            }
        }
    }

    public void onFail(int http_code) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.snsmyprofile_edit_nickname_layout:
                startInputActivity(5149);
                break;
            case R.id.snsmyprofile_edit_gender_layout:
                // The row has this listener only when gender was 2 at load; the menu request
                // reaches onCreateContextMenu, which shows the gender dialog.
                genderLayout.showContextMenu();
                break;
            case R.id.edit_age_layout:
                // lastAction is set before the dialog opens, so cancelling leaves it at 5154.
                lastAction = 5154;
                showBirthdayDialog();
                break;
            case R.id.edit_city_layout:
                pickCity();
                break;
            case R.id.snsmyprofile_edit_sign_layout:
                startInputActivity(5150);
                break;
            case R.id.snsmyprofile_edit_btn_back:
                exitWithResult();
                break;
            case R.id.snsmyprofile_edit_tag_layout:
                openTagEditor();
                break;
            default:
                break;
        }
    }

    /**
     * 显示生日选择对话框
     */
    private void showBirthdayDialog(){
        // The dialog opens on the node's birthday if set, and otherwise on today's date; every
        // branch limits the selectable range and uses birthdayListener.
        pickedBirthday = myNode.getBirthday();
        if (pickedBirthday != 0) {
            new CustomDateDialog(this)
                    .setTitles(R.string.select_birthday)
                    .setDefaultDate(pickedBirthday)
                    .setLimit(true)
                    .setDialogInterfaceDateListener(birthdayListener)
                    .show();
        } else if (birthday != 0) {
            pickedBirthday = birthday;
            new CustomDateDialog(this)
                    .setTitles(R.string.select_birthday)
                    .setLimit(true)
                    .setDefaultDate(CalendarUtil.getNowDate())
                    .setDialogInterfaceDateListener(birthdayListener)
                    .show();
        } else {
            new CustomDateDialog(this)
                    .setTitles(R.string.select_birthday)
                    .setLimit(true)
                    .setDefaultDate(CalendarUtil.getNowDate())
                    .setDialogInterfaceDateListener(birthdayListener)
                    .show();
        }
    }

    /**
     * 生日选择框确定方法
     */
    private DialogListener.DialogDateListener birthdayListener = new DialogListener.DialogDateListener(){
        @Override
        public void onPositiveListener(DatePicker dp, int date) {
            // Reads the date from the picker rather than the date argument and submits only when
            // it differs from birthday. The constellation updates at once, while the age waits for
            // the success branch.
            if (dp != null && birthday != CalendarUtil.getDate(dp)) {
                birthday = CalendarUtil.getDate(dp);
                HttpClient.getInstance().enqueue(UserBuild.editUserInfo(userId, null, null, null, -1, null, "", -1, -1, birthday), editResponseHandler);
                constellationText.setText(CalendarUtil.getConstellation(SnsMyInfoEditActivity.this, birthday + ""));
            }
        }

        @Override
        public void onNegativeListener() {
        }
    };

    private void pickCity() {
        // lastAction is set before launching, and the picker's answer comes back as request 5140.
        lastAction = 5153;
        ActionUtil.goActivityActionForResult("android.intent.action.SELECTLOCATIONACTIVITY",
                5140, this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                exitWithResult();
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }


    @Override
    public void onItemMoved(int from, int to) {
        // Moves a photo only when the target lies inside the photo list, which keeps the add cell
        // last. For example, [A,B,C] moved from 0 to 2 becomes [B,C,A]. The full reordered list is
        // then sent, as in a delete.
        if (myNode.getPhotos() != null && myNode.getPhotos().size() > 0 && to < myNode.getPhotos().size()) {
            String tmpPortrait = "";
            tmpPortrait = myNode.getPhotos().get(from);
            myNode.getPhotos().remove(from);
            myNode.getPhotos().add(to, tmpPortrait);

            ArrayList<SnsAttachment> snsAttachments = new ArrayList<>();
            for (int i = 0; i < myNode.getPhotos().size(); i++) {
                SnsAttachment snsAttachment = new SnsAttachment();
                if (myNode.getPhotos().get(i).contains("!icon")) {
                    snsAttachment.setServerPath(myNode.getPhotos().get(i).substring(hostPrefixLength(myNode.getPhotos().get(i)), myNode.getPhotos().get(i).lastIndexOf("!")));
                } else {
                    snsAttachment.setServerPath(myNode.getPhotos().get(i).substring(hostPrefixLength(myNode.getPhotos().get(i))));
                }
                snsAttachment.setAttachmentType(1);
                snsAttachments.add(snsAttachment);
            }
            HttpClient.getInstance().enqueue(UserBuild.editUserInfo(userId, null, null, null, -1, null, "", -1, -1, -1, snsAttachments), editResponseHandler);
            lastAction = 5156;
        }
    }

    /**
     * Returns how many leading chars to skip to reach the server path: the icon host's length when
     * the string starts with it, else 0. For example, "/a/b.jpg!icon120" gives 0, and with the "!"
     * cut, the result is "/a/b.jpg".
     */
    private int hostPrefixLength(String photo) {
        return photo.startsWith("http://icon.example") ? "http://icon.example".length() : 0;
    }

    /**
     * Joins the node's tag names, falling back to the no-tags text when the result is empty.
     */
    private String getTagText(SnsTagListNode snsTagListNode) {
        String text = SnsTagListNode.snsTagNodesToTagName(snsTagListNode);
        if (ActivityLib.isEmpty(text)) {
            return getString(R.string.personal_no_tags);
        } else {
            return text;
        }
    }

    private void openTagEditor() {
        // The tag editor gets the current tag node and reports back as request 5186.
        Intent intent = new Intent();
        intent = new Intent(this, SnsEditMyTagsActivity.class);
        intent.putExtra("object", myNode.getSnsTagListNode());
        startActivityForResult(intent, 5186);
    }

    /**
     * Each call builds its own handler that replaces myNode with the fetched node and updates only
     * the tag text; it does nothing when myNode is null.
     */
    public void getProfileData() {
        if (myNode != null) {
            HttpClient.getInstance().enqueue(UserBuild.getUserInfo(myNode.getUid(), myNode.getUid()), new GetUserInfoResponseHandler(SnsMyInfoEditActivity.this) {
                @Override
                public void onSuccess(HttpResponse hr) {
                    super.onSuccess(hr);
                    myNode = (MyPeopleNode) hr.getObject();
                    tagText.setText(getTagText(myNode.getSnsTagListNode()));
                }
            });
        }
    }


    @Override
    public void updateSkin() {
        mapSkin.put(R.id.sns_portrait_edit_lay, "s2_tile_big_bg_efc");
        mapSkin.put(R.id.snsmyprofile_edit_toplayout, "s3_top_banner3");
        mapSkin.put(R.id.change_user_potrait_txt, "new_color6");
        mapSkin.put(R.id.snsmyprofile_edit_nickname_layout, "rectangle_center_selector");
        mapSkin.put(R.id.snsmyprofile_edit_sign_layout, "rectangle_center_selector");
        mapSkin.put(R.id.snsmyprofile_edit_tag_layout, "rectangle_center_selector");
        mapSkin.put(R.id.snsmyprofile_edit_gender_layout, "rectangle_center_selector");
        mapSkin.put(R.id.edit_age_layout, "rectangle_center_selector");
        mapSkin.put(R.id.edit_city_layout, "rectangle_center_selector");
        mapSkin.put(R.id.user_id_lay, "rectangle_center_selector");
        mapSkin.put(R.id.edit_constellation_layout, "rectangle_center_selector");
        mapSkin.put(R.id.user_nickname_hint, "new_color1");
        mapSkin.put(R.id.user_id_hint, "new_color1");
        mapSkin.put(R.id.user_gender_hint, "new_color1");
        mapSkin.put(R.id.user_age_hint, "new_color1");
        mapSkin.put(R.id.user_constellation_hint, "new_color1");
        mapSkin.put(R.id.user_city_hint, "new_color1");
        mapSkin.put(R.id.user_sign_hint, "new_color1");
        mapSkin.put(R.id.user_tag_hint, "new_color1");
        mapSkin.put(nicknameText, "new_color3");
        mapSkin.put(accountText, "new_color3");
        mapSkin.put(ageText, "new_color3");
        mapSkin.put(constellationText, "new_color3");
        mapSkin.put(cityText, "new_color3");
        mapSkin.put(signText, "new_color3");
        mapSkin.put(genderText, "new_color3");
        mapSkin.put(tagText, "new_color3");
        mapSkin.put(R.id.line1, "new_color6_30C");
        mapSkin.put(R.id.line2, "new_color6_30C");
        mapSkin.put(R.id.line3, "new_color6_30C");
        mapSkin.put(R.id.line4, "new_color6_30C");
        mapSkin.put(R.id.line5, "new_color6_30C");
        mapSkin.put(R.id.line6, "new_color6_30C");
        mapSkin.put(R.id.line7, "new_color6_30C");
        mapSkin.put(R.id.line8, "new_color6_30C");

        skinResourceUtil.changeSkin(mapSkin);
    }

}
