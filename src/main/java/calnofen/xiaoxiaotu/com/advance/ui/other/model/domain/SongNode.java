/*
 * Holds one song's name, duration, path and date as plain strings with getters, setters and a
 * toString. Nothing is parsed or checked here, and each field stays null until its setter runs.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.model.domain;

public class SongNode {
	private String name;		//歌名
	private String duration;	//时长
	private String path;		//路径
	private String date;		//日期
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDuration() {
		return duration;
	}
	public void setDuration(String duration) {
		this.duration = duration;
	}
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	
	@Override
	public String toString() {
		return "SongNode{" +
				"name='" + name + '\'' +
				", duration='" + duration + '\'' +
				", path='" + path + '\'' +
				", date='" + date + '\'' +
				'}';
	}
		
}
