// Stand-in for the native vp_log library (the player's C log library): keeps the log level and a
// global reference to the Java listener that VPLogApi hands over.
#include <jni.h>

static jint level;
static jobject listener;

JNIEXPORT void JNICALL Java_com_lorbevex_vp_1log_VPLogApi_setLevel(JNIEnv *env, jclass cls, jint value) {
  level = value;
}

JNIEXPORT void JNICALL Java_com_lorbevex_vp_1log_VPLogApi_setListener(JNIEnv *env, jclass cls, jobject value) {
  if (listener != NULL) {
    (*env)->DeleteGlobalRef(env, listener);
  }
  listener = value != NULL ? (*env)->NewGlobalRef(env, value) : NULL;
}
