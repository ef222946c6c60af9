/*
 * Static helpers that read GIF blocks from a stream and write one frame as a standalone GIF file;
 * instances only hold the directory path, base name and suffix given at construction. Each reader
 * advances the shared InputStream and uses the caller's buffer as scratch, so calls must follow
 * the block order of the stream. writeFrame copies a frame's compressed data straight from the
 * input into the new file without decoding it.
 */
package com.valnezo.sdk.codec.gif;

import com.valnezo.sdk.DensityUtil;
import com.ixdetec.baseframe.util.ImageDescriptor;
import com.ixdetec.bqmmsdk.ui.DrawableUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class GifUtil {
	private final String dirPath;
	private final String baseName;
	private final String suffix;

	/**
	 * Reads one byte and reports whether it equals s; at end of stream it returns false.
	 */
	private static boolean expectChar(InputStream input, byte buffer[], char s) throws IOException {
		if (input.read(buffer, 0, 1) != -1) {
			if (buffer[0] == s) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Accepts GIF87a or GIF89a: if the fifth byte is not '9', the byte left in buffer[0] is
	 * checked against '7' instead.
	 */
	public static boolean isGifHeader(InputStream input, byte buffer[]) throws IOException {
		boolean isGif = true;
		isGif = isGif && expectChar(input, buffer, 'G');
		isGif = isGif && expectChar(input, buffer, 'I');
		isGif = isGif && expectChar(input, buffer, 'F');
		isGif = isGif && expectChar(input, buffer, '8');
		isGif = (isGif && expectChar(input, buffer, '9')) || (buffer[0] == '7');
		isGif = isGif && expectChar(input, buffer, 'a');
		return isGif;
	}

	/**
	 * Each sub-block starts with its length byte and a zero length ends the chain, e.g. 3 a b c 0
	 * consumes five bytes.
	 */
	public static void skipSubBlocks(InputStream input, byte[] buffer) throws IOException {
		int size = DensityUtil.readByte(input, buffer);
		while (size > 0) {
			while (size-- > 0) {
				DensityUtil.readByte(input, buffer);
			}
			size = DensityUtil.readByte(input, buffer);
		}
	}

	// Always consumes the whole application identifier, even when it does not match
	public static boolean isNetscapeExtension(InputStream input, byte buffer[]) throws IOException {
		boolean isNetscape = (DensityUtil.readByte(input, buffer) == 11);
		// Each expectChar sits to the left of && so that it still runs after isNetscape has turned
		// false.
		isNetscape = expectChar(input, buffer, 'N') && isNetscape;
		isNetscape = expectChar(input, buffer, 'E') && isNetscape;
		isNetscape = expectChar(input, buffer, 'T') && isNetscape;
		isNetscape = expectChar(input, buffer, 'S') && isNetscape;
		isNetscape = expectChar(input, buffer, 'C') && isNetscape;
		isNetscape = expectChar(input, buffer, 'A') && isNetscape;
		isNetscape = expectChar(input, buffer, 'P') && isNetscape;
		isNetscape = expectChar(input, buffer, 'E') && isNetscape;
		isNetscape = expectChar(input, buffer, '2') && isNetscape;
		isNetscape = expectChar(input, buffer, '.') && isNetscape;
		isNetscape = expectChar(input, buffer, '0') && isNetscape;
		return isNetscape;
	}

	/**
	 * The output is a GIF87a file sized to the frame alone, with the image placed at 0,0.
	 */
	public static void writeFrame(
			File imageFile,
			DrawableUtil drawableUtil,
			ColorTable currentLocalColorTable,
			ImageDescriptor frameDescriptor,
			GraphicControl graphicControl,
			InputStream input,
			byte[] buffer
	) throws IOException {

		BufferedOutputStream outStream = new BufferedOutputStream(new FileOutputStream(imageFile));
		outStream.write(new byte[]{'G', 'I', 'F', '8', '7', 'a'});
		DensityUtil.writeShort(outStream, (short) frameDescriptor.width);
		DensityUtil.writeShort(outStream, (short) frameDescriptor.height);
		// Keeps the screen descriptor's color resolution and sort bits (0x78), sets the table flag
		// only when a table is given, and puts its size bits in the low three bits; e.g. packed
		// 0xF7 with size bits 7 gives 0x70|0x80|7 = 0xF7.
		int packedFields = drawableUtil.packedFields & 0x78
				| (currentLocalColorTable != null ? 0x80 : 0);
		outStream.write(
				packedFields | (currentLocalColorTable != null ? currentLocalColorTable.getSizeBits() : 0)
		);
		outStream.write(drawableUtil.backgroundColorIndex);
		outStream.write(drawableUtil.pixelAspectRatio);

		if (currentLocalColorTable != null) {


			// write keeps only the low eight bits, so the shifts emit red, green and blue.
			for (int i : currentLocalColorTable.getColors()) {
				outStream.write(i >> 16);
				outStream.write(i >> 8);
				outStream.write(i);
			}
		}
		// The control block carries only the transparency flag and index; delay and disposal are
		// written as zero.
		if (graphicControl != null) {
			outStream.write(0x21);
			outStream.write(0xF9);
			outStream.write(4);
			outStream.write(graphicControl.transparentIndex == -1 ? 0 : 1);
			DensityUtil.writeShort(outStream, (short) 0);
			outStream.write(graphicControl.transparentIndex == -1 ? 0 : graphicControl.transparentIndex);
			outStream.write(0);
		}
		// 44 is the image separator 0x2C.
		outStream.write(44);

		DensityUtil.writeShort(outStream, (short) 0);
		DensityUtil.writeShort(outStream, (short) 0);

		DensityUtil.writeShort(outStream, (short) frameDescriptor.width);
		DensityUtil.writeShort(outStream, (short) frameDescriptor.height);

		// Only the interlace flag is kept, since the frame's table was written as the global
		// table.
		outStream.write(frameDescriptor.interlaced ? 0x40 : 0);


		// Copies the minimum code size byte, then each data sub-block with its length, from the
		// input; this consumes the frame, so the caller's block loop resumes after it.
		outStream.write(DensityUtil.readByte(input, buffer));
		int read = DensityUtil.readByte(input, buffer);
		while (read > 0) {
			outStream.write(read);
			for (int i = 0; i < read; i++) {
				outStream.write(DensityUtil.readByte(input, buffer));
			}
			read = DensityUtil.readByte(input, buffer);
		}
		// A zero-length block ends the image data, and the 0x3B written next closes the file.
		outStream.write(0);

		outStream.write(0x3b);
		outStream.close();
	}

	public GifUtil(String dirPath, String baseName, String suffix) {
		this.dirPath = dirPath;
		this.baseName = baseName;
		this.suffix = suffix;
	}

	public String getDirPath() {
		return dirPath;
	}

	public String getBaseName() {
		return baseName;
	}

	public String getSuffix() {
		return suffix;
	}
}
