/*
 * Lets the user create or edit one memorial-day entry, held in the memorialDayNode field that
 * every handler reads and writes. On start it takes a serialized node from the intent, or builds a
 * blank default. It fills the text, tag, date, remind, repeat, pin and background views from that
 * node. Each dialog and list tap writes its choice straight back into the node. Saving checks the
 * content, date and background, unpins other stored entries when this one is pinned, then inserts
 * or updates the node through MemorialDayStorage. It then broadcasts RxBus events and closes.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.memory.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.constant.enumconst.EnumConst;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.MemorialDayStorage;
import calnofen.xiaoxiaotu.com.advance.thirdtool.glide.RecyclerItemClickListener;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.basket.memory.adapter.MemoryBgAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.basket.memory.helper.MemoryDayHelper;
import calnofen.xiaoxiaotu.com.advance.ui.basket.memory.helper.MemoryTagDialog;
import calnofen.xiaoxiaotu.com.advance.ui.basket.memory.model.MemoryBg;
import calnofen.xiaoxiaotu.com.advance.ui.basket.memory.model.MemoryTag;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.adapter.SpaceItemDecoration;
import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.bean.SelectedImages;
import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.utils.ImageSelector;
import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.utils.MultiSelectorUtils;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.video.util.DeviceUtils;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.Attachment;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.Attachments;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MainNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MemorialDayNode;
import calnofen.xiaoxiaotu.com.advance.util.common.KeyBoardUtils;
import calnofen.xiaoxiaotu.com.advance.util.common.Util;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.datetime.XxtChineseCalendar;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.interf.OnAlertSelectId;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;
import calnofen.xiaoxiaotu.com.advance.util.listener.UpdateListenerNode;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.sync.CloudSyncControl;
import calnofen.xiaoxiaotu.com.advance.util.sync.CloudSyncUIUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;
import calnofen.xiaoxiaotu.com.advance.view.image.RoundCornerImageView;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.CustomDateDialog;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.CustomTimeDialog;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.FFAlertDialog;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.NewCustomDialog;

/**
 * Handles clicks for the header buttons and setting rows, and checked changes for the pin
 * checkbox. Nothing is persisted until saveMemory runs, so leaving through the leave dialog
 * discards every edit made to the node.
 */
