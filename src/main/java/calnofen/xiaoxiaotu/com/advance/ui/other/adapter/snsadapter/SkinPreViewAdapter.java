/*
 * Supplies skin thumbnails to an AdapterView: setData stores an array of image paths, and getView
 * loads each one with Glide into a fixed-size image view. Rows are recycled through a ViewHolder
 * kept in the view tag, so the size and scale type are set once per inflated view. setData does
 * not notify, so the caller must refresh the list.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.adapter.snsadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;

/********************************************************************
 *
 *  皮肤预览
 *
 ***********************************************************************/
public class SkinPreViewAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private String[] skinPaths;

    public SkinPreViewAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    public void setData(String[] skinPaths) {
        this.skinPaths = skinPaths;
    }

    @Override
    public int getCount() {
        return (skinPaths != null) ? skinPaths.length : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the path string; there is no bounds or null check, so an index out of range, or
        // a call before setData, throws.
        return skinPaths[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A recycled view already carries its holder in the tag, set when it was first inflated in
        // the branch below.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.paper_thumbnail_item, null);
            holder.skin_preview_image = (ImageView) convertView.findViewById(R.id.thumbnail_image);
            // The box is fixed at 310 by 190 dp, converted to pixels for the screen density;
            // FIT_XY then stretches each image to fill it regardless of aspect ratio.
            XxtBitmapUtil.setViewLay(holder.skin_preview_image,
                    DensityUtils.dp2px(context, 310.0F), DensityUtils.dp2px(context, 190.0F));
            holder.skin_preview_image.setScaleType(ImageView.ScaleType.FIT_XY);
            convertView.setTag(holder);
        }

        String skinPath = skinPaths[position];
        // The load runs on every call, so a recycled view gets the image for its new position
        // rather than keeping the old one.
        GlideImageLoader.create(holder.skin_preview_image).loadImage(skinPath);
        return convertView;
    }

    public class ViewHolder {
        public ImageView skin_preview_image;
    }
}
