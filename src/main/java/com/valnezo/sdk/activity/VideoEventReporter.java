package com.valnezo.sdk.activity;

import com.valnezo.sdk.ValnezoSdk;
import com.valnezo.sdk.widget.mediacontrol.VideoPlayerLayout;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends playback tracking events. Each event carries the session, gif id and video url. A JSON
 * failure is only logged and the event is skipped.
 */
final class VideoEventReporter
  implements VideoPlayerLayout.ControlsListener
{
  private final String sessionId;
  private ImageDetail detail;
  private final String gifId;
  private final String url;
  private boolean fullScreen;
  
  VideoEventReporter(ImageDetail paramImageDetail, String paramString1, String paramString2, String paramString3, boolean paramBoolean)
  {
    this.detail = paramImageDetail;
    this.sessionId = paramString1;
    this.gifId = paramString2;
    this.url = paramString3;
    this.fullScreen = paramBoolean;
  }
  
  @Override
  public final void onHide()
  {
    try
    {
      JSONObject localJSONObject = new JSONObject();
      localJSONObject.put("session_id", this.sessionId);
      localJSONObject.put("gif_id", this.gifId);
      localJSONObject.put("url", this.url);
      ValnezoSdk.trackEvent("videoPauseButtonClicked", localJSONObject);
      return;
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
    }
  }
  
  @Override
  public final void onShow()
  {
    try
    {
      JSONObject localJSONObject = new JSONObject();
      localJSONObject.put("session_id", this.sessionId);
      localJSONObject.put("gif_id", this.gifId);
      localJSONObject.put("url", this.url);
      ValnezoSdk.trackEvent("videoPlayButtonClicked", localJSONObject);
      return;
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
    }
  }
  
  @Override
  public final void onComplete()
  {
    try
    {
      JSONObject localJSONObject = new JSONObject();
      localJSONObject.put("session_id", this.sessionId);
      localJSONObject.put("gif_id", this.gifId);
      localJSONObject.put("url", this.url);
      ValnezoSdk.trackEvent("videoPlayToEnd", localJSONObject);
      return;
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
    }
  }
  
  /**
   * Only the replay event also records whether the player was full screen, as 1 or 0, captured at
   * construction.
   */
  @Override
  public final void onResume()
  {
    try
    {
      JSONObject localJSONObject = new JSONObject();
      localJSONObject.put("session_id", this.sessionId);
      localJSONObject.put("gif_id", this.gifId);
      localJSONObject.put("url", this.url);
      localJSONObject.put("fullScreen", this.fullScreen ? 1 : 0);
      ValnezoSdk.trackEvent("videoReplay", localJSONObject);
      return;
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
    }
  }
}