public class AddMemoryActivity extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    private EditText contentText;
    private RoundCornerImageView tagImage;
    private ImageView postView;
    private ImageView deleteView;
    private ImageView backView;
    private CheckBox toTopCheckBox;
    private TextView dateText;
    private TextView remindTimeText;
    private TextView remindTypeText;
    private TextView repeatTypeText;
    private String[] remindModeItems;
    private String[] repeatModeItems;
    private RecyclerView bgRecyclerView;
    private MemoryBgAdapter bgAdapter;

    /**
     * Holds the last image-picker result, so the picker can be reopened with that selection
     * already marked.
     */
    private SelectedImages selectedImages;
    private MemorialDayStorage storage;
    private String lastText;
    /**
     * 当前纪念日对象
     */
    private MemorialDayNode memorialDayNode;


    /**
     * 从时间轴列表进入
     */
    private boolean fromTimeLine;

    /**
     * 标签对话框
     */
    private MemoryTagDialog tagDialog;

    /**
     * 默认提醒时间
     */
    private String defaultTime = "09:00";

    /**
     * Seeds the hour shown by the remind-time picker. It changes only when the user confirms a
     * time; it is never read from an existing node.
     */
    private int remindHour = 9;

    private int remindMinute = 0;

    /**
     * Stored remind code. The value 0 disables the remind-time row; initIntent replaces the
     * default with the node's value.
     */
    private int remindMode = 1;

    /**
     * Stored repeat code; updateRepeatMode maps it to a label index.
     */
    private int repeatMode = 0;

    /**
     * Picked for day or night skin in initView and applied to the remind-time text by
     * updateRemindMode.
     */
    private int enabledColor;
    private int disabledColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_memory);
        // The order matters: initIntent needs the views bound in initView, and the remind and
        // repeat label arrays loaded in initData, because updateRemindMode and updateRepeatMode
        // index those arrays.
        initView();
        initData();
        initIntent();
        updateSkin();
    }

    @Override
    public void initView() {
        bgRecyclerView = (RecyclerView) findViewById(R.id.recyclerViewBgs);
        int screenWidth = DeviceUtils.getScreenWidth(this) - DensityUtils.dp2px(this, 44.0F);

        contentText = (EditText) findViewById(R.id.add_memory_content_tv);

        // 纪念日类型
        tagImage = (RoundCornerImageView) findViewById(R.id.ivMemoryTag);
        tagImage.setOnClickListener(this);

        // 纪念日删除
        deleteView = (ImageView) findViewById(R.id.ivDelete);
        deleteView.setOnClickListener(this);

        // 设置提醒时间
        remindTimeText = (TextView) findViewById(R.id.add_memory_remind_time_tv);
        remindTimeText.setOnClickListener(this);

        // 重复时间
        repeatTypeText = (TextView) findViewById(R.id.tvRepeatType);
        repeatTypeText.setOnClickListener(this);

        // 提醒
        remindTypeText = (TextView) findViewById(R.id.tvRemindType);
        remindTypeText.setOnClickListener(this);

        // 是否置顶
        toTopCheckBox = (CheckBox) findViewById(R.id.memory_to_top_btn);
        toTopCheckBox.setOnCheckedChangeListener(this);

        backView = (ImageView) findViewById(R.id.add_memory_back);
        backView.setOnClickListener(this);

        postView = (ImageView) findViewById(R.id.add_memory_post);
        postView.setOnClickListener(this);

        dateText = (TextView) findViewById(R.id.tvDate);
        dateText.setOnClickListener(this);

        // The colors must be set here because initIntent calls updateRemindMode, which applies
        // them, before the screen is shown.
        if (skinResourceUtil.isNight()) {
            enabledColor = ContextCompat.getColor(this, R.color.new_color1_night);
            disabledColor = ContextCompat.getColor(this, R.color.new_color3_night);
        } else {
            enabledColor = ContextCompat.getColor(this, R.color.new_color1);
            disabledColor = ContextCompat.getColor(this, R.color.new_color3);
        }
    }

    @Override
    public void initData() {
        super.initData();
        remindModeItems = getResources().getStringArray(R.array.remind_mode_items);
        repeatModeItems = getResources().getStringArray(R.array.repeat_mode_items);

        storage = new MemorialDayStorage(this);
    }

    @Override
    public void initIntent() {
        Intent intent = getIntent();

        // Without extras the node stays null and the delete button keeps its layout visibility.
        if (intent != null && intent.getExtras() != null) {
            memorialDayNode = (MemorialDayNode) intent.getSerializableExtra("object");
            fromTimeLine = intent.getBooleanExtra("from_time_line", false);

            // A start_type of 3 hides the delete button even for an existing node.
            // operateDBSuccess reads that visibility to choose UPDATE or ADD, so such an edit is
            // broadcast as ADD.
            int startType = intent.getIntExtra("start_type", 0);

            boolean fromTodayHistory = (startType == 3);
            deleteView.setVisibility(memorialDayNode != null && !fromTodayHistory ? View
                    .VISIBLE : View.GONE);
        }

        // When no node arrives, the first default node serves as a template. Its content and date
        // are cleared, so saveMemory rejects it until both are entered, and the time, remind and
        // repeat dialogs refuse to open while the date is 0.
        if (memorialDayNode == null) {
            List<MemorialDayNode> list = MemoryDayHelper.createDefaultMemorialDayNodes(this);
            memorialDayNode = list.get(0);
            memorialDayNode.setContent("");
            memorialDayNode.setDate_ymd(0);
        }

        // Pinning is encoded as save_time greater than 0. The checkbox listener is already
        // attached, so setChecked(true) below calls onCheckedChanged, which overwrites save_time
        // with the current time in seconds.
        boolean toTop = memorialDayNode.getSave_time() > 0;

        contentText.setText(memorialDayNode.getContent());

        // The node's type text selects the tag icon. With no match, the image keeps its layout
        // default and no view tag is set.
        MemoryTag tag = MemoryDayHelper.findMemoryTag(this, memorialDayNode.getType_text());
        if (tag != null) {
            tagImage.setTag(tag.getName());
            tagImage.setImageResource(tag.getDrawableResId());
        }

        updateDateText(memorialDayNode);

        // Both update methods also write the mode back into the node, so the node and the labels
        // stay in step.
        repeatMode = memorialDayNode.getRepeat();
        updateRepeatMode(repeatMode);

        remindMode = memorialDayNode.getRemind_mode();
        updateRemindMode(remindMode);
        remindTimeText.setText(memorialDayNode.getRemind_time());

        // The background source is the first attachment's local file. If that file no longer
        // exists, its server path is used instead; with no attachment it stays empty. setupBgList
        // uses this path to build the background choices.
        String path = "";

        if (memorialDayNode.getAttachments() != null && memorialDayNode
                .getAttachments().getAttachments() != null &&
                memorialDayNode.getAttachments().getAttachments().size() > 0) {
            Attachment attachment = memorialDayNode.getAttachments
                    ().getAttachments().get(0);
            if (attachment != null) {
                path = attachment.getPath();
                if (!FileUtil.doesExisted(path)) {
                    path = attachment.getServerPath();
                }
            }
        }

        toTopCheckBox.setChecked(toTop);

        setupBgList(path);
    }

    /**
     * Builds the horizontal background chooser. Position 0 opens the image picker; every other
     * position applies that item's path as the node's only attachment.
     */
    private void setupBgList(String path) {
        List<MemoryBg> bgs = MemoryDayHelper.createDefaultMemorialBgs(this, path);
        bgAdapter = new MemoryBgAdapter(this, bgs);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        bgRecyclerView.setLayoutManager(layoutManager);
        bgRecyclerView.addItemDecoration(new SpaceItemDecoration(this, false, 1, 3, 3, 15, 15));
        bgRecyclerView.setAdapter(bgAdapter);
        bgRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new
                RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        if (position == 0) {
                            selectImage();
                        } else {
                            // The node's attachments are replaced by a fresh one-item list before
                            // the path is known. If the chosen item has an empty path, the
                            // attachment keeps neither a local nor a server path.
                            bgAdapter.setChecked(position);
                            bgAdapter.notifyDataSetChanged();
                            Attachment attachment = new Attachment();
                            Attachments attachments = new Attachments();
                            ArrayList<Attachment> list = new ArrayList<>();
                            attachments.setAttachments(list);
                            list.add(attachment);
                            Attachments attachments0 = new Attachments();
                            attachments0.setAttachments(list);

                            memorialDayNode.setAttachments(attachments0);

                            MemoryBg memoryBg = bgAdapter.getItem(position);
                            // The path is classified in four ways. An http URL, or any entry of
                            // the tag web-icon list, becomes a server path. A tag code becomes the
                            // web icon at the same index, e.g. a path equal to codes.get(2) stores
                            // webIcons.get(2). Anything else is kept as a local file path.
                            if (memoryBg != null && !TextUtils.isEmpty(memoryBg.getPath())) {
                                if (memoryBg.getPath().startsWith("http")) {
                                    attachment.setPath(null);
                                    attachment.setServerPath(memoryBg.getPath());
                                } else {
                                    List<String> webIcons = MemoryDayHelper.getTagWebIcons
                                            (AddMemoryActivity.this);
                                    if (webIcons.contains(memoryBg.getPath())) {
                                        attachment.setServerPath(memoryBg.getPath());
                                        attachment.setPath(null);
                                    } else {
                                        List<String> codes = MemoryDayHelper.getTagCodes
                                                (AddMemoryActivity.this);
                                        int index = codes.indexOf(memoryBg.getPath());
                                        if (index != -1) {
                                            attachment.setPath(null);
                                            attachment.setServerPath(webIcons.get(index));
                                        } else {
                                            attachment.setPath(memoryBg.getPath());
                                            attachment.setServerPath(null);
                                        }
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onLongClick(View view, int position) {

                    }
                }));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_memory_back:
                onBackPressed();
                break;

            case R.id.add_memory_post:
                saveMemory();
                break;

            // 删除按钮
            case R.id.ivDelete:
                deleteMemory(this, memorialDayNode, storage);
                break;

            // 纪念日tag
            case R.id.ivMemoryTag:
                showTagDialog();
                break;

            // 日期选择
            case R.id.tvDate:
                showDateDialog();
                break;

            // 提醒时间
            case R.id.add_memory_remind_time_tv:
                showTimeDialog();
                break;

            // 提醒类型
            case R.id.tvRemindType:
                showRemindTypeDialog();
                break;

            // 重复时间
            case R.id.tvRepeatType:
                showRepeatTypeDialog();
                break;

            default:
                break;
        }
    }

    /**
     * Both branches show the same leave prompt, so back always asks, whatever the content.
     */
    private void confirmLeave() {
        if (ActivityLib.isEmpty(memorialDayNode.getContent())) {
            showLeaveDialog();
        } else {
            showLeaveDialog();
        }
    }

    /**
     * Static so other screens can reuse it. It returns silently if any argument is null. Only
     * after the user confirms and storage.delete succeeds does it sync, broadcast events 20044 and
     * 20029 with DELETE, cancel the reminder alarm and finish the given activity. A failed delete
     * leaves the screen open with no message.
     */
    public static void deleteMemory(final Activity activity, final MemorialDayNode node, final
    MemorialDayStorage storage) {
        if (activity == null || node == null || storage == null || node == null) {
            return;
        }

        DialogListener.DialogInterfaceListener deleteLisener = new DialogListener
                .DialogInterfaceListener() {

            @Override
            public void onPositiveListener() {
                PinkClickEvent.onEvent(activity, "delete_memory");
                UpdateListenerNode.getUpdateListenerNode().deleteListener(node);
                if (storage.delete(node)) {
                    new CloudSyncControl(activity).autoSync();
                    RxBus.getDefault().send(new RxBusEvent(20044));
                    RxBus.getDefault().send(new RxBusEvent(20029, node,
                            EnumConst.CommonAction.DELETE));
                    MemoryDayHelper.cancelMemoryRemindAlarm(activity, node);
                    activity.finish();
                }
            }

            @Override
            public void onNegativeListener() {

            }
        };

        NewCustomDialog.showDeleteDialog(activity, R.string.ui_diary_del_ask,
                NewCustomDialog.DIALOG_TYPE.DELETE, deleteLisener);
    }

    /**
     * The positive button keeps the user on the screen. The negative button finishes without
     * saving, so all unsaved edits to the node are lost.
     */
    private void showLeaveDialog() {
        DialogListener.DialogInterfaceListener customListener = new DialogListener
                .DialogInterfaceListener() {

            @Override
            public void onPositiveListener() {

            }

            @Override
            public void onNegativeListener() {
                finish();
            }
        };

        NewCustomDialog
                .showDialog(this, R.string.ui_save_ask, R.string.continue_to_write, R.string
                .leave_here, NewCustomDialog.DIALOG_TYPE.FAILIURE, customListener);
    }

    /**
     * The checks run in order: content, date, then background, and the first failure shows its
     * toast and stops the save. Only an exactly empty string counts as missing content, so
     * whitespace-only text passes.
     */
    private void saveMemory() {
        String content = contentText.getText().toString();
        memorialDayNode.setContent(content);

        if ("".equals(memorialDayNode.getContent())) {
            ToastUtil.makeToast(this, R.string.ui_needed_input);
            return;
        }

        if (memorialDayNode.getDate_ymd() == 0) {
            ToastUtil.makeToast(this, R.string.memory_add_data);
            return;
        }

        // The checked background item must exist and carry a non-empty path before anything is
        // written.
        if (bgAdapter != null) {
            int checkedPos = bgAdapter.getCheckedPos();
            MemoryBg memoryBg = bgAdapter.getItem(checkedPos);
            if (memoryBg == null || TextUtils.isEmpty(memoryBg.getPath())) {
                ToastUtil.makeToast(this, R.string.memory_add_bg);
                return;
            }
        }

        // 置顶时取消其他纪念日的置顶
        if (memorialDayNode.getSave_time() > 0) {
            ArrayList<MemorialDayNode> nodes = storage.selectByType();
            if (Util.listIsValid(nodes)) {
                for (MemorialDayNode node : nodes) {
                    if (node != null && node.getSave_time() > 0) {
                        node.setSave_time(0);
                        boolean flag = storage.synchronousUpdate(node);
                        if (flag) {
                        }
                    }
                }
            }
        }

        // An id of 0 means the node was never stored, so it is inserted; any other id is updated
        // in place.
        if (memorialDayNode.getId() == 0) {
            // 插入数据库
            if (storage.insert(memorialDayNode)) {
                operateDBSuccess();
            }
        } else {
            // 更新
            LogUtil.d(TAG, "update");
            PinkClickEvent.onEvent(this, "n_editr");
            UpdateListenerNode.getUpdateListenerNode().updateListener(memorialDayNode);
            // If the stored row already has a nonzero body id, the node copies it and gets sync
            // status 1 before the update, so the write keeps that link.
            List<MainNode> mainNodes = (List<MainNode>) storage.getMemorialDayBodyId(memorialDayNode.getId());
            if (mainNodes != null && mainNodes.size() != 0) {
                MainNode node = mainNodes.get(0);
                if (node != null) {
                    double bodyId = node.getBody_id();
                    if (bodyId != 0) {
                        memorialDayNode.setSync_status(1);
                        memorialDayNode.setBody_id(bodyId);
                    }
                }
            }
            // If the update fails, operateDBSuccess is skipped and the screen stays open without
            // feedback.
            boolean flag = storage.synchronousUpdate(memorialDayNode);
            if (flag) {
                operateDBSuccess();
            }
        }
    }

    @Override
    public void operateDBSuccess() {
        super.operateDBSuccess();
        CloudSyncUIUtil.INSTANCE.showNotSyncMessage(this);
        new CloudSyncControl(this).autoSync();
        KeyBoardUtils.closeKeyboard(this, getCurrentFocus());
        RxBus.getDefault().send(new RxBusEvent(20044));
        RxBus.getDefault().send(new RxBusEvent(20029, memorialDayNode,
                deleteView.getVisibility() == View.VISIBLE ? EnumConst.CommonAction.UPDATE :
                        EnumConst.CommonAction.ADD));

        // When the screen was opened from the timeline, the memory list screen is started before
        // this one finishes.
        if (fromTimeLine) {
            Intent intent = new Intent(this, MemoryActivity.class);
            startActivity(intent);
        }

        finish();
    }

    private void selectImage() {
        // 单选
        ImageSelector imageSelector = new ImageSelector.Builder()
                .selectedMode(0).selectedImages(selectedImages)
                .build();
        MultiSelectorUtils.selectImage(this, imageSelector);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed result changes nothing.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            // 相册选择
            case 5148:
                // Only the first picked path is used, and an empty result leaves the background
                // untouched.
                selectedImages = (SelectedImages) data.getExtras().get("select_result");
                if (selectedImages == null || selectedImages.getCount() == 0) {
                    return;
                }

                String path = selectedImages.getGestureList().get(0);

                // Slot 1 holds the user's own image, marked by type 2. An existing type-2 item
                // gets the new path; otherwise a new type-2 item is inserted at 1, pushing the
                // presets one place right. Either way slot 1 becomes checked. This reads item 1
                // directly, so the list must have at least two entries.
                if (bgAdapter != null) {
                    MemoryBg item = bgAdapter.getItem(1);
                    if (item.getType() == 2) {
                        bgAdapter.getItem(1).setPath(path);
                        bgAdapter.setChecked(1);
                        bgAdapter.notifyDataSetChanged();
                    } else {
                        MemoryBg memoryBg = new MemoryBg(path, true, 2);
                        bgAdapter.insertRow(memoryBg, 1);
                        bgAdapter.notifyDataSetChanged();
                        bgAdapter.setChecked(1);
                        bgAdapter.notifyDataSetChanged();
                    }
                }

                // The node is updated after the adapter, so the saved attachment matches the
                // checked item.
                setAttachmentPath(path);
                break;
            default:
                break;
        }
    }

    /**
     * 设置背景图片路径
     *
     * @param path
     */
    private void setAttachmentPath(String path) {
        // An existing first attachment is reused: it gets the local path, loses its server path
        // and has updateStatus reset to 0. Otherwise a new one-item Attachments is built and set
        // on the node.
        if (memorialDayNode.getAttachments() != null && memorialDayNode
                .getAttachments().getAttachments() != null && memorialDayNode.getAttachments()
                .getAttachments().size() > 0) {
            Attachment attachment = memorialDayNode.getAttachments().getAttachments().get(0);
            attachment.setPath(path);
            attachment.setServerPath(null);
            attachment.setUpdateStatus(0);
        } else {
            Attachment attachment = new Attachment();
            attachment.setPath(path);

            ArrayList<Attachment> attachments = new ArrayList<>();
            Attachments attachments0 = new Attachments();
            attachments.add(attachment);
            attachments0.add(attachments);
            attachment.setUpdateStatus(0);
            memorialDayNode.setAttachments(attachments0);
        }
    }

    /**
     * 纪念日类型
     */
    private void showTagDialog() {
        // The dialog is built once and reused. Its callback writes the chosen tag's name into both
        // the image's view tag and the node's type text.
        if (tagDialog == null) {
            tagDialog = new MemoryTagDialog(this, new NetCallbacks.ResultCallback() {
                @Override
                public void report(Object o) {
                    applyTag((MemoryTag) o);
                }

                public void applyTag(MemoryTag tag) {
                    if (tag != null) {
                        tagImage.setImageResource(tag.getDrawableResId());
                        tagImage.setTag(tag.getName());
                        memorialDayNode.setType_text(tag.getName());
                    }
                }
            });
        }

        if (!tagDialog.isShowing()) {
            tagDialog.show();
        }
    }

    /**
     * 纪念日日期
     */
    private void showDateDialog() {
        // The picker opens on the node's date, or on today when the date is still 0. The lunar
        // flag follows the node's calendar type.
        new CustomDateDialog(this)
                .setLunar(true, memorialDayNode.getCalendar_type())
                .setDefaultDate((memorialDayNode != null && memorialDayNode.getDate_ymd() > 0) ?
                        memorialDayNode.getDate_ymd() : CalendarUtil.getNowDate())
                .setDialogInterfaceDateListener(new DialogListener.DialogDateListener() {
                    @Override
                    public void onPositiveListener(DatePicker dp, int calendarType) {
                        if (dp != null) {
                            // On confirm, the date, the recomputed day distance and the calendar
                            // type are written to the node, and the label is refreshed. Cancelling
                            // leaves the node untouched.
                            memorialDayNode.setDate_ymd(CalendarUtil.getDate(dp));

                            // 计算距离天数
                            int distance = MemoryDayHelper.getDistanceDay(memorialDayNode, false);
                            memorialDayNode.setDistanceDay(distance);
                            memorialDayNode.setCalendar_type(calendarType);

                            updateDateText(memorialDayNode);
                        }
                    }

                    @Override
                    public void onNegativeListener() {

                    }
                })
                .show();
    }

    /**
     * 更新显示的农历阳历日期
     *
     * @param node
     */
    private void updateDateText(MemorialDayNode node) {
        // A date of 0 leaves the label as it is, which is why a new entry shows no date until one
        // is picked.
        if (node.getDate_ymd() > 0) {
            int year = CalendarUtil.getYear(node.getDate_ymd());
            int month = CalendarUtil.getMonth(node.getDate_ymd());
            int day = CalendarUtil.getDay(node.getDate_ymd());
            XxtChineseCalendar cc = new XxtChineseCalendar(year, month - 1, day);
            String ymd = CalendarUtil.getDate(this, node.getDate_ymd());

            // Calendar type 0 shows only the solar date. Any other type shows the lunar date
            // string, two tabs, then the solar date.
            if (node.getCalendar_type() == 0) {
                dateText.setText(ymd);
            } else {
                dateText.setText(cc.getChineseDateString() + "\t\t" + ymd);
            }
        }
    }

    /**
     * 纪念日日历设置时间
     */
    private void showTimeDialog() {
        // Reminder settings need a date first; without one a toast asks for the date and no dialog
        // opens.
        if (memorialDayNode.getDate_ymd() == 0) {
            ToastUtil.makeToast(this, getString(R.string.setting_data));
        } else {
            new CustomTimeDialog(this).setTitles(R.string.ui_parm_bk_settime)
                    .setDefaultTime(remindHour + ":" + remindMinute)
                    .setDialogInterfaceTimeListener(new DialogListener.DialogTimeListener() {
                        @Override
                        public void onPositiveListener(TimePicker tp) {
                            if (tp != null) {
                                // The hour and minute are kept so the next picker opens on them.
                                // The formatted time goes both to the label and to the node.
                                remindHour = tp.getCurrentHour();
                                remindMinute = tp.getCurrentMinute();

                                remindTimeText.setText(CalendarUtil.getTime(tp));
                                memorialDayNode.setRemind_time(CalendarUtil.getTime(tp));
                            }
                        }

                        @Override
                        public void onNegativeListener() {

                        }
                    })
                    .show();
        }
    }

    private void showRemindTypeDialog() {
        if (memorialDayNode.getDate_ymd() == 0) {
            ToastUtil.makeToast(this, getString(R.string.setting_data));
        } else {
            new FFAlertDialog(this)
                    .showAlert(remindModeItems, new OnAlertSelectId() {
                        public void onClick(int whichButton) {
                            // 第一个为不提醒
                            remindMode = whichButton - 1;
                            updateRemindMode(remindMode);
                        }
                    });
        }
    }

    private void showRepeatTypeDialog() {
        if (memorialDayNode.getDate_ymd() == 0) {
            ToastUtil.makeToast(this, getString(R.string.setting_data));
        } else {
            new FFAlertDialog(this)
                    .showAlert(repeatModeItems, new OnAlertSelectId() {
                        public void onClick(int whichButton) {
                            // Buttons above 1 keep their index; lower buttons are shifted down by
                            // one. Button 3 gives mode 3, and updateRepeatMode shows label index
                            // 2. Button 1 gives mode 0, which shows label index 0.
                            if (whichButton > 1) {
                                repeatMode = whichButton;
                            } else {
                                repeatMode = whichButton - 1;
                            }
                            updateRepeatMode(repeatMode);
                        }
                    });
        }
    }

    private void updateRemindMode(int mode) {
        int length = remindModeItems.length;

        // The mode, taken modulo the number of labels, picks the text; with four labels, mode 5
        // would show label 1.
        remindTypeText.setText(remindModeItems[mode % length]);
        memorialDayNode.setRemind_mode(mode);

        // Mode 0 greys out the remind-time row and makes it unclickable, so its time dialog cannot
        // open until another mode is chosen.
        if (mode == 0) {
            remindTimeText.setTextColor(disabledColor);
            remindTimeText.setClickable(false);
        } else {
            remindTimeText.setTextColor(enabledColor);
            remindTimeText.setClickable(true);
        }
    }

    private void updateRepeatMode(int mode) {
        int length = repeatModeItems.length;
        // Positive modes are shifted down by one to find the label, and 0 is used as is, so modes
        // 0 and 1 both show label 0.
        repeatTypeText.setText(repeatModeItems[(mode > 0 ? mode - 1 : mode) % length]);
        memorialDayNode.setRepeat(mode);
    }

    @Override
    public void updateSkin() {
        // Each layout id is mapped to a skin resource name before changeSkin applies the whole
        // map.
        mapSkin.put(R.id.add_memory_lay, "s2_tile_big_bg_efc");
        mapSkin.put(R.id.add_memory_toplayout, "s3_top_banner3");
        skinResourceUtil.changeSkin(mapSkin);
    }


    @Override
    public void onBackPressed() {
        confirmLeave();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.memory_to_top_btn:
                if (!isChecked) {
                    memorialDayNode.setSave_time(0);
                } else {
                    memorialDayNode.setSave_time(System.currentTimeMillis() / 1000);
                }
                break;

            default:
                break;
        }
    }
}
