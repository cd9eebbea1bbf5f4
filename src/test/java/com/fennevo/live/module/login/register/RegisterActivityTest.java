package com.fennevo.live.module.login.register;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.SdkTestSupport.await;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.fennevo.live.R;
import com.fennevo.live.data.DataRepository;
import com.fennevo.live.data.source.http.ApiClient;
import com.fennevo.live.data.source.http.request.LoginRequestBean;
import com.fennevo.live.data.source.local.LocalDataSourceImpl;
import com.fennevo.live.module.main.MainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Set;

import standin.ApiServer;
import unnamed.PhotoPickerActivity;
import unnamed.SensitiveWordManager;
import unnamed.SocialLoginHelperTest;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    /**
     * Created fresh in setUp and stopped in tearDown; one test also stops it partway through so
     * that later requests fail.
     */
    private ApiServer server;
    private RegisterActivity activity;

    @Before
    public void setUp() throws Exception {
        server = new ApiServer();
        ApiClient.setBaseUrl(server.url());
        // The first test shows how the match works: "BADboy Ann" is stored as "***boy Ann", so the
        // match ignores case and each matched character becomes '*'.
        SensitiveWordManager.getInstance().addSensitiveWordMap(Set.of("bad"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The form as a new Facebook user with these Graph fields meets it, from the launcher's sign-in screen. */
    private void open(JSONObject facebookUser) throws Exception {
        Intent intent = SocialLoginHelperTest.signInWithFacebook(SocialLoginHelperTest.signInScreen("fennevo://room/7"), facebookUser);
        // setup() takes the activity through create, start and resume, so its views exist before a
        // test touches them.
        activity = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
    }

    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    private DialogFragment dialog(String tag) {
        // Pending fragment transactions only commit when the main looper runs. Without this step,
        // a dialog just requested would not be found by its tag yet.
        ShadowLooper.idleMainLooper();
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private void clickDone() {
        view(R.id.btn_complete).performClick();
        // On success the activity finishes. On refusal or network failure the progress bar hides
        // again. If the form is incomplete the bar never shows, so the wait ends at once.
        await(() -> view(R.id.progress_bar).getVisibility() == View.GONE || activity.isFinishing());
    }

    /**
     * The birthday is written in the Graph API's MM/dd/yyyy form, so 1990-04-02 becomes
     * "04/02/1990".
     */
    private static JSONObject prefilled(String id, LocalDate birthday) throws Exception {
        return new JSONObject().put("id", id).put("name", "Ann").put("gender", "female")
                .put("birthday", birthday.format(DateTimeFormatter.ofPattern("MM/dd/yyyy")));
    }

    @Test
    public void filledFormRegistersWithFilteredNameAndAvatarThenOpensMain() throws Exception {
        // Only an id is given, so name, birthday and gender start empty and must be filled through
        // the form.
        open(new JSONObject().put("id", "token-1"));
        // Each dialog the form shows is tagged with the activity's simple name, so one tag finds
        // whichever dialog is up.
        String pageNode = RegisterActivity.class.getSimpleName();
        view(R.id.btn_complete).performClick(); // incomplete: nothing is sent
        // The progress bar never appeared, which shows that no registration request was started.
        assertEquals(View.GONE, view(R.id.progress_bar).getVisibility());

        view(R.id.ll_name).performClick();
        DialogFragment nameDialog = dialog(pageNode);
        ((EditText) nameDialog.requireDialog().findViewById(R.id.et_name)).setText("  BADboy Ann ");
        // On confirm, the surrounding spaces are trimmed but the sensitive word is still kept;
        // filtering happens only when the form is sent.
        nameDialog.requireDialog().findViewById(R.id.tv_name_confirm).performClick();
        assertEquals("BADboy Ann", ((TextView) view(R.id.tv_name)).getText().toString());

        view(R.id.ll_birthday).performClick(); // no birthday yet: the wheel starts at 2000-01-01
        // Confirming without scrolling keeps the wheel's start date. 1 January falls in Capricorn,
        // and the zodiac label is derived from that date.
        dialog(pageNode).requireView().findViewById(R.id.confirm_view).performClick();
        assertEquals("Capricorn", ((TextView) view(R.id.tv_zodiac)).getText().toString());
        // This choice is sent as gender 1, as the assertion on the stored account shows.
        view(R.id.iv_gender1).performClick();
        // With gender picked, the done label takes this color. The under-eighteen test expects a
        // different one.
        assertEquals(0xFFFF59C7, ((TextView) view(R.id.tv_complete)).getCurrentTextColor());

        // Both permissions are granted so that tapping the avatar goes straight to the tips dialog
        // instead of a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        view(R.id.fl_avatar).performClick(); // the tips come first, once
        dialog(pageNode).requireDialog().findViewById(R.id.tv_avatar_tips_upload).performClick();
        // The upload button on the tips dialog opens the photo picker for a result.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PhotoPickerActivity.class.getName(), picker.getComponent().getClassName());
        File avatar = new File(activity.getCacheDir(), "avatar.jpg");
        // A real 40×40 JPEG is written so the bytes the server receives can be compared byte for
        // byte.
        try (FileOutputStream out = new FileOutputStream(avatar)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(avatar.getPath());
        // The picker's answer is handed back under the key the activity reads, holding the one
        // cached file path.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("extra_result_selection_path", paths));

        // The reward has to be set before done is tapped, because it arrives with the registration
        // answer and is passed on as an extra to MainActivity.
        server.setBindingEmailReward(30);
        clickDone();
        JSONObject user = server.account("token-1");
        assertEquals("***boy Ann", user.getString("nickname"));
        assertEquals("2000-01-01", user.getString("birthday"));
        assertEquals(1, user.getInt("gender"));
        // The stored avatar matches the file exactly, so the picked JPEG is uploaded as it is.
        assertArrayEquals(Files.readAllBytes(avatar.toPath()), server.avatar(user.getLong("uid")));
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("fennevo://room/7", main.getStringExtra(MainActivity.EXTRA_DEEP_LINK));
        assertEquals(30, main.getIntExtra(MainActivity.EXTRA_EMAIL_REWARD, 0));
        // The new uid is saved locally before MainActivity opens.
        assertEquals(user.getLong("uid"), LocalDataSourceImpl.getInstance().getUserInfo().getUid());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void underEighteenBirthdayIsForbiddenAndNothingIsSent() throws Exception {
        // A birthday seventeen years ago makes the user under eighteen, and the forbidden dialog
        // shows as soon as the form opens.
        open(prefilled("token-2", LocalDate.now().minusYears(17)));
        assertNotNull(dialog("ForbiddenDialog"));
        assertEquals(0xFF9DABBB, ((TextView) view(R.id.tv_complete)).getCurrentTextColor());
        view(R.id.btn_complete).performClick();
        // The looper is run so anything the click posted has happened before the checks below.
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, view(R.id.progress_bar).getVisibility());
        // No account exists for the token, so the tap sent nothing.
        assertNull(server.account("token-2"));
    }

    @Test
    public void refusedOrFailedRegistrationRestoresTheButton() throws Throwable {
        // A birthday of 2 April 1990 gives "Aries".
        open(prefilled("token-3", LocalDate.of(1990, 4, 2)));
        // the same account signs up on another phone meanwhile
        LoginRequestBean bean = (LoginRequestBean) activity.getIntent().getSerializableExtra("LoginRequestBean");
        // The same request bean is registered directly and synchronously, with empty avatar bytes,
        // so the server already holds this account when the form is sent.
        DataRepository.getInstance().register(bean, new byte[0]).execute();
        assertEquals("Aries", ((TextView) view(R.id.tv_zodiac)).getText().toString());
        clickDone();
        assertEquals("account already registered", ShadowToast.getTextOfLatestToast());
        // After the server refuses, the done icon shows again so the user can retry.
        assertEquals(View.VISIBLE, view(R.id.iv_complete).getVisibility());

        server.stop();
        clickDone();
        assertEquals(activity.getString(R.string.register_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, view(R.id.iv_complete).getVisibility());
        // After a failure the activity stays open.
        assertFalse(activity.isFinishing());
    }
}
