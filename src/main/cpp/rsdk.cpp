// librsdk: the native core behind the Java fronts in com.peltetra.framework.java. It keeps the
// keys from init and the loaded channel plugins, sends each front call to its plugin, and carries
// each plugin's result back to its front's onCallBack.
#include <jni.h>

#include <cstdio>
#include <string>
#include <utility>
#include <vector>

namespace {

// Plugin kinds, as the PluginType field of each Interface* names them.
enum { ADS = 1, ANALYTICS = 2, IAP = 3, SHARE = 4, USER = 5, SOCIAL = 6, PUSH = 7, CUSTOMER_SERVICE = 8 };

const int PAYRESULT_INIT_SUCCESS = 5;
const int PAYRESULT_INIT_FAIL = 6;
const int PAYRESULT_NOW_PAYING = 7;

struct Plugin {
    jobject obj;  // global reference
    int type;
    std::string id;
    std::string name;
};

// A front that receives results; results that come before its setListener wait here.
struct Front {
    const char *cls;
    bool listenerSet;
    std::vector<std::pair<int, std::string>> pending;
};

std::vector<Plugin> g_plugins;
std::string g_appKey, g_appSecret, g_privateKey, g_authLoginServer;
bool g_analyticsEnabled = true;
bool g_paying = false;

Front g_user = {"com/peltetra/framework/java/RSDKUser", false, {}};
Front g_iap = {"com/peltetra/framework/java/RSDKIAP", false, {}};
Front g_share = {"com/peltetra/framework/java/RSDKShare", false, {}};
Front g_push = {"com/peltetra/framework/java/RSDKPush", false, {}};
Front g_social = {"com/peltetra/framework/java/RSDKSocial", false, {}};
Front g_ads = {"com/peltetra/framework/java/RSDKAds", false, {}};

const char *const STRING = "Ljava/lang/String;";

void logE(const std::string &msg) {
    std::fprintf(stderr, "librsdk: %s\n", msg.c_str());
    std::fflush(stderr);
}

std::string str(JNIEnv *env, jstring s) {
    if (s == nullptr) return "";
    const char *chars = env->GetStringUTFChars(s, nullptr);
    std::string result(chars);
    env->ReleaseStringUTFChars(s, chars);
    return result;
}

jstring jstr(JNIEnv *env, const std::string &s) {
    return env->NewStringUTF(s.c_str());
}

// The plugin of that kind with that id; "" (or null) means the first of the kind.
Plugin *find(int type, const std::string &id) {
    for (Plugin &p : g_plugins) {
        if (p.type == type && (id.empty() || p.id == id)) return &p;
    }
    logE("no plugin of kind " + std::to_string(type) + (id.empty() ? "" : " with id " + id));
    return nullptr;
}

Plugin *find(JNIEnv *env, int type, jstring id) {
    return find(type, str(env, id));
}

// The method, or null (logged, error cleared) when the plugin has none of that name and signature.
jmethodID method(JNIEnv *env, jobject obj, const char *name, const std::string &sig) {
    jclass cls = env->GetObjectClass(obj);
    jmethodID id = env->GetMethodID(cls, name, sig.c_str());
    env->DeleteLocalRef(cls);
    if (id == nullptr) {
        env->ExceptionClear();
        logE(std::string("plugin has no method ") + name + sig);
    }
    return id;
}

// Calls a plugin method by name and signature; a missing plugin or method gives the kind's
// default: false, 0, 0.0 or "".
jvalue invoke(JNIEnv *env, Plugin *p, const char *name, const std::string &sig, const jvalue *args) {
    jvalue result;
    result.j = 0;
    char ret = sig[sig.find(')') + 1];
    jmethodID id = p == nullptr ? nullptr : method(env, p->obj, name, sig);
    if (id != nullptr) {
        switch (ret) {
            case 'V': env->CallVoidMethodA(p->obj, id, args); break;
            case 'Z': result.z = env->CallBooleanMethodA(p->obj, id, args); break;
            case 'I': result.i = env->CallIntMethodA(p->obj, id, args); break;
            case 'F': result.f = env->CallFloatMethodA(p->obj, id, args); break;
            default: result.l = env->CallObjectMethodA(p->obj, id, args); break;
        }
        if (env->ExceptionCheck()) result.j = 0;
    }
    if (ret == 'L' && result.l == nullptr && !env->ExceptionCheck()) result.l = jstr(env, "");
    return result;
}

jvalue invoke(JNIEnv *env, Plugin *p, const char *name, const std::string &sig) {
    return invoke(env, p, name, sig, nullptr);
}

jvalue arg(jobject o) { jvalue v; v.l = o; return v; }
jvalue arg(jint i) { jvalue v; v.i = i; return v; }
jvalue arg(jboolean z) { jvalue v; v.z = z; return v; }

jobject callStatic(JNIEnv *env, const char *cls, const char *name, const char *sig, const jvalue *args) {
    jclass c = env->FindClass(cls);
    jmethodID id = env->GetStaticMethodID(c, name, sig);
    jobject result = env->CallStaticObjectMethodA(c, id, args);
    env->DeleteLocalRef(c);
    return result;
}

jobject callObject(JNIEnv *env, jobject obj, const char *name, const char *sig, const jvalue *args) {
    jclass cls = env->GetObjectClass(obj);
    jobject result = env->CallObjectMethodA(obj, env->GetMethodID(cls, name, sig), args);
    env->DeleteLocalRef(cls);
    return result;
}

jint callInt(JNIEnv *env, jobject obj, const char *name, const char *sig) {
    jclass cls = env->GetObjectClass(obj);
    jint result = env->CallIntMethod(obj, env->GetMethodID(cls, name, sig));
    env->DeleteLocalRef(cls);
    return result;
}

jboolean callBoolean(JNIEnv *env, jobject obj, const char *name, const char *sig) {
    jclass cls = env->GetObjectClass(obj);
    jboolean result = env->CallBooleanMethod(obj, env->GetMethodID(cls, name, sig));
    env->DeleteLocalRef(cls);
    return result;
}

jobject newObject(JNIEnv *env, const char *cls) {
    jclass c = env->FindClass(cls);
    jobject result = env->NewObject(c, env->GetMethodID(c, "<init>", "()V"));
    env->DeleteLocalRef(c);
    return result;
}

// A Java Map as the Hashtable the plugin interfaces take, null values left out.
jobject toHashtable(JNIEnv *env, jobject map) {
    jobject table = newObject(env, "java/util/Hashtable");
    if (map == nullptr) return table;
    jobject entries = callObject(env, map, "entrySet", "()Ljava/util/Set;", nullptr);
    jobject it = callObject(env, entries, "iterator", "()Ljava/util/Iterator;", nullptr);
    while (callBoolean(env, it, "hasNext", "()Z")) {
        jobject entry = callObject(env, it, "next", "()Ljava/lang/Object;", nullptr);
        jobject key = callObject(env, entry, "getKey", "()Ljava/lang/Object;", nullptr);
        jobject value = callObject(env, entry, "getValue", "()Ljava/lang/Object;", nullptr);
        if (key != nullptr && value != nullptr) {
            jvalue args[] = {arg(key), arg(value)};
            env->DeleteLocalRef(callObject(env, table, "put",
                    "(Ljava/lang/Object;Ljava/lang/Object;)Ljava/lang/Object;", args));
        }
        env->DeleteLocalRef(entry);
        env->DeleteLocalRef(key);
        env->DeleteLocalRef(value);
    }
    env->DeleteLocalRef(it);
    env->DeleteLocalRef(entries);
    return table;
}

jobject idList(JNIEnv *env, int type) {
    jobject list = newObject(env, "java/util/ArrayList");
    for (const Plugin &p : g_plugins) {
        if (p.type != type) continue;
        jstring id = jstr(env, p.id);
        jvalue args[] = {arg(id)};
        jclass cls = env->GetObjectClass(list);
        env->CallBooleanMethodA(list, env->GetMethodID(cls, "add", "(Ljava/lang/Object;)Z"), args);
        env->DeleteLocalRef(cls);
        env->DeleteLocalRef(id);
    }
    return list;
}

bool exists(int type) {
    for (const Plugin &p : g_plugins) {
        if (p.type == type) return true;
    }
    return false;
}

jstring pluginName(JNIEnv *env, Plugin *p) {
    return jstr(env, p == nullptr ? "" : p->name);
}

void setDebugMode(JNIEnv *env, int type, jboolean debug) {
    for (Plugin &p : g_plugins) {
        if (p.type != type) continue;
        jvalue args[] = {arg(debug)};
        invoke(env, &p, "setDebugMode", "(Z)V", args);
        if (env->ExceptionCheck()) return;
    }
}

// Result delivery: to the front's static onCallBack, or held until its setListener.
void callBack(JNIEnv *env, Front &front, int code, jstring msg) {
    jclass cls = env->FindClass(front.cls);
    jmethodID id = env->GetStaticMethodID(cls, "onCallBack", "(ILjava/lang/String;)V");
    env->CallStaticVoidMethod(cls, id, (jint) code, msg);
    env->DeleteLocalRef(cls);
}

void deliver(JNIEnv *env, Front &front, int code, jstring msg) {
    if (front.listenerSet) {
        callBack(env, front, code, msg);
    } else {
        front.pending.push_back(std::make_pair(code, str(env, msg)));
    }
}

void setListener(JNIEnv *env, Front &front) {
    front.listenerSet = true;
    std::vector<std::pair<int, std::string>> pending;
    pending.swap(front.pending);
    for (const auto &result : pending) {
        jstring msg = jstr(env, result.second);
        callBack(env, front, result.first, msg);
        env->DeleteLocalRef(msg);
        if (env->ExceptionCheck()) return;
    }
}

// callFunction: the method's signature comes from the return kind and each RSDKParam's type.
jvalue callFunction(JNIEnv *env, Plugin *p, jstring function, jobject params, char ret) {
    std::string sig = "(";
    std::vector<jvalue> args;
    jint count = params == nullptr ? 0 : callInt(env, params, "size", "()I");
    for (jint i = 0; i < count; i++) {
        jvalue index[] = {arg(i)};
        jobject param = callObject(env, params, "get", "(I)Ljava/lang/Object;", index);
        if (callInt(env, param, "getCurrentType", "()I") == 2) {
            sig += "I";
            args.push_back(arg(callInt(env, param, "getIntValue", "()I")));
        } else {
            sig += STRING;
            args.push_back(arg(callObject(env, param, "getStringValue", "()Ljava/lang/String;", nullptr)));
        }
        env->DeleteLocalRef(param);
    }
    sig += ")";
    sig += ret == 'L' ? STRING : std::string(1, ret);
    std::string name = str(env, function);
    return invoke(env, p, name.c_str(), sig, args.data());
}

}  // namespace

