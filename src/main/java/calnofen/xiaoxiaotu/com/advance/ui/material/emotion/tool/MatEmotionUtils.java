/*
 * Static helpers that send the emotion-material network requests and turn each outcome into a
 * LoadResultCallback report of a success flag plus an optional value. download fetches the file
 * and, while the calling Activity is still active, saves it through DownEmotionAsyncTask.
 * getDetail fetches an EmotionDetailNode for the current user, or for uid 0 when no one is logged
 * in. buy places a purchase, optionally with a voucher. Every handler calls its super method first
 * and accepts a null callback.
 */
package calnofen.xiaoxiaotu.com.advance.ui.material.emotion.tool;

import android.app.Activity;
import android.content.Context;

import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.auto_checkin.CardAward;
import calnofen.xiaoxiaotu.com.advance.ui.material.emotion.model.EmotionDetailNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.EmotionBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BaseResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BuyEmotionResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.DownResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.common.Util;
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;

public class MatEmotionUtils {
    /**
     * Reports true together with the downloaded string only when both the download and the later
     * save succeed. Every other path reports false with a null value.
     */
    public static void download(final Context context, final int emotionId, String password,
                                final NetCallbacks.LoadResultCallback<String> callback) {
        HttpClient.getInstance().download(EmotionBuild.downloadFile(password, emotionId),
                new DownResponseHandler(context) {
                    @Override
                    public void onSuccess(HttpResponse response) {
                        super.onSuccess(response);
                        // The string form of the response object is both saved and, on success,
                        // passed back to the caller.
                        final String s = response.getObject().toString();
                        // The save runs only when context is an Activity that
                        // Util.activityIsActive accepts. A non-Activity context, such as an
                        // application context, therefore always reports failure, even after the
                        // download itself has succeeded.
                        if (context != null && context instanceof Activity && Util.activityIsActive((Activity) context)) {
                            DownEmotionAsyncTask downEmotionAsyncTask = new DownEmotionAsyncTask(context,
                                    new NetCallbacks.ResultCallback<Boolean>() {

                                        @Override
                                        public void report(Boolean result) {
                                            if (null != callback) {
                                                // A null result counts as failure, like false, so
                                                // the caller only sees true when the save returned
                                                // Boolean.TRUE.
                                                if (result != null && result) {
                                                    callback.report(true, s);
                                                } else {
                                                    callback.report(false, null);
                                                }
                                            }
                                        }
                                    });
                            // Passes s as the single argument, which is the one
                            // DownEmotionAsyncTask reads.
                            downEmotionAsyncTask.execute(s);

                        } else {
                            if (null != callback) {
                                callback.report(false, null);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, ResponseNode errorNode) {
                        super.onFailure(statusCode, errorNode);
                        if (null != callback) {
                            callback.report(false, null);
                        }
                    }

                });
    }

    /**
     * 获取表情素材详情
     */
    public static void getDetail(Activity context, int emotionId, final NetCallbacks.LoadResultCallback<EmotionDetailNode>
            callback) {
        // Stays 0 unless FApplication.checkLoginAndToken passes. Only then is the logged-in user's
        // uid sent with the request.
        int uiid = 0;
        if (FApplication.checkLoginAndToken()) {
            MyPeopleNode peopleNode = MyPeopleNode.getPeopleNode();
            uiid = peopleNode.getUid();
        }
        HttpClient.getInstance().enqueue(EmotionBuild.getEmotionDetail(emotionId, uiid),
                new BaseResponseHandler<EmotionDetailNode>(context, EmotionDetailNode.class) {
                    @Override
                    public void onSuccess(HttpResponse response) {
                        super.onSuccess(response);
                        // The handler was built with EmotionDetailNode.class, and the response
                        // object is cast to that type. A null object is passed to the callback as
                        // a success.
                        EmotionDetailNode emotionDetailNode = (EmotionDetailNode) response.getObject();
                        if (null != callback) {
                            callback.report(true, emotionDetailNode);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, ResponseNode errorNode) {
                        super.onFailure(statusCode, errorNode);
                        if (null != callback) {
                            callback.report(false, null);
                        }
                    }
                });
    }

    /**
     * 购买表情素材
     *
     * @param materialId     素材id
     */
    public static void buy(final Context context, final int materialId, final String paymentType,
                           boolean useRmb, CardAward vouchersHolder, final NetCallbacks.LoadResultCallback<String>
                                   callback) {
        // The voucher id is boxed only when a voucher holder is given. Otherwise buyEmotion
        // receives null instead of an id.
        HttpClient.getInstance().enqueue(
                EmotionBuild.buyEmotion(materialId, paymentType, useRmb, vouchersHolder != null ? Integer.valueOf(vouchersHolder
                        .getId()) : null),
                new BuyEmotionResponseHandler(context) {

                    @Override
                    public void onSuccess(HttpResponse response) {
                        super.onSuccess(response);
                        // The purchase result comes from the response body, so a successful HTTP
                        // call can still report false.
                        boolean flag = (Boolean) response.getObject();
                        if (null != callback) {
                            callback.report(flag, null);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, ResponseNode errorNode) {
                        super.onFailure(statusCode, errorNode);
                        if (null != callback) {
                            // On failure, the server's error message, when one exists, is passed
                            // in place of the value so the caller can show it.
                            callback.report(false, null == errorNode ? null : errorNode.getErrorMsg());
                        }
                    }

                });
    }
}
