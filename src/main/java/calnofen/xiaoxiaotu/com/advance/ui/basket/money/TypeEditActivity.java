/*
 * Lets the user reorder and delete the account types handed in through the "object" extra, then
 * returns the edited list to the caller. The list is shown in a TypeSortAdapter inside a
 * DragSortListView: the drop listener moves items, and the remove listener records a position and
 * opens a confirmation dialog. A confirmed delete marks the node hidden, stores it, broadcasts
 * event 32011 and drops it from the adapter. Saving, from either the save button or the back key,
 * passes the adapter's list to TypeUtil.createSortType, notifies listeners and sets it as the
 * RESULT_OK data before finishing.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.money;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import java.io.Serializable;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.AccountTypeStorage;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.basket.money.adapter.TypeSortAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.basket.money.util.TypeUtil;
import calnofen.xiaoxiaotu.com.advance.ui.basket.money.view.draglistview.DragSortListView;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.AccountTypeNode;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.listener.ListenerNode;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.NewCustomDialog;

/**
 * 分类编辑
 */
public class TypeEditActivity extends BaseActivity implements View.OnClickListener, SkinManager.ISkinUpdate {

    private DragSortListView listView;
    private TypeSortAdapter adapter;
    private List<AccountTypeNode> accountTypeNodes;
    private AccountTypeStorage accountTypeStorage;
    /**
     * Position from the last remove gesture, kept because confirmation is asynchronous;
     * showDeleteConfirm and deleteType both read it.
     */
    private int deletePosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cnt_account_type_edit);
        // The order matters: initView finds the list view, initIntent loads the list, and
        // initViewData needs both to bind the adapter.
        initView();
        initIntent();
        initViewData();
        updateSkin();
    }

    @Override
    public void initView() {
        super.initView();
        accountTypeStorage = new AccountTypeStorage(this);
        listView = (DragSortListView) findViewById(R.id.type_dragsort_listview);
        findViewById(R.id.type_edit_back).setOnClickListener(this);
        findViewById(R.id.type_edit_save).setOnClickListener(this);
    }

    @Override
    public void initIntent() {
        super.initIntent();
        // The extra may be absent, in which case the list is null; the logging loop below guards
        // against that.
        accountTypeNodes = (List<AccountTypeNode>) getIntent().getSerializableExtra("object");
        if (accountTypeNodes != null && accountTypeNodes.size() > 0) {
            for (AccountTypeNode accountTypeNode : accountTypeNodes) {
                LogUtil.d(TAG, "node.toString()=" + accountTypeNode.toString());
            }
        }
    }

    @Override
    public void initViewData() {
        super.initViewData();
        adapter = new TypeSortAdapter(this);
        listView.setAdapter(adapter);
        adapter.setAccountTypeNodes(accountTypeNodes);
        listView.setDropListener(dropListener);
        listView.setRemoveListener(removeListener);
    }

    private DragSortListView.DropListener dropListener = new DragSortListView.DropListener() {

        @Override
        public void drop(int from, int to) {
            // Equal positions are a no-op. For example, dragging from 0 to 2 takes item 0, removes
            // it and inserts it at index 2 of the shortened list.
            if (from != to) {
                AccountTypeNode item = (AccountTypeNode) adapter.getItem(from);
                adapter.remove(from);
                adapter.insert(item, to);
            }
        }
    };

    private DragSortListView.RemoveListener removeListener = new DragSortListView.RemoveListener() {

        @Override
        public void remove(int which) {
            deletePosition = which;
            showDeleteConfirm();
        }

    };

    private void showDeleteConfirm() {
        // At least one type must remain. The refusal shows a toast and refreshes the list instead
        // of removing the row.
        if (adapter.getAccountTypeNodes().size() == 1) {
            ToastUtil.makeToast(this, getString(R.string.account_type_delete_error));
            adapter.notifyDataSetChanged();
            return;
        }
        // The message is built from the type name at deletePosition. OK leads to deleteType;
        // cancel only refreshes the list, so nothing is removed.
        NewCustomDialog.showDialog(this, null, "确定要删除" + adapter.getAccountTypeNodes().get(deletePosition).getTypeName() + "分类吗?", getResources().getString(R.string.dialog_ok), getResources().getString(R.string.dialog_cancel), false, NewCustomDialog.DIALOG_TYPE.FAILIURE, deleteConfirmListener);
    }

    private DialogListener.DialogInterfaceListener deleteConfirmListener = new DialogListener.DialogInterfaceListener() {
        @Override
        public void onPositiveListener() {
            deleteType();
        }

        @Override
        public void onNegativeListener() {
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * 删除分类
     */
    private void deleteType() {
        AccountTypeNode typeNode = adapter.getAccountTypeNodes().get(deletePosition);
        // Deletion sets the hide flag to 1 and stores the node, rather than removing its record.
        typeNode.setHide(1);
        if (accountTypeStorage.synchronousUpdate(typeNode)) {
            // Event 32011 is sent only when the storage update reports success;
            // TypeManagerActivity reloads from storage on it. The adapter removal and
            // TypeUtil.removeType below run either way.
            RxBus.getDefault().send(new RxBusEvent(32011, adapter.getAccountTypeNodes()));
        }
        adapter.remove(deletePosition);
        TypeUtil.removeType(this, typeNode);
    }

    /**
     * 保存排序
     */
    private void saveSortOrder() {
        TypeUtil.createSortType(this, adapter.getAccountTypeNodes());
    }

    @Override
    public void initSkin() {
        super.initSkin();
        // Maps view ids to skin resource keys; updateSkin rebuilds this map and then applies it.
        mapSkin.put(R.id.account_type_edit_root, "s2_tile_big_bg_efc");
        mapSkin.put(R.id.type_edit_toplayout, "s3_top_banner3");
    }

    @Override
    public void updateSkin() {
        initSkin();
        skinResourceUtil.changeSkin(mapSkin);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.type_edit_back:
                this.finish();
                break;
            case R.id.type_edit_save:
                saveAndExit();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here, so leaving this way always saves, unlike the back button,
        // which just finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            saveAndExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 保存并退出编辑状态
     */
    private void saveAndExit() {
        // The current adapter order is handed to TypeUtil before listeners and event 32011 are
        // notified.
        saveSortOrder();
        ListenerNode.getListenerNode().refreshListener(Integer.valueOf(32011));
        RxBus.getDefault().send(new RxBusEvent(32011, adapter.getAccountTypeNodes()));
        LogUtil.d(TAG, "edit=" + 142);
        Intent data = new Intent();
        // The extra requires a Serializable, so the adapter's list must be a serializable
        // implementation at runtime. The caller reads it under key "object".
        data.putExtra("object", (Serializable) adapter.getAccountTypeNodes());
        setResult(Activity.RESULT_OK, data);
        finish();
    }

}
