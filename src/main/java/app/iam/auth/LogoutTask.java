/*
 * Revokes a token on a background thread. Then, on the UI thread, it signs out of Google when a
 * server client id is set, reports the outcome to the listener, and deletes the stored token and
 * user. The first execute argument is the token to revoke. A null result, from a failed request or
 * an exception, leads to onLogoutFailure and leaves the stored records untouched.
 */
package app.iam.auth;

import android.app.Activity;
import android.net.Uri;
import android.os.AsyncTask;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.Task;

import app.auth.storage.OAuthToken;

public class LogoutTask extends AsyncTask {

    public final String userId;
    public final AuthManager.AuthListener callback;
    public final String serverClientId;
    public final AuthManager authClient;
    public final Activity activity;
    public final OAuthToken token;

    public LogoutTask(AuthManager authManager, String userId, String serverClientId, Activity activity, AuthManager.AuthListener callback, OAuthToken token) {
        this.authClient = authManager;
        this.userId = userId;
        this.serverClientId = serverClientId;
        this.activity = activity;
        this.callback = callback;
        this.token = token;
    }

    @Override
    public Object doInBackground(Object[] params) {
        String[] tokens = (String[]) params;
        String Response = null;
        try {
            // The token is URI-encoded and sent as a GET to the user's token URL plus /revoke.
            // request returns null on failure, so .body then throws; the catch swallows that and
            // Response stays null.
            Response = HttpClient.request(UrlBuilder.buildTokenUrl(this.authClient.context, this.userId) + "/revoke", "token=" + Uri.encode(tokens[0]), null, false).body;
        } catch (Exception ignored) {
        }
        return Response;
    }

    @Override
    public void onPostExecute(Object result) {
        // Any non-null body counts as success, including an error body that request read for a
        // non-200 status.
        String Response = (String) result;
        super.onPostExecute((Object) Response);
        if (Response != null) {
            String clientId = this.serverClientId;
            if (clientId != null) {
                // Signs out of Google with options that request an id token for the server client id,
                // reporting completion through a listener tied to the activity's lifecycle
                GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestEmail().requestIdToken(clientId).build();
                Task<Void> signOutTask = GoogleSignIn.getClient(this.activity, options).signOut();
                LogoutCallback logoutCallback = new LogoutCallback(this.authClient, this.callback);
                signOutTask.addOnCompleteListener(this.activity, logoutCallback);
            } else {
                AuthManager.AuthListener callback = this.callback;
                if (callback != null) {
                    callback.onLogoutSuccess();
                }
            }
            // This runs on both branches right after sign-out is started, without waiting for it
            // to finish. The token is deleted before the user for userId.
            AuthDatabase.getInstance(this.authClient.context).deleteToken(this.token);
            AuthDatabase.getInstance(this.authClient.context).deleteAppUser(this.userId);
            return;
        }
        if (callback != null) {
            callback.onLogoutFailure();
        }
    }
}
