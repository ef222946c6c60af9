/*
 * Writes queued events into the current chunk file on the logger thread. Each message 100 carries
 * one event string. When a chunk holds maxEventsPerChunk events, numbering moves on, and older
 * chunks are flushed once more than two are pending.
 */
package com.ixdetec.sop.eventlog;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

final class WriterHandler extends Handler {

    private EventLogger owner;

    WriterHandler(EventLogger owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    public final void handleMessage(Message msg) {
        BufferedWriter writer = null;
        switch (msg.what) {
            case 100:
                String str = (String) msg.obj;
                if (this.owner.eventsInChunk == this.owner.maxEventsPerChunk) {
                    this.owner.currentChunk++;
                    this.owner.eventsInChunk = 0;
                    // Example: with flushedUpTo -1, the first rollover reaches chunk 1 (difference
                    // 2, no flush). The second reaches chunk 2 (difference 3), which flushes
                    // chunks 0 and 1 and sets flushedUpTo to 1.
                    if (this.owner.currentChunk - this.owner.flushedUpTo > 2) {
                        this.owner.flush();
                    }
                }
                try {
                    // Opened in append mode for each event and closed in finally, so each line is
                    // written out before the next message is handled.
                    writer = new BufferedWriter(new FileWriter(EventLogger.chunkFile(this.owner.chunkDir, this.owner.currentChunk), true));
                    // Line breaks are stripped because flush treats each line as one event.
                    writer.write(str.replaceAll("[\r\n]+", ""));
                    writer.newLine();
                    // Counted only after a successful write, so a failed event takes no slot in
                    // the chunk.
                    this.owner.eventsInChunk++;
                } catch (IOException e) {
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
                break;
        }
        // Drops the reference to the event string once it has been handled.
        msg.obj = null;
    }

}
