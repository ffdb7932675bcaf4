/*
 * Stand-in for the native game engine library "game" (the Lua engine that draws the lobby).
 * This host has no engine and no GL surface: each entry point that the Java side calls takes the
 * call and does nothing, so the Java code around the engine runs. Key and sensor events are not
 * consumed (false), and the run bit is the width of this machine's pointers.
 */
#include <jni.h>

#define VOID_FN(cls, name, ...) \
  JNIEXPORT void JNICALL Java_cn_jj_##cls##_##name(JNIEnv *env, jclass c, ##__VA_ARGS__) {}

VOID_FN(jlicht_JLHelper, nativeSetContext, jobject context, jobject assets)
VOID_FN(jlicht_JLHelper, nativeSetApkPath, jstring path)
VOID_FN(jlicht_JLHelper, nativeMusicPreloaded, jstring path)

VOID_FN(jlicht_JLRenderer, nativeInit, jobject surface, jint w, jint h)
VOID_FN(jlicht_JLRenderer, nativeInitWindow, jobject surface)
VOID_FN(jlicht_JLRenderer, nativeTouchesBegin, jint id, jfloat x, jfloat y, jlong t)
VOID_FN(jlicht_JLRenderer, nativeTouchesEnd, jint id, jfloat x, jfloat y, jlong t)
VOID_FN(jlicht_JLRenderer, nativeTouchesMove, jintArray ids, jfloatArray xs, jfloatArray ys, jlong t)
VOID_FN(jlicht_JLRenderer, nativeTouchesCancel, jintArray ids, jfloatArray xs, jfloatArray ys, jlong t)
VOID_FN(jlicht_JLRenderer, nativeSizeChange, jint w, jint h)
VOID_FN(jlicht_JLRenderer, nativeRender)
VOID_FN(jlicht_JLRenderer, nativeOnPause)
VOID_FN(jlicht_JLRenderer, nativeOnResume)

JNIEXPORT jboolean JNICALL Java_cn_jj_jlicht_JLRenderer_nativeKeyDown(JNIEnv *env, jclass c, jint key) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL Java_cn_jj_jlicht_JLRenderer_nativeKeyUp(JNIEnv *env, jclass c, jint key) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL Java_cn_jj_jlicht_JLRenderer_nativeOnSensorChanged(JNIEnv *env, jclass c,
    jint type, jfloat x, jfloat y, jfloat z, jlong t) { return JNI_FALSE; }

/* Instance methods: the second argument is the object. */
VOID_FN(jlicht_JLScreenCapture, captureScreenData)
VOID_FN(jlicht_widget_editview_JJEditViewManager, nativeEditorSetText, jstring text, jint id)
VOID_FN(jlicht_widget_editview_JJEditViewManager, nativeEditorSetCursorPosition, jint pos, jint id)
VOID_FN(jlicht_widget_editview_JJEditViewManager, nativeEditorCommitText, jstring text, jint id)
VOID_FN(jlicht_widget_editview_JJEditViewManager, nativeEditorKeyboardHeightChanged, jint height, jint id)

JNIEXPORT jint JNICALL Java_cn_jj_base_util_JJUtil_getCurAppRunBit(JNIEnv *env, jclass c) {
  return (jint) (sizeof(void *) * 8);
}
