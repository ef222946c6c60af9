/*
 * Shows one small-emoji package as swipeable 7-column grids of 21 cells, with page dots below.
 * Each page holds 20 emojis plus a delete cell. initData starts a SmallEmojiLoader thread that
 * reads the emojis, inserts the delete cells and hands the list to the handler, which calls
 * buildPages. Taps and long presses go to the per-page listeners. Long presses also reach
 * onPositionChanged, which uses currentPage to pick the grid and previews the pressed cell in a
 * popup, while SmallEmojiPageListener keeps currentPage and the shared saved page in step with the
 * pager.
 */
package com.ixdetec.bqmmsdk.emojipage;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.valnezo.sdk.DensityUtil;
import com.ixdetec.baseframe.ui.BaseFragment;
import com.ixdetec.baseframe.util.LogUtil2;
import com.ixdetec.bqmmsdk.adapter.GridPagerAdapter;
import com.ixdetec.bqmmsdk.adapter.KeyboardAdapter;
import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.cache.ImageLoader2;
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

public class SmallEmojiFragment extends BaseFragment implements EmojiGridView.GridPositionListener {
    /**
     * Page count, ceil(cell count / 21) with the delete cells counted; it stays 0 until buildPages
     * runs.
     */
    private int pageCount;
    private ViewPager viewPager;
    private LinearLayout radioGroup;
    private Activity activity;

    /**
     * One grid per page; once the array is non-null, buildPages does not build again.
     */
    private GridView[] pages;
    /**
     * Page dots, index-aligned with pages; SmallEmojiPageListener checks the dot of the selected
     * page.
     */
    RadioButton[] radioButtons;
    /**
     * The latest preview; it is closed before the next one is shown.
     */
    private PopupWindow popup;
    /**
     * Compared with EmojiResources.selectedPosition in buildPages to decide whether the saved page
     * is restored.
     */
    private int mode;
    EmojiPackage emojiPackage;
    /**
     * Sublist shown by each grid, so pageEmojis.get(i) backs pages[i].
     */
    private List<List<Emoji>> pageEmojis = new ArrayList();
    /**
     * Written by SmallEmojiPageListener and read by onPositionChanged.
     */
    int currentPage = 0;
    /**
     * Brings the loader's list back to the thread of this handler's looper, where buildPages runs.
     */
    Handler handler = new SmallEmojiHandler(this);

    /**
     * The weak reference makes a late message for a discarded fragment do nothing.
     */
    static final class SmallEmojiHandler extends Handler {
        private WeakReference<SmallEmojiFragment> fragmentRef;

        SmallEmojiHandler(SmallEmojiFragment fragment) {
            this.fragmentRef = new WeakReference(fragment);
        }

        @Override // android.os.Handler
        public final void handleMessage(Message message) {
            SmallEmojiFragment fragment = this.fragmentRef.get();
            if (fragment != null) {
                switch (message.what) {
                    // The code SmallEmojiLoader sets on its message.
                    case 74600:
                        fragment.buildPages((List) message.obj);
                        break;
                }
            }
        }
    }

    public final void setMode(int mode) {
        this.mode = mode;
    }

    @Override // com.ixdetec.baseframe.ui.BaseFragment
    protected final View inflaterView() {
        // Unlike BigEmojiFragment, a new keyboard view is created on every call; its tag maps
        // names to the ids of the pager and the dot row.
        this.activity = getActivity();
        View keyboardView = KeyboardViews.createKeyboardView(this.activity);
        Map map = (Map) keyboardView.getTag();
        this.viewPager = (ViewPager) keyboardView.findViewById(((Integer) map.get("fragmentChildViewPager")).intValue());
        this.radioGroup = (LinearLayout) keyboardView.findViewById(((Integer) map.get("fragmentRadioGroup")).intValue());
        return keyboardView;
    }

