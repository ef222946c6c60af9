/*
 * Main-looper task that logs and puts the panel into its load-failed state when the first trending
 * page fails.
 */
package com.valnezo.sdk.activity;

import android.util.Log;

final class ShowFailTask
  implements Runnable
{
  private GifSearchWindow popup;
  
  ShowFailTask(GifSearchWindow popup)
  {
    this.popup = popup;
  }
  
  @Override
  public final void run()
  {
    Log.e("POPWINDOW", "SHOWFAIL");
    this.popup.gifView.showLoadFailed();
  }
}
