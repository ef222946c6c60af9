/*
 * Shows planner model cards in a RecyclerView, optionally after a single header row, and lets the
 * user tick cards for deletion or open one. setData supplies the list; addHeadView sets headCount
 * to 1, which shifts positions by one when mapped to nodes. Outside delete mode, tapping a card's
 * preview either runs AsyncTaskStartPlanner or hands the node to PlannerModelUtil with
 * plannerModelCallback. In delete mode the switch image toggles the node into deleteNodes and
 * reports through QuickDeleteCallback whether any remain ticked. getDeleteNode, initDeleteNode and
 * selectAllNode read or rebuild that list.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.AsyncTaskStartPlanner;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.bean.ScrapShopNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.PlannerModelCallback;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util.PlannerModelUtil;
import calnofen.xiaoxiaotu.com.advance.ui.other.callback.QuickDeleteCallback;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.JCropImageView;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.CustomProgressDialog;

public class MyModelAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private List<ScrapShopNode> scrapNodes;

    private QuickDeleteCallback quickDeleteCallback;
    /**
     * If it is still null when a card is tapped, the tap falls back to AsyncTaskStartPlanner
     * instead of PlannerModelUtil.
     */
    private PlannerModelCallback plannerModelCallback;

    private static final int TYPE_HEADER = 0;  //说明是带有Header的
    private static final int TYPE_ITEM = 1;
    private Activity activity;

    private View headView;

    private int headCount = 0;

    private boolean deleteMode;

    private List<ScrapShopNode> deleteNodes;

    /**
     * One dialog, shared by every AsyncTaskStartPlanner started from this adapter.
     */
    private CustomProgressDialog progressDialog;

    /**
     * Height applied to every cover image, fixed at construction.
     */
    private int coverHeight;

    public MyModelAdapter(Activity activity) {
        this.activity = activity;
        deleteNodes = new ArrayList<>();
        progressDialog = new CustomProgressDialog(activity);
        // Takes half of the first value from getScreenSize, subtracts 24dp and scales by 1.5; for
        // example, 1080 with 24dp at 72px gives (540 - 72) * 1.5 = 702.
        coverHeight = (int) (((SystemUtil.getScreenSize(activity)[0] / 2 - DensityUtils.dp2px(activity, 24)) * 1.5f));
    }

    public void addHeadView(View headView) {
        this.headView = headView;
        headCount = 1;
    }

    /**
     * Checks only the position, so it returns true for position 0 whether or not a header was
     * added.
     */
    public boolean isHeader(int position) {
        return position == 0;
    }

    public void setCallBack(PlannerModelCallback plannerModelCallback, QuickDeleteCallback quickDeleteCallback) {
        this.plannerModelCallback = plannerModelCallback;
        this.quickDeleteCallback = quickDeleteCallback;
    }

    public void setData(List<ScrapShopNode> scrapNodes) {
        this.scrapNodes = scrapNodes;
        notifyDataSetChanged();
    }

    /**
     * Only stores the flag; rows already on screen change once they are rebound.
     */
    public void showDelete(boolean deleteMode) {
        this.deleteMode = deleteMode;
    }

    @Override
    public int getItemViewType(int position) {
        // With a header, position 0 is the header and item positions start at 1.
        if (headCount == 1 && position == 0) {
            return TYPE_HEADER;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ModelHolder viewHolder = null;
        View view;
        switch (viewType) {
            case TYPE_HEADER: {
                // Wraps the supplied header view directly; its id lookups are never used, since
                // binding skips headers.
                view = headView;
                viewHolder = new ModelHolder(view);
                break;
            }
            case TYPE_ITEM: {
                view = LayoutInflater.from(activity).inflate(
                        R.layout.my_planner_model_gridview, parent,
                        false);
                viewHolder = new ModelHolder(view);
                // Padding and cover height are the same for every row, so they are set once per
                // inflated row rather than on each bind.
                int dp = DensityUtils.dp2px(activity, 16);
                viewHolder.planner.setPadding(dp, dp, dp, dp);
                XxtBitmapUtil.setViewHeight(viewHolder.cropImage, coverHeight);
                break;
            }
        }

        return viewHolder;
    }

    @Override
    public int getItemCount() {
        int brushCount;

        if (scrapNodes != null) {
            // Example: 8 models and a header give 9 rows; a null list with no header gives 0.
            brushCount = scrapNodes.size() + headCount;

        } else {
            brushCount = headCount;
        }

        return brushCount;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() != TYPE_HEADER && holder.getItemViewType() == TYPE_ITEM) {
            ModelHolder mHolder = (ModelHolder) holder;
            // Subtracts the header slot, if any, so the first item row maps to node 0.
            ScrapShopNode node = scrapNodes.get(position - headCount);
            // Holders are recycled, so each branch resets the switch visibility and the preview
            // listener on every bind.
            if (deleteMode) {
                mHolder.selectImg.setVisibility(View.VISIBLE);
                if (node.isSelected()) {
                    mHolder.selectImg.setBackgroundResource(R.drawable.v1_switch_on);
                } else {
                    mHolder.selectImg.setBackgroundResource(R.drawable.v1_switch_off);
                }
                List list = new ArrayList();
                list.add(node);
                list.add(mHolder.selectImg);
                // Tagging the switch with its node lets the listener act on the node currently
                // bound to that switch.
                mHolder.selectImg.setTag(list);
                // This listener needs no delete-mode check: the switch is GONE outside delete mode
                // and cannot be tapped.
                mHolder.selectImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List list = (List) v.getTag();
                        ScrapShopNode node = (ScrapShopNode) list.get(0);
                        ImageView imageView = (ImageView) list.get(1);
                        if (node.isSelected()) {
                            imageView.setBackgroundResource(R.drawable.v1_switch_off);
                            deleteNodes.remove(node);
                            node.setSelected(false);
                        } else {
                            imageView.setBackgroundResource(R.drawable.v1_switch_on);
                            deleteNodes.add(node);
                            node.setSelected(true);
                        }

                        // Reports false while at least one card is ticked and true once none are.
                        if (deleteNodes != null && deleteNodes.size() > 0) {
                            quickDeleteCallback.setDeleteNote(false);
                        } else {
                            quickDeleteCallback.setDeleteNote(true);
                        }
                    }
                });
                // Replaces the opening listener from an earlier non-delete bind, so tapping the
                // preview in delete mode does nothing.
                mHolder.previewLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            } else {
                mHolder.selectImg.setVisibility(View.GONE);
                mHolder.previewLayout.setTag(node);
                mHolder.previewLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The no-callback branch passes the node captured at bind time; the other
                        // branch reads it back from the tag set just above.
                        if (plannerModelCallback == null) {
                            new AsyncTaskStartPlanner(activity, progressDialog, true).execute(node);
                        } else {
                            ScrapShopNode node = (ScrapShopNode) v.getTag();
                            PlannerModelUtil.startAddPlanner(activity, node, plannerModelCallback);
                        }
                    }
                });
            }
            mHolder.titleText.setText(node.getName());
            // The cover is loaded into the fixed-height crop view through
            // loadImageForColorPlaceholder.
            GlideImageLoader.create(mHolder.cropImage).loadImageForColorPlaceholder(node.getCover_s());

        }
    }

    /**
     * Returns null instead of an empty list when nothing is ticked; otherwise it returns the live
     * list.
     */
    public List<ScrapShopNode> getDeleteNode() {
        return deleteNodes != null && deleteNodes.size() > 0 ? deleteNodes : null;
    }

    /**
     * Replaces the list with an empty one without clearing any node's selected flag.
     */
    public void initDeleteNode() {
        deleteNodes = new ArrayList<>();
    }

    /**
     * Starts from an empty list: true ticks every model and adds it in list order, false unticks
     * all of them and leaves the list empty. Neither the rows nor the callback are refreshed.
     */
    public void selectAllNode(boolean isSelected) {
        deleteNodes = new ArrayList<>();
        if (scrapNodes != null && scrapNodes.size() > 0) {
            for (int i = 0; i < scrapNodes.size(); i++) {
                ScrapShopNode node = scrapNodes.get(i);
                if (isSelected) {
                    node.setSelected(true);
                    deleteNodes.add(node);
                } else {
                    node.setSelected(false);
                }
            }
        }
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public void onClick(View v) {
    }

    class ModelHolder extends RecyclerView.ViewHolder {
        public RelativeLayout planner, previewLayout;
        public JCropImageView cropImage;
        public TextView titleText;
        public ImageView selectImg;

        public ModelHolder(View view) {
            super(view);

            cropImage = view.findViewById(R.id.model_pre);
            selectImg = view.findViewById(R.id.select_img);
            titleText = view.findViewById(R.id.planner_title);
            planner = view.findViewById(R.id.planner_lay);
            previewLayout = view.findViewById(R.id.pre_rl);
        }
    }
}
