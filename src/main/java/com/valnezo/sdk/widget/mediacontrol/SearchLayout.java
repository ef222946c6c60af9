/*
 * Builds a white vertical search panel in code: a top bar, a two-row hot keyword flow, and a
 * content area where a four-column result grid, a loading view, an error view and an empty view
 * take turns. The bar has a collapsed mode (search button plus history chips) and an expanded mode
 * (rounded search box); showResults, showLoadFailed and the package-level listeners switch modes
 * through shared package-private fields. The loading, error and empty views are built on first use
 * and only toggled afterwards, so each show method null-checks the ones it hides. Searches,
 * selections and close requests leave through the public listener field.
 */
package com.valnezo.sdk.widget.mediacontrol;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnezo.sdk.DensityUtil;
import com.valnezo.sdk.ValnezoSdk;
import com.valnezo.sdk.callback.GifPanelListener;
import com.valnezo.sdk.util.ViewIdGenerator;
import com.valnezo.sdk.widget.ImageBackgroundView;
import com.ixdetec.baseframe.model.GifResult;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 表情的搜索面板
 */
public final class SearchLayout extends LinearLayout {
    // The gap margin, in pixels
    final int padding;

    // Listener to connect the main panel
    public GifPanelListener listener;

    // Android context
    Context context;

    // Result list view
    ResultGridView resultList;

    // Loading view
    RelativeLayout loadingView;

    // Error view
    RelativeLayout errorView;

    // Empty view
    private RelativeLayout emptyView;

    // Views: keyword flow boxes
    FlowLayout2 keywordFlow;

    /**
     * History chips shown in collapsed mode between the left edge and the search button;
     * setKeywords fills this flow and keywordFlow together.
     */
    FlowLayout2 historyFlow;

    // Views: Search box
    RelativeLayout searchBox;

    /**
     * Created inside createSearchBox, so it is null until the constructor has built the search
     * box; the listeners read and write it directly.
     */
    EditText searchInput;

    /**
     * Collapsed-mode button that opens the search box; every visibility change shown sets it
     * opposite to searchBox, so exactly one of the two is visible.
     */
    ImageView searchButton;

    /**
     * Right-hand button inside the search box; it empties searchInput through
     * ClearTextClickListener.
     */
    private ImageView clearButton;

    /**
     * Rightmost bar button; searchBox and searchButton are both laid out LEFT_OF it, so it needs
     * its generated id first.
     */
    private ImageView closeButton;

    /**
     * Top bar holding the close button, search box, search button, history chips and a 1 dp
     * divider along its bottom edge.
     */
    private RelativeLayout searchBar;

    // Adapter of the result list view
    private ResultAdapter resultAdapter;

    /**
     * Get panel height
     *
     * @return panel height in pixels
     */
    public final int getPanelHeight() {
        // Adds the hot keyword content height, the keyword flow's top and bottom margins (one
        // padding each) and a fixed 40 dp. For example, with padding at 16 px, the 40 dp term at
        // 80 px and 100 px of keyword content, the result is 100 + 32 + 80 = 212.
        return keywordFlow.getContentHeight() + (padding << 1) + DensityUtil.dpToPx(context, 40);
    }

    /**
     * The only public constructor; it takes no XML attributes.
     */
    public SearchLayout(Context context) {
        this(context, null);
    }

    /**
     * Builds the view tree top to bottom: bar, keyword flow, result grid. LinearLayout stacks
     * children in the order they are added, so the loading, error and empty views that are added
     * later land below the grid.
     */
    private SearchLayout(Context context, AttributeSet attrs) {
        // The attrs parameter is not passed on; LinearLayout always receives null attributes.
        super(context, null);

        this.context = context;
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);

        View contentView;
        // Spacing passed to keywordFlow, 4 dp horizontally and 6 dp vertically.
        int keywordSpanH = DensityUtil.dpToPx(context, 4);
        int keywordSpanV = DensityUtil.dpToPx(context, 6);
        // padding is the shared 8 dp gap. It also sets the bar height (five gaps), the close
        // button margin, the keyword margins, getPanelHeight and the inset given to each result
        // image.
        padding = DensityUtil.dpToPx(context, 8);
        int marginPadding = DensityUtil.dpToPx(context, 10);

