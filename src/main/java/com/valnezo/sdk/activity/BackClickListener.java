/*
 * Click handler that forwards a tap to onBackPressed of the ImageDetail screen it was built with.
 */
package com.valnezo.sdk.activity;

import android.view.View;

final class BackClickListener
  implements View.OnClickListener
{
  private ImageDetail detail;
  
  BackClickListener(ImageDetail detail)
  {
    this.detail = detail;
  }
  
  @Override
  public final void onClick(View v)
  {
    this.detail.onBackPressed();
  }
}
