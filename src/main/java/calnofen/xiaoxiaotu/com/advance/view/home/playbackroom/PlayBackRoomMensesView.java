/*
 * Shows a period summary card on the home review screen and opens MensesActivity when it is
 * tapped. The constructors inflate the layout and cache its child views once. setMensesNode then
 * either hides the whole card or stores the node and calls bindData. bindData fills the type icon
 * and label, the day count, a forecast line and a two-column grid of detail entries, and it passes
 * each entry to bindDetailItem. The cached views are reused on every bind, so bindData resets
 * visibility and clears the detail container before refilling it.
 */
package calnofen.xiaoxiaotu.com.advance.view.home.playbackroom;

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
import calnofen.xiaoxiaotu.com.advance.ui.basket.menses.calendar.CalendarPicker;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MensesNode;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;

/**
 * 首页回顾记忆室-生理期
 * 
 */
public class PlayBackRoomMensesView extends RelativeLayout implements View.OnClickListener {

    public RelativeLayout home_item_rl;
    public TextView mense_content;
    public ImageView menses_type_icon;
    public TextView menses_type;
    public TextView detail_menses_days;
    public TextView forcast_next_menses_day;
    public LinearLayout mensesDetailLay;
    public RelativeLayout home_menses_head;
    public LinearLayout home_menses_gone_lay;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Node from the last accepted setMensesNode call; bindData reads it, and a rejected node hides
     * the card without replacing it.
     */
    private MensesNode mensesNode;

    public PlayBackRoomMensesView(Context context) {
        this(context, null);
    }

    public PlayBackRoomMensesView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors chain here, so the child views are cached before any setter can
     * run.
     */
    public PlayBackRoomMensesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    /**
     * A null node, or one whose day count or next-period value is zero, hides the card and skips
     * binding. A day count of -1 passes this check and later hides only the days label.
     */
    public void setMensesNode(MensesNode node) {
        if (node == null || node.getMensesDays() == 0 || node.getNextMense() == 0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            this.mensesNode = node;
            bindData();
        }
    }

    private void initViews() {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflating with this view as root attaches the layout to it, so findViewById on either
        // this or view finds the same children.
        View view = inflater.inflate(R.layout.playback_room_menses_view, this);
        mense_content = (TextView) view.findViewById(R.id.home_mense_content);

        home_item_rl = (RelativeLayout) view.findViewById(R.id.home_item_rl);
        menses_type_icon = (ImageView) view.findViewById(R.id.menses_type_icon);
        menses_type = (TextView) view.findViewById(R.id.menses_type);
        detail_menses_days = (TextView) view.findViewById(R.id.detail_menses_days);
        forcast_next_menses_day = (TextView) view.findViewById(R.id.forcast_next_menses_day);
        mensesDetailLay = (LinearLayout) view.findViewById(R.id.menses_detail_lay);
        home_menses_gone_lay = (LinearLayout) view.findViewById(R.id.home_menses_gone_lay);
        home_menses_head = (RelativeLayout) view.findViewById(R.id.home_menses_head);
        // Only the rlMenses container gets a listener, and onClick matches on that id.
        findViewById(R.id.rlMenses).setOnClickListener(this);
    }

