/*
 * Shows saved diary drafts in a list view, reusing recycled rows through a holder kept in the
 * row's tag. Each row gets a title and content, with stock text when either is empty, plus a time.
 * Its icon comes from the first attachment or a placeholder picture, and for video drafts a
 * thumbnail is requested on top. The caller supplies the list through setList, and getView reads
 * it directly by position.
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
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.DiaryNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsAttachment;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.smiley.SmileyTextView;

public class DiaryDraftsAdapter extends BaseAdapter {
    private Context context;
    private SkinResourceUtil skinResourceUtil;
    /**
     * Shared by all rows: every newly inflated row adds its divider view, and the full map is
     * reskinned.
     */
    private Map<Object, String> skinTags = new HashMap<>();
    private List<DiaryNode> nodes;

    public DiaryDraftsAdapter(Context context) {
        this.context = context;
        skinResourceUtil = new SkinResourceUtil(context);
    }

    public void setList(List<DiaryNode> nodes) {
        this.nodes = nodes;
    }

    @Override
    public int getCount() {
        return nodes == null ? 0 : nodes.size();
    }

    @Override
    public Object getItem(int position) {
        // Yields null for a null list or an index at or past the end.
        return nodes != null && position < nodes.size() ? nodes.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DraftViewHolder holder;
        if (convertView == null) {
            holder = new DraftViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.drafts_item, null);

            holder.iconView = (ImageView) convertView.findViewById(R.id.type_icon);
            holder.dailyRecordView = (TextView) convertView.findViewById(R.id.sns_daily_record_txt);
            holder.contentView = (SmileyTextView) convertView.findViewById(R.id.sns_drafts_content);
            holder.dateView = (TextView) convertView.findViewById(R.id.sns_drafts_item_date);

            skinTags.put(convertView.findViewById(R.id.line2), "sns_diary_list_repeat");
            skinResourceUtil.changeSkin(skinTags);

            convertView.setTag(holder);
        } else {
            holder = (DraftViewHolder) convertView.getTag();
        }

        DiaryNode node = nodes.get(position);

        // A missing title or content falls back to string resources, and a time of zero or less
        // leaves the date blank.
        holder.dailyRecordView.setText(ActivityLib.isEmpty(node.getTitle()) ? context.getString(R.string.pink_title) : node.getTitle());
        holder.contentView.setSmileyText(ActivityLib.isEmpty(node.getContent()) ? context.getString(R.string.pink_content) : node.getContent());
        holder.dateView.setText(node.getTime() > 0 ? CalendarUtil.getTime(node.getTime()) : "");

        // The first attachment's path becomes the icon when any attachment exists. Otherwise the
        // bundled example photo is decoded into it.
        if (node.getSnsAttachments() != null && node.getSnsAttachments().getCount() > 0) {
            GlideImageLoader.create(holder.iconView).loadImage(node.getSnsAttachments().getSnsAttachments().get(0).getAttachmentPath());
        } else {
            holder.iconView.setImageBitmap(XxtBitmapUtil.readBitMap(context, R.drawable.photo_example));
        }

        // Video drafts issue a second load after the step above. It uses the stored thumbnail when
        // that file exists, and otherwise a path derived from the video path by getThumbPath.
        if (!ActivityLib.isEmpty(node.getVideoPath())) {
            if (!ActivityLib.isEmpty(node.getVideoThumbPath()) && FileUtil.doesExisted(node.getVideoThumbPath())) {
                GlideImageLoader.create(holder.iconView).loadImage(node.getVideoThumbPath());
            } else {
                String newVideoPath = getThumbPath(node.getVideoPath());
                GlideImageLoader.create(holder.iconView).loadImage(newVideoPath);
            }
        }

        return convertView;
    }

    // 视频缩略图路径：把视频路径的扩展名换成 .jpg
    private String getThumbPath(String videoPath) {
        if (ActivityLib.isEmpty(videoPath)) {
            return "";
        } else {
            // Cuts at the last dot of the file name; a name with no dot keeps the whole path.
            int index = videoPath.lastIndexOf(".");
            // A dot at or before the last slash belongs to a folder name. For "/a.b/clip" the dot
            // is at 2 and the slash at 4, so index becomes the length and the result is
            // "/a.b/clip.jpg". "/sdcard/v/clip.mp4" keeps its dot at 14 and gives
            // "/sdcard/v/clip.jpg".
            if (index <= videoPath.lastIndexOf("/")) {
                index = videoPath.length();
            }
            // Index is 0 here only when the path starts with a dot and has no slash, as in ".mp4",
            // which yields an empty string.
            if (index == 0) {
                return "";
            } else {
                String thumb = videoPath.substring(0, index) + ".jpg";
                return thumb;
            }
        }
    }

    /**
     * Holds one row's views. It is stored as the row's tag so recycled rows skip the findViewById
     * lookups.
     */
    class DraftViewHolder {
        private ImageView iconView;
        private TextView dailyRecordView;
        private SmileyTextView contentView;
        private TextView dateView;
    }
}
