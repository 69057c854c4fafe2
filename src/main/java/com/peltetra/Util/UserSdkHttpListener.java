/*
 * Wraps a caller's listener for a login request and puts a real-name check between the server
 * reply and the caller. A reply with status "ok" and rsdk_ret.identity_auth "1" opens a dialog on
 * the main thread, and the original reply is passed on only when that dialog is dismissed. Any
 * other reply, or an error, goes to the caller at once. WrapperUtil.destroy follows each delivery
 * to the caller.
 */
package com.peltetra.Util;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.peltetra.framework.PluginWrapper;
import com.peltetra.framework.Wrapper;
import com.peltetra.ui.EditTextWrapper;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

final class UserSdkHttpListener implements SdkHttpListener {
    final SdkHttpListener mSdkHttpListener;

    UserSdkHttpListener(SdkHttpListener sdkHttpListener) {
        this.mSdkHttpListener = sdkHttpListener;
    }

    public final void onResponse(final String response) {
        /**
         * {"status":"ok","rsdk_ret":{"identity_auth":"1","pid_prefix":"","pid":""}}
         */
        try {
            JSONObject json = new JSONObject(response);
            String status = json.optString("status");
            if (status != null && status.equals("ok")) {
                if (json.has("rsdk_ret")) {
                    final JSONObject jo = json.optJSONObject("rsdk_ret");
                    // identity_auth "1" means real-name info is required and holds the response
                    // back until the dialog closes.
                    if (jo.has("identity_auth") && "1".equals(jo.getString("identity_auth"))) {
                        //需要填写实名信息
                        final String platform_user_id = jo.optString("pid_prefix") + jo.optString("pid");

                        // The user id joins pid_prefix and pid, e.g. "ab" and "123" give "ab123";
                        // the dialog itself must be built on the main thread.
                        PluginWrapper.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                showIdentityAuthUI(response, platform_user_id);
                            }
                        });
                        // Returning here holds back both the caller's callback and destroy until
                        // the dialog's dismiss listener runs.
                        return;
                    }
                }
            }
        } catch (JSONException e) {
        }
        // Any other reply, a failure status or a body that is not JSON included, goes to the
        // caller at once, which decides whether it is a login.
        mSdkHttpListener.onResponse(response);
        WrapperUtil.destroy();
    }

    @Override
    public final void onError() {
        this.mSdkHttpListener.onError();
        WrapperUtil.destroy();
    }

    private void showIdentityAuthUI(final String response, final String platform_user_id) {
        // The dialog is attached to the context from PluginWrapper.getContext, so that context
        // must be an Activity or the cast throws.
        final Activity mContext = (Activity) PluginWrapper.getContext();

        final Dialog alertDialog = new Dialog(mContext);
        View view = mContext.getLayoutInflater().inflate(ResourcesUtil.getLayoutId(mContext, "dialog_rsdk_realname"), null);

        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touches outside do not close it, but the dialog stays cancelable, so the back key still
        // dismisses it and releases the held reply.
        alertDialog.setCanceledOnTouchOutside(false);
        // Every way of closing, whether the cancel button, the back key or a successful check,
        // ends here, so the held login reply reaches the caller once per dialog.
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mSdkHttpListener.onResponse(response);
                WrapperUtil.destroy();
            }
        });
        alertDialog.setContentView(view);

        // Only the inflated layout is drawn. dimAmount 0 below leaves the screen behind undimmed.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        WindowManager.LayoutParams lp = alertDialog.getWindow().getAttributes();
        lp.dimAmount = 0.0F;

        final EditTextWrapper nameText = new EditTextWrapper((EditText) view.findViewById(ResourcesUtil.getId(mContext, "realname_certifecation_name_edittext")), (ImageView) view.findViewById(ResourcesUtil.getId(mContext, "realname_certifecation_name_clear")), (ImageView) view.findViewById(ResourcesUtil.getId(mContext, "realname_certifecation_name_alert")));
        final EditTextWrapper identificationText = new EditTextWrapper((EditText) view.findViewById(ResourcesUtil.getId(mContext, "realname_certifecation_identification_edittext")), (ImageView) view.findViewById(ResourcesUtil.getId(mContext, "realname_certifecation_identification_clear")), (ImageView) view.findViewById(ResourcesUtil.getId(mContext, "realname_certifecation_identification_alert")));

        view.findViewById(ResourcesUtil.getId(mContext, "realname_certifecation_cancel_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        view.findViewById(ResourcesUtil.getId(mContext, "realname_certifecation_identification_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameText.getText().toString();
                String identification = identificationText.getText().toString();

                // The name is checked before the ID number, so only the first failing field is
                // flagged and nothing is sent.
                if (!VerifyUtil.validRealName(name)) {
                    nameText.alert();
                    return;
                }

                if (!VerifyUtil.validIdentification(identification)) {
                    identificationText.alert();
                    return;
                }

                Hashtable<String, String> params = new Hashtable<String, String>();

                // If oauthLoginServer does not parse as a URL, the address stays empty and the
                // request is still sent with it.
                String identityAuth_url = "";
                try {
                    URL url = new URL(Wrapper.getDeveloperInfo().get("oauthLoginServer"));
                    // Only the protocol and authority of the login server address are kept; its
                    // path is replaced by the check_identity_auth path with the big app id
                    // inserted.
                    identityAuth_url = url.getProtocol() + "://" + url.getAuthority() + "/rsdk-base-server/user/check_identity_auth/" + Wrapper.getChannelParm_r_big_app_id("") + "/check/v1";
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }

                // These five entries make up the whole request, and the target address travels
                // among them as identityAuth_url.
                params.put("identityAuth_url", identityAuth_url);
                params.put("platform_user_id", platform_user_id);
                params.put("real_name", name);
                params.put("identity_card_number", identification);
                params.put("udid", WrapperUtil.getUdid());

                WrapperUtil.identityAuth(mContext, params, new SdkHttpListener() {

                    @Override
                    public void onResponse(String result) {
                        LogUtil.LogD("identityAuth onResponse:" + result);

                        try {
                            JSONObject json = new JSONObject(result);
                            // Only an "ok" status closes the dialog, which fires the dismiss
                            // listener; any other status or unparsable JSON leaves it open for
                            // another try.
                            if ("ok".equals(json.optString("status"))) {
                                alertDialog.dismiss();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError() {
                        // A network failure only logs, and only in debug builds; the dialog stays
                        // open.
                        LogUtil.LogD("identityAuth onError");
                    }
                });
            }
        });

        alertDialog.show();
    }
}
