/*
 * Shows a full-width pop-up with a robot face and a sequence of talk lines over a blurred copy of
 * the bitmap given to setSrcImg. onCreate binds the views, blurs that bitmap into the root
 * background and then calls loadTalks. When online, loadTalks picks a group from the JSON cached
 * under "robot_content" by activity flag, login state and time away. Offline, or when that yields
 * nothing, it takes a level-based list from RobotUtil instead. Taps on the face or text area step
 * through the list, the go arrow runs the current line's action, and dismiss recycles the bitmap
 * and reports activity progress.
 */
package calnofen.xiaoxiaotu.com.advance.view.other.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.constant.Constant;
import calnofen.xiaoxiaotu.com.advance.ui.ad.model.NoticeNode;
import calnofen.xiaoxiaotu.com.advance.ui.ad.model.TaskSubNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.SnsWebBrowserActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.domain.RobotTalkNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.domain.RobotTalkNodes;
import calnofen.xiaoxiaotu.com.advance.ui.weather.model.WeatherNode;
import calnofen.xiaoxiaotu.com.advance.util.common.StringUtil;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.NetUtils;
import calnofen.xiaoxiaotu.com.advance.util.listener.ListenerNode;
import calnofen.xiaoxiaotu.com.advance.util.listener.RefreshNode;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.FastBlur;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.RobotUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.LinkUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.UrlUtil;

public class RobotDialog extends Dialog implements View.OnClickListener{
	
	private FrameLayout rootLayout;
	private RelativeLayout talkLayout;
	private ImageButton closeButton;
	private ImageView robotFace, goImage;
	private TextView hintText;
	
	private Context context;
	private Bitmap srcImg;
	
	/**
	 * talkIndex is the position in talkList of the line on screen; talkLevel holds the fallback
	 * level chosen by getTalkLevel.
	 */
	private List<RobotTalkNode> talkList;
	private int talkIndex = 0, talkLevel;
	private int[] faceDrawables;
	
	private static final int AWAY_THREE_DAYS = 3;
	private static final int AWAY_WEEK_DAYS = 7;
	/**
	 * Set from the day difference between the stored start and close times, by updateAwayStatus
	 * for cached talks and by checkLongAway for the fallback.
	 */
	private boolean awayOverThreeDays, awayOverDay, awayOverWeek;
	
	private TaskSubNode mallNode;
	private WeatherNode weatherNode;
	
	/**
	 * dataSource is 1 when talks came from the cached JSON, 0 for the RobotUtil fallback and -1
	 * before loading; activityState 0 marks that activity group 0 was chosen, and
	 * removeActivityTalk needs both.
	 */
	private int dataSource = -1;
	private int activityState = -1;
	private RobotTalkNodes talkNodes = null;
	
	public RobotDialog(Context context) {
		super(context, R.style.dialog_pop_up);
		this.context = context;
	}
	/**
	 * The theme argument is not applied; the dialog_pop_up style is used just as in the
	 * one-argument constructor.
	 */
	public RobotDialog(Context context, int theme) {
		super(context, R.style.dialog_pop_up);
		this.context = context;
	}
	
