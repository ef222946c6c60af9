/*
 * Shows the replies under one parent comment as a RecyclerView list, with one inflated row per
 * ChildCommentBean. setList swaps in the reply list and redraws it, onBindViewHolder fills each
 * row from the reply and its AuthorBean, and each holder wires its avatar, click and long-click
 * handlers when it is created. An avatar tap opens the replier's profile. Taps and long presses on
 * the row go to the CommentPresenter together with the parent node, and a long press also passes
 * the parent's index, so setPresenter has to be called before the user can tap a row.
 */
package calnofen.xiaoxiaotu.com.advance.ui.diary.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.diary.presenter.CommentPresenter;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean.AuthorBean;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean.ChildCommentBean;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.NewCommentNode;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.smiley.SmileyTextView;

public class ChildCommentAdapter extends RecyclerView.Adapter<ChildCommentAdapter.ChildCommentHolder> {
    private Context context;
    private NewCommentNode parentNode;// 父评论对象
    private int parentIndex; //父评论所处列表的位置
    /**
     * Maps views to skin resource names and is shared by every holder this adapter creates, so
     * each new holder adds its comment layout and the skin is reapplied to every entry collected
     * so far.
     */
    private Map<Object, String> skinTargets = new HashMap<Object, String>();
    private SkinResourceUtil skinResourceUtil;
    private List<ChildCommentBean> comments;
    private CommentPresenter presenter;

    /**
     * position is kept as parentIndex and is only handed back to the presenter on a long press,
     * next to the reply's own index.
     */
    public ChildCommentAdapter(Context context, NewCommentNode parentNode, int position) {
        this.context = context;
        this.parentNode = parentNode;
        this.parentIndex = position;
        skinResourceUtil = new SkinResourceUtil(context);
    }

    /**
     * Replaces the reply list and redraws every row; a null list shows no rows because
     * getItemCount then reports 0.
     */
    public void setList(List<ChildCommentBean> comments) {
        this.comments = comments;
        notifyDataSetChanged();
    }

    public void setPresenter(CommentPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public ChildCommentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.child_comment_item, parent,
                false);
        return new ChildCommentHolder(view);
    }

    @Override
    public void onBindViewHolder(ChildCommentHolder holder, int position) {
        // The reply's user is dereferenced without a null check, so every reply passed to setList
        // needs an AuthorBean.
        ChildCommentBean childCommentBean = comments.get(position);
        AuthorBean authorBean = childCommentBean.getUser();
        //昵称
        UserUtil.showNickname(context, holder.nickname, authorBean.getNickname(), authorBean.getIs_vip());
        //时间
        holder.time.setText(CalendarUtil.getDateFormat(childCommentBean.getCreated_at()));
        //头像
        GlideImageLoader.create(holder.portrait).loadCirclePortrait(authorBean.getAvatar());

        //头像右下角标
        UserUtil.setAbilityImage(holder.abilityIcon, authorBean.getAbility_level(),
                authorBean.getVerified(), authorBean.getIs_ability());
        //性别
        UserUtil.setSexImage(holder.sexIcon, authorBean.getSex());

        //正文
        holder.content.setSmileyText(childCommentBean.getContent());
    }

    @Override
    public int getItemCount() {
        return comments == null ? 0 : comments.size();
    }

    class ChildCommentHolder extends RecyclerView.ViewHolder {
        LinearLayout commentLayout;
        RelativeLayout portraitLayout;// 头像布局
        ImageView portrait;// 头像
        ImageView abilityIcon;// 头像右下角标
        TextView nickname;// 昵称
        ImageView sexIcon;// 性别
        TextView time;// 时间
        SmileyTextView content;// 正文

        public ChildCommentHolder(View view) {
            super(view);
            commentLayout = (LinearLayout) view.findViewById(R.id.llComment);
            // Each holder registers its comment layout under the selector name and runs changeSkin
            // on the map right away, so the row background follows the current skin from the
            // moment the row is created.
            skinTargets.put(commentLayout, "rectangle_center_selector");
            skinResourceUtil.changeSkin(skinTargets);

            // 头像布局
            portraitLayout = (RelativeLayout) view.findViewById(R.id.rlPortrait);
            // Opens the profile for the reply's uid; the reply is looked up from the holder's
            // layout position when the tap happens, not when the row was bound.
            portraitLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getLayoutPosition() - 2;
                    ChildCommentBean commentNode = comments.get(position);
                    int uid = commentNode.getUid();
                    UserUtil.goUserInfoActivity(context,uid);
                }
            });

            portrait = (ImageView) view.findViewById(R.id.ivPortrait);// 头像
            abilityIcon = (ImageView) view.findViewById(R.id.ivAbility);// 头像右下角标
            nickname = (TextView) view.findViewById(R.id.tvNickname);// 昵称
            sexIcon = (ImageView) view.findViewById(R.id.ivSex);// 性别
            time = (TextView) view.findViewById(R.id.tvTime);// 时间
            content = (SmileyTextView) view.findViewById(R.id.stvContent);// 正文

            // A plain tap asks the presenter to start a reply to this reply within the parent
            // comment.
            commentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getLayoutPosition() - 2;
                    ChildCommentBean clickChildComment = comments.get(position);
                    presenter.replyComment(clickChildComment, parentNode);
                }
            });

            commentLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    int position = getLayoutPosition() - 2;
                    ChildCommentBean clickChildComment = comments.get(position);
                    presenter.clickChildCommentView(parentNode, clickChildComment,
                            parentIndex, position);
                    // Returning true consumes the long press.
                    return true;
                }
            });

        }
    }
}
