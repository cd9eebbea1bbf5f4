/*
 * Runs the email sign-in step against a local API server. The sign-in screen's email button shows
 * the address form, and "Send code" checks the address and asks the server for a code. The verify
 * fragment then counts down before it allows a resend. Tests check toasts, the resend label with
 * its enabled state and color, the count of "login_email_verify_click" events, right and wrong
 * codes typed into the boxes, and back navigation. send() sets the getCode field, so the helpers
 * that read it work only after a send that showed the fragment.
 */
package com.fennevo.live.module.login.email;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.SdkTestSupport.await;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fennevo.live.R;
import com.fennevo.live.data.source.http.ApiClient;
import com.fennevo.live.data.source.http.request.LoginRequestBean;
import com.fennevo.live.module.login.LoginActivity;
import com.fennevo.live.module.login.register.RegisterActivity;
import com.fennevo.live.ui.widget.VerificationCodeView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import standin.AnalyticsHost;
import standin.ApiServer;
import unnamed.ClickThrottle;
import unnamed.SocialLoginHelperTest;

/** The email step of sign-in, from the sign-in screen the launcher opens for a fresh install. */
@RunWith(RobolectricTestRunner.class)
public class EmailVerifyFragmentTest {

    private static final String ANN = "ann@example.org";
    private ApiServer api;
    private LoginActivity login;
    /**
     * Set by each send(); null while no verify fragment exists.
     */
    private TextView getCode;

    @Before
    public void setUp() throws Exception {
        api = new ApiServer();
        ApiClient.setBaseUrl(api.url());
        login = SocialLoginHelperTest.signInScreen(null);
        // Cleared after the sign-in screen opens, so event 0 is the verify page's show event.
        AnalyticsHost.events().clear();
        login.findViewById(R.id.btn_email).performClick();
    }

    @After
    public void tearDown() {
        api.stop();
    }

    /** Types the address and taps "Send code"; waits for the server's answer. */
    private void send(String address) {
        // Counted before the tap: each send ends in a toast, either the error or "Verification
        // code sent", and the wait treats that toast as the server's answer.
        int toasts = ShadowToast.shownToastCount();
        ((EditText) login.findViewById(R.id.et_email)).setText(address);
        login.findViewById(R.id.btn_email_next).performClick();
        await(() -> ShadowToast.shownToastCount() > toasts);
        EmailVerifyFragment fragment = fragment();
        // The fragment is null when the address was rejected.
        getCode = fragment == null ? null : fragment.requireView().findViewById(R.id.tv_get_code);
    }

    private EmailVerifyFragment fragment() {
        return (EmailVerifyFragment) login.getSupportFragmentManager().findFragmentById(R.id.fl_email_verify);
    }

    private static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    private void click() {
        // Resetting the throttle's last time lets this tap through however recently the previous
        // one ran.
        ClickThrottle.lastClickTime = 0;
        getCode.performClick();
    }

    private int secondsLeft() {
        String text = getCode.getText().toString();
        assertTrue(text, text.matches("Resend in \\d+s"));
        // Strips every non-digit, so "Resend in 287s" gives 287.
        return Integer.parseInt(text.replaceAll("\\D", ""));
    }

    private long clickEvents() {
        return AnalyticsHost.events().stream().filter(e -> e.name.equals("login_email_verify_click")).count();
    }

    @Test
    public void aNewAddressSignsUpWithTheCodeItWasSent() {
        send("ann.example.org");
        assertEquals("invalid email address", ShadowToast.getTextOfLatestToast());
        // A rejected address shows no verify fragment.
        assertNull(fragment());

        send(ANN);
        assertEquals("login_email_verify_show", AnalyticsHost.events().get(0).name);
        assertEquals("Enter the 6-digit code we sent to " + ANN,
                ((TextView) fragment().requireView().findViewById(R.id.tv_email_content)).getText().toString());
        assertEquals("Verification code sent", ShadowToast.getTextOfLatestToast());
        assertFalse(getCode.isEnabled());
        assertEquals(0xFF9E9EA8, getCode.getCurrentTextColor());
        int left = secondsLeft();
        // 300 or 299, depending on whether a tick already passed.
        assertTrue(left == 300 || left == 299);
        idle(1000);
        assertEquals(left - 1, secondsLeft());

        String code = api.emailCode(ANN);
        ViewGroup codeView = fragment().requireView().findViewById(R.id.verify_code_view);
        EditText first = (EditText) codeView.getChildAt(0);
        // Only the first digit is changed, to 2 if it was 1 and to 1 otherwise, so "123456"
        // becomes "223456".
        first.setText((code.charAt(0) == '1' ? "2" : "1") + code.substring(1)); // a pasted code fills the boxes at once
        await(() -> "wrong verification code".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());

        ((VerificationCodeView) codeView).setEmpty(false); // the user clears the boxes
        // Each digit typed moves focus to the next box, so findFocus yields the box for the
        // following digit.
        first.requestFocus();
        for (char digit : code.substring(0, 5).toCharArray()) {
            ((EditText) codeView.findFocus()).setText(String.valueOf(digit));
        }
        ShadowLooper.idleMainLooper();
        // Five digits are not submitted.
        assertFalse(login.isFinishing());
        ((EditText) codeView.findFocus()).setText(code.substring(5));
        await(login::isFinishing);
        Intent form = shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), form.getComponent().getClassName());
        LoginRequestBean bean = (LoginRequestBean) form.getSerializableExtra("LoginRequestBean");
        // Account type 4, with the address as the token.
        assertEquals("4 " + ANN, bean.getAccountType() + " " + bean.getToken());
    }

    @Test
    public void resendWaitsOutTheFiveMinutes() {
        send(ANN);
        // After two minutes 300 - 120 = 180 seconds remain.
        idle(120_000);
        int toasts = ShadowToast.shownToastCount();
        click(); // the code is out: no other is sent
        ShadowLooper.idleMainLooper();
        assertEquals(toasts, ShadowToast.shownToastCount());
        // The delta of 1 allows for a tick between the two reads.
        assertEquals(180, secondsLeft(), 1);
        // The tap logs one click event even though no code is sent.
        assertEquals(1, clickEvents());
        // a tap within 500 ms of the last is dropped whole
        ClickThrottle.lastClickTime = System.currentTimeMillis();
        getCode.performClick();
        assertEquals(1, clickEvents());

        // 181 more seconds pass the 180 that remained, ending the countdown.
        idle(181_000);
        assertTrue(getCode.isEnabled());
        assertEquals("Resend code", getCode.getText().toString());
        assertEquals(0xFFFF59C7, getCode.getCurrentTextColor());
        click();
        await(() -> ShadowToast.shownToastCount() > toasts); // a new code went out
        assertEquals("Verification code sent", ShadowToast.getTextOfLatestToast());
        assertTrue(secondsLeft() >= 299);
    }

    @Test
    public void backGoesToTheAddressAndStopsTheCountdown() {
        send(ANN);
        idle(10_000);
        // Back hides the fragment and stops its timer, so 10 s later the label is enabled and
        // reads "Resend code".
        login.onBackPressed();
        idle(10_000);
        assertEquals(View.VISIBLE, login.findViewById(R.id.ll_email).getVisibility());
        assertTrue(fragment().isHidden());
        assertTrue(getCode.isEnabled());
        assertEquals("Resend code", getCode.getText().toString());

        // Sending the same address again shows the hidden fragment with a fresh count of about 300
        // s.
        send(ANN);
        assertFalse(fragment().isHidden());
        assertTrue(secondsLeft() >= 299);
    }
}
