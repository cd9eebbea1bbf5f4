/*
 * Drives Facebook and Google sign-in for one activity and reports each outcome to a listener as a
 * SocialResponse, a failure or a cancel. On the Facebook path, the registered callback leads to a
 * profile lookup and then a Graph "me" request, whose JSON is turned into a FacebookModel. On the
 * Google path, googleLogin starts sign-in under request code 0 and onResult builds a GoogleModel
 * into pendingResponse. The gender and birthday scopes are then checked, requested under code 1 if
 * missing, and fetched in a background task that fills pendingResponse before it is delivered. The
 * host activity must forward its activity results to onResult, and googleInit must run before
 * googleLogin can start a sign-in.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.Task;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.people.v1.PeopleService;
import com.google.api.services.people.v1.model.Birthday;
import com.google.api.services.people.v1.model.Date;
import com.google.api.services.people.v1.model.Gender;
import com.google.api.services.people.v1.model.Person;
import com.google.gson.Gson;
import com.safedk.android.utils.Logger;
import com.fennevo.live.R;
import com.fennevo.live.module.login.sdk.FacebookModel;
import com.fennevo.live.module.login.sdk.GoogleModel;
import com.fennevo.live.module.login.sdk.ProviderType;
import com.fennevo.live.module.login.sdk.SocialResponse;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SocialLoginHelper {

    /**
     * Null until googleInit runs; googleLogOut tolerates that, but googleLogin then fails to start
     * a sign-in.
     */
    public GoogleSignInClient googleClient;
    /**
     * Created only by facebookInit when given a non-null button; onResult forwards Facebook
     * results to it.
     */
    public FacebookCallbackManager callbackManager;
    public Activity activity;
    public SocialLoginListener listener;
    /**
     * The Google result waiting for gender and birthday; set by handleGoogleResult and delivered
     * by getProfileInfo, whether or not those fields were added.
     */
    public SocialResponse<GoogleModel> pendingResponse;
    /**
     * Shared by every ProfileFetchTask through getTransport.
     */
    public static HttpTransport httpTransport = AndroidHttp.newCompatibleTransport();
    public static final JsonFactory jsonFactory = JacksonFactory.getDefaultInstance();

    public SocialLoginHelper(Activity activity, SocialLoginListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public interface SocialLoginListener {

        void socialLoginResponse(SocialResponse<?> response);

        void socialLoginFail();

        /**
         * social login cancel
         * @param type
         * 1 fb   2 google
         */
        void socialLoginCancel(int type);
    }

    /**
     * A null button leaves callbackManager unset and registers no callback.
     */
    public void facebookInit(LoginButton button) {
        if (button == null) {
            return;
        }

        callbackManager = FacebookCallbackManager.Factory.create();
        // These permissions apply to the button's own login; facebookLogin instead takes its read
        // permissions from the config singleton.
        button.setPermissions("email", "public_profile", "user_birthday", "user_gender");
        button.registerCallback(callbackManager, facebookCallback);
    }

    public void facebookLogOut() {
        LoginManager.getInstance().logOut();
    }

    public void facebookLogin() {
        boolean showLogin = true;
        try {
            // Any exception reports event 4 and skips the auth-show event below.
            LoginManager.getInstance().logInWithReadPermissions(activity, SocialLoginConfig.getInstance().getReadPermissions());
        } catch (Exception e) {
            showLogin = false;
            LoginEventReporter.loginHomeShowEvent(4);
        }

        if (showLogin) {
            // 展示 调起facebook 弹框
            LoginEventReporter.loginFbAuthShow();
        }
    }

    public FacebookCallbackAdapter<LoginResultHolder> facebookCallback = new FacebookCallbackAdapter<LoginResultHolder>() {
        @Override
        public void onCancel() {
            // A Facebook cancel reaches the listener only as socialLoginCancel, never as
            // socialLoginFail.
            failureMessage(activity.getString(R.string.live_facebook_cancel));
            if (listener != null) {
                //1 fb
                listener.socialLoginCancel(1);
            }
            // fb 取消授权
            LoginEventReporter.loginFbAuthClick(0);
        }

        @Override
        public void onError(FacebookException e) {
            failureMessage(activity.getString(R.string.live_facebook_error));
            if (listener != null) {
                listener.socialLoginFail();
            }

            LoginEventReporter.loginFbError(e.getMessage());
        }

        @Override
        public void onSuccess(LoginResultHolder loginResult) {
            // Success is not passed to the listener here; getFacebookInfo delivers it later, once
            // the Graph request completes.
            getFacebookInfo(loginResult);
            // fb 授权成功
            LoginEventReporter.loginFbAuthClick(1);
        }
    }
            ;

    private void getFacebookInfo(LoginResultHolder result) {
        final AccessToken accessToken = result.getAccessToken();
        // With a cached profile the Graph request starts at once; otherwise a tracker waits for
        // the profile to change.
        Profile profile = Profile.getCurrentProfile();
        if (profile != null) {
            requestOtherProfile(profile, accessToken);
            return;
        }
        new ProfileChangeTracker() {
            @Override
            public void onProfileChanged(Profile oldProfile, Profile currentProfile) {
                // Prefers the new profile and falls back to the previous one; with neither, the
                // login is undone and reported as a failure.
                if (currentProfile != null) {
                    oldProfile = currentProfile;
                } else if (oldProfile == null) {
                    facebookLogOut();

                    if (listener != null) {
                        listener.socialLoginFail();
                    }
                    return;
                }

                requestOtherProfile(oldProfile, accessToken);
                // Tracking stops once the request has started, so a later profile change does not
                // send a second request.
                stopTracking();
            }
        }.startTracking();
    }

    private void getGoogleProfile(Activity activity) {
        // Checks only the last signed-in account. If either scope is missing, consent is requested
        // under request code 1, and onResult resumes the fetch after it.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
        Scope scope_gender = new Scope("https://www.googleapis.com/auth/user.gender.read");
        Scope scope_birth = new Scope("https://www.googleapis.com/auth/user.birthday.read");
        boolean hasScope = GoogleSignIn.hasPermissions(account, scope_gender, scope_birth);
        if (!hasScope) {
            GoogleSignIn.requestPermissions(activity,
                    1,
                    account,
                    scope_gender, scope_birth);
        } else {
            // With both scopes granted, the People fetch runs in the background and getProfileInfo
            // receives its result on the main thread.
            new ProfileFetchTask(activity, this::getProfileInfo).execute(account);
        }
    }

    private void getProfileInfo(Person person) {
        // A null person, from a failed fetch or a lost activity, still delivers pendingResponse,
        // just without gender or birthday.
        if (person ==null){
            if (listener !=null){
                listener.socialLoginResponse(pendingResponse);
            }
            return;
        }
        try {
            List<Gender> genders = person.getGenders();
            if (genders !=null && genders.size()>0){
                // Only the first gender entry is used; with two entries, the second is ignored.
                pendingResponse.getResponse().setGender(genders.get(0).getValue());

            }
            List<Birthday> birthdays = person.getBirthdays();
            if (birthdays !=null &&birthdays.size()>0){
                // Only the first birthday is examined, and if it carries no date the birthday
                // stays unset.
                Date date = birthdays.get(0).getDate();
                if (date !=null){
                    pendingResponse.getResponse().setBirthday(AgeUtils.getGoogleBirthday(date));
                }
            }
            if (listener !=null){
                listener.socialLoginResponse(pendingResponse);

            }
        } catch (Exception e) {
            // Any exception while copying the fields still delivers pendingResponse with whatever
            // was set before it was thrown.
            if (listener !=null){
                listener.socialLoginResponse(pendingResponse);

            }
        }
    }
    private void requestOtherProfile(Profile profile, final AccessToken accessToken) {
        GraphRequest request = GraphRequest.newMeRequest(
                accessToken,
                (object, response) -> {
                    try {
                        if (response.getJSONObject() != null) {
                            FacebookModel model = new Gson().fromJson(response.getJSONObject().toString(), new GsonTypeToken<FacebookModel>() {}.getType());
                            SocialResponse<FacebookModel> socialResponse = new SocialResponse<>();
                            socialResponse.setProviderType(ProviderType.FACEBOOK);
                            socialResponse.setResponse(model);

                            if (listener != null) {
                                listener.socialLoginResponse(socialResponse);
                            }
                        } else {
                            if (listener != null) {
                                listener.socialLoginFail();
                            }
                        }
                    } catch (Exception e) {
                        if (listener != null) {
                            listener.socialLoginFail();
                        }
                    }

                    // Logs out after every outcome, success included, so the Facebook session does
                    // not outlast this login.
                    facebookLogOut();
                });
        Bundle parameters = new Bundle();
        // The requested fields come from the config singleton, and the model is parsed from
        // whatever JSON those fields return.
        parameters.putString("fields", SocialLoginConfig.getInstance().getFacebookFields());
        request.setParameters(parameters);
        request.executeAsync();
    }

    private void failureMessage(String msg) {
        // Failure messages are not shown.
    }

    public static void startActivityForResultSafely(Activity activity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
        // A null intent is dropped silently, so no result for it ever reaches onResult.
        if (intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }

    public void googleInit() {
        // Asks at sign-in for the ID token tied to the server client id, and for the gender and
        // birthday scopes that getGoogleProfile later rechecks.
        GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestProfile()
                .requestEmail()
                .requestIdToken(activity.getString(R.string.server_client_id))
                .requestScopes(new Scope("https://www.googleapis.com/auth/user.gender.read"), new Scope("https://www.googleapis.com/auth/user.birthday.read"))
                .build();
        googleClient = GoogleSignIn.getClient(activity, signInOptions);
    }

    public void googleLogOut() {
        if (googleClient != null) {
            googleClient.signOut();
        }
    }

    public void googleLogin() {
        boolean showLogin = true;
        try {
            // Signs out first, so each attempt starts from a signed-out client.
            googleLogOut();

            // If googleInit never ran, this throws on the null client, so the catch reports event
            // 4 and no auth-show event follows.
            Intent signInIntent = googleClient.getSignInIntent();
            // Request code 0 is the one onResult routes to handleGoogleResult.
            startActivityForResultSafely(activity, signInIntent, 0);
        } catch (Exception e) {
            showLogin = false;
            LoginEventReporter.loginHomeShowEvent(4);
        }

        if (showLogin) {
            // 展示 调起google 弹框
            LoginEventReporter.loginGoogleAuthShow();
        }
    }

    public void onResult(int requestCode, int resultCode, Intent data) {
        // The three checks are independent, so every matching branch runs for a single result.
        if (FacebookRequestCodes.isFacebookRequestCode(requestCode)) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }

        if (requestCode == 0) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleGoogleResult(task);
        }
        if (1 == requestCode) {
            // Resumes after the scope consent asked for in getGoogleProfile, whatever the result
            // code, and delivers pendingResponse from the earlier sign-in.
            new ProfileFetchTask(activity, this::getProfileInfo).execute(GoogleSignIn.getLastSignedInAccount(activity));
        }
    }

    private void handleGoogleResult(Task<GoogleSignInAccount> result) {
        try {
            // Throws ApiException when sign-in fails or is cancelled, which jumps to the catch
            // before any model is built.
            GoogleSignInAccount account = result.getResult(ApiException.class);

            SocialResponse<GoogleModel> response = new SocialResponse<>();
            response.setProviderType(ProviderType.GOOGLE);
            GoogleModel model = new GoogleModel();
            model.setId(account.getId());
            model.setDisplayName(account.getDisplayName());
            model.setEmail(account.getEmail());
            model.setFamilyName(account.getFamilyName());
            model.setGivenName(account.getGivenName());
            model.setPhotoUrl(account.getPhotoUrl());
            model.setTokenId(account.getIdToken());
            model.setServerAuthCode(account.getServerAuthCode());
            response.setResponse(model);
            // Stored rather than delivered: the listener receives it only after the profile step
            // in getProfileInfo.
            pendingResponse = response;
            getGoogleProfile(activity);
            // google 授权成功
            LoginEventReporter.loginGoogleAuthClick(1);
        } catch (ApiException e) {
            failureMessage(activity.getString(R.string.live_facebook_error));
            // A Google cancel gives the listener socialLoginCancel(2) and then socialLoginFail as
            // well, whereas a Facebook cancel only reports the cancel.
            if (e.getStatus().isCanceled()) {
                if (listener != null) {
                    //2 google
                    listener.socialLoginCancel(2);
                }
            }
            if (listener != null) {
                listener.socialLoginFail();
            }
            // google 授权失败
            LoginEventReporter.loginGoogleAuthClick(0);

            LogUtil.w("Tag", "sign InResult:failed code =" + e.getStatusCode() + " e " + e.getMessage());
        }
    }

    public static HttpTransport getTransport() {
        return httpTransport;
    }

    public static JsonFactory getJsonFactory() {
        return jsonFactory;
    }

    public static class ProfileFetchTask extends AsyncTask<GoogleSignInAccount, Void, Person> {

        public ProfileInfoCallback callback;
        /**
         * Held weakly, so a running task does not keep a finished activity alive; a cleared
         * reference makes doInBackground return null.
         */
        public WeakReference<Activity> activityRef;

        public ProfileFetchTask(Activity activity, ProfileInfoCallback callback) {
            this.activityRef = new WeakReference<>(activity);
            this.callback = callback;
        }

        @Override
        public Person doInBackground(GoogleSignInAccount... googleSignInAccounts) {
            if (activityRef.get() == null) {
                return null;
            }
            // Only the first account passed to execute is used.
            GoogleSignInAccount account = googleSignInAccounts[0];
            ArrayList<String> scopes = new ArrayList<>(Arrays.asList("https://www.googleapis.com/auth/user.gender.read",
                    "https://www.googleapis.com/auth/user.birthday.read"));
            GoogleAccountCredential credential =
                    GoogleAccountCredential.usingOAuth2(activityRef.get().getApplicationContext(), scopes);
            credential.setSelectedAccount(account.getAccount());
            PeopleService peopleService = new PeopleService
                    .Builder(getTransport(), getJsonFactory(), credential)
                    .setApplicationName("Yumy")
                    .build();
            Person person = null;
            try {
                // Asks the People API only for genders and birthdays. Any exception is swallowed
                // and yields null, which getProfileInfo treats like a missing person.
                person =
                        peopleService.people().get("people/me")
                                .setPersonFields("genders,birthdays")
                                .execute();
            } catch (Exception e) {

            }
            return person;
        }

        @Override
        public void onPostExecute(Person person) {
            super.onPostExecute(person);
            // Runs on the main thread after the background work and hands over the person, or
            // null.
            if (callback !=null){
                callback.onGetProfileInfo(person);
            }
        }
    }

    public interface ProfileInfoCallback{
        void onGetProfileInfo(Person person);
    }
}
