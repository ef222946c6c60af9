/*
 * Wraps skin-related network calls and one local lookup so callers get results through a
 * NetCallbacks.LoadResultCallback instead of handling HTTP themselves. Each of the three network
 * methods builds a request with SkinBuild and hands it to the shared HttpClient instance. Each
 * then turns the handler's onSuccess or onFailure into a single report(success, value) call, made
 * after the base handler's own processing. getLocalSkinDetail needs no network and searches the
 * skin list parsed from locally stored JSON. A null callback is tolerated everywhere, and the
 * result is then dropped.
 */
package calnofen.xiaoxiaotu.com.advance.ui.material.skin.tool;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.advance.ui.home.model.auto_checkin.CardAward;
import calnofen.xiaoxiaotu.com.advance.ui.material.skin.model.ListSkinNode;
import calnofen.xiaoxiaotu.com.advance.ui.material.skin.model.SkinDetail;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ListSkinNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.SkinBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BaseResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BuySkinResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.DownResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.common.Util;
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;

public class MatSkinUtils {
	
	/**
	 * Fetches details for skin curPrcid. The handler is given SkinDetail.class, which is why the
	 * response object can be cast to SkinDetail on success; failure reports false with null.
	 */
	public static void getNetSkinDetail(Activity context, int curPrcid,
			NetCallbacks.LoadResultCallback<SkinDetail> callback) {
		HttpClient.getInstance().enqueue(
				SkinBuild.getSkinDetail(curPrcid),
				new BaseResponseHandler<SkinDetail>(context, SkinDetail.class) {
					@Override
					public void onSuccess(HttpResponse response) {
						super.onSuccess(response);
						SkinDetail object = (SkinDetail)response.getObject();
						if(callback != null) {
							callback.report(true, object);
						}
					}
					
					@Override
					public void onFailure(int statusCode, ResponseNode responseNode) {
						super.onFailure(statusCode, responseNode);
						if(callback != null) {
							callback.report(false, null);
						}
					}
				});
	}
	
	/**
	 * Linear search by id. If nothing matches, the loop leaves curSkinNode at the last list
	 * element, so that node is returned; with an empty list the fresh, unpopulated node is
	 * returned. That first node also serves only to reach skinJson(context) for the source JSON.
	 */
	public static ListSkinNode getLocalSkinDetail(Activity context, int curId) {
		ListSkinNode curSkinNode = new ListSkinNode();
		ArrayList<ListSkinNode> skinNodes = new ListSkinNodes(curSkinNode.skinJson(context)).skinNodeList;
		for(int i = 0; i < skinNodes.size(); i++) {
			curSkinNode = skinNodes.get(i);
			if(curSkinNode.id == curId) {
				break;
			}
		}
		return curSkinNode;
	}
	
	public static void downloadSkin(final Context context, int skinId,
			String downloadUrl,
			final NetCallbacks.LoadResultCallback<String> callback) {
		HttpClient.getInstance().download(
				SkinBuild.downloadFile(downloadUrl),
				new DownResponseHandler(context) {
					@Override
					public void onSuccess(HttpResponse response) {
						super.onSuccess(response);
						String path = response.getObject().toString();
						// A finished download counts as success only while the context is a
						// still-active Activity; for a non-Activity context or a closed screen the
						// path is discarded and false is reported.
						if(context != null && context instanceof Activity && Util.activityIsActive((Activity)context)) {
							if(callback != null) {
								callback.report(true, path);
							}
						}
						else {
							if(callback != null) {
								callback.report(false, null);
							}
						}
					}
					
					@Override
					public void onFailure(int statusCode, ResponseNode responseNode) {
						super.onFailure(statusCode, responseNode);
						if(callback != null) {
							callback.report(false, null);
						}
					}
				});
	}
	
	public static void buyPaper(final Context context, int prcid, String crcsn,
			boolean usePcard, CardAward selCard,
			final NetCallbacks.LoadResultCallback<String> callback) {
		HttpClient.getInstance().enqueue(
				SkinBuild.buySkin(prcid, crcsn, usePcard, selCard == null ? null : Integer.valueOf(selCard.getId())),
				new BuySkinResponseHandler(context) {
					@Override
					public void onSuccess(HttpResponse response) {
						super.onSuccess(response);
						// Unboxing assumes the handler produced a Boolean, so the purchase result
						// from the server, not HTTP success alone, decides what is reported.
						boolean buySuc = (Boolean)response.getObject();
						if(callback != null) {
							callback.report(buySuc, null);
						}
					}
					
					@Override
					public void onFailure(int statusCode, ResponseNode responseNode) {
						super.onFailure(statusCode, responseNode);
						if(callback != null) {
							// On failure the string slot carries the server's error message, or
							// null when there is no response node.
							callback.report(false, responseNode == null ? null : responseNode.getErrorMsg());
						}
					}
				});
	}
}
