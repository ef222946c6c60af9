/*
 * Binds FontNode entries into RecyclerView rows for choosing a text font. Row 0 is always treated
 * as the default font and carries an entry that opens the font list, or the login screen. Other
 * rows either preview an installed typeface as text or show a preview image with a download
 * button. Taps go back through TextFontListener: download taps call downFontListener and taps on a
 * usable font call useFontListener. The canDown flag allows one download at a time and stays
 * cleared until the owner calls setCanDown.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.LoginSreen;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.SnsFontListActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.FontNode;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.resource.FontUtil;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.PinkNightThemeTool;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;

public class PlannerTextFontAdapter extends RecyclerView.Adapter {
    private Context context;
    private TextFontListener listener;
    /**
     * Set by setData as the caller's own reference, without notifying. The owner must refresh the
     * adapter, and the list may be null until then.
     */
    private ArrayList<FontNode> fontNodes;
    private String TAG = "PlannerTextFontAdapter";
    /**
     * Cleared when a download starts and set again only by setCanDown, so further download taps
     * are ignored in between.
     */
    private boolean canDown = true;
    /**
     * Read only in the constructor, so a theme change needs a new adapter before the night colours
     * change.
     */
    private boolean isNight;

    public PlannerTextFontAdapter(Context context) {
        this.context = context;
        this.isNight = PinkNightThemeTool.isNight(context);
    }

    public void setListener(TextFontListener listener) {
        this.listener = listener;
    }

    public void setData(ArrayList<FontNode> fontNodes) {
        this.fontNodes = fontNodes;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.planner_font_item, parent, false);
        return new FontViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FontViewHolder viewHolder = (FontViewHolder) holder;
        FontNode node = fontNodes.get(position);

        // The download click handler reads the node, progress bar and label from this tag
        ArrayList<Object> arrayList = new ArrayList<>();
        // Order matters: onDownloadClick reads index 0 as the node, 1 as the progress bar and 2 as
        // the label.
        arrayList.add(node);
        arrayList.add(viewHolder.loadingBar);
        arrayList.add(viewHolder.downloadText);
        viewHolder.downloadLay.setTag(arrayList);
        // Tags are rewritten on every bind, so a recycled row's click handlers act on the node it
        // now shows.
        viewHolder.downloadLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDownloadClick(view);
            }
        });
        viewHolder.fontItemLay.setTag(node);
        viewHolder.fontItemLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onUseClick(view);
            }
        });
        viewHolder.moreFontLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logs a click event, then sends signed-in users to SnsFontListActivity and
                // everyone else to LoginSreen.
                PinkClickEvent.onEvent(context, "planner_more_font");
                if (FApplication.checkLoginAndToken()) {
                    context.startActivity(new Intent(context, SnsFontListActivity.class));
                } else {
                    context.startActivity(new Intent(context, LoginSreen.class));
                }
            }
        });

        // Row 0 is the default font. Whatever its Typeface is, it shows its text preview and the
        // more-fonts entry and never the download button.
        if (position == 0) {
            viewHolder.previewImage.setVisibility(View.GONE);
            viewHolder.previewText.setVisibility(View.VISIBLE);
            viewHolder.downloadLay.setVisibility(View.GONE);
            viewHolder.moreFontLay.setVisibility(View.VISIBLE);
            viewHolder.previewText.setTypeface(node.getTf());
            viewHolder.descText.setText("(" + context.getResources().getString(R.string.defaulted) + ")");
        } else {
            viewHolder.moreFontLay.setVisibility(View.GONE);
            // A missing or system-default typeface counts as not installed, so the row shows the
            // remote preview image and a download label. Hiding loadingBar here clears a spinner
            // that an earlier download left on a recycled row.
            if (node.getTf() == null || node.getTf() == Typeface.DEFAULT) {
                viewHolder.loadingBar.setVisibility(View.GONE);
                viewHolder.previewImage.setVisibility(View.VISIBLE);
                viewHolder.previewText.setVisibility(View.GONE);
                viewHolder.downloadLay.setVisibility(View.VISIBLE);
                viewHolder.downloadText.setVisibility(View.VISIBLE);
                viewHolder.downloadText.setText(context.getResources().getString(R.string.pink_download));
                GlideImageLoader.create(viewHolder.previewImage).loadImage(node.getPreview_url());
            } else {
                // Installed typeface: the text preview is drawn with it, and the download area is
                // hidden.
                viewHolder.previewImage.setVisibility(View.GONE);
                viewHolder.previewText.setVisibility(View.VISIBLE);
                viewHolder.downloadLay.setVisibility(View.GONE);
                viewHolder.previewText.setTypeface(node.getTf());
            }

            String fontTitle = node.getFont_title();
            // Falls back to FontUtil's title for the id when the node has no title of its own.
            // Either way the label reads "(Title)".
            if (ActivityLib.isEmpty(fontTitle)) fontTitle = FontUtil.getFontTitle(node.getId());
            viewHolder.descText.setText("(" + fontTitle + ")");
        }


        // Selected rows use new_color6 in both themes. Otherwise the colour follows the night flag
        // read at construction. Both views are set on every bind so recycled rows drop an old
        // highlight.
        if (node.isSelect()) {
            viewHolder.descText.setTextColor(ContextCompat.getColor(context, R.color.new_color6));
            viewHolder.previewText.setTextColor(ContextCompat.getColor(context, R.color.new_color6));
        } else if (isNight) {
            viewHolder.descText.setTextColor(ContextCompat.getColor(context, R.color.new_color1_night));
            viewHolder.previewText.setTextColor(ContextCompat.getColor(context, R.color.new_color1_night));
        } else {
            viewHolder.descText.setTextColor(ContextCompat.getColor(context, R.color.new_color1));
            viewHolder.previewText.setTextColor(ContextCompat.getColor(context, R.color.new_color1));
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return fontNodes != null ? fontNodes.size() : 0;
    }

    /**
     * Re-enables downloads. notifyDataSetChanged re-binds every row, which hides progress bars and
     * shows download labels again on rows that still lack a typeface.
     */
    public void setCanDown() {
        this.canDown = true;
        notifyDataSetChanged();
    }

    private void onDownloadClick(View view) {
        // Login is checked before canDown, so a tap by a user who is not signed in opens
        // LoginSreen without using up the single download slot.
        if (!FApplication.checkLoginAndToken()) {
            context.startActivity(new Intent(context, LoginSreen.class));
        } else {
            if (canDown) {
                canDown = false;
                // Unchecked cast of the tag list built in onBindViewHolder. The progress bar
                // replaces the label until a re-bind restores it.
                ArrayList<Object> arrayList = (ArrayList<Object>) view.getTag();
                FontNode node = (FontNode) arrayList.get(0);
                ProgressBar progressBar = (ProgressBar) arrayList.get(1);
                progressBar.setVisibility(View.VISIBLE);
                TextView textView = (TextView) arrayList.get(2);
                textView.setVisibility(View.GONE);
                // setListener must have been called beforehand, because the listener is used here
                // without a null check.
                listener.downFontListener(node);
            }
        }
    }

    private void onUseClick(View view) {
        FontNode node = (FontNode) view.getTag();
        // A null typeface opens the font's detail route, and id 0 does nothing at all. Any
        // non-null typeface, including Typeface.DEFAULT, is passed by id to useFontListener.
        if (node.getTf() == null) {
            if (node.getId() != 0) {
                if (FApplication.checkLoginAndToken()) {
                    // The route string carries the font id and an isVipActivity flag of false;
                    // ActionUtil.goActivity resolves it against the context.
                    String url = "pinksns://mall/font/detail?fid=" + node.getId() + "&isVipActivity=" + String.valueOf(false);
                    ActionUtil.goActivity(url, context);
                } else {
                    context.startActivity(new Intent(context, LoginSreen.class));
                }
            }
        } else {
            listener.useFontListener(node.getId());
        }
    }

    class FontViewHolder extends RecyclerView.ViewHolder {
        public TextView previewText;
        public TextView descText;
        public ImageView previewImage;
        public RelativeLayout downloadLay;
        public RelativeLayout fontItemLay;
        public RelativeLayout moreFontLay;
        public ProgressBar loadingBar;
        public TextView downloadText;

        public FontViewHolder(View itemView) {
            super(itemView);
            previewText = (TextView) itemView.findViewById(R.id.preview_tv);
            descText = (TextView) itemView.findViewById(R.id.font_desc);
            previewImage = (ImageView) itemView.findViewById(R.id.preview_iv);
            downloadLay = (RelativeLayout) itemView.findViewById(R.id.font_down_lay);
            loadingBar = (ProgressBar) itemView.findViewById(R.id.sns_loading);
            fontItemLay = (RelativeLayout) itemView.findViewById(R.id.font_item_rl);
            downloadText = (TextView) itemView.findViewById(R.id.download_tv);
            moreFontLay = (RelativeLayout) itemView.findViewById(R.id.more_font_lay);
        }
    }

    /**
     * Implemented by the owner. downFontListener receives the node whose download was tapped, and
     * useFontListener receives the id of the font to apply.
     */
    public interface TextFontListener {
        void downFontListener(FontNode node);

        void useFontListener(int fontId);
    }
}
