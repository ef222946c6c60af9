/*
 * Shows one sticker package as swipeable 4-column grids of at most 8 stickers per page, with a row
 * of radio-button dots that mark the page. initData reads the package from the fragment arguments.
 * It then builds the pages at once from a list given through setEmojis, or starts a BigEmojiLoader
 * thread whose message comes back through the fragment's handler into buildPages. Long presses
 * reach onPositionChanged, which uses currentPage to pick the grid and its sublist and shows a
 * popup preview above the pressed cell. buildPages relies on the pager and dot row that
 * inflaterView looks up from the keyboard view.
 */
package com.ixdetec.bqmmsdk.emojipage;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.valnezo.sdk.DensityUtil;
import com.ixdetec.baseframe.ui.BaseFragment;
import com.ixdetec.baseframe.util.LogUtil2;
import com.ixdetec.bqmmsdk.adapter.EmojiGridAdapter;
import com.ixdetec.bqmmsdk.adapter.GridPagerAdapter;
import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.manager.BqmmManager;
import com.ixdetec.bqmmsdk.event.EventReporter;
import com.ixdetec.bqmmsdk.resourceutil.EmojiResources;
import com.ixdetec.bqmmsdk.ui.DrawableUtil;
import com.ixdetec.bqmmsdk.ui.KeyboardViews;
import com.ixdetec.bqmmsdk.ui2.EmojiGridView;
import com.ixdetec.bqmmsdk.ui2.EmojiPreviewView;
import com.ixdetec.sop.api.models.open.forms.BQMMEventParam;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class BigEmojiFragment extends BaseFragment implements EmojiGridView.GridPositionListener {
    /**
     * Page count, ceil(sticker count / 8); it stays 0 until buildPages runs.
     */
    private int pageCount;
    private ViewPager viewPager;
    private LinearLayout radioGroup;
    private Activity activity;
    /**
     * One grid per page, created once; a non-null array is what stops buildPages from building
     * again.
     */
    private GridView[] pages;
    /**
     * Page dots, index-aligned with pages.
     */
    RadioButton[] radioButtons;
    /**
     * The latest preview; it is dismissed before a new one replaces it.
     */
    private PopupWindow popup;
    EmojiPackage emojiPackage;
    /**
     * List supplied through setEmojis; when it is non-empty, initData builds from it instead of
     * starting a loader thread.
     */
    private List<Emoji> emojis;
    /**
     * Compared with EmojiResources.selectedPosition in buildPages to decide whether this fragment
     * restores the shared saved page.
     */
    private int mode;
    /**
     * View from the first inflaterView call, returned on later calls so the pager and dots already
     * built into it are kept.
     */
    private View cachedView;
    /**
     * Sublist behind each grid in page order, so pageEmojis.get(i) holds what pages[i] shows.
     */
    private List<List<Emoji>> pageEmojis = new ArrayList();
    /**
     * Page whose grid and sublist onPositionChanged reads; it starts at 0.
     */
    int currentPage = 0;
    /**
     * Carries the loader thread's result to the thread whose looper this handler was bound to at
     * construction, so buildPages does not run on the loader thread.
     */
    Handler handler = new BigEmojiHandler(this);

    /**
     * Holds the fragment weakly, so a message still queued after the fragment is gone neither
     * keeps it alive nor touches it; a cleared reference makes the message a no-op.
     */
    static final class BigEmojiHandler extends Handler {
        private WeakReference<BigEmojiFragment> fragmentRef;

        BigEmojiHandler(BigEmojiFragment fragment) {
            this.fragmentRef = new WeakReference(fragment);
        }

        @Override // android.os.Handler
        public final void handleMessage(Message message) {
            BigEmojiFragment fragment = this.fragmentRef.get();
            if (fragment != null) {
                switch (message.what) {
                    // The code BigEmojiLoader sets on its message; a null list is ignored.
                    case 74599:
                        if (message.obj != null) {
                            List emojis = (List) message.obj;
                            // When a keyboard is registered, it receives the package guid and the
                            // sticker list before the pages are built.
                            if (BqmmManager.getInstance().getKeyboard() != null) {
                                if (fragment.emojiPackage != null) {
                                    BqmmManager.getInstance().getKeyboard().onInitFaceData(fragment.emojiPackage.getGuid(), emojis);
                                }
                            }
                            fragment.buildPages(emojis);
                            LogUtil2.logInfo("FaceFragment initWidget -----end" + fragment.emojiPackage.getName());
                            break;
                        }
                        break;
                }
            }
        }
    }

    /**
     * Takes effect only if set before buildPages, where the saved-page check is made.
     */
    public final void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override // com.ixdetec.baseframe.ui.BaseFragment
    protected final View inflaterView() {
        LogUtil2.logInfo("FaceFragment inflaterView -----ssss");
        if (this.cachedView != null) {
            return this.cachedView;
        } else {
            this.activity = getActivity();
            // The keyboard view's tag maps names to view ids, which is how the pager and the dot
            // row are found.
            View keyboardView = KeyboardViews.createKeyboardView(this.activity);
            Map map = (Map) keyboardView.getTag();
            this.viewPager = (ViewPager) keyboardView.findViewById(((Integer) map.get("fragmentChildViewPager")).intValue());
            this.radioGroup = (LinearLayout) keyboardView.findViewById(((Integer) map.get("fragmentRadioGroup")).intValue());
            this.cachedView = keyboardView;
            return keyboardView;
        }
    }

    @Override // com.ixdetec.baseframe.ui.BaseFragment
    protected final void initData() {
        LogUtil2.logInfo("FaceFragment initData -----ssss");
        super.initData();
        // The package must be passed under "face_folder_path"; without it nothing is loaded and
        // the pager stays empty.
        this.emojiPackage = (EmojiPackage) getArguments().getSerializable("face_folder_path");
        if (this.emojiPackage == null) {
            LogUtil2.logInfo("emojiPackage is null in FacePageFragment");
        } else if (this.emojis == null || this.emojis.size() <= 0) {
            new Thread(new BigEmojiLoader(this)).start();
        } else {
            buildPages(this.emojis);
        }
    }

    /**
     * Builds the grids, dots and pager adapter only on the first call that gets a non-empty list;
     * later calls only restore the saved page. Example: 19 stickers give 19 / 8 = 2 full pages
     * plus 1 for the remainder, so 3 pages covering indices 0-7, 8-15 and 16-18.
     */
    protected final void buildPages(List<Emoji> faceList) {
        if (faceList != null && faceList.size() > 0) {
            if (this.pages == null) {
                int faceCount = faceList.size();
                this.pageCount = (faceCount % 8 == 0 ? 0 : 1) + (faceCount / 8);
                this.pages = new GridView[this.pageCount];
                this.radioButtons = new RadioButton[this.pageCount];
                for (int i = 0; i < this.pageCount; i++) {
                    // Shifting left by 3 multiplies by 8, the stickers per page.
                    int startIndex = i << 3;
                    int endIndex = startIndex + 8;
                    // Only the last page can be short.
                    if (endIndex > faceCount) {
                        endIndex = faceCount;
                    }
                    // subList is a view of faceList, so this page's adapter and listeners share
                    // that view rather than a copy.
                    List<Emoji> pageEmojis = faceList.subList(startIndex, endIndex);
                    EmojiGridView gridView = new EmojiGridView(this.activity);
                    EmojiGridAdapter emojiGridAdapter = new EmojiGridAdapter(pageEmojis);
                    gridView.setAdapter(emojiGridAdapter);
                    gridView.setNumColumns(4);
                    gridView.setBackgroundColor(Color.TRANSPARENT);
                    gridView.setHorizontalSpacing(1);
                    gridView.setVerticalSpacing(1);
                    gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
                    gridView.setCacheColorHint(Color.TRANSPARENT);
                    gridView.setVerticalScrollBarEnabled(false);
                    gridView.setPositionListener(this);
                    gridView.setPadding(5, 0, 5, 0);
                    gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    layoutParams.gravity = Gravity.CENTER;
                    gridView.setLayoutParams(layoutParams);
                    gridView.setGravity(Gravity.CENTER);
                    // Both listeners get only this page's sublist, so the grid position they
                    // receive is an index into that page.
                    gridView.setOnItemClickListener(new EmojiItemClickListener2(this, pageEmojis, emojiGridAdapter));
                    gridView.setOnItemLongClickListener(new EmojiItemLongClickListener(this, pageEmojis, gridView));
                    this.pages[i] = gridView;
                    this.pageEmojis.add(pageEmojis);
                    RadioButton radioButton = new RadioButton(this.activity);


                    // The oval background is added to the dots only when there is more than one
                    // page.
                    if (this.pageCount > 1) {
                        radioButton.setBackgroundDrawable(DrawableUtil.createOvalSelector());
                    }
                    radioButton.setButtonDrawable(DrawableUtil.createOvalSelector());
                    RadioGroup.LayoutParams radioParams = new RadioGroup.LayoutParams(EmojiResources.radioButtonSize, EmojiResources.radioButtonSize);
                    radioParams.leftMargin = Math.round(DensityUtil.dpToPx(10.0f));
                    this.radioGroup.addView(radioButton, radioParams);
                    this.radioButtons[i] = radioButton;
                }
                // The dot for the pager's current item is checked once all dots exist.
                this.radioButtons[this.viewPager.getCurrentItem()].setChecked(true);
                GridPagerAdapter gridPagerAdapter = new GridPagerAdapter(this.pages);
                this.viewPager.setAdapter(gridPagerAdapter);
                this.viewPager.setOnPageChangeListener(new PageChangeListener2(this));
            }
            // When this fragment's mode matches the shared selection, the page saved by the last
            // page change is restored, clamped to the last page: a savedPage of 5 with 3 pages
            // opens page 2.
            if (this.mode == EmojiResources.selectedPosition) {
                int page = EmojiResources.savedPage >= this.pageCount ? this.pageCount - 1 : EmojiResources.savedPage;
                this.viewPager.setCurrentItem(page);
            }
        }
    }

    /**
     * Builds a 120 dp square popup that holds a 90 dp sticker preview and shows it above the
     * pressed cell. It then reports the long press with the sticker's package id and guid.
     */
    final void showLongPressPreview(View view, int position, List<Emoji> list) {

        LinearLayout popupLayout = new LinearLayout(this.activity);
        popupLayout.setGravity(Gravity.CENTER);
        Drawable drawable = DrawableUtil.loadAsset("bqmm_pop_1.9.png", this.activity);
        popupLayout.setBackgroundDrawable(drawable);
        popupLayout.setPadding(Math.round(DensityUtil.dpToPx(5.0f)), Math.round(DensityUtil.dpToPx(5.0f)), Math.round(DensityUtil.dpToPx(5.0f)),
                Math.round(DensityUtil.dpToPx(15.0f)));
        EmojiPreviewView emojiPreviewView = new EmojiPreviewView(this.activity);
        emojiPreviewView.setStickerSize(Math.round(DensityUtil.dpToPx(90.0f)));
        LinearLayout.LayoutParams previewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        previewParams.gravity = Gravity.CENTER;
        emojiPreviewView.setLayoutParams(previewParams);
        // The preview takes a nested JSON array; here it holds one pair made of the sticker's code
        // and the string "2".
        JSONArray emojiArray = new JSONArray();
        JSONArray emoCodeArray = new JSONArray();
        emoCodeArray.put(list.get(position).getEmoCode());
        emoCodeArray.put("2");
        emojiArray.put(emoCodeArray);
        emojiPreviewView.showEmojis(emojiArray);
        popupLayout.addView(emojiPreviewView);
        this.popup = new PopupWindow(popupLayout, Math.round(DensityUtil.dpToPx(120.0f)), Math.round(DensityUtil.dpToPx(120.0f)));
        this.popup.setFocusable(false);
        this.popup.setOutsideTouchable(true);
        int[] xy = new int[2];
        // Screen coordinates of the cell; the popup's y is the cell's top minus the popup height,
        // so the popup sits just above the cell.
        view.getLocationOnScreen(xy);
        // Align the popup left for the first column, right for the last one, centered otherwise
        if (position % 4 == 0) {
            this.popup.showAtLocation(view, Gravity.NO_GRAVITY, xy[0], xy[1] - this.popup.getHeight());

        } else if (position % 4 == 3) {
            this.popup.showAtLocation(view, Gravity.NO_GRAVITY, xy[0] - (this.popup.getWidth() - view.getWidth()), xy[1] - this.popup.getHeight());
        } else {
            this.popup.showAtLocation(view, Gravity.NO_GRAVITY, xy[0] - ((this.popup.getWidth() - view.getWidth()) / 2), xy[1] - this.popup.getHeight());
        }

        BQMMEventParam param = new BQMMEventParam();
        param.setPackageId(list.get(position).getPackageId());
        param.setEmojiId(list.get(position).getGuid());
        EventReporter.countWithParam(EventReporter.EventType.longPressBigEmojiOnKeyboard.toString(), param);
    }

    @Override
    // com.ixdetec.bqmmsdk.ui2.EmojiGridView.GridPositionListener
    public final void onPositionChanged(int position) {
        if (position == -1) {
            dismissPopup();
            return;
        }
        View cellView = this.pages[this.currentPage].getChildAt(position);
        dismissPopup();
        showLongPressPreview(cellView, position, this.pageEmojis.get(this.currentPage));
    }

    private void dismissPopup() {
        if (this.popup != null) {
            this.popup.dismiss();
        }
    }

    /**
     * Has an effect on loading only when called before initData.
     */
    public final void setEmojis(List<Emoji> list) {
        this.emojis = list;
    }

    public final void goToLastPage() {
        if (this.viewPager != null) {
            // Jumps without animation; pageCount is 0 before buildPages has run.
            this.viewPager.setCurrentItem(this.pageCount - 1, false);
        }
    }

    public final void goToFirstPage() {
        if (this.viewPager != null) {
            this.viewPager.setCurrentItem(0, false);
        }
    }

    @Override
    public final String getCacheKey() {
        // Joins this class name with the package guid, so each package gets its own key; it needs
        // the emojiPackage that initData sets.
        return BigEmojiFragment.class.getName() + this.emojiPackage.getGuid();
    }
}
