/*
 * One shared instance sits between a single FmAudioPlayer and several UI items keyed by string id.
 * It registers itself as the player's event listener and forwards each event only to the listener
 * stored under the current playingId. Callers pick a track with setMusicData, which stops the
 * previous id, register listeners with addOnPlayerListener, then call initPlayStatus to load the
 * url, or stop when there is none. After that, playState starts, pauses or resumes playback. The
 * public static radioState and playState fields are written by FmManager and form state shared
 * across the process.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.helper;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.anbetter.danmuku.model.utils.MLog;

import java.util.HashMap;
import java.util.Map;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.helper.listener.OnPlayerListener;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.helper.media.FmAudioPlayer;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.helper.media.FmPlayerStatus;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.helper.media.FmRadioStatus;

/**
 * fm相关的播放管理
 * Map<id, OnPlayerListener> player;
 */
public class FmRadioPlayTool implements OnPlayerListener {

    /**
     * There is one shared instance for the process, created by the first call; it keeps only the
     * application context of the context it was given.
     */
    private static FmRadioPlayTool mRadioPlayTool;
    private final String TAG = "RadioPlayTool";

    private FmAudioPlayer mAudioPlayer;
    private Context mContext;
    /**
     * Set when a source is loaded, so the next playState call starts playback instead of toggling
     * it; playState clears it.
     */
    private boolean isInitSource = false;
    private String playingId = null;
    private String playerUrl = null;
    /**
     * Listeners by item id; only the entry for playingId receives player events, and the others
     * get only onPlayerClean when a new source loads.
     */
    private Map<String, OnPlayerListener> players = new HashMap<>();

    /**
     * Written by FmManager.notifyServerTime; nothing in this class reads either field.
     */
    public static FmRadioStatus radioState = FmRadioStatus.RADIO_STATUS_NO_KNOWN;
    public static FmPlayerStatus playState = FmPlayerStatus.RADIO_PLAY_NO_KNOWN;

    private FmRadioPlayTool(Context mContext){
        this.mContext = mContext.getApplicationContext();
        mAudioPlayer = FmAudioPlayer.getAudioPlayer(mContext);
        mAudioPlayer.setOnPlayEventListener(this);

    }

    public static FmRadioPlayTool getRadioPlayTool(Context mContext){
        // Not synchronized; any later call returns the first instance and ignores its own context.
        if(mRadioPlayTool == null){
            mRadioPlayTool = new FmRadioPlayTool(mContext);
        }
        return mRadioPlayTool;
    }

    public void setMusicData(String url, String playingId){
        // An empty id leaves the current id and url untouched, so the call does nothing.
        if(!TextUtils.isEmpty(playingId)){//需要播放
            // For the same non-empty id only the url is replaced and playback is left alone; for a
            // different id, playAudioStop stops the old one and removes its listener.
            if(!TextUtils.isEmpty(this.playingId) && playingId.equals(this.playingId)){//同一个id

            } else{//不一样的id，停止之前的
                playAudioStop(this.playingId);
            }
            this.playingId = playingId;
            this.playerUrl = url;
        }

    }

    public void addOnPlayerListener(String itemId, OnPlayerListener mListener){
        if(mListener != null && !TextUtils.isEmpty(itemId)){
            // An id already present keeps its first listener; to replace it, remove it first.
            if(!players.containsKey(itemId)){//同一个id不重复添加监听
                players.put(itemId, mListener);
            }
        }
    }

    public void removeOnPlayEventListener(String itemId){
        if(!TextUtils.isEmpty(itemId)){
            if(players.containsKey(itemId)){//移除此id的监听
                players.remove(itemId);
            }
        }
    }

    public void initPlayStatus(){
        // With no url, playAudioStop(playingId) runs, and if playingId is empty too that just
        // stops the player.
        if(TextUtils.isEmpty(playerUrl)){//不需要播放，关闭播放器
            playAudioStop(playingId);
        } else{
            startPlaying();
        }
    }

    private void startPlaying(){
        if(mAudioPlayer != null){
            if(!players.isEmpty() && !TextUtils.isEmpty(playingId)){
                for(String key : players.keySet()){
                    // Every listener other than the current id's gets onPlayerClean, so only one
                    // item stays bound; the others stay in the map.
                    if(!playingId.equals(key)){//不是当前的播放器全部解除绑定
                        OnPlayerListener listener = players.get(key);
                        if(listener != null){
                            listener.onPlayerClean();
                        }
                    }
                }
            }
            // Set before initSrc so that the next playState call starts rather than toggles.
            isInitSource = true;
            mAudioPlayer.initSrc(playerUrl);
        }
    }

