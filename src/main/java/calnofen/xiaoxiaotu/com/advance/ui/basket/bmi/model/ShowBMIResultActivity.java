/*
 * Shows the result of one BMI record passed in through the launching Intent. onCreate computes the
 * result texts, image and category from the record and binds them to views. On first window focus,
 * a pointer rotates to the angle for that category. With the addBMI flag, it requests the "bmi"
 * task reward, going through login if needed. The user can share a screenshot of the top banner,
 * retest, open the discussion group, or delete the record, which deletes it from storage, syncs,
 * broadcasts RxBus events and closes the page.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.bmi.model;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.constant.Constant;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DaoRequestResultCallback;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.BmiStorage;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.basket.bmi.BMITool;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.LoginSreen;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ShareNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.BmiNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.CommonBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.TaskResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.common.KeyBoardUtils;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.io.IOLib;
import calnofen.xiaoxiaotu.com.advance.util.listener.UpdateListenerNode;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.sync.CloudSyncControl;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.NewCustomDialog;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.ShareWay;

/**
 * BMI测试结果 ClassName:ShowBMIResultActivity
 */
public class ShowBMIResultActivity extends BaseActivity implements
		View.OnClickListener,SkinManager.ISkinUpdate {

	private TextView retestText, discussText;

	/**
	 * Category text from BMITool; onWindowFocusChanged compares it with the bmi_index_* strings to
	 * pick the pointer angle.
	 */
	private String resultIndex = null;

	/**
	 * A drawable resource id parsed from the calculation map and set directly on the result image
	 * in initView.
	 */
	private int resultGirl = 0;

	private String resultValue = null;

	private String resultPrompt = null;

	private ImageView indexImage;

	private ImageView pointerImage;

	private RelativeLayout topLayout;

	/**
	 * True when launched from the timeline; it changes the back icon and makes back return
	 * RESULT_OK instead of sending event 37005.
	 */
	private boolean fromTimeLine;

	/**
	 * Read from the addBMI extra; the task-reward flow in syncIfAdded starts only when this is
	 * true.
	 */
	private boolean addBmiFlag;

	private float rotationAngle = 0; // 旋转角度

	private BmiNode bmiNode = null;

	/**
	 * Keeps the pointer animation to a single run, since window focus can change many times, for
	 * example each time a dialog closes.
	 */
	private boolean firstFocus = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_bmi_result);
		// initIntent must run before initView, because initView reads the result fields it fills.
		initIntent();
		initView();
		syncIfAdded();
		updateSkin();
	}

	@Override
	public void initIntent() {
		super.initIntent();
		getIntent().getIntExtra("type",0);
        Intent intent = getIntent();
        ImageView share = (ImageView) findViewById(R.id.bmi_share);
		share.setOnClickListener(this);
		// The "object" extra must hold a BmiNode; if it is absent, bmiNode is null and getHeight
		// below throws NullPointerException.
		bmiNode = (BmiNode) intent.getSerializableExtra("object");// 体重
		addBmiFlag = intent.getBooleanExtra("addBMI", false);
		fromTimeLine = intent.getBooleanExtra("from_time_line", false);
		float height = bmiNode.getHeight();// 身高
		float weight = bmiNode.getWeight();// 体重
		BMITool bmiTool = new BMITool(this);
		// The map must contain all four keys read below, or toString throws NullPointerException;
		// "resultGirl" must parse as an int.
		HashMap<String, Object> map = bmiTool.calculateBMI(height, weight);
		ImageView del=(ImageView)findViewById(R.id.del);
		del.setVisibility(View.VISIBLE);
		del.setOnClickListener(this);
		resultIndex = map.get("resultIndex").toString();
		resultGirl = Integer.parseInt(map.get("resultGirl").toString());
		resultValue = map.get("resultValue").toString();
		resultPrompt = map.get("resultPrompt").toString();
	}

	@Override
	public void initView() {
		retestText = (TextView) findViewById(R.id.txt_retest);
		retestText.setOnClickListener(this);
		discussText = (TextView) findViewById(R.id.txt_discuss);
		discussText.setOnClickListener(this);

		ImageView resultGirlImgView = (ImageView) findViewById(R.id.image_result_girl);
		resultGirlImgView.setImageResource(resultGirl);
		ImageView back = (ImageView) findViewById(R.id.bmi_test_back);
		back.setOnClickListener(this);
		TextView resultPromptText = (TextView) findViewById(R.id.txtresult);
		resultPromptText.setText(resultPrompt);
		TextView resultValueText = (TextView) findViewById(R.id.bmi_value);
		resultValueText.setText(resultValue);

		indexImage = (ImageView) findViewById(R.id.image_show_index);
		pointerImage = (ImageView) findViewById(R.id.bmi_pointer);
		topLayout = (RelativeLayout)findViewById(R.id.bmi_test_toplayout);
		if (fromTimeLine) {
			back.setImageResource(R.drawable.sns_btn_back_efc);
		}else{
        back.setImageResource(R.drawable.bmi_result_chart);
		}

	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.bmi_test_back:
			if (fromTimeLine) {
				setResult(RESULT_OK);
			}else{//从首页如果按返回键进入图表页面
				// Event 37005 is handled by ShowNewBMIActivity, which switches its pager to the
				// chart page.
				RxBus.getDefault().send(new RxBusEvent(37005));
			}
			finish();
			break;
		case R.id.bmi_share:
			String filePath = SystemUtil.getSnsPhotoFolder()
					+ IOLib.extractUUIdName(SystemUtil.getImageFolder() + "bmi_share.jpg");// 分享图片的路径

			// The banner is captured into the file before the share node refers to it.
			XxtBitmapUtil.shoot(ShowBMIResultActivity.this, new File(filePath),topLayout);
			retestText.setVisibility(View.VISIBLE);
			discussText.setVisibility(View.VISIBLE);
			PinkClickEvent.onEvent(ShowBMIResultActivity.this, "my_bmi_share");
			ShareNode shareNode = new ShareNode();
			// Logged-in users get share type "all", others get "social".
			if (FApplication.checkLoginAndToken()) {
				shareNode.setShareTypeNet("all");
			}else{
				shareNode.setShareTypeNet("social");
			}
			shareNode.setTitle(getString(R.string.ui_title_bmi));
			shareNode.setAction_url("");
			shareNode.setType("diary");
			shareNode.setImageUrl("file://" + filePath);
			shareNode.setImagePath(filePath);
			shareNode.setExContent(resultPrompt);
			shareNode.setContent(resultPrompt);
			new ShareWay(ShowBMIResultActivity.this, shareNode,
					Constant.BMI_TOPIC_ID, true,
					true, "bmi").showNetAlert(this, 30003, false);
			break;
		case R.id.txt_retest://重新测试BMI
			Intent quicklyIntentForBMI = new Intent(ShowBMIResultActivity.this, ShowBMIEditActivity.class);
			quicklyIntentForBMI.putExtra("from_time_line", fromTimeLine);
			startActivity(quicklyIntentForBMI);
			finish();
			break;
		case R.id.txt_discuss://跳转到讨论圈
			if (FApplication.checkLoginAndToken()) {
				// Logged-in users open the group link directly; otherwise the login screen
				// receives the same link as its "action" extra.
				ActionUtil.goActivity("pinksns://group/info?gid=42",
						ShowBMIResultActivity.this);
			} else {
				Intent intent = new Intent(ShowBMIResultActivity.this, LoginSreen.class);
				intent.putExtra("action", "pinksns://group/info?gid=42");
				startActivity(intent);
			}
			PinkClickEvent.onEvent(ShowBMIResultActivity.this, "plugins_bmi_group");
			break;
		case R.id.del://删除BMI测试
			confirmDelete();
			break;
		}
	}
	
	
	//确定是否删除bmi测试
	private void confirmDelete(){
		// The confirm button runs deleteListener; declining does nothing.
		NewCustomDialog.showDeleteDialog(this,R.string.ui_diary_del_ask,NewCustomDialog.DIALOG_TYPE.DELETE,deleteListener);
	}
	
	private DialogListener.DialogInterfaceListener deleteListener=new DialogListener.DialogInterfaceListener() {
		
		@Override
		public void onPositiveListener() {
			BmiStorage bs=new BmiStorage(ShowBMIResultActivity.this);
			PinkClickEvent.onEvent(ShowBMIResultActivity.this,
					"delete_bmi");
			// Listeners are told about the removal before the storage delete starts; the page
			// closes only from storageCallback.onSuccess.
			UpdateListenerNode.getUpdateListenerNode().deleteListener(bmiNode);
			bs.delete(bmiNode, storageCallback);
		}
		
		@Override
		public void onNegativeListener() {
			
		}
	}; 

	private DaoRequestResultCallback storageCallback = new DaoRequestResultCallback() {

		@Override
		public void onSuccess(Object t) {
			// Only the sync is posted to the UI thread; the remaining steps run on whichever
			// thread calls onSuccess.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					new CloudSyncControl(ShowBMIResultActivity.this).autoSync();
				}
			});
			KeyBoardUtils.closeKeyboard(ShowBMIResultActivity.this,
					getCurrentFocus());
			BmiStorage bs = new BmiStorage(ShowBMIResultActivity.this);
			// If no records remain after the delete, event 37004 is sent as well as 20044.
			List<BmiNode> list = bs.selectByType();
			if(list.size()==0){
				RxBus.getDefault().send(new RxBusEvent(37004));
			}
			//BMI测试记录删除之后关闭当前页面
			RxBus.getDefault().send(new RxBusEvent(20044));
			finish();
		}

		@Override
		public void onFail() {

		}
	};

	@Override
	public void initSkin() {
		super.initSkin();
		// Each entry maps a view to a skin resource key; updateSkin applies the whole map through
		// changeSkin.
		mapSkin.put(findViewById(R.id.bmi_test_layout), "s2_tile_big_bg_efc");
		mapSkin.put(findViewById(R.id.bmi_test_toplayout), "s3_top_banner3");
		mapSkin.put(findViewById(R.id.bmi_test_top_tv), "calendar_bg");
		mapSkin.put(findViewById(R.id.del),"calendar_bg");
	}

	@Override
	public void updateSkin() {
		initSkin();
		skinResourceUtil.changeSkin(mapSkin);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Animating on the first focus rather than in onCreate means the window is shown and the
		// pointer view has been laid out.
		if (firstFocus && indexImage != null && pointerImage != null) {
			// Obesity maps to 45 degrees, Slim to 135, fat to 315 and Moderate to 225; a category
			// matching none leaves the angle at 0.
			if (getString(R.string.bmi_index_Obesity).equals(resultIndex)) {// 肥胖
				// 45
				rotationAngle = 45;
			} else if (getString(R.string.bmi_index_Slim).equals(resultIndex)) {
				// 瘦
				rotationAngle = 135;
			} else if (getString(R.string.bmi_index_fat).equals(resultIndex)) {
				// 太胖了
				rotationAngle = 315;
			}
			if (getString(R.string.bmi_index_Moderate).equals(resultIndex)) {
				// 适中
				rotationAngle = 225;
			}
			// The pointer rotates about its own centre (0.5, 0.5 relative to itself), from 0 to
			// the chosen angle.
			RotateAnimation rotateAnimation = new RotateAnimation(0,
					rotationAngle, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
					RotateAnimation.RELATIVE_TO_SELF, 0.5f);
			
			// Integer division by 45 gives one second per 45 degrees: 135 → 3 × 1000 = 3000 ms,
			// 315 → 7000 ms, and 0 → 0 ms.
			rotateAnimation.setDuration((int) rotationAngle / 45 * 1000);
			// fillAfter keeps the pointer at its final angle after the animation ends.
			rotateAnimation.setFillAfter(true);
			pointerImage.startAnimation(rotateAnimation);
			firstFocus = false;
		}
	}

	/**
	 * 新加了BMI数据时领取任务奖励
	 */
	private void syncIfAdded() {
		// Runs only when the caller passed addBMI=true.
		if (addBmiFlag) {
			syncWhenLoggedIn();
		}
	}

	/**
	 * 已登录则直接请求任务，未登录则提示领取金币
	 */
	private void syncWhenLoggedIn() {
		if (!FApplication.checkLoginAndToken()) {
			showReceiveCoinDialog();
		} else {
			requestBmiTask();
		}
	}

	/**
	 * 请求完成BMI任务
	 */
	private void requestBmiTask() {
		// Sends the "bmi"/"app" task request for the current user's uid; TaskResponseHandler
		// handles the reply.
		HttpClient.getInstance().enqueue(CommonBuild.doTask(
				MyPeopleNode.getPeopleNode().getUid(), "bmi", "app"),
				new TaskResponseHandler(this));
	}

	/**
	 * 提示领取金币
	 */
	private void showReceiveCoinDialog() {
		NewCustomDialog.showSingleDialog(ShowBMIResultActivity.this, "",
				getString(R.string.get_coin_two), getString(R.string.receive),
				true, NewCustomDialog.DIALOG_TYPE.NORMAL,
				new DialogListener.DialogSingleListener() {

					@Override
					public void onPositiveListener() {
						// Login is checked again at click time; a login started here returns
						// through onActivityResult with request code 200.
						if (!FApplication.checkLoginAndToken()) {
							Intent intent = new Intent(
									ShowBMIResultActivity.this, LoginSreen.class);
							startActivityForResult(intent, 200);
						} else {
							HttpClient.getInstance()
									.enqueue(
											CommonBuild
													.doTask(MyPeopleNode
															.getPeopleNode()
															.getUid(), "bmi",
															"app"),
											new TaskResponseHandler(
													ShowBMIResultActivity.this));
						}
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// After the login screen returns, the task request is sent only if the user is now logged
		// in; a cancelled login sends nothing.
		if (requestCode == 200) {
			if (FApplication.checkLoginAndToken()) {
				HttpClient.getInstance().enqueue(
						CommonBuild.doTask(MyPeopleNode.getPeopleNode()
								.getUid(), "bmi", "app"),
						new TaskResponseHandler(this));
			}
		}
	}

}
