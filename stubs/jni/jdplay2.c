/*
 * Stand-in for libjdplay2, the native library of the speaker SDK behind
 * com.garrafen.support.jdplay.api.JdPlay. Each native method that the app reaches is handed to the
 * static method of the same name and signature in standin.JdPlayNative (stubs/standin), which
 * JNI finds through JdPlay's own class loader. The build compiles it with gcc into
 * target/native/libjdplay2.so.
 */
#include <jni.h>

#define FN(name) Java_com_garrafen_support_jdplay_api_JdPlay_##name
#define STR "Ljava/lang/String;"

static jclass target(JNIEnv *env, const char *name, const char *sig, jmethodID *m) {
    jclass c = (*env)->FindClass(env, "standin/JdPlayNative");
    *m = c ? (*env)->GetStaticMethodID(env, c, name, sig) : NULL;
    return *m ? c : NULL;
}

JNIEXPORT jint JNICALL FN(nativeInit)(JNIEnv *env, jclass cls, jstring uuid, jstring userAgent) {
    jmethodID m; jclass c = target(env, "nativeInit", "(" STR STR ")I", &m);
    return c ? (*env)->CallStaticIntMethod(env, c, m, uuid, userAgent) : 0;
}

JNIEXPORT void JNICALL FN(nativeSetDebugLevel)(JNIEnv *env, jclass cls, jint level) {
    jmethodID m; jclass c = target(env, "nativeSetDebugLevel", "(I)V", &m);
    if (c) (*env)->CallStaticVoidMethod(env, c, m, level);
}

JNIEXPORT jint JNICALL FN(nativeSetActionListener)(JNIEnv *env, jclass cls, jobject listener) {
    jmethodID m; jclass c = target(env, "nativeSetActionListener",
            "(Lcom/garrafen/support/jdplay/api/IJdPlayActionListener;)I", &m);
    return c ? (*env)->CallStaticIntMethod(env, c, m, listener) : 0;
}

JNIEXPORT jint JNICALL FN(nativeAppOnNetChange)(JNIEnv *env, jclass cls, jint isUp) {
    jmethodID m; jclass c = target(env, "nativeAppOnNetChange", "(I)I", &m);
    return c ? (*env)->CallStaticIntMethod(env, c, m, isUp) : 0;
}

JNIEXPORT jstring JNICALL FN(nativeGetVersion)(JNIEnv *env, jclass cls) {
    jmethodID m; jclass c = target(env, "nativeGetVersion", "()" STR, &m);
    return c ? (jstring) (*env)->CallStaticObjectMethod(env, c, m) : NULL;
}

JNIEXPORT jstring JNICALL FN(nativeGetDeviceStatesInfo)(JNIEnv *env, jclass cls) {
    jmethodID m; jclass c = target(env, "nativeGetDeviceStatesInfo", "()" STR, &m);
    return c ? (jstring) (*env)->CallStaticObjectMethod(env, c, m) : NULL;
}

JNIEXPORT jint JNICALL FN(nativeSelectDevice)(JNIEnv *env, jclass cls, jstring uuid) {
    jmethodID m; jclass c = target(env, "nativeSelectDevice", "(" STR ")I", &m);
    return c ? (*env)->CallStaticIntMethod(env, c, m, uuid) : 0;
}

JNIEXPORT jstring JNICALL FN(nativeDmsPathToUrl)(JNIEnv *env, jclass cls, jstring path) {
    jmethodID m; jclass c = target(env, "nativeDmsPathToUrl", "(" STR ")" STR, &m);
    return c ? (jstring) (*env)->CallStaticObjectMethod(env, c, m, path) : NULL;
}

JNIEXPORT jint JNICALL FN(nativePublishString)(JNIEnv *env, jclass cls, jstring targetId, jstring topic,
        jint type, jint action, jstring payload, jint flag, jint xid) {
    jmethodID m; jclass c = target(env, "nativePublishString", "(" STR STR "II" STR "II)I", &m);
    return c ? (*env)->CallStaticIntMethod(env, c, m, targetId, topic, type, action, payload, flag, xid) : 0;
}
