package calnofen.xiaoxiaotu.com.advance.ui.other.net.build;

import com.squareup.okhttp.RequestBody;

import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpRequest;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;

/**
 *  闲聊
 *
 */
public class ChatBuild {
	/**
	 * 聊天
	 * 
	 * @param uid 聊天者id
	 * @param chat_uid 被聊天者id
	 * @param chat_note 聊天内容
	 * @param attachment 附件
	 * @return
	 */
	public static HttpRequest doChat(int uid,int chat_uid,String chat_note,String attachment){
		String url = ApiUtil.SNS_API_URL + "postChat";
		RequestBody body = ApiUtil.getPostChatParam(uid, chat_uid, chat_note, attachment);
		return new HttpRequest.Builder().request(HttpClient.getRequest(url, body)).build();

	}
	
	/**
	 * 获取聊天列表
	 * 
	 * @param uid
	 * @param url
	 * @param p
	 * @param way
	 * @param type 0 显示单聊 1 显示群聊
	 * @return
	 */
	public static HttpRequest getChatListParam(int uid,String url,int p,int way,int type){
		// The url parameter goes into the body; the request itself always goes to the getChatList
		// endpoint (url1).
		String url1 = ApiUtil.SNS_API_URL + "getChatList";
		RequestBody body = ApiUtil.getChatListParam(uid, url, p, way, type);
		return new HttpRequest.Builder().request(HttpClient.getRequest(url1, body)).build();

	}

}
