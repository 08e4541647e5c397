package app.iam.auth;

import android.accounts.Account;
import android.app.Activity;
import android.os.AsyncTask;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.internal.LifecycleCallback;

import app.auth.storage.OAuthToken;
import f.c.a.b.a.a.d.GoogleSignInClient;
import f.c.a.b.j.Task;
import f.c.a.b.j.e0;
import f.c.a.b.j.f0;
import f.c.a.b.j.t;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * Revokes a token on the server off the main thread. When that succeeds, it signs out of Google if
 * a server client id is set, then updates the local token store.
 */
public class LogoutTask extends AsyncTask {

    public final String userId;
    public final AuthManager.AuthListener callback;
    public final String serverClientId;
    public final AuthManager authClient;
    public final Activity activity;
    public final OAuthToken listener;

    public LogoutTask(AuthManager authManager, String userId, String serverClientId, Activity activity, AuthManager.AuthListener callback, OAuthToken token) {
        this.authClient = authManager;
        this.userId = userId;
        this.serverClientId = serverClientId;
        this.activity = activity;
        this.callback = callback;
        this.listener = token;
    }

    @Override
    public Object doInBackground(Object[] params) {
        // params[0] is the token to revoke. An empty array also yields a null result, because the
        // index error is caught along with any request failure.
        String[] tokens = (String[]) params;
        String Response = null;
        try {
            Response = HttpClient.request(UrlBuilder.buildTokenUrl(this.authClient.context, this.userId) + "/revoke", "token=" + tokens[0], null, false).body;
        } catch (Exception ignored) {
        }
        return Response;
    }

    @Override
    public void onPostExecute(Object result) {
        String Response = (String) result;
        super.onPostExecute((Object) Response);
        // A null result means the revoke request did not complete. Any body counts as success,
        // including the error body of a non-200 reply.
        if (Response != null) {
            String clientId = this.serverClientId;
            if (clientId != null) {
                // Signs out of Google with options that request an id token for the server client id,
                // reporting completion through a listener tied to the activity's lifecycle
                GoogleSignInOptions defaults = GoogleSignInOptions.k;
                new HashSet<>();
                new HashMap<>();
                e.y.a.q(defaults);
                ArrayList defaultScopes = defaults.b;
                HashSet scopes = new HashSet<>(defaultScopes);
                boolean serverAuthCodeRequested = defaults.e_4;
                boolean forceCodeForRefreshToken = defaults.f;
                String existingClientId = defaults.g;
                Account account = defaults.c;
                String hostedDomain = defaults.h;
                Map<Integer, f.c.a.b.a.a.d.c.a> extensions = GoogleSignInOptions.h(defaults.i);
                String logSessionId = defaults.j;
                scopes.add(GoogleSignInOptions.m);
                e.y.a.l(clientId);
                // Fails when the default options already carry a server client id that differs
                // from this one.
                e.y.a.f(existingClientId == null || existingClientId.equals(clientId), "two different server client ids provided");
                if (scopes.contains(GoogleSignInOptions.p) && scopes.contains(GoogleSignInOptions.o)) {
                    scopes.remove(GoogleSignInOptions.o);
                }
                if (account == null || !scopes.isEmpty()) {
                    scopes.add(GoogleSignInOptions.n);
                }
                ArrayList scopeList = new ArrayList<>(scopes);
                GoogleSignInOptions options = new GoogleSignInOptions(3, scopeList, account, true, serverAuthCodeRequested, forceCodeForRefreshToken, clientId, hostedDomain, extensions, logSessionId);
                e.y.a.q(options);
                // The activity and the built options go to the sign-out client; completion is
                // reported through LogoutCallback.
                Task<Void> signOutTask = new GoogleSignInClient(this.activity, options).b();
                LogoutCallback logoutCallback = new LogoutCallback(this.authClient, this.callback);
                f0 taskImpl = (f0) signOutTask;
                Executor executor = f.c.a.b.j.k_2.a;
                // The completion listener is registered on the task with the executor taken just
                // above.
                t listenerEntry = new t<>(executor, logoutCallback);
                taskImpl.b_3.a(listenerEntry);
                // The stop callback found under the tag "TaskOnStopCallback" is reused when
                // present, so only one is attached per activity. It holds the listener only
                // weakly, so it does not keep it alive.
                f.c.a.b.c.k.k.h_2 fragment = LifecycleCallback.c(this.activity);
                e0 stopCallback = fragment.b("TaskOnStopCallback", e0.class);
                if (stopCallback == null) {
                    stopCallback = new e0(fragment);
                }
                synchronized (stopCallback.b) {
                    stopCallback.b.add(new WeakReference(listenerEntry));
                }
                taskImpl.p();
            } else {
                // Without a server client id there is no Google sign-out, so success is reported
                // at once.
                AuthManager.AuthListener callback = this.callback;
                if (callback != null) {
                    callback.onLogoutSuccess();
                }
            }
            // This runs on both branches right after sign-out is started, without waiting for it
            // to finish. The token is saved before the one for userId is deleted.
            AuthDatabase.getInstance(this.authClient.context).saveToken(this.listener);
            AuthDatabase.getInstance(this.authClient.context).deleteToken(this.userId);
            return;
        }
        if (callback != null) {
            callback.onLogoutFailed();
        }
    }
}
