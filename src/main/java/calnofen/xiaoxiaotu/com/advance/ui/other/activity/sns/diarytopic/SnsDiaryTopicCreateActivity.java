/*
 * Lets the user pick or create a topic for a post and returns it to the caller as a serializable
 * "diaryTopicMode" extra with RESULT_OK. On start it requests the official hot topic list and
 * shows up to three recently used topics kept in shared preferences. Typing in the edit box fires
 * a search whose results replace the hot list, and clearing the box brings back the hot list and
 * the history. There are three ways to finish with a result: tapping a listed topic, tapping a
 * history entry, or confirming a new name that the server accepts. Each of them first records the
 * topic at the front of the stored history.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.diarytopic;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.DiaryTopicMode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.DiaryTopicNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.TagNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.snsadapter.SnsDiaryTopicListAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.snsadapter.SnsDiaryTopicLocalAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpRequest;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.DiaryTopicBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.DiaryTopicNodeResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.DiaryTopicNodesResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.common.KeyBoardUtils;
import calnofen.xiaoxiaotu.com.advance.util.common.StringUtil;
import calnofen.xiaoxiaotu.com.advance.util.common.Util;
import calnofen.xiaoxiaotu.com.advance.util.device.PhoneUtils;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.InnerListView;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.CustomClearEditText;

/**
 * 说说topic创建页面
 */
public class SnsDiaryTopicCreateActivity extends BaseActivity implements View.OnClickListener, SkinManager.ISkinUpdate {

    /**
     * Topic name input; its text decides whether the upper list shows search results or hot
     * topics.
     */
    private CustomClearEditText topicEditText;
    /**
     * Initial text for the input, read from the "topicContent" extra; initView calls length() on
     * it, so the extra is expected to be present.
     */
    private String topicContent;
    private TextView hotTopicTitle;
    private InnerListView diaryTopicListView;
    private SnsDiaryTopicListAdapter listAdapter;
    private DiaryTopicNodesResponseHandler hotTopicsResponseHandler;
    /**
     * Last hot topic response; kept so that clearing the search box can restore the hot list
     * without a new request.
     */
    private DiaryTopicNodes hotNodes;
    private DiaryTopicNodeResponseHandler createResponseHandler;
    private DiaryTopicNodesResponseHandler searchResponseHandler;
    /**
     * Last search response; while it holds a non-empty list, item clicks on the upper list index
     * into it instead of hotNodes, so it is reset to null when the box is cleared.
     */
    private DiaryTopicNodes searchResult;
    private TextView historyTitle;
    private InnerListView historyTopicListView;
    private SnsDiaryTopicLocalAdapter localAdapter;
    /**
     * Not read or written anywhere in this class.
     */
    private long lastActionTime;
    /**
     * Search requests still in flight; all of them are cancelled before a new search is sent, so a
     * late reply from older text cannot overwrite newer results.
     */
    private List<Request> pendingRequests = new ArrayList<Request>();
    /**
     * When false, the small-video topic is refused with a toast in both list click handlers.
     */
    private boolean sendVideoTopic;

    /**
     * Recently used topics, newest first. The topic id is kept in each tag's icon-res-id field and
     * is used to spot duplicates.
     */
    private List<TagNode> historyTags = new ArrayList<TagNode>();

    private View hotDivideLine;
    private View historyDivideLine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The init calls must run in this order: handlers exist before any request is sent, the
        // intent is read before initView uses topicContent, the views exist before initData binds
        // adapters, and the hot request is sent last because its handler writes into listAdapter.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.diarytopic_create_list);

        initResponseHandler();
        initIntent();
        initView();
        initData();
        initRMethod();

