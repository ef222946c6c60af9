/*
 * Binds a list of anonymous-message nodes into RecyclerView rows. Each row shows an avatar, a
 * nickname, a formatted time and either the message text or a deleted placeholder. The owner
 * supplies the list with setParams, toggles the selection markers with showDelete and registers a
 * click listener with setListener. None of these notify the adapter, so the caller must ask for a
 * rebind after changing them. Night mode is read once in the constructor to pick the highlight
 * color. Each new row's container is added to a shared skin map, and the whole map is reapplied
 * every time a row is created.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.AnonymousMessageExtendNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.AnonymousMessageNode;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.smiley.SmileyTextView;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.RecyclerViewItemClickListener;

public class AnonymousMessageAdapter extends RecyclerView.Adapter<AnonymousMessageAdapter.MessageViewHolder> {

    /**
     * Held by reference from the caller and null until setParams runs; while it is null,
     * getItemCount reports zero rows.
     */
    private List<AnonymousMessageNode> messages;
    private Context context;
    private boolean deleteMode;
    private RecyclerViewItemClickListener listener;
    /**
     * The color put into the font tag of the rendered content; the constructor switches it to the
     * night value when the skin is in night mode.
     */
    private String commentColor = "#555555";

    private SkinResourceUtil skinUtil;
    /**
     * Keyed by view, it gains one entry for each created row holder. The whole map goes to
     * changeSkin each time, so rows created earlier get their skin applied again.
     */
    private Map<Object, String> skinMap = new HashMap<>();

    public AnonymousMessageAdapter(Context context) {
        this.context = context;
        skinUtil = new SkinResourceUtil(context);
        if (skinUtil.isNight()) {
            commentColor = "#5586B2";
        }
    }

    /**
     * Stores the list reference without notifying the adapter, so notifyDataSetChanged must follow
     * for the rows to show the new list.
     */
    public void setParams(List<AnonymousMessageNode> messages) {
        this.messages = messages;
    }

    /**
     * Only sets the flag; rows pick it up on their next bind, so a refresh has to follow for the
     * change to show.
     */
    public void showDelete(boolean deleteMode) {
        this.deleteMode = deleteMode;
    }

    public void setListener(RecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.anonymous_message_item, parent, false);
        AnonymousMessageAdapter.MessageViewHolder mViewHolder = new MessageViewHolder(view);
        skinMap.put(mViewHolder.messageRl, "rectangle_center_selector");
        skinUtil.changeSkin(skinMap);
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        // Reads from the list set by setParams; bind calls only come for positions below
        // getItemCount, which is zero until that list is set.
        AnonymousMessageNode node = messages.get(position);
        // Both branches set visibility explicitly because holders are recycled: a row bound in
        // delete mode must lose its marker when it is later bound outside that mode.
        if (deleteMode) {
            holder.selectIv.setVisibility(View.VISIBLE);
            if (node.isSelected()) {
                holder.selectIv.setBackgroundResource(R.drawable.v1_switch_on);
            } else {
                holder.selectIv.setBackgroundResource(R.drawable.v1_switch_off);
            }
        } else {
            holder.selectIv.setVisibility(View.GONE);
        }
        // The separators are reset to their defaults before the position checks. Only the first
        // row shows topLine, and the last row swaps the inner line for bottomLine. With one
        // message, position 0 is both first and last, so it shows topLine and bottomLine and hides
        // line.
        holder.bottomLine.setVisibility(View.GONE);
        holder.line.setVisibility(View.VISIBLE);
        holder.topLine.setVisibility(View.GONE);
        if (position == 0) {
            holder.topLine.setVisibility(View.VISIBLE);
        }
        if (position == messages.size() - 1) {
            holder.bottomLine.setVisibility(View.VISIBLE);
            holder.line.setVisibility(View.GONE);
        }
        holder.timeTv.setText(CalendarUtil.getDateFormat(node.getCreate_at()));
        GlideImageLoader.create(holder.portraitIv).loadCirclePortrait(node.getAvatar());
        holder.nameTv.setText(node.getNickname());
        // Only status 0 renders content; any other status shows the deleted placeholder and hides
        // the extend block.
        if (node.getStatus() == 0) {
            // When extend is null or has empty content, the row uses the sq_feed_comment prefix
            // and hides the extend block. Otherwise it uses the sq_feed_commentfor prefix and
            // shows the extend text below.
            String content = "";
            AnonymousMessageExtendNode extend = node.getExtend();
            if (extend == null || TextUtils.isEmpty(extend.getContent())) {
                holder.extendRl.setVisibility(View.GONE);
                // String.valueOf turns a null content into the text null before it is encoded, so
                // the row never receives a null string.
                content = context.getString(R.string.sq_feed_comment) + "<font color='" + commentColor + "'>我</font>" + "的匿名：" + TextUtils.htmlEncode(String.valueOf(node.getContent()));
            } else {
                content = context.getString(R.string.sq_feed_commentfor) + "<font color='" + commentColor + "'>我</font>" + "：" + TextUtils.htmlEncode(String.valueOf(node.getContent()));
                holder.extendRl.setVisibility(View.VISIBLE);
                holder.extendTv.setSmileyText(extend.getContent());
            }
            // Node content is HTML-encoded before Html.fromHtml, so markup in user text shows as plain text.
            holder.contentTv.setSmileyText(Html.fromHtml(content));
            holder.deletedRl.setVisibility(View.GONE);
            holder.contentTv.setVisibility(View.VISIBLE);
        } else {
            holder.deletedRl.setVisibility(View.VISIBLE);
            holder.contentTv.setVisibility(View.GONE);
            holder.extendRl.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return messages != null ? messages.size() : 0;
    }


    /**
     * Caches the row's child views. clickableRl and messageRl both look up anonymous_message_rl,
     * so they refer to the same layout.
     */
    class MessageViewHolder extends RecyclerView.ViewHolder {
        TextView nameTv, timeTv, floorTv;
        ImageView portraitIv, selectIv;
        SmileyTextView contentTv, extendTv;
        RelativeLayout deletedRl, clickableRl, messageRl, extendRl;
        View topLine, bottomLine, line;

        public MessageViewHolder(View itemView) {
            super(itemView);
            nameTv = (TextView) itemView.findViewById(R.id.name_tv);
            deletedRl = (RelativeLayout) itemView.findViewById(R.id.anonymous_deleted_rl);
            messageRl = (RelativeLayout) itemView.findViewById(R.id.anonymous_message_rl);
            contentTv = (SmileyTextView) itemView.findViewById(R.id.anonymous_content_tv);
            portraitIv = (ImageView) itemView.findViewById(R.id.portrait_iv);
            timeTv = (TextView) itemView.findViewById(R.id.time_tv);
            floorTv = (TextView) itemView.findViewById(R.id.floor_tv);
            topLine = itemView.findViewById(R.id.top_line);
            bottomLine = itemView.findViewById(R.id.bottom_line);
            line = itemView.findViewById(R.id.line);

            selectIv = (ImageView) itemView.findViewById(R.id.select_iv);
            clickableRl = (RelativeLayout) itemView.findViewById(R.id.anonymous_message_rl);
            // At click time the listener receives getLayoutPosition() minus one, so a row at
            // layout position 3 is reported as 2. The listener field is read when the tap happens,
            // so setListener must have been called before any row is tapped.
            clickableRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onRecyclerViewItemClick(v, getLayoutPosition() - 1);
                }
            });
            extendRl = (RelativeLayout) itemView.findViewById(R.id.rlExtend);
            extendTv = (SmileyTextView) itemView.findViewById(R.id.tvExtend);
        }
    }
}
