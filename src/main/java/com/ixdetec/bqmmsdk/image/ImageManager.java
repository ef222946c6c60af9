/*
 * Loads images by URL into a local cache and reports each result to callbacks on a background
 * handler thread. loadImage posts a request to ImageHandler, which calls startDownload. Requests
 * for the same URL hash share one pendingCallbacks entry, so the first request starts the work and
 * later ones only wait for it. A stored record whose file still exists is reported at once.
 * Otherwise a DownloadTask runs on the priority pool: it first copies an emoji image already saved
 * on disk, and else fetches the image over HTTP. Success and retry messages come back through the
 * handler, which notifies and clears the waiting callbacks.
 */
package com.ixdetec.bqmmsdk.image;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;

import com.ixdetec.baseframe.util.UrlUtils;
import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.bean.ImageRecord;
import com.valnezo.executor.BackgroundThreads;
import com.ixdetec.bqmmsdk.cache.ConnectionUtil;
import com.ixdetec.bqmmsdk.manager.BqmmManager;
import com.ixdetec.bqmmsdk.manager.EmojiDao;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;

public final class ImageManager {
	public interface ImageCallback2 {
		void onFailure();
		void onSuccess(String path);
	}

	/**
	 * Shared by all requests. Tasks reach it already wrapped by newTaskFor, so the priority queue
	 * can order them by the priority each caller gave.
	 */
	static final PriorityThreadPool downloadExecutor = new PriorityThreadPool(new DownloadThreadFactory());
	/**
	 * Maps a URL hash to the callbacks waiting on it. An entry exists while a load for that hash
	 * is in flight, and ImageHandler removes it when it reports success or final failure.
	 */
	final static SparseArray<List<ImageCallback2>> pendingCallbacks = new SparseArray<List<ImageCallback2>>();
	static final ImageManager instance = new ImageManager();

	/**
	 * Runs on the shared background looper, so request handling, callback delivery and access-time
	 * saving all happen away from the caller's thread.
	 */
	Handler handler = new ImageHandler(this, BackgroundThreads.backgroundHandler.getLooper());

	static void startDownload(String url, int priority, String stance, ImageCallback2 callback, String emojiCode, String packageCode) throws MalformedURLException {
		// generate id
		int key = new URL(url).hashCode();
		if(pendingCallbacks.get(key) != null) {
			// specified callback is pending
			pendingCallbacks.get(key).add(callback);
			// A load for this hash is already running, and the callback just added is answered
			// when that load ends.
			return;
		} else {
			// specified callback is not pending, add a new one
			List<ImageCallback2> list = new ArrayList<ImageCallback2>();
			list.add(callback);
			// insert item
			pendingCallbacks.put(key, list);
		}
		// check for a stored record whose file is still present
		List<ImageRecord> records = EmojiDao.getInstance().findImageRecords(key);
		boolean recordFound = false;
		if(records != null && records.size() > 0) {
			// Only the newest stored record is checked.
			ImageRecord r =  records.get(records.size()-1);
			if(getImageFile(r).exists()) {
				if(TextUtils.equals(stance,"CACHE") || TextUtils.equals(stance, "STORAGE")) {
					r.setStance(stance);
				}
				// Message 111 makes the handler deliver the file path to every waiting callback
				// and save the record's new access time.
				instance.handler.obtainMessage(111, r).sendToTarget();
				return;
			} else {
				// The record exists but its file is gone, so the record is reused below and the
				// image is downloaded again.
				recordFound = true;
			}
		}

		// start downloading
		ImageRecord record = null;
		if(recordFound) {
			record = records.get(records.size()-1);
		} else {
			record = new ImageRecord();
		}
		record.setUrl(url);
		record.setUrlHash(key);
		// Type 1 marks PNG and type 2 marks GIF. Other endings leave the type unchanged, and only
		// type 2 can trigger the emoji decode in DownloadTask.
		if(url.endsWith(".png")) {
			record.setType(1);
		} else if(url.endsWith(".gif")) {
			record.setType(2);
		}
		// Only the two known stance values are stored; any other value keeps the record's current
		// stance.
		if(TextUtils.equals(stance,"CACHE") || TextUtils.equals(stance, "STORAGE")) {
			record.setStance(stance);
		}
		DownloadTask task = new DownloadTask(record, priority);
		task.emojiGuid = emojiCode;
		task.packageGuid = packageCode;
		downloadExecutor.execute(downloadExecutor.newTaskFor(task));
	}

	/**
	 * The bundle carries only url and stance, so the handler reads emojiGuid and packageGuid as
	 * null and the GIF decode step is skipped for these loads.
	 */
	public static void loadImage(String url, String stance, int priority, ImageCallback2 callback) {
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		bundle.putString("stance", stance);
		Message msg = new Message();
		msg.what = 110;
		msg.obj = callback;
		msg.arg1 = priority;
		msg.setData(bundle);
		instance.handler.sendMessage(msg);
	}

	/**
	 * Makes one load attempt per call and, on failure, reschedules itself through the handler.
	 */
	final static class DownloadTask implements PriorityThreadPool.Prioritized, Callable<Void> {
		/**
		 * Starts at -1 and is raised at the top of call, so the first run sees 0. The handler
		 * retries while the count is below 3, which gives runs at 0, 1, 2 and 3, four in all.
		 */
		int attempts = -1;
		private int priority;
		ImageRecord record;
		private String emojiGuid;
		private String packageGuid;

