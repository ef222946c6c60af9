/*
 * Serializable record for one material. MaterialAdapter reads its name and cover image source for
 * each row. It also carries an id, a selection flag and a resource icon number.
 */
package calnofen.xiaoxiaotu.com.advance.ui.material.common.model;

import java.io.Serializable;

public class MaterialBean implements Serializable{

	private int id;
	private String name;
	private String coverIcon;
	private int resourcesIcon;//资源图标,如自带的笔刷图标
	private boolean selected;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getCoverIcon() {
		return coverIcon;
	}
	public void setCoverIcon(String coverIcon) {
		this.coverIcon = coverIcon;
	}
	public boolean isSelected() {
		return selected;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	public int getResourcesIcon() {
		return resourcesIcon;
	}
	public void setResourcesIcon(int resourcesIcon) {
		this.resourcesIcon = resourcesIcon;
	}

}
