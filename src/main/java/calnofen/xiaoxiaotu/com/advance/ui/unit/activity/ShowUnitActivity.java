/*
 * Screen with a title bar, a back button and a ViewPager. onCreate inflates the layout, looks up
 * those views, then runs the intent and data hooks, which here only call through to BaseActivity.
 */
package calnofen.xiaoxiaotu.com.advance.ui.unit.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;

public class ShowUnitActivity extends BaseActivity{
	private RelativeLayout topLayout;
	private TextView titleView;
	private ImageView backButton;
	
	private ViewPager unitPager;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, because findViewById finds nothing without it.
		setContentView(R.layout.activity_show_unit);
		
		initView();
		initIntent();
		initViewData();
	}
	
	@Override
	public void initViewData() {
		super.initViewData();
		
	}
	
	@Override
	public void initView() {
		super.initView();
		
		topLayout = (RelativeLayout) findViewById(R.id.btn_unit_toplayout);
		backButton = (ImageView) findViewById(R.id.btn_unit_back);
		titleView = (TextView) findViewById(R.id.unit_title);
		unitPager = (ViewPager) findViewById(R.id.unitPager);
	}
	
	@Override
	public void initIntent() {
		super.initIntent();
	}

}
