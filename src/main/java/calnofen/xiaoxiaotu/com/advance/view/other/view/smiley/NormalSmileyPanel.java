/*
 * A LinearLayout panel that inflates an emotion pager, a delete button and a tab row, then loads
 * emotion groups parsed from a JSON string and hands the selected group to the pager. Tapping a
 * tab marks that group selected in the shared emotionNodes list, refreshes the tab adapter and
 * reloads the pager with the group. The pager calls back with a chosen emotion, which is inserted
 * at the cursor of the bound EditText while the total length stays within maxLength. setEditText
 * must be called before an emotion is picked or delete is tapped, since both use editText
 * directly. The panel also watches that EditText to update a remaining-character counter and
 * forward events to an optional external watcher.
 */
package calnofen.xiaoxiaotu.com.advance.view.other.view.smiley;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.LocalUsableEmotionNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.LocalUsableEmotionNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.callback.EmotionCallback;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.image.emotion.EmotionUtil;
import calnofen.xiaoxiaotu.com.advance.util.json.PinkJSON;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;

public class NormalSmileyPanel extends LinearLayout implements TextWatcher, View.OnClickListener, EmotionCallback {

    private Context context;
    /**
     * Index into emotionNodes of the tab whose group the pager shows; initPaperData resets it to 0
     * when the list is too short for it.
     */
    private int selectedIndex = 0;
    private int remainingCount;
    private ImageView deleteButton;
    private SmileyPanelPager emotionPager;
    private List<LocalUsableEmotionNodes> emotionNodes;
    private GridView tabGrid;
    /**
     * Default limit, replaced by whatever setTextView is given.
     */
    private int maxLength = 2046;
    private TextView countView;
    private LinearLayout tabContainer;
    private UsableEmotionAdapter emotionAdapter;
    private EditText editText;
    private String tag = "EmotionPanel";
    /**
     * Pixel width of one tab column (60dp); initGrid multiplies it by the group count to size the
     * grid.
     */
    private int columnWidth;
    private TextWatcher externalTextWatcher;
    /**
     * Maps each view to the skin resource name that changeSkin applies to it.
     */
    private Map<Object, String> skinTargets = new HashMap<Object, String>();
    /**
     * Read from the panel's styleable attributes; stays true when the attribute is absent.
     */
    private boolean skinEnabled = true;

