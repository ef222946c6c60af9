/*
 * Shows a single horizontally scrolling row of topic cards in the essence area. Construction
 * inflates the layout, wires the list to a fresh adapter and applies skin resources to three
 * container views once. Callers then hand topic data to initData, which is the only way content
 * reaches the list.
 */
package calnofen.xiaoxiaotu.com.advance.view.topic;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean.DiaryTopicBean;
import calnofen.xiaoxiaotu.com.advance.ui.topic.adapter.EssenceTopicAdapter;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.SpaceItemDecoration;

/**
 * 精华区顶部控件：热门话题列表
 *
 */

public class EssenceTopicTopView extends RelativeLayout {

    private Context context;
    private EssenceTopicAdapter adapter;
    /**
     * Maps each skinned view to the skin resource name that SkinResourceUtil applies to it; filled
     * and applied only once, inside initView.
     */
    private Map<Object, String> skinMap = new HashMap<>();

    public EssenceTopicTopView(Context context) {
        this(context, null);
    }

    public EssenceTopicTopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EssenceTopicTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * Layout must be inflated into this view before any findViewById call, otherwise the lookups
     * below return null.
     */
    private void initView() {
        SkinResourceUtil skinResourceUtil = new SkinResourceUtil(context);
        LayoutInflater.from(context).inflate(R.layout.essence_topic_top_view, this);
        RecyclerView topicRecyclerView = (RecyclerView) findViewById(R.id.recyclerViewEssence);
        topicRecyclerView.addItemDecoration(new SpaceItemDecoration(context, 0.0F));
        topicRecyclerView.setHasFixedSize(true);
        // A span count of 1 with HORIZONTAL orientation gives one row that scrolls sideways, with
        // each column holding a single card.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 1);
        gridLayoutManager.setOrientation(GridLayoutManager.HORIZONTAL);
        adapter = new EssenceTopicAdapter(context);
        topicRecyclerView.setAdapter(adapter);
        topicRecyclerView.setLayoutManager(gridLayoutManager);

        skinMap.put(findViewById(R.id.rlEssenceView),"pink_top_indicator_bg");
        skinMap.put(findViewById(R.id.rlHot),"s2_tile_big_bg_efc");
        skinMap.put(findViewById(R.id.rlTitleHot),"rectangle_top_selector");
        skinResourceUtil.changeSkin(skinMap);
    }

    /**
     * Replaces the adapter's data with the given list and redraws every item, so the whole list
     * changes at once rather than by item.
     */
    public void initData(List<DiaryTopicBean> topicBeanList) {
        adapter.setParams(topicBeanList);
        adapter.notifyDataSetChanged();
    }
}
