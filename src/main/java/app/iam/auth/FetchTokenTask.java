/*
 * Runs PassDataProvider.fetchToken for a stored token on a background thread and reports the
 * outcome to the listener on the main thread. handleAuthRedirect uses it when a scope upgrade is
 * handled on the main thread.
 */
package app.iam.auth;

import android.os.AsyncTask;

import app.auth.storage.OAuthToken;

import com.zoho.accounts.clientframework.IAMErrorCodes;

public class FetchTokenTask extends AsyncTask<Void, Void, TokenResult> {
    public final PassDataProvider fetcher;
    public final OAuthToken token;
    public final boolean keepSignedIn;
    public final TokenCallback listener;

    @Override
    protected TokenResult doInBackground(Void... voids) {
        TokenResult tokenResult = null;
        try {
            // Any exception leaves tokenResult null, which onPostExecute reports as general_error.
            tokenResult = fetcher.fetchToken(token, keepSignedIn);
        } catch (Exception e) {
            // A failed fetch yields no result
        }
        return tokenResult;
    }

    @Override
    protected void onPostExecute(TokenResult tokenResult) {
        // Status OK gives onSuccess, and any other status gives onError with that status; with no
        // listener the result is dropped.
        if (tokenResult != null) {
            if (tokenResult.status == IAMErrorCodes.OK && listener != null) {
                listener.onSuccess(tokenResult);
            } else if (listener != null) {
                listener.onError(tokenResult.status);
            }
        } else if (listener != null) {
            listener.onError(IAMErrorCodes.general_error);
        }
        super.onPostExecute(tokenResult);
    }

    public FetchTokenTask(PassDataProvider fetcher,
                          OAuthToken token, boolean keepSignedIn, TokenCallback listener) {
        this.fetcher = fetcher;
        this.token = token;
        this.keepSignedIn = keepSignedIn;
        this.listener = listener;
    }
}