    @Override // com.ixdetec.baseframe.ui.BaseFragment
    protected final void initData() {
        super.initData();
        // The package comes from the "face_folder_path" argument. The loader starts either way but
        // posts nothing when the package is null.
        this.emojiPackage = (EmojiPackage) getArguments().getSerializable("face_folder_path");
        if (this.emojiPackage == null) {
            LogUtil2.logInfo(getClass().getSimpleName() + " line 69, emojipackage is null");
        }
        new Thread(new SmallEmojiLoader(this)).start();
    }

    /**
     * Builds pages only on the first call; later calls only restore the saved page. Example: 48
     * cells (45 emojis plus 3 delete cells) give 48 / 21 = 2 full pages plus 1. They cover indices
     * 0-20, 21-41 and 42-47, and each range ends on a delete cell.
     */
    protected final void buildPages(List<Emoji> faceList) {
        if (this.pages == null) {
            int faceCount = faceList.size();
            this.pageCount = (faceCount % 21 == 0 ? 0 : 1) + (faceCount / 21);
            this.pages = new GridView[this.pageCount];
            this.radioButtons = new RadioButton[this.pageCount];
            for (int i = 0; i < this.pageCount; i++) {
                int startIndex = i * 21;
                int endIndex = startIndex + 21;
                if (endIndex > faceCount) {
                    endIndex = faceCount;
                }
                // subList is a view of faceList, shared by this grid's adapter and both of its
                // listeners.
                List<Emoji> pageEmojis = faceList.subList(startIndex, endIndex);
                EmojiGridView gridView = new EmojiGridView(this.activity);
                KeyboardAdapter keyboardAdapter = new KeyboardAdapter(this.activity, pageEmojis);
                gridView.setNumColumns(7);
                gridView.setHorizontalSpacing(1);
                gridView.setVerticalSpacing(1);
                gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
                gridView.setCacheColorHint(Color.TRANSPARENT);
                gridView.setPadding(2, 0, 2, 0);
                gridView.setBackgroundResource(android.R.color.transparent);
                gridView.setSelector(android.R.color.transparent);
                gridView.setVerticalScrollBarEnabled(false);
                gridView.setPositionListener(this);
                gridView.setGravity(Gravity.CENTER);
                gridView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                gridView.setAdapter(keyboardAdapter);
                // The listeners get only this page's sublist, so grid positions index into it.
                gridView.setOnItemClickListener(new SmallEmojiClickListener(this, pageEmojis));
                gridView.setOnItemLongClickListener(new SmallEmojiLongPressListener(this, pageEmojis, gridView));
                this.pageEmojis.add(pageEmojis);
                this.pages[i] = gridView;
                RadioButton radioButton = new RadioButton(this.activity);

                // The oval background is added to the dots only when there is more than one page.
                if (this.pageCount > 1) {
                    radioButton.setBackgroundDrawable(DrawableUtil.createOvalSelector());
                }
                radioButton.setButtonDrawable(DrawableUtil.createOvalSelector());
                RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(EmojiResources.radioButtonSize, EmojiResources.radioButtonSize);
                layoutParams.leftMargin = Math.round(DensityUtil.dpToPx(10.0f));
                this.radioGroup.addView(radioButton, layoutParams);
                this.radioButtons[i] = radioButton;
            }
            GridPagerAdapter gridPagerAdapter = new GridPagerAdapter(this.pages);
            this.viewPager.setAdapter(gridPagerAdapter);
            this.viewPager.setOnPageChangeListener(new SmallEmojiPageListener(this));
            // The dot for the pager's current item is checked after the adapter is attached.
            this.radioButtons[this.viewPager.getCurrentItem()].setChecked(true);
        }
        // Restores the shared saved page when this fragment's mode matches the selection, clamped
        // to the last page: a savedPage of 4 with 3 pages opens page 2.
        if (this.mode == EmojiResources.selectedPosition) {
            int page = EmojiResources.savedPage >= this.pageCount ? this.pageCount - 1 : EmojiResources.savedPage;
            this.viewPager.setCurrentItem(page);
        }
    }

