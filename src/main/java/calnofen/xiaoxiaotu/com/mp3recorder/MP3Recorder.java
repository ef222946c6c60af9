/*
 * Records mono 16-bit microphone audio at 44.1 kHz and hands the samples to an encoder thread that
 * writes an MP3 file. startTalk prepares an AudioRecord, the LAME encoder settings and a
 * DataEncodeThread. It then runs a loop on a new thread that reads PCM chunks, queues them for
 * encoding, computes a volume level and reports it with the elapsed seconds. The shared
 * isRecording flag ends that loop, whether stopTalk, stop or the max-duration check clears it. The
 * loop then signals the encode thread, releases the recorder and reports to the stop listener.
 */
package calnofen.xiaoxiaotu.com.mp3recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder.AudioSource;
import android.os.Message;

import java.io.File;
import java.io.IOException;

import calnofen.xiaoxiaotu.com.advance.constant.Constant;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;

public class MP3Recorder
{
    /**
     * Whether is recording
     */
    private boolean isRecording = false;
    /**
     * The buffer size
     */
    private int bufferSize;
    /**
     * The buffer
     */
    private short[] buffer;
    /**
     * Encode thread
     */
    private DataEncodeThread encodeThread;
    /**
     * Audio Source
     */
    private static final int AUDIO_SOURCE = AudioSource.MIC;
    /**
     * Audio sample rate
     */
    private static final int SAMPLE_RATE = 44100;
    /**
     * Audio channel configuration
     */
    private static final int CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_MONO;
    /**
     * MP3 encoding quality
     */
    private static final int MP3_QUALITY = 7;
    /**
     * Audio channel setting
     */
    private static final int ENCODE_CHANNELS = 1;
    /**
     * MP3 bit rate
     */
    private static final int MP3_BITRATE = 32;
    /**
     * Encode frame size
     */
    private static final int FRAME_SIZE = 160;
    /**
     * Current saving file path
     */
    private File mAudioFile;
    /**
     * AudioRecord class object
     */
    private AudioRecord mRecord = null;
    /**
     * PCM format
     */
    private static final PCMFormat PCM_FORMAT = PCMFormat.PCM_16BIT;

    /**
     * callback to return the sound size
     */
    private TalkingListener talkingListener;
    /**
     * Root-mean-square level of the last non-empty chunk; it keeps its previous value between
     * chunks and is what TalkingListener receives.
     */
    private int volume;

    public void setTalkingListener(TalkingListener talkingListener)
    {
        this.talkingListener = talkingListener;
    }

    /**
     * Called on the recording thread after each non-empty read, with the latest volume and the
     * whole seconds elapsed since startTalk.
     */
    public interface TalkingListener
    {
        void onTalking(int volume, long recordTime);
    }

    /**
     * Stop recording listener
     */
    private OnStopTalkListener stopTalkListener;

    public void setOnStopTalkListener(OnStopTalkListener stopTalkListener)
    {
        this.stopTalkListener = stopTalkListener;
    }

    /**
     * Called on the recording thread when the loop ends, or on the caller's thread by stop;
     * recordTime is in whole seconds.
     */
    public interface OnStopTalkListener
    {
        void onStopTalk(boolean hasSavedVoice, File voiceFile, long recordTime);
    }

    /**
     * Record error listener
     */
    private OnErrorListener errorListener;

    public void setOnErrorListener(OnErrorListener errorListener)
    {
        this.errorListener = errorListener;
    }

    /**
     * Called from the catch block of startTalk when preparing or starting the recorder throws.
     */
    public interface OnErrorListener
    {
        void onError();
    }

    /**
     * Wall-clock milliseconds when recording started; duration is the milliseconds since then,
     * refreshed after every non-empty read.
     */
    private long startTime;
    private long duration;

    /**
     * Limit in whole seconds, compared against elapsed seconds in processAudio; zero or less
     * disables the limit.
     */
    private int maxDuration = Constant.LOCAL_AUDIO_TIME;

    public void setMaxDuration(int maxDuration)
    {
        this.maxDuration = maxDuration;
    }

    public MP3Recorder()
    {
        // The default target is named from the current time in milliseconds with an .mp3 suffix,
        // appended to the folder string from SystemUtil.
        mAudioFile = new File(SystemUtil.getAudioFolder() + System.currentTimeMillis() + ".mp3");
    }

    public MP3Recorder(File file)
    {
        mAudioFile = file;
    }

