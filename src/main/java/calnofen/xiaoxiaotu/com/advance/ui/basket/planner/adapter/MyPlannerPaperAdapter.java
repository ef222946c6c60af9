/*
 * Fills a RecyclerView with an optional header row followed by one row per PlannerPaperNodes item,
 * each shown as a SelectPlannerPaperView with a title. A caller sets the header with addHeadView,
 * the callbacks with setCallBack and the list with setData. onCreateViewHolder hands the activity
 * and callback to each new row, and onBindViewHolder fills that row from the node one index behind
 * its position. In delete mode, clicking a row flips the node's selected flag, adds it to or
 * removes it from deleteNodes, and tells QuickDeleteCallback whether anything is still selected.
 * getDeleteNode then returns the gathered nodes.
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
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.PlannerPaperCallback;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerPaperNodes;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.paper.SelectPlannerPaperView;
import calnofen.xiaoxiaotu.com.advance.ui.other.callback.QuickDeleteCallback;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;

public class MyPlannerPaperAdapter extends RecyclerView.Adapter {
   
    private static final int VIEW_TYPE_HEAD = 0;
    private static final int VIEW_TYPE_ITEM = VIEW_TYPE_HEAD + 1;
    /**
     * Kept by reference rather than copied, so selectAllNode and the click handler change the
     * selected flag on the caller's own node objects.
     */
    private ArrayList<PlannerPaperNodes> dataList;
    private PlannerPaperCallback callback;
    private QuickDeleteCallback quickDeleteCallback;
    private boolean deleteMode;
    private View headView;
    private Activity activity;
    /**
     * The click handler and selectAllNode keep this list in step with each node's selected flag;
     * initDeleteNode empties it but leaves the flags as they were.
     */
    private ArrayList<PlannerPaperNodes> deleteNodes;
    /**
     * Keys are the title views of every row created so far; the map only grows, and each new row
     * passes the whole map to changeSkin again.
     */
    private Map<Object, String> skinTagMap = new HashMap<Object, String>();
    private SkinResourceUtil skinUtil;

    public MyPlannerPaperAdapter(Activity activity) {
        this.activity = activity;
        skinUtil = new SkinResourceUtil(activity);
        deleteNodes = new ArrayList<PlannerPaperNodes>();
    }

    /**
     * Becomes 1 after addHeadView and otherwise stays 0; it adds the header slot to getItemCount
     * and marks position 0 as the header.
     */
    private int headCount = 0;

    public void addHeadView(View view) {
        headView = view;
        headCount = 1;
    }

    public void setCallBack(PlannerPaperCallback cb, QuickDeleteCallback callback) {
        this.callback = cb;
        this.quickDeleteCallback = callback;
    }

    public void setData(ArrayList<PlannerPaperNodes> nodes) {
        dataList = nodes;
        notifyDataSetChanged();
    }

    public void showDelete(boolean showDeleteMode) {
        // Only stores the flag and does not notify, so rows already on screen keep their old look
        // until the caller refreshes the adapter.
        deleteMode = showDeleteMode;
    }

    @Override
    public int getItemViewType(int position) {
        // When there is a header it always sits at position 0, and every other position is a data
        // row.
        if (headCount == 1 && position == 0) {
            return VIEW_TYPE_HEAD;
        } else {
            return VIEW_TYPE_ITEM;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PaperViewHolder viewHolder = null;
        switch (viewType) {
        case VIEW_TYPE_HEAD: {
            // The caller's header view is wrapped as it is; the view fields looked up in the
            // holder are never read for it, because onBindViewHolder does nothing for header rows.
            viewHolder = new PaperViewHolder(headView);
            break;
        }

        case VIEW_TYPE_ITEM: {
            viewHolder = new PaperViewHolder(LayoutInflater.from(activity).inflate(R.layout.my_sticker_item, parent, false));
            viewHolder.paperView.setActivity(activity);
            viewHolder.paperView.setVisibility(View.VISIBLE);
            viewHolder.paperView.setCallback(callback);
            skinTagMap.put(viewHolder.titleView, "new_color1");
            skinUtil.changeSkin(skinTagMap);
            break;
        }
        }

        return viewHolder;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the adapter position, so it shifts along with the rows when items are
        // inserted or removed.
        return position;
    }

    class PaperViewHolder extends RecyclerView.ViewHolder {

        public SelectPlannerPaperView paperView;
        public TextView titleView;
        public ImageView selectView;
        public LinearLayout itemLayout;

        public PaperViewHolder(View itemView) {
            super(itemView);

            paperView = (SelectPlannerPaperView) itemView.findViewById(R.id.select_paper_view);
            titleView = (TextView) itemView.findViewById(R.id.sticker_name);
            selectView = (ImageView) itemView.findViewById(R.id.select_img);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.item_lay);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == VIEW_TYPE_HEAD) {
        } else if (holder.getItemViewType() == VIEW_TYPE_ITEM) {
            PaperViewHolder viewHolder = (PaperViewHolder) holder;
            // Subtracts one because the header takes position 0; with a header and 3 nodes,
            // positions 1 to 3 read indexes 0 to 2.
            PlannerPaperNodes nodes = dataList.get(position - 1);
            if (deleteMode) {
                viewHolder.selectView.setVisibility(View.VISIBLE);

                // The switch image follows the node's own flag, so a recycled row shows the state
                // of the node it is now bound to.
                if (nodes.isSelected()) {
                    viewHolder.selectView.setBackgroundResource(R.drawable.v1_switch_on);
                } else {
                    viewHolder.selectView.setBackgroundResource(R.drawable.v1_switch_off);
                }

                // Tagging the row with its current node and switch image lets the shared click
                // handler act on whatever this row was last bound to.
                List<Object> objs = new ArrayList<Object>();
                objs.add(nodes);
                objs.add(viewHolder.selectView);
                viewHolder.itemLayout.setTag(objs);
                viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Checked at click time because the listener stays attached after delete
                        // mode ends; once deleteMode is false, a click here does nothing.
                        if (deleteMode) {
                            List<?> objs = (List<?>) v.getTag();
                            PlannerPaperNodes node = (PlannerPaperNodes) objs.get(0);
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

                            // Sends false while at least one node is selected and true once none
                            // are; for example, unticking the only selected node sends true.
                            if (deleteNodes != null && deleteNodes.size() > 0) {
                                quickDeleteCallback.setDeleteNote(false);
                            } else {
                                quickDeleteCallback.setDeleteNote(true);
                            }
                        }
                    }
                });

                // Turned off while selecting and back on in the other branch, because a recycled
                // row may arrive in either state.
                viewHolder.paperView.setEnabled(false);

            } else {
                viewHolder.selectView.setVisibility(View.GONE);
                viewHolder.paperView.setEnabled(true);
            }

            viewHolder.paperView.initData(nodes);
            viewHolder.titleView.setText(nodes.getTitle());
        }
    }

    /**
     * 获取需要删除的笔记
     */
    public ArrayList<PlannerPaperNodes> getDeleteNode() {
        // Returns null instead of an empty list when nothing is selected, so callers must check
        // for null; otherwise it returns the live list itself.
        return deleteNodes != null && deleteNodes.size() > 0 ? deleteNodes : null;
    }

    /**
     * 初始化删除项
     */
    public void initDeleteNode() {
        deleteNodes = new ArrayList<PlannerPaperNodes>();
    }

    /**
     * 修改需要删除项
     * 
     * @param isSelected
     */
    public void selectAllNode(boolean isSelected) {

        // The old list is replaced. With true, every node is flagged and added in list order; with
        // false, all flags are cleared and the list stays empty. Nothing is refreshed here.
        deleteNodes = new ArrayList<PlannerPaperNodes>();
        if (dataList != null && dataList.size() > 0) {
            for (int i = 0; i < dataList.size(); i++) {
                PlannerPaperNodes node = dataList.get(i);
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
        // With a header and 5 nodes this gives 6; before setData it gives just the header count.
        return dataList != null ? dataList.size() + headCount : headCount;
    }

}
