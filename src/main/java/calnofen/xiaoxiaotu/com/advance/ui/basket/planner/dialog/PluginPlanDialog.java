/*
 * Edits the planning list attached to a sticker: a title plus at most five items as enforced by
 * the buttons, starting from a copy of any list the sticker already holds. Items come back from
 * child dialogs through addDataCallback, with this dialog passed as their PluginDataCallback:
 * PluginAddPlanDialog either appends a new item or replaces one being edited, and
 * PluginImportPlanDialog appends a batch. The adapter calls removeCallback and reviseCallback to
 * delete an item or toggle its finished flag. After each change to the item count, refreshState
 * rewrites the remaining-slots text and enables or disables the add and import buttons. Only OK
 * hands the result to the sticker and the PluginCallback; every other way of closing drops added
 * or removed items.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.adapter.PluginPlanAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.PluginCallback;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.PluginDataCallback;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.manager.AnimationLoader;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PluginPlanNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PluginPlanNodes;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.StickerNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util.PluginUtil;
import calnofen.xiaoxiaotu.com.advance.util.common.KeyBoardUtils;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.CustomClearEditText;

public class PluginPlanDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener, PluginDataCallback {
    
    private Context context;
    private ListView billList;
    /**
     * Working list that the adapter shows and every callback changes; initViews replaces it with a
     * copy of the sticker's list when one exists.
     */
    private ArrayList<PluginPlanNode> planNodes;
    private TextView canAddTv;
    private Button addBillBtn, importBillBtn;
    private PluginPlanAdapter planAdapter;
    private ImageView billImg;
    private TextView hintMsgTxt, detailTv;
    private CustomClearEditText billTitleEdit;
    private PluginCallback callback;
    private StickerNode sticker;
    /**
     * Created fresh for each dialog and attached to the sticker only on OK, so the sticker's
     * previous holder is replaced rather than updated.
     */
    private PluginPlanNodes planNodesHolder;
    private View dialogLay;
    /**
     * The add button sets this to false and a row tap sets it to true, each before opening
     * PluginAddPlanDialog, so addDataCallback knows whether to replace the item at editIndex or
     * append.
     */
    private boolean editing;
    private int editIndex;
    
    public PluginPlanDialog(Context context, PluginCallback callback, StickerNode sticker) {
        super(context, R.style.custom_edit_tag_dialog);
        this.context = context;
        this.callback = callback;
        this.sticker = sticker;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.planner_plugin_bill_dialog);
        initViews();
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        AnimationLoader.startWithAnimation(dialogLay, context);
    }
    
    private void initViews() {
        planNodes = new ArrayList<PluginPlanNode>();
        planAdapter = new PluginPlanAdapter(context, this);
        // Looked up through the decor view so that onStart can run the entry animation on the root
        // layout.
        dialogLay = getWindow().getDecorView().findViewById(R.id.planner_bill_dialog_lay);
        findViewById(R.id.close_img).setOnClickListener(this);
        findViewById(R.id.planner_bill_dialog_lay).setOnClickListener(this);
        findViewById(R.id.bill_dialog_lay).setOnClickListener(this);
        findViewById(R.id.dialog_ok).setOnClickListener(this);
        addBillBtn = (Button) findViewById(R.id.add_bill_btn);
        addBillBtn.setOnClickListener(this);
        addBillBtn.setText(context.getString(R.string.add_plan));
        billTitleEdit = (CustomClearEditText) findViewById(R.id.bill_title_edt);
        KeyBoardUtils.closeKeyboard(context, billTitleEdit);
        billList = (ListView) findViewById(R.id.bill_list);
        billList.setAdapter(planAdapter);
        canAddTv = (TextView) findViewById(R.id.can_add_tv);
        billList.setOnItemClickListener(this);
        importBillBtn = (Button) findViewById(R.id.import_bill_btn);
        importBillBtn.setOnClickListener(this);
        
        detailTv = (TextView) findViewById(R.id.detail_tv);
        detailTv.setText(context.getString(R.string.plan));
        
        hintMsgTxt = (TextView) findViewById(R.id.hint_msg_txt);
        // The counter shows the current title length over 9, for example "0/9" for an empty title;
        // the watcher below keeps it current.
        hintMsgTxt.setText(billTitleEdit.getText().length() + "/9");
        // Default of five free slots for a sticker with no list yet; the branch below overwrites
        // it when items already exist.
        canAddTv.setText(context.getString(R.string.can_add_items, 5));
        
        billTitleEdit.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
                
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including the setText call that preloads an existing
                // title, so the counter matches the preloaded text.
                hintMsgTxt.setText(billTitleEdit.getText().length() + "/9");
            }
        });
        
        billImg = (ImageView) findViewById(R.id.bill_img);
        PluginUtil.setDialogSection(sticker, context, billImg);
        
        planNodesHolder = new PluginPlanNodes();
        // The edited list is a copy of the sticker's list, so adds and removes reach the sticker
        // only on OK; finish toggles and item edits still change the shared item objects directly.
        if (sticker.getPluginPlanNodes() != null) {
            
            String title = sticker.getPluginPlanNodes().getTitle();
            
            billTitleEdit.setText(title);
            billTitleEdit.setSelection(title.length()); // 将光标移至文字末尾
            
            planNodes = new ArrayList<PluginPlanNode>(sticker.getPluginPlanNodes().getPluginPlanNodes());
            // With three saved items this reads "can add 2"; refreshState then sets the same text
            // again or the full message, and also sets the button states.
            canAddTv.setText(context.getString(R.string.can_add_items, 5 - planNodes.size()));
            refreshState();
            planAdapter.setItems(planNodes);
            planAdapter.notifyDataSetChanged();
        }
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_ok:
                // An empty list shows a toast and keeps the dialog open, so a sticker never
                // receives an empty plan from here.
                if (planNodes == null || planNodes.size() == 0) {
                    ToastUtil.makeToast(context, context.getResources().getString(R.string.ui_needed_input));
                } else {
                    String title = billTitleEdit.getText().toString();
                    // A blank title falls back to the default plan title string.
                    if (ActivityLib.isEmpty(title)) {
                        planNodesHolder.setTitle(context.getString(R.string.ui_title_plan));
                    } else {
                        planNodesHolder.setTitle(title);
                    }
                    
                    planNodesHolder.setPluginPlanNodes(planNodes);
                    // This is the only point where adds and removes reach the sticker; the
                    // callback then receives the updated sticker.
                    sticker.setPluginPlanNodes(planNodesHolder);
                    callback.setPluginCallback(sticker);
                    this.dismiss();
                }
                break;
            // Tapping the outer layout dismisses the dialog. The inner panel has its own listener,
            // which takes the tap and only hides the keyboard.
            case R.id.planner_bill_dialog_lay:
                this.dismiss();
                break;
            case R.id.bill_dialog_lay:
                KeyBoardUtils.closeKeyboard(context, billTitleEdit);
                break;
            case R.id.close_img:
                this.dismiss();
                break;
            case R.id.add_bill_btn:
                // Clearing the flag makes the node returned by the add dialog be appended rather
                // than overwrite the item at a stale editIndex.
                editing = false;
                PluginAddPlanDialog addBillDialog = new PluginAddPlanDialog(context, null, this);
                addBillDialog.show();
                break;
            case R.id.import_bill_btn:
                importPlan();
                break;
            default:
                break;
        }
    }
    
    @Override
    public void dismiss() {
        // Every close path, including OK, goes through here, so the keyboard is hidden before the
        // window goes away.
        KeyBoardUtils.closeKeyboard(context, billTitleEdit);
        super.dismiss();
    }
    
    private void importPlan() {
        // Passes the number of items already in the list to the import dialog.
        PluginImportPlanDialog dialog = new PluginImportPlanDialog(context, this, planNodes.size());
        dialog.show();
    }
    
    @Override
    public void addDataCallback(Object data) {
        if (data != null) {
            if (data instanceof PluginPlanNode) {
                if (editing) {
                    planNodes.set(editIndex, (PluginPlanNode) data);
                } else {
                    planNodes.add((PluginPlanNode) data);
                }
            } else if (data instanceof ArrayList) {
                planNodes.addAll((ArrayList<PluginPlanNode>) data);
            }
            planAdapter.setItems(planNodes);
            planAdapter.notifyDataSetChanged();
            
            refreshState();
        }
    }
    
    @Override
    public void removeCallback(int position) {
        // Removes by adapter position. refreshState then re-enables adding when the list drops
        // below five.
        planNodes.remove(position);
        planAdapter.setItems(planNodes);
        planAdapter.notifyDataSetChanged();
        
        refreshState();
    }
    
    @Override
    public void reviseCallback(int position) {
        // Toggles the finished flag: 0 becomes 1, and any nonzero value (1 or 2, for example)
        // becomes 0. The item count is unchanged, so only the list is redrawn.
        planNodes.get(position).setFinished(planNodes.get(position).getFinished() == 0 ? 1 : 0);
        planAdapter.notifyDataSetChanged();
    }
    
    private void refreshState() {
        // For example, five items show the full message and two items show "can add 3".
        if (5 - planNodes.size() == 0) {
            canAddTv.setText(context.getString(R.string.data_is_full));
        } else {
            canAddTv.setText(context.getString(R.string.can_add_items, 5 - planNodes.size()));
        }
        // At exactly five items, both add and import become unclickable and get disabled
        // backgrounds; any other count restores their active look.
        if (planNodes.size() == 5) {
            addBillBtn.setClickable(false);
            importBillBtn.setClickable(false);
            importBillBtn.setBackgroundResource(R.drawable.auth_code_unusable);
            addBillBtn.setBackgroundResource(R.drawable.plugin_btn_unusable);
            addBillBtn.setTextColor(context.getResources().getColor(R.color.new_color4));
        } else {
            addBillBtn.setClickable(true);
            importBillBtn.setClickable(true);
            importBillBtn.setBackgroundResource(R.drawable.pink_login_btn_selector);
            addBillBtn.setBackgroundResource(R.drawable.sns_tag_back_efc);
            addBillBtn.setTextColor(context.getResources().getColor(R.color.new_color6));
        }
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Remembers the tapped row, then opens the add dialog prefilled with that item so that its
        // result replaces it.
        editing = true;
        editIndex = position;
        PluginAddPlanDialog addBillDialog = new PluginAddPlanDialog(context, planNodes.get(position), this);
        addBillDialog.show();
    }
    
}