        int historyKeywordPadding = DensityUtil.dpToPx(context, 4);
        int historyKwwordPadding = DensityUtil.dpToPx(context, 6);

        // Bar button side, three times the pixel value of 8 dp.
        int buttonWidth = DensityUtil.dpToPx(context, 8) * 3;

        // Half a button side, used as the search button's left and right margin.
        int searchBoxMargin = buttonWidth >> 1;

        // Height of the expanded search box, three times the pixel value of 10 dp.
        int searchBarHeight = DensityUtil.dpToPx(context, 10) * 3;

        // Search bar
        searchBar = new RelativeLayout(context);
        // The bar is five gaps tall, taller than the search box and buttons, which are centered
        // vertically inside it.
        addView(searchBar, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, padding * 5));

        // Close button
        RelativeLayout.LayoutParams closeButtonParams = new RelativeLayout.LayoutParams(buttonWidth, buttonWidth);
        // The close button sits against the right edge with a margin of two gaps.
        closeButtonParams.rightMargin = padding << 1;
        closeButtonParams.alignWithParent = true;
        closeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
        closeButton = new ImageView(context);
        // A generated id is needed because the search box and search button anchor LEFT_OF this
        // view, and RelativeLayout resolves those rules by id.
        closeButton.setId(ViewIdGenerator.generateId());
        // A missing asset only prints the stack trace, leaving the button without an image; its
        // click listener is still attached.
        try {
            closeButton.setImageDrawable(new AssetBitmapDrawable(context.getResources(),
                    "dt_search_page_close.png"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        searchBar.addView(closeButton, closeButtonParams);
        closeButton.setOnClickListener(new CloseClickListener(this));

        // Search Box
        searchBox = createSearchBox();
        // createSearchBox also assigns searchInput and clearButton, so those fields stay null
        // until this point. The box stretches from the left edge to the close button.
        RelativeLayout.LayoutParams searchParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, searchBarHeight);
        searchParams.leftMargin = padding;
        searchParams.alignWithParent = true;
        searchParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        searchParams.addRule(RelativeLayout.CENTER_VERTICAL);
        searchParams.addRule(RelativeLayout.LEFT_OF, closeButton.getId());
        searchBar.addView(searchBox, searchParams);
        // The bar starts collapsed: the box is hidden, while the search button and history chips
        // keep their default visibility.
        searchBox.setVisibility(GONE);

        // Search button
        RelativeLayout.LayoutParams searchButtonParams = new RelativeLayout.LayoutParams(buttonWidth, buttonWidth);
        // The search button sits just left of the close button, with half a button of space on
        // each side.
        searchButtonParams.rightMargin = searchBoxMargin;
        searchButtonParams.leftMargin = searchBoxMargin;
        searchButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
        searchButtonParams.addRule(RelativeLayout.LEFT_OF, closeButton.getId());

        searchButton = new ImageView(context);
        searchButton.setId(ViewIdGenerator.generateId());
        try {
            searchButton.setImageDrawable(new AssetBitmapDrawable(context.getResources(), "dt_search_black.png"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        searchBar.addView(searchButton, searchButtonParams);
        // Tapping it expands the bar, shows the hot keywords and opens the keyboard.
        searchButton.setOnClickListener(new ShowInputClickListener(this));

        // History keyword flow box
        RelativeLayout.LayoutParams searchBoxParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, buttonWidth);
        // These params place historyFlow, one button tall, from the left edge up to the search
        // button.
        searchBoxParams.leftMargin = marginPadding;
        searchBoxParams.alignWithParent = true;
        searchBoxParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        searchBoxParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // If searchButton is GONE, alignWithParent makes RelativeLayout use the parent's edge for
        // this LEFT_OF rule.
        searchBoxParams.addRule(RelativeLayout.LEFT_OF, searchButton.getId());

        historyFlow = new FlowLayout2(context);
        // setMaxRows(1) keeps the history chips to a single row inside the bar.
        historyFlow.setMaxRows(1);
        historyFlow.setHorizontalSpacing(historyKeywordPadding);
        historyFlow.setVerticalSpacing(historyKwwordPadding);
        searchBar.addView(historyFlow, searchBoxParams);

        // A 1 dp divider along the bottom of the bar, inset 6 dp on each side.
        View line = new View(context);
        line.setBackgroundColor(0xffd8d8d8);
        RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil
                .dpToPx(context, 1));
        lineParams.leftMargin = historyKwwordPadding;
        lineParams.rightMargin = historyKwwordPadding;
        lineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        searchBar.addView(line, lineParams);

        // Hot keyword flow box
        keywordFlow = new FlowLayout2(context);
        // The hot keyword flow allows two rows; its content height is what getPanelHeight reports.
        keywordFlow.setMaxRows(2);
        keywordFlow.setHorizontalSpacing(keywordSpanH);
        keywordFlow.setVerticalSpacing(keywordSpanV);
        LinearLayout.LayoutParams keywordParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        keywordParams.leftMargin = marginPadding;
        keywordParams.rightMargin = marginPadding;
        keywordParams.topMargin = padding;
        keywordParams.bottomMargin = padding;

        // Stays hidden until showKeywords, an empty result or the search button shows it.
        keywordFlow.setVisibility(GONE);
        contentView = keywordFlow;
        addView(contentView, keywordParams);

        // Search results grid
        if (resultList == null) {
            resultList = new ResultGridView(context);
            // Four stretched columns. The padding and spacing literals are raw pixels, not dp.
            resultList.setNumColumns(4);
            resultList.setPadding(10, 10, 10, 10);
            resultList.setHorizontalSpacing(10);
            resultList.setVerticalSpacing(10);
            resultAdapter = new ResultAdapter();
            // Stays hidden until showResults receives a non-empty list.
            resultList.setVisibility(GONE);
            // ResultScrollListener calls the listener's onClose when a scroll stops with the last
            // position visible while the panel is showing.
            resultList.setOnScrollListener(new ResultScrollListener(this));
            resultList.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);

            // MATCH_PARENT height lets the grid fill the space below the bar and the keyword flow.
            LinearLayout.LayoutParams resultParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

            addView(resultList, resultParams);

            // Footer: a 106 x 14 dp image, centered with 10 dp above and below, added to the grid
            // as a non-selectable footer.
            RelativeLayout footerLayout = new RelativeLayout(context);
            int width = DensityUtil.dpToPx(context, 106);
            int height = DensityUtil.dpToPx(context, 14);
            int margin = DensityUtil.dpToPx(context, 10);
            ImageView view = new ImageView(context);
            view.setImageDrawable(AssetBitmapDrawable.fromAssets(context, "dt_icon_shop_footer.png"));
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
            params.alignWithParent = true;
            params.topMargin = margin;
            params.bottomMargin = margin;
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            view.setLayoutParams(params);
            footerLayout.addView(view);
            resultList.addFooterView(footerLayout, null, false);

            // Taps reload a failed image or forward a ready one to the listener.
            resultList.setOnItemClickListener(new ResultItemClickListener(this));
            resultList.setAdapter(resultAdapter);
        }

        setClickable(true);
    }

    /**
     * 显示加载指示器
     */
    public final void showLoading() {
        // Built on first call and appended after the existing children; later calls reuse it.
        if (loadingView == null) {
            loadingView = new RelativeLayout(context);
            addView(loadingView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

            ImageView loadingIcon = new ImageView(context);
            try {
                loadingIcon.setImageDrawable(new AssetBitmapDrawable(context.getResources(),
                        "dt_loading.png"));
            } catch (IOException e) {
                e.printStackTrace();
            }

            int loadingWidth = DensityUtil.dpToPx(context, 60);
            RelativeLayout.LayoutParams loadingParams = new RelativeLayout.LayoutParams(loadingWidth, loadingWidth);
            loadingParams.alignWithParent = true;
            loadingParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            loadingView.addView(loadingIcon, loadingParams);
        }

        // Only the loading view stays visible among the content views. The bar and the keyword
        // flow keep their current state.
        resultList.setVisibility(GONE);

        if (errorView != null) {
            errorView.setVisibility(GONE);
        }

        loadingView.setVisibility(VISIBLE);

        if (emptyView != null) {
            emptyView.setVisibility(GONE);
        }
        // As in the other show methods, the keyboard is hidden and focus is cleared.
        hideKeyboard();
    }

    /**
     * Called when the search has failed.
     */
    public final void showLoadFailed() {
        // Built once: a centered column with a 144 x 80 dp icon and a 16 sp label 10 dp below it.
        if (errorView == null) {
            errorView = new RelativeLayout(context);
            addView(errorView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

            // Wrapper
            final LinearLayout wrapLayout = new LinearLayout(context);
            wrapLayout.setOrientation(LinearLayout.VERTICAL);
            RelativeLayout.LayoutParams wrapParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            wrapParams.alignWithParent = true;
            wrapParams.addRule(RelativeLayout.CENTER_IN_PARENT);

            errorView.addView(wrapLayout, wrapParams);

            // Error icon
            ImageView errorIcon = new ImageView(context);
            try {
                errorIcon.setImageDrawable(new AssetBitmapDrawable(context.getResources(), "dt_load_fail.png"));
            } catch (IOException e) {
                e.printStackTrace();
            }
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
                    DensityUtil.dpToPx(context, 144), DensityUtil.dpToPx(context, 80));
            iconParams.gravity = Gravity.CENTER_HORIZONTAL;
            wrapLayout.addView(errorIcon, iconParams);

            TextView label = new TextView(context);
            label.setText("网络故障，请检查网络再重试？");
            label.setTextColor(0xffd8d8d8);
            label.setTextSize(16);

            LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            labelParams.topMargin = DensityUtil.dpToPx(context, 10);
            wrapLayout.addView(label, labelParams);
        }
        // A failure always leaves the bar in expanded mode, whichever mode it was in before.
        searchButton.setVisibility(GONE);
        historyFlow.setVisibility(GONE);
        searchBox.setVisibility(VISIBLE);
        if (searchInput.hasFocus()) {
            searchInput.clearFocus();
        }
        if (loadingView != null) {
            loadingView.setVisibility(GONE);
        }
        resultList.setVisibility(GONE);
        // The error view replaces the grid, loading and empty views.
        errorView.setVisibility(VISIBLE);
        if (emptyView != null) {
            emptyView.setVisibility(GONE);
        }
        hideKeyboard();
    }

    /**
     * Display search results
     *
     * @param list        search results; null or empty shows the empty view
     * @param needReset   true to scroll results list to top
     * @param hideKeyword true to show the search button and history keywords instead of the search box
     */
    public final void showResults(List<GifResult> list, boolean needReset, boolean hideKeyword) {
        // A null list and an empty list take the same path: the empty view plus the hot keyword
        // flow.
        if (list == null || list.size() == 0) {
            if (emptyView == null) {
                emptyView = new RelativeLayout(context);
                addView(emptyView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

                // Wrapper
                final LinearLayout wrapper = new LinearLayout(context);
                wrapper.setOrientation(LinearLayout.VERTICAL);
                RelativeLayout.LayoutParams wrapParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                wrapParams.alignWithParent = true;
                wrapParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                emptyView.addView(wrapper, wrapParams);

                TextView label = new TextView(context);
                label.setText("无搜索结果，不如尝试下别的关键字？");
                label.setTextColor(0xffd8d8d8);
                label.setTextSize(16);
                label.setSingleLine();

                LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                wrapper.addView(label, labelParams);
            }
            // This path also reveals the hot keyword flow, but unlike the non-empty path it leaves
            // the bar mode unchanged.
            keywordFlow.setVisibility(VISIBLE);
            if (loadingView != null) {
                loadingView.setVisibility(GONE);
            }
            resultList.setVisibility(GONE);
            if (errorView != null) {
                errorView.setVisibility(GONE);
            }
            emptyView.setVisibility(VISIBLE);
            hideKeyboard();
        } else {
            if (hideKeyword) {
                searchButton.setVisibility(VISIBLE);
                historyFlow.setVisibility(VISIBLE);
                searchBox.setVisibility(GONE);
            } else {
                searchButton.setVisibility(GONE);
                historyFlow.setVisibility(GONE);
                searchBox.setVisibility(VISIBLE);
            }

            // keywordFlow keeps its current visibility here; only the bar mode and the four
            // content views are switched.
            resultList.setVisibility(VISIBLE);
            if (loadingView != null) {
                loadingView.setVisibility(GONE);
            }
            if (errorView != null) {
                errorView.setVisibility(GONE);
            }
            if (emptyView != null) {
                emptyView.setVisibility(GONE);
            }
            hideKeyboard();

            // Update the result list
            final ArrayList<SearchResultItem> data = new ArrayList<SearchResultItem>();
            // Each GifResult gets a new SearchResultItem wrapper. The adapter's list is replaced,
            // not appended to, so earlier items stay shown only if the caller passes them again.
            for (int i = 0; i < list.size(); i++) {
                SearchResultItem e = new SearchResultItem();
                e.item = list.get(i);
                data.add(e);
            }
            // After the swap, every visible cell is rebound through getView, which starts image
            // loads again and reports ad impressions again for visible ad items.
            resultAdapter.items = data;
            resultAdapter.notifyDataSetChanged();
            resultAdapter.notifyDataSetChanged();

            // Reset position to top if necessary
            if (needReset) {
                // Without needReset the grid keeps its scroll position across the data change.
                resultList.smoothScrollToPosition(0);
            }
        }
    }

    /**
     * Shows the hot keyword rows, which getPanelHeight counts; used while the keyboard is open.
     */
    public final void showKeywords() {
        keywordFlow.setVisibility(VISIBLE);
    }

    public final void hideKeywords() {
        keywordFlow.setVisibility(GONE);
    }

    /**
     * To set current key words. This method will reload buttons.
     *
     * @param keywords Keywords
     */
    public final void setKeywords(List<String> keywords) {
        // A null list leaves both flows untouched, while an empty list clears both. Each keyword
        // gets two separate chips, one for history and one for hot keywords, because a view can
        // have only one parent. Duplicate keywords produce duplicate chips.
        if (keywords != null) {
            historyFlow.removeAllViews();
            keywordFlow.removeAllViews();
            for (int i = 0; i < keywords.size(); ++i) {
                String key = keywords.get(i);
                RoundedRelativeLayout historyKeywordView = createKeywordView(key, true);
                historyFlow.addView(historyKeywordView);
                RoundedRelativeLayout hotKeywordView = createKeywordView(key, false);
                keywordFlow.addView(hotKeywordView);
            }
        }
    }

    /**
     * Builds the rounded box as search icon, input, clear button, and assigns clearButton and
     * searchInput as side effects that the constructor relies on. The icon and clear button get
     * their ids before the input's RIGHT_OF and LEFT_OF rules refer to them.
     */
    private RelativeLayout createSearchBox() {
        final RelativeLayout toolbar = new RoundedRelativeLayout(context);
        // A 6 dp inset around the children; the icon and clear button are 20 dp square.
        int width = DensityUtil.dpToPx(context, 6);
        int buttonWidth = DensityUtil.dpToPx(context, 20);
        RelativeLayout.LayoutParams params;
        // Clear button
        params = new RelativeLayout.LayoutParams(buttonWidth, buttonWidth);
        params.rightMargin = width;
        params.alignWithParent = true;
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);

        clearButton = new ImageView(context);
        clearButton.setId(ViewIdGenerator.generateId());
        try {
            clearButton.setImageDrawable(new AssetBitmapDrawable(context.getResources(),
                    "dt_edit_text_clear.png"));
        } catch (IOException e) {
            e.printStackTrace();
        }

        toolbar.addView(clearButton, params);
        // The clear button only empties the text and leaves the bar mode as it is.
        clearButton.setOnClickListener(new ClearTextClickListener(this));

        // Search icon
        params = new RelativeLayout.LayoutParams(buttonWidth, buttonWidth);
        params.leftMargin = width;
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        ImageView btn = new ImageView(context);
        btn.setId(ViewIdGenerator.generateId());
        try {
            btn.setImageDrawable(new AssetBitmapDrawable(context.getResources(), "dt_search_gray.png"));
        } catch (IOException e) {
            e.printStackTrace();
        }

        toolbar.addView(btn, params);

        // Input
        searchInput = new EditText(context);

        searchInput.setTextSize(16);
        searchInput.setTextColor(Color.BLACK);
        searchInput.setPadding(0, 0, 0, 0);
        searchInput.setSingleLine();
        // The keyboard's action key then reports IME_ACTION_SEARCH, which EditorActionListener
        // turns into onSearch.
        searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

        // Translate actions into Callback
        searchInput.setOnEditorActionListener(new EditorActionListener(this));
        // setBackground exists from API 16; older devices use setBackgroundDrawable. With no
        // background, only the rounded box is drawn around the text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            searchInput.setBackground(null);
        } else {
            searchInput.setBackgroundDrawable(null);
        }

        // Tint the cursor via reflection; failures are ignored
        EditText editText = searchInput;
        try {
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            // The cursor resource id is read from the TextView itself, and the drawable it names
            // is tinted.
            int mCursorDrawableRes = f.getInt(editText);
            f = TextView.class.getDeclaredField("mEditor");
            f.setAccessible(true);
            Object mEditor = f.get(editText);
            Drawable drawable = editText.getContext().getResources().getDrawable(mCursorDrawableRes);
            drawable.setColorFilter(0xffd8d8d8, PorterDuff.Mode.SRC_IN);
            // The Editor field receives a two-element array with the same tinted drawable in both
            // slots. If any field is missing on a platform, the lookup throws, the exception is
            // swallowed and the default cursor stays.
            Drawable[] drawables = {drawable, drawable};
            Field mDrawableForCursor = mEditor.getClass().getDeclaredField("mCursorDrawable");
            mDrawableForCursor.setAccessible(true);
            mDrawableForCursor.set(mEditor, drawables);
        } catch (final Exception ignored) {
        }

        // The input fills the box height between the icon and the clear button, with the 6 dp
        // inset on both sides.
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        params.rightMargin = width;
        params.leftMargin = width;
        params.topMargin = 0;
        params.bottomMargin = 0;
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.addRule(RelativeLayout.RIGHT_OF, btn.getId());
        params.addRule(RelativeLayout.LEFT_OF, clearButton.getId());
        toolbar.addView(searchInput, params);
        return toolbar;
    }

    /**
     * history is true for chips placed in historyFlow and false for hot keyword chips; it only
     * changes the input value that KeywordClickListener reports.
     */
    private RoundedRelativeLayout createKeywordView(final String key, final boolean history) {
        int verticalInset = DensityUtil.dpToPx(context, 2);
        // With verticalInset = 2 dp, cornerRadius = 8 dp. That value is used as both the corner radius and the
        // horizontal label inset.
        int cornerRadius = verticalInset << 2;
        RoundedRelativeLayout layout = new RoundedRelativeLayout(context);
        layout.setFillColor(0xfff4f4f4, true);
        layout.setCornerRadius(cornerRadius);

        // Label view
        TextView label = new TextView(context);
        label.setTextSize(16);
        label.setText(key);
        label.setGravity(Gravity.CENTER);
        label.setTextColor(0xff00bfdf);
        RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        labelParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        labelParams.topMargin = verticalInset;
        labelParams.bottomMargin = verticalInset;
        labelParams.leftMargin = cornerRadius;
        labelParams.rightMargin = cornerRadius;

        layout.addView(label, labelParams);
        // The listener captures key and history, so each chip searches for exactly the text it
        // displays.
        layout.setOnClickListener(new KeywordClickListener(this, key, history));
        return layout;
    }

    /**
     * Hides the soft input, using this layout's window token, only while searchInput holds focus;
     * the layout's own focus is cleared in every case. The show methods and the close and keyword
     * click handlers call it.
     */
    final void hideKeyboard() {
        if (searchInput.hasFocus()) {
            final InputMethodManager m = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // A null manager skips the hide, but focus is still cleared.
            if (m != null) {
                m.hideSoftInputFromWindow(getWindowToken(), 0);
            }
            searchInput.clearFocus();
        }
        clearFocus();
    }

    /**
     * Per-cell wrapper for one GifResult. getView stores it as the image view's tag, and
     * ResultItemClickListener reads it back from there.
     */
    static class SearchResultItem {
        GifResult item;
    }

    /**
     * Adapter over a raw List of SearchResultItem. items stays null until the first non-empty
     * showResults, and getCount reports 0 until then.
     */
    final class ResultAdapter extends BaseAdapter {
        List items;

        @Override
        public final int getCount() {
            return items != null ? items.size() : 0;
        }

        @Override
        public final Object getItem(int position) {
            return items != null ? items.get(position) : null;
        }

        @Override
        public final long getItemId(int position) {
            // The position doubles as the id, so ids change whenever showResults replaces the
            // list.
            return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            ResultViewHolder holder;
            // A new cell is a rounded container with an ImageBackgroundView that fills it; a
            // recycled cell reuses the holder stored in its tag.
            if (convertView == null) {
                holder = new ResultViewHolder();
                RoundedLinearLayout itemLayout = new RoundedLinearLayout(context);
                convertView = itemLayout;
                ImageBackgroundView itemView = new ImageBackgroundView(context);
                AssetBitmapDrawable placeDrawable = null;
                try {
                    // The loading asset is both placeholder and error drawable; if it fails to
                    // load, both are set to null.
                    placeDrawable = new AssetBitmapDrawable(context.getResources(), "dt_loading.png");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                itemView.setPlaceholder(placeDrawable);
                itemView.setErrorDrawable(placeDrawable);
                itemLayout.addView(itemView, new LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                holder.itemView = itemView;
                convertView.setTag(holder);
            } else {
                holder = (ResultViewHolder) convertView.getTag();
            }

            // Display data
            if (items != null && position < items.size()) {
                ImageBackgroundView view = holder.itemView;
                SearchResultItem item = (SearchResultItem) items.get(position);
                // The tag links the image to its item, so ResultItemClickListener can reload or
                // select it.
                view.setTag(item);
                final GifResult info = item.item;
                String url;
                // The first non-empty URL wins: preferred, then secondary, then fallback. For
                // example, an empty preferred URL and a non-empty secondary one load the
                // secondary. The fallback is used even when empty, as long as it is not null.
                if (!TextUtils.isEmpty(info.getPreferredUrl())) {
                    url = info.getPreferredUrl();
                } else if (!TextUtils.isEmpty(info.getSecondaryUrl())) {
                    url = info.getSecondaryUrl();
                } else {
                    url = info.getFallbackUrl();
                }
                if (url != null) {
                    view.setImage(url, -1, -1, padding, true, null);
                    // The ad impression is reported on every bind that starts a load, including
                    // rebinds after scrolling or notifyDataSetChanged.
                    if (info.isAd()) {
                        ValnezoSdk.reportTmpAdGifShowed(info.getAdInfo(), info.getId());
                    }
                }
            }
            return convertView;
        }

    }

    /**
     * Stored as the cell's tag; ResultItemClickListener reaches the image through it.
     */
    static final class ResultViewHolder {
        ImageBackgroundView itemView;
    }
}
