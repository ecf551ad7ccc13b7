/*
 * Stand-in for the native game engine, libAthletics2Free. The engine itself is not rebuilt here:
 * this library only implements the JNI calls that the Java shell makes (OgreActivityJNI), and
 * each logs one line through Java's System.out, as the rest of the code logs.
 */
#include <jni.h>

static void println(JNIEnv *env, const char *text)
{
	jclass system = (*env)->FindClass(env, "java/lang/System");
	jfieldID outField = (*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;");
	jobject out = (*env)->GetStaticObjectField(env, system, outField);
	jclass printStream = (*env)->GetObjectClass(env, out);
	jmethodID method = (*env)->GetMethodID(env, printStream, "println", "(Ljava/lang/String;)V");
	(*env)->CallVoidMethod(env, out, method, (*env)->NewStringUTF(env, text));
}

JNIEXPORT void JNICALL Java_com_lorvoTor_Athletics2Free_OgreActivityJNI_destroy(JNIEnv *env, jclass cls)
{
	println(env, "XXXX engine destroy");
}

JNIEXPORT void JNICALL Java_com_lorvoTor_Athletics2Free_OgreActivityJNI_nativeSetRateItAccepted(JNIEnv *env, jclass cls)
{
	println(env, "XXXX engine rate it accepted");
}
