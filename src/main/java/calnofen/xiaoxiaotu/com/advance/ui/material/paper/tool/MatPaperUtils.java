/*
 * Static helpers that send paper requests through the shared HttpClient and turn each reply into
 * one call on a LoadResultCallback with a success flag and a value. download fetches a file and
 * then saves it in a DownPaperAsyncTask, so its callback only fires after that second step;
 * getDetail returns a parsed PaperDetail; buy returns the purchase flag or the server's error
 * message. Every callback is optional and is checked for null before use, and each handler calls
 * its super method first.
 */
package calnofen.xiaoxiaotu.com.advance.ui.material.paper.tool;

import android.app.Activity;
import android.content.Context;

import calnofen.xiaoxiaotu.com.advance.ui.home.model.auto_checkin.CardAward;
import calnofen.xiaoxiaotu.com.advance.ui.material.paper.model.PaperDetail;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.PaperBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BaseResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.DownResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.PaperBuyResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.common.Util;
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;

/**
 * 纸张工具类
 */
public class MatPaperUtils {

	/**
	 * Reports true with the downloaded path only when both the download and the save succeed;
	 * every other outcome reports false with a null value.
	 */
	public static void download(final Context context, final int paperId, final String downLoadUrl, final NetCallbacks.LoadResultCallback<String> callback) {
		HttpClient.getInstance().download(PaperBuild.downloadFile(downLoadUrl, paperId), new DownResponseHandler(context) {
			@Override
			public void onSuccess(HttpResponse response) {
				super.onSuccess(response);
				// The handler's result object is taken as the local path of the downloaded file
				// and is later passed to the save task and back to the caller.
				final String downloadedPath = response.getObject().toString();
				// The save only starts when the context is an Activity that Util reports as still
				// active; a plain Context or a finished Activity ends the flow with false.
				if (context != null && context instanceof Activity && Util.activityIsActive((Activity) context)) {
					new DownPaperAsyncTask(context, new NetCallbacks.ResultCallback<Boolean>() {
						@Override
						public void report(Boolean result) {
							if (callback != null) {
								// A null result from the save task is treated as failure, the same
								// as false.
								if (result != null && result) {
									callback.report(true, downloadedPath);
								} else {
									callback.report(false, null);
								}
							}
						}
					}).execute(downloadedPath);
				} else {
					if (callback != null) {
						callback.report(false, null);
					}
				}
			}

			@Override
			public void onFailure(int httpRespCode, ResponseNode errorInfo) {
				super.onFailure(httpRespCode, errorInfo);
				if (callback != null) {
					callback.report(false, null);
				}
			}
		});
	}

	/**
	 * The request carries the current user's uid together with the paper id, and the handler is
	 * given PaperDetail.class to build the returned object.
	 */
	public static void getDetail(Activity context, int paperId, final NetCallbacks.LoadResultCallback<PaperDetail> callback) {
		HttpClient.getInstance().enqueue(PaperBuild.getPaperDetail(MyPeopleNode.getPeopleNode().getUid(), paperId), new BaseResponseHandler<PaperDetail>(context, PaperDetail.class) {

			@Override
			public void onSuccess(HttpResponse response) {
				super.onSuccess(response);
				// On success the object is passed on unchecked, so the callback can get true with
				// whatever the handler produced.
				final PaperDetail object = (PaperDetail) response.getObject();
				if (callback != null) {
					callback.report(true, object);
				}
			}

			@Override
			public void onFailure(int httpRespCode, ResponseNode errorInfo) {
				super.onFailure(httpRespCode, errorInfo);
				if (callback != null) {
					callback.report(false, null);
				}
			}
		});
	}

	/**
	 * price_type, use_rmb and cardAward are all forwarded into the buy request built by
	 * PaperBuild.
	 */
	public static void buy(Context context,
	                       int itemId,
	                       String price_type,
	                       boolean use_rmb,
	                       CardAward cardAward,
	                       final NetCallbacks.LoadResultCallback<String> callback) {
		HttpClient.getInstance().enqueue(PaperBuild.buyPaper(itemId, price_type, use_rmb, cardAward), new PaperBuyResponseHandler(context) {
			@Override
			public void onSuccess(HttpResponse response) {
				super.onSuccess(response);
				// The handler's result is unboxed to boolean, so success here still reports the
				// purchase flag rather than always true.
				final boolean aBoolean = (boolean) response.getObject();
				if (callback != null) {
					callback.report(aBoolean, null);
				}
			}

			@Override
			public void onFailure(int httpRespCode, ResponseNode errorInfo) {
				super.onFailure(httpRespCode, errorInfo);
				if (callback != null) {
					// Passes the server's error message as the value so the caller can show it, or
					// null when no error info came back.
					callback.report(false, errorInfo == null ? null : errorInfo.getErrorMsg());
				}
			}
		});
	}

}
