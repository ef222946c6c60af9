/*
 * Builds one emotion keyboard from a serialized LocalUsableEmotionNodes argument. It splits the
 * emotions into pages according to their type, builds a RecyclerView grid for each page, and shows
 * the pages in an EmotionViewPager with a page indicator. onCreateView builds everything once,
 * caches rootView, and on later calls only detaches it from its old parent. Type 0 pages hold
 * small icons with a delete cell (eid -99) and blank filler cells (eid -100), type 2 pages hold
 * text, and other types hold named images. Taps reach the EmotionCallback only while the pager is
 * not being dragged, and type 0 taps are also stored through EmotionDao.
 */
package calnofen.xiaoxiaotu.com.advance.ui.keyborad.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.im.dao.EmotionDao;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.tool.MallProductsDetialTool;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.view.PageIndicatorView;
import calnofen.xiaoxiaotu.com.advance.ui.common.fragment.BaseFragment;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.base.adapter.BaseViewHolder;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.base.adapter.CommonAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.keyborad.adapter.EmotionPagerAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.keyborad.view.EmotionViewPager;
import calnofen.xiaoxiaotu.com.advance.ui.material.common.tool.MaterialAvailabelTool;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.LocalUsableEmotionNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.LocalUsableEmotionNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.callback.EmotionCallback;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.view.home.ShowEmotionPopup;

