/*
 * Shows one memorial day as a card: its title, its date in solar or lunar form, a day count with a
 * prefix or a today marker, and its first image, and opens the memorial day screen on tap.
 * setMemorialDayNode stores the node and image height and calls bindData, which derives everything
 * from the node and MemoryDayHelper's signed day distance. The node must be non-null, since
 * bindData reads it without a check.
 */
package calnofen.xiaoxiaotu.com.advance.view.home.playbackroom;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.basket.memory.activity.MemoryShowActivity;
import calnofen.xiaoxiaotu.com.advance.ui.basket.memory.helper.MemoryDayHelper;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.Attachment;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MemorialDayNode;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.datetime.XxtChineseCalendar;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;

public class PlayBackRoomMemoryView extends RelativeLayout implements View.OnClickListener {


	/** 离截止日期多少天 */
	private TextView distanceDayView;
	/** 是否过期 */
	private TextView expireView;
	/** 纪念日标题 */
	private TextView titleView;
	/** 纪念日时间 */
	private TextView dateView;
	private TextView todayView;
	private ImageView imageView;

	/**
	 * Taken from setMemorialDayNode's maxWidth and used as the image height.
	 */
	private int imageHeight;
	
    private MemorialDayNode memoryNode;
	private Context context;
	
	public PlayBackRoomMemoryView(Context context) {
		this(context,null);
	}
	
	public PlayBackRoomMemoryView(Context context,AttributeSet attrs) {
		this(context,attrs,0);
	}
	
	public PlayBackRoomMemoryView(Context context, AttributeSet attrs, int defStyle) {
		super(context,attrs,defStyle);
		this.context = context;
		initViews();
	}

	
	public void setMemorialDayNode(MemorialDayNode node , int maxWidth){
		memoryNode = node;
		imageHeight = maxWidth;
		bindData();
	}
	

	private void bindData() {
		titleView.setText(memoryNode.getContent());
		int distanceMemory = MemoryDayHelper.getDistanceDay(memoryNode,
				false);
		// The signed day distance becomes a date through CalendarUtil.getNextDay; its year, month
		// and day feed both the repeating-date text and a second lunar calendar, and
		// XxtChineseCalendar takes a zero-based month, hence month - 1.
		int afterMemory = CalendarUtil.getNextDay(distanceMemory);
		int year = CalendarUtil.getYear(afterMemory);
		int month = CalendarUtil.getMonth(afterMemory);
		int day = CalendarUtil.getDay(afterMemory); 
		XxtChineseCalendar mMemoryChineseCalendar = new XxtChineseCalendar(
				year, month - 1, day);
		
		XxtChineseCalendar mChineseCalendar = new XxtChineseCalendar(
				CalendarUtil.getYear(memoryNode.getDate_ymd()), CalendarUtil.getMonth(memoryNode
						.getDate_ymd()) - 1, CalendarUtil.getDay(memoryNode
						.getDate_ymd()));
		// A non-repeating day (repeat 0) shows its own stored date, and a repeating one shows the
		// date derived from the distance; calendar type 1 selects the lunar form in both cases.
		if(memoryNode.getRepeat() == 0){
			if (memoryNode.getCalendar_type() == 1) {
				dateView.setText(mChineseCalendar.getChineseDateString() + " " + mChineseCalendar.getChinese(808) + context.getString(R.string.ui_date_year));	
			}else{
				dateView.setText(CalendarUtil.getDate(context,memoryNode.getDate_ymd()));
			}
		}else{
			if(memoryNode.getCalendar_type() ==1){
				dateView.setText(mMemoryChineseCalendar.getChineseDateString() + " " + mMemoryChineseCalendar.getChinese(808) + context.getString(R.string.ui_date_year));	
			}else{
				dateView.setText(year + "年" + month + "月" + day + "日");
			}
		}
		
		
		// A distance of 0 shows the today marker; the prefix becomes INVISIBLE rather than GONE so
		// it keeps its space, while the day count is removed.
		if(distanceMemory == 0){
			todayView.setVisibility(View.VISIBLE);
			expireView.setVisibility(View.INVISIBLE);
			distanceDayView.setVisibility(View.GONE);
		}else{
			todayView.setVisibility(View.GONE);
			expireView.setVisibility(View.VISIBLE);
			distanceDayView.setVisibility(View.VISIBLE);
		}
		// Positive distances get "已经" and negative ones get "还有"; zero gets no prefix.
		String expireDate = distanceMemory > 0 ? "已经" : (distanceMemory < 0 ? "还有" : "");

		// The count uses the absolute distance with only the trailing "天" at 70% size: a distance
		// of -5 gives "5天", and the "还有" prefix is shrunk whole.
		SpannableString distanceSpan = new SpannableString(Math.abs(distanceMemory) + "天");
		RelativeSizeSpan unit = new RelativeSizeSpan(0.7f);
		distanceSpan.setSpan(unit, distanceSpan.length() - 1,distanceSpan.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		distanceDayView.setText(distanceSpan);

		SpannableString expireSpan = new SpannableString(expireDate);
		expireSpan.setSpan(new RelativeSizeSpan(0.7f), 0, expireSpan.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		expireView.setText(expireSpan);
		// Only the first attachment is shown. An empty list hides the image.
		if (memoryNode.getAttachments() == null
				|| memoryNode.getAttachments().getAttachments() == null
				|| memoryNode.getAttachments().getAttachments().isEmpty()
				|| memoryNode.getAttachments().getAttachments().get(0) == null) {
			imageView.setVisibility(View.GONE);
		} else {
			Attachment img = memoryNode.getAttachments().getAttachments().get(0);
			// A local file comes first; otherwise a server path already starting with "http" is
			// used as is, and any other server path is appended to the image host.
			String mUrl = FileUtil.doesExisted(img.getPath()) ? img.getPath()
					: ((img.getServerPath().startsWith("http")) ? img
							.getServerPath() : ("http://img.diaryapp.example" + img
							.getServerPath()));

			imageView.setVisibility(View.VISIBLE);
			XxtBitmapUtil.setViewHeight(imageView, imageHeight);
			GlideImageLoader.create(imageView).loadImageNoPlaceholder(mUrl);
		}

	}
	

	
	private void initViews() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.playback_room_memory_view,this);
		distanceDayView = (TextView) findViewById(R.id.homeMemoryDistancesDay);
		expireView = (TextView) findViewById(R.id.homeMemoryDayExpire);
		titleView = (TextView) findViewById(R.id.homeMemoryTitleTv);
		dateView = (TextView) findViewById(R.id.homeDateTv);
		todayView = (TextView) findViewById(R.id.memoryToday);
		findViewById(R.id.rlPlayBackRoomMemory).setOnClickListener(this);
		imageView = (ImageView) findViewById(R.id.mImage);
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Wraps the single node in an ArrayList under "object", with start_type 1.
		case R.id.rlPlayBackRoomMemory:
			Intent memoryIntent = new Intent();
			memoryIntent.setClass(context,MemoryShowActivity.class);
			ArrayList<MemorialDayNode> nodeList = new ArrayList<MemorialDayNode>();
			nodeList.add(memoryNode);
			memoryIntent.putExtra("object",nodeList);
			memoryIntent.putExtra("start_type",1);
			context.startActivity(memoryIntent);
			break;
		default:
			break;
		
		}
	}
}
