/*
 * Supplies round category icons for a cover-flow view from the tag-node list passed to the
 * constructor. Each call builds a new 100 x 100 ImageView, loads the category icon into it as a
 * circle and center-crops it.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.adapter.snsadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsTagNodes;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.view.fancycoverflow.FancyCoverFlowAdapter;

public class FancyCoverFlowSampleAdapter extends FancyCoverFlowAdapter {

    private Context context;
    private ArrayList<SnsTagNodes> categories;

    public FancyCoverFlowSampleAdapter(Context context, ArrayList<SnsTagNodes> categories) {
        this.context = context;
        this.categories = categories;
    }

    @Override
    public int getCount() {
        return categories == null ? 0 : categories.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null for a null list or an index at or past the end.
        return categories != null && categories.size() > i ? categories.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getCoverFlowItem(int i, View reusableView, ViewGroup viewGroup) {
        ImageView imageView = null;

        if (imageView == null) {
            imageView = new ImageView(context);
        }

        // Gallery layout params take pixels, so the icon's physical size varies with screen
        // density.
        imageView.setLayoutParams(new Gallery.LayoutParams(100, 100));
        // i must be a valid index into categories here, since the list is read directly.
        GlideImageLoader.create(imageView).loadCircleImage(categories.get(i).getCategoryIcon());

        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        return imageView;
    }

}
