package calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.ScreenUtils;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;

public class ThumbnailAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;

    private List<String> paths;
    private ImageOptionCallback callback;

    /**
     * Width and height from ScreenUtils, used at indices 0 and 1 as bounds when decoding local
     * files.
     */
    private int[] screenSize = null;

    public ThumbnailAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);

        screenSize = ScreenUtils.getScreenWidthHeight(context);
    }

    /**
     * 添加路径和加号
     * 
     * @param paths
     */
    public void setData(List<String> paths) {
        // Copying into a new list keeps the "plus" marker out of the caller's list; no refresh is
        // triggered here.
        this.paths = new ArrayList<String>();
        if (paths == null) {
            this.paths.add("plus");
        } else {
            this.paths.addAll(paths);
            // For example, 4 paths become 5 entries, while 9 paths get no add tile.
            if (this.paths.size() < 9) {
                this.paths.add("plus");
            }
        }
    }

    /**
     * 图片操作（删除编辑添加）
     * 
     * @param callback
     */
    public void setImageOptionCallback(ImageOptionCallback callback) {
        this.callback = callback;
    }

    @Override
    public int getCount() {
        // Before setData has run the grid is empty.
        return paths != null ? paths.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ThumbnailViewHolder holder = null;

        if (convertView != null) {
            holder = (ThumbnailViewHolder) convertView.getTag();
        }
        // A new view is inflated when there is nothing to reuse or the reused view carries no
        // holder.
        if (holder == null) {
            convertView = inflater.inflate(R.layout.select_image_thumbnail_item, null);
            holder = new ThumbnailViewHolder(convertView);
        }
        if (holder != null) {
            // Appending "" turns the Object item into a String for bind.
            holder.bind(getItem(position) + "", position);
        }
        return convertView;
    }

    class ThumbnailViewHolder {
        ImageView thumbnail;
        ImageView deleteButton;

        ThumbnailViewHolder(View view) {
            thumbnail = (ImageView) view.findViewById(R.id.thumbnail_image);
            deleteButton = (ImageView) view.findViewById(R.id.delete_image);
            view.setTag(this);
        }

        void bind(final String path, final int position) {
            
            if (path.equals("plus")) {
                // The bitmap is cleared first so a reused view does not show an earlier image
                // behind the add icon.
                thumbnail.setImageBitmap(null);
                thumbnail.setBackgroundResource(R.drawable.sns_myalbums_new);

                deleteButton.setVisibility(View.GONE);
                thumbnail.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        callback.add();
                    }
                });
            } else {
                String mPath = checkPath(path);
                
                
                LogUtil.d("mPath="+mPath);
                
                if(mPath != null && mPath.startsWith("file://")) {
                    //本地
                    String fPath = mPath.substring("file://".length());
                    Bitmap bitmap = XxtBitmapUtil.getBitmapFromSD(fPath, screenSize[0], screenSize[1]);
                    thumbnail.setImageBitmap(bitmap);
                } else {
                    GlideImageLoader.create(thumbnail).loadImageForColorPlaceholder(mPath);
                }
                
                deleteButton.setVisibility(View.VISIBLE);
                thumbnail.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        callback.edit(position);
                    }
                });

            }
            // The delete listener is set on every tile, including the add tile where the button is
            // hidden.
            deleteButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    callback.delete(position);
                }
            });
            // The thumbnail is forced to a 100dp square.
            XxtBitmapUtil.setViewLay(thumbnail,
                    DensityUtils.dp2px(context, 100.0F), DensityUtils.dp2px(context, 100.0F));
        }

    }

    public static interface ImageOptionCallback {
        public void add();

        public void delete(int position);

        public void edit(int position);
    }

    /**
     * 检查路径
     * 
     * @param path
     * @return
     */
    public String checkPath(String path) {
        String imgPath = null;
        if (!TextUtils.isEmpty(path)) {
            String[] results = path.split("#");
            // String.split drops trailing empty parts, so "a.jpg#" has length 1 and is treated as
            // a local path.
            if (results.length > 1) {
                if (FileUtil.doesExisted(results[0])) {
                    imgPath = "file://" + results[0];
                } else {
                    if (!TextUtils.isEmpty(results[1])) {
                        imgPath = "http://img.photos.example/" + results[1];
                    }
                }
            } else {
                imgPath = "file://" + results[0];
            }
        }

        return imgPath;
    }

}
