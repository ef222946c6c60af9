/*
 * Shows the keyboard's top tab bar as a RecyclerView of tabs built from a map of tab type to
 * on/off status. The column count comes from an XML attribute and sets each tab's width as a share
 * of the screen width. A tap, or paperClick for the fifth tab, updates the selection so that at
 * most one tab stays selected. It then reports the tab type and that tab's state before the tap
 * through the registered callback. The night theme and the selection choose each tab's icon and
 * text colour.
 */
package calnofen.xiaoxiaotu.com.advance.ui.keyborad.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.List;
import java.util.Map;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.base.adapter.BaseViewHolder;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.base.adapter.CommonAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.keyborad.helper.KeyBoardCallback;
import calnofen.xiaoxiaotu.com.advance.ui.keyborad.helper.KeyBoardDataTool;
import calnofen.xiaoxiaotu.com.advance.ui.keyborad.model.KeyBoardTabBean;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.ScreenUtils;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.PinkNightThemeTool;

/**
 * 键盘顶部切换栏
 */
public class KeyBoardTabView extends RelativeLayout {

    /**
     * Receives the tapped tab type and whether that tab was selected before the tap.
     */
    private KeyBoardCallback.ResultCallback<String, Boolean> clickCallback;
    private List<KeyBoardTabBean> tabBeans;
    private RecyclerView recycler;
    private CommonAdapter mAdapter;
    private int itemW;
    private Context mcontext;
    /**
     * Defaults to 6; readStyleAttrs may override it before initView divides the screen width by
     * it.
     */
    private int columNumber = 6;
    /**
     * Maps tab type to on/off; updateSelection always deselects tabs whose entry is off.
     */
    private Map<String, Boolean> emoticonsStatusMap;

    public KeyBoardTabView(Context context) {
        this(context, null);
    }

