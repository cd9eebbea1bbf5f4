/*
 * Drives sign-in under Robolectric against local API, People API and IM servers. The launcher,
 * finding no stored user, opens LoginActivity, and its Facebook and Google buttons start a sign-in
 * screen for result that each test answers with a prepared result. An unknown account lands on
 * RegisterActivity with a LoginRequestBean built from the profile. A known one goes straight to
 * MainActivity with its uid and balance stored locally. Each test also checks the analytics events
 * in order, and cancelling both services must leave the sign-in screen open.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.SdkTestSupport.await;
import static unnamed.SdkTestSupport.awaitFrames;

import android.app.Activity;
import android.app.Instrumentation.ActivityResult;
import android.content.Intent;
import android.view.View;

import com.fennevo.live.R;
import com.fennevo.live.data.DataRepository;
import com.fennevo.live.data.source.http.ApiClient;
import com.fennevo.live.data.source.http.request.LoginRequestBean;
import com.fennevo.live.data.source.local.LocalDataSourceImpl;
import com.fennevo.live.module.login.LoginActivity;
import com.fennevo.live.module.login.register.RegisterActivity;
import com.fennevo.live.module.main.MainActivity;
import com.fennevo.live.module.main.MainWithOpenAnimatorActivity;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import standin.AnalyticsHost;
import standin.ApiServer;
import standin.FacebookHost;
import standin.ImServer;
import standin.PeopleApiServer;

/** Sign-in as a fresh install meets it: the launcher, with no one signed in, opens the sign-in screen. */
@RunWith(RobolectricTestRunner.class)
public class SocialLoginHelperTest {
    /**
     * Google account for the Google tests. Its email matches the person stored in the People
     * server in setUp, whose "male" and 1990-12-03 end up in the form.
     */
    private static final GoogleSignInAccount BO = new GoogleSignInAccount("g7", "bo@mail.test", "Bo Li", "Bo", "Li", null);
    private ApiServer api;
    private PeopleApiServer people;
    private LoginActivity login;

    /**
     * The servers start and the HTTP clients point at them before the sign-in screen is built. The
     * analytics log is cleared last, so each test's list holds only what its own taps record.
     */
    @Before
    public void setUp() throws Exception {
        api = new ApiServer();
        ApiClient.setBaseUrl(api.url());
        people = new PeopleApiServer();
        people.putPerson("bo@mail.test", "male", 1990, 12, 3);
        SocialLoginHelper.httpTransport = people.transport();
        login = signInScreen(null);
        AnalyticsHost.events().clear();
    }

    /**
     * Closes the IM client and stops both servers, so the next test's setUp starts its own.
     */
    @After
    public void tearDown() {
        ImClientManager.getInstance().close();
        people.stop();
        api.stop();
    }

