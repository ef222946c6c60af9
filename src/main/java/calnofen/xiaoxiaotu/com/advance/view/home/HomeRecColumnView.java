/*
 * A home-screen column card. The first RecommendNode supplies a header image and a list of
 * RecommendBean rows, and the remaining nodes are shown as a row of header tiles below it.
 * setMainNode stores its arguments and binds only when the node list is non-empty. bindData sets
 * the visibility of each section, then rebuilds the rows and tiles through data binding. Tapping
 * the header image logs a topic event and follows the header's action. Skin resources are applied
 * to the card backgrounds and connector icons at creation and again in changeSkin.
 */
package calnofen.xiaoxiaotu.com.advance.view.home;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.RecommendBean;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.RecommendNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MainNode;
import calnofen.xiaoxiaotu.com.advance.util.device.ScreenUtils;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.databinding.ItemHomeRecColumnHeaderBinding;
import calnofen.xiaoxiaotu.com.databinding.ItemRecColumnContentBinding;

public class HomeRecColumnView extends RelativeLayout implements View.OnClickListener {
    private Context context;
    private LinearLayout contentsLayout;
    private LinearLayout headersLayout;
    private RelativeLayout connectorLayout;
    private ImageView contentIcon;
    private TextView titleText;
    private View leftTag;
    private ImageView arrowDown;
    /**
     * Position 1 hides the down arrow when binding.
     */
    private int position;
    private int count;
    /**
     * Half the screen height in pixels, refreshed in bindData and read by the arrow click handler.
     */
    private int halfScreenHeight;
    private MainNode mainNode;
    public RelativeLayout homeRecForContentLay;
    private List<RecommendNode> recommendNodes;
    private LayoutInflater inflater;
    private SkinResourceUtil skinUtil;
    private Map<Object, String> skinMap = new HashMap<>();

    public HomeRecColumnView(Context context) {
        super(context);
        initViews();
    }

    public HomeRecColumnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public HomeRecColumnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        this.context = getContext();
        skinUtil = new SkinResourceUtil(context);

        // This inflater is kept for the data-bound row and tile layouts. The card layout itself is
        // inflated by the system-service inflater just below.
        inflater = LayoutInflater.from(context);
        LayoutInflater infalter = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        View view = infalter.inflate(R.layout.view_home_rec_column, this);
        contentsLayout = (LinearLayout) view.findViewById(R.id.layoutContents);
        headersLayout = (LinearLayout) view.findViewById(R.id.layoutHeaders);
        connectorLayout = (RelativeLayout) view.findViewById(R.id.layoutConnector);
        contentIcon = (ImageView) view.findViewById(R.id.ivContentIcon);
        homeRecForContentLay = (RelativeLayout) view.findViewById(R.id.homeRecForContentLay);

        titleText = (TextView) view.findViewById(R.id.home_title);
        leftTag = view.findViewById(R.id.home_left_tag);
        // The left tag is hidden for this card, and the arrow starts GONE until bindData decides
        // whether it is shown.
        leftTag.setVisibility(View.INVISIBLE);

        arrowDown = (ImageView) view.findViewById(R.id.home_item_arrow_down);
        arrowDown.setOnClickListener(this);
        arrowDown.setVisibility(View.GONE);

