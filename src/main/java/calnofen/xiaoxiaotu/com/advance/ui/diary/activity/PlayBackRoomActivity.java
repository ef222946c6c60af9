/*
 * Plays back a list of diary entries as a slowly auto-scrolling vertical list, with looping
 * background music and a wake lock that keeps the screen on. The entries arrive in the intent, are
 * bound to the adapter with the account categories, and a handler task then scrolls the list a few
 * pixels at a time. Each scroll moves the decorative frame layer up by the same amount and updates
 * the year, month and day labels from an item near the bottom of the screen. onPause stops the
 * scrolling, the wake lock and the audio, and onResume restarts them, but it leaves the music off
 * if the user muted it. A bus event reloads the entries from storage, either for one month or up
 * to a date, and rebinds them from the top.
 */
package calnofen.xiaoxiaotu.com.advance.ui.diary.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.main.MainStorage;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.AccountTypeStorage;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.basket.calendar.CalendarScreen;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.diary.adapter.PlayBackRoomAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MainNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.presenterImpl.HomePresenter;
import calnofen.xiaoxiaotu.com.advance.ui.weex.manager.VAudioManager;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.ScreenUtils;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.media.audio.AudioPlayer;
import calnofen.xiaoxiaotu.com.advance.view.home.playbackroom.HomePlayBackRoomView;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.XRecyclerView;

/**
 * 开往回忆列车
 */

public class PlayBackRoomActivity extends BaseActivity implements View.OnClickListener {

    //年月日
    private TextView yearText, monthText, dayText;
    //帧动画
    private RelativeLayout frameLayout;
    /**
     * recycler
     */
    private XRecyclerView recyclerView;
    private PlayBackRoomAdapter playbackAdapter;
    /**
     * 数据集合
     */
    private List<MainNode> nodes;
    /**
     * 滚动条距离顶部的位移
     */
    private int scrollOffset;
    private int reserved;
    /**
     * 当前显示的日期
     */
    private int selectedDate;
    /**
     * Read from the "object2" extra; the value 1 hides the calendar button and makes a reload
     * query by targetMonth instead of by date.
     */
    private int viewMode;
    /**
     * Acquired in onResume and released in onPause and onDestroy; because it is set to
     * non-reference-counted before each acquire, repeated resumes still need only one release.
     */
    private PowerManager.WakeLock wl;

    private ImageView musicButton;
    private AudioPlayer audioPlayer;
    /**
     * Set to true only when the user pauses the music with the button, so that onResume does not
     * restart music the user turned off.
     */
    private boolean musicPaused;
    private LinearLayoutManager layoutManager;
    /**
     * Read from "object3" and passed to selectByMonth when a reload happens in view mode 1.
     */
    private int targetMonth;

