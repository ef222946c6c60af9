/*
 * Binds chat session nodes to rows of a message list and keeps their background skin in step with
 * the day/night setting. onCreateViewHolder inflates each row and records its background view in
 * skinViews, so changeSkin can later reskin every row created so far. onBindViewHolder fills the
 * row from the ChatMessageNode at the same data index. It sets the divider, group badge, nickname,
 * content, time, unread badge, avatar and ability icon. Row taps reach the listener given to
 * setListener as a data index, one less than the layout position, and notifyItemChange adds that
 * one back.
 */
package calnofen.xiaoxiaotu.com.advance.ui.snsmessage.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.common.adapter.BaseAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ChatMessageNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsUserNode;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.smiley.SmileyTextView;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.RecyclerViewItemClickListener;

public class MessageAdapter extends BaseAdapter<ChatMessageNode> {

    private final String tag = "MessageAdapter";
    private RecyclerViewItemClickListener itemClickListener;
    /**
     * Maps every created row's background view to the skin drawable name it should get; the map
     * only grows, and changeSkin walks all of it.
     */
    private Map<Object, String> skinViews = new HashMap<>();
    private Map<Object, String> itemTags = new HashMap<>();
    private SkinResourceUtil skinUtil;

    public MessageAdapter(Context context) {
        super(context);
        this.context = context;
        skinUtil = new SkinResourceUtil(context);
    }

