/*
 * Binds child comments to rows showing time, circular avatar, nickname and smiley text, and passes
 * row taps back through ItemClickListener. setList stores the list by reference, so when the
 * caller edits it and sends fine-grained notify calls, the rows follow. RecyclerView positions are
 * two ahead of list indices, and the click handler subtracts that offset. Every new holder adds
 * its comment layout to a shared skin map and applies the skin again.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous;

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
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean.ChildCommentBean;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.AnonymousCommentNode;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.smiley.SmileyTextView;

/**
 * 描述：    子回复的适配器
 */
public class AnonymousChildCommentAdapter extends RecyclerView.Adapter<AnonymousChildCommentAdapter.ChildViewHolder> {
    private Context context;
    private AnonymousCommentNode node;
    private AnonymousChildCommentPresenter presenter;
    private List<ChildCommentBean> comments;
    private int objectType;
    private ItemClickListener itemClickListener;
    /**
     * Maps each row's comment layout to a skin drawable name; the map gains one entry per created
     * holder, and changeSkin is applied to every entry each time.
     */
    private Map<Object, String> skinBindings = new HashMap<>();
    private SkinResourceUtil skinUtil;

    public interface ItemClickListener{
        void onClickComment(ChildCommentBean comment);
    }

    public AnonymousChildCommentAdapter(Context context, AnonymousCommentNode node , int objectType) {
        this.context = context;
        this.node = node;
        this.objectType = objectType;
        skinUtil = new SkinResourceUtil(context);
    }

    /**
     * The list is stored, not copied; the activity later inserts into and removes from this same
     * object.
     */
    public void setList(List<ChildCommentBean> comments) {
        this.comments = comments;
        notifyDataSetChanged();
    }

    public void setListener(ItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }

    public void setPresenter(AnonymousChildCommentPresenter presenter) {
        this.presenter = presenter;
    }


    @Override
    public ChildViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.child_comment_item, viewGroup, false);
        return new ChildViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ChildViewHolder childViewHolder, final int i) {
        // Here i is already a list index, since the host recycler handles the leading rows.
        ChildCommentBean childCommentBean = comments.get(i);
        childViewHolder.timeView.setText(CalendarUtil.getDateFormat(childCommentBean.getCreated_at()));
        GlideImageLoader.create(childViewHolder.portraitView).loadCirclePortrait(comments.get(i).getAvatar());
        childViewHolder.nicknameView.setText(comments.get(i).getNickname());
        childViewHolder.contentView.setSmileyText(comments.get(i).getContent());
    }


    @Override
    public int getItemCount() {
        // Before the first load the list is null, which gives zero rows.
        return comments == null ? 0 : comments.size();
    }

    class ChildViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout portraitLayout;
        ImageView portraitView;
        TextView nicknameView;
        ImageView sexView;
        TextView timeView;
        SmileyTextView contentView;
        ImageView abilityView;
        LinearLayout commentLayout;
        public ChildViewHolder(View itemView) {
            super(itemView);
            commentLayout = (LinearLayout) itemView.findViewById(R.id.llComment);
            // Registers this row's layout for skinning before applying the skin to all registered
            // views.
            skinBindings.put(commentLayout, "rectangle_center_selector");
            skinUtil.changeSkin(skinBindings);
            portraitLayout = (RelativeLayout) itemView.findViewById(R.id.rlPortrait);
            portraitView = (ImageView) itemView.findViewById(R.id.ivPortrait);
            abilityView = (ImageView) itemView.findViewById(R.id.ivAbility);
            nicknameView = (TextView) itemView.findViewById(R.id.tvNickname);
            sexView = (ImageView) itemView.findViewById(R.id.ivSex);
            timeView = (TextView) itemView.findViewById(R.id.tvTime);
            contentView = (SmileyTextView) itemView.findViewById(R.id.stvContent);
            commentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Turns the layout position into a list index by skipping the two leading
                    // rows, e.g. layout position 2 maps to comments.get(0).
                    int positon = getLayoutPosition() - 2;
                    ChildCommentBean comment = comments.get(positon);
                    // setListener must have been called before any tap, since this is called
                    // without a null check.
                    itemClickListener.onClickComment(comment);
                }
            });
        }
    }
}
