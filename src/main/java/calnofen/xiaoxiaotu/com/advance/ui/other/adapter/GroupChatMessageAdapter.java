/*
 * Lists group chats, one row per node, showing a group-type icon, name, last message with its
 * time, unread badge and portrait. setData replaces the list without notifying, so callers refresh
 * afterwards. Each newly inflated row registers its views with the skin utility. The portrait is
 * set to the default image first and, when the node has covers, the first cover URL is then loaded
 * over it with a round display option.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.gtpush.push.BdPushUtil;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.GroupChatNode;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.manager.ImageLoaderManager;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.smiley.SmileyTextView;

public class GroupChatMessageAdapter extends BaseAdapter {

    private Context context;

    private ArrayList<GroupChatNode> nodes;

    private String logTag = "GroupChatMessageAdapter";

    /**
     * Gains entries for each newly inflated row and is passed whole to changeSkin, so earlier rows
     * are re-skinned as well.
     */
    private HashMap<Object, String> skinMap = new HashMap<Object, String>();

    private SkinResourceUtil skinUtil;

    public GroupChatMessageAdapter(Context context) {
        this.context = context;
        skinUtil = new SkinResourceUtil(context);
    }

    public void setData(ArrayList<GroupChatNode> nodes) {
        this.nodes = nodes;
    }

    @Override
    public int getCount() {
        return nodes == null ? 0 : nodes.size();
    }

    @Override
    public Object getItem(int position) {
        // An out-of-range position or a null list returns null instead of throwing.
        return (nodes != null && position < nodes.size()) ? nodes
                .get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatItemHolder holder;
        if (convertView == null) {
            holder = new ChatItemHolder();
            // The inflater is obtained from the context each time a new row is built.
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(
                    R.layout.sns_groupchat_message_item, null);
            holder.portrait = (ImageView) convertView
                    .findViewById(R.id.sns_portrait);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.sns_groupchat_name);
            holder.descView = (SmileyTextView) convertView
                    .findViewById(R.id.sns_groupchat_desc);
            holder.unreadView = (TextView) convertView
                    .findViewById(R.id.sns_msgitem_unread_txt);
            holder.timeView = (TextView) convertView
                    .findViewById(R.id.gc_msg_datetime);
            holder.classIcon = (ImageView) convertView
                    .findViewById(R.id.sns_gc_class);
            // The row background and the divider take drawable keys, while the text views take
            // colour keys.
            skinMap.put(convertView.findViewById(R.id.gc_message_item),
                    "sns_common_selector");
            skinMap.put(holder.nameView, "new_color1");
            skinMap.put(holder.timeView, "new_color3");
            skinMap.put(convertView.findViewById(R.id.list_driver),
                    "sns_diary_list_repeat");
            skinMap.put(holder.descView, "new_color2");
            // Applied only when a row is built; recycled rows keep the skin they got then.
            skinUtil.changeSkin(skinMap);
            convertView.setTag(holder);
        } else {
            holder = (ChatItemHolder) convertView.getTag();
        }
        GroupChatNode mNode = nodes.get(position);
        // 显示类别和名称
        if (mNode.getAttribute() == 1) {
            // 显示家庭群的icon
            holder.classIcon.setVisibility(View.VISIBLE);
            holder.classIcon.setImageResource(R.drawable.family_group_small);
        } else if (mNode.getAttribute() == 2) {
            // 显示组织群的icon
            holder.classIcon.setVisibility(View.VISIBLE);
            holder.classIcon.setImageResource(R.drawable.ins_group_small);
        } else {
            // 一般群不显示icon
            holder.classIcon.setVisibility(View.GONE);
        }
        holder.nameView.setText(mNode.getName());
        // 显示最后一条信息和时间
        String content;
        // An empty last message hides the time and clears the text, so a recycled row shows
        // nothing from its previous group.
        if (ActivityLib.isEmpty(mNode.getLastContent())) {
            holder.timeView.setVisibility(View.GONE);
            content = "";
        } else {
            holder.timeView.setVisibility(View.VISIBLE);
            holder.timeView.setText(CalendarUtil.getDateFormat(mNode.getLastTime()));
            content = mNode.getLastContent();
        }

        holder.descView.setSmileyText(content);
        // The portrait is reset to the default before any cover load, so a recycled row does not
        // keep another group's image.
        holder.portrait.setImageBitmap(XxtBitmapUtil.readBitMap(context, R.drawable.sns_chat_potrait));
        // 显示消息未读的个数
        BdPushUtil.showPushImg(mNode.getUnRead(), holder.unreadView);

        // 显示头像
        holder.portrait.setImageResource(R.drawable.sns_chat_potrait);
        if (mNode.getCover() != null && mNode.getCover().size() > 0) {
            // Only the first cover URL is used, shown with a round display option built from the
            // round portrait drawable.
            ImageLoaderManager.getInstance().displayImage(mNode.getCover().get(0), holder.portrait, ImageLoaderManager.getInstance().generRoundOption(R.drawable.sns_round_portrait));
        }

        return convertView;
    }

    class ChatItemHolder {
        private ImageView portrait;// 群的头像
        private TextView nameView;// 群的名称
        private SmileyTextView descView;// 群的简介
        private TextView unreadView;// 群的未读图标
        private TextView timeView;// 显示时间
        private ImageView classIcon;// 区分是组织群还是家庭群的图标
    }

}
