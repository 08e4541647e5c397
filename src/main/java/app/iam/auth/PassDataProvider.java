package app.iam.auth;

import android.content.Context;
import android.net.Uri;

import app.auth.storage.OAuthToken;
import app.auth.storage.OAuthTokenDaoImpl;

import com.zoho.accounts.clientframework.IAMErrorCodes;

import f.c.a.c.t.f_2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hands out the stored token of a signed-in user, refreshing it at the accounts server once it has expired.
 */
public class PassDataProvider {
    public static PassDataProvider instance;
    public static Context context;

    public final Object lock = new Object();

    /**
     * The token while it is valid; an expired one, or any when forceRefresh is set, is refreshed with its refresh
     * token and stored. A refused refresh gives the server's error code, no reply NETWORK_ERROR.
     */
    public TokenResult fetchToken(OAuthToken token, boolean forceRefresh) {
        if (!forceRefresh && !token.isExpired()) {
            return new TokenResult(token.token, token.expiry - System.currentTimeMillis());
        }
        AuthManager manager = AuthManager.getInstance(context);
        String payload = "client_id=" + Uri.encode(manager.getClientId())
                + "&client_secret=" + Uri.encode(manager.getClientSecret())
                + "&refresh_token=" + Uri.encode(token.refreshToken)
                + "&grant_type=refresh_token";
        HttpClient.HttpResponse response = HttpClient.post(
                UrlBuilder.buildTokenUrl(context, token.portalId), payload, null);
        if (response == null) {
            return new TokenResult(IAMErrorCodes.NETWORK_ERROR);
        }
        try {
            JSONObject json = new JSONObject(response.body);
            if (!json.has("access_token")) {
                return new TokenResult(json.has("error") ? f_2.toIAMErrorCode(json.getString("error")) : IAMErrorCodes.general_error);
            }
            // Treat the token as expiring seven minutes early, as on sign-in
            token.token = json.getString("access_token");
            token.expiry = json.getLong("expires_in") - 420000L + System.currentTimeMillis();
            AuthDatabase.getInstance(context);
            ((OAuthTokenDaoImpl) AuthDatabase.database.getTokenDao()).update(token);
            return new TokenResult(token.token, token.expiry - System.currentTimeMillis());
        } catch (JSONException e) {
            return new TokenResult(IAMErrorCodes.general_error);
        }
    }

    /**
     * Stores the token and hands it, refreshed when it has expired, to the callback.
     */
    public void storeToken(OAuthToken token, TokenCallback callback, boolean forceRefresh) {
        AuthDatabase.getInstance(context);
        ((OAuthTokenDaoImpl) AuthDatabase.database.getTokenDao()).insert(token);
        TokenResult result = fetchToken(token, forceRefresh);
        if (callback == null) {
            return;
        }
        if (result.status == IAMErrorCodes.OK) {
            callback.onSuccess(result);
        } else {
            callback.onError(result.status);
        }
    }
}
