/*
 * Lets the user pick one group tag from a fixed list parsed out of a JSON string, then either
 * returns the chosen tag's id to the caller or moves on to the group-name screen. The "category"
 * intent extra sets the mode. A non-zero value means a tag is already chosen: it is preselected,
 * and Next sends it back as the "inputed" result. Zero means a new group, so Next opens the next
 * step with the tag id in an action URL. Row taps keep at most one tag selected and enable or dim
 * Next to match, and another screen can close this one through finish id 24004.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.TagNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.GroupTagSelectAdapter;
import calnofen.xiaoxiaotu.com.advance.util.listener.ListenerNode;
import calnofen.xiaoxiaotu.com.advance.util.listener.OnListener;
import calnofen.xiaoxiaotu.com.advance.util.listener.RefreshNode;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;

public class SnsSelectGroupTagActivity extends BaseActivity implements View.OnClickListener, OnListener,
        SkinManager.ISkinUpdate {
    private ListView tagListView;
    private List<TagNode> tagNodes;
    private GroupTagSelectAdapter tagAdapter;
    private ImageView nextButton;
    /**
     * Tag id passed in by the caller; 0 means no tag is chosen yet, and it also decides which
     * branch Next takes.
     */
    private int category = 0;
    /**
     * Index of the last row tapped, -1 until the first tap; a tap that deselects its row still
     * leaves that index here.
     */
    private int selectedPosition = -1;
    /**
     * Set by both select methods and read only by the row-click handler to decide whether Next is
     * enabled.
     */
    private int selectedState = 0;// 0未选中,1已选中

    /**
     * Order matters: initIntent must set category before initView reads it to enable Next, and
     * initView must find the list view before initViewData attaches the adapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sns_select_grouptag);
        initIntent();
        initView();
        initViewData();

        updateSkin();
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction("SnsSelectGroupTagActivity");
    }

    @Override
    public void initIntent() {
        // A missing extra yields 0, which selects the new-group mode.
        category = getIntent().getIntExtra("category", 0);
    }

    @Override
    public void initView() {
        // Pairs with the unregister in onDestroy, so the listener lives exactly as long as the
        // activity.
        ListenerNode.getListenerNode().registerFinishListener(
                24004, this);
        tagListView = (ListView) findViewById(R.id.grouptag_select_listview);
        nextButton = (ImageView) findViewById(R.id.select_grouptag_next);
        nextButton.setOnClickListener(this);
        findViewById(R.id.group_tag_back).setOnClickListener(this);
        // Next starts enabled only when a tag came in, because the preselection in initViewData
        // then marks a row; a new group waits for a tap.
        if (category != 0) {
            nextButton.setEnabled(true);
        } else {
            nextButton.setEnabled(false);
        }
    }

    @Override
    public void initViewData() {
        tagNodes = loadTagNodes();
        tagAdapter = new GroupTagSelectAdapter(this);
        tagAdapter.setList(tagNodes);
        tagListView.setAdapter(tagAdapter);
        // Preselects the row whose id equals category. The nodes are fresh and all unselected, so
        // a match becomes selected and selectedState becomes 1, while no match leaves every row
        // unselected. selectedPosition is not touched here.
        selectTagByIconResId(tagNodes, category, tagAdapter, tagListView);
        tagListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                selectedPosition = index;
                selectTagByIndex(tagNodes, index, tagAdapter, tagListView);
                // setAlpha uses the 0 to 255 scale, so 102 dims the disabled button to 40% opacity
                // and 255 restores it fully.
                if (selectedState == 0) {
                    nextButton.setEnabled(false);
                    nextButton.setAlpha(102);
                } else if (selectedState == 1) {
                    nextButton.setEnabled(true);
                    nextButton.setAlpha(255);
                }
            }
        });
    }

    /**
     * Toggles the node whose indexId equals index and clears all others, so at most one tag is
     * selected. For rows 0..3 with row 2 selected, tapping 2 leaves none selected with
     * selectedState 0, and tapping 1 selects only row 1 with selectedState 1.
     */
    private void selectTagByIndex(List<TagNode> tagNodes, int index,
            GroupTagSelectAdapter tagAdapter, ListView tagListView) {
        int size = tagNodes.size();
        TagNode node;
        LogUtil.d(TAG, "mValue==" + index);
        for (int i = 0; i < size; i++) {
            node = tagNodes.get(i);
            if (node.getIndexId() == index) {
                if (node.getSelected()) {
                    node.setSelected(false);
                    selectedState = 0;
                } else {
                    node.setSelected(true);
                    selectedState = 1;
                }
            } else {
                node.setSelected(false);
            }
            tagNodes.set(i, node);
        }
        // The same node objects are written back, then the adapter gets the list again and is
        // refreshed to redraw the rows.
        tagAdapter.setList(tagNodes);
        tagAdapter.notifyDataSetChanged();
    }

    /**
     * Same toggle-and-clear pass as selectTagByIndex, but it matches on the tag's id (iconResId)
     * instead of its position; it runs once to preselect the incoming category.
     */
    private void selectTagByIconResId(List<TagNode> tagNodes, int mValue,
            GroupTagSelectAdapter tagAdapter, ListView tagListView) {
        int size = tagNodes.size();
        TagNode node;
        LogUtil.d(TAG, "mValue==" + mValue);
        for (int i = 0; i < size; i++) {
            node = tagNodes.get(i);
            if (node.getIconResId() == mValue) {
                if (node.getSelected()) {
                    node.setSelected(false);
                    selectedState = 0;
                } else {
                    node.setSelected(true);
                    selectedState = 1;
                }
            } else {
                node.setSelected(false);
            }
            tagNodes.set(i, node);
        }
        tagAdapter.setList(tagNodes);
        tagAdapter.notifyDataSetChanged();
    }

    /**
     * Hands the chosen tag id back under the "inputed" key with RESULT_OK, then closes, for a
     * caller that started this screen for a result.
     */
    private void finishWithResult(int inputed) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("inputed", inputed);
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Each entry's "name" and "id" become the tag's name and iconResId, and its array position
     * becomes indexId, which row clicks match against. A JSONException is only logged, so the list
     * holds whatever parsed before the error and may be empty.
     */
    private List<TagNode> loadTagNodes() {
        List<TagNode> nodes = new ArrayList<TagNode>();
        try {
            JSONArray jsonArray = new JSONArray(TagNode.DIARY_TAG_ALL);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = (JSONObject) jsonArray.get(i);
                TagNode node = new TagNode();
                node.setName(item.getString("name"));
                node.setIconResId(item.getInt("id"));
                node.setIndexId(i);
                nodes.add(node);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return nodes;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.group_tag_back: {
                finish();
            }
                break;
            case R.id.select_grouptag_next: {
                if (category != 0) {
                    // The preselection never sets selectedPosition, so pressing Next without any
                    // tap lands here: a toast is shown and the screen closes without setting a
                    // result.
                    if (selectedPosition == -1) {
                        ToastUtil.makeToast(SnsSelectGroupTagActivity.this,
                                getString(R.string.sq_ui_profile_nothing));
                        finish();
                    } else {
                        int iconResId = tagNodes.get(selectedPosition).getIconResId();
                        finishWithResult(iconResId);
                    }
                } else {
                    // New-group mode: the tag id travels as the category query parameter of the
                    // action string given to ActionUtil, and this screen stays open until it is
                    // closed, for example by finish id 24004.
                    int iconResId = tagNodes.get(selectedPosition).getIconResId();
                    String getUrl = "android.intent.action.SNSGROUPCHATNAMEACTIVITY?category="
                            + iconResId;
                    ActionUtil.goActivityAction(getUrl, this);
                }
            }
                break;

            default:
                break;
        }
    }

    @Override
    public void refresh(int param) {

    }

    @Override
    public void finishListener(int id) {
        // Another screen closes this one by firing finish id 24004 through ListenerNode; other ids
        // are ignored.
        if (id == 24004) {
            finish();
        }
    }

    @Override
    public void refresh(RefreshNode asyn) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ListenerNode.getListenerNode().unRegisterListener(
                24004);
    }

    /**
     * Maps view ids to skin resource names; updateSkin rebuilds this map and passes it to
     * skinResourceUtil to apply.
     */
    @Override
    public void initSkin() {
        mapSkin.put(R.id.sns_select_grouptag_lay, "s2_tile_big_bg_efc");
        mapSkin.put(R.id.select_grouptag_top_lay, "s3_top_banner3");
    }

    @Override
    public void updateSkin() {
        initSkin();
        skinResourceUtil.changeSkin(mapSkin);
    }
}
