/* Stand-in for the game's native library cocos2dcpp (the C++ game itself is not here):
 * each of AppActivity's natives only logs its own name through android.util.Log.i, tag "cocos2dcpp". */
#include <jni.h>

static void logi(JNIEnv *env, const char *msg, jstring extra) {
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	jstring text = (*env)->NewStringUTF(env, msg);
	if (extra != NULL) {
		jclass str = (*env)->FindClass(env, "java/lang/String");
		jmethodID concat = (*env)->GetMethodID(env, str, "concat", "(Ljava/lang/String;)Ljava/lang/String;");
		text = (*env)->CallObjectMethod(env, text, concat, extra);
	}
	(*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "cocos2dcpp"), text);
}

#define EVENT(name) JNIEXPORT void JNICALL Java_org_cocos2dx_cpp_AppActivity_##name(JNIEnv *env, jclass c) { logi(env, #name, NULL); }
EVENT(TalkingEventStartTalking)
EVENT(TalkingEventEndTalking)
EVENT(TalkingEventPlayTalking)
EVENT(TalkingEventPlayEndedTalking)

JNIEXPORT void JNICALL Java_org_cocos2dx_cpp_AppActivity_downloadVideoSuccess(JNIEnv *env, jclass c, jstring name) {
	logi(env, "downloadVideoSuccess ", name);
}
