/*
 * Exchanges an authorization code for tokens off the main thread. The background step posts a
 * form-encoded authorization_code grant to the portal's token URL. The completion step runs on the
 * main thread and passes the HTTP response to AuthManager.handleTokenResponse, which stores the
 * tokens and reports to the callback.
 */
package app.iam.auth;

import android.net.Uri;
import android.os.AsyncTask;

public class AuthCodeExchangeTask extends AsyncTask<String, String, HttpClient.HttpResponse> {
    public final AuthManager manager;
    public final String clientId;
    public final String redirectUri;
    public final String clientSecret;
    public final String code;
    public final String portalId;

    public AuthCodeExchangeTask(AuthManager manager, String clientId, String redirectUri,
                                String clientSecret, String code, String portalId) {
        this.manager = manager;
        this.clientId = clientId;
        this.redirectUri = redirectUri;
        this.clientSecret = clientSecret;
        this.code = code;
        this.portalId = portalId;
    }

    @Override
    protected HttpClient.HttpResponse doInBackground(String... strings) {
        // Each value goes through Uri.encode, so an & or = inside the code or redirect URI is
        // escaped and cannot split the form fields; the grant type is a fixed literal.
        String payload = "client_id=" + Uri.encode(clientId)
                + "&redirect_uri=" + Uri.encode(redirectUri)
                + "&client_secret=" + Uri.encode(clientSecret)
                + "&code=" + Uri.encode(code)
                + "&grant_type=authorization_code";

        HttpClient.HttpResponse res = HttpClient.post(
                UrlBuilder.buildTokenUrl(manager.context, portalId),
                payload, null
        );

        return res;
    }

    @Override
    protected void onPostExecute(HttpClient.HttpResponse response) {
        super.onPostExecute(response);
        // AuthManager.callback is read here, when the exchange finishes, so whichever callback is
        // registered at that moment receives the result.
        AuthManager.handleTokenResponse(manager, response, AuthManager.callback);
    }
}
