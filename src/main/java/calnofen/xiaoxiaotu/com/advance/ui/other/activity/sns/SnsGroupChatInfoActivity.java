/*
 * Group info page whose display and actions all depend on the user_role in a GroupChatNode.
 * onCreate may draw a node passed in the object extra, then loadInfo fetches the node for the gid
 * extra and redraws; later refreshes also go through loadInfo, so updateViewData is the one place
 * that turns the node into text, images and visible rows. Clicks other than back are ignored until
 * a node exists. The action button disbands, quits or joins depending on role; a disband or quit
 * success closes the page with RESULT_OK, while a join or edit result also sets RESULT_OK but
 * keeps the page open and reloads.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.GroupChatNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.GroupChatBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.CommonResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.GroupChatDisbandResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.GroupChatInfoResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.GroupChatQuiteResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.NewCustomDialog;

/**
 * 群聊资料：群信息和成员入口。群主可编辑、邀请、升级、解散，成员可改群昵称、设消息提醒、退出，
 * 非成员可申请加入。结果码回给打开它的页面（请求码 1002）。
 */
public class SnsGroupChatInfoActivity extends BaseActivity implements View.OnClickListener {

    /** user_role：群主、管理员、普通成员 */
    private static final int ROLE_OWNER = 1;
    private static final int ROLE_ADMIN = 2;
    /**
     * Any user_role other than these three is treated as a non-member, who can only apply to join.
     */
    private static final int ROLE_MEMBER = 0;
    private static final int REQUEST_JOIN = 1003;
    private static final int REQUEST_EDIT = 1004;
    /**
     * Request codes for the child screens whose results onActivityResult handles.
     */
    private static final int REQUEST_NICK = 1005;

    /**
     * Null until the extra or the server response provides one; onClick does nothing but back
     * while it is null.
     */
    private GroupChatNode groupNode;
    /**
     * Read from the gid extra as a long and narrowed to int, and 0 when the extra is absent;
     * loadInfo always requests this value, not groupNode.getGid().
     */
    private int gid;
    /**
     * The signed-in user's uid, read once in onCreate and sent with every request.
     */
    private int uid;

