/*
 * Drives a RecyclerView of plugin stickers: an optional header at the top, then one row per
 * StickerNodes item, drawn by a SelectPlannerPluginView above a title. Setup runs through
 * addHeadView, setCallBack and setData. New rows receive the activity and the PluginCallback, and
 * each bound row reads the node at its position minus the header slot. While delete mode is on,
 * tapping a row flips the node's selected flag, keeps deleteNodes in step with it, and reports to
 * QuickDeleteCallback whether any selection remains. selectAllNode and getDeleteNode let the
 * screen select everything and collect the result.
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
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.PluginCallback;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.StickerNodes;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.plugin.SelectPlannerPluginView;
import calnofen.xiaoxiaotu.com.advance.ui.other.callback.QuickDeleteCallback;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;

public class MyPluginAdapter extends RecyclerView.Adapter {

    private static final int VIEW_TYPE_HEAD = 0;
    private static final int VIEW_TYPE_ITEM = VIEW_TYPE_HEAD + 1;
    /**
     * The caller's list is stored as given, so selection flags are written straight onto its
     * nodes.
     */
    private ArrayList<StickerNodes> dataList;
    private PluginCallback callback;
    private QuickDeleteCallback quickDeleteCallback;
    private boolean deleteMode;
    private View headView;
    private Activity activity;
    /**
     * Holds the nodes marked for deletion, in the order they were picked; initDeleteNode empties
     * it without clearing node flags.
     */
    private ArrayList<StickerNodes> deleteNodes;
    /**
     * Collects the title view of every row ever created; each new row re-applies the skin to the
     * whole map, not just its own title.
     */
    private Map<Object, String> skinTagMap = new HashMap<Object, String>();
    private SkinResourceUtil skinUtil;

    public MyPluginAdapter(Activity activity) {
        this.activity = activity;
        skinUtil = new SkinResourceUtil(activity);
        deleteNodes = new ArrayList<StickerNodes>();
    }

    /**
     * 0 until addHeadView runs, then 1; both getItemCount and getItemViewType depend on it.
     */
    private int headCount = 0;

    public void addHeadView(View view) {
        headView = view;
        headCount = 1;
    }

    public void setCallBack(PluginCallback cb, QuickDeleteCallback callback) {
        this.callback = cb;
        this.quickDeleteCallback = callback;
    }

    public void setData(ArrayList<StickerNodes> nodes) {
        dataList = nodes;
        notifyDataSetChanged();
    }

    public void showDelete(boolean showDeleteMode) {
        // Only the flag changes; visible rows are redrawn only when the caller notifies the
        // adapter afterwards.
        deleteMode = showDeleteMode;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header only when one was added; every other position is treated as a
        // plugin row.
        if (headCount == 1 && position == 0) {
            return VIEW_TYPE_HEAD;
        } else {
            return VIEW_TYPE_ITEM;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PluginViewHolder viewHolder = null;
        switch (viewType) {
        case VIEW_TYPE_HEAD: {
            // The header holder wraps the supplied view as it is; its looked-up fields are never
            // used, because binding skips header rows.
            viewHolder = new PluginViewHolder(headView);
            break;
        }

        case VIEW_TYPE_ITEM: {
            viewHolder = new PluginViewHolder(LayoutInflater.from(activity).inflate(R.layout.my_sticker_item, parent, false));
            viewHolder.pluginView.setActivity(activity);
            viewHolder.pluginView.setVisibility(View.VISIBLE);
            viewHolder.pluginView.setCallback(callback);
            skinTagMap.put(viewHolder.titleView, "new_color1");
            skinUtil.changeSkin(skinTagMap);
            break;
        }
        }

        return viewHolder;
    }

    @Override
    public long getItemId(int position) {
        // The id equals the current position, so it does not stay with a node when rows move.
        return position;
    }

    class PluginViewHolder extends RecyclerView.ViewHolder {

        public SelectPlannerPluginView pluginView;
        public TextView titleView;
        public ImageView selectView;
        public LinearLayout itemLayout;

        public PluginViewHolder(View itemView) {
            super(itemView);

            pluginView = (SelectPlannerPluginView) itemView.findViewById(R.id.select_plugin_view);
            titleView = (TextView) itemView.findViewById(R.id.sticker_name);
            selectView = (ImageView) itemView.findViewById(R.id.select_img);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.item_lay);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == VIEW_TYPE_HEAD) {
        } else if (holder.getItemViewType() == VIEW_TYPE_ITEM) {
            PluginViewHolder viewHolder = (PluginViewHolder) holder;
            // The index is one less than the position because of the header; position 4 reads the
            // fourth node, at index 3.
            StickerNodes nodes = dataList.get(position - 1);
            if (deleteMode) {
                viewHolder.selectView.setVisibility(View.VISIBLE);

                // The switch picture is set from the node's flag on every bind, so recycled rows
                // never keep a previous node's state.
                if (nodes.isSelected()) {
                    viewHolder.selectView.setBackgroundResource(R.drawable.v1_switch_on);
                } else {
                    viewHolder.selectView.setBackgroundResource(R.drawable.v1_switch_off);
                }

                // The row's tag carries the node and its switch image so that the click handler
                // works on the row's latest binding.
                List<Object> objs = new ArrayList<Object>();
                objs.add(nodes);
                objs.add(viewHolder.selectView);
                viewHolder.itemLayout.setTag(objs);
                viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The listener is not removed when delete mode ends, so this check is what
                        // stops clicks from toggling selection outside delete mode.
                        if (deleteMode) {
                            List<?> objs = (List<?>) v.getTag();
                            StickerNodes node = (StickerNodes) objs.get(0);
                            ImageView img = (ImageView) objs.get(1);

                            if (node.isSelected()) {
                                img.setBackgroundResource(R.drawable.v1_switch_off);
                                deleteNodes.remove(node);
                                node.setSelected(false);
                            } else {
                                img.setBackgroundResource(R.drawable.v1_switch_on);
                                deleteNodes.add(node);
                                node.setSelected(true);
                            }

                            // Reports false while at least one node is picked and true when the
                            // selection becomes empty.
                            if (deleteNodes != null && deleteNodes.size() > 0) {
                                quickDeleteCallback.setDeleteNote(false);
                            } else {
                                quickDeleteCallback.setDeleteNote(true);
                            }
                        }
                    }
                });

                // Disabled during selection and re-enabled in the other branch, since a recycled
                // row may carry either state.
                viewHolder.pluginView.setEnabled(false);

            } else {
                viewHolder.selectView.setVisibility(View.GONE);
                viewHolder.pluginView.setEnabled(true);
            }

            viewHolder.pluginView.initData(nodes);
            viewHolder.titleView.setText(nodes.getTitle());
        }
    }

    /**
     * 获取需要删除的笔记
     */
    public ArrayList<StickerNodes> getDeleteNode() {
        // An empty selection comes back as null, not as an empty list; a non-empty one is the
        // adapter's own list, not a copy.
        return deleteNodes != null && deleteNodes.size() > 0 ? deleteNodes : null;
    }

    /**
     * 初始化删除项
     */
    public void initDeleteNode() {
        deleteNodes = new ArrayList<StickerNodes>();
    }

    /**
     * 修改需要删除项
     * 
     * @param isSelected
     */
    public void selectAllNode(boolean isSelected) {

        // Builds a new selection list: true flags and adds every node in order, false clears every
        // flag and leaves the list empty. The caller must refresh the rows itself.
        deleteNodes = new ArrayList<StickerNodes>();
        if (dataList != null && dataList.size() > 0) {
            for (int i = 0; i < dataList.size(); i++) {
                StickerNodes node = dataList.get(i);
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
    public int getItemCount() {
        // For example, 7 nodes plus a header gives 8 rows; without a list, only the header is
        // counted.
        return dataList != null ? dataList.size() + headCount : headCount;
    }

}
