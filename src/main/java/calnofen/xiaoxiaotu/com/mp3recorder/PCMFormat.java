/*
 * Pairs each PCM encoding with its bytes per frame and the AudioFormat constant given to
 * AudioRecord; MP3Recorder uses the byte width to align its buffer size.
 */
package calnofen.xiaoxiaotu.com.mp3recorder;

import android.media.AudioFormat;

public enum PCMFormat
{
    PCM_8BIT(1, AudioFormat.ENCODING_PCM_8BIT), PCM_16BIT(2, AudioFormat.ENCODING_PCM_16BIT);

    private int bytesPerFrame;
    private int audioFormat;

    private PCMFormat(int bytesPerFrame, int audioFormat)
    {
        this.bytesPerFrame = bytesPerFrame;
        this.audioFormat = audioFormat;
    }

    public int getBytesPerFrame()
    {
        return bytesPerFrame;
    }

    public int getAudioFormat()
    {
        return audioFormat;
    }
}
