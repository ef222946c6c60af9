/*
 * Runs one HTTP call on whatever thread executes it: appends params as a query string, opens an
 * HttpURLConnection, lets the subclass set it up in prepareConnection, and on HTTP 200 parses the
 * body with the given ResponseParser. Each outcome reaches the callback, if any, as either
 * callSuccess with the parsed value or callFailure with code 20001.
 */
package com.valnezo.core.api.request;

import com.valnezo.executor.ResultCallback;
import com.ixdetec.baseframe.util.FileUtils2;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public abstract class ApiRequest<C> implements Runnable {

  private final String url;

  private final Map<String, String> params;

  private final Callback<C> callback;

  private final ResponseParser<C> parser;

  ApiRequest(String url, Map<String, String> params, Callback<C> callback,
      ResponseParser<C> parser) {
    this.url = url;
    this.params = params;
    this.callback = callback;
    this.parser = parser;
  }

  abstract void prepareConnection(HttpURLConnection connection) throws IOException;

  @Override
  public void run() {
    try {
      String requestUrl;
      // With params, each entry goes through addParam on a FileUtils2 whose text follows a '?'; a
      // null map leaves the url as given.
      if (params != null) {
        FileUtils2 urlBuilder = new FileUtils2();
        for (Map.Entry<String, String> entry : params.entrySet()) {
          urlBuilder.addParam(entry.getKey(), entry.getValue());
        }
        requestUrl = url + "?" + urlBuilder.toString();
      } else {
        requestUrl = url;
      }

      HttpURLConnection connection = (HttpURLConnection) new URL(requestUrl)
          .openConnection();
      prepareConnection(connection);

      // getResponseCode sends the request, so prepareConnection must have finished writing any
      // body before this line.
      int responseCode = connection.getResponseCode();
      if (responseCode == HttpURLConnection.HTTP_OK) {
        C response = parser.parse(connection.getInputStream());

        if (callback != null) {
          callback.callSuccess(response);
        }
      } else {
        if (callback != null) {
          callback.callFailure(20001,
              "Request failed with error code " + responseCode);
        }
      }

    } catch (Exception e) {
      // Any exception, including one from the parser, ends up here as failure 20001 with the
      // exception's message.
      e.printStackTrace();
      if (callback != null) {
        callback.callFailure(20001, e.getLocalizedMessage());
      }
    }
  }

  /**
   * callSuccess(C) stores the response before calling the inherited callSuccess(); onSuccess()
   * then reads it back for onSuccess(C).
   */
  public static abstract class Callback<C> extends ResultCallback {

    private C mResponse;

    public Callback(CallbackOptions options) {
      super(options);
    }

    public void callSuccess(C response) {
      mResponse = response;
      callSuccess();
    }

    @Override
    protected void onSuccess() {
      onSuccess(mResponse);
    }

    protected abstract void onSuccess(C response);
  }
}
