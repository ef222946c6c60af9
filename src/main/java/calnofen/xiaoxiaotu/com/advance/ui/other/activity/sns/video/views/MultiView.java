/*
 * Lays out local videos as a grid of square cells, three per row, with a fixed gap. setImages
 * rebuilds the children, onMeasure sizes every cell from the available width, and onLayout places
 * each child by its index. onLayout uses the width measured in onMeasure, so it relies on measure
 * having run first.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.video.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.video.bean.VideoInfo;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;

/**
 * 本地视频的方格列表：每行 COLUMNS 个正方形格子，每格显示视频第一帧和时长。
 * 格子里 R.id.rlVideo 的 tag 是视频路径。
 */
public class MultiView extends ViewGroup {

    private static final int COLUMNS = 3;
    /** 格子间距（dp） */
    private static final int SPACING_DP = 2;

    private int spacing;

    public MultiView(Context context) {
        this(context, null);
    }

    public MultiView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Converts 2 dp to pixels, rounded to nearest; at density 3.0 that is 6 px.
        spacing = (int) (SPACING_DP * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 按视频列表重建所有格子；列表为空时不显示格子
     */
    public void setImages(List<VideoInfo> videos) {
        // Old cells are removed first, so a new call replaces the grid rather than adding to it. A
        // null list leaves no children and a height of 0.
        removeAllViews();
        if (videos == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (VideoInfo video : videos) {
            View item = inflater.inflate(R.layout.item_multi_view_video, this, false);
            View videoView = item.findViewById(R.id.rlVideo);
            videoView.setTag(video.getPath());
            ImageView thumbView = (ImageView) item.findViewById(R.id.ivVideoThumb);
            GlideImageLoader.create(thumbView).loadLocalImage(video.getPath());
            TextView timeView = (TextView) item.findViewById(R.id.tvVideoTime);
            timeView.setText(video.getTime());
            addView(item);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The width minus the two gaps is split equally: 1080 px with 6 px spacing gives (1080 -
        // 12) / 3 = 356 px. The height spec is not read.
        int cell = (width - spacing * (COLUMNS - 1)) / COLUMNS;
        int count = getChildCount();
        int cellSpec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(cellSpec, cellSpec);
        }
        int rows = (count + COLUMNS - 1) / COLUMNS;
        // Rows round up, so 4 videos make 2 rows and a height of 356 * 2 + 6 = 718 px.
        int height = rows == 0 ? 0 : rows * cell + (rows - 1) * spacing;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            int cell = child.getMeasuredWidth();
            // Index 4 sits in column 1 of row 1, at left = top = 356 + 6 = 362. Coordinates are
            // relative to this view, so l and t are not added.
            int left = (i % COLUMNS) * (cell + spacing);
            int top = (i / COLUMNS) * (cell + spacing);
            child.layout(left, top, left + cell, top + cell);
        }
    }
}
