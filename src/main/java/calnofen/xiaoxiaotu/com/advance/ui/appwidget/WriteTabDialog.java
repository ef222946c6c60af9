/*
 * Pop-up dialog that shows the entries of BasketItemNode.TAG_TIMELINE as pages of grid buttons,
 * each opening a target activity. onCreate sets the layout; initViews then loads the animations
 * and wires the clicks, initPages parses the entries and builds one GridView per page for the view
 * pager and its indicator, and updateSkin applies the skin. initPages must follow initViews
 * because it fills viewPager and indicator. Closing by the back key, the tab area or the cross
 * button only starts pushOutAnim, and its end listener dismisses the dialog. show stretches the
 * window to the display width.
 */
package calnofen.xiaoxiaotu.com.advance.ui.appwidget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.MensesStorage;
import calnofen.xiaoxiaotu.com.advance.ui.basket.bmi.model.ShowNewBMIActivity;
import calnofen.xiaoxiaotu.com.advance.ui.basket.memory.activity.AddMemoryActivity;
import calnofen.xiaoxiaotu.com.advance.ui.basket.menses.MensesActivity;
import calnofen.xiaoxiaotu.com.advance.ui.basket.menses.MensesInitActivity;
import calnofen.xiaoxiaotu.com.advance.ui.basket.money.AddAccountActivity;
import calnofen.xiaoxiaotu.com.advance.ui.basket.note.ShowNoteScreen;
import calnofen.xiaoxiaotu.com.advance.ui.basket.paint.AddPaintScreen;
import calnofen.xiaoxiaotu.com.advance.ui.basket.plan.AddPlanScreen;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.model.RecommendModelActivity;
import calnofen.xiaoxiaotu.com.advance.ui.diarynote.activity.KeepDiaryActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.BasketPagerGridAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.GridViewPagerAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.domain.EachDaySta;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.BasketItemNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MensesNode;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.json.PinkJSON;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.pagerindicator.CirclePageIndicator;
import calnofen.xiaoxiaotu.com.advance.view.other.view.pagerindicator.HackyViewPager;

