/* Stand-in for libJJGameSDK.so, the native open-platform kernel behind cn.jj.www.jjopenplatformkernel.KernelInterface. */
/* It accepts every call (returns 0) and keeps what can be read back locally; it has no servers, so no
 * reply or connect notification ever arrives. Getters answer as a kernel with nobody logged in. */
#include <jni.h>
#include <string.h>

#define K(name) JNICALL Java_cn_jj_www_jjopenplatformkernel_KernelInterface_##name
#define OK0(name) JNIEXPORT jint K(name)(JNIEnv *e, jobject o) { return 0; }
#define OKB(name) JNIEXPORT jint K(name)(JNIEnv *e, jobject o, jbyteArray d) { return 0; }
#define EMPTY(name, ...) JNIEXPORT jbyteArray K(name)(JNIEnv *e, jobject o, ##__VA_ARGS__) { return (*e)->NewByteArray(e, 0); }

static int opened = 0;
static char special_code[256] = "";

OK0(init)
JNIEXPORT void K(uninit)(JNIEnv *e, jobject o) { opened = 0; }
JNIEXPORT jint K(open)(JNIEnv *e, jobject o) { opened = 1; return 0; }
JNIEXPORT void K(close)(JNIEnv *e, jobject o) { opened = 0; }
JNIEXPORT jboolean K(isOpen)(JNIEnv *e, jobject o) { return opened ? JNI_TRUE : JNI_FALSE; }

/* configuration */
JNIEXPORT jint K(setLocalInfoSavePath)(JNIEnv *e, jobject o, jstring p) { return 0; }
JNIEXPORT jint K(setSDKNotifyInterface)(JNIEnv *e, jobject o, jobject cb) { return 0; }
JNIEXPORT jint K(setReconnectionNum)(JNIEnv *e, jobject o, jint n) { return 0; }
JNIEXPORT jint K(setTimeoutInfo)(JNIEnv *e, jobject o, jint t, jint c) { return 0; }
JNIEXPORT jint K(setSvrInfo)(JNIEnv *e, jobject o, jbyte t) { return 0; }
JNIEXPORT jint K(setSasAddrInfo)(JNIEnv *e, jobject o, jstring ip, jshort port) { return 0; }
JNIEXPORT jint K(setSvrAddrInfo)(JNIEnv *e, jobject o, jstring ip, jshort port) { return 0; }
OKB(setDeviceInfo)
OKB(setAesKey)
OKB(importOldData)

/* special code: kept for isHaveSpcialCode/getSpcialCode */
JNIEXPORT jint K(setSpcialCode)(JNIEnv *e, jobject o, jstring s) {
    const char *c = s ? (*e)->GetStringUTFChars(e, s, NULL) : NULL;
    if (c) { strncpy(special_code, c, sizeof(special_code) - 1); (*e)->ReleaseStringUTFChars(e, s, c); }
    return 0;
}
JNIEXPORT jboolean K(isHaveSpcialCode)(JNIEnv *e, jobject o) { return special_code[0] ? JNI_TRUE : JNI_FALSE; }
JNIEXPORT jbyteArray K(getSpcialCode)(JNIEnv *e, jobject o) {
    jsize n = (jsize) strlen(special_code);
    jbyteArray a = (*e)->NewByteArray(e, n);
    (*e)->SetByteArrayRegion(e, a, 0, n, (const jbyte *) special_code);
    return a;
}

/* requests: accepted, never answered */
OKB(commonRequest)
OKB(activateDevice)
OKB(getAOSToken)
OKB(allPartnerUserLogin)
OKB(excPayOrderForVirtualGoods)
OKB(payCommonRequest)
OKB(queryPayConfInfo)
OKB(queryPayOrderInfo)
OKB(queryEventByTag)
OKB(modifyEventByTag)
OKB(uploadExcpInfo)
OK0(logout)
OKB(register)
OKB(upgradeRegister)
OKB(resetPassword)
OKB(modifyPassword)
OKB(getSMSCheckCode)
OKB(bindMobile)
OKB(changeBindMobile)
OKB(openMobileLogin)
OKB(queryBindMobile)
OKB(queryMobileBindInfo)
OKB(checkName)
OKB(modifyNickname)
OKB(getAdviseNickname)
OKB(modifyFigureID)
OKB(queryAccountCalmState)
OKB(checkIfNeedRealID)
OKB(checkRealIDCondition)
OKB(authRealIDInfo)
OKB(setRealIDInfo)
OKB(getRealIDInfo)
OKB(queryRealIDFlag)
OKB(realnameBindLogin)
OKB(realnameBindLoginConfirm)
OKB(excPayOrderForRealGoods)
OKB(queryMchPayConfInfo)
OKB(queryMGWInfo)
OKB(regMsgRecv)
OKB(deleteMsg)
OKB(sendMsgReceipt)
OKB(getRequestToken)
OKB(getDigitalSign)
OK0(getTicket)
OK0(getAccountState)
OK0(queryNicknameModifyCondition)
OK0(autoLogin)
OK0(abroadAutoLogin)
JNIEXPORT jint K(login)(JNIEnv *e, jobject o, jbyte t, jbyteArray d) { return 0; }
JNIEXPORT jint K(loginByThirdAccount)(JNIEnv *e, jobject o, jbyte t, jbyteArray d) { return 0; }
JNIEXPORT jint K(bindThirdAccount)(JNIEnv *e, jobject o, jbyte t, jbyteArray d) { return 0; }
JNIEXPORT jint K(loginWithRecentUserID)(JNIEnv *e, jobject o, jint uid) { return 0; }
JNIEXPORT jint K(notifySDKMsgReaded)(JNIEnv *e, jobject o, jint seq) { return 0; }
JNIEXPORT jint K(removeUserFromRecentList)(JNIEnv *e, jobject o, jstring m) { return 0; }
JNIEXPORT jint K(removeUserFromRecentListByUid)(JNIEnv *e, jobject o, jint uid) { return 0; }

/* local state: nobody logged in, no pay configuration */
JNIEXPORT jboolean K(IsLogin)(JNIEnv *e, jobject o) { return JNI_FALSE; }
JNIEXPORT jboolean K(isExistPayConfInfo)(JNIEnv *e, jobject o) { return JNI_FALSE; }
EMPTY(getPayConfInfo)
EMPTY(getCurrentUserLoginInfo)
EMPTY(getRecentUserLoginInfoList, jint type)
EMPTY(queryMsg, jint type)
EMPTY(buildHeadImgUrl, jint mask)
