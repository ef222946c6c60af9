/*
 * Shows a cancellable dialog with one user's background, avatar, sex icon, nickname, signature and
 * follow button, filled from the UserInfo given to the constructor once onCreate runs. onCreate
 * inflates the layout and looks up the views in initViews, and only then calls bindUserInfo, which
 * needs those view fields. Clicks go through onClick. Close dismisses the dialog. The home entry
 * logs an event and opens SnsUserInfoActivity for the uid. Follow logs an event, sets
 * followedByUser and sends a follow request whose response drives updateFollowState.
 * followedByUser and userInfo are shared between the click path and updateFollowState, which
 * writes the followed flag back into userInfo.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import net.calvovel.userbehaviorsdk.bean.AttributeKeyValue;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.SnsUserInfoActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.moudel.UserInfo;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.FollowBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.MeFollowResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.manager.ImageLoaderManager;
import calnofen.xiaoxiaotu.com.advance.util.math.MathUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;

public class FMUserDialog extends ProgressDialog implements View.OnClickListener {

    private Context context;

    private ImageView backgroundImage, portraitImage, sexImage;
    private TextView followButton;
    private View divider;
    private TextView nameText, descText;

    private UserInfo userInfo;
    /**
     * Set when the follow button is tapped; updateFollowState uses it to choose between the follow
     * label and the followed label.
     */
    private boolean followedByUser = false;

    /**
     * Reported as "body_id" with both click events; stays -1 when the one-argument constructor is
     * used.
     */
    private int bodyId = -1;

    /**
     * Leaves userInfo null, so bindUserInfo binds nothing and the home and follow clicks do
     * nothing.
     */
    public FMUserDialog(Context context) {
        super(context);
        this.context = context;
    }

    public FMUserDialog(Context context, UserInfo userInfo, int bodyId) {
        super(context);
        this.context = context;
        this.userInfo = userInfo;
        this.bodyId = bodyId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_fm_user);
        setCancelable(true);
        initViews();
        // Must come after initViews, because binding writes into the view fields that initViews
        // assigns.
        bindUserInfo(userInfo);
    }

    private void bindUserInfo(UserInfo userInfo) {

        // Text and images are applied only when present, so a missing value leaves what the layout
        // already shows. The sex icon is the exception: it always gets one of two images, the
        // first for sex "1" and the second for anything else, including empty.
        if (userInfo != null) {

            //sex
            if (!TextUtils.isEmpty(userInfo.getSex()) && userInfo.getSex().equals("1")) {
                sexImage.setImageResource(R.mipmap.fm_user_sex_b);
            } else {
                sexImage.setImageResource(R.mipmap.fm_user_sex_g);
            }

            //bg image
            if (!TextUtils.isEmpty(userInfo.getBackground())) {
                GlideImageLoader.create(backgroundImage).loadImage(userInfo.getBackground(), R.drawable.zone_default);
            }
            //portrait image
            if (!TextUtils.isEmpty(userInfo.getAvatar())) {
                ImageLoaderManager.getInstance().displayImage(userInfo.getAvatar(), portraitImage, ImageLoaderManager.getInstance().generRoundOption(R.drawable.sns_round_portrait, R.color.white));
            }
            //nickname
            if (!TextUtils.isEmpty(userInfo.getNickname())) {
                nameText.setText(userInfo.getNickname());
            }
            //desc
            if (!TextUtils.isEmpty(userInfo.getSignature())) {
                descText.setText(userInfo.getSignature());
            }
            //show the follow button only while the user is not followed yet
            if (userInfo.getIs_mefollow() == 0) {
                // An is_mefollow of 0 shows the button; any other value hides both the button and
                // the divider.
                updateFollowState(true);
            } else {
                updateFollowState(false);
            }
        }
    }

    /**
     * Registers the dialog as click listener for the close, home and follow views, and caches the
     * views that bindUserInfo and updateFollowState write to. findViewById only finds them after
     * setContentView.
     */
    private void initViews() {
        findViewById(R.id.ivClose).setOnClickListener(this);
        findViewById(R.id.tvUserHome).setOnClickListener(this);
        findViewById(R.id.tvFollow).setOnClickListener(this);

        backgroundImage = (ImageView) findViewById(R.id.ivUserBg);
        portraitImage = (ImageView) findViewById(R.id.ivUserPortrait);
        sexImage = (ImageView) findViewById(R.id.ivUserSex);
        nameText = (TextView) findViewById(R.id.tvUserName);
        descText = (TextView) findViewById(R.id.tvUserDesc);
        followButton = (TextView) findViewById(R.id.tvFollow);
        divider = findViewById(R.id.view);
    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
    }

    @Override
    public void setMessage(CharSequence message) {
        // A null message is dropped instead of being passed on to ProgressDialog.
        if (message != null) {
            super.setMessage(message);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivClose:
                dismiss();
                break;
            case R.id.tvUserHome:
                if (userInfo != null) {
                    PinkClickEvent.onEvent(context, context.getResources().getString(R.string.fm_click_guest_home_info),
                            new AttributeKeyValue("body_id", "" + bodyId),
                            new AttributeKeyValue("uid", userInfo.getUid()));
                    Intent intent = new Intent(context, SnsUserInfoActivity.class);
                    // UserInfo holds the uid as a string, so it is parsed to an int for the extra.
                    // The cast below requires the dialog's context to be a BaseActivity.
                    intent.putExtra("uid", MathUtil.parseInt(userInfo.getUid()));
                    ((BaseActivity) context).startActivity(intent);
                    dismiss();
                }
                break;
            case R.id.tvFollow:
                if (userInfo != null) {
                    PinkClickEvent.onEvent(context, context.getResources().getString(R.string.fm_click_guest_focus),
                            new AttributeKeyValue("body_id", "" + bodyId),
                            new AttributeKeyValue("uid", userInfo.getUid()));
                        // Set before the request so that a successful response shows the followed
                        // label rather than the follow label.
                        followedByUser = true;
                        followUser(userInfo);
                }
                break;
            default:
                break;
        }
    }

    private void followUser(UserInfo userInfo) {
        if (userInfo != null) {
            // Compares the signed-in user's uid with the target's parsed uid. When they match, it
            // shows a toast and sends no request.
            if (MyPeopleNode.getPeopleNode().uid == MathUtil.parseInt(userInfo.getUid())) {
                ToastUtil.makeToast(context, "不能关注自己");
                return;
            }
            HttpClient.getInstance().enqueue(FollowBuild
                    .meFollow(MyPeopleNode.getPeopleNode().uid,
                              MathUtil.parseInt(userInfo.getUid())), new MeFollowResponseHandler(context) {
                @Override
                public void onSuccess(HttpResponse response) {
                    super.onSuccess(response);

                    // The response object is cast to a boolean. True keeps the button visible with
                    // the followed label and marks userInfo as followed. False hides the button
                    // and the divider.
                    if ((boolean) response.getObject()) {
                        updateFollowState(true);
                    } else {
                        updateFollowState(false);
                    }
                }
            });
        }
    }

    private void updateFollowState(boolean show) {
        // The default colour is applied on every call; only the followed branch below overrides it
        // with the no_gray colour.
        followButton.setTextColor(context.getResources().getColor(R.color.new_color6));
        if (show) {
            followButton.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            if (!followedByUser) {
                followButton.setTextColor(context.getResources().getColor(R.color.new_color6));
                followButton.setText("+ 关注");
            } else {
                followButton.setTextColor(context.getResources().getColor(R.color.no_gray));
                followButton.setText(context.getResources().getString(R.string.sq_ui_followed));
                // Writes the followed state back into the UserInfo object held by this dialog.
                userInfo.setIs_mefollow(1);
            }
        } else {
            followButton.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }
    }
}
