/*
 * Shows a swipeable help guide of nine pages and opens it on the page index passed in the
 * "action_parm" intent extra. A title and an "n/9" counter are kept in step with the current page.
 * onCreate builds the pager and titles first, then the toolbar, which needs both to show the
 * starting page, then applies skin resources. Swipes go through the same showPage method as the
 * first display.
 */
package calnofen.xiaoxiaotu.com.advance.ui.home.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.DariyPagerAdapter;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;

public class HelpGuideActivity extends BaseActivity implements SkinManager.ISkinUpdate {


	private ViewPager mViewPager;
	private DariyPagerAdapter mAdapter;
	private List<View> pages;

	private TextView titleTxt, countTxt;

	private String[] titles;

	/**
	 * These indexes match the order in which initPager adds pages and fills titles, so a caller
	 * can pass one as the "action_parm" extra to open that topic.
	 */
	public static final int PAGE_BACKUP = 0;
	public static final int PAGE_SYNC = 1;
	public static final int PAGE_SHARE = 2;
	public static final int PAGE_ATTACHMENT = 3;
	public static final int PAGE_ACCOUNT = 4;
	public static final int PAGE_PASSWORD = 5;
	public static final int PAGE_SAVE_DIARY = 6;
	public static final int PAGE_SNS = 7;
	public static final int PAGE_CUSTOMIZE = 8;

	private int initPagePosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cnt_guide_help);

		// Must run before initToolbar, because showPage reads mViewPager and titles, which are set
		// here.
		initPager();

		initToolbar();

		updateSkin();
	}

	private void initPager() {

		// With no extra the guide opens on the backup page. An index outside 0..8 makes showPage
		// fail at titles[position].
		initPagePosition = getIntent().getIntExtra("action_parm", PAGE_BACKUP);

		mViewPager = (ViewPager) findViewById(R.id.guide_contain_viewpager);
		pages = new ArrayList<View>();
		LayoutInflater lf = getLayoutInflater();

		View backup = lf.inflate(R.layout.cnt_guide_help_backup, null);
		View sync = lf.inflate(R.layout.cnt_guide_help_sync, null);
		View share = lf.inflate(R.layout.cnt_guide_help_share, null);
		View attach = lf.inflate(R.layout.cnt_guide_help_attach, null);
		View account = lf.inflate(R.layout.cnt_guide_help_account, null);
		View pwd = lf.inflate(R.layout.cnt_guide_help_pwd, null);
		View diary = lf.inflate(R.layout.cnt_guide_help_diary, null);
		View sns = lf.inflate(R.layout.cnt_guide_help_sns, null);
		View lockScreen = lf.inflate(R.layout.cnt_guide_help_custom, null);

		pages.add(backup);
		pages.add(sync);
		pages.add(share);
		pages.add(attach);
		pages.add(account);
		pages.add(pwd);
		pages.add(diary);
		pages.add(sns);
		pages.add(lockScreen);

		mAdapter = new DariyPagerAdapter(pages);
		mViewPager.setAdapter(mAdapter);

		// Each index must match its page's place in the pages list, or titles and pages will not
		// line up.
		titles = new String[9];
		titles[0] = getString(R.string.nhelp_1);
		titles[1] = getString(R.string.nhelp_2);
		titles[2] = getString(R.string.nhelp_3);
		titles[3] = getString(R.string.nhelp_4);
		titles[4] = getString(R.string.nhelp_5);
		titles[5] = getString(R.string.nhelp_6);
		titles[6] = getString(R.string.nhelp_7);
		titles[7] = getString(R.string.nhelp_8);
		titles[8] = getString(R.string.nhelp_9);

	}

	@SuppressWarnings("deprecation")
	private void initToolbar() {

		((ImageView) findViewById(R.id.nat_guide_back)).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();

					}
				});

		titleTxt = (TextView) findViewById(R.id.nat_guide_top_title_txt);
		countTxt = (TextView) findViewById(R.id.guide_contain_pages);

		// The page listener is not bound yet, so this call sets the title and counter directly for
		// the starting page.
		showPage(initPagePosition);

		bindPageListener();
	}

	private void showPage(int position) {

		mViewPager.setCurrentItem(position);
		titleTxt.setText(titles[position]);
		// The int sum is computed before the text is joined, so position 2 shows "3/9".
		countTxt.setText(position + 1 + "/" + titles.length);
	}

	private void bindPageListener() {

		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				showPage(position);
			}
		});
	}

	@Override
	public void initSkin() {
		// Maps view ids to skin resource names, which changeSkin in updateSkin then applies.
		mapSkin.put(R.id.backup_help_lay, "s2_tile_big_bg_efc");
		mapSkin.put(R.id.nat_guide_top_lay, "s3_top_banner3");

	}

	@Override
	public void updateSkin() {

		// The map is refilled before each changeSkin call, so every skin update applies both
		// entries.
		initSkin();

		skinResourceUtil.changeSkin(mapSkin);

	}
}