#define J(cls, name) JNICALL Java_com_peltetra_framework_java_##cls##_##name
#define W(cls, name) JNICALL Java_com_peltetra_framework_##cls##_##name
#define U(name) JNICALL Java_com_peltetra_Util_WrapperUtil_##name

// The callFunction families. FIND picks the plugin from the front's arguments.
#define CALL_FAMILY(CLS, PARAMS, FIND, STRING_FN)                                                    \
    extern "C" JNIEXPORT void J(CLS, nativeCallFunction)(JNIEnv * env, jclass PARAMS, jstring f) { \
        callFunction(env, FIND, f, nullptr, 'V');                                                   \
    }                                                                                               \
    extern "C" JNIEXPORT void J(CLS, nativeCallFunctionWithParam)(JNIEnv * env, jclass PARAMS,      \
                                                                   jstring f, jobject v) {          \
        callFunction(env, FIND, f, v, 'V');                                                         \
    }                                                                                               \
    extern "C" JNIEXPORT jboolean J(CLS, nativeCallBoolFunction)(JNIEnv * env, jclass PARAMS,       \
                                                                  jstring f) {                      \
        return callFunction(env, FIND, f, nullptr, 'Z').z;                                          \
    }                                                                                               \
    extern "C" JNIEXPORT jboolean J(CLS, nativeCallBoolFunctionWithParam)(                          \
            JNIEnv * env, jclass PARAMS, jstring f, jobject v) {                                    \
        return callFunction(env, FIND, f, v, 'Z').z;                                                \
    }                                                                                               \
    extern "C" JNIEXPORT jint J(CLS, nativeCallIntFunction)(JNIEnv * env, jclass PARAMS, jstring f) {\
        return callFunction(env, FIND, f, nullptr, 'I').i;                                          \
    }                                                                                               \
    extern "C" JNIEXPORT jint J(CLS, nativeCallIntFunctionWithParam)(JNIEnv * env, jclass PARAMS,   \
                                                                      jstring f, jobject v) {       \
        return callFunction(env, FIND, f, v, 'I').i;                                                \
    }                                                                                               \
    extern "C" JNIEXPORT jfloat J(CLS, nativeCallFloatFunction)(JNIEnv * env, jclass PARAMS,        \
                                                                 jstring f) {                       \
        return callFunction(env, FIND, f, nullptr, 'F').f;                                          \
    }                                                                                               \
    extern "C" JNIEXPORT jfloat J(CLS, nativeCallFloatFunctionWithParam)(                           \
            JNIEnv * env, jclass PARAMS, jstring f, jobject v) {                                    \
        return callFunction(env, FIND, f, v, 'F').f;                                                \
    }                                                                                               \
    extern "C" JNIEXPORT jstring J(CLS, STRING_FN)(JNIEnv * env, jclass PARAMS, jstring f) {        \
        return (jstring) callFunction(env, FIND, f, nullptr, 'L').l;                                \
    }                                                                                               \
    extern "C" JNIEXPORT jstring J(CLS, nativeCallStringFunctionWithParam)(                         \
            JNIEnv * env, jclass PARAMS, jstring f, jobject v) {                                    \
        return (jstring) callFunction(env, FIND, f, v, 'L').l;                                      \
    }

