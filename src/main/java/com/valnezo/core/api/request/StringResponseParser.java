/*
 * Returns the whole response body as one String read by DensityUtil.readStream, with no further
 * parsing.
 */
package com.valnezo.core.api.request;

import com.valnezo.sdk.DensityUtil;

import java.io.IOException;
import java.io.InputStream;

final class StringResponseParser implements ResponseParser {

  @Override
  public final String parse(InputStream in) throws IOException {
    return DensityUtil.readStream(in);
  }
}
