/*
 * Simulates a channel login for debugging. initSDK stores the context and callback, registers a
 * logging activity callback, and reports init success after a short delay. userLogin opens either
 * a username/password dialog or a picker of saved names, depending on the "usernames" entry in the
 * "rsdkdebug_userinfo" preferences. Either dialog puts the chosen name into r_pid and r_nickname
 * and calls getAccessToken, which sends the r_ fields through UserWrapper. On a parsed reply it
 * records the user ID, prefix and type, reports success, and may add the name to the saved list.
 * initSDK must run before userLogin, because the dialogs and preferences use mContext.
 */
package com.peltetra.framework;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.peltetra.Util.SdkHttpListener;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;

public class DebugWrapper {
    private final String SDK_VERSION = "1.0.0";
    /**
     * String concatenation with no separator, so this yields "2.0.01.0.0".
     */
    private final String PLUGIN_VERSION = "2.0.0" + SDK_VERSION;
    private final String PLUGIN_ID = "0000";
    private final String SDK_SERVER_NAME = "debug";

    private static final String LOG_TAG = "DebugWrapper";

    private boolean mDebug = false;
    private Context mContext = null;
    private boolean isInited = false;
    /**
     * Filled from the server reply's user_type after a successful login and returned by
     * getLoginUserType.
     */
    private String userType = "";
    /**
     * Only one of the two adapters is set per initSDK call, chosen by the adapter's runtime type;
     * mUserAdapter must be non-null for the delayed init success callback to fire.
     */
    private InterfaceUser mUserAdapter = null;
    private InterfaceIAP mIAPAdapter = null;
    private static DebugWrapper mInstance = null;

    /**
     * The r_ fields are passed in this order to UserWrapper.getAccessTokenInfo. Only r_token,
     * r_pid and r_nickname change after construction: the token is reset to empty and both others
     * are set to the login name. The rest keep these initial values, such as r_userType "1".
     */
    private String r_sdkserver_name = "debug";
    private String r_token = "";
    private String r_refresh_token = "";
    private String r_pid = "";
    private String r_nickname = "";
    private String r_userType = "1";
    private String r_customData = "";
    private String r_login_time = "";
    private String r_sign = "";
    private String r_platform_sdk_data = "";
    private String r_ext1 = "";
    private String r_ext2 = "";
    private String r_ext3 = "";

    /**
     * The first call creates the instance and later calls return the same object, so login state
     * is shared by every caller.
     */
    public static DebugWrapper getInstance() {
        if (mInstance == null) {
            mInstance = new DebugWrapper();
        }
        return mInstance;
    }