    /**
     * Shows a 120 dp square popup above the pressed cell, then reports the long press with the
     * emoji's package id and guid.
     */
    final void showLongPressPreview(View cellView, int position, List<Emoji> list) {
        LinearLayout popupLayout = new LinearLayout(this.activity);
        popupLayout.setGravity(Gravity.CENTER);
        Drawable drawable = DrawableUtil.loadAsset("bqmm_pop_1.9.png", this.activity);
        popupLayout.setBackgroundDrawable(drawable);
        popupLayout.setPadding(Math.round(DensityUtil.dpToPx(5.0f)), Math.round(DensityUtil.dpToPx(5.0f)), Math.round(DensityUtil.dpToPx(5.0f)),
                Math.round(DensityUtil.dpToPx(15.0f)));
        // A main image ending in ".png" is shown as a plain image loaded by ImageLoader2; anything
        // else goes through a 40 dp EmojiPreviewView that is given the whole Emoji.
        if (list.get(position).getMainImage().endsWith(".png")) {
            ImageView imageViewSmall = new ImageView(this.activity);
            LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            imageParams.gravity = Gravity.CENTER;
            imageViewSmall.setLayoutParams(imageParams);
            ImageLoader2.with(imageViewSmall).load(list.get(position).getMainImage());
            popupLayout.addView(imageViewSmall);
        } else {
            EmojiPreviewView emojiPreviewView = new EmojiPreviewView(this.activity);
            LinearLayout.LayoutParams previewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            previewParams.gravity = Gravity.CENTER;
            emojiPreviewView.setEmojiSize(Math.round(DensityUtil.dpToPx(40.0f)));
            emojiPreviewView.setLayoutParams(previewParams);
            emojiPreviewView.setEmoji(list.get(position));
            popupLayout.addView(emojiPreviewView);
        }
        this.popup = new PopupWindow(popupLayout, Math.round(DensityUtil.dpToPx(120.0f)), Math.round(DensityUtil.dpToPx(120.0f)));
        this.popup.setFocusable(false);
        this.popup.setOutsideTouchable(true);
        int[] xy = new int[2];
        // Screen position of the cell; subtracting the popup height from its y puts the popup just
        // above the cell.
        cellView.getLocationOnScreen(xy);
        // Align the popup left for the first column, right for the last one, centered otherwise
        if (position % 7 == 0) {
            this.popup.showAtLocation(cellView, Gravity.NO_GRAVITY, xy[0], xy[1] - this.popup.getHeight());

        } else if (position % 7 == 6) {
            this.popup.showAtLocation(cellView, Gravity.NO_GRAVITY, xy[0] - (this.popup.getWidth() - cellView.getWidth()), xy[1] - this.popup.getHeight());
        } else {
            this.popup.showAtLocation(cellView, Gravity.NO_GRAVITY, xy[0] - ((this.popup.getWidth() - cellView.getWidth()) / 2), xy[1] - this.popup.getHeight());
        }
        BQMMEventParam param = new BQMMEventParam();
        param.setPackageId(list.get(position).getPackageId());
        param.setEmojiId(list.get(position).getGuid());
        EventReporter.countWithParam(EventReporter.EventType.longPressSmallEmojiOnKeyboard.toString(), param);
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
        if (position != this.pageEmojis.get(this.currentPage).size() - 1) {
            showLongPressPreview(cellView, position, this.pageEmojis.get(this.currentPage));
        }
    }

    private void dismissPopup() {
        if (this.popup != null) {
            this.popup.dismiss();
        }
    }

    public final void goToLastPage() {
        // Jumps without animation; pageCount is 0 before buildPages has run.
        if (this.viewPager != null) {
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
        if (this.pageEmojis.size() > 0) {
            List list = this.pageEmojis.get(0);
            if (list.size() > 0) {
                return SmallEmojiFragment.class.getName() + ((Emoji) list.get(0)).getPackageId();
            }
        }
        return null;
    }
}
