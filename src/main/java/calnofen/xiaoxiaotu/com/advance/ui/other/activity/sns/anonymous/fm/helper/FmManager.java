/*
 * Keeps a list of observers and passes each radio, player and user event to all of them, in the
 * order they were added. notifyServerTime also places the given server time against the start
 * time, audio duration and end time of the radio info set through setFMRadioInfo. It writes the
 * resulting phase into the static state fields of FmRadioPlayTool before passing the time on.
 * Until that info is set, server times are dropped and no observer hears of them.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.helper;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.helper.listener.FmObserver;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.helper.listener.FmSubject;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.helper.media.FmPlayerStatus;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.helper.media.FmRadioStatus;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.moudel.FMCommentNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.moudel.FMRadioInfo;

public class FmManager implements FmSubject{

    private List<FmObserver> observers = new ArrayList<>();
    private FMRadioInfo radioInfo;

    @Override
    public void addObserver(FmObserver o) {
        // Duplicates, by equals, are ignored, so each observer is called at most once per event.
        if(!observers.contains(o)){
            observers.add(o);
        }
    }

    @Override
    public void removeObserver(FmObserver o) {
        if(observers.contains(o)){
            observers.remove(o);
        }
    }

    @Override
    public void removeAllObserver() {
        observers.clear();
    }

    /**
     * 通知radio开始事件和结束事件
     * @param data  当前的服务器时间
     */
    @Override
    public void notifyServerTime(long data) {
        // Nothing happens, not even observer callbacks, when there is no radio info, the time is
        // zero, or any of the three timing strings is empty.
        if(radioInfo == null){
            return;
        }
        if(data == 0L){
            return;
        }
        if(TextUtils.isEmpty(radioInfo.getStart_time()) || TextUtils.isEmpty(radioInfo.getEnd_time())
                || TextUtils.isEmpty(radioInfo.getAudio_duration())){
            return;
        }

        // These are compared directly with data, so they must use its unit; a non-numeric string
        // throws NumberFormatException out of this method before any observer is called.
        Long start_time = Long.valueOf(radioInfo.getStart_time());
        Long end_time = Long.valueOf(radioInfo.getEnd_time());
        Long audio_duration = Long.valueOf(radioInfo.getAudio_duration());

        // Example: start 1000, duration 300, end 2000 gives data 900 upcoming (also resetting
        // playState), 1000 to 1299 playing, 1300 to 1999 stopped, and 2001 ended; data of exactly
        // 2000 matches no branch and leaves radioState unchanged.
        if(data < start_time){//即将播放
            FmRadioPlayTool.playState = FmPlayerStatus.RADIO_PLAY_NO_KNOWN;
            FmRadioPlayTool.radioState = FmRadioStatus.RADIO_STATUS_UPCOMING;
        } else if(data >= start_time && data < start_time + audio_duration){//播放中
            FmRadioPlayTool.radioState = FmRadioStatus.RADIO_STATUS_PLAYING;
        } else if(data >= start_time + audio_duration && data < end_time){//等待下一期开始
            FmRadioPlayTool.radioState = FmRadioStatus.RADIO_STATUS_STOP;
        } else if(data > end_time){//结束
            FmRadioPlayTool.radioState = FmRadioStatus.RADIO_STATUS_END;
        }

        // Observers are told the time whichever branch ran, including none.
        if(observers != null && observers.size() > 0){
            // Observers must not add or remove observers from inside these callbacks, since the
            // for-each iterator over the ArrayList would throw ConcurrentModificationException.
            for(FmObserver observer : observers){
                observer.notifyServerTime(data, start_time, end_time);
            }
        }
    }

    @Override
    public void userLoginError() {
        if(observers != null && observers.size() > 0){
            for(FmObserver observer : observers){
                observer.userLoginError();
            }
        }
    }

    @Override
    public void notifyFmComment(FMCommentNodes bean) {
        if(observers != null && observers.size() > 0){
            for(FmObserver observer : observers){
                observer.notifyFmComment(bean);
            }
        }

    }

    @Override
    public void notifyRadioStatus(long start_time) {
        if(observers != null && observers.size() > 0){
            for(FmObserver observer : observers){
                observer.notifyRadioStatus(start_time);
            }
        }
    }

    @Override
    public void notifyPlayerStatus() {
        if(observers != null && observers.size() > 0){
            for(FmObserver observer : observers){
                observer.notifyPlayerStatus();
            }
        }
    }

    @Override
    public void notifyUserEnterAnimal(String playingId, int flowerNumber, boolean isShow) {
        if(observers != null && observers.size() > 0){
            for(FmObserver observer : observers){
                observer.notifyUserEnterAnimal(playingId, flowerNumber, isShow);
            }
        }
    }

    /**
     * Replaces the info read by notifyServerTime; passing null makes later server times be
     * ignored.
     */
    public void setFMRadioInfo(FMRadioInfo radioInfo) {
        this.radioInfo = radioInfo;
    }

}