        skinMap.put(findViewById(R.id.layoutTop), "shape_bg_column_day");
        skinMap.put(headersLayout, "shape_bg_column_day");
        skinMap.put(view.findViewById(R.id.ivConnector), "icon_column_connector");
        skinMap.put(view.findViewById(R.id.ivConnector2), "icon_column_connector");
        skinUtil.changeSkin(skinMap);
    }

    public void setMainNode(MainNode mainNode, List<RecommendNode> nodes, int position, int count) {
        if (mainNode == null) return;
        this.mainNode = mainNode;
        recommendNodes = nodes;
        this.count = count;
        this.position = position;
        // A null or empty list returns before binding, so bindData can rely on recommendNodes
        // being non-null.
        if (nodes == null || nodes.size() == 0) {
            return;
        }
        bindData();
    }

    private void bindData() {
        titleText.setText("");

        halfScreenHeight = ScreenUtils.getScreenHeight(context) / 2;
        if (1 == position) {
            arrowDown.setVisibility(View.GONE);
        } else {
            arrowDown.setVisibility(View.VISIBLE);
        }
        // Any earlier listener is cleared first, so a rebind whose header has no action does not
        // keep the previous click target.
        contentIcon.setOnClickListener(null);

        List<RecommendBean> recommendBeans = null;
        if (recommendNodes != null && recommendNodes.size() > 0) {
            RecommendNode nodeContent = recommendNodes.get(0);
            if (nodeContent != null) {
                recommendBeans = nodeContent.getList();
                if (nodeContent.getHeader() != null) {
                    GlideImageLoader.create(contentIcon).loadImage(
                            nodeContent.getHeader().getBg());

                    final String action = nodeContent.getHeader().getAction();
                    if (!TextUtils.isEmpty(action)) {
                        contentIcon.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                addHomeColumnLog(v.getContext(), action);
                                ActionUtil.stepToWhere(context, action, "");
                            }
                        });
                    }
                }
            }
        }

        // The content rows and the header image are shown only when the first node has at least
        // one bean.
        if (recommendBeans != null && recommendBeans.size() > 0) {
            contentsLayout.setVisibility(View.VISIBLE);
            contentIcon.setVisibility(View.VISIBLE);
        } else {
            contentsLayout.setVisibility(View.GONE);
            contentIcon.setVisibility(View.GONE);
        }

        // Header tiles need a second node, because the first node is always shown in the content
        // area.
        if (recommendNodes != null && recommendNodes.size() > 1) {
            headersLayout.setVisibility(View.VISIBLE);
        } else {
            headersLayout.setVisibility(View.GONE);
        }

        // No null check is needed on recommendNodes here, because setMainNode rejects a null list.
        // The connector only appears when both the content area and the header row are visible.
        if (recommendNodes.size() > 1 && recommendBeans != null && recommendBeans.size() > 0) {
            connectorLayout.setVisibility(View.VISIBLE);
        } else {
            connectorLayout.setVisibility(View.GONE);
        }

        addContentViews(recommendBeans);
        addHeaderViews(recommendNodes);
    }

    /**
     * For an action such as "...?topicid=12", this logs the event "homecolumn_12".
     * Uri.getQueryParameter throws on non-hierarchical URIs, and the catch prints that exception
     * so logging never blocks the navigation that follows.
     */
    public static void addHomeColumnLog(final Context context, final String action) {
        try {
            Uri uri = Uri.parse(action);
            String topicId = uri.getQueryParameter("topicid");
            if (!TextUtils.isEmpty(topicId)) {
                PinkClickEvent.onEvent(context, String.format("homecolumn_%s", topicId));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addContentViews(List<RecommendBean> recommendBeans) {
        // Old rows are removed first, so rebinding the same view does not stack duplicate rows.
        contentsLayout.removeAllViews();
        if (recommendBeans == null || recommendBeans.size() == 0) {
            return;
        }
        for (RecommendBean bean : recommendBeans) {
            // Inflated with no parent, so addView gives each row default LinearLayout params.
            ViewDataBinding binding = DataBindingUtil.inflate(inflater, R.layout.item_home_rec_column_new, null, false);
            View childView = binding.getRoot();
            ItemRecColumnContentBinding itemBinding = DataBindingUtil.bind(childView);
            itemBinding.setRecommendBean(bean);
            contentsLayout.addView(childView);
        }
    }

    private void addHeaderViews(List<RecommendNode> recommendNodes) {
        headersLayout.removeAllViews();
        // With one node or none there is nothing beyond the content node, and the header row is
        // left empty.
        if (recommendNodes == null || recommendNodes.size() <= 1) {
            return;
        }
        int childViewCount = recommendNodes.size();
        int needAddChildViewSize = 5;

        // pad the list with empty slots so that the header row always has the same width split
        if (childViewCount < needAddChildViewSize) {
            // With 3 nodes, 2 nulls are appended to make 5. After the first node is skipped, 4
            // tiles remain: 2 real and 2 blank. The nulls are added to the same list held in
            // recommendNodes.
            int needCount = needAddChildViewSize - childViewCount;
            for (int i = 0; i < needCount; i++) {
                recommendNodes.add(null);
            }
        }

        int index = 0;
        for (RecommendNode node : recommendNodes) {
            // The first node is skipped because it is already shown in the content area.
            if (index == 0) {
                index++;
                continue;
            }

            ViewDataBinding binding = DataBindingUtil.inflate(inflater, R.layout.item_home_rec_column_header, null, false);
            LinearLayout childView = (LinearLayout) binding.getRoot();
            ItemHomeRecColumnHeaderBinding itemBinding = DataBindingUtil.bind(childView);
            itemBinding.setRecommendNode(node);
            headersLayout.addView(childView);

            if (node == null) {
                // Null slots use INVISIBLE rather than GONE, so they still take up their share of
                // the width.
                childView.setVisibility(View.INVISIBLE);
            } else {
                childView.setVisibility(View.VISIBLE);
            }

            // The params only exist after addView, because the tile was inflated without a parent.
            // addView supplies LinearLayout params, which is why the cast holds. A weight of 1
            // gives each of the 4 tiles a quarter of the row.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) childView.getLayoutParams();
            params.weight = 1;
            childView.setLayoutParams(params);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.home_item_arrow_down:
                int[] location = new int[2];
                // 获取在整个屏幕内的绝对坐标,注意这个值是要从屏幕顶端算起,也就是包括了通知栏的高度
                view.getLocationOnScreen(location);

                if (location[1] > halfScreenHeight) {
                }
                break;
        }
    }

    /**
     * The day/night mode is refreshed before the skin map is reapplied, so the column backgrounds
     * and connector icons pick up the current mode's resources.
     */
    public void changeSkin() {
        skinUtil.updateDayNight();
        skinUtil.changeSkin(skinMap);
    }
}
