/*
 * Binds a list of DeviceNode entries into RecyclerView rows, each showing the node's name, with a
 * custom-name line, a top divider and an arrow reserved for the first row. Text colors and the
 * arrow image are picked once in the constructor from the night or day skin that SkinResourceUtil
 * reports. Callers pass the list with setParams and the level with setVip; neither call refreshes
 * the view, so the adapter must be notified when data changes after it is shown.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.vip;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean.DeviceNode;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;

public class VipSourceAdapter extends RecyclerView.Adapter<VipSourceAdapter.VipViewHolder> {
    private Context context;
    private List<DeviceNode> nodes;
    private SkinResourceUtil skinUtil;
    /**
     * Only 0 and 1 change the text color of the first and last rows, and it stays 0 until setVip
     * is called.
     */
    private int vipLevel;

    /**
     * These are resolved once at construction, so a skin switch made while this adapter lives is
     * not reflected.
     */
    private int primaryColor;
    private int secondaryColor;
    private Drawable arrowDrawable;

    public VipSourceAdapter(Context context) {
        this.context = context;
        skinUtil = new SkinResourceUtil(context);
        if (skinUtil.isNight()) {
            primaryColor = ContextCompat.getColor(context, R.color.new_color1_night);
            secondaryColor = ContextCompat.getColor(context, R.color.new_color3_night);
            arrowDrawable = ContextCompat.getDrawable(context, R.mipmap.arrow_night_icon);
        } else {
            primaryColor = ContextCompat.getColor(context, R.color.new_color1);
            secondaryColor = ContextCompat.getColor(context, R.color.new_color3);
            arrowDrawable = ContextCompat.getDrawable(context, R.mipmap.arrow_icon);
        }
    }

    public void setParams(List<DeviceNode> nodes) {
        this.nodes = nodes;
    }

    public void setVip(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    @Override
    public VipViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.vip_source_item, parent, false);
        return new VipViewHolder(view);
    }

    @Override
    public void onBindViewHolder(VipViewHolder holder, int position) {
        // Every branch below sets visibility explicitly because a recycled holder keeps whatever
        // the previous row left behind.
        DeviceNode node = nodes.get(position);
        holder.sourceNameView.setText(node.getName());
        // Position 0 is tested first, so a one-item list is styled as the first row, not the last.
        // For vipLevel values other than 0 or 1 the text color is not set, and a recycled holder
        // keeps its old color.
        if (position == 0) {
            holder.topLine.setVisibility(View.VISIBLE);
            holder.customNameView.setVisibility(View.VISIBLE);
            holder.customNameView.setText(node.getCustomName());
            if (vipLevel == 0) {
                holder.sourceNameView.setTextColor(secondaryColor);
            } else if (vipLevel == 1) {
                holder.sourceNameView.setTextColor(primaryColor);
            }
        } else if (position == nodes.size() - 1) {
            holder.customNameView.setVisibility(View.GONE);
            holder.topLine.setVisibility(View.GONE);
            if (vipLevel == 0) {
                holder.sourceNameView.setTextColor(secondaryColor);
            } else if (vipLevel == 1) {
                holder.sourceNameView.setTextColor(primaryColor);
            }
        } else {
            // Middle rows always use the primary color, whatever vipLevel is.
            holder.sourceNameView.setTextColor(primaryColor);
            holder.customNameView.setVisibility(View.GONE);
            holder.topLine.setVisibility(View.GONE);
        }

        // A selected node shows the green check on any row. An unselected node shows the themed
        // arrow only on row 0 and nothing on other rows.
        if (node.isSelected()) {
            holder.arrowView.setVisibility(View.VISIBLE);
            holder.arrowView.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.green_ok_icon));
        } else {
            if (position == 0) {
                holder.arrowView.setBackgroundDrawable(arrowDrawable);
                holder.arrowView.setVisibility(View.VISIBLE);
            } else {
                holder.arrowView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 before setParams, so onBindViewHolder never reads a null list.
        return nodes == null ? 0 : nodes.size();
    }

    /**
     * Looks up the row's child views once per inflated row, so binding does not repeat the
     * lookups.
     */
    class VipViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout relativeLayout;
        ImageView arrowView;
        TextView sourceNameView;
        TextView customNameView;
        View topLine;
        View bottomLine;

        public VipViewHolder(View itemView) {
            super(itemView);
            relativeLayout = (RelativeLayout) itemView.findViewById(R.id.vip_source_rl);
            arrowView = (ImageView) itemView.findViewById(R.id.arrow);
            sourceNameView = (TextView) itemView.findViewById(R.id.source_name);
            customNameView = (TextView) itemView.findViewById(R.id.custom_name);
            topLine = itemView.findViewById(R.id.top_line);
            bottomLine = itemView.findViewById(R.id.bottom_line);
        }
    }
}
