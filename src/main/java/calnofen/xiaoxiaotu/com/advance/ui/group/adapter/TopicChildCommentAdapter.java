/*
 * A RecyclerView adapter for the replies under one parent topic comment. Each row shows the reply
 * author's nickname, time, portrait and ability icon, plus smiley-formatted content. Tapping the
 * portrait opens the author's user page; tapping the comment body passes the parent comment, the
 * tapped reply and commentSource to the presenter. Both taps map a layout position to a list index
 * by subtracting 2, so that offset must match how many rows sit ahead of these replies in the
 * layout.
 */
package calnofen.xiaoxiaotu.com.advance.ui.group.adapter;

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
import calnofen.xiaoxiaotu.com.advance.ui.group.presenter.TopicChildCommentPresenter;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean.AuthorBean;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean.ChildCommentBean;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.TopicCommentNode;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.smiley.SmileyTextView;

public class TopicChildCommentAdapter extends RecyclerView.Adapter<TopicChildCommentAdapter.ChildCommentViewHolder> {

    private Context context;
    private List<ChildCommentBean> comments;
    /**
     * Must be set before any comment body is tapped, since the click calls it directly.
     */
    private TopicChildCommentPresenter presenter;
    /**
     * Passed back to the presenter with each tapped reply; it is not used for binding.
     */
    private TopicCommentNode parentComment;
    /**
     * Passed to the presenter unchanged on each body tap.
     */
    private int commentSource;
    private SkinResourceUtil skinResourceUtil;
    /**
     * Shared by all holders and never cleared, so each new holder re-skins every comment layout
     * created before it.
     */
    private Map<Object, String> skinMap = new HashMap<Object, String>();

    public TopicChildCommentAdapter(Context context,TopicCommentNode parentComment,int commentSource){
        this.context = context;
        this.parentComment = parentComment;
        this.commentSource = commentSource;
        skinResourceUtil = new SkinResourceUtil(context);
    }

    /**
     * Unlike a bare setter, this notifies the view at once, so callers need no extra refresh.
     */
    public void setList(List<ChildCommentBean>  comments){
        this.comments = comments;
        notifyDataSetChanged();
    }

    public void setPresenter(TopicChildCommentPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public TopicChildCommentAdapter.ChildCommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.child_comment_item,parent,false);
        ChildCommentViewHolder holder = new ChildCommentViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ChildCommentViewHolder holder, int position) {
        // Assumes each reply carries an author; nickname, portrait and ability all come from that
        // user.
        ChildCommentBean commentBean = comments.get(position);
        AuthorBean authorBean = commentBean.getUser();
        UserUtil.showNickname(context,holder.nicknameText,authorBean.getNickname(),authorBean.getIs_vip(),R.color.new_color3);
        holder.timeText.setText(CalendarUtil.getDateFormat(commentBean.getCreated_at()));
        GlideImageLoader.create(holder.portraitImage).loadCirclePortrait(authorBean.getAvatar());
        UserUtil.setAbilityImage(holder.abilityIcon,authorBean.getAbility_level(),authorBean.getVerified(),authorBean.getIs_ability());
        // Set through SmileyTextView so that its smiley handling applies to the reply text.
        holder.contentText.setSmileyText(commentBean.getContent());
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return comments == null ? 0 : comments.size();
    }

    /**
     * Non-static so its listeners can read the adapter's comments, context and presenter at tap
     * time.
     */
    class ChildCommentViewHolder extends RecyclerView.ViewHolder{

        LinearLayout commentLayout;
        RelativeLayout portraitLayout;
        ImageView portraitImage;
        ImageView abilityIcon;
        TextView nicknameText;
        TextView timeText;
        SmileyTextView contentText;

        public ChildCommentViewHolder(View itemView) {
            super(itemView);
            commentLayout = (LinearLayout)itemView.findViewById(R.id.llComment);
            // Skins are applied when the holder is built, not on each bind.
            skinMap.put(commentLayout, "rectangle_center_selector");
            skinResourceUtil.changeSkin(skinMap);
            portraitLayout = (RelativeLayout)itemView.findViewById(R.id.rlPortrait);
            portraitLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Layout position minus 2 gives the index into comments; with that offset,
                    // layout position 2 is the first reply.
                    int position = getLayoutPosition() - 2;
                    int uid = comments.get(position).getUid();
                    UserUtil.goUserInfoActivity(context,uid);
                }
            });
            portraitImage = (ImageView)itemView.findViewById(R.id.ivPortrait);
            abilityIcon = (ImageView)itemView.findViewById(R.id.ivAbility);
            nicknameText = (TextView)itemView.findViewById(R.id.tvNickname);
            timeText = (TextView)itemView.findViewById(R.id.tvTime);
            contentText = (SmileyTextView)itemView.findViewById(R.id.stvContent);
            commentLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int position = getLayoutPosition() - 2;
                    ChildCommentBean commentBean = comments.get(position);
                    // The presenter decides what a tap does, using the parent comment, the reply
                    // and its source.
                    presenter.clickCommentChildView(parentComment,commentBean,commentSource);
                }
            });
        }
    }
}
