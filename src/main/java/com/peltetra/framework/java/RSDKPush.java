/*
 * Fronts the push side of the SDK through a lazily created singleton whose methods forward
 * straight to native code. They start and close push, manage an alias and tags, read plugin info
 * and call named plugin functions with optional RSDKParam values. It keeps its own static
 * listener, separate from RSDKIAP's, reached through the private onCallBack.
 */
package com.peltetra.framework.java;

import java.util.ArrayList;
import java.util.Vector;

public class RSDKPush {
	/**
	 * Created on the first getInstance call; it holds no state of its own.
	 */
	private static RSDKPush _instance;
	/**
	 * Static, so shared by every caller; null until setListener, and events before then are
	 * dropped.
	 */
	private static RSDKListener _listener = null;

	public static RSDKPush getInstance() {
		if (_instance == null) {
			_instance = new RSDKPush();
		}

		return _instance;
	}

	/**
	 * Stores the listener before notifying native code, so a callback raised during registration
	 * already finds it.
	 */
	public void setListener(RSDKListener listener) {
		_listener = listener;
		nativeSetListener();
	}

	public void startPush() {
		nativeStartPush();
	}

	public void closePush() {
		nativeClosePush();
	}

	public void setAlias(String alias) {
		nativeSetAlias(alias);
	}

	public void delAlias(String alias) {
		nativeDelAlias(alias);
	}

	/**
	 * The list goes to native code as given.
	 */
	public void setTags(ArrayList<String> tags) {
		nativeSetTags(tags);
	}

	public void delTags(ArrayList<String> tags) {
		nativeDelTags(tags);
	}

	public String getPluginName() {
		return nativeGetPluginName();
	}

	public String getPluginVersion() {
		return nativeGetPluginVersion();
	}

	public String getSDKVersion() {
		return nativeGetSDKVersion();
	}

	public void setDebugMode(boolean bDebug) {
		nativeSetDebugMode(bDebug);
	}

	/**
	 * Static, unlike the other call methods, so it can be used without getInstance.
	 */
	public static void callFunction(String functionName) {
		nativeCallFunction(functionName);
	}

	/**
	 * Copies params in order into a Vector for the native signature. An explicit null array throws
	 * NullPointerException in the loop; a call with no params sends an empty Vector.
	 */
	public void callFunction(String functionName, RSDKParam... params) {
		Vector<RSDKParam> vector = new Vector<RSDKParam>();
		for (RSDKParam object : params) {
			vector.add(object);
		}

		nativeCallFunctionWithParam(functionName, vector);
	}

	public boolean callBoolFunction(String functionName) {
		return nativeCallBoolFunction(functionName);
	}

	/**
	 * Same copying as callFunction; the result comes straight from the plugin with no substituted
	 * default.
	 */
	public boolean callBoolFunction(String functionName, RSDKParam... params) {
		Vector<RSDKParam> vector = new Vector<RSDKParam>();
		for (RSDKParam object : params) {
			vector.add(object);
		}

		return nativeCallBoolFunctionWithParam(functionName, vector);
	}

	public int callIntFunction(String functionName) {
		return nativeCallIntFunction(functionName);
	}

	/**
	 * Integer variant of the same copy-and-forward pattern.
	 */
	public int callIntFunction(String functionName, RSDKParam... params) {
		Vector<RSDKParam> vector = new Vector<RSDKParam>();
		for (RSDKParam object : params) {
			vector.add(object);
		}

		return nativeCallIntFunctionWithParam(functionName, vector);
	}

	public float callFloatFunction(String functionName) {
		return nativeCallFloatFunction(functionName);
	}

	public float callFloatFunction(String functionName, RSDKParam... params) {
		Vector<RSDKParam> vector = new Vector<RSDKParam>();
		for (RSDKParam object : params) {
			vector.add(object);
		}

		return nativeCallFloatFunctionWithParam(functionName, vector);
	}

	public String callStringFunction(String functionName) {
		return nativeCallStringFunction(functionName);
	}

	public String callStringFunction(String functionName, RSDKParam... params) {
		Vector<RSDKParam> vector = new Vector<RSDKParam>();
		for (RSDKParam object : params) {
			vector.add(object);
		}

		return nativeCallStringFunctionWithParam(functionName, vector);
	}

	/**
	 * Nothing in this class calls it. It forwards only to this class's listener and drops events
	 * when none is set.
	 */
	private static void onCallBack(int id, String errMsg) {
		if (_listener != null) {
			_listener.onCallBack(id, errMsg);
		}
	}

	/**
	 * Backed by the loaded native library; nothing here catches UnsatisfiedLinkError, so any call
	 * before loading throws.
	 */
	private static native void nativeStartPush();

	private static native void nativeClosePush();

	private static native void nativeSetAlias(String alias);

	private static native void nativeDelAlias(String alias);

	private static native void nativeSetTags(ArrayList<String> tags);

	private static native void nativeDelTags(ArrayList<String> tags);

	private static native String nativeGetPluginName();

	private static native String nativeGetPluginVersion();

	private static native String nativeGetSDKVersion();

	private static native void nativeSetDebugMode(boolean bDebug);

	private static native void nativeSetListener();

	private static native void nativeCallFunction(String functionName);

	private static native void nativeCallFunctionWithParam(String functionName, Vector<RSDKParam> params);

	private static native boolean nativeCallBoolFunction(String functionName);

	private static native boolean nativeCallBoolFunctionWithParam(String functionName, Vector<RSDKParam> params);

	private static native int nativeCallIntFunction(String functionName);

	private static native int nativeCallIntFunctionWithParam(String functionName, Vector<RSDKParam> params);

	private static native float nativeCallFloatFunction(String functionName);

	private static native float nativeCallFloatFunctionWithParam(String functionName, Vector<RSDKParam> params);

	private static native String nativeCallStringFunction(String functionName);

	private static native String nativeCallStringFunctionWithParam(String functionName, Vector<RSDKParam> params);
}
