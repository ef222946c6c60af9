/*
 * Shows a list of image address strings as rounded images, one per row. setData keeps the caller's
 * list, and getCount reports zero until it is set. getView reuses each row's holder through the
 * view tag, resolves the stored string against a fixed image host with UrlUtil, and passes the
 * result to GlideImageLoader.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.web.UrlUtil;

public class SnsUserPhotoAlbumAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<String> urls;

    public SnsUserPhotoAlbumAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        if (urls == null) {
            return 0;
        } else {
            return urls.size();
        }

    }

    /**
     * Keeps the given list itself rather than a copy, so later changes to it show on the next
     * redraw. It calls no notifyDataSetChanged, so the caller refreshes the view.
     */
    public void setData(ArrayList<String> imageUrl){
        urls = imageUrl;
    }

    @Override
    public Object getItem(int position) {
        // A position at or past the end gives null. urls is read directly, so setData must have
        // been called first.
        if (position < urls.size()) {
            return urls.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, whatever its position.
        return 0;
    }

    @Override
    public View getView(final int position, View convetView, ViewGroup parent) {
        TagViewHolder holder = null;
        if (convetView != null) {
            holder = (TagViewHolder) convetView.getTag();
        } else {
            holder = new TagViewHolder();
            convetView = inflater.inflate(R.layout.sns_user_album_item, null);
            holder.gcCover = (ImageView) convetView.findViewById(R.id.user_album_img);
            convetView.setTag(holder);
        }

        String imgUrl = urls.get(position);
        String finalUrl = UrlUtil.getUrl(imgUrl, "http://img.sample-diary.example");
        GlideImageLoader.create(holder.gcCover).loadRoundImageColorPlaceholder(finalUrl);

        return convetView;
    }

    public class TagViewHolder {
        public ImageView gcCover;
    }

}
