/*
 * Lists the account types of one money type and is the entry point for editing their order and
 * adding new ones. The intent supplies a starting list ("object") and the money type ("object2").
 * initRMethod replaces that list with all types from AccountTypeStorage, filtered and sorted for
 * the money type. It runs on ListenerNode signal 32007 (registered in initView, unregistered in
 * onDestroy) and on RxBus events 32011 and 32006. TypeEditActivity is started with request code
 * 32005, and its RESULT_OK list replaces the adapter's data directly.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.money;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DaoRequestResultCallback;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.AccountTypeStorage;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.basket.money.adapter.TypeListAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.basket.money.util.TypeUtil;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.AccountTypeNode;
import calnofen.xiaoxiaotu.com.advance.util.listener.ListenerNode;
import calnofen.xiaoxiaotu.com.advance.util.listener.OnListener;
import calnofen.xiaoxiaotu.com.advance.util.listener.RefreshNode;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;

/**
 * 分类管理
 */
public class TypeManagerActivity extends BaseActivity implements View.OnClickListener, OnListener, SkinManager.ISkinUpdate {

    private ListView listView;
    private TypeListAdapter adapter;
    private List<AccountTypeNode> accountTypeNodes;
    private int moneyType;
    private AccountTypeStorage accountTypeStorage;

    /**
     * Forwards storage results to the handler as messages: 32003 carrying the result on success,
     * 32004 on failure.
     */
    private DaoRequestResultCallback storageCallback = new DaoRequestResultCallback() {
        @Override
        public void onSuccess(Object result) {
            Message msg = handler.obtainMessage();
            msg.what = 32003;
            msg.obj = result;
            handler.sendMessage(msg);

        }

        @Override
        public void onFail() {
            handler.sendEmptyMessage(32004);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cnt_account_type_manager);
        initView();
        initIntent();
        initViewData();
        updateSkin();
    }

    @Override
    public void initView() {
        super.initView();
        ListenerNode.getListenerNode().registerListener(32007, this);
        listView = (ListView) findViewById(R.id.type_manager_listview);
        findViewById(R.id.type_manager_edit).setOnClickListener(this);
        findViewById(R.id.type_manager_back).setOnClickListener(this);
        findViewById(R.id.add_new_type_lay).setOnClickListener(this);
    }

    @Override
    public void initIntent() {
        super.initIntent();
        Intent intent = getIntent();
        accountTypeNodes = (List<AccountTypeNode>) intent.getSerializableExtra("object");
        // Defaults to 0 when the extra is missing. The value is used both for filtering in
        // initRMethod and by the adapter.
        moneyType = intent.getIntExtra("object2", 0);
    }

    @Override
    public void initRMethod() {
        super.initRMethod();
        // Uses the adapter created in initViewData, so it must run after that method.
        accountTypeStorage = new AccountTypeStorage(this);
        ArrayList<AccountTypeNode> accountTypeNodeList = (ArrayList<AccountTypeNode>) accountTypeStorage.selectAllType();
        // When storage returns null or no rows, the current list and adapter data are left
        // unchanged.
        if (accountTypeNodeList != null && accountTypeNodeList.size() > 0) {
            // getSortTypeNodes works on the output of getTypeNodes, and both receive moneyType.
            accountTypeNodes = TypeUtil.getTypeNodes(accountTypeNodeList, moneyType);
            accountTypeNodes = TypeUtil.getSortTypeNodes(this, accountTypeNodes, moneyType);
            adapter.setAccountTypeNodes(accountTypeNodes);
        }
    }

    @Override
    public void initViewData() {
        super.initViewData();
        adapter = new TypeListAdapter(this, moneyType);
        listView.setAdapter(adapter);
        adapter.setAccountTypeNodes(accountTypeNodes);
    }

    @Override
    public void initSkin() {
        super.initSkin();
        mapSkin.put(R.id.account_type_manager_root, "s2_tile_big_bg_efc");
        mapSkin.put(R.id.type_manager_toplayout, "s3_top_banner3");
    }

    @Override
    public void updateSkin() {
        initSkin();
        skinResourceUtil.changeSkin(mapSkin);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.type_manager_back:
                finish();
                break;
            case R.id.type_manager_edit:
                Intent intent1 = new Intent(this, TypeEditActivity.class);
                intent1.putExtra("object", (Serializable) accountTypeNodes);
                // Request code 32005 is the one matched in onActivityResult to take the edited
                // list back.
                startActivityForResult(intent1, 32005);
                break;
            case R.id.add_new_type_lay:
                // Caps the count at 40: with 40 entries a toast is shown and nothing opens, while
                // 39 opens the add screen. A null list skips the check.
                if (accountTypeNodes != null && accountTypeNodes.size() >= 40) {
                    ToastUtil.makeToast(this, "最多只能添加40个分类");
                    return;
                }
                Intent intent = new Intent(this, TypeAddActivity.class);
                // The money type is forwarded from the first node only when the list is not empty;
                // otherwise the add screen starts without that extra.
                if (!ActivityLib.isEmpty(accountTypeNodes)) {
                    intent.putExtra("object", accountTypeNodes.get(0).getMoneyType());
                }
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled. The editor's back button finishes without setting a result,
        // which arrives as RESULT_CANCELED and keeps the current list.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 32005:
                    accountTypeNodes = (List<AccountTypeNode>) data.getSerializableExtra("object");
                    adapter.setAccountTypeNodes(accountTypeNodes);
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void finishListener(int resultCode) {
    }

    @Override
    public void refresh(RefreshNode node) {
    }

    @Override
    public void refresh(int signal) {
        LogUtil.d("nnn", "ACCOUNT_TYPE_MANAGER");
        // Signal 32007, registered in initView, reloads the list from storage.
        initRMethod();
    }

    @Override
    public void call(RxBusEvent event) {
        super.call(event);
        switch (event.getWhat()) {
            // 32011 is also sent by TypeEditActivity after a delete or save, so those changes are
            // reread from storage.
            case 32011:
                // 更新外侧数据
                initRMethod();
                break;
            case 32006:
                initRMethod();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView, so the registry stops calling this activity
        // once it is destroyed.
        ListenerNode.getListenerNode().unRegisterListener(32007);
    }

}
