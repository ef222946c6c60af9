/*
 * Renders a mixed reminder list in which each MainNode's m_type is used directly as the
 * RecyclerView view type. Creation builds the view for that type, and binding casts the node to
 * the class that type expects. Date headers are plain TextViews, while the footer and any unlisted
 * type become an empty spacer. Menses and ovulation rows share one view class, which needs the
 * MensesUtils given to this adapter.
 */
package calnofen.xiaoxiaotu.com.advance.ui.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import calnofen.xiaoxiaotu.com.advance.ui.basket.menses.MensesUtils;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MainNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MemorialDayNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MensesSettingNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.NoteNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.PlanNode;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.view.home.remind.RemindMemoryView;
import calnofen.xiaoxiaotu.com.advance.view.home.remind.RemindMensesView;
import calnofen.xiaoxiaotu.com.advance.view.home.remind.RemindNoteView;
import calnofen.xiaoxiaotu.com.advance.view.home.remind.RemindPlanView;

/**
 * 提醒列表。m_type 决定每行的样式：26 日期头，140 列表尾，
 * 10 日程，9 便签，12 纪念日，20 经期、1010 排卵期提醒
 */
public class RemindListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 26;
    private static final int TYPE_FOOTER = 140;
    private static final int TYPE_PLAN = 10;
    private static final int TYPE_NOTE = 9;
    private static final int TYPE_MEMORY = 12;
    private static final int TYPE_MENSES = 20;
    private static final int TYPE_OVULATION = 1010;

    private Context context;
    private List<MainNode> data;
    private MensesUtils mensesUtils;

    public RemindListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the given list without copying it or notifying; call a notify method afterwards.
     */
    public void setData(List<MainNode> data) {
        this.data = data;
    }

    /**
     * Used by later creates and binds; rows already shown pick up a new value at their next bind.
     */
    public void setMensesUtils(MensesUtils mensesUtils) {
        this.mensesUtils = mensesUtils;
    }

    @Override
    public int getItemViewType(int position) {
        // Called only for positions below getItemCount, so a null list is never read here.
        return data.get(position).getM_type();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case TYPE_PLAN:
                view = new RemindPlanView(context);
                break;
            case TYPE_NOTE:
                view = new RemindNoteView(context);
                break;
            case TYPE_MEMORY:
                view = new RemindMemoryView(context);
                break;
            case TYPE_MENSES:
            case TYPE_OVULATION:
                RemindMensesView mensesView = new RemindMensesView(context);
                mensesView.setMensesUtils(mensesUtils);
                view = mensesView;
                break;
            case TYPE_HEADER:
                TextView dateView = new TextView(context);
                // If 15dp is 45 px, the padding is 45 px on the left, top and right, and 15 px at
                // the bottom; the integer division rounds down when the value is not a multiple of
                // 3.
                int padding = DensityUtils.dp2px(context, 15);
                dateView.setPadding(padding, padding, padding, padding / 3);
                dateView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                view = dateView;
                break;
            // Any m_type not listed above ends up here, not only the footer type 140.
            default:
                // 列表尾留出底部空白
                view = new View(context);
                view.setMinimumHeight(DensityUtils.dp2px(context, 30));
                break;
        }
        // Every row fills the list's width and takes its own height.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the view, and
        // binding reads holder.itemView directly.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MainNode node = data.get(position);
        // Each cast assumes the node's class matches its m_type; for example, m_type 10 must be a
        // PlanNode, otherwise a ClassCastException is thrown.
        switch (node.getM_type()) {
            case TYPE_PLAN:
                ((RemindPlanView) holder.itemView).initData((PlanNode) node);
                break;
            case TYPE_NOTE:
                ((RemindNoteView) holder.itemView).initData((NoteNode) node);
                break;
            case TYPE_MEMORY:
                ((RemindMemoryView) holder.itemView).initData((MemorialDayNode) node);
                break;
            case TYPE_MENSES:
            case TYPE_OVULATION:
                RemindMensesView mensesView = (RemindMensesView) holder.itemView;
                // MensesUtils is set again at every bind, so a recycled row uses the current value
                // even if it was replaced after the row was created.
                mensesView.setMensesUtils(mensesUtils);
                mensesView.initData((MensesSettingNode) node);
                break;
            case TYPE_HEADER:
                ((TextView) holder.itemView).setText(CalendarUtil.getDate(context, node.getDate_ymd()));
                break;
            default:
                // The footer and unknown types have nothing to bind.
                break;
        }
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }
}
