/*
 * Buffers text events on disk and hands them to a subclass in batches. record queues each event to
 * a background thread shared by every logger. On that thread WriterHandler appends the event as
 * one line to numbered <n>.bqev chunk files in a per-logger folder under the app cache. flush
 * reads chunks line by line into processEvent and deletes them. flushedUpTo, currentChunk,
 * eventsInChunk and dirReady are also updated from that thread by WriterHandler and
 * LogDirInitializer.
 */
package com.ixdetec.sop.eventlog;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.util.Log;

import com.ixdetec.bqmmsdk.manager.BqmmManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Arrays;

abstract public class EventLogger {

    /**
     * One thread for all loggers, so writes and flushes across them run one at a time in order.
     */
    private static HandlerThread loggerThread = new HandlerThread("bqmm-gif-callback-logging", Process.THREAD_PRIORITY_BACKGROUND);

    static {
        loggerThread.start();
    }

    private static final File logDir;

    static {
        // Resolved when the class loads, so BqmmManager must already have a context by then.
        logDir = new File(BqmmManager.getInstance().getContext().getCacheDir(), "log_chunks");
    }

    private final Handler writeHandler = new WriterHandler(this, loggerThread.getLooper());

    int maxEventsPerChunk;

    /**
     * Creates a logger that writes at most maxEventsPerChunk events into each
     * chunk file of the directory with the given name.
     */
    public EventLogger(String name, final int maxEventsPerChunk) {
        chunkDir = new File(logDir, name);
        // Posted to the same handler as record messages, so folder setup and chunk numbering
        // finish before any event is written.
        this.writeHandler.post(new LogDirInitializer(this));
        this.maxEventsPerChunk = maxEventsPerChunk;
    }

    boolean dirReady = false;

    public final void record(String str) {
        writeHandler.sendMessage(writeHandler.obtainMessage(100, str));
    }

    /**
     * Highest chunk number already flushed, -1 when none; currentChunk is the chunk being written.
     */
    long flushedUpTo = -1;
    long currentChunk = 0;
    int eventsInChunk = 0;
    File chunkDir;

    protected void flush() {
        File dirToFlush = chunkDir;
        long flushedUpTo = this.flushedUpTo;
        long currentChunk = this.currentChunk;

        ArrayList<File> chunkFiles = new ArrayList<File>();
        File chunk;
        // currentChunk 0 means numbering hasn't moved since start-up, so every file in the folder
        // is flushed, including leftovers from an earlier run.
        if (currentChunk == 0) {
            chunkFiles.addAll(Arrays.asList(dirToFlush.listFiles()));
        } else {
            // Example: flushedUpTo 4 and currentChunk 7 read chunks 5, 6 and 7 if present, then
            // set flushedUpTo to 6.
            for (long i = flushedUpTo + 1; i <= currentChunk; i++) {
                chunk = chunkFile(dirToFlush, i);
                if (chunk.exists()) {
                    chunkFiles.add(chunk);
                }
            }
        }

        for (File file : chunkFiles) {
            BufferedReader reader = null;
            try {
                try {
                    reader = new BufferedReader(new FileReader(file));
                    String line = reader.readLine();
                    while (line != null) {
                        try {
                            // A failing event is skipped so the rest of the chunk still reaches
                            // processEvent.
                            this.processEvent(line);
                        } catch (Exception e) {

                        }
                        line = reader.readLine();
                    }
                } finally {
                    if (reader != null) {
                        reader.close();
                    }
                }
                // A chunk is only deleted once it has been read completely.
                if (!file.delete()) {
                    Log.e("event", "Unable to delete event log chunk.");
                }
            } catch (Exception e) {
                // An error on one chunk doesn't stop the remaining chunks from being flushed.
                e.printStackTrace();
            }
        }
        // The current chunk may still receive writes, so it stays eligible for the next flush.
        this.flushedUpTo = this.currentChunk - 1;
    }

    /**
     * Processes one event line read from a log chunk.
     */
    protected abstract void processEvent(String line);

    static File chunkFile(File dir, long i) {
        return new File(dir, i + ".bqev");
    }

}
