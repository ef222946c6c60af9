/*
 * Extracts the archive named zipName plus ".zip" into the same directory where it sits, using
 * ZipExtractor. A ZipException, an IOException or an ArrayIndexOutOfBoundsException sends message
 * 15 to the handler with the zip File attached and logs the cause. Success sends no message.
 */
package com.ixdetec.bqmmsdk.task;

import android.os.Handler;
import android.os.Message;

import com.ixdetec.baseframe.util.LogUtil2;
import com.ixdetec.bqmmsdk.cache.ZipExtractor;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipException;

public final class ZipExtractTask implements Runnable {
	private Handler handler;
	private File directory;
	private String zipName;

	public ZipExtractTask(Handler handler, File directory, String zipName) {
		this.handler = handler;
		this.directory = directory;
		this.zipName = zipName;
	}

	@Override
	public final void run() {
		// only failures are reported to the handler
		File output = new File(directory, zipName + ".zip");
		// ZipException extends IOException, so it must be caught first, or the code would not
		// compile.
		try {
			new ZipExtractor().extract(output, directory.getAbsolutePath());
		} catch (ZipException e) {
			sendFailure(output, 15);
			LogUtil2.logInfo("ZipException when Download Emoji");
		} catch (IOException e) {
			sendFailure(output, 15);
			LogUtil2.logInfo("IOException when Download Emoji");
		} catch (ArrayIndexOutOfBoundsException e) {
			sendFailure(output, 15);
			LogUtil2.logInfo("ArrayIndexOutOfBoundsException when Download Emoji");
		}
	}

	private void sendFailure(File output, int errorCode) {
		Message message = handler.obtainMessage();
		message.what = 15;
		// The zip file goes along with the failure, so the handler receives the archive that could
		// not be extracted.
		message.obj = output;
		handler.sendMessage(message);
	}
}
