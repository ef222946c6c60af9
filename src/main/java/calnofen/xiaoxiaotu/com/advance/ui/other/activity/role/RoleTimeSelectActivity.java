/*
 * Lets the user drag a schedule event card along a vertical hour axis to choose a new time. From
 * the intent, the schedule node gives the hour range, the event time in seconds and the title, and
 * the time node gives the card's side, icon and color. The axis is drawn at 3 pixels per minute
 * with a label every two hours, and the card starts at the offset for its current time. On
 * release, the time under the card's top is returned as result code 1031 with extra "object", and
 * the screen closes. The init order matters: initView needs range and rowCount from initIntent,
 * and initData needs the card found in initView.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.role;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.RoleSchedulesNode;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.RoleTimeNode;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;

public class RoleTimeSelectActivity extends BaseActivity{

	private RoleTimeView timeView;
	private List<TextView> tvList;
	private List<View> viewList;
	private int startHour;
	private int endHour;
	private ArrayList<Integer> range;
	private int rowCount;
	private int lineHeight;
	private int timeViewHeight;
	private int touchLeft, touchStartY, touchRight;
	private long startTime;
	private int eventHour;
	private int eventMinute;
	/**
	 * Card's top offset in pixels for its original time; drag positions are measured against it.
	 */
	private int startOffset;		// 时间轴从开始到指针初始偏移量
	private boolean isEvenRange;		// 时间跨度是否偶数
	private RoleTimeNode timeNode;
	private ScrollView scrollView;
	private String action;		// 圈的事项

	/**
	 * 3 pixels per minute makes one hour 180 pixels and two hours 360, which matches the 90*4 and
	 * 90*2 segment heights.
	 */
	private static final int PIXELS_PER_MINUTE = 3;		// 图示中每分钟的像素间隔

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.role_time_select_layout);
		initIntent();
		initRMethod();
		initView();
		initData();
		initViewData();
	}

	@Override
	public void initIntent() {
		RoleSchedulesNode schedulesNode = (RoleSchedulesNode) getIntent().getSerializableExtra("object");
		timeNode = (RoleTimeNode) getIntent().getSerializableExtra("object2");
		range = schedulesNode.getRange();
		startTime = schedulesNode.getTime();
		action = schedulesNode.getAction();
		startHour = range.get(0);
		endHour = range.get(1);
		// Example: range 6 to 11 gives an offset of 5, which is odd, so rowCount is 3; range 6 to
		// 10 gives 4, which is even, so rowCount is 2. There are four row views, so the range can
		// span at most 8 hours.
		int offset = endHour - startHour;
		isEvenRange = offset % 2 == 0 ? true : false;
		rowCount = isEvenRange ? offset/2 : offset/2 + 1;
	}

	@Override
	public void initRMethod() {
		viewList = new ArrayList<View>();
		tvList = new ArrayList<TextView>();
	}

	@Override
	public void initData() {
		String time = CalendarUtil.getRoleScheduleEventTime(startTime);
		timeView.setTime(time);
		timeView.setTitle(action);
		timeView.setType(timeNode.getType());
		timeView.setIcon(timeNode.getIcon());
		timeView.setColor(timeNode.getColor());
		String[] times = time.split(":");
		// Hours 0 to 2 count as 24 to 26, so a time just after midnight sits below a late-evening
		// start. Example: 01:30 becomes hour 25; with startHour 22, 23:15 gives ((23-22)*60+15)*3
		// = 225 pixels.
		eventHour = (Integer.valueOf(times[0]) <= 2 ? Integer.valueOf(times[0])+24 : Integer.valueOf(times[0]));		// 修补比如0点和24点情况
		eventMinute = Integer.valueOf(times[1]);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtils.dp2px(this, 96), RelativeLayout.LayoutParams.WRAP_CONTENT);
		startOffset = ((eventHour-startHour)*60+eventMinute)*PIXELS_PER_MINUTE;
		params.setMargins(0, startOffset, 0, 0);
		// 区分时钟左右绑定位置
		if (timeNode.getType() == 0){
			// Type 0 places the card left of the axis; any other type places it on the right.
			params.addRule(RelativeLayout.LEFT_OF, R.id.line_ll);
		}else {
			params.addRule(RelativeLayout.RIGHT_OF, R.id.line_ll);
		}

		timeView.setLayoutParams(params);
	}

	@Override
	public void initView() {
		super.initView();
		scrollView = (ScrollView)findViewById(R.id.schedule_scroll);
		int d_w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int d_h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		timeView = (RoleTimeView)findViewById(R.id.time_get_up_lay_student);
		timeView.measure(d_w, d_h);
		timeView.setTitle(action);
		timeViewHeight = timeView.getMeasuredHeight();

		View view1 = findViewById(R.id.view1);
		viewList.add(findViewById(R.id.view2));
		viewList.add(findViewById(R.id.view3));
		viewList.add(findViewById(R.id.view4));
		viewList.add(findViewById(R.id.view5));

		TextView tv1 = (TextView)findViewById(R.id.tv1);
		setHourText(tv1, startHour);
		tvList.add((TextView)findViewById(R.id.tv2));
		tvList.add((TextView)findViewById(R.id.tv3));
		tvList.add((TextView)findViewById(R.id.tv4));
		tvList.add((TextView)findViewById(R.id.tv5));

		tv1.measure(d_w, d_h);
		int textHeight = tv1.getMeasuredHeight();

		// The leading spacer is half the card height less half the label height.
		XxtBitmapUtil.setViewHeight(view1, (int) (timeViewHeight/2f - textHeight/2));

		for (int i = 0;i < rowCount;i++){
			View view = viewList.get(i);
			TextView textView = tvList.get(i);
			textView.setVisibility(View.VISIBLE);
			view.setVisibility(View.VISIBLE);
			// Rows before the last span two hours and are labelled start+2, start+4 and so on. An
			// odd range ends on a one-hour segment labelled start+2*rowCount-1; for 6 to 11 the
			// labels are 08, 10 and 11.
			if (i == (rowCount-1)){
				if (isEvenRange){
					setHourText(textView, startHour + (i+1)*2);
					XxtBitmapUtil.setViewHeight(view, 90*4-textHeight);
				}else {
					setHourText(textView, startHour + (i+1)*2 - 1);
					XxtBitmapUtil.setViewHeight(view, 90*2-textHeight);
				}
			}else {
				setHourText(textView, startHour + (i+1)*2);
				XxtBitmapUtil.setViewHeight(view, 90*4-textHeight);
			}
		}

		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.line_ll);
		linearLayout.measure(d_h, d_w);
		lineHeight = linearLayout.getMeasuredHeight();

		timeView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					touchStartY = (int) event.getRawY();
					touchLeft = v.getLeft();
					touchRight = v.getRight();
					break;
				case MotionEvent.ACTION_MOVE:
					int touchMoveY = (int) event.getRawY() - touchStartY;
					int top = v.getTop() + touchMoveY;
					int bottom = v.getBottom() + touchMoveY;
					// 限定范围
					if (top>0){
						if (top>lineHeight -timeViewHeight/2-textHeight/2){
							v.layout(touchLeft, lineHeight -timeViewHeight/2-textHeight/2, touchRight, lineHeight +timeViewHeight/2-textHeight/2);
						}else {
							v.layout(touchLeft, top, touchRight, bottom);
						}
					}else {
						v.layout(touchLeft, 0, touchRight, timeViewHeight);
					}
					// Converts the pixel shift from the original top into seconds (pixels/3
					// minutes, times 60) and caps the result at endHour*3600. Example: dragging 90
					// pixels down adds 30 minutes, or 1800 seconds.
					long timeTmp = startTime + (v.getTop()-startOffset)*60/PIXELS_PER_MINUTE;
					String time = CalendarUtil.getRoleScheduleEventTime(timeTmp>(endHour*3600)?endHour*3600:timeTmp);
					timeView.setTime(time);
					// Re-bases the start point so each move applies only the new delta.
					touchStartY = (int) event.getRawY();
					break;
				case MotionEvent.ACTION_UP:
					touchStartY = 0;
					// Any release, even one with no movement, returns the capped time and closes
					// the screen.
					long realeseTime = startTime + (v.getTop()-startOffset)*60/PIXELS_PER_MINUTE;
					realeseTime = realeseTime>(endHour*3600)?endHour*3600:realeseTime;
					Intent intent = new Intent();
					intent.putExtra("object", realeseTime);
					setResult(1031, intent);
					finish();
					break;

				default:
					break;
				}
				return true;
			}
		});
	}

	/**
	 * Hours above 24 wrap back (25 becomes 01), and single digits get a leading zero, so 8 becomes
	 * "08:00" and 24 stays "24:00".
	 */
	private void setHourText(TextView tv, int hour){
		if (hour>24){
			hour = hour - 24;
		}
		tv.setText((hour < 10 ? "0"+hour : hour) + ":" + "00");
	}
}
