/*
 * Shows a BMI reading on a horizontal scale. setBmiNode hands in a BmiNode, and updateView gets
 * the BMI from BMITool and places the progress image, the current-value label and the fixed level
 * and description labels along one bar; onClick opens ShowBMIResultActivity with that node.
 * initView runs from every constructor and must finish first: it finds the child views and fixes
 * barWidth and the measure specs that updateView and calculateOffsetX share. Both methods turn a
 * BMI value into a pixel offset the same way, so the markers and the current value sit on one
 * scale.
 */
package calnofen.xiaoxiaotu.com.advance.view.home;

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
import calnofen.xiaoxiaotu.com.advance.util.device.ScreenUtils;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.math.BigDecimalUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;

public class HomeBMIView extends RelativeLayout implements android.view.View.OnClickListener {

	private String logTag = "homeBmiView";

	private ImageView bmiArrowImage;

	private TextView bmiCurrentText;

	/** 当前指标 指示元素 */
	private TextView currBmiLabel;

	/** 每项BMI值范围及其描述 */
	private TextView bmiLevelText1, bmiLevelText2, bmiLevelText3, bmiLevelText4, bmiDescText1, bmiDescText2,
			bmiDescText3, bmiDescText4;
	private TextView titleText, weightText, heightText;

	/**
	 * Last non-null node given to setBmiNode; read by updateView and sent as the "object" extra in
	 * onClick.
	 */
	private BmiNode bmiNode;
	private ImageView arrowDownView;
	public RelativeLayout homeViewBg;
	private ImageView progressBgImage;

	/** 为1时隐藏箭头 */
	private int displayMode;
	private int sourceType;
	private Context context;
	private int widthMeasureSpec;
	private int heightMeasureSpec;
	/**
	 * Pixel length of the BMI bar: screen width minus 96dp (24dp * 4). For example, a 1080px
	 * screen at density 3 gives 1080 - 288 = 792.
	 */
	private int barWidth;
	public View view;

	/**
	 * The one- and two-argument constructors chain here, so initView runs once per instance.
	 */
	public HomeBMIView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	public HomeBMIView(Context context) {
		this(context, null);
	}

	public HomeBMIView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public void setBmiNode(BmiNode nodeData, int displayMode, int sourceType) {
		// A null node only hides the view; the fields keep their earlier values and updateView is
		// not run.
		if (nodeData == null) {
			setVisibility(GONE);
		} else {
			this.sourceType = sourceType;
			setVisibility(VISIBLE);
			this.displayMode = displayMode;
			this.bmiNode = nodeData;
			updateView();
		}
	}

	private void initView() {

		// Inflating with this as root attaches the layout as children, which is why findViewById
		// on this finds the ids below.
		view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.home_bmi_bg_view, this);

		titleText = (TextView) findViewById(R.id.home_title);
		// 当前bmi进度
		progressBgImage = (ImageView) findViewById(R.id.bmiProgressBg);
		// 当前bmi数字
		currBmiLabel = (TextView) findViewById(R.id.bmiCurr);
		// 当前bmi指示元素
		bmiCurrentText = (TextView) findViewById(R.id.bmiCurrent);
		homeViewBg = (RelativeLayout) findViewById(R.id.homeBMIViewLay);

		homeViewBg.setOnClickListener(this);
		// 箭头
		arrowDownView = (ImageView) findViewById(R.id.home_item_arrow_down);
		arrowDownView.setOnClickListener(this);
		weightText = (TextView) findViewById(R.id.bmiWeight);

		heightText = (TextView) findViewById(R.id.bmiHeight);
		// 每个阶段的值范围
		bmiLevelText1 = (TextView) findViewById(R.id.bmi1);
		bmiLevelText2 = (TextView) findViewById(R.id.bmi2);
		bmiLevelText3 = (TextView) findViewById(R.id.bmi3);
		bmiLevelText4 = (TextView) findViewById(R.id.bmi4);

