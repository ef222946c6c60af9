/*
 * Shows one group's page: a cover image that stretches on pull and switches to a blurred copy once
 * the list scrolls down, a group info header, and a feed of diary and topic items that pages in.
 * The group id comes from the launch intent or a deep link. On refresh the group info is fetched
 * over HTTP, and only when that succeeds is the feed requested from GroupTopicPresenter, which
 * reports back through the IView callbacks. RxBus events arriving in call() keep the follow state,
 * counters, likes and filter in step with other screens; groupBean and feedList hold that shared
 * state.
 */
package calnofen.xiaoxiaotu.com.advance.ui.group.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.diary.activity.SnsKeepDiaryActivity;
import calnofen.xiaoxiaotu.com.advance.ui.diary.adapter.DiaryTopicMergeAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.group.model.PinkGroupBean;
import calnofen.xiaoxiaotu.com.advance.ui.group.model.PinkGroupInfoBean;
import calnofen.xiaoxiaotu.com.advance.ui.group.presenter.GroupTopicPresenter;
import calnofen.xiaoxiaotu.com.advance.ui.group.presenter.contract.GroupTopicContract;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.PinkGroupMenuDialog;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.TopicNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.GroupBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BaseResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.ScreenUtils;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.FastBlur;
import calnofen.xiaoxiaotu.com.advance.util.view.ProgressTipShowUtils;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.PinkCornerView;
import calnofen.xiaoxiaotu.com.advance.view.group.GroupInfoTopView;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.XRecyclerView;

