/*
 * Shows a single row of keyboard tabs (emotion, image, audio, vote and others) in a RecyclerView
 * and keeps each tab's selected state and badge in sync with its list of KeyBoardTabBean. The
 * constructor reads the column count and fixes the item width; buildTabView must then be called to
 * load the beans and attach the adapter. Until it runs, every update method returns early because
 * tabBeans is null. A tab click or an external call changes fields on the shared beans and then
 * redraws all rows through refreshAdapter. Clicks are also reported, by type string, to the
 * registered callback.
 */
package calnofen.xiaoxiaotu.com.advance.ui.keyborad.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.List;
import java.util.Map;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.base.adapter.BaseViewHolder;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.base.adapter.CommonAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.keyborad.helper.KeyBoardDataTool;
import calnofen.xiaoxiaotu.com.advance.ui.keyborad.model.KeyBoardTabBean;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.ScreenUtils;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.PinkNightThemeTool;
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;

/**
 * 顶部图片表情选择控件
 */

public class KeyBoardTagTabView extends RelativeLayout {

    /**
     * Default of six tabs per screen width, replaced by the first styleable attribute when the
     * view is inflated from XML; it is read only once, in initView, to size the items.
     */
    private int columnCount = 6;

    private CommonAdapter adapter;

    private RecyclerView recyclerView;

    private Context context;

    /**
     * Fixed pixel width of every tab, so columnCount tabs fill the screen width exactly apart from
     * the division remainder.
     */
    private int itemWidth;

    private List<KeyBoardTabBean> tabBeans;

    private NetCallbacks.ResultCallback<String> clickCallback;

    /**
     * Per-type enable flags from the caller; updateSelect forces any tab whose flag is false to
     * stay unselected, whatever type was clicked.
     */
    private Map<String, Boolean> tagSelectMap;

    public KeyBoardTagTabView(Context context) {
        this(context, null);
    }