    /** The launcher (opened with this deep link) with no stored user finishes into the sign-in screen, built here. */
    public static LoginActivity signInScreen(String deepLink) {
        // The deep link travels as an extra (null from setUp), and setup runs the launcher to
        // resumed.
        ActivityController<MainWithOpenAnimatorActivity> launcher = Robolectric.buildActivity(MainWithOpenAnimatorActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainWithOpenAnimatorActivity.class)
                        .putExtra(MainActivity.EXTRA_DEEP_LINK, deepLink)).setup();
        // Runs the posted main-thread work so the launcher has decided where to go before its
        // started intent is read.
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(launcher.get()).getNextStartedActivity();
        launcher.pause().stop().destroy(); // finished: Android destroys it
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The launcher's own intent is reused, so LoginActivity gets exactly the extras the
        // launcher put on it.
        return Robolectric.buildActivity(LoginActivity.class, next).setup().get();
    }

    /** The sign-in screen the helper started answers, and the activity gets the result. */
    private static void answer(Activity activity, Function<Intent, ActivityResult> screen) {
        // Takes the pending startActivityForResult request. If the helper started none, this is
        // null and started.intent throws NullPointerException.
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The function, for example FacebookHost.facebook::answer, builds the result code and data
        // that the service's screen would return.
        ActivityResult result = screen.apply(started.intent);
        // Delivers the result through Robolectric to the activity's onActivityResult, where the
        // helper's callback runs.
        shadowOf(activity).receiveResult(started.intent, result.getResultCode(), result.getResultData());
    }

    /** A Facebook user with these Graph fields signs in on the sign-in screen; returns the screen it goes on to. */
    public static Intent signInWithFacebook(LoginActivity login, JSONObject fields) throws Exception {
        // Registers the user and approves the next sign-in for its id, so the answer below comes
        // back as a success.
        FacebookHost.facebook.addUser(fields);
        FacebookHost.facebook.approveNext(fields.getString("id"));
        login.findViewById(R.id.btn_facebook).performClick();
        answer(login, FacebookHost.facebook::answer);
        return next(login);
    }

    /** The screen the activity goes on to once it finishes (waiting with the clock running, so held-back frames come). */
    private static Intent next(Activity activity) {
        // Finishing may wait on frames, so awaitFrames advances the clock 10 ms per poll until
        // isFinishing, failing after 30 s.
        awaitFrames(activity::isFinishing);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Builds one string per recorded event, adding the "type" parameter when present. For example,
     * "login_fb_auth_click" with type 1 becomes "login_fb_auth_click 1".
     */
    private List<String> events() {
        List<String> names = new ArrayList<>();
        for (AnalyticsHost.Event e : AnalyticsHost.events()) {
            names.add(e.name + (e.params.containsKey("type") ? " " + e.params.getLong("type") : ""));
        }
        return names;
    }

    /**
     * Ann is unknown to the API server, so sign-in stops at the registration form. Completing it
     * stores the account and the balance of 45, opens the main screen and connects to IM.
     * Afterwards the Me tab's refresh reads the new balance of 40.
     */
    @Test
    public void aNewFacebookUserSignsUpWithItsGraphFieldsAndLandsOnTheMainScreenOnIm() throws Exception {
        ImServer im = new ImServer();
        api.addImServer(im.host());
        api.setBalance(45);
        try {
            Intent form = signInWithFacebook(login, new JSONObject().put("id", "f1").put("name", "Ann")
                    .put("email", "ann@mail.test").put("gender", "female").put("birthday", "04/09/1995"));
            assertEquals(List.of("login_fb_auth_show", "login_fb_auth_click 1"), events());
            assertEquals(RegisterActivity.class.getName(), form.getComponent().getClassName());
            LoginRequestBean bean = (LoginRequestBean) form.getSerializableExtra("LoginRequestBean");
            // Account type 1 comes from Facebook and the token is the Facebook id "f1". The
            // birthday "04/09/1995" is read month first as 1995-04-09, and "female" becomes gender
            // 0.
            assertEquals("1 f1 Ann 1995-04-09 0", bean.getAccountType() + " " + bean.getToken() + " " + bean.getName()
                    + " " + bean.getBirthday() + " " + bean.getGender());

            RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, form).setup().get();
            register.findViewById(R.id.btn_complete).performClick();
            Intent main = next(register);
            assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
            // The uid the API server gave account "f1" must be the one stored locally.
            long uid = api.account("f1").getLong("uid");
            assertEquals(uid, LocalDataSourceImpl.getInstance().getUserInfo().getUid());
            assertEquals(45, LocalDataSourceImpl.getInstance().getUserAsset()); // the server's balance
            ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, main).setup();
            await(() -> im.isOnline(uid)); // the IM stand-in had the new user's handshake
            api.setBalance(40); // the Me tab's refresh asks the server about the new user
            screen.get().findViewById(R.id.tv_tab_me).performClick();
            // Polls with the clock advancing until the refreshed balance has reached local
            // storage.
            awaitFrames(() -> LocalDataSourceImpl.getInstance().getUserAsset() == 40);
            screen.pause().stop().destroy();
        } finally {
            // Runs even when an assertion fails, so the IM server does not keep running into later
            // tests.
            im.stop();
        }
    }

    @Test
    public void aKnownGoogleAccountSignsInWithoutTheForm() throws Throwable {
        // Registers type 2 with token "g7", BO's id, before the tap, so the server already knows
        // the account and no form opens.
        LoginRequestBean bo = new LoginRequestBean(2, "g7");
        bo.setName("Bo");
        bo.setBirthday("1990-12-03");
        bo.setGender(1);
        DataRepository.getInstance().register(bo, new byte[0]).execute();
        api.setBalance(60);
        GoogleSignIn.playServices.chooseNext(BO);
        login.findViewById(R.id.btn_google).performClick();
        answer(login, GoogleSignIn.playServices::answer);
        assertEquals(MainActivity.class.getName(), next(login).getComponent().getClassName());
        assertEquals(api.account("g7").getLong("uid"), LocalDataSourceImpl.getInstance().getUserInfo().getUid());
        assertEquals(60, LocalDataSourceImpl.getInstance().getUserAsset());
        assertEquals(List.of("login_google_auth_show", "login_google_auth_click 1"), events());
    }

    /**
     * Two sign-in results are answered in turn: first BO with the gender and birthday scopes, then
     * BO alone. The form's bean then carries the People server's gender and birthday.
     */
    @Test
    public void googleAsksForBothProfileScopesTheSignInLackedAndTheFormGetsThem() {
        GoogleSignIn.playServices.chooseNext(BO, new Scope("https://www.googleapis.com/auth/user.gender.read"),
                new Scope("https://www.googleapis.com/auth/user.birthday.read"));
        login.findViewById(R.id.btn_google).performClick();
        answer(login, GoogleSignIn.playServices::answer);
        // The helper must have started a second sign-in request by now. Otherwise answer fails on
        // a null request.
        GoogleSignIn.playServices.chooseNext(BO);
        answer(login, GoogleSignIn.playServices::answer);
        LoginRequestBean bean = (LoginRequestBean) next(login).getSerializableExtra("LoginRequestBean");
        // Account type 2 comes from Google, the token is the account id "g7" and the name is the
        // display name "Bo Li". The People server's 1990-12-03 and "male" become the birthday and
        // gender 1.
        assertEquals("2 g7 Bo Li 1990-12-03 1", bean.getAccountType() + " " + bean.getToken() + " " + bean.getName()
                + " " + bean.getBirthday() + " " + bean.getGender());
    }

    @Test
    public void cancelledSignInsStayOnTheSignInScreen() {
        // No user is approved and no account is chosen, so both services answer without a sign-in.
        // The events record click type 0 for each.
        login.findViewById(R.id.btn_facebook).performClick();
        answer(login, FacebookHost.facebook::answer);
        login.findViewById(R.id.btn_google).performClick();
        answer(login, GoogleSignIn.playServices::answer);
        // Runs pending main-thread work so any navigation the results caused has happened before
        // the checks.
        ShadowLooper.idleMainLooper();
        assertFalse(login.isFinishing());
        // Drains every started intent until getNextStartedActivity returns null, so each one is
        // checked.
        for (Intent started; (started = shadowOf(login).getNextStartedActivity()) != null; ) {
            assertNull(started.getComponent()); // only the services' sign-in screens, no page of the app
        }
        assertEquals(View.VISIBLE, login.findViewById(R.id.btn_email).getVisibility());
        assertEquals(List.of("login_fb_auth_show", "login_fb_auth_click 0", "login_google_auth_show",
                "login_google_auth_click 0"), events());
    }
}
