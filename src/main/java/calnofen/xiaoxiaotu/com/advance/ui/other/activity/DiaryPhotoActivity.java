/*
 * Shows the diary photos in a grid. MainStorage.selectPhotoPage loads them asynchronously, and the
 * callback relays the result through the activity handler. handleMessage then feeds the adapter
 * and switches between the grid and the empty-state view. The same load runs again whenever
 * ListenerNode fires flag 26030 or an RxBus event 20044 arrives, since both call initRMethod.
 * Tapping a cell opens PhotoDetailActivity with the tapped position.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DaoRequestResultCallback;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.main.MainStorage;
import calnofen.xiaoxiaotu.com.advance.thirdtool.glide.PauseOnScrollListener;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.diary.activity.PhotoDetailActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.DiaryPhotoAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MainNode;
import calnofen.xiaoxiaotu.com.advance.util.listener.ListenerNode;
import calnofen.xiaoxiaotu.com.advance.util.listener.OnListener;
import calnofen.xiaoxiaotu.com.advance.util.listener.RefreshNode;
import calnofen.xiaoxiaotu.com.advance.view.other.view.EmptyRemindView;

public class DiaryPhotoActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, OnListener {

    private GridView gridView;
    private DiaryPhotoAdapter adapter;
    private MainStorage storage;
    private List<MainNode> nodes;

    /**
     * Storage result callback that only packs the outcome into handler messages (26027 carrying
     * the list, 26028 on failure), so the grid is updated in handleMessage rather than inside the
     * callback.
     */
    private DaoRequestResultCallback callback = new DaoRequestResultCallback() {

        @Override
        public void onSuccess(Object obj) {
            Message message = handler.obtainMessage();
            message.what = 26027;
            message.obj = obj;
            handler.sendMessage(message);
        }

        @Override
        public void onFail() {
            handler.sendEmptyMessage(26028);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diary_photo);
        // Registered before the first load and removed in onDestroy, so refresh(26030) can reload
        // the grid while this screen exists.
        ListenerNode.getListenerNode().registerListener(26030, this);
        initView();
        initRMethod();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The scroll listener is set again on every resume, replacing the one attached in
        // initView.
        gridView.setOnScrollListener(new PauseOnScrollListener(this));
    }

    @Override
    public void initView() {
        super.initView();

        findViewById(R.id.diary_photo_back).setOnClickListener(this);
        gridView = (GridView) findViewById(R.id.photo_gridview);
        adapter = new DiaryPhotoAdapter(this);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        gridView.setOnScrollListener(new PauseOnScrollListener(this));
        emptyView = (EmptyRemindView) findViewById(R.id.emptyView);
    }

    @Override
    public void initRMethod() {
        super.initRMethod();

        // A new MainStorage is built on every call, so each refresh issues a fresh selectPhotoPage
        // request with the shared callback.
        storage = new MainStorage(this);
        storage.selectPhotoPage(callback);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 26027:
                // The list is stored in the nodes field as well as handed to the adapter, because
                // setComplete reads the field for its empty-state check; a null or empty list
                // hides the grid.
                nodes = (List<MainNode>) msg.obj;
                adapter.setNodes(nodes);
                if (nodes != null && nodes.size() != 0){
                    gridView.setVisibility(View.VISIBLE);
                } else{
                    gridView.setVisibility(View.GONE);
                }
                setComplete();
                break;
            case 26028:
                // On failure the adapter is cleared and the grid hidden, and setComplete then lets
                // the empty-state view decide what to show.
                adapter.setNodes(null);
                gridView.setVisibility(View.GONE);
                setComplete();
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void setComplete() {
        // Hands the refresh state and the current list to EmptyRemindView, which decides whether
        // the empty reminder appears; the trailing arguments are passed as they stand.
        emptyView.setEmptyView(isHeadFresh, nodes, true , 61);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.diary_photo_back:
                finish();
                break;
        }
    }

    @Override
    public void refresh(int flag) {
        switch (flag) {
            case 26030:
                initRMethod();
                break;
        }
    }

    @Override
    public void finishListener(int flag) {
    }

    @Override
    public void refresh(RefreshNode refreshNode) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, PhotoDetailActivity.class);
        // Only the grid position goes into the intent, under the key object2, not the MainNode
        // itself.
        intent.putExtra("object2", position);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Unregisters the same flag registered in onCreate so ListenerNode stops calling back into
        // a destroyed activity.
        ListenerNode.getListenerNode().unRegisterListener(26030);
        super.onDestroy();
    }

    @Override
    public void call(RxBusEvent rxBusEvent) {
        // The superclass sees every event first; only 20044 triggers a reload here.
        super.call(rxBusEvent);
        switch (rxBusEvent.getWhat()) {
            case 20044:
                initRMethod();
                break;
        }
    }

}
