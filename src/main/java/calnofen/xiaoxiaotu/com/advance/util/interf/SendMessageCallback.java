/*
 * Success carries Object data; onFail and uploadFail are separate failure paths.
 */
package calnofen.xiaoxiaotu.com.advance.util.interf;

public interface SendMessageCallback {

	 void onSuccess(Object data);

	 void onFail();
	 
	 void uploadFail();
}
