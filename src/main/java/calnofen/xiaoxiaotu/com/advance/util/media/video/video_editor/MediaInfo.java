/*
 * Holds the properties of one media file in plain fields: video stream values, audio stream
 * values, file name, path and suffix, and a success flag. Each field has a getter and setter that
 * keep the lowercase stream prefix, as in getvWidth and getaBitRate. Setting a value computes
 * nothing; isHaveAudio, isHaveVideo and isSupport read the current fields on every call, so their
 * answers change as a parser or caller fills the object. Numbers default to zero and strings to
 * null, so a new instance reports neither audio nor video.
 */
package calnofen.xiaoxiaotu.com.advance.util.media.video.video_editor;

public class MediaInfo {
	private static final String TAG = "MediaInfo";

	// 视频流
	// 视频时长（秒）
	private float vDuration;

	// 视频码率
	private int vBitRate;

	// 视频编码格式
	private String vCodecName;

	// 像素格式
	private String vPixelFmt;

	// 视频高度
	private int vHeight;

	// 视频宽度
	private int vWidth;

	// 视频编码高度
	private int vCodecHeight;

	// 视频编码宽度
	private int vCodecWidth;

	// 旋转角度
	private float vRotateAngle;

	// 视频帧率
	private float vFrameRate;

	// 是否包含B帧
	private boolean vHasBFrame;

	// 视频总帧数
	private int vTotalFrames;

	//// 音频总帧数
	private int aTotalFrames;

	//// 文件名称
    private String fileName;

	//// 文件路径
	private String filePath;

	//// 文件类型 avi
	private String fileSuffix;

	//// 是否合格
	private boolean success = false;

	//// 音频流
	// 音频时长s
	private float aDuration;

	// 音频码率
	private int aBitRate;

	// 音频最大码率
	private int aMaxBitRate;

	// 音频编码格式
	private String aCodecName;

	// 音频通道数
	private int aChannels;

	// 音频采样率
	private int aSampleRate;

	public int getaBitRate() {
		return aBitRate;
	}

	public void setaBitRate(int aBitRate) {
		this.aBitRate = aBitRate;
	}

	public int getaChannels() {
		return aChannels;
	}

	public void setaChannels(int aChannels) {
		this.aChannels = aChannels;
	}

	public String getaCodecName() {
		return aCodecName;
	}

	public void setaCodecName(String aCodecName) {
		this.aCodecName = aCodecName;
	}

	public float getaDuration() {
		return aDuration;
	}

	public void setaDuration(float aDuration) {
		this.aDuration = aDuration;
	}

	public int getaMaxBitRate() {
		return aMaxBitRate;
	}

	public void setaMaxBitRate(int aMaxBitRate) {
		this.aMaxBitRate = aMaxBitRate;
	}

	public int getaSampleRate() {
		return aSampleRate;
	}

	public void setaSampleRate(int aSampleRate) {
		this.aSampleRate = aSampleRate;
	}

	public int getaTotalFrames() {
		return aTotalFrames;
	}

	public void setaTotalFrames(int aTotalFrames) {
		this.aTotalFrames = aTotalFrames;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getFileSuffix() {
		return fileSuffix;
	}

	public void setFileSuffix(String fileSuffix) {
		this.fileSuffix = fileSuffix;
	}

	/**
	 * False until setSuccess(true) is called; no method in this class sets it.
	 */
	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public int getvBitRate() {
		return vBitRate;
	}

	/**
	 * MediaInfoUtils stores the container bitrate here in bits per second, converted from kb/s, so
	 * 1200 kb/s is kept as 1200000.
	 */
	public void setvBitRate(int vBitRate) {
		this.vBitRate = vBitRate;
	}

	public int getvCodecHeight() {
		return vCodecHeight;
	}

	public void setvCodecHeight(int vCodecHeight) {
		this.vCodecHeight = vCodecHeight;
	}

	public String getvCodecName() {
		return vCodecName;
	}

	public void setvCodecName(String vCodecName) {
		this.vCodecName = vCodecName;
	}

	public int getvCodecWidth() {
		return vCodecWidth;
	}

	public void setvCodecWidth(int vCodecWidth) {
		this.vCodecWidth = vCodecWidth;
	}

	public float getvDuration() {
		return vDuration;
	}

	public void setvDuration(float vDuration) {
		this.vDuration = vDuration;
	}

	public float getvFrameRate() {
		return vFrameRate;
	}

	public void setvFrameRate(float vFrameRate) {
		this.vFrameRate = vFrameRate;
	}

	public boolean isvHasBFrame() {
		return vHasBFrame;
	}

	public void setvHasBFrame(boolean vHasBFrame) {
		this.vHasBFrame = vHasBFrame;
	}

	public int getvHeight() {
		return vHeight;
	}

	public void setvHeight(int vHeight) {
		this.vHeight = vHeight;
	}

	public String getvPixelFmt() {
		return vPixelFmt;
	}

	public void setvPixelFmt(String vPixelFmt) {
		this.vPixelFmt = vPixelFmt;
	}

	public float getvRotateAngle() {
		return vRotateAngle;
	}

	public void setvRotateAngle(float vRotateAngle) {
		this.vRotateAngle = vRotateAngle;
	}

	public int getvTotalFrames() {
		return vTotalFrames;
	}

	public void setvTotalFrames(int vTotalFrames) {
		this.vTotalFrames = vTotalFrames;
	}

	public int getvWidth() {
		return vWidth;
	}

	public void setvWidth(int vWidth) {
		this.vWidth = vWidth;
	}

	/**
	 * Audio counts as present only when bitrate is positive, the channel count is nonzero and the
	 * codec name is non-empty. For example, bitrate 128000 with 2 channels and codec aac gives
	 * true, while the same values with 0 channels give false.
	 */
	public boolean isHaveAudio() {
		return (aBitRate > 0 && aChannels != 0 && aCodecName != null && !aCodecName
				.isEmpty());
	}

	public boolean isHaveVideo() {
		// Video is rejected when bitrate, width and height are all non-positive, when width,
		// height, codec width or codec height is zero, when frame rate is above 60, or when the
		// codec name is null or empty. For example, 1920x1080 with codec size 1920x1088, 30 fps
		// and codec h264 passes, while the same stream at 120 fps fails.
		if ((vBitRate <= 0 && vWidth <= 0 && vHeight <= 0)
				|| vHeight == 0 || vWidth == 0 || vCodecHeight == 0
				|| vCodecWidth == 0 || vFrameRate > 60 || vCodecName == null
				|| vCodecName.isEmpty()) {
			return false;
		}
		return true;
	}

	/**
	 * 是否支持处理该video
	 */
	public boolean isSupport() {
		// True when either stream is present, so an audio-only file still counts as supported.
		return (isHaveAudio() || isHaveVideo());
	}
}