		@Override
		public Void call() {
			attempts++;

			//Find image of emoji that has been downloaded at localdata. If the providing url is acturally thumbnail url, use the local thumbnail image, vise versa.
			String url = record.getUrl();
			// An emoji already on disk that uses this URL lets the image be copied instead of
			// fetched.
			List<Emoji> emojies = EmojiDao.getInstance().findEmojisByImage(url);
			boolean copy = false;
			if (emojies != null && emojies.size() > 0) {
				Emoji findedEmoji = emojies.get(0);
				String imagePath = null;
				if (TextUtils.equals(url, findedEmoji.getThumbail())) {
					imagePath = findedEmoji.getPathofThumb();
				} else if (TextUtils.equals(url, findedEmoji.getMainImage())) {
					imagePath = findedEmoji.getPathofImage();
				}

				if (imagePath != null) {
					FileInputStream in = null;
					FileOutputStream out = null;
					try {
						in = new FileInputStream(imagePath);
						out = new FileOutputStream(getImageFile(record));
						FileChannel inC = in.getChannel();
						FileChannel outC = out.getChannel();
						inC.transferTo(0, inC.size(), outC);
						copy = true;

						Message msg = new Message();
						msg.what = 111;
						msg.obj = record;
						ImageManager.instance.handler.sendMessage(msg);
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						if (in != null) {
							try {
								in.close();
							} catch (IOException e1) {
								e1.printStackTrace();
							}
						}
						if (out != null) {
							try {
								out.close();
							} catch (IOException e1) {
								e1.printStackTrace();
							}
						}
					}

					// If opening or copying threw, copy is still false and the code falls through
					// to the network download.
					if (copy) {
						return null;
					}
				}
			}

			// download file from remote server
			URL u = null;
			// Leaving this block by the break or by an exception ends at the retry message below.
			download:
			try {
				u = new URL(UrlUtils.encodeUrl(record.getUrl()));
				// only http and https urls are downloaded
				if (!TextUtils.equals(u.getProtocol(), "http") && !TextUtils.equals(u.getProtocol(), "https")) {
					// Other protocols are not fetched. The attempt counts as a failure and is
					// retried.
					break download;
				}
				HttpURLConnection conn = null;
				BufferedInputStream in = null;
				InputStream inOffLine = null;
				OutputStream out = null;
				int fileLength = -1;
				try {
					conn = (HttpURLConnection) u
							.openConnection();
					// 设置读取超时10秒，连接超时20秒
					conn.setReadTimeout(10 * 1000);// 单位毫秒
					conn.setConnectTimeout(20 * 1000);// 单位毫秒
					// 设置获取数据方式，GET或POST
					conn.setRequestMethod("GET");
					conn.setInstanceFollowRedirects(true);
					// 开始连接服务器
					conn.connect();
					// Any other status falls through to the retry.
					if (conn.getResponseCode() == 200) {
						fileLength = conn.getContentLength();
						// 拷贝网络文件至本地
						in = new BufferedInputStream(conn.getInputStream());
						out = new FileOutputStream(getImageFile(record));
						int read;
						int totalRead = 0;
						byte[] buffer = new byte[4096];
						while ((read = in.read(buffer)) != -1) {
							totalRead += read;
							out.write(buffer, 0, read);
						}
						// getContentLength returns -1 when the length is unknown, so any completed
						// read is accepted. Otherwise the byte count must match: 3000 of 4096
						// bytes counts as a failure, and the next attempt rewrites the file from
						// the start.
						if (fileLength < 0 || totalRead == fileLength) {
							if (record.getType() == 2 && emojiGuid != null && packageGuid != null) {
								inOffLine = new FileInputStream(getImageFile(record));
								EmojiStreamSaver saver = new EmojiStreamSaver(BqmmManager.getInstance().getContext());
								saver.decode(inOffLine, emojiGuid, packageGuid);
							}
							// download completed
							Message msg = new Message();
							msg.what = 111;
							msg.obj = record;
							ImageManager.instance.handler.sendMessage(msg);
							return null;
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					if (in != null) {
						try {
							in.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if (out != null) {
						try {
							out.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if (inOffLine != null) {
						try {
							inOffLine.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			} catch(MalformedURLException e) {
				e.printStackTrace();
			}

			// retry after a delay if unsuccessful
			Message msg = new Message();
			msg.what = 101;
			msg.obj = this;
			// Insert a random delay before retrying
			ImageManager.instance.handler.sendMessageDelayed(msg, (new Random()).nextInt(100) + 50);
			return null;
		}

		@Override
		public int getPriority() {
			return priority;
		}

		public DownloadTask(ImageRecord record, int priority) {
			this.record = record;
			this.priority = priority;
		}
	}

	/**
	 * The path is the cache dir, then images, then the record's local dir name and local file
	 * name. Lookups, copies and downloads all use this same path.
	 */
	static File getImageFile(ImageRecord record) {
		return new File(ConnectionUtil.getCacheDir(BqmmManager.getInstance().getContext(), "images" + File.separator + record.getLocalDirName()), record.getLocalFileName());
	}
}