    /**
     * The order matters: initIntent sets viewMode and nodes, which initView and initData read, and
     * initRMethod creates the adapter that initView attaches.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.playback_room_layout);
        initIntent();
        initRMethod();
        initView();
        initData();
        startAutoScroll();
    }

    @Override public void initIntent() {
        nodes = (ArrayList<MainNode>) this.getIntent().getSerializableExtra("object");
        viewMode = this.getIntent().getIntExtra("object2", 0);
        targetMonth = this.getIntent().getIntExtra("object3", 0);
        // This replaces the empty list from the field initializer and can leave extraNodes null,
        // so the reload path checks for null.
        extraNodes = (ArrayList<MainNode>) this.getIntent().getSerializableExtra("object4");
    }

    private MainStorage mainStorage;
    private AccountTypeStorage accountTypeStorage;

    @Override public void initRMethod() {
        mainStorage = new MainStorage(this);
        homePresenter = new HomePresenter(this, null);
        accountTypeStorage = new AccountTypeStorage(this);
        playbackAdapter = new PlayBackRoomAdapter(this);
        audioPlayer = new AudioPlayer(this);
        audioPlayer.initSrc(R.raw.memories);
        audioPlayer.setLooping(true);
        // Music starts as soon as the activity is set up; registering the player lets the shared
        // VAudioManager that onPause and onDestroy call reach it.
        audioPlayer.start();
        VAudioManager.getVAudioManager(this).addPlayer(audioPlayer);
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // The lock is only created here; it is first acquired in onResume.
        wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock");
    }

    @Override public void initView() {
        musicButton = (ImageView) findViewById(R.id.ivMusic);
        musicButton.setOnClickListener(this);
        findViewById(R.id.ivBack).setOnClickListener(this);
        recyclerView = (XRecyclerView) findViewById(R.id.mRecyclerView);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(playbackAdapter);
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy builds up into the total scroll distance, and the frame layer is moved up by
                // that total so it tracks the list. frameLayout is assigned further down, but this
                // listener runs only once scrolling starts.
                scrollOffset += dy;
                frameLayout.setY(-scrollOffset);
                // The date comes from two positions above the last visible one; for example, a
                // last visible position of 5 shows the date of nodes[3]. A negative result is
                // ignored by updateDate.
                updateDate(layoutManager.findLastVisibleItemPosition() - 2);
            }
        });
        findViewById(R.id.mScrollView).setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View view, MotionEvent motionEvent) {
                // Consumes every touch so the user cannot drag the scroll view by hand.
                return true;
            }
        });
        frameLayout = (RelativeLayout) findViewById(R.id.rlFrame);
        //日历视图
        findViewById(R.id.ivCalender).setOnClickListener(this);
        if (viewMode == 1) {
            findViewById(R.id.ivCalender).setVisibility(View.GONE);
        }
        //时间相关
        monthText = (TextView) findViewById(R.id.tvMonth);
        dayText = (TextView) findViewById(R.id.tvDay);
        yearText = (TextView) findViewById(R.id.tvYear);
        // Both helpers need recyclerView and the frame views, which are looked up above.
        addHeaderView();
        addFrameItems();
    }

    private int headerHeight;

    /**
     * 添加recycler头部view
     */
    private void addHeaderView() {
        View topView = LayoutInflater.from(this).inflate(R.layout.playback_room_header_view, null);
        RelativeLayout topRl = (RelativeLayout) topView.findViewById(R.id.rlTop);
        int h1 = XxtBitmapUtil.getWH(this, R.mipmap.playroom_top_center)[1];
        int h2 = XxtBitmapUtil.getWH(this, R.drawable.playback_room_date_frame_bottom)[1];
        // The space left for the header is the screen height minus the two images, the status bar
        // and 88dp. For example, 1920 - 300 - 100 - 60 - 264 (88dp at density 3) = 1196 px.
        headerHeight = ScreenUtils.getScreenHeight(this) - h1 - h2 - ScreenUtils.getStatusHeight(this) - DensityUtils.dp2px(this, 88);
        topRl.setPadding(0, headerHeight, 0, 0);
        recyclerView.addHeaderView(topView);
        // The same height is given to the empty top of the frame so the frame and the list start
        // level with each other.
        XxtBitmapUtil.setViewHeight(findViewById(R.id.rlFrameTopEmpty), headerHeight);
    }