// Plugin names and versions, the debug mode and the listener, for fronts that take a plugin id.
#define INFO_WITH_ID(CLS, TYPE)                                                                     \
    extern "C" JNIEXPORT jobject J(CLS, nativeGetPluginId)(JNIEnv * env, jclass) {                 \
        return idList(env, TYPE);                                                                   \
    }                                                                                               \
    extern "C" JNIEXPORT jstring J(CLS, nativeGetPluginName)(JNIEnv * env, jclass, jstring id) {   \
        return pluginName(env, find(env, TYPE, id));                                                \
    }                                                                                               \
    extern "C" JNIEXPORT jstring J(CLS, nativeGetPluginVersion)(JNIEnv * env, jclass, jstring id) {\
        return (jstring) invoke(env, find(env, TYPE, id), "getPluginVersion", "()Ljava/lang/String;").l; \
    }                                                                                               \
    extern "C" JNIEXPORT jstring J(CLS, nativeGetSDKVersion)(JNIEnv * env, jclass, jstring id) {   \
        return (jstring) invoke(env, find(env, TYPE, id), "getSDKVersion", "()Ljava/lang/String;").l; \
    }

#define INFO_WITHOUT_ID(CLS, TYPE)                                                                  \
    extern "C" JNIEXPORT jstring J(CLS, nativeGetPluginName)(JNIEnv * env, jclass) {               \
        return pluginName(env, find(TYPE, ""));                                                     \
    }                                                                                               \
    extern "C" JNIEXPORT jstring J(CLS, nativeGetPluginVersion)(JNIEnv * env, jclass) {            \
        return (jstring) invoke(env, find(TYPE, ""), "getPluginVersion", "()Ljava/lang/String;").l; \
    }                                                                                               \
    extern "C" JNIEXPORT jstring J(CLS, nativeGetSDKVersion)(JNIEnv * env, jclass) {               \
        return (jstring) invoke(env, find(TYPE, ""), "getSDKVersion", "()Ljava/lang/String;").l;    \
    }

