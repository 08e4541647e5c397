/*
 * Drives OAuth sign-in for the current portal: it requests tokens from a remote auth URL,
 * exchanges the code from a browser redirect, and handles the enhanced-scope redirect. Client
 * credentials and tokens are stored through AuthDatabase. State is shared through static fields:
 * the singleton instance, the callback that receives results, the pending user and scopes for a
 * scope upgrade, and the tab activity to restore after a redirect. requestToken and
 * handleTokenResponse both parse the token JSON, persist an AppUser and an OAuthToken, then report
 * to the callback. revokeToken, deleteUser and hasUser work on the rows keyed by the current
 * portal ID.
 */
package app.iam.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;

import app.auth.storage.AppUser;
import app.auth.storage.AppUserDaoImpl;
import app.auth.storage.OAuthToken;
import app.auth.storage.OAuthTokenDaoImpl;

import com.zoho.accounts.clientframework.ChromeTabActivity;
import com.zoho.accounts.clientframework.IAMErrorCodes;

import f.c.a.c.t.f_2;

import java.util.Arrays;
import java.util.TreeSet;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthManager {
    /**
     * Set by getInstance; saveToken, getClientId, getPortalId and handleTokenResponse read this
     * singleton's fields rather than those of the object they are called on.
     */
    public static AuthManager instance;
    /**
     * Receives results of token requests, code exchanges and scope upgrades; tasks read it when
     * they finish, so it must be set before they complete for anything to be reported.
     */
    public static TokenCallback callback;
    /**
     * Together with pendingUserId this must be set before an enhanced-scope redirect arrives,
     * otherwise handleAuthRedirect reports no_user to any callback; both are cleared once the
     * upgrade branch runs.
     */
    public static String pendingScopes;
    public static String pendingUserId;
    public static ChromeTabActivity chromeTab;

    public String clientId;
    public String clientSecret;
    public String portalId;
    public String scopes;
    public String accountsUrl;
    public String redirectUri;
    public Context context = null;
    public boolean autoRefresh = false;

    /**
     * Runs the remote token request on an AsyncTask. A body with both tokens stores the
     * credentials and the token and returns the access token, which onPostExecute reports with -1
     * as the remaining time. Error paths call callback.onError from the worker thread. A body with
     * neither tokens nor an error field reports nothing.
     */
    public void requestToken(String userId, final TokenCallback callback, final String scope, final boolean sharedToken) {
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... voids) {
                String url = UrlBuilder.buildRemoteAuthUrl(context, userId, getPortalId(), sharedToken);

                String result = null;
                HttpClient.HttpResponse response = HttpClient.post(url, null, null);
                IAMErrorCodes errCode = IAMErrorCodes.general_error;

                try {
                    JSONObject json = new JSONObject(response.body);
                    Long expiry;
                    if (json.has("access_token") && json.has("refresh_token")) {
                        // expires_in is added to the current time in milliseconds with no safety
                        // margin, unlike handleTokenResponse; for example 3600000 at time T gives
                        // T + 3600000.
                        expiry = json.getLong("expires_in") + System.currentTimeMillis();
                        json.put("expires_in", expiry);
                        json.put("scopes", instance.scopes);
                        result = json.getString("access_token");
                        saveCredentials(getClientId(), getClientSecret());
                        OAuthToken token = saveToken(json.getString("access_token"),
                                json.getString("refresh_token"),
                                expiry, json.getString("token_type"));
                    } else if (json.has("error")) {
                        errCode = f_2.toIAMErrorCode(json.getString("error"));
                        callback.onError(errCode);
                    }
                } catch (JSONException ex) {
                    callback.onError(errCode);
                } catch (Exception ex) {
                    // Any failure other than a JSON one, such as a null response, is reported as
                    // NETWORK_ERROR; a parse failure keeps general_error.
                    errCode = IAMErrorCodes.NETWORK_ERROR;
                    callback.onError(errCode);
                }
                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                if (result != null) {
                    callback.onSuccess(new TokenResult(result, -1L));
                }
            }

            @Override
            protected void onCancelled() {
                // Cancelling the task before it finishes reports onCancel instead of a result.
                super.onCancelled();
                callback.onCancel();
            }
        }.execute();
    }

    /**
     * Builds the token row from the arguments plus the singleton's scopes and the current portal
     * ID, then inserts it; getInstance is called first only so that AuthDatabase.database exists.
     */
    public final OAuthToken saveToken(String at, String rt,
                                      Long expiry, String tokenType) {
        OAuthToken token = new OAuthToken();
        token.token = at;
        token.refreshToken = rt;
        token.scopes = instance.scopes;
        token.expiry = expiry;
        token.portalId = getPortalId();
        token.tokenType = tokenType;
        AuthDatabase.getInstance(context);
        ((OAuthTokenDaoImpl) AuthDatabase.database.getTokenDao()).insert(token);
        return token;
    }


    /**
     * Stores the client ID and secret as an AppUser for the current portal; hasUser later looks
     * for this row.
     */
    public final void saveCredentials(String cid, String sec) {
        AppUser user = new AppUser();
        user.clientId = cid;
        user.clientSecret = sec;
        user.portalId = getPortalId();
        AuthDatabase.getInstance(context);
        ((AppUserDaoImpl) AuthDatabase.database.getAppUserDao()).insert(user);
    }

    /**
     * Handles the redirect URI the browser delivers to the activity. Any registered callback first
     * gets onCancel. An error parameter is then reported as an error, and a scope_enhanced
     * parameter triggers the scope upgrade for pendingUserId. Otherwise the code parameter is
     * exchanged by AuthCodeExchangeTask. Beyond that onCancel, an intent without data is ignored.
     */
    public void handleAuthRedirect(Activity activity) {
        if (callback != null)
            callback.onCancel();

        Intent intent = activity.getIntent();
        if (intent != null && intent.getData() != null) {
            Uri authResponse = intent.getData();
            // Only the redirect with its query removed is logged, so the code and error values
            // stay out of the log.
            Logger.logError(authResponse.buildUpon().clearQuery().build().toString());
            String error = authResponse.getQueryParameter("error");
            String dcrFlow = authResponse.getQueryParameter("scope_enhanced");
            //Handle additional scope
            if (error == null) {
                if (dcrFlow != null) {
                    if (pendingUserId == null
                            || pendingScopes == null) {
                        if (callback != null)
                            callback.onError(IAMErrorCodes.no_user);
                    } else {
                        // The app's version code is recorded on the stored token as
                        // enhancedVersion; it stays 0 when the package lookup fails.
                        int versionCode = 0;
                        try {
                            PackageManager manager = context.getPackageManager();
                            PackageInfo info = manager.getPackageInfo(
                                    context.getPackageName(), 0);
                            versionCode = info.versionCode;
                        } catch (PackageManager.NameNotFoundException e) {
                            // Version code stays 0
                        }

                        OAuthToken token = AuthDatabase.getInstance(context)
                                .getToken(pendingUserId);
                        if (token != null) {
                            token.enhancedVersion = versionCode;
                            ((OAuthTokenDaoImpl) AuthDatabase.database.getTokenDao()).update(token);
                        }

                        // The pending values are copied to locals before the fetch; they are
                        // cleared at the end of this branch even when the fetch throws.
                        String userId = pendingUserId;
                        String scopes = pendingScopes;
                        updateScopes(userId, scopes);

                        // Fetch a fresh token for the user with the enhanced scopes
                        Context appContext = context;
                        if (PassDataProvider.instance == null) {
                            PassDataProvider.instance = new PassDataProvider();
                        }
                        PassDataProvider.context = appContext;
                        AuthDatabase.getInstance(appContext);
                        PassDataProvider provider = PassDataProvider.instance;
                        TokenCallback tokenCallback = callback;
                        boolean refresh = autoRefresh;
                        try {
                            OAuthToken userToken = AuthDatabase.getInstance(PassDataProvider.context)
                                    .getToken(userId);
                            // Runs while holding provider.lock. On the main thread the fetch moves
                            // to a FetchTokenTask with autoRefresh as its keep-signed-in flag. On
                            // another thread it runs inline with false, and the callback gets
                            // onSuccess only for status OK.
                            synchronized (provider.lock) {
                                if (f_2.isOnMainThread()) {
                                    new FetchTokenTask(provider, userToken, refresh, tokenCallback).execute();
                                } else {
                                    TokenResult tokenResult = provider.fetchToken(userToken, false);
                                    if (tokenResult.status == IAMErrorCodes.OK && tokenCallback != null) {
                                        tokenCallback.onSuccess(tokenResult);
                                    } else if (tokenCallback != null) {
                                        tokenCallback.onError(tokenResult.status);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            if (tokenCallback != null) {
                                // Exceptions from the token lookup or the fetch become an error
                                // code derived from the exception message.
                                tokenCallback.onError(f_2.toIAMErrorCode(e.getMessage()));
                            }
                        }
                        pendingScopes = null;
                        pendingUserId = null;
                    }
                } else {
                    // A plain sign-in redirect: the code is exchanged for tokens using the stored
                    // client ID and secret and the redirect URI computed from the activity.
                    String code = authResponse.getQueryParameter("code");

                    String clientId = getClientId();
                    String clientSecret = this.clientSecret;
                    String redirectUri = UrlBuilder.getRedirectUri(activity);

                    String selectedUser = getInstance(context).getPortalId();
                    new AuthCodeExchangeTask(this, clientId, redirectUri, clientSecret,
                            code, selectedUser).execute();
                }
            } else {
                if (callback != null) {
                    callback.onError(f_2.toIAMErrorCode(error));
                }
            }
            // If a tab activity is recorded, it is marked closed and restarted with CLEAR_TOP and
            // isUserClosing set to false.
            if (chromeTab != null) {
                chromeTab.isTabOpen = false;
                Intent intentTab = new Intent(chromeTab, ChromeTabActivity.class);
                intentTab.putExtra("isUserClosing", false);
                intentTab.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                chromeTab.startActivity(intentTab);
            }
            // The redirect activity finishes unless the is_custom_web_view preference is true; a
            // missing preference counts as false.
            if (!Boolean.valueOf(context.getSharedPreferences("iamclilib.properties",
                    Context.MODE_PRIVATE).getBoolean("is_custom_web_view",
                    false)))
                activity.finish();
        }
    }

    /**
     * Rewrites the stored token's scopes in one form: a comma list is split, sorted and
     * deduplicated by TreeSet, rejoined and lowercased. For example "profile,email,profile"
     * becomes "email,profile", and a single scope with no comma is only lowercased. Sorting
     * happens before lowercasing, so it is case-sensitive. Nothing happens when the user has no
     * token.
     */
    private void updateScopes(String userId, String scopes) {
        OAuthToken token = AuthDatabase.getInstance(context)
                .getToken(userId);

        if (token != null) {
            if (scopes != null
                    && scopes.contains(",")) {
                StringBuilder sc = new StringBuilder();
                // Sorted, without duplicates
                TreeSet<String> sortedScopes = new TreeSet<>();
                sortedScopes.addAll(Arrays.asList(scopes.split(",")));
                for (String s : sortedScopes) {
                    sc.append(",").append(s);
                }
                // Every element was prefixed with a comma, so substring(1) drops only the leading
                // one.
                scopes = sc.substring(1);
            }
            token.scopes = scopes.toLowerCase();
            ((OAuthTokenDaoImpl) AuthDatabase.database.getTokenDao()).update(token);
        }
    }

    /**
     * Parses a token endpoint response, stores credentials and the token through the given
     * manager, and reports to the callback; tokens are stored even when callback is null. It runs
     * on whatever thread calls it: the main thread from AuthCodeExchangeTask, a worker thread from
     * NativeTokenTask.
     */
    public static void handleTokenResponse(AuthManager manager, HttpClient.HttpResponse response,
                                           TokenCallback callback) {
        String result;

        IAMErrorCodes errCode;

        try {
            JSONObject json = new JSONObject(response.body);
            Long expiry;
            if (json.has("access_token") && json.has("refresh_token")) {
                // Treat the token as expiring seven minutes early
                expiry = json.getLong("expires_in")
                        - 420000L
                        + System.currentTimeMillis();
                // For example, expires_in 3600000 at time T stores T + 3180000, so the callback is
                // told about 3180000 ms remain.
                json.put("expires_in", expiry);
                json.put("scopes", instance.scopes);
                manager.saveCredentials(manager.getClientId()
                        , manager.getClientSecret());
                OAuthToken token = manager.saveToken(json.getString("access_token"),
                        json.getString("refresh_token"),
                        expiry, json.getString("token_type"));

                if (callback != null) {
                    // A token that isExpired already reports as expired is passed on with a null
                    // token string rather than as an error.
                    result = token.isExpired() ? null : token.token;
                    callback.onSuccess(new TokenResult(result,
                            (token.expiry - System.currentTimeMillis())
                    ));
                }
            } else {
                // A body without both tokens is an error: its error field is mapped when present,
                // otherwise general_error.
                errCode = json.has("error")
                        ? f_2.toIAMErrorCode(json.getString("error"))
                        : IAMErrorCodes.general_error;
                if (callback != null)
                    callback.onError(errCode);
            }

        } catch (JSONException ex) {
            // A body that is not JSON, or that lacks expires_in or token_type after passing the
            // token check, gives an error code derived from the exception message.
            if (callback != null)
                callback.onError(f_2.toIAMErrorCode(ex.getMessage()));
        } catch (Exception ex) {
            errCode = IAMErrorCodes.general_error;
            if (callback != null)
                callback.onError(errCode);
        }
    }

    /**
     * True only when an AppUser row exists for the current portal ID; the query is written out
     * with Room's helpers rather than through a DAO method. A null portal ID binds NULL, which in
     * SQL equals nothing, so no row is found and the result is false.
     */
    public boolean hasUser() {
        AuthManager manager = AuthManager.getInstance(context);
        AuthDatabase.getInstance(context);
        String selectedPortalId = manager.getPortalId();
        AppUser selected = null;
        AppUserDaoImpl dao = (AppUserDaoImpl) AuthDatabase.database.getAppUserDao();
        androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM APPUSER WHERE portalId = ?", 1);
        if (selectedPortalId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, selectedPortalId);
        }
        dao.database.assertNotSuspendingTransaction();
        Cursor cursor = androidx.room.util.DBUtil.query(dao.database, query, false, null);
        try {
            int portalIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "portalId");
            int clientIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "clientId");
            int clientSecretIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "clientSecret");
            if (cursor.moveToFirst()) {
                selected = new AppUser();
                selected.portalId = cursor.getString(portalIdIndex);
                selected.clientId = cursor.getString(clientIdIndex);
                selected.clientSecret = cursor.getString(clientSecretIndex);
            }
        } finally {
            // The cursor and the pooled query are released even if reading a column throws.
            cursor.close();
            query.release();
        }
        return selected != null;
    }

    /**
     * Opening the database here is best effort; any exception is swallowed.
     */
    public AuthManager(Context context) {
        this.context = context;
        try {
            AuthDatabase db = AuthDatabase.getInstance(context);
        } catch (Exception e) {
            // The database is opened again on first use
        }
    }

    /**
     * Not synchronized; each call replaces the singleton's context with the one passed, so the
     * latest caller's context serves later database and preference access.
     */
    public static AuthManager getInstance(Context context) {
        if (instance == null)
            instance = new AuthManager(context);
        else
            instance.context = context;
        return instance;
    }

    /**
     * Starts a LogoutTask with the stored refresh token when the current portal has both an
     * AppUser row and a token; otherwise onLogoutFailure is called at once. clientId and activity
     * are passed as null.
     */
    public void revokeToken(final AuthListener listener) {
        String userId = getPortalId();
        OAuthToken selected;
        if (hasUser()) {
            selected = AuthDatabase.getInstance(context).getToken(userId);
            if (selected != null) {
                AuthManager manager = this;
                final String refreshToken = selected.refreshToken;
                String clientId = null;
                Activity activity = null;

                new LogoutTask(manager, userId, clientId, activity, listener, selected)
                        .execute(refreshToken);
                return;
            }
        } else {
            Logger.logError("No user to revoke");
        }
        listener.onLogoutFailure();
    }

    /**
     * Removes the current portal's token row, then deletes the AppUser rows for the same portal
     * ID.
     */
    public void deleteUser() {
        OAuthToken token = AuthDatabase.getInstance(context).getToken(getPortalId());
        AuthDatabase.getInstance(context).deleteToken(token);
        AuthDatabase.getInstance(context)
                .deleteAppUser(getPortalId());
    }

    /**
     * Reads the singleton's clientId, not this object's, through f_2.credentialAsUsed;
     * getClientSecret reads this object's own field instead.
     */
    public String getClientId() {
        return f_2.credentialAsUsed(instance.clientId);
    }

    public String getClientSecret() {
        return f_2.credentialAsUsed(clientSecret);
    }

    public String getPortalId() {
        return f_2.credentialAsUsed(instance.portalId);
    }

    public interface AuthListener {
        void onLogoutFailure();

        void onLogoutSuccess();
    }
}
