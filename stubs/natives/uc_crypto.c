/*
 * Stand-in for the account-encryption native library libcom_dortefen_uc_rsa, which can't be had:
 * built by pom.xml for this machine, it implements RsaCryptService's native methods by handing
 * them to natives.NativeCrypto (Java).
 */
#include <jni.h>

JNIEXPORT void JNICALL Java_com_dortefen_uc_RsaCryptService_init(JNIEnv *env, jclass cls, jobject context) {
}

JNIEXPORT jbyteArray JNICALL Java_com_dortefen_uc_RsaCryptService_encrypt(JNIEnv *env, jclass cls, jbyteArray content, jint len) {
    jclass crypto = (*env)->FindClass(env, "natives/NativeCrypto");
    if (crypto == NULL) {
        return NULL;
    }
    jmethodID encrypt = (*env)->GetStaticMethodID(env, crypto, "rsaEncrypt", "([BI)[B");
    return (jbyteArray) (*env)->CallStaticObjectMethod(env, crypto, encrypt, content, len);
}
