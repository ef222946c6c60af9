/*
 * Shows one daily-word card built from a NoticeNode passed in the intent: a background image, a
 * day number, a year-month line and the text. The card uses either the top or the bottom block,
 * depending on the node's template value. onCreate must bind views, read the intent and build
 * DailyWordPresenter before initViewData fills the card, because that step needs all three.
 * Sharing and saving are delegated to the presenter, which answers through the
 * DailyWordContract.IView callbacks. An ad image is loaded separately through AdManager, and a
 * home-info time statistic is paused and resumed with the screen.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.socialize.UMShareAPI;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.constant.enumconst.EnumConst;
import calnofen.xiaoxiaotu.com.advance.ui.ad.model.NoticeNode;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.dailyword.DailyWordHistoryActivity;
import calnofen.xiaoxiaotu.com.advance.ui.home.helper.HomeInfoTimeStatisticsUtil;
import calnofen.xiaoxiaotu.com.advance.ui.other.contract.DailyWordContract;
import calnofen.xiaoxiaotu.com.advance.ui.other.presenterImpl.DailyWordPresenter;
import calnofen.xiaoxiaotu.com.advance.util.ad.AdManager;
import calnofen.xiaoxiaotu.com.advance.util.ad.common.AdStdNode;
import calnofen.xiaoxiaotu.com.advance.util.ad.common.AdStdTouch;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.PhoneUtils;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;
import calnofen.xiaoxiaotu.com.advance.view.ad.MoveCoordinateImageView;

public class DiaryWordActivity extends BaseActivity implements View.OnClickListener,
        DailyWordContract.IView{

    /**
     * Card content from the intent extra noticeNode; if the extra is absent it stays null, and
     * initViewData then leaves the layout untouched.
     */
    private NoticeNode node;
    private RelativeLayout topLayout, bottomLayout, shareLayout;
    private TextView topDay, topDate, topContent, bottomDay, bottomDate, bottomContent;
    private ImageView background;
    private DailyWordPresenter presenter;
    private TextView historyButton;
    /**
     * Read from the intent extra flag: 1 hides the history button, and any other value (default 0)
     * shows it.
     */
    private int flag = 0;
    /**
     * Latest touch reported by the ad image's coordinate listener, passed along when the ad is
     * clicked; null until the first coordinate callback.
     */
    private AdStdTouch touch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.diary_word);
        initView();
        initIntent();
        initPresenter();
        initViewData();
        loadAd();
    }

    @Override
    public void initView() {
        super.initView();
        findViewById(R.id.daily_word_btn_back).setOnClickListener(this);
        findViewById(R.id.daily_word_lay_down).setOnClickListener(this);
        findViewById(R.id.daily_word_share).setOnClickListener(this);
        topLayout = (RelativeLayout) findViewById(R.id.daily_word_top);
        bottomLayout = (RelativeLayout) findViewById(R.id.daily_word_bottom);
        background = (ImageView) findViewById(R.id.backgroud);
        topDay = (TextView) findViewById(R.id.daily_word_top_day);
        topDate = (TextView) findViewById(R.id.daily_word_top_date);
        topContent = (TextView) findViewById(R.id.daily_word_top_content);
        bottomContent = (TextView) findViewById(R.id.daily_word_bottom_content);
        bottomDay = (TextView) findViewById(R.id.daily_word_bottom_day);
        bottomDate = (TextView) findViewById(R.id.daily_word_bottom_date);
        shareLayout = (RelativeLayout) findViewById(R.id.share_lay);
        historyButton = (TextView) findViewById(R.id.dailyWordHistory);
        historyButton.setOnClickListener(this);
    }

    @Override
    public void initIntent() {
        super.initIntent();

        Intent intent = getIntent();
        if (intent != null){
            node = (NoticeNode) intent.getSerializableExtra("noticeNode");
        }

        flag = getIntent().getIntExtra("flag", 0);
    }

	private void loadAd()
	{
		// Requests ads for the DAILY_REPORT_GIFT position; the callback decides whether the ad
		// image is shown.
		AdManager.getInstance(this).loadAds(EnumConst.AdPosition.DAILY_REPORT_GIFT.getCode(), new NetCallbacks.LoadResultCallback()
		{
			@Override
			public void report(boolean isSuccess, Object object)
			{
				showAd(isSuccess, (AdStdNode)object);
			}

			private void showAd(boolean isSuccess, final AdStdNode adNode)
			{
				MoveCoordinateImageView ivAd = (MoveCoordinateImageView)findViewById(R.id.ivAd);
				// On success the view is shown, the display is reported, and the click and
				// coordinate listeners are attached before the image loads. An exception in any of
				// these steps is caught and printed, so it does not propagate out of the callback.
				if (isSuccess)
				{
					ivAd.setVisibility(View.VISIBLE);
					try
					{
						AdManager.getInstance(DiaryWordActivity.this).displayReport(adNode);//上报展示
						ivAd.setOnClickListener(new View.OnClickListener(){
							@Override
							public void onClick(View v){
								// Reads the touch field as last set by the coordinate listener
								// below, so the click report carries where the image was pressed.
								AdManager.getInstance(DiaryWordActivity.this).clickAd(adNode, touch);
							}
						});
                        ivAd.setOnClickCoordinateListener(new MoveCoordinateImageView.OnClickCoordinateListener() {
                            @Override
                            public void getClickCoordinate(AdStdTouch adStdTouch) {
                                DiaryWordActivity.this.touch = adStdTouch;
                            }
                        });
						GlideImageLoader.create(ivAd).loadImageNoPlaceholder(adNode.getAdImgUrl());
					} catch (Exception e)
					{
						e.printStackTrace();
					}
				} else
				{
					// A failed load hides the ad view.
					ivAd.setVisibility(View.GONE);
				}
			}
		});
	}


    @Override
    public void initPresenter() {
        super.initPresenter();
        // Created after initIntent and before initViewData so the click handlers that call
        // presenter have an instance.
        presenter = new DailyWordPresenter(this,this);
    }

    @Override
    public void initViewData() {
        super.initViewData();
        if (node != null){
            if (flag == 1){
                historyButton.setVisibility(View.GONE);
            }else {
                historyButton.setVisibility(View.VISIBLE);
            }
            GlideImageLoader.create(background).loadImageNoPlaceholder(node.getImage_large());
            // Falls back to today's date from CalendarUtil when the node's date string is not a
            // valid integer. The resulting value then supplies both the day and the year.
            int date = CalendarUtil.getNowDate();
            try{
                date = Integer.parseInt(node.getDate());
            }catch (Exception e){
                e.printStackTrace();
            }
            String day = (CalendarUtil.getDay(date) + "");
            String month = "";
            // The month is cut straight from characters 4 and 5 of the raw string, and only when
            // that string is longer than six characters. Otherwise the month stays empty, while
            // the year still comes from date, which may be the fallback.
            if (!TextUtils.isEmpty(node.getDate()) && node.getDate().length() > 6){
                month = node.getDate().substring(4, 6);
            }
            String date_s = getString(R.string.year_month, CalendarUtil.getYear(date) + "",month);
            // Template values below 2 use the bottom block and hide the top one; 2 and above do
            // the reverse, so exactly one block is visible.
            if (node.getTpl() < 2){
                bottomLayout.setVisibility(View.VISIBLE);
                topLayout.setVisibility(View.GONE);
                bottomDay.setText(day);
                bottomDate.setText(date_s);
                bottomContent.setText(node.getContent());
            }else{
                bottomLayout.setVisibility(View.GONE);
                topLayout.setVisibility(View.VISIBLE);
                topDay.setText(day);
                topDate.setText(date_s);
                topContent.setText(node.getContent());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.daily_word_btn_back:
                finish();
                break;
            case R.id.dailyWordHistory:
                PinkClickEvent.onEvent(this, "daily_word_history_activity");
                startActivity(new Intent(this, DailyWordHistoryActivity.class));
                break;
            case R.id.daily_word_share:
                // node is passed as is and can be null when the intent carried no noticeNode.
                presenter.shareDailyWord(node);
                break;
            case R.id.daily_word_lay_down:
                // Saving is skipped when PhoneUtils.isFastClick(1000) reports a repeated tap;
                // otherwise shareLayout is handed to the presenter.
                if(!PhoneUtils.isFastClick(1000)) {
                    presenter.downLoadDailyWord(shareLayout);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to UMShareAPI, which needs them to complete share flows
        // started from this activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void downLoadDailyWordSuccess() {
        ToastUtil.makeToast(this, getResources().getString(R.string.schedule_share_save_success));
    }

    @Override
    public void shareDailyWordSuccess() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Statistics resume while this screen is in front and stop in onPause, so the two calls
        // must stay paired.
        HomeInfoTimeStatisticsUtil.getInstence().setStopStatistics(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        HomeInfoTimeStatisticsUtil.getInstence().setStopStatistics(true);
    }
}
