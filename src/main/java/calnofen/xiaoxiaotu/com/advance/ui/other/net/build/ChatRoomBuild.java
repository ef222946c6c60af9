/*
 * Builds chat-room requests as static HttpRequest factories: each pairs an SNS endpoint under
 * chatRoom with a body from ApiUtil and hands the HttpClient request to HttpRequest.Builder. The
 * reads (categories, room lists, a user's rooms, room info) carry cache keys, and two of them also
 * set cache(2). The writes, such as create, modify, join, quit, disband, fire and apply, carry no
 * key. The instance method uploadVoice only assembles a local attachment list and sends nothing.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.build;

import com.squareup.okhttp.RequestBody;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsAttachment;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpRequest;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.sync.snscontrol.SnsControlCallBack;

public class ChatRoomBuild {

	
	public static HttpRequest getChatRoomCategories(){
		// The first six calls name their action in the URL itself; the later calls post to the
		// bare chatRoom endpoint.
		String url = ApiUtil.SNS_API_URL + "chatRoom&action=getChatRoomCategories";
		RequestBody body = ApiUtil.getChatRoomCategories();
		return new HttpRequest.Builder().request(HttpClient.getRequest(url, body)).key(url+"getChatRoomCategories").build();
	}
	
	public static HttpRequest getChatRooms(int p, int num , int cid,int way){
		String url = ApiUtil.SNS_API_URL + "chatRoom&action=getChatRooms";
		RequestBody body = ApiUtil.getChatRooms(p, num,cid,way);
		// cid and num are appended as text with nothing between them, so category 5 with 20 per
		// page gives the URL plus "520". Page and way are not in the key, so every page of one
		// category and size shares it.
		return new HttpRequest.Builder().request(HttpClient.getRequest(url, body)).key(url + cid+num).build();
	}
	
	public static HttpRequest getUserChatRooms(int uid){
		String url = ApiUtil.SNS_API_URL + "chatRoom&action=getUserChatRooms";
		RequestBody body = ApiUtil.getUserChatRooms(uid);
		// The key is the URL alone, so the uid does not change it.
		return new HttpRequest.Builder().request(HttpClient.getRequest(url, body)).key(url).cache(2).build();
	}
	
	public static HttpRequest createChatRoom(int uid,String chatRoomName,int categoryId,String notice,String password,String background){
		String url = ApiUtil.SNS_API_URL + "chatRoom&action=createChatRoom";
		RequestBody body = ApiUtil.createChatRoom(uid, chatRoomName, categoryId, notice, password, background);
		return new HttpRequest.Builder().request(HttpClient.getRequest(url, body)).build();
	}
	
	public static HttpRequest getChatRoomInfo(int chatRoomId,int uid){
		String url = ApiUtil.SNS_API_URL + "chatRoom&action=getChatRoomInfo";
		RequestBody body = ApiUtil.getChatRoomInfo(chatRoomId, uid);
		// Java adds the two ints before appending the empty string, so room 10 and user 7 give the
		// key "17".
		return new HttpRequest.Builder().request(HttpClient.getRequest(url, body)).key(chatRoomId+uid+"").cache(2).build();
	}
	
	public static HttpRequest modifyChatRoom(int uid,int chatRoomId,String chatRoomName,String notice){
		String url = ApiUtil.SNS_API_URL + "chatRoom&action=modifyChatRoom";
		RequestBody body = ApiUtil.modifyChatRoom(uid, chatRoomId, chatRoomName, notice);
		return new HttpRequest.Builder().request(HttpClient.getRequest(url, body)).build();
	}
	
	
	
	public static HttpRequest quitChatRoom(int uid,int chatRoomId){
		String url = ApiUtil.SNS_API_URL + "chatRoom";
		RequestBody body = ApiUtil.quitChatRoom(uid, chatRoomId);
		return new HttpRequest.Builder().request(HttpClient.getRequest(url, body)).build();
	}
	
	public static HttpRequest joinChatRoom(int uid,int chatRoomId){
		String url = ApiUtil.SNS_API_URL + "chatRoom";
		RequestBody body = ApiUtil.joinChatRoom(uid, chatRoomId);
		return new HttpRequest.Builder().request(HttpClient.getRequest(url, body)).build();
	}
	
	public static HttpRequest disbandChatRoom(int uid,int chatRoomId){
		String url = ApiUtil.SNS_API_URL + "chatRoom";
		RequestBody body = ApiUtil.disbandChatRoom(uid, chatRoomId);
		return new HttpRequest.Builder().request(HttpClient.getRequest(url, body)).build();
	}
	
	/**
	 * 准备语音附件
	 * 
	 * @param voicePath
	 * @param voiceDuration
	 * @param callBack
	 */
	public void uploadVoice(String voicePath, int voiceDuration,final SnsControlCallBack callBack) {
		
		ArrayList<SnsAttachment> list = new ArrayList<SnsAttachment>();

		// An attachment is added only for a non-empty path. Its source and attachment paths are
		// both the voice file, with type 2 and the given duration.
		if (!ActivityLib.isEmpty(voicePath)) {
			SnsAttachment attachment = new SnsAttachment();
			attachment.setSourcePath(voicePath);
			attachment.setAttachmentPath(voicePath);
			attachment.setAttachmentType(2);
			attachment.setDuration(voiceDuration);
			list.add(attachment);
		}

	}
	
	
	public static HttpRequest fireUserFromChatRoom(int uid,int chatRoomId,int firedUid){
		String url = ApiUtil.SNS_API_URL + "chatRoom";
		RequestBody body = ApiUtil.fireUserFromChatRoom(uid, chatRoomId, firedUid);
		return new HttpRequest.Builder().request(HttpClient.getRequest(url, body)).build();
	}
	
	public static HttpRequest setUserActive(int uid,int chatRoomId){
		String url = ApiUtil.SNS_API_URL + "chatRoom";
		RequestBody body = ApiUtil.setUserActive(uid, chatRoomId);
		// Unlike every other call in this class, this one is built with hint_error(false).
		return new HttpRequest.Builder().request(HttpClient.getRequest(url, body)).hint_error(false).build();
	}
	
	public static HttpRequest applyCRCreateCondition(int uid){
		String url = ApiUtil.SNS_API_URL + "chatRoom";
		RequestBody body = ApiUtil.applyCRCreateCondition(uid);
		return new HttpRequest.Builder().request(HttpClient.getRequest(url, body)).build();
	}
}
