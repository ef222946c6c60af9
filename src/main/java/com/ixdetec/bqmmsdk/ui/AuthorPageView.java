/*
 * Builds a white vertical page in code for one emoji pack and its author. The page has a title bar
 * and a hidden loading/failure layout, then a scroll view holding the content sections: a cover
 * image, a title row with a download button, a description, a labelled separator, an emoji grid,
 * an author row, a divider and two footer lines. The constructor only creates and styles the
 * views. Callers fill in the content through the public final fields, which never change after
 * construction. The avatar and name views are private, so setAuthorInfo is the only way to fill
 * them.
 */
package com.ixdetec.bqmmsdk.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valnezo.sdk.DensityUtil;
import com.ixdetec.bqmmsdk.cache.ImageLoader2;
import com.ixdetec.bqmmsdk.ui.loadview.FailedLoadLayout;
import com.ixdetec.bqmmsdk.manager.BqmmManager;
import com.ixdetec.bqmmsdk.resourceutil.IdGenerator;
import com.ixdetec.bqmmsdk.resourceutil.StringResources.ResourceKeys;
import com.ixdetec.bqmmsdk.ui2.EmojiGridView;
import com.ixdetec.bqmmsdk.ui2.ProgressButton;
import com.ixdetec.bqmmsdk.ui2.ResourceHelper;

public final class AuthorPageView extends LinearLayout {
    /**
     * Created by TitleBarViews.createView and added first, outside the scroll view, so it stays in
     * place while the content scrolls.
     */
    public final View titleBar;
    /**
     * Starts GONE. It and the scroll view both ask for MATCH_PARENT height in this vertical
     * layout, so once it is shown it takes the space below the title bar and leaves the scroll
     * view none.
     */
    public final FailedLoadLayout loadingView;
    public final ImageView coverImage;
    public final TextView titleText;
    public final ProgressButton downloadButton;
    public final TextView descriptionText;
    public final EmojiGridView emojiGrid;
    /**
     * Made clickable in the constructor, so a click listener the caller sets on this row gets taps
     * anywhere inside it, over the avatar and name too.
     */
    public final RelativeLayout authorRow;
    public final TextView footerText;
    public final TextView footerHint;
    /**
     * Added to the title row but starts GONE, and nothing in this class makes it visible.
     */
    private Button actionButton;
    /**
     * Private and filled only through setAuthorInfo, together with authorName.
     */
    private final ImageView avatarImage;
    private final TextView authorName;
    private TextView sourceLabel;

