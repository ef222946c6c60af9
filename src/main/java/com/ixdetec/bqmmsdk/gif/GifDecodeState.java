/*
 * Mutable holder for one frame's position, size, disposal method, delay and color table, plus the
 * decoded frame list, loop count and current frame.
 */
package com.ixdetec.bqmmsdk.gif;

import java.util.ArrayList;
import java.util.List;

public final class GifDecodeState {
	
	int frameLeft;
	int frameTop;
	int frameWidth;
	int frameHeight;

	int disposalMethod;
	int delayTime;

	boolean hasLocalTable;

	int[] colorTable = null;
	int transparentIndex = 0;

	List<GifFrame> frames = new ArrayList<GifFrame>();
	int loopCount = -1;
	GifFrame currentFrame;
}
