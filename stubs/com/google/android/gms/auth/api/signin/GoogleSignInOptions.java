/*
 * Plain stand-in of com.google.android.gms.auth.api.signin.GoogleSignInOptions (play-services-auth),
 * because Google's sign-in can't be had here. Only what GDriveConnectionFailHandler calls: the
 * DEFAULT_SIGN_IN options and a Builder that adds the email request and scopes.
 */
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Keeps only an email flag and a scope set; the real Builder also has a no-argument constructor
 * and requestIdToken, which this stub lacks.
 */
public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN
        = new GoogleSignInOptions(false, Collections.singleton(new Scope("profile")));

    private final boolean mEmailRequested;
    private final Set<Scope> mScopes;

    private GoogleSignInOptions(boolean _emailRequested, Set<Scope> _scopes) {
        mEmailRequested = _emailRequested;
        mScopes = Collections.unmodifiableSet(_scopes);
    }

    public static final class Builder {
        private boolean mEmailRequested;
        private final Set<Scope> mScopes = new LinkedHashSet<>();

        public Builder(GoogleSignInOptions _options) {
            mEmailRequested = _options.mEmailRequested;
            mScopes.addAll(_options.mScopes);
        }

        public Builder requestEmail() {
            mEmailRequested = true;
            return this;
        }

        public Builder requestScopes(Scope _scope, Scope... _scopes) {
            mScopes.add(_scope);
            mScopes.addAll(Arrays.asList(_scopes));
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(mEmailRequested, new LinkedHashSet<>(mScopes));
        }
    }
}
