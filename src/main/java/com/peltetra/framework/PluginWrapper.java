/*
 * Keeps shared static state for plugins: the Activity context, an optional GL surface view,
 * main-thread and GL-thread handlers, and a list of Activity lifecycle callbacks. init must run
 * with an Activity before initPlugin can build plugins, because initPlugin only constructs a class
 * when a context is set. Each lifecycle method passes its event to every registered callback, in
 * the order they were registered. initPlugin loads a class by name and calls its Context
 * constructor, and getPluginType reads that object's PluginType field. The three run and post
 * methods pick a thread from whichever views and handlers are currently set.
 */
package com.peltetra.framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Vector;

public class PluginWrapper {
	public PluginWrapper() {
	}

	public static final String RSDK_VERSION = "2.0.3";

	/**
	 * Set by init or initFromNativeActivity; read by getContext, initPlugin and the main-thread
	 * dispatch methods.
	 */
	static Context sContext = null;
	protected static GLSurfaceView sGLSurfaceView = null;
	protected static Handler sMainThreadHandler = null;

	/**
	 * runOnGLThread falls back to this handler only when no GL surface view is set.
	 */
	protected static Handler sGLThreadHandler = null;

	private final static String TAG = "PluginWrapper";
	/**
	 * setActivityCallback appends here, so dispatch order is registration order, and a callback
	 * added twice receives every event twice.
	 */
	private static Vector<IActivityCallback> mActivityCallback = new Vector<IActivityCallback>();

	/**
	 * A null context also fails the instanceof test and throws. The main-thread handler is bound
	 * to the main looper whichever thread calls, and later calls reuse it.
	 */
	public static void init(Context context) {
		if (!(context instanceof Activity))
			throw new RuntimeException(
					"Context not instanceof Activity");

		sContext = context;

		if (sMainThreadHandler == null)
			sMainThreadHandler = new Handler(Looper.getMainLooper()); // main looper
		Wrapper.analysisDeveloperInfo(sContext);
	}

	/**
	 * The empty-string fallback covers only a null or empty map; a non-empty map without the key
	 * returns whatever its get returns.
	 */
	public static String getSuportPluginId(String keyname) {
		if (Wrapper._pluginIds != null && !Wrapper._pluginIds.isEmpty()) {
			return Wrapper._pluginIds.get(keyname);
		} else
			return "";
	}

	/**
	 * Same lookup rule as getSuportPluginId, applied to the name map.
	 */
	public static String getSuportPluginname(String keyname) {
		if (Wrapper._pluginNames != null && !Wrapper._pluginNames.isEmpty()) {
			return Wrapper._pluginNames.get(keyname);
		} else
			return "";
	}

	/**
	 * Once a view is set, runOnGLThread queues work on that view's GL thread; passing null
	 * restores the handler or inline fallback.
	 */
	public static void setGLSurfaceView(GLSurfaceView glSurfaceView) {
		sGLSurfaceView = glSurfaceView;
	}