    public KeyBoardTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeyBoardTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attributes are read before initView because itemW depends on columNumber.
        readStyleAttrs(context, attrs, defStyle);
        mcontext = context;
        initView();
    }

    private void readStyleAttrs(Context context, AttributeSet attrs, int defStyle) {
        if (attrs != null) {
            TypedArray types = context.obtainStyledAttributes(attrs, R.styleable.KeyBoardTabView, defStyle, 0);
            if (types != null) {
                columNumber = types.getInt(0,6);
                types.recycle();
            }
        }
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.top_keyboard_view, this);
        recycler = (RecyclerView) findViewById(R.id.recycleView);
        // For example, a 1080 px wide screen with 6 columns gives 180 px per tab.
        itemW = ScreenUtils.getScreenWidth(mcontext) / columNumber;
    }

    /**
     * Must run before taps do anything; a null list from KeyBoardDataTool hides the whole bar.
     */
    public void buildTabView(Map<String, Boolean> emoticons) {
        this.emoticonsStatusMap = emoticons;
        tabBeans = KeyBoardDataTool.getKeyTabDataList(emoticons);
        setupAdapter();
    }

    private void setupAdapter() {
        if (tabBeans == null) {
            setVisibility(GONE);
        } else {
            mAdapter = new CommonAdapter(mcontext, R.layout.keyboard_toptab_item, tabBeans) {
                @Override
                protected void convert(BaseViewHolder holder, Object item, int position) {
                    bindTabItem(holder, (KeyBoardTabBean) item, position);
                }

                protected void bindTabItem(BaseViewHolder holder, final KeyBoardTabBean item, final int position) {
                    // Each tab is itemW wide and 56dp high, with a 32dp icon.
                    holder.setViewLay(R.id.keyboard_toptab, itemW, DensityUtils.dp2px(mcontext, 56));
                    holder.setViewLay(R.id.emotion_img, DensityUtils.dp2px(mcontext, 32), DensityUtils.dp2px(mcontext, 32));
                    holder.setText(R.id.emotion_tv, item.getName());

                    boolean isNight = PinkNightThemeTool.isNight(mcontext);

                    // When selected, the emotion tab swaps its label to 键盘 and shows
                    // keyboard_select, while other selected tabs show their own select drawable.
                    // Unselected tabs use their night or day drawable.
                    if ("keyboard_emotion".equals(item.getType())) {
                        if (item.isSelect()) {
                            holder.setText(R.id.emotion_tv, "键盘");
                            holder.setImageResource(R.id.emotion_img, R.drawable.keyboard_select);
                        } else {
                            if (isNight) {
                                holder.setImageResource(R.id.emotion_img, item.getDrawableNightResource());
                            } else {
                                holder.setImageResource(R.id.emotion_img, item.getDrawableResource());
                            }
                        }
                    } else {
                        if (item.isSelect()) {
                            holder.setImageResource(R.id.emotion_img, item.getDrawableSelectResource());
                        } else {
                            if (isNight) {
                                holder.setImageResource(R.id.emotion_img, item.getDrawableNightResource());
                            } else {
                                holder.setImageResource(R.id.emotion_img, item.getDrawableResource());
                            }
                        }
                    }

                    // Selected text uses new_color6 in both themes; only the unselected colour
                    // follows the theme.
                    if (isNight) {
                        if (item.isSelect()) {
                            holder.setTextColor(R.id.emotion_tv, mcontext.getResources().getColor(R.color.new_color6));
                        } else {
                            holder.setTextColor(R.id.emotion_tv, mcontext.getResources().getColor(R.color.new_color1_night));
                        }
                    } else {
                        if (item.isSelect()) {
                            holder.setTextColor(R.id.emotion_tv, mcontext.getResources().getColor(R.color.new_color6));
                        } else {
                            holder.setTextColor(R.id.emotion_tv, mcontext.getResources().getColor(R.color.new_color5));
                        }
                    }

                    holder.setOnClickListener(R.id.keyboard_toptab, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //回调点击前的选中状态
                            boolean isSelect = item.isSelect();
                            String t = item.getType();
                            // For example, tapping a selected tab deselects it, and the callback
                            // then gets (type, true).
                            updateSelection(t);
                            if (clickCallback != null) {
                                clickCallback.tabViewItemClick(t, isSelect);
                            }
                        }
                    });
                }
            };

            BaseViewHolder.setRecycleManager(mcontext, recycler, 2);
            recycler.setAdapter(mAdapter);
        }
    }

    /**
     * Acts as a tap on the fifth tab (index 4), so it expects at least five tabs.
     */
    public void paperClick() {
        if (tabBeans == null || tabBeans.size() == 0) {
            return;
        }
        KeyBoardTabBean keyTable = tabBeans.get(4);
        boolean isSelect = keyTable.isSelect();
        String t = keyTable.getType();
        updateSelection(t);
        if (clickCallback != null) {
            clickCallback.tabViewItemClick(t, isSelect);
        }
    }

    public void setClickCallBack(KeyBoardCallback.ResultCallback<String, Boolean> lis) {
        clickCallback = lis;
    }

    /**
     * The tapped tab toggles and every other tab is cleared, so afterwards at most one tab is
     * selected. Tabs whose status entry is false are cleared whatever was tapped.
     */
    private void updateSelection(String type) {
        if (tabBeans != null) {
            for (KeyBoardTabBean item : tabBeans) {
                //开关为关闭的键盘不选中
                if (emoticonsStatusMap != null && !emoticonsStatusMap.get(item.getType())) {
                    item.setSelect(false);
                    continue;
                }
                // This toggle and the next two branches give the tapped tab the same result:
                // selected becomes unselected, and unselected becomes selected.
                if ("keyboard_emotion".equals(item.getType()) && item.getType().equals(type)) {
                    //表情键盘：切换选中状态
                    if (item.isSelect()) {
                        item.setSelect(false);
                    } else {
                        item.setSelect(true);
                    }
                    continue;
                } else if (item.getType().equals(type) && item.isSelect()) {
                    item.setSelect(false);
                    continue;
                } else if (item.getType().equals(type)) {
                    item.setSelect(true);
                    continue;
                }

                item.setSelect(false);
            }
            refreshAdapter();
        }
    }

    /**
     * Clears every tab, including the emotion tab, and redraws.
     */
    public void cleanSelect() {
        if (tabBeans != null) {
            for (KeyBoardTabBean item : tabBeans) {
                item.setSelect(false);
            }
            refreshAdapter();
        }
    }

    private void refreshAdapter() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }
}
