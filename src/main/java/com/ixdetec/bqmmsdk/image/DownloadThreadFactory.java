/*
 * Creates max-priority threads, each named with a rising counter, for the image download pool in
 * ImageManager.
 */
package com.ixdetec.bqmmsdk.image;

import java.util.concurrent.ThreadFactory;

final class DownloadThreadFactory implements ThreadFactory {
	private int threadCount = 0;
	@Override
	public Thread newThread(Runnable r) {
		Thread thread = new Thread(r, "ImageManager-download-" + threadCount ++);
		thread.setPriority(Thread.MAX_PRIORITY);
		return thread;
	}
}
