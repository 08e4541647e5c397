/*
 * Trades a native mobile token for OAuth tokens. The background step posts a native_mobile_token
 * grant with the token as a bearer header, plus the manager's client ID, secret, redirect URI and
 * scopes. It then hands the response to AuthManager.handleTokenResponse on that same worker
 * thread, so AuthManager.callback is invoked off the main thread.
 */
package app.iam.auth;

import android.os.AsyncTask;

import java.util.HashMap;

import f.c.a.c.t.f_2;

public class NativeTokenTask extends AsyncTask<String, Void, Void> {
    public final AuthManager manager;
    public final String token;

    @Override
    protected Void doInBackground(String... strings) {
        try {
            HashMap<String, String> headers = new HashMap<>();
            headers.put("authorization", "Bearer " + token);
            String body = "grant_type=native_mobile_token"
                    + "&client_id=" + manager.clientId
                    + "&redirect_uri=" + manager.redirectUri
                    + "&client_secret=" + manager.clientSecret
                    + "&scope=" + manager.scopes;
            HttpClient.HttpResponse response = HttpClient.post(
                    UrlBuilder.getNativeTokenUrl(manager.context), body, headers);
            AuthManager.handleTokenResponse(manager, response, AuthManager.callback);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError(e.getMessage());
            // Failures from the post or the response handling reach the callback as an error code
            // derived from the exception message.
            if (AuthManager.callback != null)
                AuthManager.callback.onError(f_2.toIAMErrorCode(e.getMessage()));
        }
        return null;
    }

    public NativeTokenTask(AuthManager manager, String token) {
        this.manager = manager;
        this.token = token;
    }
}
