/*
 * Stand-in for the app's native library "native-lib" (loaded by NdkJniUtils), which is not
 * part of the sources. It belongs to the signature check, which stays in force: the prefix it
 * returns holds a character that no hex MD5 digest can start with, so the check always refuses.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_com_altevia_lirenhui_utils_NdkJniUtils_getJNIEncryptMd5PrefixString(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, "#");
}
