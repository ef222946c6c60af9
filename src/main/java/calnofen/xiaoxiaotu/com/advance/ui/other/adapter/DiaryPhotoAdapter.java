/*
 * Shows in a grid every photo attachment of a list of diary nodes, flattened into one list in node
 * order. setNodes rebuilds that flat list and then notifies the view. Each cell loads the local
 * file if it exists, otherwise an image URL built from the attachment's server path, and otherwise
 * falls back to a placeholder drawable.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.Attachment;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MainNode;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.view.other.view.SquareImageView;

public class DiaryPhotoAdapter extends BaseAdapter {

    private Context context;
    private List<MainNode> nodes = null;
    private LayoutInflater inflater;
    /**
     * Flat list that all positions index into, not the node list; for nodes holding 2 and 3
     * attachments there are 5 items, and position 3 is the second attachment of the second node.
     */
    private ArrayList<Attachment> attachments = new ArrayList<Attachment>();

    public DiaryPhotoAdapter(Context context) {
        this.context = context;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setNodes(List<MainNode> nodes) {
        this.nodes = nodes;

        // Must run before notifyDataSetChanged so the view reads the new count.
        loadAttachments();
        notifyDataSetChanged();
    }

    private void loadAttachments() {
        // Cleared first so repeated setNodes calls do not pile up duplicates.
        attachments.clear();

        if (nodes != null && nodes.size() > 0) {
            for (MainNode mainNode : nodes) {
                ArrayList<Attachment> attList = mainNode.getAttachments().getAttachments();
                attachments.addAll(attList);
            }
        }
    }

    @Override
    public int getCount() {
        return attachments != null ? attachments.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return attachments != null ? attachments.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;

        if (view == null) {
            holder = new ViewHolder();
            //附件视图
            view = inflater.inflate(R.layout.item_diary_photo, viewGroup, false);
            holder.photo = (SquareImageView) view.findViewById(R.id.item_photo);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        Attachment attachment = attachments.get(position);

        String localPath = attachment.getPath();
        // A local file that still exists is preferred over the network copy.
        if (FileUtil.doesExisted(localPath)) {
            GlideImageLoader.create(holder.photo).loadImage(localPath);
        } else {
            String serverPath = attachment.getServerPath();
            if (!ActivityLib.isEmpty(serverPath)) {
                // The URL is a fixed host prefix, then the server path, then a fixed suffix.
                String imgUrl = "http://img.example" +
                        serverPath + "!mw1024";
                GlideImageLoader.create(holder.photo).loadImage(imgUrl);
            } else {
                //显示默认占位图
                holder.photo.setImageResource(R.drawable.photo_example2);
            }
        }

        return view;
    }

    public class ViewHolder {
        public SquareImageView photo;
    }
}
