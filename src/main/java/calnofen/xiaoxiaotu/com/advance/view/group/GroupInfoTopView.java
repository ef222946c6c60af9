/*
 * Header view for a group page that shows the group's avatar, name, counts, manager and
 * introduction, plus a join/quit button and a sort selector. The constructor inflates and wires
 * the views. initData then fills them from a PinkGroupBean and stores that group and its id, which
 * the click handlers and the join/quit requests read. Join and quit run as queued HTTP requests,
 * and the shared requesting flag blocks a second request while one is pending. Success, and a
 * change of sort choice, are reported to other components through RxBus events rather than by
 * changing this view directly.
 */
package calnofen.xiaoxiaotu.com.advance.view.group;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.group.model.PinkGroupBean;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.ViewAttachmentsActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsAttachment;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.GroupBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BaseResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.common.StringUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.ScreenUtils;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.interf.OnAlertSelectId;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.image.RoundCornerImageView;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.FFAlertDialog;

public class GroupInfoTopView extends RelativeLayout implements View.OnClickListener {

    private Context context;

    private TextView groupDesc;

    private RoundCornerImageView avatar;
    private TextView groupName;
    private TextView memberNum;
    private TextView topicNum;
    private TextView addGroupButton;

    private ImageView managerAvatar;
    private TextView managerName;

    private TextView downToggleText;
    private ImageView downArrow;
    private LinearLayout downToggleLayout;
    /**
     * Labels for the sort selector, loaded from a string array; selectedIndex indexes into it.
     */
    private String[] options;
    private PinkGroupBean group;
    private RelativeLayout emptyLayout;

    /**
     * True from the moment addGroup or quitGroup queues a request until that request succeeds or
     * fails. While it is set, the join/quit button does nothing.
     */
    private boolean requesting;
    /**
     * Copied from the bound group in initData and used as the request and event argument; it stays
     * 0 until a non-null group is bound.
     */
    private int groupId;

    private SkinResourceUtil skinUtil;
    /**
     * Maps a view to a skin resource key. It is applied once, in initViews, through changeSkin.
     */
    private HashMap<Object, String> skinKeys = new HashMap<Object, String>();

    /**
     * Starts at 0, so the selector first shows the first option.
     */
    private int selectedIndex = 0;

    public GroupInfoTopView(Context context) {
        this(context, null);
    }

