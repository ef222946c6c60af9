/*
 * Extracts a named archive into a subdirectory of a target directory using ZipArchive. On success
 * it runs every registered callback in list order and then sends message 8 to the handler. A null
 * archive name or a failed extraction sends message 9 instead, and no callback runs.
 */
package com.ixdetec.bqmmsdk.task;

import android.os.Handler;
import android.os.Message;

import com.ixdetec.bqmmsdk.image.ZipArchive;

import java.io.File;
import java.util.List;

public final class ResultNotifyTask implements Runnable {
	private String archiveName;
	private File targetDir;
	private String subDirName;

	private Handler handler;
	private List<Runnable> callbacks;

	public ResultNotifyTask(Handler handler, String archiveName, File targetDir, String subDirName) {
		this.handler = handler;

		this.archiveName = archiveName;
		this.targetDir = targetDir;
		this.subDirName = subDirName;
	}

	/**
	 * Callbacks must be set before run, because a successful extraction iterates this list with no
	 * null check.
	 */
	public final void setCallbacks(List<Runnable> callbacks) {
		this.callbacks = callbacks;
	}

	@Override
	public final void run() {
		// callbacks run only after a successful extraction; 8 reports success, 9 failure
		if (archiveName == null ? false : ZipArchive.download(archiveName, targetDir, subDirName)) {
			for (int i = 0; i < callbacks.size(); i++)
				callbacks.get(i).run();
			sendResult(8);
		} else
			sendResult(9);
	}

	/**
	 * obtainMessage takes a pooled Message already bound to this handler, so only what has to be
	 * set.
	 */
	private void sendResult(int what) {
		Message message = handler.obtainMessage();
		message.what = what;
		handler.sendMessage(message);
	}

}
