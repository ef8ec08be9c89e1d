/* Stand-in for the native library of the sound-wave Wi-Fi setup SDK: AppDevicesPlugin loads it;
   the encoding and the tones are done in Java (stubs/java/voice2/encoder). */
#include <jni.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
  return JNI_VERSION_1_6;
}
