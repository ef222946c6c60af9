/*
 * A dialog that slides in from the bottom and lets the user pick which of 24 weeks a course meets.
 * A 24-cell grid toggles single weeks, and three switches fill the set with odd weeks, even weeks
 * or all weeks. Both paths edit the shared selectedWeeks set and keep weekType in step with it.
 * The switches are redrawn from weekType, and the grid cells from membership in the set. Callers
 * set the title, callback and starting weeks before showing, because onCreate reads them once
 * through initViews, initData and updateSkin in that order. The confirm button passes the set to
 * CourseWeekCallback.onSuccess and closes the dialog.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.schedule.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.basket.schedule.util.WeekUtil;
import calnofen.xiaoxiaotu.com.advance.ui.basket.schedule.view.SquareRelative;
import calnofen.xiaoxiaotu.com.advance.util.manager.AnimationManager;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.PinkNightThemeTool;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;

public class CourseWeekDialog extends Dialog implements View.OnClickListener,
		SkinManager.ISkinUpdate {
	/**
	 * Holds weeks numbered 1 to 24; the adapter reads it on every cell draw, and onSuccess
	 * receives this same instance.
	 */
	private TreeSet<Integer> selectedWeeks = new TreeSet<Integer>(); // 选中的周数
	private TextView titleView;
	private GridView courseGrid;
	private ImageView week1View, week2View, week3View;
	private ImageView negativeButton;
	private ImageView positiveButton;
	private CourseWeekAdapter adapter;
	/**
	 * The index matches weekType, so get(0) is the odd-week switch, get(1) the even-week switch
	 * and get(2) the all-weeks switch.
	 */
	private ArrayList<ImageView> weekButtons = new ArrayList<ImageView>(3);
	private String title;
	private CourseWeekCallback callback;
	private int selectedTextColor;
	private int selectedBackgroundColor;
	private int unselectedTextColor;
	private int unselectedBackgroundColor;
	/**
	 * selectWeekType and refreshWeekType keep this in step with selectedWeeks; -1 leaves every
	 * switch off.
	 */
	private int weekType = -1;// [0:单周],[1:双周],[2:全周],[-1:普通]

	private SkinResourceUtil skinUtil;
	/**
	 * The keys are views, which compare by identity, so repeated updateSkin calls overwrite the
	 * same entries instead of adding new ones.
	 */
	public Map<Object, String> mapSkin = new HashMap<Object, String>();
	private Context context;

	/**
	 * Both constructors apply R.style.sns_custom_dialog.
	 */
	public CourseWeekDialog(Context context, int theme) {
		super(context, R.style.sns_custom_dialog);
		this.context = context;
	}

	public CourseWeekDialog(Context context) {
		super(context, R.style.sns_custom_dialog);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.schedule_course_dialog);
		initViews();
		initData();
		updateSkin();
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.sns_dialog_tv_title);

		courseGrid = (GridView) findViewById(R.id.course_gridview);
		week1View = (ImageView) findViewById(R.id.course_week1);
		week2View = (ImageView) findViewById(R.id.course_week2);
		week3View = (ImageView) findViewById(R.id.course_week3);
		negativeButton = (ImageView) findViewById(R.id.course_negativeButton);
		positiveButton = (ImageView) findViewById(R.id.course_positiveButton);

		week1View.setOnClickListener(this);
		week2View.setOnClickListener(this);
		week3View.setOnClickListener(this);
		negativeButton.setOnClickListener(this);
		positiveButton.setOnClickListener(this);

		weekButtons.add(week1View);
		weekButtons.add(week2View);
		weekButtons.add(week3View);

		// Night mode swaps both text colors and the unselected background; the selected background
		// stays schedule_select in both modes.
		boolean isNight = PinkNightThemeTool.isNight(context);
		skinUtil = new SkinResourceUtil(context);
		selectedBackgroundColor = ContextCompat.getColor(context,
				R.color.schedule_select);
		selectedTextColor = ContextCompat.getColor(context, R.color.white);
		unselectedBackgroundColor = ContextCompat.getColor(context,
				R.color.white);
		unselectedTextColor = ContextCompat.getColor(context,
				R.color.new_color2);
		if (isNight) {
			unselectedTextColor = ContextCompat.getColor(context,
					R.color.new_color2_night);
			selectedTextColor = ContextCompat.getColor(context,
					R.color.white_night);
			unselectedBackgroundColor = ContextCompat.getColor(context,
					R.color.white_night);
		}
	}

	private void initData() {
		// Falls back to the default string when setTitle was never called or was given empty text.
		if (TextUtils.isEmpty(title)) {
			title = context.getResources().getString(
					R.string.add_course_dialog_title);
		}
		titleView.setText(title);

		adapter = new CourseWeekAdapter();
		courseGrid.setAdapter(adapter);
		// Lights the switch for the weekType that setParams computed; without a setParams call it
		// stays -1 and all switches show off.
		updateWeekButtons(weekType);
	}

	@Override
	public void updateSkin() {
		// These lookups rely on onCreate having set the content view first.
		mapSkin.put(findViewById(R.id.line), "new_color6C");
		mapSkin.put(findViewById(R.id.line2), "new_color6C");
		mapSkin.put(findViewById(R.id.line3), "new_color6C");
		mapSkin.put(findViewById(R.id.sns_public_dialog_lay),
				"sns_home_bg");
		mapSkin.put(negativeButton, "dialog_selectorAblack");
		mapSkin.put(positiveButton, "dialog_selectorAblack");
		skinUtil.changeSkin(mapSkin);
	}

	/**
	 * Only stores the text for initData and does not call the Dialog title methods, so a call
	 * after the first show has no visible effect.
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	public void setCallback(CourseWeekCallback callback) {
		this.callback = callback;
	}

	/**
	 * Works on a copy, so grid taps leave the caller's set untouched; onSuccess later returns the
	 * dialog's own set. Call this before show so that initData lights the matching switch.
	 */
	public void setParams(TreeSet<Integer> selected) {
		selectedWeeks = (TreeSet<Integer>) selected.clone();
		weekType = WeekUtil.getWeekType(selectedWeeks);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.course_week1:
			selectWeekType(0);
			break;
		case R.id.course_week2:
			selectWeekType(1);
			break;
		case R.id.course_week3:
			selectWeekType(2);
			break;
		// The empty-selection check runs only when a callback is set. An empty set keeps the
		// dialog open and shows a toast; otherwise the dialog closes after the callback.
		case R.id.course_positiveButton:
			if (null != callback) {
				if (selectedWeeks.size() == 0) {
					ToastUtil.makeToast(context, "需要选择至少一个周哦");
					return;
				}
				callback.onSuccess(selectedWeeks);
			}
			this.dismiss();
			break;
		case R.id.course_negativeButton:
			this.dismiss();
			break;

		default:
			break;
		}
	}

	/**
	 * Tapping the active switch turns it off and removes its weeks; tapping another switch
	 * replaces the whole selection. Example: type 0 gives {1,3,...,23}, twelve weeks. Tapping it
	 * again removes the odd weeks, while any even weeks added by hand in between stay.
	 */
	private void selectWeekType(int type) {
		if (weekType == type) {
			// 取消已选
			weekType = -1;
			resetWeekButtons();
			clearWeekType(type);
		} else {
			weekType = type;
			// Discards manual grid picks, so the set holds exactly the chosen pattern.
			selectedWeeks.clear();
			// This upper bound of 24 matches the adapter's getCount.
			for (int i = 1; i <= 24; i++) {
				switch (type) {
				case 0:// 单周
					if (i % 2 == 1) {// 奇数 单周
						selectedWeeks.add(i);
					}
					break;
				case 1:// 双周
					if (i % 2 == 0) {// 偶数 双周
						selectedWeeks.add(i);
					}
					break;
				case 2:// 全周
					selectedWeeks.add(i);
					break;
				default:
					break;
				}
			}
			updateWeekButtons(type);
			// Redraws every cell so its colors follow the new set.
			adapter.notifyDataSetChanged();
		}

	}

	@Override
	public void show() {
		super.show();
		AnimationManager.getInstance(context).bottomInDialog(this);
	}

	@Override
	public void dismiss() {
		super.dismiss();
		AnimationManager.getInstance(context).bottomOutDialog(this);
	}

	@Override
	public void cancel() {
		super.cancel();
		AnimationManager.getInstance(context).bottomOutDialog(this);
	}

	/**
	 * 清除，因为去除点选中的周对应的点选周
	 */
	private void clearWeekType(int type) {
		// Removes only the weeks of the given pattern, so for type 1 the odd weeks stay; type 2
		// empties the set.
		switch (type) {
		case 0:// 单周
			for (int i = 1; i <= 24; i++) {
				if (i % 2 == 1) {// 奇数 单周
					selectedWeeks.remove(i);
				}
			}
			break;
		case 1:// 双周
			for (int i = 1; i <= 24; i++) {
				if (i % 2 == 0) {// 偶数 双周
					selectedWeeks.remove(i);
				}
			}
			break;
		case 2:// 全周
			selectedWeeks.clear();
			break;
		default:
			break;
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * 点选周在点选周显示
	 */
	private void updateWeekButtons(int type) {
		// Clears all three switches first so at most one is on; a type outside 0 to 2, such as -1,
		// leaves them all off.
		resetWeekButtons();
		if (type >= 0 && type <= 2) {
			ImageView image = weekButtons.get(type);
			image.setImageResource(R.drawable.v1_switch_on);
		}
	}

	private void resetWeekButtons() {
		for (ImageView image : weekButtons) {
			image.setImageResource(R.drawable.v1_switch_off);
		}
	}

	private void refreshWeekType() {
		// Recomputes the type from the set through WeekUtil after each grid tap, so the switches
		// follow edits made by hand.
		weekType = WeekUtil.getWeekType(selectedWeeks);
		updateWeekButtons(weekType);
	}

	class CourseWeekAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The grid always has 24 cells, and position 0 shows week 1.
			return 24;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemHolder holder;
			// The inflated item keeps its label and container in the tag, so recycled cells skip
			// the findViewById calls.
			if (convertView == null) {
				holder = new ItemHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.schedule_course_item, null);
				holder.label = (TextView) convertView
						.findViewById(R.id.course_item_tv);
				holder.container = (SquareRelative) convertView
						.findViewById(R.id.course_item_root);
				convertView.setTag(holder);
			} else {
				holder = (ItemHolder) convertView.getTag();
			}
			final int number = position + 1;
			holder.label.setText(number + "");
			// The listener is rebound on every draw because number changes when a recycled view
			// shows another position.
			holder.label.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Recolors the tapped cell in place instead of calling notifyDataSetChanged,
					// which relies on the label's direct parent being the SquareRelative item
					// root.
					if (selectedWeeks.contains(number)) {
						((TextView) v).setTextColor(unselectedTextColor);
						((SquareRelative) v.getParent())
								.setBackgroundColor(unselectedBackgroundColor);
						selectedWeeks.remove(number);
					} else {
						((TextView) v).setTextColor(selectedTextColor);
						((SquareRelative) v.getParent())
								.setBackgroundColor(selectedBackgroundColor);
						selectedWeeks.add(number);
					}
					refreshWeekType();
				}
			});
			// Both branches set the colors so a recycled cell does not keep the look of its
			// previous position.
			if (selectedWeeks.contains(number)) {
				holder.label.setTextColor(selectedTextColor);
				holder.container.setBackgroundColor(selectedBackgroundColor);
			} else {
				holder.label.setTextColor(unselectedTextColor);
				holder.container.setBackgroundColor(unselectedBackgroundColor);
			}
			return convertView;
		}

		class ItemHolder {
			SquareRelative container;
			TextView label;
		}
	}

	/**
	 * Receives the dialog's own selection, never empty, when the confirm button is pressed.
	 */
	public interface CourseWeekCallback {
		void onSuccess(TreeSet<Integer> weeks);
	}
}
