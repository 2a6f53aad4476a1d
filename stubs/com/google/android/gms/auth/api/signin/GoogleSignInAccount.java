/* Stand-in for a signed-in Google account: the sign-in stand-in never yields one. */
package com.google.android.gms.auth.api.signin;

public abstract class GoogleSignInAccount {
    public abstract String getId();

    public abstract String getEmail();

    public abstract String getDisplayName();
}
