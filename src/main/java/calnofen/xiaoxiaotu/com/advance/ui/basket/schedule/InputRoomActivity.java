/*
 * Lets the user type or pick a room for a schedule entry and hands the chosen ScheduleRoomNode
 * back to the caller through setResult under the "object" extra, the same key it reads on entry.
 * On create it asks ScheduleRoomStorage for the rooms of the main term id read from preferences.
 * The callback forwards the result to handleMessage through the handler as message 38036 or 38037,
 * which fills roomNodes and the grid. Tapping a grid cell returns that stored room. The post
 * button returns an existing room whose name matches the typed text, or else builds a new node
 * without storing it here. Empty text returns null.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.schedule;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DaoRequestResultCallback;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.ScheduleRoomStorage;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.RoomGridAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.ScheduleRoomNode;
import calnofen.xiaoxiaotu.com.advance.util.io.IOLib;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;

public class InputRoomActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, SkinManager.ISkinUpdate {

    private ImageView postButton;// 保存
    private EditText roomEdit;
    private GridView roomGridView;
    private RoomGridAdapter gridAdapter;
    /**
     * The room received in the "object" extra, or an empty node; buildRoom replaces it when a new
     * name is submitted.
     */
    private ScheduleRoomNode room;
    private ScheduleRoomStorage roomStorage;

    private String mainTermId;
    /**
     * Starts empty so submitRoom and onItemClick have a list before the query answers;
     * handleMessage replaces it.
     */
    private List<ScheduleRoomNode> roomNodes = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.schedule_input_room);
        initView();
        // initRMethod uses roomStorage, mainTermId and roomGridView, which initView sets, so
        // initView must run first.
        initRMethod();
        initIntent();
        // initViewData reads room, which initIntent has made non-null.
        initViewData();
        updateSkin();
    }

    @Override
    public void initView() {
        super.initView();
        postButton = (ImageView) findViewById(R.id.add_room_post);
        postButton.setOnClickListener(this);
        roomEdit = (EditText) findViewById(R.id.course_room_edit);
        roomGridView = (GridView) findViewById(R.id.room_gridView);
        roomGridView.setOnItemClickListener(this);

        findViewById(R.id.add_room_back).setOnClickListener(this);
        roomStorage = new ScheduleRoomStorage(this);
        // Read from preferences key "schedule_main_id"; buildRoom uses it as both term id and main
        // term.
        mainTermId = SPUtil.getString(this, "schedule_main_id");
    }

    @Override
    public void initIntent() {
        super.initIntent();
        room = (ScheduleRoomNode) getIntent().getSerializableExtra("object");
        if (room == null) {
            room = new ScheduleRoomNode();
        }
    }

    @Override
    public void initRMethod() {
        super.initRMethod();
        gridAdapter = new RoomGridAdapter(this);
        roomGridView.setAdapter(gridAdapter);
        roomStorage.selectByTermId(mainTermId, selectCallback);
    }

    @Override
    public void initViewData() {
        super.initViewData();
        roomEdit.setText(room.getClassroom());
        if (!TextUtils.isEmpty(room.getClassroom())) {
            // Puts the cursor after prefilled text, e.g. "A101" places it at 4; skipped when there
            // is no name.
            roomEdit.setSelection(roomEdit.getText().toString().length());
        }
    }

    @Override
    public void initSkin() {
        super.initSkin();
        mapSkin.put(R.id.input_room_root, "s2_tile_big_bg_efc");
        mapSkin.put(R.id.input_room_toplayout, "s3_top_banner3");
        mapSkin.put(R.id.course_room_lay, "rectangle_singel_selector");
        mapSkin.put(R.id.course_room_edit, "new_color3");
        mapSkin.put(R.id.input_gridview_hint, "new_color5");
    }

    @Override
    public void updateSkin() {
        initSkin();
        skinResourceUtil.changeSkin(mapSkin);
    }

    // 查询地点
    private DaoRequestResultCallback selectCallback = new DaoRequestResultCallback() {
        @Override
        public void onSuccess(Object object) {
            // Hands the query result to handleMessage through the handler, which updates roomNodes
            // and the adapter.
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
            // Success: the result is cast to a list of ScheduleRoomNode and given to the grid, so
            // grid positions match roomNodes indexes.
            case 38036: {
                // 查询地点成功
                roomNodes = (ArrayList<ScheduleRoomNode>) msg.obj;
                gridAdapter.setParams(roomNodes);
            }
            break;
            // Failure: roomNodes becomes empty and the adapter is left untouched.
            case 38037: {
                // 查询地点失败
                roomNodes = new ArrayList<>();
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
            case R.id.add_room_post: {
                // 保存地点
                submitRoom();
            }
            break;
        }

    }

    // 点击确定
    private void submitRoom() {
        // Trimmed so "  A101 " matches a stored "A101".
        String roomName = roomEdit.getText().toString().trim();
        if (!ActivityLib.isEmpty(roomName)) {
            // 不是空房间
            for (ScheduleRoomNode roomNode : roomNodes) {
                // Exact, case-sensitive match; an existing room is returned as it is, before the
                // 50-room limit is checked.
                if (roomNode.getClassroom().equals(roomName)) {
                    // 不用保存，直接退出，返回地点
                    returnRoom(roomNode);
                    return;
                }
            }
            // The cap applies only to new names: with 50 stored rooms a new name shows a toast and
            // the screen stays open.
            if (roomNodes.size() >= 50) {
                // 最多50个
                ToastUtil.makeToast(this, R.string.room_add_max);
                return;
            }
            // Replaces room with a fresh node, so the one from the intent extra is not returned.
            buildRoom();
            returnRoom(room);
        } else {
            // 空房间
            room = null;
            // Empty text still reports RESULT_OK, with a null "object", meaning no room.
            returnRoom(null);
        }
    }

    /**
     * Every exit path except back and the cap toast goes through here: RESULT_OK plus the node,
     * then finish.
     */
    private void returnRoom(ScheduleRoomNode object) {
        Intent intent = new Intent();
        intent.putExtra("object", object);
        setResult(RESULT_OK, intent);
        finish();
    }

    // 创建地点
    private void buildRoom() {
        String roomName = roomEdit.getText().toString().trim();
        room = new ScheduleRoomNode();
        room.setClassroom(roomName);
        // A new id from IOLib.UUID(), so each built room gets its own room_id.
        room.setRoom_id(IOLib.UUID());
        room.setTerm_id(mainTermId);
        room.setMain_term(mainTermId);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // 返回选中的地点room
        ScheduleRoomNode roomNode = roomNodes.get(position);
        // position indexes roomNodes, the same list passed to the adapter by setParams.
        returnRoom(roomNode);

    }

}
