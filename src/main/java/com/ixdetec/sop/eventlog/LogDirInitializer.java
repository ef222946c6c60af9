/*
 * Prepares a logger's chunk folder on the logger thread and restores chunk numbering. It creates
 * the folder, or replaces a file that holds its name. When the folder already existed, or creation
 * failed, it flushes whatever is there and resumes numbering after the highest <n>.bqev still
 * present.
 */
package com.ixdetec.sop.eventlog;

import com.ixdetec.baseframe.util.FileUtils2;

import java.util.ArrayList;
import java.util.List;

final class LogDirInitializer implements Runnable {

    private EventLogger owner;

    LogDirInitializer(EventLogger owner) {
        this.owner = owner;
    }

    public final void run() {
        if (!this.owner.chunkDir.exists()) {
            this.owner.dirReady = this.owner.chunkDir.mkdirs();
        } else if (!this.owner.chunkDir.isDirectory()) {
            // dirReady is true only if removing the file in the folder's place and creating the
            // folder both succeed.
            this.owner.dirReady = FileUtils2.deleteRecursively(this.owner.chunkDir);
            this.owner.dirReady = this.owner.dirReady && this.owner.chunkDir.mkdirs();
        }
        // dirReady stays false when the folder already existed, so a folder kept from before is
        // always flushed here.
        if (!this.owner.dirReady) {
            // currentChunk is still 0, so flush reads every file in the folder.
            this.owner.flush();
            String[] names = this.owner.chunkDir.list();
            List<Long> numbers = new ArrayList<Long>();
            long num;
            for (String str : names) {
                String[] parts = str.split("\\.");
                // Only <number>.bqev names count; other files and non-numeric names are ignored.
                if (parts.length == 2 && parts[1].equals("bqev")) {
                    try {
                        num = Long.parseLong(parts[0]);
                        numbers.add(num);
                    } catch (Exception e) {

                    }
                }
            }
            for (long i : numbers) {
                if (i > this.owner.flushedUpTo) {
                    this.owner.flushedUpTo = i;
                }
            }
            // If 3.bqev and 5.bqev survive the flush, writing resumes in chunk 6; with none left,
            // it starts at chunk 0.
            this.owner.currentChunk = this.owner.flushedUpTo + 1;
        }
    }
}
