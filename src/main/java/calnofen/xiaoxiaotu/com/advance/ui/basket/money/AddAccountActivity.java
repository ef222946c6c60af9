/*
 * Runs a screen for entering a new income or expense record, or editing one passed in the intent,
 * and saving it to local storage. onCreate calls initView, initIntent, initRMethod, initViewData
 * and updateSkin in that order, because later steps read the views, nodes and type lists set up by
 * earlier ones. initIntent keeps originNode as a snapshot and edits a copy in editNode, so the
 * back handler can tell whether anything changed. Price and quantity are typed through two custom
 * KeyBoardView instances that report through numClick, and the priceFocused/numberFocused flags
 * choose which field receives the text. Saving validates the fields, copies them into editNode,
 * then inserts or updates through AccountBookStorage, sends RxBus events, opens
 * SaveMyDiaryActivity and starts an attachment task for any picture.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.money;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.AccountBookStorage;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.AccountTypeStorage;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.basket.money.util.TypeUtil;
import calnofen.xiaoxiaotu.com.advance.ui.basket.money.view.TypeSelector;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.diary.activity.SaveMyDiaryActivity;
import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.bean.SelectedImage;
import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.bean.SelectedImages;
import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.utils.ImageSelector;
import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.utils.MultiSelectorUtils;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.AccountBookNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.AccountTypeNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.Attachment;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.Attachments;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MainNode;
import calnofen.xiaoxiaotu.com.advance.util.common.KeyBoardUtils;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.common.TypeCastUtil;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;
import calnofen.xiaoxiaotu.com.advance.util.io.IOLib;
import calnofen.xiaoxiaotu.com.advance.util.listener.ListenerNode;
import calnofen.xiaoxiaotu.com.advance.util.listener.OnListener;
import calnofen.xiaoxiaotu.com.advance.util.listener.RefreshNode;
import calnofen.xiaoxiaotu.com.advance.util.listener.UpdateListenerNode;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.ImgResArray;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.task.AttachmentAsyncTask;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.KeyBoardView;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.CustomDateTimeDialog;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.NewCustomDialog;

/*********************************
 * 
 * 记帐页面
 * 
 * 
 ***********************************/
