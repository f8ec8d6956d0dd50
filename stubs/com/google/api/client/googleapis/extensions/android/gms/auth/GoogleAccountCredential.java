/*
 * Plain stand-in of com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential
 * (google-api-client-android), because Google's token service can't be had here. Only what GDriveDriver
 * calls: usingOAuth2(context, scopes), setSelectedAccount(account), and as the Drive client's request
 * initializer it sets "Authorization: Bearer <token>" on every request. The token stands for the one
 * GoogleAuthUtil would fetch: it is made locally from the selected account and the scope, so it names
 * who asks for what; without a selected account a request fails as with the real credential.
 */
package com.google.api.client.googleapis.extensions.android.gms.auth;

import android.accounts.Account;
import android.content.Context;
import android.util.Base64;

import com.google.api.client.http.HttpExecuteInterceptor;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collection;

public class GoogleAccountCredential implements HttpRequestInitializer {
    private final Context mContext;
    private final String mScope;
    private Account mSelectedAccount;

    private GoogleAccountCredential(Context _context, String _scope) {
        mContext = _context;
        mScope = _scope;
    }

    /** The scope string is "oauth2: " followed by the scopes separated by spaces, as in the real class. */
    public static GoogleAccountCredential usingOAuth2(Context _context, Collection<String> _scopes) {
        return new GoogleAccountCredential(_context, "oauth2: " + String.join(" ", _scopes));
    }

    public GoogleAccountCredential setSelectedAccount(Account _selectedAccount) {
        mSelectedAccount = _selectedAccount;
        return this;
    }

    @Override
    public void initialize(HttpRequest _request) {
        _request.setInterceptor(new HttpExecuteInterceptor() {
            @Override
            public void intercept(HttpRequest _req) throws IOException {
                _req.getHeaders().setAuthorization("Bearer " + getToken());
            }
        });
    }

    private String getToken() throws IOException {
        if (mSelectedAccount == null)
            throw new IOException("No account selected for " + mContext.getPackageName());
        String grant = mSelectedAccount.type + "/" + mSelectedAccount.name + " " + mScope;
        return Base64.encodeToString(grant.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
