/*
 * Feeds an ExpandableListView with a timeline grouped by day. Each group is one int from dayTimes,
 * shown as a date header with its entry count. Its children are the MainNode entries at the same
 * index of groupedNodes. setData must supply the two lists in step before the list is laid out,
 * because group and child views index both by position. getChildView switches on the node's m_type
 * to fill the title and content, then binds image, audio and video attachments, and recycled views
 * keep their holders in the view tag. setIsEmpty switches rows to a placeholder mode, and
 * audio-lost reports from rows are forwarded to the listener set through
 * setLocalAudioLostListener.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerNode;
import calnofen.xiaoxiaotu.com.advance.ui.diarynote.activity.KeepDiaryActivity;
import calnofen.xiaoxiaotu.com.advance.ui.diarynote.tool.RegexUtils;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsAttachment;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.AccountBookNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.AccountTypeNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.Attachment;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.BmiNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.LocalDiaryNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MainNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MemorialDayNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MensesNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MensesSettingNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.NoteNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.PaintNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.PlanNode;
import calnofen.xiaoxiaotu.com.advance.util.common.StringUtil;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.LocationCityUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.ImageAttView;
import calnofen.xiaoxiaotu.com.advance.view.other.view.PlayAudioView;
import calnofen.xiaoxiaotu.com.advance.view.other.view.PlayVideoView;
import calnofen.xiaoxiaotu.com.advance.view.other.view.smiley.SmileyTextView;

public class ViewDiaryAdapter extends BaseExpandableListAdapter implements
		PlayAudioView.LocalAudioLostListener {

	private String logTag = "ViewDiaryAdapter";
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Shared by all rows. Each newly inflated header or row adds its background view with a skin
	 * key, then changeSkin runs on the whole map. Earlier views are therefore re-skinned too, and
	 * the map grows with every inflation.
	 */
	private HashMap<Object, String> skinKeys = new HashMap<Object, String>();
	private SkinResourceUtil skinUtil;

	/**
	 * One int per group, formatted by CalendarUtil.getBlogDate for the header; its size sets the
	 * group count.
	 */
	private List<Integer> dayTimes;
	/**
	 * Children for each group, indexed in step with dayTimes; getChildrenCount and getGroupView
	 * expect an inner list for every group position.
	 */
	private List<List<MainNode>> groupedNodes;
	private List<AccountTypeNode> accountTypes;
	/**
	 * When true, headers hide their count, rows hide the unsynced marker, and only type 51 rows
	 * show the placeholder that opens the diary editor.
	 */
	private boolean isEmpty = false;

	/**
	 * Receives audioLost reports; it must be set before any row's audio view reports, since
	 * audioLost calls it without a null check.
	 */
	private localAudioLostListener audioLostListener;

	public ViewDiaryAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		skinUtil = new SkinResourceUtil(this.context);
	}

	public void setLocalAudioLostListener(localAudioLostListener audioLostListener) {
		this.audioLostListener = audioLostListener;
	}

	/**
	 * Keeps the caller's lists as given, without copying them and without notifying the view;
	 * dayTimes and groupedNodes must have the same size.
	 */
	public void setData(List<AccountTypeNode> accountTypes,
			List<Integer> dayTimes, List<List<MainNode>> groupedNodes) {
		this.accountTypes = accountTypes;
		this.dayTimes = dayTimes;
		this.groupedNodes = groupedNodes;
	}

	public void setIsEmpty(boolean isEmpty) {
		this.isEmpty = isEmpty;
	}

	@Override
	public int getGroupCount() {
		return dayTimes == null ? 0 : dayTimes.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Null-safe only for the outer list; a group position past the end of groupedNodes throws.
		return groupedNodes == null ? 0 : groupedNodes.get(groupPosition)
				.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		// Returns the boxed day value, or null when no data is set or the position is past the
		// end.
		return dayTimes != null && groupPosition < dayTimes.size() ? dayTimes
				.get(groupPosition) : null;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns null for any out-of-range position instead of throwing. getChildView
		// dereferences the result, so it relies on positions being in range.
		if (dayTimes == null || groupedNodes == null) {
			return null;
		}

		int groupSize = dayTimes.size();
		if (groupPosition >= 0 && groupPosition < groupSize) {
			int childSize = groupedNodes.get(groupPosition).size();
			if (childPosition >= 0 && childPosition < childSize) {
				return groupedNodes.get(groupPosition).get(childPosition);
			}
		}

		return null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@SuppressLint("StringFormatMatches")
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		LogUtil.d(logTag, "getGroupView&&groupPosition=" + groupPosition);
		GroupHolder holder = null;
		// Inflates and skins a header only when no recycled view is passed; otherwise it reuses
		// the holder cached in the tag.
		if (convertView == null) {
			holder = new GroupHolder();
			convertView = inflater.inflate(R.layout.cnt_timeline_parent_ind,
					null);
			holder.groupTime = (TextView) convertView
					.findViewById(R.id.timeline_parent_expand_text);
			holder.count = (TextView) convertView
					.findViewById(R.id.timeline_parent_count_text);

			skinKeys.put(convertView.findViewById(R.id.timeline_parent_lay),
					"v2_time_split");
			skinUtil.changeSkin(skinKeys);
			convertView.setTag(holder);
		} else {
			holder = (GroupHolder) convertView.getTag();
		}

		// Tags the view with its group position and with -1 as the child position. The -1 marks a
		// header row under the same keys that getChildView uses.
		convertView.setTag(R.id.timeline_parent_expand_text, groupPosition);
		convertView.setTag(R.id.timeline_parent_count_text, -1);

		int time = dayTimes.get(groupPosition);
		holder.groupTime.setText(CalendarUtil.getBlogDate(context, time));

		if (!isEmpty) {
			holder.count.setVisibility(View.VISIBLE);
			// ui_live_drip is formatted with the group's child count, for example 3 for a day
			// holding three nodes.
			holder.count.setText(context.getString(R.string.ui_live_drip, groupedNodes.get(groupPosition).size()));
		} else {
			holder.count.setVisibility(View.GONE);
		}
		return convertView;
	}

	@Override
	public void audioLost(int position) {
		// Forwards the position the row reported, which is the child position within its group
		// that getChildView passed to setDataSource.
		audioLostListener.audioLostAdapter(position);
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		LogUtil.d(logTag, "getChildView&&groupPosition=" + groupPosition
				+ "&&childPosition=" + childPosition);
		ChildrenHolder holder = null;
		if (convertView == null) {
			holder = new ChildrenHolder();
			convertView = inflater.inflate(R.layout.timeline_row_parent, null);
			holder.contain = (RelativeLayout) convertView
					.findViewById(R.id.timeline_contain);
			holder.titleTv = (TextView) convertView
					.findViewById(R.id.timeline_title);
			holder.contentTv = (SmileyTextView) convertView
					.findViewById(R.id.timeline_content);
			holder.timeTV = (TextView) convertView
					.findViewById(R.id.timeline_time);
			holder.notSyncImg = (ImageView) convertView
					.findViewById(R.id.not_sync_img);
			holder.audioView = (PlayAudioView) convertView
					.findViewById(R.id.time_line_play_audio_view);
			holder.diaryLocationView = convertView
					.findViewById(R.id.show_diary_location);
			holder.diaryLocationText = (TextView) holder.diaryLocationView
					.findViewById(R.id.snsLocationTagInfo);
			holder.imageAttView = (ImageAttView) convertView
					.findViewById(R.id.time_line_imageview);
			holder.emptyLayout = (RelativeLayout) convertView
					.findViewById(R.id.comment_empty_lay);
			holder.line = convertView.findViewById(R.id.timeline_spline_line);
			holder.videoView = (PlayVideoView) convertView
					.findViewById(R.id.time_line_video_view);

			skinKeys.put(convertView.findViewById(R.id.item_lay),
					"rectangle_singel_selector");
			skinUtil.changeSkin(skinKeys);
			convertView.setTag(holder);
		} else {
			holder = (ChildrenHolder) convertView.getTag();
		}
		// Hides the separator under the last child of a group: with 4 children, childPosition 3
		// gives 3 + 1 == 4.
		if (getChildrenCount(groupPosition) == childPosition + 1) {
			holder.line.setVisibility(View.GONE);
		} else {
			holder.line.setVisibility(View.VISIBLE);
		}
		convertView.setTag(R.id.timeline_parent_expand_text, groupPosition);
		convertView.setTag(R.id.timeline_parent_count_text, childPosition);
		// Must be non-null. An out-of-range position would make getChild return null, and the
		// calls below would then throw.
		MainNode mainNode = (MainNode) getChild(groupPosition, childPosition);
		// In placeholder mode the unsynced marker is hidden and the empty layout is left to case
		// 51. Otherwise the empty layout is hidden, and the marker shows unless sync_status is
		// nonzero and update_status is not 1.
		if (isEmpty) {
			holder.notSyncImg.setVisibility(View.GONE);
		} else {
			holder.emptyLayout.setVisibility(View.GONE);
			if (mainNode.getSync_status() != 0
					&& 1 != mainNode.getUpdate_status()) {
				holder.notSyncImg.setVisibility(View.GONE);
			} else {
				holder.notSyncImg.setVisibility(View.VISIBLE);
			}
		}
		int typeId = mainNode.getM_type();
		String time = mainNode.getTime_hms();
		if (time == null || "".equals(time)) {
			holder.timeTV.setVisibility(View.GONE);
		} else {
			// Drops the seconds by cutting at the last colon, so "08:09:30" becomes "08:09". A
			// time without a colon gives an index of -1 and throws.
			holder.timeTV.setText(time.subSequence(0, time.lastIndexOf(":")));// 08:09
			holder.timeTV.setVisibility(View.VISIBLE);
		}
		// Reset on every bind, because a recycled row may still carry the left padding added by
		// the note case.
		holder.contain.setPadding(0, 0, 0, 0);
		LogUtil.d(logTag, "typeId=" + typeId);
		// Hidden by default so that a recycled diary row's location does not carry over to other
		// types; case 1 shows it again when a city is present.
		holder.diaryLocationView.setVisibility(View.GONE);
		switch (typeId) {
		case 1: // local diary
			LocalDiaryNode localDiaryNode = (LocalDiaryNode) mainNode;
			String title = localDiaryNode.getTitle();
			if (ActivityLib.isEmpty(title)) {
				holder.titleTv.setText(context.getString(R.string.ui_title_diary));
				holder.titleTv.setVisibility(View.VISIBLE);
			} else {
				holder.titleTv.setVisibility(View.VISIBLE);
				holder.titleTv.setText(title);
			}

			String content = localDiaryNode.getContent();
			if (ActivityLib.isEmpty(content)) {
				content = "";
			}
			// Only the filtered text is shown; if filtering leaves an empty string, the content
			// view is hidden and the row shows just its title.
			String retain = RegexUtils.getFilterString(content, "");
			if (!ActivityLib.isEmpty(retain)) {
				// Text is shortened with getCutString over the 0 to 140 span before the smiley
				// text is set.
				retain = StringUtil.getCutString(retain, 0, 140);
				holder.contentTv.setSmileyText(retain);
				holder.contentTv.setVisibility(View.VISIBLE);
			} else {
				holder.contentTv.setVisibility(View.GONE);
			}

			if (null != localDiaryNode.getGeo() && !TextUtils.isEmpty(localDiaryNode.getGeo().getCity())) {
				holder.diaryLocationView.setVisibility(View.VISIBLE);
				String[] cityAndFullAdress = LocationCityUtil
						.getCityCode(localDiaryNode.getGeo());
				// Only the first entry of the array returned by getCityCode is displayed.
				holder.diaryLocationText.setText(cityAndFullAdress[0]);
			} else {
				holder.diaryLocationView.setVisibility(View.GONE);
			}
			break;
		case 4: // paint
			PaintNode decNode = (PaintNode) mainNode;
			String decTitle = decNode.getTitle();
			holder.titleTv.setVisibility(View.VISIBLE);
			if (ActivityLib.isEmpty(decTitle)) {
				holder.titleTv.setText(context.getString(R.string.main_menu_paint_add));
				holder.titleTv.setVisibility(View.VISIBLE);
			} else {
				holder.titleTv.setVisibility(View.VISIBLE);
				holder.titleTv.setText(decTitle);
			}
			holder.contentTv.setVisibility(View.GONE);
			break;
		case 14: // BMI
			BmiNode bmiNode = (BmiNode) mainNode;
			float height = bmiNode.getHeight();
			float weight = bmiNode.getWeight();
			// Worked example: height 170 and weight 65 give 65 / 28900 * 10000 ≈ 22.49. The 10000
			// factor fits a height given in centimetres.
			float fnum = weight / (height * height) * 10000.0f;
			DecimalFormat df = new DecimalFormat("###.00");
			String num = df.format(fnum);
			// The pattern "###.00" has no required integer digit, so zero would print as ".00" and
			// 0.5 as ".50"; an exact zero is replaced by "0".
			if (fnum == 0) {
				num = "0";
			}

			// Descending thresholds; each loop takes the first threshold the value reaches. For
			// 22.49, three and two both stop at 18.5 (index 3) and one stops at 18.5 (index 4), so
			// all three labels come from bmiMeanings[4]. The adult tables read one slot further
			// on, so bmiMeanings needs at least six entries. A value that reaches no threshold,
			// such as a negative value or NaN, leaves its label empty.
			float one[] = { 40f, 35f, 30f, 25f, 18.5f, 0f };
			float two[] = { 30f, 25f, 23f, 18.5f, 0f };
			float three[] = { 30f, 27f, 24, 18.5f, 0f };
			String bmiMeanings[] = context.getResources()
					.getStringArray(R.array.bmi_meaning_list);
			String man = "", women = "", children = "";
			for (int i = 0; i < three.length; i++) {
				if (fnum >= three[i]) {
					man = bmiMeanings[i + 1];
					break;
				}
			}

			for (int i = 0; i < two.length; i++) {
				if (fnum >= two[i]) {
					women = bmiMeanings[i + 1];
					break;
				}
			}

			for (int i = 0; i < one.length; i++) {
				if (fnum >= one[i]) {
					children = bmiMeanings[i];
					break;
				}
			}

			// Height is turned to text by string concatenation and weight by String.valueOf; both
			// give float text such as "170.0".
			String bmiAct = context.getString(
					R.string.ui_bmi_act,
					bmiNode.getHeight() + "",
					String.valueOf(bmiNode.getWeight()), num, man, women,
					children);
			holder.titleTv.setText(context.getString(R.string.ui_title_bmi));
			holder.titleTv.setVisibility(View.VISIBLE);
			holder.contentTv.setVisibility(View.VISIBLE);
			holder.contentTv.setText(bmiAct);
			break;
		case 10: // plan
			PlanNode planNode = (PlanNode) mainNode;
			int x = planNode.getComplete_type();
			content = planNode.getContent();
			long time2 = CalendarUtil.getDistanceDay(planNode);
			// A plan counts as done when complete_type is 1 or getDistanceDay returns a negative
			// value. The done prefix gets the ui_cn_maohao separator, while the hint prefix is
			// joined directly to the content.
			if (x == 1 || time2 < 0) {
				content = context.getString(R.string.ui_plan_status_done)
						+ context.getString(R.string.ui_cn_maohao) + content;
			} else {
				content = context.getString(R.string.ui_plan_status_hint)
						+ content;
			}
			holder.titleTv.setVisibility(View.VISIBLE);
			holder.titleTv.setText(context.getString(R.string.ui_title_plan));
			holder.contentTv.setVisibility(View.VISIBLE);
			holder.contentTv.setText(content);
			break;
		case 12: // memorial day
			MemorialDayNode memoryNode = (MemorialDayNode) mainNode;
			String timeStr = memoryNode.getRemind_time();
			// A non-empty remind time replaces the hour-minute text set earlier; an empty one
			// leaves that earlier state in place.
			if (!TextUtils.isEmpty(timeStr)) {
				holder.timeTV.setVisibility(View.VISIBLE);
				holder.timeTV.setText(timeStr);
			}
			StringBuilder shortbuildeer = new StringBuilder();
			shortbuildeer.append(context.getString(R.string.ui_title_memory));
			shortbuildeer.append(context.getString(R.string.ui_cn_maohao));
			// The int from getDistanceDay is passed through getNextDay, and the result is split
			// into year, month and day for the prefix line.
			int date = CalendarUtil.getDistanceDay(memoryNode, false);
			date = CalendarUtil.getNextDay(date);
			shortbuildeer.append(CalendarUtil.getYear(date))
					.append(context.getString(R.string.ui_date_year))
					.append(CalendarUtil.getMonth(date))
					.append(context.getString(R.string.ui_date_month))
					.append(CalendarUtil.getDay(date))
					.append(context.getString(R.string.ui_date_day))
					.append("\r\n");
			String shortContent = shortbuildeer.toString();

			holder.titleTv.setVisibility(View.VISIBLE);
			holder.titleTv.setText(context.getString(R.string.ui_title_memory));
			content = memoryNode.getContent();
			// The date prefix is shown only with non-empty content; an empty memorial row shows
			// just its title.
			if (!ActivityLib.isEmpty(content)) {
				holder.contentTv.setVisibility(View.VISIBLE);
				holder.contentTv.setText(shortContent + content);
			} else {
				holder.contentTv.setVisibility(View.GONE);
			}
			break;
		case 9: // note
			NoteNode noteNode = (NoteNode) mainNode;
			// Only notes get left padding; the next bind resets it before the switch.
			holder.contain.setPadding(10, 0, 0, 0);
			title = context.getString(R.string.ui_title_note);
			String t = noteNode.getContent();
			holder.titleTv.setVisibility(View.VISIBLE);
			holder.titleTv.setText(title);
			holder.contentTv.setVisibility(View.VISIBLE);
			holder.contentTv
					.setText(StringUtil.getCutString(t, 0, 140));
			break;
		case 21: // menses
			MensesNode mensesNode = (MensesNode) mainNode;
			String contextStr = "";
			if (mensesNode != null) {
				contextStr = mensesNode.getTimeLineShowText(context);
			}
			holder.titleTv.setText(context.getString(R.string.ui_title_mense));
			holder.titleTv.setVisibility(View.VISIBLE);
			holder.contentTv.setVisibility(View.VISIBLE);
			holder.contentTv.setText(contextStr);
			break;
		case 20: // menses setting

			MensesSettingNode mensesNode5 = (MensesSettingNode) mainNode;
			holder.titleTv.setText(context.getString(R.string.ui_title_mense));
			holder.titleTv.setVisibility(View.VISIBLE);
			holder.contentTv.setVisibility(View.VISIBLE);
			holder.contentTv.setText(mensesNode5.getTimeLineShowText(context)
					+ "\r\n");

			break;

		case 8: // account book
			AccountBookNode accouontNode = (AccountBookNode) mainNode;

			int type = accouontNode.getMoney_type();
			StringBuilder builder = new StringBuilder();
			// Any money type other than MONEY_IN is labelled as spending.
			if (AccountBookNode.MONEY_IN == type) {
				builder.append(context.getString(R.string.ui_money_type_in));
			} else {
				builder.append(context.getString(R.string.ui_money_type_out));
			}
			builder.append(context.getString(R.string.ui_cn_maohao))
					.append(accouontNode.getContent()).append("\r\n");

			float number = accouontNode.getNumber();
			float cost = accouontNode.getPrice();
			String danwei1 = context.getString(R.string.ui_money_yuan);
			// Worked example: price 12.5 and number 3 print as "12.5" and "3.0" with the sum
			// "37.50". String.format uses the default locale, so its decimal separator can differ
			// from the float text beside it.
			String sum = String.format("%.2f", cost * number);
			String danwei2 = context.getString(R.string.ui_money_yuan);

			holder.titleTv.setText(context.getString(R.string.ui_title_money));
			holder.titleTv.setVisibility(View.VISIBLE);
			holder.contentTv.setText(builder.toString() + cost + danwei1
					+ "\u00d7" + number + " = "
					+ sum + danwei2);
			holder.contentTv.setVisibility(View.VISIBLE);
			break;
		case 16: // planner
			PlannerNode planner = (PlannerNode) mainNode;
			title = planner.getTitle();
			holder.titleTv.setVisibility(View.VISIBLE);
			if (ActivityLib.isEmpty(title)) {
				holder.titleTv.setText(context.getString(R.string.ui_title_planner));
				holder.titleTv.setVisibility(View.VISIBLE);
			} else {
				holder.titleTv.setVisibility(View.VISIBLE);
				holder.titleTv.setText(title);
			}
			holder.contentTv.setVisibility(View.GONE);
			break;
		// Shows the placeholder only in empty mode, and a click opens KeepDiaryActivity with the
		// extra "from" set to 0. A type 51 row outside empty mode is left unchanged here.
		case 51: // empty placeholder
			if (isEmpty) {
				holder.titleTv.setVisibility(View.GONE);
				holder.timeTV.setVisibility(View.GONE);
				holder.emptyLayout.setVisibility(View.VISIBLE);
				holder.contentTv.setVisibility(View.GONE);
				holder.emptyLayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,
								KeepDiaryActivity.class);
						intent.putExtra("from", 0);
						context.startActivity(intent);
					}
				});
			}
			break;
		default:
			break;
		}

		// Only the first image slot is null-checked. Empty lists are skipped, and later null
		// entries are passed on.
		if (null != mainNode.getAttachments()
				&& null != mainNode.getAttachments().getAttachments()
				&& mainNode.getAttachments().getAttachments().size() > 0
				&& null != mainNode.getAttachments().getAttachments().get(0)) {
			holder.imageAttView.setVisibility(View.VISIBLE);
			List<Attachment> attachments = new ArrayList<Attachment>();
			// planners show only the first image, memorial days none
			int counter = typeId == 16 ? 1 : mainNode
					.getAttachments().getAttachments().size();
			// A memorial day that has images still makes the image view visible, but it passes an
			// empty list.
			counter = typeId == 12 ? 0 : counter;
			for (int i = 0; i < counter; i++) {
				attachments.add(mainNode.getAttachments().getAttachments()
						.get(i));
			}
			holder.imageAttView.setParams(attachments);
		} else {
			holder.imageAttView.setVisibility(View.GONE);
		}
		if (mainNode.getAudioAttachments() != null
				&& mainNode.getAudioAttachments().getAttachments() != null
				&& mainNode.getAudioAttachments().getAttachments().size() > 0) {
			if (null != mainNode.getAudioAttachments().getAttachments().get(0)) {
				holder.audioView.setVisibility(View.VISIBLE);
				SnsAttachment attachment = new SnsAttachment();
				Attachment audio = mainNode.getAudioAttachments()
						.getAttachments().get(0);
				// Only the first audio attachment is played, converted to an SnsAttachment. The
				// row registers this adapter, so a lost local file is reported back with
				// childPosition.
				attachment = audio.toSnsAttachment();
				holder.audioView.setDataSource(attachment, childPosition);
				holder.audioView.setLocalAudioLostListener(this);
			}
		} else {
			holder.audioView.setVisibility(View.GONE);
		}
		if (null != mainNode.getVideoAttachments()
				&& null != mainNode.getVideoAttachments().getAttachments()
				&& mainNode.getVideoAttachments().getAttachments().size() != 0
				&& null != mainNode.getVideoAttachments().getAttachments()
						.get(0)) {
			holder.videoView.setVisibility(View.VISIBLE);

			// Only the first video attachment is bound.
			holder.videoView.setAttachment(mainNode.getVideoAttachments()
					.getAttachments().get(0));
			LogUtil.d(logTag, "进入了有视频数据="
					+ mainNode.getVideoAttachments().getAttachments().get(0)
							.toString());
		} else {
			holder.videoView.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Cached in a header view's tag so that recycled headers skip findViewById.
	 */
	public class GroupHolder {
		public TextView groupTime;
		public TextView count;
	}

	/**
	 * Cached in a row view's tag so recycled rows reuse the views already looked up. Each bind
	 * must reset their visibility, because they keep the previous row's state.
	 */
	public class ChildrenHolder {
		public RelativeLayout contain;

		public TextView titleTv;

		public SmileyTextView contentTv;

		public TextView timeTV;

		public ImageView notSyncImg;

		public ImageView typeIcon;

		public PlayAudioView audioView;

		public View diaryLocationView;

		public TextView diaryLocationText;

		public ImageAttView imageAttView;

		private RelativeLayout emptyLayout;

		public View line;

		private PlayVideoView videoView;
	}

	/**
	 * Implemented by the owner to receive the child position that audioLost forwards.
	 */
	public interface localAudioLostListener {
		public void audioLostAdapter(int position);
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
