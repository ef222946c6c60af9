package com.valnezo.store.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valnezo.sdk.DensityUtil;
import com.ixdetec.baseframe.ui.KJActivity;
import com.ixdetec.bqmmsdk.adapter.EmojiGridAdapter;
import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.cache.ImageLoader2;
import com.ixdetec.bqmmsdk.image.EmojiRemoteLoader;
import com.ixdetec.bqmmsdk.download.DownloadStateNotifier;
import com.ixdetec.bqmmsdk.download.StateObserver;
import com.ixdetec.bqmmsdk.manager.EmojiPackageManager;
import com.ixdetec.bqmmsdk.event.EventReporter;
import com.ixdetec.bqmmsdk.resourceutil.StringResources.ResourceKeys;
import com.ixdetec.bqmmsdk.ui.AuthorPageView;
import com.ixdetec.bqmmsdk.ui.DrawableUtil;
import com.ixdetec.bqmmsdk.ui2.EmojiGridView;
import com.ixdetec.bqmmsdk.ui2.EmojiPreviewView;
import com.ixdetec.bqmmsdk.ui2.ProgressButton;
import com.ixdetec.bqmmsdk.ui2.ResourceHelper;
import com.ixdetec.bqmmsdk.ui.loadview.FailedLoadLayout;
import com.ixdetec.sop.api.models.open.forms.BQMMEventParam;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class DTStorePackageDetailActivity extends KJActivity implements EmojiGridView.GridPositionListener {

    EmojiPackage emojiPackage;
    /**
     * Backs both the grid adapter and the popup, which indexes it by grid position.
     */
    List<Emoji> emojis = new ArrayList<Emoji>();

    AuthorPageView detailView;
    ProgressButton downloadButton;
    private PopupWindow popupWindow;
    EmojiGridView gridView;
    private ImageView bannerView;
    private TextView nameView;
    private TextView introView;

    /**
     * Loading and failure layout; its reload button gets an ErrorViewCloseClickListener.
     */
    FailedLoadLayout headerView;

    /**
     * Added to DownloadStateNotifier in onResume and removed in onPause.
     */
    private StateObserver observer = new PackageDownloadListener(this);

    @Override
    public void setRootView() {
        detailView = new AuthorPageView(this);
        setContentView(detailView);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // The intent must carry this extra; initWidget and updatePackageInfo use the package
        // without a null check.
        emojiPackage = (EmojiPackage) intent.getSerializableExtra("EmojiPackages");
        super.initData();
    }


    @Override
    protected void onResume() {
        super.onResume();
        EmojiRemoteLoader.getInstance();
        DownloadStateNotifier.getInstance().addObserver(observer);
        // startPage here and endPage in onPause bracket the visit time under the same event name.
        EventReporter.startPage(EventReporter.EventType.visitTimeOnPackageDetailPage.toString());
    }

    @Override
    protected void onPause() {
        super.onPause();
        EmojiRemoteLoader.getInstance();
        DownloadStateNotifier.getInstance().deleteObserver(observer);
        EventReporter.endPage(EventReporter.EventType.visitTimeOnPackageDetailPage.toString());
    }

    @SuppressWarnings("unchecked")
    @Override
    public void initWidget() {
        super.initWidget();
        View titleView = detailView.titleBar;
        // The title bar's tag maps control names to view ids, used to find the back button and the
        // title text.
        Map<String, Object> map = (Map<String, Object>) titleView.getTag();
        LinearLayout backLayout = (LinearLayout) titleView.findViewById((Integer) map.get("titleViewButtonBack"));

        backLayout.setClickable(true);
        backLayout.setOnClickListener(new PackageDetailBackClickListener(this));

        TextView titleTextView = (TextView) titleView.findViewById((Integer) map.get("titleViewTextViewText"));

        titleTextView.setText(ResourceKeys.packageDetailTitle);

        gridView = detailView.emojiGrid;
        bannerView = detailView.coverImage;
        nameView = detailView.titleText;
        introView = detailView.descriptionText;
        downloadButton = detailView.downloadButton;
        headerView = detailView.loadingView;

        headerView.reloadButton.setOnClickListener(new ErrorViewCloseClickListener(this));
        downloadButton.setClickable(true);
        downloadButton.setOnClickListener(new PackageDetailDownloadClickListener(this));
        String footer = "copyright "+ "\u00a9" +" " + emojiPackage.getCopyright();
        detailView.footerText.setText(footer);
        detailView.footerHint.setOnClickListener(new ServiceDeclarationClickListener(this));

        updatePackageInfo();
    }

    void updatePackageInfo() {
        ImageLoader2.with(bannerView)
                .placeholder("bqmm_ui_image_bg")
                .load(emojiPackage.getBanner());
        nameView.setText(emojiPackage.getName());
        introView.setText(emojiPackage.getIntro());

        // A package that is among the showing packages is treated as downloaded, whatever state it
        // arrived with.
        for(EmojiPackage showingPackage: EmojiPackageManager.getInstance().getShowingPackages()){
            if(TextUtils.equals(showingPackage.getGuid(), emojiPackage.getGuid())){
                emojiPackage.setDownstate("1");
                break;
            }
        }

        // "0" shows an enabled download button, "1" a disabled downloaded one, and "2" a disabled
        // progress state. Other values leave the button unchanged, and a null state makes the
        // String switch throw.
        switch(emojiPackage.getDownstate()) {
            case "0" :
                downloadButton.setState(0);
                downloadButton.setEnabled(true);
                downloadButton.setTextColor(ResourceHelper.getColor2("bqmm_download_button_text_color_download", 0xff1ac6df));
                downloadButton.setBorderColor(ResourceHelper.getColor2("bqmm_download_button_border_color_download", 0xffbcbcbc));
                downloadButton.setBackgroundColor(ResourceHelper.getColor2("bqmm_download_button_background_color_download", 0xffffffff));
                downloadButton.setText(ResourceKeys.download);
                break;
            case "1" :
                downloadButton.setState(0);
                downloadButton.setEnabled(false);
                downloadButton.setTextColor(ResourceHelper.getColor2("bqmm_download_button_text_color_downloaded", 0xffbcbcbc));
                downloadButton.setBorderColor(ResourceHelper.getColor2("bqmm_download_button_border_color_downloaded", 0xffbcbcbc));
                downloadButton.setBackgroundColor(ResourceHelper.getColor2("bqmm_download_button_background_color_downloaded", 0xffffffff));
                downloadButton.setText(ResourceKeys.downloaded);
                break;
            case "2" :
                downloadButton.setState(1);
                downloadButton.setEnabled(false);
                downloadButton.setText(ResourceKeys.downloading);
                break;

        }
        // The lookup starts only after the header and button are painted, and its result goes to
        // PackageDetailFindCallback.
        EmojiPackage.findByGUID(this, emojiPackage.getGuid(), new PackageDetailFindCallback(this));
    }

    private void showEmojiGrid() {
        // Emoji packages use five columns and other packages use four.
        boolean isEmoji = emojiPackage.is_emoji();
        gridView.setAdapter(new EmojiGridAdapter(emojis));
        if (isEmoji) {
            gridView.setNumColumns(5);
        } else {
            gridView.setNumColumns(4);
        }
        gridView.setVisibility(View.VISIBLE);
        gridView.setPositionListener(this);
        // only the highlight drawable is registered in the selector states
        GradientDrawable normalDrawable = new GradientDrawable();
        normalDrawable.setColor(Color.TRANSPARENT);
        normalDrawable.setCornerRadius(5.0F);
        GradientDrawable highlightDrawable = new GradientDrawable();
        highlightDrawable.setColor(0x66bcbcbc);
        GradientDrawable defaultDrawable = new GradientDrawable();
        defaultDrawable.setColor(Color.TRANSPARENT);
        defaultDrawable.setCornerRadius(5.0F);
        StateListDrawable selector = new StateListDrawable();
        // The same highlight is used for the focused, pressed, long-pressable and selected states.
        selector.addState(new int[]{android.R.attr.state_focused}, highlightDrawable);
        selector.addState(new int[]{android.R.attr.state_pressed}, highlightDrawable);
        selector.addState(new int[]{android.R.attr.state_long_pressable}, highlightDrawable);
        selector.addState(new int[]{android.R.attr.state_selected}, highlightDrawable);
        gridView.setSelector(selector);
        gridView.setOnItemLongClickListener(new PackageItemLongClickListener(this));
    }

    /**
     * Builds a 120dp square popup holding a preview of the emoji at pos, placed just above the
     * grid cell view.
     */
    void showEmojiPopup(View view, int pos) {
            LinearLayout linearLayout = new LinearLayout(this);
            linearLayout.setGravity(Gravity.CENTER);

            linearLayout.setBackgroundDrawable(DrawableUtil.loadAsset("bqmm_pop_1.9.png", this));
            linearLayout.setPadding(Math.round(DensityUtil.dpToPx(5)), Math.round(DensityUtil.dpToPx(5)), Math.round(DensityUtil.dpToPx(5)), Math.round(DensityUtil.dpToPx(15)));

            // pos must be a valid index into emojis.
            final Emoji emoji = emojis.get(pos);
            EmojiPreviewView emojiPreviewView = new EmojiPreviewView(this);
            int radius = Math.round(DensityUtil.dpToPx(90));
            emojiPreviewView.setEmojiSize(radius);
            emojiPreviewView.setEmojiSize(Math.round(DensityUtil.dpToPx(40)));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            emojiPreviewView.setLayoutParams(params);
            JSONArray array = new JSONArray();
            JSONArray temp = new JSONArray();
            temp.put(emoji.getEmoCode());
            temp.put("2");
            array.put(temp);
            emojiPreviewView.showEmojis(array);
            linearLayout.addView(emojiPreviewView);
            popupWindow = new PopupWindow(linearLayout, Math.round(DensityUtil.dpToPx(120)),Math.round(DensityUtil.dpToPx(120)));
            // Not focusable, so the popup does not take input focus away from the grid.
            popupWindow.setFocusable(false);
            popupWindow.setOutsideTouchable(true);
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            int emoji_left;
            // Horizontal placement depends on pos % 4. A remainder of 0 aligns the left edges and
            // 3 aligns the right edges; otherwise the popup is centred on the cell. For a 100px
            // cell at x=300 and a 240px popup, centring gives 300 - (240-100)/2 = 230. The
            // vertical position puts the popup's bottom at the cell's top.
            if(pos % 4 == 0){
                emoji_left = location[0];
                popupWindow.showAtLocation(view, 0, emoji_left, location[1] - popupWindow.getHeight());
            }else if(pos % 4 == 3){
                emoji_left = location[0] - (popupWindow.getWidth()-view.getWidth());
                popupWindow.showAtLocation(view, 0, emoji_left, location[1] - popupWindow.getHeight());
            }else{
                emoji_left = location[0] - (popupWindow.getWidth()-view.getWidth())/2;
                popupWindow.showAtLocation(view, 0, emoji_left, location[1] - popupWindow.getHeight());
            }
            // Reports the long press with the package GUID and the emoji GUID.
            BQMMEventParam eventParam =  new BQMMEventParam();
            eventParam.setPackageId(emojiPackage.getGuid());
            eventParam.setEmojiId(emoji.getGuid());
            EventReporter.countWithParam(EventReporter.EventType.longPressEmojiOnPackageDetailPage.toString(), eventParam);
    }

    /**
     * Does nothing if no popup has been shown yet.
     */
    private void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onPositionChanged(int position) {
        // -1 means no cell is touched, so only the popup is closed. Otherwise getChildAt treats
        // the position as an index among the grid's current child views, and the old popup is
        // dismissed before the new one is shown.
        if(position == -1){
            dismissPopup();
        }else{
            View emojiView = gridView.getChildAt(position);
            dismissPopup();
            showEmojiPopup(emojiView, position);
        }

    }
}
