/*
 * Posts status-bar notifications through NotificationManager, and every method builds them the
 * same way. Each one wraps an Intent in a PendingIntent, builds with NotificationCompat using the
 * app icon, sets FLAG_AUTO_CANCEL so a tap dismisses the notification, and calls notify under an
 * id. The methods differ in the target Intent, the id and how sound or vibration is chosen. The id
 * controls replacement: a later notify with the same id replaces the earlier notification. The
 * PendingIntent request code is usually that same id, so distinct ids get distinct click actions.
 */
package calnofen.xiaoxiaotu.com.advance.util.other;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.constant.Constant;
import calnofen.xiaoxiaotu.com.advance.thirdtool.gtpush.push.BdPushUtil;
import calnofen.xiaoxiaotu.com.advance.thirdtool.gtpush.push.JPushNode;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.view.weex.bean.AlarmBean;
import calnofen.xiaoxiaotu.com.notification.InnerNotificationActivity;

public class NotificationUtil {
  /**
   * addNotification uses these codes as both the request code and the notification id, so each
   * kind keeps at most one notification on screen.
   */
  public static final int NOTIFY_CODE_PINK = 2;
  public static final int NOTIFY_CODE_DAILY = 1;
  public static final int NOTIFY_CODE_BACKUP = 0;
  /**
   * 未登录推送code
   */
  public static final int NOTIFY_CODE_NOT_LOGIN_FOR_THREEDAYS = 4;

  /**
   * Opens cls on tap. CLEAR_TOP brings an existing instance to the front instead of stacking
   * another, and NEW_TASK lets this start from a non-Activity context.
   */
  public static void addNotification(Context context, Class cls, String ticker, String content, int notifyCode, String url) {

    Intent intent = new Intent(context, cls);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    //备份
    if (notifyCode == NOTIFY_CODE_BACKUP)
      intent.putExtra("action_parm", true);

    // The url extra is added only when it is non-empty, so the target can treat a missing extra as
    // no link.
    if (!TextUtils.isEmpty(url))
      intent.putExtra("url", url);

    // FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent, so the latest
    // url for the same notifyCode reaches the target.
    PendingIntent pendingIntent = PendingIntent.getActivity(context, notifyCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);

    Notification notification = null;
    notification = new NotificationCompat.Builder(context).setContentTitle(ticker).setContentText(content).setTicker(content).setSmallIcon(R.mipmap.app_icon).setContentIntent(pendingIntent).build();
    notification.flags |= Notification.FLAG_AUTO_CANCEL;
    // Silences the notification; this method sets no default effects.
    notification.sound = null;
    NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    manager.notify(notifyCode, notification);
  }

  /**
   * Always opens InnerNotificationActivity, passing the alarm's action as "url" along with a fixed
   * action string. The title is empty, so only the alarm content shows.
   */
  public static void pinkNotification(Context context, AlarmBean alarmBean, int notifyCode) {

    Intent intent = new Intent(context, InnerNotificationActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    intent.putExtra("url", alarmBean.getAction());
    intent.putExtra("action", "android.intent.action.SIGNIN");

    PendingIntent pendingIntent = PendingIntent.getActivity(context, notifyCode, intent,
        PendingIntent.FLAG_UPDATE_CURRENT);

    Notification notification = null;
    notification = new NotificationCompat.Builder(context).setContentTitle("").setContentText(alarmBean.getContent()).setTicker(alarmBean.getContent()).setSmallIcon(R.mipmap.app_icon)
        .setContentIntent(pendingIntent).build();
    notification.flags |= Notification.FLAG_AUTO_CANCEL;
    notification.sound = null;
    NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    manager.notify(notifyCode, notification);
  }

  /**
   * Uses an empty Intent with no component, request code 0 and no flags. Every call posts under
   * Constant.NOTIFICATION_ID, so each call replaces the previous one.
   */
  public static void sendNotification(Context context, String title, String ticker) {

    NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    Intent notificationIntent = new Intent();
    PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);

    NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

    Notification notification = builder
        .setContentTitle(title)
        .setContentText(ticker)
        .setTicker(ticker)
        .setSmallIcon(R.mipmap.app_icon)
        .setContentIntent(pendingIntent)
        .build();

    notification.flags |= Notification.FLAG_AUTO_CANCEL;
    notification.vibrate = null;
    notification.sound = null;
    manager.notify(Constant.NOTIFICATION_ID, notification);
  }