    @Override
    public MessageItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.sns_item_message, parent, false);
        skinViews.put(view.findViewById(R.id.message_item_lay), "rectangle_center_selector");
        // The whole map is reskinned on each creation, so the new row gets the current skin and
        // earlier rows are reapplied along with it.
        skinUtil.changeSkin(skinViews);
        itemTags.put(view, "");
        return new MessageItemHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MessageItemHolder itemHolder = (MessageItemHolder) holder;
        ChatMessageNode chatMessageNode = data.get(position);
        if (chatMessageNode != null) {
            // Only the last row hides its divider: with 5 items, position 4 gives size 5 == 4 + 1,
            // so it is hidden.
            if (data.size() == position + 1) {
                itemHolder.divider.setVisibility(View.GONE);
            } else {
                itemHolder.divider.setVisibility(View.VISIBLE);
            }
            // Attribute 1 shows the family group badge, 2 shows the other group badge, and any
            // other value hides the badge.
            if (chatMessageNode.getAttribute() == 1) {
                itemHolder.groupIcon.setVisibility(View.VISIBLE);
                itemHolder.groupIcon.setImageResource(R.drawable.family_group_small);
            } else if (chatMessageNode.getAttribute() == 2) {
                itemHolder.groupIcon.setVisibility(View.VISIBLE);
                itemHolder.groupIcon.setImageResource(R.drawable.ins_group_small);
            } else {
                itemHolder.groupIcon.setVisibility(View.GONE);
            }
            UserUtil.showNickname(context, itemHolder.nickname, chatMessageNode.getName(), chatMessageNode.getIs_vip());
            // Non-empty content goes through setSmileyText so smileys render; empty content is set
            // as plain text.
            if (!ActivityLib.isEmpty(chatMessageNode.getContent())) {
                itemHolder.content.setSmileyText(chatMessageNode.getContent());
            } else {
                itemHolder.content.setText(chatMessageNode.getContent());
            }
            // A time of 0 is shown as a single space instead of being formatted.
            if (chatMessageNode.getTime() != 0) {
                itemHolder.time.setText(CalendarUtil.getDateFormat(chatMessageNode.getTime()));
            } else {
                itemHolder.time.setText(" ");
            }
            // A positive count is shown as its number, for example 3 becomes "3"; zero or less
            // hides the badge.
            if (chatMessageNode.getUnread() > 0) {
                itemHolder.unread.setVisibility(View.VISIBLE);
                itemHolder.unread.setText(chatMessageNode.getUnread() + "");
            } else {
                itemHolder.unread.setVisibility(View.GONE);
                itemHolder.unread.setText(" ");
            }

            // Type 0 rows, which the fragment treats as group chats, load the chat-style circular
            // avatar with no profile click. Other rows load the portrait and open the profile on
            // tap.
            if (chatMessageNode.getType() == 0) {
                GlideImageLoader.create(itemHolder.portrait).loadCircleChat(chatMessageNode.getAvatar());
                itemHolder.portrait.setClickable(false);
            } else {
                GlideImageLoader.create(itemHolder.portrait).loadCirclePortrait(chatMessageNode.getAvatar());
                itemHolder.portrait.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position captured at bind time is used, and openUserProfile reads
                        // the node at that index when the tap happens.
                        openUserProfile(position);
                    }
                });
            }

            //加V
            if (chatMessageNode.getVerified() != 0) {
                itemHolder.abilityIcon.setVisibility(View.VISIBLE);
                ((BaseActivity) context).setAbilityImage(itemHolder.abilityIcon, 999);
            } else {
                if (chatMessageNode.getIs_ability() == 0) {
                    itemHolder.abilityIcon.setVisibility(View.GONE);
                } else if (1 == chatMessageNode.getIs_ability()) { //达人
                    // For is_ability 1, the level is copied into a temporary SnsUserNode and read
                    // back out to choose the image.
                    itemHolder.abilityIcon.setVisibility(View.VISIBLE);
                    SnsUserNode node = new SnsUserNode();
                    node.setAbility_level(chatMessageNode.getAbility_level());
                    ((BaseActivity) context).setAbilityImage(itemHolder.abilityIcon, node.getAbility_level());
                }
            }
        }
    }

    /**
     * Shifts a data index by one because the list shows a header row first, so data index 2
     * refreshes adapter position 3.
     */
    public void notifyItemChange(int position) {
        notifyItemChanged(position + 1);
    }

    public void setListener(RecyclerViewItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Toggles the skin util's day/night state, reapplies the skin to every recorded row
     * background, then rebinds all rows.
     */
    public void changeSkin() {
        skinUtil.updateDayNight();
        skinUtil.changeSkin(skinViews);
        notifyDataSetChanged();
    }

    /**
     * Builds a pinksns user info URI from the row's otheruid and leaves the routing to ActionUtil.
     */
    private void openUserProfile(int position) {
        ActionUtil.goActivity("pinksns://user/info?uid=" + data.get(position).getOtheruid(), context);
    }

    /**
     * Looks up the row's views once per holder. A tap on the row layout calls the listener set by
     * setListener, which must be set before any row is tapped.
     */
    class MessageItemHolder extends RecyclerView.ViewHolder {

        ImageView vipIcon;
        ImageView portrait;
        ImageView abilityIcon;
        TextView nickname;
        SmileyTextView content;
        TextView time;
        TextView unread;
        ImageView groupIcon;
        View divider;
        RelativeLayout itemLayout;

        public MessageItemHolder(final View itemView) {

            super(itemView);
            vipIcon = (ImageView) itemView.findViewById(R.id.vip_iv);
            portrait = (ImageView) itemView.findViewById(R.id.sns_portrait);
            abilityIcon = (ImageView) itemView.findViewById(R.id.sns_ability);
            nickname = (TextView) itemView.findViewById(R.id.sns_nickname);
            content = (SmileyTextView) itemView.findViewById(R.id.sns_msgitem_content_txt);
            time = (TextView) itemView.findViewById(R.id.sns_msgitem_time_txt);
            unread = (TextView) itemView.findViewById(R.id.sns_msgitem_unread_txt);
            groupIcon = (ImageView) itemView.findViewById(R.id.sns_gc_class);
            divider = itemView.findViewById(R.id.list_driver);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.message_item_lay);
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // the list has a header row, so the data index is one less
                    itemClickListener.onRecyclerViewItemClick(v, getLayoutPosition() - 1);
                }
            });
        }
    }
}
