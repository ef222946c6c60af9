/*
 * Shows an about page with a version line built from the installed version name. It also offers
 * links that open web pages, a privacy page or a mail composer, and a button that checks for a
 * newer APK. onCreate wires the views, then shows or hides a logo by a channel value from the
 * application's meta-data, then applies the skin through mapSkin. Every click goes through
 * onClick, which dispatches by view id.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import net.calvovel.userbehaviorsdk.bean.AttributeKeyValue;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.util.common.AppUtils;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.other.XxtOpenIntent;
import calnofen.xiaoxiaotu.com.advance.util.version.VersionUtils;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;

/**
 * 关于粉粉日记
 */
public class ShowAboutScreen extends BaseActivity implements View.OnClickListener, SkinManager.ISkinUpdate {
	private ImageView registerReturnImg;
	private TextView tvUpdateVersion;
	private ImageView iconImg;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cnt_parm_about);
		initViews();
		updateIcon();
		updateSkin();
	}

	private void initViews() {
		registerReturnImg = (ImageView) findViewById(R.id.show_about_back);
		registerReturnImg.setOnClickListener(this);

		// The app_ver format string gets the installed version name as its argument.
		String version = getString(R.string.app_ver, AppUtils.getVersionName(this));
		((TextView) findViewById(R.id.about_ver_txt)).setText(version);

		iconImg = (ImageView) findViewById(R.id.splash_zhushou_logo);
		tvUpdateVersion = (TextView) findViewById(R.id.tvUpdateVersion);
		tvUpdateVersion.setOnClickListener(this);
		TextView tvWenXin = (TextView) findViewById(R.id.about_guide_link);
		TextView sinaLink = (TextView) findViewById(R.id.about_link_sina);
		TextView tencentLink = (TextView) findViewById(R.id.about_link_tencent);
		TextView mail = (TextView) findViewById(R.id.about_link_mail);

		tvWenXin.setOnClickListener(this);
		sinaLink.setOnClickListener(this);
		tencentLink.setOnClickListener(this);
		mail.setOnClickListener(this);

		findViewById(R.id.policy).setOnClickListener(this);

	}

	/**
	 * Reads the PINK_CHANNEL integer from the application meta-data. The logo is visible only when
	 * it equals 18 and hidden for any other value. If the package lookup fails, the logo keeps the
	 * visibility set in the layout and only the stack trace is printed.
	 */
	private void updateIcon() {
		try {
			ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			int id = info.metaData.getInt("PINK_CHANNEL");
			if (id == 18) {
				iconImg.setVisibility(View.VISIBLE);
			} else {
				iconImg.setVisibility(View.GONE);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.show_about_back:
			finish();
			break;
		case R.id.about_guide_link:
			new XxtOpenIntent(this).openWebpage("http://www.studio.example/");
			break;
		case R.id.tvUpdateVersion:
			// Logs a click event before the update check runs, carrying the source, the action and
			// the current network type.
			PinkClickEvent.onEvent(this,FApplication.appContext.getString(R.string.check_update_app_version),new AttributeKeyValue("source","about_fenfen"),new AttributeKeyValue("action","click_checkbutton"),new AttributeKeyValue("network",VersionUtils.INSTANCE.getNetworkTypeForCheckNewVersion()));
			// Uses the same source tag as the logged event and hands over this activity's handler.
			VersionUtils.INSTANCE.checkToUpdateApk(this, "about_fenfen",false, handler);
			break;
		case R.id.about_link_sina:
			new XxtOpenIntent(this).openWebpage("http://weibo.com/example_studio");
			break;
		case R.id.about_link_tencent:
			new XxtOpenIntent(this).openWebpage("http://t.qq.com/example_studio");
			break;
		case R.id.policy:
			ActionUtil.stepToWhere(this, "http://d.studio.example/web/act/privacypolicy/privacyPolicy.html", null);
			break;

		case R.id.about_link_mail:
			// startActivity throws when no app handles a mailto intent. The catch keeps the screen
			// open, and the failure is only printed.
			try {
				Intent intent = new Intent(Intent.ACTION_SENDTO);
				intent.setData(Uri.parse("mailto:service@studio.example"));
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
		
	}

	/**
	 * Maps the background, the top banner, the version text and the five tv labels to skin
	 * resources; updateSkin applies them.
	 */
	@Override
	public void initSkin() {
		mapSkin.put(R.id.cnt_parm_about_lay, "s2_tile_big_bg_efc");
		mapSkin.put(R.id.cnt_parm_about_top_lay, "s3_top_banner3");

		mapSkin.put(R.id.about_ver_txt, "black");
		mapSkin.put(R.id.tv1, "black");
		mapSkin.put(R.id.tv2, "black");
		mapSkin.put(R.id.tv3, "black");
		mapSkin.put(R.id.tv4, "black");
		mapSkin.put(R.id.tv5, "black");

	}

	@Override
	public void updateSkin() {
		initSkin();
		skinResourceUtil.changeSkin(mapSkin);
	}



}
