/*
 * Builds HttpRequest objects for diary operations on the SNS API. Each static method joins
 * ApiUtil.SNS_API_URL with an endpoint name and gets the form body from a matching ApiUtil helper.
 * It wraps the result of HttpClient.getRequest in an HttpRequest.Builder, sometimes adding a key,
 * mode or ex_object. Publishing is the one path that also sends: the instance writeDairy and
 * shareDairy gather the diary's image and voice attachments and, when any exist, upload them first
 * through AsyncUpLoadMedia on DefaultThreadPool. They then enqueue the request from the static
 * writeDairy on HttpClient.getInstance(), and the shorter overloads only fix the flags, category,
 * weather and order passed to the long writeDairy.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.build;

import com.squareup.okhttp.RequestBody;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.DiaryNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ShareNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsAttachment;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsAttachments;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpRequest;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.DiaryShareResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.WriteDiaryResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.sync.snscontrol.AsyncUpLoadMedia;
import calnofen.xiaoxiaotu.com.advance.util.sync.snscontrol.SnsControlCallBack;
import calnofen.xiaoxiaotu.com.advance.util.thread.DefaultThreadPool;

public class DiaryBuild {

	/**
	 * 修改日记
	 * @param id
	 * @param privacy
	 * @param card_listen_status 
	 * @return
	 */
	public static HttpRequest editDiray(int id, int privacy, int card_listen_status, DiaryNode dn) {
		String url = ApiUtil.SNS_API_URL+"editDiary";
		RequestBody rBody = ApiUtil.editDiary(id, privacy, card_listen_status, dn);
		return new HttpRequest.Builder().request(HttpClient.getRequest(url, rBody)).build();
	}

	/**
	 * 删除日记
	 * @param uid
	 * @param diary_id
	 * @param mode
	 * @return
	 */
	public static HttpRequest removeDiary(int uid, int diary_id, int card_listen_status, int mode) {
		String url = ApiUtil.SNS_API_URL+"removeDiary";
		RequestBody rBody = ApiUtil.getRemoveDiary(uid, diary_id, card_listen_status);
		// mode is not put into the body; it is carried on the request as ex_object.
		return new HttpRequest.Builder().request(HttpClient.getRequest(url, rBody)).ex_object(mode).build();
	}

	/**
	 * 获取日记及评论
	 * @param uid
	 * @param diary_id
	 * @return
	 */
	public static HttpRequest getDiaryWithComments(int uid, int diary_id, int card_listen_status) {
		String url = ApiUtil.SNS_API_URL+"diary";
		RequestBody rBody = ApiUtil.getDiaryWithComments(uid, diary_id, card_listen_status);
		return new HttpRequest.Builder().request(HttpClient.getRequest(url, rBody)).build();
	}
	
	/**
	 * 未登录时获取日记及评论
	 * @param id
	 * @param diary_id
	 * @param card_listen_status
	 * @return
	 */
	public static HttpRequest getDiaryWithCommentsByGuest(int id, int diary_id, int card_listen_status) {
		// The body has the same shape as in getDiaryWithComments, but it is posted to the guest
		// endpoint instead of the diary one.
		String url = ApiUtil.SNS_API_URL+"guest";
		RequestBody rBody = ApiUtil.getDiaryWithCommentsByGuest(id, diary_id, card_listen_status);
		return new HttpRequest.Builder().request(HttpClient.getRequest(url, rBody)).build();
	}


	/**
	 * 获取用户日记列表
	 * @param uid
	 * @param lastId
	 * @param pageSize
	 * @param listType
	 * @param mode
	 * @return
	 */
	public static HttpRequest getDiaryList(int uid, int lastId, int pageSize, int listType, int mode) {
		String url = ApiUtil.SNS_API_URL+"getUserDiaryList";
		RequestBody rBody = ApiUtil.getDiaryList(uid, lastId, pageSize, listType);
		// The key joins url, uid, lastId and listType with no separator, and pageSize is left out,
		// so calls that differ only in page size share one key; for example uid 7, lastId 0,
		// listType 1 gives url + "701".
		return new HttpRequest.Builder().request(HttpClient.getRequest(url, rBody)).key(url+uid+lastId+listType).mode(mode).build();
	}

	/**
	 *  按城市查找日记
	 * @param uid
	 * @param lastId
	 * @param search_key
	 * @param mode
	 * @return
	 */
	public static HttpRequest getDiarysByCity(int uid, int lastId, int pageSize, String search_key, int mode) {
		String url = ApiUtil.SNS_API_URL+ApiUtil.AMAP_LBS;
		RequestBody rBody = ApiUtil.getDiarysByCity(ApiUtil.GET_DIARYS_BY_CITY, uid, lastId, pageSize, search_key);
		// Unlike getDiaryList, this key does include pageSize, followed by search_key; the
		// endpoint name comes from ApiUtil.AMAP_LBS and the action from
		// ApiUtil.GET_DIARYS_BY_CITY.
		return new HttpRequest.Builder().request(HttpClient.getRequest(url, rBody)).key(url+uid+lastId+pageSize+search_key).mode(mode).build();
	}

	/**
	 *  发表日记
	 * @param dn
	 * @param sn
	 * @param category
	 * @param weather
	 * @return
	 */
	public static HttpRequest writeDairy(DiaryNode dn, ShareNode sn, int category, String weather, boolean isUseComments, int order) {
		// When sn is null these four fields stay empty strings rather than null when they reach
		// ApiUtil.getWriteDiaryDiary.
		String title = "", content = "", action_url = "", imageUrl = "";
		if (sn != null) {
			imageUrl = sn.getImageUrl();
			action_url = sn.getAction_url();
			title = sn.getTitle();
			content = sn.getContent();
		}
		String url = ApiUtil.SNS_API_URL+"writeDiary";
		RequestBody rBody = ApiUtil.getWriteDiaryDiary(dn, imageUrl, action_url, title, content, category, weather, order);
		// isUseComments is not part of the body; it is attached to the request as ex_object.
		return new HttpRequest.Builder().request(HttpClient.getRequest(url, rBody)).ex_object(isUseComments).build();
	}

	/**
	 * This is the only short overload that passes isUseComments as true; weather is empty and
	 * order is 0.
	 */
	public void writeDairy(DiaryNode dn, int category, WriteDiaryResponseHandler wdrh) {
		writeDairy(dn, null, true, 0, "", category, wdrh);
	}

	/**
	 * Publishes with category 0, empty weather, order 0 and isUseComments false.
	 */
	public void localWriteDairy(DiaryNode dn, WriteDiaryResponseHandler wdrh) {
		writeDairy(dn, null, false, 0, "", 0, wdrh);
	}

	/**
	 * Uses the same defaults as localWriteDairy but goes through shareDairy, so the result reaches
	 * a DiaryShareResponseHandler.
	 */
	public void shareLocalWriteDairy(DiaryNode dn, DiaryShareResponseHandler drsh) {
		shareDairy(dn, null, false, 0, "", 0, drsh);
	}

	/**
	 * Passes weather and order through, with no ShareNode and isUseComments false.
	 */
	public void writeDairy(DiaryNode dn, int category, String weather, int order,
			WriteDiaryResponseHandler wdrh) {
		writeDairy(dn, null, false, category, weather, order, wdrh);
	}

	/**
	 * sn supplies the link fields and, after any upload, its image URL; category is 0 and weather
	 * is empty.
	 */
	public void writeDairy(DiaryNode dn, ShareNode sn, int order, WriteDiaryResponseHandler wdrh) {
		writeDairy(dn, sn, false, 0, "", order, wdrh);
	}

	/**
	 * The body is built only at the moment of enqueueing, so the upload callback can still change
	 * dn and sn before that happens.
	 */
	public void writeDairy(final DiaryNode dn, final ShareNode sn, final boolean isUseComments, final int category, final String weather, final int order, final WriteDiaryResponseHandler wdrh) {
		// Collects image attachments and voice attachments into one new upload list, so the diary
		// node's own image list is left as it was.
		SnsAttachments satts = dn.getSnsAttachments();
		ArrayList<SnsAttachment> atts = new ArrayList<SnsAttachment>();
		if (satts != null && satts.getSnsAttachments() != null) {
			atts.addAll(satts.getSnsAttachments());
		}
		satts = dn.getSnsVoiceList();
		if (satts != null && satts.getSnsAttachments() != null) {
			atts.addAll(satts.getSnsAttachments());
		}
		// With no attachments the request is enqueued at once; otherwise nothing is sent until the
		// upload reports back.
		if (atts == null || atts.size() == 0) {
			HttpClient.getInstance().enqueue(writeDairy(dn, sn, category, weather, isUseComments, order), wdrh);
		} else {
			// 先上传附件，成功后再发表日记
			AsyncUpLoadMedia aula = new AsyncUpLoadMedia(new SnsControlCallBack() {
				
				@SuppressWarnings("unchecked")
				@Override
				public void onSuccess(Object obj) {
					// The uploaded attachment list replaces the diary node's attachments, so the
					// body carries the uploaded entries rather than the local ones; if sn is set,
					// its image URL becomes a fixed host prefix plus the server path of the first
					// uploaded entry.
					ArrayList<SnsAttachment> anew = null;
					if (obj != null) {
						anew = (ArrayList<SnsAttachment>) obj;
						SnsAttachments satts = new SnsAttachments();
						satts.setSnsAttachments(anew);
						dn.setSnsAttachments(satts);
						if (sn != null) {
							sn.setImageUrl("http://img.photos.example"+anew.get(0).getServerPath());
						}
						// Built after setSnsAttachments, so ApiUtil reads the uploaded
						// attachments.
						HttpClient.getInstance().enqueue(writeDairy(dn, sn, category, weather, isUseComments, order), wdrh);
					}
				}
				
				@Override
				public void onFail(int code) {
					// On upload failure the handler's onFaile is called and no diary request is
					// sent; the code value is not used.
					wdrh.onFaile();
				}
			}, atts);
			// The upload task is passed to DefaultThreadPool's execute, and the diary request is
			// sent only from the callback above.
			DefaultThreadPool.getInstance().execute(aula);
		}
	}

	/**
	 * Gathers attachments and orders the upload the same way as the long writeDairy, and still
	 * builds the request with the static writeDairy, so it posts to writeDiary; only the handler
	 * type differs, and failures go to drsh.onFaile.
	 */
	public void shareDairy(final DiaryNode dn, final ShareNode sn, final boolean isUseComments, final int category, final String weather, final int order, final DiaryShareResponseHandler drsh) {
		SnsAttachments satts = dn.getSnsAttachments();
		ArrayList<SnsAttachment> atts = new ArrayList<SnsAttachment>();
		if (satts != null && satts.getSnsAttachments() != null) {
			atts.addAll(satts.getSnsAttachments());
		}
		satts = dn.getSnsVoiceList();
		if (satts != null && satts.getSnsAttachments() != null) {
			atts.addAll(satts.getSnsAttachments());
		}
		if (atts == null || atts.size() == 0) {
			HttpClient.getInstance().enqueue(writeDairy(dn, sn, category, weather, isUseComments, order), drsh);
		} else {
			// 先上传附件，成功后再发表日记
			AsyncUpLoadMedia aula = new AsyncUpLoadMedia(new SnsControlCallBack() {
				
				@SuppressWarnings("unchecked")
				@Override
				public void onSuccess(Object obj) {
					ArrayList<SnsAttachment> anew = null;
					if (obj != null) {
						anew = (ArrayList<SnsAttachment>) obj;
						SnsAttachments satts = new SnsAttachments();
						satts.setSnsAttachments(anew);
						dn.setSnsAttachments(satts);
						if (sn != null) {
							sn.setImageUrl("http://img.photos.example"+anew.get(0).getServerPath());
						}
						HttpClient.getInstance().enqueue(writeDairy(dn, sn, category, weather, isUseComments, order), drsh);
					}
				}
				
				@Override
				public void onFail(int code) {
					drsh.onFaile();
				}
			}, atts);
			DefaultThreadPool.getInstance().execute(aula);
		}
	}

	/**
	 * 	置顶日记
	 * @param diary_id
	 * @return
	 */
	public static HttpRequest diaryTop(int diary_id) {
		// diaryTop and cancelDiaryTop both post to the diary endpoint; only the body from ApiUtil
		// tells the two actions apart.
		String url = ApiUtil.SNS_API_URL+"diary";
		RequestBody rBody = ApiUtil.diaryTop(diary_id);
		return new HttpRequest.Builder().request(HttpClient.getRequest(url, rBody)).build();
	}

	/**
	 * 	取消日记置顶
	 * @return
	 */
	public static HttpRequest cancelDiaryTop(int diary_id) {
		String url = ApiUtil.SNS_API_URL+"diary";
		RequestBody rBody = ApiUtil.cancelDiaryTop(diary_id);
		return new HttpRequest.Builder().request(HttpClient.getRequest(url, rBody)).build();
	}
}
