/*
 * Reads a GIF color table of 2^(sizeBits+1) RGB triplets from the stream and stores each one as an
 * opaque ARGB int; getColor returns 0 for indices outside the table.
 */
package com.valnezo.sdk.codec.gif;

import com.valnezo.sdk.DensityUtil;

import java.io.IOException;
import java.io.InputStream;

public final class ColorTable {
	private int transparentIndex = -1;

	private final int sizeBits;

	private final int[] colors;

	ColorTable(int sizeBits, InputStream input, byte buffer[]) throws IOException {
		this.sizeBits = sizeBits;
		// sizeBits is the 3-bit size field, so 0 gives 2 entries and 7 gives 256, each using three
		// bytes in red, green, blue order.
		int size = (int) Math.pow(2, this.sizeBits + 1);
		this.colors = new int[size];
		for (int i = 0; i < size; i++) {
			this.colors[i] = (0xFF << 24) | DensityUtil.readByte(input, buffer) << 16 | DensityUtil.readByte(input, buffer) << 8
					| DensityUtil.readByte(input, buffer);
		}
	}

	public final int getColor(int index) {
		return index != transparentIndex && index >= 0 && index < colors.length ? colors[index] : 0;
	}

	public final int getSizeBits() {
		return sizeBits;
	}

	public final int[] getColors() {
		return colors;
	}
}