#define DEBUG_AND_LISTENER(CLS, TYPE, FRONT)                                                        \
    extern "C" JNIEXPORT void J(CLS, nativeSetDebugMode)(JNIEnv * env, jclass, jboolean debug) {   \
        setDebugMode(env, TYPE, debug);                                                             \
    }                                                                                               \
    extern "C" JNIEXPORT void J(CLS, nativeSetListener)(JNIEnv * env, jclass) {                    \
        setListener(env, FRONT);                                                                    \
    }

#define WITH_ID(TYPE) find(env, TYPE, id)
#define ID , jstring id

// ---- RSDK -------------------------------------------------------------------------------------

extern "C" JNIEXPORT void J(RSDK, nativeInit)(JNIEnv *env, jclass, jstring appKey, jstring appSecret,
                                              jstring privateKey, jstring authLoginServer) {
    g_appKey = str(env, appKey);
    g_appSecret = str(env, appSecret);
    g_privateKey = str(env, privateKey);
    g_authLoginServer = str(env, authLoginServer);

    jobject info = callStatic(env, "com/peltetra/framework/Wrapper", "getDeveloperInfo",
                              "()Ljava/util/Hashtable;", nullptr);
    const char *put = "(Ljava/lang/Object;Ljava/lang/Object;)Ljava/lang/Object;";
    jstring key = jstr(env, "private_key");
    jvalue args[] = {arg(key), arg(jstr(env, g_privateKey))};
    env->DeleteLocalRef(callObject(env, info, "put", put, args));
    if (!g_authLoginServer.empty()) {
        jvalue server[] = {arg(jstr(env, "oauthLoginServer")), arg(authLoginServer)};
        env->DeleteLocalRef(callObject(env, info, "put", put, server));
    }

    jclass util = env->FindClass("com/peltetra/Util/WrapperUtil");
    env->CallStaticVoidMethod(util, env->GetStaticMethodID(util, "authPrivateKey", "(Ljava/lang/String;)V"),
                              privateKey);
    env->DeleteLocalRef(util);
}

extern "C" JNIEXPORT void J(RSDK, nativeUnLoadPlugins)(JNIEnv *env, jclass) {
    for (Plugin &p : g_plugins) env->DeleteGlobalRef(p.obj);
    g_plugins.clear();
}

extern "C" JNIEXPORT void J(RSDK, nativeLoadPlugins)(JNIEnv *env, jclass cls) {
    Java_com_peltetra_framework_java_RSDK_nativeUnLoadPlugins(env, cls);
    g_paying = false;
    jclass wrapper = env->FindClass("com/peltetra/framework/Wrapper");
    jclass pluginWrapper = env->FindClass("com/peltetra/framework/PluginWrapper");
    jmethodID getConf = env->GetStaticMethodID(wrapper, "getPluginConf", "(I)Ljava/util/List;");
    jmethodID initPlugin = env->GetStaticMethodID(pluginWrapper, "initPlugin", "(Ljava/lang/String;)Ljava/lang/Object;");
    jmethodID getType = env->GetStaticMethodID(pluginWrapper, "getPluginType", "(Ljava/lang/Object;)I");
    const char *get = "(Ljava/lang/Object;)Ljava/lang/Object;";
    for (jint kind = 0;; kind++) {
        jobject conf = env->CallStaticObjectMethod(wrapper, getConf, kind);
        if (conf == nullptr) break;
        jint count = callInt(env, conf, "size", "()I");
        for (jint i = 0; i < count; i++) {
            env->PushLocalFrame(16);
            jvalue index[] = {arg(i)};
            jobject entry = callObject(env, conf, "get", "(I)Ljava/lang/Object;", index);
            jvalue classKey[] = {arg(jstr(env, "pluginClass"))};
            jvalue idKey[] = {arg(jstr(env, "pluginId"))};
            jvalue nameKey[] = {arg(jstr(env, "pluginName"))};
            jstring className = (jstring) callObject(env, entry, "get", get, classKey);
            jobject obj = env->CallStaticObjectMethod(pluginWrapper, initPlugin, className);
            if (env->ExceptionCheck()) env->ExceptionClear();
            if (obj == nullptr) {
                logE("plugin " + str(env, className) + " could not be created; skipped");
            } else {
                Plugin p;
                p.obj = env->NewGlobalRef(obj);
                p.type = env->CallStaticIntMethod(pluginWrapper, getType, obj);
                p.id = str(env, (jstring) callObject(env, entry, "get", get, idKey));
                p.name = str(env, (jstring) callObject(env, entry, "get", get, nameKey));
                g_plugins.push_back(p);
            }
            env->PopLocalFrame(nullptr);
        }
        env->DeleteLocalRef(conf);
    }
    env->DeleteLocalRef(wrapper);
    env->DeleteLocalRef(pluginWrapper);
}