    /**
     * Start recording
     */
    public void startTalk()
    {
        try
        {
            // A call while already recording is ignored. The flag is set before prepare, so the
            // loop below starts with it true.
            if (isRecording)
                return;
            isRecording = true;
            prepare();
            mRecord.startRecording();
            startTime = System.currentTimeMillis();
            // Start recording thread
            new Thread()
            {
                @Override
                public void run()
                {
                    //set thread preference
                    android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
                    while (isRecording)
                    {
                        // AudioRecord.read returns the number of shorts read or a negative error
                        // code, so only positive counts are encoded and measured.
                        int readSize = mRecord.read(buffer, 0, bufferSize);
                        if (readSize > 0)
                        {
                            encodeThread.addTask(buffer, readSize);
                            duration = System.currentTimeMillis() - startTime;
                            processAudio(buffer, readSize, duration / 1000);
                        }
                    }
                    // stop recording
                    Message.obtain(encodeThread.getHandler(), 1).sendToTarget();
                    mRecord.stop();
                    mRecord.release();
                    mRecord = null;

                    if (stopTalkListener != null)
                    {
                        // hasSavedVoice needs at least 1000 ms; a 950 ms take reports false with 0
                        // seconds.
                        stopTalkListener.onStopTalk(duration >= 1000, mAudioFile, duration / 1000);
                        LogUtil.d("MP3Recorder", mAudioFile.getAbsolutePath());
                    }
                }

                private void processAudio(short[] shortBuffer, int readSize, long duration)
                {
                    long rms = 0;
                    for (int index = 0; index < readSize; index++)
                    {
                        // Each product of two shorts fits in an int, and the sum is kept in a
                        // long.
                        rms += shortBuffer[index] * shortBuffer[index];
                    }
                    if (readSize > 0)
                    {
                        double amplitude = rms / readSize;
                        // For example, the samples 10 and -10 give 200 / 2 = 100, so the volume is
                        // 10.
                        volume = (int) Math.sqrt(amplitude);
                    }

                    if (talkingListener != null)
                        talkingListener.onTalking(volume, duration);

                    // Clearing the flag ends the loop on its next check, so reaching the limit
                    // stops recording through the same cleanup as stopTalk.
                    if (maxDuration > 0 && duration >= maxDuration)
                    {
                        isRecording = false;
                    }
                }
            }.start();
        } catch (Exception e)
        {
            // Undoes the partial setup: it resets the flag, releases any recorder created by
            // prepare, and signals an encode thread that may already be running.
            isRecording = false;
            if (mRecord != null)
            {
                mRecord.release();
                mRecord = null;
            }
            if (encodeThread != null)
                Message.obtain(encodeThread.getHandler(), 1).sendToTarget();
            if (errorListener != null)
                errorListener.onError();
        }
    }

    /**
     * Stop recording
     */
    public void stopTalk()
    {
        isRecording = false;
    }

    /**
     * Stop recording and tell the stop listener that no voice was saved.
     */
    public void stop()
    {
        // The listener gets hasSavedVoice false whatever the length, and it is cleared before the
        // flag drops, so the end of the loop finds no listener to report to.
        if (stopTalkListener != null)
            stopTalkListener.onStopTalk(false, mAudioFile, duration / 1000);
        stopTalkListener = null;
        stopTalk();
    }


    /**
     * Whether is recording
     */
    public boolean isRecording()
    {
        return isRecording;
    }

    /**
     * Initial
     *
     * @throws IOException
     */
    private void prepare() throws IOException
    {
        bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL_CONFIG, PCM_FORMAT.getAudioFormat());
        int bytesPerFrame = PCM_FORMAT.getBytesPerFrame();
        // Rounds the buffer up to a whole number of 160-sample frames. For example, 3528 bytes
        // gives 1764 frames, remainder 4, plus 156 is 1920 frames, so 3840 bytes.
        int frameSize = bufferSize / bytesPerFrame;
        if (frameSize % FRAME_SIZE != 0)
        {
            frameSize += (FRAME_SIZE - frameSize % FRAME_SIZE);
            bufferSize = frameSize * bytesPerFrame;
        }

        mRecord = new AudioRecord(AUDIO_SOURCE, SAMPLE_RATE, CHANNEL_CONFIG, PCM_FORMAT.getAudioFormat(), bufferSize);
        buffer = new short[bufferSize];
        // initial lame
        LameUtil.init(SAMPLE_RATE, ENCODE_CHANNELS, SAMPLE_RATE, MP3_BITRATE, MP3_QUALITY);
        encodeThread = new DataEncodeThread(mAudioFile, bufferSize);
        encodeThread.start();
        // The encode thread gets position callbacks on its own handler every FRAME_SIZE (160)
        // frames.
        mRecord.setRecordPositionUpdateListener(encodeThread, encodeThread.getHandler());
        mRecord.setPositionNotificationPeriod(FRAME_SIZE);
    }

    /**
     * Remove local audio file.
     */
    public void deleteFile()
    {
        // The file is removed at this call.
        if (mAudioFile != null)
            mAudioFile.delete();
    }

}
