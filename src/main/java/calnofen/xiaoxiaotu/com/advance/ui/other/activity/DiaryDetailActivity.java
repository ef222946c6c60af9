/*
 * Shows one local diary entry read-only. It takes a copy of the diary from the launching intent
 * and renders it into a rich text editor, alongside its date, weather, emotion, location, notebook
 * name, font hint and paper background. From here the user can swipe to neighbouring entries,
 * edit, delete, pin or share. A swipe passes through the gesture detector to DiaryStorage.select,
 * whose callback replaces the shared diary field and posts 33001 so that handleMessage rebuilds
 * every view. Sharing first converts the diary to an SNS node, then runs AttachmentAsyncTask, and
 * uploads in handleAttachment when that task calls back.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.constant.Constant;
import calnofen.xiaoxiaotu.com.advance.constant.enumconst.EnumConst;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DaoRequestResultCallback;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.DiaryStorage;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.diarynote.activity.KeepDiaryActivity;
import calnofen.xiaoxiaotu.com.advance.ui.diarynote.contract.DiaryNoteManager;
import calnofen.xiaoxiaotu.com.advance.ui.diarynote.editor.RichTextEditor;
import calnofen.xiaoxiaotu.com.advance.ui.diarynote.model.DiaryNote;
import calnofen.xiaoxiaotu.com.advance.ui.diarynote.tool.RegexUtils;
import calnofen.xiaoxiaotu.com.advance.ui.home.activity.GuideActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.LoginSreen;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.SnsFontDetailActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.DiaryNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.FontNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsAttachment;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsAttachments;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.Attachment;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.Attachments;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.LocalDiaryNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.DiaryBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.DiaryShareResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.weather.helper.UIWeatherData;
import calnofen.xiaoxiaotu.com.advance.ui.weex.manager.VAudioManager;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.NetUtils;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.image.emotion.EmotionData;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.interf.OnAlertSelectId;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;
import calnofen.xiaoxiaotu.com.advance.util.listener.ListenerNode;
import calnofen.xiaoxiaotu.com.advance.util.listener.UpdateListenerNode;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.LocationCityUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.resource.FontUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.sync.CloudSyncControl;
import calnofen.xiaoxiaotu.com.advance.util.task.AttachmentAsyncTask;
import calnofen.xiaoxiaotu.com.advance.util.task.GetPaperManagerAsyncTask;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;
import calnofen.xiaoxiaotu.com.advance.view.other.view.smiley.SmileyParser;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.FFAlertDialog2;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.NewCustomDialog;

@SuppressLint("ClickableViewAccessibility")
public class DiaryDetailActivity extends BaseActivity implements
        GestureDetector.OnGestureListener, View.OnClickListener, View.OnTouchListener,
        RichTextEditor.OnRichTextEditorListener, SkinManager.ISkinUpdate, AttachmentAsyncTask.HandleAttachmentCallback {
    private TextView topText, weekText, calendarText, noFontText;
    private RichTextEditor editor;
    private ImageView weatherImage, emotionImage, shareImage;
    private ScrollView scrollView;
    private GestureDetector gestureDetector;
    private DiaryStorage diaryStorage;
    /**
     * Set to 2 for a left fling (next entry) or 1 for a right fling (previous entry), and passed
     * unchanged as the offset to DiaryStorage.select.
     */
    private int switchDirection = 0; // 滑动方向
    /**
     * diary is the entry currently on screen and starts as a copy of sourceDiary, so pinning or
     * swiping changes diary but never the object read from the intent.
     */
    private LocalDiaryNode diary, sourceDiary;
    private int fromType;
    private TextView dayText;
    private LinearLayout locationLayout;
    private TextView locationText;
    private DiaryNoteManager diaryNoteManager;

    /**
     * voiceAttachment and audioPath are filled by shareDiary from the first voice attachment;
     * audioPath is assigned only when the diary has voice, otherwise it keeps its earlier value,
     * null at first.
     */
    private SnsAttachment voiceAttachment = new SnsAttachment();
    private String audioPath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contview_diary_view);
        diaryNoteManager = new DiaryNoteManager(this);
        showGuideIfNeeded();
        initData();
        initIntent();
        initView();
        initViewData();
        updateSkin();
    }

    /**
     * Shows the guide once per app version. For example, a stored value of 41 with versionCode 42
     * writes 42 and launches GuideActivity with action_parm 3; the next visit compares 42 < 42,
     * which is false, so nothing is shown until the version rises.
     */
    private void showGuideIfNeeded() {
        LogUtil.d(TAG, "initGuideUI");
        int savedTimelineGuide = SPUtil.getInt(this, "showguide", "guide_diaryscreen");
        LogUtil.d(TAG, "savedTimelineGuide=" + savedTimelineGuide);
        int versionCode = SystemUtil.getVersionCode(this);
        if (savedTimelineGuide < versionCode) {
            // The new version is saved before the guide starts, so the guide is not shown again
            // even if the user leaves it early.
            SPUtil.put(this, "showguide", "guide_diaryscreen", versionCode);
            Intent intent = new Intent();
            intent.setClass(this, GuideActivity.class);
            intent.putExtra("action_parm", 3);
            startActivity(intent);
        }
    }

    @Override
    public void initData() {
        diaryStorage = new DiaryStorage(this);
        // The activity itself is the gesture listener; long press is enabled here although
        // onLongPress does nothing.
        gestureDetector = new GestureDetector(this);
        gestureDetector.setIsLongpressEnabled(true);
    }

    @Override
    public void initIntent() {
        // 初始化数据
        Intent intent = getIntent();
        // If the "object" extra is missing, both diary fields stay null.
        sourceDiary = (LocalDiaryNode) intent.getSerializableExtra("object");
        fromType = intent.getIntExtra("from", 0);
        // Copying keeps later changes to diary, such as a new sticky date, off the object that was
        // passed in.
        if (sourceDiary != null) diary = (LocalDiaryNode) sourceDiary.copy(sourceDiary);
    }

    @Override
    public void initView() {
        editor = (RichTextEditor) findViewById(R.id.add_diary_body_input);
        dayText = (TextView) findViewById(R.id.tvData);
        weekText = (TextView) findViewById(R.id.tvWeek);
        calendarText = (TextView) findViewById(R.id.tvCalendar);
        locationLayout = (LinearLayout) findViewById(R.id.diary_location_lay);
        locationText = (TextView) findViewById(R.id.snsLocationTagInfo);

        emotionImage = (ImageView) findViewById(R.id.emotion_iv);
        weatherImage = (ImageView) findViewById(R.id.weather_iv);
        shareImage = (ImageView) findViewById(R.id.share_diary_img);
        shareImage.setOnClickListener(this);

        findViewById(R.id.view_diary_btn_edit).setOnClickListener(this);
        findViewById(R.id.view_diary_btn_back).setOnClickListener(this);
        findViewById(R.id.view_diary_btn_delete).setOnClickListener(this);
        findViewById(R.id.view_diary_btn_top).setOnClickListener(this);

        topText = (TextView) findViewById(R.id.tvTop);

        scrollView = (ScrollView) findViewById(R.id.add_diary_body_input);
        scrollView.setLongClickable(true);
        findViewById(R.id.llEditor).setOnTouchListener(this);

        noFontText = (TextView) findViewById(R.id.my_diary_no_font);
        noFontText.setOnClickListener(this);
    }

    @Override
    public void initViewData() {
        if (editor != null) {
            // Clearing first means that a rerun after a swipe replaces the old entry's content
            // rather than adding the new entry below it.
            editor.clearAllLayout();
        }
        editor.buildEditData(diary);

        // The notebook name arrives asynchronously, after the rest of the page has been drawn.
        loadDiaryNoteName();

        // valueOf needs the stored type name to match a DiaryType constant exactly; QUICK entries
        // get an invisible edit button that still keeps its space in the layout.
        EnumConst.DiaryType diaryType = diary == null ? null : EnumConst.DiaryType.valueOf(diary
                .getDiaryType());

        findViewById(R.id.view_diary_btn_edit).setVisibility(
                diaryType == EnumConst.DiaryType.QUICK ?
                        View.INVISIBLE : View.VISIBLE);

        // from == 1 only relabels the back button; it changes nothing else on the page.
        if (fromType == 1) {
            ((TextView) findViewById(R.id.view_diary_btn_back)).setText(R.string.diary_photo_title);
        }

        showDate(diary.getDate_ymd());
        //显示字体
        updateFontState();

        LogUtil.d(TAG, System.currentTimeMillis() + " 3");
        // The task receives the paper and theme plus the handler; handleMessage's 14001 case
        // applies a Bitmap carried in a message as the page background.
        new GetPaperManagerAsyncTask(this, handler).execute(diary.getPaper(), diary.getTheme());
        LogUtil.d(TAG, System.currentTimeMillis() + " 4");

        // Location and its dotted separator are shown only when the geo data has a non-empty
        // province; the text shown is element 0 of getCityCode's array.
        if (diary == null || diary.getGeo() == null || ActivityLib.isEmpty(diary.getGeo().getProvince())) {
            locationLayout.setVisibility(View.GONE);
            findViewById(R.id.llDottedLine).setVisibility(View.GONE);
        } else {
            locationLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.llDottedLine).setVisibility(View.VISIBLE);
            String location = LocationCityUtil.getCityCode(diary)[0];
            locationText.setText(location);
        }

        if (diary != null) {
            UIWeatherData.setWeather(diary.getWeather(), weatherImage);
        }
        EmotionData.setEmotion(diary.getEmotion(), emotionImage);

        // A sticky date of 0 means not pinned, so the label offers to pin; any other value makes
        // it offer to cancel.
        if (diary.getStickyDate() == 0) {
            topText.setText(getResources().getString(R.string.ui_mem_top));
        } else {
            topText.setText(getResources().getString(R.string.sticky_cancle));
        }
    }

    @Override
    public void call(RxBusEvent event) {
        switch (event.getWhat()) {
            case 20050:
                updateFontState();
                break;
            case 20051:
                SmileyParser.reGetInstance();
                if (editor != null) editor.buildSmileyText();
                break;
            default:
                break;
        }
    }

    /**
     * When logged in with a diary, the notebook is looked up by the current user's uid and the
     * diary's book id. A failure or null result falls back to the "all" label, as does being
     * logged out. If logged in with no diary, the text is left as it is.
     */
    private void loadDiaryNoteName() {
        final TextView diaryNoteNameView = (TextView) findViewById(R.id.tvDiaryNoteName);
        if (FApplication.checkLoginAndToken()) {
            if (diary != null) {
                diaryNoteManager.findDiaryById(MyPeopleNode.getPeopleNode().getUid(), diary.getBookId(), new NetCallbacks.LoadResultCallback() {
                    @Override
                    public void report(boolean isSuccess, Object obj) {
                        DiaryNote diaryNote = (DiaryNote) obj;
                        setNoteName(isSuccess, diaryNote);
                    }

                    public void setNoteName(boolean isSuccess, DiaryNote diaryNote) {
                        if (isSuccess && diaryNote != null) {
                            diaryNoteNameView.setText(diaryNote.getName());
                        } else {
                            diaryNoteNameView.setText(getResources().getString(R.string.diary_note_all));
                        }
                    }
                });
            }
        } else {
            diaryNoteNameView.setText(getResources().getString(R.string.diary_note_all));
        }
    }

    /**
     * @param date 显示日期和周
     */
    private void showDate(int date) {
        String weekString = CalendarUtil.getBriefWeek(date);
        weekText.setText(weekString);
        String curdatestr = String.valueOf(date);

        String sday = curdatestr.substring(curdatestr.length() - 2, curdatestr
                .length());
        dayText.setText(sday);
        String time = CalendarUtil.getDiaryDetailDate(date);
        calendarText.setText(time);
    }

    /**
     * Runs when the user confirms the delete dialog. syncing was captured when the delete button
     * was clicked, and is not read from Constant at confirm time.
     */
    private DialogListener.DialogInterfaceListener deleteListener = new DialogListener.DialogInterfaceListener() {

        @Override
        public void onPositiveListener() {
            if (syncing) {
                ToastUtil.makeToast(DiaryDetailActivity.this, getResources().getString(R.string.sync_doing_diary_edit));
            } else {
                // The entry is removed from the update listeners and marked with m_type 1 before
                // the storage delete; the attachment files are deleted straight away, without
                // waiting for deleteCallback.
                UpdateListenerNode.getUpdateListenerNode().deleteListener(diary);
                diary.setM_type(1);
                diaryStorage.delete(diary, deleteCallback);

                if (diary.getAttachments() != null) {
                    FileUtil.deleteFile(diary.getAttachments().getList());
                }
            }
        }

        @Override
        public void onNegativeListener() {
        }
    };

    /**
     * On success this tells the list to refresh through listener 26030, sends RxBus 20044 and
     * 20169 (the latter carrying the deleted diary), starts an automatic sync on the UI thread and
     * closes the page.
     */
    private DaoRequestResultCallback deleteCallback = new DaoRequestResultCallback() {

        @Override
        public void onSuccess(Object obj) {
            // 让列表页刷新一次
            ListenerNode.getListenerNode().refreshListener(
                    26030);
            RxBus.getDefault().send(new RxBusEvent(20044));
            RxBus.getDefault().send(new RxBusEvent(20169, diary));
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new CloudSyncControl(DiaryDetailActivity.this)
                            .autoSync();
                }
            });
            finish();
        }

        // A failed delete leaves the page open and says nothing to the user.
        @Override
        public void onFail() {

        }
    };

    /**
     * When logged in, the hint is hidden if the diary has no font (null or id 0) or the font is
     * already stored locally, and shown if it is missing; the typeface is then applied even when
     * node is null. When logged out, the hint shows the login text if the diary has a font, and
     * the editor typeface is left unchanged.
     */
    private void updateFontState() {
        FontNode node = diary.getFontNode();
        if (FApplication.checkLoginAndToken()) {
            if (node == null || node.getId() == 0) {
                noFontText.setVisibility(View.GONE);
            } else {
                //查看日记本没有时显示字体不可用提示
                if (FontUtil.doesFontExisted(node.getId())) {
                    noFontText.setVisibility(View.GONE);
                } else {
                    noFontText.setVisibility(View.VISIBLE);
                }
            }
            if (editor != null) editor.setTypeface(node);
        } else {
            if (node != null && node.getId() != 0) {
                noFontText.setText(R.string.my_diary_no_font_login);
                noFontText.setVisibility(View.VISIBLE);
            } else {
                noFontText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 14001: {
                Bitmap b = (Bitmap) msg.obj;
                View viewdiary_bg_layout = findViewById(R.id.viewdiary_bg_layout);
                viewdiary_bg_layout.setBackgroundDrawable(XxtBitmapUtil.getDrawable(b));
            }
            break;
            case 33001: {
                initViewData();
            }
            break;
            case 33002:
                ToastUtil.makeToast(DiaryDetailActivity.this, R.string.finish_see_diary);
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        super.onKeyDown(keyCode, event);

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onDown(MotionEvent e) {

        if (editor != null) {
            editor.setImageClickEnable(true);
        }
        return false;
    }

    // 手势左右滑动切换下一条数据
    @Override
    public boolean onFling(final MotionEvent e1, final MotionEvent e2,
                           float velocityX, float velocityY) {
        boolean ret = false;
        if (null != editor) {
            editor.setImageClickEnable(false);
        }
        if (e1 == null || e2 == null)
            return ret;

        if (Math.abs(e1.getY() - e2.getY()) > 120) {
            return false;
        }

        if (null == e1 || null == e2) {
            return ret;
        }

        if (e1.getX() - e2.getX() > 120 && Math.abs(velocityX) > 50) {
            LogUtil.d(TAG, "显示下一篇日记");
            switchDirection = 2;
            loadDiaryByOffset(switchDirection);
            ret = true;
        } else if (e2.getX() - e1.getX() > 120 && Math.abs(velocityX) > 50) {
            LogUtil.d(TAG, "显示上一篇日记");
            switchDirection = 1;
            loadDiaryByOffset(switchDirection);
            ret = true;
        }
        return ret;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        gestureDetector.onTouchEvent(ev);
        super.dispatchTouchEvent(ev);
        return true;
    }

    /**
     * The neighbour is chosen relative to the current diary; the result arrives in loadCallback.
     */
    private void loadDiaryByOffset(int offset) {
        LogUtil.d(TAG, "showMonth&&diary_np=" + offset);
        diaryStorage.select(diary, offset, loadCallback);
    }

    /**
     * The first diary in the result list becomes the shown one, and the views are rebuilt later
     * through message 33001 rather than inside this callback. A null result, an empty list or a
     * failure sends 33002 and leaves the current entry in place.
     */
    private DaoRequestResultCallback loadCallback = new DaoRequestResultCallback() {

        @Override
        public void onSuccess(Object obj) {
            if (obj == null) {
                handler.sendEmptyMessage(33002);
                return;
            }
            List<LocalDiaryNode> diaryList = (List<LocalDiaryNode>) obj;
            if (diaryList == null || diaryList.size() == 0) {
                handler.sendEmptyMessage(33002);
            } else {
                diary = diaryList.get(0);
                handler.sendEmptyMessage(33001);
            }
        }

        @Override
        public void onFail() {
            handler.sendEmptyMessage(33002);
        }
    };

    /**
     * Font hint: when logged in, a non-zero font id opens the font detail page with that fid; when
     * logged out, it opens login with from 2.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.my_diary_no_font:
                FontNode node = diary.getFontNode();
                if (FApplication.checkLoginAndToken()) {
                    if (node == null || node.getId() == 0) {
                        //什么也不做
                    } else {
                        Intent intent = new Intent(this, SnsFontDetailActivity.class);
                        intent.putExtra("isVipActivity", false);
                        intent.putExtra("fid", node.getId());
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(this, LoginSreen.class);
                    intent.putExtra("from", 2);
                    startActivity(intent);
                }
                break;
            case R.id.view_diary_btn_back:
                setResult(Activity.RESULT_OK);
                finish();
                break;
            // Sharing needs login and a confirm dialog; the actual work happens in shareDiary.
            case R.id.share_diary_img:
                if (FApplication.checkLoginAndToken()) {
                    NewCustomDialog.showDialog(this, getString(R.string.diary_share_sns_tip), NewCustomDialog.DIALOG_TYPE.NORMAL, new DialogListener.DialogInterfaceListener() {
                        @Override
                        public void onPositiveListener() {
                            shareDiary();
                        }

                        @Override
                        public void onNegativeListener() {

                        }
                    });
                } else {
                    Intent intent = new Intent(this, LoginSreen.class);
                    startActivity(intent);
                }
                break;
            // Edit is refused while a sync runs. Otherwise the current diary goes to the editor as
            // "object", with from 1 and start_type true, and this page finishes so it is not left
            // on the back stack.
            case R.id.view_diary_btn_edit: // 修改
                // 允许编辑了
                if (Constant.SYNCING) {
                    ToastUtil.makeToast(DiaryDetailActivity.this, getResources().getString(R.string.sync_doing_diary_edit));
                } else {
                    if (null != diary) {
                        Intent intent = new Intent();
                        intent.setClass(this, KeepDiaryActivity.class);
                        intent.putExtra("from", 1);
                        intent.putExtra("object", diary);
                        intent.putExtra("start_type",true);
                        startActivity(intent);
                        finish();
                    }
                }
                break;
            // The sync flag is copied into syncing here; deleteListener reads that copy when the
            // user confirms.
            case R.id.view_diary_btn_delete:
                if (Constant.SYNCING) {
                    syncing = true;
                } else {
                    syncing = false;
                }
                NewCustomDialog.showDeleteDialog(this, R.string.ui_diary_del_ask, NewCustomDialog.DIALOG_TYPE.DELETE,
                        deleteListener);
                break;
            // Pinning needs no running sync, a login and VIP status, and stores the current time
            // in milliseconds; unpinning sets 0 and skips the VIP check.
            case R.id.view_diary_btn_top:
                if (Constant.SYNCING) {
                    ToastUtil.makeToast(DiaryDetailActivity.this, getResources().getString(R.string.sync_doing_diary_edit));
                } else if (!FApplication.checkLoginAndToken()) {
                    //必须登录
                    ActionUtil.goLogin("", this);
                } else {
                    boolean toTop = diary.getStickyDate() == 0; //true=顶，false=取消顶
                    if (toTop) {
                        if (!UserUtil.isVip()) {
                            UserUtil.showOpenVipDialog(this);
                            return;
                        }
                        diary.setStickyDate(CalendarUtil.getNowTimeMillis());
                    } else {
                        diary.setStickyDate(0L);
                    }
                    // Only a successful synchronous update shows a toast, sends RxBus 20044 (with
                    // the diary) and 20167, and starts an automatic sync.
                    if (diaryStorage.synchronousUpdate(diary)) {
                        if (toTop) {
                            ToastUtil.makeToast(DiaryDetailActivity.this, getResources().getString(R.string.sticky_success));
                        } else {
                            ToastUtil.makeToast(DiaryDetailActivity.this, getResources().getString(R.string.sticky_cancle));
                        }
                        RxBus.getDefault().send(new RxBusEvent(20044, diary));
                        RxBus.getDefault().send(new RxBusEvent(20167));
                        new CloudSyncControl(this).autoSync();
                    } else {
                        LogUtil.d(TAG, "置顶日记失败");
                    }

                    if (diary.getStickyDate() == 0) {
                        topText.setText(getResources().getString(R.string.ui_mem_top));
                    } else {
                        topText.setText(getResources().getString(R.string.sticky_cancle));
                    }
                }
            default:
                break;
        }

    }

    /**
     * Set in shareDiary and read in handleAttachment, so the attachment callback depends on
     * shareDiary having run first.
     */
    private DiaryNode snsDiary;// sns日记


    private boolean syncing = false;

    /**
     * Needs a network connection and a login. The watermark preference defaults to true, which
     * gives task type 0; turning it off gives 1. Image paths come from the SNS node's attachments,
     * and the voice path from its first voice attachment.
     */
    private void shareDiary() {
        if (!NetUtils.isConnected(this)) {
            ToastUtil.makeToast(this, getString(R.string.sns_offline));
        } else {
            if (FApplication.checkLoginAndToken()) {
                PinkClickEvent.onEvent(this, getResources().getString(R.string.basket_diary_share_btn));
                boolean isWaterMark = SPUtil.getBoolean(this, "use_water_mark", true);
                int type = isWaterMark ? 0 : 1;
                AttachmentAsyncTask task = new AttachmentAsyncTask(this, type);
                snsDiary = diary.toSnsNode();
                ArrayList<String> paths = new ArrayList<String>();
                if (null != snsDiary.getSnsAttachments()) {
                    Attachments attachments = snsDiary.getSnsAttachments()
                            .toAttachments();
                    if (null != attachments) {
                        for (Attachment attachent : attachments
                                .getAttachments()) {
                            paths.add(attachent.getPath());
                        }
                    }
                }
                task.setData(null, paths);
                SnsAttachments snsVoiceList = snsDiary.getSnsVoiceList();
                if (snsVoiceList != null && snsVoiceList.getSnsAttachments() != null && snsVoiceList.getCount() > 0) {
                    voiceAttachment = snsVoiceList.getSnsAttachments().get(0).toCopy();
                    audioPath = voiceAttachment.getAttachmentPath();
                }
                task.changeAudio(audioPath, snsDiary.getSnsVoiceList());
                task.setHandleAttachmentCallback(this);
                // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of
                // waiting in the default serial queue.
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                ToastUtil.makeToast(this, getString(R.string.sns_log_need));
                Intent intent = new Intent(this, LoginSreen.class);
                intent.putExtra("from", 2);
                startActivity(intent);
            }
        }
    }

    /**
     * Maps three view ids to skin resource names on top of the base mapping; changeSkin in
     * updateSkin applies them.
     */
    @Override
    public void initSkin() {
        super.initSkin();

        mapSkin.put(R.id.snsdiarydetail_toplayout, "s3_top_banner3");
        mapSkin.put(R.id.layoutTimeBg, "pink_top_indicator_bg");
        mapSkin.put(R.id.rlTime, "s3_top_banner3");
    }

    @Override
    public void updateSkin() {
        initSkin();
        skinResourceUtil.changeSkin(mapSkin);
    }

    /**
     * Playing audio is paused when the page leaves the foreground, and stopped for good in
     * onDestroy.
     */
    @Override
    protected void onPause() {
        super.onPause();
        VAudioManager.getVAudioManager(this).pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        VAudioManager.getVAudioManager(this).stop();
        // The editor is released after audio has stopped.
        if (editor != null) editor.onDiaryDestroy();
    }

    @Override
    public void handleAttachment(Attachments attachments) {
        if (null != attachments) {
            snsDiary.setSnsAttachments(attachments.toSnsAttachments());
        } else {
            snsDiary.setSnsAttachments(null);
        }

        DiaryBuild diaryBuild = new DiaryBuild();
        diaryBuild.shareLocalWriteDairy(snsDiary,
                new DiaryShareResponseHandler(
                        this));
    }

    /**
     * Reached through onLongClickText. Only item 0, copying the diary, is handled: non-empty
     * content is passed through RegexUtils.getFilterString with an empty replacement, then copied.
     */
    private void showMoreActions() {
        FFAlertDialog2 dialog = new FFAlertDialog2(this);
        dialog.showAlert(R.string.ui_more_actions,
                getResources().getStringArray(R.array.remove_comment_item),
                new OnAlertSelectId() {

                    @Override
                    public void onClick(int which) {
                        switch (which) {
                            case 0:// 复制当前日记
                                if ((!TextUtils.isEmpty(diary.getContent()))) {
                                    String d_content = ActivityLib.isEmpty(diary
                                            .getContent()) ? "" : diary
                                            .getContent();
                                    String d = RegexUtils.getFilterString(d_content, "");
                                    copyToClipboard(d);
                                }
                                break;
                        }
                    }
                });
    }

    @SuppressWarnings("deprecation")
    private void copyToClipboard(String text) {

        try {
            String s = text + getResources().getString(R.string.copy_tail);
            android.text.ClipboardManager cm = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setText(s);
        } catch (Exception e) {
            ToastUtil.makeToast(this, getString(R.string.sq_ui_sys));
        }

    }

    @Override
    public void onLongClickText() {
        showMoreActions();
    }

}
