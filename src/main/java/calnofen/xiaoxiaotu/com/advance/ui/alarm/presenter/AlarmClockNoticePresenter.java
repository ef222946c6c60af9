/*
 * Drives the screen shown when an alarm goes off: it plays the alarm's sound, snoozes it, or
 * dismisses it. playAlarmClock loads the voice resource by name through AlarmClockTool and feeds
 * its audio to a looping MediaPlayerUtil bound to a main-looper Handler. delayAlarm and closeAlarm
 * both stop playback first, then hand off to other components by broadcast; closeAlarm also
 * retires one-time alarms in AlarmStorage and posts an RxBus event. The view is told the result
 * after each action.
 */
package calnofen.xiaoxiaotu.com.advance.ui.alarm.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import calnofen.xiaoxiaotu.com.advance.db.sqlite.alarm.AlarmStorage;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.alarm.contract.AlarmClockNoticeContract;
import calnofen.xiaoxiaotu.com.advance.ui.alarm.help.AlarmClockTool;
import calnofen.xiaoxiaotu.com.advance.ui.alarm.model.bean.AlarmBean;
import calnofen.xiaoxiaotu.com.advance.ui.alarm.model.bean.AlarmResourceBean;
import calnofen.xiaoxiaotu.com.advance.util.media.video.MediaPlayerUtil;

public class AlarmClockNoticePresenter implements AlarmClockNoticeContract.IPresenter {
    private AlarmClockNoticeContract.IView view;
    private Context context;
    private AlarmStorage storage;
    private MediaPlayerUtil mediaPlayer = null;
    private Handler handler = null;
    /**
     * Set when a voice loads successfully and holds the last resource loaded.
     */
    private AlarmResourceBean alarmResource = null;


    public AlarmClockNoticePresenter(Context context, AlarmClockNoticeContract.IView view) {
        this.context = context;
        this.view = view;
        this.handler = new Handler(Looper.getMainLooper());
        this.storage = new AlarmStorage(this.context);
        this.mediaPlayer = new MediaPlayerUtil(this.context, handler);
    }

    @Override
    public void playAlarmClock(AlarmBean bean) {
        AlarmClockTool.getInstance(context).getVoiceBean(bean.getVoiceName(), new AlarmClockTool.LoadVoiceCallBack() {
            @Override
            public void loadVoiceSuccess(Object obj) {
                alarmResource = ((AlarmResourceBean) obj);
                mediaPlayer.initDataSource(alarmResource.getAudio());
                mediaPlayer.setRepeateMode(true);
                // Acts as a toggle: if sound is already playing, the call stops it rather than
                // restarting; isPlaying is a static query, not one on this presenter's player.
                if (MediaPlayerUtil.isPlaying()) {
                    mediaPlayer.stop();
                } else {
                    mediaPlayer.start();
                }
            }

            @Override
            public void loadVoiceFailure() {

            }
        });
    }

    @Override
    public void delayAlarm(AlarmBean bean) {
        if (MediaPlayerUtil.isPlaying()) { //如果在播放停止播放
            mediaPlayer.stopPlay();
        }

        Intent intent = new Intent("calnofen.xiaoxiaotu.com.alarm_action_delay");
        // The receiver of the delay action gets the whole bean under the key object.
        intent.putExtra("object", bean);
        context.sendBroadcast(intent);

        view.delaySuccess(bean);

    }

    @Override
    public void animation() {

    }

    @Override
    public void closeAlarm(AlarmBean bean) {
        if (MediaPlayerUtil.isPlaying()) { //如果在播放停止播放
            mediaPlayer.stopPlay();
        }
        if (TextUtils.isEmpty(bean.getRepeatDays())) { //如果是一次性，则设置为历史闹钟
            bean.setEnable(0);
            // The broadcast and the RxBus event go out only if the disable was persisted; the view
            // still gets closeAlarmSuccess either way, and repeating alarms stay enabled.
            if (storage.synchronousUpdate(bean)) {
                Intent intent = new Intent("calnofen.xiaoxiaotu.com.alarm_all_action");
                context.sendBroadcast(intent);
                RxBus.getDefault().send(new RxBusEvent(20145));
            }
        }
        view.closeAlarmSuccess(bean);

    }
}
