package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation.ActivityResult;
import android.content.Intent;

import com.facebook.login.widget.LoginButton;
import com.fennevo.live.module.login.sdk.FacebookModel;
import com.fennevo.live.module.login.sdk.GoogleModel;
import com.fennevo.live.module.login.sdk.SocialResponse;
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
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import standin.AnalyticsHost;
import standin.FacebookHost;
import standin.PeopleApiServer;

@RunWith(RobolectricTestRunner.class)
public class SocialLoginHelperTest {
    private static final GoogleSignInAccount BO = new GoogleSignInAccount("g7", "bo@mail.test", "Bo Li", "Bo", "Li", null);
    private final List<Object> outcomes = new ArrayList<>();
    private Activity activity;
    private SocialLoginHelper helper;
    private PeopleApiServer people;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        helper = new SocialLoginHelper(activity, new SocialLoginHelper.SocialLoginListener() {
            public void socialLoginResponse(SocialResponse<?> response) { outcomes.add(response.getResponse()); }
            public void socialLoginFail() { outcomes.add("fail"); }
            public void socialLoginCancel(int type) { outcomes.add("cancel " + type); }
        });
        people = new PeopleApiServer();
        people.putPerson("bo@mail.test", "male", 1990, 12, 3);
        SocialLoginHelper.httpTransport = people.transport();
        AnalyticsHost.events().clear();
    }

    @After
    public void tearDown() {
        people.stop();
    }

    /** The sign-in screen the helper started answers, and the activity passes the result on. */
    private void answer(Function<Intent, ActivityResult> screen) {
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        ActivityResult result = screen.apply(started.intent);
        helper.onResult(started.requestCode, result.getResultCode(), result.getResultData());
    }

    private List<String> events() {
        List<String> names = new ArrayList<>();
        for (AnalyticsHost.Event e : AnalyticsHost.events()) {
            names.add(e.name + (e.params.containsKey("type") ? " " + e.params.getLong("type") : ""));
        }
        return names;
    }

    @Test
    public void facebookSignInGivesGraphMeFields() throws Exception {
        FacebookHost.facebook.addUser(new JSONObject().put("id", "f1").put("name", "Ann").put("email", "ann@mail.test")
                .put("gender", "female").put("birthday", "04/09/1995"));
        FacebookHost.facebook.approveNext("f1");
        helper.facebookInit(new LoginButton(activity));
        helper.facebookLogin();
        answer(FacebookHost.facebook::answer);
        SdkTestSupport.await(() -> !outcomes.isEmpty());
        FacebookModel ann = (FacebookModel) outcomes.get(0);
        assertEquals("ann@mail.test female 04/09/1995", ann.getEmail() + " " + ann.getGender() + " " + ann.getBirthday());
        assertEquals(List.of("login_fb_auth_show", "login_fb_auth_click 1"), events());
    }

    @Test
    public void facebookCancelReportsCancelOnly() {
        helper.facebookInit(new LoginButton(activity));
        helper.facebookLogin();
        answer(FacebookHost.facebook::answer);
        assertEquals(List.of("cancel 1"), outcomes);
        assertEquals(List.of("login_fb_auth_show", "login_fb_auth_click 0"), events());
    }

    @Test
    public void googleSignInAddsPeopleGenderAndBirthday() {
        GoogleSignIn.playServices.chooseNext(BO);
        helper.googleInit();
        helper.googleLogin();
        answer(GoogleSignIn.playServices::answer);
        SdkTestSupport.await(() -> !outcomes.isEmpty());
        GoogleModel bo = (GoogleModel) outcomes.get(0);
        assertEquals("bo@mail.test male 1990-12-03", bo.getEmail() + " " + bo.getGender() + " " + bo.getBirthday());
        assertEquals(List.of("login_google_auth_show", "login_google_auth_click 1"), events());
    }

    @Test
    public void googleAsksForBothProfileScopesTheSignInLacked() {
        GoogleSignIn.playServices.chooseNext(BO, new Scope("https://www.googleapis.com/auth/user.gender.read"),
                new Scope("https://www.googleapis.com/auth/user.birthday.read"));
        helper.googleInit();
        helper.googleLogin();
        answer(GoogleSignIn.playServices::answer);
        GoogleSignIn.playServices.chooseNext(BO);
        answer(GoogleSignIn.playServices::answer);
        SdkTestSupport.await(() -> !outcomes.isEmpty());
        GoogleModel bo = (GoogleModel) outcomes.get(0);
        assertEquals("male 1990-12-03", bo.getGender() + " " + bo.getBirthday());
    }

    @Test
    public void googleLoginBeforeInitAndBackingOut() {
        helper.googleLogin();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        helper.googleInit();
        helper.googleLogin();
        answer(GoogleSignIn.playServices::answer);
        // Play services reports a backed-out sign-in as SIGN_IN_CANCELLED (12501), which Status.isCanceled() is not
        assertEquals(List.of("fail"), outcomes);
        assertEquals(List.of("login_home_show 4", "login_google_auth_show", "login_google_auth_click 0"), events());
    }
}
