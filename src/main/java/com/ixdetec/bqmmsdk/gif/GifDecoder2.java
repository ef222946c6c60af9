/*
 * Decodes a GIF file into separate PNG frames and records them for later playback. GifDecoder
 * reads the whole file using a heap allocator. Each frame is then advanced to, written as a PNG
 * under the package's bqmm_gif cache directory, and its delay and path are collected in an
 * EmojiFrames. The finished EmojiFrames is stored in PreferenceHelper under the package and gif
 * ids, and a WebGifInfo record is saved only when asked. If any exception occurs, the source file
 * is deleted and nothing is stored in preferences.
 */
package com.ixdetec.bqmmsdk.gif;

import android.graphics.Bitmap;

import com.ixdetec.baseframe.util.FileUtils2;
import com.ixdetec.bqmmsdk.bean.WebGifInfo;
import com.ixdetec.bqmmsdk.cache.ConnectionUtil;
import com.ixdetec.bqmmsdk.cache.PreferenceHelper;
import com.ixdetec.bqmmsdk.image.EmojiFrames;
import com.ixdetec.bqmmsdk.manager.BqmmManager;
import com.ixdetec.bqmmsdk.manager.EmojiDao;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class GifDecoder2 {

	public static void decode(File srcFile, String gifGuid, String packageId, boolean saveInfo) {
		EmojiFrames ef = new EmojiFrames();
		ef.setPrefix(gifGuid);
		ef.setDirectory(packageId);
		ef.setDelays(new ArrayList<Integer>());
		ef.setPaths(new ArrayList<String>());
		String dir = ConnectionUtil.getCacheDir(
				BqmmManager.getInstance().getContext(), 
				"bqmm_gif" + File.separator + packageId)
				.getPath();
		GifAllocation.Allocator allocator = new DefaultAllocator();
		GifDecoder gifDecoder = new GifDecoder(allocator);
		try {
			// The file length is passed as the stream size, cast to int.
			gifDecoder.read(
					new BufferedInputStream(new FileInputStream(srcFile)),
					(int)srcFile.length());
			int frameCount = gifDecoder.getFrameCount();
			for (int i = 0; i < frameCount; i++) {
				// advance must come before getBitmap, getFrameIndex and getDelay, so each read
				// reflects the frame just decoded.
				gifDecoder.advance();
				// The frame name is the gif guid followed by the frame index, so guid "abc" at
				// frame 2 gives "abc2.png".
				FileUtils2.saveBitmap(dir, gifDecoder.getBitmap(), ef.getPrefix() + gifDecoder.getFrameIndex() + ".png");
				ef.getDelays().add(gifDecoder.getDelay());
				// This path must match the name used in saveBitmap above, or the stored path will
				// point at no file.
				ef.getPaths().add(dir + File.separator + ef.getPrefix() + gifDecoder.getFrameIndex() + ".png");
			}
			ef.setFrameCount(frameCount);
			
			WebGifInfo webGif = new WebGifInfo();
			webGif.setGifGuid(gifGuid);
			webGif.setPackageGuid(packageId);
			webGif.setGifFrameCount(frameCount);

			if(saveInfo) {
				EmojiDao.getInstance().saveWebGif(webGif);
			}
			PreferenceHelper.getInstance().putGifValue(packageId, gifGuid, ef);
		} catch (Exception e) {
			e.printStackTrace();
			// a file that cannot be decoded is discarded
			srcFile.delete();
		}
	}
	
	/**
	 * Allocates plain new objects on every call, with no pooling or reuse.
	 */
	static final class DefaultAllocator implements GifAllocation.Allocator {
		@Override
		public final Bitmap createBitmap(int width, int height, Bitmap.Config config) {
			return Bitmap.createBitmap(width, height, config);
		}
		@Override
		public final byte[] createByteArray(int size) {
			return new byte[size];
		}
		@Override
		public final int[] createIntArray(int size) {
			return new int[size];
		}
	}
}