    private ImageView coverView;
    private TextView nameView;
    private TextView gidView;
    private TextView memberView;
    private TextView introView;
    private ImageView ownerPortrait;
    private TextView ownerNickname;
    private Button actionButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sns_groupchat_info);
        uid = MyPeopleNode.getPeopleNode().getUid();
        groupNode = (GroupChatNode) getIntent().getSerializableExtra("object");
        gid = (int) getIntent().getLongExtra("gid", 0);
        initView();
        // The passed-in node is shown right away so the page is not blank while loadInfo runs.
        if (groupNode != null) {
            updateViewData();
        }
        loadInfo();
    }

    @Override
    public void initView() {
        findViewById(R.id.gc_info_back).setOnClickListener(this);
        coverView = (ImageView) findViewById(R.id.gc_info_cover);
        nameView = (TextView) findViewById(R.id.gc_info_name);
        gidView = (TextView) findViewById(R.id.gc_info_gid);
        memberView = (TextView) findViewById(R.id.gc_info_member_num);
        introView = (TextView) findViewById(R.id.gc_info_intro);
        ownerPortrait = (ImageView) findViewById(R.id.gc_info_owner_portrait);
        ownerNickname = (TextView) findViewById(R.id.gc_info_owner_nickname);
        actionButton = (Button) findViewById(R.id.gc_info_action_btn);
        actionButton.setOnClickListener(this);
        findViewById(R.id.gc_info_member_lay).setOnClickListener(this);
        findViewById(R.id.gc_info_owner_lay).setOnClickListener(this);
        findViewById(R.id.gc_info_nick_lay).setOnClickListener(this);
        findViewById(R.id.gc_info_notice_lay).setOnClickListener(this);
        findViewById(R.id.gc_info_edit_lay).setOnClickListener(this);
        findViewById(R.id.gc_info_invite_lay).setOnClickListener(this);
        findViewById(R.id.gc_info_upgrade_lay).setOnClickListener(this);
    }

    private void loadInfo() {
        // gid is sent as a string; on success the response object replaces groupNode as a whole
        // and the page is redrawn.
        HttpClient.getInstance().enqueue(GroupChatBuild.getGroupChatInfo(uid, String.valueOf(gid)),
                new GroupChatInfoResponseHandler(this) {
                    @Override
                    public void onSuccess(HttpResponse response) {
                        super.onSuccess(response);
                        groupNode = (GroupChatNode) response.getObject();
                        updateViewData();
                    }
                });
    }

    @Override
    public void updateViewData() {
        // Only the first cover image is loaded; with a null or empty cover list the cover view is
        // left as it is.
        if (groupNode.getCover() != null && groupNode.getCover().size() > 0) {
            GlideImageLoader.create(coverView).loadImage(groupNode.getCover().get(0));
        }
        nameView.setText(groupNode.getName());
        gidView.setText(String.valueOf(groupNode.getGid()));
        // Shown as current/maximum members, for example 12/50.
        memberView.setText(groupNode.getMember_num() + "/" + groupNode.getMax_member_num());
        introView.setText(groupNode.getIntroduction());
        // Portrait and nickname are skipped when the node has no user object.
        if (groupNode.getUser() != null) {
            GlideImageLoader.create(ownerPortrait).loadCirclePortrait(groupNode.getUser().getAvatar());
            ownerNickname.setText(groupNode.getUser().getNickname());
        }

        int role = groupNode.getUser_role();
        boolean isMember = isMember(role);
        // 群主管理的入口只给群主，成员相关入口只给成员
        setVisible(R.id.gc_info_edit_lay, role == ROLE_OWNER);
        setVisible(R.id.gc_info_upgrade_lay, role == ROLE_OWNER);
        // Admins can invite but not edit or upgrade; all three member roles get the nickname and
        // notice rows.
        setVisible(R.id.gc_info_invite_lay, role == ROLE_OWNER || role == ROLE_ADMIN);
        setVisible(R.id.gc_info_nick_lay, isMember);
        setVisible(R.id.gc_info_notice_lay, isMember);
        // The label follows the same branching as onActionClick, so label and action always match.
        if (role == ROLE_OWNER) {
            actionButton.setText(R.string.sns_gc_info_disband);
        } else if (isMember) {
            actionButton.setText(R.string.sns_gc_info_quit);
        } else {
            actionButton.setText(R.string.sns_gc_info_join);
        }
    }

    private boolean isMember(int role) {
        // True only for 0, 1 and 2; role 3 or -1, for example, gives false.
        return role == ROLE_OWNER || role == ROLE_ADMIN || role == ROLE_MEMBER;
    }

    private void setVisible(int id, boolean visible) {
        // GONE rather than INVISIBLE so hidden rows take no space.
        findViewById(id).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.gc_info_back) {
            finish();
            return;
        }
        // 群资料还没取到时，其它入口都不可用
        if (groupNode == null) {
            return;
        }
        Intent intent;
        switch (v.getId()) {
            case R.id.gc_info_member_lay:
                intent = new Intent(this, SnsGroupChatMemberListActivity.class);
                intent.putExtra("object", groupNode);
                intent.putExtra("gid", groupNode.getGid());
                // Non-members are passed as ROLE_MEMBER, so the list screen always gets one of the
                // three known roles; manage is 0.
                intent.putExtra("role", isMember(groupNode.getUser_role()) ? groupNode.getUser_role() : ROLE_MEMBER);
                intent.putExtra("manage", 0);
                startActivity(intent);
                break;
            case R.id.gc_info_owner_lay:
                if (groupNode.getUser() != null) {
                    // Opens the profile for groupNode.getUid(), and only when the node carries a
                    // user object.
                    UserUtil.goUserInfoActivity(this, groupNode.getUid());
                }
                break;
            case R.id.gc_info_nick_lay:
                intent = new Intent(this, SnsGroupChatNickActivity.class);
                // Prefills with the nickname from MyPeopleNode; the entered value comes back as
                // newNick in onActivityResult.
                intent.putExtra("nick", MyPeopleNode.getPeopleNode().getNickname());
                startActivityForResult(intent, REQUEST_NICK);
                break;
            case R.id.gc_info_notice_lay:
                intent = new Intent(this, SnsGroupChatMsgNoticeActivity.class);
                intent.putExtra("gid", groupNode.getGid());
                intent.putExtra("group", groupNode);
                startActivity(intent);
                break;
            case R.id.gc_info_edit_lay:
                intent = new Intent(this, SnsGroupChatEditActivity.class);
                intent.putExtra("object", groupNode);
                // Started for a result so a successful edit reloads the group info.
                startActivityForResult(intent, REQUEST_EDIT);
                break;
            case R.id.gc_info_invite_lay:
                intent = new Intent(this, SnsGroupChatInviteActivity.class);
                intent.putExtra("gid", groupNode.getGid());
                startActivity(intent);
                break;
            case R.id.gc_info_upgrade_lay:
                intent = new Intent(this, SnsGroupChatUpgrateActivity.class);
                intent.putExtra("object", groupNode);
                startActivity(intent);
                break;
            case R.id.gc_info_action_btn:
                onActionClick();
                break;
            default:
                break;
        }
    }

    private void onActionClick() {
        // The role is re-read from the current node, matching the label updateViewData set from
        // it.
        int role = groupNode.getUser_role();
        if (role == ROLE_OWNER) {
            NewCustomDialog.showDialog(this, R.string.sns_gc_info_disband_confirm, NewCustomDialog.DIALOG_TYPE.NORMAL,
                    new DialogListener.DialogInterfaceListener() {
                        @Override
                        public void onPositiveListener() {
                            // Runs only after the user confirms; the gid sent here comes from
                            // groupNode.
                            HttpClient.getInstance().enqueue(GroupChatBuild.disbandGroup(uid, groupNode.getGid()),
                                    new GroupChatDisbandResponseHandler(SnsGroupChatInfoActivity.this) {
                                        @Override
                                        public void onSuccess(HttpResponse response) {
                                            super.onSuccess(response);
                                            // Closes only when the response object is Boolean
                                            // true; otherwise the page stays open.
                                            if ((Boolean) response.getObject()) {
                                                leaveGroup();
                                            }
                                        }
                                    });
                        }

                        @Override
                        public void onNegativeListener() {
                        }
                    });
        } else if (isMember(role)) {
            NewCustomDialog.showDialog(this, R.string.sns_gc_info_quit_confirm, NewCustomDialog.DIALOG_TYPE.NORMAL,
                    new DialogListener.DialogInterfaceListener() {
                        @Override
                        public void onPositiveListener() {
                            HttpClient.getInstance().enqueue(GroupChatBuild.quitChatGroup(uid, groupNode.getGid()),
                                    new GroupChatQuiteResponseHandler(SnsGroupChatInfoActivity.this) {
                                        @Override
                                        public void onSuccess(HttpResponse response) {
                                            super.onSuccess(response);
                                            if ((Boolean) response.getObject()) {
                                                leaveGroup();
                                            }
                                        }
                                    });
                        }

                        @Override
                        public void onNegativeListener() {
                        }
                    });
        } else {
            // Non-members apply instead; the whole node goes along under action_parm, and a
            // REQUEST_JOIN result triggers a reload.
            Intent intent = new Intent(this, SnsGroupChatApplyContentActivity.class);
            intent.putExtra("action_parm", groupNode);
            startActivityForResult(intent, REQUEST_JOIN);
        }
    }

    /**
     * 退出或解散成功：告诉打开者，关闭本页
     */
    private void leaveGroup() {
        // No data intent is attached, so the opener gets only the result code.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // 19006 shows the disband failure toast and 19013 the quit failure toast; every message,
        // handled or not, still goes on to the base class.
        switch (msg.what) {
            case 19006:
                ToastUtil.makeToast(this, R.string.sq_gc_disband_fail);
                break;
            case 19013:
                ToastUtil.makeToast(this, R.string.sns_gc_info_quit_fail);
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The nickname case is checked first and returns early, so it never reaches the reload
        // below and the page does not refetch after a nickname change.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_NICK && data != null && groupNode != null) {
            // 群昵称保存为自己在本群的备注
            String newNick = data.getStringExtra("newNick");
            // No success callback is overridden here, so nothing on this page changes after the
            // request.
            HttpClient.getInstance().enqueue(GroupChatBuild.setGroupUserRemark(uid, groupNode.getGid(), newNick),
                    new CommonResponseHandler(this));
            return;
        }
        // 申请加入或编辑后重新取群资料
        if (resultCode == Activity.RESULT_OK && (requestCode == REQUEST_JOIN || requestCode == REQUEST_EDIT)) {
            // Passes RESULT_OK on to the opener even though this page stays open, then refetches
            // so role and fields reflect the join or edit.
            setResult(Activity.RESULT_OK);
            loadInfo();
        }
    }
}
