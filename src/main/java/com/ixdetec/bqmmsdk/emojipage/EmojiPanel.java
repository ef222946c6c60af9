/*
 * Fragment page that shows emojis as a ViewPager of grids, with one dot indicator per page and
 * loading or error placeholders. initData reads the EmojiPackage argument and styles the error
 * layout. Then, by state, it shows the loading gif, shows the error layout, or builds unicode
 * emoji pages in which each page ends with a delete key. Lists that arrive later through
 * PanelHandler go to showEmojiPages, which picks a 21-cell or an 8-cell layout from the first
 * item. Grids report finger positions to onPositionChanged, which swaps the preview popup, while
 * the page change listeners keep currentPage, the indicators and the static saved page in step.
 */
package com.ixdetec.bqmmsdk.emojipage;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valnezo.sdk.DensityUtil;
import com.ixdetec.baseframe.ui.BaseFragment;
import com.ixdetec.baseframe.util.LogUtil2;
import com.ixdetec.bqmmsdk.adapter.EmojiGridAdapter;
import com.ixdetec.bqmmsdk.adapter.GridPagerAdapter;
import com.ixdetec.bqmmsdk.adapter.KeyboardAdapter;
import com.ixdetec.bqmmsdk.adapter.UnicodeEmojiAdapter;
import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.cache.EmojiSpanUtil;
import com.ixdetec.bqmmsdk.ui.loadview.FailedLoadLayout;
import com.ixdetec.bqmmsdk.event.EventReporter;
import com.ixdetec.bqmmsdk.resourceutil.EmojiResources;
import com.ixdetec.bqmmsdk.resourceutil.StringResources.ResourceKeys;
import com.ixdetec.bqmmsdk.ui.DrawableUtil;
import com.ixdetec.bqmmsdk.ui.KeyboardViews;
import com.ixdetec.bqmmsdk.ui2.EmojiGifMovieView;
import com.ixdetec.bqmmsdk.ui2.EmojiGridView;
import com.ixdetec.bqmmsdk.ui2.ResourceHelper;
import com.ixdetec.sop.api.models.open.forms.BQMMEventParam;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EmojiPanel extends BaseFragment implements EmojiGridView.GridPositionListener {
	
	/**
	 * Constant holder for the state values given to the two-argument constructor; initData
	 * branches on them.
	 */
	public final static class PanelState {
		public final static int LOADING = 1;
		public final static int ERROR = 2;
		public final static int READY = 3;
		public final static int NONE = 4;

		protected PanelState() {
		}
	}
	/**
	 * Read only by initData, so it has to be set before the view is initialised.
	 */
	private int state = PanelState.NONE;	
	
	/**
	 * Captured in inflaterView and used by every grid, indicator and popup built afterwards,
	 * including those built by the listener classes.
	 */
	Activity activity;
	private EmojiPackage emojiPackage;
	/**
	 * Created with the fragment, so messages are handled on the thread that constructed the panel.
	 */
	private Handler handler = new PanelHandler(this);
	
	/**
	 * Stays 0 until a page builder runs; goToLastPage and the saved-page clamp depend on it.
	 */
	private int pageCount;
	/**
	 * Written by the page change listeners and read by onPositionChanged to pick the grid and its
	 * list.
	 */
	int currentPage = 0;
	/**
	 * Non-null once any builder has run; every builder skips construction when it is set, so pages
	 * are built at most once per instance.
	 */
	private GridView[] pages;
	/**
	 * One sublist per page, in the same order as pages.
	 */
	private List<List<Emoji>> pageLists = new ArrayList<List<Emoji>>();
	/**
	 * Set here and by FaceItemLongClickListener, and closed by dismissPreview.
	 */
	PopupWindow popup;
	
	private ViewPager pager;
	private LinearLayout indicatorGroup;
	RadioButton[] indicators;
	
	private EmojiGifMovieView gifView;
	private FailedLoadLayout errorLayout;
	
	/**
	 * Compared against EmojiResources.selectedPosition to decide whether to jump back to
	 * EmojiResources.savedPage after the pages are built.
	 */
	private int startMode;
	
	/**
	 * Starts in READY with mode 0, so initData builds the unicode emoji pages right away.
	 */
	public EmojiPanel(){
		this.startMode = 0;
		this.state = PanelState.READY;
	}
	/**
	 * Any state other than LOADING, ERROR or NONE is handled as READY by initData.
	 */
	public EmojiPanel(int mode, int state){
		this.startMode = mode;
		this.state = state;
	}
	
	public final void setStartMode(int mode){
		this.startMode = mode;
	}
	
	/**
	 * Finds the parts through the name-to-id Map stored as the root view's tag; each of the four
	 * names must be present, or unboxing a null id throws.
	 */
	@Override
	protected final View inflaterView() {
		
		activity = getActivity();
		View contentView = KeyboardViews.createKeyboardView(activity);
		
		Map<String, Integer> map = (Map<String, Integer>)contentView.getTag();
		pager = (ViewPager)contentView.findViewById(map.get("fragmentChildViewPager"));
		indicatorGroup = (LinearLayout)contentView.findViewById(map.get("fragmentRadioGroup"));
		gifView = (EmojiGifMovieView)contentView.findViewById(map.get("defaultEmojiGifMovieView"));
		errorLayout = (FailedLoadLayout)contentView.findViewById(map.get("defaultFragmentErrorLayout"));
		
		return contentView;
	}
	
	/**
	 * Needs a serializable EmojiPackage under "face_folder_path" in the arguments. Without it the
	 * method logs and returns before styling or building anything, so getCacheKey() then returns
	 * null.
	 */
	@Override
	protected final void initData() {
		super.initData();
        
		// getArguments() must be non-null here; a missing key yields null and the early return
		// below.
		emojiPackage = (EmojiPackage)getArguments().getSerializable("face_folder_path");
		if(emojiPackage==null){
			LogUtil2.logInfo(getClass().getSimpleName()+" line 69, emojipackage is null");
			return;
		}
		
		errorLayout.failTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        errorLayout.failTextView.setText(
                ResourceHelper.getLocalizedString("bqmm_keyboard_network_error_text",
                        ResourceKeys.networkUnavailable, new Object[0]));
        errorLayout.failTextView.setTextColor(ResourceHelper.getColor2("bqmm_keyboard_network_error_text_color",
                0xFFbcbcbc));
        errorLayout.failTextView.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                ResourceHelper.getDimension("bqmm_keyboard_network_error_text_size", 18));
        errorLayout.reloadButton.setText(
                ResourceHelper.getLocalizedString("bqmm_refresh_button_text",
                        ResourceKeys.refreshButtonText, new Object[0]));
		errorLayout.reloadButton.setTextSize(
				TypedValue.COMPLEX_UNIT_PX,
				ResourceHelper.getDimension("bqmm_refresh_button_text_size", 14));
		errorLayout.reloadButton.setTextColor(ResourceHelper.getColor2("bqmm_refresh_button_text_color",
												0xff1ac6df));
		errorLayout.reloadButton.setBackgroundColor(ResourceHelper.getColor2("bqmm_refresh_button_background_color",
                0xffffffff));
        
		errorLayout.reloadButton.setBackgroundDrawable(DrawableUtil.createBorderedSelector());
        
		// This runs after the localized text has been set, so the failure text shown is
		// ResourceKeys.networkUnavailable.
		errorLayout.failTextView.setText(ResourceKeys.networkUnavailable);
		errorLayout.failImageView.setLayoutParams(new LinearLayout.LayoutParams(Math.round(DensityUtil.dpToPx(80)), Math.round(DensityUtil.dpToPx(60))));
		// The click only asks the keyboard to reload and does not change this panel's state.
		errorLayout.reloadButton.setOnClickListener(new ReloadClickListener(this));
		
		// Show the placeholder or the content that fits the current state.
		if(state == PanelState.LOADING){
			// LOADING plays the loading gif; the NONE branch below leaves both placeholders as
			// inflated and builds nothing.
			gifView.setVisibility(View.VISIBLE);
			gifView.loadGif("bqmm_default_loading.gif");
			errorLayout.setVisibility(View.GONE);
		}else if(state == PanelState.ERROR){
			gifView.setVisibility(View.GONE);
			errorLayout.setVisibility(View.VISIBLE);
		}else if(state == PanelState.NONE){
		}else{
			// READY, or any unmatched state: hide both placeholders and build the unicode emoji
			// pages.
			gifView.setVisibility(View.GONE);
			errorLayout.setVisibility(View.GONE);
			List<Emoji> emojis = EmojiCodeTable.buildEmojiList();
			int length = emojis.size();
			// Emojis per page are 20, rounded up: 45 emojis give 45/20 = 2, plus 1 for the
			// remainder, so 3 pages.
			int pageCount = length/20 + (length%20==0?0:1);
			// Insert a delete key after every 20 emojis, one per page.
			for(int i = 0; i < pageCount; i++){
				Emoji emoji = new Emoji();
				emoji.setEmoCode("delete_flag");
				// Each earlier insert shifts later indexes by one, hence (i+1)*20 + i; the last
				// page's key is appended instead. With 45 emojis the keys land at 20 and 41 and
				// then at the end as index 47, and the 48 items split into pages of 21, 21 and 6,
				// each ending in a delete key.
				if(i==pageCount-1){
					emojis.add(emoji);
				}else{
					emojis.add((i+1)*20 + i,emoji);
				}
			}
			
			// Depends on buildEmojiPages slicing 21 items per page, matching the 20 emojis plus
			// one delete key placed above.
			buildEmojiPages(emojis);
		}
		
	}
	
	/**
	 * Builds pages from a list delivered by PanelHandler, and the first item decides the layout
	 * for the whole list. A null or empty list is ignored, and once pages exist only the
	 * saved-page jump runs.
	 */
	protected final void showEmojiPages(final List<Emoji> list){
		if(list==null||list.size()==0){
			return;
		}
		
		if(!list.get(0).isEmoji()){
			buildSmallEmojiPages(list);
			return;
		}
		
		if(pages == null){
			int length = list.size();
			// Pages of 21, rounded up: 43 items give 2 full pages plus 1.
			int count = length/21 + (length%21==0?0:1);
			pageCount = count;
			pages = new GridView[count];
			indicators = new RadioButton[count];
			int endIndex;
			for(int i = 0; i < pageCount; i++){
				endIndex = i*21+21;
				endIndex = endIndex>length?length:endIndex;
				// subList is a view backed by list, so list must not be structurally changed while
				// these pages exist.
				final List<Emoji> faces = list.subList(i*21, endIndex);
				EmojiGridView grid = new EmojiGridView(activity);
				KeyboardAdapter adapter = new KeyboardAdapter(activity,faces);
				grid.setNumColumns(7);
			    grid.setHorizontalSpacing(1);
			    grid.setVerticalSpacing(1);
			    grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			    grid.setCacheColorHint(Color.TRANSPARENT);
			    grid.setPadding(2, 0, 2, 0);
			    grid.setBackgroundResource(android.R.color.transparent);
			    grid.setSelector(android.R.color.transparent);
			    grid.setVerticalScrollBarEnabled(false);
			    grid.setPositionListener(this);
			    grid.setGravity(Gravity.CENTER);
			    grid.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
                        FrameLayout.LayoutParams.FILL_PARENT));
				
				grid.setAdapter(adapter);
				grid.setOnItemClickListener(new EmojiItemClickListener(this, faces));
				grid.setOnItemLongClickListener(new GroupEmojiLongPressListener(this, faces, grid));
				// pageLists and pages share one index, and onPositionChanged uses currentPage
				// to look up both.
				pageLists.add(faces);
				pages[i] = grid;
				
				RadioButton indicator = new RadioButton(activity);
                if (pageCount > 1)
                    indicator.setBackgroundDrawable(
                            DrawableUtil.createOvalSelector());
                indicator.setButtonDrawable(
                        DrawableUtil.createOvalSelector());
				RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(EmojiResources.radioButtonSize, EmojiResources.radioButtonSize);
				params.leftMargin = Math.round(DensityUtil.dpToPx(10));
				indicatorGroup.addView(indicator,params);
				indicators[i]=indicator;
			}
			
			GridPagerAdapter pagerAdapter = new GridPagerAdapter(pages);
			pager.setAdapter(pagerAdapter);
			pager.setOnPageChangeListener(new GroupPageChangeListener(this));

            // Checks the indicator of the pager's current item once the adapter is set; later
            // changes come through the page change listener.
            indicators[pager.getCurrentItem()].setChecked(true);
		}
		
		// Restores the last viewed page only when startMode equals
		// EmojiResources.selectedPosition, clamping to the last page: savedPage 5 with 3 pages
		// opens page 2.
		if(startMode==EmojiResources.selectedPosition){
			int index = EmojiResources.savedPage>=pageCount?pageCount-1:EmojiResources.savedPage;
			pager.setCurrentItem(index);
		}
	}
	
	/**
	 * Layout for non-emoji items: 8 per page in 4 columns, with taps handled by
	 * FaceItemClickListener and long presses by FaceItemLongClickListener. For example, 19 items
	 * make 3 pages of 8, 8 and 3.
	 */
	private void buildSmallEmojiPages(List<Emoji> list) {
		if(pages == null){
			int length = list.size();
			int count = length/8 + (length%8==0?0:1);
			pageCount = count;
			pages = new GridView[count];
			indicators = new RadioButton[count];
			for(int i = 0; i < pageCount; i++){
				int endIndex = i*8+8;
				endIndex = endIndex>length?length:endIndex;
				// i<<3 equals i*8, the start of page i.
				final List<Emoji> faces = list.subList(i<<3, endIndex);
				EmojiGridView grid = new EmojiGridView(activity);
				grid.setAdapter(new EmojiGridAdapter(faces));
				grid.setNumColumns(4);
				grid.setBackgroundColor(Color.TRANSPARENT);
				grid.setHorizontalSpacing(1);
				grid.setVerticalSpacing(1);
				grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
				grid.setCacheColorHint(Color.TRANSPARENT);
				grid.setVerticalScrollBarEnabled(false);
				grid.setPositionListener(this);
				grid.setPadding(5, 0, 5, 0);
				grid.setSelector(new ColorDrawable(Color.TRANSPARENT));
				LinearLayout.LayoutParams gridParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
				gridParams.gravity = Gravity.CENTER;
				grid.setLayoutParams(gridParams);
				grid.setGravity(Gravity.CENTER);
				grid.setOnItemClickListener(new FaceItemClickListener(this, faces));
				grid.setOnItemLongClickListener(new FaceItemLongClickListener(this, faces, grid));
				pages[i] = grid;
				pageLists.add(faces);
				
				RadioButton indicator = new RadioButton(activity);
                if (pageCount > 1)
                    indicator.setBackgroundDrawable(
                            DrawableUtil.createOvalSelector());
                indicator.setButtonDrawable(
                        DrawableUtil.createOvalSelector());
				RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(EmojiResources.radioButtonSize, EmojiResources.radioButtonSize);
				
				params.leftMargin = Math.round(DensityUtil.dpToPx(10));
				indicatorGroup.addView(indicator,params);
				indicators[i]=indicator;
			}

            indicators[pager.getCurrentItem()].setChecked(true);
			GridPagerAdapter pagerAdapter = new GridPagerAdapter(pages);
			pager.setAdapter(pagerAdapter);
			// StickerPageChangeListener2 keeps currentPage, the indicators and savedPage in step
			// for this layout.
			pager.setOnPageChangeListener(new StickerPageChangeListener2(this));
		}
		
		if(startMode==EmojiResources.selectedPosition){
			int index = EmojiResources.savedPage>=pageCount?pageCount-1:EmojiResources.savedPage;
			pager.setCurrentItem(index);
		}
	}
	/**
	 * Builds the unicode pages prepared in initData: 21 cells per page in 7 columns, drawn by
	 * UnicodeEmojiAdapter. Long presses go to PackItemLongClickListener, which skips each page's
	 * last cell, the delete key.
	 */
	private void buildEmojiPages(List<Emoji> list){
		if(pages == null){
			int length = list.size();
			int count = length/21 + (length%21==0?0:1);
			pageCount = count;
			pages = new GridView[count];
			indicators = new RadioButton[count];
			int endIndex;
			for(int i = 0; i < pageCount; i++){
				endIndex = i*21+21;
				endIndex = endIndex>length?length:endIndex;
				final List<Emoji> faces = list.subList(i*21, endIndex);
				EmojiGridView grid = new EmojiGridView(activity);
				UnicodeEmojiAdapter adapter = new UnicodeEmojiAdapter(activity,faces);
				grid.setNumColumns(7);
			    grid.setHorizontalSpacing(1);
			    grid.setVerticalSpacing(1);
			    grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			    grid.setCacheColorHint(Color.TRANSPARENT);
			    grid.setPadding(2, 0, 2, 0);
			    grid.setBackgroundResource(android.R.color.transparent);
			    grid.setSelector(android.R.color.transparent);
			    grid.setVerticalScrollBarEnabled(false);
			    grid.setPositionListener(this);
			    grid.setGravity(Gravity.CENTER);
			    grid.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
                        FrameLayout.LayoutParams.FILL_PARENT));
				
				grid.setAdapter(adapter);
				grid.setOnItemClickListener(new GroupEmojiClickListener(this, faces));
				grid.setOnItemLongClickListener(new PackItemLongClickListener(this, faces, grid));
				pageLists.add(faces);
				pages[i] = grid;
				
				RadioButton indicator = new RadioButton(activity);
                if (pageCount > 1)
                    indicator.setBackgroundDrawable(
                            DrawableUtil.createOvalSelector());
                indicator.setButtonDrawable(
                        DrawableUtil.createOvalSelector());
				RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(EmojiResources.radioButtonSize, EmojiResources.radioButtonSize);
				params.leftMargin = Math.round(DensityUtil.dpToPx(10));
				indicatorGroup.addView(indicator,params);
				indicators[i]=indicator;
			}
			
			GridPagerAdapter pagerAdapter = new GridPagerAdapter(pages);
			pager.setAdapter(pagerAdapter);
			pager.setOnPageChangeListener(new EmojiPageChangeListener2(this));

            indicators[pager.getCurrentItem()].setChecked(true);
		}
		
		if(startMode==EmojiResources.selectedPosition){
			int index = EmojiResources.savedPage>=pageCount?pageCount-1:EmojiResources.savedPage;
			pager.setCurrentItem(index);
		}
	}
	
	/**
	 * Shows a 120x120 dp popup above the cell, renders that emoji's code through EmojiSpanUtil at
	 * 36 sp, and reports a unicode long-press event. The popup is kept in the popup field;
	 * onPositionChanged dismisses the earlier one before calling this.
	 */
	@SuppressWarnings("deprecation")
	final void showTextPreview(View parentView, int position, List<Emoji> emojis){
		LinearLayout layout = new LinearLayout(activity);
		layout.setGravity(Gravity.CENTER);
		Drawable bg = DrawableUtil.loadAsset("bqmm_pop_1.9.png", activity);
		layout.setBackgroundDrawable(bg);
		layout.setPadding(Math.round(DensityUtil.dpToPx(5)), Math.round(DensityUtil.dpToPx(5)),
				          Math.round(DensityUtil.dpToPx(5)), Math.round(DensityUtil.dpToPx(15)));
		TextView textView = new TextView(activity);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER;
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,36.0f);
		textView.setLayoutParams(layoutParams);
		SpannableString spannableString = new SpannableString(emojis.get(position).getEmoCode());
		EmojiSpanUtil.applyEmojis(spannableString, textView.getPaint());
		textView.setText(spannableString);
		layout.addView(textView);
		popup = new PopupWindow(layout, Math.round(DensityUtil.dpToPx(120)),Math.round(DensityUtil.dpToPx(120)));
		popup.setFocusable(false);
		popup.setOutsideTouchable(true);
		int[] location = new int[2];
		parentView.getLocationOnScreen(location);
		// The column comes from position%7 in the 7-column grid: column 0 aligns the popup's left
		// edge with the cell, column 6 aligns its right edge, and others centre it. With a 150 px
		// cell at x=300 and a 360 px popup, a middle column gives x = 300 - (360-150)/2 = 195; y
		// is the cell top minus the popup height.
		if(position%7==0){
			popup.showAtLocation(parentView, Gravity.NO_GRAVITY, location[0], location[1]-popup.getHeight());
		}else if(position%7==6){
			popup.showAtLocation(parentView, Gravity.NO_GRAVITY, location[0]-(popup.getWidth()-parentView.getWidth()), location[1]-popup.getHeight());
		}else{
			popup.showAtLocation(parentView, Gravity.NO_GRAVITY, location[0]-(popup.getWidth()-parentView.getWidth())/2, location[1]-popup.getHeight());
		}
		
        BQMMEventParam param = new BQMMEventParam();
        param.setUnicodeString(
                 emojis.get(position).getEmoCode());
        EventReporter.countWithParam(EventReporter.EventType.longPressUnicodeEmojionKeyboard.toString(), param);
	}
	
	/**
	 * Called by each grid with the cell index under the finger, or -1 to end the preview. Any open
	 * popup is dismissed first, and the last cell of the current page gets no preview; on the
	 * pages built by initData that cell is the delete key.
	 */
	@Override
	public final void onPositionChanged(int index) {
		if(index==-1){
			dismissPreview();
			return;
		}
		// currentPage must match the page that sent the index, since both the grid and its list
		// are found through it.
		View view = pages[currentPage].getChildAt(index);
		dismissPreview();
		if(index==pageLists.get(currentPage).size()-1){
			return;
		}
		showTextPreview(view, index, pageLists.get(currentPage));
	}
	
	/**
	 * Does nothing until a popup has been created.
	 */
	private void dismissPreview(){
		if(popup!=null){
			popup.dismiss();
		}
	}
	
	/**
	 * Jumps without animation; does nothing before inflaterView has run.
	 */
	public final void goToLastPage(){
		if(pager!=null){
			pager.setCurrentItem(pageCount-1,false);
		}
	}
	
	public final void goToFirstPage(){
		if(pager!=null){
			pager.setCurrentItem(0,false);
		}
	}
	
	/**
	 * The key is the class name followed by the package guid, so panels for different packages get
	 * different keys.
	 */
	@Override
	public final String getCacheKey() {
		return emojiPackage!=null?EmojiPanel.class.getName()+emojiPackage.getGuid():null;
	}

}
