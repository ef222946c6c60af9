/*
 * Pages metro map images, where each page inflates a zoomable image view and loads the node's map
 * URL through the image loader. When a load completes, the callback receives the bitmap with its
 * page index and is told to enable saving and mark loading done; a failed load shows a toast.
 * setMapDetailCallBack must be called before any image finishes loading, and the callback is cast
 * to ShowMetroActivity, so it has to be that activity.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.basket.metro.ShowMetroActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.domain.MetroNode;
import calnofen.xiaoxiaotu.com.advance.util.manager.ImageLoaderManager;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.PhotoView;

public class MapPagerAdapter extends PagerAdapter {

    private LayoutInflater inflater;
    private ArrayList<MetroNode> metroNodes;

    private Context context;
    private MapDetailCallBack callBack;

    /**
     * Hooks the host uses to update its save button and loading state and to collect the bitmaps
     * that have loaded.
     */
    public interface MapDetailCallBack {
        void setSaveBtnEnabled(boolean can);

        void setSaveBtnSelected(boolean can);

        void setLoadstate(boolean can);

        void AddBitMap(int index, Bitmap bitmap);
    }

    public MapPagerAdapter(Context context, ArrayList<MetroNode> metroNodes, LayoutInflater inflater) {
        this.metroNodes = metroNodes;
        this.inflater = inflater;
        this.context = context;
    }

    public void setMapDetailCallBack(MapDetailCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = inflater.inflate(R.layout.item_pager_image, null);
        PhotoView imageView = (PhotoView) view.findViewById(R.id.sns_viewatt_image);
        imageView.closeFinishActivity();
        // With no nodes, no page view is added to the container and null is returned.
        if (metroNodes.size() == 0 || metroNodes == null)
            return null;
        ImageLoaderManager.getInstance().displayImage(metroNodes.get(position).getMapUrl(), imageView, new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                ToastUtil.makeToast(context, context.getResources().getString(R.string.download_map_fail));
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                // 图片加载完成时
                callBack.setSaveBtnEnabled(true);
                callBack.setSaveBtnSelected(false);
                callBack.setLoadstate(true);
                // The index is the final position captured by this page, so each bitmap is
                // reported under its own page even when loads finish out of order.
                callBack.AddBitMap(position, bitmap);
                ((ShowMetroActivity) callBack).updateButton();
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });

        // The inflated page is both added to the container and returned as the key, which
        // destroyItem then removes.
        container.addView(view, 0);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return metroNodes == null ? 0 : metroNodes.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity check that holds because instantiateItem returns the page view itself as its
        // key.
        return view == object;
    }
}
