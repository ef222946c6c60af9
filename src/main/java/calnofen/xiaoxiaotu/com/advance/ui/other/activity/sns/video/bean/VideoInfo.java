/*
 * Plain holder for a video's path, display name and time, all kept as strings. The display name
 * has a setter but no getter.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.video.bean;

public class VideoInfo {
	private String path;
	private String displayName;
	private String time;

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
