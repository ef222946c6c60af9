/*
 * Shows an emotion (smiley) picker under a text field and inserts the chosen emotion into the
 * attached EditText. Construction reads the XML flags and inflates a layout holding a one-row
 * strip of group icons (a GridView) and a SmileyPanelPager for the current group's emotions. A
 * recommend request, sent either at setup or on the first time the panel is made visible, fills
 * emotionNodes from the server response or, on failure, from the local cache. initEmotionData then
 * builds the strip and pager. The panel is also the TextWatcher of the attached EditText: it keeps
 * a remaining-count TextView current and passes every text event on to an optional external
 * watcher. emotionCallback and deleteBeforeCursor read editText directly, so setEditText has to be
 * called before the user can tap an emotion or the delete button.
 */
package calnofen.xiaoxiaotu.com.advance.view.other.view.smiley;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.ui.diarynote.editor.RichEditEditor;
import calnofen.xiaoxiaotu.com.advance.ui.material.emotion.activity.SnsEmotionDetailScreen;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ListEmotionNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ListEmotionRecomNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.LocalUsableEmotionNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.LocalUsableEmotionNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.callback.EmotionCallback;
import calnofen.xiaoxiaotu.com.advance.ui.other.callback.EmotionPathCallback;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.EmotionBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.EmotionRecommendHandler;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.image.emotion.EmotionUtil;
import calnofen.xiaoxiaotu.com.advance.util.json.PinkJSON;
import calnofen.xiaoxiaotu.com.advance.util.manager.ImageLoaderManager;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SpUtils;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;

/**
 * 表情控件
 */
@Deprecated
public class SmileyPanel extends LinearLayout implements TextWatcher, View.OnClickListener, EmotionCallback {

    private LinearLayout emotionItemLayout;
    private GridView gridView;
    private SmileyPanelPager emotionPager;
    private ImageView deleteButton;
    private TextView countTextView;

    /**
     * Group list shared by the strip adapter, the pager and the click handlers; the click handler
     * treats grid position 0 as the shop entry, and each selection is stored as a selected flag on
     * the nodes.
     */
    private List<LocalUsableEmotionNodes> emotionNodes;
    private UsableEmotionAdapter emotionAdapter;

    /**
     * Receives every TextWatcher callback after the panel has handled it.
     */
    private TextWatcher externalWatcher;

    // 默认选中的分组
    private int selectedIndex = 1;
    /**
     * Width of one group cell, set to 60dp in readAttributes; the strip's width is this times the
     * number of groups.
     */
    private int columnWidth;
    // 表情框的最大字数值
    private int maxLength = 2046;
    // 剩余的文字数量
    private int remainCount;

    private EditText editText;
    /**
     * When set, emotionCallback skips the maxLength check and afterTextChanged counts with
     * diaryEditor.getTextLength() instead of the EditText length.
     */
    private RichEditEditor diaryEditor;
    private boolean unusedFlag = false;

    // 是否使用图片smiley
    private boolean useImageSmiley = true;

    // 是否使用路径回调模式
    private boolean pathCallbackMode = false;

    /**
     * Used only for type-1 emotions when pathCallbackMode is on; it gets the emotion name and
     * nothing is inserted into the text.
     */
    private EmotionPathCallback pathCallback;

    private String logTag = "EmotionPanel";
    private Context context;

    // 根据皮肤属性绘制颜色 View - 属性
    private Map<Object, String> skinTargets = new HashMap<Object, String>();

    private boolean applySkin = true;
    private boolean loadRecommend;
    /**
     * Set before each request starts, so setup and setVisibility together send the recommend
     * request no more than once.
     */
    private boolean recommendLoaded = false;

    private EmotionRecommendHandler recommendHandler;

    public SmileyPanel(Context context) {
        super(context);
        this.context = context;
        readAttributes(context, null, 0);
        setup();
    }

