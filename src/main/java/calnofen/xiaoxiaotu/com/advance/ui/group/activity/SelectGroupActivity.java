/*
 * Lets the user pick one target group and then publishes pending content into it: an article
 * request, a video, or a diary with attachments. Startup chains two requests. The followed-groups
 * request comes first, and only when it returns data does the category request run and build the
 * tab pager. Typing in the search box switches to a paged search list held in groupList. Group
 * taps arrive as bus events that toggle both the row flags and selectedGroupId. Publishing needs a
 * nonzero selectedGroupId and branches on which intent extras were present.
 */
package calnofen.xiaoxiaotu.com.advance.ui.group.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.article.model.ArticleCreateRequest;
import calnofen.xiaoxiaotu.com.advance.ui.article.net.ArticleBuild;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.group.adapter.PinkGroupAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.group.fragment.SelectGroupFragment;
import calnofen.xiaoxiaotu.com.advance.ui.group.model.GroupCategoryBean;
import calnofen.xiaoxiaotu.com.advance.ui.group.model.GroupCategoryBeans;
import calnofen.xiaoxiaotu.com.advance.ui.group.model.PinkGroupBean;
import calnofen.xiaoxiaotu.com.advance.ui.group.model.PinkGroupBeans;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.SnsPublishDiaryAcitivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.data.DiaryDao;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.DiaryNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ShareNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.video.service.VideoService;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.Attachments;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.DiaryBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.GroupBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BaseResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.WriteDiaryResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.common.KeyBoardUtils;
import calnofen.xiaoxiaotu.com.advance.util.common.StringUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.NetUtils;
import calnofen.xiaoxiaotu.com.advance.util.listener.ListenerNode;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.PaperUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.OldSPUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.task.AttachmentAsyncTask;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.article.helper.model.ArticleDraft;
import calnofen.xiaoxiaotu.com.advance.view.indicator.PinkFragmentPagerAdapter;
import calnofen.xiaoxiaotu.com.advance.view.other.view.EmptyRemindView;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.CustomClearEditText;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.CustomProgressDialog;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.XRecyclerView;

/**
 * Acts as its own text watcher, click listener and list loading listener. It also receives the
 * attachment task's result through handleAttachment.
 */