    public AuthorPageView(Context context) {
        super(context);

        setBackgroundColor(Color.WHITE);
        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        titleBar = TitleBarViews.createView(context);
        addView(titleBar);

        loadingView = new FailedLoadLayout(context);
        loadingView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        loadingView.setVisibility(GONE);
        addView(loadingView);

        ScrollView scrollView = new ScrollView(context);
        scrollView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(VERTICAL);
        contentLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        coverImage = new ImageView(context);
        coverImage.setScaleType(ImageView.ScaleType.FIT_XY);
        // The screen width comes from the manager singleton's context, not from the constructor's.
        // The manager must therefore already hold a context when this view is built.
        int disWidth = BqmmManager.getInstance().getContext().getResources().getDisplayMetrics().widthPixels;
        // The height is the width divided by 1.8, truncated. For example, a 1080 px wide screen
        // gives a 600 px tall cover. FIT_XY stretches the image to exactly that box whatever its
        // own ratio.
        coverImage.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, (int) (disWidth / 1.8)));
        contentLayout.addView(coverImage);

        RelativeLayout titleRow = new RelativeLayout(context);
        // This 14 dp side padding matches the padding of the description, the source row and the
        // grid, so their left edges line up.
        titleRow.setPadding(Math.round(DensityUtil.dp(14)), 0, Math.round(DensityUtil.dp(14)), 0);
        // The row has a fixed height of 58 dp, and the title and buttons are centred vertically
        // inside it.
        titleRow.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, Math.round(DensityUtil.dp(58))));

        titleText = new TextView(context);
        // Sp units, so title and button text follow the user's font scale.
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleText.setTextColor(-13619152);
        RelativeLayout.LayoutParams titleLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleLp.addRule(RelativeLayout.CENTER_VERTICAL);
        titleLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        titleText.setLayoutParams(titleLp);
        titleRow.addView(titleText);

        actionButton = new Button(context);
        actionButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        actionButton.setTextColor(-5460820);
        actionButton.setVisibility(GONE);
        RelativeLayout.LayoutParams actionLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, Math.round(DensityUtil.dp(24)));
        // CENTER_HORIZONTAL places the hidden action button midway between the left-aligned title
        // and the right-aligned download button.
        actionLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        actionLp.addRule(RelativeLayout.CENTER_VERTICAL);
        actionButton.setLayoutParams(actionLp);
        titleRow.addView(actionButton);

        downloadButton = new ProgressButton(context);
        downloadButton.setBackgroundDrawable(DrawableUtil.createTransparentSelector());
        // Gravity.CENTER centres the label both ways inside the fixed 65x35 dp button.
        downloadButton.setGravity(Gravity.CENTER);
        downloadButton.setPadding(0, 0, 0, 0);
        downloadButton.setTextColor(-15022369);
        // The dot colour is looked up by resource name, with white as the fallback passed to
        // ResourceHelper.
        downloadButton.setDotColor(ResourceHelper.getColor2("bqmm_download_button_text_color_downloading", Color.WHITE));
        RelativeLayout.LayoutParams dlLp = new RelativeLayout.LayoutParams(Math.round(DensityUtil.dp(65)), Math.round(DensityUtil.dp(35)));
        dlLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        dlLp.addRule(RelativeLayout.CENTER_VERTICAL);
        downloadButton.setLayoutParams(dlLp);
        titleRow.addView(downloadButton);

        contentLayout.addView(titleRow);

        descriptionText = new TextView(context);
        descriptionText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        descriptionText.setTextColor(-4408132);
        // The first argument is extra spacing in pixels (not dp) added to every line. The
        // multiplier of 1.0 keeps the normal line height.
        descriptionText.setLineSpacing(5.0f, 1.0f);
        descriptionText.setPadding(Math.round(DensityUtil.dp(14)), 0, Math.round(DensityUtil.dp(14)), 0);
        descriptionText.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        contentLayout.addView(descriptionText);

        RelativeLayout sourceRow = new RelativeLayout(context);
        sourceRow.setPadding(Math.round(DensityUtil.dp(14)), 0, Math.round(DensityUtil.dp(14)), 0);
        LayoutParams srcLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // A 20 dp top margin separates the source row from the description above it.
        srcLp.setMargins(0, Math.round(DensityUtil.dp(20)), 0, 0);
        sourceRow.setLayoutParams(srcLp);

        sourceLabel = new TextView(context);
        // RelativeLayout rules point at siblings by id, so the label needs a generated id before
        // the two lines below can be placed against it.
        int sourceLabelId = IdGenerator.generateId();
        sourceLabel.setId(sourceLabelId);
        sourceLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        sourceLabel.setTextColor(-4408132);
        sourceLabel.setText(ResourceKeys.sourceLabelText);
        RelativeLayout.LayoutParams slLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        slLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        sourceLabel.setLayoutParams(slLp);
        sourceRow.addView(sourceLabel);

        TextView leftLine = new TextView(context);
        leftLine.setBackgroundColor(-4408132);
        // Each line is 1 px high, not 1 dp, and asks for MATCH_PARENT width. LEFT_OF and RIGHT_OF
        // clip the lines to the space on either side of the centred label, which gives a
        // line-label-line separator with 10 dp gaps.
        RelativeLayout.LayoutParams llLp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
        llLp.addRule(RelativeLayout.CENTER_VERTICAL);
        llLp.addRule(RelativeLayout.LEFT_OF, sourceLabelId);
        llLp.setMargins(0, 0, Math.round(DensityUtil.dp(10)), 0);
        leftLine.setLayoutParams(llLp);
        sourceRow.addView(leftLine);

        TextView rightLine = new TextView(context);
        rightLine.setBackgroundColor(-4408132);
        RelativeLayout.LayoutParams rlLp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
        rlLp.addRule(RelativeLayout.CENTER_VERTICAL);
        rlLp.addRule(RelativeLayout.RIGHT_OF, sourceLabelId);
        rlLp.setMargins(Math.round(DensityUtil.dp(10)), 0, 0, 0);
        rightLine.setLayoutParams(rlLp);
        sourceRow.addView(rightLine);

        contentLayout.addView(sourceRow);

        emojiGrid = new EmojiGridView(context);
        emojiGrid.setGravity(Gravity.CENTER_HORIZONTAL);
        emojiGrid.setPadding(Math.round(DensityUtil.dp(14)), Math.round(DensityUtil.dp(14)), Math.round(DensityUtil.dp(14)), Math.round(DensityUtil.dp(14)));
        // Only the outer ScrollView shows a scroll bar, because the grid's own bar is turned off
        // here.
        emojiGrid.setVerticalScrollBarEnabled(false);
        emojiGrid.setScrollingCacheEnabled(true);
        emojiGrid.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        contentLayout.addView(emojiGrid);

        authorRow = new RelativeLayout(context);
        authorRow.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // dpToPx already returns whole pixels, so these margins need no rounding. The 20 dp value
        // pads the author row and also insets the divider below it, so both share the same side
        // edges.
        int margin8 = DensityUtil.dpToPx(8);
        int margin20 = DensityUtil.dpToPx(20);
        authorRow.setPadding(margin20, margin8, margin20, margin8);
        authorRow.setClickable(true);

        // The avatar's id lets the name be placed RIGHT_OF it.
        int avatarId = IdGenerator.generateId();
        avatarImage = new ImageView(context);
        avatarImage.setId(avatarId);
        // The avatar size is an sp conversion, so it scales with the font size like the name
        // beside it. The (int) cast truncates the value, whereas the other sizes are rounded.
        float avatarSize = DensityUtil.sp(36.0f);
        RelativeLayout.LayoutParams avatarLp = new RelativeLayout.LayoutParams((int) avatarSize, (int) avatarSize);
        avatarImage.setLayoutParams(avatarLp);
        authorRow.addView(avatarImage);

        authorName = new TextView(context);
        authorName.setTextColor(-13421773);
        // Raw pixels, because DensityUtil.sp has already converted the size.
        authorName.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.sp(18.0f));
        RelativeLayout.LayoutParams anLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        anLp.addRule(RelativeLayout.RIGHT_OF, avatarId);
        anLp.addRule(RelativeLayout.CENTER_VERTICAL);
        anLp.leftMargin = DensityUtil.dpToPx(10);
        authorName.setLayoutParams(anLp);
        authorRow.addView(authorName);

        TextView viewPageText = new TextView(context);
        // This label is fixed in code instead of coming from ResourceKeys like the other texts.
        // Its trailing '>' marks the row as a link.
        viewPageText.setText("表情作者主页 >");
        viewPageText.setTextColor(-10132123);
        // The size is set in raw pixels from an sp conversion, the same way as the author name.
        viewPageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.sp(14.0f));
        RelativeLayout.LayoutParams vpLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        vpLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        vpLp.addRule(RelativeLayout.CENTER_VERTICAL);
        viewPageText.setLayoutParams(vpLp);
        authorRow.addView(viewPageText);

        contentLayout.addView(authorRow);

        View divider = new View(context);
        divider.setBackgroundColor(-263173);
        // The divider is 1 px high and inset 20 dp on each side.
        LayoutParams dividerLp = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        dividerLp.leftMargin = margin20;
        dividerLp.rightMargin = margin20;
        divider.setLayoutParams(dividerLp);
        contentLayout.addView(divider);

        footerText = new TextView(context);
        footerText.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        footerText.setTextColor(-4408132);
        footerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        footerText.setText(ResourceKeys.footerText);
        footerText.setGravity(Gravity.CENTER_HORIZONTAL);
        // The footer's 10 dp bottom padding and the hint's 5 dp top padding keep the two lines
        // close together, with 20 dp around the pair.
        footerText.setPadding(Math.round(DensityUtil.dp(20)), Math.round(DensityUtil.dp(20)), Math.round(DensityUtil.dp(20)), Math.round(DensityUtil.dp(10)));
        contentLayout.addView(footerText);

        footerHint = new TextView(context);
        footerHint.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        footerHint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        footerHint.setText(ResourceKeys.footerHintText);
        footerHint.setTextColor(-16777088);
        footerHint.setGravity(Gravity.CENTER_HORIZONTAL);
        footerHint.setPadding(Math.round(DensityUtil.dp(20)), Math.round(DensityUtil.dp(5)), Math.round(DensityUtil.dp(20)), Math.round(DensityUtil.dp(20)));
        contentLayout.addView(footerHint);

        // A ScrollView takes a single direct child, so every section goes into contentLayout and
        // only that layout is added.
        scrollView.addView(contentLayout);
        addView(scrollView);
    }

    /**
     * Hands the URL to ImageLoader2, bound to the avatar view, and sets the name text straight
     * away.
     */
    public final void setAuthorInfo(String avatarUrl, String name) {
        ImageLoader2.with(avatarImage).load(avatarUrl);
        authorName.setText(name);
    }
}
