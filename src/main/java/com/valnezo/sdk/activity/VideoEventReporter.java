/*
 * Reports player control actions as analytics events through ValnezoSdk.trackEvent. Each event
 * carries the session, gif id and video url fixed at construction. onHide, onShow and onComplete
 * send these three fields under different event names, and onResume also sends fullScreen.
 */
package com.valnezo.sdk.activity;

import com.valnezo.sdk.ValnezoSdk;
import com.valnezo.sdk.widget.mediacontrol.VideoPlayerLayout;

import org.json.JSONException;
import org.json.JSONObject;

final class VideoEventReporter
  implements VideoPlayerLayout.ControlsListener
{
  private final String sessionId;
  private ImageDetail detail;
  private final String gifId;
  private final String url;
  private boolean fullScreen;
  
  VideoEventReporter(ImageDetail detail, String sessionId, String gifId, String url, boolean fullScreen)
  {
    this.detail = detail;
    this.sessionId = sessionId;
    this.gifId = gifId;
    this.url = url;
    this.fullScreen = fullScreen;
  }
  
  @Override
  public final void onHide()
  {
    // If building the JSON throws, the stack trace is printed and the event is not sent; nothing
    // propagates to the caller.
    try
    {
      JSONObject event = new JSONObject();
      event.put("session_id", this.sessionId);
      event.put("gif_id", this.gifId);
      event.put("url", this.url);
      ValnezoSdk.trackEvent("videoPauseButtonClicked", event);
      return;
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
  }
  
  @Override
  public final void onShow()
  {
    try
    {
      JSONObject event = new JSONObject();
      event.put("session_id", this.sessionId);
      event.put("gif_id", this.gifId);
      event.put("url", this.url);
      ValnezoSdk.trackEvent("videoPlayButtonClicked", event);
      return;
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
  }
  
  @Override
  public final void onComplete()
  {
    try
    {
      JSONObject event = new JSONObject();
      event.put("session_id", this.sessionId);
      event.put("gif_id", this.gifId);
      event.put("url", this.url);
      ValnezoSdk.trackEvent("videoPlayToEnd", event);
      return;
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
  }
  
  @Override
  public final void onResume()
  {
    try
    {
      JSONObject event = new JSONObject();
      event.put("session_id", this.sessionId);
      event.put("gif_id", this.gifId);
      event.put("url", this.url);
      // fullScreen is the value given at construction, not the player's current state, encoded as
      // 1 or 0.
      event.put("fullScreen", this.fullScreen ? 1 : 0);
      ValnezoSdk.trackEvent("videoReplay", event);
      return;
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
  }
}
