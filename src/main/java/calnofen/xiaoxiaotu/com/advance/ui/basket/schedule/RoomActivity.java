/*
 * Creates, renames or deletes one stored room for the main term. The caller passes the existing
 * rooms as "roomNodes", an optional room as "object", and "start_type" true for edit mode. Saving
 * checks that the name is non-empty and unused in roomNodes, then updates or inserts through
 * ScheduleRoomStorage. On success it posts 38038, whose handler broadcasts RxBusEvent 38038 and
 * finishes. Deleting first asks ScheduleStorage for schedules that use the room. Message 38039
 * with a non-empty list shows a cannot-delete notice; otherwise, or on failure (38040), a confirm
 * dialog whose positive button deletes the room and broadcasts the same event.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.schedule;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DaoRequestResultCallback;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.ScheduleRoomStorage;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.ScheduleStorage;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.ScheduleRoomNode;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.NewCustomDialog;

public class RoomActivity extends BaseActivity implements View.OnClickListener, SkinManager.ISkinUpdate {

    /**
     * Supplied by the caller; saveRoom iterates it for duplicate names, so the extra must be
     * present.
     */
    private List<ScheduleRoomNode> roomNodes;
    private TextView titleText;
    private EditText roomEdit;
    private Button deleteButton;

    /**
     * From "start_type": chooses update versus insert, the edit title, and whether the delete
     * button shows.
     */
    private boolean isEditMode;
    private ScheduleRoomNode room;
    private ScheduleRoomStorage roomStorage;
    private String mainTermId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.schedule_room);
        initView();
        // initIntent runs after initView because a new room takes mainTermId, set in initView.
        initIntent();
        initViewData();
        updateSkin();
    }

    @Override
    public void initView() {
        super.initView();
        titleText = (TextView) findViewById(R.id.add_room_tv);
        findViewById(R.id.add_room_back).setOnClickListener(this);
        findViewById(R.id.add_room_post).setOnClickListener(this);

        roomEdit = (EditText) findViewById(R.id.course_room_edit);

        deleteButton = (Button) findViewById(R.id.room_delete);
        deleteButton.setOnClickListener(this);

        findViewById(R.id.add_room_post).setOnClickListener(this);

        mainTermId = SPUtil.getString(this, "schedule_main_id");

        roomStorage = new ScheduleRoomStorage(this);
    }

    @Override
    public void initIntent() {
        super.initIntent();
        Intent intent = getIntent();
        isEditMode = intent.getBooleanExtra("start_type", false);
        roomNodes = (List<ScheduleRoomNode>) intent.getSerializableExtra("roomNodes");
        room = (ScheduleRoomNode) intent.getSerializableExtra("object");

        // Add mode: the new room is tied to the main term from preferences.
        if (room == null) {
            room = new ScheduleRoomNode();
            room.setTerm_id(mainTermId);
            room.setMain_term(mainTermId);
        }
    }

    @Override
    public void initViewData() {
        super.initViewData();
        if (isEditMode) {
            titleText.setText(R.string.room_edit);
        } else {
            // Delete is hidden in add mode, where the room is not yet stored.
            deleteButton.setVisibility(View.GONE);
        }

        roomEdit.setText(room.getClassroom());
        // For a new room the name is unset; setText(null) leaves the field empty, so the selection
        // is 0.
        roomEdit.setSelection(roomEdit.getText().toString().length());
    }

    @Override
    public void initSkin() {
        super.initSkin();
        mapSkin.put(R.id.root_course, "s2_tile_big_bg_efc");
        mapSkin.put(R.id.add_room_toplayout, "s3_top_banner3");
        mapSkin.put(R.id.room_name_lay, "rectangle_singel_selector");
        mapSkin.put(R.id.add_room_name, "new_color1");
        mapSkin.put(R.id.course_room_edit, "new_color3");

    }

    @Override
    public void updateSkin() {
        initSkin();
        skinResourceUtil.changeSkin(mapSkin);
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
                saveRoom();
            }
            break;
            case R.id.room_delete: {
                // 删除地点
                checkRoomUsed();
            }
            break;
        }

    }

    private void saveRoom() {
        String newRoom = roomEdit.getText().toString().trim();
        // Trimmed blank input is rejected with a toast; nothing is written.
        if (!ActivityLib.isEmpty(newRoom)) {
            // 不是空房间
            updateRoomName();
            for (ScheduleRoomNode roomNode : roomNodes) {
                // Exact, case-sensitive comparison against every name in roomNodes.
                if (roomNode.getClassroom().equals(room.getClassroom())) {
                    // 地点已存在
                    ToastUtil.makeToast(this, R.string.add_room_has);
                    return;
                }
            }
            if (isEditMode) {
                // A synchronous update returning false gives no message and keeps the screen open;
                // insert behaves the same.
                if (roomStorage.synchronousUpdate(room)) {
                    operateDBSuccess();
                }
            } else {
                if (roomStorage.insert(room)) {
                    operateDBSuccess();
                }
            }
        } else {
            // 空房间
            ToastUtil.makeToast(this, R.string.room_add_error);
        }
    }

    @Override
    public void operateDBSuccess() {
        // Defers the success path to handleMessage through message 38038.
        handler.sendEmptyMessage(38038);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 38038: {
                // 地点保存成功
                RxBus.getDefault().send(new RxBusEvent(38038));
                finish();
            }
            break;
            case 38039: {
                // The schedules that use this room; any entry blocks deletion.
                ArrayList nodes = (ArrayList) msg.obj;
                if (nodes != null && nodes.size() > 0) {
                    // 地点使用中，不能删除
                    showNotDeleteDialog();
                } else {
                    // 地点未被使用，可以删除
                    showDeleteDialog();
                }
            }
            break;
            // A failed lookup is treated like an unused room and offers deletion.
            case 38040: {
                // 查询失败
                showDeleteDialog();
            }
            break;
        }
        return super.handleMessage(msg);
    }

    // 将名字更新
    private void updateRoomName() {
        String newRoom = roomEdit.getText().toString().trim();
        room.setClassroom(newRoom);
    }

    // 查看地点是否使用中
    private void checkRoomUsed() {
        ScheduleStorage scheduleStorage = new ScheduleStorage(this);
        // Looks up schedules by this room's id within its term.
        scheduleStorage.selectByRoom(room.getRoom_id(), room.getTerm_id(), checkCallback);
    }

    // 房间是否可以删除
    private DaoRequestResultCallback checkCallback = new DaoRequestResultCallback() {
        @Override
        public void onSuccess(Object object) {
            Message message = handler.obtainMessage();
            message.what = 38039;
            message.obj = object;
            handler.sendMessage(message);
        }

        @Override
        public void onFail() {
            handler.sendEmptyMessage(38040);
        }
    };

    // 删除房间
    private void deleteRoom() {
        // Asynchronous delete: success broadcasts the same 38038 event as saving and closes;
        // failure does nothing.
        roomStorage.delete(room, new DaoRequestResultCallback() {
            @Override
            public void onSuccess(Object object) {
                RxBus.getDefault().send(new RxBusEvent(38038));
                finish();
            }

            @Override
            public void onFail() {

            }
        });
    }

    // 不能删除的提示框
    private void showNotDeleteDialog() {
        String title = getResources().getString(R.string.dialog_notice);
        // Builds e.g. the room title, then "(A101)", then the cannot-delete text.
        String message = getResources().getString(R.string.input_room_title) + "(" + room.getClassroom() + ")" +
                getResources().getString(R.string.room_not_delete);
        NewCustomDialog.showSingleDialog(this, title, message);
    }

    // 删除这个地点
    private void showDeleteDialog() {
        NewCustomDialog.showDeleteDialog(this, R.string.room_delete_hint, NewCustomDialog.DIALOG_TYPE.DELETE, deleteDialogListener);
    }

    // 删除监听
    private DialogListener.DialogInterfaceListener deleteDialogListener = new DialogListener.DialogInterfaceListener() {
        @Override
        public void onPositiveListener() {
            // Only the confirm button deletes; cancel does nothing.
            deleteRoom();
        }

        @Override
        public void onNegativeListener() {

        }
    };
}
