/*
 * Renders a horizontally looping carousel of anonymous posts with five indicator dots, a header,
 * and shortcut areas for the list, messages and composing. Construction inflates the layout, sizes
 * the carousel, wires the clicks and a scroll listener, then requests posts from the presenter.
 * When posts arrive, the adapter is attached and a single-thread scheduler starts ticking every
 * three seconds. Each tick posts to the main-thread handler, which moves the carousel on while
 * more than one post exists and auto-scroll is on. The scroll listener keeps currentPosition and
 * lastPosition in step and moves the raised dot; stopScrollBanner ends the ticking.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.recycleviewpager.LoopRecyclerViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.thirdtool.gtpush.push.BdPushUtil;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.adapter.AnonyCommonAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.helper.listener.OnAnonyItemClickListener;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.AnonymousNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.contract.AnonymousContract;
import calnofen.xiaoxiaotu.com.advance.ui.other.presenterImpl.AnonymousPresenter;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;

public class AnonymousViewPager extends LinearLayout implements View.OnClickListener, OnAnonyItemClickListener, AnonymousContract.IView {
    private Context context;
    private LinearLayoutManager layoutManager;
    private ScheduledExecutorService scheduler;
    private AutoScrollTask scrollTask;
    private AnonymousPresenter presenter;
    private AnonyCommonAdapter adapter;
    private List<AnonymousNode> nodes;
    /**
     * Cached size of the last loaded list; the auto-scroll tick reads it to skip scrolling when
     * there are zero posts or one post.
     */
    private int nodeCount;

    private List<ImageView> dots;
    /**
     * currentPosition is the page the next auto-scroll targets. lastPosition is the page seen when
     * a drag or settle began; on idle the two are compared to decide whether the dots move.
     */
    private int currentPosition, lastPosition;
    protected LoopRecyclerViewPager mRecyclerViewPager;
    /**
     * Index into dots of the highlighted dot; updateDotPadding keeps it within 0 to 4.
     */
    private int dotIndex;
    /**
     * Cleared while the user drags and by stopScrollBanner; set again when scrolling goes idle and
     * when the scheduler starts.
     */
    private boolean autoScroll = true;
    private boolean likeReady = true;
    private SkinResourceUtil skinUtil;
    private ImageView topImage;
    private TextView titleText;
    private TextView pushText;
    private String pageEventId;

    private Map<Object, String> skinMap = new HashMap<>();

    /**
     * Posts to the main thread; the scheduled task posts its scroll through it.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The no-argument Handler uses the looper of the thread that built this view. It
            // scrolls to currentPosition, then increments it so the next call targets the
            // following page.
            mRecyclerViewPager.smoothScrollToPosition(currentPosition++);
            super.handleMessage(msg);
        }
    };


    public AnonymousViewPager(Context context) {
        super(context);
        initViews(context);
    }

    public AnonymousViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public AnonymousViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * The header image is always the bundled icon. eventId is stored and sent as the click event
     * when the list area or the all area is tapped.
     */
    public void setTopView(String url, String title, String eventId) {
        topImage.setImageResource(R.mipmap.icon_discover_anonymoushot);
        titleText.setText(title);
        pageEventId = eventId;

    }

    private void initViews(Context context) {
        this.context = context;
        dots = new ArrayList<>();
        skinUtil = new SkinResourceUtil(context);
        adapter = new AnonyCommonAdapter(context, null);
        adapter.setOnItemClickListener(this);
        adapter.isDiscover(true);
        presenter = new AnonymousPresenter(context, this);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.anonymous_viewpaper, this);
        findViewById(R.id.message_rl).setOnClickListener(this);
        findViewById(R.id.new_anonymous_rl).setOnClickListener(this);
        findViewById(R.id.anonymous_rl).setOnClickListener(this);
        findViewById(R.id.all_rl).setOnClickListener(this);
        // Five dots in a fixed order; updateDotPadding indexes this list modulo five.
        dots.add((ImageView) findViewById(R.id.baby1_iv));
        dots.add((ImageView) findViewById(R.id.baby2_iv));
        dots.add((ImageView) findViewById(R.id.baby3_iv));
        dots.add((ImageView) findViewById(R.id.baby4_iv));
        dots.add((ImageView) findViewById(R.id.baby5_iv));
        topImage = (ImageView) findViewById(R.id.top_iv);
        titleText = (TextView) findViewById(R.id.title_tv);
        int nScreenWidth[] = SystemUtil.getScreenSize(context);
        // The carousel width is the screen width minus 32dp, and its height is that width divided
        // by 1.7777778 plus 10dp. For example, on a 1080px screen where 32dp is 96px and 10dp is
        // 30px: 984 / 1.7777778 truncates to 553, plus 30 gives 583.
        int viewWidth = nScreenWidth[0] - DensityUtils.dp2px(context, 32);
        int viewHeight = (int) (viewWidth / 1.7777778f) + DensityUtils.dp2px(context, 10);
        mRecyclerViewPager = (LoopRecyclerViewPager) findViewById(R.id.viewpager);
        XxtBitmapUtil.setViewLay(mRecyclerViewPager, viewHeight, nScreenWidth[0]);
        pushText = (TextView) findViewById(R.id.push_tv);

        mRecyclerViewPager.setTriggerOffset(0.15f);
        mRecyclerViewPager.setFlingFactor(0.25f);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerViewPager.setLayoutManager(layoutManager);
        mRecyclerViewPager.setHasFixedSize(true);
        mRecyclerViewPager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // A drag turns auto-scroll off until the next idle state and records the page the
                // drag started from.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {//用户在拖动
                    autoScroll = false;
                    lastPosition = mRecyclerViewPager.getCurrentPosition();//上一页
                } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    lastPosition = mRecyclerViewPager.getCurrentPosition();//上一页
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // On idle, the resting page becomes currentPosition. The dots move only if it
                    // differs from the page recorded when the drag or settle began, and
                    // auto-scroll resumes either way.
                    currentPosition = mRecyclerViewPager.getCurrentPosition();
                    if (currentPosition != lastPosition) {
                        updateDotPadding();
                    }
                    autoScroll = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }
        });

        mRecyclerViewPager.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            }
        });


        // Loading data and applying the current skin are the final construction steps, run after
        // every view has been found.
        initData();
        updateSkin();
    }

    public void updateSkin() {
        // Refreshes the day/night state first, so changeSkin picks resources for the current mode.
        skinUtil.updateDayNight();
        skinMap.put(findViewById(R.id.anonymous_rl), "rectangle_bottom_selector");
        skinUtil.changeSkin(skinMap);
    }

    public void initData() {
        // The no-argument variant of the presenter request; its answer comes back through
        // getAnonymousListSuccess or getAnonymousListFail.
        presenter.getAnonymousList();
    }


    @Override
    public void getAnonymousListSuccess(boolean refresh, List<AnonymousNode> nodes) {
        this.nodes = nodes;
        // Reads the size directly, so the presenter must hand back a non-null list.
        nodeCount = nodes.size();
        adapter.setNewData(nodes);
        mRecyclerViewPager.setAdapter(adapter);
        // Reading currentPosition from the pager right after the adapter is attached makes the
        // next tick scroll from the page now shown.
        currentPosition = mRecyclerViewPager.getCurrentPosition();
        // The scheduler is created only while none exists. Later successes keep the running
        // ticker, and a new one starts only after stopScrollBanner has cleared it. The first tick
        // comes after three seconds, then one every three seconds.
        if (scheduler == null) {
            scheduler = getScheduledExecutorService();
            scrollTask = new AutoScrollTask();
            scheduler.scheduleAtFixedRate(scrollTask, 3, 3, TimeUnit.SECONDS);
            autoScroll = true;
        }
        updateVisibility();
    }

    private void updateVisibility() {
        if (nodes != null && nodes.size() != 0) {
            mRecyclerViewPager.setVisibility(VISIBLE);
        } else {
            mRecyclerViewPager.setVisibility(GONE);
        }
    }

    /**
     * Lowers the previously active dot with a 12dp top padding, moves dotIndex by the page
     * difference, wraps it into 0 to 4 and raises the new dot with zero padding. For example,
     * dotIndex 4 with last 10 and current 11 gives 4 + 1 = 5, which wraps to 0. From 0 with
     * current 9 and last 10 it gives -1, and adding 5 gives 4.
     */
    private void updateDotPadding() {
        if (dotIndex >= 5) {
            dotIndex = dotIndex % 5;
        }
        dots.get(dotIndex < 0 ? 0 : dotIndex).setPadding(0, DensityUtils.dp2px(context, 12), 0, 0);

        // A zero difference still advances the dot by one, though the scroll listener calls this
        // only when the pages differ.
        if (currentPosition - lastPosition == 0) {
            dotIndex++;
        } else {
            dotIndex += currentPosition - lastPosition;
        }
        // Leaves lastPosition equal to currentPosition.
        lastPosition += currentPosition - lastPosition;

        // Adding 5 once covers differences down to -5. Anything lower, for example 0 - 7 = -7 and
        // then -2, is clamped to 0 below.
        if (dotIndex < 0) {
            dotIndex = dotIndex + 5;
        }

        if (dotIndex >= 5)
            dotIndex = dotIndex % 5;
        if (dotIndex < 0) {
            dotIndex = 0;
        }
        dots.get(dotIndex).setPadding(0, 0, 0, 0);
    }


    @Override
    public void getAnonymousListFail(boolean refresh) {
        updateVisibility();
    }

    /**
     * Hands the count and the badge text view to BdPushUtil for display.
     */
    public void updateCommentTimes(int pushCount) {
        BdPushUtil.showPushImg(pushCount, pushText);
    }

    @Override
    public void likeSuccess(int position) {
        likeReady = true;
        presenter.changeLikeState(nodes, position);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void likeFail() {
        likeReady = true;
    }

    @Override
    public void onClick(View v) {
        // Every target requires login first. The list and all areas open the same list screen with
        // type 0 and log pageEventId. The messages area opens the message screen, and
        // new_anonymous_rl opens the compose screen with from set to true.
        switch (v.getId()) {
            case R.id.anonymous_rl:
            case R.id.all_rl:
                if (!FApplication.checkLoginAndToken()) {
                    ActionUtil.goLogin("", context);
                } else {
                    PinkClickEvent.onEvent(context, pageEventId);
                    Intent intent = new Intent(context, AnonymousListActivity.class);
                    intent.putExtra("type", 0);
                    context.startActivity(intent);
                }
                break;
            case R.id.message_rl:
                if (!FApplication.checkLoginAndToken()) {
                    ActionUtil.goLogin("", context);
                } else {
                    Intent intent = new Intent(context, AnonymousMessageActivity.class);
                    context.startActivity(intent);
                }

                break;
            case R.id.new_anonymous_rl:
                if (!FApplication.checkLoginAndToken()) {
                    ActionUtil.goLogin("", context);
                } else {
                    Intent intent1 = new Intent(context, AddAnonymousActivity.class);
                    intent1.putExtra("from", true);
                    context.startActivity(intent1);
                }
                break;
        }
    }

    @Override
    public void onItemClick(AnonymousNode node, int position) {
        if (!FApplication.checkLoginAndToken()) {
            ActionUtil.goLogin("", context);
        } else {
            // Official posts open the compose screen instead of a detail page; other posts open
            // the detail by bodyId.
            if (node.is_official()) {
                context.startActivity(new Intent(context, AddAnonymousActivity.class));
            } else {
                Intent intent = new Intent(context, AnonymousDetailActivity.class);
                intent.putExtra("bodyId", node.getBodyId());
                context.startActivity(intent);
            }
        }
    }

    @Override
    public void onLikeClick(AnonymousNode node, int position) {
        // Taps made while a like is pending are dropped; likeSuccess or likeFail reopens the gate.
        if (likeReady) {
            likeReady = false;
            presenter.likeAnonymous(node, position);
        }
    }

    /**
     * Runs on the scheduler's background thread, so it only posts to the main-thread handler. The
     * scroll itself and the reads of nodeCount and autoScroll all happen there.
     */
    class AutoScrollTask implements Runnable {
        private AutoScrollTask() {
        }

        @Override
        public void run() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (nodeCount > 1 && autoScroll) {
                        // The same post-increment as the handler: scroll to currentPosition, then
                        // aim the next tick one page further.
                        mRecyclerViewPager.smoothScrollToPosition(currentPosition++);
                    }
                }
            });
        }
    }

    public void stopScrollBanner() {
        // Shutdown stops future ticks, and clearing the field lets the next successful load create
        // and start a new scheduler.
        if (scheduler != null && !scheduler.isShutdown()) {
            scheduler.shutdown();
            scheduler = null;
        }
        if (scrollTask != null) {
            // Also stops any tick already posted to the handler, because the posted runnable
            // checks autoScroll before scrolling.
            autoScroll = false;
            scrollTask = null;
        }
    }

    public ScheduledExecutorService getScheduledExecutorService() {
        // Creates a single-thread scheduled executor the first time and returns the same one until
        // stopScrollBanner clears it.
        if (scheduler == null) {
            scheduler = Executors.newSingleThreadScheduledExecutor();
        }
        return scheduler;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }


}