public class AddAccountActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, TypeSelector.OnWheelItemSelectedListener
            , OnListener, SkinManager.ISkinUpdate, AttachmentAsyncTask.HandleAttachmentCallback, KeyBoardView.NumClickListener {
    /**
     * Current side of the record, MONEY_OUT or MONEY_IN; first taken from the intent, then
     * overwritten from editNode, switched by setIncomeMode/setCostMode, and copied back into
     * editNode by readInputs.
     */
    private int moneyType = 0;

    public static final int MONEY_OUT = 0; // 支出
    public static final int MONEY_IN = 1; // 收入

    /**
     * Guards trySave against repeated taps: cleared when a save starts and set again when
     * validation or the storage call fails.
     */
    private boolean canSubmit = true;
    /**
     * Exactly one of these two flags is made true by onTouch; numClick writes the keypad text into
     * the field whose flag is set, so the price field is the default target.
     */
    private boolean priceFocused = true;
    private boolean numberFocused = false;
    private Button income; // 收入按钮
    private Button cost; // 支出按钮
    private EditText price; // 金额
    private EditText number; // 数量
    private ImageView photo; // 相机图标
    private TextView selectedType; // 类型右侧
    private TypeSelector typeSelector; // 类型选择
    private EditText note; // 备注
    private RelativeLayout accountDate; // 日期按钮
    private TextView date; // 日期

    /**
     * Snapshot of the record as it was on entry, compared with editNode in handleBack; editNode is
     * the working copy that all inputs are written to.
     */
    private AccountBookNode originNode;
    private AccountBookNode editNode;
    /**
     * Read from the "start_type" extra; true makes saveRecord update the existing row instead of
     * inserting a new one.
     */
    private boolean isEditMode;

    private AccountBookStorage accountBookStorage;

    /**
     * Icon resource tables indexed by AccountTypeNode.getTypeIcon() in showSelectedType; an index
     * at or past the end shows no icon.
     */
    private int[] incomeIcons;
    private int[] costIcons;
    private int selectedColor;
    /**
     * Filled by loadTypes with the sorted, size-limited type lists for each side.
     */
    private List<AccountTypeNode> incomeTypes;
    private List<AccountTypeNode> costTypes;
    /**
     * Type passed as the "object2" extra; findType returns it when the record's type identifier is
     * not in the loaded list.
     */
    private AccountTypeNode initialType;
    /**
     * Null while no picture is attached; set from existing attachments or from the picker result,
     * and set back to null when the preview returns with code 32008.
     */
    private SelectedImages selectedImages;

    /**
     * One keypad per numeric field; the click and touch handlers show one of them and hide the
     * other.
     */
    private KeyBoardView numberKeyboard;
    private KeyBoardView priceKeyboard;
    /**
     * Set by saveRecord from the first image and read by operateDBSuccess to start the attachment
     * task; both stay empty when no picture is saved.
     */
    private String imagePath = "";
    private String photoPath = "";
    
    /**
     * Listener for the unsaved-changes dialog: the positive button does nothing, so the user stays
     * on the form, while the negative button closes the screen and drops the edits.
     */
    public DialogListener.DialogInterfaceListener isSaveDialogListener = new DialogListener.DialogInterfaceListener() {
        @Override
        public void onPositiveListener() {
        }

        @Override
        public void onNegativeListener() {
            AddAccountActivity.this.finish();
        }
    };

    /**
     * Writes the picked date and time only into editNode, so handleBack then sees a change; the
     * picker time gets a ":00" seconds suffix before it is stored in time_hms.
     */
    private DialogListener.DialogDateTimeListener dateTimeListener = new DialogListener.DialogDateTimeListener() {
        @Override
        public void onPositiveListener(DatePicker dp, TimePicker tp) {
            int newDate = CalendarUtil.getDate(dp);
            String newTime = CalendarUtil.getTime(tp);
            editNode.setDate_ymd(newDate);
            editNode.setTime_hms(newTime + ":00");
            date.setText(CalendarUtil.getAccountTime(editNode.getDate_ymd(), editNode.getTime_hms()));
        }

        @Override
        public void onNegativeListener() {
        }

    };

    @SuppressWarnings({ "static-access" })
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The init calls below must keep this order: initIntent must run before initRMethod, since
        // loadTypes reads editNode and moneyType, and initViewData needs both the views and
        // editNode.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cnt_account_add);
        PinkClickEvent.onEvent(this, "cnt_show_money");

        initView();
        initIntent();
        initRMethod();
        initViewData();
        updateSkin();
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void initView() {
        super.initView();
        // Registered under id 32011 here and removed under the same id in onDestroy.
        ListenerNode.getListenerNode().registerListener(32011, this);

        income = (Button) findViewById(R.id.account_add_income);
        income.setOnClickListener(this);

        cost = (Button) findViewById(R.id.account_add_cost);
        cost.setOnClickListener(this);

        price = (EditText) findViewById(R.id.account_add_price_edit);
        number = (EditText) findViewById(R.id.account_add_number_edit);

        findViewById(R.id.ivSave).setOnClickListener(this);
        findViewById(R.id.account_add_photo_parent).setOnClickListener(this);

        selectedType = (TextView) findViewById(R.id.account_add_type_right);
        selectedType.setOnClickListener(this);

        typeSelector = (TypeSelector) findViewById(R.id.type_selector);
        typeSelector.setOnWheelItemSelectedListener(this);

        note = (EditText) findViewById(R.id.account_add_note_edit);

        accountDate = (RelativeLayout) findViewById(R.id.account_add_date);
        accountDate.setOnClickListener(this);
        date = (TextView) findViewById(R.id.account_date);

        photo = (ImageView) findViewById(R.id.account_add_photo);

        findViewById(R.id.account_add_back).setOnClickListener(this);
        // A touch on the root layout hides both keypads (see onTouch).
        findViewById(R.id.account_add_root).setOnTouchListener(this);

        // onTouch returns true for price and number, so touches on these fields are consumed there
        // and it does the focus and keypad switching.
        price.setOnTouchListener(this);
        number.setOnTouchListener(this);
        price.setOnClickListener(this);
        number.setOnClickListener(this);
        note.setOnTouchListener(this);
        typeSelector.setOnTouchListener(this);

        incomeIcons = ImgResArray.getIncomeTypeIcon();
        costIcons = ImgResArray.getCostTypeIcon();
        // Text colour of whichever side button is currently selected.
        selectedColor = skinResourceUtil.getNewColor6();

        numberKeyboard = (KeyBoardView) findViewById(R.id.keyboard_view);
        numberKeyboard.setNumClickListener(this);
        priceKeyboard = (KeyBoardView) findViewById(R.id.keyboard_view1);
        priceKeyboard.setNumClickListener(this);
    }

    @Override
    public void initIntent() {
        super.initIntent();

        Intent intent = getIntent();
        // Extras: "object" is an existing record, "start_type" the edit flag, "object3" the side,
        // defaulting to MONEY_OUT, and "object2" an initial type.
        originNode = (AccountBookNode) intent.getSerializableExtra("object");
        isEditMode = intent.getBooleanExtra("start_type", false);
        moneyType = intent.getIntExtra("object3", MONEY_OUT);
        initialType = (AccountTypeNode) intent.getSerializableExtra("object2");

        // No record passed: build a default one with the current date and time, quantity 1, the
        // side from the intent and no type.
        if (originNode == null) {
            originNode = new AccountBookNode();
            originNode.setDate_ymd(CalendarUtil.getNowDate());
            originNode.setTime_hms(CalendarUtil.getNowTime());
            originNode.setNumber(1);
            originNode.setMoney_type(moneyType);
            originNode.setType("");
        }

        // Working on a copy leaves originNode unchanged for the comparison in handleBack;
        // moneyType is read again so that a passed record's side overrides the "object3" extra.
        editNode = (AccountBookNode) originNode.copy();
        moneyType = editNode.getMoney_type();
    }

    @Override
    public void initRMethod() {
        super.initRMethod();

        AccountTypeStorage accountTypeStorage = new AccountTypeStorage(this);

        // Types are loaded now, before initViewData, so the type label is filled in when the
        // screen first shows.
        loadTypes((ArrayList<AccountTypeNode>) accountTypeStorage.selectAllType());

        accountBookStorage = new AccountBookStorage(this);
    }

    @Override
    public void initViewData() {
        super.initViewData();

        // The price is shown only when nonzero, so a new record starts with an empty field.
        // Locale.US keeps '.' as the decimal separator, for example 12.5 becomes "12.50", and the
        // keypad gets the same string so later key presses continue from it.
        if (editNode.getPrice() != 0) {
            price.setText(String.format(Locale.US, "%.2f", editNode.getPrice()));
            priceKeyboard.setInitVaule(String.format(Locale.US, "%.2f", editNode.getPrice()));
            price.setSelection(price.length());//editText光标调到后面
        }
        // The quantity is always shown; a new record's default 1 appears as "1.00".
        number.setText(String.format(Locale.US, "%.2f", editNode.getNumber()));
        numberKeyboard.setInitVaule(String.format(Locale.US, "%.2f", editNode.getNumber()));
        number.setSelection(number.length());//editText光标调到后面
        note.setText(editNode.getContent());
        date.setText(CalendarUtil.getAccountTime(editNode.getDate_ymd(), editNode.getTime_hms()));

        // Only the income side needs a call here; for the cost side the buttons keep their look
        // from the layout.
        if (editNode.getMoney_type() == AddAccountActivity.MONEY_IN) {
            setIncomeMode();
        }

        Attachments attachments = editNode.getAttachments();

        // Only the first attachment is shown: the local file if it exists, otherwise the image is
        // loaded by Glide from its server path.
        if (attachments != null && attachments.getCount() > 0) {
            selectedImages = new SelectedImages();
            selectedImages.setListSelectedImages(attachments.getList(), attachments.getServerPathList());
            editNode.setListImages(selectedImages.getGestureList());
            LogUtil.d(TAG, "accountBookNode.toString()=" + editNode.toString());
            LogUtil.d(TAG, "selectedImages.getListPath().get(0)=" + selectedImages.getListPath().get(0));
            if (FileUtil.doesExisted(selectedImages.getListPath().get(0))) {
                photo.setImageDrawable(XxtBitmapUtil.getDrawable(selectedImages.getListPath().get(0)));
            } else {
                String url = "http://img.photos.example/" + attachments.getServerPathList().get(0);
                GlideImageLoader.create(photo).loadImage(url);
            }
        }
    }

    @Override
    public void updateSkin() {
        // Maps view ids to skin resource names, which changeSkin then applies.
        mapSkin.put(R.id.account_add_root, "s2_tile_big_bg_efc");
        mapSkin.put(R.id.account_add_toplayput, "s3_top_banner3");
        mapSkin.put(R.id.account_add_price, "rectangle_top_selector");
        mapSkin.put(R.id.account_add_number, "rectangle_center_selector");
        mapSkin.put(R.id.account_add_type, "rectangle_center_selector");
        mapSkin.put(R.id.account_add_note, "rectangle_bottom_selector");
        skinResourceUtil.changeSkin(mapSkin);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ivSave:
            trySave();
            break;

        case R.id.account_add_back:
            handleBack();
            break;

        // Switching sides rebuilds the wheel with that side's list and selects its first type, or
        // clears the type when the list is empty.
        case R.id.account_add_income: // 收入被点击设置为收入模式
            setIncomeMode();
            updateTypeWheel(incomeTypes, MONEY_IN, "");
            if (!ActivityLib.isEmpty(incomeTypes)) {
                showSelectedType(incomeTypes.get(0));
            } else {
                showSelectedType((AccountTypeNode)null);
            }
            break;

        case R.id.account_add_cost:// 支出被点击设置为支出模式
            setCostMode();
            updateTypeWheel(costTypes, MONEY_OUT, "");
            if (!ActivityLib.isEmpty(costTypes)) {
                showSelectedType(costTypes.get(0));
            } else {
                showSelectedType((AccountTypeNode)null);
            }
            break;

        case R.id.account_add_price_edit:
            LogUtil.d(TAG, "account_add_price_edit");
            // A price click shows the price keypad and always hides the quantity keypad; the next
            // case does the reverse.
            if (priceKeyboard.getVisibility() == View.GONE) {
                priceKeyboard.setVisibility(View.VISIBLE);
            }
            numberKeyboard.setVisibility(View.GONE);
            break;
        case R.id.account_add_number_edit:
            if (numberKeyboard.getVisibility() == View.GONE) {
                numberKeyboard.setVisibility(View.VISIBLE);
            }
            priceKeyboard.setVisibility(View.GONE);
            break;

        // Toggles the type wheel and hides both custom keypads and the system keyboard.
        case R.id.account_add_type_right:// 标签被点击设置或取消类型选择栏
            if (typeSelector.getVisibility() == View.VISIBLE) {
                hideTypeSelector();
            } else {
                showTypeSelector();
            }
            numberKeyboard.setVisibility(View.GONE);
            priceKeyboard.setVisibility(View.GONE);
            KeyBoardUtils.closeKeyboard(this, note);
            break;

        case R.id.account_add_photo_parent:// 图片被点击打开图片选择页面
            KeyBoardUtils.closeKeyboard(this, getCurrentFocus());
            numberKeyboard.setVisibility(View.GONE);
            priceKeyboard.setVisibility(View.GONE);
            // With no picture yet the picker opens; otherwise the preview opens, and its 32008
            // result removes the picture.
            if (selectedImages == null || selectedImages.getCount() == 0) {
                pickImage();
            } else {
                previewImage();
            }
            break;

        case R.id.account_add_date:// 日期被点击打开日期选择对话框
            KeyBoardUtils.closeKeyboard(this, accountDate);
            showDateTimeDialog();

            numberKeyboard.setVisibility(View.GONE);
            priceKeyboard.setVisibility(View.GONE);
            break;
        }
    }

    private void handleBack() {
        // The system keyboard is closed before the fields are read.
        KeyBoardUtils.closeKeyboard(this, getCurrentFocus());
        
        // Current field values are copied into editNode first, so unsaved typing counts as a
        // change in the comparison below.
        readInputs();
        
        if(originNode.beCompare(editNode)){
            finish();
        } else {
            NewCustomDialog.showDialog(this,
                    R.string.ui_save_ask,
                    R.string.continue_to_write,
                    R.string.leave_here, 
                    NewCustomDialog.DIALOG_TYPE.FAILIURE,
                    isSaveDialogListener);
        }
    }

    /**
     * Message 32003 carries a fresh type list in obj and reloads the types.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
        case 32003:
            loadTypes((ArrayList<AccountTypeNode>) msg.obj);
            break;
        }
        return super.handleMessage(msg);
    }

    private void loadTypes(ArrayList<AccountTypeNode> accountTypeNodes) {
        // Splits all types by side, sorts each side with TypeUtil, then trims each list with
        // getBeforeMaxSize.
        ArrayList<AccountTypeNode> listAddTypeIncome = TypeUtil.getTypeNodes(accountTypeNodes,
                MONEY_IN);
        ArrayList<AccountTypeNode> listAddTypeCost = TypeUtil.getTypeNodes(accountTypeNodes,
                MONEY_OUT);

        incomeTypes = TypeUtil.getSortTypeNodes(this, listAddTypeIncome, MONEY_IN);
        costTypes = TypeUtil.getSortTypeNodes(this, listAddTypeCost, MONEY_OUT);
        
        incomeTypes = TypeUtil.getBeforeMaxSize(incomeTypes);
        costTypes = TypeUtil.getBeforeMaxSize(costTypes);

        // A type is chosen only when the list for the current side has entries. An existing type
        // is looked up in the list, and initialType from the intent is used when it is not there.
        if (moneyType == AddAccountActivity.MONEY_OUT) {
            if (!ActivityLib.isEmpty(costTypes)) {
                if (ActivityLib.isEmpty(editNode.getType())) {
                    showSelectedType(costTypes.get(0));
                    if (!isEditMode) {
                        // For a new cost record the default first type is also written into
                        // originNode, so this automatic choice alone does not trigger the
                        // unsaved-changes dialog; the income branch does not do this.
                        originNode.setType(costTypes.get(0).getIdentifier());
                    }
                } else {
                    AccountTypeNode current = findType(costTypes, editNode.getType());
                    if (current != null) {
                        showSelectedType(current);
                    }
                }
            }
        } else {
            if (!ActivityLib.isEmpty(incomeTypes)) {
                if (ActivityLib.isEmpty(editNode.getType())) {
                    showSelectedType(incomeTypes.get(0));
                } else {
                    AccountTypeNode current = findType(incomeTypes, editNode.getType());
                    if (current != null) {
                        showSelectedType(current);
                    }
                }
            }
        }

        // If the wheel is open, it is rebuilt from the new list for the current side with no
        // preselection.
        if (typeSelector.getVisibility() == View.VISIBLE) {
            if (moneyType == AddAccountActivity.MONEY_IN) {
                updateTypeWheel(incomeTypes, MONEY_IN, "");
            } else {
                updateTypeWheel(costTypes, MONEY_OUT, "");
            }
        }
    }

    /**
     * Returns the first non-null node in the list whose identifier equals the given one, then
     * tries initialType, else null; on null, loadTypes leaves the label unchanged.
     */
    private AccountTypeNode findType(List<AccountTypeNode> types, String identifier) {
        for (AccountTypeNode node : types) {
            if (node != null && TextUtils.equals(identifier, node.getIdentifier())) {
                return node;
            }
        }
        if (initialType != null && TextUtils.equals(identifier, initialType.getIdentifier())) {
            return initialType;
        }
        return null;
    }

    private void trySave() {
        // canSubmit is cleared before validation so a second tap during the save is ignored.
        if (canSubmit) {
            canSubmit = false;

            if (!validateInput()) {
                canSubmit = true;
                return;
            }
            readInputs();
            saveIfSdcardReady();
        }
    }

    /**
     * Copies side, price, quantity and note into editNode. An empty price or quantity field leaves
     * the earlier value, while the note is always overwritten.
     */
    private void readInputs() {
        if (editNode == null) {
            editNode = new AccountBookNode();
        }

        editNode.setMoney_type(moneyType);
        String priceStr = price.getText().toString().trim();
        String numberStr = number.getText().toString().trim();

        if (!ActivityLib.isEmpty(priceStr)) {
            // TypeCastUtil.string2Float converts the text, for example "12.50" becomes 12.5f.
            editNode.setPrice(TypeCastUtil.string2Float(priceStr));
        }
        if (!ActivityLib.isEmpty(numberStr)) {
            editNode.setNumber(TypeCastUtil.string2Float(numberStr));
        }
        editNode.setContent(note.getText().toString().toString());
    }
    
    private void saveIfSdcardReady() {
        // The SD card is checked only when images are attached; otherwise no storage check is
        // needed and the record is saved at once.
        if (ActivityLib.isEmpty(editNode.getListImages())) {
            saveRecord();
        } else {
            if (!SystemUtil.sdcardUsable()) {
                ToastUtil.makeToast(this, R.string.ui_app_nosd);
            } else {
                saveRecord();
            }
        }
    }

    private void saveRecord() {
        LogUtil.d(TAG, "accountBookNode=" + editNode.toString());

        // Only the first image is saved: its attachment path is the photo folder plus the name
        // IOLib extracts from the image path, and the attachments are replaced by this one entry.
        if (!ActivityLib.isEmpty(editNode.getListImages())) {
            if (!TextUtils.isEmpty(editNode.getListImages().get(0))) {

                imagePath = editNode.getListImages().get(0);
                photoPath = SystemUtil.getPhotoFolder() + IOLib.extractUUIdName(imagePath);
                
                Attachment attachment = new Attachment();
                attachment.setPath(photoPath);
                
                Attachments attachments = new Attachments();
                attachments.add(attachment);
                
                editNode.setAttachments(attachments);
            }
        }

        // In edit mode, update listeners get editNode before storage; if the stored row has a
        // nonzero body id, it and sync_status 1 are put into editNode before synchronousUpdate.
        if (isEditMode) {
            UpdateListenerNode.getUpdateListenerNode().updateListener(editNode);
            List<MainNode> list = (List<MainNode>) accountBookStorage.getAccountBookBodyId(editNode.getId());
            
            if (list != null && list.size() != 0) {
                MainNode mainNode = list.get(0);
                if (mainNode != null && mainNode.getBody_id() != 0) {
                    editNode.setSync_status(1);
                    editNode.setBody_id(mainNode.getBody_id());
                }
            }

            if (accountBookStorage.synchronousUpdate(editNode)) {
                operateDBSuccess();
            } else {
                canSubmit = true;
            }
        } else {// 新建
            // A new record is inserted; a failed insert or update sets canSubmit again so the user
            // can retry.
            if (accountBookStorage.insert(editNode)) {
                operateDBSuccess();
            } else {
                canSubmit = true;
            }
        }
    }
    
    /**
     * Runs after a successful write: closes the keyboard, sends RxBus events 20044 and 32021,
     * opens SaveMyDiaryActivity with the edit flag and type 3, and finishes this screen.
     */
    @Override
    public void operateDBSuccess() {
        super.operateDBSuccess();

        KeyBoardUtils.closeKeyboard(this, getCurrentFocus());

        RxBus.getDefault().send(new RxBusEvent(20044));
        RxBus.getDefault().send(new RxBusEvent(32021));

        Intent intent = new Intent(this, SaveMyDiaryActivity.class);
        intent.putExtra("isEditMode", isEditMode);
        intent.putExtra("type", 3);
        startActivity(intent);
        finish();

        // finish() does not stop this method, so the attachment task is still started afterwards,
        // using photoPath and the gesture list from selectedImages; its callback handleAttachment
        // only logs.
        if (!ActivityLib.isEmpty(editNode.getListImages())) {
            if (!TextUtils.isEmpty(imagePath)) {
                AttachmentAsyncTask attachmentAsyncTask = new AttachmentAsyncTask(this, 1);
                attachmentAsyncTask.setSinglePath(photoPath);
                attachmentAsyncTask.setData(null, selectedImages.getGestureList());
                attachmentAsyncTask.setHandleAttachmentCallback(this);
                attachmentAsyncTask.execute();
            }
        }
    }

    @SuppressLint("DefaultLocale")
    private boolean validateInput() {
        boolean isPass = false;

        String priceStr = price.getText().toString().trim();
        String numberStr = number.getText().toString().trim();

        if (ActivityLib.isEmpty(priceStr) || "0.00".equals(priceStr)) {
            ToastUtil.makeToast(this, R.string.ui_needed_account_input);
        } else if (ActivityLib.isEmpty(numberStr) || "0.00".equals(numberStr)) {
            ToastUtil.makeToast(this, R.string.ui_needed_account_input_count);
        } else if (priceStr.contains("+") || priceStr.contains("-")) {
            ToastUtil.makeToast(this, R.string.ui_needed_account_input_price_error);
        } else if (numberStr.contains("+") || numberStr.contains("-")) {
            ToastUtil.makeToast(this, R.string.ui_needed_account_input_number_error);
        } else {
            isPass = true;
        }

        return isPass;
    }

    private void pickImage() {
        // Opens the single-picture picker with the current selection; onActivityResult reads its
        // result under request code 5148.
        MultiSelectorUtils.selectImage(this,
                new ImageSelector.Builder().selectedMode(0).selectedImages(selectedImages).build());
    }

    /**
     * Chooses the preview source in order: the filtered local file, the original local file, then
     * the server path; the viewer is started for result code 32008.
     */
    private void previewImage() {
        SelectedImage selecteftImage = selectedImages.getSelectedImage(0);

        String imagePath = "";
        if (FileUtil.doesExisted(selecteftImage.getFilter_path())) {
            imagePath = selecteftImage.getFilter_path();
        } else if (FileUtil.doesExisted(selecteftImage.getPath())) {
            imagePath = selecteftImage.getPath();
        } else {
            imagePath = "http://img.photos.example/" + selecteftImage.getServer_path();
        }

        Intent intent = new Intent(this, ImageDetailActivity.class);
        intent.putExtra("object", imagePath);
        intent.putExtra("start_type", true);
        startActivityForResult(intent, 32008);
    }

    private void showDateTimeDialog() {
        new CustomDateTimeDialog(this)
                .setDefaultDate(editNode.getDate_ymd())
                .setDefaultTime(editNode.getTime_hms())
                .setDialogDateTimeListener(dateTimeListener)
                .show();
    }

    /**
     * Only RESULT_OK results are handled. Code 5148 takes the picker result: an empty selection
     * returns early and keeps the old images in editNode; otherwise the thumbnail shows the
     * filtered file, else the original, else it keeps its previous image.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case 5148:
                selectedImages = (SelectedImages) data.getExtras().get("select_result");
                if (selectedImages == null || selectedImages.getCount() == 0) {
                    return;
                }
                editNode.setListImages(selectedImages.getGestureList());
                SelectedImage selecteftImage = selectedImages.getSelectedImage(0);
                if (selecteftImage != null) {
                    if (FileUtil.doesExisted(selecteftImage.getFilter_path())) {
                        photo.setImageDrawable(XxtBitmapUtil.getDrawable(selecteftImage.getFilter_path()));
                    } else if (FileUtil.doesExisted(selecteftImage.getPath())) {
                        photo.setImageDrawable(XxtBitmapUtil.getDrawable(selecteftImage.getPath()));
                    }
                }
                break;
            case 32008:
                // Code 32008 removes the picture from editNode and the screen and puts back the
                // camera icon.
                editNode.setListImages(null);
                editNode.setAttachments(null);
                selectedImages = null;
                photo.setImageResource(R.drawable.account_camera);
                break;
            }
        }
    }

    /**
     * Sets the side and swaps the button styles; the type label is not changed here, since onClick
     * does that after the call.
     */
    private void setIncomeMode() {
        moneyType = MONEY_IN;
        income.setBackgroundResource(R.drawable.all_white);
        income.setTextColor(selectedColor);
        cost.setBackgroundResource(R.drawable.essence_trans);
        cost.setTextColor(getResources().getColor(R.color.white));
    }

    private void setCostMode() {
        moneyType = MONEY_OUT;
        income.setBackgroundResource(R.drawable.all_trans);
        income.setTextColor(getResources().getColor(R.color.white));
        cost.setBackgroundResource(R.drawable.essence_white);
        cost.setTextColor(selectedColor);
    }

    /**
     * The last argument is the identifier to preselect; callers pass "" for none.
     */
    private void updateTypeWheel(List<AccountTypeNode> typeNodes, int incomeOrCost, String selected) {
        typeSelector.setWheelData(typeNodes, incomeOrCost, selected);
    }

    /**
     * Writes the type's identifier into editNode and its name and icon into the label; null clears
     * both. setBounds is needed because setCompoundDrawables draws with the drawable's own bounds.
     * An icon index past the table end leaves the earlier icon in place.
     */
    private void showSelectedType(AccountTypeNode typeNode) {
        if (typeNode == null) {
            editNode.setType("");
            selectedType.setText("");
            selectedType.setCompoundDrawables(null, null, null, null);
        } else {
            editNode.setType(typeNode.getIdentifier());
            Drawable drawable = null;
            LogUtil.d(TAG, "595");
            selectedType.setText(typeNode.getTypeName());
            LogUtil.d(TAG, "typeNode.toString()=" + typeNode.toString());
            if (typeNode.getMoneyType() == MONEY_OUT) {
                if (typeNode.getTypeIcon() < costIcons.length) {
                    drawable = getResources().getDrawable(costIcons[typeNode.getTypeIcon()]);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    selectedType.setCompoundDrawables(drawable, null, null, null);
                }
            } else {
                if (typeNode.getTypeIcon() < incomeIcons.length) {
                    drawable = getResources().getDrawable(incomeIcons[typeNode.getTypeIcon()]);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    selectedType.setCompoundDrawables(drawable, null, null, null);
                }
            }
        }
    }

    /**
     * Each wheel selection updates editNode's type and the label at once.
     */
    @Override
    public void onItemSelected(int index, Object object) {
        showSelectedType((AccountTypeNode) object);
    }

    private void showTypeSelector() {
        // The wheel is filled only when empty, preselecting editNode's current type; it is still
        // shown with a toast when the current side has no types.
        if (ActivityLib.isEmpty(typeSelector.getAccountTypeNodes())) {
            if (moneyType == AddAccountActivity.MONEY_IN) {
                updateTypeWheel(incomeTypes, MONEY_IN, editNode.getType());
            } else {
                updateTypeWheel(costTypes, MONEY_OUT, editNode.getType());
            }
        }

        if ((moneyType == AddAccountActivity.MONEY_IN && ActivityLib.isEmpty(incomeTypes))
                || (moneyType == AddAccountActivity.MONEY_OUT && ActivityLib.isEmpty(costTypes))) {
            ToastUtil.makeToast(this, getString(R.string.account_type_empty));
        }

        KeyBoardUtils.closeKeyboard(this, getCurrentFocus());

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.animation_bottom_in);
        typeSelector.startAnimation(animation);
        typeSelector.setVisibility(View.VISIBLE);
    }

    private void hideTypeSelector() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.animation_bottom_out);
        typeSelector.startAnimation(animation);
        typeSelector.setVisibility(View.GONE);
    }

    @Override
    public void handleAttachment(Attachments attachments) {
        LogUtil.d(TAG, "成功");
    }

    /**
     * Reloads the types from storage and creates a new AccountBookStorage.
     */
    @Override
    public void refresh(int whichType) {
        initRMethod();
    }

    @Override
    public void finishListener(int whichType) {
    }

    @Override
    public void refresh(RefreshNode refreshNode) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
        case R.id.account_add_number_edit:
            priceFocused = false;
            numberFocused = true;
            number.setFocusable(true);
            number.setFocusableInTouchMode(true);
            price.setFocusable(false);
            price.setFocusableInTouchMode(false);
            note.setFocusable(false);
            note.setFocusableInTouchMode(false);

            priceKeyboard.setVisibility(View.GONE);
            numberKeyboard.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(number.getText()) && number.getText().length() > 0) {
                number.setSelection(number.getText().length());
            }
            // 关闭键盘事件
            if (typeSelector.getVisibility() == View.VISIBLE) {
                hideTypeSelector();
            }

            KeyBoardUtils.closeKeyboard(this, number);

            return true;
        case R.id.account_add_price_edit:
            priceFocused = true;
            numberFocused = false;
            price.setFocusable(true);
            price.setFocusableInTouchMode(true);
            number.setFocusable(false);
            number.setFocusableInTouchMode(false);
            note.setFocusable(false);
            note.setFocusableInTouchMode(false);

            priceKeyboard.setVisibility(View.VISIBLE);
            numberKeyboard.setVisibility(View.GONE);
            // 关闭键盘事件
            if (typeSelector.getVisibility() == View.VISIBLE) {
                hideTypeSelector();
            }

            KeyBoardUtils.closeKeyboard(this, price);

            return true;

        case R.id.account_add_note_edit:
            if (typeSelector.getVisibility() == View.VISIBLE) {
                hideTypeSelector();
            }
            price.setFocusable(false);
            price.setFocusableInTouchMode(false);
            number.setFocusable(false);
            number.setFocusableInTouchMode(false);
            note.setFocusable(true);
            note.setFocusableInTouchMode(true);

            priceKeyboard.setVisibility(View.GONE);
            numberKeyboard.setVisibility(View.GONE);
            // 弹出键盘事件
            KeyBoardUtils.openKeyboard(this, note);
            break;
            
        case R.id.account_add_root:
            priceKeyboard.setVisibility(View.GONE);
            numberKeyboard.setVisibility(View.GONE);
            break;
        }

        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            handleBack();
            break;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener registered in initView.
        ListenerNode.getListenerNode().unRegisterListener(32011);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void call(RxBusEvent rxBusEvent) {
        super.call(rxBusEvent);
        if(rxBusEvent != null){
            switch (rxBusEvent.getWhat()) {
            // Event 32011 carries a type list in its object and reloads the types.
            case 32011:
                LogUtil.d(689);
                loadTypes((ArrayList<AccountTypeNode>) rxBusEvent.getObject());    
                break;
            }
        }
    }

    @Override
    public void numClick(String currentMoney) {
        LogUtil.d(TAG, "currentMoney=" + currentMoney);
        boolean isClear = "".equals(currentMoney);
        if (priceFocused) {
            price.setText(currentMoney);
            String priceString = price.getText().toString();
            LogUtil.d(TAG, "b->=" + priceString.length());
            if (!isClear) {
                price.setSelection(priceString.length());
            }
        } else if (numberFocused) {
            number.setText(currentMoney);
            String numString = number.getText().toString();
            LogUtil.d(TAG, "a->=" + numString.length());
            if (!isClear) {

                LogUtil.d(TAG, "currentMoney.length()->=" + currentMoney.length());
                number.setSelection(numString.length());
            }
        }
    }

    @Override
    public void oNokClick() {
        
    }
}
