package com.peltetra.framework;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Receives Activity lifecycle and result events; each method matches the Activity callback of the
 * same name and arguments.
 */
public abstract interface IActivityCallback {
    public abstract void onCreate(Bundle paramBundle);

    public abstract void onStart();

    public abstract void onPause();

    public abstract void onResume();

    public abstract void onNewIntent(Intent paramIntent);

    public abstract void onStop();

    public abstract void onDestroy();

    public abstract void onRestart();

    public abstract void onBackPressed();

    public abstract void onWindowFocusChanged(boolean paramBoolean);

    public abstract void onConfigurationChanged(Configuration paramConfiguration);

    public abstract void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent);

    public abstract void onSaveInstanceState(Bundle paramBundle);
}
