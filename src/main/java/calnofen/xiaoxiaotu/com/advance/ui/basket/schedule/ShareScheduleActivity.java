/*
 * Shows a QR code for sharing a schedule term, and lets the user share or save an image built from
 * it. onCreate logs a click event, starts an automatic cloud sync, builds the views, creates the
 * response handler and reads the term from the intent. Only then does it request a share code, and
 * only when the network is connected. The server's reply, with ApiUtil.SHARE_SCHEDULE appended,
 * becomes the URL drawn into the QR bitmap. Sharing and saving both render shareCodeLayout into a
 * bitmap, wrap it with getSchedlueShare, and either write it as a JPEG for ShareWay or store it
 * through saveBitmap.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.schedule;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.constant.Constant;
import calnofen.xiaoxiaotu.com.advance.ui.basket.barcode.activity.RichScanActivity;
import calnofen.xiaoxiaotu.com.advance.ui.basket.barcode.encode.EncodeQR;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ShareNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.ScheduleTermNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.ScheduleBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.ShareScheduleResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.NetUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.PhoneUtils;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.io.IOLib;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityStack;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.sync.CloudSyncControl;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.ShareWay;

/**
 * 
 * 课程分享
 * 
 */
public class ShareScheduleActivity extends BaseActivity implements
		 View.OnClickListener, SkinManager.ISkinUpdate {

	private RelativeLayout netErrorLayout, shareCodeLayout;
	private TextView nameText;
	private ImageView backButton, scanButton, qrImage;
	private LinearLayout shareLayout, saveLayout;
	private RelativeLayout shareCodeContainer;
	private ImageView saveButton;
	
	private ScheduleTermNode term;
	private ShareScheduleResponseHandler responseHandler;
	private String shareUrl;
	/**
	 * Starts as 140 dp and is converted to pixels in place in initView, so it holds pixels only
	 * after that conversion has run once.
	 */
	private int qrSize = 140;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PinkClickEvent.onEvent(this, "schedule_share");
		new CloudSyncControl(this).autoSync();
		setContentView(R.layout.schedule_share);

		ActivityStack.getScreenManager().pushActivity(this);
		initView();
		// Must come before initRMethod, because loadShareCode passes responseHandler to the HTTP
		// request.
		initResponseHandler();
		// initIntent sets term before initRMethod and initViewData, and both of those read it.
		initIntent();
		initRMethod();
		initViewData();
		updateSkin();
	}
	
	@Override
	public void initView() {
		super.initView();
		netErrorLayout = (RelativeLayout) findViewById(R.id.net_error_lay);
		shareCodeLayout = (RelativeLayout) findViewById(R.id.share_code_lay);
		nameText = (TextView) findViewById(R.id.schedule_share_name);
		backButton = (ImageView) findViewById(R.id.show_plan_back);
		backButton.setOnClickListener(this);
		scanButton = (ImageView) findViewById(R.id.delete_plan_img);
		scanButton.setOnClickListener(this);
		qrImage = (ImageView) findViewById(R.id.image_qrcode);
		shareCodeContainer = (RelativeLayout) findViewById(R.id.share_code_rela);
		shareLayout = (LinearLayout) findViewById(R.id.schedule_share_lin);
		shareLayout.setOnClickListener(this);
		saveLayout = (LinearLayout) findViewById(R.id.schedule_save_lin);
		saveLayout.setOnClickListener(this);
		saveButton = (ImageView) findViewById(R.id.save_btn);
		qrSize = DensityUtils.dp2px(this, qrSize);
	}

	@Override
	public void initResponseHandler() {
		// The subclass is assigned before super.initResponseHandler is called.
		responseHandler = new ShareScheduleResponseHandler(this) {
			@Override
			public void onSuccess(HttpResponse res) {
				super.onSuccess(res);
				// The response object is cast to String, and the share path constant is appended
				// to it. The URL is then encoded as a square QR image of qrSize pixels on each
				// side.
				shareUrl = (String) res.getObject() + ApiUtil.SHARE_SCHEDULE;
				qrImage.setImageBitmap(EncodeQR.createQRImage(shareUrl, qrSize, qrSize));
			}
		};
		super.initResponseHandler();
	}

	@Override
	public void initIntent() {
		super.initIntent();
		term = (ScheduleTermNode) getIntent().getSerializableExtra("object");
	}

	@Override
	public void initRMethod() {
		super.initRMethod();
		if (NetUtils.isConnected(this)) {
			loadShareCode();
		}
	}

	@Override
	public void initViewData() {
		super.initViewData();
		// Offline, the share and save actions are disabled, and the error layout replaces the code
		// layout; the term name is set in either case.
		if (!NetUtils.isConnected(this)) {
			shareLayout.setEnabled(false);
			saveLayout.setEnabled(false);
			shareCodeLayout.setVisibility(View.GONE);
			netErrorLayout.setVisibility(View.VISIBLE);
		} else {
			netErrorLayout.setVisibility(View.GONE);
			shareCodeLayout.setVisibility(View.VISIBLE);
		}
		
		nameText.setText(term.getTerm_name());
	}

	@Override
	public void initSkin() {
		super.initSkin();
		mapSkin.put(R.id.schedule_share_root, "s2_tile_big_bg_efc");
		mapSkin.put(R.id.schedule_share_toplayout, "s3_top_banner3");

		mapSkin.put(R.id.share_hint_tv, "new_color2");
		mapSkin.put(R.id.timeline_btmlay, "write_floor_bg_sns");
	}

	@Override
	public void updateSkin() {
		initSkin();
		skinResourceUtil.changeSkin(mapSkin);
	}
	
	private void loadShareCode() {
		// A body id of 0 marks a term that cannot be shared: the user gets a toast and both
		// actions are disabled, with no request sent. Otherwise the user id and the body id, cast
		// to int, build the share-code request.
		if (term.getBody_id() == 0) {
			ToastUtil.makeToast(this, R.string.schedule_unable_share);
			shareLayout.setEnabled(false);
			saveLayout.setEnabled(false);
			return;
		}
		HttpClient.getInstance().enqueue(
				ScheduleBuild.getShareCode(term.getXxt_user_id(), (int) term.getBody_id()),
				responseHandler);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.show_plan_back:
			finish();
			break;
		case R.id.delete_plan_img:
			PinkClickEvent.onEvent(this, "schedule_scan");
			startScan();
			break;
		case R.id.schedule_share_lin:
			// When PhoneUtils.isFastClick reports true, the tap is dropped, so repeated taps do
			// not start several share or save runs.
			if (PhoneUtils.isFastClick()) {
				return;
			}
			shareSchedule();
			break;
		case R.id.schedule_save_lin:
			if (PhoneUtils.isFastClick()) {
				return;
			}
			saveShareImage();;
			break;
		}
	}

	private void saveShareImage() {
		// The image comes from the current look of shareCodeLayout, so it only contains a QR code
		// once the share-code request has succeeded.
		Bitmap cache = XxtBitmapUtil.getViewCache(this, shareCodeLayout, false);
		Bitmap shareImage = XxtBitmapUtil.getSchedlueShare(this, cache);
		if (XxtBitmapUtil.saveBitmap(shareImage, this)) {
			ToastUtil.makeToast(this, getResources().getString(R.string.schedule_share_save_success));
		}
		// The save controls are disabled and marked selected whatever saveBitmap returned; the
		// success toast is the only part that depends on the result.
		saveLayout.setEnabled(false);
		saveButton.setEnabled(false);
		saveButton.setSelected(true);
	}

	private void shareSchedule() {
		PinkClickEvent.onEvent(this, "my_schedule_share");
		ShareNode share = new ShareNode();
		FApplication mApp = FApplication.mApplication;
		// Logged-in users with a token get share type "all"; everyone else gets "social".
		if (FApplication.checkLoginAndToken()) {
			share.setShareTypeNet("all");
		} else {
			share.setShareTypeNet("social");
		}
		
		Bitmap cache = XxtBitmapUtil.getViewCache(this, shareCodeLayout, false);
		Bitmap shareImage = XxtBitmapUtil.shareImage(this, XxtBitmapUtil.getSchedlueShare(this, cache), false);

		String sharepath = SystemUtil.getSnsPhotoFolder() + IOLib.UUID()
		+ ".jpg";
		XxtBitmapUtil.saveBitmapToSD(shareImage, sharepath);

		share.setTitle(getString(R.string.app_name));

		share.setAction_url("");
		share.setType("diary");
		share.setImageUrl("file://" + sharepath);
		LogUtil.d("nnn", "filePath=" + sharepath);
		share.setImagePath(sharepath);

		share.setContent(getResources().getString(
				R.string.schedule_share_diandi));
		share.setExContent(getResources().getString(
				R.string.schedule_share_diandi));
		ShareWay shareway = new ShareWay(this, share, Constant.SCHEDULE_TOPIC_ID, true, true, "memorial");
		// Opens the share options dialog under request code 30003, for the schedule topic.
		shareway.showNetAlert(this, 30003, false);
	}
	
	private void startScan() {
		Intent i = new Intent(this, RichScanActivity.class);
		// The "from" extra tells the scanner it was opened from this screen.
		i.putExtra("from", 1);
		startActivity(i);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the entry pushed onto ActivityStack in onCreate.
		ActivityStack.getScreenManager().popActivity(this);
	}
	
}