    public GroupInfoTopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupInfoTopView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        initViews();
    }

    /**
     * Finds and wires every child view, so the rest of the class can rely on these fields being
     * non-null after construction.
     */
    private void initViews() {
        skinUtil = new SkinResourceUtil(context);

        LayoutInflater.from(context).inflate(R.layout.group_info_top_view, this);
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.rlTop);
        options = getResources().getStringArray(R.array.sns_diary_group_stor);
        // Sizes the top area to a 16:9 ratio of the screen width. For example, a width of 1080
        // gives 607.5, which the cast truncates to 607.
        XxtBitmapUtil.setViewHeight(rl, (int) (ScreenUtils.getScreenWidth(context) * 9 / 16f));

        avatar = (RoundCornerImageView) findViewById(R.id.ivAvatar);
        avatar.setOnClickListener(this);
        groupName = (TextView) findViewById(R.id.tvGroupName);
        memberNum = (TextView) findViewById(R.id.tvMemberNum);
        topicNum = (TextView) findViewById(R.id.tvTopicNum);
        addGroupButton = (TextView) findViewById(R.id.tvAddGroup);

        managerAvatar = (ImageView) findViewById(R.id.ivManagerAvatar);
        managerName = (TextView) findViewById(R.id.tvManagerName);
        groupDesc = (TextView) findViewById(R.id.tvGroupDesc);

        downToggleText = (TextView) findViewById(R.id.tvDownStor);
        downArrow = (ImageView) findViewById(R.id.ivDownStor);
        downToggleLayout = (LinearLayout) findViewById(R.id.llDownStor);

        addGroupButton.setOnClickListener(this);
        downToggleLayout.setOnClickListener(this);
        downToggleText.setText(options[selectedIndex]);

        emptyLayout = (RelativeLayout) findViewById(R.id.rlEmpty);

        skinKeys.put(emptyLayout, "pink_top_indicator_bg");
        skinUtil.changeSkin(skinKeys);
    }

    /**
     * A null group leaves all views as they are but still stores null, which disables the avatar
     * and join/quit clicks. The button label reflects is_followed only when this method runs, so a
     * join or quit changes it only after the method is called again.
     */
    public void initData(PinkGroupBean group) {
        this.group = group;
        if (group != null) {
            groupId = group.getGid();
            if (group.getUser() != null) {
                GlideImageLoader.create(managerAvatar).loadCirclePortrait(group.getUser().getAvatar());
                // The nickname is shortened through StringUtil.getCutString with a limit of 8
                // before it is displayed.
                String UserName = StringUtil.getCutString(group.getUser().getNickname(), 8);
                managerName.setText(UserName);
            }
            GlideImageLoader.create(avatar).loadImageForColorPlaceholder(group.getAvatar());
            memberNum.setText(context.getString(R.string.group_member, group.getMember_num()));
            groupName.setText(group.getName());

            if (group.getIs_followed() == 1) {
                addGroupButton.setText(context.getString(R.string.is_add_group));
            } else {
                addGroupButton.setText(context.getString(R.string.add_group));
            }

            groupDesc.setText(group.getIntroduction());

            setTopicNum(group.getTopic_num());
        }

    }

    /**
     * The description is made visible on every call, whatever the argument; only the empty layout
     * follows show.
     */
    public void setFrame(boolean show) {
        groupDesc.setVisibility(View.VISIBLE);// 默认都是已展开
        if (show) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    public void setTopicNum(int num) {
        topicNum.setText(context.getString(R.string.topic_num, num));
    }

    @Override
    public void onClick(View v) {
        // Each action checks the stored group, so clicks before initData are ignored, except for
        // the sort selector.
        switch (v.getId()) {

            case R.id.ivAvatar:
                // Opens the attachment viewer with a one-element list holding the group avatar
                // path. Nothing happens when the avatar is empty.
                if (group != null && !TextUtils.isEmpty(group.getAvatar())) {
                    ArrayList<SnsAttachment> attachments = new ArrayList<SnsAttachment>();
                    SnsAttachment snsAttachment = new SnsAttachment();
                    snsAttachment.setAttachmentPath(group.getAvatar());
                    attachments.add(snsAttachment);
                    Intent intent = new Intent();
                    intent.setClass(context, ViewAttachmentsActivity.class);
                    intent.putExtra("action_parm", attachments);
                    intent.putExtra("type", 1);
                    context.startActivity(intent);
                }
                break;
            case R.id.tvAddGroup:
                if (!requesting && group != null) {
                    if (group.getIs_followed() == 1) { // 如果已经关注，则显示退出
                        // A follower whose uid equals the group's uid is shown a toast and
                        // returned before quitGroup, so that user cannot leave the group.
                        if (MyPeopleNode.getPeopleNode().getUid() == group.getUid()) {
                            ToastUtil.makeToast(context, R.string.cannot_exit_mine_group);
                            return;
                        }
                        quitGroup();
                    } else {
                        addGroup();
                    }
                }

                break;

            case R.id.llDownStor:
                // The arrow turns up while the dialog is open and turns back down on a selection
                // or on cancel.
                rotateArrowUp();
                new FFAlertDialog(context).showAlert("", options, null, new OnAlertSelectId() {
                            @Override
                            public void onClick(int whichButton) {
                                // The dialog reports choices starting at 1, so button 1 maps to
                                // options[0] and button 2 maps to options[1]. Other values change
                                // nothing. Each handled choice updates the label and posts the new
                                // index under event code 38439.
                                switch (whichButton) {
                                    case 1:
                                        selectedIndex = 0;
                                        downToggleText.setText(options[selectedIndex]);
                                        rotateArrowDown();

                                        RxBus.getDefault().send(new RxBusEvent(38439, selectedIndex));
                                        break;

                                    case 2:
                                        selectedIndex = 1;
                                        downToggleText.setText(options[selectedIndex]);
                                        rotateArrowDown();
                                        RxBus.getDefault().send(new RxBusEvent(38439, selectedIndex));
                                        break;
                                }
                            }
                        }
                        , new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                rotateArrowDown();
                            }
                        });
                break;
        }
    }


    /**
     * setFillAfter keeps the arrow at its final rotation after the animation ends, instead of
     * snapping back.
     */
    private void rotateArrowUp() {
        Animation rotate = AnimationUtils.loadAnimation(context, R.anim.rotate_sns_diary_stor_up);
        rotate.setFillAfter(true);
        downArrow.setAnimation(rotate);
        downArrow.startAnimation(rotate);
    }

    private void rotateArrowDown() {
        Animation rotate = AnimationUtils.loadAnimation(context, R.anim.rotate_sns_diary_stor_down);
        rotate.setFillAfter(true);
        downArrow.setAnimation(rotate);
        downArrow.startAnimation(rotate);
    }


    /**
     * Sets requesting before queuing the request and clears it in both callbacks. When the server
     * returns false, no event or toast is sent, but the flag is still cleared. On true, event
     * 38424 is posted with groupId.
     */
    public void addGroup() {
        requesting = true;

        HttpClient.getInstance().enqueue(GroupBuild.addGroup(groupId), new BaseResponseHandler<Boolean>(context, Boolean.class) {
            @Override
            public void onSuccess(HttpResponse hresp) {
                super.onSuccess(hresp);
                // The response object is cast to Boolean, matching the Boolean.class given to the
                // handler.
                if ((Boolean) hresp.getObject()) {
                    RxBus.getDefault().send(new RxBusEvent(38424, groupId));
                    ToastUtil.makeToast(context, R.string.add_group_success);
                }
                requesting = false;
            }

            @Override
            public void onFailure(int rspCode, ResponseNode node) {
                super.onFailure(rspCode, node);
                requesting = false;
            }
        });
    }

    /**
     * Mirrors addGroup, but builds a quit request and on success posts event 38423 with the exit
     * toast. requesting is cleared on success and on failure alike.
     */
    public void quitGroup() {
        requesting = true;

        HttpClient.getInstance().enqueue(GroupBuild.quitGroup(groupId), new BaseResponseHandler<Boolean>(context, Boolean.class) {
            @Override
            public void onSuccess(HttpResponse hresp) {
                super.onSuccess(hresp);
                if ((Boolean) hresp.getObject()) {
                    RxBus.getDefault().send(new RxBusEvent(38423, groupId));
                    ToastUtil.makeToast(context, R.string.exit_group_success);
                }
                requesting = false;
            }

            @Override
            public void onFailure(int rspCode, ResponseNode node) {
                super.onFailure(rspCode, node);
                requesting = false;
            }
        });
    }

}
