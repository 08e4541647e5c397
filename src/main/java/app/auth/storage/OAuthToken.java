package app.auth.storage;

/**
 * Row holder of the IAMOAuthTokens table: the token of one portal's signed-in user. expiry is the time in
 * milliseconds at which the token stops being used.
 */
public class OAuthToken {
    public String portalId;

    public String token;

    public String refreshToken;

    public String scopes;

    public long expiry;

    public int enhancedVersion;

    public String tokenType;

    public boolean isExpired() {
        return expiry <= System.currentTimeMillis();
    }
}
