/*
 * Contract for turning an HTTP response stream into a value; the nested parser reads the whole
 * stream as text via DensityUtil.readStream and wraps it in a JSONObject.
 */
package com.valnezo.core.api.request;

import com.valnezo.sdk.DensityUtil;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public interface ResponseParser<C> {

  public C parse(InputStream in) throws IOException, JSONException;

  public final static class JsonResponseParser implements ResponseParser {

    @Override
    public final JSONObject parse(InputStream in) throws IOException, JSONException {
      return new JSONObject(DensityUtil.readStream(in));
    }
  }
}
