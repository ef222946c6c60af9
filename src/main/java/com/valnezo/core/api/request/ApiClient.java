/*
 * Queues GET and JSON POST calls as messages on the handler thread from HandlerClient, then on
 * that thread checks the client code and hands them to RequestExecutor. get and post wrap url,
 * params, callback and body in a Request2 subclass as the message object, tagged API_GET or
 * API_POST_JSON. handleResponse casts back by that tag, prefixes getBaseUrl() and lets subclasses
 * rewrite params through buildParams.
 */
package com.valnezo.core.api.request;

import android.os.Message;

import com.valnezo.core.api.request.ApiRequest.Callback;

import java.security.NoSuchAlgorithmException;
import java.util.Map;

public abstract class ApiClient extends HandlerClient {

  /**
   * One parser, shared by every client, reads each response body as a String.
   */
  private static ResponseParser<String> stringParser = new StringResponseParser();

  protected abstract String getBaseUrl();

  protected abstract Map<String, String> buildParams(String url, Map<String, String> params)
      throws NoSuchAlgorithmException;

  /**
   * Only enqueues; the network call starts later on the pool, after the handler thread has run
   * handleResponse.
   */
  public final void get(String url, Map<String, String> params, Callback<String> callback) {
    Message message = handler.obtainMessage(API_GET,
        new SimpleRequest<String>(url, params, callback));
    message.sendToTarget();
  }

  public final void get(String url, Callback<String> callback) {
    get(url, null, callback);
  }

  public final void post(String url, Map<String, String> params,
      byte[] bytes, Callback<String> callback) {
    Message message = handler.obtainMessage(API_POST_JSON,
        new ByteArrayRequest<String>(url, params, bytes, callback));
    message.sendToTarget();
  }

  @Override
  protected void handleResponse(int clientCode, Message message) {
    Request2 requestObj = (Request2) message.obj;
    Callback callback = requestObj.callback;

    // a client code of 0 lets the request go out
    if (clientCode == 0) {
      try {
        // A what value other than these two codes falls through the switch and does nothing.
        switch (message.what) {
          case API_GET: {
            SimpleRequest request = (SimpleRequest) requestObj;
            // buildParams receives the relative url, so subclasses can derive extra params from
            // it; its NoSuchAlgorithmException becomes failure 10002 below.
            RequestExecutor.execute(getBaseUrl() + request.url,
                buildParams(request.url, request.params),
                callback, stringParser);
            break;
          }

          case API_POST_JSON: {
            ByteArrayRequest request = (ByteArrayRequest) requestObj;
            RequestExecutor.postJson(getBaseUrl() + request.url,
                buildParams(request.url, request.params), request.body,
                callback, stringParser);
            break;
          }
        }

      } catch (NoSuchAlgorithmException e) {
        e.printStackTrace();
        if (callback != null) {
          callback.callFailure(10002, "Wow...");
        }
      }
    } else {
      // 返回错误的情况
      callback.callFailure(clientCode, getErrorMessage(clientCode));
    }
  }

  private final static int API_GET = 101;

  private final static int API_POST_JSON = 102;

  /**
   * Holds the fields both request kinds share; the private constructor limits subclasses to
   * classes nested in ApiClient.
   */
  static class Request2<C> {

    final String url;

    final Map<String, String> params;

    final Callback<C> callback;

    private Request2(String url, Map<String, String> params, Callback<C> callback) {
      this.url = url;
      this.params = params;
      this.callback = callback;
    }
  }

  final static class SimpleRequest<C> extends Request2<C> {

    SimpleRequest(String url, Map<String, String> params, Callback<C> callback) {
      super(url, params, callback);
    }
  }

  final static class ByteArrayRequest<C> extends Request2<C> {

    private final byte[] body;

    ByteArrayRequest(String url, Map<String, String> params, byte[] body,
        Callback<C> callback) {
      super(url, params, callback);
      this.body = body;
    }
  }
}
