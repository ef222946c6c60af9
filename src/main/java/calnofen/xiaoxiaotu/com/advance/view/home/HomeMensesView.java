/*
 * A home-screen card that summarises one MensesNode. It shows the cycle-phase label with its icon
 * and color, a day count, and an end-date or next-period line. Below that is a grid of logged
 * detail entries, two per row. setMensesNode hides the whole card for a null node. Otherwise it
 * stores the node and calls bindData, which fills the fixed views and then inflates one row per
 * pair of entries, rendering each entry through bindDetailItem. Taps on the card or the detail
 * area open MensesActivity.
 */
package calnofen.xiaoxiaotu.com.advance.view.home;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.basket.menses.MensesActivity;
import calnofen.xiaoxiaotu.com.advance.ui.basket.menses.MensesUtils;
import calnofen.xiaoxiaotu.com.advance.ui.basket.menses.calendar.CalendarMensesController;
import calnofen.xiaoxiaotu.com.advance.ui.basket.menses.calendar.CalendarPicker;
import calnofen.xiaoxiaotu.com.advance.ui.basket.menses.calendar.CalendarPicker.MENSES_TYPE;
import calnofen.xiaoxiaotu.com.advance.ui.basket.menses.calendar.CalendarPicker.SimpleMensesType;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MensesNode;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.ScreenUtils;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;