    /**
     * The adapter is registered before the init check, so a second call with the other adapter
     * kind still stores it and returns true without redoing init. Success is reported with code 0,
     * 500 ms later on the main thread, and only if a user adapter is present by then.
     */
    public boolean initSDK(Context context, Hashtable<String, String> cpInfo,Object adapter, final ILoginCallback listener) {
        if (adapter instanceof InterfaceUser) {
            this.mUserAdapter = (InterfaceUser) adapter;
        } else if (adapter instanceof InterfaceIAP) {
            this.mIAPAdapter = (InterfaceIAP) adapter;
        }
        if(this.isInited){
            return isInited;
        }
        isInited = true;
        this.mContext = context;
        this.listeneruser = listener;
        setActivityCallback();
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                // The Timer runs its task on its own thread; the callback is moved to the main
                // thread from there.
                PluginWrapper.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if(listener!=null && DebugWrapper.this.mUserAdapter!=null){
                            listener.onSuccessed(0,"init success");
                        }
                    }
                });

            }
        }, 500);
        return this.isInited;
    }

    /**
     * Runs on the main thread because it builds dialogs. An empty or missing saved-name string
     * leads to the new-user dialog; anything else leads to the history dialog, even if it later
     * parses to no entries.
     */
    public void userLogin(final ILoginCallback listener) {
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                DebugWrapper.this.LogD("userLogin() invoked!");
                SharedPreferences sharedPref = DebugWrapper.this.mContext.getSharedPreferences("rsdkdebug_userinfo", Context.MODE_PRIVATE);
                String usernames = sharedPref.getString("usernames","");
                if (TextUtils.isEmpty(usernames)) {
                    showUserDialog(listener);
                }else{
                    showUserHistoryDialog(listener);
                }
            }
        });
    }

    /**
     * Stored by initSDK. The dialog widgets below are rebuilt by each showUser... call and shared
     * with their click handlers.
     */
    private ILoginCallback listeneruser = null;
    private EditText editTextLogin;
    private EditText editTextPwd;
    private LinearLayout dialogLayout;
    private String pwd = "";
    /**
     * True for the new-user dialog, where the checkbox starts checked, and false for the history
     * dialog. getAccessToken saves the name only while this is true.
     */
    private boolean isSaveUsername = false;

    private Dialog dialog;
    /**
     * The last chosen login name, written by the login button or the spinner and read by
     * getAccessToken when saving it.
     */
    private String name = "";

    /**
     * Replaces the dialog and dialogLayout fields with a fresh login form; only the name field is
     * read by the login button.
     */
    public void showUserDialog(final ILoginCallback listener){
        isSaveUsername = true;
        editTextLogin = new EditText(DebugWrapper.this.mContext);
        editTextPwd = new EditText(DebugWrapper.this.mContext);
        editTextLogin.setHint("User Name");
        editTextPwd.setHint("Password");
        editTextPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        editTextLogin.setHorizontallyScrolling(true);
        dialogLayout = new LinearLayout(DebugWrapper.this.mContext);
        dialogLayout.setOrientation(LinearLayout.VERTICAL);
        //checkbox
        CheckBox checkBox = new CheckBox(DebugWrapper.this.mContext);
        checkBox.setText("记住账号");
        // Starts checked, matching isSaveUsername set above.
        checkBox.setChecked(true);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isSaveUsername = isChecked;
            }
        });

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins are in pixels: 30 on the left, top and right, none below.
        layoutParams.setMargins(30, 30, 30, 0);
        dialogLayout.addView(editTextLogin, layoutParams);
        dialogLayout.addView(editTextPwd, layoutParams);
        dialogLayout.addView(checkBox, layoutParams);
        dialog = new AlertDialog.Builder(DebugWrapper.this.mContext).create();
        ((AlertDialog) dialog).setView(dialogLayout);
        dialog.setTitle("Login");
        ((AlertDialog) dialog).setButton(AlertDialog.BUTTON_NEGATIVE,"取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                DebugWrapper.this.isLoginedDebug = false;
                listener.onFailed(6, "取消登陆");
            }
        });
        ((AlertDialog) dialog).setButton(AlertDialog.BUTTON_POSITIVE,"登录",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                name = editTextLogin.getText().toString();
                if (name != null) {
                    // The pattern matches any run of whitespace, so every space, tab and newline
                    // is removed: " a b\n" becomes "ab".
                    Pattern p = Pattern.compile("\\s*|\t|\r|\n");
                    Matcher m = p.matcher(name);
                    name = m.replaceAll("");
                }
                // A blank name shows a toast and fails the login.
                if (name.equals("")) {
                    PluginWrapper.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(DebugWrapper.this.mContext, "用户名为空", Toast.LENGTH_LONG).show();
                        }
                    });
                    // A blank name fails with code 5 and leaves the login state unchanged.
                    listener.onFailed(5, "用户名为空");
                }else {
                    // The request carries no token; the stripped name serves as both player ID and
                    // nickname.
                    r_token = "";
                    r_pid = name;
                    r_nickname = name;
                    getAccessToken(listener);
                }
            }
        });
        // Gives back-key and outside-tap dismissal the same code 6 failure as the cancel button.
        cancelLoginOnBack(listener);
        dialog.show();
    }

    /** The back key or a tap outside cancels the login as the cancel button does. */
    private void cancelLoginOnBack(final ILoginCallback listener) {
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialogInterface) {
                DebugWrapper.this.isLoginedDebug = false;
                listener.onFailed(6, "取消登陆");
            }
        });
    }


    /**
     * Lists the saved names for one-tap login. isSaveUsername is false here because every name
     * offered already comes from the saved list.
     */
    public void showUserHistoryDialog(final ILoginCallback listener){
        isSaveUsername = false;
        final ArrayList<String> spinnerArray =  new ArrayList<String>();
        SharedPreferences sharedPref = DebugWrapper.this.mContext.getSharedPreferences("rsdkdebug_userinfo", Context.MODE_PRIVATE);
        String usernames = sharedPref.getString("usernames","");
        // On malformed JSON, the stack trace is printed and the spinner keeps only the entries
        // read before the failure, possibly none.
        try {
            JSONArray jsonArray = new JSONArray(usernames);
            for(int i=0; i<jsonArray.length(); i++){
                spinnerArray.add(jsonArray.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Spinner spinner = new Spinner(this.mContext);
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this.mContext, android.R.layout.simple_spinner_item, spinnerArray);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(spinnerArrayAdapter);
        // name follows the spinner selection, and the login button reads name rather than the
        // spinner.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                name = spinnerArray.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        dialogLayout = new LinearLayout(this.mContext);
        dialogLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(30, 30, 30, 0);
        dialogLayout.addView(spinner, layoutParams);

        dialog = new AlertDialog.Builder(this.mContext).create();
        ((AlertDialog) dialog).setView(dialogLayout);
        dialog.setTitle("Login");
        ((AlertDialog) dialog).setButton(AlertDialog.BUTTON_NEGATIVE,"取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                DebugWrapper.this.isLoginedDebug = false;
                listener.onFailed(6, "取消登陆");
            }
        });
        ((AlertDialog) dialog).setButton(AlertDialog.BUTTON_NEUTRAL,"新账号登录", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                showUserDialog(listener);
            }
        });
        ((AlertDialog) dialog).setButton(AlertDialog.BUTTON_POSITIVE,"登录",new DialogInterface.OnClickListener() {
            // Same request as the new-user path, but with no whitespace stripping, since the name
            // came from the saved list.
            public void onClick(DialogInterface dialog, int whichButton) {
                r_token = "";
                r_pid = name;
                r_nickname = name;
                getAccessToken(listener);

            }
        });
        cancelLoginOnBack(listener);
        dialog.show();
    }

    /**
     * Builds the parameter table from the r_ fields and posts it with UserWrapper.getAccessToken.
     * A reply that UserWrapper.handlerLoginDataFromServer parses to a non-null info yields success
     * code 2 with info.toString(). A null parse or a transport error yields code 5 and clears both
     * login flags.
     */
    private void getAccessToken(final ILoginCallback listener){
        this.LogD("getAccessToken() invoked!");
        Hashtable<String, String> codeInfo = UserWrapper.getAccessTokenInfo(r_sdkserver_name,
                r_token, r_refresh_token, r_pid, r_nickname, r_userType, r_customData,
                r_login_time, r_sign, r_platform_sdk_data, r_ext1, r_ext2, r_ext3);
        this.LogD("getAccessTokenParams:" + codeInfo.toString());
        UserWrapper.getAccessToken(this.mContext, codeInfo, new SdkHttpListener() {
            public void onResponse(String response) {
                DebugWrapper.this.LogD("getAccessToken response:" + response);
                LoginCallbackDataInfo info = UserWrapper.handlerLoginDataFromServer(response);
                if (info != null) {
                    DebugWrapper.this.isLoginedDebug = true;
                    // A successful login also sets the flag read by isHideToolBar.
                    DebugWrapper.this.isHideToolbar = true;
                    DebugWrapper.this.setUserIDPrefix(info.pid_prefix);
                    DebugWrapper.this.userType = info.user_type;
                    DebugWrapper.this.sUidDebug = info.pid;
                    listener.onSuccessed(2, info.toString());

                    // Saving happens after the success callback, so a storage problem cannot
                    // change the reported result. Example: with ["a"] saved, logging in as "b"
                    // stores ["a","b"]; logging in as "a" again leaves the list unchanged.
                    if(isSaveUsername) {
                        SharedPreferences sharedPref = DebugWrapper.this.mContext.getSharedPreferences("rsdkdebug_userinfo", Context.MODE_PRIVATE);
                        String usernames = sharedPref.getString("usernames", "");
                        JSONArray jsonArray = null;
                        if (!TextUtils.isEmpty(usernames)) {
                            try {
                                jsonArray = new JSONArray(usernames);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    if (name.equals(jsonArray.getString(i))) {
                                        // A duplicate name leaves onResponse here, writing nothing
                                        // and leaving isSaveUsername as it was.
                                        return;
                                    }
                                }
                                jsonArray.put(name);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } else {
                            jsonArray = new JSONArray();
                            jsonArray.put(name);
                        }
                        SharedPreferences.Editor editor = sharedPref.edit();
                        editor.putString("usernames",jsonArray.toString());
                        // commit writes synchronously on the calling thread.
                        editor.commit();
                        // Cleared so that a later login does not save again unless the new-user
                        // dialog sets it.
                        isSaveUsername = false;
                    }
                } else {
                    DebugWrapper.this.isLogined = false;
                    DebugWrapper.this.isLoginedDebug = false;
                    listener.onFailed(5, "getAccessToken error");
                }
            }

            public void onError() {
                DebugWrapper.this.isLogined = false;
                DebugWrapper.this.isLoginedDebug = false;
                listener.onFailed(5, "getAccessToken onError");
            }
        });
    }

    private boolean isLogined = false;
    /**
     * True after a successful token exchange and false after a cancel or failure. It is public, so
     * both setLogined and direct writes change it.
     */
    public boolean isLoginedDebug = false;

    public String getPluginVersion() {
        return this.PLUGIN_VERSION;
    }

    public String getSDKVersion() {
        return this.SDK_VERSION;
    }

    public String getPluginId() {
        return this.PLUGIN_ID;
    }

    /**
     * Delegates the name-to-ID lookup to PluginWrapper.
     */
    public String getPluginId(String name) {
        return PluginWrapper.getSuportPluginId(name);
    }

    private String sUid = "";
    /**
     * The pid from the server reply, returned by getUserID.
     */
    public String sUidDebug = "";
    public String getUserID() {
        return this.sUidDebug;
    }

    private String userIDPrefix = "";

    public String getUserIDPrefix() {
        return userIDPrefix;
    }

    /**
     * Plain concatenation: prefix "dbg_" and ID "42" give "dbg_42". Before any login, both are
     * empty and the result is "".
     */
    public String getUserIDWithPrefix() {
        return this.getUserIDPrefix() + this.getUserID();
    }

    public void setUserIDPrefix(String theUserIDPrefix) {
        userIDPrefix = theUserIDPrefix;
    }


    public String getSDKServerName() {
        return this.SDK_SERVER_NAME;
    }

    /**
     * Reports isLoginedDebug, not the private isLogined field.
     */
    public boolean isLogined() {
        return isLoginedDebug;
    }

    public void setLogined(boolean isLoginedDebug) {
        this.isLoginedDebug = isLoginedDebug;
    }

    public boolean isHideToolbar = false;

    public boolean isHideToolBar() {
        return this.isHideToolbar;
    }

    public boolean isInited() {
        return this.isInited;
    }

    public String getLoginUserType() {
        return this.userType;
    }

    /**
     * Ignores pluginId and always returns "debug".
     */
    public String getPluginName(String pluginId) {
        LogD("getPluginName invokeddebug");
        return SDK_SERVER_NAME;
    }

    /**
     * Registers a lifecycle callback that only logs each event; configuration changes and saved
     * state are ignored. initSDK calls it once on first init.
     */
    protected void setActivityCallback() {
        PluginWrapper.setActivityCallback(new IActivityCallback() {

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                DebugWrapper.this.LogD("onActivityResult invoked!");
            }

            @Override
            public void onDestroy() {
                DebugWrapper.this.LogD("onDestroy invoked!");
            }

            @Override
            public void onNewIntent(Intent intent) {
                DebugWrapper.this.LogD("onNewIntent invoked:" + intent);
            }

            @Override
            public void onPause() {
                DebugWrapper.this.LogD("onPause invoked!");
            }

            @Override
            public void onRestart() {
                DebugWrapper.this.LogD("onRestart invoked!");
            }

            @Override
            public void onResume() {
                DebugWrapper.this.LogD("onResume invoked!");
            }

            @Override
            public void onStop() {
                DebugWrapper.this.LogD("onStop invoked!");
            }

            @Override
            public void onWindowFocusChanged(boolean hasFocus) {
                DebugWrapper.this.LogD("onWindowFocusChanged invoked:" + hasFocus);
            }

            @Override
            public void onCreate(Bundle savedInstanceState) {
                DebugWrapper.this.LogD("onCreate invoked:" + savedInstanceState);
            }

            @Override
            public void onStart() {
                DebugWrapper.this.LogD("onStart invoked!");
            }

            @Override
            public void onBackPressed() {
                DebugWrapper.this.LogD("onBackPressed invoked!");
            }

            @Override
            public void onConfigurationChanged(Configuration newConfig) {

            }

            @Override
            public void onSaveInstanceState(Bundle outState) {

            }


        });
    }

    /**
     * Returns false when there is no active network or when the lookup throws; otherwise it
     * returns whether the active network is available.
     */
    public boolean networkReachable(Context context) {
        try {
            NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                    .getActiveNetworkInfo();
            if (networkInfo == null) {
                return false;
            }
            return networkInfo.isAvailable();
        } catch (Exception e) {
            Log.e("getActiveNetworkInfo", e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Adds the stack trace to the log only when an exception is given.
     */
    protected void LogE(String msg, Exception e) {
        if (e == null) {
            Log.e(LOG_TAG, msg);
        } else {
            Log.e(LOG_TAG, msg, e);
        }
    }

    /**
     * If Log.d itself throws, the message is rerouted to LogE with that exception.
     */
    protected void LogD(String msg) {
        try {
            Log.d(LOG_TAG, msg);
        } catch (Exception e) {
            LogE(msg, e);
        }
    }

    /**
     * Looks the resource up by name and type in the app's own package; Resources.getIdentifier
     * returns 0 when nothing matches. Needs mContext, so initSDK must have run first.
     */
    public int getResourceId(String name, String defType) {
        return mContext.getResources().getIdentifier(name, defType, mContext.getPackageName());
    }

}