	private void bindData() {
        if (mensesNode != null) {
            String timeLineShowText = mensesNode.getTimeLineShowText(context);
            mense_content.setText(timeLineShowText);
        }

        menses_type_icon.setImageResource(CalendarPicker.getMensesTypeIcon(mensesNode.getCurrentType()));

        // PERIOD_START and PERIOD_END are folded into PERIOD for the label, so all three show the
        // same text even though the icon above is chosen by the exact type.
        if (mensesNode.getCurrentType() == CalendarPicker.MENSES_TYPE.PERIOD || mensesNode.getCurrentType() == CalendarPicker.MENSES_TYPE.PERIOD_START
                || mensesNode.getCurrentType() == CalendarPicker.MENSES_TYPE.PERIOD_END) {
            menses_type.setText(CalendarPicker.getMensesType(CalendarPicker.MENSES_TYPE.PERIOD));
        } else {
            menses_type.setText(CalendarPicker.getMensesType(mensesNode.getCurrentType()));
        }

        // A day count of -1 hides the days label; any other value is formatted into the days
        // string.
        if (-1 == mensesNode.getMensesDays()) {
            detail_menses_days.setVisibility(GONE);
        } else {
            detail_menses_days.setVisibility(VISIBLE);
            detail_menses_days.setText(context.getResources().getString(R.string.home_menses_main_title_detail_days, mensesNode.getMensesDays()));
        }

        // The next-period date is the node date advanced by getNextMense days, and its month and
        // day are split out for the PERIOD_END text. For example, a value of 20 shows the date 20
        // days after the node date.
        int nextMenseTime = CalendarUtil.getNextDay(mensesNode.getDate_ymd(), mensesNode.getNextMense());
        int nextMensesMonth = CalendarUtil.getMonth(nextMenseTime);
        int nextMensesDay = CalendarUtil.getDay(nextMenseTime);
        // The gone layout is reset to hidden on every bind, and only PERIOD_END shows it again.
        home_menses_gone_lay.setVisibility(GONE);
        // The forecast line is visible only when the node date equals today's date, but its text
        // is still set below for every type.
        if(mensesNode.getDate_ymd() == CalendarUtil.getNowDate()) {
            forcast_next_menses_day.setVisibility(VISIBLE);
        } else {
            forcast_next_menses_day.setVisibility(GONE);
        }
        if (mensesNode.getCurrentType() == CalendarPicker.MENSES_TYPE.PERIOD_END) {
            home_menses_gone_lay.setVisibility(VISIBLE);
            forcast_next_menses_day.setText(context.getResources().getString(R.string.home_menses_next_menses_day, nextMensesMonth, nextMensesDay));
        } else if (mensesNode.getCurrentType() == CalendarPicker.MENSES_TYPE.PERIOD || mensesNode.getCurrentType() == CalendarPicker.MENSES_TYPE.PERIOD_START) {
            // The end date is the node date plus getAvgPeroid() minus getMensesDays(). For
            // example, 5 and 2 give a date 3 days after the node date.
            int endMensesTime = CalendarUtil.getNextDay(mensesNode.getDate_ymd(), mensesNode.getAvgPeroid() - mensesNode.getMensesDays());
            int endMensesMonth = CalendarUtil.getMonth(endMensesTime);
            int endMensesDay = CalendarUtil.getDay(endMensesTime);
            forcast_next_menses_day.setText(context.getResources().getString(R.string.home_menses_end_menses_day, endMensesMonth, endMensesDay));
        } else {
            // Any other type shows the raw number of days until the next period.
            forcast_next_menses_day.setText(context.getResources().getString(R.string.home_menses_next_menses_days, mensesNode.getNextMense()));
        }

        // Rows from an earlier bind are removed first so that repeated binds do not stack rows.
        mensesDetailLay.removeAllViews();
        View line = findViewById(R.id.line);
        // The divider starts hidden and is shown only when at least one row is built.
        line.setVisibility(GONE);
        if (mensesNode.getDetailMenses() == null) {
            mensesDetailLay.setVisibility(GONE);
            line.setVisibility(GONE);
        } else {
            ArrayList<ArrayList<Object>> details = mensesNode.getDetailMenses();
            mensesDetailLay.setVisibility(VISIBLE);
            int count = details.size();
            int rowCount = 0;
            // Rows = ceil(count / 2), with two entries per row. For example, 5 entries give 2 + 1
            // = 3 rows and 4 entries give 2.
            if (count % 2 == 0) {
                rowCount = count / 2;
            } else {
                rowCount = count / 2 + 1;
            }

            if (rowCount > 0) {
                line.setVisibility(VISIBLE);
            }
            for (int i = 0; i < rowCount; i++) {
                // The row is inflated with no parent and is attached by addView at the end of the
                // loop.
                View view2 = inflater.inflate(R.layout.playback_room_menses_detail_item, null);
                TextView details_1 = (TextView) view2.findViewById(R.id.menses_details_1);
                TextView details_2 = (TextView) view2.findViewById(R.id.menses_details_2);
                TextView details_3 = (TextView) view2.findViewById(R.id.menses_details_3);
                ImageView love_measure = (ImageView) view2.findViewById(R.id.menses_love_measure);
                RelativeLayout love_measure_lay = (RelativeLayout) view2.findViewById(R.id.menses_love_measure_lay);
                // Each entry is a list: element 0 is its title and element 1 its value. The left
                // cell takes entry i*2, shows the title in details_1 and renders the value through
                // bindDetailItem.
                details_1.setText(details.get(i * 2).get(0).toString());
                bindDetailItem(details.get(i * 2).get(0).toString(), details.get(i * 2).get(1).toString(), details_2, details_3, love_measure,
                        love_measure_lay);

                TextView details_4 = (TextView) view2.findViewById(R.id.menses_details_4);
                TextView details_5 = (TextView) view2.findViewById(R.id.menses_details_5);
                TextView details_6 = (TextView) view2.findViewById(R.id.menses_details_6);
                ImageView love_measure_1 = (ImageView) view2.findViewById(R.id.menses_love_measure_1);
                RelativeLayout love_measure_lay_1 = (RelativeLayout) view2.findViewById(R.id.menses_love_measure_lay1);
                TextView details_spilt_1 = (TextView) view2.findViewById(R.id.menses_details_spilt_1);
                // The right cell takes entry i*2+1. With an odd count the last row has no partner,
                // so its right-side texts and separator are hidden. For example, with count 3, row
                // 1 gives 3, which is not below 3.
                if (i * 2 + 1 < count) {
                    details_4.setText(details.get(i * 2 + 1).get(0).toString());
                    bindDetailItem(details.get(i * 2 + 1).get(0).toString(), details.get(i * 2 + 1).get(1).toString(), details_5, details_6,
                            love_measure_1, love_measure_lay_1);
                } else {
                    details_4.setVisibility(GONE);
                    details_5.setVisibility(GONE);
                    details_spilt_1.setVisibility(GONE);
                    details_6.setVisibility(GONE);
                }
                mensesDetailLay.addView(view2);
            }
        }
    }

