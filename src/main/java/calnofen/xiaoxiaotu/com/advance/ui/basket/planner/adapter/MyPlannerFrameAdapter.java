/*
 * Lists planner frames in a RecyclerView, optionally behind one header row, and lets the user tick
 * frames for deletion. setData installs the list and refreshes it. addHeadView sets headCount to
 * 1, so each adapter position is shifted by one before indexing frameNodes. The deleteMode flag
 * set by showDelete is read on every bind and inside the row click listener, so rows follow it
 * only once rebound. Ticked frames are kept in deleteNodes and in each node's selected flag, and
 * every tap tells QuickDeleteCallback whether any remain.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.PlannerFrameCallback;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.frame.SelectPlannerFrameView;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.FrameNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.callback.QuickDeleteCallback;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;

public class MyPlannerFrameAdapter extends RecyclerView.Adapter {

    /**
     * Null until setData is called, and getItemCount counts a null list as empty.
     */
    private ArrayList<FrameNodes> frameNodes;

    private QuickDeleteCallback quickDeleteCallback;

    private PlannerFrameCallback plannerFrameCallback;

    private static final int TYPE_HEADER = 0;  //说明是带有Header的
    private static final int TYPE_ITEM = 1;
    /**
     * Every created row's name TextView is added under "new_color1", and the whole map is
     * reapplied through changeSkin each time.
     */
    private Map<Object, String> skinMap;
    private SkinResourceUtil skinResourceUtil;

    private Activity activity;

    private View headView;

    /**
     * 0 without a header and 1 after addHeadView; both the item count and the position-to-node
     * mapping depend on it.
     */
    private int headCount = 0;

    private boolean deleteMode;

    private ArrayList<FrameNodes> deleteNodes;

    public MyPlannerFrameAdapter(Activity activity) {
        skinMap = new HashMap<>();
        this.activity = activity;
        skinResourceUtil = new SkinResourceUtil(activity);
        deleteNodes = new ArrayList<>();
    }

    /**
     * Must happen before the list is first measured, since the view types and the count read
     * headCount.
     */
    public void addHeadView(View headView) {
        this.headView = headView;
        headCount = 1;
    }

    public void setCallBack(PlannerFrameCallback plannerFrameCallback, QuickDeleteCallback quickDeleteCallback) {
        this.plannerFrameCallback = plannerFrameCallback;
        this.quickDeleteCallback = quickDeleteCallback;
    }

    public void setData(ArrayList<FrameNodes> frameNodes) {
        this.frameNodes = frameNodes;
        notifyDataSetChanged();
    }

    /**
     * Does not rebind; rows show the new mode only after they are refreshed.
     */
    public void showDelete(boolean deleteMode) {
        this.deleteMode = deleteMode;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 becomes the header, and only once a header has been added.
        if (headCount == 1 && position == 0) {
            return TYPE_HEADER;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameHolder viewHolder = null;
        View view;
        switch (viewType) {
            case TYPE_HEADER: {

                // The header view is wrapped as given; binding skips it, so its looked-up fields
                // are not used.
                view = headView;
                viewHolder = new FrameHolder(view);
                break;
            }
            case TYPE_ITEM: {
                view = LayoutInflater.from(activity).inflate(
                        R.layout.my_sticker_item, parent,
                        false);
                viewHolder = new FrameHolder(view);
                // Activity, visibility and callback are set once per inflated row, so a callback
                // passed to setCallBack after rows exist reaches only rows created later.
                viewHolder.frameView.setActivity(activity);
                viewHolder.frameView.setVisibility(View.VISIBLE);
                viewHolder.frameView.setCallback(plannerFrameCallback);
                skinMap.put(viewHolder.nameText, "new_color1");
                skinResourceUtil.changeSkin(skinMap);
                break;
            }
        }

        return viewHolder;
    }

    @Override
    public int getItemCount() {
        int brushCount;

        if (frameNodes != null) {
            // Example: 4 frames with a header make 5 rows.
            brushCount = frameNodes.size() + headCount;

        } else {
            brushCount = headCount;
        }

        return brushCount;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder.getItemViewType() != TYPE_HEADER && holder.getItemViewType() == TYPE_ITEM) {
            FrameHolder mHolder = (FrameHolder) holder;
            // Subtracts the header slot, if there is one, so the first row after it maps to node 0.
            FrameNodes node = frameNodes.get(position - headCount);
            // Both branches reset the switch and the frame view's enabled state, since a recycled
            // holder may still show another frame's state.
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
                // Node and switch ride in the tag, so the listener acts on whatever frame the row
                // was last bound to.
                mHolder.itemLayout.setTag(list);
                mHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is not removed when delete mode ends, so this check makes
                        // taps outside delete mode do nothing.
                        if (deleteMode) {
                            List list = (List) v.getTag();
                            FrameNodes node = (FrameNodes) list.get(0);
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

                            // false means at least one frame is ticked; true means none are.
                            if (deleteNodes != null && deleteNodes.size() > 0) {
                                quickDeleteCallback.setDeleteNote(false);
                            } else {
                                quickDeleteCallback.setDeleteNote(true);
                            }
                        }

                    }
                });
                mHolder.frameView.setEnabled(false);
            } else {
                mHolder.selectImg.setVisibility(View.GONE);
                mHolder.frameView.setEnabled(true);
            }
            mHolder.frameView.initData(node);
            mHolder.nameText.setText(node.getTitle());

        }
    }

    /**
     * Returns null, not an empty list, when nothing is ticked; otherwise it returns the same list
     * the adapter keeps changing.
     */
    public ArrayList<FrameNodes> getDeleteNode() {
        return deleteNodes != null && deleteNodes.size() > 0 ? deleteNodes : null;
    }

    /**
     * Clears the list only; each frame's selected flag stays set, and bound switches keep their
     * icons.
     */
    public void initDeleteNode() {
        deleteNodes = new ArrayList<>();
    }

    /**
     * Rebuilds the list: true ticks every frame and adds it in list order, false unticks all of
     * them and leaves the list empty. No rebind or callback follows.
     */
    public void selectAllNode(boolean isSelected) {
        deleteNodes = new ArrayList<>();
        if (frameNodes != null && frameNodes.size() > 0) {
            for (int i = 0; i < frameNodes.size(); i++) {
                FrameNodes node = frameNodes.get(i);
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
        // The position is returned as the id.
        return position;
    }

    class FrameHolder extends RecyclerView.ViewHolder {
        public SelectPlannerFrameView frameView;
        public TextView nameText;
        public ImageView selectImg;
        public LinearLayout itemLayout;

        public FrameHolder(View view) {
            super(view);
            frameView = view.findViewById(R.id.select_frame_view);
            nameText = view.findViewById(R.id.sticker_name);
            selectImg = view.findViewById(R.id.select_img);
            itemLayout = view.findViewById(R.id.item_lay);
        }
    }

}
