package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.helper.media;

/**
 * FM 电台播放状态
 *
 */
public enum FmPlayerStatus {
	//播放缓冲
	RADIO_PLAY_LOAD,
	//播放中
	RADIO_PLAY_PLAYING,
	//暂停
	RADIO_PLAY_PAUSE,
	//播放结束
	RADIO_PLAY_END,
	//未知
	RADIO_PLAY_NO_KNOWN,
}
