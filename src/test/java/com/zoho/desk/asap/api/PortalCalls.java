package com.zoho.desk.asap.api;

import com.google.gson.Gson;
import com.zoho.accounts.clientframework.IAMErrorCodes;
import com.zoho.desk.asap.api.response.DeskUserProfile;
import com.zoho.desk.asap.api.util.ZohoDeskAPIImpl;
import com.zoho.desk.asap.api.util.ZohoDeskPrefUtil;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import app.iam.auth.TokenCallback;
import app.iam.auth.TokenResult;
import portalstub.PortalServer;

/**
 * Test support for the public calls against the portal stand-in: the SDK set up on it, a signed-in user, and a call
 * awaited for its one outcome. The accounts server's sign-in is not part of these tests: {@link SignedIn} hands the
 * seeded user's OAuth token to the SDK (tests using it declare
 * {@code @Config(shadows = PortalCalls.SignedIn.class, instrumentedPackages = "com.zoho.desk.asap.api.util")}).
 */
public final class PortalCalls {

    /** The seeded portal user of stubs/seed-tickets.json and the token the stand-in knows them by. */
    public static final String USER_ID = "35665000000123001";
    public static final String USER_TOKEN = "token-kavya";

    public static PortalServer start() throws Exception {
        SdkTestSupport.resetSdk();
        PortalServer portal = PortalServer.start(0);
        System.setProperty(ZohoDeskAPIImpl.DOMAIN_SETTING, portal.url());
        ZohoDeskPortalSDK.getInstance(RuntimeEnvironment.getApplication())
                .initDesk(60006847101L, "YOUR_API_KEY", ZohoDeskPortalSDK.DataCenter.IN);
        return portal;
    }

    public static void stop(PortalServer portal) {
        System.setProperty(ZohoDeskAPIImpl.DOMAIN_SETTING, SdkTestSupport.NO_PORTAL);
        SignedIn.token = null;
        portal.stop();
    }

    /** Signs the seeded user in: their profile stored, their token handed out. */
    public static void signIn() {
        signIn(USER_ID, USER_TOKEN);
    }

    /** Signs in the seeded user of that id and token. */
    public static void signIn(String id, String token) {
        ZohoDeskPrefUtil.getInstance(RuntimeEnvironment.getApplication())
                .setUserPref(new Gson().fromJson("{\"id\":\"" + id + "\"}", DeskUserProfile.class));
        SignedIn.token = token;
    }

    /** The outcome of one call: the value its success method got (null for none), or the exception. */
    public static final class Outcome {
        public Object value;
        public ZDPortalException exception;
        boolean done;
    }

    /** Makes the call with a callback of the given type and waits for its success method or onException. */
    public static <C extends ZDPortalCallback> Outcome call(Class<C> type, Consumer<C> call) throws InterruptedException {
        Outcome outcome = new Outcome();
        AtomicReference<Outcome> result = new AtomicReference<>();
        C callback = type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? 0 : type.getName();
            }
            if (method.getName().equals("onException")) {
                outcome.exception = (ZDPortalException) args[0];
            } else if (method.getName().equals("serverHitNeeded")) {
                return null;
            } else {
                outcome.value = args == null ? null : args[0];
            }
            result.set(outcome);
            return null;
        }));
        call.accept(callback);
        SdkTestSupport.await(() -> result.get() != null);
        return outcome;
    }

    /** Calls that must succeed: the value the success method got. */
    @SuppressWarnings("unchecked")
    public static <T, C extends ZDPortalCallback> T value(Class<C> type, Consumer<C> call) throws InterruptedException {
        Outcome outcome = call(type, call);
        if (outcome.exception != null) {
            throw new AssertionError("call failed: " + outcome.exception.getErrorCode() + " " + outcome.exception.getErrorMsg());
        }
        return (T) outcome.value;
    }

    /** Stands in for the sign-in's token store: the signed-in user's token, or no user. */
    @Implements(ZohoDeskAPIImpl.class)
    public static class SignedIn {
        static String token;

        @Implementation
        protected void startOAuthToken(TokenCallback callback) {
            if (token == null) {
                callback.onError(IAMErrorCodes.no_user);
            } else {
                callback.onSuccess(new TokenResult(token, 3600_000L));
            }
        }
    }
}
