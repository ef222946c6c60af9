/*
 * Shows a BMI value as a marker on a horizontal bar, with threshold and explanation labels placed
 * along the bar and the rounded height and weight beside it, and opens the BMI result screen when
 * tapped. The constructors inflate the layout and find the child views. setBmiNode then sets the
 * bar width and calls bindData. Every position comes from one linear mapping of BMI 16 to 32 onto
 * 0 to barWidth pixels.
 */
package calnofen.xiaoxiaotu.com.advance.view.home.playbackroom;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.math.BigDecimal;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.basket.bmi.BMITool;
import calnofen.xiaoxiaotu.com.advance.ui.basket.bmi.model.ShowBMIResultActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.BmiNode;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.math.BigDecimalUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;

public class PlayBackRoomBMIView extends RelativeLayout implements View.OnClickListener {
	
	private ImageView progressBg;

	
	/**当前bmi*/
	private TextView currentValue;
	/**当前bmi附近的提示*/
	private TextView currLabel;
	/**文字范围*/
	private TextView rangeLabel1;
	private TextView rangeLabel2;
	private TextView rangeLabel3;
	private TextView rangeLabel4;

	/**文字解释*/
	private TextView expLabel1;
	private TextView expLabel2;
	private TextView expLabel3;
	private TextView expLabel4;
	
	private BmiNode bmiNode;
	
	private TextView weightView;
	private TextView heightView;
	
	/**
	 * Pixel length that BMI 16 to 32 is spread over; it stays 0 until setBmiNode sets it.
	 */
	private int barWidth;
	
	/**
	 * UNSPECIFIED specs let measure() report each label's natural width, which is used to center
	 * the label over its bar position.
	 */
	private int measureWidthSpec;
	private int measureHeightSpec;
	
	
	private String logTag = "homeBmiView";

	private Context context;
	
	public PlayBackRoomBMIView(Context context) {
		this(context, null);
	}
	
