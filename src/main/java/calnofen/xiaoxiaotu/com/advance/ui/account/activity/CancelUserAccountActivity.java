/*
 * The screen shown after an account is cancelled. On creation it logs out, posts bus event 40006,
 * clears several preference stores and deletes the app root directory. It then writes back the
 * day/night skin setting so that setting survives the wipe. Leaving through the return button or
 * the back key posts event 40007, opens MainActivity and finishes.
 */
package calnofen.xiaoxiaotu.com.advance.ui.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import java.io.File;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.home.activity.MainActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.LoginRegistBuild;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;

public class CancelUserAccountActivity extends BaseActivity implements
		View.OnClickListener{

	private boolean switchDayNightSkin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cancel_user_account);
		// Read before the clears and the directory delete, then written back after them, so the
		// skin choice outlives the wipe.
		switchDayNightSkin = SPUtil.getBoolean(this, "setting", "switch_day_night_skin", false);
		LoginRegistBuild.loginOff(this, true, null);
		RxBus.getDefault().send(new RxBusEvent(40006));
		initView();
		// Clears the default store first, then the named stores one by one.
		SPUtil.clear(this);
		SPUtil.clear(this, "PINK_DIARY");
		SPUtil.clear(this, "quick_diary");
		SPUtil.clear(this, "article_draft");
		// Deletes recursively but keeps the night skin file and folder. See deleteDirWihtFile.
		deleteDir(SystemUtil.getAppRoot());
		SPUtil.put(this, "setting", "switch_day_night_skin", switchDayNightSkin);
		Log.e(TAG, "onCreate: " + SystemUtil.getAppRoot());

		updateSkin();
	}

	@Override
	public void updateSkin() {
		initSkin();
		skinResourceUtil.changeSkin(mapSkin);
	}

	@Override
	public void initSkin() {
		super.initSkin();
		mapSkin.put(R.id.scContent, "s2_tile_big_bg_efc");
	}

	@Override
	public void initView() {
		findViewById(R.id.tvReturnHome).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.tvReturnHome:
				// The back key below repeats this same exit path.
				RxBus.getDefault().send(new RxBusEvent(40007));
				Intent intent = new Intent(this, MainActivity.class);
				startActivity(intent);
				finish();
				break;
		}
	}

	public static void deleteDir(String dirPath) {
		File dir = new File(dirPath);
		deleteDirWihtFile(dir);
	}

	/**
	 * Deletes depth-first: files first, then each subdirectory recursively, then the directory
	 * itself. File.delete quietly fails on a directory that is not empty. So any folder still
	 * holding night650.skin or night_skin survives, along with all its parent folders.
	 */
	public static void deleteDirWihtFile(File dir) {
		if (dir == null || !dir.exists() || !dir.isDirectory())
			return;
		// An empty directory, or one whose listing fails, returns here without being deleted
		// itself.
		if (dir.listFiles() == null || dir.listFiles().length == 0) {
			return;
		}
		for (File file : dir.listFiles()) {
			if (file.isFile()) {
				// 保留夜间皮肤文件
				if ("night650.skin".equals(file.getName())) {
					continue;
				}
				file.delete(); // 删除所有文件
			} else if (file.isDirectory()) {
				if (file.getName().equals("night_skin")) {
					continue;
				}
				deleteDirWihtFile(file); // 递规的方式删除文件夹
			}
		}
		dir.delete();// 删除目录本身
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode){
			case KeyEvent.KEYCODE_BACK:
				RxBus.getDefault().send(new RxBusEvent(40007));
				Intent intent = new Intent(this, MainActivity.class);
				startActivity(intent);
				finish();
				break;
		}
		// Reports the key as unhandled even after finishing. Keys other than back fall through
		// with no action.
		return false;
	}
}
