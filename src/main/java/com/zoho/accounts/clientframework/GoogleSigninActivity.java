/*
 * Runs a single Google sign-in attempt and hands the token it gets back to NativeTokenTask,
 * reporting every other outcome through AuthManager.callback. onCreate builds sign-in options from
 * the default set plus the client id in the "google client id" intent extra and stores the
 * resulting client in signInClient. onPostCreate, which Android calls after onCreate, reads that
 * field to build the sign-in intent and starts it with request code 1002. onActivityResult checks
 * that code and unpacks the result, and each of its branches ends in finish(), so the activity
 * lasts for one attempt.
 */
package com.zoho.accounts.clientframework;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import app.iam.auth.AuthManager;
import app.iam.auth.Logger;
import app.iam.auth.NativeTokenTask;

import f.c.a.b.a.a.d.a;
import f.c.a.b.a.a.d.b;
import f.c.a.b.a.a.d.c.m_2;
import f.c.a.b.j.i_2;
import f.c.a.c.t.f_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class GoogleSigninActivity extends Activity {
    /**
     * Null until onCreate assigns it; onPostCreate reads it without a null check, so it depends on
     * that order.
     */
    public a signInClient;

    /**
     * Shared by every failure branch of onActivityResult: the callback receives the mapped error
     * code before finish() closes the activity.
     */
    public final void onSignInFailed(String message) {
        AuthManager.callback.onTokenFetchFailed(f_2.toIAMErrorCode(message));
        finish();
    }

    @Override // android.app.Activity
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        i_2 task;
        super.onActivityResult(requestCode, resultCode, data);
        // Fired before any check, so even a wrong request code reports initiated and then failed.
        AuthManager.callback.onTokenFetchInitiated();
        // 1002 is the request code passed to startActivityForResult in onPostCreate; any other
        // code counts as a failure.
        if (requestCode != 1002) {
            Logger.log("Request code failed");
            onSignInFailed("Request code failed");
            return;
        }
        b signInResult = m_2.b(data);
        GoogleSignInAccount googleSignInAccount = signInResult.b;
        // The account branch needs both conditions; a passing signInResult.a.e() with a null
        // account still falls to the else branch.
        if (signInResult.a.e() && googleSignInAccount != null) {
            task = e.y.a.L(googleSignInAccount);
        } else {
            task = e.y.a.K(e.y.a.M(signInResult.a));
        }
        try {
            // Exceptions of the class passed here go to the first catch, which can tell a user
            // cancel apart; anything else goes to the general catch.
            GoogleSignInAccount signedInAccount = (GoogleSignInAccount) task.i(f.c.a.b.c.k.b.class);
            String token = signedInAccount.c;
            // A null token fails the attempt without starting NativeTokenTask.
            if (token != null) {
                // The task is started with no arguments and the activity finishes at once, without
                // waiting for the task's result.
                new NativeTokenTask(AuthManager.getInstance(this), token).execute(new String[0]);
                finish();
                return;
            }
            Logger.log("Could not able to get the token");
            onSignInFailed("Could not able to get the token");
        } catch (f.c.a.b.c.k.b e) {
            // Status code 12501 is reported as a sign-in cancelled by the user.
            if (12501 == e.a_4.b) {
                AuthManager.callback.onTokenFetchFailed(IAMErrorCodes.user_cancelled);
                finish();
                return;
            }
            // Any status code other than 12501 is logged and reported as a general failure.
            Logger.log("signInResult:failed code=" + e.getMessage());
            onSignInFailed("signInResult:failed code=" + e.getMessage());
        } catch (Exception exception) {
            Logger.log("signInResult:failed code=" + exception.getMessage());
            onSignInFailed("signInResult:failed code=" + exception.getMessage());
        }
    }

    @Override // android.app.Activity
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra becomes the server client id of the options built below.
        String stringExtra = getIntent().getStringExtra("google client id");
        // Copies the default sign-in options and sets the client id passed in the intent.
        GoogleSignInOptions googleSignInOptions = GoogleSignInOptions.k;
        new HashSet();
        new HashMap();
        e.y.a.q(googleSignInOptions);
        // The scope entries are copied into a HashSet, so duplicates collapse and later adds and
        // removes leave the default options' list untouched.
        ArrayList baseEntries = googleSignInOptions.b;
        HashSet entries = new HashSet(baseEntries);
        boolean baseFlag = googleSignInOptions.e_4;
        boolean baseOtherFlag = googleSignInOptions.f;
        String baseServerClientId = googleSignInOptions.g;
        Account account = googleSignInOptions.c;
        String baseHint = googleSignInOptions.h;
        Map<Integer, f.c.a.b.a.a.d.c.a> baseExtras = GoogleSignInOptions.h(googleSignInOptions.i);
        String baseTag = googleSignInOptions.j;
        entries.add(GoogleSignInOptions.m);
        e.y.a.l(stringExtra);
        // The check passes when the defaults carry no server client id or the same one as the
        // extra.
        e.y.a.f(baseServerClientId == null || baseServerClientId.equals(stringExtra), "two different server client ids provided");
        // When both p and o are present, o is dropped and only p is kept.
        if (entries.contains(GoogleSignInOptions.p) && entries.contains(GoogleSignInOptions.o)) {
            entries.remove(GoogleSignInOptions.o);
        }
        // The set is never empty here, because m was added above and o is removed only while p is
        // present, so n is always added.
        if (account == null || !entries.isEmpty()) {
            entries.add(GoogleSignInOptions.n);
        }
        ArrayList arrayList = new ArrayList(entries);
        // The extra replaces the server client id; account, both flags, hint, extras and tag come
        // from the defaults.
        GoogleSignInOptions clientOptions = new GoogleSignInOptions(3, arrayList, account, true, baseFlag, baseOtherFlag, stringExtra, baseHint, baseExtras, baseTag);
        e.y.a.q(clientOptions);
        this.signInClient = new a(this, clientOptions);
    }

    @Override // android.app.Activity
    public void onPostCreate(Bundle savedInstanceState) {
        Intent intent;
        super.onPostCreate(savedInstanceState);
        a googleSignInClient = this.signInClient;
        Context context = googleSignInClient.a_4;
        // c() minus one chooses the intent: 2 sets the fallback action, 3 uses the plain intent,
        // and any other value sets the NO_IMPL action. For example, c() returning 4 gives 3 and
        // the plain intent.
        int clientMode = googleSignInClient.c() - 1;
        if (clientMode == 2) {
            GoogleSignInOptions googleSignInOptions = (GoogleSignInOptions) googleSignInClient.d;
            m_2.a.a("getFallbackSignInIntent()");
            intent = m_2.a(context, googleSignInOptions);
            intent.setAction("com.google.android.gms.auth.APPAUTH_SIGN_IN");
        } else if (clientMode != 3) {
            GoogleSignInOptions googleSignInOptions = (GoogleSignInOptions) googleSignInClient.d;
            m_2.a.a("getNoImplementationSignInIntent()");
            intent = m_2.a(context, googleSignInOptions);
            intent.setAction("com.google.android.gms.auth.NO_IMPL");
        } else {
            intent = m_2.a(context, (GoogleSignInOptions) googleSignInClient.d);
        }
        startActivityForResult(intent, 1002);
    }
}
