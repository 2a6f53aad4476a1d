/* Stand-in for Google sign-in: there is no account service here, so no one is ever signed in. */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {
    /** The status code SIGN_IN_REQUIRED. */
    private static final int SIGN_IN_REQUIRED = 4;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    /** The sign-in result: always failed, as no account is signed in. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        return new Task<GoogleSignInAccount>() {
            @Override
            public <X extends Throwable> GoogleSignInAccount getResult(Class<X> exceptionType) throws X {
                // A non-matching exception type fails this cast with ClassCastException; the real
                // Task throws RuntimeExecutionException.
                throw exceptionType.cast(new ApiException(SIGN_IN_REQUIRED));
            }
        };
    }
}
