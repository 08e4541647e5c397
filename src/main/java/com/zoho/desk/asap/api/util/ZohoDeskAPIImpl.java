package com.zoho.desk.asap.api.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.zoho.accounts.clientframework.IAMErrorCodes;
import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.ZohoDeskPortalSDK;
import com.zoho.desk.asap.api.repositorys.CommunityRepository;
import com.zoho.desk.asap.api.repositorys.CommunityRepository2;
import com.zoho.desk.asap.api.repositorys.ContactsAPIRepository;
import com.zoho.desk.asap.api.repositorys.DeskBaseAPIRepository;
import com.zoho.desk.asap.api.repositorys.DeskRepository;
import com.zoho.desk.asap.api.repositorys.TicketRepository;

import java.io.File;
import java.util.ArrayList;
import java.util.function.Consumer;

import app.auth.storage.OAuthToken;
import app.iam.auth.AuthDatabase;
import app.iam.auth.AuthManager;
import app.iam.auth.FetchTokenTask;
import app.iam.auth.PassDataProvider;
import app.iam.auth.TokenCallback;
import app.iam.auth.TokenResult;
import f.c.a.c.t.f_2;

/**
 * The SDK's state behind the public calls: the portal it talks to, the repositories that send the calls, and the
 * config sync.
 */
public class ZohoDeskAPIImpl {

    /**
     * A setting that points the SDK at another portal server than its data centre's, e.g. "http://127.0.0.1:8080/".
     */
    public static final String DOMAIN_SETTING = "asap.portal.domain";

    private static ZohoDeskAPIImpl instance;
    private static ZohoDeskPortalSDK.DataCenter dataCenter;

    public final Context context;
    public final ZohoDeskPrefUtil prefUtil;
    public DeskBaseAPIRepository baseRepository;
    public TicketRepository ticketRepository;
    public DeskRepository deskRepository;
    public CommunityRepository communityRepository;
    public CommunityRepository2 usersAPIRepository;
    public ContactsAPIRepository contactsAPIRepository;

    private ZohoDeskAPIImpl(Context context) {
        this.context = context;
        prefUtil = ZohoDeskPrefUtil.getInstance(context);
    }

    public static synchronized ZohoDeskAPIImpl getInstance(Context context) {
        if (instance == null) {
            instance = new ZohoDeskAPIImpl(context.getApplicationContext());
        }
        return instance;
    }

    public static ZohoDeskAPIImpl getInstance() {
        return instance;
    }

    /**
     * True once initDesk has run; the public calls do nothing before.
     */
    public static boolean checkInit() {
        if (instance == null || instance.baseRepository == null) {
            ZohoDeskPortalSDK.Logger.checkAndLogMessage("ZohoDeskPortalSDK is not initialised: call initDesk first");
            return false;
        }
        return true;
    }

    public void initDesk(long orgId, String appId, ZohoDeskPortalSDK.DataCenter center) {
        dataCenter = center;
        prefUtil.checkAndSaveAppCredentials(orgId, appId);
        baseRepository = DeskBaseAPIRepository.getInstance(context);
        ticketRepository = new TicketRepository(context);
        deskRepository = new DeskRepository(context);
        communityRepository = new CommunityRepository(context);
        usersAPIRepository = new CommunityRepository2(context);
        contactsAPIRepository = new ContactsAPIRepository(context);
        baseRepository.checkAndInit(orgId, appId);
    }

    /**
     * The data centre's portal address, or the one the setting gives.
     */
    public static String getDomain() {
        String domain = System.getProperty(DOMAIN_SETTING);
        if (TextUtils.isEmpty(domain)) {
            domain = (dataCenter == null ? ZohoDeskPortalSDK.DataCenter.IN : dataCenter).domain;
        }
        return domain.endsWith("/") ? domain : domain + "/";
    }

    /**
     * The portal's address from its configuration, or getDomain() until the configuration is fetched.
     */
    public static String getDomainFromResponse(Context context) {
        String domain = ZohoDeskPrefUtil.getInstance(context).getDomain();
        if (TextUtils.isEmpty(domain)) {
            return getDomain();
        }
        return domain.endsWith("/") ? domain : domain + "/";
    }

    public static File getNetworkCacheDir() {
        return instance == null ? null : new File(instance.context.getCacheDir(), "zdportal_network");
    }

    /**
     * Whether a user signed in through the accounts client holds a token.
     */
    public boolean isIAMLoggedIn() {
        AuthManager manager = getAuthManager();
        return manager.hasUser() && AuthDatabase.getInstance(context).getToken(manager.getPortalId()) != null;
    }

