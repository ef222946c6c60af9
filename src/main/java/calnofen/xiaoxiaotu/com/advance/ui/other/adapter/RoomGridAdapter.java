/*
 * Fills a grid with classroom names from ScheduleRoomNode entries using the view-holder pattern. A
 * row is inflated and skinned only when no recycled view is offered, and its holder is kept in the
 * view tag for reuse. setParams swaps the list and triggers a redraw.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.ScheduleRoomNode;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;

public class RoomGridAdapter extends BaseAdapter {
    /**
     * Starts as an empty list, so getCount returns 0 before setParams is called. Any list passed
     * to setParams must be non-null, because getCount and getView call into it directly.
     */
    private List<ScheduleRoomNode> rooms = new ArrayList<>();
    private Context context;
    private SkinResourceUtil skinUtil;
    private HashMap<Object, String> skinMap = new HashMap<Object, String>();


    public RoomGridAdapter(Context context) {
        this.context = context;
        skinUtil = new SkinResourceUtil(context);
    }

    public void setParams(List<ScheduleRoomNode> rooms) {
        this.rooms = rooms;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return rooms.size();
    }

    @Override
    public Object getItem(int position) {
        return rooms.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so they shift if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        RoomGridViewHolder holder = null;
        if (view == null) {
            holder = new RoomGridViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.schedule_add_room_item, null);
            holder.roomText = (TextView) view.findViewById(R.id.add_room_tv);
            holder.rootLayout = (LinearLayout) view.findViewById(R.id.add_room_item_root);
            // The text colour key and the background selector key are applied only to freshly
            // inflated rows; recycled rows keep the skin they got then.
            skinMap.put(holder.roomText, "new_color3");
            skinMap.put(holder.rootLayout, "home_bg_selector");
            skinUtil.changeSkin(skinMap);
            view.setTag(holder);
        } else {
            holder = (RoomGridViewHolder) view.getTag();
        }
        ScheduleRoomNode room = rooms.get(position);
        holder.roomText.setText(room.getClassroom());
        return view;
    }

    class RoomGridViewHolder {
        TextView roomText;
        LinearLayout rootLayout;
    }
}
