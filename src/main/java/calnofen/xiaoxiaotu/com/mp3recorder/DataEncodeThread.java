/*
 * Encodes recorded PCM audio to MP3 on its own looper thread and appends the result to one file.
 * The recording side queues copies of its buffers with addTask, and each periodic position
 * notification encodes the oldest queued buffer through LameUtil. A message with what 1, sent to
 * the handler from getHandler, drains the queue, flushes the encoder, closes the file and the
 * encoder, and quits the looper.
 */
package calnofen.xiaoxiaotu.com.mp3recorder;

import android.media.AudioRecord;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 录音数据的编码线程：录音线程用 addTask 交来 PCM 数据，录音位置每到一个周期编码一段写进 mp3 文件；
 * 收到消息 1 时把剩下的数据全部编码，写完并关闭文件后结束。
 */
public class DataEncodeThread extends HandlerThread implements AudioRecord.OnRecordPositionUpdateListener {

    /**
     * The only message the handler acts on. Any other what value is ignored.
     */
    private static final int PROCESS_STOP = 1;

    private Handler handler;
    private byte[] mp3Buffer;
    private FileOutputStream fileOutputStream;
    private List<Task> tasks = Collections.synchronizedList(new ArrayList<Task>());

    public DataEncodeThread(File file, int bufferSize) throws FileNotFoundException {
        super("DataEncodeThread");
        fileOutputStream = new FileOutputStream(file);
        // LAME 建议的最坏情况缓冲区大小：7200 + 1.25 * 采样数
        mp3Buffer = new byte[(int) (7200 + (bufferSize * 2 * 1.25))];
    }

    @Override
    public synchronized void start() {
        super.start();
        // Created after super.start() because getLooper() waits for the thread's looper to exist.
        // Until start runs, getHandler returns null.
        handler = new Handler(getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == PROCESS_STOP) {
                    // Drains the queue oldest first so no buffer queued before the stop message is
                    // lost. The flush must come after this, since it ends the stream.
                    while (processData() > 0) {
                        // 编码完所有剩下的数据
                    }
                    // Drops any messages still queued, so none is handled after the file and the
                    // encoder are released.
                    removeCallbacksAndMessages(null);
                    flushAndRelease();
                    getLooper().quit();
                }
            }
        };
    }

    public Handler getHandler() {
        return handler;
    }

    @Override
    public void onMarkerReached(AudioRecord recorder) {
    }

    @Override
    public void onPeriodicNotification(AudioRecord recorder) {
        processData();
    }

    /**
     * 编码并写出一段数据，返回这段的采样数；没有数据时为 0
     */
    private int processData() {
        if (tasks.size() > 0) {
            Task task = tasks.remove(0);
            short[] buffer = task.data;
            // The same array is passed for both channel arguments. If the result is zero or
            // negative, nothing is written, but the task is still removed and its readSize
            // returned.
            int encodedSize = LameUtil.encode(buffer, buffer, task.readSize, mp3Buffer);
            if (encodedSize > 0) {
                try {
                    fileOutputStream.write(mp3Buffer, 0, encodedSize);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return task.readSize;
        }
        return 0;
    }

    private void flushAndRelease() {
        int flushResult = LameUtil.flush(mp3Buffer);
        try {
            if (flushResult > 0) {
                fileOutputStream.write(mp3Buffer, 0, flushResult);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                fileOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            LameUtil.close();
        }
    }

    /**
     * 录音线程的缓冲区会被反复使用，所以存一份副本
     */
    public void addTask(short[] rawData, int readSize) {
        short[] data = new short[readSize];
        // System.arraycopy throws if readSize is larger than rawData's length.
        System.arraycopy(rawData, 0, data, 0, readSize);
        tasks.add(new Task(data, readSize));
    }

    private static class Task {
        private short[] data;
        private int readSize;

        Task(short[] data, int readSize) {
            this.data = data;
            this.readSize = readSize;
        }
    }
}
