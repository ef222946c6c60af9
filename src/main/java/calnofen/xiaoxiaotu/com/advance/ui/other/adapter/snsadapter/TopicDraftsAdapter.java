/*
 * Lists saved topic drafts in a BaseAdapter, showing an icon, a title, content with smileys and a
 * saved time in each row. setList replaces the backing list reference. getView reuses rows through
 * a DraftViewHolder kept in the view tag, and it registers each newly inflated row's views in
 * mapSkin before applying the map.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.adapter.snsadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.TopicNode;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.smiley.SmileyTextView;

public class TopicDraftsAdapter extends BaseAdapter {
    private Context context;
    private List<TopicNode> topics;
    /**
     * Public and shared by all rows; every new row adds three views, and the whole map is applied
     * again.
     */
    public Map<Object, String> mapSkin = new HashMap<Object, String>();
    private SkinResourceUtil skinResourceUtil ;
    public TopicDraftsAdapter(Context context) {
        this.context = context;
        skinResourceUtil = new SkinResourceUtil(context);
    }



    public void setList(List<TopicNode> topics) {
        this.topics = topics;
    }

    @Override
    public int getCount() {
        return null == topics ? 0 : topics.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null list or for a position past the end, instead of throwing.
        return null == topics ? null : position < topics.size() ? topics.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DraftViewHolder holder = null;

        // Only a fresh row is inflated and skinned; a recycled row takes its holder from the tag.
        if (convertView == null) {
            holder = new DraftViewHolder();
            // Inflated with a null parent, so the root gets no layout params from the list.
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.drafts_item, null);
            holder.typeIcon = (ImageView) convertView.findViewById(R.id.type_icon);
            holder.dailyRecordText = (TextView) convertView.findViewById(R.id.sns_daily_record_txt);
            holder.contentText = (SmileyTextView) convertView.findViewById(R.id.sns_drafts_content);
            holder.dateText = (TextView) convertView.findViewById(R.id.sns_drafts_item_date);

            mapSkin.put(convertView.findViewById(R.id.line2), "sns_diary_list_repeat");
            mapSkin.put(holder.dailyRecordText, "new_color1");
            mapSkin.put(holder.contentText, "new_color3");
            skinResourceUtil.changeSkin(mapSkin);
            convertView.setTag(holder);
        } else {
            holder = (DraftViewHolder) convertView.getTag();
        }
        // Unlike getItem, this reads the list directly, so the list must be set and must hold this
        // position.
        TopicNode topicNode = topics.get(position);

        // An empty title falls back to the pink_title string.
        holder.dailyRecordText.setText(
                ActivityLib.isEmpty(topicNode.getTitle()) ?
                        context.getString(R.string.pink_title) : topicNode.getTitle());

        // Empty content falls back to pink_content. Just below, a time of 0 or less shows an empty
        // date instead of a formatted one.
        holder.contentText.setSmileyText(
                ActivityLib.isEmpty(topicNode.getContent()) ?
                        context.getString(R.string.pink_content) : topicNode.getContent());
        //时间
        holder.dateText.setText(
                topicNode.getTime() > 0 ?
                        CalendarUtil.getTime(topicNode.getTime()) : "");

        // Loads the draft's icon, passing sns_all_group_cat_portrait to the loader as the fallback
        // drawable.
        GlideImageLoader.create(holder.typeIcon).loadImage(topicNode.getIcon(),R.drawable.sns_all_group_cat_portrait);

        return convertView;
    }

    /**
     * Holds the four row views so that getView does not look them up again on each reuse.
     */
    class DraftViewHolder {
        private ImageView typeIcon;
        private TextView dailyRecordText;
        private SmileyTextView contentText;
        private TextView dateText;
    }
}
