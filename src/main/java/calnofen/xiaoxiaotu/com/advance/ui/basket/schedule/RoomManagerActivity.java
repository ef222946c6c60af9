/*
 * Shows the main term's rooms in a grid and opens RoomActivity to add or edit one. initRMethod
 * queries ScheduleRoomStorage by term id. The callback routes the result as 38036 or 38037 to
 * handleMessage, which sets roomNodes and the adapter, clearing both on failure. The add row
 * passes the current list when fewer than 50 rooms exist. A grid tap passes the list, a copy of
 * the tapped node and start_type true. When RoomActivity broadcasts RxBusEvent 38038 after a save
 * or delete, call runs initRMethod again so the grid reloads.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.schedule;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DaoRequestResultCallback;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.ScheduleRoomStorage;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.RoomGridAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.ScheduleRoomNode;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;

public class RoomManagerActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, SkinManager.ISkinUpdate {
    private GridView roomGridView;
    private RoomGridAdapter gridAdapter;
    private ScheduleRoomStorage roomStorage;


    private String mainTermId;
    /**
     * Starts empty so the add row and grid taps work before the first query returns.
     */
    private List<ScheduleRoomNode> roomNodes = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.schedule_room_manager);
        initView();
        // initRMethod needs roomStorage and mainTermId from initView.
        initRMethod();
        initViewData();
        updateSkin();
    }

    @Override
    public void initView() {
        super.initView();

        // 返回
        findViewById(R.id.add_room_back).setOnClickListener(this);

        roomGridView = (GridView) findViewById(R.id.room_gridView);
        roomGridView.setOnItemClickListener(this);

        findViewById(R.id.add_new_room_lay).setOnClickListener(this);

        mainTermId = SPUtil.getString(this, "schedule_main_id");
        roomStorage = new ScheduleRoomStorage(this);
        gridAdapter = new RoomGridAdapter(this);
        // The adapter is attached before any query, so each reload only calls setParams.
        roomGridView.setAdapter(gridAdapter);
    }

    @Override
    public void initRMethod() {
        super.initRMethod();
        roomStorage.selectByTermId(mainTermId, loadCallback);
    }

    @Override
    public void initViewData() {
        super.initViewData();

    }

    @Override
    public void initSkin() {
        super.initSkin();
        mapSkin.put(R.id.room_manager_root, "s2_tile_big_bg_efc");
        mapSkin.put(R.id.room_manager_toplayout, "s3_top_banner3");

        mapSkin.put(R.id.add_new_room_lay, "rectangle_top_selector");
        mapSkin.put(R.id.show_room_add_tv, "new_color1");

    }

    @Override
    public void updateSkin() {
        initSkin();
        skinResourceUtil.changeSkin(mapSkin);
    }

    // 返回查询的地点list
    private DaoRequestResultCallback loadCallback = new DaoRequestResultCallback() {
        @Override
        public void onSuccess(Object object) {
            Message message = handler.obtainMessage();
            message.what = 38036;
            message.obj = object;
            handler.sendMessage(message);
        }

        @Override
        public void onFail() {
            handler.sendEmptyMessage(38037);

        }
    };

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // The result list becomes roomNodes and the grid data together, keeping positions
            // aligned for onItemClick.
            case 38036: {
                // 查询到全部地点
                roomNodes = (ArrayList<ScheduleRoomNode>) msg.obj;
                gridAdapter.setParams(roomNodes);
            }
            break;
            case 38037: {
                // 查询地点失败
                roomNodes = new ArrayList<>();
                // On failure the grid is cleared, unlike InputRoomActivity.
                gridAdapter.setParams(roomNodes);
            }
            break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_room_back: {
                // 返回
                finish();
            }
            break;
            case R.id.add_new_room_lay: {
                // 新建地点，最多50个
                if (roomNodes == null || roomNodes.size() < 50) {
                    Intent intent = new Intent(this, RoomActivity.class);
                    // The list goes along so RoomActivity can reject duplicate names.
                    intent.putExtra("roomNodes", (Serializable) roomNodes);
                    startActivity(intent);
                } else {
                    ToastUtil.makeToast(this, R.string.room_add_max);
                }

            }
            break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // 查看地点
        ScheduleRoomNode clone = (ScheduleRoomNode) roomNodes.get(position).copy(roomNodes.get(position));
        // The tapped node's copy() is sent as "object", not the node held in roomNodes.
        Intent intent = new Intent(this, RoomActivity.class);
        intent.putExtra("roomNodes", (Serializable) roomNodes);
        // true puts RoomActivity in edit mode: update instead of insert, with delete shown.
        intent.putExtra("start_type", true);
        intent.putExtra("object", clone);
        startActivity(intent);
    }

    @Override
    public void call(RxBusEvent event) {
        switch (event.getWhat()) {
            // Re-runs the term query after RoomActivity saves or deletes a room.
            case 38038: {// 删除成功或插入成功
                initRMethod();
            }
            break;
        }
        // The event still reaches the base class after the local handling.
        super.call(event);
    }

}
