/*
 * Universal Image Loader displayer that turns each decoded bitmap into a rounded avatar drawable
 * and sets it on the target view. It uses an AvatarDrawableFactory built from the application
 * resources on every call. The two constructors together select one of three styles.
 */
package calnofen.xiaoxiaotu.com.advance.util.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.view.other.view.round.AvatarDrawableFactory;

public class RoundedBitmapDisplayer implements BitmapDisplayer {

	private boolean bordered = false;

	private int borderWidth;

	public RoundedBitmapDisplayer(int borderWidth) {
		this.borderWidth = borderWidth;
	}

	public RoundedBitmapDisplayer(boolean bordered) {
		this.bordered = bordered;
	}

	@Override
	public void display(Bitmap bitmap, ImageAware imageAware,
			LoadedFrom loadedFrom) {
		AvatarDrawableFactory factory = new AvatarDrawableFactory(
				FApplication.appContext.getResources());
		Drawable drawable = null;
		// A non-zero borderWidth always gives the bordered drawable with that width; at width 0,
		// as after the boolean constructor, the flag chooses bordered or plain.
		if (borderWidth == 0)
			drawable = bordered ? factory.getBorderedRoundedAvatarDrawable(bitmap)
					: factory.getRoundedAvatarDrawable(bitmap);
		else
			drawable = factory.getBorderedRoundedAvatarDrawable(bitmap, borderWidth);
		imageAware.setImageDrawable(drawable);
	}

}
