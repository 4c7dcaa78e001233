// Stand-in for the games sign-in activity: a sign-in that the user asks for succeeds on this device.
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.app.AlertDialog;

import com.google.android.gms.common.api.GoogleApiClient;

public abstract class BaseGameActivity extends Activity {

    private final GameHelper mHelper = new GameHelper();
    /** The signed-in player's client; null while signed out. */
    private GoogleApiClient mClient;

    public GameHelper getGameHelper() {
        return mHelper;
    }

    protected boolean isSignedIn() {
        return mClient != null;
    }

    protected void beginUserInitiatedSignIn() {
        // onSignInFailed is never called here; the real helper runs a sign-in flow first.
        mClient = new GoogleApiClient();
        onSignInSucceeded();
    }

    protected GoogleApiClient getApiClient() {
        return mClient;
    }

    protected void showAlert(String message) {
        new AlertDialog.Builder(this).setMessage(message)
                .setNeutralButton(android.R.string.ok, null).show();
    }

    public abstract void onSignInFailed();

    public abstract void onSignInSucceeded();
}
