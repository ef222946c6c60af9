/*
 * Wraps a server reply: error number and message, a raw resultData value, the server time, and an
 * optional "profitInfo" block parsed into ResponseProfitInfoNode. Parsing a reply with a nonzero
 * serverTime also updates the application-wide FApplication.mServerTime. The boolean constructors
 * set only hint_error and, optionally, errorMsg.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.util.json.PinkJSON;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;

public class ResponseNode {
	public ResponseNode(JSONObject jsonObject) {
		if (jsonObject != null) {
			this.errorNo = jsonObject.optString("errorNo");
			this.errorMsg = jsonObject.optString("errorMsg");
			// opt keeps the value as whatever type the parser produced, or null when absent, so
			// callers must check its type before casting.
			this.resultData = jsonObject.opt("resultData");
			this.serverTime = jsonObject.optLong("serverTime");
			// The value is scaled by 1000 before it is stored globally, so 12 becomes 12000. A
			// missing or zero serverTime leaves the global untouched.
			if (serverTime != 0) {
				FApplication.mServerTime = serverTime * 1000;
			}

			JSONObject jsonObject1 = jsonObject.optJSONObject("profitInfo");
			LogUtil.d("profitInfo->=" + jsonObject1);
			if (jsonObject1 != null) {
				responseProfitInfoNode = PinkJSON.parseObject(jsonObject1.toString(),
														 ResponseProfitInfoNode.class);
			}
		}
	}

	public ResponseNode() {
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public String getErrorNo() {
		return errorNo;
	}

	public void setErrorNo(String errorNo) {
		this.errorNo = errorNo;
	}

	public Object getResultData() {
		return resultData;
	}

	public void setResultData(Object resultData) {
		this.resultData = resultData;
	}

	public long getServerTime() {
		return serverTime;
	}

	public void setServerTime(long serverTime) {
		this.serverTime = serverTime;
	}

	public ResponseProfitInfoNode getResponseProfitInfoNode() {
		return responseProfitInfoNode;
	}

	public void setResponseProfitInfoNode(ResponseProfitInfoNode responseProfitInfoNode) {
		this.responseProfitInfoNode = responseProfitInfoNode;
	}

	public boolean isHint_error() {
		return hint_error;
	}

	public void setHint_error(boolean hint_error) {
		this.hint_error = hint_error;
	}
	/**
	 * hint_error starts true, so only these constructors or the setter can make it false; the JSON
	 * and no-argument constructors keep it true.
	 */
	public ResponseNode(boolean hint_error ) {
		this.hint_error = hint_error;
	}
	public ResponseNode(boolean hint_error, String errorMsg) {
		this.hint_error = hint_error;
		this.errorMsg=errorMsg;
	}
	private String errorNo;
	private String errorMsg;
	private long serverTime;
	private Object resultData;
	/**
	 * 是否提示错误
	 */
	private boolean hint_error = true;
	private ResponseProfitInfoNode responseProfitInfoNode;

}
