/*
 * Adapts a list of ChatRoomNode for a list widget, one sns_mycr_list_item row per room showing
 * name, introduction, the creator's avatar and the member count. getView reuses rows through a
 * ChatRoomViewHolder stored as the row tag and applies skin resources when a row is first
 * inflated.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.adapter.snsadapter;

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
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ChatRoomNode;
import calnofen.xiaoxiaotu.com.advance.util.manager.ImageLoaderManager;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;

public class SnsMyChatRoomListAdapter extends BaseAdapter {
	private Context context;

	private ArrayList<ChatRoomNode> chatRooms;

	private SkinResourceUtil skinUtil;

	private HashMap<Object, String> skinMap = new HashMap<Object, String>();

	public SnsMyChatRoomListAdapter(Context context) {
		super();
		this.context = context;
		skinUtil = new SkinResourceUtil(context);
	}

	public void setData(ArrayList<ChatRoomNode> data) {
		// Keeps the caller's list itself, not a copy, and does not notify; a null list counts as
		// zero rows.
		chatRooms = data;
	}

	@Override
	public int getCount() {
		return chatRooms == null ? 0 : chatRooms.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a null list or a position at or past the end.
		return chatRooms != null && position < chatRooms.size() ? chatRooms
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatRoomViewHolder holder = null;
		// Views are looked up and skinned only for new rows; recycled rows get their holder back
		// from the tag.
		if (convertView == null) {
			holder = new ChatRoomViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.sns_mycr_list_item, null);
			holder.avatar = (ImageView) convertView
					.findViewById(R.id.cr_user_avatar);
			holder.name = (TextView) convertView.findViewById(R.id.cr_name);
			holder.introduction = (TextView) convertView
					.findViewById(R.id.cr_intro);
			holder.onlineCount = (TextView) convertView
					.findViewById(R.id.online_count);
			holder.onlineText = (TextView) convertView
					.findViewById(R.id.online_txt);

			skinMap.put(holder.name, "new_color1");
			skinMap.put(holder.introduction, "new_color3");
			skinMap.put(holder.onlineCount, "new_color1");
			skinMap.put(holder.onlineText, "new_color3");

			skinMap.put(convertView.findViewById(R.id.chatlist_item_lay),
					"sns_common_selector");
			skinMap.put(convertView.findViewById(R.id.list_line),
					"sns_diary_list_repeat");
			// The shared skinMap grows with each new row and is reapplied whole, restyling earlier
			// rows as well.
			skinUtil.changeSkin(skinMap);
			convertView.setTag(holder);
		} else {
			holder = (ChatRoomViewHolder) convertView.getTag();
		}
		ChatRoomNode crn = chatRooms.get(position);
		if (crn != null) {
			holder.name.setText(crn.getName());
			holder.introduction.setText(crn.getIntroduction());
			// Resets to the placeholder first, so a recycled row doesn't keep the previous room's
			// avatar when the creator or its avatar is null.
			holder.avatar.setImageResource(R.drawable.sns_round_portrait);
			if (null != crn.getCreator() && null != crn.getCreator().getAvatar()) {
				ImageLoaderManager.getInstance().displayImage(
						crn.getCreator().getAvatar(), holder.avatar,
						ImageLoaderManager.getInstance().generRoundOption(R.drawable.sns_round_portrait));
			}
			// Concatenated with an empty string so setText receives text.
			holder.onlineCount.setText("" + crn.getMember_num());
		}
		return convertView;
	}

	class ChatRoomViewHolder {
		private ImageView avatar;
		private TextView name;
		private TextView introduction;
		private TextView onlineCount;
		private TextView onlineText;
	}
}
