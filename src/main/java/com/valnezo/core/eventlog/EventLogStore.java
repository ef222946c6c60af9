/*
 * Keeps a disk-backed FIFO of events in numbered ".dtlog" files of at most 200 lines each, one
 * encoded event per line. writeHead and writePointer give the file and line count where append
 * writes; readHead and readPointer give the first unread line. All four are saved to LocalStore
 * after each append or commit, so the queue resumes after a restart. Reading goes through a
 * LogCursor, which moves only its own copy of the read position until commitEvents, so a failed
 * upload leaves its events to be read again.
 */
package com.valnezo.core.eventlog;

import android.content.Context;
import android.text.TextUtils;

import com.valnezo.preference.LocalStore;
import com.valnezo.preference.LocalStore.StoreKey;
import com.valnezo.sdk.DensityUtil;
import com.valnezo.sdk.codec.gif.GifUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

public final class EventLogStore {

	static final int LINES_PER_FILE = 200;

	private File logDir;

	private long readHead;
	private long writeHead;
	private int readPointer;
	private int writePointer;
	
	EventLogStore(Context context) {
		logDir = new File(
				context.getFilesDir(),
				"Mekora" + File.separator + "events");
		logDir.mkdirs();
		
		LocalStore store = LocalStore.getInstance();
		readHead = store.get(StoreKey.DT_LOG_READ_HEAD, 0L);
		writeHead = store.get(StoreKey.DT_LOG_WRITE_HEAD, 0L);
		readPointer = store.get(StoreKey.DT_LOG_READ_POINTER, 0);
		writePointer = store.get(StoreKey.DT_LOG_WRITE_POINTER, 0);
	}
	
	/**
	 * Each file between the heads counts 200 lines, minus lines already read in the read file,
	 * plus lines written to the write file; e.g. readHead 0, readPointer 50, writeHead 2 and
	 * writePointer 30 give 2*200-50+30 = 380. A negative result is returned as -1.
	 */
	final int getPendingCount() {
		int count = ((int)(writeHead - readHead)) * LINES_PER_FILE
				- readPointer + writePointer;
		if (count < 0) {
			return -1;
		}
		return count;
	}
	
	public final void append(GifUtil event) {
		if (event == null) {
			return;
		}
		
		// Moves to a new file only when the next line is written, so a full file leaves
		// writePointer at 200 until then.
		if (writePointer >= LINES_PER_FILE) {
			writePointer = 0;
			++writeHead;
		}
		
		BufferedWriter writer = null;
		
		File file = fileFor(writeHead);
		try {
			writer = new BufferedWriter(
					new OutputStreamWriter(new FileOutputStream(file, true)));
			// Fields are encoded before being joined with commas; readEvents splits and decodes
			// them in the same order: directory path, base name, suffix.
			writer.write(DensityUtil.encode(event.getDirPath()));
			writer.write(",");
			writer.write(DensityUtil.encode(event.getBaseName()));
			writer.write(",");
			writer.write(DensityUtil.encode(event.getSuffix()));
			writer.newLine();
			
			// Counted only after a successful write; a failed write leaves the count unchanged,
			// and the state is still saved below.
			++writePointer;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		saveState();
	}
	
	private void saveState() {
		LocalStore store = LocalStore.getInstance();
		store.put(StoreKey.DT_LOG_READ_HEAD, readHead);
		store.put(StoreKey.DT_LOG_WRITE_HEAD, writeHead);
		store.put(StoreKey.DT_LOG_READ_POINTER, readPointer);
		store.put(StoreKey.DT_LOG_WRITE_POINTER, writePointer);
	}

	private File fileFor(long sequence) {
		return new File(logDir, String.valueOf(sequence) + ".dtlog");
	}
	
	static final class LogCursor {
		
		private final EventLogStore store;
		
		private int lineOffset;
		private long fileSequence;
		
		LogCursor(EventLogStore store) {
			this.store = store;
			
			lineOffset = store.readPointer;
			fileSequence = store.readHead;
		}
		
		/**
		 * Reads up to expectedCount events from this cursor's position, moving into the next
		 * numbered file when the current one ends and stopping when that file does not exist. A
		 * line that fails to split or decode is dropped, but it still counts toward expectedCount
		 * and the offset, so it is not read again after a commit.
		 */
		final List<GifUtil> readEvents(int expectedCount) {
			List<GifUtil> list = new ArrayList<GifUtil>(LINES_PER_FILE);
			BufferedReader reader = null;

			File file = store.fileFor(fileSequence);
			try {
				reader = new BufferedReader(new FileReader(file));
				for (int i = lineOffset; i > 0; --i) {
					reader.readLine();
				}
				
				String line;
				
				while (expectedCount > 0) {
					line = reader.readLine();
					if (line != null) {
						try {
							String[] segs = line.split(",");
							++lineOffset;
							--expectedCount;
							
							list.add(new GifUtil(
									DensityUtil.decode(segs[0]),
									DensityUtil.decode(segs[1]),
									DensityUtil.decode(segs[2])));
						} catch (Exception e) {
							e.printStackTrace();
						}
						continue;
					}

					// Current file is exhausted: go on with the next one, stop if it doesn't exist
					reader.close();
					
					file = store.fileFor(fileSequence + 1);
					if (!file.exists()) {
						break;
					}
					++fileSequence;
					lineOffset = 0;
					reader = new BufferedReader(new FileReader(file));
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			
			return list;
		}
		
		/**
		 * Makes the cursor's position the store's read position and deletes the files that lie
		 * wholly before it. It then appends back to the write end each read event whose app id and
		 * open id differ from the batch's, since only matching events were uploaded.
		 */
		final void commitEvents(List<GifUtil> events, String appId,
				String openId) {
			store.readPointer = lineOffset;
			store.readHead = fileSequence;
			store.saveState();
			
			for (File f : store.logDir.listFiles(new LogFileFilter(store))) {
				String name = f.getName();
				long seq = Long.MAX_VALUE;
				if (name.endsWith(".dtlog")) {
					seq = Long.valueOf(name.substring(0, name.indexOf('.')));
				}
				
				// readHead is now the oldest file that may still hold unread lines, so only files
				// with lower numbers are removed.
				if (seq < store.readHead) {
					f.delete();
				}
			}
			
			/*
			 * 把不需要处理的数据重新放回来。
			 */
			for (GifUtil e : events) {
				if (TextUtils.equals(e.getBaseName(), openId)
						&& TextUtils.equals(e.getDirPath(), appId)) {
					continue;
				}
				store.append(e);
			}
		}
	}

}
