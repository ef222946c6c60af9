package calnofen.xiaoxiaotu.com.advance.ui.other.adapter.snsadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ChatNode;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.smiley.NormalSmileyTextView;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.RecyclerViewItemClickListener;

public class PinkChatAdapter extends RecyclerView.Adapter<PinkChatAdapter.ChatViewHolder> {

    private Context context;
    private ArrayList<ChatNode> chatList;
    /**
     * Uid of the current user; messages carrying this uid are drawn on the "mine" side.
     */
    private int myUid;

    /**
     * Must be set before the other side's bubble is tapped, as the click handler calls it without
     * a null check.
     */
    private RecyclerViewItemClickListener listener;

    public PinkChatAdapter(Context context, int myUid) {
        this.context = context;
        this.myUid = myUid;
    }

    public void setListener(RecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the list by reference without notifying; a null list makes getItemCount return zero.
     */
    public void setList(ArrayList<ChatNode> list) {
        chatList = list;
    }

    /**
     * Returns the position itself, boxed, not the ChatNode at that position.
     */
    public Object getItem(int position) {
        return position;
    }

    @Override
    public ChatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.sns_item_chatroom, parent, false);
        return new ChatViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ChatViewHolder holder, int position) {
        ChatNode chatNode = chatList.get(position);
        int uid = chatNode.uid;
        String avatar = chatNode.avatar;

        if (uid == myUid) {
            holder.myContain.setVisibility(View.VISIBLE);
            holder.herContain.setVisibility(View.GONE);

            holder.myContent.setSmileyText(chatList.get(position).content);
            // Only the characters from index 11 onward of the formatted time are shown; a result
            // shorter than 11 characters would throw here.
            String atime = CalendarUtil.timestampHourMinute(chatList.get(position).time);
            holder.myTime.setText(atime.substring(11));
            GlideImageLoader.create(holder.myPortrait).loadCirclePortrait(avatar);

        } else {
            holder.myContain.setVisibility(View.GONE);
            holder.herContain.setVisibility(View.VISIBLE);
            String nick_name = chatList.get(position).nickname;

            // Nicknames longer than six characters are cut to their first six plus "...", so a
            // nine-letter name shows as six letters and three dots; names of six or fewer are
            // unchanged. A null nickname would throw on length().
            if (nick_name.length() > 6) {
                String name = nick_name.substring(0, 6) + "...";
                nick_name = name;
            }

            holder.herNickname.setText(nick_name);
            holder.herContent.setSmileyText(chatList.get(position).content);

            String ptime = CalendarUtil.timestampHourMinute(chatList.get(position).time);
            // Same cut from index 11 as on the "mine" side.
            holder.herTime.setText(ptime.substring(11));
            GlideImageLoader.create(holder.herPortrait).loadCirclePortrait(avatar);
        }
    }

    @Override
    public int getItemCount() {
        return chatList == null ? 0 : chatList.size();
    }

    class ChatViewHolder extends RecyclerView.ViewHolder {
        ImageView myPortrait;
        NormalSmileyTextView myContent;
        TextView myTime;
        RelativeLayout myContain;
        NormalSmileyTextView herContent;
        TextView herTime;
        RelativeLayout herContain;
        TextView herNickname;
        ImageView herPortrait;

        public ChatViewHolder(View itemView) {
            super(itemView);
            myContain = (RelativeLayout) itemView.findViewById(R.id.my_contain);
            myPortrait = (ImageView) itemView.findViewById(R.id.my_portrait);
            myPortrait.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = "pinksns://user/my_info";
                    ActionUtil.goActivity(url, context);
                }
            });

            myContent = (NormalSmileyTextView) itemView.findViewById(R.id.my_content);
            myTime = (TextView) itemView.findViewById(R.id.my_time);
            herContent = (NormalSmileyTextView) itemView.findViewById(R.id.her_content);
            herTime = (TextView) itemView.findViewById(R.id.her_time_tv);
            herContain = (RelativeLayout) itemView.findViewById(R.id.her_contain);
            herContain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index passed is layout position minus one, so a tap in layout row 3
                    // reports index 2 to the listener.
                    listener.onRecyclerViewItemClick(v, getLayoutPosition() - 1);
                }
            });

            herPortrait = (ImageView) itemView.findViewById(R.id.her_portrait);
            herPortrait.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Also uses layout position minus one, so tapping the avatar in layout row 3
                    // opens the profile for the message at index 2 of chatList.
                    String url = "pinksns://user/info?uid=" + chatList.get(getLayoutPosition() - 1).uid;
                    ActionUtil.goActivity(url, context);
                }
            });

            herNickname = (TextView) itemView.findViewById(R.id.her_nickname);
        }
    }

}
