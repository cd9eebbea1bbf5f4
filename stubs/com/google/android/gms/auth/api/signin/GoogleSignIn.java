/*
 * Stand-in for Play services' GoogleSignIn. Google sign-in runs in Google Play services (its account
 * picker and consent screens, its token service), which is not on this host; that side lives in
 * {@link #playServices}. It grants nothing by itself: a sign-in or permission screen answers "cancelled"
 * unless a test's own call has chosen the account the user picks (PlayServices.chooseNext). Status,
 * ApiException, Scope and Task are the real Play services classes.
 */
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;
import android.app.Activity;
import android.app.Instrumentation.ActivityResult;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class GoogleSignIn {

    public static PlayServices playServices = new PlayServices();

    static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    static final String EXTRA_SCOPES = "scopes", EXTRA_CLIENT_ID = "serverClientId", EXTRA_ACCOUNT = "googleSignInAccount",
            EXTRA_STATUS = "googleSignInStatus";
    /** GoogleSignInStatusCodes.SIGN_IN_CANCELLED: the user backed out of the screen. */
    public static final int SIGN_IN_CANCELLED = 12501;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, options);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return playServices.signedIn;
    }

    public static boolean hasPermissions(GoogleSignInAccount account, Scope... scopes) {
        return account != null && account.getGrantedScopes().containsAll(Arrays.asList(scopes));
    }

    public static void requestPermissions(Activity activity, int requestCode, GoogleSignInAccount account, Scope... scopes) {
        Set<Scope> asked = new LinkedHashSet<>(account.getGrantedScopes());
        asked.addAll(Arrays.asList(scopes));
        activity.startActivityForResult(signInIntent(activity, asked, null, account.getEmail()), requestCode);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        Status status = data == null ? null : data.getParcelableExtra(EXTRA_STATUS);
        if (status == null) {
            status = Status.RESULT_INTERNAL_ERROR;
        }
        GoogleSignInAccount account = playServices.signedIn;
        if (status.isSuccess() && account != null && account.getEmail().equals(data.getStringExtra(EXTRA_ACCOUNT))) {
            return Tasks.forResult(account);
        }
        return Tasks.forException(new ApiException(status.isSuccess() ? Status.RESULT_INTERNAL_ERROR : status));
    }

    static Intent signInIntent(Context context, Collection<Scope> scopes, String serverClientId, String accountName) {
        ArrayList<String> uris = new ArrayList<>();
        for (Scope scope : scopes) {
            uris.add(scope.getScopeUri());
        }
        return new Intent(ACTION_SIGN_IN).setPackage(context.getPackageName()).putStringArrayListExtra(EXTRA_SCOPES, uris)
                .putExtra(EXTRA_CLIENT_ID, serverClientId).putExtra("accountName", accountName);
    }

    /** Google Play services' side: the signed-in account, the account picker's next choice, issued tokens. */
    public static final class PlayServices {
        volatile GoogleSignInAccount signedIn;
        private GoogleSignInAccount chosen;
        private final Set<Scope> declined = new LinkedHashSet<>();
        private final Map<String, String> tokenOwners = new ConcurrentHashMap<>();

        /** The user picks this account on the next sign-in or permission screen and grants what it asks but the declined scopes. */
        public void chooseNext(GoogleSignInAccount account, Scope... declined) {
            chosen = account;
            this.declined.clear();
            this.declined.addAll(Arrays.asList(declined));
        }

        /** What the sign-in or permission screen started with this intent returns to the activity. */
        public ActivityResult answer(Intent request) {
            GoogleSignInAccount user = chosen;
            chosen = null;
            if (user == null || !ACTION_SIGN_IN.equals(request.getAction())) {
                return new ActivityResult(Activity.RESULT_CANCELED, new Intent().putExtra(EXTRA_STATUS, new Status(SIGN_IN_CANCELLED)));
            }
            Set<Scope> granted = new LinkedHashSet<>();
            if (signedIn != null && signedIn.getEmail().equals(user.getEmail())) {
                granted.addAll(signedIn.getGrantedScopes());
            }
            for (String uri : request.getStringArrayListExtra(EXTRA_SCOPES)) {
                if (!declined.contains(new Scope(uri))) {
                    granted.add(new Scope(uri));
                }
            }
            String clientId = request.getStringExtra(EXTRA_CLIENT_ID);
            String idToken = clientId == null ? null : clientId + "." + user.getId() + "." + UUID.randomUUID();
            signedIn = user.signedIn(idToken, granted);
            return new ActivityResult(Activity.RESULT_OK, new Intent().putExtra(EXTRA_STATUS, Status.RESULT_SUCCESS)
                    .putExtra(EXTRA_ACCOUNT, user.getEmail()));
        }

        /** GoogleAuthUtil's answer: an OAuth token for these scopes, only for the signed-in account that granted them. */
        public String token(Account account, Collection<String> scopes) throws IOException {
            GoogleSignInAccount user = signedIn;
            if (user == null || account == null || !account.equals(user.getAccount())) {
                throw new IOException("account not signed in: " + account);
            }
            for (String uri : scopes) {
                if (!user.getGrantedScopes().contains(new Scope(uri))) {
                    throw new IOException("consent needed for " + uri);
                }
            }
            String token = "ya29." + UUID.randomUUID();
            tokenOwners.put(token, user.getEmail());
            return token;
        }

        /** The account email a token was issued to, for Google's APIs; null for an unknown token. */
        public String tokenOwner(String token) {
            return token == null ? null : tokenOwners.get(token);
        }
    }
}
