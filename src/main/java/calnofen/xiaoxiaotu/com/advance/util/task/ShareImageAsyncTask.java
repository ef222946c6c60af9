/*
 * Builds a combined share image from the text and image paths through ShareImage on a background
 * thread, then passes a map holding "shareImagePath" and "shareImageBitmap" to the callback. The
 * callback runs on the worker thread inside doInBackground. setShareImageCallBack must be called
 * before execute, because callBack is used without a null check.
 */
package calnofen.xiaoxiaotu.com.advance.util.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import calnofen.xiaoxiaotu.com.advance.ui.other.callback.ShareImageCallBack;
import calnofen.xiaoxiaotu.com.advance.view.graphic.ShareImage;

public class ShareImageAsyncTask extends AsyncTask<Object, Object, Object> {

	private ShareImageCallBack callBack;

	/**
	 * Held weakly so the task does not keep the Context alive; get() may return null once the
	 * Context is collected.
	 */
	private WeakReference<Context> contextRef; 
	private HashMap<String, Object> shareResult = new HashMap<String, Object>();

	private ArrayList<String> imagePaths;
	private String shareText;
	
	public ShareImageAsyncTask(Context context, String shareText, ArrayList<String> imagePaths) {
		contextRef = new WeakReference<>(context);
		this.shareText = shareText;
		this.imagePaths = imagePaths;
	}

	public void setShareImageCallBack(ShareImageCallBack callBack) {
		this.callBack = callBack;
	}

	@Override
	protected Object doInBackground(Object... params) {
		ShareImage shareImage = new ShareImage(contextRef.get());
		shareImage.ToShareImage(shareText, imagePaths);
		String shareImagePath = shareImage.getShareImagePath();
		// An empty path is stored as null, so consumers need only a null check.
		if (!TextUtils.isEmpty(shareImagePath)) {
			shareResult.put("shareImagePath", shareImagePath);
		} else {
			shareResult.put("shareImagePath", null);
		}
		Bitmap bt = shareImage.getShareBitmap();
		if (bt != null) {
			shareResult.put("shareImageBitmap", bt);
		} else {
			shareResult.put("shareImageBitmap", null);
		}

		callBack.getShareImage(shareResult);

		return true;
	}
}
