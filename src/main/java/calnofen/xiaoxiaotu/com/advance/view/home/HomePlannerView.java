/*
 * A home-screen card that shows one planner, with its title and a square preview image, and opens
 * the planner editor when tapped. The constructor inflates the layout and looks up the child
 * views. setPlannerNode stores the node and its position, then binds the title, the image size and
 * the first attachment. A tap on the content area reads the stored node, so setPlannerNode must
 * have been called with a non-null node before then. The tap fills the node's drawing data from
 * its planners JSON and passes the node to AddPlannerActivity.
 */
package calnofen.xiaoxiaotu.com.advance.view.home;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.Attachment;
import calnofen.xiaoxiaotu.com.advance.ui.planner.activity.AddPlannerActivity;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.ScreenUtils;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.view.other.view.JCropImageView;

public class HomePlannerView extends RelativeLayout implements View.OnClickListener {

    public View view;
    public TextView plannerTitle;
    public JCropImageView homePlannerImage;
    public RelativeLayout homeItemRl;
    private PlannerNode plannerNode;
    private Context context;
    /**
     * Kept equal to imageHeight, so the preview is always square.
     */
    private int imageWidth;
    private int imageHeight;
    public ImageView arrowDown;
    private int position, totalCount;
    /**
     * Half the screen height in pixels, refreshed on every bind and read by the arrow click
     * handler.
     */
    private int halfScreenHeight;
    public RelativeLayout homePlannerContentLay;

    public HomePlannerView(Context context) {
        this(context, null);
    }

    public HomePlannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomePlannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Kept before initViews, which needs it to get the inflater.
        this.context = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        // With this view as the root, the layout is attached to this RelativeLayout, so the
        // inflated children become direct children of the card.
        view = inflater.inflate(R.layout.home_planner_view, this);
        plannerTitle = (TextView) view.findViewById(R.id.home_title);
        homePlannerImage = (JCropImageView) view.findViewById(R.id.plannerImg);
        homeItemRl = (RelativeLayout) view.findViewById(R.id.home_item_rl);
        arrowDown = (ImageView) view.findViewById(R.id.home_item_arrow_down);
        homePlannerContentLay = (RelativeLayout) view.findViewById(R.id.homePlannerContentLay);
        // The content area gets its listener once here. The arrow gets its listener in bindData.
        homePlannerContentLay.setOnClickListener(this);
    }

    public void setPlannerNode(PlannerNode plannerNode, int position, int totalCount) {
        if (plannerNode == null) return;
        this.position = position;
        this.totalCount = totalCount;
        this.plannerNode = plannerNode;
        bindData();
    }

    private void bindData() {
        if (plannerNode == null) return;
        // Position 1 hides the down arrow, and every other position shows it.
        if (1 == position) {
            arrowDown.setVisibility(GONE);
        } else {
            arrowDown.setVisibility(View.VISIBLE);
        }
        // Width is the first element of getScreenSize minus 50dp. For example, 1080 minus 150
        // (50dp at density 3) gives 930, and the height is set to the same value.
        imageWidth = SystemUtil.getScreenSize(context)[0] - DensityUtils.dp2px(context, 50);
        imageHeight = imageWidth;
        XxtBitmapUtil.setViewLay(homePlannerImage, imageHeight, imageWidth);
        halfScreenHeight = ScreenUtils.getScreenHeight(context) / 2;
        String title = plannerNode.getTitle();
        if (TextUtils.isEmpty(title)) {
            // An empty or null title falls back to the generic planner title string.
            plannerTitle.setText(context.getString(R.string.ui_title_planner));
        } else {
            plannerTitle.setText(title);
        }

        // Only the first attachment is shown. Null and empty attachment lists are both skipped.
        if (plannerNode.getAttachments() != null && plannerNode.getAttachments().getAttachments() != null && !plannerNode.getAttachments().getAttachments().isEmpty() && plannerNode.getAttachments().getAttachments().get(0) != null) {
            Attachment attachment = plannerNode.getAttachments().getAttachments().get(0);
            // A copy on the device is preferred. Otherwise the attachment's server path is
            // appended to a fixed image host.
            if (FileUtil.doesExisted(attachment.getPath())) {
                GlideImageLoader.create(homePlannerImage).loadImageForColorPlaceholder(attachment.getPath());
            } else {
                GlideImageLoader.create(homePlannerImage).loadImageForColorPlaceholder("http://img.diaryimages.example" + attachment.getServerPath());
            }
        }
        arrowDown.setOnClickListener(this);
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
            case R.id.homePlannerContentLay:
                PinkClickEvent.onEvent(context, getResources().getString(R.string.home_basket_planner_content_btn));
                // If the stored planners JSON is non-empty, it is parsed into a temporary node.
                // Its size, paper, brush points and stickers are then copied onto the bound node,
                // so the editor gets the drawing data while the title and attachments stay
                // unchanged.
                String _json = plannerNode.getPlanners();
                if (!ActivityLib.isEmpty(_json)) {
                    PlannerNode node = new PlannerNode(_json);
                    plannerNode.setWidth(node.getWidth());
                    plannerNode.setHeight(node.getHeight());
                    plannerNode.setPlannerPaperNode(node.getPlannerPaperNode());
                    plannerNode.setBrushPointNodess(node.getBrushPointNodess());
                    plannerNode.setStickerNodes(node.getStickerNodes());
                }
                Intent intent = new Intent();
                intent.setClass(context, AddPlannerActivity.class);
                // The editor receives start_type 1 together with the bound node under the key
                // "object".
                intent.putExtra("start_type", 1);
                intent.putExtra("object", plannerNode);
                context.startActivity(intent);
                break;
        }
    }
}
