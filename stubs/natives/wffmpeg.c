/*
 * Plain stand-in for the FFmpeg engine library libwffmpeg (a native media engine that this machine
 * does not have), built by pom.xml: the frames and the grabber of com.dortefen.recorder.ffmpeg
 * with the native methods the recorder and the video processing call. The grabber decodes
 * nothing, so a grabbed file yields no frame and no audio stream; a frame carries no picture or
 * sound.
 */
#include <jni.h>

JNIEXPORT jboolean JNICALL Java_com_dortefen_recorder_ffmpeg_Frame_nativeAllocate(JNIEnv *env, jobject self) { return JNI_TRUE; }

JNIEXPORT jboolean JNICALL Java_com_dortefen_recorder_ffmpeg_Frame_nativeCopyAllocate(JNIEnv *env, jobject self, jobject other) { return JNI_TRUE; }

JNIEXPORT jboolean JNICALL Java_com_dortefen_recorder_ffmpeg_Frame_nativeDeallocate(JNIEnv *env, jobject self) { return JNI_TRUE; }

JNIEXPORT jboolean JNICALL Java_com_dortefen_recorder_ffmpeg_Frame_hasAudioFrame(JNIEnv *env, jobject self) { return JNI_FALSE; }

JNIEXPORT jboolean JNICALL Java_com_dortefen_recorder_ffmpeg_Frame_hasVideoFrame(JNIEnv *env, jobject self) { return JNI_FALSE; }

JNIEXPORT void JNICALL Java_com_dortefen_recorder_ffmpeg_Frame_setTimeStamp(JNIEnv *env, jobject self, jlong t) {}

JNIEXPORT jlong JNICALL Java_com_dortefen_recorder_ffmpeg_Frame_getTimeStamp(JNIEnv *env, jobject self) { return 0; }

JNIEXPORT void JNICALL Java_com_dortefen_recorder_ffmpeg_Frame_setStartTimeStamp(JNIEnv *env, jobject self, jlong t) {}

JNIEXPORT void JNICALL Java_com_dortefen_recorder_ffmpeg_Frame_copyYUVData(JNIEnv *env, jobject self, jbyteArray data, jint w, jint h, jint buffer, jint rotation) {}

JNIEXPORT void JNICALL Java_com_dortefen_recorder_ffmpeg_Frame_fromNioBufferSamples(JNIEnv *env, jobject self, jobjectArray samples, jint size, jint channels) {}

JNIEXPORT void JNICALL Java_com_dortefen_recorder_ffmpeg_Frame_setSampleToZero(JNIEnv *env, jobject self) {}

JNIEXPORT jboolean JNICALL Java_com_dortefen_recorder_ffmpeg_FFmpegGrabber_nativeAllocate(JNIEnv *env, jobject self, jstring file) { return JNI_TRUE; }

JNIEXPORT jboolean JNICALL Java_com_dortefen_recorder_ffmpeg_FFmpegGrabber_nativeDeallocate(JNIEnv *env, jobject self) { return JNI_TRUE; }

JNIEXPORT void JNICALL Java_com_dortefen_recorder_ffmpeg_FFmpegGrabber_nativeRelease(JNIEnv *env, jobject self) {}

JNIEXPORT void JNICALL Java_com_dortefen_recorder_ffmpeg_FFmpegGrabber_setImageMode(JNIEnv *env, jobject self, jint mode) {}

JNIEXPORT void JNICALL Java_com_dortefen_recorder_ffmpeg_FFmpegGrabber_setSampleRate(JNIEnv *env, jobject self, jint rate) {}

JNIEXPORT void JNICALL Java_com_dortefen_recorder_ffmpeg_FFmpegGrabber_setAudioChannels(JNIEnv *env, jobject self, jint channels) {}

JNIEXPORT void JNICALL Java_com_dortefen_recorder_ffmpeg_FFmpegGrabber_start(JNIEnv *env, jobject self) {}

JNIEXPORT void JNICALL Java_com_dortefen_recorder_ffmpeg_FFmpegGrabber_stop(JNIEnv *env, jobject self) {}

JNIEXPORT jboolean JNICALL Java_com_dortefen_recorder_ffmpeg_FFmpegGrabber_grabFrame(JNIEnv *env, jobject self, jobject frame) { return JNI_FALSE; }

JNIEXPORT jboolean JNICALL Java_com_dortefen_recorder_ffmpeg_FFmpegGrabber_hasAudioStream(JNIEnv *env, jobject self) { return JNI_FALSE; }

JNIEXPORT jlong JNICALL Java_com_dortefen_recorder_ffmpeg_FFmpegGrabber_getTimestamp(JNIEnv *env, jobject self) { return 0; }
