/* Stand-in for libtkd.so, the game's native part (cocos2d-x C++ code): every JNI method the Java
 * side declares native (FLJniHelper, TkdActivity.InputHandler) prints what it receives and the
 * thread it runs on, and does nothing more. */
#include <jni.h>
#include <stdio.h>

static void print(JNIEnv *env, jobject o) {
    jclass s = (*env)->FindClass(env, "java/lang/String");
    jmethodID valueOf = (*env)->GetStaticMethodID(env, s, "valueOf", "(Ljava/lang/Object;)Ljava/lang/String;");
    jstring str = (jstring) (*env)->CallStaticObjectMethod(env, s, valueOf, o);
    const char *c = (*env)->GetStringUTFChars(env, str, NULL);
    printf("%s", c);
    (*env)->ReleaseStringUTFChars(env, str, c);
}

static void get(JNIEnv *env, jobject o, const char *getter) {
    jmethodID m = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, o), getter, "()Ljava/lang/String;");
    printf(" %s=", getter + 3);
    print(env, (*env)->CallObjectMethod(env, o, m));
}

static void done(JNIEnv *env) {
    jclass t = (*env)->FindClass(env, "java/lang/Thread");
    jobject current = (*env)->CallStaticObjectMethod(env, t,
            (*env)->GetStaticMethodID(env, t, "currentThread", "()Ljava/lang/Thread;"));
    printf(") on thread ");
    print(env, (*env)->CallObjectMethod(env, current,
            (*env)->GetMethodID(env, t, "getName", "()Ljava/lang/String;")));
    printf("\n");
    fflush(stdout);
}

JNIEXPORT void JNICALL Java_com_rallara_game_proxy_FLJniHelper_onLoginSuccess(JNIEnv *env, jclass c, jobject user, jobject customParams) {
    printf("libtkd: FLJniHelper.onLoginSuccess(User");
    get(env, user, "getUserID");
    get(env, user, "getUsername");
    get(env, user, "getToken");
    get(env, user, "getChannelID");
    get(env, user, "getChannelUserId");
    get(env, user, "getChannelLabel");
    get(env, user, "getProdcutCode");
    printf(", ");
    print(env, customParams);
    done(env);
}

JNIEXPORT void JNICALL Java_com_rallara_game_proxy_FLJniHelper_onLoginFailed(JNIEnv *env, jclass c, jstring reason, jobject customParams) {
    printf("libtkd: FLJniHelper.onLoginFailed(");
    print(env, reason);
    printf(", ");
    print(env, customParams);
    done(env);
}

JNIEXPORT void JNICALL Java_com_rallara_game_proxy_FLJniHelper_onLogout(JNIEnv *env, jclass c, jobject customParams) {
    printf("libtkd: FLJniHelper.onLogout(");
    print(env, customParams);
    done(env);
}

JNIEXPORT void JNICALL Java_com_rallara_game_proxy_FLJniHelper_payCallBackSuccess(JNIEnv *env, jclass c, jstring info) {
    printf("libtkd: FLJniHelper.payCallBackSuccess(");
    print(env, info);
    done(env);
}

JNIEXPORT void JNICALL Java_com_rallara_game_proxy_FLJniHelper_payCallBackFail(JNIEnv *env, jclass c, jstring info) {
    printf("libtkd: FLJniHelper.payCallBackFail(");
    print(env, info);
    done(env);
}

JNIEXPORT void JNICALL Java_com_rallara_game_proxy_FLJniHelper_exitCallBackNo3rd(JNIEnv *env, jclass c) {
    printf("libtkd: FLJniHelper.exitCallBackNo3rd(");
    done(env);
}

JNIEXPORT void JNICALL Java_com_rallara_game_proxy_FLJniHelper_exitCallBackOnExit(JNIEnv *env, jclass c) {
    printf("libtkd: FLJniHelper.exitCallBackOnExit(");
    done(env);
}

JNIEXPORT void JNICALL Java_com_rallara_game_proxy_FLJniHelper_prepared(JNIEnv *env, jclass c, jobject activity) {
    printf("libtkd: FLJniHelper.prepared(");
    print(env, activity);
    done(env);
}

JNIEXPORT void JNICALL Java_com_dorvavio_tkd_TkdActivity_InputHandler(JNIEnv *env, jclass c, jint type, jstring text) {
    printf("libtkd: TkdActivity.InputHandler(%d, ", (int) type);
    print(env, text);
    done(env);
}
