/*
 * Android Handler on the client's looper that reads the client's current code for each message and
 * passes both to handleResponse, except the wake-up message 100, which is dropped.
 */
package com.valnezo.core.api.request;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class ClientHandler extends Handler {

  private HandlerClient client;

  ClientHandler(HandlerClient client, Looper looper) {
    super(looper);
    this.client = client;
  }

  @Override
  public final void handleMessage(Message message) {
    try {
      int resultCode = client.getClientCode();

      if (message.what == 100) {
        // no-op
      } else {
        client.handleResponse(resultCode, message);
      }

    } catch (Exception e) {
      // Exceptions are printed so the looper keeps handling later messages.
      e.printStackTrace();
    }
  }
}
