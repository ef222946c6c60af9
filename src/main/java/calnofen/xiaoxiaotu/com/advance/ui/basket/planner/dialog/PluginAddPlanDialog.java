/*
 * Lets the user enter a plan's text and finished state, either creating a new PluginPlanNode or
 * editing the one passed in, and returns it through PluginDataCallback. initViews fills the fields
 * from an existing node, the two radio buttons set finished to 1 or 0, and savePlan writes both to
 * the node once the text is non-empty.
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
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PluginPlanNode;
import calnofen.xiaoxiaotu.com.advance.util.common.KeyBoardUtils;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.CustomClearEditText;

/**
 * Class <code>PluginAddPlanDialog.java</code>
 * <p/>
 * 添加计划内容
 *
 */
public class PluginAddPlanDialog extends Dialog implements View.OnClickListener {
    private Context context;

    private RadioButton finishRb, unFinishRb;
    private CustomClearEditText contentEdt;

    /**
     * 1 means finished and 0 unfinished; a new plan starts unfinished.
     */
    private int finished = 0;

    private TextView titleView, okView;
    private PluginDataCallback callback;
    /**
     * Node written on save; when editing, this is the caller's own object, changed in place.
     */
    private PluginPlanNode planNode;

    public PluginAddPlanDialog(Context context, PluginPlanNode planNode,
                               PluginDataCallback callback) {
        super(context, R.style.custom_edit_tag_dialog);
        this.context = context;
        this.callback = callback;
        this.planNode = planNode;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.planner_plugin_add_plan_dialog);

        initViews();

    }

    private void initViews() {

        titleView = (TextView) findViewById(R.id.title);
        findViewById(R.id.back_img).setOnClickListener(this);
        findViewById(R.id.planner_add_plan_dialog_lay)
                .setOnClickListener(this);
        findViewById(R.id.add_plan_dialog_lay).setOnClickListener(this);

        okView = (TextView) findViewById(R.id.dialog_ok);
        okView.setOnClickListener(this);

        finishRb = (RadioButton) findViewById(R.id.finish_rb);
        unFinishRb = (RadioButton) findViewById(R.id.un_finish_rb);

        finishRb.setOnClickListener(this);
        unFinishRb.setOnClickListener(this);
        contentEdt = (CustomClearEditText) findViewById(R.id.plan_content_edt);

        // A new plan keeps the radio drawables the layout sets, since updateTypeButtons runs here
        // only for an existing plan.
        if (planNode == null) {
            this.planNode = new PluginPlanNode();
        } else {
            titleView.setText(context.getResources().getString(R.string.edit_plan));
            okView.setText(context.getResources().getString(R.string.revise));
            String content = planNode.getTitle();
            contentEdt.setText(content);
            // Expects the existing title to be non-null, since its length puts the cursor at the
            // end.
            contentEdt.setSelection(content.length());

            // Only a stored value of 1 counts as finished; anything else shows as unfinished.
            if (planNode.getFinished() == 1) {
                finished = 1;
            }
            updateTypeButtons(finished);

        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_ok:
                savePlan();
                break;
            case R.id.back_img:
                dismiss();
                break;
            case R.id.planner_add_plan_dialog_lay:
                // Taps on the background layouts only hide the keyboard.
                KeyBoardUtils.closeKeyboard(context, getCurrentFocus());
                break;
            case R.id.add_plan_dialog_lay:
                KeyBoardUtils.closeKeyboard(context, getCurrentFocus());
                break;
            case R.id.un_finish_rb:
                finished = 0;
                updateTypeButtons(finished);
                break;
            case R.id.finish_rb:
                finished = 1;
                updateTypeButtons(finished);
                break;
            default:
                break;
        }
    }

    private void updateTypeButtons(int state) {
        // 1 highlights finished; any other value highlights unfinished.
        if (1 == state) {
            finishRb.setButtonDrawable(context.getResources().getDrawable(R.drawable.plugin_item_pressed));
            unFinishRb.setButtonDrawable(context.getResources().getDrawable(R.drawable.plugin_item_normal));
        } else {
            finishRb.setButtonDrawable(context.getResources().getDrawable(R.drawable.plugin_item_normal));
            unFinishRb.setButtonDrawable(context.getResources().getDrawable(R.drawable.plugin_item_pressed));
        }

    }

    /**
     * description: click event of  save button--save plan.
     *
     */
    private void savePlan() {
        String content = contentEdt.getText().toString().trim();
        // The text is trimmed first, so input of only spaces is refused.
        if (ActivityLib.isEmpty(content)) {
            ToastUtil.makeToast(context, R.string.ui_needed_input);
        } else {
            planNode.setTitle(content);
            planNode.setFinished(finished);
            // Without a callback the node is still updated, but the dialog stays open.
            if (callback != null) {
                callback.addDataCallback(planNode);
                dismiss();
            }
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

}