extern "C" JNIEXPORT jstring J(RSDK, nativeGetChannelId)(JNIEnv *env, jclass) {
    return (jstring) callStatic(env, "com/peltetra/framework/Wrapper", "getChannelId", "()Ljava/lang/String;", nullptr);
}

extern "C" JNIEXPORT jstring J(RSDK, nativeGetCustomParam)(JNIEnv *env, jclass) {
    return (jstring) callStatic(env, "com/peltetra/framework/Wrapper", "getCustomParam", "()Ljava/lang/String;", nullptr);
}

extern "C" JNIEXPORT jboolean J(RSDK, nativeIsUserPluginExist)(JNIEnv *, jclass) { return exists(USER); }
extern "C" JNIEXPORT jboolean J(RSDK, nativeIsIAPPluginExist)(JNIEnv *, jclass) { return exists(IAP); }
extern "C" JNIEXPORT jboolean J(RSDK, nativeIsAdsPluginExist)(JNIEnv *, jclass) { return exists(ADS); }
extern "C" JNIEXPORT jboolean J(RSDK, nativeIsAnalyticsPluginExist)(JNIEnv *, jclass) { return exists(ANALYTICS); }
extern "C" JNIEXPORT jboolean J(RSDK, nativeIsSharePluginExist)(JNIEnv *, jclass) { return exists(SHARE); }
extern "C" JNIEXPORT jboolean J(RSDK, nativeIsSocialPluginExist)(JNIEnv *, jclass) { return exists(SOCIAL); }
extern "C" JNIEXPORT jboolean J(RSDK, nativeIsPushPluginExist)(JNIEnv *, jclass) { return exists(PUSH); }

extern "C" JNIEXPORT void J(RSDK, nativeSetIsAnaylticsEnabled)(JNIEnv *, jclass, jboolean enabled) {
    g_analyticsEnabled = enabled;
}

extern "C" JNIEXPORT jboolean J(RSDK, nativeIsAnaylticsEnabled)(JNIEnv *, jclass) {
    return g_analyticsEnabled;
}

// ---- RSDKUser ---------------------------------------------------------------------------------

extern "C" JNIEXPORT void J(RSDKUser, nativeSetGameUserInfo)(JNIEnv *env, jclass, jstring id, jobject info) {
    jvalue args[] = {arg(info)};
    invoke(env, find(env, USER, id), "setGameUserInfo", "(Lcom/peltetra/framework/GameUserInfo;)V", args);
}

extern "C" JNIEXPORT void J(RSDKUser, nativeLogin)(JNIEnv *env, jclass, jstring id, jstring serverId,
                                                   jstring loginServer) {
    jclass wrapper = env->FindClass("com/peltetra/framework/UserWrapper");
    env->SetStaticObjectField(wrapper, env->GetStaticFieldID(wrapper, "sLoginServerId", STRING),
                              jstr(env, str(env, serverId)));
    env->SetStaticObjectField(wrapper, env->GetStaticFieldID(wrapper, "sLoginServerIP", STRING),
                              jstr(env, str(env, loginServer)));
    env->DeleteLocalRef(wrapper);
    invoke(env, find(env, USER, id), "login", "()V");
}

extern "C" JNIEXPORT jstring J(RSDKUser, nativeGetUserID)(JNIEnv *env, jclass, jstring id) {
    return (jstring) invoke(env, find(env, USER, id), "getUserID", "()Ljava/lang/String;").l;
}

extern "C" JNIEXPORT jstring J(RSDKUser, nativeGetUserIDWithPrefix)(JNIEnv *env, jobject, jstring id) {
    return (jstring) invoke(env, find(env, USER, id), "getUserIDWithPrefix", "()Ljava/lang/String;").l;
}

extern "C" JNIEXPORT jstring J(RSDKUser, nativeGetUserIDPrefix)(JNIEnv *env, jobject, jstring id) {
    return (jstring) invoke(env, find(env, USER, id), "getUserIDPrefix", "()Ljava/lang/String;").l;
}

extern "C" JNIEXPORT jstring J(RSDKUser, nativeGetLoginUserType)(JNIEnv *env, jobject, jstring id) {
    return (jstring) invoke(env, find(env, USER, id), "getLoginUserType", "()Ljava/lang/String;").l;
}

extern "C" JNIEXPORT jboolean J(RSDKUser, nativeIsLogined)(JNIEnv *env, jclass, jstring id) {
    return invoke(env, find(env, USER, id), "isLogined", "()Z").z;
}

extern "C" JNIEXPORT jboolean J(RSDKUser, nativeIsFunctionSupported)(JNIEnv *env, jclass, jstring id, jstring f) {
    jvalue args[] = {arg(f)};
    return invoke(env, find(env, USER, id), "isSupportFunction", "(Ljava/lang/String;)Z", args).z;
}

INFO_WITH_ID(RSDKUser, USER)
DEBUG_AND_LISTENER(RSDKUser, USER, g_user)
CALL_FAMILY(RSDKUser, ID, WITH_ID(USER), nativeCallStringFunctionWithReturnValueString)

extern "C" JNIEXPORT void W(UserWrapper, nativeOnActionResult)(JNIEnv *env, jclass, jstring, jint code, jstring msg) {
    deliver(env, g_user, code, msg);
}

