/*
 * Hosts two BMI pages in a ViewPager, home at index 0 and chart at index 1, and keeps the chart
 * button's icon matched to the page shown. The back button leaves from home but returns to home
 * from the chart. The RxBus event 37005, sent by the result screen's back button, jumps straight
 * to the chart page.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.bmi.model;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.view.indicator.PinkFragmentPagerAdapter;

public  class ShowNewBMIActivity extends BaseActivity implements View.OnClickListener {

    private ViewPager bmiPager;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ImageView chartButton;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_bmi_home_fragment);
        initView();
        updateSkin();
    }

    @Override
    public void initView() {
        super.initView();
        ImageView backButton = (ImageView) findViewById(R.id.mbi_home_back_bt);
        backButton.setOnClickListener(this);
        chartButton = (ImageView) findViewById(R.id.mbi_home_chart_bt);
        chartButton.setOnClickListener(this);
        BmiChartFragment chartPage = new BmiChartFragment();
        BmiHomeFragment homePage = new BmiHomeFragment();
        // The order of adding sets the page indices used throughout: home is 0, chart is 1.
        fragments.add(homePage);
        fragments.add(chartPage);
        PinkFragmentPagerAdapter adapter = new PinkFragmentPagerAdapter(this.getSupportFragmentManager(), fragments);
        bmiPager = (ViewPager) findViewById(R.id.bmiHome);
        bmiPager.setAdapter(adapter);
        // The icon is also updated on swipes, so the button stays in step when the page changes
        // without a click.
        bmiPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                if (i == 0) {
                    chartButton.setImageResource(R.drawable.mbi_home_chart_bt_selector);
                } else {
                    chartButton.setImageResource(R.drawable.mbi_home_chart_bt_press);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });


    }


    @Override
    public void updateSkin() {
        initSkin();
        skinResourceUtil.changeSkin(mapSkin);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mbi_home_back_bt: {
                // On the chart page, back goes to the home page instead of closing the activity.
                if (bmiPager.getCurrentItem() == 0) {
                    finish();
                } else {
                    bmiPager.setCurrentItem(0);
                }
                break;
            }
            case R.id.mbi_home_chart_bt: {
                // Toggles between the two pages; the icon is set here as well as in
                // onPageSelected.
                if (bmiPager.getCurrentItem() == 0) {
                    bmiPager.setCurrentItem(1);
                    chartButton.setImageResource(R.drawable.mbi_home_chart_bt_press);
                } else {
                    bmiPager.setCurrentItem(0);
                    chartButton.setImageResource(R.drawable.mbi_home_chart_bt_selector);
                }
                break;
            }

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void call(RxBusEvent event) {
        super.call(event);
        switch (event.getWhat()) {
            case 37005:
                bmiPager.setCurrentItem(1);//切换到BMI的柱状图
                break;
		// Event 20115 calls initRMethod, then falls through to default, which does nothing.
		case 20115://刷新BMI数据
			initRMethod();
			
		default:
			break;
        }
    }
}
