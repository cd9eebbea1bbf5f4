/*
 * Ties three sign-in routes to one view model. The Facebook and Google buttons go through
 * loginHelper, whose result arrives in socialLoginResponse and is turned into a LoginRequestBean.
 * The email route stores the typed address, asks for a code and shows EmailVerifyFragment, which
 * calls back sendCode and emailLogin. Every route ends in mViewModel.login, and the screen then
 * reacts only to its events: codeSentEvent shows the code step, while signedInEvent and
 * registerEvent open the next screen with the deep link extra and finish this one.
 */
package com.fennevo.live.module.login;

import android.content.Intent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.fennevo.live.R;
import com.fennevo.live.app.AppViewModelFactory;
import com.fennevo.live.data.source.http.request.LoginRequestBean;
import com.fennevo.live.databinding.ActivityLoginBinding;
import com.fennevo.live.module.common.mvvm.activity.CommonMvvmActivity;
import com.fennevo.live.module.login.email.EmailVerifyFragment;
import com.fennevo.live.module.login.register.RegisterActivity;
import com.fennevo.live.module.login.sdk.FacebookModel;
import com.fennevo.live.module.login.sdk.GoogleModel;
import com.fennevo.live.module.login.sdk.ProviderType;
import com.fennevo.live.module.login.sdk.SocialResponse;
import com.fennevo.live.module.main.MainActivity;

import unnamed.SocialLoginHelper;

/**
 * The sign-in screen, opened by the main screen when no user is stored: Facebook or Google through
 * SocialLoginHelper, or an email address and the code sent to it (EmailVerifyFragment). An account
 * the server knows goes on to the main screen; a new one completes its profile in RegisterActivity.
 */
