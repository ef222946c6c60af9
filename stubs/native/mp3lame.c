/*
 * Stand-in for the app's native LAME wrapper library (libmp3lame.so), which can't be had.
 * calnofen/xiaoxiaotu/com/mp3recorder/LameUtil loads it (System.loadLibrary("mp3lame")) and
 * declares four static native methods; here they hand on to Debian's LAME (libmp3lame.so.0,
 * package libmp3lame-dev). The build compiles it with gcc for the test run.
 */
#include <jni.h>
#include <lame/lame.h>

static lame_global_flags *lame;

JNIEXPORT void JNICALL Java_calnofen_xiaoxiaotu_com_mp3recorder_LameUtil_initEncoder(JNIEnv *env,
        jclass cls, jint inSamplerate, jint inChannel, jint outSamplerate, jint outBitrate, jint quality) {
    lame = lame_init();
    lame_set_in_samplerate(lame, inSamplerate);
    lame_set_num_channels(lame, inChannel);
    lame_set_out_samplerate(lame, outSamplerate);
    lame_set_brate(lame, outBitrate);
    lame_set_quality(lame, quality);
    lame_init_params(lame);
}

JNIEXPORT jint JNICALL Java_calnofen_xiaoxiaotu_com_mp3recorder_LameUtil_encode(JNIEnv *env,
        jclass cls, jshortArray bufferLeft, jshortArray bufferRight, jint samples, jbyteArray mp3buf) {
    jshort *left = (*env)->GetShortArrayElements(env, bufferLeft, NULL);
    jshort *right = (*env)->GetShortArrayElements(env, bufferRight, NULL);
    jbyte *out = (*env)->GetByteArrayElements(env, mp3buf, NULL);
    int size = (*env)->GetArrayLength(env, mp3buf);
    int count = lame_encode_buffer(lame, left, right, samples, (unsigned char *) out, size);
    (*env)->ReleaseShortArrayElements(env, bufferLeft, left, JNI_ABORT);
    (*env)->ReleaseShortArrayElements(env, bufferRight, right, JNI_ABORT);
    (*env)->ReleaseByteArrayElements(env, mp3buf, out, 0);
    return count;
}

JNIEXPORT jint JNICALL Java_calnofen_xiaoxiaotu_com_mp3recorder_LameUtil_flush(JNIEnv *env,
        jclass cls, jbyteArray mp3buf) {
    jbyte *out = (*env)->GetByteArrayElements(env, mp3buf, NULL);
    int size = (*env)->GetArrayLength(env, mp3buf);
    int count = lame_encode_flush(lame, (unsigned char *) out, size);
    (*env)->ReleaseByteArrayElements(env, mp3buf, out, 0);
    return count;
}

JNIEXPORT void JNICALL Java_calnofen_xiaoxiaotu_com_mp3recorder_LameUtil_close(JNIEnv *env, jclass cls) {
    lame_close(lame);
    lame = NULL;
}