    public void seekTo(int msec){
        if(mAudioPlayer != null){
            mAudioPlayer.seekTo(msec);
        }
    }

    //是否正在播放
    public boolean isPlaying(){
        return mAudioPlayer == null ? false : mAudioPlayer.isPlaying();
    }

    //获取播放进度
    public int getCurrentPosition(){
        return mAudioPlayer == null ? 0 : mAudioPlayer.getCurrentPosition();
    }

    //获取音频长度
    public int getDuration(){
        return mAudioPlayer == null ? 0 : mAudioPlayer.getDuration();
    }

    //播放状态切换
    public void playState() {
        // Right after a load, playback starts unless already running; otherwise it toggles between
        // pause and resume. With no player the flag is only cleared.
        if(mAudioPlayer == null || isInitSource){
            isInitSource = false;
            if(mAudioPlayer != null && !mAudioPlayer.isPlaying()){//没有在播放，或者是初始资源
                mAudioPlayer.start();
            }
        } else{
            if (mAudioPlayer.isPlaying()) {
                mAudioPlayer.pause();
            } else {
                mAudioPlayer.resume();
            }
        }

    }

    //是否正在准备
    public boolean isPreparing(){
        // Reports true when there is no player at all.
        return mAudioPlayer == null ? true : mAudioPlayer.isPreparing();
    }

    public void playStop(){
        if(mAudioPlayer != null){
            mAudioPlayer.stop();
        }
    }

    /**
     * If either id is empty the player is just stopped and no listener is removed. With both set,
     * only the current id gets finishStop(true), yet the listener for itemId is removed either
     * way, and playingId itself is not cleared.
     */
    public void playAudioStop(String itemId){
        if(TextUtils.isEmpty(playingId) || TextUtils.isEmpty(itemId)){
            if(mAudioPlayer != null){
                mAudioPlayer.stop();
            }
        } else{
            if(itemId.equals(playingId)){//此id是当前正在播放
                if(mAudioPlayer != null){
                    mAudioPlayer.finishStop(true);
                }
            }
            removeOnPlayEventListener(itemId);
        }
    }



    @Override
    public void onPlayerPause() {
        MLog.d(TAG, "onPlayerPause : " + playingId);
        // Every player event goes only to the current id's listener; with no matching entry it is
        // only logged.
        OnPlayerListener listener = players.get(playingId);
        if(listener != null){
            listener.onPlayerPause();
        }
    }

    @Override
    public void onPlayerStart() {
        MLog.d(TAG, "onPlayerStart : " + playingId);
        OnPlayerListener listener = players.get(playingId);
        if(listener != null){
            listener.onPlayerStart();
        }
    }

    @Override
    public void onPlayerStop() {
        MLog.d(TAG, "onPlayerStop : " + playingId);
        OnPlayerListener listener = players.get(playingId);
        if(listener != null){
            listener.onPlayerStop();
        }
    }

    @Override
    public void onPlayerClean() {
        MLog.d(TAG, "onPlayerClean : " + playingId);
        OnPlayerListener listener = players.get(playingId);
        if(listener != null){
            listener.onPlayerClean();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        MLog.d(TAG, "onPrepared : " + playingId);
        OnPlayerListener listener = players.get(playingId);
        if(listener != null){
            listener.onPrepared(mediaPlayer);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        MLog.d(TAG, "onCompletion : " + playingId);
        // stop is called before the listener's onCompletion runs.
        if(mAudioPlayer != null){//音频播放完成，停止播放
            mAudioPlayer.stop();
        }
        OnPlayerListener listener = players.get(playingId);
        if(listener != null){
            listener.onCompletion(mediaPlayer);
        }
    }

    @Override
    public void onErrorListener(MediaPlayer mediaPlayer, int what, int extra) {
        MLog.d(TAG, "onErrorListener : " + playingId);
        OnPlayerListener listener = players.get(playingId);
        if(listener != null){
            listener.onErrorListener(mediaPlayer, what, extra);
        }
    }

    @Override
    public void onBufferingUpdateListener(MediaPlayer mediaPlayer, int percent) {
        MLog.d(TAG, "onBufferingUpdateListener : " + playingId);
        OnPlayerListener listener = players.get(playingId);
        if(listener != null){
            listener.onBufferingUpdateListener(mediaPlayer, percent);
        }
    }


}
