/*
 * Shows the diary posts of one topic as a pull-to-refresh, load-more list, with a bottom bar that
 * opens the matching composer. The first refresh asks for topic info, which may already carry the
 * first page of posts. Later refreshes and every load-more ask for diaries by topic, paged by the
 * body id of the last loaded post. Both network handlers post messages to the activity's handler,
 * and handleMessage replaces or appends the list depending on the shared isRefreshing flag. RxBus
 * events can trigger a refresh or update the send-progress text.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.diarytopic;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.io.File;
import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.model.RecommendModelActivity;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util.PlannerUtil;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.diary.activity.SnsKeepDiaryActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.DiaryTopicInfoNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.video.GPUImageMediaRecorderActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.video.VCamera;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.video.util.DeviceUtils;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.snsadapter.SnsTimeLineAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.contract.DiaryTopicContract;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.DiaryTopicBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.DiaryTopicInfoResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.TimeLineResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.presenterImpl.DiaryTopicPresenter;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ProgressTipShowUtils;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.EmptyRemindView;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.XRecyclerView;

public class SnsDiaryTopicInfoListActivity extends BaseActivity implements
        View.OnClickListener, SnsTimeLineAdapter.SnsTimeLineListener, DiaryTopicContract.IFollowView, SkinManager.ISkinUpdate, XRecyclerView.LoadingListener {
    /**
     * Backs the adapter. A refresh replaces it, a load-more appends to it, and its last element
     * supplies the paging cursor for the next load-more.
     */
    private ArrayList<SnsNode> snsNodeList;

    private SnsTimeLineAdapter adapter;

    /**
     * Set to true by onRefresh and to false by onLoadMore. It is read later, when a response
     * arrives, to choose between replacing and appending, and it is also passed to the empty view.
     */
    private boolean isRefreshing;

    private DiaryTopicInfoResponseHandler topicInfoHandler;

    private TimeLineResponseHandler timeLineHandler;

    /**
     * Comes from the "topicid" intent extra and falls back to 0 when the extra is absent.
     */
    private int topicId;

    /**
     * Stays null until a topic-info request succeeds with a body. onRefresh uses that null to
     * decide whether to fetch topic info or only diaries.
     */
    private DiaryTopicInfoNode topicInfoNode;

    private String topicName;

    private String tag = "SnsDiaryTopicInfoListActivity";

    private TextView topicTextView;

    private DiaryTopicPresenter presenter;

    private ImageView topicImageView;

    private TextView sendProgressTextView;

    private LinearLayout bottomLayout;

    /**
     * Sent with every diaries request. It is taken from the topic info, reset to 0 when the info
     * holds no posts, and replaced by switchTopic.
     */
    private int topicType = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Handlers, list and adapter are built before initViews because initViews attaches the
        // adapter. The intent is read before updateTopicTitle because the title depends on
        // topicName.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.diary_topic_list);
        initResponseHandler();
        initRMethod();
        initIntent();
        initViews();
        updateTopicTitle();
        updateSkin();
        initSmallVideo();
    }

    @Override
    public void initIntent() {
        topicId = getIntent().getIntExtra("topicid", 0);
        topicName = getIntent().getStringExtra("topicname");
    }

    /**
     * Picks the bottom-bar label and icon from topicName and leaves them unchanged when the name
     * is empty. onClick compares the label against the same string resources, so the two must stay
     * in step.
     */
    private void updateTopicTitle() {
        if (!ActivityLib.isEmpty(topicName)) {
            // A name containing this fixed escaped text gets the planner label. A name containing
            // the small-video string gets the send-video label, and anything else gets the
            // keep-diary label.
            if (topicName.contains("\u624b\u5e10")) {
                topicTextView.setText(getString(R.string.sns_keep_planner));
                topicImageView.setBackgroundResource(R.drawable.sns_classify_keep_diary);
            } else if (topicName.contains(getString(R.string.small_video))) {
                topicTextView.setText(getString(R.string.send_video));
                topicImageView.setBackgroundResource(R.drawable.sns_topic_video_ico);
            } else {
                topicTextView.setText(getString(R.string.sns_keep_diary));
                topicImageView.setBackgroundResource(R.drawable.sns_classify_keep_diary);
            }
        }
    }

    @Override
    public void initResponseHandler() {
        topicInfoHandler = new DiaryTopicInfoResponseHandler(this) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                // The topic name from the server overrides the intent extra, so the title is
                // recomputed here.
                topicInfoNode = (DiaryTopicInfoNode) response.getObject();
                if (topicInfoNode != null) {
                    topicName = topicInfoNode.getName();
                    updateTopicTitle();
                    // The adapter is switched into banner mode only when the banner list exists
                    // and its first entry is non-null.
                    if (topicInfoNode.getBannerNodes() != null && topicInfoNode.getBannerNodes().getBannerNodes() != null && topicInfoNode.getBannerNodes().getBannerNodes().get(0) != null) {
                        adapter.setTopicBanner(true);
                        adapter.setDiaryTopicInfoNode(topicInfoNode);
                    }
                }
                if (topicInfoNode != null) {
                    // The topic info can embed its own first page of posts. A non-empty page goes
                    // straight to the handler, using the append code when not refreshing and the
                    // replace code when refreshing.
                    topicType = topicInfoNode.getType();
                    SnsNodes snsNodes = topicInfoNode.getSnsNodes();
                    ArrayList<SnsNode> snsNode = snsNodes.getSnsNode();
                    if (snsNode != null && snsNode.size() > 0) {
                        if (!isRefreshing) {
                            Message m = handler.obtainMessage();
                            m.obj = snsNodes;
                            m.what = 5168;
                            handler.sendMessage(m);
                        } else {
                            Message m = handler.obtainMessage();
                            m.obj = snsNodes;
                            m.what = 5167;
                            handler.sendMessage(m);
                        }
                    } else {
                        // With no embedded posts, the type is forced to 0, stored back on the
                        // node, and a first-page diaries request (cursor 0) is made. Its result
                        // then arrives through timeLineHandler.
                        topicType = 0;
                        topicInfoNode.setType(topicType);
                        adapter.setDiaryTopicInfoNode(topicInfoNode);
                        loadTopicDiaries(topicId, 0);
                    }
                } else {
                    // A null topic body is treated like an empty page.
                    handler.sendEmptyMessage(5170);
                }
            }

            @Override
            public void onFailure(int statusCode, ResponseNode responseNode) {
                super.onFailure(statusCode, responseNode);
                // A failure ends the loading state and lets the empty view show its failure
                // variant.
                setComplete(false);
            }
        };

        timeLineHandler = new TimeLineResponseHandler(this) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                SnsNodes snsNodes = (SnsNodes) response.getObject();
                // The banner is re-attached on every diaries response once topic info exists, so
                // later pages keep the header.
                if (topicInfoNode != null) {
                    adapter.setTopicBanner(true);
                    adapter.setDiaryTopicInfoNode(topicInfoNode);
                }
                if (snsNodes != null) {
                    ArrayList<SnsNode> snsNode = snsNodes.getSnsNode();
                    if (snsNode != null && snsNode.size() > 0) {
                        if (!isRefreshing) {
                            Message m = handler.obtainMessage();
                            m.obj = snsNodes;
                            m.what = 5168;
                            handler.sendMessage(m);
                        } else {
                            Message m = handler.obtainMessage();
                            m.obj = snsNodes;
                            m.what = 5167;
                            handler.sendMessage(m);
                        }
                    } else {
                        // Both an empty page and a null body map to the no-more-data message.
                        handler.sendEmptyMessage(5170);
                    }
                } else {
                    handler.sendEmptyMessage(5170);
                }
            }

            @Override
            public void onFailure(int statusCode, ResponseNode responseNode) {
                super.onFailure(statusCode, responseNode);
                setComplete(false);
            }
        };
    }

    @Override
    public void initRMethod() {
        // Must run before initViews, which hands this adapter to the list.
        snsNodeList = new ArrayList<>();
        adapter = new SnsTimeLineAdapter(this);
        adapter.setEmptyView(3);
        adapter.setSnsTimeLineListener(this);
        presenter = new DiaryTopicPresenter(this, this);
    }

    private void initViews() {
        mRecyclerView = (XRecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLoadingListener(this);
        // Puts the list into its refreshing state as soon as the views are ready. switchTopic
        // relies on the same call to reload.
        mRecyclerView.setRefreshing(true);
        //返回
        findViewById(R.id.back_iv).setOnClickListener(this);
        topicTextView = (TextView) findViewById(R.id.dtopic_tv);
        topicImageView = (ImageView) findViewById(R.id.dtopic_iv);

        emptyView = (EmptyRemindView) findViewById(R.id.sns_list_empty_view);
        sendProgressTextView = (TextView) findViewById(R.id.sns_video_send_progress_tv);
        bottomLayout = (LinearLayout) findViewById(R.id.dtopic_list_bottom_lay);
        bottomLayout.setOnClickListener(this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Messages arriving after the activity starts finishing are dropped, before any view is
        // touched.
        if (isFinishing()) {
            return false;
        }
        switch (msg.what) {
            case 5080:
                ToastUtil.makeToast(this, R.string.sq_msg_been_lahei);
                break;

            case 5167:
                // Replace path: the list becomes exactly the new page.
                snsNodeList = ((SnsNodes) msg.obj).getSnsNode();
                adapter.setList(snsNodeList);
                adapter.notifyDataSetChanged();
                setComplete(true);
                break;

            case 5168:
                ArrayList<SnsNode> snsListNodes = ((SnsNodes) msg.obj).getSnsNode();
                // Append path. For example, 20 loaded posts plus a page of 20 gives 40, and the
                // body id of post 40 becomes the next cursor.
                snsNodeList.addAll(snsListNodes);
                adapter.setList(snsNodeList);
                adapter.notifyDataSetChanged();
                setComplete(true);
                break;

            case 5170:
                // The "no more data" toast only makes sense after a load-more. An empty refresh
                // clears the list here and is left to the empty view in setComplete.
                if (!isRefreshing) {
                    ToastUtil.makeToast(this, R.string.sq_data_nomore);
                } else {
                    snsNodeList = new ArrayList<>();
                    adapter.setList(snsNodeList);
                    adapter.notifyDataSetChanged();
                }
                setComplete(true);
                break;

            case 5092:
                setComplete(false);
                break;
        }
        // Every message is also passed on to the base class.
        return super.handleMessage(msg);
    }

    public void setComplete(boolean isSuccess) {
        // The base call ends the list's loading state. The empty view then decides what to show
        // from the refresh flag, the current list and the outcome.
        super.setComplete();
        emptyView.setEmptyView(isRefreshing, snsNodeList, isSuccess, 42);
    }

    private void loadTopicInfo(int topicId) {
        // Every request carries the current user's uid.
        int uid = MyPeopleNode.getPeopleNode().getUid();
        HttpClient.getInstance().enqueue(DiaryTopicBuild.getDiaryTopicInfo(uid, topicId), topicInfoHandler);
    }

    /**
     * A bodyId of 0 asks for the first page, and any other value asks for posts after that body
     * id. The current topicType is sent along with it.
     */
    private void loadTopicDiaries(int topicId, int bodyId) {
        int uid = MyPeopleNode.getPeopleNode().getUid();
        HttpClient.getInstance().enqueue(DiaryTopicBuild.getDiarysByTopic(uid, topicId, bodyId, topicType), timeLineHandler);
    }

    @Override
    public void onRefresh() {
        isRefreshing = true;
        // Topic info is fetched only until it has loaded once; after that a refresh reloads only
        // the posts.
        if (topicInfoNode == null) {
            loadTopicInfo(topicId);
        } else {
            loadTopicDiaries(topicId, 0);
        }
    }

    @Override
    public void onLoadMore() {
        isRefreshing = false;
        // The cursor is the body id of the last post. For example, if the last post has body id
        // 812, the request asks for the page after 812. With an empty list, the first page is
        // requested again.
        if (snsNodeList.size() > 0) {
            int bodyId = snsNodeList.get(snsNodeList.size() - 1).getSnsListNode().getBodyId();
            loadTopicDiaries(topicId, bodyId);
        } else {
            loadTopicDiaries(topicId, 0);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtil.d(tag, "onKeyDown");
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is first offered to the video player so a fullscreen video closes before the
            // activity does. The method returns false on every path.
            if (JCVideoPlayer.backPress()) {
                return false;
            }
            finish();
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                this.finish();
                break;

            case R.id.dtopic_list_bottom_lay:
                // The label is read from inside the clicked bar. If that view has no such child,
                // the click does nothing.
                TextView textView = (TextView) v.findViewById(R.id.dtopic_tv);

                if (textView != null) {
                    // Users who are not logged in are sent to login and nothing else opens.
                    if (!FApplication.checkLoginAndToken()) {
                        ActionUtil.goLogin("", this);
                        break;
                    }
                    final String topicName = textView.getText().toString().trim();
                    if (topicName.equals(getString(R.string.sns_keep_planner))) {
                        /**
                         * 进入模板
                         */
                        PlannerUtil.isFromSns = true;
                        Intent intent = new Intent(this, RecommendModelActivity.class);
                        startActivity(intent);

                    } else if (topicName.equals(getString(R.string.send_video))) {
                        // Video posting is blocked only when all three conditions hold: level
                        // below 6, not VIP, and not verified. A level 5 user who is VIP or
                        // verified can still record.
                        if (MyPeopleNode.getPeopleNode().getLevel() < 6 && !UserUtil.isVip() && MyPeopleNode.getPeopleNode().getVerified() == 0) {
                            ToastUtil.makeToast(this, getString(R.string.vip_daren_have));
                        } else {
                            startActivity(new Intent(this, GPUImageMediaRecorderActivity.class));
                        }
                    } else {
                        final Intent intent = new Intent();
                        // The topic name is attached only after topic info has loaded with a
                        // non-empty name, while the topic id is always sent.
                        if (topicInfoNode != null && !ActivityLib.isEmpty(topicInfoNode.getName())) {
                            intent.putExtra("topic", topicInfoNode.getName());
                        }
                        intent.putExtra("topic_id", topicId);
                        intent.setClass(this, SnsKeepDiaryActivity.class);
                        startActivity(intent);
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void updateSkin() {
        // These view-to-skin-key mappings are applied together by the skin utility.
        mapSkin.put(R.id.diary_topic_list_lay, "s2_tile_big_bg_efc");
        mapSkin.put(R.id.top_rl, "s3_top_banner3");
        skinResourceUtil.changeSkin(mapSkin);
    }

    @Override
    public void call(RxBusEvent event) {
        switch (event.getWhat()) {
            // Any of these three events reloads the list through the normal refresh path.
            case 5246:
            case 20137:
            case 26039:
                onRefresh();
                break;

            case 5247:
                // All three progress events are handled the same way, updating the send-progress
                // text.
                ProgressTipShowUtils.parseRxBusEventForProgressTip(this, sendProgressTextView, event);
                break;

            case 5248:
                ProgressTipShowUtils.parseRxBusEventForProgressTip(this, sendProgressTextView, event);
                break;
            case 5249:
                ProgressTipShowUtils.parseRxBusEventForProgressTip(this, sendProgressTextView, event);
                break;
        }

    }

    @Override
    public void followTopic(boolean fellow) {
        if (fellow) {
            presenter.removeFollowTopic(topicId);
        } else {
            presenter.followTopic(topicId);
        }
    }

    @Override
    public void switchTopic(int type) {
        // The new type is stored first, so the refresh this triggers sends it with its diaries
        // request.
        topicType = type;
        mRecyclerView.setRefreshing(true);
    }

    @Override
    public void followSuccess() {
        // The local node is updated and the adapter redrawn, and the topic id is broadcast so
        // other screens can update.
        topicInfoNode.setMe_follow(true);
        adapter.setDiaryTopicInfoNode(topicInfoNode);
        adapter.notifyDataSetChanged();
        RxBus.getDefault().send(new RxBusEvent(7017, Integer.valueOf(topicId)));
    }

    @Override
    public void removeFollowSuccess() {
        // Mirrors followSuccess with the follow flag cleared and a different event code.
        topicInfoNode.setMe_follow(false);
        adapter.setDiaryTopicInfoNode(topicInfoNode);
        adapter.notifyDataSetChanged();
        RxBus.getDefault().send(new RxBusEvent(7018, Integer.valueOf(topicId)));
    }

    @Override
    public void followFail() {

    }

    /**
     * Sets the video cache folder under the public DCIM directory. On ZTE devices whose DCIM path
     * does not exist, "/sdcard/" in the path is swapped for "/sdcard-ext/" first. The method is
     * static, so it can run without an instance.
     */
    public static void initSmallVideo() {
        File fileExternal = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        if (DeviceUtils.isZte()) {
            if (fileExternal.exists()) {
                VCamera.setVideoCachePath(fileExternal + "/fenfenvideo/");
            } else {
                VCamera.setVideoCachePath(fileExternal.getPath().replace("/sdcard/", "/sdcard-ext/") + "/fenfenvideo/");
            }
        } else {
            VCamera.setVideoCachePath(fileExternal + "/fenfenvideo/");
        }
    }
}
