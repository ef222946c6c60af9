/*
 * Click handler that closes its GifSearchWindow, which attaches it to the full-screen scrim behind
 * the panel.
 */
package com.valnezo.sdk.activity;

import android.view.View;

final class DismissClickListener
  implements View.OnClickListener
{
  private GifSearchWindow popup;
  
  DismissClickListener(GifSearchWindow popup)
  {
    this.popup = popup;
  }
  
  @Override
  public final void onClick(View v)
  {
    this.popup.dismiss();
  }
}
