/*
 * Bulk-delete screen for memorial days. It loads the same sorted list as MemoryActivity into an
 * adapter in deletion mode, and tapping a row toggles it in the adapter's selected sparse array.
 * After confirmation every selected node is deleted. onCreate calls initView before initRMethod,
 * because initView creates the storage and adapter that initRMethod reads. operateDBSuccess then
 * broadcasts 20044 and 20029, which makes MemoryActivity reload, requests sync, cancels alarms and
 * reloads; the reload closes the screen once no records remain.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.memory.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.MemorialDayStorage;
import calnofen.xiaoxiaotu.com.advance.thirdtool.glide.RecyclerItemClickListener;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.basket.memory.adapter.MemoryDayAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.basket.memory.helper.MemoryDayHelper;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MemorialDayNode;
import calnofen.xiaoxiaotu.com.advance.util.common.Util;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.listener.UpdateListenerNode;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.sync.CloudSyncControl;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.NewCustomDialog;
import calnofen.xiaoxiaotu.com.databinding.ActivityMemoryDeleteBinding;

public class MemoryDeleteActivity extends BaseActivity implements View.OnClickListener,SkinManager.ISkinUpdate{

    private MemoryDayAdapter adapter;
    private final String logTag = "MemoryDeleteActivity";
    private MemorialDayStorage storage;
    private ActivityMemoryDeleteBinding binding;
    private ArrayList<MemorialDayNode> memoryNodes;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_memory_delete);
        initIntent();
        initView();
        initRMethod();
        updateSkin();
    }

    @Override
    public void initView() {
        binding.tvSelectAll.setOnClickListener(this);
        binding.tvDelete.setOnClickListener(this);
        binding.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        storage = new MemorialDayStorage(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.recyclerView.setLayoutManager(layoutManager);
        adapter = new MemoryDayAdapter(this);
        // Deletion mode plus the shared selected sparse array let the adapter draw each row's
        // selection state.
        adapter.setDeletedMode(true);
        binding.recyclerView.setAdapter(adapter);

        binding.recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(MemoryDeleteActivity.this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override public void onItemClick(View childView, int position) {
                // Selection is keyed by the raw adapter position with no offset, and a second tap
                // on the same row removes it again.
                if(adapter.getSelectedSparseArray().indexOfKey(position) >= 0){
                    adapter.getSelectedSparseArray().remove(position);
                }else{
                    adapter.getSelectedSparseArray().append(position,adapter.getItem(position));
                }
                adapter.notifyItemChanged(position);
                int size = adapter.getSelectedSparseArray().size();
                // The binding's hasSelected flag follows whether any row is selected.
                binding.setHasSelected(size > 0);
            }

            @Override public void onLongClick(View childView, int position) {

            }
        }));
    }

    @Override
    public void initRMethod() {
        memoryNodes = storage.selectByType();
        memoryNodes = MemoryDayHelper.sortMemoryList(memoryNodes);
        // With nothing left to delete, the screen closes.
        if(!Util.listIsValid(memoryNodes)){
            finish();
        }else{

            // The selection is cleared on every reload, because positions saved before the reload
            // could point at different rows afterwards.
            adapter.getSelectedSparseArray().clear();
            binding.setHasSelected(false);
            adapter.setData(memoryNodes);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tvSelectAll:
                toggleSelectAll();
                break;
            case R.id.tvDelete:
                deleteSelected();
                break;
            default:
                break;
        }
    }

    /**
     * If anything is selected, a tap clears everything; otherwise every row is selected. With 2 of
     * 5 rows selected, one tap clears them, and the next tap selects all 5.
     */
    private void toggleSelectAll() {
        if(adapter.getSelectedSparseArray().size() > 0){
            adapter.getSelectedSparseArray().clear();
            adapter.notifyDataSetChanged();
            binding.setHasSelected(false);
        }else{
            for (int i = 0, count = adapter.getItemCount(); i < count; i++) {
                adapter.getSelectedSparseArray().append(i,adapter.getItem(i));
            }
            adapter.notifyDataSetChanged();
            binding.setHasSelected(true);
        }
    }

    private void deleteSelected() {

        // The count is captured before the dialog opens, and the confirm handler loops over
        // exactly that many entries.
        final int count = adapter.getSelectedSparseArray().size();
        if (count == 0) {
            ToastUtil.makeToast(this, R.string.select_delete_data);
            return;
        }

        NewCustomDialog.showDeleteDialog(this, R.string.ui_diary_del_ask, NewCustomDialog.DIALOG_TYPE.DELETE, new DialogListener.DialogInterfaceListener() {
            @Override
            public void onPositiveListener() {

                PinkClickEvent.onEvent(MemoryDeleteActivity.this, "delete_memory");

                if (count > 0) {
                    for (int i = 0, length = count; i < length; i++) {
                        MemorialDayNode node = adapter.getSelectedSparseArray().valueAt(i);
                        // Null entries in the selection are skipped.
                        if (node == null) {
                            continue;
                        }
                        boolean isSuccess = storage.delete(node);
                        if (isSuccess) {
                            // Listeners are removed only for nodes whose storage delete succeeded,
                            // but operateDBSuccess runs after the loop whatever each result was.
                            UpdateListenerNode.getUpdateListenerNode().deleteListener(node);
                        }
                    }
                    operateDBSuccess();
                }
            }

            @Override
            public void onNegativeListener() {

            }
        });
    }

    @Override
    public void operateDBSuccess() {
        super.operateDBSuccess();

        RxBus.getDefault().send(new RxBusEvent(20044));
        RxBus.getDefault().send(new RxBusEvent(20029));

        new CloudSyncControl(this).autoSync();

        // Alarms are cancelled for every node still in the selection. This must happen before
        // initRMethod, which clears the selection.
        int length = adapter.getSelectedSparseArray().size();
        MemorialDayNode[] nodes = new MemorialDayNode[length];
        for (int i = 0;i<length;i++){
            nodes[i] = adapter.getSelectedSparseArray().valueAt(i);
        }

        MemoryDayHelper.cancelMemoryRemindAlarm(this,nodes);

        initRMethod();
    }

    /**
     * Sets skin resources for the background, the header and the select-all text, then applies
     * them together.
     */
    @Override
    public void updateSkin() {
        mapSkin.put(R.id.layoutDeleteMemory, "s2_tile_big_bg_efc");
        mapSkin.put(R.id.layoutHeader, "s3_top_banner3");
        mapSkin.put(R.id.tvSelectAll, "new_color1");
        skinResourceUtil.changeSkin(mapSkin);
    }
}