	public PlayBackRoomBMIView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public PlayBackRoomBMIView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initViews();
	}
	
	/**
	 * A null node hides the view; otherwise the bar is maxWidth minus 20dp, e.g. 700px at density
	 * 2 gives 660px.
	 */
	public void setBmiNode(BmiNode bmiNode , int maxWidth){
		if(bmiNode == null){
			setVisibility(View.GONE);
		}else{
			setVisibility(View.VISIBLE);
			this.bmiNode = bmiNode;
			barWidth = maxWidth -  DensityUtils.dp2px(context, 20);
			bindData();
		}
	}
	

	private void initViews() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.playback_room_bmi_view, this);
		progressBg = (ImageView) findViewById(R.id.bmiProgressBg);
		currLabel = (TextView) findViewById(R.id.bmiCurr);
		findViewById(R.id.rlBmi).setOnClickListener(this);
		currentValue = (TextView) findViewById(R.id.bmiCurrent);
		weightView = (TextView) findViewById(R.id.bmiWeight);
		heightView = (TextView) findViewById(R.id.bmiHeight);
		rangeLabel1 = (TextView) findViewById(R.id.bmi1);
		rangeLabel2 = (TextView) findViewById(R.id.bmi2);
		rangeLabel3 = (TextView) findViewById(R.id.bmi3);
		rangeLabel4 = (TextView) findViewById(R.id.bmi4);
		
		expLabel1 = (TextView) findViewById(R.id.bmiExp1);
		expLabel2 = (TextView) findViewById(R.id.bmiExp2);
		expLabel3 = (TextView) findViewById(R.id.bmiExp3);
		expLabel4 = (TextView) findViewById(R.id.bmiExp4);
		measureHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		measureWidthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		
	}
	
	private void bindData() {
		long start = System.currentTimeMillis();
		LogUtil.d(logTag, "CalendarUtil.getSecond()->1=" + start);
		float height = bmiNode.getHeight();
		float weight = bmiNode.getWeight();

		// The "resultValue" text is shown as is and parsed again with Float.valueOf below, so it
		// must be a plain decimal or NumberFormatException is thrown.
		String value = new BMITool(context).calculateBMI(height, weight).get("resultValue").toString();
		currentValue.setText(value);
		
		// Clamped linear mapping: BMI 24 on a 660px bar gives (24 - 16) / 16 = 0.5, so 330px; 16
		// or below maps to 0, and 32 or above maps to the bar end.
		float offsetX = (float) BigDecimalUtil.div(Float.valueOf(value) - 16,  16.0);
		offsetX = offsetX < 0 ? 0 : offsetX > 1 ? 1 : offsetX;
		offsetX *= barWidth;
		LogUtil.d("homeBmiView", "mBmiWidth->=" + barWidth);
		XxtBitmapUtil.setViewLay(progressBg, DensityUtils.dp2px(context, 10), (int) (offsetX));
		
		LogUtil.d(logTag, "CalendarUtil.getSecond()->2=" + (System.currentTimeMillis() - start));

		currLabel.measure(measureWidthSpec, measureHeightSpec);
		// Half the label's measured width is taken off to center it over the marker; the -10 below
		// shifts it 10 more pixels left.
		int mBmiCurrOffsetX = (int) (offsetX - currLabel.getMeasuredWidth() / 2);
		LogUtil.d(logTag, "mBmiCurrOffsetX->=" + mBmiCurrOffsetX);
		currLabel.setText(value);
		LogUtil.d(logTag, "DensityUtils.dp2px(mContext, 33) + mBmiCurrOffsetX->=" + mBmiCurrOffsetX);
		currLabel.setTranslationX(mBmiCurrOffsetX - 10);

		
		// Threshold labels are centered at BMI 18.5, 24, 28 and 32.
		float measure1OffsetX = computeOffsetX("18.5",  rangeLabel1);
		rangeLabel1.setX(measure1OffsetX);
		
		float measure2OffsetX = computeOffsetX("24", rangeLabel2);
		rangeLabel2.setX(measure2OffsetX);

		float measure3OffsetX = computeOffsetX("28", rangeLabel3);
		rangeLabel3.setX(measure3OffsetX);

		float measure4OffsetX = computeOffsetX("32", rangeLabel4);
		rangeLabel4.setX(measure4OffsetX);
		
		
		LogUtil.d(logTag, "CalendarUtil.getSecond()->4=" + (System.currentTimeMillis() - start));
		
		// 21.25, 26 and 30 lie midway between neighbouring thresholds, so these labels sit inside
		// their bands.
		float explain1OffsetX = computeOffsetX("18", expLabel1);
		expLabel1.setX(explain1OffsetX);


		float explain2OffsetX = computeOffsetX("21.25", expLabel2);
		expLabel2.setX(explain2OffsetX);


		float explain3OffsetX = computeOffsetX("26", expLabel3);
		expLabel3.setX(explain3OffsetX);


		float explain4OffsetX = computeOffsetX("30", expLabel4);
		expLabel4.setX(explain4OffsetX);
		
		LogUtil.d(logTag, "CalendarUtil.getSecond()->5=" + (System.currentTimeMillis() - start));
		
		// Rounded half-up to one decimal, e.g. 170.25 becomes 170.3.
		float h = (new BigDecimal(bmiNode.getHeight()).setScale(1, BigDecimal.ROUND_HALF_UP)).floatValue();
		float w = (new BigDecimal(weight).setScale(1, BigDecimal.ROUND_HALF_UP)).floatValue();
		heightView.setText(h + "cm");
		weightView.setText(w + "kg");
	}
	
	
	/**
	 * Same mapping as the marker, truncated to int, minus half the view's measured width: "28" on
	 * a 660px bar gives 0.75 and 495, so a 40px label starts at 475.
	 */
	private float computeOffsetX(String value, View view){
		String flag = "offsetX->";
		LogUtil.d(logTag, flag + "Float.valueOf(value) - 16=" + (Float.valueOf(value) - 16));
		float offsetX = (float) BigDecimalUtil.div(Float.valueOf(value) - 16,  16.0);
		offsetX = offsetX < 0 ? 0 : offsetX > 1 ? 1 : offsetX;
		offsetX *= barWidth;
		int baseOffsetX = (int) offsetX;

		float addOffsetX = 0; 

		view.measure(measureWidthSpec, measureHeightSpec);
		addOffsetX  = baseOffsetX - view.getMeasuredWidth() / 2;
		return addOffsetX;
	}
	
	

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens the BMI result screen with the bound node; the extras mark the launch as coming
		// from the timeline.
		case R.id.rlBmi:
			Intent bmiIntent = new Intent();
			bmiIntent.setClass(context, ShowBMIResultActivity.class);
			bmiIntent.putExtra("start_type", 1);
			bmiIntent.putExtra("from_time_line", true);
			bmiIntent.putExtra("type", 1);
			bmiIntent.putExtra("object", bmiNode);
			context.startActivity(bmiIntent);
			break;
		default:
			break;
		}
	}
}