    /**
     * 添加帧动画
     */
    private void addFrameItems() {
        LinearLayout llFrameBg = (LinearLayout) findViewById(R.id.llFrameBg);
        // A fixed count of 100 frame items is inflated into the background strip.
        for (int i = 0; i < 100; i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.playback_room_frame_item, null);
            llFrameBg.addView(view);
        }
    }

    @Override public void initData() {
        ArrayList cats = (ArrayList) accountTypeStorage.selectAllType();
        playbackAdapter.setData(nodes, cats);
        playbackAdapter.notifyDataSetChanged();
        // Shows the first entry's date before any scrolling happens.
        updateDate(0);
    }

    private HomePresenter homePresenter;
    private List<MainNode> extraNodes = new ArrayList<>();

    /**
     * 刷新时间
     *
     * @param index
     */
    private void updateDate(int index) {
        // Does nothing when there are no entries or the index is negative, which keeps the labels
        // as they are.
        if (nodes == null || nodes.size() == 0 || index < 0) {
            return;
        }
        // Large indexes are clamped to the last entry; with 4 entries, index 7 becomes 3.
        if (index > (nodes.size() - 1)) {
            index = nodes.size() - 1;
        }
        MainNode node = nodes.get(index);
        int dateInt = node.getDate_ymd();
        setTextIfChanged(yearText, CalendarUtil.getYear(dateInt) + "");
        // Single-digit months and days get a leading zero, so a month of 3 shows as "03".
        setTextIfChanged(monthText, CalendarUtil.getMonth(dateInt) < 10 ? "0" + CalendarUtil.getMonth(dateInt) : CalendarUtil.getMonth(dateInt) + "");
        setTextIfChanged(dayText, CalendarUtil.getDay(dateInt) < 10 ? "0" + CalendarUtil.getDay(dateInt) : CalendarUtil.getDay(dateInt) + "");
        selectedDate = dateInt;
    }

    /**
     * This runs on every scroll frame, so the text is set only when it has actually changed.
     */
    private void setTextIfChanged(TextView textView, String date) {
        if (!date.equals(textView.getText().toString())) {
            textView.setText(date);
        }
    }

    private int scrollDelay = 10;
    private boolean autoScrolling = true;

    /**
     * Scrolls 3 px every 10 ms and reposts itself only while autoScrolling is true. Clearing the
     * flag ends the chain the next time the task runs.
     */
    Runnable autoScrollTask = new Runnable() {
        @Override public void run() {
            if (autoScrolling) {
                recyclerView.scrollBy(0, 3);
                handler.postDelayed(this, scrollDelay);
            }
        }
    };

    private void startAutoScroll() {
        // autoScrolling starts as true, so this first post begins the chain.
        handler.postDelayed(autoScrollTask, scrollDelay);
    }

    @Override public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivCalender:
                startActivity(new Intent(this, CalendarScreen.class));
                break;
            case R.id.ivBack:
                finish();
                break;
            case R.id.ivMusic:
                if (audioPlayer.isPlaying()) {
                    musicPaused = true;
                    audioPlayer.pause();
                    musicButton.setImageResource(R.mipmap.playback_room_music_close);
                } else {
                    musicPaused = false;
                    audioPlayer.resume();
                    musicButton.setImageResource(R.mipmap.playback_room_music_open);
                }
                break;
        }
    }

    @Override protected void onPause() {
        super.onPause();
        stopAutoScroll();
        wl.release();
        VAudioManager.getVAudioManager(this).pause();
        // The icon always shows "closed" while paused, and onResume switches it back only when it
        // restarts the music.
        musicButton.setImageResource(R.mipmap.playback_room_music_close);
    }

    @Override protected void onResume() {
        super.onResume();
        // Restarts the music only if it is not playing and the user did not pause it with the
        // button.
        if (!audioPlayer.isPlaying() && !musicPaused) {
            audioPlayer.start();
            musicButton.setImageResource(R.mipmap.playback_room_music_open);
        }
        wl.setReferenceCounted(false);
        wl.acquire();
        resumeAutoScroll();
    }

    /**
     * Event 20044 returns the list to the top, resets the offset and places the frame at
     * -headerHeight. It then reloads the entries, either for the month in view mode 1 or up to a
     * date. That date is the last extra entry's date, or today if there are no extra entries.
     * initData then rebinds the entries and shows the first one's date.
     */
    @Override public void call(RxBusEvent rxBusEvent) {
        super.call(rxBusEvent);
        switch (rxBusEvent.getWhat()) {
            case 20044:
                recyclerView.scrollToPosition(0);
                scrollOffset = 0;
                frameLayout.setY(-headerHeight);
                if (viewMode == 1) {
                    nodes = mainStorage.selectByMonth(targetMonth, HomePlayBackRoomView.type);
                } else {
                    int targetDate = CalendarUtil.getNowDate();
                    if (extraNodes != null && extraNodes.size() > 0) {
                        targetDate = extraNodes.get(extraNodes.size() - 1).getDate_ymd();
                    }
                    nodes = mainStorage.selectPlayRoom(HomePlayBackRoomView.type, targetDate);
                }
                initData();
                break;
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        audioPlayer.stop();
        VAudioManager.getVAudioManager(this).removePlayer(audioPlayer);
        wl.release();
    }

    /**
     * Clearing the flag lets the task that is already posted run once without reposting, and
     * stopScroll halts any fling in progress.
     */
    private void stopAutoScroll() {
        if (autoScrolling) {
            autoScrolling = false;
            recyclerView.stopScroll();
        }
    }

    /**
     * Posts again only if scrolling was stopped. On the first onResume after onCreate the flag is
     * still true, so no second chain starts.
     */
    private void resumeAutoScroll() {
        if (!autoScrolling) {
            handler.postDelayed(autoScrollTask, scrollDelay);
            autoScrolling = true;
        }
    }
}
