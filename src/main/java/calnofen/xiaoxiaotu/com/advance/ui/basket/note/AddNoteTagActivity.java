/*
 * Lets the user pick one to three note tags from a shared tag list, or type new ones, and hands
 * the choice back to the calling screen as JSON. The earlier choice arrives as JSON in the
 * launching intent. onCreate runs initIntent, then initView, then initViewData, so the list is
 * parsed before anything is drawn. Both tag rows are redrawn from the same two lists,
 * selectedTagList and allTagList, after every change. Each entry's selected flag in allTagList
 * decides how its tag is drawn and what a tap does. Leaving with back saves the full tag list to
 * preferences; posting returns the selection with result code 99.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.note;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.TagNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.presenterImpl.NotePresenter;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.json.PinkJSON;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.FlowLayout;

/**
 * 日记便签标签二级界面
 *
 */
public class AddNoteTagActivity extends BaseActivity implements TextWatcher, View.OnClickListener
        , SkinManager.ISkinUpdate {
    /**
     * 用于存储输入的文本标签
     */
    private EditText inputTag;

    /**
     * 用于显示所有的标签
     */
    private FlowLayout allTagLayout;

    /**
     * 用于显示已选中的标签
     */

    private FlowLayout selectedTagLayout;
    /**
     * Refers to the same list object as NotePresenter.allTags, so adding or changing entries here
     * also changes that shared list.
     */
    private List<TagNode> allTagList;
    /**
     * The current choice, kept between 1 and 3 entries by the click handlers and addNewTag. It is
     * matched to allTagList by name, not by object.
     */
    private List<TagNode> selectedTagList;
    /**
     * Shows how many characters are in the input box, formatted with R.string.ui_note_add_tags.
     */
    private TextView noteTipView;

    /**
     * Shows the current selection count, formatted with R.string.max_tags_tip.
     */
    private TextView maxTagsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contview_add_note_tag);
        // Runs first because initViewData and the render methods read selectedTagList.
        initIntent();
        initView();
        initViewData();
        updateSkin();
    }

    @Override
    public void initIntent() {
        super.initIntent();
        Intent intent = getIntent();
        if (intent != null) {
            // The extra is a JSON array of TagNode. The list is only assigned when the extra is
            // non-empty, and initViewData reads its size, so the launcher is expected to pass it.
            String oldSelctTag = intent.getStringExtra("oldSelectTag");
            if (!TextUtils.isEmpty(oldSelctTag)) {
                LogUtil.d(TAG, "oldSelctTag=" + oldSelctTag);
                selectedTagList = new ArrayList<>();
                selectedTagList = PinkJSON.parseArray(oldSelctTag, TagNode.class);
            }
        }
    }

    @Override
    public void initView() {
        super.initView();
        findViewById(R.id.add_note_back).setOnClickListener(this);
        findViewById(R.id.add_note_post).setOnClickListener(this);
        maxTagsView = (TextView) findViewById(R.id.maxTags);
        inputTag = (EditText) findViewById(R.id.add_note_tag);
        // Caps typing at 12 characters, which matches the length check in addNewTag and the
        // 12-character toast in onTextChanged.
        inputTag.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
        inputTag.addTextChangedListener(this);
        allTagLayout = (FlowLayout) findViewById(R.id.all_tag);
        selectedTagLayout = (FlowLayout) findViewById(R.id.note_tag);
        findViewById(R.id.addTag).setOnClickListener(this);
        noteTipView = (TextView) findViewById(R.id.noteTip);
    }

    @Override
    public void initViewData() {
        super.initViewData();
        // Starts the character count at 0 because the input box is empty at this point.
        noteTipView.setText(getResources().getString(R.string.ui_note_add_tags, 0));
        maxTagsView.setText(getResources().getString(R.string.max_tags_tip, selectedTagList.size()));
        renderSelectedTags();
        renderAllTags();
    }


    /**
     * Rebuilds the selected-tag row from scratch each time, so it can be called after any change
     * to selectedTagList.
     */
    private void renderSelectedTags() {
        // Cleared first so that repeated calls do not stack duplicate views.
        selectedTagLayout.removeAllViews();
        int tagSize = selectedTagList.size();
        for (int i = 0; i < tagSize; i++) {
            TextView tagView = new TextView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(DensityUtils.dp2px(this, 4), DensityUtils.dp2px(this, 10), 0, 0);
            tagView.setLayoutParams(params);
            tagView.setBackgroundResource(R.drawable.add_tag_item_bg_press);
            Drawable nav_up = getResources().getDrawable(R.drawable.quick_show_tag);
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            tagView.setCompoundDrawables(nav_up, null, null, null);
            // setCompoundDrawables replaces all four drawables, so after this call each selected
            // tag shows only the delete icon on its right. That icon takes its bounds from the tag
            // icon's minimum size.
            Drawable deleteIcon = getResources().getDrawable(R.drawable.note_delete);
            deleteIcon.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            tagView.setCompoundDrawables(null, null, deleteIcon, null);
            tagView.setTextColor(getResources().getColor(R.color.white));
            TagNode tagNode = selectedTagList.get(i);
            // The view's tag holds the list index. It stays valid only because every removal is
            // followed by a full re-render that assigns fresh indexes.
            tagView.setTag(i);
            tagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = (int) view.getTag();
                    // At least one tag must stay selected, so removing the last one only shows a
                    // toast.
                    if (selectedTagList.size() == 1) {
                        ToastUtil.makeToast(AddNoteTagActivity.this, getResources().getString(R.string.tag_min_size));
                    } else {
                        selectedTagList.remove(position);
                        renderSelectedTags();
                        // The full row is redrawn as well so the removed tag loses its highlight
                        // there.
                        renderAllTags();
                    }
                }
            });
            tagView.setText(tagNode.getName());
            selectedTagLayout.addView(tagView);
        }
        // Keeps the count label in step with the row just drawn.
        maxTagsView.setText(getResources().getString(R.string.max_tags_tip, selectedTagList.size()));
    }

    /**
     * 渲染所有标签
     */
    private void renderAllTags() {
        // The new ArrayList is replaced on the next line, so allTagList ends up as the presenter's
        // list, or null if that is unset.
        allTagList = new ArrayList<>();
        allTagList = NotePresenter.allTags;
        // A null shared list draws an empty row instead of throwing.
        int size = allTagList != null ? allTagList.size() : 0;
        allTagLayout.removeAllViews();
        for (int i = 0; i < size; i++) {
            final TagNode tagNode = allTagList.get(i);
            final TextView tagView = new TextView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(DensityUtils.dp2px(this, 4), DensityUtils.dp2px(this, 10), 0, 0);
            tagView.setLayoutParams(params);
            if (skinResourceUtil.isNight()) {
                tagView.setBackgroundResource(R.drawable.add_tag_item_bg_night);
            } else {
                tagView.setBackgroundResource(R.drawable.add_tag_item_bg);
            }
            Drawable nav_up = getResources().getDrawable(R.drawable.note_tag);
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            tagView.setCompoundDrawables(nav_up, null, null, null);
            if (skinResourceUtil.isNight()) {
                tagView.setTextColor(ContextCompat.getColor(this, R.color.new_color3_night));
            } else {
                tagView.setTextColor(ContextCompat.getColor(this, R.color.new_color3));
            }
            // Marks a tag as selected when its name matches any chosen tag, and records this in
            // its selected flag. The click handler reads that flag later. The break stops a later
            // non-matching entry from clearing the highlight.
            for (int j = 0; j < selectedTagList.size(); j++) {
                if (tagNode.getName().equals(selectedTagList.get(j).getName())) {
                    tagView.setBackgroundResource(R.drawable.add_tag_item_bg_press);
                    tagView.setTextColor(getResources().getColor(R.color.white));
                    nav_up = getResources().getDrawable(R.drawable.note_tag_title);
                    nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                    tagView.setCompoundDrawables(nav_up, null, null, null);
                    tagNode.setSelected(true);
                    break;
                } else {
                    nav_up = getResources().getDrawable(R.drawable.note_tag);
                    nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                    tagView.setCompoundDrawables(nav_up, null, null, null);
                    tagNode.setSelected(false);
                }
            }
            // Writes the updated node back at the same index. It is the same object, so this has
            // no effect on which entry the list holds.
            allTagList.set(i, tagNode);
            tagView.setTag(i);
            tagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only this view is restyled in place, not the whole row, so the index stored
                    // at render time stays valid.
                    int position = (int) view.getTag();
                    TagNode tagNode = allTagList.get(position);
                    LogUtil.d("XPG", "1 tagNode.getName()" + tagNode.toString());
                    if (tagNode.getSelected()) {
                        // Same minimum-of-one rule as the delete tap in the selected row.
                        if (selectedTagList.size() == 1) {
                            ToastUtil.makeToast(AddNoteTagActivity.this, getResources().getString(R.string.tag_min_size));
                            return;
                        }
                        Drawable nav_up = getResources().getDrawable(R.drawable.note_tag);
                        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                        tagView.setCompoundDrawables(nav_up, null, null, null);
                        tagView.setTextColor(getResources().getColor(R.color.white));
                        if (skinResourceUtil.isNight()) {
                            tagView.setBackgroundResource(R.drawable.add_tag_item_bg_night);
                        } else {
                            tagView.setBackgroundResource(R.drawable.add_tag_item_bg);
                        }
                        if (skinResourceUtil.isNight()) {
                            tagView.setTextColor(ContextCompat.getColor(AddNoteTagActivity.this, R.color.new_color3_night));
                        } else {
                            tagView.setTextColor(ContextCompat.getColor(AddNoteTagActivity.this, R.color.new_color3));
                        }
                        // Finds the selected entry by name, because a restored selection holds
                        // separate TagNode objects with equal names.
                        for (int j = 0; j < selectedTagList.size(); j++) {
                            LogUtil.d("XPG", "2 selectTag[" + j + "]=" + selectedTagList.get(j));
                            if (tagNode.getName().equals(selectedTagList.get(j).getName())) {
                                LogUtil.d("XPG", "3 tagNode.getName()" + tagNode.getName());
                                selectedTagList.remove(j);
                                tagNode.setSelected(false);
                                renderSelectedTags();
                                break;
                            }
                        }
                    } else {
                        // Allows at most three tags. For example, with two chosen a tap adds a
                        // third, and with three chosen it only shows the tag_max_size toast.
                        if (selectedTagList.size() < 3) {
                            tagNode.setSelected(true);
                            tagView.setBackgroundResource(R.drawable.add_tag_item_bg_press);
                            Drawable nav_up = getResources().getDrawable(R.drawable.note_tag_title);
                            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                            tagView.setCompoundDrawables(nav_up, null, null, null);
                            tagView.setTextColor(getResources().getColor(R.color.white));
                            selectedTagList.add(tagNode);
                            renderSelectedTags();
                        } else {
                            ToastUtil.makeToast(AddNoteTagActivity.this, getResources().getString(R.string.tag_max_size));
                        }
                    }
                    allTagList.set(position, tagNode);
                }
            });
            tagView.setText(tagNode.getName());
            allTagLayout.addView(tagView);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_note_back:
                // Selected flags are cleared before saving, so the stored list carries no
                // selection state into the next visit.
                for (TagNode tagNode : allTagList) {
                    tagNode.setSelected(false);
                }
                // Saves the full tag list, including any tags added this session, as JSON under
                // "note_all_tag".
                SPUtil.put(this, "note_all_tag", PinkJSON.toJSONString(allTagList));
                finish();
                break;
            case R.id.add_note_post:
                String selectTags = PinkJSON.toJSONString(selectedTagList);
                Intent intent = new Intent(AddNoteTagActivity.this, AddNoteScreen.class);
                LogUtil.d(TAG, "selectTags=" + selectTags);
                intent.putExtra("selectTag", selectTags);
                // The caller reads the JSON under "selectTag" when it sees result code 99. The
                // AddNoteScreen target in the intent does not start any screen, because the intent
                // is only passed to setResult.
                setResult(99, intent);
                finish();
                break;
            case R.id.addTag:
                // Returns true both when a new tag was added and when the box was empty but a
                // selection exists. In either case the rows are redrawn and the input box is
                // cleared.
                boolean hasAddTag = addNewTag();
                if (hasAddTag) {
                    SPUtil.put(this, "note_all_tag", PinkJSON.toJSONString(allTagList));
                    // 添加好标签后准备好界面渲染
                    renderAllTags();
                    renderSelectedTags();
                    // 清空输入框
                    inputTag.setText("");
                }
                break;

        }
    }

    /**
     * 用于添加一个新的标签进列表，返回一个布尔值判断是否添加成功，用于更好的进行渲染
     */
    private boolean addNewTag() {
        // Returns false in three cases: invalid text, a duplicate name, or already three tags
        // selected. Each case shows its own toast.
        String tagText = inputTag.getText().toString();
        boolean result = false;
        // 判断输入框是否有值,有值则进行添加，无值则直接返回当前的布尔值（判断是否有已选择标签）
        if (!TextUtils.isEmpty(tagText)) {
            // 判断输入的字符串是否是中文、字母，长度不能超过12个字符，不符合则直接提示
            String pattern = "^[A-Za-z\u4e00-\u9fa5]+$";
            // Accepts only ASCII letters and CJK ideographs, so text such as "tag1" or "my tag" is
            // rejected.
            Matcher m = Pattern.compile(pattern).matcher(tagText);
            if (m.matches() && tagText.length() <= 12) {
                // 新建一个标签节点
                TagNode tagNode = new TagNode();
                tagNode.setSelected(false);
                tagNode.setName(tagText);
                // 判断列表中是否已经添加了该未选中的标签，防止重复添加
                for (TagNode queue : allTagList) {
                    // The duplicate check is case-sensitive and exact, so "Work" and "work" count
                    // as different tags.
                    if (queue.getName().equals(tagText)) {
                        ToastUtil.makeToast(AddNoteTagActivity.this, getResources().getString(R.string.tag_exists_tip));
                        return false;
                    }
                }
                // 已选中标签少于3个时才进行添加
                if (selectedTagList.size() < 3) {
                    // A new tag is added to the shared list and selected at once. It is only added
                    // when it can also be selected, so no tag is created while three are already
                    // chosen.
                    allTagList.add(tagNode);
                    selectedTagList.add(tagNode);
                    result = true;
                } else {
                    ToastUtil.makeToast(AddNoteTagActivity.this, getResources().getString(R.string.tag_max_size));
                }
            } else {
                ToastUtil.makeToast(AddNoteTagActivity.this, getResources().getString(R.string.error_tag_tip));
            }
        } else {
            // With an empty box the result says whether any tag is selected.
            result = selectedTagList.size() > 0;
        }
        return result;
    }


    @Override
    public void updateSkin() {
        // Links the top banner view to the skin key "s3_top_banner3", so changeSkin restyles it
        // for the current theme.
        mapSkin.put(findViewById(R.id.top_rl), "s3_top_banner3");
        skinResourceUtil.changeSkin(mapSkin);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence s, int i, int i1, int i2) {
        // s is the full current text, so this is the total length. Because of the 12-character
        // filter, the warning fires when the box reaches the cap.
        int tagTextLength = s.length();
        noteTipView.setText(getResources().getString(R.string.ui_note_add_tags, tagTextLength));
        if (tagTextLength == 12) {
            ToastUtil.makeToast(this, getResources().getString(R.string.error_tag_tip_length));
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
