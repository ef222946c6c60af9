/*
 * Edits a sticker's bill, which is a title plus a list of bill entries capped at five, shown
 * through PluginBillAdapter. The add button, the import button and taps on a row open child
 * dialogs that return results through addDataCallback. The adapter reports deletions through
 * removeCallback. After each change the list, the remaining-slots text and the button states are
 * refreshed. Before an add or edit dialog opens, editingExisting and editIndex are set so the
 * returned entry is either appended or replaces the tapped row. Confirming writes the title and
 * list into a new PluginBillNodes on the sticker and passes the sticker to the PluginCallback.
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
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.adapter.PluginBillAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.PluginCallback;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.PluginDataCallback;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.manager.AnimationLoader;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PluginBillNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PluginBillNodes;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.StickerNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util.PluginUtil;
import calnofen.xiaoxiaotu.com.advance.util.common.KeyBoardUtils;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.CustomClearEditText;

public class PluginBillDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener, PluginDataCallback {
    /**
     * Root view of the dialog content; it is animated in onStart, and tapping it (the area around
     * the panel) dismisses the dialog.
     */
    private View layout;
    private String TAG = "PluginBillDialog";
    private Context context;

    private PluginBillAdapter adapter;

    private ListView billList;
    private CustomClearEditText billTitleEdit;
    private Button importBillButton;
    private Button addBillButton;
    private TextView hintText;
    private TextView canAddText;

    /**
     * Working list that the adapter displays and that confirm writes back; it starts empty and is
     * replaced by a copy of the sticker's list when one exists.
     */
    private ArrayList<PluginBillNode> bills;
    /**
     * Container written to the sticker on confirm; it is created fresh in initViews, so confirming
     * replaces the sticker's previous container object rather than updating it.
     */
    private PluginBillNodes billNodes;
    private PluginCallback callback;
    private StickerNode sticker;

    /**
     * Set right before a child add dialog opens: true with editIndex for a tapped row, false for
     * the add button; addDataCallback reads both when that dialog returns an entry.
     */
    private boolean editingExisting;
    private int editIndex;
    private ImageView billImage;

    public PluginBillDialog(Context context, PluginCallback callback, StickerNode sticker) {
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
        AnimationLoader.startWithAnimation(layout, context);
    }

    private void initViews() {
        layout = this.getWindow().getDecorView().findViewById(R.id.planner_bill_dialog_lay);
        bills = new ArrayList<>();
        // The adapter gets this dialog as its PluginDataCallback, which is how row deletions reach
        // removeCallback.
        adapter = new PluginBillAdapter(context, this);
        findViewById(R.id.close_img).setOnClickListener(this);
        findViewById(R.id.planner_bill_dialog_lay).setOnClickListener(this);
        findViewById(R.id.bill_dialog_lay).setOnClickListener(this);
        findViewById(R.id.dialog_ok).setOnClickListener(this);
        addBillButton = (Button) findViewById(R.id.add_bill_btn);
        addBillButton.setOnClickListener(this);
        billTitleEdit = (CustomClearEditText) findViewById(R.id.bill_title_edt);
        KeyBoardUtils.closeKeyboard(context, billTitleEdit);

        billList = (ListView) findViewById(R.id.bill_list);
        billList.setAdapter(adapter);

        canAddText = (TextView) findViewById(R.id.can_add_tv);
        billList.setOnItemClickListener(this);

        importBillButton = (Button) findViewById(R.id.import_bill_btn);
        importBillButton.setOnClickListener(this);
        hintText = (TextView) this.findViewById(R.id.hint_msg_txt);
        // Counter text is the title length against 9, e.g. "0/9" for an empty field.
        hintText.setText(billTitleEdit.getText().length() + "/9");
        // a bill list holds at most 5 entries
        canAddText.setText(context.getString(R.string.can_add_items, 5));
        // The watcher is registered before an existing title is set below, so loading that title
        // also updates the counter, e.g. a 4-character title shows "4/9".
        billTitleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                hintText.setText(billTitleEdit.getText().length() + "/9");
            }
        });
        billImage = (ImageView) findViewById(R.id.bill_img);
        PluginUtil.setDialogSection(sticker, context, billImage);
        billNodes = new PluginBillNodes();
        if (sticker.getPluginBillNodes() != null) {
            String title = sticker.getPluginBillNodes().getTitle();
            billTitleEdit.setText(title);
            // Places the cursor after the loaded title.
            billTitleEdit.setSelection(title.length());
            // A copy of the sticker's list becomes the working list, so adds and removals reach the
            // sticker only on confirm; edits still change the shared entry objects directly.
            this.bills = new ArrayList<PluginBillNode>(sticker.getPluginBillNodes().getPluginBillNodes());
            // Remaining slots: with 3 stored entries the text says 2 can be added.
            canAddText.setText(context.getString(R.string.can_add_items, 5 - this.bills.size()));
            refreshButtons();
            adapter.setItems(this.bills);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_ok:
                // Confirm needs at least one entry; otherwise only a toast is shown and the dialog
                // stays open.
                if (bills == null || bills.size() == 0) {
                    ToastUtil.makeToast(context, context.getResources().getString(R.string.ui_needed_input));
                } else {
                    String title = billTitleEdit.getText().toString();
                    // An empty title falls back to the default bill string.
                    if (ActivityLib.isEmpty(title)) {
                        billNodes.setTitle(context.getString(R.string.bill));
                    } else {
                        billNodes.setTitle(title);
                    }
                    billNodes.setPluginBillNodes(bills);
                    sticker.setPluginBillNodes(billNodes);
                    // The sticker is updated first, so the callback receives it with the new bills
                    // attached.
                    callback.setPluginCallback(sticker);
                    dismiss();
                }
                break;
            case R.id.planner_bill_dialog_lay:
                dismiss();
                break;
            // Tapping the inner panel only hides the keyboard; because this view handles the click
            // itself, the tap does not reach the outer layout's dismiss.
            case R.id.bill_dialog_lay:
                KeyBoardUtils.closeKeyboard(context, billTitleEdit);
                break;
            case R.id.close_img:
                dismiss();
                break;
            case R.id.add_bill_btn:
                // Clearing the flag makes addDataCallback append the entry returned by the add
                // dialog rather than replace a row.
                editingExisting = false;
                new PluginAddBillDialog(context, null, PluginBillDialog.this).show();
                break;
            case R.id.import_bill_btn:
                showImportDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void dismiss() {
        // Confirm, the close icon and the outer tap all end here, so the keyboard is hidden before
        // the window goes away.
        KeyBoardUtils.closeKeyboard(context, billTitleEdit);
        super.dismiss();
    }

    private void showImportDialog() {
        // The current entry count is passed so the import dialog knows how many are already
        // stored.
        new PluginImportBillDialog(context, PluginBillDialog.this, bills.size()).show();
    }

    @Override
    public void addDataCallback(Object obj) {
        if (obj != null) {
            if (obj instanceof PluginBillNode) {
                if (editingExisting) {
                    bills.set(editIndex, (PluginBillNode) obj);
                } else {
                    bills.add((PluginBillNode) obj);
                }
            } else if (obj instanceof ArrayList) {
                bills.addAll((ArrayList) obj);
            }
            adapter.setItems(bills);
            adapter.notifyDataSetChanged();
            refreshButtons();
        }
    }

    @Override
    public void removeCallback(int position) {
        bills.remove(position);
        adapter.setItems(bills);
        adapter.notifyDataSetChanged();
        refreshButtons();
    }

    @Override
    public void reviseCallback(int position) {

    }

    private void refreshButtons() {
        // Remaining slots are 5 minus the count: 5 entries show the full message, and 2 entries
        // show that 3 can be added.
        if (5 - bills.size() == 0) {
            canAddText.setText(context.getString(R.string.data_is_full));
        } else {
            canAddText.setText(context.getString(R.string.can_add_items, 5 - bills.size()));
        }
        // Only at exactly five entries are both buttons made unclickable and drawn with the
        // unusable backgrounds; other counts restore the active look.
        if (bills.size() == 5) {
            addBillButton.setClickable(false);
            importBillButton.setClickable(false);
            importBillButton.setBackgroundResource(R.drawable.auth_code_unusable);
            addBillButton.setBackgroundResource(R.drawable.plugin_btn_unusable);
            addBillButton.setTextColor(context.getResources().getColor(R.color.new_color4));
        } else {
            addBillButton.setClickable(true);
            importBillButton.setClickable(true);
            importBillButton.setBackgroundResource(R.drawable.pink_login_btn_selector);
            addBillButton.setBackgroundResource(R.drawable.sns_tag_back_efc);
            addBillButton.setTextColor(context.getResources().getColor(R.color.new_color6));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The flag and index are set before the edit dialog opens because addDataCallback uses
        // them to put the returned entry back at this position.
        editingExisting = true;
        editIndex = position;
        new PluginAddBillDialog(context, bills.get(position), this).show();
    }
}
