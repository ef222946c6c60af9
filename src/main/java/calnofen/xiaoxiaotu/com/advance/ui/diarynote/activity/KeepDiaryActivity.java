/*
 * Runs the screen for writing a new diary entry or editing an existing one. initIntent builds a
 * baseline node (oldDiaryNode) from the passed entry, a saved draft, or stored preferences, then
 * copies it into diaryNode, which every later edit changes. The user can change the date, weather,
 * emotion, paper, font and attachments. Text, notebook and attachment data are collected into
 * diaryNode when leaving or saving. Saving validates the text and runs a DiaryAttachmentTask; its
 * handleAttachment callback updates or inserts the row, posts bus events, clears the draft and
 * opens the result screen. While the screen is resumed, a handler writes diaryNode as JSON under
 * "diary_draft" every eight seconds. A later new-diary launch restores that draft.
 */
package calnofen.xiaoxiaotu.com.advance.ui.diarynote.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.DiaryStorage;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.basket.calendar.DiaryCalendarPicker;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.diary.activity.SaveMyDiaryActivity;
import calnofen.xiaoxiaotu.com.advance.ui.diarynote.contract.DiaryNoteManager;
import calnofen.xiaoxiaotu.com.advance.ui.diarynote.editor.RichEditEditor;
import calnofen.xiaoxiaotu.com.advance.ui.diarynote.helper.DiaryNoteUtils;
import calnofen.xiaoxiaotu.com.advance.ui.diarynote.model.DiaryDataModel;
import calnofen.xiaoxiaotu.com.advance.ui.diarynote.model.DiaryNote;
import calnofen.xiaoxiaotu.com.advance.ui.diarynote.model.DiaryNoteListRequest;
import calnofen.xiaoxiaotu.com.advance.ui.diarynote.model.DiaryNotes;
import calnofen.xiaoxiaotu.com.advance.ui.diarynote.tool.RegexUtils;
import calnofen.xiaoxiaotu.com.advance.ui.diarynote.view.CalendarLayout;
import calnofen.xiaoxiaotu.com.advance.ui.diarynote.view.SmileyLayout;
import calnofen.xiaoxiaotu.com.advance.ui.diarynote.view.SmileyView;
import calnofen.xiaoxiaotu.com.advance.ui.imagesdk.utils.ImageSdkFilterUtils;
import calnofen.xiaoxiaotu.com.advance.ui.keyborad.helper.KeyBoardCallback;
import calnofen.xiaoxiaotu.com.advance.ui.keyborad.helper.KeyBoardDataTool;
import calnofen.xiaoxiaotu.com.advance.ui.keyborad.view.EmotionKeyBoard;
import calnofen.xiaoxiaotu.com.advance.ui.keyborad.view.FontKeyBoard;
import calnofen.xiaoxiaotu.com.advance.ui.keyborad.view.KeyBoardTabView;
import calnofen.xiaoxiaotu.com.advance.ui.keyborad.view.PaperKeyBoard;
import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.MultiImageSelectorActivity;
import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.bean.SelectedImage;
import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.bean.SelectedImages;
import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.utils.MultiSelectorUtils;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.LoginSreen;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.SnsFontDetailActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.DiaryEmotionNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.FontNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.GeoNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.LocalUsablePaperNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.LocalUsablePaperNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.video.GPUImageMediaRecorderActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.video.util.VideoUtils;
import calnofen.xiaoxiaotu.com.advance.ui.other.callback.PaperCallback;
import calnofen.xiaoxiaotu.com.advance.ui.other.callback.TextStyleCallback;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.domain.EachDaySta;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.Attachment;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.Attachments;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.LocalDiaryNode;
import calnofen.xiaoxiaotu.com.advance.ui.weather.helper.UIWeatherData;
import calnofen.xiaoxiaotu.com.advance.ui.weather.helper.WeatherData;
import calnofen.xiaoxiaotu.com.advance.ui.weex.manager.VAudioManager;
import calnofen.xiaoxiaotu.com.advance.util.common.KeyBoardUtils;
import calnofen.xiaoxiaotu.com.advance.util.common.StringUtil;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.common.Util;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.PhoneUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.ScreenStatusTool;
import calnofen.xiaoxiaotu.com.advance.util.device.ScreenUtils;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.image.emotion.EmotionData;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;
import calnofen.xiaoxiaotu.com.advance.util.io.IOLib;
import calnofen.xiaoxiaotu.com.advance.util.json.PinkJSON;
import calnofen.xiaoxiaotu.com.advance.util.listener.UpdateListenerNode;
import calnofen.xiaoxiaotu.com.advance.util.manager.FontManager;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.ImgResArray;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.PaperUtil;
import calnofen.xiaoxiaotu.com.advance.util.permission.OnPermission;
import calnofen.xiaoxiaotu.com.advance.util.permission.PermissionRequest;
import calnofen.xiaoxiaotu.com.advance.util.resource.FontUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SpUtils;
import calnofen.xiaoxiaotu.com.advance.util.task.DiaryAttachmentTask;
import calnofen.xiaoxiaotu.com.advance.util.task.GetPaperManagerAsyncTask;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;
import calnofen.xiaoxiaotu.com.advance.view.article.dialog.ArticleAudioDialog;
import calnofen.xiaoxiaotu.com.advance.view.diarynote.DiaryNotesDialog;
import calnofen.xiaoxiaotu.com.advance.view.other.view.LocationView;
import calnofen.xiaoxiaotu.com.advance.view.other.view.smiley.SmileyParser;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.NewCustomDialog;

/**
 * The activity is its own listener for the editor, calendar, smiley panel, keyboards, location
 * view, skin and screen-state tool. So nearly every callback below reports back into this one
 * object and changes the shared diaryNode.
 */
public class KeepDiaryActivity extends BaseActivity implements Handler.Callback, TextWatcher, View.OnClickListener, DiaryCalendarPicker.OnDatePickedListener, DiaryCalendarPicker.PageChangeListener, RichEditEditor.OnRichTextEditorListener, CalendarLayout.OnCalendarOpenAndCloseListener, SmileyView.OnSmileyWeatherListener, KeyBoardCallback.ResultCallback<String, Boolean>, PaperCallback, TextStyleCallback, ScreenStatusTool.ScreenStateListener, SkinManager.ISkinUpdate, DiaryAttachmentTask.HandleAttachmentCallback, LocationView.WeatherCallBack {
    public String TAG = "KeepDiaryActivity";
    /**
     * Key used to register with ScreenStatusTool in initData and to unregister in onDestroy.
     * onScreenState compares incoming names against it, so only events sent under this key trigger
     * an autosave.
     */
    private final String className = "KeepDiaryActivity";
    private ImageView backTodayIv;
    private DiaryCalendarPicker calendarPicker;
    private CalendarLayout calendarLayout;
    private LinearLayout selectTagLayout;
    private ImageView themeIv, calendarCoverIv, smileyCoverIv;
    private FrameLayout toolsLayout;
    private TextView weekText, dataText, calendarText, wordCountText, noFontText;
    private RichEditEditor richEditor;
    private ImageView emotionIv;
    private ImageView weatherIv;
    private LocationView locationView;
    private SmileyView smileyView;
    /**
     * Drawable ids indexed by built-in theme id. paperCallback checks a theme id against this
     * array's length before indexing it.
     */
    private int[] paperThemeRes = ImgResArray.getTheme();
    private RelativeLayout calendarRl;
    private SmileyLayout smileyLayout;

    /**
     * True only when no entry came in the intent and no draft was found. It selects the
     * insert-or-update bus event and makes updateDiaryTime always restamp the time.
     */
    private boolean isNewDiary;
    /**
     * Set when the baseline came from the saved draft JSON. confirmExit then always shows the
     * leave dialog instead of quietly finishing.
     */
    private boolean fromDraft;
    /**
     * Read from the boolean extra "start_type". handleAttachment uses it to choose between a
     * storage update and an insert.
     */
    private boolean isEditMode;
    /**
     * Location shared with LocationView. It is replaced by handler message 5216 and by the
     * location picker result, and message 5217 blanks it. It is copied into diaryNode only inside
     * saveDiary.
     */
    private GeoNode geoNode;
    /**
     * Cached byte total of the current attachments. It is refreshed by message 23004 and when a
     * video arrives, and passed to the video recorder as "action_parm".
     */
    private long attachmentBytes;
    /**
     * Both hold dates as yyyymmdd integers. currentDate is the entry's date when the screen
     * opened, and selectedDate follows the calendar picker. When they differ, updateDiaryTime
     * stamps a fresh time on an existing entry.
     */
    private int currentDate, selectedDate;

    private LinearLayout toolbarLayout;
    /**
     * Maps tab keys to panel views. fillDiaryData registers only "keyboard_emotion",
     * "keyboard_font" and "keyboard_paper". Any other key passed to toggleKeyboardPanel finds no
     * view and just hides every panel.
     */
    private HashMap<String, View> keyBoardViews = new HashMap<String, View>();
    private LinearLayout editorLayout;
    private ImageView arrowIv, saveIv;