	/**
	 * Renders one detail value into text_1, text_2 and an optional icon pair, choosing how by the
	 * title key. The icon and its layout start hidden and text_1's color is reset. Most cases then
	 * hide text_2 as well. Numeric cases parse detail with Integer.valueOf and map the number to a
	 * drawable through MensesUtils. A title that matches no case leaves both texts with their
	 * layout defaults.
	 */
	private void bindDetailItem(String title, String detail, TextView text_1, TextView text_2, ImageView imageView, RelativeLayout iconLayou) {
        imageView.setVisibility(GONE);
		iconLayou.setVisibility(GONE);
		text_1.setTextColor(ContextCompat.getColor(context, R.color.new_color4));
		switch (title) {
		case "\u8840\u91cf":// 血量
			text_1.setBackgroundResource(MensesUtils.getBloodIcon(Integer.valueOf(detail)));
			text_2.setVisibility(GONE);
			break;
		case "\u8eab\u4f53\u75c7\u72b6":// 身体症状
			String bodyState = MensesUtils.getBodyState(detail);
			// Ellipsizing is enabled only when the raw detail is longer than 6 characters, but the
			// text shown is bodyState derived from it, and single-line mode applies in every case.
			if (detail.length() > 6) {
				text_1.setEllipsize(TextUtils.TruncateAt.END);
			}
			text_1.setSingleLine(true);
			text_1.setText(bodyState);
			text_2.setVisibility(GONE);
			break;
		case "\u4e60\u60ef":// 习惯
			int moreHabitFlag = 0;
			int mensesHabitIcon[] = MensesUtils.getHabit(detail);

			// With two or more habit icons, the first goes into the separate image view, the
			// second becomes text_1's background and "..." marks that more exist. Otherwise only
			// the first icon is used.
			if (mensesHabitIcon.length >= 2) {
				moreHabitFlag = 1;
			}

			if (moreHabitFlag == 1) {
				iconLayou.setVisibility(VISIBLE);
				imageView.setVisibility(VISIBLE);
				imageView.setBackgroundResource(mensesHabitIcon[0]);
				text_1.setBackgroundResource(mensesHabitIcon[1]);
				text_2.setText("...");
				text_2.setVisibility(VISIBLE);
			} else {
				text_1.setBackgroundResource(mensesHabitIcon[0]);
				text_2.setVisibility(GONE);
			}
			break;
		case "\u989c\u8272":// 颜色
			text_1.setBackgroundResource(MensesUtils.getBloodColor(Integer.valueOf(detail)));
			text_2.setVisibility(GONE);
			break;
		case "\u75db\u7ecf":// 痛经
			text_1.setBackgroundResource(MensesUtils.getPainMensesIcon(Integer.valueOf(detail)));
			text_2.setVisibility(GONE);
			break;
		case "\u5fc3\u60c5":// 心情
			text_1.setBackgroundResource(MensesUtils.getMoodIcon(Integer.valueOf(detail)));
			text_2.setVisibility(GONE);
			break;
		case "\u4f53\u91cd":// 体重
			// Shown as the raw value with a unit suffix instead of as an icon.
			text_1.setText(detail + "kg");
			text_2.setVisibility(GONE);
			break;
		case "\u4f53\u6e29":// 体温
			text_1.setText(detail + "\u00b0");
			text_2.setVisibility(GONE);
			break;
		case "\u6708\u7ecf\u65e5\u5fd7":// 月经日志
			if (detail.length() > 6) {
				text_1.setEllipsize(TextUtils.TruncateAt.END);
			}
			text_1.setSingleLine(true);
			text_1.setText(detail);
			text_2.setVisibility(GONE);
			break;
		// This case puts its icon in the separate image view rather than in text_1's background.
		case "\u7231\u7231":
			imageView.setVisibility(VISIBLE);
			iconLayou.setVisibility(VISIBLE);
			imageView.setImageResource(MensesUtils.getLoveMeasureIcon(Integer.valueOf(detail)));
			text_2.setVisibility(GONE);
			break;
		}
    }

    /**
     * Logs a click event under a fixed key, then starts MensesActivity with an empty intent, so no
     * node data is passed along.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
        case R.id.rlMenses:
            // 生理期
            PinkClickEvent.onEvent(context, "home_item_mesnes");
            Intent intent = new Intent();
            intent.setClass(context, MensesActivity.class);
            context.startActivity(intent);
            break;
        default:
            break;
        }
    }
}