public class WriteTabDialog extends Dialog implements View.OnClickListener,
		SkinManager.ISkinUpdate {

	/**
	 * Loaded once in initViews; pushOutAnim is shared by every close path, and its listener sets
	 * the close sequence.
	 */
	private Animation pushInAnim;
	private Animation pushOutAnim;
	private Animation rotateRightAnim;
	private Animation rotateLeftAnim;

	private RelativeLayout tabLayout;
	private LinearLayout tabContainer;
	private Button crossButton;
	private RelativeLayout bottomLayout;
	private SkinResourceUtil skinUtil;

	private Context context;

	private HackyViewPager viewPager;
	private CirclePageIndicator indicator;
	private int pageCount;
	/**
	 * Paging uses six items per page, and each page takes its items in list order.
	 */
	private int itemsPerPage = 6;
	private int gridColumns = 3;
	private List<BasketItemNode> items;
	private GridView[] gridViews;
	private Map<Object, String> skinParams = new HashMap<Object, String>();
	private MensesStorage mensesStorage;
	private List<Class<? extends Activity>> targetClasses;

	/**
	 * Set only by the Calendar constructor; the other two leave it null, and every item click
	 * except id 6 reads it.
	 */
	private Calendar calendar;

	public WriteTabDialog(Context context) {
		super(context, R.style.dialog_pop_up);
		this.context = context;

	}

	public WriteTabDialog(Context context, int theme) {
		super(context, R.style.dialog_pop_up);
		this.context = context;
	}

	public WriteTabDialog(Context context, Calendar calendar) {
		super(context, R.style.dialog_pop_up);
		this.context = context;
		this.calendar = calendar;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cnt_main_add_tab);

		skinUtil = new SkinResourceUtil(context);

		initViews();

		initPages();

		updateSkin();

	}

	private void initViews() {
		pushInAnim = AnimationUtils.loadAnimation(context,
				R.anim.main_tab_anim_push_in);
		pushOutAnim = AnimationUtils.loadAnimation(context,
				R.anim.main_tab_anim_push_out);
		rotateRightAnim = AnimationUtils.loadAnimation(context,
				R.anim.cnt_main_add_rotate_right);
		rotateLeftAnim = AnimationUtils.loadAnimation(context,
				R.anim.cnt_main_add_rotate_left);

		tabLayout = (RelativeLayout) findViewById(R.id.cnt_main_tab_lay);
		crossButton = (Button) findViewById(R.id.cnt_button_cross);
		bottomLayout = (RelativeLayout) findViewById(R.id.cnt_main_tan_bottom_lay);

		tabLayout.setOnClickListener(this);
		crossButton.setOnClickListener(this);
		bottomLayout.setOnClickListener(this);

		tabContainer = (LinearLayout) findViewById(R.id.cnt_main_tab_ll);

		viewPager = (HackyViewPager) findViewById(R.id.cnt_basket_viewpager);
		indicator = (CirclePageIndicator) findViewById(R.id.cnt_basket_indicator);

		// Entry animation: the tab container pushes in while the cross rotates right.
		tabContainer.startAnimation(pushInAnim);
		crossButton.startAnimation(rotateRightAnim);
		// Close sequence: as the container starts pushing out, the cross rotates left; when the
		// push-out ends, the cross is hidden and the dialog is dismissed.
		pushOutAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				crossButton.startAnimation(rotateLeftAnim);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				crossButton.setVisibility(View.INVISIBLE);
				dismiss();
			}
		});

	}

	/**
	 * 初始化筐筐界面
	 */
	private void initPages() {
		initData();
		// Depends on initData having set pageCount; with no items, pageCount is 0 and the pager
		// gets no pages.
		gridViews = new GridView[pageCount];
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		for (int pageIndex = 0; pageIndex < pageCount; pageIndex++) {
			List<BasketItemNode> pageItems = getPageItems(pageIndex);
			// Inflated without a parent, then the grid is looked up inside the inflated layout.
			GridView gridView = (GridView) inflater.inflate(
					R.layout.basket_viewpager_item_gridview, null)
					.findViewById(R.id.basket_item_gridview);
			BasketPagerGridAdapter adapter = new BasketPagerGridAdapter(
					context, pageItems);
			// The page's own sublist is stored as the tag, so the click listener maps a position
			// within this page to its item; indexing the full list by position would pick items
			// from page 0.
			gridView.setTag(pageItems);
			gridView.setAdapter(adapter);

			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent,
						View convertView, int position, long id) {
					@SuppressWarnings("unchecked")
					BasketItemNode bean = ((List<BasketItemNode>) parent
							.getTag()).get(position);
					// Id 6 is handled apart from targetClasses: the screen depends on whether any
					// menses records are stored, and the intent carries from_time_line instead of
					// a date.
					if (bean.getId() == 6) {
						mensesStorage = new MensesStorage(context);
						ArrayList<MensesNode> mensesNodes = mensesStorage
								.selectAll();
						Intent intent = new Intent();
						intent.putExtra("from_time_line", true);
						if (mensesNodes != null && mensesNodes.size() > 0) {
							intent.setClass(context,
									MensesActivity.class);

						} else {
							intent.setClass(context,
									MensesInitActivity.class);
						}
						context.startActivity(intent);
						dismiss();
					} else {
						// The item id indexes targetClasses, so ids must match the order built in
						// initData, 0 to 8; a larger id throws IndexOutOfBoundsException.
						Intent targetIntent = new Intent(context,
								targetClasses.get(bean.getId()));
						EachDaySta date = new EachDaySta();
						// The calendar is packed into one int by CalendarUtil and split back into
						// year, month and day, which are sent under the key "date_ime".
						int date1 = CalendarUtil.getDate(calendar);
						date.setYear(CalendarUtil.getYear(date1));
						date.setMonth(CalendarUtil.getMonth(date1));
						date.setDay(CalendarUtil.getDay(date1));
						targetIntent.putExtra("date_ime", date);
						context.startActivity(targetIntent);
						dismiss();
					}
				}
			});

			gridViews[pageIndex] = gridView;
		}
		GridViewPagerAdapter adapter = new GridViewPagerAdapter(gridViews);
		viewPager.setAdapter(adapter);
		indicator.setViewPager(viewPager);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		items = PinkJSON.parseArray(BasketItemNode.TAG_TIMELINE,
				BasketItemNode.class);
		// Ceiling division: 9 items give 9 / 6 + 1 = 2 pages, 12 items give exactly 2, and 0 items
		// give 0.
		pageCount = ((items.size() % itemsPerPage) == 0) ? (items.size() / itemsPerPage)
				: (items.size() / itemsPerPage + 1);
		// A class's position in this list is the item id used on click; index 6 is never launched
		// from here because id 6 takes the menses branch.
		targetClasses = new ArrayList<Class<? extends Activity>>();
		targetClasses.add(KeepDiaryActivity.class);
		targetClasses.add(RecommendModelActivity.class);
		targetClasses.add(ShowNoteScreen.class);
		targetClasses.add(AddAccountActivity.class);
		targetClasses.add(AddMemoryActivity.class);
		targetClasses.add(AddPlanScreen.class);
		targetClasses.add(MensesInitActivity.class);
		targetClasses.add(ShowNewBMIActivity.class);
		targetClasses.add(AddPaintScreen.class);

	}

	private List<BasketItemNode> getPageItems(int pageIndex) {
		List<BasketItemNode> pageItems = new ArrayList<BasketItemNode>();
		// The last, partial page stops at the end of the list: with 9 items, page 1 has (1 + 1) *
		// 6 = 12 > 9 and takes indices 6 to 8, while page 0 takes 0 to 5.
		if ((pageIndex + 1) * itemsPerPage > items.size()) {
			for (int i = pageIndex * itemsPerPage; i < items.size(); i++) {
				pageItems.add(items.get(i));
			}
		} else {
			for (int i = pageIndex * itemsPerPage; i < (pageIndex + 1)
					* itemsPerPage; i++) {
				pageItems.add(items.get(i));
			}
		}
		return pageItems;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back only starts the exit animation, and dismissal follows when it ends. Returning true
		// consumes back, so the default back dismissal never runs; other keys get the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			tabContainer.startAnimation(pushOutAnim);
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		// bottomLayout also uses this listener but matches no case, so its taps do nothing.
		switch (v.getId()) {
		case R.id.cnt_main_tab_lay:
		case R.id.cnt_button_cross:
			tabContainer.startAnimation(pushOutAnim);
			break;
		}
	}

	/**
	 * 初始化皮肤
	 */
	public void initSkin() {
	}

	@Override
	public void updateSkin() {
		initSkin();
		skinUtil.changeSkin(skinParams);
	}

	/**
	 * 下拉宽度设置
	 */
	@Override
	public void show() {
		super.show();
		// Resizing follows super.show(), which on the first show also runs onCreate, so the window
		// already holds the content.
		resizeWindow();
	}

	// stretch the dialog to the display width
	@SuppressWarnings("deprecation")
	private void resizeWindow() {
		Display display = getWindow().getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Only the width is changed; the height keeps the value from the window attributes.
		lp.width = display.getWidth();
		getWindow().setAttributes(lp);
	}

}