public class HomeMensesView extends RelativeLayout implements
		View.OnClickListener {
	private  String logTag="HomeMensesView";
     private Context context;
     private TextView titleTv;
	 /**
	  * 1 hides the arrow; any other value shows it. bindData applies this at its end.
	  */
	 private  int displayMode;
	 /**
	  * Computed once in initViews and compared in onClick with the arrow's on-screen y.
	  */
	 private int halfScreenHeight;

	public TextView mense_content;
	public RelativeLayout home_item_rl;
	public ImageView arrow_down;
	public ImageView menses_type_icon;
	public TextView menses_type;
	public TextView detail_menses_days;
	public TextView forcast_next_menses_day;
	public RelativeLayout home_menses_head;
	public LinearLayout home_menses_gone_lay;
	public RelativeLayout homeMensesViewLay;
	public ImageView home_top_img;
	public TextView mense_title;
	private MensesNode mensesNode;
	public LinearLayout mensesDetailLay;
	int position;

	/**
	 * Kept from initViews so that bindData can reuse it for each inflated detail row.
	 */
	private LayoutInflater inflater;

	public HomeMensesView(Context context) {
		this(context, null);
	}

	public HomeMensesView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HomeMensesView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		 this.context=context;
		initViews();
	}

	/**
	 * A null node only hides the card, leaving the fields and views from the previous bind
	 * untouched. Position, mode and node are updated only for a non-null node.
	 */
	public void setMensesNode(MensesNode mensesNode,
                              int displayType, int position) {
		if (mensesNode == null) {
			setVisibility(View.GONE);
		} else {
			this.position=position;
			setVisibility(View.VISIBLE);
			this.displayMode = displayType;
			this.mensesNode = mensesNode;
			bindData();
		}
	}

	private void initViews() {

		 inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this as root attaches the layout's children to this view, so both
		// findViewById forms below resolve inside it.
		View view = inflater.inflate(R.layout.home_menses_view, this);
		titleTv = (TextView) findViewById(R.id.home_title);
		mense_content = (TextView) view.findViewById(R.id.home_mense_content);
		home_item_rl=(RelativeLayout) view.findViewById(R.id.home_item_rl);
		arrow_down=(ImageView) view.findViewById(R.id.home_item_arrow_down);
		arrow_down.setOnClickListener(this);
		menses_type_icon=(ImageView) view.findViewById(R.id.menses_type_icon);
		menses_type=(TextView) view.findViewById(R.id.menses_type);

		detail_menses_days=(TextView) view.findViewById(R.id.detail_menses_days);

		forcast_next_menses_day=(TextView) view.findViewById(R.id.forcast_next_menses_day);
		mensesDetailLay=(LinearLayout) view.findViewById(R.id.menses_detail_lay);
		home_menses_gone_lay=(LinearLayout) view.findViewById(R.id.home_menses_gone_lay);
		home_menses_head=(RelativeLayout) view.findViewById(R.id.home_menses_head);

		homeMensesViewLay = (RelativeLayout) findViewById(R.id.homeMensesViewLay);
		homeMensesViewLay.setOnClickListener(this);
		this.halfScreenHeight = ScreenUtils.getScreenHeight(this.context) / 2;
	}

	/**
	 * Relies on mensesNode being non-null; setMensesNode guarantees this before calling. The
	 * LogUtil lines record the milliseconds elapsed since entry at checkpoints.
	 */
	private void bindData() {

		long currentTime = System.currentTimeMillis();
		LogUtil.d(logTag,"CalendarUtil.getSecond()->1="+ currentTime);

		titleTv.setText(context.getString(R.string.ui_title_mense));
		if(mensesNode !=null){
			String timeLine = mensesNode.getTimeLineShowText(context);
			mense_content.setText(timeLine);
		}
		menses_type_icon.setImageResource(CalendarPicker.getMensesTypeIcon(mensesNode.getCurrentType()));


		// The three period phases (PERIOD, PERIOD_START, PERIOD_END) all share the PERIOD label,
		// though the icon above still uses the exact type.
		if(mensesNode.getCurrentType()==MENSES_TYPE.PERIOD||
				mensesNode.getCurrentType()==MENSES_TYPE.PERIOD_START||
				mensesNode.getCurrentType()==MENSES_TYPE.PERIOD_END){
			menses_type.setText(CalendarPicker.getMensesType(MENSES_TYPE.PERIOD));
		}else{
			menses_type.setText(CalendarPicker.getMensesType(mensesNode.getCurrentType()));
		}
		// isForcast and the current type are combined into a simplified type that only picks the
		// label's text color.
		boolean isForcast=CalendarMensesController.isForecast(mensesNode.getPeriod_end(),mensesNode.getDate_ymd());

//		简化后的类型
		SimpleMensesType simpleType = CalendarPicker.convertMensesType(
				mensesNode.getCurrentType(), isForcast);
		// With no simplified type, the label gets the same color as a menstrual period.
		if(simpleType==null){
			menses_type.setTextColor(getResources().getColor(R.color.new_color6));
		}else{
			switch (simpleType){
				case MENSES_PERIOD:
				case FORCAST_MENSES_PERIOD:
					menses_type.setTextColor(getResources().getColor(R.color.new_color6));
					break;
				// Both ovulation cases end with the danger_menses_ing color.
				case OVULATORY_PERIOD:
					menses_type.setTextColor(getResources().getColor(R.color.danger_menses_ing));
				case OVULATORY_DAY:
					menses_type.setTextColor(getResources().getColor(R.color.danger_menses_ing));
					break;
				case SAFETY_PERIOD:
					menses_type.setTextColor(getResources().getColor(R.color.new_color5));
					break;
			}
		}
		// -1 marks "no day count", and the count line is removed. Any other value is formatted
		// into home_menses_main_title_detail_days.
		if(-1==mensesNode.getMensesDays()){
			detail_menses_days.setVisibility(View.GONE);
		}else{
			detail_menses_days.setVisibility(View.VISIBLE);
			detail_menses_days.setText(context.getResources().getString(R.string.home_menses_main_title_detail_days, mensesNode.getMensesDays()));
		}

		// The node's date is shifted by getNextMense() days through CalendarUtil.getNextDay. Only
		// the month and day of the result are shown, in the PERIOD_END branch.
		int ymd= CalendarUtil.getNextDay(mensesNode.getDate_ymd(), mensesNode.getNextMense());
		int month=CalendarUtil.getMonth(ymd);
		int day=CalendarUtil.getDay(ymd);

		home_menses_gone_lay.setVisibility(View.GONE);
		// The forecast line is visible only when the node's date equals today. Its text is still
		// set below in every case.
		if(mensesNode.getDate_ymd()==CalendarUtil.getNowDate()){
			forcast_next_menses_day.setVisibility(View.VISIBLE);
		}else{
			forcast_next_menses_day.setVisibility(View.GONE);
		}
		// PERIOD_END shows the hidden section and the next period's month and day. PERIOD and
		// PERIOD_START show an end date. Other phases show the number of days from getNextMense().
		if(mensesNode.getCurrentType()==MENSES_TYPE.PERIOD_END){
			home_menses_gone_lay.setVisibility(View.VISIBLE);

			forcast_next_menses_day.setText(context.getResources().getString(R.string.home_menses_next_menses_day, month, day));
		}else if(mensesNode.getCurrentType() == MENSES_TYPE.PERIOD||mensesNode.getCurrentType()==MENSES_TYPE.PERIOD_START){
			// The end date is the node's date shifted by getAvgPeroid() minus getMensesDays(). For
			// example, 5 and 2 shift it by 3 days.
			int endYmd=CalendarUtil.getNextDay(mensesNode.getDate_ymd(), mensesNode.getAvgPeroid()-mensesNode.getMensesDays());
			int endMonth=CalendarUtil.getMonth(endYmd);
			int endDay=CalendarUtil.getDay(endYmd);
			forcast_next_menses_day.setText(context.getResources().getString(R.string.home_menses_end_menses_day, endMonth, endDay));
		}else{
			forcast_next_menses_day.setText(context.getResources().getString(R.string.home_menses_next_menses_days, mensesNode.getNextMense()));
		}


		LogUtil.d(logTag,"CalendarUtil.getSecond()->2="+ (System.currentTimeMillis()-currentTime));

		// Rows from an earlier bind are cleared first so that rebinding does not stack duplicate
		// rows.
		mensesDetailLay.removeAllViews();
		// The divider starts hidden and is shown again only when at least one row will be built.
		final View line=findViewById(R.id.line);
		line.setVisibility(View.GONE);
		if(mensesNode.getDetailMenses()==null){
			mensesDetailLay.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
		}else{
			// The click listener is attached only when details exist, so taps on an empty area do
			// nothing.
			mensesDetailLay.setOnClickListener(this);
			ArrayList<ArrayList<Object>> detailMenses=mensesNode.getDetailMenses();
			mensesDetailLay.setVisibility(View.VISIBLE);
			int detailLength = detailMenses.size();
			int length=0;
			// The row count is the entry count divided by two, rounded up. For example, 5 entries
			// give 3 rows, and the last row has only its left column.
			if (detailLength % 2 == 0) {
				length = detailLength / 2;
			} else {
				length = detailLength / 2 + 1;
			}

			if(length>0){
				line.setVisibility(View.VISIBLE);
			}

			LogUtil.d(logTag,"CalendarUtil.getSecond()->3="+ (System.currentTimeMillis()-currentTime));

			for (int i = 0; i < length; i++) {
				// Inflated with no parent, so the row joins the grid only through addView at the
				// end of the loop.
				View view = inflater.inflate(
						R.layout.home_menses_detail_item, null);

				int index=i*2;

				TextView menses_details1=(TextView) view.findViewById(R.id.menses_details_1);
				TextView menses_details2=(TextView) view.findViewById(R.id.menses_details_2);
				TextView menses_details3=(TextView) view.findViewById(R.id.menses_details_3);
				ImageView menses_love_measure=(ImageView) view.findViewById(R.id.menses_love_measure);
				RelativeLayout menses_love_measure_lay=(RelativeLayout) view.findViewById(R.id.menses_love_measure_lay);

				// Each entry is a list whose element 0 is the title and element 1 is the value,
				// both turned into text with toString.
				menses_details1.setText(detailMenses.get(index).get(0).toString());
				bindDetailItem(detailMenses.get(index).get(0).toString(),detailMenses.get(index).get(1).toString(),menses_details2,menses_details3,menses_love_measure,menses_love_measure_lay);

				TextView menses_details4=(TextView) view.findViewById(R.id.menses_details_4);
				TextView menses_details5=(TextView) view.findViewById(R.id.menses_details_5);
				TextView menses_details6=(TextView) view.findViewById(R.id.menses_details_6);
				ImageView menses_love_measure_1=(ImageView) view.findViewById(R.id.menses_love_measure_1);
				RelativeLayout menses_love_measure_lay1=(RelativeLayout) view.findViewById(R.id.menses_love_measure_lay1);
				TextView menses_details_spilt_1=(TextView) view.findViewById(R.id.menses_details_spilt_1);
				// The right column takes entry index+1. When the count is odd, the last row hides
				// its right-column text views and divider.
				if(index+1<detailLength){
					menses_details4.setText(detailMenses.get(index+1).get(0).toString());
					bindDetailItem(detailMenses.get(index+1).get(0).toString(),detailMenses.get(index+1).get(1).toString(),menses_details5,menses_details6,menses_love_measure_1,menses_love_measure_lay1);
				}else{
					menses_details4.setVisibility(GONE);
					menses_details5.setVisibility(GONE);
					menses_details_spilt_1.setVisibility(GONE);
					menses_details6.setVisibility(GONE);
				}

				mensesDetailLay.addView(view);
			}
		}
		LogUtil.d(logTag,"CalendarUtil.getSecond()->4="+ (System.currentTimeMillis()-currentTime));

		// Applied last, so a redisplay with a new mode updates the arrow even though the rest of
		// the card is rebuilt.
		if(1==displayMode){
			arrow_down.setVisibility(View.GONE);
		}else{
			arrow_down.setVisibility(View.VISIBLE);
		}
	}


	/**
	 * Hides the icon image and its container and resets the text color first, so each case turns
	 * on only the views it needs. The title string picks how the value is rendered: as text, as a
	 * unit-suffixed number, or as an icon from MensesUtils. The icon cases parse the value with
	 * Integer.valueOf, so a non-numeric value throws NumberFormatException. A title matching no
	 * case leaves the value view unset.
	 */
	private void bindDetailItem(String title,String value,TextView menses_details2,TextView menses_details3,ImageView menses_love_measure,RelativeLayout menses_love_measure_lay){
		menses_love_measure.setVisibility(View.GONE);
		menses_love_measure_lay.setVisibility(View.GONE);
		menses_details2.setTextColor(ContextCompat.getColor(context, R.color.new_color4));
		switch (title){
			case "月经日志":
				// The view is always limited to one line, but the end ellipsis is set only when
				// the value is longer than six characters.
				if(value.length()>6){
					menses_details2.setEllipsize(TextUtils.TruncateAt.END);
				}
				menses_details2.setSingleLine(true);
				menses_details2.setText(value);
				menses_details3.setVisibility(View.GONE);
				break;
			case "心情":
				menses_details2.setBackgroundResource(MensesUtils.getMoodIcon(Integer.valueOf(value)));
				menses_details3.setVisibility(View.GONE);
				break;
			case "颜色":
				menses_details2.setBackgroundResource(MensesUtils.getBloodColor(Integer.valueOf(value)));
				menses_details3.setVisibility(View.GONE);
				break;
			case "血量":
				menses_details2.setBackgroundResource(MensesUtils.getBloodIcon(Integer.valueOf(value)));
				menses_details3.setVisibility(View.GONE);
				break;
			case "痛经":
				menses_details2.setBackgroundResource(MensesUtils.getPainMensesIcon(Integer.valueOf(value)));
				menses_details3.setVisibility(View.GONE);
				break;
			case "体温":
				menses_details2.setText(value+"°");
				menses_details3.setVisibility(View.GONE);
				break;
			case "体重":
				menses_details2.setText(value+"kg");
				menses_details3.setVisibility(View.GONE);
				break;
			case "爱爱":
				menses_love_measure.setVisibility(View.VISIBLE);
				menses_love_measure_lay.setVisibility(View.VISIBLE);
				menses_love_measure.setImageResource(MensesUtils.getLoveMeasureIcon(Integer.valueOf(value)));
				menses_details3.setVisibility(View.GONE);
				break;
			case "身体症状":
				String bodyState = MensesUtils.getBodyState(value);
				if(value.length()>6){
					menses_details2.setEllipsize(TextUtils.TruncateAt.END);
				}
				menses_details2.setSingleLine(true);
				menses_details2.setText(bodyState);
				menses_details3.setVisibility(View.GONE);
				break;
			case "习惯":
				// With two or more habit icons, the first goes to the icon image, the second to
				// the value view's background, and "..." is shown after them. Otherwise only the
				// first icon is shown.
				int[] iconArrays = MensesUtils.getHabit(value);
				if(iconArrays.length>=2){
					menses_love_measure_lay.setVisibility(View.VISIBLE);
					menses_love_measure.setVisibility(View.VISIBLE);
					menses_love_measure.setBackgroundResource(iconArrays[0]);
					menses_details2.setBackgroundResource(iconArrays[1]);
					menses_details3.setText("...");
					menses_details3.setVisibility(View.VISIBLE);
				}else{
					menses_details2.setBackgroundResource(iconArrays[0]);
					menses_details3.setVisibility(View.GONE);
				}
				break;
		}
	}


	@Override
	public void onClick(View v) {
		// The detail area and the card body share one action: log the event named by
		// home_basket_secret_content_btn, then start MensesActivity with no extras.
		switch (v.getId()){

			case R.id.menses_detail_lay:
			case R.id.homeMensesViewLay:
				PinkClickEvent.onEvent(context, getResources().getString(R.string.home_basket_secret_content_btn));

				Intent intent = new Intent();
				intent.setClass(context , MensesActivity.class);
				context.startActivity(intent);
				break;
			case R.id.home_item_arrow_down:
				// location[1] is the arrow's y position on screen, which is compared with half the
				// screen height.
				int[] location = new int[2];
				v.getLocationOnScreen(location);
				if(location[1] > this.halfScreenHeight){
				}
				break;
		}
	}
}
