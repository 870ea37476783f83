/*
 * Stand-in for the game's native engine library, which is not part of this project.
 * It holds no game logic: each call prints one line, naming itself and its arguments, through the
 * JVM's System.out. nativeCanInterrupt answers 1, nativeMM and nativeCFExit 0, and
 * nativeUpdateS3D flips the stereo flag that nativeGetS3D returns.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

#define GAME(name) Java_com_solsatra_android_GAND_GloftACHP_##name

static int s3d = 0;

static void say(JNIEnv *env, const char *format, ...)
{
	char line[128];
	va_list args;
	va_start(args, format);
	vsnprintf(line, sizeof line, format, args);
	va_end(args);
	jclass system = (*env)->FindClass(env, "java/lang/System");
	jfieldID outField = (*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;");
	jobject out = (*env)->GetStaticObjectField(env, system, outField);
	jmethodID println = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, out), "println",
			"(Ljava/lang/String;)V");
	(*env)->CallVoidMethod(env, out, println, (*env)->NewStringUTF(env, line));
}

JNIEXPORT void JNICALL GAME(GameRenderer_nativeInit)(JNIEnv *env, jclass c, jint deviceModel, jint totVidMem)
{
	say(env, "engine nativeInit %d %d", deviceModel, totVidMem);
}

JNIEXPORT void JNICALL GAME(GameRenderer_nativeRender)(JNIEnv *env, jclass c)
{
	say(env, "engine nativeRender");
}

JNIEXPORT void JNICALL GAME(GameRenderer_nativeResize)(JNIEnv *env, jclass c, jint width, jint height)
{
	say(env, "engine nativeResize %d %d", width, height);
}

JNIEXPORT void JNICALL GAME(AssassinsCreed_nativeInit)(JNIEnv *env, jclass c, jint isDemo)
{
	say(env, "game nativeInit %d", isDemo);
}

JNIEXPORT void JNICALL GAME(AssassinsCreed_nativeOnKeyDown)(JNIEnv *env, jclass c, jint key, jint scanCode)
{
	say(env, "game nativeOnKeyDown %d %d", key, scanCode);
}

JNIEXPORT void JNICALL GAME(AssassinsCreed_nativeOnKeyUp)(JNIEnv *env, jclass c, jint key, jint scanCode)
{
	say(env, "game nativeOnKeyUp %d %d", key, scanCode);
}

JNIEXPORT void JNICALL GAME(AssassinsCreed_nativeOnTouch)(JNIEnv *env, jclass c, jint pointerId, jint status, jint x, jint y)
{
	say(env, "game nativeOnTouch %d %d %d %d", pointerId, status, x, y);
}

JNIEXPORT jint JNICALL GAME(AssassinsCreed_nativeMM)(JNIEnv *env, jclass c)
{
	say(env, "game nativeMM");
	return 0;
}

JNIEXPORT jint JNICALL GAME(AssassinsCreed_nativeCFExit)(JNIEnv *env, jclass c)
{
	say(env, "game nativeCFExit");
	return 0;
}

JNIEXPORT jint JNICALL GAME(AssassinsCreed_nativeCanInterrupt)(JNIEnv *env, jclass c)
{
	say(env, "game nativeCanInterrupt");
	return 1;
}

JNIEXPORT void JNICALL GAME(AssassinsCreed_nativeUpdateS3D)(JNIEnv *env, jclass c)
{
	s3d = !s3d;
	say(env, "game nativeUpdateS3D %d", s3d);
}

JNIEXPORT jint JNICALL GAME(AssassinsCreed_nativeGetS3D)(JNIEnv *env, jclass c)
{
	say(env, "game nativeGetS3D");
	return s3d;
}

JNIEXPORT void JNICALL GAME(AssassinsCreed_nativeSmsUnlockerEnd)(JNIEnv *env, jobject activity)
{
	say(env, "game nativeSmsUnlockerEnd");
}

JNIEXPORT void JNICALL GAME(GameGLSurfaceView_nativePause)(JNIEnv *env, jclass c, jint keepContext)
{
	say(env, "view nativePause %d", keepContext);
}

JNIEXPORT void JNICALL GAME(GameGLSurfaceView_nativeResume)(JNIEnv *env, jclass c, jint keepContext)
{
	say(env, "view nativeResume %d", keepContext);
}
