/*
 * Appends log lines to per-day text files on external storage through a background pipeline.
 * writeLog escapes the text, names the file from today's date, wraps the write in a Runnable and
 * queues it. enqueue then signals a handler on a dedicated looper thread, which drains the queue
 * into a three-thread pool. Each write task takes one of three semaphore permits, creates the file
 * under the app root if needed and appends the line. The queue is shared between callers and the
 * looper thread through the synchronized enqueue and dequeue.
 */
package net.calvovel.logsdk;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

public class LogClient {
	private static LogClient instance;
	private LinkedList<Runnable> taskQueue;

	private ExecutorService executor;
	private Semaphore writePermits;
	private Handler handler;
	private Thread workerThread;

	/**
	 * Lazy creation with a double check; the constructor is public, so other instances, each with
	 * its own thread and pool, can still be built.
	 */
	public static LogClient getInstance() {
		if (instance == null) {
			synchronized (LogClient.class) {
				if (instance == null) {
					instance = new LogClient();
				}
			}
		}
		return instance;
	}

	public LogClient() {
		initialize();
	}

	private void initialize() {
		taskQueue = new LinkedList<Runnable>();
		executor = Executors.newFixedThreadPool(3);
		writePermits = new Semaphore(3);
		workerThread = new Thread() {
			@Override
			public void run() {
				super.run();
				Looper.prepare();
				// The handler is assigned on the worker thread after start, so enqueue only
				// signals once this line has run.
				handler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						// One message drains every queued task, so later messages for the same
						// batch find an empty queue.
						while (taskQueue != null && taskQueue.size() > 0) {
							Runnable task = dequeue();
							if (task != null) {
								executor.execute(task);
							}
						}
					}
				};
				Looper.loop();
			}
		};
		workerThread.start();
	}

	/**
	 * Add the write task into a queue
	 */
	private synchronized void enqueue(Runnable task) {
		taskQueue.add(task);
		if (handler != null) {
			// The message code is not inspected by handleMessage; any message triggers a full
			// drain.
			handler.sendEmptyMessage(272);
		}
	}

	/**
	 * Fetch the first input task
	 */
	private synchronized Runnable dequeue() {
		if (taskQueue == null || taskQueue.size() == 0) {
			return null;
		}
		Runnable runnable = null;
		try {
			runnable = taskQueue.removeFirst();
		} catch (Exception ex) {
		}
		return runnable;
	}

	/**
	 * Prepare the write task
	 */
	private Runnable createWriteTask(final String content, final String fileName) {
		return new Runnable() {
			@Override
			public void run() {
				try {
					// Up to three writes hold a permit at once, matching the pool size.
					writePermits.acquire();
					File file = new File(getAppRoot(), fileName);
					if (!file.exists()) {
						file.createNewFile();
					}
					writeFile(content + "\n", file, true);
				} catch (Exception e) {
				} finally {
					writePermits.release();
				}
			}
		};
	}

	public void writeLog(String content) {
		// The yyyyMMdd string parsed as an int gives an eight-digit name plus ".txt", one file per
		// calendar day.
		String fileName = getNowDate()+ ".txt";
		content =escapeUnicode(content);
		enqueue(createWriteTask(content, fileName));
	}

	public static int getNowDate() {
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMdd");
		String date = sDateFormat.format(new java.util.Date());
		int sign = Integer.parseInt(date);
		return sign;
	}

	public boolean writeFile(String content, File targetFile, boolean append) {
		try {
			// The append flag keeps earlier lines; an IOException is printed and the method still
			// returns true.
			FileWriter fw = new FileWriter(targetFile, append);
			fw.write(content);
			fw.flush();
			fw.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Log write directory
	 */
	public static String getAppRoot() {
		// Null when storage is not mounted or not writable; the mkdirs result is not checked.
		if (getSDCardRoot() == null) {
			return null;
		}
		String sdPath = getSDCardRoot() +"fenfenriji/."+
				"pinklog";
		File sdDir = new File(sdPath);
		if (!sdDir.exists()) {
			sdDir.mkdirs();
		}
		return sdPath;
	}
	
	public static String getZipRoot() {
		if (getSDCardRoot() == null) {
			return null;
		}
		String sdPath = getSDCardRoot() +"fenfenriji/"+
				"pinklogzip";
		File sdDir = new File(sdPath);
		if (!sdDir.exists()) {
			sdDir.mkdirs();
		}
		return sdPath;
	}

	public static String getSDCardRoot() {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && Environment.getExternalStorageDirectory().canWrite()) {
			// The trailing slash lets the folder names be joined directly.
			return Environment.getExternalStorageDirectory().getPath() +
					"/";
		}
		return null;
	}

	/**
	 * Unicode processing: printable ASCII is kept, everything else is written as a \\uXXXX escape
	 *
	 * @param input
	 * @return
	 */
	private String escapeUnicode(String input) {
		StringBuffer sb = new StringBuffer();
		int len = input.length();
		for (int i = 0; i < len; i++)
		{
			char c = input.charAt(i);
			if (c > 31 && c < 127)
			{
				sb.append(String.format("%c", c));
			}
			else {
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		return sb.toString();
	}
}