public class EmotionFragment extends BaseFragment implements
        ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * Inflated view kept for the fragment's lifetime, so the pages are built only once per
     * fragment instance.
     */
    private View rootView;
    private PageIndicatorView pageIndicator;
    private EmotionViewPager viewPager;

    private LocalUsableEmotionNodes emotionNodes;
    private List<RecyclerView> pages;
    private EmotionCallback callback;
    private Activity activity;
    private EmotionDao emotionDao;
    /**
     * Current user's id. It is read once in onCreateView and stored with each recorded type 0
     * emotion tap.
     */
    private int uid;
    /**
     * Preview popup opened by long presses on type 1 emotions that have an mpath.
     */
    private ShowEmotionPopup emotionPopup;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for building the page RecyclerViews and their adapters in buildPages, which runs
        // later in onCreateView.
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Pages are built only on the first call. When the view is requested again, the cached
        // view and its pages are reused as they are.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.emotion_keyboard_fragment,
                    container, false);

            // The order matters. buildPages reads emotionNodes set by readArguments, and initData
            // needs both the pages and the views found by initView.
            readArguments();
            initUid();
            buildPages();
            initView();
            initData();
        }

        // A reused rootView may still be attached to the previous container. Adding a view that
        // already has a parent throws, so it is detached first.
        ViewGroup viewGroup = (ViewGroup) rootView.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(rootView);
        }
        return rootView;
    }

    private void initUid() {
        // The uid is used only when a type 0 tap is written through emotionDao.
        MyPeopleNode peopleNode = MyPeopleNode.getPeopleNode();
        uid = peopleNode.getUid();
    }

    /**
     * 获取传入的参数
     */
    private void readArguments() {
        // The fragment must be given an arguments Bundle. Without the "object" key, emotionNodes
        // stays null, no pages are built and the pager stays empty.
        if (getArguments().containsKey("object")) {
            emotionNodes = (LocalUsableEmotionNodes) getArguments()
                    .getSerializable("object");
        }
    }

    /**
     * 创建表情分页
     */
    private void buildPages() {
        // pages is created only here. A missing or empty emotion list leaves it null or empty, and
        // initData then skips all setup.
        if (emotionNodes != null) {
            pages = new ArrayList<>();
            List<LocalUsableEmotionNode> emotions = emotionNodes.getEmotions();

            if (emotions != null && emotions.size() != 0) {
                // Type 0 uses small icon pages and records each real tap through emotionDao.
                if (emotionNodes.getType() == 0) {
                    // If the DAO cannot be created, the error is only printed and emotionDao stays
                    // null. Taps still work, and the null check in createDeletePage skips the
                    // recording.
                    try {
                        emotionDao = new EmotionDao(mActivity);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    // Chunks the emotions with a size of 17. Every chunk then gets one delete
                    // cell, so a full page has 18 cells with delete last.
                    List<List<LocalUsableEmotionNode>> emotionABLists = MallProductsDetialTool
                            .subList(emotions, 17);
                    // Returning here leaves pages empty, so initData does nothing.
                    if (emotionABLists == null || emotionABLists.size() < 1) {
                        return;
                    }
                    for (int j = 0; j < emotionABLists.size(); j++) {
                        RecyclerView recyclerView;
                        List<LocalUsableEmotionNode> emotionAbs = emotionABLists.get(j);
                        // Only the last chunk can be short. If subList yields 17, 17 and 6 items,
                        // the last one gets 11 blanks plus a delete cell and also reaches 18
                        // cells.
                        if (j == emotionABLists.size() - 1) {
                            emotionAbs = padEmotions(emotionAbs, 17);
                            recyclerView = createDeletePage(emotionAbs);
                            pages.add(recyclerView);
                        } else {
                            // A full, non-last chunk only needs the delete sentinel, which is
                            // appended to the chunk list in place.
                            LocalUsableEmotionNode emotionBean = new LocalUsableEmotionNode();
                            emotionBean.setEid(-99);
                            emotionAbs.add(emotionBean);
                            recyclerView = createDeletePage(emotionAbs);
                            pages.add(recyclerView);

                        }

                    }

                } else if (2 == emotionNodes.getType()) {
                    // Type 2 is shown as text, with a chunk size of 9 and no delete or filler
                    // cells.
                    List<List<LocalUsableEmotionNode>> emotionABLists = MallProductsDetialTool
                            .subList(emotions, 9);
                    if (emotionABLists == null || emotionABLists.size() < 1) {
                        return;
                    }
                    for (int i = 0; i < emotionABLists.size(); i++) {
                        RecyclerView recyclerView = createTextPage(emotionABLists.get(i));
                        pages.add(recyclerView);
                    }
                } else {
                    // Every other type is shown as named images, with a chunk size of 8.
                    List<List<LocalUsableEmotionNode>> emotionABLists = MallProductsDetialTool
                            .subList(emotions, 8);
                    if (emotionABLists == null || emotionABLists.size() < 1) {
                        return;
                    }
                    for (int i = 0; i < emotionABLists.size(); i++) {
                        RecyclerView recyclerView = createImagePage(emotionABLists.get(i));
                        pages.add(recyclerView);
                    }
                }
            }
        }

    }

    /**
     * Pads a chunk in place to w real-or-blank cells, then appends the delete sentinel. With w =
     * 17 and 17 items, only the delete cell is added. With 6 items, 11 blanks (-100) and the
     * delete cell (-99) are added. A null list is returned as null.
     */
    private List<LocalUsableEmotionNode> padEmotions(List<LocalUsableEmotionNode> emotionAbs, int w) {
        if (emotionAbs == null) {
            return null;
        } else if (emotionAbs.size() == w) {
            LocalUsableEmotionNode emotionBean = new LocalUsableEmotionNode();
            emotionBean.setEid(-99);
            emotionAbs.add(emotionBean);
        } else {
            // If the chunk is longer than w, padNum is negative, so no blanks are added and only
            // the delete cell is appended.
            int padNum = w - emotionAbs.size();
            for (int k = 0; k < padNum; k++) {
                LocalUsableEmotionNode emotionBean = new LocalUsableEmotionNode();
                emotionBean.setEid(-100);
                emotionAbs.add(emotionBean);
            }
            LocalUsableEmotionNode emotionBean = new LocalUsableEmotionNode();
            emotionBean.setEid(-99);
            emotionAbs.add(emotionBean);
        }
        return emotionAbs;
    }

    @Override
    public void initView() {
        emotionPopup = new ShowEmotionPopup();
        viewPager = (EmotionViewPager) rootView.findViewById(R.id.viewpager);
        pageIndicator = (PageIndicatorView) rootView.findViewById(R.id.pageIndicator);
    }

    @Override
    public void initData() {
        // Nothing is wired up when no pages were built, so the listener and indicator stay
        // untouched.
        if (pages != null && pages.size() != 0) {
            EmotionPagerAdapter adapter = new EmotionPagerAdapter(pages);
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(0);
            viewPager.addOnPageChangeListener(this);


            // The indicator is shown only when there is more than one page to move between.
            if (pages.size() > 1) {
                pageIndicator.setVisibility(View.VISIBLE);
            } else {
                pageIndicator.setVisibility(View.GONE);
            }
            pageIndicator.initIndicator(pages.size());
        }
    }

    /**
     * 设置表情回调
     *
     * @param callback
     */
    public void setCallback(EmotionCallback callback) {
        // Taps check for a null callback, so without one, taps do nothing.
        this.callback = callback;
    }

    // --------------------------pages------------------------------------------------


    @Override
    public void call(RxBusEvent busEvent) {
        // No bus event is handled; every value falls to the default branch.
        switch (busEvent.getWhat()) {
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    /**
     * Image pages use 75dp cells, each with a 55dp picture loaded from the emotion folder plus
     * spath and the edname shown as a caption.
     */
    private RecyclerView createImagePage(List<LocalUsableEmotionNode> nodes) {
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setAdapter(new CommonAdapter<LocalUsableEmotionNode>(activity,
                R.layout.keyboard_item_emotion, nodes) {
            @Override
            protected void convert(BaseViewHolder holder, LocalUsableEmotionNode node, int i) {
                bindNode(holder, node, i);
            }

            protected void bindNode(BaseViewHolder holder, LocalUsableEmotionNode node, int i) {
                holder.setViewHeightLay(R.id.item_emotion_pager_lay,
                        DensityUtils.dp2px(activity, 75));
                holder.setTextSize(R.id.emotion_d_name, 10);
                holder.setVisible(R.id.emotion_pager_item, true);
                holder.setVisible(R.id.emotion_d_name, true);
                holder.setImageWithUrlAndSize(R.id.emotion_pager_item, SystemUtil.getEmotionFolder() + node.getSpath(),
                        DensityUtils.dp2px(activity, 55),
                        DensityUtils.dp2px(activity, 55));
                holder.setText(R.id.emotion_d_name, node.getEdname());
                holder.setOnClickListener(R.id.item_emotion_pager_lay, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps that arrive while the pager is being dragged are dropped, so
                        // swiping across a cell does not pick it.
                        if (callback != null && pageIdle) {
                            // An emotion listed in unAvailableMaterils opens the goods dialog for
                            // that entry instead of being sent to the callback.
                            if (MaterialAvailabelTool.unAvailableMaterils.containsKey(node.getEid())) {
                                MaterialAvailabelTool.showGoodsDialog(activity, MaterialAvailabelTool.unAvailableMaterils.get(node.getEid()));
                                return;
                            }
                            callback.emotionCallback(node);
                        }

                    }
                });
                holder.setOnLongClickListener(R.id.item_emotion_pager_lay, new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Only type 1 emotions with an mpath open the preview. The preview
                        // receives the file under the emotion folder and the page's item count.
                        if (nodes.get(i).getMpath() != null && nodes.get(i).getType() == 1) {
                            emotionPopup.getEmotionImage(recyclerView, mContext, v,
                                    SystemUtil.getEmotionFolder() + nodes.get(i).getMpath(), nodes.size(), 0,
                                    nodes.get(i).getType());
                        }

                        // Returning false leaves the long press unconsumed, so the tap listener
                        // can still fire when the finger lifts.
                        return false;
                    }
                });
            }
        });
        BaseViewHolder.setRecycleManager(getContext(), recyclerView, 1, 4);
        return recyclerView;
    }

    /**
     * Delete-style pages use 50dp cells with a 36dp icon and no caption. Sentinel eids decide what
     * each cell shows and does.
     */
    private RecyclerView createDeletePage(List<LocalUsableEmotionNode> nodes) {
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setAdapter(new CommonAdapter<LocalUsableEmotionNode>(activity,
                R.layout.keyboard_item_emotion, nodes) {
            @Override
            protected void convert(BaseViewHolder holder, LocalUsableEmotionNode node, int i) {
                bindNode(holder, node, i);
            }

            protected void bindNode(BaseViewHolder holder, LocalUsableEmotionNode node, int i) {
                holder.setViewHeightLay(R.id.item_emotion_pager_lay,
                        DensityUtils.dp2px(activity, 50));
                holder.setViewLay(R.id.emotion_pager_item, DensityUtils.dp2px(activity, 36),
                        DensityUtils.dp2px(activity, 36));
                holder.setVisible(R.id.emotion_pager_item, true);
                holder.setVisible(R.id.emotion_d_name, false);
                // The delete sentinel is drawn with the keyboard_delete background instead of a
                // bitmap.
                if (-99 == node.getEid()) {
                    holder.setBackgroundRes(R.id.emotion_pager_item, R.drawable.keyboard_delete);
                }
                // Blank filler cells (-100) get no tap listener. The delete cell does get one, and
                // it passes its -99 node to the callback.
                if (-100 != node.getEid()) {
                    holder.setOnClickListener(R.id.item_emotion_pager_lay, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (callback != null && pageIdle) {
                                callback.emotionCallback(node);
                            }
                            // Only real emotions are recorded, with the current uid. Taps on the
                            // delete cell skip this, and so does every tap when the DAO could not
                            // be created.
                            if (emotionDao != null && -99 != node.getEid()) {
                                emotionDao.createEmotion(node.getId(), node.getEid(), node.geteResourceId(), node.getType(), uid, node.getEname());
                            }
                        }
                    });
                }
                // Only real emotions load a bitmap from their resource id and react to long
                // presses.
                if (-99 != node.getEid() && -100 != node.getEid()) {
                    holder.setImageBitmap(R.id.emotion_pager_item,
                            XxtBitmapUtil.readBitMap(activity, node.geteResourceId()));
                    holder.setOnLongClickListener(R.id.item_emotion_pager_lay, new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            if (nodes.get(i).getMpath() != null && nodes.get(i).getType() == 1) {
                                emotionPopup.getEmotionImage(recyclerView, mContext, v,
                                        SystemUtil.getEmotionFolder() + nodes.get(i).getMpath(), nodes.size(), 0,
                                        nodes.get(i).getType());
                            }

                            return false;
                        }
                    });
                }
            }
        });
        BaseViewHolder.setRecycleManager(getContext(), recyclerView, 1, 6);
        return recyclerView;
    }

    /**
     * Text pages use 46dp cells showing ename at 14sp in new_color6. The image view is hidden, and
     * taps go straight to the callback.
     */
    private RecyclerView createTextPage(List<LocalUsableEmotionNode> nodes) {
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setAdapter(new CommonAdapter<LocalUsableEmotionNode>(activity,
                R.layout.keyboard_item_emotion, nodes) {
            @Override
            protected void convert(BaseViewHolder holder, LocalUsableEmotionNode node, int i) {
                bindNode(holder, node, i);
            }

            protected void bindNode(BaseViewHolder holder, LocalUsableEmotionNode node, int i) {
                holder.setViewHeightLay(R.id.item_emotion_pager_lay,
                        DensityUtils.dp2px(activity, 46));
                holder.setViewHeightLay(R.id.emotion_d_name, DensityUtils.dp2px(activity, 46));
                holder.setTextSize(R.id.emotion_d_name, 14);
                holder.setText(R.id.emotion_d_name, node.getEname());
                holder.setTextColor(R.id.emotion_d_name, activity.getResources().getColor(R.color.new_color6));
                holder.setVisible(R.id.emotion_pager_item, false);
                holder.setVisible(R.id.emotion_d_name, true);
                holder.setOnClickListener(R.id.item_emotion_pager_lay, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callback != null && pageIdle) {
                            callback.emotionCallback(node);
                        }

                    }
                });
                holder.setOnLongClickListener(R.id.item_emotion_pager_lay, new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (nodes.get(i).getMpath() != null && nodes.get(i).getType() == 1) {
                            emotionPopup.getEmotionImage(recyclerView, mContext, v,
                                    SystemUtil.getEmotionFolder() + nodes.get(i).getMpath(), nodes.size(), 0,
                                    nodes.get(i).getType());
                        }

                        return false;
                    }
                });
            }
        });
        BaseViewHolder.setRecycleManager(getContext(), recyclerView, 1, 3);
        return recyclerView;
    }


    // clicks are ignored while the pager is being dragged
    private boolean pageIdle = true;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the indicator in step with the pager. The indicator was sized to pages.size() in
        // initData.
        if (pageIndicator != null) {
            pageIndicator.setSelectedPage(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Only DRAGGING blocks taps. IDLE and SETTLING both count as idle, so a tap during the
        // settle animation still goes through.
        pageIdle = state != ViewPager.SCROLL_STATE_DRAGGING;

    }


}
