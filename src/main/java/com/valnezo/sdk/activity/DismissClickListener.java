package com.valnezo.sdk.activity;

import android.view.View;

/**
 * Dismisses the search window when the background scrim is tapped.
 */
final class DismissClickListener
  implements View.OnClickListener
{
  private GifSearchWindow popup;
  
  DismissClickListener(GifSearchWindow paramImageGroupPopup)
  {
    this.popup = paramImageGroupPopup;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    this.popup.dismiss();
  }
}
