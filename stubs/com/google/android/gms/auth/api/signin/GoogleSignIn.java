/*
 * Plain stand-in of com.google.android.gms.auth.api.signin.GoogleSignIn (play-services-auth), because
 * Google's sign-in can't be had here. Nobody is signed in until the sign-in intent of a client has been
 * answered; the account of the answer is then kept in the app's preferences (the file play services
 * uses) and is the last signed-in account from then on.
 */
package com.google.android.gms.auth.api.signin;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    private static final String PREFS = "com.google.android.gms.signin";
    private static final String KEY_NAME = "accountName";
    private static final String KEY_TYPE = "accountType";
    private static final String DEFAULT_TYPE = "com.google";

    /** Where getSignedInAccountFromIntent, which gets no context, keeps the account. */
    private static Context smAppContext;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity _activity, GoogleSignInOptions _options) {
        smAppContext = _activity.getApplicationContext();
        return new GoogleSignInClient();
    }

    /** Null while nobody has signed in. */
    public static GoogleSignInAccount getLastSignedInAccount(Context _ctx) {
        SharedPreferences prefs = _ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String name = prefs.getString(KEY_NAME, null);
        if (name == null)
            return null;
        return new GoogleSignInAccount(name, prefs.getString(KEY_TYPE, DEFAULT_TYPE));
    }

    /**
     * Reads the account the sign-in intent was answered with. An answer without an account (cancelled,
     * null data) fails with SIGN_IN_REQUIRED, as play services does.
     */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent _data) {
        String name = _data == null ? null : _data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
        if (name == null || name.isEmpty())
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED)));
        String type = _data.getStringExtra(AccountManager.KEY_ACCOUNT_TYPE);
        if (type == null || type.isEmpty())
            type = DEFAULT_TYPE;
        if (smAppContext != null) {
            smAppContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(KEY_NAME, name)
                .putString(KEY_TYPE, type)
                .apply();
        }
        return Tasks.forResult(new GoogleSignInAccount(name, type));
    }
}
