/*
 * Lets the user enter a bill title and amount, either creating a new PluginBillNode or editing the
 * one passed in, and returns it through PluginDataCallback. initViews fills the fields from an
 * existing node, the radio buttons switch billType between outcome and income, and saveBill checks
 * the input and stores the amount with a sign chosen by billType.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.PluginDataCallback;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PluginBillNode;
import calnofen.xiaoxiaotu.com.advance.util.common.KeyBoardUtils;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.CustomClearEditText;

/**
 * Class <code>PluginAddBillDialog.java</code>
 * <p/>
 * 添加或编辑插件内账单
 *
 */
public class PluginAddBillDialog extends Dialog implements View.OnClickListener {
    private Context context;

    private String tag = "PluginAddBillDialog";

    private RadioButton outcomeRb, incomeRb;
    private CustomClearEditText contentEdt, priceEdt;

    // 0 = outcome, 1 = income
    private int billType = 0;
    private PluginDataCallback callback;
    private TextView titleView, okView;
    /**
     * Node written on save; when editing, this is the caller's own object, changed in place.
     */
    private PluginBillNode billNode;

    public PluginAddBillDialog(Context context, PluginBillNode billNode,
                               PluginDataCallback callback) {
        super(context, R.style.custom_edit_tag_dialog);
        this.context = context;
        this.callback = callback;
        this.billNode = billNode;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.planner_plugin_add_bill_dialog);

        initViews();

    }

    private void initViews() {

        titleView = (TextView) findViewById(R.id.title);
        findViewById(R.id.back_img).setOnClickListener(this);
        findViewById(R.id.planner_add_bill_dialog_lay).setOnClickListener(this);
        findViewById(R.id.add_bill_dialog_lay).setOnClickListener(this);
        okView = (TextView) findViewById(R.id.dialog_ok);
        okView.setOnClickListener(this);

        outcomeRb = (RadioButton) findViewById(R.id.outcome_rb);
        incomeRb = (RadioButton) findViewById(R.id.income_rb);

        outcomeRb.setOnClickListener(this);
        incomeRb.setOnClickListener(this);

        contentEdt = (CustomClearEditText) findViewById(R.id.bill_content_edt);
        priceEdt = (CustomClearEditText) findViewById(R.id.bill_price_edt);

        // A new bill starts as outcome, but the radio drawables are set only for an existing bill,
        // so a new one shows the layout's defaults.
        if (billNode == null) {
            this.billNode = new PluginBillNode();
        } else {
            titleView.setText(context.getResources().getString(R.string.edit_detail));
            okView.setText(context.getResources().getString(R.string.revise));
            String content = billNode.getTitle();
            contentEdt.setText(content);
            // Expects the existing title to be non-null, since its length puts the cursor at the
            // end.
            contentEdt.setSelection(content.length());
            // The stored amount carries the sign, so only its size is shown with two decimals:
            // -12.5 shows as 12.50. In locales with a decimal comma the text becomes 12,50, which
            // parseAmount accepts.
            priceEdt.setText(String.format("%.2f",
                    Math.abs(billNode.getAmount())));

            // Zero counts as income, since only a negative amount selects outcome.
            if (billNode.getAmount() < 0) {
                billType = 0;
            } else {
                billType = 1;
            }
            updateTypeButtons(billType);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_ok:
                saveBill();
                break;
            case R.id.planner_add_bill_dialog_lay:
                // Taps on the background layouts only hide the keyboard.
                KeyBoardUtils.closeKeyboard(context, getCurrentFocus());
                break;
            case R.id.add_bill_dialog_lay:
                KeyBoardUtils.closeKeyboard(context, getCurrentFocus());
                break;
            case R.id.back_img:
                dismiss();
                break;
            case R.id.outcome_rb:
                billType = 0;
                updateTypeButtons(billType);
                break;
            case R.id.income_rb:
                billType = 1;
                updateTypeButtons(billType);
                break;
            default:
                break;
        }
    }

    /**
     * 0 highlights outcome; any other value highlights income.
     */
    private void updateTypeButtons(int state) {
        if (state == 0) {
            outcomeRb.setButtonDrawable(context.getResources().getDrawable(R.drawable.plugin_item_pressed));
            incomeRb.setButtonDrawable(context.getResources().getDrawable(R.drawable.plugin_item_normal));
        } else {
            outcomeRb.setButtonDrawable(context.getResources().getDrawable(R.drawable.plugin_item_normal));
            incomeRb.setButtonDrawable(context.getResources().getDrawable(R.drawable.plugin_item_pressed));
        }

    }

    /**
     * description: click event of  save button--保存添加的记账
     *
     */
    private void saveBill() {
        String content = contentEdt.getText().toString().trim();
        String money = priceEdt.getText().toString().trim();

        // Empty fields, text that does not parse and amounts of one billion or more are each
        // refused with a toast, and the dialog stays open.
        if ("".equals(content) || "".equals(money)) {
            ToastUtil.makeToast(context, R.string.ui_needed_input);
        } else if (parseAmount(money) == null) {
            ToastUtil.makeToast(context, R.string.ui_needed_input);
        } else if (parseAmount(money) >= 1000000000) {
            ToastUtil.makeToast(context, R.string.money_is_out);
        } else {
            billNode.setTitle(content);
            // Outcome is stored negative: entering 12.5 as outcome saves -12.5.
            if (billType == 1) {
                billNode.setAmount(parseAmount(money));
            }else{
                billNode.setAmount(parseAmount(money) * -1.0);
            }
            // Without a callback the node is still updated, but the dialog stays open.
            if(callback != null) {
                callback.addDataCallback(billNode);
                dismiss();
            }
        }
    }

    /**
     * Accepts a comma as the decimal separator, so 12,5 parses as 12.5; returns null instead of
     * throwing for text Double.valueOf rejects.
     */
    private static Double parseAmount(String money) {
        try {
            return Double.valueOf(money.replace(',', '.'));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

}
