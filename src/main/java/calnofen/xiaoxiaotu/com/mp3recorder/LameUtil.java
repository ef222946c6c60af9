package calnofen.xiaoxiaotu.com.mp3recorder;

import java.io.IOException;

/**
 * LAME MP3 编码器的本地接口（libmp3lame）
 */
public class LameUtil {

    /** 本地库是否已载入 */
    private static boolean loaded;

    static {
        try {
            System.loadLibrary("mp3lame");
            // Stays false when the library cannot load, and init then refuses.
            loaded = true;
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化编码器
     *
     * @param inSamplerate  输入采样率（Hz）
     * @param inChannel     输入声道数
     * @param outSamplerate 输出采样率（Hz）
     * @param outBitrate    输出码率（kbps）
     * @param quality       质量 0~9，0 最好最慢，9 最差最快
     * @throws IOException 本地库没有载入，不能录音
     */
    public static void init(int inSamplerate, int inChannel, int outSamplerate, int outBitrate, int quality) throws IOException {
        // Failing here gives the caller an IOException instead of an UnsatisfiedLinkError from the
        // native call.
        if (!loaded) {
            throw new IOException("libmp3lame is not available");
        }
        initEncoder(inSamplerate, inChannel, outSamplerate, outBitrate, quality);
    }

    /**
     * encode, flush and close do not check loaded. Without the library they throw
     * UnsatisfiedLinkError.
     */
    private native static void initEncoder(int inSamplerate, int inChannel, int outSamplerate, int outBitrate, int quality);

    /**
     * 编码 PCM 数据，返回写进 mp3buf 的字节数，负数表示出错
     */
    public native static int encode(short[] bufferLeft, short[] bufferRight, int samples, byte[] mp3buf);

    /**
     * 取出编码器里剩下的数据，返回写进 mp3buf 的字节数
     */
    public native static int flush(byte[] mp3buf);

    /**
     * 释放编码器
     */
    public native static void close();
}
