/*
 * Shows one group's details, loaded through GroupInfoPresenter for the gid extra. From here the
 * user can view the avatar, open the member list or the leader's profile, edit the group, join it
 * and pin it. Startup order is fixed: initIntent reads groupId, initView builds the presenter with
 * it, and initData requests the data. The presenter answers through the GroupInfoContract.IView
 * callbacks below. The pin switch does nothing when toggled; finish() compares it with the loaded
 * display flag and sends a stick or unstick call on leave, and changes are announced on RxBus.
 */
package calnofen.xiaoxiaotu.com.advance.ui.group.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.group.model.PinkGroupBean;
import calnofen.xiaoxiaotu.com.advance.ui.group.presenter.GroupInfoPresenter;
import calnofen.xiaoxiaotu.com.advance.ui.group.presenter.contract.GroupInfoContract;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.ViewAttachmentsActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsAttachment;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.PinkSwitchButton;
import calnofen.xiaoxiaotu.com.advance.view.image.RoundCornerImageView;

public class PinkGroupInfoActivity extends BaseActivity implements View.OnClickListener, GroupInfoContract.IView,
        PinkSwitchButton.OnCheckedChangeListener {

    /**
     * Group id from the gid extra, 0 when absent; passed to the presenter and to the member
     * screen.
     */
    private int groupId;
    /**
     * Id of the signed-in user, read once at startup.
     */
    private int userId;
    private RoundCornerImageView avatarView;
    private TextView memberNumView;
    private TextView leaderView;
    private TextView descView;
    private PinkSwitchButton topGroupSwitch;
    private RelativeLayout editLayout;
    private Button joinButton;
    private View divider;
    private RelativeLayout topGroupLayout;
    private View divider2;
    /**
     * Last group loaded by getGroupInfoSuccess and null until then; the avatar, member and leader
     * rows do nothing while it is null.
     */
    private PinkGroupBean group;

    private GroupInfoPresenter presenter;
    private TextView categoryView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pink_group_info_layout);
        PinkClickEvent.onEvent(this,"kCircleInfoview");
        initIntent();
        initView();
        initData();
        updateSkin();
    }

    @Override
    public void initIntent() {
        groupId = getIntent().getIntExtra("gid", 0);
        userId = MyPeopleNode.getPeopleNode().getUid();
    }

    @Override
    public void initView() {
        // The presenter is built with groupId at this point, so initIntent must already have run.
        presenter = new GroupInfoPresenter(groupId, this, this);
        findViewById(R.id.ivBack).setOnClickListener(this);
        findViewById(R.id.ivMore).setOnClickListener(this);
        avatarView = (RoundCornerImageView) findViewById(R.id.ivAvatar);
        avatarView.setOnClickListener(this);
        memberNumView = (TextView) findViewById(R.id.tvGroupMemberNum);
        leaderView = (TextView) findViewById(R.id.tvGroupLeader);
        descView = (TextView) findViewById(R.id.tvGroupDesc);
        topGroupSwitch = (PinkSwitchButton) findViewById(R.id.sBtnTopGroup);
        topGroupSwitch.setOnCheckedChangeListener(this);
        editLayout = (RelativeLayout) findViewById(R.id.rlEditGroupInfo);
        editLayout.setOnClickListener(this);
        joinButton = (Button) findViewById(R.id.btnJoin);
        joinButton.setOnClickListener(this);
        divider = findViewById(R.id.line);
        topGroupLayout = (RelativeLayout) findViewById(R.id.rlTopGroup);
        divider2 = findViewById(R.id.line2);
        categoryView = (TextView) findViewById(R.id.tvGroupCategory);
        findViewById(R.id.rlGroupLeader).setOnClickListener(this);
        findViewById(R.id.rlGroupMemberNum).setOnClickListener(this);
    }

    @Override
    public void initData() {
        presenter.getGroupInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.ivAvatar:
                if (group != null) {
                    // The viewer takes a list of attachments, so the single avatar path is wrapped
                    // in a one-item list.
                    ArrayList<SnsAttachment> attachments = new ArrayList<SnsAttachment>();
                    SnsAttachment attachment = new SnsAttachment();
                    attachment.setAttachmentPath(group.getAvatar());
                    attachments.add(attachment);
                    Intent in = new Intent();
                    in.setClass(PinkGroupInfoActivity.this,
                            ViewAttachmentsActivity.class);
                    in.putExtra("action_parm", attachments);
                    in.putExtra("type", 1);
                    startActivity(in);
                }
                break;
            case R.id.ivMore:
                presenter.groupInfoMore();
                break;
            case R.id.rlGroupMemberNum:
                if (group != null) {
                    Intent intent = new Intent();
                    // The member screen reads the group id from object and the caller's manage
                    // level from object2.
                    intent.putExtra("object", groupId);
                    intent.putExtra("object2", group.getManage_level());
                    intent.setClass(PinkGroupInfoActivity.this, PinkGroupMemberActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.rlGroupLeader:
                if (group != null && group.getUser() != null) {
                    UserUtil.goUserInfoActivity(this, group.getUser().getUid());
                }
                break;
            case R.id.rlEditGroupInfo:
                Intent intent = new Intent(this, CreatePinkGroupActivity.class);
                // The current group is handed to the edit screen even if it is still null; request
                // code 38403 is matched in onActivityResult.
                intent.putExtra("object", group);
                startActivityForResult(intent, 38403);
                break;
            case R.id.btnJoin:
                presenter.addGroup();
                break;
        }

    }

    @Override
    public void finish() {
        super.finish();
        // Compares the loaded display flag with the switch. For example, display 1 with the switch
        // now off sends unstick, and display 0 with the switch now on sends stick; both also send
        // event 38425.
        if (group != null) {
            if (group.getDisplay() > 0 && !topGroupSwitch.isChecked()) {
                presenter.unStickGroup();
                RxBus.getDefault().send(new RxBusEvent(38425));
            } else if (group.getDisplay() <= 0 && topGroupSwitch.isChecked()) {
                presenter.stickGroup();
                PinkClickEvent.onEvent(this, "kCircleDisplayClick");
                RxBus.getDefault().send(new RxBusEvent(38425));
            } else if(needRefresh){
                RxBus.getDefault().send(new RxBusEvent(38425));
            }
        }
    }

    /**
     * Routes the back key through finish() so the pin-state sync runs. Other keys go to the
     * default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void updateSkin() {
        mapSkin.put(R.id.rlParent, "s3_top_banner3");
        mapSkin.put(R.id.rlTop, "s3_top_banner3");
        mapSkin.put(R.id.rlCreate, "pink_top_indicator_bg");
        skinResourceUtil.changeSkin(mapSkin);
    }

    @Override
    public void getGroupInfoSuccess(PinkGroupBean bean) {
        // A null bean is ignored and leaves the screen as it was. Otherwise the bean is kept in
        // group for the click handlers and for finish().
        if (bean != null) {
            this.group = bean;
            GlideImageLoader.create(avatarView).loadImageForColorPlaceholder(bean.getAvatar());
            descView.setText(bean.getIntroduction());
            categoryView.setText(bean.getCategoryName());
            // The count is turned into text first, since setText with a bare int would look it up
            // as a string resource id.
            memberNumView.setText(bean.getMember_num() + "");
            if (bean.getUser() != null) {
                leaderView.setText(bean.getUser().getNickname());
                // The edit row and its divider are shown only when the group has a leader user and
                // the presenter allows editing; nothing here hides them again.
                if (presenter.canEditGroupInfo()) {
                    editLayout.setVisibility(View.VISIBLE);
                    divider.setVisibility(View.VISIBLE);
                }
            }
            // The switch starts from the server flag, and finish() later compares against this
            // same flag.
            if (bean.getDisplay() > 0) {
                topGroupSwitch.setChecked(true);
            } else {
                topGroupSwitch.setChecked(false);
            }
            // Members (is_followed 1) see the pin row instead of the join button; any other value
            // shows join and hides pinning.
            if (bean.getIs_followed() == 1) {
                joinButton.setVisibility(View.GONE);
                topGroupLayout.setVisibility(View.VISIBLE);
                divider2.setVisibility(View.VISIBLE);
            } else {
                joinButton.setVisibility(View.VISIBLE);
                topGroupLayout.setVisibility(View.GONE);
                divider2.setVisibility(View.GONE);
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the edit screen (request 38403) reloads the group info.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 38403: {
                    initData();
                }
                break;
            }
        }
    }

    @Override
    public void getGroupInfoFail() {

    }

    /**
     * Toggling does nothing right away; the change is sent from finish().
     */
    @Override
    public void onCheckedChanged(PinkSwitchButton button, boolean isChecked) {

    }

    @Override
    public void stickGroupSuccess() {
        // Tells listeners to refresh; finish() reads needRefresh when the pin state itself did not
        // change.
        needRefresh = true;
    }

    @Override
    public void stickGroupFail() {
        // Turns the switch back off after a failed stick.
        topGroupSwitch.setChecked(false);
    }

    @Override
    public void unStickGroupSuccess() {
        needRefresh = true;
    }

    @Override
    public void unStickGroupFail() {
        // Turns the switch back on after a failed unstick.
        topGroupSwitch.setChecked(true);
    }

    @Override
    public void exitGroupSuccess() {
        ToastUtil.makeToast(this, R.string.exit_group_success);
        joinButton.setVisibility(View.VISIBLE);
        topGroupLayout.setVisibility(View.GONE);
        divider2.setVisibility(View.GONE);
        needRefresh = true;
        // Event 38423 carries the group id. The shown member count then drops by one without a
        // reload, for example from 12 to 11.
        RxBus.getDefault().send(new RxBusEvent(38423, groupId));
        int num = group.getMember_num() - 1;
        group.setMember_num(num);
        memberNumView.setText(num + "");
    }

    @Override
    public void exitGroupFail() {

    }

    @Override
    public void addGroupSuccess() {
        ToastUtil.makeToast(this, R.string.add_group_success);
        joinButton.setVisibility(View.GONE);
        topGroupLayout.setVisibility(View.VISIBLE);
        divider2.setVisibility(View.VISIBLE);
        needRefresh = true;
        // Event 38424 carries the group id. The shown member count then rises by one, for example
        // from 11 to 12.
        RxBus.getDefault().send(new RxBusEvent(38424, groupId));
        int num = group.getMember_num() + 1;
        group.setMember_num(num);
        memberNumView.setText(num + "");
    }

    @Override
    public void addGroupFail() {

    }
}
