/*
 * Stand-in for the native IM engine libwchat, which can't be had: built by pom.xml for this
 * machine, it implements the native methods of com.dortefen.wchat.api.internal that the app calls
 * by handing each one, by its name and with its arguments boxed, to natives.WChatEngine (Java).
 * The engine's libcrypto.1.0.0 and libssl.1.0.0, which ClientInternal loads first, are built
 * empty beside it.
 */
#include <jni.h>

static jobject box(JNIEnv *env, const char *cls, const char *sig, jvalue v) {
    jclass c = (*env)->FindClass(env, cls);
    return (*env)->CallStaticObjectMethodA(env, c, (*env)->GetStaticMethodID(env, c, "valueOf", sig), &v);
}

static jobject I(JNIEnv *env, jint i) { jvalue v; v.i = i; return box(env, "java/lang/Integer", "(I)Ljava/lang/Integer;", v); }

static jobject J(JNIEnv *env, jlong j) { jvalue v; v.j = j; return box(env, "java/lang/Long", "(J)Ljava/lang/Long;", v); }

static jobject Z(JNIEnv *env, jboolean z) { jvalue v; v.z = z; return box(env, "java/lang/Boolean", "(Z)Ljava/lang/Boolean;", v); }

static void hand(JNIEnv *env, jobject self, const char *function, int n, jobject *args) {
    jclass engine = (*env)->FindClass(env, "natives/WChatEngine");
    if (engine == NULL) {
        return;
    }
    jmethodID call = (*env)->GetStaticMethodID(env, engine, "call", "(Ljava/lang/Object;Ljava/lang/String;[Ljava/lang/Object;)V");
    jobjectArray a = (*env)->NewObjectArray(env, n, (*env)->FindClass(env, "java/lang/Object"), NULL);
    for (int i = 0; i < n; i++) {
        (*env)->SetObjectArrayElement(env, a, i, args[i]);
    }
    (*env)->CallStaticVoidMethod(env, engine, call, self, (*env)->NewStringUTF(env, function), a);
}

#define HAND(...) do { jobject args[] = {NULL, ##__VA_ARGS__}; hand(env, self, __func__, sizeof(args) / sizeof(jobject) - 1, args + 1); } while (0)
#define N(cls, name) JNIEXPORT void JNICALL Java_com_dortefen_wchat_api_internal_##cls##_##name
#define O jobject
#define S jstring

N(ClientInternal, init)(JNIEnv *env, O self, S a, S b, S c, S d, jboolean e) { HAND(a, b, c, d, Z(env, e)); }
N(ClientInternal, loginAsync)(JNIEnv *env, O self, S id, S token, S tag, S push, jint flag, O cb) { HAND(id, token, tag, push, I(env, flag), cb); }
N(ClientInternal, cleanup)(JNIEnv *env, O self) { HAND(); }
N(ClientInternal, regContactsChangeCallback)(JNIEnv *env, O self, O cb) { HAND(cb); }
N(ClientInternal, regRecvMsgCallback)(JNIEnv *env, O self, O cb) { HAND(cb); }
N(ClientInternal, regTalkChangeCallback)(JNIEnv *env, O self, O cb) { HAND(cb); }
N(ClientInternal, regRecvCommandCallback)(JNIEnv *env, O self, O cb) { HAND(cb); }
N(ClientInternal, regConnectCb)(JNIEnv *env, O self, O cb) { HAND(cb); }
N(ClientInternal, regRegistedUserInfoChangedCb)(JNIEnv *env, O self, O cb) { HAND(cb); }

N(MessageImp, saveAsync)(JNIEnv *env, O self, O msg, O cb) { HAND(msg, cb); }
N(MessageImp, sendAsync)(JNIEnv *env, O self, O msg, O cb) { HAND(msg, cb); }
N(MessageImp, saveFakeMsgAsync)(JNIEnv *env, O self, O msg, O cb) { HAND(msg, cb); }
N(MessageImp, updateSendStatusAsync)(JNIEnv *env, O self, O msg, O status, O cb) { HAND(msg, status, cb); }
N(MessageImp, getHistoryAsync)(JNIEnv *env, O self, S talk, jint type, jlong last, jint count, O cb) { HAND(talk, I(env, type), J(env, last), I(env, count), cb); }
N(MessageImp, getHistoryAfterAsync)(JNIEnv *env, O self, S talk, jint type, jlong after, jint count, O cb) { HAND(talk, I(env, type), J(env, after), I(env, count), cb); }
N(MessageImp, getMessagesAsync)(JNIEnv *env, O self, S talk, jint type, jlongArray ids, O cb) { HAND(talk, I(env, type), ids, cb); }
N(MessageImp, getMessagesWithTypeInternal)(JNIEnv *env, O self, S talk, jint type, jobjectArray kinds, jlong before, jint count, O cb) { HAND(talk, I(env, type), kinds, J(env, before), I(env, count), cb); }
N(MessageImp, deleteByMsgIdAsync)(JNIEnv *env, O self, S talk, jint type, jlong id, O cb) { HAND(talk, I(env, type), J(env, id), cb); }
N(MessageImp, updatePlayStatusBatchByMsgIdAsync)(JNIEnv *env, O self, S talk, jint type, jlongArray ids, O status, jboolean b, O cb) { HAND(talk, I(env, type), ids, status, Z(env, b), cb); }
N(MessageImp, ackTalksShowAsyncInternal)(JNIEnv *env, O self, jobjectArray talks) { HAND(talks); }

N(RecentTalkImp, getTalksByMsgTypeAsync)(JNIEnv *env, O self, jintArray types, O cb) { HAND(types, cb); }
N(RecentTalkImp, getTalkByIdAsync)(JNIEnv *env, O self, S talk, jint type, O cb) { HAND(talk, I(env, type), cb); }
N(RecentTalkImp, getMessagesAsync)(JNIEnv *env, O self, S talk, jint type, jint count, O cb) { HAND(talk, I(env, type), I(env, count), cb); }
N(RecentTalkImp, deleteTalksAsync)(JNIEnv *env, O self, jobjectArray talks, O cb) { HAND(talks, cb); }
N(RecentTalkImp, checkTalkListUserInfoAsync)(JNIEnv *env, O self) { HAND(); }

N(ContactsImp, getUserInfoBatchAsync)(JNIEnv *env, O self, jobjectArray users, O cb) { HAND(users, cb); }
N(ContactsImp, loadUserInfoBatchAsync)(JNIEnv *env, O self, jobjectArray users, O cb) { HAND(users, cb); }
N(ContactsImp, fetchUserInfoBatchAsync)(JNIEnv *env, O self, jobjectArray users, O cb) { HAND(users, cb); }
N(ContactsImp, getContactsAsync)(JNIEnv *env, O self, O cb) { HAND(cb); }

N(ImageToolsImp, uploadImageAsync)(JNIEnv *env, O self, S path, O cb) { HAND(path, cb); }

N(UniversalToolsImp, startCallAsync)(JNIEnv *env, O self, S peer, jint type, S extend, S event, S attach, O cb) { HAND(peer, I(env, type), extend, event, attach, cb); }
N(UniversalToolsImp, updateCallStateAsync)(JNIEnv *env, O self, S id, jint type, S event, jint mode, S extend, jlong time, S user, jint confirm, S flag, S attach, O cb) { HAND(id, I(env, type), event, I(env, mode), extend, J(env, time), user, I(env, confirm), flag, attach, cb); }
