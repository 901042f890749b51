/*
 * Saves and loads one AuthCredentials in a private preferences file named "credentials", under the
 * keys token_type and access_token.
 */
package app.auth;

import android.content.Context;
import android.content.SharedPreferences;

/** Keeps the signed-in customer's credentials in the app's preferences. */
public class CredentialsStore {
    public final SharedPreferences preferences;

    public CredentialsStore(Context context) {
        preferences = context.getSharedPreferences("credentials", Context.MODE_PRIVATE);
    }

    /** The stored credentials, or null before sign-in. */
    public AuthCredentials getCurrent() {
        // Only token_type decides whether credentials exist: a stored access token without a type
        // still reads as null, and a type without a token gives a null accessToken.
        String tokenType = preferences.getString("token_type", null);
        return tokenType == null ? null : new AuthCredentials(tokenType, preferences.getString("access_token", null));
    }

    public void save(AuthCredentials credentials) {
        preferences.edit()
                .putString("token_type", credentials.tokenType)
                .putString("access_token", credentials.accessToken)
                .apply();
    }
}