    /**
     * Hands the signed-in user's OAuth token to the callback, refreshed once it has expired (in the background when
     * called on the main thread); with no such user the callback gets no_user.
     */
    public void startOAuthToken(TokenCallback callback) {
        AuthManager manager = getAuthManager();
        OAuthToken token = AuthDatabase.getInstance(context).getToken(manager.getPortalId());
        if (token == null) {
            callback.onError(IAMErrorCodes.no_user);
            return;
        }
        if (PassDataProvider.instance == null) {
            PassDataProvider.instance = new PassDataProvider();
        }
        PassDataProvider.context = context;
        if (f_2.isOnMainThread()) {
            new FetchTokenTask(PassDataProvider.instance, token, false, callback).execute();
        } else {
            TokenResult result = PassDataProvider.instance.fetchToken(token, false);
            if (result.status == IAMErrorCodes.OK) {
                callback.onSuccess(result);
            } else {
                callback.onError(result.status);
            }
        }
    }

    /**
     * The sign-in redirect that IAMRedirectionActivity receives: the accounts client exchanges its code for a token.
     */
    public void handleIAMRedirection(Activity activity) {
        getAuthManager().handleAuthRedirect(activity);
    }

    /**
     * The accounts client, set up with the app's OAuth client and the portal: the accounts server is reached at the
     * portal's address (the same setting points both at stand-ins), the redirect comes back to the app's own scheme.
     */
    public AuthManager getAuthManager() {
        AuthManager manager = AuthManager.getInstance(context);
        ZohoDeskPortalSDK sdk = ZohoDeskPortalSDK.getInstance(context);
        manager.clientId = sdk.clientId;
        manager.clientSecret = sdk.clientSecret;
        manager.scopes = sdk.scope;
        manager.portalId = prefUtil.getDeskKey();
        String domain = getDomain();
        manager.accountsUrl = domain.substring(0, domain.length() - 1);
        manager.redirectUri = context.getPackageName() + "://oauthredirect";
        return manager;
    }

    /**
     * Removes the stored user; a user signed in through the accounts client has the token revoked too.
     */
    public void removeUser() {
        prefUtil.removeUser();
        if (isIAMLoggedIn()) {
            getAuthManager().revokeToken(new AuthManager.AuthListener() {
                @Override
                public void onLogoutFailure() {
                    ZohoDeskPortalSDK.Logger.checkAndLogMessage("Could not revoke the token");
                }

                @Override
                public void onLogoutSuccess() {
                    ZohoDeskPortalSDK.Logger.checkAndLogMessage("Token revoked");
                }
            });
        }
        for (Consumer<Context> contract : clearDataContracts) {
            contract.accept(context);
        }
        for (Consumer<Context> contract : authenticationContracts) {
            contract.accept(context);
        }
    }

    /**
     * Brings the stored portal configuration in: a stored desk key is reported at once, otherwise the configuration
     * is fetched (serverHitNeeded first) and stored before the callback hears of it.
     */
    public void checkAndSyncASAPConfig(final ZDPortalCallback.ASAPSyncCallback callback) {
        if (!checkInit()) {
            callback.onException(new ZDPortalException(106, "ZohoDeskPortalSDK is not initialised"));
            return;
        }
        Object data = baseRepository.getASAPConfigData();
        if (data instanceof String) {
            callback.onASAPSyncSuccess();
        } else if (data instanceof retrofit2.Call) {
            callback.serverHitNeeded();
            ((retrofit2.Call) data).enqueue(new ConfigFetchCallback(context) {
                @Override
                public void onConfigFetched() {
                    callback.onASAPSyncSuccess();
                }

                @Override
                public void onConfigFailed(ZDPortalException exception) {
                    callback.onException(exception);
                }
            });
        } else {
            callback.onException((ZDPortalException) data);
        }
    }

    private final ArrayList<Consumer<Context>> clearDataContracts = new ArrayList<>();
    private final ArrayList<Consumer<Context>> authenticationContracts = new ArrayList<>();

    /**
     * A module's function that clears its stored data when the user is removed.
     */
    public void registerClearDataContract(Consumer<Context> contract) {
        clearDataContracts.add(contract);
    }

    /**
     * A module's function that clears what belongs to the signed-in user when the user is removed.
     */
    public void registerAuthenticationContract(Consumer<Context> contract) {
        authenticationContracts.add(contract);
    }

    /**
     * Whether the signed-in user's login has the enhanced scope (calls then carry the user's token).
     */
    public boolean isLoggedInAfterScopeEnhanced() {
        return prefUtil.isLoggedInAfterScopeEnhanced();
    }

    /**
     * Hands the signed-in user's OAuth token to the callback; with no user signed in, a 403 exception.
     */
    public void getToken(final ZDPortalCallback.ZDPortalTokenCallback callback) {
        if (!prefUtil.isUserSignedIn() && !isIAMLoggedIn()) {
            callback.onException(new ZDPortalException(403, "No user is signed in"));
            return;
        }
        startOAuthToken(new TokenCallback() {
            @Override
            public void onSuccess(app.iam.auth.TokenResult result) {
                callback.onTokenSuccess(result.token);
            }

            @Override
            public void onError(IAMErrorCodes error) {
                callback.onException(new ZDPortalException(403, String.valueOf(error)));
            }

            @Override
            public void onCancel() {
                callback.onException(new ZDPortalException(403, "Sign-in cancelled"));
            }
        });
    }
}
