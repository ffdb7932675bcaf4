/*
 * Stand-in for the native library "security" of the phone cleaner
 * (com.brilanor.supercleaner.lib.security.DataEncryption.doEncryption). The cipher is a XOR with a
 * fixed key stream: deterministic and its own inverse, so mode 1 (encrypt) and mode 2 (decrypt)
 * are the same operation. The rule values in src/main/assets/clean_rules.sql were made with it.
 */
#include <jni.h>

static const char KEY[] = "supercleaner-rules";

JNIEXPORT jbyteArray JNICALL Java_com_brilanor_supercleaner_lib_security_DataEncryption_doEncryption(
    JNIEnv *env, jclass c, jint mode, jbyteArray data) {
  jsize n = (*env)->GetArrayLength(env, data);
  jbyteArray out = (*env)->NewByteArray(env, n);
  jbyte *in = (*env)->GetByteArrayElements(env, data, NULL);
  for (jsize i = 0; i < n; i++) in[i] ^= KEY[i % (sizeof(KEY) - 1)];
  (*env)->SetByteArrayRegion(env, out, 0, n, in);
  (*env)->ReleaseByteArrayElements(env, data, in, JNI_ABORT);
  return out;
}
