#include <jni.h>
#include <stdio.h>

/* A fresh random key on every call: 32 bytes from the system's random source, as 64 hex digits. */
JNIEXPORT jstring JNICALL
Java_it_mm_android_ambience_MainActivity_randomKeyFromJNI(JNIEnv *env, jobject thiz) {
    unsigned char bytes[32];
    char hex[65];
    FILE *random = fopen("/dev/urandom", "rb");
    if (random == NULL || fread(bytes, 1, sizeof bytes, random) != sizeof bytes) {
        if (random != NULL) fclose(random);
        return NULL;
    }
    fclose(random);
    for (int i = 0; i < 32; i++) sprintf(hex + 2 * i, "%02x", bytes[i]);
    return (*env)->NewStringUTF(env, hex);
}
