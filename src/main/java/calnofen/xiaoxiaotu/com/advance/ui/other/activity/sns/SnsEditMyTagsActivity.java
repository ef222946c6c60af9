/*
 * Lets the user pick up to five tags from categories fetched from the server, then sends the
 * chosen set back. The starting selection comes from the launch intent. The full category list is
 * requested asynchronously, and once it arrives each category becomes one grid page in a pager,
 * mirrored by a cover flow and a dot indicator. Selection is held in two places that must agree:
 * userTags holds the chosen nodes, and each category node carries a selected flag that
 * syncSelectionState rebuilds from userTags by tag id after every change. The grids are then
 * rebuilt, and saving only reaches the server when something changed.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsTagListNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsTagNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsTagNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.GridViewPagerAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.SnsTagsGridviewAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.SnsUserTagGridViewAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.snsadapter.FancyCoverFlowSampleAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.CommonBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.AllTagsResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.SetTagResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.fancycoverflow.FancyCoverFlow;
import calnofen.xiaoxiaotu.com.advance.view.other.view.pagerindicator.CirclePageIndicator;
import calnofen.xiaoxiaotu.com.advance.view.other.view.pagerindicator.HackyViewPager;

public class SnsEditMyTagsActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener, SkinManager.ISkinUpdate{


    /**
     * Must equal the case label in onCreateDialog, which compares against the literal value rather
     * than this constant.
     */
    private static final int PROGRESS_DIALOG_ID = 1203242514;

    private ImageView backButton;

    private String logTag = "SnsEditMyTagsActivity";

    private HackyViewPager categoryPager;
    private GridViewPagerAdapter gridPagerAdapter;

    private int categoryCount;

    private GridView[] categoryGrids;
    private GridView userTagsGrid;

    private ImageView okButton;

    private String tagNamesText;

    private String countText;


    /**
     * Upper bound on userTags, checked before a tag is added; it is also the second number in the
     * count text.
     */
    private int maxTagCount = 5;

    /**
     * Chosen tags, edited in place by toggles and removals and handed to userTagsAdapter once in
     * initUserTagAdapter.
     */
    private ArrayList<SnsTagNode> userTags = new ArrayList<SnsTagNode>();
    private SnsUserTagGridViewAdapter userTagsAdapter;

    private ProgressDialog progressDialog;

    /**
     * Set by any add or remove; while it is false, saveTags skips the network call.
     */
    private boolean tagsChanged;
    private boolean isNewUser = false;

    private CirclePageIndicator tagsIndicator;

    private ArrayList<SnsTagNodes> categories;
    private FancyCoverFlow coverFlow;
    private FancyCoverFlowSampleAdapter coverFlowAdapter;
    private TextView categoryNameView;
    /**
     * Index of the category on screen; it is restored on the indicator after each grid rebuild so
     * the pager does not fall back to the first page.
     */
    private int currentCategory;
    private SnsTagListNode userTagList = new SnsTagListNode();
    /**
     * Becomes true only after categories have arrived; it guards removal from the user grid, which
     * looks tags up in categories.
     */
    private boolean dataLoaded;
    private TextView myTagsCountView;
    private TextView noTagsView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sns_edit_my_tag);

        // Order matters: the intent must fill userTags before the adapter wraps it, and the
        // request's callback later uses the views that initView binds.
        initIntent();
        initUserTagAdapter();
        initViewData();
        initView();
        updateSkin();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.d(logTag, "onResume");
        // Stores false under the first-time key for the current user's uid in the "common"
        // preferences, on every resume.
        SPUtil.put(this, "common", "first_time_use_new_version" + MyPeopleNode.getPeopleNode().getUid(), false);
    }

    @Override
    public void initIntent() {
        isNewUser = getIntent().getBooleanExtra("isNewUser", false);
        // A missing extra yields null, so an empty list node is created and userTags keeps its
        // initial empty list.
        userTagList = (SnsTagListNode) getIntent().getSerializableExtra("object");
        if (userTagList != null) {
            userTags = userTagList.getSnsTagNodes();
        } else {
            userTagList = new SnsTagListNode();
        }
    }

    private void initUserTagAdapter() {
        userTagsAdapter = new SnsUserTagGridViewAdapter(this, userTags);
    }


    @Override
    public void initViewData() {
        loadAllTags();
    }

    @Override
    public void initView() {

        backButton = (ImageView) findViewById(R.id.sns_edit_tags_back);
        backButton.setOnClickListener(this);
        if (isNewUser) {
            backButton.setVisibility(View.GONE);
        }
        okButton = (ImageView) findViewById(R.id.sns_edit_tags_btn_ok);
        okButton.setOnClickListener(this);

        myTagsCountView=(TextView)findViewById(R.id.my_tags_tv);
        noTagsView=(TextView)findViewById(R.id.user_no_tags_tv);
        if (userTags != null) {
            // With two tags this formats the sns_my_tag2 string with 2 and 5.
            countText = String.format(this.getResources().getString(R.string.sns_my_tag2),userTags.size(),maxTagCount);
        } else {
            countText = String.format(this.getResources().getString(R.string.sns_my_tag2), 0,maxTagCount);
        }
        showUserNoTagsTv();
        myTagsCountView.setText(countText);

        categoryPager = (HackyViewPager) findViewById(R.id.all_tags_vp);
        categoryPager.setOnPageChangeListener(this);
        // The pager gets its working adapter in refreshCategoryGrids once categories have loaded.
        categoryPager.setAdapter(gridPagerAdapter);

        tagsIndicator = (CirclePageIndicator) findViewById(R.id.circle_tags_indicator);

        userTagsGrid = (GridView) findViewById(R.id.user_hava_tags_gv);
        userTagsGrid.setAdapter(userTagsAdapter);
        userTagsGrid.setOnItemClickListener(this);

        categoryNameView = (TextView) findViewById(R.id.tags_category);
        coverFlow = (FancyCoverFlow) findViewById(R.id.fancyCoverFlow);
    }

    //显示类别
    private void showCategories() {
        // An empty category list leaves the pager, cover flow and indicator untouched.
        if (categories.size() == 0) {
            return;
        }
        categoryNameView.setText(categories.get(0).getCategoryName());
        // The dot indicator is shown only when there is more than one page.
        if (categories.size() > 1) {
            tagsIndicator.setVisibility(View.VISIBLE);
            LogUtil.d(logTag, "View.VISIBLE");
        } else {
            tagsIndicator.setVisibility(View.GONE);
        }

        categoryPager.setVisibility(View.VISIBLE);

        categoryCount = categories.size();

        coverFlowAdapter = new FancyCoverFlowSampleAdapter(this, categories);


        coverFlow.setAdapter(coverFlowAdapter);
        // Unselected covers are fully transparent and half size, so only the selected cover stays
        // visible.
        coverFlow.setUnselectedAlpha(0.0f);
        coverFlow.setUnselectedSaturation(1.0f);
        coverFlow.setUnselectedScale(0.5f);
        coverFlow.setSpacing(10);
        coverFlow.setMaxRotation(0);
        coverFlow.setScaleDownGravity(0.5f);
        // Cover flow selection drives the indicator through onItemSelected, and pager swipes drive
        // the cover flow back through onPageSelected.
        coverFlow.setOnItemSelectedListener(this);
        refreshCategoryGrids();
    }


    //显示该类别的所有标签
    private void refreshCategoryGrids() {
        // Every call discards and re-inflates one grid per category, each with a fresh adapter. It
        // runs after each selection change so every page reflects the flags set by
        // syncSelectionState.
        categoryGrids = new GridView[categoryCount];
        View view = null;
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        for (int i = 0; i < categoryCount; ++i) {
            final List<SnsTagNode> tags = categories.get(i).getSnsTagListNode().getSnsTagNodes();
            view = inflater.inflate(R.layout.sns_tag_item_gridview, null);
            GridView grid = (GridView) view.findViewById(R.id.tag_item_grid);
            final SnsTagsGridviewAdapter adapter = new SnsTagsGridviewAdapter(this, tags);
            grid.setAdapter(adapter);

            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The flag is read before toggleUserTag, which uses it to choose add or
                    // remove, so it may only be flipped afterwards.
                    if (!tags.get(position).isSelected()) {
                        // At the limit, for example five chosen with maxTagCount 5, a new tag is
                        // refused with a toast and nothing changes; deselecting is always allowed.
                        if (userTags.size() >= maxTagCount) {
                            ToastUtil.makeToast(SnsEditMyTagsActivity.this, getString(R.string.sns_max_tag));
                            return;
                        }
                        toggleUserTag(tags.get(position));
                        tags.get(position).setSelected(true);
                    } else {
                        toggleUserTag(tags.get(position));
                        tags.get(position).setSelected(false);
                    }
                    tagsChanged = true;
                    showUserNoTagsTv();
                    adapter.notifyDataSetChanged();
                    // Flags are re-derived by id so copies of the same tag in other categories
                    // match too, and then all pages are rebuilt.
                    syncSelectionState();
                    refreshCategoryGrids();
                }
            });
            categoryGrids[i] = grid;
        }
        gridPagerAdapter = new GridViewPagerAdapter(categoryGrids);
        categoryPager.setAdapter(gridPagerAdapter);
        tagsIndicator.setViewPager(categoryPager);
        tagsIndicator.setOnPageChangeListener(this);
        tagsIndicator.setCurrentItem(currentCategory);
    }

    //查询该标签是否添加过，如果没有就加入userTags这个数组中；添加过就从数组中删除
    private void toggleUserTag(SnsTagNode tagNode) {
        // A selected tag is removed by finding the user-list node with the same id, because that
        // list may hold nodes from the intent rather than this category object. An unselected tag
        // adds the first category node with that id.
        if (tagNode.isSelected()) {
            SnsTagNode removeNode = findTagNode(true, tagNode.getTagId());
            userTags.remove(removeNode);
        } else {
            SnsTagNode addNode = findTagNode(false, tagNode.getTagId());
            userTags.add(addNode);
        }
    }

    /**
     * Linear search by tag id, either in the user list or across all categories in order; it
     * returns the first match, or null when no node has the id.
     */
    private SnsTagNode findTagNode(boolean isUser, int tagId) {
        if (isUser) {
            for (int i = 0; i < userTags.size(); i++) {
                if(userTags.get(i).getTagId() == tagId) {
                    return userTags.get(i);
                }
            }
        } else {
            for (int i = 0; i < categories.size(); i++) {
                for (int j = 0; j < categories.get(i).getSnsTagListNode().getSnsTagNodes().size(); j++) {
                    if (categories.get(i).getSnsTagListNode().getSnsTagNodes().get(j).getTagId() == tagId) {
                        return categories.get(i).getSnsTagListNode().getSnsTagNodes().get(j);
                    }
                }
            }
        }
        return null;
    }

    //更新已添加的标签的个数
    private void refreshUserTags() {
        // Refreshes the user grid and the count label; for example, three tags show 3 and 5.
        userTagsAdapter.notifyDataSetChanged();
        String changedText = String.format(this.getResources().getString(R.string.sns_my_tag2), userTags.size(),maxTagCount);
        myTagsCountView.setText(changedText);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sns_edit_tags_back:
                openRecommendFriends();
                finish();
                break;
            case R.id.sns_edit_tags_btn_ok:
                LogUtil.d(logTag, "userHaveTagNodes" + userTags);
                saveTags();
                break;
        }
    }

    private void syncSelectionState() {
        if (categories == null || userTags == null) {
            return;
        }
        // The first pass clears every flag so that tags dropped from userTags lose their mark.
        for (int i = 0; i < categories.size(); i++) {
            for (int j = 0; j < categories.get(i).getSnsTagListNode().getSnsTagNodes().size(); j++) {
                categories.get(i).getSnsTagListNode().getSnsTagNodes().get(j).setSelected(false);
            }
        }
        // The second pass marks each category tag whose id appears in userTags; its cost is
        // categories times tags times chosen tags.
        for (int i = 0; i < categories.size(); i++) {
            for (int j = 0; j < categories.get(i).getSnsTagListNode().getSnsTagNodes().size(); j++) {
                for (int k = 0; k < userTags.size(); k++) {
                    if (categories.get(i).getSnsTagListNode().getSnsTagNodes().get(j).getTagId() == userTags.get(k).getTagId()) {
                        categories.get(i).getSnsTagListNode().getSnsTagNodes().get(j).setSelected(true);
                    }
                }
            }
        }
        this.refreshUserTags();
    }


    private void loadAllTags() {
        AllTagsResponseHandler allTagsResponseHandler = new AllTagsResponseHandler(this) {

            @Override
            public void onSuccess(HttpResponse httpResponse) {
                super.onSuccess(httpResponse);

                // The response object is cast to the category list, and selection flags are set
                // before the grids are built from it.
                categories = (ArrayList<SnsTagNodes>) httpResponse.getObject();
                syncSelectionState();
                showCategories();
                dataLoaded = true;
            }
        };
        HttpClient.getInstance().enqueue(CommonBuild.getAllTags(), allTagsResponseHandler);

    }

    private void saveTags() {
        // With no changes, existing users get a toast and the screen closes; new users close
        // silently.
        if (!tagsChanged) {
            if (!isNewUser) {
                ToastUtil.makeToast(this, getString(R.string.sq_ui_profile_nothing));
            }
            finish();
            return;
        }
        if (userTags == null) {
            tagNamesText = "";
        } else {
            // The list node from the intent, or the empty one made in initIntent, carries the
            // current selection into the name string that the request sends.
            userTagList.setSnsTagNodes(userTags);
            tagNamesText = SnsTagListNode.snsTagNodesToTagName(userTagList);
        }

        SetTagResponseHandler responseHandler = new SetTagResponseHandler(this) {

            @Override
            public void onSuccess(HttpResponse httpResponse) {
                super.onSuccess(httpResponse);

                boolean result = (Boolean) httpResponse.getObject();
                // Only a true result closes the screen with RESULT_OK; false leaves it open for
                // another try.
                if (result) {
                    setResult(RESULT_OK);
                    finish();
                }

            }
        };

        HttpClient.getInstance().enqueue(CommonBuild.setMyTag(tagNamesText), responseHandler);
    }

    private void openRecommendFriends() {
        if (isNewUser) {
            Intent intent = new Intent(this, SnsRecommendFriendsActivity.class);
            // Tells the next screen whether any tag was chosen: 1 for at least one, 0 for none.
            intent.putExtra("userSetTags", userTags.size() > 0 ? 1 : 0);
            startActivity(intent);
            finish();
        }
    }

    public void showUserNoTagsTv(){
        if(userTags != null && userTags.size() > 0){
            noTagsView.setVisibility(View.GONE);
        }else{
            noTagsView.setVisibility(View.VISIBLE);
        }
    }

    private void showCategoryName(int position) {
        categoryNameView.setText(categories.get(position).getCategoryName());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Before categories load, findTagNode would walk a null list, so taps are ignored.
        if (!dataLoaded) {
            return;
        }
        // The category node with the same id is unflagged, then removed by position. If categories
        // lack this id, findTagNode returns null and only the removal happens.
        SnsTagNode node = findTagNode(false, userTags.get(position).getTagId());
        if (node != null) {
            node.setSelected(false);
        }
        userTags.remove(position);
        tagsChanged = true;
        showUserNoTagsTv();
        syncSelectionState();
        refreshCategoryGrids();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            // Matches PROGRESS_DIALOG_ID; any other id returns null.
            case 1203242514: {
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage(this.getString(R.string.ui_working));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);

                progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Back and search are consumed so the non-cancelable dialog cannot be
                        // closed by keys.
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_SEARCH:
                            case KeyEvent.KEYCODE_BACK:
                                return true;
                        }
                        return false;
                    }
                });
                dialog = progressDialog;

                break;
            }
        }
        return dialog;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the category title and the cover flow on the page the user swiped to.
        this.currentCategory = position;
        showCategoryName(position);
        coverFlow.setSelection(position);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        this.currentCategory = position;
        showCategoryName(position);

        // Moves the indicator to the cover flow's selection.
        tagsIndicator.setCurrentItem(currentCategory);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void initSkin() {
        // Maps layout ids to skin resource names; updateSkin applies them through the base class's
        // skinResourceUtil.
        mapSkin.put(R.id.sns_edit_label_lay, "s2_tile_big_bg_efc");
        mapSkin.put(R.id.sns_edit_tags_toplayout, "s3_top_banner3");
        mapSkin.put(R.id.hava_tags_lay, "sns_choozen_bg");

    }

    @Override
    public void updateSkin() {
        this.initSkin();
        skinResourceUtil.changeSkin(mapSkin);
    }
}