		// 每个阶段值范围的描述
		bmiDescText1 = (TextView) findViewById(R.id.bmiExp1);
		bmiDescText2 = (TextView) findViewById(R.id.bmiExp2);
		bmiDescText3 = (TextView) findViewById(R.id.bmiExp3);
		bmiDescText4 = (TextView) findViewById(R.id.bmiExp4);

		// UNSPECIFIED specs with size 0 make measure() report a label's own width, which is then
		// used to centre labels on their offsets.
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		widthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		halfScreenHeight = ScreenUtils.getScreenHeight(context) / 2;

		titleText.setText(context.getString(R.string.ui_title_bmi));
		barWidth = ScreenUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 24 * 4);
	}

	private void updateView() {
		long time = System.currentTimeMillis();
		LogUtil.d(logTag, "CalendarUtil.getSecond()->1=" + time);
		BMITool calculator = new BMITool(context);

		float high = bmiNode.getHeight();
		float weight = bmiNode.getWeight();

		// The map's "resultValue" is turned into text here and parsed back with Float.valueOf
		// below, so it has to be a plain number string.
		String bmiResult = calculator.calculateBMI(high, weight).get("resultValue").toString();

		bmiCurrentText.setText(bmiResult);

		// Below, BMI 16..32 maps onto 0..1 of the bar as (bmi - 16) / 16, clamped at both ends.
		// BMI 24 gives 8 / 16 = 0.5, BMI 14 clamps to 0 and BMI 35 clamps to 1.
		LogUtil.d("homeBmiView", "homeViewBg.getMeasuredWidth()->=" + homeViewBg.getMeasuredWidth());

		// 计算bmi指标的位置

		float offsetX = ((float) BigDecimalUtil.div(Float.valueOf(bmiResult) - 16, 16));
		// 确保范围只能在0到1之间
		if (offsetX < 0) {
			offsetX = 0;
		} else if (offsetX > 1) {
			offsetX = 1;
		}

		// Scales the fraction to pixels, e.g. 0.5 * 792 = 396. The result and 10dp in pixels are
		// then passed to XxtBitmapUtil.setViewLay for the progress image.
		offsetX = offsetX * barWidth;

		LogUtil.d(logTag, "mBmiWidth->=" + barWidth);
		XxtBitmapUtil.setViewLay(progressBgImage, DensityUtils.dp2px(context, 10), (int) offsetX);

		LogUtil.d(logTag, "CalendarUtil.getSecond()->2=" + (System.currentTimeMillis() - time));

		currBmiLabel.measure(widthMeasureSpec, heightMeasureSpec);
		// Shifts the label left by half of its measured width, a further 10px being taken off when
		// the translation is set. The width is measured before setText, so it reflects the text
		// the label already held.
		int mBmiCurrOffsetX = (int) (offsetX - currBmiLabel.getMeasuredWidth() / 2);
		LogUtil.d(logTag, "mBmiCurrOffsetX->=" + mBmiCurrOffsetX);
		// 当前BMI进度值
		currBmiLabel.setText(bmiResult);
		LogUtil.d(logTag, "DensityUtils.dp2px(mContext, 33) + mBmiCurrOffsetX->=" + mBmiCurrOffsetX);
		// 当前进度值的位置
		currBmiLabel.setTranslationX(mBmiCurrOffsetX - 10);

		// 把当bmi底下的el指标百分比的位置重新被定位
		int item1OffsetX = calculateOffsetX("18.5", bmiLevelText1);
		// Level labels sit at the bar positions of BMI 18.5, 24, 28 and 32. For example, 18.5
		// gives 2.5 / 16 = 0.15625, about 124px on a 792px bar, minus half the label width.
		bmiLevelText1.setX(item1OffsetX);
		int item2OffsetX = calculateOffsetX("24", bmiLevelText2);
		bmiLevelText2.setX(item2OffsetX);
		int item3OffsetX = calculateOffsetX("28", bmiLevelText3);
		bmiLevelText3.setX(item3OffsetX);
		int item4OffsetX = calculateOffsetX("32", bmiLevelText4);
		bmiLevelText4.setX(item4OffsetX);

		LogUtil.d(logTag, "CalendarUtil.getSecond()->4=" + (System.currentTimeMillis() - time));

		// Description positions 21.25, 26 and 30 are the midpoints of neighbouring level values
		// (18.5 and 24, 24 and 28, 28 and 32), so each of those descriptions sits inside its band.
		int desItem1OffsetX = calculateOffsetX("18", bmiDescText1);
		bmiDescText1.setX(desItem1OffsetX);
		int desItem2OffsetX = calculateOffsetX("21.25", bmiDescText2);
		bmiDescText2.setX(desItem2OffsetX);
		int desItem3OffsetX = calculateOffsetX("26", bmiDescText3);
		bmiDescText3.setX(desItem3OffsetX);
		int desItem4OffsetX = calculateOffsetX("30", bmiDescText4);
		bmiDescText4.setX(desItem4OffsetX);

		LogUtil.d(logTag, "CalendarUtil.getSecond()->5=" + (System.currentTimeMillis() - time));

		// Any displayMode other than 1 shows the arrow.
		if (displayMode == 1) {
			arrowDownView.setVisibility(View.GONE);
		} else {
			arrowDownView.setVisibility(View.VISIBLE);
		}
		// Height and weight are rounded half-up to one decimal for display. A height of 170.25
		// becomes 170.3cm, and a weight of 65 prints as 65.0kg because a float is concatenated.
		BigDecimal e1 = new BigDecimal(bmiNode.getHeight());
		float height = e1.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();

		BigDecimal e2 = new BigDecimal(weight);
		float weightDouble = e2.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();

		heightText.setText(height + "cm");
		weightText.setText(weightDouble + "kg");
	}

	/**
	 * 根据指定值计算指定控件的坐标位置
	 */
	private int calculateOffsetX(String value, View textView) {

		LogUtil.d(logTag, "offsetX->Float.valueOf(value) - 16=" + (Float.valueOf(value) - 16));

		// Same mapping as updateView: (value - 16) / 16, clamped to 0..1, then multiplied by
		// barWidth.
		float offsetX = ((float) BigDecimalUtil.div(Float.valueOf(value) - 16, 16));

		// 确保范围只能在0到1之间
		if (offsetX < 0) {
			offsetX = 0;
		} else if (offsetX > 1) {
			offsetX = 1;
		}

		offsetX = offsetX * barWidth;

		textView.measure(widthMeasureSpec, heightMeasureSpec);

		// Returns the left edge that centres the view on that point. This can be negative near the
		// start of the bar: an offset of 0 with a 60px-wide view gives -30.
		int newOffsetX = (int) offsetX - textView.getMeasuredWidth() / 2;

		return newOffsetX;
	}

	/**
	 * Half the screen height in pixels, set once in initView and compared with the arrow's
	 * on-screen y in onClick.
	 */
	private int halfScreenHeight;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.homeBMIViewLay:
				// Records the click with a label from string resources. It then opens
				// ShowBMIResultActivity with the current node and the fixed extras start_type 1,
				// type 1 and from_time_line true.
				PinkClickEvent.onEvent(context, getResources().getString(R.string.home_basket_bmi_content_btn));
				Intent intent = new Intent();
				intent.setClass(context, ShowBMIResultActivity.class);
				intent.putExtra("start_type", 1);
				intent.putExtra("from_time_line", true);
				intent.putExtra("type", 1);
				intent.putExtra("object", bmiNode);
				context.startActivity(intent);

				break;

			case R.id.home_item_arrow_down:
				int[] location = new int[2];
				// location[1] is the arrow's y on screen in pixels.
				v.getLocationOnScreen(location);
				if (location[1] > halfScreenHeight) {

				}
				break;
		}
	}
}
