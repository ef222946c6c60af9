/*
 * Builds the text for bill and plan plugin stickers: the first line is the list's title, then one
 * line per item. A plan line starts with a checked or empty box, a bill line ends with its amount
 * to two decimals.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.stickerview;

import android.content.Context;
import android.util.AttributeSet;

import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PluginBillNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PluginBillNodes;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PluginPlanNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PluginPlanNodes;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.StickerNode;

/**
 * 账单或计划插件：标题下面一行一条，账单写金额，计划写是否完成
 */
public class StickerBillView extends PluginStickerView {

    public StickerBillView(Context context, StickerNode node, int defStyle) {
        super(context, node, defStyle);
    }

    public StickerBillView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickerBillView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected String getPluginText(StickerNode node) {
        StringBuilder text = new StringBuilder();
        // Only the exact sub_type "plans" picks the plan branch; any other value, null included,
        // is treated as a bill.
        if ("plans".equals(node.getSub_type())) {
            PluginPlanNodes plans = node.getPluginPlanNodes();
            // With no plan or bill data the text stays empty, and render then sizes the bitmap
            // from the background and padding alone.
            if (plans != null) {
                // A null title becomes an empty first line, so the items still start on the second
                // line.
                text.append(plans.getTitle() == null ? "" : plans.getTitle());
                if (plans.getPluginPlanNodes() != null) {
                    for (PluginPlanNode plan : plans.getPluginPlanNodes()) {
                        // Each line is the box chosen by comparing getFinished with FINISHED, a
                        // space, then the item's title.
                        text.append("\n").append(plan.getFinished() == PluginPlanNode.FINISHED ? "☑ " : "☐ ").append(plan.getTitle());
                    }
                }
            }
        } else {
            PluginBillNodes bills = node.getPluginBillNodes();
            if (bills != null) {
                text.append(bills.getTitle() == null ? "" : bills.getTitle());
                if (bills.getPluginBillNodes() != null) {
                    for (PluginBillNode bill : bills.getPluginBillNodes()) {
                        // Example: an amount of 12.5 gives "title  12.50"; String.format uses the
                        // default locale, so the decimal mark follows the device setting.
                        text.append("\n").append(bill.getTitle()).append("  ").append(String.format("%.2f", bill.getAmount()));
                    }
                }
            }
        }
        return text.toString();
    }
}