public class LoginActivity extends CommonMvvmActivity<ActivityLoginBinding, LoginViewModel>
        implements SocialLoginHelper.SocialLoginListener, EmailVerifyFragment.VerifyCodeListener {

    /** Account types, as the cancel callback numbers the services; 4 is an email account. */
    private static final int ACCOUNT_TYPE_FACEBOOK = 1;
    private static final int ACCOUNT_TYPE_GOOGLE = 2;
    private static final int ACCOUNT_TYPE_EMAIL = 4;

    /**
     * Created in initView and also needed by onActivityResult, which forwards sign-in results to
     * it.
     */
    private SocialLoginHelper loginHelper;
    /**
     * Made when the first code is sent and afterwards only shown or hidden, so its state survives
     * going back to the address.
     */
    private EmailVerifyFragment emailVerifyFragment;
    /**
     * The trimmed address from the last Next tap; sendCode and emailLogin both read it.
     */
    private String email;

    @Override
    public int initContentView() {
        return R.layout.activity_login;
    }

    @Override
    public int initVariableId() {
        return 0;
    }

    @Override
    public Class<LoginViewModel> onBindViewModel() {
        return LoginViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory onBindViewModelFactory() {
        return AppViewModelFactory.getInstance(getApplication());
    }

    @Override
    public void initView() {
        super.initView();
        loginHelper = new SocialLoginHelper(this, this);
        // Facebook setup is given the button itself; the click that starts the login is set in
        // initListener.
        loginHelper.facebookInit(mBinding.btnFacebook);
        loginHelper.googleInit();
    }

    @Override
    public void initListener() {
        super.initListener();
        mBinding.btnFacebook.setOnClickListener(v -> loginHelper.facebookLogin());
        mBinding.btnGoogle.setOnClickListener(v -> loginHelper.googleLogin());
        mBinding.btnEmail.setOnClickListener(v -> mBinding.llEmail.setVisibility(View.VISIBLE));
        mBinding.btnEmailNext.setOnClickListener(v -> {
            email = mBinding.etEmail.getText().toString().trim();
            sendCode();
        });
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        // The address in the event is not used; showEmailVerify reads the stored email.
        mViewModel.codeSentEvent.observe(this, address -> showEmailVerify());
        mViewModel.signedInEvent.observe(this, user -> {
            // The deep link this screen was started with goes on to the main screen, and finish()
            // stops back from returning here.
            startActivity(new Intent(this, MainActivity.class)
                    .putExtra(MainActivity.EXTRA_DEEP_LINK, getIntent().getStringExtra(MainActivity.EXTRA_DEEP_LINK)));
            finish();
        });
        mViewModel.registerEvent.observe(this, bean -> {
            // The bean goes to RegisterActivity as an extra, with the deep link passed under the
            // key deep_link_url.
            startActivity(new Intent(this, RegisterActivity.class).putExtra("LoginRequestBean", bean)
                    .putExtra("deep_link_url", getIntent().getStringExtra(MainActivity.EXTRA_DEEP_LINK)));
            finish();
        });
    }

    private void showEmailVerify() {
        // The first call adds the fragment to fl_email_verify, and later calls only show it again;
        // commitNow applies either step at once, before the address is filled in.
        if (emailVerifyFragment == null) {
            emailVerifyFragment = EmailVerifyFragment.getInstance(pageNode);
            emailVerifyFragment.setVerifyCodeListener(this);
            getSupportFragmentManager().beginTransaction().add(R.id.fl_email_verify, emailVerifyFragment).commitNow();
        } else {
            getSupportFragmentManager().beginTransaction().show(emailVerifyFragment).commitNow();
        }
        mBinding.llEmail.setVisibility(View.GONE);
        emailVerifyFragment.setEmailContent(email);
    }

    @Override
    public void onBackPressed() {
        // back from the code step to the address
        if (emailVerifyFragment != null && !emailVerifyFragment.isHidden()) {
            // handleBack runs before the hide, and the address form comes back; back leaves the
            // screen only when the code step is hidden or was never made.
            emailVerifyFragment.handleBack();
            getSupportFragmentManager().beginTransaction().hide(emailVerifyFragment).commitNow();
            mBinding.llEmail.setVisibility(View.VISIBLE);
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to the helper after the base class has seen it.
        loginHelper.onResult(requestCode, resultCode, data);
    }

    @Override
    public void sendCode() {
        // As a VerifyCodeListener method the fragment can also call it, and it always uses the
        // stored address from the last Next tap.
        mViewModel.sendEmailCode(email);
    }

    @Override
    public void emailLogin(String code) {
        // The email code goes with a bean of account type 4; the social logins pass null instead.
        mViewModel.login(new LoginRequestBean(ACCOUNT_TYPE_EMAIL, email), code);
    }

    /** The service's user, as far as it is known, asks the server for its account. */
    @Override
    public void socialLoginResponse(SocialResponse<?> response) {
        LoginRequestBean bean;
        if (response.getProviderType() == ProviderType.FACEBOOK) {
            FacebookModel user = (FacebookModel) response.getResponse();
            bean = new LoginRequestBean(ACCOUNT_TYPE_FACEBOOK, user.getId());
            bean.setName(user.getName());
            String birthday = user.getBirthday(); // MM/DD/YYYY
            // Only a full MM/DD/YYYY birthday is converted: substring(6) is the year, 0 to 2 the
            // month and 3 to 5 the day, joined as YYYY-MM-DD; any other form leaves the birthday
            // unset.
            if (birthday != null && birthday.matches("\\d{2}/\\d{2}/\\d{4}")) {
                bean.setBirthday(birthday.substring(6) + "-" + birthday.substring(0, 2) + "-" + birthday.substring(3, 5));
            }
            bean.setGender(gender(user.getGender()));
        } else {
            // Any provider other than FACEBOOK is handled as Google, so the response must be a
            // GoogleModel for the cast to work.
            GoogleModel user = (GoogleModel) response.getResponse();
            bean = new LoginRequestBean(ACCOUNT_TYPE_GOOGLE, user.getId());
            bean.setName(user.getDisplayName());
            // Google's birthday is passed on unchanged, with no format check.
            bean.setBirthday(user.getBirthday());
            bean.setGender(gender(user.getGender()));
            // The avatar is set only when there is a photo URL.
            if (user.getPhotoUrl() != null) {
                bean.setAvatar(user.getPhotoUrl().toString());
            }
        }
        mViewModel.login(bean, null);
    }

    /** The app's genders: 0 female, 1 male; -1 leaves the choice to the profile form. */
    private static int gender(String gender) {
        // The match is exact and case-sensitive, so "Female", null or anything else gives -1.
        return "female".equals(gender) ? 0 : "male".equals(gender) ? 1 : -1;
    }

    /** A failed or cancelled sign-in stays on this screen (the helper shows no failure message). */
    @Override
    public void socialLoginFail() {
    }

    /**
     * The service type is ignored, and a cancel changes nothing on screen.
     */
    @Override
    public void socialLoginCancel(int type) {
    }
}
