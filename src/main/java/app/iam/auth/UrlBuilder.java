/*
 * Builds account server URLs from settings held by the AuthManager instance for the context: the
 * authorization URL, the remote sign-in URL, and the token URLs. Each one starts from accountsUrl
 * and adds a path under /clientoauth/v2/ with a portal id.
 */
package app.iam.auth;

import android.content.Context;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

import app.util.text.StringHelpers;

public class UrlBuilder {

    public static String getBaseUrl(Context context) {
        return AuthManager.getInstance(context).accountsUrl;
    }

    public static String buildAuthUrl(Context context, String service, Map<String, String> params) {
        AuthManager AuthManager = app.iam.auth.AuthManager.getInstance(context);
        AuthManager AuthManager2 = AuthManager.getInstance(context);

        // This is a HashMap, so parameters appear in hash order, not in put order. Entries from
        // params replace defaults that have the same key.
        Map<String, String> linkedHashMap = new HashMap<>();
        linkedHashMap.put("scope", AuthManager.scopes);
        linkedHashMap.put("client_id", AuthManager2.getClientId());
        linkedHashMap.put("redirect_uri", getRedirectUri(context));
        linkedHashMap.put("response_type", "code");
        linkedHashMap.put("state", service);
        linkedHashMap.put("access_type", "offline");
        linkedHashMap.put("newmobilepage", "true");
        linkedHashMap.put("forcelogout", "true");

        if (!(null == params || params.isEmpty())) {
            linkedHashMap.putAll(params);
        }
        String uriPart = StringHelpers.newBuilderFrom("/clientoauth/v2/").append(AuthManager.getPortalId()).append("/mobile/auth?").toString();
        // appendParams encodes each value, so a state of "a b" is sent as state=a%20b.
        return appendParams(Uri.parse(getBaseUrl(context) + uriPart), linkedHashMap).toString();
    }

    public static String getRedirectUri(Context context) {
        return AuthManager.getInstance(context).redirectUri;
    }

    public static String buildRemoteAuthUrl(Context context, String AccessToken, String portalId, boolean isJwt) {
        AuthManager AuthManager = app.iam.auth.AuthManager.getInstance(context);
        // isJwt chooses jwt_token or user_token as the name of the parameter that carries the
        // token at the end of the query.
        String uriPart = StringHelpers.appendPair(new StringBuilder(), isJwt ? "&jwt_token=" : "&user_token=", AccessToken);
        // The parts are joined as plain strings with no encoding, so scopes, ids, the secret and
        // the token go into the URL exactly as given.
        uriPart = StringHelpers.newBuilderFromThree("/clientoauth/v2/", portalId, "/mobile/remote/auth?scope=").append(AuthManager.scopes).append("&client_id=").append(AuthManager.getClientId()).append("&grant_type=client_mobile_sso&client_secret=").append(AuthManager.getClientSecret()).append(uriPart).toString();
        return getBaseUrl(context) + uriPart;
    }

    public static Uri appendParams(Uri uri, Map<String, String> params) {
        Uri.Builder buildUpon = uri.buildUpon();
        if (null != params) {
            for (String next : params.keySet()) {
                // Pairs with a null key or a null value are skipped rather than written as empty
                // parameters.
                if (!(null == next || null == params.get(next))) {
                    buildUpon.appendQueryParameter(next, params.get(next));
                }
            }
        }
        return buildUpon.build();
    }

    public static String getTokenUrl(Context context) {
        return buildTokenUrl(context, AuthManager.getInstance(context).getPortalId());
    }

    /**
     * For base B and id P the result is B/clientoauth/v2/P/token. LogoutTask passes a user id as
     * this path segment.
     */
    public static String buildTokenUrl(Context context, String portalId) {
        return getBaseUrl(context) + "/clientoauth/v2/" + portalId + "/token";
    }

    public static String getNativeTokenUrl(Context context) {
        AuthManager AuthManager = app.iam.auth.AuthManager.getInstance(context);
        return getBaseUrl(context) + "/clientoauth/v2/" + AuthManager.getPortalId() + "/native/token";
    }

}
