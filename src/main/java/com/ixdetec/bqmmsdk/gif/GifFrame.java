package com.ixdetec.bqmmsdk.gif;

/**
 * One frame of a GIF being decoded, as GifDecodeState lists them.
 */
final class GifFrame {
}