    public KeyBoardTagTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeyBoardTagTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are loaded before initView because initView divides the screen width by
        // columnCount.
        loadAttributes(context, attrs, defStyleAttr);
        // The field must be set before initView, which inflates the layout through it.
        this.context = context;
        initView();
    }

    private void loadAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.KeyBoardTabView, defStyleAttr, 0);
            if (typedArray != null) {
                // first attribute of the styleable: column count
                columnCount = typedArray.getInt(0, 6);
                typedArray.recycle();
            }
        }
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.top_keyboard_view, this);
        recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        // Integer division drops the remainder: a 1080 px screen with 7 columns gives 154 px per
        // tab, leaving 2 px unused.
        itemWidth = ScreenUtils.getScreenWidth(context) / columnCount;

    }

    /**
     * 创建TabView
     */
    public void buildTabView(Map<String, Boolean> tagSelectMap) {
        // The map is kept so later selection changes can check which tabs are enabled.
        this.tagSelectMap = tagSelectMap;
        tabBeans = KeyBoardDataTool.getKeyTabDataList(tagSelectMap);
        setupAdapter();
    }

    private void setupAdapter() {
        // With no tab data the whole view is hidden and no adapter is created, so refreshAdapter
        // later does nothing.
        if (tabBeans == null) {
            setVisibility(GONE);
            return;
        }
        adapter = new CommonAdapter(context, R.layout.keyboard_tag_toptab_item, tabBeans) {
            @SuppressWarnings("unchecked")
            @Override
            protected void convert(BaseViewHolder viewHolder, Object itemValue, int position) {
                bindItem(viewHolder, (KeyBoardTabBean) itemValue, position);
            }

            protected void bindItem(BaseViewHolder holder, final KeyBoardTabBean bean, final int position) {
                // Both badges are hidden first because row views are reused; the type checks below
                // show only the one that applies.
                holder.setVisible(R.id.tvPhotoNum, false);
                holder.setVisible(R.id.ivAudioHint,false);
                holder.setViewLay(R.id.keyboard_toptab, itemWidth,
                        DensityUtils.dp2px(context, 56.0F));
                holder.setViewLay(R.id.emotion_img,
                        DensityUtils.dp2px(context, 32.0F),
                        DensityUtils.dp2px(context, 32.0F));
                holder.setText(R.id.emotion_tv, bean.getName());
                final boolean isNightModel = PinkNightThemeTool.isNight(context);
                // The emotion tab has its own selected look: a fixed keyboard icon and the label
                // "键盘" in place of its name, instead of the bean's select drawable.
                if ("keyboard_emotion".equals(bean.getType())) {
                    if (bean.isSelect()) {
                        holder.setText(R.id.emotion_tv, "键盘");
                        holder.setImageResource(R.id.emotion_img, R.drawable.keyboard_select);
                    } else {
                        if (isNightModel) {
                            holder.setImageResource(R.id.emotion_img, bean.getDrawableNightResource());
                        } else {
                            holder.setImageResource(R.id.emotion_img, bean.getDrawableResource());
                        }
                    }
                } else {
                    if (bean.isSelect()) {
                        holder.setImageResource(R.id.emotion_img, bean.getDrawableSelectResource());
                    } else {
                        if (isNightModel) {
                            holder.setImageResource(R.id.emotion_img, bean.getDrawableNightResource());
                        } else {
                            holder.setImageResource(R.id.emotion_img, bean.getDrawableResource());
                        }
                    }
                }
                // The image tab shows its count as text, while the audio and vote tabs share the
                // same hint icon; other types show no badge.
                if ("keyboard_image".equals(bean.getType())) {
                    // 图片
                    if (bean.isTagResource()) {
                        holder.setText(R.id.tvPhotoNum, bean.getResourceNumber() + "");
                        holder.setVisible(R.id.tvPhotoNum, true);
                    } else {
                        holder.setVisible(R.id.tvPhotoNum, false);
                    }
                } else if ("keyboard_audio".equals(bean.getType())) {
                    // 语音
                    if (bean.isTagResource()) {
                        holder.setVisible(R.id.ivAudioHint, true);
                    } else {
                        holder.setVisible(R.id.ivAudioHint, false);
                    }
                } else if ("keyboard_vote".equals(bean.getType())) {
                    if (bean.isTagResource()) {
                        holder.setVisible(R.id.ivAudioHint, true);
                    } else {
                        holder.setVisible(R.id.ivAudioHint, false);
                    }
                }
                // Selected text uses the same color in both themes; only the unselected color
                // depends on night mode.
                if (isNightModel) {
                    if (bean.isSelect()) {
                        holder.setTextColor(R.id.emotion_tv, context.getResources().getColor(R.color.new_color6));
                    } else {
                        holder.setTextColor(R.id.emotion_tv, context.getResources().getColor(R.color.new_color1_night));
                    }
                } else {
                    if (bean.isSelect()) {
                        holder.setTextColor(R.id.emotion_tv, context.getResources().getColor(R.color.new_color6));
                    } else {
                        holder.setTextColor(R.id.emotion_tv, context.getResources().getColor(R.color.new_color5));
                    }
                }
                holder.setOnClickListener(R.id.keyboard_toptab, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Selection is updated before the callback fires, so the listener sees the
                        // beans already in their new state.
                        updateSelect(bean.getType());
                        if (clickCallback != null) {
                            clickCallback.report(bean.getType());
                        }
                    }
                });
            }
        };
        BaseViewHolder.setRecycleManager(context, recyclerView, 2);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Tab Click CallBack
     *
     * @param clickCallback
     */
    public void setClickCallBack(NetCallbacks.ResultCallback<String> clickCallback) {
        this.clickCallback = clickCallback;
    }

    /**
     * 切换类型处理
     *
     * @param type
     */
    public void updateSelect(String type) {
        if (tabBeans == null) {
            return;
        }
        for (KeyBoardTabBean tabBean : tabBeans) {
            // Disabled types are cleared and skipped before any comparison with the clicked type.
            if (tagSelectMap != null && !tagSelectMap.get(tabBean.getType())) {
                tabBean.setSelect(false);
                continue;
            }
            if ("keyboard_emotion".equals(tabBean.getType()) && tabBean.getType().equals(type)) {
                if (tabBean.isSelect()) {
                    tabBean.setSelect(false);
                } else {
                    tabBean.setSelect(true);
                }
            } else if (tabBean.getType().equals(type) && tabBean.isSelect()) {
                tabBean.setSelect(false);
            } else if (tabBean.getType().equals(type)) {
                tabBean.setSelect(true);
            } else {
                tabBean.setSelect(false);
            }
        }
        refreshAdapter();
    }

    /**
     * 清除选中
     */
    public void cleanSelect() {
        // Clears the selection on every tab, ignoring the enable map, then redraws.
        if (tabBeans == null) {
            return;
        }
        for (KeyBoardTabBean tabBean : tabBeans) {
            tabBean.setSelect(false);
        }
        refreshAdapter();
    }

    /**
     * Redraws all rows, since a selection change can alter several tabs at once.
     */
    private void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置图片标记 展示
     *
     * @param imageNumber
     */
    public void setImageTagData(int imageNumber) {
        if (tabBeans == null) {
            return;
        }
        KeyBoardTabBean tabBean = findTabBean("keyboard_image");
        if (tabBean != null) {
            // A zero or negative count hides the badge but keeps the previous number on the bean;
            // the number is shown only while the flag is true.
            if (imageNumber > 0) {
                tabBean.setResourceNumber(imageNumber);
                tabBean.setTagResource(true);
            } else {
                tabBean.setTagResource(false);
            }
            refreshAdapter();
        }
    }

    /**
     * 音频标识
     *
     * @param hasRecord
     */
    public void setAudioTagData(boolean hasRecord) {
        if (tabBeans == null) {
            return;
        }
        // The flag alone drives the shared hint icon drawn for audio rows.
        KeyBoardTabBean tabBean = findTabBean("keyboard_audio");
        if (tabBean != null) {
            tabBean.setTagResource(hasRecord);
            refreshAdapter();
        }
    }

    /**
     * 投票标识
     *
     * @param hasVote
     */
    public void setVoteTagData(boolean hasVote) {
        if (tabBeans == null) {
            return;
        }
        // Same as the audio badge, but for the vote tab.
        KeyBoardTabBean tabBean = findTabBean("keyboard_vote");
        if (tabBean != null) {
            tabBean.setTagResource(hasVote);
            refreshAdapter();
        }
    }

    /**
     * Returns the first bean whose type equals the given one, or null when the type is empty, no
     * data is loaded, or no tab has that type.
     */
    private KeyBoardTabBean findTabBean(String type) {
        if (TextUtils.isEmpty(type) || tabBeans == null) {
            return null;
        }
        for (KeyBoardTabBean tabBean : tabBeans) {
            if (tabBean.getType().equals(type)) {
                return tabBean;
            }
        }
        return null;
    }
}