	public void setSrcImg(Bitmap img) {
		srcImg = img;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_robot);
		initViews();
		// srcImg must be set before the dialog is created, since blur reads its width and height.
		blur(context, srcImg, rootLayout);
		loadTalks();
	}
	
	private void initViews() {
		rootLayout = (FrameLayout) findViewById(R.id.robot_root);
		closeButton = (ImageButton) findViewById(R.id.robot_close);
		closeButton.setOnClickListener(this);
		robotFace = (ImageView) findViewById(R.id.robot_face);
		robotFace.setOnClickListener(this);
		talkLayout = (RelativeLayout) findViewById(R.id.talk_rela);
		talkLayout.setOnClickListener(this);
		goImage = (ImageView) findViewById(R.id.robot_go);
		goImage.setOnClickListener(this);
		hintText = (TextView) findViewById(R.id.robot_hint);
		faceDrawables = new int[]{R.drawable.robot_welcome, R.drawable.robot_flighty, R.drawable.robot_wronged};
	}
	
	private void loadTalks() {
		// Cached groups: 0 when an activity is flagged, 3 for a logged-in user away a week or
		// more, 2 for a day or more, 1 otherwise, and 4 for users not logged in.
		if(NetUtils.isConnected(context)) {
			dataSource = 1;
			String robotContent = SPUtil.getString(context, "robot_content");
			try {
				talkNodes = new RobotTalkNodes(new JSONObject(robotContent));
			} catch (JSONException e) {
				// A parse failure leaves talkNodes null, so talkList stays unset and the fallback
				// below supplies the talks.
				e.printStackTrace();
			}
			
			if(talkNodes != null) {
				if(talkNodes.isHasActivity()) {
					activityState = 0;
					talkList = talkNodes.getGroupTalk(0);
				} else {
					if(FApplication.checkLoginAndToken()) {
						updateAwayStatus();
						
						if(awayOverWeek) {
							talkList = talkNodes.getGroupTalk(3);
						} else if(awayOverDay) {
							talkList = talkNodes.getGroupTalk(2);
						} else {
							talkList = talkNodes.getGroupTalk(1);
						}
					} else {
						talkList = talkNodes.getGroupTalk(4);
					}
				}
			}
		}
		
		// Also reached when offline or when the chosen cached group is empty.
		if(talkList == null || talkList.size() == 0) {
			dataSource = 0;
			checkLongAway();
			loadTalkLevel();
		}
		
		if(talkList != null && talkList.size() > 0) {
			// talkIndex is still 0 here, so the first line of the list is shown.
			showTalk(talkList.get(talkIndex));
		}
	}
	
	/**
	 * For example a difference of -8 days gives abs 8, which sets both awayOverDay and
	 * awayOverWeek and selects group 3; in either case the stored close time is overwritten with
	 * CalendarUtil.getStartTime().
	 */
	private void updateAwayStatus() {
		String start_Time = SPUtil.getString(context, "app_start_time");
		String close_Time = SPUtil.getString(context, "app_close_time");
		int dif = CalendarUtil.getDifStartTime(start_Time, close_Time);
		if(Math.abs(dif) >= 1) {
			awayOverDay = true;
			if(Math.abs(dif) >= AWAY_WEEK_DAYS) {
				awayOverWeek = true;
			}
		}
		if(awayOverWeek || awayOverDay) {
			SPUtil.put(context, "app_close_time", CalendarUtil.getStartTime());
		}
	}

	/**
	 * Same day difference as updateAwayStatus but with a three-day threshold; the close time is
	 * reset only for logged-in users.
	 */
	private void checkLongAway() {
		int dayDif = CalendarUtil.getDifStartTime(SPUtil.getString(context, "app_start_time"), SPUtil.getString(context, "app_close_time"));
		if(Math.abs(dayDif) >= AWAY_THREE_DAYS) {
			awayOverThreeDays = true;
		}
		
		if(awayOverThreeDays) {
			if(FApplication.checkLoginAndToken()) {
				SPUtil.put(context, "app_close_time", CalendarUtil.getStartTime());
			}
		}
	}

	private void loadTalkLevel() {
		talkLevel = getTalkLevel();
		talkList = RobotUtil.getTalkLevel(context, talkLevel);
		fillWeatherTalk();
	}

	/**
	 * 根据电商，补充一级页面数据<br/>
	 * 根据天气API缓存，补充天气数据<br/>
	 */
	private void fillWeatherTalk() {
		// Only level 4 (logged in, before 11:00) is edited. The mall line is dropped when no mall
		// node is available, and the first line is taken to be the weather greeting.
		if(talkLevel == 4) {
			mallNode = LinkUtil.getMallNode(context);
			if(mallNode == null) {
				LogUtil.d("nnn", "mallNode == null");
				RobotTalkNode commend = null;
				for (RobotTalkNode node : talkList) {
					if("pinksns://mall/pink".equals(node.getAction())) {
						commend = node;
						break;
					}
				}
				talkList.remove(commend);
			}
			
			//读取缓存的天气数据
			final String weatherJson = SPUtil.getString(context, "city_weather_robot");
			if(!ActivityLib.isEmpty(weatherJson)) {
				try {
					weatherNode = JSON.parseObject(weatherJson, 
							WeatherNode.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The weather line at index 0 is removed when no cached weather parses or it was not
			// fetched today. Otherwise its placeholders are filled with the nickname, city and the
			// three strings from getTempToday.
			boolean extend = false;//天气为空或不是当天获取的，则为true
			if(weatherNode == null) {
				extend = true;
	        } else {
	        	if(!CalendarUtil.isToday(SPUtil.getString(context, "city_weather_time"))) {
	        		extend = true;
				} 
			}
			if(extend) {
				talkList.remove(0);
			} else {
				//修改talkList。update天气
				String text = talkList.get(0).getContent();
				MyPeopleNode accountNode = MyPeopleNode.getPeopleNode();
				String[] temptoday = StringUtil.getTempToday(context, weatherNode);
				String[] replace = new String[] {
						accountNode.getNickname(), weatherNode.getCity(), temptoday[0],
						temptoday[1], temptoday[2]
				};
				text = StringUtil.respace(context, text, replace);
				talkList.get(0).setContent(text);
		}
			
		}
		
		
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.robot_close:
			dismiss();
			break;
		case R.id.robot_face:
			nextTalk();
			break;
		case R.id.talk_rela:
			nextTalk();
			break;
		case R.id.robot_go:
			// Runs the action of the line currently shown, then closes.
			handleAction(talkList.get(talkIndex).getAction());
			dismiss();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Advances one line and closes after the last; with three talks, index 2 becomes 3, which
	 * equals the size, so the dialog dismisses.
	 */
	private void nextTalk() {
		talkIndex++;
		if(talkIndex >= talkList.size()) {
			dismiss();
		} else {
			RobotTalkNode talk = talkList.get(talkIndex);
			showTalk(talk);
		}
	}
	
	private void showTalk(RobotTalkNode talk) {
		String content = talk.getContent();
		hintText.setText(content);
		if(!talk.isLink()) {
			goImage.setVisibility(View.GONE);
		} else {
			goImage.setVisibility(View.VISIBLE);
		}
		int face = talk.getFace();
		// A face index outside the drawable array falls back to 0; for example face 5 with three
		// drawables shows the first face.
		if(face >= 0 && face < faceDrawables.length) {} else {face = 0;}
		robotFace.setImageResource(faceDrawables[face]);
	}
	
	/**
	 * An empty action does nothing. The three community list actions each set
	 * Constant.FROM_HOME_FRAGE to a tab number (1, 2 or 0) and post the same two refresh events,
	 * the second carrying that tab number.
	 */
	private void handleAction(String action) {
		if(ActivityLib.isEmpty(action)) {return;}
		if(action.equals("pinksns://user/main_sns")) {
			ListenerNode.getListenerNode().refreshListener(Integer.valueOf(24016));
		} else if(action.equals("pinksns://community/hot/list")) {
			Constant.FROM_HOME_FRAGE = 1;
			ListenerNode.getListenerNode().refreshListener(Integer.valueOf(24016));
			RefreshNode refreshNode = new RefreshNode();
			refreshNode.setWhat(20011);
			refreshNode.setObj(1);
			ListenerNode.getListenerNode().refreshListener(refreshNode);
		} else if(action.equals("pinksns://community/recent/list")) {
			Constant.FROM_HOME_FRAGE = 2;
			ListenerNode.getListenerNode().refreshListener(Integer.valueOf(24016));
			RefreshNode refreshNode = new RefreshNode();
			refreshNode.setWhat(20011);
			refreshNode.setObj(2);
			ListenerNode.getListenerNode().refreshListener(refreshNode);
		} else if(action.equals("pinksns://community/follow/list")) {
			Constant.FROM_HOME_FRAGE = 0;
			ListenerNode.getListenerNode().refreshListener(Integer.valueOf(24016));
			RefreshNode refreshNode = new RefreshNode();
			refreshNode.setWhat(20011);
			refreshNode.setObj(0);
			ListenerNode.getListenerNode().refreshListener(refreshNode);
		} else if(action.equals("pinksns://day_sentence/detail")) {
			// The daily sentence opens in SnsWebBrowserActivity with a signed URL, but only when a
			// node is found.
			NoticeNode node = LinkUtil.getDialyWord(context);
			if(node!=null) {
				Intent intent = new Intent();
				intent.putExtra("url", ApiUtil.getSignParam(node.getAction()));
				intent.putExtra("flag", 1);
				intent.putExtra("noticeNode", node);
				intent.setClass(context, SnsWebBrowserActivity.class);
				context.startActivity(intent);
			}
		} else if(action.equals("pinksns://mall/pink")) {
			// mallNode may already be loaded by fillWeatherTalk; otherwise it is looked up now,
			// and nothing happens if there is still none.
			if(mallNode == null) {
				mallNode = LinkUtil.getMallNode(context);
			}
			if(mallNode != null) {
				ActionUtil.stepToWhere(context, mallNode.getLink(), "");
			}
		} else {
			// This one exact action string is signed through ApiUtil.getSignParam before it is
			// dispatched.
			if(action.equals("pinksns://channel/biz/duiba/redirect?redirect=1&url=http%3A%2F%2Fwww.duiba.com.cn%2Fchome%2Findex")) {
				action = ApiUtil.getSignParam(action);
			}
			
			// Actions of type pinksns or http go to goActivity; every other type goes to
			// goActivityAction.
			if("pinksns".equals(UrlUtil.getUrlType(action)) 
					|| "http".equals(UrlUtil.getUrlType(action))) {
				ActionUtil.goActivity(action, context);
			} else {
				ActionUtil.goActivityAction(action, context);
			}
		}
	}
	/**
	 * 根据用户状态。返回不同级别的机器人
	 */
	private int getTalkLevel() {
		// Levels: 1 when not logged in, 2 when away three days or more, else by hour, with 3 from
		// 20:00, 4 before 11:00 and 5 in between; a logged-in user at 14:00 gets 5.
		int checkTimeLevel;
		if (!FApplication.checkLoginAndToken()) {
			checkTimeLevel = 1;
		} else if(awayOverThreeDays) {
			checkTimeLevel = 2;
		} else {
			int hour = CalendarUtil.getHour();
			if(hour >= 20) {
				checkTimeLevel = 3;
			} else if(hour < 11) {
				checkTimeLevel = 4;
			} else {
				checkTimeLevel = 5;
			}
		}
		
		return checkTimeLevel;
	}
	
	/**
	 * Shrinks the bitmap before blurring: by 4 when both sides are at least 1000, else by 2. So
	 * 1080x1920 becomes 270x480, while 720x1280 becomes 360x640 because 720 is under 1000. The
	 * filter flag smooths the downscale, and the blurred copy becomes the view's background.
	 */
	public static void blur(Context c, Bitmap bkg, View view) {
		float scaleFactor = 4;
		int w = bkg.getWidth();
		int h = bkg.getHeight();
		if(w < 1000 || h < 1000) {
			scaleFactor = 2;
		}
		
		Bitmap overlay = Bitmap.createBitmap((int) (w / scaleFactor),
		        (int) (h / scaleFactor), Bitmap.Config.ARGB_4444);
		Canvas canvas = new Canvas(overlay);
	    canvas.scale(1 / scaleFactor, 1 / scaleFactor);
	    Paint paint = new Paint();
	    paint.setFlags(Paint.FILTER_BITMAP_FLAG);
	    canvas.drawBitmap(bkg, 0, 0, paint);

		overlay = FastBlur.doBlur(c, overlay, 8);
		view.setBackgroundDrawable(new BitmapDrawable(c.getResources(), overlay));
	}
	@Override
	public void show() {
		super.show();
		// Stretches the window to the full display width after the window is shown.
		fitDialogWidth();
	}
	@Override
	public void dismiss() {
		super.dismiss();
		
		// The source bitmap is recycled here, so the caller must not draw it after dismissal; the
		// isRecycled check keeps a second dismiss from recycling it again.
		if (srcImg != null && !srcImg.isRecycled()) {
			srcImg.recycle();
		}
		
		removeActivityTalk();
	}
	
	/**
	 * Only cached activity talks are reported, passing how far the user read (talkIndex) to
	 * removeGroupActivity.
	 */
	private void removeActivityTalk() {
		if(dataSource == 1) {
			if(activityState == 0) {
				talkNodes.removeGroupActivity(talkIndex, context);
			}
		}
	}
	
	private void fitDialogWidth() {
		Display display = getWindow().getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = display.getWidth();
		getWindow().setAttributes(params);
	}
}
