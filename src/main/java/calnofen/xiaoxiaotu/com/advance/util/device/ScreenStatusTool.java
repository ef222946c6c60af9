/*
 * Turns system screen-on, screen-off, user-present and ringing-call broadcasts into the class's
 * own action strings and passes them to keyed listeners. getInstance creates the singleton and its
 * receiver. registerScreenReceiver then attaches that receiver to a Context, and
 * unRegisterScreenReceiver detaches it and resets every static field. Listeners live in a static
 * map keyed by string, so registering a second listener under an existing key replaces the first.
 */
package calnofen.xiaoxiaotu.com.advance.util.device;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.NonNull;
import android.telephony.TelephonyManager;

import java.util.HashMap;
import java.util.Map;

public class ScreenStatusTool {

	public final static String ACTION_SCREEN_HOME = "action_screen_home";
	public final static String ACTION_SCREEN_ON = "action_screen_on";
	public final static String ACTION_SCREEN_OFF = "action_screen_off";
	public final static String ACTION_USER_PRESENT = "action_user_present";
	public final static String ACTION_PHONE_STATE_CHANGED = "action_phone_state_changed";

	private static ScreenStatusTool instance = null;
	private static ScreenReceiver screenReceiver = null;
	/**
	 * The static receiver callback reads this map too, and every method checks it for null because
	 * unRegisterScreenReceiver nulls it.
	 */
	private static Map<String, ScreenStateListener> screenStateListeners = new HashMap<>();

	private ScreenStatusTool() {
	}

	public static ScreenStatusTool getInstance() {
		if (instance == null) {
			instance = new ScreenStatusTool();
			screenReceiver = new ScreenReceiver();
			if (screenStateListeners == null) {
				screenStateListeners = new HashMap<>();
			}
		}

		return instance;
	}

	public void registerScreenReceiver(Context context) {
		// Returns silently if getInstance has not yet created the receiver, or after
		// unRegisterScreenReceiver has cleared it.
		if (context == null || screenReceiver == null) {
			return;
		}
		final IntentFilter filter = new IntentFilter();

		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		context.registerReceiver(screenReceiver, filter);
	}

	/**
	 * Clears the listener map and sets it to null, so listeners registered afterwards are ignored
	 * until getInstance has been called again.
	 */
	public void unRegisterScreenReceiver(Context context) {
		if (context != null)
			context.unregisterReceiver(screenReceiver);

		if (screenStateListeners != null) {
			screenStateListeners.clear();
			screenStateListeners = null;
		}

		instance = null;
		screenReceiver = null;
	}

	public void registerListener(String key, ScreenStateListener l) {
		if (screenStateListeners != null)
			screenStateListeners.put(key, l);
	}

	public void unRegisterListener(String key) {
		if (screenStateListeners != null)
			screenStateListeners.remove(key);
	}

	static class ScreenReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if (Intent.ACTION_SCREEN_ON.equals(action)) {
				notificationListener(ACTION_SCREEN_ON);
			} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
				notificationListener(ACTION_SCREEN_OFF);
			} else if (Intent.ACTION_USER_PRESENT.equals(action)) {
				notificationListener(ACTION_USER_PRESENT);
			} else if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(action)) {
				TelephonyManager tm = (TelephonyManager) context.getSystemService(Service.TELEPHONY_SERVICE); 
				// Phone-state broadcasts reach listeners only while the call state is ringing;
				// idle and off-hook changes are dropped.
				if (tm.getCallState() == TelephonyManager.CALL_STATE_RINGING) {
					notificationListener(ACTION_PHONE_STATE_CHANGED);
				}
			}
		}

		private ScreenReceiver() {

		}
	}

	/**
	 * Passes each listener its own registration key along with the translated action, for example
	 * action_screen_off when the system sends ACTION_SCREEN_OFF.
	 */
	public static void notificationListener(@NonNull String action) {
		if (screenStateListeners != null && screenStateListeners.size() != 0) {
			if (action == null || action.isEmpty()) {
				return;
			}

			for (Map.Entry<String, ScreenStateListener> en : screenStateListeners.entrySet()) {
				String key = en.getKey();
				ScreenStateListener l = en.getValue();

				// A null listener or empty key returns from the whole method, so entries after it
				// in the map's iteration order get no callback for this action.
				if (l == null || key == null || key.isEmpty()) {
					return;
				}

				l.onScreenState(key, action);
			}
		}
	}

	public interface ScreenStateListener {
		void onScreenState(@NonNull String key, @NonNull String action);
	}
}