// ---- RSDKIAP ----------------------------------------------------------------------------------

extern "C" JNIEXPORT jstring J(RSDKIAP, nativeGetOrderId)(JNIEnv *env, jclass, jstring id) {
    return (jstring) invoke(env, find(env, IAP, id), "getOrderId", "()Ljava/lang/String;").l;
}

// One payment at a time: another one asked for meanwhile is answered NOW_PAYING.
extern "C" JNIEXPORT void J(RSDKIAP, nativePayForProduct)(JNIEnv *env, jclass, jstring id, jobject info) {
    if (g_paying) {
        jstring msg = jstr(env, "now paying");
        deliver(env, g_iap, PAYRESULT_NOW_PAYING, msg);
        return;
    }
    Plugin *p = find(env, IAP, id);
    if (p == nullptr) return;
    g_paying = true;
    jvalue args[] = {arg(toHashtable(env, info))};
    invoke(env, p, "payForProduct", "(Ljava/util/Hashtable;)V", args);
}

extern "C" JNIEXPORT void J(RSDKIAP, nativeResetPayState)(JNIEnv *, jclass) {
    g_paying = false;
}

INFO_WITH_ID(RSDKIAP, IAP)
DEBUG_AND_LISTENER(RSDKIAP, IAP, g_iap)
CALL_FAMILY(RSDKIAP, ID, WITH_ID(IAP), nativeCallStringFunction)

extern "C" JNIEXPORT void W(IAPWrapper, nativeOnPaymentResult)(JNIEnv *env, jclass, jstring, jint code, jstring msg) {
    if (code != PAYRESULT_INIT_SUCCESS && code != PAYRESULT_INIT_FAIL) g_paying = false;
    deliver(env, g_iap, code, msg);
}

// ---- RSDKShare --------------------------------------------------------------------------------

extern "C" JNIEXPORT void J(RSDKShare, nativeShare)(JNIEnv *env, jclass, jstring id, jobject info) {
    jvalue args[] = {arg(toHashtable(env, info))};
    invoke(env, find(env, SHARE, id), "share", "(Ljava/util/Hashtable;)V", args);
}

INFO_WITH_ID(RSDKShare, SHARE)
DEBUG_AND_LISTENER(RSDKShare, SHARE, g_share)
CALL_FAMILY(RSDKShare, ID, WITH_ID(SHARE), nativeCallStringFunction)

extern "C" JNIEXPORT void W(ShareWrapper, nativeOnShareResult)(JNIEnv *env, jclass, jstring, jint code, jstring msg) {
    deliver(env, g_share, code, msg);
}

// ---- RSDKSocial -------------------------------------------------------------------------------

extern "C" JNIEXPORT jobject J(RSDKSocial, nativeGetFriends)(JNIEnv *env, jclass, jstring id, jobject map) {
    jvalue args[] = {arg(map)};
    jvalue friends = invoke(env, find(env, SOCIAL, id), "getFriends", "(Ljava/util/Map;)Ljava/util/Vector;", args);
    return friends.l;
}

extern "C" JNIEXPORT jstring J(RSDKSocial, nativeInviteFriend)(JNIEnv *env, jclass, jstring id, jobject map) {
    jvalue args[] = {arg(map)};
    return (jstring) invoke(env, find(env, SOCIAL, id), "inviteFriend", "(Ljava/util/Map;)Ljava/lang/String;", args).l;
}

INFO_WITH_ID(RSDKSocial, SOCIAL)
DEBUG_AND_LISTENER(RSDKSocial, SOCIAL, g_social)
CALL_FAMILY(RSDKSocial, ID, WITH_ID(SOCIAL), nativeCallStringFunction)

extern "C" JNIEXPORT void W(SocialWrapper, nativeOnSocialResult)(JNIEnv *env, jclass, jstring, jint code, jstring msg) {
    deliver(env, g_social, code, msg);
}

// ---- RSDKPush (the first push plugin) ---------------------------------------------------------

extern "C" JNIEXPORT void J(RSDKPush, nativeStartPush)(JNIEnv *env, jclass) {
    invoke(env, find(PUSH, ""), "startPush", "()V");
}

extern "C" JNIEXPORT void J(RSDKPush, nativeClosePush)(JNIEnv *env, jclass) {
    invoke(env, find(PUSH, ""), "closePush", "()V");
}

extern "C" JNIEXPORT void J(RSDKPush, nativeSetAlias)(JNIEnv *env, jclass, jstring alias) {
    jvalue args[] = {arg(alias)};
    invoke(env, find(PUSH, ""), "setAlias", "(Ljava/lang/String;)V", args);
}

extern "C" JNIEXPORT void J(RSDKPush, nativeDelAlias)(JNIEnv *env, jclass, jstring alias) {
    jvalue args[] = {arg(alias)};
    invoke(env, find(PUSH, ""), "delAlias", "(Ljava/lang/String;)V", args);
}

extern "C" JNIEXPORT void J(RSDKPush, nativeSetTags)(JNIEnv *env, jclass, jobject tags) {
    jvalue args[] = {arg(tags)};
    invoke(env, find(PUSH, ""), "setTags", "(Ljava/util/ArrayList;)V", args);
}

