/*
 * Plain stand-in of com.google.android.gms.auth.api.signin.GoogleSignInClient (play-services-auth),
 * because Google's sign-in can't be had here. Its sign-in intent is the system's account chooser:
 * answering it (RESULT_OK with AccountManager.KEY_ACCOUNT_NAME and KEY_ACCOUNT_TYPE, as the chooser
 * does) signs that local account in through GoogleSignIn.getSignedInAccountFromIntent.
 */
package com.google.android.gms.auth.api.signin;

import android.accounts.AccountManager;
import android.content.Intent;

public class GoogleSignInClient {
    GoogleSignInClient() {
    }

    @SuppressWarnings("deprecation")
    public Intent getSignInIntent() {
        // The deprecated overload is the one API 21 has.
        return AccountManager.newChooseAccountIntent(null, null, null, true, null, null, null, null);
    }
}
