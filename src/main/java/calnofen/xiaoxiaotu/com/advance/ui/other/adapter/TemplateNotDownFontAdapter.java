/*
 * Shows fonts that are not yet downloaded as a RecyclerView list of cover images, each with a
 * download button and a hidden progress bar. onBindViewHolder resets every row to the button state
 * and stores the font id and both views in the button's tag. On click, the handler swaps the
 * button for the progress bar and hands the id to the callback set through setCallBack. The cover
 * image address is built from the font id. Nodes set by setData are held by reference.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerResourceNode;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;

public class TemplateNotDownFontAdapter extends RecyclerView.Adapter<TemplateNotDownFontAdapter.FontViewHolder> {

    private Activity activity;
    private List<PlannerResourceNode> nodes;
    private DownloadFontCallback callback;

    /**
     * Receives the id of the font whose button was tapped. The adapter never hides the progress
     * bar again, so it stays visible until that row is bound again.
     */
    public interface DownloadFontCallback {
        void downloadFont(int id);
    }

    public TemplateNotDownFontAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setData(List<PlannerResourceNode> nodes) {
        this.nodes = nodes;
    }

    public void setCallBack(DownloadFontCallback callback) {
        this.callback = callback;
    }

    @Override
    public FontViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.template_not_down_font_item, parent, false);
        FontViewHolder holder = new FontViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(FontViewHolder holder, int position) {

        final PlannerResourceNode node = nodes.get(position);
        // This is reset on every bind because holders are recycled. Without it, a row reused from
        // a tapped item would still show the spinner instead of the button.
        holder.loadingBar.setVisibility(View.GONE);
        holder.downloadView.setVisibility(View.VISIBLE);

        // The order is fixed: index 0 is the id, 1 is the progress bar and 2 is the button. The
        // click handler reads them back by these same indexes and casts each one.
        List<Object> tags = new ArrayList<>();
        tags.add(node.getId());
        tags.add(holder.loadingBar);
        tags.add(holder.downloadView);
        holder.downloadView.setTag(tags);

        holder.downloadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<Object> objects = (List<Object>) view.getTag();
                int id = (int) objects.get(0);
                ProgressBar progressBar = (ProgressBar) objects.get(1);
                ImageView downloadImg = (ImageView) objects.get(2);

                progressBar.setVisibility(View.VISIBLE);
                downloadImg.setVisibility(View.GONE);
                // callback is used directly, so setCallBack must be called before any tap.
                callback.downloadFont(id);
            }
        });

        String url = "http://d.sample-diary.example/diary/font/" + node.getId() + "/profile/cover.png";
        GlideImageLoader.create(holder.fontView).loadImageNoPlaceholder(url);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return nodes == null ? 0 : nodes.size();
    }

    class FontViewHolder extends RecyclerView.ViewHolder {

        public ImageView fontView;
        public ImageView downloadView;
        public ProgressBar loadingBar;

        public FontViewHolder(View itemView) {
            super(itemView);
            fontView = (ImageView) itemView.findViewById(R.id.font_iv);
            downloadView = (ImageView) itemView.findViewById(R.id.download_iv);
            loadingBar = (ProgressBar) itemView.findViewById(R.id.loading_pb);
        }
    }
}
