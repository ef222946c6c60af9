/*
 * Holds identity data for an app session: each instance carries app credentials and the signed-in
 * user's details, while static fields hold a process-wide device id, package name and app label.
 * Those static fields are filled by initialize and stay null until it runs. initialize also
 * prepares the shared event uploader's on-disk store. The device id is read from LocalStore and
 * generated only when absent, so it stays the same across launches. The per-user getters delegate
 * to the held UserInfo2 and return null while no user is set.
 */
package com.valnezo.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import com.valnezo.core.gender.Gender;
import com.valnezo.preference.LocalStore;
import com.valnezo.preference.LocalStore.StoreKey;
import com.valnezo.core.eventlog.EventUploader;

import java.util.UUID;

public final class AppIdentity {

	private final String appId;
	private final String appKey;
	
	private static String deviceId;
	private static String packageName;
	private static String appLabel;

	private UserInfo2 userInfo;
	private String openId;
	
	public AppIdentity(String appId, String appKey) {
		this.appId = appId;
		this.appKey = appKey;
	}
	
	/**
	 * If the package or the label resource can't be found, the exception is printed and appLabel
	 * keeps its prior value, which is null on the first call; the rest of the setup still runs.
	 */
	public static void initialize(Context context) {
		
		try {
			PackageManager pm = context.getPackageManager();
			ApplicationInfo appInfo = pm.getPackageInfo(
					context.getPackageName(), 0).applicationInfo;
			
			appLabel = context.getResources().getString(appInfo.labelRes);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
		
		// Must run before any event is saved, since the uploader's persistItem writes through the
		// store this call creates.
		EventUploader.instance.initialize(context);
		
		LocalStore store = LocalStore.getInstance();
		
		deviceId = store.get(StoreKey.DEVICE_IDENTITY,
				/*defaultValue*/null);
		if (deviceId == null) {
			deviceId = UUID.randomUUID().toString();
			store.put(StoreKey.DEVICE_IDENTITY, deviceId);
		}
		
		packageName = context.getPackageName();
	}
	
	public static String getAppLabel() {
		return appLabel;
	}
	
	public static String getDeviceId() {
		return deviceId;
	}
	
	public static String getPackageName() {
		return packageName;
	}

	public final String getAppId() {
		return appId;
	}

	public final String getAppKey() {
		return appKey;
	}

	/**
	 * Clears openId because it belonged to the previous user, so call setOpenId after this and not
	 * before, or the new value is lost.
	 */
	public final void setUserInfo(UserInfo2 user) {
		userInfo = user;
		openId = null;
	}

	public final String getUserId() {
		return userInfo == null ? null : userInfo.getUserId();
	}

	/**
	 * Also writes the value under OPEN_ID, and setUserInfo does not remove that stored entry when
	 * it resets the field.
	 */
	public final void setOpenId(String openId) {
		this.openId = openId;
		LocalStore.getInstance().put(LocalStore.StoreKey.OPEN_ID, this.openId);
	}

	public final String getUserName() {
		return userInfo == null ? null : userInfo.getUserName();
	}

	public final Gender getUserCredential() {
		return userInfo == null ? null : userInfo.getCredential();
	}

	public final String getAvatarUrl() {
		return userInfo == null ? null : userInfo.getAvatarUrl();
	}

	public final String getEmail() {
		return userInfo == null ? null : userInfo.getEmail();
	}

	public final String getPhone() {
		return userInfo == null ? null : userInfo.getPhone();
	}

	public final UserInfo2 getUserInfo() {
		return userInfo;
	}

	public final String getOpenId() {
		return openId;
	}
}