    public SmileyPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        readAttributes(context, attrs, 0);
        setup();
    }

    /**
     * In layout preview (edit mode) attributes are not read and nothing is inflated or requested.
     */
    public SmileyPanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        if (!isInEditMode()) {
            readAttributes(context, attrs, defStyle);
            setup();
        }
    }

    /**
     * Reads styleable indexes 1 to 4 by position. With no attrs the defaults hold: image smileys
     * on, path mode off, skin on, recommend loading on.
     */
    private void readAttributes(Context context, AttributeSet attrs, int defStyle) {
        columnWidth = DensityUtils.dp2px(context, 60.0F);
        TypedArray tArray = context.obtainStyledAttributes(attrs, R.styleable.SmileyPanel, defStyle, 0);
        if (tArray != null) {
            useImageSmiley = tArray.getBoolean(1, true);
            pathCallbackMode = tArray.getBoolean(2, false);
            applySkin = tArray.getBoolean(3, true);
            loadRecommend = tArray.getBoolean(4, true);
            tArray.recycle();
        }
    }

    /**
     * Views are inflated first because the request's handlers call initEmotionData, which needs
     * emotionItemLayout and emotionPager.
     */
    private void setup() {
        initViews();
        if (loadRecommend) {
            recommendLoaded = true;
            loadRecommendEmotions();
        }
    }

    /**
     * Starts the recommend request lazily when loadRecommend was off, on the first time the panel
     * becomes VISIBLE.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE && !recommendLoaded) {
            recommendLoaded = true;
            loadRecommendEmotions();
        }
    }

    private void loadRecommendEmotions() {
        recommendHandler = new EmotionRecommendHandler(context) {

            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                // Prunes and re-saves the local group cache before the recommended list is merged
                // with it.
                cleanLocalEmotions();

                ListEmotionRecomNodes recomNodes = (ListEmotionRecomNodes) response.getObject();
                ArrayList<ListEmotionNode> localEmotionNodes = recomNodes.getListEmotionNodes();
                // 记录是否有新的表情商品尚未查看
                if (recomNodes.getNewGoodsTime() > SpUtils.getFromSP("content_form", "pink_emotion_shop", 0L).longValue()) {
                    SpUtils.saveToSP("content_form", "pink_emotion_shop_state", true);
                } else {
                    SpUtils.saveToSP("content_form", "pink_emotion_shop_state", false);
                }
                // Keeps only the first two recommended items and reverses them; for [A, B, C, D]
                // this leaves [B, A]. Removal is by object while looping over a copy, so the
                // indexes being walked do not shift.
                if (localEmotionNodes != null && localEmotionNodes.size() > 0) {
                    ArrayList<ListEmotionNode> nodes = new ArrayList<ListEmotionNode>();
                    nodes.addAll(localEmotionNodes);
                    for (int i = 0; i < nodes.size(); i++) {
                        if (i >= 2) {
                            localEmotionNodes.remove(nodes.get(i));
                        }
                    }
                    Collections.reverse(localEmotionNodes);
                }
                emotionNodes = EmotionUtil.getRecommendEmotion(context, localEmotionNodes);
                // The default group becomes the count of recommended groups plus one.
                selectedIndex = getEmotion();
                initEmotionData(selectedIndex);
            }

            @Override
            public void onFailure(int errorCode, ResponseNode responseNode) {
                super.onFailure(errorCode, responseNode);
                // 请求失败，使用本地缓存数据推荐.
                emotionNodes = EmotionUtil.getCacheReommendEmotion(context);
                selectedIndex = getEmotion();
                initEmotionData(selectedIndex);
            }
        };
        // Logged-in users get the request built with arguments (0, 0); others get the no-argument
        // request.
        if (FApplication.checkLoginAndToken()) {
            HttpClient.getInstance().enqueue(EmotionBuild.getRecommendGoodsList(0, 0), recommendHandler);
        } else {
            HttpClient.getInstance().enqueue(EmotionBuild.getRecommendGoodsList(), recommendHandler);
        }
    }

    /**
     * Loads the saved group list from its JSON string, drops stale groups and writes the result
     * back. A group is dropped when its eid is above 5 and its files are missing, when its
     * emotionTime or dateline (seconds, zero meaning none) has passed, or when it is a VIP group
     * and the current user is not VIP.
     */
    private void cleanLocalEmotions() {
        String emotionString = EmotionUtil.getEmotionString(context);
        List<LocalUsableEmotionNodes> emotionNodes = PinkJSON.parseArray(emotionString, LocalUsableEmotionNodes.class);
        List<LocalUsableEmotionNodes> tempEmotions = new ArrayList<LocalUsableEmotionNodes>();
        if (emotionNodes != null) {
            for (int i = 0, size = emotionNodes.size(); i < size; i++) {
                LocalUsableEmotionNodes localNode = emotionNodes.get(i);
                // 移除本地文件不存在的非默认分组
                if (localNode.getEid() > 5 && !EmotionUtil.doesEmotionExisted(context, localNode.getEid())) {
                    // Missing-file groups are only collected here and removed after the loop, so
                    // the indexed loop never sees the list change.
                    tempEmotions.add(0, localNode);
                }
            }
            emotionNodes.removeAll(tempEmotions);
        }
        List<LocalUsableEmotionNodes> clearEmonode = new ArrayList<LocalUsableEmotionNodes>();
        // 过滤失效的表情表组
        clearEmonode.addAll(emotionNodes);
        for (int i = 0; i < clearEmonode.size(); i++) {
            LocalUsableEmotionNodes usableEmoNodes = clearEmonode.get(i);
            // 判断分组是有有效期,并切已经过期.并去除
            if ((usableEmoNodes.getEmotionTime() != 0) && System.currentTimeMillis() / 1000 >= usableEmoNodes.getEmotionTime()) {
                emotionNodes.remove(usableEmoNodes);
            }
            if ((usableEmoNodes.getDateline() != 0) && System.currentTimeMillis() / 1000 >= usableEmoNodes.getDateline()) {
                emotionNodes.remove(usableEmoNodes);
            }
            // 非vip用户移除vip分组并删除其文件
            if (usableEmoNodes.getIsVip() == 1 && MyPeopleNode.getPeopleNode().is_vip == 0) {
                emotionNodes.remove(usableEmoNodes);
                // Besides dropping the group, its on-disk folder named by eid is deleted.
                EmotionUtil.deleteDir("" + usableEmoNodes.getEid());
            }
        }
        // 同步本地缓存数据
        EmotionUtil.saveEmotionString(context, PinkJSON.toJSONString(emotionNodes));
    }

    public void setEmotionPathCallback(EmotionPathCallback emotionPathCallback) {
        pathCallback = emotionPathCallback;
    }

    /**
     * Inflates the layout into this panel and sizes the delete button to 46x60dp. skinTargets maps
     * each view to the skin resource name applied to it when applySkin is on.
     */
    private void initViews() {
        SkinResourceUtil skinResourceUtil = new SkinResourceUtil(context);
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mInflater.inflate(R.layout.emotion_panel_view, this);
        emotionItemLayout = (LinearLayout) view.findViewById(R.id.emotion_item_lay);
        emotionPager = (SmileyPanelPager) view.findViewById(R.id.emotion_panel_pager);
        deleteButton = (ImageView) view.findViewById(R.id.delete_emotion);
        XxtBitmapUtil.setViewLay(deleteButton, DensityUtils.dp2px(context, 46.0F), DensityUtils.dp2px(context, 60.0F));
        deleteButton.setOnClickListener(this);

        skinTargets.put(emotionPager, "rectangle_center_selector");// 主布局
        skinTargets.put(findViewById(R.id.rlBottom), "rectangle_center_selector");// bottom
        if (applySkin) {
            skinResourceUtil.changeSkin(skinTargets);
        }
    }

    /**
     * Rebuilds the adapter and strip on every call. groupId is used only when selectedIndex is out
     * of range: with 3 groups and selectedIndex 4 the group at groupId is shown. The pager gets
     * this panel as its callback, so emotion taps arrive in emotionCallback.
     */
    public void initEmotionData(int groupId) {
        emotionAdapter = new UsableEmotionAdapter(context);

        setupGridView();

        selectedIndex = emotionNodes.size() > selectedIndex ? selectedIndex : groupId;
        LocalUsableEmotionNodes node = null;
        node = emotionNodes.get(selectedIndex);
        node.setSelected(true);
        emotionNodes.set(selectedIndex, node);

        emotionAdapter.setData(emotionNodes);
        emotionPager.initData(emotionNodes.get(selectedIndex));
        emotionPager.setCallback(this);
    }

    /**
     * Puts every group in one row, one column per group; for 5 groups at 60dp the grid is 300dp
     * wide. Old strips are removed first, so repeated calls replace the strip rather than stacking
     * it.
     */
    private void setupGridView() {
        gridView = new GridView(context);
        gridView.setColumnWidth(columnWidth);
        gridView.setNumColumns(emotionNodes.size());
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setGravity(Gravity.CENTER);

        int width = columnWidth * emotionNodes.size();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        gridView.setLayoutParams(params);
        gridView.setAdapter(emotionAdapter);
        emotionItemLayout.removeAllViews();
        emotionItemLayout.addView(gridView);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    // 跳转到商店页面
                    if (FApplication.checkLoginAndToken()) {
                        // Logged-in taps on position 0 open the emotion mall and record the visit
                        // in seconds; the recommend handler compares new goods times against this
                        // value.
                        String url = "pinksns://mall/emotion?center_mall_type=4";
                        ActionUtil.goActivity(url, context);
                        // 记录进入商店的时间
                        SpUtils.saveToSP("content_form", "pink_emotion_shop", System.currentTimeMillis() / 1000);
                    } else {
                        ActionUtil.goActivity("pinksns://user/login", context);
                    }
                } else if (isRecommendGroup(position)) {
                    if (FApplication.checkLoginAndToken()) {
                        if (hasEmotions(position)) {
                            selectedIndex = position;
                            refreshPager(position);
                            selectGroup(position);
                        } else {
                            openEmotionDetail(position);
                        }
                    } else {
                        ActionUtil.goActivity("pinksns://user/login", context);
                    }

                } else {
                    // Ordinary groups just switch the pager and the highlighted icon.
                    selectedIndex = position;
                    refreshPager(position);
                    selectGroup(position);
                }
            }
        });
    }

    /**
     * 统计推荐分组数量，返回默认选中的分组位置
     */
    private int getEmotion() {
        int recomCount = 0;
        if (emotionNodes != null) {
            for (LocalUsableEmotionNodes node : emotionNodes) {
                if (node.getIsRecommend() == 1) {
                    recomCount++;
                }
            }
        }
        return recomCount + 1;
    }

    /**
     * Returns false when no groups are loaded; otherwise position must be a valid index.
     */
    private boolean isRecommendGroup(int position) {
        boolean isRecommend = false;
        if (emotionNodes != null) {
            LocalUsableEmotionNodes node = emotionNodes.get(position);
            if (node.getIsRecommend() == 1) {
                isRecommend = true;
            }
        }
        return isRecommend;
    }

    /**
     * The local list hides the field of the same name; true only when the group has at least one
     * emotion.
     */
    private boolean hasEmotions(int position) {
        boolean hasEmotions = false;
        if (emotionNodes != null) {
            LocalUsableEmotionNodes node = emotionNodes.get(position);
            ArrayList<LocalUsableEmotionNode> emotionNodes = node.getEmotions();
            if (emotionNodes != null && emotionNodes.size() > 0) {
                hasEmotions = true;
            }
        }
        return hasEmotions;
    }

    /**
     * Opens the detail screen for the group's eid with isVipActivity false; with no groups loaded
     * it opens the mall instead.
     */
    private void openEmotionDetail(int position) {
        if (emotionNodes != null) {
            LocalUsableEmotionNodes node = emotionNodes.get(position);
            Intent intent = new Intent(context, SnsEmotionDetailScreen.class);
            intent.putExtra("eid", node.getEid());
            intent.putExtra("isVipActivity", false);
            context.startActivity(intent);
        } else {
            ActionUtil.goActivity("pinksns://mall/emotion", context);
        }
    }

    private void refreshPager(int position) {
        emotionPager.initData(emotionNodes.get(position));
    }

    /**
     * Leaves exactly one node marked selected when position is in range. An out-of-range position
     * changes no flag, but the adapter is still told to redraw.
     */
    private void selectGroup(int position) {
        // 更新分组gridView的图标选中状态
        if (emotionNodes != null && emotionNodes.size() > position) {
            LocalUsableEmotionNodes node;
            for (int i = 0; i < emotionNodes.size(); i++) {
                node = emotionNodes.get(i);
                if (i == position) {
                    node.setSelected(true);
                } else {
                    node.setSelected(false);
                }
                emotionNodes.set(i, node);
            }
        }
        emotionAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the full maxLength until the first text change replaces it with the remaining count.
     */
    public void setTextView(TextView countTV, int length) {
        maxLength = length;
        countTextView = countTV;
        if (countTextView != null) {
            countTextView.setText(maxLength + "");
        }
    }

    /**
     * Registering this panel as a watcher is what drives the count updates in afterTextChanged.
     */
    public void setEditText(EditText EditText) {
        editText = EditText;
        editText.addTextChangedListener(this);
        editText.setSingleLine(false);
    }

    public void setDiaryEditor(RichEditEditor DiaryEditor) {
        diaryEditor = DiaryEditor;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete_emotion:
                deleteBeforeCursor();
                break;
        }
    }

    /**
     * Inserts at the selection start. Without diaryEditor an emotion is dropped when it would pass
     * maxLength: with 138 characters, a 7-character name and maxLength 140, 145 > 140, so nothing
     * happens. Type 0 inserts a span from a built-in resource, type 2 inserts the plain name, and
     * any other type does nothing.
     */
    @Override
    public void emotionCallback(LocalUsableEmotionNode node) {
        if (diaryEditor != null || (editText.length() + node.getEname().length()) <= maxLength) {
            String name = node.getEname();
            int cursorPos = editText.getSelectionStart();
            if (node.getType() == 0) {
                editText.getText().insert(cursorPos, SmileyParser.getInstance().addSmileySpans(name, node.geteResourceId()));
            } else if (node.getType() == 1) {
                if (pathCallbackMode) {
                    if (pathCallback != null) {
                        pathCallback.emotionCallback(node.getEname());
                    }
                } else {
                    // Before inserting an image emotion, both the per-text smiley limit and the
                    // diary editor's limit are checked; either one shows a toast and stops.
                    if (!SmileyParser.getInstance().isCanAddSmiley(editText.getText().toString())) {
                        ToastUtil.makeToast(context, R.string.one_send_max_emotion);
                        return;
                    } else if (diaryEditor != null && diaryEditor.isExceedTenSmiley()) {
                        ToastUtil.makeToast(context, R.string.one_send_max_emotion);
                        return;
                    }
                    if (useImageSmiley) {
                        try {
                            // The image is loaded synchronously from the emotion folder plus the
                            // node's spath; any exception leaves the text unchanged.
                            String path = "file://" + SystemUtil.getEmotionFolder() + node.getSpath();
                            editText.getText().insert(cursorPos, SmileyParser.getInstance().addSmileySpans(name, ImageLoaderManager.getInstance().loadImageSync(path)));
                        } catch (Exception e) {
                        }
                    } else {
                        editText.getText().insert(cursorPos, node.getEname());
                    }
                }
            } else if (node.getType() == 2) {
                editText.getText().insert(cursorPos, node.getEname());
            }
        }
    }

    /**
     * 删除光标前的表情
     */
    private void deleteBeforeCursor() {
        String beforeText = editText.getText().toString();
        if (!ActivityLib.isEmpty(beforeText)) {
            editText.requestFocusFromTouch();
            int selectionStart = editText.getSelectionStart();
            // Equal start and end make the fallback delete exactly one character before the
            // cursor.
            int selectionEnd = selectionStart;
            String tmp = beforeText.substring(0, selectionStart);
            int j = tmp.length();
            if (tmp.endsWith("]") && tmp.contains("[")) {
                if (tmp.lastIndexOf("#[") != -1 && (tmp.lastIndexOf("[") - tmp.lastIndexOf("#[")) == 1) {
                    int begin = tmp.lastIndexOf("#");
                    String emotionName = tmp.substring(begin, j);
                    if (EmotionUtil.isSameName(emotionName, emotionNodes)) {
                        editText.getText().delete(begin, j);
                        editText.setSelection(begin);
                        return;
                    }
                } else {
                    int begin = tmp.lastIndexOf("[");
                    String emotionName = tmp.substring(begin, j);
                    if (EmotionUtil.isSameName(emotionName, emotionNodes)) {
                        editText.getText().delete(begin, j);
                        editText.setSelection(begin);
                        return;
                    }
                }
            }
            if (selectionStart >= 1) {
                editText.getText().delete(selectionStart - 1, selectionEnd);
                editText.setSelection(selectionStart - 1);
            }
        }
    }

    /**
     * Forwarded unchanged; the panel only acts in afterTextChanged.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (externalWatcher != null) {
            externalWatcher.onTextChanged(s, start, before, count);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (externalWatcher != null) {
            externalWatcher.beforeTextChanged(s, start, count, after);
        }
    }

    /**
     * Remaining = maxLength minus the current length; with maxLength 140 and 140 characters it is
     * 0, so the count turns red. Only the plain EditText path also shows the limit toast. In both
     * paths the count is made visible before the external watcher runs.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (diaryEditor != null) {
            if (countTextView != null) {
                remainCount = maxLength - diaryEditor.getTextLength();
                if (remainCount < 1) {
                    countTextView.setTextColor(ContextCompat.getColor(context, R.color.red));
                } else {
                    countTextView.setTextColor(ContextCompat.getColor(context, R.color.new_color4));
                }
                countTextView.setVisibility(View.VISIBLE);
                countTextView.setText(remainCount + "");
            }
        } else {
            if (countTextView != null) {
                remainCount = maxLength - editText.getText().toString().length();
                if (remainCount < 1) {
                    ToastUtil.makeToast(context, context.getString(R.string.sq_ui_keep_max, maxLength));
                    countTextView.setTextColor(ContextCompat.getColor(context, R.color.red));
                } else {
                    countTextView.setTextColor(ContextCompat.getColor(context, R.color.new_color4));
                }
                countTextView.setVisibility(View.VISIBLE);
                countTextView.setText(remainCount + "");
            }
        }
        if (externalWatcher != null) {
            externalWatcher.afterTextChanged(s);
        }
    }

    /**
     * Only one external watcher is kept; a new call replaces the previous one.
     */
    public void setTextWatcher(TextWatcher textWatcher) {
        externalWatcher = textWatcher;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
