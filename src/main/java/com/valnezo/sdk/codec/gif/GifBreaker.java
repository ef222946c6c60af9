/*
 * Splits a GIF stream into one standalone GIF file per frame in an output directory, and gathers
 * each frame's offset, background color, delay and disposal into a CachedGif. parseHeader must run
 * first: it checks the signature, reads the logical screen descriptor and any global color table,
 * and prepares the directory. breakFrames throws IllegalStateException unless that succeeded. It
 * then walks blocks until the trailer, keeping the latest graphic control extension in a field so
 * that it is attached to the next image and then cleared.
 */
package com.valnezo.sdk.codec.gif;

import com.valnezo.sdk.DensityUtil;
import com.valnezo.sdk.cache.CachedGif;
import com.valnezo.sdk.codec.gif.GraphicControl.DisposalMethod;
import com.ixdetec.baseframe.util.ImageDescriptor;
import com.ixdetec.bqmmsdk.ui.DrawableUtil;
import com.ixdetec.bqmmsdk.ui.GifHeaderReader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public final class GifBreaker {
	private final InputStream input;

	private final File outputDir;

	/**
	 * Scratch space passed to every read helper call in this class.
	 */
	private final byte[] buffer = new byte[2];

	/**
	 * These three lists grow in step, one entry per image descriptor, and breakFrames reads them
	 * together when it builds the result.
	 */
	private final ArrayList<File> frameFiles = new ArrayList<File>();

	private final ArrayList<Integer> frameDelays = new ArrayList<Integer>();

	private final ArrayList<DisposalMethod> frameDisposals = new ArrayList<DisposalMethod>();

	/**
	 * True only after parseHeader has seen a valid signature and screen descriptor and the output
	 * directory is in place.
	 */
	private boolean isGif;

	private DrawableUtil header;
	private ColorTable globalColorTable;
	/**
	 * Pending graphic control extension for the next image, or null when none applies.
	 */
	private GraphicControl graphicControl;

	public GifBreaker(InputStream input, File breakerHolder) {
		this.input = input;
		this.outputDir = breakerHolder;
	}

	public final boolean parseHeader() throws IOException {
		isGif = GifUtil.isGifHeader(input, buffer);
		if (isGif) {
			DrawableUtil screenDescriptor = new DrawableUtil();
			screenDescriptor.width = DensityUtil.readShort(input, buffer);
			screenDescriptor.height = DensityUtil.readShort(input, buffer);
			screenDescriptor.packedFields = DensityUtil.readByte(input, buffer);
			// A negative packed value rejects the header, and so does a descriptor that fails
			// isValid.
			if (screenDescriptor.packedFields >= 0) {
				screenDescriptor.hasGlobalColorTable = (screenDescriptor.packedFields & 0x80) != 0;
				// The low three bits are the table size exponent, which is later passed to
				// ColorTable as sizeBits.
				screenDescriptor.globalColorTableSize = screenDescriptor.packedFields & 0x07;
				screenDescriptor.backgroundColorIndex = DensityUtil.readByte(input, buffer);
				screenDescriptor.pixelAspectRatio = DensityUtil.readByte(input, buffer);
				if (!screenDescriptor.isValid()) {
					screenDescriptor = null;
				}
			} else {
				screenDescriptor = null;
			}
			header = screenDescriptor;
			if (header == null) {
				isGif = false;
			} else {
				if (header.hasGlobalColorTable) {
					globalColorTable = new ColorTable(header.globalColorTableSize, input, buffer);
				}
			}
		}
		// If the path exists as a plain file, it is deleted and replaced by a directory; if the
		// directory cannot be created, parseHeader returns false.
		if (isGif) {
			if (outputDir.exists()) {
				if (!outputDir.isDirectory()) {
					DensityUtil.deleteFile(outputDir);
					isGif = outputDir.mkdirs();
				}
			} else {
				isGif = outputDir.mkdirs();
			}
		}
		return isGif;
	}

	public final CachedGif breakFrames() throws IOException {
		if (!isGif) {
			throw new IllegalStateException("This is not a gif, I'm not able to break it.");
		}
		ArrayList<Integer> backgroundColors = new ArrayList<Integer>();
		ArrayList<int[]> positions = new ArrayList<int[]>();
		int n = 0;
		boolean approachTheEof = false;
		int loopCount = 0;
		// Loops until the 0x3B trailer; the default case skips stray bytes between blocks one at a
		// time.
		while (!approachTheEof) {
			int block = DensityUtil.readByte(input, buffer);
			switch (block) {
				// 0x21 introduces an extension, and the label after it selects graphic control
				// (0xF9), application (0xFF), or any other kind, whose sub-blocks are skipped.
				case 0x21:
					int label = DensityUtil.readByte(input, buffer);
					switch (label) {
						case 0xF9:
							// Skips the block size byte of the graphic control extension.
							DensityUtil.readByte(input, buffer);
							GraphicControl gc = new GraphicControl();
							int packedFields = DensityUtil.readByte(input, buffer);
							// Bits 2 to 4 hold the disposal code, e.g. packed 0x09 gives (0x08 >>
							// 2) = 2, restore to background.
							gc.disposal = DisposalMethod.fromCode((packedFields & 0x1C) >> 2);
							gc.userInput = (packedFields & 0x02) != 0;
							gc.delayTime = DensityUtil.readShort(input, buffer);
							int i = DensityUtil.readByte(input, buffer);
							boolean validTransparentColor = (packedFields & 0x01) != 0;
							gc.transparentIndex = validTransparentColor ? i : -1;
							// Consumes the block terminator.
							DensityUtil.readByte(input, buffer);
							graphicControl = gc;
							break;
						case 0xFF:
							if (GifUtil.isNetscapeExtension(input, buffer)) {
								GifHeaderReader gifHeader = new GifHeaderReader(this.input, buffer);
								loopCount = gifHeader.getWidth();
							} else {
								GifUtil.skipSubBlocks(input, buffer);
							}
							break;
						default:
							GifUtil.skipSubBlocks(input, buffer);
							break;
					}
					// Labels 0xF9 and 0xFF are above 0x7F, so they keep the pending control, while
					// a label such as plain text 0x01 clears it.
					clearGraphicControl(label);
					break;
				case 0x2C:
					ImageDescriptor frameDescriptor = new ImageDescriptor();

					frameDescriptor.left = DensityUtil.readShort(input, buffer);
					frameDescriptor.top = DensityUtil.readShort(input, buffer);
					frameDescriptor.width = DensityUtil.readShort(input, buffer);
					frameDescriptor.height = DensityUtil.readShort(input, buffer);
					int packedFields = DensityUtil.readByte(input, buffer);
					frameDescriptor.hasLocalColorTable = (packedFields & 0x80) != 0;
					frameDescriptor.interlaced = (packedFields & 0x40) != 0;
					frameDescriptor.localColorTableSize = (packedFields & 0x07);
					// Without a graphic control or global table, or with a transparent color, the background is 0;
					// otherwise the screen background color is looked up in the global table.
					int backgroundColor = (graphicControl == null || globalColorTable == null)
							? 0
							: graphicControl.transparentIndex < 0
							? globalColorTable.getColor(header.backgroundColorIndex)
							: 0;
					// A local table sits right before the image data, so it has to be read from
					// the stream before writeFrame copies that data.
					ColorTable colorTable = frameDescriptor.hasLocalColorTable
							? new ColorTable(frameDescriptor.localColorTableSize, input, buffer)
							: globalColorTable;
					positions.add(new int[]{frameDescriptor.left, frameDescriptor.top});
					backgroundColors.add(backgroundColor);
					// Frames are named 0.gif, 1.gif and so on, in the order they appear.
					File file = new File(outputDir, n++ + ".gif");
					GifUtil.writeFrame(file, header, colorTable, frameDescriptor, graphicControl, input, buffer);
					frameFiles.add(file);
					frameDelays.add(graphicControl == null ? 0 : graphicControl.delayTime);
					frameDisposals.add(graphicControl == null ? DisposalMethod.NOT_SPECIFIED : graphicControl.disposal);
					// 0x2C is within 0x00-0x7F, so the pending control is cleared after every
					// image.
					clearGraphicControl(block);
					break;
				case 0x3B:
					approachTheEof = true;
					break;
				default:
					break;
			}
		}
		File[] files = frameFiles.toArray(new File[frameFiles.size()]);
		int[][] pos = new int[positions.size()][];
		int[] bgc = new int[backgroundColors.size()];
		int[] delays = new int[frameFiles.size()];
		// Every per-frame list holds one entry per image, so pos.length bounds each of them; a
		// stored delay of 5 becomes 50 milliseconds.
		for (int i = 0; i < pos.length; i++) {
			pos[i] = positions.get(i);
			bgc[i] = backgroundColors.get(i);
			// GIF delays are in hundredths of a second
			delays[i] = frameDelays.get(i) * 10;
		}
		DisposalMethod[] disposals = frameDisposals.toArray(new DisposalMethod[frameDisposals.size()]);

		// header is non-null here because isGif stays true only after a valid descriptor.
		CachedGif result = new CachedGif(
				header.width, header.height, loopCount, files, pos, bgc, delays, disposals
		);
		return result;
	}

	// A graphic control only applies to the next graphic rendering block (labels 0x00-0x7F)
	private void clearGraphicControl(int currentBlockType) {
		if (currentBlockType >= 0 && currentBlockType <= 0x7F) {
			graphicControl = null;
		}
	}
}
