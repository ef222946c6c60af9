/*
 * Turns a ShareNode into a Umeng UMWeb link card with the target URL, a title, the content as
 * description and a thumbnail. When the node's title is empty, the app name is used instead.
 * createShareImage chooses how to load the thumbnail from the form of the image path.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.umeng.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ShareNode;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;

@Deprecated
public class ShareMediaHelper {

	private String tag = "ShareMediaHelper";
	private Context context;

	public ShareMediaHelper(Context context) {
		this.context = context;
	}

	private UMImage createShareImage(String imageUrl) {
		UMImage sharedImage = null;
		if (ActivityLib.isEmpty(imageUrl)) {
			sharedImage = new UMImage(context,
					"http://d.diary-host.example/web/images/3rdSharedLogo.png");

		} else {
			if (imageUrl.startsWith("http://")
					|| imageUrl.startsWith("https://")) {
				sharedImage = new UMImage(context, imageUrl);
			} else if (imageUrl.startsWith("/storage/")) {
				Bitmap shareBitmap = BitmapFactory.decodeFile(imageUrl);
				sharedImage = new UMImage(context, shareBitmap);
			} else if (imageUrl.startsWith("file://")) {
				imageUrl = imageUrl.replace("file://", "");
				Bitmap shareBitmap = BitmapFactory.decodeFile(imageUrl);
				sharedImage = new UMImage(context, shareBitmap);
			}
		}

		return sharedImage;
	}

	private UMWeb createShareWeb(ShareNode node) {
		if (node == null) {
			return null;
		}
		String shareContent = "";
		UMWeb sharedWebObject = null;
		String shareTitle = node.getTitle();

		if (ActivityLib.isEmpty(shareTitle)) {
			shareTitle = context.getString(R.string.app_name);
		}

		shareContent = node.getContent();

		String shareUrl = node.getTargetUrl();

		sharedWebObject = new UMWeb(shareUrl);
		sharedWebObject.setThumb(createShareImage(node.getImageUrl()));
		sharedWebObject.setTitle(shareTitle);
		sharedWebObject.setDescription(shareContent);

		return sharedWebObject;
	}

	public UMWeb getShareMedia(ShareNode node) {
		if (node == null) {
			return null;
		}
		node.setTitle(node.getTitle());
		return createShareWeb(node);
	}

}
