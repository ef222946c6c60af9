/*
 * Draws a weekly timetable grid of 12 sections by 7 days, paints course blocks over it, and turns
 * taps into add or edit requests. Callers pass schedule entries, colour/course records and room
 * records through the setters, and each setter redraws. Every onDraw draws the section rows, then
 * the selected-cell marker, then the courses. drawCourses rebuilds courseNodes and the
 * occupiedCells keys from the current lists, and onTouchEvent reads both to decide what a tap
 * means. A tap therefore acts on what was last drawn, not on data set after the last draw.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.schedule.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Cap;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.basket.schedule.AddCourseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.basket.schedule.EditCourseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.basket.schedule.util.AddCourseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.ScheduleCourseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.ScheduleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.ScheduleRoomNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.ScheduleTermNode;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.ScreenUtils;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;

public class ScheduleView extends View{
	private SkinResourceUtil skinUtil;
	private ScheduleTermNode termNode;
	
	/*********** data *************/
	private String scheduleMainId;
	/**
	 * Alpha 0-255 shared by the grid, dot, fill and selection paints; fill colours are re-alpha'd
	 * with it per block.
	 */
	private int gridAlpha;//透明度
	
	/********** size *************/
	private int sectionHeight;
	private int dayWidth;
	private int textSize;
	private int sectionCount = 12;
	private int dayCount = 7;
	/**
	 * Given in dp here and converted to px once by initSizes, so initSizes must run only once per
	 * instance.
	 */
	private int leftWidth = 29;
	private float strokeWidth = 1;
	private float pointRadius = 2;
	private int cornerRadius;
	private int lineGap;
	
	/**
	 * -1 in either selection field means no cell is selected; drawSelection skips drawing unless
	 * both are positive.
	 */
	private int selectedSection = -1;
	private int selectedDay = -1;
	/********** paints *************/
	private Paint gridPaint;
	private Paint sectionTextPaint;
	private Paint pointPaint;
	
	private TextPaint courseTextPaint;
	private Paint fillPaint;
	private Paint selectPaint;
	
	private float textBaseline;
	private float textHeight;

	/**
	 * textPadding is subtracted from dayWidth to get the text width; textTopPadding is the label's
	 * offset below the block's top section.
	 */
	private int maxCharsPerLine, textPadding = 20, textTopPadding = 16;
	private int[] colorArray;
	private List<ScheduleNode> scheduleNodes = new ArrayList<ScheduleNode>();
	private List<ScheduleCourseNode> colorNodes = new ArrayList<ScheduleCourseNode>();
	private List<ScheduleRoomNode> roomNodes = new ArrayList<ScheduleRoomNode>();
	/**
	 * Keys are day * 100 + section, e.g. day 3, section 5 gives 305; rebuilt on each draw and read
	 * by onTouchEvent.
	 */
	private List<Integer> occupiedCells = new ArrayList<Integer>();
	
	ArrayList<AddCourseNode> courseNodes = new ArrayList<AddCourseNode>();
	/*******bitmap*******/
	private Bitmap addBitmap;
	
	private int downSection;
	private int downDay;
	
	private float downX;
	private float downY;
	
	private Context context;
	
	public ScheduleView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public ScheduleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}
	
	public void setParams(ArrayList<ScheduleNode> scheduleNodes) {
		this.scheduleNodes = scheduleNodes;
		// New schedule data drops any pending empty-cell selection so a stale add marker is not
		// shown over it.
		resetSelection();
		invalidate();
	}
	public void setColors(ArrayList<ScheduleCourseNode> colorNodes) {
		this.colorNodes = colorNodes;
		invalidate();
	}
	public void setRooms(ArrayList<ScheduleRoomNode> roomNodes) {
		this.roomNodes = roomNodes;
		invalidate();
	}
	
	public void setTermNode(ScheduleTermNode termNode) {
		this.termNode = termNode;
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for(int i=1; i <= sectionCount; ++i) {
			drawSectionRow(canvas, i);
		}
		
		drawSelection(canvas);
		
		drawCourses(canvas);

	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Width is the full screen width; height covers 12 square sections.
		setMeasuredDimension(ScreenUtils.getScreenWidth(context), sectionHeight * 12);
	}
	
	private void init() {
		skinUtil = new SkinResourceUtil(context);
		scheduleMainId = SPUtil.getString(context, "schedule_main_id");
		
		initSizes();
		initPaints();
		
		loadBitmap();
	}
	private void initSizes() {
		leftWidth = DensityUtils.dp2px(context, leftWidth);
		strokeWidth = DensityUtils.dp2px(context, strokeWidth);
		// Seven equal day columns share what is left after the section-number column; e.g. a 1080
		// px screen with leftWidth 87 px gives (1080 - 87) / 7 = 141 px, with the remainder
		// dropped by integer division.
		dayWidth = (ScreenUtils.getScreenWidth(context) - leftWidth) / 7;
		
		// Sections are as tall as days are wide, so every cell is square.
		sectionHeight = dayWidth;
		
		pointRadius = DensityUtils.dp2px(context, pointRadius);
		textSize = DensityUtils.sp2px(context, 12);

		cornerRadius = DensityUtils.dp2px(context, 5);
		lineGap = DensityUtils.dp2px(context, 1);
		
		gridAlpha = 178;
	}
	
	private void initPaints() {
		colorArray = getResources().getIntArray(R.array.schedule_color_array);
		
		gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
		gridPaint.setStyle(Style.STROKE);
		gridPaint.setColor(skinUtil.getNewColor6());
		gridPaint.setStrokeCap(Cap.ROUND);
		gridPaint.setStrokeWidth(strokeWidth);
		gridPaint.setAlpha(gridAlpha);
		
		pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		pointPaint.setStyle(Style.FILL);
		pointPaint.setAlpha(gridAlpha);
		int pointColor = getResources().getColor(R.color.schedule_point);
		pointPaint.setColor(pointColor);
		
		sectionTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
		sectionTextPaint.setColor(skinUtil.getNewColor1());
		sectionTextPaint.setTextSize(textSize);
		sectionTextPaint.setTextAlign(Align.CENTER);
		// ascent is negative, so this is a negative offset; subtracting it from a cell's centre Y
		// puts the text's visual middle on that centre.
		textBaseline = (sectionTextPaint.descent() + sectionTextPaint.ascent()) / 2;
		
		courseTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
		courseTextPaint.setTextSize(textSize);
		courseTextPaint.setAntiAlias(true);
		courseTextPaint.setTextAlign(Align.CENTER);
		int color = getResources().getColor(R.color.white);
		courseTextPaint.setColor(color);
		
		fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
		fillPaint.setStyle(Style.FILL);
		fillPaint.setStrokeCap(Cap.ROUND);
		
		selectPaint = new Paint();
		selectPaint.setStyle(Style.STROKE);
		selectPaint.setAlpha(gridAlpha);
		
		FontMetrics fontMetrics1 = courseTextPaint.getFontMetrics();
		textHeight = fontMetrics1.bottom - fontMetrics1.top;
		// The width of one CJK glyph is used as the per-character width, so maxCharsPerLine
		// estimates how many such characters fit in a column's text width.
		float charWidth = Layout.getDesiredWidth("一", courseTextPaint);
		maxCharsPerLine = (int)((dayWidth - textPadding) / charWidth);
	}
	
	private void loadBitmap() {
		addBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.schedule_add_course);
	}
	
	private void drawCourses(Canvas canvas) {
		// Cleared before the early returns, so with no data no cell counts as occupied and every
		// tap goes to selection.
		occupiedCells.clear();
		if (scheduleNodes == null || scheduleNodes.size() == 0)
			return;
		if (colorNodes == null || colorNodes.size() == 0)
			return;
		if (colorNodes == null || colorNodes.size() == 0)
			return;
		
		courseNodes = AddCourseNode.getAddCourseNode(scheduleNodes);
		for (AddCourseNode cNode : courseNodes) {
			int day_week = cNode.getDay_week();
			int start_section = cNode.getStart_section();
			int end_section = cNode.getEnd_section();
			
			// Block spans the course's day column from the top of start_section to the bottom of
			// end_section, inset by lineGap; e.g. day 2, sections 3 to 4 gives left leftWidth +
			// dayWidth + gap, top 2 * sectionHeight + gap, bottom 4 * sectionHeight - gap.
			RectF rect2 = new RectF(leftWidth + dayWidth * (day_week - 1) + lineGap, sectionHeight * (start_section - 1) + lineGap, leftWidth + dayWidth * (day_week) - lineGap, sectionHeight * end_section - lineGap);
			// The matching colour node gives both the fill colour and the course name used for the
			// label; without a match createCourseLayout returns null.
			for (ScheduleCourseNode scheduleCourseNode : colorNodes) {
				if (scheduleCourseNode.getCourse_id().equals(cNode.getCourse_id())) {
					fillPaint.setColor(colorArray[scheduleCourseNode.getColor()]);
					cNode.setColorNode(scheduleCourseNode);
					cNode.setCourse_id(scheduleCourseNode.getCourse_id());
					break;
				}
			}
			
			if (roomNodes != null && !TextUtils.isEmpty(cNode.getRoom_id())) {
				for (ScheduleRoomNode scheduleRoomNode : roomNodes) {
					if (scheduleRoomNode.getRoom_id().equals(cNode.getRoom_id())) {
						cNode.setRoomNode(scheduleRoomNode);
						cNode.setRoom_id(scheduleRoomNode.getRoom_id());
						break;
					}
				}
			}
			
			// setColor replaces the paint's alpha, so the shared transparency is applied again
			// after the colour is chosen.
			fillPaint.setAlpha(gridAlpha);
			canvas.drawRoundRect(rect2, cornerRadius, cornerRadius, fillPaint);

			canvas.save();
			
			//创建标示文本的StaticLayout
			StaticLayout staticLayout = createCourseLayout(cNode, (end_section - start_section));
			
			if (staticLayout != null) {
				// The label origin is the block's horizontal centre, textTopPadding below the top
				// of its first section.
				int centY = (start_section - 1) * sectionHeight + textTopPadding;
				float centX = rect2.centerX();
				
				canvas.translate(centX, centY);
				staticLayout.draw(canvas);
				
				canvas.restore();
				
				// Cells are recorded only when a label was built, which requires a matching colour
				// node; unmatched blocks stay tappable as empty cells.
				for (int i = start_section; i <= end_section; i++) {
					occupiedCells.add(day_week * 100 + i);
				}
			}
			
		}
	}
	
	/**
	 * sectionCount here is end - start, so 0 means a one-section block. Multi-section blocks try
	 * richer text first and keep the first layout whose height fits the block: for 2 sections
	 * (sectionCount 1) the limit is 2 * sectionHeight - textTopPadding - 5.
	 */
	private StaticLayout createCourseLayout(AddCourseNode addCourseNode, int sectionCount) {
		if (addCourseNode.getColorNode() == null)
			return null;
		
		String courseName = addCourseNode.getColorNode().getCourse_name();
		
		int width = dayWidth - textPadding;
		int[] detailLevels = new int[] {0, 1, 2, 3};
		
		StaticLayout staticLayout = null;
		StringBuffer sb = new StringBuffer("");
		float textLayoutWidth = Layout.getDesiredWidth(courseName, courseTextPaint);
		if (sectionCount == 0) {
			// A one-section block shows only the name, cut to two lines' worth of characters when
			// both its length and its measured width exceed two lines.
			if (courseName.length() > maxCharsPerLine * 2 && textLayoutWidth > width * 2) {
				courseName = courseName.substring(0, maxCharsPerLine * 2);
			}
			sb.append(courseName);
		} else {
			// Levels 0 to 3 give name + room + teacher, name + room, name + teacher, and name
			// only; a level whose room or teacher is missing yields empty text and is skipped.
			for(int i = 0; i < detailLevels.length; i++) {
				StringBuffer tmpSB = buildCourseText(addCourseNode, detailLevels[i]);
				if (!ActivityLib.isEmpty(tmpSB.toString())){
					staticLayout = new StaticLayout(tmpSB.toString(), courseTextPaint, width, Layout.Alignment.ALIGN_NORMAL, 1, 0, true);
					if (staticLayout.getHeight() <= sectionCount * sectionHeight + sectionHeight - textTopPadding - 5) {
						return staticLayout;
					}
				}
			}
		}
		
		// Reached only when no detail level fit, or for one-section blocks; the plain name is laid
		// out even if it overflows.
		if (ActivityLib.isEmpty(sb.toString())) {
			sb.append(courseName);
		}
		
		staticLayout = new StaticLayout(sb.toString(), courseTextPaint, width, Layout.Alignment.ALIGN_NORMAL, 1, 0, true);

		return staticLayout;
	}
	/**
	 * Returns empty text rather than a partial label when a level needs a room or teacher that is
	 * missing, so the caller can move on to the next level.
	 */
	private StringBuffer buildCourseText(AddCourseNode addCourseNode, int detailLevel) {
		ScheduleCourseNode scheduleCourseNode = addCourseNode.getColorNode();
		ScheduleRoomNode scheduleRoomNode = addCourseNode.getRoomNode();
		
		StringBuffer sb;
		if (scheduleCourseNode != null) {
			sb = new StringBuffer(scheduleCourseNode.getCourse_name());
			
			if (detailLevel == 0 || detailLevel == 1) {
				if (scheduleRoomNode == null)
					return new StringBuffer("");
				sb.append("\r\n\r\n@" + scheduleRoomNode.getClassroom());	
			}
			if (detailLevel == 0 || detailLevel == 2) {
				if (ActivityLib.isEmpty(scheduleCourseNode.getTeacher())) {
					sb = new StringBuffer("");
				} else {
					sb.append("\r\n\r\n" + scheduleCourseNode.getTeacher());		
				}
			}
		} else {
			sb = new StringBuffer("");
		}
		
		
		return sb;
	}
	
	private void drawSectionRow(Canvas canvas, int section) {
		canvas.save();
		// Each row is drawn in local coordinates from its top edge.
		canvas.translate(0, (section - 1) * sectionHeight);
		Rect r = new Rect(0, 0, leftWidth, sectionHeight);
		canvas.drawRect(r, gridPaint);
		canvas.drawText("" + section, r.centerX(), r.centerY() - textBaseline, sectionTextPaint);
		
		for(int i = 1; i < dayCount; ++i) {
			// Dots sit on the row's bottom edge at the six inner column boundaries.
			canvas.drawCircle(dayWidth * i + leftWidth, sectionHeight, pointRadius, pointPaint);
		}
		canvas.restore();
	}
	
	private void drawSelection(Canvas canvas) {
		if (selectedSection <= 0 || selectedDay <=0)
			return;
		// Uses dayWidth for the vertical extent, which equals sectionHeight because cells are
		// square.
		Rect bounds = new Rect(leftWidth + dayWidth * (selectedDay - 1), dayWidth * (selectedSection - 1), leftWidth + dayWidth * selectedDay, dayWidth * selectedSection);
		canvas.drawBitmap(addBitmap, null, bounds, selectPaint);
	}
	
	private void resetSelection() {
		selectedSection = -1;
		selectedDay = -1;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			
			// Coordinates map to 1-based cells by integer truncation; e.g. with leftWidth 87 and
			// dayWidth 141, x = 300 gives (213 / 141) + 1 = day 2.
			downDay = (int) ((downX - leftWidth) / dayWidth) + 1;
			downSection = (int) (downY / sectionHeight) + 1;
			
			break;
		case MotionEvent.ACTION_UP:
			float upX = event.getX();
			float upY = event.getY();
			
			int upDay = (int) ((upX - leftWidth) / dayWidth) + 1;
			int upSection = (int) (upY / sectionHeight) + 1;
			// A press released in a different cell is treated as a drag and ignored.
			if (upSection != downSection || upDay != downDay)
				return true;
			int day_section = downDay * 100 + downSection;
			if (occupiedCells.contains(day_section)) {
				// Every course whose day matches and whose section range contains the tapped
				// section opens an editor.
				for (AddCourseNode addCourseNode : courseNodes) {
					if (addCourseNode.getDay_week() != downDay)
						continue;
					if (addCourseNode.getEnd_section() < downSection)
						continue;
					if (addCourseNode.getStart_section() > downSection)
						continue;

					Intent intent = new Intent(context, EditCourseActivity.class);
					intent.putExtra("object", addCourseNode);
					intent.putExtra("object2", termNode);
					context.startActivity(intent);
				}
			} else {
				// On an empty cell, the first tap only selects it and draws the add bitmap; a
				// second tap on the same cell opens the add screen with a one-section course
				// prefilled.
				if (selectedSection == downSection && selectedDay == downDay) {
					Intent intent = new Intent(context, AddCourseActivity.class);
					AddCourseNode addCourseNode = new AddCourseNode();
					addCourseNode.setDay_week(downDay);
					addCourseNode.setStart_section(downSection);
					addCourseNode.setEnd_section(downSection);
					intent.putExtra("object", addCourseNode);
					intent.putExtra("object2", termNode);
					context.startActivity(intent);
				} else {
					selectedSection = downSection;
					selectedDay = downDay;
					invalidate();
				}
			}
		
			break;
		}
		
		return true;
	}
}
