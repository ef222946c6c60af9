/*
 * Holds border settings for round avatars: a color resource id resolved through the given
 * Resources on each read, a fixed round stroke width of 5, and a square width read from a
 * dimension resource.
 */
package calnofen.xiaoxiaotu.com.advance.view.other.view.round;

import android.content.res.Resources;

import calnofen.xiaoxiaotu.com.R;

public class AvatarBorder {

	/**
	 * A color resource id, not a color value; getColor passes it to Resources.getColor, so it must
	 * be set before the first read.
	 */
	private int color;

	private final Resources resources;

	public AvatarBorder(Resources resources) {
		this.resources = resources;
	}

	public int getColor() {
		return resources.getColor(color);
	}

	public void setColor(int color) {
		this.color = color;
	}

	public float getRoundWidth() {
		return 5;
	}

	public int getSquareWidth() {
		return (int) resources.getDimension(R.dimen.avatar_square_border_size);
	}
}