        updateSkin();
    }

    @Override
    public void initIntent() {
        topicContent = getIntent().getStringExtra("topicContent");
        sendVideoTopic = getIntent().getBooleanExtra("sendVideoTopic", false);
    }

    @Override
    public void initResponseHandler() {

        createResponseHandler = new DiaryTopicNodeResponseHandler(this) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                // The response object may be null, for example when the server returns nothing
                // usable; in that case the page stays open and nothing is returned.
                DiaryTopicMode mode = (DiaryTopicMode) response.getObject();
                if (mode != null) {
                    recordHistoryTopic(mode);
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("diaryTopicMode", mode);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    closeAndFinish();
                }
            }
        };

        hotTopicsResponseHandler = new DiaryTopicNodesResponseHandler(this) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                hotNodes = (DiaryTopicNodes) response.getObject();
                // A null response and an empty topic list both hide the upper list, its title and
                // its divider, so no empty header is shown.
                if (hotNodes == null) {
                    setListsVisibility(View.GONE);
                } else if (hotNodes.getDiaryTopicModes() == null || hotNodes.getDiaryTopicModes().size() == 0) {
                    setListsVisibility(View.GONE);
                } else {
                    setListsVisibility(View.VISIBLE);
                    SnsDiaryTopicCreateActivity.this.hotTopicTitle.setText(getString(R.string.hot_diary_topic));
                    ArrayList<DiaryTopicMode> topicModes = hotNodes.getDiaryTopicModes();
                    listAdapter.setList(topicModes);
                    listAdapter.notifyDataSetChanged();
                }
            }
        };

        searchResponseHandler = new DiaryTopicNodesResponseHandler(this) {

            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                searchResult = (DiaryTopicNodes) response.getObject();
                // Empty results hide the list only if the box still has text when the reply
                // arrives. If the user cleared it meanwhile, afterTextChanged has already restored
                // the hot list and this check leaves it visible.
                if (searchResult == null) {
                    if (!ActivityLib.isEmpty(topicEditText.getText().toString())) {
                        setListsVisibility(View.GONE);
                    }
                } else if (searchResult.getDiaryTopicModes() == null || searchResult.getDiaryTopicModes().size() == 0) {

                    if (!ActivityLib.isEmpty(topicEditText.getText().toString())) {
                        setListsVisibility(View.GONE);
                    }
                } else {

                    SnsDiaryTopicCreateActivity.this.hotTopicTitle.setText(getString(R.string.dtopic_search_result));
                    setListsVisibility(View.VISIBLE);
                    ArrayList<DiaryTopicMode> topicModes = searchResult.getDiaryTopicModes();
                    listAdapter.setList(topicModes);
                    listAdapter.notifyDataSetChanged();
                }
            }

            // Any failure hides the upper list whatever the box holds, and it does not call super.
            @Override
            public void onFailure(int code, ResponseNode responseNode) {
                setListsVisibility(View.GONE);
            }
        };

    }

    /**
     * Moves a topic to the front of the history and persists it, keeping at most three entries.
     * Entries with the same id are removed first and the oldest is dropped only when three remain.
     * Example: [A,B,C] plus D gives [D,A,B]; [A,B,C] plus B first becomes [A,C], then [B,A,C].
     */
    private void recordHistoryTopic(DiaryTopicMode mode) {
        if (mode != null) {
            TagNode tag = new TagNode();
            tag.setIconResId(mode.getId());
            tag.setName(mode.getName());
            // Removal works on a copy so the loop over historyTags is not disturbed by the list
            // shrinking.
            List<TagNode> tmpTags = new ArrayList<TagNode>();
            tmpTags.addAll(historyTags);
            for (int i = 0; i < historyTags.size(); i++) {
                if (historyTags.get(i).getIconResId() == tag.getIconResId()) {
                    tmpTags.remove(i);
                }
            }
            historyTags.clear();
            historyTags.addAll(tmpTags);
            if (historyTags.size() == 3) {
                historyTags.remove(historyTags.size() - 1);
                historyTags.add(0, tag);
            } else {
                historyTags.add(0, tag);
            }

            SPUtil.put(SnsDiaryTopicCreateActivity.this, "history_topics", serializeTags(historyTags));
        }

    }

    /**
     * Shows or hides the hot/search list together with its title and divider; the history views
     * are handled separately.
     */
    private void setListsVisibility(int visibility) {
        diaryTopicListView.setVisibility(visibility);
        hotTopicTitle.setVisibility(visibility);
        hotDivideLine.setVisibility(visibility);
    }

    /**
     * Shared by the scroll container and both lists so that touching outside the input hides the
     * keyboard. Returning false lets the touch still scroll or click the view.
     */
    private View.OnTouchListener closeKeyboardListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            KeyBoardUtils.closeKeyboard(SnsDiaryTopicCreateActivity.this, topicEditText);
            return false;
        }
    };

    @Override
    public void initView() {

        historyTopicListView = (InnerListView) findViewById(R.id.history_diary_topic_listview);
        historyTitle = (TextView) findViewById(R.id.history_diary_topic);
        historyDivideLine = findViewById(R.id.history_divide_line);

        topicEditText = (CustomClearEditText) findViewById(R.id.topic_create_et);
        topicEditText.setText(topicContent);
        // Puts the cursor after any preset text so that typing appends to it.
        topicEditText.setSelection(topicContent.length());
        findViewById(R.id.diarytopic_create_sure).setOnClickListener(this);
        findViewById(R.id.diarytopic_create_back_btn).setOnClickListener(this);
        hotTopicTitle = (TextView) findViewById(R.id.hot_diary_topic);
        hotDivideLine = findViewById(R.id.divide_line);
        diaryTopicListView = (InnerListView) findViewById(R.id.diary_topic_listview);
        diaryTopicListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is looked up in whichever list the adapter was last given. Search
                // results win while searchResult holds items, otherwise the hot topics are used,
                // and if neither has items a "no topic" toast is shown.
                DiaryTopicMode mode = null;
                if (searchResult != null && Util.listIsValid(searchResult.getDiaryTopicModes())) {
                    mode = searchResult.getDiaryTopicModes().get(position);
                } else if (hotNodes != null && Util.listIsValid(hotNodes.getDiaryTopicModes())) {
                    mode = hotNodes.getDiaryTopicModes().get(position);
                }
                if (mode == null) {
                    ToastUtil.makeToast(SnsDiaryTopicCreateActivity.this, getString(R.string.sns_publish_no_topic));
                } else {
                    String topicName = mode.getName();
                    // Matching is done by the localized display name, not by id.
                    if (!sendVideoTopic && topicName.equals(getString(R.string.small_video))) {
                        ToastUtil.makeToast(SnsDiaryTopicCreateActivity.this, getString(R.string.limit_diandi_topic));
                    } else {
                        recordHistoryTopic(mode);
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("diaryTopicMode", mode);
                        intent.putExtras(bundle);
                        setResult(RESULT_OK, intent);
                        closeAndFinish();
                    }


                }
            }
        });
        findViewById(R.id.scroll_lay).setOnTouchListener(closeKeyboardListener);
        findViewById(R.id.history_diary_topic_listview).setOnTouchListener(closeKeyboardListener);
        findViewById(R.id.diary_topic_listview).setOnTouchListener(closeKeyboardListener);
        topicEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Text longer than 12 characters only shows a limit toast. No search is sent and
                // the lists stay as they are.
                if (s.toString().length() > 12) {
                    ToastUtil.makeToast(SnsDiaryTopicCreateActivity.this, getString(R.string.dtopic_max_num));
                } else if (!ActivityLib.isEmpty(s.toString())) {
                    // While searching, the history block is hidden so that only the results are
                    // shown.
                    historyTopicListView.setVisibility(View.GONE);
                    historyDivideLine.setVisibility(View.GONE);
                    historyTitle.setVisibility(View.GONE);
                    long current = System.currentTimeMillis();
                    HttpRequest searchRequest = DiaryTopicBuild.searchDiaryTopics(MyPeopleNode.getPeopleNode().getUid(), s.toString());
                    // The underlying request is captured before enqueueing so that this search can
                    // be cancelled by the next keystroke.
                    Request request = searchRequest.getRequest();
                    for (Request pending : pendingRequests) {
                        HttpClient.getInstance().cancel(pending);
                    }
                    pendingRequests.clear();
                    HttpClient.getInstance().enqueue(searchRequest, searchResponseHandler);
                    pendingRequests.add(request);

                } else {
                    // With empty text, and only if hot topics have loaded, the hot list comes back
                    // under its own title. Clearing searchResult makes item clicks index into
                    // hotNodes again.
                    if (hotNodes != null) {
                        setListsVisibility(View.VISIBLE);
                        hotTopicTitle.setText(getString(R.string.hot_diary_topic));
                        searchResult = null;
                        ArrayList<DiaryTopicMode> topicModes = hotNodes.getDiaryTopicModes();
                        listAdapter.setList(topicModes);
                        listAdapter.notifyDataSetChanged();
                        // History is shown again only if it has entries, matching how initData set
                        // it up.
                        if (historyTags == null || historyTags.size() == 0) {
                            historyTopicListView.setVisibility(View.GONE);
                            historyTitle.setVisibility(View.GONE);
                            historyDivideLine.setVisibility(View.GONE);
                        } else {
                            historyTopicListView.setVisibility(View.VISIBLE);
                            historyDivideLine.setVisibility(View.VISIBLE);
                            historyTitle.setVisibility(View.VISIBLE);
                            localAdapter.setList(historyTags);
                            localAdapter.notifyDataSetChanged();
                        }

                    }
                }

            }
        });

        historyTopicListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes historyTags directly, which works because localAdapter was
                // given this same list instance.
                if (historyTags != null) {
                    TagNode tag = historyTags.get(position);
                    if (tag != null) {
                        if (!sendVideoTopic && tag.getName().equals(SnsDiaryTopicCreateActivity.this.getString(R.string.small_video))) {
                            ToastUtil.makeToast(SnsDiaryTopicCreateActivity.this, getString(R.string.limit_diandi_topic));
                        } else {
                            // A single entry is already at the front, so only longer lists are
                            // reordered and saved again.
                            if (historyTags.size() > 1) {
                                historyTags.remove(position);
                                historyTags.add(0, tag);
                                SPUtil.put(SnsDiaryTopicCreateActivity.this, "history_topics", serializeTags(historyTags));
                            }

                            // No server call is made here. A DiaryTopicMode is rebuilt from the
                            // stored id and name and returned directly.
                            DiaryTopicMode mode = new DiaryTopicMode();
                            mode.setId(tag.getIconResId());
                            mode.setName(tag.getName());
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("diaryTopicMode", mode);
                            intent.putExtras(bundle);
                            setResult(RESULT_OK, intent);
                            closeAndFinish();
                        }
                    }
                }
            }
        });

    }

    @Override
    public void initData() {

        listAdapter = new SnsDiaryTopicListAdapter(this);
        diaryTopicListView.setAdapter(listAdapter);

        localAdapter = new SnsDiaryTopicLocalAdapter(this);
        // A stored value that is empty or unparseable gives an empty list, which hides the history
        // block.
        historyTags = loadHistoryTags();
        if (historyTags == null || historyTags.size() == 0) {
            historyTopicListView.setVisibility(View.GONE);
            historyTitle.setVisibility(View.GONE);
            historyDivideLine.setVisibility(View.GONE);
        } else {
            historyTopicListView.setVisibility(View.VISIBLE);
            historyTitle.setVisibility(View.VISIBLE);
            historyDivideLine.setVisibility(View.VISIBLE);
            localAdapter.setList(historyTags);
            // The adapter is attached only when there is history to show.
            historyTopicListView.setAdapter(localAdapter);
        }

    }

    @Override
    public void initRMethod() {
        // Asks for the hot topics of the official category for the current user; the reply goes to
        // hotTopicsResponseHandler.
        HttpRequest hotTopicListRequest = DiaryTopicBuild.getDiaryTopicList(MyPeopleNode.getPeopleNode().getUid(), "official", "hot");
        HttpClient.getInstance().enqueue(hotTopicListRequest, hotTopicsResponseHandler);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        case R.id.diarytopic_create_back_btn:
            closeAndFinish();
            break;
        case R.id.diarytopic_create_sure:
            // The click event is logged before the fast-click guard, so rapid repeat taps are
            // still counted even though they are ignored.
            PinkClickEvent.onEvent(this, "dtopic_sure_btn");

            if (!PhoneUtils.isFastClick()) {
                // Surrounding whitespace is trimmed before all checks and before sending, so a
                // name made only of spaces counts as empty.
                String topicContet = topicEditText.getText().toString().trim();
                if (ActivityLib.isEmpty(topicContet)) {
                    ToastUtil.makeToast(SnsDiaryTopicCreateActivity.this, R.string.diary_topic_notice);
                } else if (ActivityLib.containDirtyWords(topicContet, SnsDiaryTopicCreateActivity.this)) {
                    ToastUtil.makeToast(SnsDiaryTopicCreateActivity.this, R.string.dirty_word_notice);
                } else {

                    // The checks run in this order: empty, dirty words, StringUtil.stringFilter
                    // and then the reserved small-video name. The reserved name is refused here
                    // even when sendVideoTopic is true.
                    if (StringUtil.stringFilter(topicContet)) {
                        Log.d(TAG, "onClick: " + topicContet);
                        if (topicContet.equals(getString(R.string.small_video))) {
                            ToastUtil.makeToast(SnsDiaryTopicCreateActivity.this, R.string.limit_diandi_topic);
                        } else {
                            int uid = MyPeopleNode.getPeopleNode().getUid();
                            HttpRequest createRequest = DiaryTopicBuild.createDiaryTopic(uid, topicContet);

                            // The result is returned only from createResponseHandler once the
                            // server replies with the created topic.
                            HttpClient.getInstance().enqueue(createRequest, createResponseHandler);

                        }
                    } else {

                        ToastUtil.makeToast(SnsDiaryTopicCreateActivity.this, R.string.dtopic_format_txt);
                    }
                }
            }

            break;

        default:
            break;
        }

    }

    /**
     * Joins each tag's toString() output inside square brackets, separated by commas, for example
     * [t1,t2,t3]. An empty or null list gives an empty string. parseTags can read it back only if
     * each element is a JSON object with "name" and "id".
     */
    private String serializeTags(List<TagNode> tags) {
        String result = "";
        if (tags != null && tags.size() > 0) {
            StringBuilder sb = new StringBuilder();
            sb.append("[");
            int index = 0;
            while (index < tags.size()) {
                sb.append(tags.get(index).toString());
                index++;
                if (index < tags.size()) {
                    sb.append(",");
                }
            }
            sb.append("]");
            return sb.toString();
        }
        return result;
    }

    private List<TagNode> loadHistoryTags() {

        // The history is stored under the "history_topics" key, the same key that
        // recordHistoryTopic and the history click handler write.
        String strTags = SPUtil.getString(this, "history_topics");
        if (ActivityLib.isEmpty(strTags)) {
            return new ArrayList<TagNode>();
        } else {
            return parseTags(strTags);
        }
    }

    /**
     * Each element's "id" is stored in the icon-res-id field, and its array position becomes the
     * index id. A JSONException stops the loop, and tags parsed before it are still returned.
     */
    private List<TagNode> parseTags(String strTags) {
        List<TagNode> tempList = new ArrayList<TagNode>();
        if (!ActivityLib.isEmpty(strTags)) {
            try {
                JSONArray array = new JSONArray(strTags);
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = (JSONObject) array.get(i);
                        String name = obj.getString("name");
                        int id = obj.getInt("id");
                        TagNode mode = new TagNode();
                        mode.setName(name);
                        mode.setIconResId(id);
                        mode.setIndexId(i);
                        tempList.add(mode);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return tempList;
    }

    /**
     * The keyboard is hidden before finishing so that it does not stay open over the previous
     * screen.
     */
    private void closeAndFinish() {
        KeyBoardUtils.closeKeyboard(SnsDiaryTopicCreateActivity.this, topicEditText);
        finish();
    }

    @Override
    public void updateSkin() {

        // Each entry maps a view id to a skin resource name, and changeSkin then applies all
        // mapped entries at once.
        mapSkin.put(R.id.sns_diarytopic_create_lay, "s2_tile_big_bg_efc");
        mapSkin.put(R.id.diarytopic_create_toplayout, "s3_top_banner3");
        mapSkin.put(R.id.input_topic_lay, "rectangle_singel_selector");
        mapSkin.put(R.id.input_topic_lay, "rectangle_singel_selector");
        skinResourceUtil.changeSkin(mapSkin);

    }

}
