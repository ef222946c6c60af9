/*
 * Shows up to five floating star buttons, one per anonymous category fetched from the server, and
 * hands the tapped category back over the RxBus. onCreate reads the current category id from the
 * intent and binds the five star layouts with their name and description views by slot index. It
 * then requests the category list, and the response callback fills the slots through updateStars.
 * A tap on a star maps its view id to a slot index, posts that slot's bean and closes the screen.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean.AnonymousCategoryBean;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean.AnonymousCategoryBeans;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.AnonymousBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BaseResponseHandler;

public class SelectAnonymousCategory extends BaseActivity implements View.OnClickListener {

	private static final int MAX_CATEGORIES = 16;

	private List<AnonymousCategoryBean> categories;
	private List<RelativeLayout> starLayouts;
	private List<TextView> starNameViews;
	private List<TextView> starDescViews;

	/**
	 * Category id passed in as the "cid" extra. It is 0 when the extra is absent, and 0 never
	 * marks any star as selected.
	 */
	private int categoryId;
	/**
	 * Highlight backgrounds indexed by star slot, so a selected star in slot i uses starImages[i].
	 * Slots 1 and 3 share one image, and the five entries match the five slots.
	 */
	private int[] starImages = { R.mipmap.anonymous_star_select1, R.mipmap.anonymous_star_select2,
			R.mipmap.anonymous_star_select3, R.mipmap.anonymous_star_select2, R.mipmap.anonymous_star_select4 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_anonymous_category_layout);
		// initIntent runs before initData so categoryId is set before updateStars compares against
		// it. initView runs before initData so the view lists exist when the response callback
		// fills them.
		initIntent();
		initView();
		initData();
	}

	@Override
	public void initIntent() {
		categoryId = getIntent().getIntExtra("cid", 0);
	}

	@Override
	public void initView() {
		super.initView();
		// starLayouts, starNameViews and starDescViews are parallel: index i in each is star slot
		// i. updateStars and onClick both rely on this order.
		categories = new ArrayList<>();
		starLayouts = new ArrayList<>();
		starNameViews = new ArrayList<>();
		starDescViews = new ArrayList<>();
		starLayouts.add((RelativeLayout) findViewById(R.id.rlStar1));
		starLayouts.add((RelativeLayout) findViewById(R.id.rlStar2));
		starLayouts.add((RelativeLayout) findViewById(R.id.rlStar3));
		starLayouts.add((RelativeLayout) findViewById(R.id.rlStar4));
		starLayouts.add((RelativeLayout) findViewById(R.id.rlStar5));
		findViewById(R.id.rlStar1).setOnClickListener(this);
		findViewById(R.id.rlStar2).setOnClickListener(this);
		findViewById(R.id.rlStar3).setOnClickListener(this);
		findViewById(R.id.rlStar4).setOnClickListener(this);
		findViewById(R.id.rlStar5).setOnClickListener(this);
		starNameViews.add((TextView) findViewById(R.id.tvStarName1));
		starNameViews.add((TextView) findViewById(R.id.tvStarName2));
		starNameViews.add((TextView) findViewById(R.id.tvStarName3));
		starNameViews.add((TextView) findViewById(R.id.tvStarName4));
		starNameViews.add((TextView) findViewById(R.id.tvStarName5));
		starDescViews.add((TextView) findViewById(R.id.tvStarDesc1));
		starDescViews.add((TextView) findViewById(R.id.tvStarDesc2));
		starDescViews.add((TextView) findViewById(R.id.tvStarDesc3));
		starDescViews.add((TextView) findViewById(R.id.tvStarDesc4));
		starDescViews.add((TextView) findViewById(R.id.tvStarDesc5));
		findViewById(R.id.ivBack).setOnClickListener(this);
	}

	@Override
	public void initData() {
		HttpClient.getInstance().enqueue(AnonymousBuild.getAnonymousCategoryList(), new BaseResponseHandler<AnonymousCategoryBeans>(
				this, AnonymousCategoryBeans.class) {
			@Override
			public void onSuccess(HttpResponse response) {
				super.onSuccess(response);
				// A null body or a count of zero leaves every star as the layout defines it.
				AnonymousCategoryBeans beans = (AnonymousCategoryBeans) response.getObject();
				if (beans == null) {
					return;
				}
				if (beans.getCount() > 0) {
					categories = beans.getList();
					// only five star slots exist in the layout
					if (categories.size() > 5) {
						// After trimming, every index updateStars uses stays within the five-entry
						// view lists and starImages.
						categories = categories.subList(0, 5);
					}
					updateStars();
				}
			}

			@Override
			public void onFailure(int statusCode, ResponseNode responseString) {
				super.onFailure(statusCode, responseString);

			}
		});
	}

	/**
	 * Fills slots 0 to n-1 in list order, where n is the number of loaded categories. For example,
	 * with 3 categories, slots 0 to 2 are shown and filled, and slots 3 and 4 are not touched.
	 */
	private void updateStars() {
		if (categories == null || categories.size() == 0) {
			return;
		}
		for (int i = 0; i < categories.size(); i++) {
			AnonymousCategoryBean bean = categories.get(i);
			starLayouts.get(i).setVisibility(View.VISIBLE);
			// Example: if "cid" was 7 and the third bean has cid 7, slot 2 gets starImages[2] and
			// the other slots get the normal background.
			if (categoryId != 0 && categoryId == bean.getCid()) {
				starLayouts.get(i).setBackgroundResource(starImages[i]);
			} else {
				starLayouts.get(i).setBackgroundResource(R.mipmap.anonymous_star_normal);
			}
			animateStar(starLayouts.get(i));

			starNameViews.get(i).setText(bean.getName());
			starDescViews.get(i).setText(bean.getAbstracts());
		}
	}

	/**
	 * Each star gets its own Random period of 4000 to 5999 ms, so the stars bob out of step. Each
	 * moves from -16 to 16 and back on translationY and restarts forever.
	 */
	private void animateStar(RelativeLayout rl) {
		Random random = new Random();
		int nextInt = random.nextInt(2000) + 4000;
		ObjectAnimator animator = ObjectAnimator.ofFloat(rl, "translationY", -16, 16, -16).setDuration(nextInt);
		animator.setRepeatCount(ObjectAnimator.INFINITE);
		animator.setRepeatMode(ObjectAnimator.RESTART);
		animator.start();
	}

	@Override
	public void onClick(View v) {
		// The back button closes the screen, and rlStar1 to rlStar5 map to slot indexes 0 to 4.
		switch (v.getId()) {
		case R.id.ivBack:
			this.finish();
			break;
		case R.id.rlStar1:
			selectCategory(0);
			break;
		case R.id.rlStar2:
			selectCategory(1);
			break;
		case R.id.rlStar3:
			selectCategory(2);
			break;
		case R.id.rlStar4:
			selectCategory(3);
			break;
		case R.id.rlStar5:
			selectCategory(4);
			break;
		}
	}

	/**
	 * Posts the bean shown in slot index under event code 35016 and then finishes, so the listener
	 * receives the choice after this screen closes.
	 */
	private void selectCategory(int index) {
		RxBus.getDefault().send(new RxBusEvent(35016, categories.get(index)));
		this.finish();
	}

}
