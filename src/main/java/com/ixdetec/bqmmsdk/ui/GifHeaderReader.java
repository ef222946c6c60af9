/*
 * Reads two single bytes and then a value from DensityUtil.readShort, kept as the width, and
 * finally skips sub-blocks through GifUtil. The same buffer is reused for every read.
 */
package com.ixdetec.bqmmsdk.ui;

import com.valnezo.sdk.DensityUtil;
import com.valnezo.sdk.codec.gif.GifUtil;

import java.io.IOException;
import java.io.InputStream;

public class GifHeaderReader {
    private int width;

    public GifHeaderReader(InputStream in, byte[] buffer) throws IOException {
        DensityUtil.readByte(in, buffer);
        DensityUtil.readByte(in, buffer);
        width = DensityUtil.readShort(in, buffer);
        GifUtil.skipSubBlocks(in, buffer);
    }

    public int getWidth() {
        return width;
    }
}
