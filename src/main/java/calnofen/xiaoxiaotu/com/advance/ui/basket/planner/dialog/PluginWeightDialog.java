/*
 * Lets the user pick a weight for a sticker on a ruler running from 20 to 200. The dialog starts
 * from the sticker's saved weight, or 45 when none is saved, and a non-positive value is replaced
 * with 110. Ruler taps arrive in rulerClick and a BMI import arrives in addDataCallback; both
 * update the weight field and the kg label, and the import also moves the ruler. OK wraps the
 * current weight in a new PluginWeightNode on the sticker and passes the sticker to the callback.
 * Any other way of closing leaves the sticker unchanged.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.PluginCallback;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.PluginDataCallback;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.manager.AnimationLoader;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PluginWeightNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.StickerNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util.PluginUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.interf.RulerClickListener;
import calnofen.xiaoxiaotu.com.advance.view.other.view.RulerView;

public class PluginWeightDialog extends Dialog implements View.OnClickListener, PluginDataCallback, RulerClickListener {
    private Context context;
    private RulerView rulerView;
    private TextView showValue;
    private String TAG = "PluginWeightDialog";
    private PluginCallback callback;
    private StickerNode sticker;
    private View dialogLay;
    private ImageView weightImg;
    /**
     * 当前选择的体重
     */
    private float weight;
    /**
     * 体重尺上的最小数字20
     */
    private final static int MIN_WEIGHT = 20;

    /**
     * 体重尺上的最大数字200
     */
    private final static int MAX_WEIGHT = 200;

    public PluginWeightDialog(Context context, PluginCallback callback, StickerNode sticker) {
        super(context, R.style.custom_edit_tag_dialog);
        this.context = context;
        this.callback = callback;
        this.sticker = sticker;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.planner_plugin_weight_dialog);
        initViews();

    }

    @Override
    protected void onStart() {
        super.onStart();
        AnimationLoader.startWithAnimation(dialogLay, context);
    }

    private void initViews() {
        // Root layout animated in onStart; it also dismisses the dialog when tapped.
        dialogLay = getWindow().getDecorView().findViewById(R.id.planner_weight_dialog_lay);

        findViewById(R.id.import_bmi_btn).setOnClickListener(this);
        findViewById(R.id.close_img).setOnClickListener(this);

        findViewById(R.id.planner_weight_dialog_lay).setOnClickListener(this);
        // The inner panel's id has no case in onClick, so a tap on it falls to default and does
        // nothing. This keeps taps inside the panel from closing the dialog.
        findViewById(R.id.weight_dialog_lay).setOnClickListener(this);

        findViewById(R.id.dialog_ok).setOnClickListener(this);

        showValue = (TextView) findViewById(R.id.show_value);

        rulerView = (RulerView) findViewById(R.id.ruler_view);
        // The ruler range comes from the constants, and its width of 294dp is converted to pixels
        // for the current screen density.
        rulerView.setRange(MIN_WEIGHT, MAX_WEIGHT);
        rulerView.setWidth(DensityUtils.dp2px(context, 294));

        if (sticker.getPluginWeightNode() != null) {
            weight = sticker.getPluginWeightNode().getWeight();
        } else {
            weight = 45;
        }

        // A saved weight of 0 or less, for example 0, is shown as 110 instead.
        if (0 >= weight) {
            weight = 110;
        }

        rulerView.setDefaultValue(weight);
        rulerView.setRulerClickListener(this);

        if (weight > 0) {
            showValue.setText(context.getString(R.string.kg_unit, weight));
        }

        weightImg = (ImageView) findViewById(R.id.weight_img);
        PluginUtil.setDialogSection(sticker, context, weightImg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_ok:
                // Builds a new node on every OK, replacing whatever weight node the sticker held.
                PluginWeightNode weightNode = new PluginWeightNode(weight);
                sticker.setPluginWeightNode(weightNode);
                callback.setPluginCallback(sticker);
                this.dismiss();
                break;
            case R.id.close_img:
                this.dismiss();
                break;
            case R.id.planner_weight_dialog_lay:
                this.dismiss();
                break;
            case R.id.import_bmi_btn:
                // The import dialog reports its PluginWeightNode back through addDataCallback on
                // this dialog.
                PluginImportBmiDialog dialog = new PluginImportBmiDialog(context, this);
                dialog.show();
                break;
            default:
                break;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void rulerClick(double value) {
        // The ruler reports a double, which is narrowed to the float field; the label is formatted
        // from the unnarrowed value.
        weight = (float) value;
        showValue.setText(context.getString(R.string.kg_unit, value));
    }

    @Override
    public void addDataCallback(Object data) {
        // The data is cast straight to PluginWeightNode. Setting the ruler's default value keeps
        // the ruler aligned with the imported number shown in the label.
        PluginWeightNode weight = (PluginWeightNode) data;
        this.weight = weight.getWeight();
        showValue.setText(context.getString(R.string.kg_unit, weight.getWeight()));
        rulerView.setDefaultValue(weight.getWeight());
    }

    @Override
    public void removeCallback(int position) {

    }

    @Override
    public void reviseCallback(int position) {

    }

}
