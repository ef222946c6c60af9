/*
 * Shows a list of SongNode entries, one row per song, with its name and its date and duration
 * joined by four spaces. Each row is skinned through SkinResourceUtil when it is first inflated.
 * setParams swaps in a new list and refreshes the list at once.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.domain.SongNode;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;

public class AudioOptionAdapter extends BaseAdapter {
    /**
     * Keyed by view and never cleared, so it grows with every inflated row, and each changeSkin
     * call re-applies to all rows seen so far.
     */
    private Map<Object, String> skinMap = new HashMap<>();
    private SkinResourceUtil skinUtil;
    private Context context;
    /**
     * Must be non-null, because getCount and getView call into it without a check.
     */
    private ArrayList<SongNode> songs;

    public AudioOptionAdapter(Context context, ArrayList<SongNode> songs) {
        this.context = context;
        this.songs = songs;
        skinUtil = new SkinResourceUtil(context);
    }

    public void setParams(ArrayList<SongNode> songs) {
        this.songs = songs;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return songs.size();
    }

    @Override
    public Object getItem(int position) {
        return songs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AudioOptionViewHolder holder;
        if (convertView == null) {
            holder = new AudioOptionViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.activity_audio_option_item, null);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.audio_item_name);
            holder.dateView = (TextView) convertView
                    .findViewById(R.id.audio_item_date);
            // The name text takes the new_color1 skin entry, the date line takes new_color3, and
            // the row root takes the rectangle_bottom_selector background.
            skinMap.put(holder.nameView, "new_color1");
            skinMap.put(holder.dateView, "new_color3");
            skinMap.put(convertView.findViewById(R.id.audio_option_item_root), "rectangle_bottom_selector");
            skinUtil.changeSkin(skinMap);
            convertView.setTag(holder);
        } else {
            holder = (AudioOptionViewHolder) convertView.getTag();
        }
        holder.nameView.setText(songs.get(position).getName());
        // Date and duration share one TextView, separated by four spaces rather than placed in
        // separate views.
        holder.dateView.setText(songs.get(position).getDate() + "    " + songs.get(position).getDuration());
        return convertView;
    }

    class AudioOptionViewHolder {
        public TextView nameView;
        public TextView dateView;
    }
}