  /**
   * Same as sendNotification(title, ticker), but it cancels the id right after posting. That
   * removes this notification, and any earlier one under the same id, straight away.
   */
  public static void sendNotificationAutoCancel(Context context, String title, String ticker) {

    NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    Intent notificationIntent = new Intent();
    PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);

    NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

    Notification notification = builder
        .setContentTitle(title)
        .setContentText(ticker)
        .setTicker(ticker)
        .setSmallIcon(R.mipmap.app_icon)
        .setContentIntent(pendingIntent)
        .build();

    notification.flags |= Notification.FLAG_AUTO_CANCEL;
    notification.vibrate = null;
    notification.sound = null;
    manager.notify(Constant.NOTIFICATION_ID, notification);
    manager.cancel(Constant.NOTIFICATION_ID);
  }

  /**
   * Requires the intent to carry extras, otherwise getExtras() returns null and the call throws. A
   * missing "id" reads as 0. The intent itself becomes the click action, and the notification
   * plays the default sound.
   */
  public static void sendNotification(Context context, Intent intent) {

    NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    String title = intent.getExtras().getString("title");
    String content = intent.getExtras().getString("content");
    int nId = intent.getExtras().getInt("id");

    PendingIntent pendingIntent = PendingIntent.getActivity(context, nId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

    NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

    Notification notification = builder
        .setContentTitle(title)
        .setContentText(content)
        .setTicker(content)
        .setSmallIcon(R.mipmap.app_icon)
        .setContentIntent(pendingIntent)
        .build();
    notification.flags |= Notification.FLAG_AUTO_CANCEL;
    notification.defaults = Notification.DEFAULT_SOUND;

    manager.notify(nId, notification);
  }

  /**
   * Instance method. Sound plays only when "push_sound_setting" is true (it defaults to true) and
   * BdPushUtil reports no do-not-disturb; vibration is cleared in every case.
   */
  public void sendNotification(Context context, int nId, Intent intent, JPushNode jpushNode) {

    NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    PendingIntent pendingIntent = PendingIntent.getActivity(context,
        nId,
        intent,
        PendingIntent.FLAG_UPDATE_CURRENT);

    NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

    NotificationCompat.Builder notificationBuilder = builder
        .setContentTitle(jpushNode.getTitle())
        .setContentText(jpushNode.getContent())
        .setTicker(jpushNode.getContent())
        .setSmallIcon(R.mipmap.app_icon)
        .setContentIntent(pendingIntent);

    Notification notification = notificationBuilder.build();
    notification.flags |= Notification.FLAG_AUTO_CANCEL;
    notification.vibrate = null;

    BdPushUtil mPushUtil = new BdPushUtil(context);

    boolean open_sound = SPUtil.getBoolean(context, "push_sound_setting", true);

    if (open_sound == true && !mPushUtil.isPreventDisturb()) {// 声音避免重复,是否开启声音
      notification.defaults = Notification.DEFAULT_SOUND;
    } else {
      notification.sound = null;// 关闭声音
    }

    manager.notify(nId, notification);
  }

  /**
   * The title comes from a string resource. Flags of 0 mean an existing PendingIntent with the
   * same nId and a matching intent is reused with its old extras instead of being updated.
   */
  public void sendNotification(Context context, int nId, Intent intent, String content, int gcSettingId) {

    NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    PendingIntent pendingIntent = PendingIntent.getActivity(context,
        nId,
        intent,
        0);

    NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

    NotificationCompat.Builder notificationBuilder = builder
        .setContentTitle(context.getString(R.string.ff_qq_weibo_name))
        .setContentText(content)
        .setTicker(content)
        .setSmallIcon(R.mipmap.app_icon)
        .setContentIntent(pendingIntent);

    Notification notification = notificationBuilder.build();
    notification.flags |= Notification.FLAG_AUTO_CANCEL;

    // 超出 1..3 的设置按 2 处理
    int mGcSettingId = SPUtil.getInt(context, "gc_setting", gcSettingId + "");
    if (mGcSettingId <= 0 || mGcSettingId > 3) {
      mGcSettingId = 2;
    }
    switch (mGcSettingId) {
      case 1:
        notification.defaults = Notification.DEFAULT_LIGHTS;
        break;
      case 2:
        notification.defaults = Notification.DEFAULT_SOUND;
        break;
      case 3:
        notification.defaults = Notification.DEFAULT_VIBRATE;
        break;
    }
    manager.notify(nId, notification);
  }

}
