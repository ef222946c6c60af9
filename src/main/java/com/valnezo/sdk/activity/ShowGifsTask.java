/*
 * Main-looper task that shows the first trending page, passing the flag pair (true, true) to
 * showResults.
 */
package com.valnezo.sdk.activity;

import android.util.Log;

final class ShowGifsTask
  implements Runnable
{
  private GifSearchWindow popup;
  
  ShowGifsTask(GifSearchWindow popup)
  {
    this.popup = popup;
  }
  
  @Override
  public final void run()
  {
    Log.e("POPWINDOW", "SHOWGIFS");
    this.popup.gifView.showResults(this.popup.gifs, true, true);
  }
}