extern "C" JNIEXPORT void J(RSDKPush, nativeDelTags)(JNIEnv *env, jclass, jobject tags) {
    jvalue args[] = {arg(tags)};
    invoke(env, find(PUSH, ""), "delTags", "(Ljava/util/ArrayList;)V", args);
}

INFO_WITHOUT_ID(RSDKPush, PUSH)
DEBUG_AND_LISTENER(RSDKPush, PUSH, g_push)
CALL_FAMILY(RSDKPush, , find(PUSH, ""), nativeCallStringFunction)

extern "C" JNIEXPORT void W(PushWrapper, nativeOnActionResult)(JNIEnv *env, jclass, jstring, jint code, jstring msg) {
    deliver(env, g_push, code, msg);
}

// ---- RSDKAds (the first ads plugin) -----------------------------------------------------------

namespace {
void adsCall(JNIEnv *env, const char *name, jint adType, jint option) {
    jobject json = newObject(env, "org/json/JSONObject");
    jclass cls = env->GetObjectClass(json);
    jmethodID put = env->GetMethodID(cls, "put", "(Ljava/lang/String;I)Lorg/json/JSONObject;");
    env->DeleteLocalRef(env->CallObjectMethod(json, put, jstr(env, "adType"), adType));
    env->DeleteLocalRef(env->CallObjectMethod(json, put, jstr(env, "option"), option));
    env->DeleteLocalRef(cls);
    jvalue args[] = {arg(json)};
    invoke(env, find(ADS, ""), name, "(Lorg/json/JSONObject;)V", args);
}
}  // namespace

extern "C" JNIEXPORT void J(RSDKAds, nativeShowAds)(JNIEnv *env, jclass, jint adType, jint option) {
    adsCall(env, "showAds", adType, option);
}

extern "C" JNIEXPORT void J(RSDKAds, nativeHideAds)(JNIEnv *env, jclass, jint adType, jint option) {
    adsCall(env, "hideAds", adType, option);
}

extern "C" JNIEXPORT void J(RSDKAds, nativePreloadAds)(JNIEnv *env, jclass, jint adType, jint option) {
    adsCall(env, "preloadAds", adType, option);
}

extern "C" JNIEXPORT jfloat J(RSDKAds, nativeQueryPoints)(JNIEnv *env, jclass) {
    return invoke(env, find(ADS, ""), "queryPoints", "()F").f;
}

extern "C" JNIEXPORT void J(RSDKAds, nativeSpendPoints)(JNIEnv *env, jclass, jint points) {
    jvalue args[] = {arg(points)};
    invoke(env, find(ADS, ""), "spendPoints", "(I)V", args);
}

extern "C" JNIEXPORT jboolean J(RSDKAds, nativeIsAdTypeSupported)(JNIEnv *env, jclass, jint adType) {
    jvalue args[] = {arg(adType)};
    return invoke(env, find(ADS, ""), "isAdTypeSupported", "(I)Z", args).z;
}

INFO_WITHOUT_ID(RSDKAds, ADS)
DEBUG_AND_LISTENER(RSDKAds, ADS, g_ads)
CALL_FAMILY(RSDKAds, , find(ADS, ""), nativeCallStringFunction)

extern "C" JNIEXPORT void W(AdsWrapper, nativeOnAdsResult)(JNIEnv *env, jclass, jstring, jint code, jstring msg) {
    deliver(env, g_ads, code, msg);
}

// ---- RSDKAnalytics (session and event calls reach no plugin while analytics is disabled) ------

namespace {
void analyticsCall(JNIEnv *env, jstring id, const char *name, const char *sig, const jvalue *args) {
    if (g_analyticsEnabled) invoke(env, find(env, ANALYTICS, id), name, sig, args);
}
}  // namespace

extern "C" JNIEXPORT void J(RSDKAnalytics, nativeStartSession)(JNIEnv *env, jclass, jstring id) {
    analyticsCall(env, id, "startSession", "()V", nullptr);
}

extern "C" JNIEXPORT void J(RSDKAnalytics, nativeStopSession)(JNIEnv *env, jclass, jstring id) {
    analyticsCall(env, id, "stopSession", "()V", nullptr);
}

extern "C" JNIEXPORT void J(RSDKAnalytics, nativeSetSessionContinueMillis)(JNIEnv *env, jclass, jstring id, jlong millis) {
    jvalue args[] = {arg((jint) millis)};
    analyticsCall(env, id, "setSessionContinueMillis", "(I)V", args);
}

extern "C" JNIEXPORT void J(RSDKAnalytics, nativeLogError)(JNIEnv *env, jclass, jstring id, jstring errorId, jstring message) {
    jvalue args[] = {arg(errorId), arg(message)};
    analyticsCall(env, id, "logError", "(Ljava/lang/String;Ljava/lang/String;)V", args);
}

extern "C" JNIEXPORT void J(RSDKAnalytics, nativeLogEvent)(JNIEnv *env, jclass, jstring id, jstring eventId) {
    jvalue args[] = {arg(eventId)};
    analyticsCall(env, id, "logEvent", "(Ljava/lang/String;)V", args);
}

