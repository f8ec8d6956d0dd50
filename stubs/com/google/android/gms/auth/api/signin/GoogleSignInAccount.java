/*
 * Plain stand-in of com.google.android.gms.auth.api.signin.GoogleSignInAccount (play-services-auth),
 * because Google's sign-in can't be had here. The signed-in account is a local account of the device
 * (name and type as the account chooser answers them); its name stands for the email.
 */
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;

public class GoogleSignInAccount {
    private final String mName;
    private final String mType;

    GoogleSignInAccount(String _name, String _type) {
        mName = _name;
        mType = _type;
    }

    public Account getAccount() {
        return new Account(mName, mType);
    }

    public String getEmail() {
        return mName;
    }
}
