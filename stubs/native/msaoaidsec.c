/* Stand-in for the MSA OAID SDK's security library (libmsaoaidsec). Java only loads it before
 * using the OAID SDK (whose Java stand-in answers by itself), so it has no native methods. */
#include <jni.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    return JNI_VERSION_1_6;
}
