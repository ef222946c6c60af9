/*
 * Backs a list of thumbnails with an array of image URLs and loads each one into a recycled
 * ImageView through GlideImageLoader. setData only swaps the array and doesn't refresh the view on
 * its own. A null array gives a count of 0.
 */
package calnofen.xiaoxiaotu.com.advance.view.other.view.paper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;

public class ThumbnailAdapter extends BaseAdapter {
    private Context context;
    private String[] imageUrls;
    private LayoutInflater inflater;

    public ThumbnailAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    public void setData(String[] urls) {
        this.imageUrls = urls;
    }

    @Override
    public int getCount() {
        return imageUrls != null ? imageUrls.length : 0;
    }

    @Override
    public Object getItem(int position) {
        return imageUrls[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses the ViewHolder stored in the tag of a recycled view, and inflates a new one only when
     * convertView is null.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.paper_thumbnail_item, null);
            holder.thumbnail_image = (ImageView) convertView.findViewById(R.id.thumbnail_image);
            convertView.setTag(holder);
        }
        String url = imageUrls[position];
        // The image is requested again on every bind, so a recycled view gets the URL for its new
        // position.
        GlideImageLoader.create(holder.thumbnail_image).loadImage(url);
        return convertView;
    }

    public class ViewHolder {
        public ImageView thumbnail_image;
    }
}
