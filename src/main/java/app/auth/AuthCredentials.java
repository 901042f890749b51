/*
 * Holds the token pair that CredentialsStore saves and reads back; both fields are fixed when the
 * object is made.
 */
package app.auth;

/** The token the server gave at sign-in, sent as "tokenType accessToken". */
public class AuthCredentials {
    public final String tokenType;
    public final String accessToken;

    public AuthCredentials(String tokenType, String accessToken) {
        this.tokenType = tokenType;
        this.accessToken = accessToken;
    }
}
