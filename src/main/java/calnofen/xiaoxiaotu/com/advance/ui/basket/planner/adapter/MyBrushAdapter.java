/*
 * Feeds a RecyclerView with brush rows, optionally preceded by one header row, and lets the user
 * tick rows for deletion. setData supplies the list and refreshes it. addHeadView sets headCount
 * to 1, so every adapter position after the header is shifted by one when mapped to a node.
 * showDelete flips a flag that onBindViewHolder reads, so the switch icons and click handling
 * change only for rows bound after the call. Ticked nodes go into deleteNodes, whose emptiness is
 * reported through QuickDeleteCallback after each tap; getDeleteNode, initDeleteNode and
 * selectAllNode read or rebuild that list.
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
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.brush.SelectBrushView;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.BrushCallback;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.BrushNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.callback.QuickDeleteCallback;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;

public class MyBrushAdapter extends RecyclerView.Adapter {

    /**
     * Stays null until setData is called, and getItemCount counts a null list as zero items.
     */
    private ArrayList<BrushNodes> brushNodes;

    private QuickDeleteCallback quickDeleteCallback;

    private BrushCallback brushCallback;

    private static final int TYPE_HEADER = 0;  //说明是带有Header的
    private static final int TYPE_ITEM = 1;
    /**
     * Collects each item name TextView under the "new_color1" key; the whole map is passed to
     * changeSkin each time a row is created, so earlier rows get it reapplied too.
     */
    private Map<Object, String> skinMap;
    private SkinResourceUtil skinResourceUtil;

    private Activity activity;

    private View headView;

    /**
     * Either 0 or 1; it is added to the item count and subtracted from positions in
     * onBindViewHolder.
     */
    private int headCount = 0;

    private boolean deleteMode;

    /**
     * Nodes currently ticked, in tap order; kept alongside each node's own selected flag.
     */
    private ArrayList<BrushNodes> deleteNodes;

    public MyBrushAdapter(Activity activity) {
        skinMap = new HashMap<>();
        this.activity = activity;
        skinResourceUtil = new SkinResourceUtil(activity);
        deleteNodes = new ArrayList<>();
    }

    /**
     * Must be called before the list is laid out, since getItemViewType and getItemCount read
     * headCount; calling it twice keeps only the last view.
     */
    public void addHeadView(View headView) {
        this.headView = headView;
        headCount = 1;
    }

    public void setCallBack(BrushCallback brushCallback, QuickDeleteCallback quickDeleteCallback) {
        this.brushCallback = brushCallback;
        this.quickDeleteCallback = quickDeleteCallback;
    }

    public void setData(ArrayList<BrushNodes> brushNodes) {
        this.brushNodes = brushNodes;
        notifyDataSetChanged();
    }

    /**
     * No refresh is triggered here, so rows show or hide their switches only once they are
     * rebound.
     */
    public void showDelete(boolean deleteMode) {
        this.deleteMode = deleteMode;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with a header, position 0 is TYPE_HEADER and positions 1 and 2 are items;
        // without one, position 0 is an item.
        if (headCount == 1 && position == 0) {
            return TYPE_HEADER;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BrushHolder viewHolder = null;
        View view;
        switch (viewType) {
            case TYPE_HEADER: {

                // The header holder wraps the supplied view as is; its fields are looked up by id
                // but never used, because binding skips headers.
                view = headView;
                viewHolder = new BrushHolder(view);
                break;
            }
            case TYPE_ITEM: {
                view = LayoutInflater.from(activity).inflate(
                        R.layout.my_sticker_item, parent,
                        false);
                viewHolder = new BrushHolder(view);
                // Setup shared by every bind is done once, when the row is first inflated, so the
                // callback captured is whichever was set before this row was created.
                viewHolder.brushView.setActivity(activity);
                viewHolder.brushView.setVisibility(View.VISIBLE);
                viewHolder.brushView.setCallback(brushCallback);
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

        if (brushNodes != null) {
            // Example: 5 nodes plus a header give 6 rows.
            brushCount = brushNodes.size() + headCount;

        } else {
            brushCount = headCount;
        }

        return brushCount;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() != TYPE_HEADER && holder.getItemViewType() == TYPE_ITEM) {
            BrushHolder mHolder = (BrushHolder) holder;
            // Subtracts the header slot, so with a header position 1 maps to node 0.
            BrushNodes node = brushNodes.get(position - headCount);
            // Holders are recycled, so both branches set the switch visibility and enabled state
            // on every bind to avoid carrying over state from another node.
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
                // The node and its switch travel in the tag, so the listener below acts on
                // whatever node the layout currently holds.
                mHolder.itemLayout.setTag(list);
                mHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener stays attached after delete mode ends, so this check stops
                        // later taps from changing the selection.
                        if (deleteMode) {
                            List list = (List) v.getTag();
                            BrushNodes node = (BrushNodes) list.get(0);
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

                            // Reports false once at least one node is ticked and true when the
                            // last one is unticked.
                            if (deleteNodes != null && deleteNodes.size() > 0) {
                                quickDeleteCallback.setDeleteNote(false);
                            } else {
                                quickDeleteCallback.setDeleteNote(true);
                            }
                        }

                    }
                });
                mHolder.brushView.setEnabled(false);
            } else {
                mHolder.selectImg.setVisibility(View.GONE);
                mHolder.brushView.setEnabled(true);
            }
            mHolder.brushView.initData(node);
            mHolder.nameText.setText(node.getTitle());

        }
    }

    /**
     * Returns null rather than an empty list when nothing is ticked, so callers must check for
     * null; otherwise the live list itself is returned.
     */
    public ArrayList<BrushNodes> getDeleteNode() {
        return deleteNodes != null && deleteNodes.size() > 0 ? deleteNodes : null;
    }

    /**
     * Starts a fresh empty list; the nodes' selected flags are left as they are.
     */
    public void initDeleteNode() {
        deleteNodes = new ArrayList<>();
    }

    /**
     * Rebuilds deleteNodes from scratch: true marks every node and adds each in list order, false
     * clears every flag and leaves the list empty. No rows are rebound and the callback is not
     * called.
     */
    public void selectAllNode(boolean isSelected) {
        deleteNodes = new ArrayList<>();
        if (brushNodes != null && brushNodes.size() > 0) {
            for (int i = 0; i < brushNodes.size(); i++) {
                BrushNodes node = brushNodes.get(i);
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
        // Uses the position itself as the id.
        return position;
    }

    class BrushHolder extends RecyclerView.ViewHolder {
        public SelectBrushView brushView;
        public TextView nameText;
        public ImageView selectImg;
        public LinearLayout itemLayout;

        public BrushHolder(View view) {
            super(view);
            brushView = view.findViewById(R.id.my_brush_view);
            nameText = view.findViewById(R.id.sticker_name);
            selectImg = view.findViewById(R.id.select_img);
            itemLayout = view.findViewById(R.id.item_lay);
        }
    }

}