public class PinkGroupTopicListActivity extends BaseActivity implements View.OnClickListener
        , GroupTopicContract.IView, XRecyclerView.LoadingListener {
    /**
     * Latest group info from the server; null until the first info request succeeds, so click and
     * event handlers check it before use.
     */
    private PinkGroupBean groupBean;
    private int groupId;
    private TextView addGroupText;
    private ImageView groupInfoIcon;
    /**
     * Adapter for the feed, with the group info view added as a head view; feed index i appears at
     * adapter position i + 2 in the updates below.
     */
    private DiaryTopicMergeAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Resting height of the cover and frame views in pixels, set once in initView; the pull
     * stretch and the cover request size both use it.
     */
    private int coverHeight;
    private ImageView coverView;
    private ImageView frameView;
    private int scrollOffset;
    private TextView titleView;
    /**
     * True while the first visible row is at index 2 or more; it lets the scroll listener act only
     * on the change, not on every scroll step.
     */
    private boolean headerCollapsed;
    /**
     * coverBitmap is the unblurred cover shown while expanded; blurredBitmap is filled on a
     * background thread and shown once the header is collapsed.
     */
    private Bitmap coverBitmap, blurredBitmap;
    private GroupTopicPresenter presenter;
    private GroupInfoTopView groupInfoView;
    /**
     * Items returned by the presenter, a mix of SnsNode and TopicNode objects; load-more and the
     * per-item events index into it.
     */
    private List<Object> feedList;
    /**
     * Forces blurCover to recompute even when a blurred bitmap already exists; set when a group
     * info change may bring a new cover.
     */
    private boolean needBlurRefresh;
    private PinkCornerView addGroupCorner;
    private boolean isFromVideo;//从发杂记页面进入，提示视频正在生成中，已通过tv提示
    private TextView progressTipView;
    /**
     * Cover URL of the last load, kept before the scheme rewrite, so a refresh that returns the
     * same URL does not reload or reblur.
     */
    private String coverUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pink_group_topic_list_layout);

        // Order matters: initView reads isFromVideo set by initIntent and attaches the adapter
        // built in initRMethod.
        initIntent();
        initRMethod();
        initView();
        updateSkin();
    }

    @Override
    public void initIntent() {
        // Both extras fall back to their defaults when missing, so groupId stays 0 if no "gid"
        // extra was passed.
        try {
            isFromVideo = getIntent().getBooleanExtra("isFromVideo", false);
            groupId = getIntent().getIntExtra("gid", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Uri uri = getIntent().getData();
            // A deep link carrying a scheme overrides the extra; if its "gid" query value is
            // missing or not a number, parseInt throws and the id from the extra is kept.
            if (uri != null && !TextUtils.isEmpty(uri.getScheme())) {
                try {
                    groupId = Integer.parseInt(uri.getQueryParameter("gid"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Casting a missing value to boolean throws (null unboxing, or null extras), and the
            // catch turns that into false.
            launchPreActivity = (boolean) getIntent().getExtras().get("launch_pre_activity");
        } catch (Exception e) {
            launchPreActivity = false;
        }
        // No usable group id means nothing can be loaded. finish() only closes the screen, so the
        // analytics event below is still sent with id 0.
        if (groupId == 0) {
            finish();
        }

        Map<String, String> map = new HashMap<>();
        map.put("groupId", groupId + "");
        PinkClickEvent.onEvent(this, "group_detail", map);
    }

    @Override
    public void initRMethod() {
        presenter = new GroupTopicPresenter(PinkGroupTopicListActivity.this, this);
        adapter = new DiaryTopicMergeAdapter(this, this);
        // The adapter is set to type 1 with group labels hidden, since every item already belongs
        // to this group.
        adapter.setType(1);
        adapter.isShowGroup(false);

        groupInfoView = new GroupInfoTopView(this);
        adapter.addHeadView(groupInfoView);
    }

    /**
     * 设置属性值
     */
    @Override
    public void initView() {

        progressTipView = (TextView) findViewById(R.id.tvVideoProgress);

        findViewById(R.id.ivBack).setOnClickListener(this);
        groupInfoIcon = (ImageView) findViewById(R.id.ivGroupInfo);
        mRecyclerView = (XRecyclerView) findViewById(R.id.mXRecyclerView);
        addGroupCorner = (PinkCornerView) findViewById(R.id.addGroupView);
        addGroupText = (TextView) findViewById(R.id.tvAddGroup);
        addGroupText.setOnClickListener(this);
        groupInfoIcon.setOnClickListener(this);
        layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLoadingListener(this);
        mRecyclerView.setRefreshHeaderMode(2);
        mRecyclerView.setHeaderMoveListener(new XRecyclerView.HeaderMoveListener() {
            @Override
            public void onMove(float v) {
                // Pull stretch: the cover grows by the pull distance divided by 1.1 and is scaled
                // by the same ratio. For example, with coverHeight 751 and a pull of 110, the
                // height becomes 851 and the scale about 1.13. The frame view follows the same
                // numbers so the two stay aligned.
                XxtBitmapUtil.setViewHeight(coverView, (int) (coverHeight + v / 1.1f));
                coverView.setScaleX((coverHeight + v / 1.1f) / coverHeight);
                coverView.setScaleY((coverHeight + v / 1.1f) / coverHeight);

                XxtBitmapUtil.setViewHeight(frameView, (int) (coverHeight + v / 1.1f));
                frameView.setScaleX((coverHeight + v / 1.1f) / coverHeight);
                frameView.setScaleY((coverHeight + v / 1.1f) / coverHeight);
            }
        });
        titleView = (TextView) findViewById(R.id.tvTitle);
        int width = ScreenUtils.getScreenWidth(PinkGroupTopicListActivity.this);
        // 16:9 of the screen width plus 48 dp. For example, a width of 1080 gives 607, and if 48
        // dp is 144 px the result is 751.
        coverHeight = (int) (width * 9 / 16.0f) + DensityUtils.dp2px(PinkGroupTopicListActivity.this, 48);
        coverView = (ImageView) findViewById(R.id.ivCover);
        XxtBitmapUtil.setViewHeight(coverView, coverHeight);
        frameView = (ImageView) findViewById(R.id.ivFrame);
        XxtBitmapUtil.setViewHeight(frameView, coverHeight);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                scrollOffset += dy;

                // Index 2 is treated as the point where the header has scrolled away, matching the
                // two adapter rows ahead of the feed.
                if (layoutManager.findFirstVisibleItemPosition() >= 2) {
                    if (!headerCollapsed) {
                        // If the background blur has not finished yet, the unblurred cover stays
                        // in place until the header collapses again later.
                        if (blurredBitmap != null) {
                            coverView.setImageBitmap(blurredBitmap);
                        }
                        headerCollapsed = true;

                        addGroupCorner.setVisibility(View.VISIBLE);
                        groupInfoIcon.setVisibility(View.GONE);
                    }
                } else {
                    if (headerCollapsed) {
                        // A stretch from onMove may still be applied, so height and scale are
                        // reset before the unblurred cover goes back.
                        XxtBitmapUtil.setViewHeight(coverView, coverHeight);
                        coverView.setScaleX(1);
                        coverView.setScaleY(1);

                        XxtBitmapUtil.setViewHeight(frameView, coverHeight);
                        frameView.setScaleX(1);
                        frameView.setScaleY(1);

                        headerCollapsed = false;

                        addGroupCorner.setVisibility(View.GONE);
                        groupInfoIcon.setVisibility(View.VISIBLE);

                        coverView.setImageBitmap(coverBitmap);

                    }
                }

            }
        });

        ImageView ivMenu = (ImageView) findViewById(R.id.img_menu);
        ivMenu.setOnClickListener(this);

        // The list starts out refreshing; group info and then the feed are requested from
        // onRefresh.
        mRecyclerView.setRefreshing(true);

        // When opened right after posting a video, a tip stays visible; its text is updated later
        // by events 5247 to 5249 in call().
        if (isFromVideo) {
            progressTipView.setVisibility(View.VISIBLE);
            progressTipView.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            progressTipView.setTextColor(ContextCompat.getColor(this, R.color.video_send_progress_tv));
            progressTipView.setText(getString(R.string.video_send_doing));
        }
    }

    @Override
    public void updateSkin() {
        mapSkin.put(R.id.parent_rl, "s2_tile_big_bg_efc");
        skinResourceUtil.changeSkin(mapSkin);
    }

    @Override
    public void onRefresh() {
        getGroupInfo();
    }

    public void getGroupInfo() {
        // The feed request is chained inside the success path, so the feed is loaded only after
        // groupBean exists and the header and title are filled.
        HttpClient.getInstance().enqueue(GroupBuild.getGroupInfo(groupId), new BaseResponseHandler<PinkGroupInfoBean>(this, PinkGroupInfoBean.class) {
            @Override
            public void onSuccess(HttpResponse httpResponse) {
                super.onSuccess(httpResponse);
                PinkGroupInfoBean infoNode = (PinkGroupInfoBean) httpResponse.getObject();
                if (infoNode != null) {
                    groupBean = infoNode.getGroup_info();
                    loadCover();
                    titleView.setText(groupBean.getName());
                    groupInfoView.initData(groupBean);
                    // Reloads the feed from the start with the default filter arguments, whatever
                    // topicFilterType currently holds.
                    presenter.getDiaryListByGroup(groupId, 0, true, 0, "", 0);
                    // is_followed 1 means the user has joined, and the button shows the joined
                    // label; any other value shows the join label.
                    if (groupBean.getIs_followed() == 1) {
                        addGroupText.setText(getString(R.string.is_add_group));
                    } else {
                        addGroupText.setText(getString(R.string.add_group));
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, ResponseNode node) {
                super.onFailure(statusCode, node);
                // Ends the pull or load-more state on failure; on success that happens once the
                // feed arrives.
                setComplete();
            }
        });
    }

    private void loadCover() {
        if (groupBean == null) {
            return;
        }
        String url = groupBean.getCover();
        // Reload only when the URL changed; coverUrl keeps the URL as received, before the scheme
        // is rewritten.
        if (!url.equals(coverUrl)) {
            coverUrl = url;
            if (url.startsWith("https")) {
                url = url.replace("https", "http");
            }
            if (url.startsWith("HTTPS")) {
                url = url.replace("HTTPS", "http");
            }
            // skip loading once the activity has been destroyed
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !isDestroyed()) {
                try {
                    // The request is sized to screen width by coverHeight, matching the view; the
                    // placeholder colour shows until the image arrives.
                    Glide.with(this).load(url).apply(new RequestOptions().placeholder(R.color.placeholder_color)
                            .override(ScreenUtils.getScreenWidth(this), coverHeight))
                            .listener(new RequestListener() {
                                @Override
                                public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                                    return onCoverResourceReady((Drawable) resource, model, target, dataSource, isFirstResource);
                                }

                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                                    // Returning false leaves failure handling to Glide, so the
                                    // placeholder stays in place.
                                    return false;
                                }

                                // Saves the unblurred bitmap for the expanded state and starts the
                                // blur. Returning false lets Glide also set the drawable into
                                // coverView.
                                public boolean onCoverResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    coverBitmap = XxtBitmapUtil.drawableToBitmap(resource);
                                    if (coverBitmap != null) {
                                        coverView.setImageBitmap(coverBitmap);
                                    }
                                    // The drawable is converted a second time here, so the blur
                                    // gets its own bitmap apart from coverBitmap.
                                    blurCover(XxtBitmapUtil.drawableToBitmap(resource));
                                    return false;
                                }
                            }).into(coverView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Runs FastBlur with radius 15 on a new thread. The result only lands in blurredBitmap and is
     * shown the next time the header collapses. An existing blur is kept unless needBlurRefresh
     * asks for a new one.
     */
    private void blurCover(final Bitmap coverBitmap) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (blurredBitmap == null || needBlurRefresh) {
                    if (coverBitmap != null) {
                        blurredBitmap = FastBlur.doBlur(PinkGroupTopicListActivity.this, coverBitmap, 15);
                        needBlurRefresh = false;
                    }
                }
            }
        }).start();

    }

    @Override
    public void onLoadMore() {
        // Fewer than 10 items is taken as the last page, so paging just ends the loading state.
        if (feedList == null || feedList.size() < 10) {
            setComplete();
        } else {
            // With filter 0 the last item acts as the paging cursor: its id is passed, with flag 1
            // for a diary (SnsNode) and 0 for a topic. Any other filter pages by the current item
            // count instead.
            if (topicFilterType == 0) {
                Object object = feedList.get(feedList.size() - 1);
                if (object instanceof SnsNode) {
                    SnsNode snsNode = (SnsNode) object;
                    presenter.getDiaryListByGroup(groupId, snsNode.getId(), false, 1, "", 0);
                } else if (object instanceof TopicNode) {
                    TopicNode topicNode = (TopicNode) object;
                    presenter.getDiaryListByGroup(groupId, topicNode.getId(), false, 0, "", 0);
                }
            } else {
                presenter.getDiaryListByGroup(groupId, 0, false, 0, "", feedList.size());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            // Starts the diary editor with this group's name and id as the topic; it needs
            // groupBean for the name.
            case R.id.ivCreate:
                if (groupId == 0 || groupBean == null) {
                    break;
                }
                Intent intent = new Intent();
                intent.setClass(this, SnsKeepDiaryActivity.class);
                intent.putExtra("topic", groupBean.getName());
                intent.putExtra("topic_id", groupId);
                startActivity(intent);
                break;
            case R.id.tvAddGroup:
                if (groupBean == null) {
                    return;
                }
                // A joined user may leave unless they own the group (their uid equals the group's
                // uid), in which case only a toast is shown. The label and member count change
                // when events 38424 or 38423 arrive.
                if (groupBean.getIs_followed() == 1) {
                    if (MyPeopleNode.getPeopleNode().getUid() == groupBean.getUid()) {
                        ToastUtil.makeToast(this, R.string.cannot_exit_mine_group);
                    } else
                        groupInfoView.quitGroup();
                } else {
                    groupInfoView.addGroup();
                }
                break;
            case R.id.ivGroupInfo:
                if (groupId == 0) {
                    break;
                }
                Intent groupIntent = new Intent();
                groupIntent.setClass(this, PinkGroupInfoActivity.class);
                groupIntent.putExtra("gid", groupId);
                startActivity(groupIntent);
                break;
            case R.id.img_menu:
                if (groupId == 0 || groupBean == null) {
                    return;
                }
                PinkGroupMenuDialog dialog = new PinkGroupMenuDialog(this);
                dialog.setGid(groupId, groupBean.getName());
                dialog.show();
                break;
            default:
                break;
        }

    }

    /**
     * Feed filter chosen through event 38439: 0 is the plain list, any other value the featured
     * one; it decides how load-more builds its request.
     */
    private int topicFilterType = 0;//普通  精华

    @Override
    public void finish() {

        super.finish();

        // needRefresh is set by the join and leave events, so other screens are told to refresh
        // only when membership changed here.
        if (needRefresh) {
            RxBus.getDefault().send(new RxBusEvent(38425));
        }
    }

    @Override
    public void call(RxBusEvent rxBusEvent) {
        switch (rxBusEvent.getWhat()) {
            // Upload progress events are passed straight to the shared tip helper, which updates
            // progressTipView.
            case 5247:
            case 5248:
            case 5249:
                ProgressTipShowUtils.parseRxBusEventForProgressTip(this, progressTipView, rxBusEvent);
                break;
            case 20007:
            case 20137:
            case 20156:
            case 20165:
                // These events reload the whole feed from the start.
                presenter.getDiaryListByGroup(groupId, 0, true, 0, "", 0);
                break;
            case 38427:
                getGroupInfo();
                break;
            // Joined: marks the group followed, adds one member and redraws the header locally,
            // with no new request. needRefresh is set even if groupBean is still null.
            case 38424:
                needRefresh = true;
                if (groupBean == null) {
                    return;
                }
                groupBean.setIs_followed(1);
                groupBean.setMember_num(groupBean.getMember_num() + 1);
                groupInfoView.initData(groupBean);
                addGroupText.setText(getString(R.string.is_add_group));
                break;
            // Left: the reverse of the join case, removing one member.
            case 38423:
                needRefresh = true;
                if (groupBean == null) {
                    return;
                }
                groupBean.setIs_followed(0);
                groupBean.setMember_num(groupBean.getMember_num() - 1);
                groupInfoView.initData(groupBean);
                addGroupText.setText(getString(R.string.add_group));
                break;
            case 38426:
                // A topic was added: reloads topics through the presenter and bumps the shown
                // topic count by one locally.
                presenter.getGroupTopicById(groupId, 0, true, 0);
                if (groupBean != null) {
                    groupBean.setTopic_num(groupBean.getTopic_num() + 1);
                    groupInfoView.setTopicNum(groupBean.getTopic_num());
                }
                break;
            case 38433:
                // Re-fetches group info without reloading the feed. needBlurRefresh makes the next
                // cover load re-blur; if the URL is unchanged, loadCover does nothing and the flag
                // waits for a later cover change.
                HttpClient.getInstance().enqueue(GroupBuild.getGroupInfo(groupId), new BaseResponseHandler<PinkGroupInfoBean>(this, PinkGroupInfoBean.class) {
                    @Override
                    public void onSuccess(HttpResponse httpResponse) {
                        super.onSuccess(httpResponse);
                        PinkGroupInfoBean infoNode = (PinkGroupInfoBean) httpResponse.getObject();
                        if (infoNode != null) {
                            groupBean = infoNode.getGroup_info();
                            needBlurRefresh = true;
                            loadCover();
                            titleView.setText(groupBean.getName());
                            groupInfoView.initData(groupBean);
                        }
                    }
                });
                break;
            case 20159:
                try {
                    // The event object is the feed index of the topic; a bad index, a non-topic
                    // item or a null feed throws and is caught. The adapter row is index + 2.
                    int position = (int) rxBusEvent.getObject();
                    TopicNode node = (TopicNode) feedList.get(position);
                    node.setIs_favor(1);
                    node.setLike_num(node.getLike_num() + 1);
                    adapter.notifyItemChanged(position + 2);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case 20160:
                try {
                    int position = (int) rxBusEvent.getObject();
                    TopicNode node = (TopicNode) feedList.get(position);
                    // Unlike: the reverse of the like case above, taking one from the like count.
                    node.setIs_favor(0);
                    node.setLike_num(node.getLike_num() - 1);
                    adapter.notifyItemChanged(position + 2);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case 20161:
                try {
                    // Share count +1 for the topic at the given feed index; same index rule as the
                    // like cases.
                    int attribute = (int) rxBusEvent.getObject();
                    TopicNode node = (TopicNode) feedList.get(attribute);
                    node.setShare_num(node.getShare_num() + 1);
                    adapter.notifyItemChanged(attribute + 2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 20162:
                try {
                    int attribute = (int) rxBusEvent.getObject();
                    TopicNode node = (TopicNode) feedList.get(attribute);
                    // Reply count +1 for the topic at the given feed index.
                    node.setRes_num(node.getRes_num() + 1);
                    adapter.notifyItemChanged(attribute + 2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 20163:
                try {
                    // Here the event object is a diary body id rather than an index; only the
                    // first SnsNode with that id is updated, and the whole list is redrawn.
                    int diaryId = (int) rxBusEvent.getObject();
                    for (Object snsNode : feedList) {
                        if (snsNode instanceof SnsNode) {
                            if (((SnsNode) snsNode).getSnsListNode().getBodyId() == diaryId) {
                                ((SnsNode) snsNode).getSnsListNode().setLikeTimes(((SnsNode) snsNode).getLikeTimes() + 1);
                                ((SnsNode) snsNode).getSnsListNode().setIs_favor(1);
                                adapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case 20164:
                try {
                    // Unlike for the diary with this body id; the reverse of the case above.
                    int diaryId = (int) rxBusEvent.getObject();
                    for (Object snsNode : feedList) {
                        if (snsNode instanceof SnsNode) {
                            if (((SnsNode) snsNode).getSnsListNode().getBodyId() == diaryId) {
                                ((SnsNode) snsNode).getSnsListNode().setLikeTimes(((SnsNode) snsNode).getLikeTimes() - 1);
                                ((SnsNode) snsNode).getSnsListNode().setIs_favor(0);
                                adapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                break;
            case 38439:
                try {
                    // Stores the new filter and reloads from the start. For filter 0 the flag
                    // again follows the type of the last item; other filters pass "new". An empty
                    // feed throws on get() and no request is made.
                    topicFilterType = (int) rxBusEvent.getObject();
                    if (topicFilterType == 0) {
                        Object object = feedList.get(feedList.size() - 1);
                        if (object instanceof SnsNode) {
                            presenter.getDiaryListByGroup(groupId, 0, true, 1, "", 0);
                        } else if (object instanceof TopicNode) {
                            presenter.getDiaryListByGroup(groupId, 0, true, 0, "", 0);
                        }
                    } else {
                        presenter.getDiaryListByGroup(groupId, 0, true, 0, "new", 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            default:
                break;
        }
    }

    /**
     * Topic results from getGroupTopicById are not used by this screen.
     */
    @Override
    public void getGroupTopicSuccess(List<TopicNode> topicNodes) {

    }

    @Override
    public void getGroupTopicFail() {
        setComplete();
    }

    @Override
    public void getDiaryListByGroupSuccess(List<Object> objectList) {
        // Replaces both the stored list and the adapter's list with whatever the presenter
        // returns, for refreshes and paging alike.
        this.feedList = objectList;
        adapter.setList(objectList);
        adapter.notifyDataSetChanged();
        setComplete();
    }

    @Override
    public void setComplete() {
        super.setComplete();
        // The header frame is shown only when the feed has at least one item.
        if (feedList != null && feedList.size() > 0) {
            groupInfoView.setFrame(true);
        } else {
            groupInfoView.setFrame(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Chooses by resultCode, not requestCode: any screen returning 1005 causes the group info
        // to be reloaded.
        switch (resultCode) {
            case 1005:
                getGroupInfo();
                break;
            default:
                break;
        }
    }
}
