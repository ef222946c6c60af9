/*
 * Previews alarm sounds from the voice list: each play call loads an AlarmResourceBean's audio
 * into a MediaPlayerUtil tied to a main-looper Handler, and stopPlayVoice stops it. Position-based
 * playback reads whatever list setBeanArrayList last supplied.
 */
package calnofen.xiaoxiaotu.com.advance.ui.alarm.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.advance.ui.alarm.contract.AlarmVoiceListAdapterContract;
import calnofen.xiaoxiaotu.com.advance.ui.alarm.model.bean.AlarmResourceBean;
import calnofen.xiaoxiaotu.com.advance.util.media.video.MediaPlayerUtil;

public class AlarmVoiceListAdapterPresenter implements Handler.Callback, AlarmVoiceListAdapterContract.IPresenter {
    private MediaPlayerUtil mediaPlayer = null;
    private Handler handler = null;
    private ArrayList<AlarmResourceBean> beanList = new ArrayList<AlarmResourceBean>();
    private Context context;

    public AlarmVoiceListAdapterPresenter(Context context) {
        this.context = context;
        this.handler = new Handler(Looper.getMainLooper());
        this.mediaPlayer = new MediaPlayerUtil(this.context,handler);
    }

    public void setBeanArrayList(ArrayList<AlarmResourceBean> bean) {
        // Keeps the caller's list reference, so later changes to that list show through here.
        beanList = bean;
    }


    @Override
    public void playVoice(int position) {
        // A null or empty list makes this a no-op; otherwise position must be a valid index.
        if (!(beanList == null || beanList.size() == 0)) {
            mediaPlayer.initDataSource(beanList.get(position).getAudio());
            // Like the bean overload, this toggles: a call while sound plays stops it instead of
            // starting the new source.
            if (MediaPlayerUtil.isPlaying()) {
                mediaPlayer.stop();
            } else {
                mediaPlayer.start();
            }
        }
    }

    @Override
    public void playVoice(AlarmResourceBean bean) {
        if (bean != null) {
            mediaPlayer.initDataSource(bean.getAudio());
            if (MediaPlayerUtil.isPlaying()) {
                mediaPlayer.stop();
            } else {
                mediaPlayer.start();
            }
        }
    }

    @Override
    public void stopPlayVoice() {
        mediaPlayer.stopPlay();
    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {

        }
        return false;
    }

}
