package com.fennevo.live.module.login.email;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.fennevo.live.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.AnalyticsHost;
import unnamed.ClickThrottle;

@RunWith(RobolectricTestRunner.class)
public class EmailVerifyFragmentTest {

    private final List<String> got = new ArrayList<>();
    private EmailVerifyFragment fragment;
    private TextView getCode;
    private ViewGroup codeView;

    @Before
    public void setUp() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment = EmailVerifyFragment.getInstance("login_email");
        fragment.setVerifyCodeListener(new EmailVerifyFragment.VerifyCodeListener() {
            @Override
            public void sendCode() {
                got.add("send");
            }

            @Override
            public void emailLogin(String code) {
                got.add("login " + code);
            }
        });
        AnalyticsHost.events().clear();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        getCode = fragment.requireView().findViewById(R.id.tv_get_code);
        codeView = fragment.requireView().findViewById(R.id.verify_code_view);
    }

    private static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    private void click() {
        ClickThrottle.lastClickTime = 0;
        getCode.performClick();
    }

    private int secondsLeft() {
        String text = getCode.getText().toString();
        assertTrue(text, text.matches("Resend in \\d+s"));
        return Integer.parseInt(text.replaceAll("\\D", ""));
    }

    private long clickEvents() {
        return AnalyticsHost.events().stream().filter(e -> e.name.equals("login_email_verify_click")).count();
    }

    @Test
    public void sixDigitsLogInOnceTheLastIsTyped() {
        assertEquals("login_email_verify_show", AnalyticsHost.events().get(0).name);
        EditText first = (EditText) codeView.getChildAt(0);
        first.requestFocus();
        for (char digit : "12345".toCharArray()) {
            ((EditText) codeView.findFocus()).setText(String.valueOf(digit));
        }
        assertTrue(got.isEmpty());
        ((EditText) codeView.findFocus()).setText("6");
        assertEquals(List.of("login 123456"), got);

        // a pasted code fills the boxes at once
        fragment.handleBack();
        first.setText("654321");
        assertEquals(List.of("login 123456", "login 654321"), got);
    }

    @Test
    public void emailContentShowsTheAddressAndCountsDown() {
        fragment.setEmailContent("ann@example.org");
        ShadowLooper.idleMainLooper();
        assertEquals("Enter the 6-digit code we sent to ann@example.org", ((TextView) fragment.requireView().findViewById(R.id.tv_email_content)).getText().toString());
        assertEquals("Verification code sent", ShadowToast.getTextOfLatestToast());
        assertFalse(getCode.isEnabled());
        assertEquals(0xFF9E9EA8, getCode.getCurrentTextColor());
        int left = secondsLeft();
        assertTrue(left == 300 || left == 299);
        idle(1000);
        assertEquals(left - 1, secondsLeft());
        // the code is out: a tap sends no other
        click();
        assertTrue(got.isEmpty());
    }

    @Test
    public void resendSendsOnceWhileTheFiveMinutesRun() {
        click();
        idle(120_000);
        click();
        assertEquals(List.of("send"), got);
        assertEquals(180, secondsLeft(), 1);
        assertEquals(2, clickEvents());
        // a tap within 500 ms of the last is dropped whole
        ClickThrottle.lastClickTime = System.currentTimeMillis();
        getCode.performClick();
        assertEquals(2, clickEvents());
    }

    @Test
    public void backResetsTheButtonAndStopsTheCountdown() {
        fragment.setEmailContent("ann@example.org");
        idle(10_000);
        fragment.handleBack();
        idle(10_000);
        assertTrue(getCode.isEnabled());
        assertEquals("Resend code", getCode.getText().toString());
        click();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("send"), got);
        assertTrue(secondsLeft() >= 299);
    }

    @Test
    public void finishedCountdownEnablesResend() {
        fragment.setEmailContent("ann@example.org");
        idle(301_000);
        assertTrue(getCode.isEnabled());
        assertEquals("Resend code", getCode.getText().toString());
        assertEquals(0xFFFF59C7, getCode.getCurrentTextColor());
        click();
        assertEquals(List.of("send"), got);
    }
}
