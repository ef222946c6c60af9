/*
 * Gives each client its own background HandlerThread, named with a process-wide counter, and a
 * ClientHandler on its looper, so one client's handleResponse calls run in order on that thread.
 * Subclasses supply the client code and error text.
 */
package com.valnezo.core.api.request;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;

import java.util.concurrent.atomic.AtomicLong;

public abstract class HandlerClient {

  protected abstract void handleResponse(int clientCode, Message message);

  protected abstract int getClientCode();

  protected abstract String getErrorMessage(int clientCode);

  private final static int API_WAKE_UP = 100;

  private static AtomicLong threadCounter = new AtomicLong(0);

  public Handler handler;

  private HandlerThread handlerThread;

  public HandlerClient() {
    handlerThread = new HandlerThread(
        "valnezo-stateful-api-client-" + threadCounter.incrementAndGet(),
        Process.THREAD_PRIORITY_BACKGROUND);
    handlerThread.start();
    handler = new ClientHandler(this, handlerThread.getLooper());
  }

  /**
   * Quitting the thread, then clearing the queue, drops pending requests without calling their
   * callbacks.
   */
  public void shutdown() {
    handlerThread.quit();
    handler.removeCallbacksAndMessages(null);
  }

  // only makes the handler thread ask for the client code again
  public final void wakeUp() {
    handler.sendEmptyMessage(API_WAKE_UP);
  }
}
