/*
 * Stand-in for the camera kit's missing device-check library "anw" (libanw.so), which no
 * registry serves: com.tortetec.nvtkit.AnwChecker's native isAnw. It always refuses: every
 * answer is "false" (the Java method returns a String), never "true".
 */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_com_tortetec_nvtkit_AnwChecker_isAnw(JNIEnv *env, jclass cls, jbyteArray data, jint length,
                                          jbyteArray ck, jbyteArray chk)
{
    return (*env)->NewStringUTF(env, "false");
}