public class SelectGroupActivity extends BaseActivity implements TextWatcher,
        View.OnClickListener, TabHost.OnTabChangeListener, AttachmentAsyncTask.HandleAttachmentCallback,
        XRecyclerView.LoadingListener {
    private CustomClearEditText searchEdit;
    private PinkGroupAdapter groupAdapter;
    private String[] tabTitles;
    private DiaryNode diaryNode;
    private List<GroupCategoryBean> categories;
    private SharedPreferences preferences;
    /**
     * Zero means no group is chosen. Only call() changes it, and publish() refuses to proceed
     * while it is zero.
     */
    private int selectedGroupId;
    /**
     * Search results shown in the recycler. It stays null until the first search response, is
     * replaced on a head refresh and is appended to on load more.
     */
    private List<PinkGroupBean> groupList;
    /**
     * Written only by the delayed text-watcher run. onRefresh and onLoadMore reuse it, so paging
     * continues the last typed search.
     */
    private String searchKeyword;
    private RelativeLayout searchGroupLayout;
    private RelativeLayout categoryLayout;
    /**
     * Non-null only after the followed-groups request succeeds. When set, setupTabs puts a "我的"
     * page before the category pages.
     */
    private PinkGroupBeans myGroups;
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private ViewPager viewPager;
    private String videoPath;
    private boolean isVideo;
    private MagicIndicator magicIndicator;
    private CustomProgressDialog progressDialog;
    private String audioPath;
    private ArticleCreateRequest articleRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: extras are read first, views are created next, and then the network
        // calls start, because their callbacks touch viewPager and the adapter. Skin entries are
        // registered after the layout is inflated so the lookups find the views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_group_layout);
        initIntent();
        initView();
        initData();
        mapSkin.put(findViewById(R.id.rlSearch), "s3_top_banner3");
        mapSkin.put(findViewById(R.id.sns_search_input_lay), "pink_search_day_bg");
        skinResourceUtil.changeSkin(mapSkin);
    }

    @Override
    public void initIntent() {
        // A non-null articleRequest selects the article path in publish(); otherwise isVideo picks
        // between the video and diary paths.
        audioPath = getIntent().getStringExtra("object2");
        articleRequest = (ArticleCreateRequest) getIntent().getSerializableExtra("object");
        diaryNode = (DiaryNode) getIntent().getSerializableExtra("from");
        videoPath = getIntent().getStringExtra("videoPath");
        isVideo = getIntent().getBooleanExtra("isVideo", false);
    }

    @Override
    public void initView() {
        progressDialog = new CustomProgressDialog(this);
        preferences = OldSPUtil.getSp(this);
        categories = new ArrayList<GroupCategoryBean>();
        groupAdapter = new PinkGroupAdapter(this);
        groupAdapter.isSelect();
        groupAdapter.setType(1);
        groupAdapter.isSearch();
        findViewById(R.id.ivBack).setOnClickListener(this);
        viewPager = (ViewPager) findViewById(R.id.group_pager);
        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        findViewById(R.id.tvPublish).setOnClickListener(this);
        searchEdit = (CustomClearEditText) findViewById(R.id.etSearch);
        searchEdit.addTextChangedListener(this);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returns true only when a search was actually started. Empty input shows a toast,
                // and offline input is rejected in searchGroups, so in both cases the keyboard
                // stays open.
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    if (TextUtils.isEmpty(searchEdit.getText().toString().trim())) {
                        ToastUtil.makeToast(SelectGroupActivity.this, getResources()
                                .getString(R.string.sq_ui_search_empty));
                    } else {
                        if (searchGroups()) {
                            KeyBoardUtils.closeKeyboard(SelectGroupActivity.this, searchEdit);
                            handled = true;
                        }
                    }
                }
                return handled;
            }
        });
        // mRecyclerView, emptyView and isHeadFresh are inherited from BaseActivity.
        mRecyclerView = (XRecyclerView) findViewById(R.id.mXRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setLoadingListener(this);
        mRecyclerView.setAdapter(groupAdapter);
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false hides the keyboard without consuming the touch, so scrolling
                // still works.
                KeyBoardUtils.closeKeyboard(SelectGroupActivity.this, searchEdit);
                return false;
            }
        });
        emptyView = (EmptyRemindView) findViewById(R.id.emptyView);
        searchGroupLayout = (RelativeLayout) findViewById(R.id.rlSearchGroup);
        categoryLayout = (RelativeLayout) findViewById(R.id.rlGroupCategory);
    }

    @Override
    public void initData() {
        // If the response data is null or the request fails, loadCategories is never called and no
        // tabs are built.
        HttpClient.getInstance().enqueue(GroupBuild.getMyFollowGroups(),
                new BaseResponseHandler<PinkGroupBeans>(SelectGroupActivity.this, PinkGroupBeans.class) {
                    @Override
                    public void onSuccess(HttpResponse response) {
                        super.onSuccess(response);
                        PinkGroupBeans data = (PinkGroupBeans) response.getObject();
                        if (data != null) {
                            myGroups = data;
                            loadCategories();
                        }
                    }

                    @Override
                    public void onFailure(int code, ResponseNode errorInfo) {
                        super.onFailure(code, errorInfo);
                    }
                });
    }

    /*
     * 获取所有小组分类列表
     */
    private void loadCategories() {
        HttpClient.getInstance().enqueue(GroupBuild.getCategoryList(),
                new BaseResponseHandler<GroupCategoryBeans>(SelectGroupActivity.this, GroupCategoryBeans.class) {
                    @Override
                    public void onSuccess(HttpResponse response) {
                        super.onSuccess(response);
                        GroupCategoryBeans data = (GroupCategoryBeans) response.getObject();
                        // An empty category list leaves the tabs unbuilt, even when myGroups was
                        // loaded.
                        if (data != null && data.getCats() != null && data.getCats().size() > 0) {
                            categories = data.getCats();
                            setupTabs();
                        }
                    }

                    @Override
                    public void onFailure(int code, ResponseNode errorInfo) {
                        super.onFailure(code, errorInfo);
                    }
                });
    }

    /**
     * 准备Top菜单
     */
    private void setupTabs() {
        // tabs and fragments are filled in step, so tabTitles[i] labels fragments.get(i). For
        // example, with myGroups present and three categories, "我的" sits at index 0 and the
        // categories at 1 to 3.
        ArrayList<String> tabs = new ArrayList<>();
        fragments = new ArrayList<Fragment>();
        if (myGroups != null) {
            tabs.add("我的");
            SelectGroupFragment giftCategoryFragment = new SelectGroupFragment();
            Bundle bundle = new Bundle();
            // The "my groups" page receives the whole loaded bean, while each category page
            // receives only its cid and loads its own list.
            bundle.putSerializable("object", myGroups);
            giftCategoryFragment.setArguments(bundle);
            fragments.add(giftCategoryFragment);
        }
        for (GroupCategoryBean category : categories) {
            tabs.add(category.getCname());
            SelectGroupFragment giftCategoryFragment = new SelectGroupFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("cid", category.getCid());
            giftCategoryFragment.setArguments(bundle);
            fragments.add(giftCategoryFragment);
        }
        // Copied into an array because the navigator adapter below reads titles by index.
        tabTitles = new String[tabs.size()];
        for (int i = 0; i < tabs.size(); i++) {
            tabTitles[i] = tabs.get(i);
        }
        if (viewPager != null) {
            // Keeps the current page when the adapter is replaced; on the first build this is page
            // 0.
            int index = viewPager.getCurrentItem();
            viewPager.setAdapter(new PinkFragmentPagerAdapter(getSupportFragmentManager(), fragments));
            viewPager.setCurrentItem(index);
            magicIndicator = (MagicIndicator) findViewById(R.id.magicIndicator);
            CommonNavigator commonNavigator = new CommonNavigator(this);
            commonNavigator.setAdapter(new CommonNavigatorAdapter() {
                @Override
                public int getCount() {
                    return tabTitles == null ? 0 : tabTitles.length;
                }

                @Override
                public IPagerTitleView getTitleView(Context context, final int index) {
                    ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                    // The normal colour follows night mode at the moment the title view is built,
                    // while the selected colour is the same in both modes.
                    if (skinResourceUtil.isNight()) {
                        colorTransitionPagerTitleView.setNormalColor(ContextCompat.getColor(context, R.color.new_color1_night));
                    } else {
                        colorTransitionPagerTitleView.setNormalColor(ContextCompat.getColor(context, R.color.new_color1));
                    }
                    colorTransitionPagerTitleView.setSelectedColor(ContextCompat.getColor(context, R.color.new_color6));
                    colorTransitionPagerTitleView.setText(tabTitles[index]);
                    colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            viewPager.setCurrentItem(index);
                        }
                    });
                    return colorTransitionPagerTitleView;
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                    linePagerIndicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                    linePagerIndicator.setLineHeight(DensityUtils.dp2px(context, 2));
                    linePagerIndicator.setColors(ContextCompat.getColor(context, R.color.new_color6));
                    return linePagerIndicator;
                }
            });
            magicIndicator.setNavigator(commonNavigator);
            // Binding makes the indicator follow page scrolls and selections from the pager.
            ViewPagerHelper.bind(magicIndicator, viewPager);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.tvPublish:
                publish();
                break;
            default:
                break;
        }
    }

    private void publish() {
        // Zero means nothing is selected, so only a toast is shown.
        if (selectedGroupId == 0) {
            ToastUtil.makeToast(this, getString(R.string.no_select_group_tip));
        } else {
            if (articleRequest != null) {
                publishArticle();
            } else {
                // Video path: this screen closes, opens the group's topic list flagged
                // isFromVideo, hands the diary node, video path and group id to the upload
                // service, and posts a bus event.
                if (isVideo) {
                    finish();
                    Intent intent = new Intent();
                    intent.setClass(this, PinkGroupTopicListActivity.class);
                    intent.putExtra("gid", selectedGroupId);
                    intent.putExtra("isFromVideo", true);
                    startActivity(intent);
                    VideoService.startVideoService(this, diaryNode, videoPath, selectedGroupId);
                    RxBus.getDefault().send(new RxBusEvent(20156));
                } else {
                    // The preference defaults to true, which gives type 0; an explicit false gives
                    // type 1.
                    int waterMarkType = SPUtil.getBoolean(this, "use_water_mark", true) ? 0 : 1;
                    AttachmentAsyncTask attachmentAsyncTask = new AttachmentAsyncTask(this, waterMarkType);
                    Attachments attachments = null;
                    // This diary path requires diaryNode from the "from" extra. Server-side
                    // attachments are converted only when present; otherwise null is passed to the
                    // task.
                    if (diaryNode.getSnsAttachments() != null) {
                        attachments = diaryNode.getSnsAttachments().toAttachments();//把服务端吐回来的内容转化成自己的内容结构
                    }
                    // The dialog stays up until one of the diary-write callbacks in
                    // handleAttachment dismisses it.
                    progressDialog.show();
                    progressDialog.setVisible();
                    attachmentAsyncTask.setData(attachments, diaryNode.getListImages());//分享附件的为源附件
                    // Audio is swapped only when the "object2" extra held a non-empty path.
                    if (!TextUtils.isEmpty(audioPath)) {
                        attachmentAsyncTask.changeAudio(audioPath, diaryNode.getSnsVoiceList());
                    }
                    // The callback must be set before execute so the processed result reaches
                    // handleAttachment.
                    attachmentAsyncTask.setHandleAttachmentCallback(this);
                    attachmentAsyncTask.execute();
                }
            }
        }
    }

    private void publishArticle() {
        // The group id is sent as its decimal string, for example 42 becomes "42".
        articleRequest.setTopic_id(selectedGroupId + "");
        HttpClient.getInstance().enqueue(ArticleBuild.createArticle(articleRequest),
                new BaseResponseHandler<String>(SelectGroupActivity.this, String.class) {
                    @Override
                    public void onSuccess(HttpResponse response) {
                        super.onSuccess(response);
                        String result = response.getResult();
                        // Any non-empty result text counts as success. The screen finishes only on
                        // success, so after a failure the user stays here and can publish again.
                        if (!TextUtils.isEmpty(result)) {
                            Intent intent = new Intent();
                            intent.setClass(SelectGroupActivity.this, PinkGroupTopicListActivity.class);
                            intent.putExtra("gid", selectedGroupId);
                            startActivity(intent);
                            RxBus.getDefault().send(new RxBusEvent(20156));
                            ToastUtil.makeToast(SelectGroupActivity.this, "发布成功");
                            // The saved article draft is cleared only after a successful publish.
                            ArticleDraft.clearDraftFromSP(SelectGroupActivity.this);
                            finish();
                        } else {
                            RxBus.getDefault().send(new RxBusEvent(20158));
                            ToastUtil.makeToast(SelectGroupActivity.this, "发布失败");
                        }
                    }

                    @Override
                    public void onFailure(int code, ResponseNode errorInfo) {
                        super.onFailure(code, errorInfo);
                        RxBus.getDefault().send(new RxBusEvent(20158));
                        ToastUtil.makeToast(SelectGroupActivity.this, "发布失败");
                    }
                });
    }

    @SuppressLint("StringFormatInvalid")
    private void shareDiary() {
        // Called only from a successful diary write. It deletes the local diary through DiaryDao
        // and copies the diary's theme, paper, text size, colour and font into preferences. It
        // then opens the publish screen with the node, group id and share data before closing this
        // screen.
        ListenerNode.getListenerNode().refreshListener(Integer.valueOf(20020));
        String imageUrl = diaryNode.getAttachmentPath();
        LogUtil.d(TAG, "社区分享的imageUrl的地址=" + imageUrl);
        String exContent = diaryNode.getContent();
        String title = diaryNode.getTitle();
        ShareNode shareNode = new ShareNode();
        shareNode.setTitle(title);
        shareNode.setType("diary");
        // shareNode's title was already set from the original title. This fallback, the first 20
        // characters of the content, therefore only feeds the share text built below.
        if (ActivityLib.isEmpty(title)) {
            title = StringUtil.getCString(exContent, 20);
        }
        // The image URL is set only when the diary has an attachment path, which is appended to a
        // fixed host prefix.
        if (!ActivityLib.isEmpty(imageUrl)) {
            String newUrl = "http://img.photos.example" + imageUrl;
            shareNode.setImageUrl(newUrl);
        }
        shareNode.setContent(getString(R.string.sns_umeng_send_share_txt, title));
        shareNode.setExContent(exContent);
        PaperUtil.saveHistoryPaper(this, diaryNode.getTheme());
        new DiaryDao(this, handler).delete(diaryNode);
        SPUtil.put(this, "diary_theme",
                Integer.valueOf(diaryNode.getTheme()));
        SPUtil.put(this, "diary_paper",
                PaperUtil.getPaperID(diaryNode.getLocal_paper()));
        OldSPUtil.saveInt(preferences,
                "diary_size", diaryNode.getTextSize());
        OldSPUtil.saveInt(preferences,
                "diary_color", diaryNode.getTextColor());
        SPUtil.put(this, "diary_font",
                Integer.valueOf(diaryNode.getFont()));
        Intent intent = new Intent(this, SnsPublishDiaryAcitivity.class);
        intent.putExtra("diaryParm", diaryNode);
        intent.putExtra("gid", selectedGroupId);
        intent.putExtra("shareNode", shareNode);
        startActivityForResult(intent, 0);
        finish();
    }

    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {
        super.overridePendingTransition(enterAnim, exitAnim);
    }

    @Override
    public void onTabChanged(String tabId) {

    }


    @Override
    public void call(final RxBusEvent event) {
        super.call(event);
        switch (event.getWhat()) {
            // This event carries the tapped group's id as an Integer. select() flips the row flags
            // first, then the id toggles. For example, with 5 selected, an event for 5 resets it
            // to 0, while an event for 7 makes it 7.
            case 38438:
                int groupId = (Integer) event.getObject();
                select(groupId);
                if (groupId == selectedGroupId) {
                    selectedGroupId = 0;
                } else {
                    selectedGroupId = groupId;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Leaves at most one bean flagged. Tapping the flagged row clears it, and tapping another row
     * moves the flag. Returns early when there are no search results.
     */
    public void select(int gid) {
        if (groupList == null || groupList.size() == 0) {
            return;
        }
        for (PinkGroupBean groupBean : groupList) {
            if (groupBean.getGid() == gid) {
                if (groupBean.isSelect()) {
                    groupBean.setSelect(false);
                } else {
                    groupBean.setSelect(true);
                }
            } else {
                groupBean.setSelect(false);
            }
        }
        // Refreshes every row because the previously flagged row may be anywhere in the list.
        groupAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        // A head refresh restarts paging at stamp 0 with the last typed keyword.
        isHeadFresh = true;
        loadGroups(searchKeyword, 0);
    }

    @Override
    public void onLoadMore() {
        isHeadFresh = false;
        // The id of the last loaded group is the paging cursor, so each page continues after the
        // current tail.
        loadGroups(searchKeyword, groupList.get(groupList.size() - 1).getId());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(final CharSequence text, int start, int before, int count) {
        // Every text change posts its own run 500 ms later. Each run uses the text captured at
        // that change, so several runs can fire in order while typing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                searchKeyword = text.toString().trim();
                // An empty keyword clears the results and brings the category pager back; any
                // other text hides the pager and loads the first page of matches.
                if (TextUtils.isEmpty(searchKeyword)) {
                    if (groupList != null && groupList.size() > 0) {
                        groupList.clear();
                        groupAdapter.notifyDataSetChanged();
                    }
                    searchGroupLayout.setVisibility(View.GONE);
                    categoryLayout.setVisibility(View.VISIBLE);
                } else {
                    searchGroupLayout.setVisibility(View.VISIBLE);
                    categoryLayout.setVisibility(View.GONE);
                    loadGroups(searchKeyword, 0);
                }
            }
        }, 500);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private boolean searchGroups() {
        boolean isClickable = false;
        String searchKey = searchEdit.getText().toString().trim();
        // Offline input is rejected with a toast and false, so the editor action stays unhandled.
        if (!NetUtils.isConnected(this)) {
            ToastUtil.makeToast(this, getString(R.string.sns_offline));
        } else {
            isHeadFresh = true;
            loadGroups(searchKey, 0);
            isClickable = true;
        }
        return isClickable;
    }

    private void loadGroups(String searchKey, int lastStamp) {
        // The adapter receives the keyword before the request is sent.
        groupAdapter.setSearchKeyWord(searchKey);
        HttpClient.getInstance().enqueue(GroupBuild.findGroup(searchKey, lastStamp),
                new BaseResponseHandler<PinkGroupBeans>(SelectGroupActivity.this, PinkGroupBeans.class) {
                    @Override
                    public void onSuccess(HttpResponse response) {
                        super.onSuccess(response);
                        PinkGroupBeans data = (PinkGroupBeans) response.getObject();
                        // A nonzero count replaces the list on a head refresh or appends to it on
                        // load more. A zero count or null data empties the list only on a head
                        // refresh, so load more keeps the rows already shown.
                        if (data != null && data.getCounts() != 0) {
                            if (isHeadFresh) {
                                groupList = data.getGroups();
                            } else {
                                groupList.addAll(data.getGroups());
                            }
                            updateGroupList(true);
                        } else {
                            if (isHeadFresh) {
                                groupList = new ArrayList<PinkGroupBean>();
                            }
                            updateGroupList(true);
                        }
                    }

                    @Override
                    public void onFailure(int code, ResponseNode errorInfo) {
                        super.onFailure(code, errorInfo);
                        // A failure updates the list only when the error carries no error number;
                        // otherwise the refresh state is left as it is.
                        if (TextUtils.isEmpty(errorInfo.getErrorNo())) {
                            updateGroupList(false);
                        }
                    }
                });
    }

    /**
     * Ends the pull or load animation and hands the current list to the adapter. It then re-marks
     * each bean from selectedGroupId, so a fresh page keeps the current choice highlighted. The
     * empty view is then shown or hidden from isHeadFresh, the list, the success flag and the
     * value 57.
     */
    private void updateGroupList(boolean isOk) {
        super.setComplete();
        isRequsting = false;
        groupAdapter.setList(groupList);
        if (groupList != null) {
            for (PinkGroupBean groupBean : groupList) {
                groupBean.setSelect(groupBean.getGid() == selectedGroupId);
            }
        }
        groupAdapter.notifyDataSetChanged();
        emptyView.setEmptyView(isHeadFresh, groupList, isOk, 57);
    }

    @Override
    public void handleAttachment(Attachments post) {
        if (post != null) {
            diaryNode.setSnsAttachments(post.toSnsAttachments());
        } else {
            diaryNode.setSnsAttachments(null);
        }
        Handler mHandler = new Handler(Looper.getMainLooper());// 必须在主线程发
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                new DiaryBuild().writeDairy(diaryNode, selectedGroupId, new WriteDiaryResponseHandler(SelectGroupActivity.this) {
                    @Override
                    public void onSuccess(HttpResponse response) {
                        super.onSuccess(response);
                        // The response object is cast to Integer and stored as the diary's body id
                        // before shareDiary reads the node.
                        diaryNode.setBodyId((Integer) response.getObject());
                        shareDiary();
                        RxBus.getDefault().send(new RxBusEvent(20156));
                        // The dialog is dismissed on both success and failure, which ends the
                        // spinner that publish() showed.
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onFailure(int code, ResponseNode errorInfo) {
                        super.onFailure(code, errorInfo);
                        progressDialog.dismiss();
                    }
                });
            }
        });
    }
}