extern "C" JNIEXPORT void J(RSDKAnalytics, nativeLogEventMap)(JNIEnv *env, jclass, jstring id, jstring eventId, jobject map) {
    jvalue args[] = {arg(eventId), arg(toHashtable(env, map))};
    analyticsCall(env, id, "logEvent", "(Ljava/lang/String;Ljava/util/Hashtable;)V", args);
}

extern "C" JNIEXPORT void J(RSDKAnalytics, nativeLogTimedEventBegin)(JNIEnv *env, jclass, jstring id, jstring eventId) {
    jvalue args[] = {arg(eventId)};
    analyticsCall(env, id, "logTimedEventBegin", "(Ljava/lang/String;)V", args);
}

extern "C" JNIEXPORT void J(RSDKAnalytics, nativeLogTimedEventEnd)(JNIEnv *env, jclass, jstring id, jstring eventId) {
    jvalue args[] = {arg(eventId)};
    analyticsCall(env, id, "logTimedEventEnd", "(Ljava/lang/String;)V", args);
}

extern "C" JNIEXPORT void J(RSDKAnalytics, nativeSetCaptureUncaughtException)(JNIEnv *env, jclass, jstring id, jboolean enabled) {
    jvalue args[] = {arg(enabled)};
    invoke(env, find(env, ANALYTICS, id), "setCaptureUncaughtException", "(Z)V", args);
}

// Whether the plugin has a public method of that name.
extern "C" JNIEXPORT jboolean J(RSDKAnalytics, nativeIsFunctionSupported)(JNIEnv *env, jclass, jstring id, jstring f) {
    Plugin *p = find(env, ANALYTICS, id);
    if (p == nullptr) return JNI_FALSE;
    std::string wanted = str(env, f);
    jclass cls = env->GetObjectClass(p->obj);
    jobjectArray methods = (jobjectArray) callObject(env, cls, "getMethods", "()[Ljava/lang/reflect/Method;", nullptr);
    jboolean found = JNI_FALSE;
    for (jsize i = 0; !found && i < env->GetArrayLength(methods); i++) {
        jobject m = env->GetObjectArrayElement(methods, i);
        jstring name = (jstring) callObject(env, m, "getName", "()Ljava/lang/String;", nullptr);
        found = str(env, name) == wanted;
        env->DeleteLocalRef(name);
        env->DeleteLocalRef(m);
    }
    env->DeleteLocalRef(methods);
    env->DeleteLocalRef(cls);
    return found;
}

INFO_WITH_ID(RSDKAnalytics, ANALYTICS)
extern "C" JNIEXPORT void J(RSDKAnalytics, nativeSetDebugMode)(JNIEnv *env, jclass, jboolean debug) {
    setDebugMode(env, ANALYTICS, debug);
}
CALL_FAMILY(RSDKAnalytics, ID, WITH_ID(ANALYTICS), nativeCallStringFunction)

// ---- RSDKCustomerService ----------------------------------------------------------------------

namespace {
void customerServiceCall(JNIEnv *env, jstring id, const char *name, jobject info) {
    jvalue args[] = {arg(info)};
    invoke(env, find(env, CUSTOMER_SERVICE, id), name, "(Ljava/util/Map;)V", args);
}
}  // namespace

extern "C" JNIEXPORT void J(RSDKCustomerService, nativeShowCustomerService)(JNIEnv *env, jclass, jstring id, jobject info) {
    customerServiceCall(env, id, "showCustomerService", info);
}

extern "C" JNIEXPORT void J(RSDKCustomerService, nativeShowContactus)(JNIEnv *env, jclass, jstring id, jobject info) {
    customerServiceCall(env, id, "showContactus", info);
}

extern "C" JNIEXPORT void J(RSDKCustomerService, nativeShowHelpe)(JNIEnv *env, jclass, jstring id, jobject info) {
    customerServiceCall(env, id, "showHelp", info);
}

extern "C" JNIEXPORT void J(RSDKCustomerService, nativeShowFAQ)(JNIEnv *env, jclass, jstring id, jobject info) {
    customerServiceCall(env, id, "showFAQ", info);
}

INFO_WITH_ID(RSDKCustomerService, CUSTOMER_SERVICE)

// ---- WrapperUtil: the encodings of the order and payment requests ------------------------------

// Base64 of the UTF-8 bytes, with line breaks (Base64.DEFAULT).
extern "C" JNIEXPORT jstring U(nativeEncodeToString)(JNIEnv *env, jclass, jstring text) {
    jclass string = env->FindClass("java/lang/String");
    jmethodID getBytes = env->GetMethodID(string, "getBytes", "(Ljava/lang/String;)[B");
    jobject bytes = env->CallObjectMethod(text, getBytes, jstr(env, "UTF-8"));
    env->DeleteLocalRef(string);
    jvalue args[] = {arg(bytes), arg((jint) 0)};
    return (jstring) callStatic(env, "android/util/Base64", "encodeToString", "([BI)Ljava/lang/String;", args);
}

// Lowercase hex MD5 of the UTF-8 bytes: the order and payment signature.
extern "C" JNIEXPORT jstring U(nativeEncodeToken)(JNIEnv *env, jclass, jstring text) {
    jvalue args[] = {arg(text)};
    return (jstring) callStatic(env, "com/peltetra/Util/MD5Util", "md5", "(Ljava/lang/String;)Ljava/lang/String;", args);
}