    /**
     * Last month page reported by the picker. It stays null until the first page change, and
     * onLayoutOpenAndClose checks for that.
     */
    private Calendar pickedCalendar;
    /**
     * oldDiaryNode is the starting state, and diaryNode is the copy being edited. confirmExit
     * compares them with beCompare to decide whether to ask before leaving.
     */
    private LocalDiaryNode diaryNode, oldDiaryNode;
    /**
     * All three attachment holders are replaced in initIntent by the objects returned from
     * diaryNode. Changes to them are therefore changes to the entry's own attachment lists.
     */
    private Attachments imageAttachments = new Attachments();
    private Attachments audioAttachments = new Attachments();
    private Attachments videoAttachments = new Attachments();
    /**
     * First audio attachment present when the entry was loaded. It is handed to the attachment
     * task and, in edit mode, to the result screen as "initialAudio".
     */
    private Attachment firstAudioAttachment;
    private DiaryStorage diaryStorage;
    private DiaryNoteManager diaryNoteManager;
    private DiaryNotesDialog diaryNotesDialog;

    private EmotionKeyBoard emotionKeyBoard;
    private KeyBoardTabView keyBoardTabView;
    private PaperKeyBoard paperKeyBoard;
    private FontKeyBoard fontKeyBoard;
    /**
     * Notebook chosen for this entry, taken from the "key_diary_note" extra, the lookup in
     * bindDiaryNoteName, or the chooser dialog. Its id becomes the entry's bookId on save and in
     * drafts.
     */
    private DiaryNote diaryNote;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The setup order matters. initIntent uses locationView found in initView, fillDiaryData
        // and bindDiaryNoteName read diaryNode built by initIntent, and the listeners are bound
        // last, after data is filled in.
        setContentView(R.layout.cnt_keep_diary);
        initData();
        initView();
        initIntent();
        bindDiaryNoteName();
        fillDiaryData();
        bindClickListeners();
    }

    @Override
    public void initData() {
        super.initData();
        // Registered under className so home-button, screen-off and phone-state events reach
        // onScreenState; onDestroy removes it with the same key.
        ScreenStatusTool.getInstance().registerListener(className, this);
        diaryNoteManager = new DiaryNoteManager(this);
        // Paper cleanup parses JSON and may delete folders, so it runs on the filter pool and not
        // the UI thread. It runs alongside the rest of onCreate.
        ImageSdkFilterUtils.filterPool.execute(new Runnable() {
            @Override
            public void run() {
                cleanExpiredPapers();
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        dataText = (TextView) findViewById(R.id.tvData);
        weekText = (TextView) findViewById(R.id.tvWeek);
        calendarText = (TextView) findViewById(R.id.tvCalendar);
        emotionIv = (ImageView) findViewById(R.id.emotion_iv);
        weatherIv = (ImageView) findViewById(R.id.weather_iv);
        locationView = (LocationView) findViewById(R.id.location_view);
        wordCountText = (TextView) findViewById(R.id.txt_words);
        themeIv = (ImageView) findViewById(R.id.theme_iv);
        richEditor = (RichEditEditor) findViewById(R.id.add_diary_body_input);
        calendarRl = (RelativeLayout) findViewById(R.id.rlCalendar);
        calendarCoverIv = (ImageView) findViewById(R.id.iv_cover_calendar);
        calendarLayout = (CalendarLayout) findViewById(R.id.calendarLayout);
        smileyLayout = (SmileyLayout) findViewById(R.id.smileyLayout);
        smileyCoverIv = (ImageView) findViewById(R.id.iv_cover_smiley);
        calendarPicker = (DiaryCalendarPicker) findViewById(R.id.calendar_cp);
        smileyView = (SmileyView) findViewById(R.id.smileyView);
        backTodayIv = (ImageView) findViewById(R.id.backToday);
        selectTagLayout = (LinearLayout) findViewById(R.id.select_tag_layout);
        toolsLayout = (FrameLayout) findViewById(R.id.layoutTools);
        toolbarLayout = (LinearLayout) findViewById(R.id.add_diary_toolbar_layout);
        noFontText = (TextView) findViewById(R.id.my_diary_no_font);
        editorLayout = (LinearLayout) findViewById(R.id.llEditor);
        arrowIv = (ImageView) findViewById(R.id.ivArrowsIcon);
        saveIv = (ImageView) findViewById(R.id.ivSave);
        keyBoardTabView = (KeyBoardTabView) findViewById(R.id.keyboard_tabView);
        emotionKeyBoard = (EmotionKeyBoard) findViewById(R.id.emotion_keyboard);
        paperKeyBoard = (PaperKeyBoard) findViewById(R.id.paper_keyboard);
        fontKeyBoard = (FontKeyBoard) findViewById(R.id.font_keyboard);
    }

    @Override
    public void initIntent() {
        Intent intent = getIntent();
        EachDaySta sta = null;
        if (intent != null) {
            // "start_type" marks edit mode, "object" carries an existing entry, "date_ime" carries
            // a day picked elsewhere, and "key_diary_note" an optional notebook.
            isEditMode = intent.getBooleanExtra("start_type", false);
            oldDiaryNode = (LocalDiaryNode) intent.getSerializableExtra("object");
            sta = (EachDaySta) intent.getSerializableExtra("date_ime");
            if (intent.hasExtra("key_diary_note")) {
                diaryNote = (DiaryNote) intent.getSerializableExtra("key_diary_note");
            }
        }

        // With no entry passed, the baseline is the draft if one is stored, otherwise a fresh node
        // with font size 18. Both paths then get theme, paper, date, time and font values
        // overwritten below.
        if (oldDiaryNode == null) {
            isNewDiary = true;
            String diaryDraft = SPUtil.getString(KeepDiaryActivity.this, "diary_draft");
            // A non-empty draft string turns this into a resumed draft: fromDraft becomes true and
            // isNewDiary false. updateDiaryTime then restamps only if the date is changed.
            if (!TextUtils.isEmpty(diaryDraft)) {
                oldDiaryNode = PinkJSON.parseObject(diaryDraft, LocalDiaryNode.class);
                fromDraft = true;
                isNewDiary = false;
            } else {
                oldDiaryNode = new LocalDiaryNode();
                oldDiaryNode.setFont_size(18);
            }

            // Preference "pager_random" defaults to true. When true, the theme and paper saved by
            // saveUserPreferences are reused; when false, PaperUtil.getRandomPager supplies one,
            // falling back to the saved values if it returns null.
            boolean is_random = SPUtil.getBoolean(this, "pager_random", true);

            if (is_random) {
                int theme = SPUtil.getInt(this, "diary_theme");
                oldDiaryNode.setTheme(theme);
                String paper = SPUtil.getString(this, "diary_paper");
                // Stored paper strings have the form "<pid>_<name>", so the text before the first
                // underscore is the pid checked on disk. An empty string checks "". Example:
                // "12_rose" checks "12".
                if (!PaperUtil.doesPaperExisted(TextUtils.isEmpty(paper)?"":paper.substring(0, paper.indexOf("_")))) {
                    // The paper was not found on disk. A theme above 60 is reset to theme 0 with
                    // no paper; a lower theme keeps the stored paper string.
                    if (theme > 60) {
                        oldDiaryNode.setPaper("");
                        oldDiaryNode.setTheme(0);
                    } else {
                        oldDiaryNode.setPaper(paper);
                    }
                } else {
                    oldDiaryNode.setPaper(paper);
                }
            } else {
                LocalUsablePaperNode diaryUsablePagerNode = PaperUtil.getRandomPager(KeepDiaryActivity.this);
                if (diaryUsablePagerNode != null) {
                    if (diaryUsablePagerNode.getType() == 0) {
                        oldDiaryNode.setTheme(diaryUsablePagerNode.getId());
                        oldDiaryNode.setPaper("");
                    } else {
                        oldDiaryNode.setTheme(diaryUsablePagerNode.getId());
                        oldDiaryNode.setPaper(diaryUsablePagerNode.getPid() + "_" + diaryUsablePagerNode.getMpath().substring(diaryUsablePagerNode.getMpath().lastIndexOf("/") + 1, diaryUsablePagerNode.getMpath().lastIndexOf(".")));
                    }
                } else {
                    int theme = SPUtil.getInt(this, "diary_theme");
                    oldDiaryNode.setTheme(theme);
                    String paper = SPUtil.getString(this, "diary_paper");
                    oldDiaryNode.setPaper(paper);
                }
            }

            // Applied to both the fresh node and a restored draft: m_type 1 and the current date
            // and time replace whatever the draft held.
            oldDiaryNode.setM_type(1);
            oldDiaryNode.setDate_ymd(CalendarUtil.getNowDate());
            oldDiaryNode.setTime_hms(CalendarUtil.getNowTime());

            // The saved size and colour fall back to the node's current values when nothing was
            // stored. The font comes from the "diary_font" id through FontUtil.getFontNode.
            int fontSize = SpUtils.getFromSP("PINK_DIARY", "diary_size", oldDiaryNode.getFont_size());
            oldDiaryNode.setFont_size(fontSize);
            int fontColor = SpUtils.getFromSP("PINK_DIARY", "diary_color", oldDiaryNode.getFont_color());
            oldDiaryNode.setFont_color(fontColor);
            int font = SPUtil.getInt(this, "diary_font");
            FontNode fontNode = FontUtil.getFontNode(this, font);
            oldDiaryNode.setFontNode(fontNode);

        } else {
            isNewDiary = false;
        }

        if (sta != null) {
            // A day passed from a calendar overrides the date, packed as yyyymmdd. Example: year
            // Y, month 4, day 5 gives Y*10000 + 405.
            oldDiaryNode.setDate_ymd(sta.getYear() * 10000 + sta.getMonth() * 100 + sta.getDay());
            oldDiaryNode.setTime_hms(CalendarUtil.getNowTime());
        }

        // Edits go to this copy while oldDiaryNode keeps the starting state for the exit
        // comparison.
        diaryNode = (LocalDiaryNode) oldDiaryNode.copy(oldDiaryNode);
        geoNode = diaryNode.getGeo();
        // An entry without location gets an empty GeoNode, so geoNode is never null after this
        // point unless the location picker returns null.
        if (geoNode == null) {
            geoNode = new GeoNode();
        }

        // LocationView receives the new/edit flag, the geo data and the weather. It posts location
        // messages to handler and reports detected weather through weatherCallback.
        locationView.setIsNew(isNewDiary, geoNode, diaryNode.getWeather());
        locationView.setHandler(handler);
        locationView.setWeatherCallBack(this);

        imageAttachments = diaryNode.getAttachments();
        audioAttachments = diaryNode.getAudioAttachments();
        // Only the first audio is remembered; openAudioRecorder keeps at most one audio anyway.
        if (audioAttachments != null && audioAttachments.getCount() > 0) {
            firstAudioAttachment = audioAttachments.getAttachments().get(0);
        }
        videoAttachments = diaryNode.getVideoAttachments();
    }

    private void bindDiaryNoteName() {
        // The notebook label does two things. Tapping it loads the notebook list into a chooser
        // dialog, and its initial text is filled in below.
        final TextView diaryNoteNameView = (TextView) findViewById(R.id.tvDiaryNoteName);
        diaryNoteNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users load the list with uid 0.
                int uid = 0;
                if (FApplication.checkLoginAndToken()) {
                    uid = MyPeopleNode.getPeopleNode().getUid();
                }

                diaryNoteManager.loadDiaryNoteList(true, new DiaryNoteListRequest(uid), new NetCallbacks.LoadResultCallback<List<DiaryNote>>() {
                    @Override
                    public void report(boolean success, List<DiaryNote> data) {
                        onDiaryNotesLoaded(success, data);
                    }

                    public void onDiaryNotesLoaded(boolean success, List<DiaryNote> notes) {
                        // The list arrives asynchronously, so the dialog is built only if the
                        // activity is still active. The dialog is kept in diaryNotesDialog so
                        // onActivityResult case 122 can update its adapter.
                        if (Util.activityIsActive(KeepDiaryActivity.this)) {
                            diaryNotesDialog = new DiaryNotesDialog(KeepDiaryActivity.this, getResources().getString(R.string.diary_note_choose_note), notes, new DiaryNotesDialog.DiaryNotesDialogCallback() {
                                @Override
                                public void moveTo(DiaryNote diaryNote, int position) {
                                    if (diaryNote != null) {
                                        // Picking a notebook sets the field, the label and
                                        // diaryNode's bookId at once. It then toasts the
                                        // notebook's name.
                                        KeepDiaryActivity.this.diaryNote = diaryNote;
                                        diaryNoteNameView.setText(diaryNote.getName());

                                        if (diaryNode != null) {
                                            diaryNode.setBookId(KeepDiaryActivity.this.diaryNote.getId());
                                        }

                                        ToastUtil.makeToast(KeepDiaryActivity.this, "已分类到" + diaryNote.getName() + "日记本了～");
                                    }
                                }
                            });
                            diaryNotesDialog.show();
                        }
                    }
                });
            }
        });

        // Editing while logged in looks up the entry's bookId asynchronously, and a failed or
        // empty lookup shows the generic "all" label. Otherwise the label shows the notebook
        // passed in, or the same generic label.
        if (diaryNode != null && isEditMode) {
            if (!FApplication.checkLoginAndToken()) {
                diaryNoteNameView.setText(getResources().getString(R.string.diary_note_all));
            } else {
                diaryNoteManager.findDiaryById(MyPeopleNode.getPeopleNode().getUid(), diaryNode.getBookId(), new NetCallbacks.LoadResultCallback<DiaryNote>() {
                    @Override
                    public void report(boolean success, DiaryNote data) {
                        onDiaryFound(success, data);
                    }

                    public void onDiaryFound(boolean success, DiaryNote diaryNote) {
                        if (success && diaryNote != null) {
                            KeepDiaryActivity.this.diaryNote = diaryNote;
                            diaryNoteNameView.setText(diaryNote.getName());
                        } else {
                            diaryNoteNameView.setText(getResources().getString(R.string.diary_note_all));
                        }
                    }
                });
            }
        } else {
            if (diaryNote != null) {
                diaryNoteNameView.setText(diaryNote.getName());
            } else {
                diaryNoteNameView.setText(getResources().getString(R.string.diary_note_all));
            }
        }
    }

    private void fillDiaryData() {
        if (diaryNode != null) {
            diaryStorage = new DiaryStorage(this);
            // The editor must be built before applyFontSettings, which sets the typeface on it. It
            // must also be built before the keyboards bind to its focused text field below.
            richEditor.buildEditData(diaryNode, isNewDiary);
            applyFontSettings();

            // currentDate and selectedDate start equal, so updateDiaryTime leaves an existing
            // entry's time alone until the picker changes the date.
            currentDate = diaryNode.getDate_ymd();
            selectedDate = currentDate;
            showDateInfo(currentDate);
            refreshEmotionWeather();

            calendarPicker.setDate(currentDate);
            smileyView.setSelectData(diaryNode.getWeather(), diaryNode.getEmotion());

            // The emotion and font keyboards attach to whichever field has focus now.
            // onAddEditView and onSmileyPanelFocus rebind the emotion keyboard when focus moves to
            // a new field.
            if (richEditor.getEditTextFocus() != null) {
                emotionKeyBoard.setEditText(richEditor.getEditTextFocus());
                emotionKeyBoard.setDiaryEditor(richEditor);
            }
            // The word counter is tied to the user's max_numbers limit, the same limit saveDiary
            // enforces.
            emotionKeyBoard.setTextView(wordCountText, MyPeopleNode.getPeopleNode().getMax_numbers());
            keyBoardViews.put("keyboard_emotion", emotionKeyBoard);

            if (richEditor.getEditTextFocus() != null) {
                fontKeyBoard.setEditText(richEditor.getEditTextFocus(), this);
            }
            keyBoardViews.put("keyboard_font", fontKeyBoard);

            keyBoardViews.put("keyboard_paper", paperKeyBoard);

            // The paper image fills the screen height minus 92dp and the status bar. Example: a
            // 1920 px screen at 3x density (276 px) with a 72 px status bar gives 1572 px.
            XxtBitmapUtil.setViewHeight(themeIv, ScreenUtils.getScreenHeight(this) - DensityUtils.dp2px(this, 92.0F) - ScreenUtils.getStatusHeight(this));
            // Loads the paper for the saved paper string and theme, with handler supplied.
            // handleMessage case 14001 is where a Bitmap message is put on themeIv.
            new GetPaperManagerAsyncTask(KeepDiaryActivity.this, handler).execute(diaryNode.getPaper(), diaryNode.getTheme());

            smileyLayout.setIvCoverBg(smileyCoverIv);
            calendarLayout.setIvCoverBg(calendarCoverIv);

            keyBoardTabView.buildTabView(KeyBoardDataTool.getDiaryTabData());
            keyBoardTabView.setClickCallBack(this);

            // The paper keyboard is told the current selection and reports choices to
            // paperCallback.
            paperKeyBoard.setUserPaperId(diaryNode.getPaper(), diaryNode.getTheme());
            paperKeyBoard.setCallback(this);

            Intent intent = getIntent();
            if (intent.hasExtra("from")) {
                String fromString = intent.getStringExtra("from");
                // Launching from "from_home_dialog" opens the paper panel right away.
                // toggleKeyboardPanel uses the same extra to turn on the VIP paper display.
                if (!TextUtils.isEmpty(fromString) && "from_home_dialog".equals(fromString)) {
                    keyBoardTabView.paperClick();
                }
            }
        }
    }

    private void bindClickListeners() {
        calendarRl.setOnClickListener(this);
        selectTagLayout.setOnClickListener(this);
        calendarPicker.setOnDatePickedListener(this);
        calendarPicker.setPageChangeListener(this);
        // The calendar layout is opened and closed only through toggleCalendarPanel and
        // confirmExit, not by touch on the layout.
        calendarLayout.setDisableTouch(true);
        backTodayIv.setOnClickListener(this);
        smileyView.setOnSmileyWeatherListener(this);
        noFontText.setOnClickListener(this);
        saveIv.setOnClickListener(this);

        calendarLayout.setOnCalendarListener(this);
        findViewById(R.id.ivBack).setOnClickListener(this);
        findViewById(R.id.rlCalendarLayout).setVisibility(View.VISIBLE);
        findViewById(R.id.rlSmileyLayout).setVisibility(View.VISIBLE);
    }

    private void refreshEmotionWeather() {
        // Redraws both header icons from diaryNode's current emotion and weather codes.
        EmotionData.setEmotion(diaryNode.getEmotion(), emotionIv);
        UIWeatherData.setWeather(diaryNode.getWeather(), weatherIv);
    }

    private void cleanExpiredPapers() {
        // Loads the stored list of usable paper groups, filters it, and writes it back with
        // savePaperString at the end.
        List<LocalUsablePaperNodes> paperNodeses = PinkJSON.parseArray(PaperUtil.getPaperString(this), LocalUsablePaperNodes.class);
        List<LocalUsablePaperNodes> nodeses = new ArrayList<LocalUsablePaperNodes>();
        // The loop walks a separate list, so removing groups from paperNodeses does not shift the
        // indexes it reads.
        nodeses.addAll(paperNodeses);
        for (int i = 0; i < nodeses.size(); i++) {
            LocalUsablePaperNodes nodes = nodeses.get(i);
            // paperTime is compared with the clock in seconds; 0 means the group never expires.
            // Example: paperTime 1000 is removed once the current time reaches second 1000.
            if (nodes.getPaperTime() != 0 && System.currentTimeMillis() / 1000 >= nodes.getPaperTime()) {
                paperNodeses.remove(nodes);
            }

            // 如果这个纸张是VIP纸张，并且用户不是VIP用户，那么清除这个纸张以及它的缓存文件夹
            if (nodes.getIsVip() == 1) {
                if (MyPeopleNode.getPeopleNode().is_vip == 0) {
                    paperNodeses.remove(nodes);
                    PaperUtil.deleteDir(nodes.getPid() + "");
                }
            }
        }

        PaperUtil.savePaperString(this, PinkJSON.toJSONString(paperNodeses));
    }

    private void applyFontSettings() {
        // The font node is looked up again by id, so the editor uses FontUtil's current record
        // rather than the copy stored in the entry.
        FontNode fontNode = null;
        if (diaryNode.getFontNode() != null) {
            fontNode = FontUtil.getFontNode(this, diaryNode.getFontNode().getId());
        }

        if (diaryNode != null) {
            int textSize = diaryNode.getFont_size();
            // Sizes below 14 are raised to 14 for the keyboard display. Example: 12 shows as 14,
            // and 18 stays 18.
            textSize = textSize >= 14 ? textSize : 14;
            fontKeyBoard.setTextSize(textSize);
            int fontColor = diaryNode.getFont_color();
            // Forces full alpha on the stored RGB value. Example: 0x336699 becomes 0xFF336699.
            fontColor = 0xFF000000 | fontColor;
            fontKeyBoard.setFontColor(fontColor);
        }

        // Logged in with no font: hide the notice and select font 1. Font downloaded: use it. Font
        // missing: show the notice, still pass the node to the editor, and select font 1 in the
        // keyboard.
        if (FApplication.checkLoginAndToken()) {
            if (fontNode == null) {
                noFontText.setVisibility(View.GONE);
                richEditor.setTypeface(fontNode);
                fontKeyBoard.setFont(1);
            } else {
                if (FontUtil.doesFontExisted(fontNode.getId())) {
                    noFontText.setVisibility(View.GONE);
                    richEditor.setTypeface(fontNode);
                    fontKeyBoard.setFont(fontNode.getId());
                } else {
                    noFontText.setVisibility(View.VISIBLE);
                    richEditor.setTypeface(fontNode);
                    fontKeyBoard.setFont(1);
                }
            }
        } else if (fontNode != null && fontNode.getId() != 0) {
            noFontText.setText(R.string.my_diary_no_font_login);
            noFontText.setVisibility(View.VISIBLE);
        }
    }

    private void openInputKeyboard() {
        // "close_keyboard" is not a panel key, so every panel is hidden and the tab selection
        // cleared before the soft keyboard opens.
        hideOtherKeyboards("close_keyboard");
        KeyBoardUtils.openKeyboard(this, richEditor.getEditTextFocus());
    }

    private void closeInputKeyboard() {
        KeyBoardUtils.closeKeyboard(this, richEditor.getEditTextFocus());
    }

    /**
     * Toggles one panel. The soft keyboard is always closed first, and closing the emotion panel
     * brings the soft keyboard back for typing. Afterwards all other panels are hidden; a key with
     * no panel clears the tab selection.
     */
    private void toggleKeyboardPanel(String key) {
        if (keyBoardViews == null || keyBoardViews.size() == 0) return;

        closeInputKeyboard();

        View fvView = keyBoardViews.get(key);
        if (fvView != null) {
            if (fvView.getVisibility() == View.VISIBLE) {
                fvView.setVisibility(View.GONE);
                if ("keyboard_emotion".equals(key)) {
                    openInputKeyboard();
                }
            } else {
                // The VIP paper display is turned on only when the screen was launched from the
                // home dialog.
                if ("keyboard_paper".equals(key)) {
                    Intent intent = getIntent();
                    if (intent.hasExtra("from")) {
                        String fromString = intent.getStringExtra("from");
                        if (!TextUtils.isEmpty(fromString) && "from_home_dialog".equals(fromString)) {
                            ((PaperKeyBoard) fvView).setVipPaperShow(true);
                        }
                    }
                }
                fvView.setVisibility(View.VISIBLE);
            }
        }

        hideOtherKeyboards(key);
    }

    private void hideOtherKeyboards(String key) {
        // Hides every panel except the one named by key. The tab bar's selection is cleared unless
        // key matches a registered panel, so "close_keyboard" or an unknown key always clears it.
        boolean isCloseKeyboard = true;
        for (Map.Entry<String, View> entry : keyBoardViews.entrySet()) {
            if (!entry.getKey().toString().equals(key)) {
                entry.getValue().setVisibility(View.GONE);
            } else {
                isCloseKeyboard = false;
            }
        }

        if (isCloseKeyboard && keyBoardTabView != null) {
            keyBoardTabView.cleanSelect();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 14001:
                // A Bitmap delivered as message 14001 is shown as the paper background.
                Bitmap bitmap = (Bitmap) msg.obj;
                themeIv.setImageBitmap(bitmap);
                break;
            case 5216:
                // A location result replaces geoNode entirely; it reaches diaryNode only when
                // saving.
                AMapLocation aMapLocation = (AMapLocation) msg.obj;
                geoNode = new GeoNode(aMapLocation);
                break;
            case 5217:
                // Clearing a location blanks every field but keeps the object, so a later save
                // stores an empty location rather than none.
                if (geoNode != null) {
                    geoNode.setAddress("");
                    geoNode.setCity("");
                    geoNode.setLatitude("");
                    geoNode.setLongitude("");
                    geoNode.setRegion("");
                    geoNode.setProvince("");
                    geoNode.setName("");
                }
                break;
            case 5092:
                ToastUtil.makeToast(KeepDiaryActivity.this, getString(R.string.sns_err_reading));
                break;
            case 23004:
                // Message 23004 refreshes the cached attachment byte total passed to the video
                // recorder.
                attachmentBytes = computeAttachmentSize();
                break;
        }
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.ivBack:
                confirmExit();
                break;
            case R.id.ivSave:
                // isFastClick skips repeated taps so one press cannot start two attachment tasks.
                if (!PhoneUtils.isFastClick()) {
                    saveDiary();
                }
                break;
            case R.id.select_tag_layout:
                toggleSmileyPanel();
                break;
            case R.id.backToday:
                if (calendarPicker != null) {
                    calendarPicker.setToday();
                }
                break;
            case R.id.rlCalendar:
                toggleCalendarPanel();
                break;
            case R.id.my_diary_no_font:
                // For a missing font, logged-in users with a real font id are sent to that font's
                // detail page. Logged-out users go to the login screen with "from" 2.
                FontNode fontNode = diaryNode.getFontNode();
                if (FApplication.checkLoginAndToken()) {
                    if (fontNode != null && fontNode.getId() != 0) {
                        intent = new Intent(this, SnsFontDetailActivity.class);
                        intent.putExtra("isVipActivity", false);
                        intent.putExtra("fid", fontNode.getId());
                        startActivity(intent);
                    }
                } else {
                    intent = new Intent(this, LoginSreen.class);
                    intent.putExtra("from", 2);
                    startActivity(intent);
                }
                break;
            case R.id.llEditor:
                handleEditFocusChange("touch_edit_text");
                break;
        }
    }

    /**
     * Focus in the body field closes all panels and shows the bottom toolbar. Focus in the title
     * field hides the toolbar, and any other key does nothing.
     */
    private void handleEditFocusChange(String key){
        if ("touch_edit_text".equals(key)) {
            hideOtherKeyboards("close_keyboard");
            findViewById(R.id.rlBottomTool).setVisibility(View.VISIBLE);
        } else if ("touch_title_edit_text".equals(key)) {
            findViewById(R.id.rlBottomTool).setVisibility(View.GONE);
        }
    }

    // 视频
    private void openVideoRecorder(){
        // Only one video per entry. The scene preference "DIARY" set here is changed to another
        // value in onDestroy, and the recorded path comes back as bus event 5259 in call.
        if(videoAttachments != null && videoAttachments.getCount() > 0){
            ToastUtil.makeToast(this , getResources().getString(R.string.diary_video_count_beyond));
        }else {
            SPUtil.put(this, "VideoUsageScene", "DIARY");
            Intent intent = new Intent();
            intent.setClass(this, GPUImageMediaRecorderActivity.class);
            intent.putExtra("action_parm", attachmentBytes);
            intent.putExtra("action_order", videoAttachments.getAttachments());
            startActivity(intent);
        }
    }
    // 相册
    private void openImagePicker() {
        if (richEditor != null) {
            SelectedImages selectedImage = richEditor.getImageAttachemData();
            // Entries hold at most nine images, and the picker is limited to the remaining slots.
            // Example: 4 images already present allows 5 more; with none selected the limit is 9.
            // The result arrives in onActivityResult as request 38301.
            if (selectedImage != null && selectedImage.getCount() >= 9) {
                ToastUtil.makeToast(this, getResources().getString(R.string.diary_image_count_beyond));
            } else {
                Intent intent = new Intent(this, MultiImageSelectorActivity.class);
                intent.putExtra("select_count_mode", 1);
                if(selectedImage == null){
                    intent.putExtra("max_select_count", 9);
                } else {
                    intent.putExtra("max_select_count",  9 - selectedImage.getCount());
                }
                startActivityForResult(intent, 38301);
            }
        }
    }
    // 录音
    private void openAudioRecorder() {
        // Only one audio per entry; a second recording is refused with a toast.
        if (audioAttachments != null && audioAttachments.getCount() > 0) {
            ToastUtil.makeToast(this, getResources().getString(R.string.diary_audio_count_beyond));
        } else {
            ArticleAudioDialog audioDialog = new ArticleAudioDialog(this);
            audioDialog.setType(1);
            audioDialog.setOnstopAudio(new ArticleAudioDialog.OnstopStudio() {
                @Override
                public void onsuccess(File file, long len) {
                    // Recordings whose reported length is below 3 are rejected. Longer ones must
                    // also pass the total-size check before being stored and inserted into the
                    // editor.
                    if (len < 3L) {
                        ToastUtil.makeToast(KeepDiaryActivity.this, KeepDiaryActivity.this.getResources().getString(R.string.diary_audio_count_time));
                    } else {
                        Attachment attachment = new Attachment();
                        attachment.setPath(file.toString());
                        attachment.setAttachTyp(2);
                        if (checkAttachmentSize(file.toString())) {
                            // The attachment is stored first so the model given to the editor
                            // carries the updated audioAttachments.
                            addAudioAttachment(attachment);

                            DiaryDataModel model = new DiaryDataModel();
                            model.setMediaDuration(StringUtil.getFormatTime((int)len));
                            model.setMediaPath(file.toString());
                            model.setType("audio");
                            model.setAudioAttachments(audioAttachments);
                            richEditor.insertData(model);

                            Log.d(TAG, "onsuccess: " + file.toString() + ", duration:" + len);
                        }
                    }
                }

                @Override
                public void onFailed() {
                    Log.d(TAG, "onFailed");
                }
            });

            audioDialog.show();
        }
    }

    private void toggleCalendarPanel() {
        // Opening either panel first closes the soft keyboard and keyboard panels. It also closes
        // the smiley panel, so the two header panels are never open together.
        closeInputKeyboard();
        hideOtherKeyboards("close_keyboard");

        if (smileyLayout != null && smileyLayout.isOpen()) {
            smileyLayout.close();
        }

        if (calendarLayout != null) {
            if (calendarLayout.isOpen()) {
                calendarLayout.close();
            } else {
                calendarLayout.open();
            }
        }
    }

    private void toggleSmileyPanel() {
        // Mirror of toggleCalendarPanel: it closes the calendar panel before toggling the smiley
        // panel.
        closeInputKeyboard();
        hideOtherKeyboards("close_keyboard");

        if (calendarLayout != null && calendarLayout.isOpen()) {
            calendarLayout.close();
        }

        if (smileyLayout != null) {
            if (smileyLayout.isOpen()) {
                smileyLayout.close();
            } else {
                smileyLayout.open();
            }
        }
    }

    private ArrayList<Attachment> addAudioAttachment(Attachment attachment) {
        // Replaces the whole audio list with a single-element list, keeping audio at one item. A
        // null attachment leaves the list empty.
        ArrayList<Attachment> audioFiles = new ArrayList<Attachment>(1);
        if (attachment != null) {
            audioFiles.add(attachment);
        }

        audioAttachments.setAttachments(audioFiles);
        return audioFiles;
    }

    /**
     * Sums the on-disk sizes in bytes of image, audio and video files, skipping null paths and
     * paths that are missing or not regular files. Example: images of 300 KB and 200 KB plus 50 KB
     * of audio give 550 KB.
     */
    private long computeAttachmentSize() {
        ArrayList<Attachment> photoFiles = imageAttachments.getAttachments();
        long attachmentSize = 0l;
        if (photoFiles != null && photoFiles.size() != 0) {
            for (Attachment photoFile : photoFiles) {
                String path = photoFile.getPath();
                if (path != null) {
                    File attachmentFile = new File(path);
                    if (attachmentFile.exists() && attachmentFile.isFile()) {
                        attachmentSize += attachmentFile.length();
                    }
                }
            }
        }

            if (audioAttachments != null && audioAttachments.getCount() > 0) {
                ArrayList<Attachment> audioFiles = audioAttachments.getAttachments();
                for (Attachment audioFile : audioFiles) {
                    String path = audioFile.getPath();
                    if (path != null) {
                        File attachmentFile = new File(path);
                        if (attachmentFile.exists() && attachmentFile.isFile()) {
                            attachmentSize += attachmentFile.length();
                        }
                    }
                }
            }

            // 视频大小
            if (videoAttachments != null && videoAttachments.getCount() > 0) {
                ArrayList<Attachment> audioFiles = videoAttachments.getAttachments();
                for (Attachment audioFile : audioFiles) {
                    String path = audioFile.getPath();
                    if (path != null) {
                        File attachmentFile = new File(path);
                        if (attachmentFile.exists() && attachmentFile.isFile()) {
                            attachmentSize += attachmentFile.length();
                        }
                    }
                }
            }

        return attachmentSize;
    }

    private void confirmExit() {
        // Back first closes an open header panel. Only when neither is open is the entry collected
        // and compared, so an open panel never triggers the leave dialog.
        closeInputKeyboard();

        boolean isCalendarPanelOpen = false;
        if ((smileyLayout != null && smileyLayout.isOpen()) || (calendarLayout != null && calendarLayout.isOpen())) {
            isCalendarPanelOpen = true;
        }

        if (isCalendarPanelOpen) {
            calendarLayout.close();
            smileyLayout.close();
        } else {
            collectDiaryData();
            LogUtil.d(TAG, "confirmReturn->oldDiaryNode=" + oldDiaryNode.toString());
            LogUtil.d(TAG, "confirmReturn->diaryNode=" + diaryNode.toString());
            // When beCompare returns true on a fresh entry, the draft is cleared and the screen
            // closes silently. A resumed draft, or a false result, shows the dialog whose negative
            // button leaves (exitDialogListener).
            if (oldDiaryNode.beCompare(diaryNode)) {
                if (fromDraft) {
                    NewCustomDialog.showDialog(this, R.string.ui_save_ask, R.string.continue_to_write, R.string.leave_here, NewCustomDialog.DIALOG_TYPE.FAILIURE, exitDialogListener);
                } else {
                    clearDraft();
                    finish();
                }
            } else {
                NewCustomDialog.showDialog(this, R.string.ui_save_ask, R.string.continue_to_write, R.string.leave_here, NewCustomDialog.DIALOG_TYPE.FAILIURE, exitDialogListener);
            }
        }
    }

    private void saveDiary() {
        // The editor text is collected first so every check below sees current content.
        // updateDiaryTime runs before validation, so a rejected save still leaves the new time on
        // diaryNode.
        collectDiaryData();
        updateDiaryTime();
        closeInputKeyboard();
        // Non-empty titles longer than the 15-character limit stop the save with a toast.
        if (!ActivityLib.isEmpty(diaryNode.getTitle()) && StringUtil.getMaxLimitChar(diaryNode.getTitle(), 15)) {
            ToastUtil.makeToast(KeepDiaryActivity.this, getString(R.string.ui_diary_title_length_new, 15));
            return;
        }

        // The content is run through RegexUtils' filter and checked after filtering. Text made
        // only of filtered characters counts as empty and opens the notice dialog.
        String content = RegexUtils.getFilterString(ActivityLib.isEmpty(diaryNode.getContent()) ? "" : diaryNode.getContent(), "");
        if (ActivityLib.isEmpty(content)) {
            NewCustomDialog.showSingleDialog(this, getResources().getString(R.string.dialog_notice), getResources().getString(R.string.sq_keep_diary_notice), getResources().getString(R.string.ok), false, NewCustomDialog.DIALOG_TYPE.TIP, new DialogListener.DialogSingleListener() {
                @Override
                public void onPositiveListener() {
                }
            });
            return;
        }

        // Content is also capped at the user's max_numbers characters, the same limit shown by the
        // word counter.
        if (StringUtil.getMaxLimitChar(content, MyPeopleNode.getPeopleNode().getMax_numbers())) {
            ToastUtil.makeToast(KeepDiaryActivity.this, getString(R.string.sq_ui_keep_max, MyPeopleNode.getPeopleNode().getMax_numbers()));
            return;
        }

        PinkClickEvent.onEvent(this, getResources().getString(R.string.basket_diary_save_btn));

        // geoNode is copied into both geo and lbs. Only a null geoNode clears lbs and sets weather
        // to 109.
        diaryNode.setGeo(geoNode);

        if (geoNode == null) {
            diaryNode.setLbs(null);
            diaryNode.setWeather(109);
        } else {
            diaryNode.setLbs(geoNode);
        }

        // The chosen notebook's id overrides any bookId set earlier.
        if (diaryNote != null) {
            diaryNode.setBookId(diaryNote.getId());
        }

        startAttachmentTask();
    }

    private void startAttachmentTask() {
        // Without usable external storage, only entries containing images are blocked.
        if (!SystemUtil.sdcardUsable() && imageAttachments.getCount() > 0) {
            ToastUtil.makeToast(KeepDiaryActivity.this, R.string.ui_app_nosd);
            return;
        }

        DiaryAttachmentTask noticeTask = new DiaryAttachmentTask(KeepDiaryActivity.this, 1);
        noticeTask.setAttachments(diaryNode, firstAudioAttachment);
        noticeTask.setHandleAttachmentCallback(this);
        // Runs on the thread-pool executor rather than the default serial one, so the save does
        // not queue behind other AsyncTasks. The result returns through handleAttachment.
        noticeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void collectDiaryData() {
        String title = richEditor.getTitleTextStr();
        String content = richEditor.getContextTextStr();

        // An empty title becomes the default title string. Title and content both pass through
        // clearDiaryWords before being stored.
        title = ActivityLib.isEmpty(title) ? "日记" : title;
        diaryNode.setTitle(ActivityLib.clearDiaryWords(title,this));
        diaryNode.setContent(ActivityLib.clearDiaryWords(content,this));

        // SmileyParser is re-created before use. The emotion node is derived from the cleaned
        // content together with the baseline's emotion node.
        SmileyParser.reGetInstance();
        DiaryEmotionNode emotionNode = SmileyParser.getInstance().swtichSmileySpans(diaryNode.getContent(), oldDiaryNode.getDiaryEmotionNode());
        diaryNode.setDiaryEmotionNode(emotionNode);
        diaryNode.setAudioAttachments(audioAttachments);
        diaryNode.setVideoAttachments(videoAttachments);

        // 收集图片
        if (richEditor != null) {
            SelectedImages selectedImage = richEditor.getImageAttachemData();
            // Images are taken from the editor's gesture list. With no images, or no list, the
            // entry's image list is set to null.
            if(selectedImage != null && selectedImage.getCount() > 0 && selectedImage.getGestureList() != null){
                diaryNode.setListImages(selectedImage.getGestureList());
            } else {
                diaryNode.setListImages(null);
            }
        }
    }

    private void autoSaveDraft() {
        String title = richEditor.getTitleTextStr();
        String content = richEditor.getContextTextStr();
        title = ActivityLib.isEmpty(title) ? "日记" : title;
        // Empty body text skips the draft entirely, so an existing stored draft stays untouched.
        if (ActivityLib.isEmpty(content)) {
            return;
        }

        // Unlike collectDiaryData, the raw title and content are stored without clearDiaryWords,
        // and images are kept as the SelectedImages object.
        diaryNode.setTitle(title);
        diaryNode.setContent(content);
        diaryNode.setEmotion(diaryNode.getEmotion());
        diaryNode.setWeather(diaryNode.getWeather());

        // 收集图片
        if (richEditor != null) {
            SelectedImages selectedImage = richEditor.getImageAttachemData();
            if(selectedImage != null && selectedImage.getCount() > 0 && selectedImage.getGestureList() != null){
                diaryNode.setSelectedImages(selectedImage);
            } else {
                diaryNode.setSelectedImages(null);
            }
        }

        updateDiaryTime();

        if (diaryNote != null) {
            diaryNode.setBookId(diaryNote.getId());
        }

        // diaryNode is replaced with a fresh copy before being written to "diary_draft". The
        // "draft" flag 1 is stored alongside, and clearDraft removes both keys.
        diaryNode = (LocalDiaryNode) diaryNode.copy(diaryNode);
        SPUtil.put(this, "diary_draft", PinkJSON.toJSONString(diaryNode));
        SPUtil.put(this, "draft", 1);
    }

    private void updateDiaryTime() {
        // New entries always get the current date-time. Existing entries and resumed drafts get it
        // only when the picked date differs from the opening date.
        if (isNewDiary) {
            diaryNode.setTime_hms(CalendarUtil.getDiaryNowDateTime());
        } else {
            if (currentDate != selectedDate) {
                diaryNode.setTime_hms(CalendarUtil.getDiaryNowDateTime());
            }
        }
    }

    /**
     * Stores the last-used theme, paper, font id (0 when none), size and colour. initIntent reads
     * these when the next new entry is started.
     */
    private void saveUserPreferences() {
        PaperUtil.saveHistoryPaper(KeepDiaryActivity.this, diaryNode.getTheme());
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("paper", "" + diaryNode.getTheme());
        PinkClickEvent.onEvent(KeepDiaryActivity.this, "custpaper", map);

        SPUtil.put(KeepDiaryActivity.this, "diary_theme", diaryNode.getTheme());
        SPUtil.put(KeepDiaryActivity.this, "diary_paper", diaryNode.getPaper());
        if (diaryNode.getFontNode() == null) {
            SPUtil.put(this, "diary_font", 0);
        } else {
            SPUtil.put(this, "diary_font", diaryNode.getFontNode().getId());
        }
        SpUtils.saveToSP("PINK_DIARY", "diary_size", diaryNode.getFont_size());
        SpUtils.saveToSP("PINK_DIARY", "diary_color", diaryNode.getFont_color());
    }

    /**
     * Accepts a new file only if it exists and its size plus computeAttachmentSize stays within
     * FileUtil.getMaxFileSize. Example: 9 MB in use plus a 2 MB file fails a 10 MB limit, and the
     * toast shows the limit. A null or missing path shows the attach-failure toast.
     */
    private boolean checkAttachmentSize(String path) {
        boolean isValid = true;
        if (path != null) {
            File attachment = new File(path);
            if (attachment.exists()) {
                long attachmentSize = computeAttachmentSize();
                if (attachment.length() + attachmentSize > FileUtil.getMaxFileSize(KeepDiaryActivity.this)) {
                    isValid = false;
                    ToastUtil.makeToast(KeepDiaryActivity.this, getString(R.string.ui_attach_size, FileUtil.getFileSize(KeepDiaryActivity.this)));
                }
            } else {
                isValid = false;
                ToastUtil.makeToast(KeepDiaryActivity.this, R.string.ui_add_attfail);
            }
        } else {
            isValid = false;
            ToastUtil.makeToast(KeepDiaryActivity.this, R.string.ui_add_attfail);
        }

        return isValid;
    }

    /**
     * Used by the leave dialog. The positive button does nothing and keeps the user editing. The
     * negative button discards the draft and leaves.
     */
    private DialogListener.DialogInterfaceListener exitDialogListener = new DialogListener.DialogInterfaceListener() {
        @Override
        public void onPositiveListener() {
        }

        @Override
        public void onNegativeListener() {
            clearDraft();
            // For a new entry, a recorded audio file inside the app's audio folder is deleted on
            // leave. Files from elsewhere are kept.
            if (isNewDiary && audioAttachments != null && audioAttachments.getCount() > 0) {
                String path = audioAttachments.getAttachments().get(0).getPath();
                if (path != null && path.contains(SystemUtil.getAudioFolder())) {
                    FileUtil.deleteFile(path);
                }
            }
            KeepDiaryActivity.this.finish();
        }
    };

    private void clearDraft() {
        // Removes both the draft JSON and its flag, so the next new entry starts fresh.
        SPUtil.remove(this, "diary_draft");
        SPUtil.remove(this, "draft");
    }

    /**
     * Deletes every file path in the given attachments; a null or empty holder is a no-op.
     */
    private void deleteAttachmentFiles(Attachments attachments) {
        if (attachments == null || attachments.getCount() == 0) {
            return;
        }

        ArrayList<Attachment> files = attachments.getAttachments();
        for (int i = 0; i < files.size(); i++) {
            IOLib.DeleteFile(files.get(i).getPath());
        }
    }

    @Override
    public void initSkin() {
        super.initSkin();
        // Maps header view ids to skin resource keys. updateSkin rebuilds this map and applies it
        // when the skin changes.
        mapSkin.put(R.id.keep_diary_toplay, "s3_top_banner3");
        mapSkin.put(R.id.layoutTimeBg, "pink_top_indicator_bg");
        mapSkin.put(R.id.rlTime, "s3_top_banner3");
    }

    @Override
    public void updateSkin() {
        initSkin();
        skinResourceUtil.changeSkin(mapSkin);
    }

    @Override
    public void paperCallback(Object object) {
        LocalUsablePaperNode node = (LocalUsablePaperNode) object;
        if (node.getType() == 0) {
            if (paperThemeRes != null && paperThemeRes.length > node.getId()) {
                diaryNode.setTheme(node.getId());
                diaryNode.setPaper("");
                GlideImageLoader.create(themeIv).loadLocalImageNoPlaceholder(paperThemeRes[node.getId()]);
            }
        } else {
            String path = node.getMpath();
            GlideImageLoader.create(themeIv).loadImageNoPlaceholder(SystemUtil.getPaperFolder() + path);
            diaryNode.setTheme(node.getId());
            diaryNode.setPaper(node.getPid() + "_" + node.getMpath().substring(node.getMpath().lastIndexOf("/") + 1, node.getMpath().lastIndexOf(".")));
        }
    }

    @Override
    public void textSizeCallback(int size) {
        // Size, colour and font changes from the font keyboard update the entry and the editor
        // together. Colour gets full alpha, as in applyFontSettings.
        diaryNode.setFont_size(size);
        richEditor.setTextSize(size);
    }

    @Override
    public void textColorCallback(int color) {
        diaryNode.setFont_color(0xFF000000 | color);
        richEditor.setTextColor(0xFF000000 | color);
    }

    @Override
    public void textFontCallback(FontNode fontNode) {
        diaryNode.setFontNode(fontNode);
        richEditor.setTypeface(fontNode);
    }

    @Override
    public void handleAttachment(LocalDiaryNode localDiaryNode) {
        LogUtil.d("919=" + System.currentTimeMillis());

        if (isEditMode) {
            if (localDiaryNode.get_id() != 0) {
                LogUtil.d(TAG, "编辑模式");
                PinkClickEvent.onEvent(this, "n_editd");
                if (diaryStorage.synchronousUpdate(localDiaryNode)) {
                    operateDBSuccess();
                } else {
                    return;
                }

                // m_type is changed only after the storage update and only for the update
                // listener. A changed location on a past date gives 32, and on today gives 33.
                if ("1".equals(localDiaryNode.getLbsChange()) && localDiaryNode.getDate_ymd() < CalendarUtil.getNowDate()) {
                    localDiaryNode.setM_type(32);
                }

                if ("1".equals(localDiaryNode.getLbsChange()) && localDiaryNode.getDate_ymd() == CalendarUtil.getNowDate()) {
                    localDiaryNode.setM_type(33);
                }

                UpdateListenerNode.getUpdateListenerNode().updateListener(localDiaryNode);
            } else {
                LogUtil.d(TAG, "新建模式");
                diaryNode = localDiaryNode;
                if (diaryStorage.insert(localDiaryNode)) {
                    operateDBSuccess();
                } else {
                    return;
                }
            }
        } else {
            LogUtil.d(TAG, "新建模式");
            diaryNode = localDiaryNode;
            if (diaryStorage.insert(localDiaryNode)) {
                operateDBSuccess();
            } else {
                return;
            }
        }

        LogUtil.d("930=" + System.currentTimeMillis());
        // After a successful write, the result screen receives the saved node and the edit flag;
        // in edit mode it also gets the original first audio. This screen then finishes.
        Intent intent = new Intent(this, SaveMyDiaryActivity.class);
        intent.putExtra("DiaryNode", localDiaryNode);
        intent.putExtra("isEditMode", isEditMode);
        if (isEditMode) {
            intent.putExtra("initialAudio", firstAudioAttachment);
        }
        startActivity(intent);
        finish();
    }

    @Override
    public void operateDBSuccess() {
        // After any successful write: remember preferences, post bus event 20044, post 20167 for a
        // new entry or 20168 otherwise with diaryNode, and remove the draft.
        super.operateDBSuccess();
        saveUserPreferences();
        RxBus.getDefault().send(new RxBusEvent(20044));
        if (isNewDiary) {
            RxBus.getDefault().send(new RxBusEvent(20167, diaryNode));
        } else {
            RxBus.getDefault().send(new RxBusEvent(20168, diaryNode));
        }
        clearDraft();
    }

    @Override
    public void onDatePicked(Calendar selectedCalendar) {
        // The back-to-today button is hidden only when the picked day is today.
        if (CalendarUtil.getDate(selectedCalendar) == CalendarUtil.getNowDate()) {
            backTodayIv.setVisibility(View.GONE);
        } else {
            backTodayIv.setVisibility(View.VISIBLE);
        }

        // The picked day becomes selectedDate and is written straight into diaryNode's date.
        selectedDate = CalendarUtil.getDate(selectedCalendar);
        showDateInfo(selectedDate);
        setDiaryDate(selectedDate);
    }

    @Override
    public void onPageChangeListener(Calendar calendar) {
        pickedCalendar = calendar;
        // Paging within the selected day's month shows that day. Paging to another month shows its
        // first day without changing the entry. Example: page date YYYY0517 displays YYYY0501.
        if (CalendarUtil.getIsEqualMonth(selectedDate, CalendarUtil.getDate(calendar))) {
            showDateInfo(selectedDate);
            setDiaryDate(selectedDate);
        } else {
            backTodayIv.setVisibility(View.VISIBLE);
            showDateInfo(CalendarUtil.getDate(calendar) / 100 * 100 + 1);
        }

        // The back-to-today button is hidden only when today is selected and the visible page is
        // today's month.
        if ((selectedDate == CalendarUtil.getNowDate()) && CalendarUtil.getIsEqualMonth(selectedDate, CalendarUtil.getDate(calendar))) {
            backTodayIv.setVisibility(View.GONE);
        }
    }

    private void showDateInfo(int date) {
        String week1 = CalendarUtil.getBriefWeek(date);
        weekText.setText(week1);
        String strDate = String.valueOf(date);
        // The day label is the last two digits of the yyyymmdd value. Example: YYYY0405 shows
        // "05".
        strDate = strDate.substring(strDate.length() - 2, strDate.length());
        dataText.setText(strDate);
        String date1 = CalendarUtil.getDiaryDetailDate(date);
        calendarText.setText(date1);
    }

    private void setDiaryDate(int date) {
        diaryNode.setDate_ymd(date);
    }

    @Override
    public void weatherCallback(String object) {
        // Detected weather text is mapped through WeatherData.weather; unknown or empty text is
        // ignored. The code is written to both nodes, so auto-detected weather alone does not
        // create a difference between them for the exit comparison.
        if (!ActivityLib.isEmpty(object)) {
            if (WeatherData.weather.containsKey(object)) {
                int weather = WeatherData.weather.get(object);
                UIWeatherData.setWeather(weather, weatherIv);
                diaryNode.setWeather(weather);
                oldDiaryNode.setWeather(weather);
                if (smileyView != null) {
                    smileyView.setSelectData(diaryNode.getWeather(), diaryNode.getEmotion());
                }
            }
        }
    }

    @Override
    public void onSmileyWeather(int weather, int emotion) {
        // The smiley panel's weather and emotion are applied only when the entry and both icons
        // exist; then the icons and the panel selection are refreshed.
        if (diaryNode != null && emotionIv != null && weatherIv != null) {
            diaryNode.setWeather(weather);
            diaryNode.setEmotion(emotion);
            EmotionData.setEmotion(diaryNode.getEmotion(), emotionIv);
            UIWeatherData.setWeather(diaryNode.getWeather(), weatherIv);
            if (smileyView != null) {
                smileyView.setSelectData(diaryNode.getWeather(), diaryNode.getEmotion());
            }
        }
    }

    @Override
    public void call(RxBusEvent event) {
        super.call(event);

        if (event != null) {
            switch (event.getWhat()) {
                // Event 5259 carries a recorded video path. If the file exists, it replaces the
                // entry's single video; when the old video list differs from the new one, the old
                // files are deleted first. The video is then inserted into the editor with its
                // thumbnail and duration.
                case 5259:
                    Object object = event.getObject();
                    if (object != null && object instanceof String) {
                        String videoPath = (String) object;

                        if(FileUtil.doesExisted(videoPath)){
                            Attachment videoAttachment = new Attachment(videoPath, 1);
                            ArrayList<Attachment> video = new ArrayList<Attachment>();
                            video.add(videoAttachment);
                            // The byte total is recomputed before the new video is added, so it
                            // reflects the attachments without this recording.
                            attachmentBytes = computeAttachmentSize();

                            Attachments tempAttachments = new Attachments();
                            tempAttachments.setAttachments(video);

                            if(!videoAttachments.beCompare(tempAttachments)){
                                deleteAttachmentFiles(videoAttachments);
                            }

                            videoAttachments.setAttachments(video);

                            if (!TextUtils.isEmpty(videoPath)) {
                                // 获取视频第一帧 路径
                                String firstVideoPath = VideoUtils.getVideoThumbPath(videoPath);
                                DiaryDataModel model = new DiaryDataModel();
                                model.setUrl(videoPath);
                                model.setCoverPath(firstVideoPath);
                                model.setMediaDuration(VideoUtils.getVideoTime(videoPath));
                                model.setType("video");
                                model.setVideoAttachments(videoAttachments);
                                richEditor.insertData(model);
                            }
                        }
                    }
                    break;
                case 20052:
                    // Event 20052 re-runs the font setup.
                    applyFontSettings();
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are handled only for RESULT_OK.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request 113 returns a recorded audio path, handled like the in-screen recorder
                // but without a duration.
                case 113:
                    String path = data.getStringExtra("path");
                    Attachment attachment = new Attachment();
                    attachment.setPath(path);
                    attachment.setAttachTyp(2);
                    if (checkAttachmentSize(path)) {
                        addAudioAttachment(attachment);

                        DiaryDataModel model = new DiaryDataModel();
                        model.setMediaPath(path);
                        model.setType("audio");
                        model.setAudioAttachments(audioAttachments);
                        richEditor.insertData(model);
                    }
                    break;
                case 26041:
                    // A chosen location replaces geoNode and refreshes LocationView with the
                    // current weather.
                    geoNode = (GeoNode) data.getSerializableExtra("object");
                    locationView.setIsNew(isNewDiary, geoNode, diaryNode.getWeather());
                    locationView.initViewData();
                    break;
                case 38301:
                    // Images from the picker opened in openImagePicker are inserted into the
                    // editor.
                    if (data != null && data.hasExtra("select_result")) {
                        SelectedImages selectedImages = (SelectedImages) data.getSerializableExtra("select_result");
                        if (selectedImages != null) {
                            ArrayList<SelectedImage> selectedImageArrayList = selectedImages.getListSelectedImage();
                            if (selectedImageArrayList != null) {
                                if (richEditor != null) {
                                    richEditor.insertImages(selectedImageArrayList);
                                }
                            }
                        }
                    }
                    break;
                case 1037:
                    // An image edited through onEditImage comes back and replaces its entry in the
                    // editor; both extras must be present.
                    if (data.hasExtra("selectedImage") && data.hasExtra("position")) {
                        SelectedImage selectedImage = (SelectedImage) data.getSerializableExtra("selectedImage");
                        if (selectedImage != null && richEditor != null) {
                            richEditor.editImage(selectedImage);
                        }
                    }

                    break;
                case 122:
                    // A notebook created or edited elsewhere posts bus event 7029 for a new one or
                    // 7030 for an edit. If the chooser dialog exists, its list is updated in
                    // place, and the full list is saved to preferences under the notebook's uid.
                    if (data != null && data.hasExtra("key_diary_editing") && data.hasExtra("key_diary_note")) {
                        DiaryNote diaryNote = (DiaryNote) data.getSerializableExtra("key_diary_note");
                        boolean isEditing = data.getBooleanExtra("key_diary_editing", false);
                        if (isEditing) {
                            RxBus.getDefault().send(new RxBusEvent(7030, diaryNote));
                        } else {
                            RxBus.getDefault().send(new RxBusEvent(7029, diaryNote));
                        }

                        if (diaryNote != null && diaryNotesDialog != null && diaryNotesDialog.mAdapter != null) {
                            if (isEditing) {
                                List<DiaryNote> diaryNotes = diaryNotesDialog.mAdapter.getData();
                                int count = diaryNotes.size();
                                for (int k = 0; k < count; k++) {
                                    DiaryNote note = diaryNotes.get(k);
                                    // Edited notebooks are matched by id, and their name, icon,
                                    // cover and uid are copied onto the dialog's row.
                                    if (note != null && diaryNote.getId() == note.getId()) {
                                        note.setName(diaryNote.getName());
                                        note.setIcon(diaryNote.getIcon());
                                        note.setCover(diaryNote.getCover());
                                        note.setUid(diaryNote.getUid());
                                        diaryNotesDialog.mAdapter.setRow(note, k);
                                        diaryNotesDialog.mAdapter.notifyDataSetChanged();
                                        DiaryNoteUtils.saveDiaryNotesToSp(this, new DiaryNotes(diaryNote.getUid(), diaryNotesDialog.mAdapter.getData()));
                                    }
                                }
                            } else {
                                diaryNotesDialog.mAdapter.addRow(diaryNote);
                                diaryNotesDialog.mAdapter.notifyDataSetChanged();
                                DiaryNoteUtils.saveDiaryNotesToSp(this, new DiaryNotes(diaryNote.getUid(), diaryNotesDialog.mAdapter.getData()));
                            }
                        }
                    }
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (autoSaveHandler != null) {
            // Autosave starts eight seconds after each resume. onPause removes it, so no draft is
            // written while paused and resuming never stacks two schedules.
            autoSaveHandler.postDelayed(autoSaveTask, 8000L);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (autoSaveHandler != null) {
            autoSaveHandler.removeCallbacks(autoSaveTask);
        }

        // 暂停所有有关的声音
        VAudioManager.getVAudioManager(KeepDiaryActivity.this).pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Replaces the "DIARY" scene value set in openVideoRecorder, then releases editor
        // resources, stops audio and unregisters the screen listener.
        SPUtil.put(this, "VideoUsageScene", "DRIP_FIRST_CHOOSE");
        if (richEditor != null) {
            richEditor.onDiaryDestroy();
        }

        // 退出页面时停止音频
        VAudioManager.getVAudioManager(KeepDiaryActivity.this).stop();
        ScreenStatusTool.getInstance().unRegisterListener(className);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back is routed to confirmExit instead of the default finish; every key returns
            // false.
            case KeyEvent.KEYCODE_BACK:
                confirmExit();
                break;
        }
        return false;
    }

    // 定时自动保存草稿
    private Handler autoSaveHandler = new Handler();
    /**
     * Writes a draft, then schedules itself again eight seconds later, repeating until onPause
     * removes it.
     */
    private Runnable autoSaveTask = new Runnable() {
        @Override
        public void run() {
            autoSaveDraft();
            autoSaveHandler.postDelayed(autoSaveTask, 8000L);
        }
    };

    @Override
    public void onFocusEditClick(String focusKey) {
        handleEditFocusChange(focusKey);
    }

    @Override
    public void onEditImage(SelectedImage selectedImage) {
        MultiSelectorUtils.openEditAdvanced(selectedImage, KeepDiaryActivity.this);
    }

    /**
     * A newly added text field gets the entry's font, colour with full alpha, and size, so it
     * matches existing text. No font node means the default typeface.
     */
    @Override
    public void onAddEditView() {
        if (richEditor.getEditTextFocus() != null) {
            emotionKeyBoard.setEditText(richEditor.getEditTextFocus());
            FontNode node = diaryNode.getFontNode();
            if (node == null) {
                richEditor.getEditTextFocus().setTypeface(Typeface.DEFAULT);
            } else {
                Typeface fontTpeface = FontManager.getFontManager(this).getTypeface(node.getId(), node.getFile_name());
                richEditor.getEditTextFocus().setTypeface(fontTpeface);
            }
            richEditor.getEditTextFocus().setTextColor(0xFF000000 | diaryNode.getFont_color());
            richEditor.getEditTextFocus().setTextSize(diaryNode.getFont_size());
        }
    }

    @Override
    public void onBottomImageClick() {
        handleEditFocusChange("touch_edit_text");
        // Tapping below the last image moves focus to the editor's bottom field and opens the soft
        // keyboard; it does nothing if that field is absent.
        if (richEditor == null || richEditor.getBottomEditTextFocus() == null) return;
        richEditor.getBottomEditTextFocus().requestFocus();
        openInputKeyboard();
    }

    @Override
    public void onScrollStatus() {
        // Scrolling the editor closes every panel and the soft keyboard.
        hideOtherKeyboards("close_keyboard");
        closeInputKeyboard();
    }

    @Override
    public void onSmileyPanelFocus() {
        if (richEditor.getEditTextFocus() != null) {
            emotionKeyBoard.setEditText(richEditor.getEditTextFocus());
        }
    }

    @Override
    public void onLayoutOpenAndClose(boolean isOpen) {
        if (isOpen) {
            // The arrow rotates to 180 degrees over 500 ms when the calendar opens and back to 0
            // when it closes; a closed calendar always hides back-to-today.
            arrowIv.animate().setDuration(500).rotation(180).start();
            // Before any page change, only the selected day decides the button. After one, the
            // visible month must also be the selected day's month for it to stay hidden.
            if (pickedCalendar != null) {
                if ((selectedDate == CalendarUtil.getNowDate()) && CalendarUtil.getIsEqualMonth(selectedDate, CalendarUtil.getDate(pickedCalendar))) {
                    backTodayIv.setVisibility(View.GONE);
                } else {
                    backTodayIv.setVisibility(View.VISIBLE);
                }
            } else {
                if (selectedDate == CalendarUtil.getNowDate()) {
                    backTodayIv.setVisibility(View.GONE);
                } else {
                    backTodayIv.setVisibility(View.VISIBLE);
                }
            }
        } else {
            arrowIv.animate().setDuration(500).rotation(0).start();
            backTodayIv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onScreenState(String className, String screenState) {
        // Home press, screen off and phone-state change each save a draft, but only for events
        // sent under this screen's key.
        if ((this.className).equals(className)) {
            if ("action_screen_home".equals(screenState)) {
                autoSaveDraft();
            } else if ("action_screen_off".equals(screenState)) {
                autoSaveDraft();
            } else if ("action_phone_state_changed".equals(screenState)) {
                autoSaveDraft();
            }
        }
    }

    @Override
    public void tabViewItemClick(String key, Boolean isOpen) {
        // Emotion, paper and font toggle their panels. Image, audio and video keys have no
        // registered panel, so toggleKeyboardPanel only closes the keyboard and panels before the
        // picker or recorder opens.
        switch (key) {
            case "keyboard_emotion":
                PinkClickEvent.onEvent(KeepDiaryActivity.this, "keepdiary_emotion");
                toggleKeyboardPanel("keyboard_emotion");
                break;
            case "keyboard_paper":
                PinkClickEvent.onEvent(KeepDiaryActivity.this, "keepdiary_paper");
                toggleKeyboardPanel("keyboard_paper");
                break;
            case "keyboard_font":
                PinkClickEvent.onEvent(KeepDiaryActivity.this, "keepdiary_font");
                toggleKeyboardPanel("keyboard_font");
                break;
            case "keyboard_image":
                PinkClickEvent.onEvent(KeepDiaryActivity.this, "keepdiary_image");
                toggleKeyboardPanel("keyboard_image");
                openImagePicker();
                break;
            case "keyboard_audio":
                PinkClickEvent.onEvent(KeepDiaryActivity.this, "keepdiary_audio");
                // Audio needs RECORD_AUDIO, and video needs CAMERA plus RECORD_AUDIO. The action
                // runs only when isAll is true; denial does nothing.
                PermissionRequest.getInstance().requestPermission(this, false, false, new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        if (isAll) {
                            toggleKeyboardPanel("keyboard_audio");
                            openAudioRecorder();
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {

                    }
                }, "android.permission.RECORD_AUDIO");
                break;
            case "keyboard_video":
                PinkClickEvent.onEvent(KeepDiaryActivity.this, "keepdiary_video");
                PermissionRequest.getInstance().requestPermission(this, false,false, new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        if(isAll){
                            toggleKeyboardPanel("keyboard_video");
                            openVideoRecorder();
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {

                    }
                },  "android.permission.CAMERA",
                        "android.permission.RECORD_AUDIO");
                break;
        }
    }
}
