/*
 * Shows one image full-screen and, for a group cover, allows deleting it. Intent extras give the
 * image URL, a "param" type, a position to send back and a "defaultAvatar" flag. When the URL is
 * empty, the logged-in user's own avatar is shown. loadAvatar strips everything from the first "!"
 * and loads the image through ImageLoaderManager, showing a progress bar meanwhile. Tapping the
 * image or its layout closes the screen. The delete icon appears only for param "gcCover" with
 * flag 1; after confirmation it returns RESULT_OK carrying the position.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.util.interf.OnAlertSelectId;
import calnofen.xiaoxiaotu.com.advance.util.manager.ImageLoaderManager;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.FFAlertDialog;

public class SnsViewAvatarActivity extends BaseActivity implements View.OnClickListener {
    private ImageView          avatarView;
    private ProgressBar        loadingBar;
    private RelativeLayout     avatarLayout;

    private String             tag              = "SnsViewAvatarActivity";
    private String             avatarUrl        = "";
    private String             defaultAvatarUrl;

    /**
     * The URL actually loaded: the requested one with any part from "!" on removed.
     */
    private String             displayUrl       = "";
    /**
     * Read from the "param1" extra and handed back unchanged in the result intent.
     */
    private int                position;
    private String             paramType;
    private int                defaultAvatarFlag;
    private ImageView          deleteView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sns_viewavatar);
        initViews();
        initData();
        // Must come after initData, because defaultAvatarUrl is set there.
        if (ActivityLib.isEmpty(avatarUrl)) {
            loadAvatar(defaultAvatarUrl);
        } else {
            loadAvatar(avatarUrl);
        }


    }

    private void initViews() {
        avatarView = (ImageView) findViewById(R.id.sns_viewavatar_img);
        avatarView.setOnClickListener(this);
        loadingBar = (ProgressBar) findViewById(R.id.sns_viewavatar_loading);
        avatarLayout = (RelativeLayout) findViewById(R.id.my_avatar_lay);
        avatarLayout.setOnClickListener(this);
        deleteView = (ImageView) findViewById(R.id.sns_gcCover_delete);
    }

    protected void initData() {
        // If the intent has no extras bundle, getExtras() fails and the catch leaves position and
        // defaultAvatarFlag at 0.
        try {
            avatarUrl = getIntent().getStringExtra("avatar");
            paramType = getIntent().getStringExtra("param");
            position = getIntent().getExtras().getInt("param1");
            defaultAvatarFlag = getIntent().getExtras().getInt("defaultAvatar");
        } catch (Exception e) {
        }
        defaultAvatarUrl = MyPeopleNode.getPeopleNode().getAvatar();
        // The delete icon and its click listener are wired only in this case, so the
        // sns_gcCover_delete branch in onClick can fire only for a group cover.
        if (paramType != null && paramType.equals("gcCover") && defaultAvatarFlag == 1) {
            deleteView.setVisibility(View.VISIBLE);
            deleteView.setOnClickListener(this);
        }
    }

    private void loadAvatar(String avatarUrl) {
        // When no user is logged in, or that user has no avatar, nothing is loaded, not even a URL
        // passed in the intent.
        if (MyPeopleNode.getPeopleNode() == null || MyPeopleNode.getPeopleNode().getAvatar() == null) {
            // 如果没有登录，直接跳过
        } else {
            // For example, "a/b.jpg!small" becomes "a/b.jpg"; a URL with no "!" is used as is.
            if (!avatarUrl.contains("!"))
                displayUrl = avatarUrl;
            else if (!ActivityLib.isEmpty(avatarUrl) && avatarUrl.contains("!"))
                displayUrl = avatarUrl.substring(0, avatarUrl.indexOf("!"));

            // The bitmap is set by hand in onLoadingComplete, and each callback keeps the progress
            // bar in step with the load.
            ImageLoaderManager.getInstance().displayImage(displayUrl, new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    loadingBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    loadingBar.setVisibility(View.GONE);
                    ToastUtil.makeToast(SnsViewAvatarActivity.this, R.string.pink_download_failed);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    loadingBar.setVisibility(View.GONE);
                    avatarView.setImageBitmap(loadedImage);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.my_avatar_lay:
            case R.id.sns_viewavatar_img:
                this.finish();
                break;
            case R.id.sns_gcCover_delete:
                showDeleteDialog();
                break;
        }
    }

    /**
     * The caller gets back the position it passed in, under "position", with RESULT_OK; this is
     * the only path that sets a result.
     */
    private void returnResult() {
        Intent intent = new Intent();
        intent.putExtra("position", position);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void showDeleteDialog() {
        FFAlertDialog dg = new FFAlertDialog(this);
        dg.showAlert(this.getString(R.string.group_frage_alertdialog), this.getResources().getStringArray(R.array
                .gc_delete_cover), null, new OnAlertSelectId() {

            @Override
            public void onClick(int whichButton) {
                // Button 1 confirms and finishes with the result; button 0 only closes the dialog.
                switch (whichButton) {
                    case 0:
                        // 取消
                        break;
                    case 1:
                        // 确认
                        returnResult();
                        break;
                }
            }
        });

    }
}
