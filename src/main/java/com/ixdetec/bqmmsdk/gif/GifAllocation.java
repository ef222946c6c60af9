/*
 * Abstracts how bitmaps and byte and int arrays are created for GifDecoder.
 */
package com.ixdetec.bqmmsdk.gif;

import android.graphics.Bitmap;

public interface GifAllocation {
	public interface Allocator {
		Bitmap createBitmap(int width, int height, Bitmap.Config config);
		byte[] createByteArray(int size);
		int[] createIntArray(int size);
	}
}
