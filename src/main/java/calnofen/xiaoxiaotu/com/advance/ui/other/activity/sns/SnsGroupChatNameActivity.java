/*
 * Collects a group chat's name under a ten-character counter, and in create mode also a cover
 * picture. The button is enabled once the trimmed name has at least two characters. Intent extras
 * decide the mode: a non-empty "gname" means renaming, and the trimmed text goes back to the
 * caller as the "inputed" result. Otherwise the name, "category" and any picked cover path are
 * forwarded to SnsGroupChatSubmitActivity. initIntent must run before initView, because the view
 * setup reads groupName and coverUrl. While alive, the screen is registered on listener node
 * 24003, so another screen can close it through finishListener.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.bean.SelectedImages;
import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.utils.ImageSelector;
import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.utils.MultiSelectorUtils;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.listener.ListenerNode;
import calnofen.xiaoxiaotu.com.advance.util.listener.OnListener;
import calnofen.xiaoxiaotu.com.advance.util.listener.RefreshNode;
import calnofen.xiaoxiaotu.com.advance.util.manager.ImageLoaderManager;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;

public class SnsGroupChatNameActivity extends BaseActivity implements View.OnClickListener, OnListener, SkinManager.ISkinUpdate {
    private String logTag = "SnsGroupChatNameActivity";

    private TextView topTitleTv;
    private RelativeLayout coverLayout;
    private ImageView groupPortrait;

    private TextView createGroupNoticeTv;
    private EditText groupNameEt;
    private TextView leftCountTv;

    /**
     * Remote cover from the "cover" extra; it is shown rounded in the portrait only when
     * non-empty.
     */
    private String coverUrl;

    private int category;
    private String groupName;

    private ImageView nextBtn;

    private String coverPath;
    /**
     * Local path of the first image picked in onActivityResult. It stays null if nothing was
     * picked and is sent as the "cover" extra in create mode.
     */
    private String selectedCoverPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sns_write_groupchat_name);
        initIntent();
        initView();
        initViewData();
        updateSkin();
    }

    @Override
    public void initView() {
        // Paired with the unregister in onDestroy; finishListener closes the screen when node
        // 24003 fires.
        ListenerNode.getListenerNode().registerFinishListener(24003, this);

        findViewById(R.id.group_info_back).setOnClickListener(this);
        findViewById(R.id.sns_mygroup_cover_lay).setOnClickListener(this);
        nextBtn = (ImageView) findViewById(R.id.write_groupinfo_next);
        nextBtn.setOnClickListener(this);

        topTitleTv = (TextView) findViewById(R.id.groupinfo_toptitle_tv);
        createGroupNoticeTv = (TextView) findViewById(R.id.create_group_notice);

        coverLayout = (RelativeLayout) findViewById(R.id.sns_mygroup_cover_lay);

        groupPortrait = (ImageView) findViewById(R.id.group_portrait);
        // Placeholder set first so the portrait has an image when coverUrl is empty.
        groupPortrait.setImageResource(R.drawable.sns_chat_potrait);
        if (!ActivityLib.isEmpty(coverUrl)) {
            ImageLoaderManager.getInstance().displayImage(
                    coverUrl, groupPortrait, ImageLoaderManager.getInstance().generRoundOption(
                            R.drawable.sns_round_portrait));
        }

        // A preset name means rename mode: the notice and cover picker are hidden and the button
        // uses the done drawable. Without a preset name the cover picker shows and the button uses
        // the continue drawable.
        if (!ActivityLib.isEmpty(groupName)) {//编辑群名称
            createGroupNoticeTv.setVisibility(View.GONE);
            coverLayout.setVisibility(View.GONE);

            topTitleTv.setText(R.string.sq_edit_group_name);
            nextBtn.setImageResource(R.drawable.sns_topic_done_selector);
        } else {//群头像和名称编辑
            createGroupNoticeTv.setVisibility(View.VISIBLE);
            coverLayout.setVisibility(View.VISIBLE);

            topTitleTv.setText(R.string.sq_write_group_info);
            nextBtn.setImageResource(R.drawable.sns_keep_diary_continue);
        }

        groupNameEt = (EditText) findViewById(R.id.group_info_et);
        leftCountTv = (TextView) findViewById(R.id.left_count);

        // Cursor goes to the end of the preset name so typing appends to it.
        if (!ActivityLib.isEmpty(groupName)) {
            groupNameEt.setText(groupName);
            groupNameEt.setSelection(groupName.length());
        }

        leftCountTv = (TextView) findViewById(R.id.left_count);
        // Remaining characters out of ten, counted on the untrimmed text: "  ab" has length 4 and
        // leaves 6.
        int leftCount = 10 - groupNameEt.getText().toString().length();
        leftCountTv.setText(getString(R.string.sq_write_groupname_notice, "" + leftCount));

        // Enable rule: at least two characters after trimming, so "  ab" passes and " a " does
        // not. setAlpha takes 0–255, so 0x66 (102) dims the disabled button to about 40% opacity.
        if (groupNameEt.getText().toString().trim().length() >= 2) {
            nextBtn.setEnabled(true);
            nextBtn.setAlpha(0xff);
        } else {
            nextBtn.setEnabled(false);
            nextBtn.setAlpha(0x66);
        }

        // The watcher is attached after the preset text is set, so setText above does not fire it;
        // that is why the counter and button state are computed once by hand first.
        addNameWatcher();
    }

    private void addNameWatcher() {
        groupNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputes the same counter and enable rule as initView after every edit.
                int leftCount = 10 - groupNameEt.getText().toString().length();

                leftCountTv.setText(getString(R.string.sq_write_groupname_notice, "" + leftCount));

                if (groupNameEt.getText().toString().trim().length() >= 2) {
                    nextBtn.setEnabled(true);
                    nextBtn.setAlpha(0xff);
                } else {
                    nextBtn.setEnabled(false);
                    nextBtn.setAlpha(0x66);
                }
            }
        });
    }

    @Override
    public void initViewData() {
        coverPath = SystemUtil.getSnsPhotoFolder() + System.currentTimeMillis() + ".png";

    }

    @Override
    public void initIntent() {
        // category defaults to 1 when the extra is absent and is only forwarded to the submit
        // screen.
        category = getIntent().getIntExtra("category", 1);
        groupName = getIntent().getStringExtra("gname");
        coverUrl = getIntent().getStringExtra("cover");
    }

    /**
     * Rename-mode exit: returns the trimmed name under "inputed" with RESULT_OK.
     */
    private void finishWithName() {
        String inputText = groupNameEt.getText().toString().trim();

        Intent intent = new Intent();
        Bundle bundle = new Bundle();

        bundle.putString("inputed", inputText);

        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        LogUtil.d(logTag, "resultCode = " + resultCode);
        LogUtil.d(logTag, "requestCode = " + requestCode);

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 5148:
                    // The picker result arrives as a SelectedImages under "select_result". A null
                    // or empty selection returns early, leaving the portrait and selectedCoverPath
                    // unchanged.
                    SelectedImages selectedImagesBundle = (SelectedImages) data.getExtras().get("select_result");

                    if (selectedImagesBundle == null) {
                        return;
                    }

                    if (selectedImagesBundle.getCount() == 0) {
                        return;
                    }

                    selectedCoverPath = selectedImagesBundle.getGestureList().get(0);

                    ImageLoaderManager.getInstance().displayImage("file://" + selectedCoverPath, groupPortrait);

                    break;
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.group_info_back:
                finish();
                break;
            case R.id.write_groupinfo_next:
                // The same groupName check as initView picks the mode. In create mode the submit
                // screen is started while this one stays open.
                if (!ActivityLib.isEmpty(groupName)) {
                    finishWithName();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("category", category);
                    intent.putExtra("name", groupNameEt.getText().toString().trim());
                    // May be null when no cover was chosen.
                    intent.putExtra("cover", selectedCoverPath);

                    intent.setClass(this, SnsGroupChatSubmitActivity.class);

                    startActivity(intent);
                }
                break;
            case R.id.sns_mygroup_cover_lay:
                // Opens the image selector in editMode 1 to pick the cover.
                MultiSelectorUtils.selectImage(this, new ImageSelector.Builder().editMode(1).build());
                break;
        }
    }

    @Override
    public void refresh(int node) {

    }

    @Override
    public void finishListener(int node) {
        if (node == 24003) {
            finish();
        }
    }

    @Override
    public void refresh(RefreshNode node) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        ListenerNode.getListenerNode().unRegisterListener(24003);
    }

    @Override
    public void initSkin() {
        // Maps layout ids to skin resource names for updateSkin to apply.
        mapSkin.put(R.id.sns_write_groupchat_name_lay, "s2_tile_big_bg_efc");
        mapSkin.put(R.id.write_groupinfo_top_lay, "s3_top_banner3");
    }

    @Override
    public void updateSkin() {
        // mapSkin must be filled before changeSkin reads it.
        initSkin();
        skinResourceUtil.changeSkin(mapSkin);
    }
}
