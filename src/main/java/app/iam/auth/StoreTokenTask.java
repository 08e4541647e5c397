/*
 * Moves PassDataProvider.storeToken off the main thread, passing the token, callback and
 * keep-signed-in flag through unchanged; the task itself has no completion step and reports
 * nothing.
 */
package app.iam.auth;

import android.os.AsyncTask;

import app.auth.storage.OAuthToken;

public class StoreTokenTask extends AsyncTask<Void, Void, Void> {
    public final PassDataProvider store;
    public final OAuthToken token;
    public final TokenCallback user;
    public final boolean keepSignedIn;

    @Override
    protected Void doInBackground(Void... voids) {
        store.storeToken(token, user, keepSignedIn);
        return null;
    }

    public StoreTokenTask(PassDataProvider store, OAuthToken token, TokenCallback user, boolean keepSignedIn) {
        this.store = store;
        this.token = token;
        this.user = user;
        this.keepSignedIn = keepSignedIn;
    }
}