    @SuppressLint("NewApi")
    public NormalSmileyPanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.NormalSmileyPanel, defStyle, 0);
        if (ta != null) {
            // Index 0 of the NormalSmileyPanel styleable, defaulting to true.
            skinEnabled = ta.getBoolean(0,true);
            ta.recycle();
        }
        this.context = context;
        // Runs after skinEnabled is read, so initViews already sees the attribute value.
        init();
    }

    public NormalSmileyPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NormalSmileyPanel(Context context) {
        this(context, null);
    }

    private void init() {
        initViews();
        initPaperData();
    }

    private void initViews() {
        SkinResourceUtil skinUtil = new SkinResourceUtil(context);
        columnWidth = DensityUtils.dp2px(context, 60);
        LayoutInflater inflater = (LayoutInflater)  context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root attaches the layout's children directly to the panel.
        inflater.inflate(R.layout.emotion_panel_view, this);
        emotionPager = (SmileyPanelPager) findViewById(R.id.emotion_panel_pager);
        tabContainer = (LinearLayout) findViewById(R.id.emotion_item_lay);
        deleteButton = (ImageView) findViewById(R.id.delete_emotion);
        // The delete button is fixed at 46dp by 60dp.
        XxtBitmapUtil.setViewLay(deleteButton, DensityUtils.dp2px(context, 46), DensityUtils.dp2px(context, 60));
        deleteButton.setOnClickListener(this);
        //皮肤桥
        skinTargets.put(emotionPager, "rectangle_center_selector");
        skinTargets.put(findViewById(R.id.rlBottom), "rectangle_top_selector");
        // The targets are always registered, but skin is applied only when the attribute leaves it
        // enabled.
        if (skinEnabled){
            skinUtil.changeSkin(skinTargets);
        }
    }

    /**
     * The parsed list must hold at least one group, because get(selectedIndex) runs without a size
     * check; the pager is loaded before the callback is set and the grid is built last.
     */
    public void initPaperData() {
        emotionAdapter = new UsableEmotionAdapter(context);
        emotionNodes = PinkJSON.parseArray(EmotionUtil.getNormalEmotionString(context), LocalUsableEmotionNodes.class);
        // For example, a selectedIndex of 3 with only 2 groups falls back to 0.
        selectedIndex = emotionNodes.size() > selectedIndex ? selectedIndex : 0;
        LocalUsableEmotionNodes emotionNode = emotionNodes.get(selectedIndex);
        emotionNode.setSelected(true);
        emotionNodes.set(selectedIndex, emotionNode);
        emotionAdapter.setData(emotionNodes);
        emotionPager.initData(emotionNodes.get(selectedIndex));
        emotionPager.setCallback(this);
        initGrid();
    }

    private void initGrid() {
        tabGrid = new GridView(context);
        tabGrid.setColumnWidth(columnWidth);
        // One column per group keeps every tab on a single row; with 5 groups the grid is 5 × 60dp
        // = 300dp wide.
        tabGrid.setNumColumns(emotionNodes.size());
        tabGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        tabGrid.setGravity(Gravity.CENTER);
        int width = columnWidth * emotionNodes.size();
        LayoutParams Params = new LayoutParams(width, LayoutParams.WRAP_CONTENT);
        tabGrid.setLayoutParams(Params);
        tabGrid.setAdapter(emotionAdapter);
        // Clearing first means a repeated initPaperData call replaces the old grid instead of
        // stacking a second one.
        tabContainer.removeAllViews();
        tabContainer.addView(tabGrid);
        tabGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The selection is stored before the flags are updated and the pager is reloaded
                // for the tapped group.
                selectedIndex = position;
                updateSelection(position);
                showPage(position);
            }
        });
    }

    private void showPage(int position) {
        emotionPager.initData(emotionNodes.get(position));
    }

    /**
     * Sets the flag only on the given position and clears it on every other group; an out-of-range
     * position changes no flags, but the adapter is still refreshed.
     */
    private void updateSelection(int position) {
        if (emotionNodes != null && emotionNodes.size() > position) {
            LocalUsableEmotionNodes tmp;
            for (int i = 0, size = emotionNodes.size(); i < size; i++) {
                tmp = emotionNodes.get(i);
                if (i == position) {
                    tmp.setSelected(true);
                } else {
                    tmp.setSelected(false);
                }
                emotionNodes.set(i, tmp);
            }
        }
        emotionAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the full limit as the starting count; a null countView is accepted and turns off
     * counting in afterTextChanged.
     */
    public void setTextView(TextView countView, int maxLength) {
        this.maxLength = maxLength;
        this.countView = countView;
        if (this.countView != null) {
            this.countView.setText("" + maxLength);
        }
    }
    public void setEditText(EditText editText) {
        this.editText = editText;
        // Registering the panel as watcher is what drives the counter in afterTextChanged.
        this.editText.addTextChangedListener(this);
    }


    @Override
    public void emotionCallback(LocalUsableEmotionNode node) {
        // Counts the raw ename length: with 2040 characters already present and a 7-character
        // ename, 2047 exceeds the default 2046 and nothing is inserted.
        int nameLen  = editText.length() + node.getEname().length();
        if (nameLen <= maxLength){
            String ename = node.getEname();
            int cursor = editText.getSelectionStart();
            // Type 0 inserts spanned text built from the name and resource id, type 2 inserts the
            // plain name, and any other type inserts nothing.
            if (node.getType() == 0) {
                editText.getText().insert(cursor, SmileyParser.getInstance().addSmileySpans(ename, node.geteResourceId()));
            } else if (node.getType() == 2) {
                editText.getText().insert(cursor, node.getEname());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete_emotion:
                deleteLastChar();
                break;
        }
    }

    /**
     * When the text ends with a bracketed name that matches a known emotion, the whole name is
     * removed; otherwise only the character before the cursor is. The bracket check looks at the
     * end of the text, not at the cursor.
     */
    private void deleteLastChar() {// 删除表情
        String content = editText.getText().toString(); // 取出EditText上的文字
        if (!ActivityLib.isEmpty(content)) {
            int cursor = editText.getSelectionStart(); //得到当前光标的位置
            int lastIndex = content.length();
            if (content.endsWith("]") && content.contains("[")) {
                // For "hi[ab]" lastIndex is 2 and the candidate name is "[ab]".
                lastIndex = content.lastIndexOf("[");
                String emotion = content.substring(lastIndex, content.length());
                if (EmotionUtil.isSameName(emotion, emotionNodes)) {
                    editText.getText().delete(lastIndex, content.length());
                    editText.setSelection(lastIndex); // 把光标移动到最后
                } else if (cursor >= 1) {
                    editText.getText().delete(cursor - 1, cursor);
                    editText.setSelection(cursor - 1);
                }
            } else if (cursor >= 1) {
                editText.getText().delete(cursor - 1, cursor);
                editText.setSelection(cursor - 1);
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (externalTextWatcher != null) {
            externalTextWatcher.onTextChanged(s, start, before, count);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (externalTextWatcher != null) {
            externalTextWatcher.beforeTextChanged(s, start, count, after);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Counting and forwarding of afterTextChanged both happen only when a countView has been
        // set.
        if (countView != null) {
            // With a limit of 140 and 140 characters, the remainder is 0, so the toast shows and
            // the count turns red on every further change.
            remainingCount = maxLength - editText.getText().toString().length(); // 计算输入文字
            if (remainingCount < 1) {
                ToastUtil.makeToast(context, context.getString(R.string.sq_ui_keep_max, maxLength));
                countView.setTextColor(getResources().getColor(R.color.red));
            } else {
                countView.setTextColor(getResources().getColor(R.color.transparent_black_20));
            }
            countView.setVisibility(View.VISIBLE);
            countView.setText(remainingCount + "");
            if (externalTextWatcher != null) {
                externalTextWatcher.afterTextChanged(s);
            }
        }
    }

    /**
     * The external watcher receives beforeTextChanged and onTextChanged as they arrive;
     * afterTextChanged reaches it only through the counter branch.
     */
    public void setTextWatcher(TextWatcher textWatcher) {
        externalTextWatcher = textWatcher;
    }
}