	public static void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		for (int i = 0; i < mActivityCallback.size(); i++) {
			mActivityCallback.get(i).onActivityResult(
					requestCode, resultCode, data);
		}
	}

	/**
	 * Like the other forwarders, the loop reads size on each pass, so a callback registered during
	 * dispatch is also called in the same pass.
	 */
	public static void onCreate(Bundle bundle) {
		for (int i = 0; i < mActivityCallback.size(); i++) {
			mActivityCallback.get(i).onCreate(bundle);
		}
	}

	public static void onStart() {
		for (int i = 0; i < mActivityCallback.size(); i++) {
			mActivityCallback.get(i).onStart();
		}
	}

	public static void onPause() {
		for (int i = 0; i < mActivityCallback.size(); i++) {
			mActivityCallback.get(i).onPause();
		}
	}

	public static void onResume() {
		for (int i = 0; i < mActivityCallback.size(); i++) {
			mActivityCallback.get(i).onResume();
		}
	}

	public static void onNewIntent(Intent intent) {
		for (int i = 0; i < mActivityCallback.size(); i++) {
			mActivityCallback.get(i).onNewIntent(intent);
		}
	}

	public static void onStop() {
		for (int i = 0; i < mActivityCallback.size(); i++) {
			mActivityCallback.get(i).onStop();
		}
	}

	public static void onDestroy() {
		for (int i = 0; i < mActivityCallback.size(); i++) {
			mActivityCallback.get(i).onDestroy();
		}
	}

	public static void onRestart() {
		for (int i = 0; i < mActivityCallback.size(); i++) {
			mActivityCallback.get(i).onRestart();
		}
	}

	public static void onWindowFocusChanged(boolean hasFocus) {
		for (int i = 0; i < mActivityCallback.size(); i++) {
			mActivityCallback.get(i)
					.onWindowFocusChanged(hasFocus);
		}
	}

	public static void onBackPressed() {
		for (int i = 0; i < mActivityCallback.size(); i++) {
			mActivityCallback.get(i).onBackPressed();
		}
	}

	public static void onConfigurationChanged(Configuration newConfig) {
		for (int i = 0; i < mActivityCallback.size(); i++) {
			mActivityCallback.get(i)
					.onConfigurationChanged(newConfig);
		}
	}

	public static void onSaveInstanceState(Bundle outState) {
		for (int i = 0; i < mActivityCallback.size(); i++) {
			mActivityCallback.get(i)
					.onSaveInstanceState(outState);
		}
	}

	public static void setActivityCallback(IActivityCallback activityCallback) {
		mActivityCallback.add(activityCallback);
	}

	/**
	 * Sets only the context: it skips the Activity check, handler creation and developer-info
	 * analysis that init performs.
	 */
	protected static void initFromNativeActivity(Activity mainActivity) {
		PluginWrapper.sContext = mainActivity;
	}

	/**
	 * Returns null when the class is missing, no context is set, or construction throws.
	 */
	protected static Object initPlugin(String className) {
		Log.i(TAG, "class name : ----" + className + "----");
		
		Class<?> classType = null;
		try {
			// Accepts slash-separated names, e.g. "com/peltetra/framework/ShareDebug" becomes
			// "com.peltetra.framework.ShareDebug".
			classType = Class.forName(className.replace('/', '.'));
		} catch (ClassNotFoundException e) {
			Log.e(TAG, "Class " + className + " not found.");
			e.printStackTrace();
			return null;
		}

		Object classInstance = null;
		try {
			Context context = getContext();
			if (null != context) {
				// The plugin needs a constructor taking exactly one Context; without one, the
				// exception is caught and null is returned.
				Constructor<?> classConstructor = classType
						.getDeclaredConstructor(new Class[] { Context.class });
				classInstance = classConstructor
						.newInstance(new Object[] { context });
			} else {
				Log.e(TAG, "Plugin " + className + " wasn't initialized.");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return classInstance;
	}

	/**
	 * Returns -1 on any failure: a null object, no public PluginType field, or a value that is not
	 * an Integer.
	 */
	protected static int getPluginType(Object object) {
		int plugType = -1;
		try {
			Class<?> classRet = object.getClass();
			Field field = classRet.getField("PluginType");
			plugType = (Integer) field.get(object);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return plugType;
	}

	public static Context getContext() {
		return sContext;
	}

	/**
	 * Priority is the GL surface view, then the GL handler, then running the runnable at once on
	 * the caller's thread.
	 */
	public static void runOnGLThread(Runnable r) {
		if (sGLSurfaceView != null) {
			sGLSurfaceView.queueEvent(r);
		} else if (sGLThreadHandler != null) {
			sGLThreadHandler.post(r);
		} else {
			Log.i(TAG, "call back invoked on main thread");
			r.run();
		}
	}

	/**
	 * runOnUiThread runs the runnable inline when the caller is already on the UI thread. With
	 * neither a context nor a handler, the runnable is not run.
	 */
	public static void runOnMainThread(Runnable r) {
		if (sContext != null && sContext instanceof Activity) {
			((Activity) sContext).runOnUiThread(r);
		} else if (sMainThreadHandler != null) {
			sMainThreadHandler.post(r);
		}
		
	}

	/**
	 * Prefers the handler, so the runnable is queued even when called from the main thread; it
	 * falls back to runOnUiThread only when no handler exists.
	 */
	public static void postOnMainThread(Runnable r) {
		if (sMainThreadHandler != null) {
			sMainThreadHandler.post(r);
		} else {
			if (sContext != null && sContext instanceof Activity) {
				((Activity) sContext).runOnUiThread(r);
			}
		}
	}
}
