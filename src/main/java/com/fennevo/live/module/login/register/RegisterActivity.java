package com.fennevo.live.module.login.register;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;
import com.common.architecture.utils.DateUtil;
import com.module.common.photocrop.filter.MimeType;
import com.fennevo.live.app.AppViewModelFactory;
import com.fennevo.live.app.VideoChatApp;
import com.fennevo.live.data.AppViewModel;
import com.fennevo.live.data.source.http.request.LoginRequestBean;
import com.fennevo.live.databinding.ActivityRegisterBinding;
import com.fennevo.live.module.common.dialog.AvatarTipsDialog;
import com.fennevo.live.module.common.dialog.EditNameDialog;
import com.fennevo.live.module.common.dialog.ForbiddenDialog;
import com.fennevo.live.module.common.dialog.SelectDateDialog;
import com.fennevo.live.module.common.mvvm.activity.CommonMvvmActivity;
import com.fennevo.live.module.main.MainActivity;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

import unnamed.ActivityTracker;
import unnamed.AvatarImageEngine;
import unnamed.BackgroundExecutor;
import unnamed.BackgroundTask;
import unnamed.CaptureConfig;
import unnamed.CircleCropTransformation;
import unnamed.ConstellationInfo;
import unnamed.ConstellationUtils;
import unnamed.DrawableUtils;
import unnamed.FileUtil;
import unnamed.ImageTarget;
import unnamed.ImmersionBarHelper;
import unnamed.LoginEventReporter;
import unnamed.MatisseBuilderHelper;
import unnamed.PermissionCallback;
import unnamed.PermissionNames;
import unnamed.PermissionRequest;
import unnamed.SensitiveWordManager;
import unnamed.TouchAreaUtil;

/**
 * Registration profile form. Name, birthday, a gender of 0 or 1 and a passed age check are
 * required; the avatar is optional.
 */
public class RegisterActivity extends CommonMvvmActivity<ActivityRegisterBinding, RegisterViewModel> implements EditNameDialog.EditNameListener, SelectDateDialog.DateSelectedListener {

    private static final int REQUEST_CODE_CHOOSE = 23;

    private String mBirthday, mName, mAvatar;
    /**
     * -1 means no gender has been chosen yet, and isComplete treats it as missing.
     */
    private int mGender = -1;
    private boolean isOverAge, isClickAvatar;
    private EditNameDialog mEditNameDialog;
    private SelectDateDialog mSelectDateDialog;
    private ForbiddenDialog mForbiddenDialog;
    private LoginRequestBean mLoginRequestBean;
    private Bitmap mBitmap;
    public AppViewModel mSharedViewModel;

    @Override
    public int initContentView() {
        return 2131558466;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mLoginRequestBean =(LoginRequestBean) intent.getSerializableExtra("LoginRequestBean");
        // Without the extra, nothing is prefilled. Each of the b/n/a/g flags becomes 1 when its
        // field came prefilled, and the flags are sent with the show event.
        if (mLoginRequestBean!=null){

            int bType = 0;
            int nType = 0;
            int aType = 0;
            int gType = 0;

            if (!TextUtils.isEmpty(mLoginRequestBean.getBirthday())){
                mBirthday = mLoginRequestBean.getBirthday();
                // Display only: "2000-01-31" shows as "2000/01/31", while mBirthday keeps the
                // dashes.
                String birthValue = mBirthday.replaceAll("-", "/");
                mBinding.tvBirthday.setText(birthValue);
                mBinding.tvBirthday.setTextColor(Color.BLACK);
                mBinding.tvBirthday.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                updateZodiac(mBirthday);
                checkAge();
                bType = 1;
            }

            if (!TextUtils.isEmpty(mLoginRequestBean.getName())){
                mName = mLoginRequestBean.getName();
                mBinding.tvName.setText(mName);
                mBinding.tvName.setTextColor(Color.BLACK);
                mBinding.tvName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                nType = 1;
            }

            if (!TextUtils.isEmpty(mLoginRequestBean.getAvatar())){
                // The remote avatar is kept only as mBitmap, and only when it arrives as a
                // BitmapDrawable. mAvatar stays unset, so registration gets this picture through
                // the bitmap.
                Glide.with(RegisterActivity.this).load(mLoginRequestBean.getAvatar()).error(2131232658).into(new ImageTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        mBinding.ivAvatar.setImageDrawable(resource);
                        if (resource instanceof BitmapDrawable){
                            BitmapDrawable bitmapDrawable = (BitmapDrawable)resource;
                            mBitmap = bitmapDrawable.getBitmap();
                        }
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {}

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                    }
                });
                aType = 1;
            }


            // Any gender other than 0 or 1 leaves mGender at -1, and the user must tap one.
            if (mLoginRequestBean.getGender() == 0){
                mBinding.ivGender0.setBackgroundResource(2131232412);
                mBinding.ivGender1.setBackgroundResource(2131232414);
                mGender = 0;
                gType = 1;
            }else if (mLoginRequestBean.getGender() == 1){
                mBinding.ivGender0.setBackgroundResource(2131232414);
                mBinding.ivGender1.setBackgroundResource(2131232412);
                mGender = 1;
                gType = 1;
            }
            // Runs after checkAge, so isComplete sees the current isOverAge.
            checkUI();

            LoginEventReporter.loginProfileInfoShowEvent(aType, nType, bType , gType,mLoginRequestBean.getAccountType());
        }
    }

    //判断是否满18岁，未满则弹出禁止提示
    private void checkAge() {
        // When the birthday can't be parsed, isOverAge stays false and no dialog is shown.
        Date datetime = DateUtil.parseTime(mBirthday, DateUtil.FormatType.yyyyMMdd);
        Date nowtime = new Date(System.currentTimeMillis());
        try {
            int interval = DateUtil.daysBetween(datetime, nowtime);
            // 18 * 365 = 6570 days. Leap days aren't counted, so the limit is reached four or five
            // days before the 18th birthday.
            if (interval < 18 * 365) {
                isOverAge = false;
                // Built once and reused on later failed checks.
                if (mForbiddenDialog == null) {
                    mForbiddenDialog = new ForbiddenDialog(pageNode);
                    mForbiddenDialog.setAnimStyle(2131951894);
                }
                mForbiddenDialog.show(getSupportFragmentManager(), "ForbiddenDialog");
            } else {
                isOverAge = true;
            }
        } catch (ParseException e) {
            isOverAge = false;
        }

    }

    /**
     * Visual only; registerLogin checks isComplete again before sending.
     */
    private void checkUI() {
        if (isComplete()) {
            mBinding.ivComplete.setImageResource(2131231704);
            mBinding.tvComplete.setTextColor(Color.parseColor("#FF59C7"));
        } else {
            mBinding.ivComplete.setImageResource(2131231644);
            mBinding.tvComplete.setTextColor(Color.parseColor("#FF9DABBB"));
        }
    }

    //是否已经填完信息
    private boolean isComplete() {
        return !TextUtils.isEmpty(mName) && !TextUtils.isEmpty(mBirthday) && mGender != -1 && isOverAge;
    }

    private void registerLogin() {
        if (isComplete()) {
            // The progress bar stays until registerResultEvent arrives; a false result restores
            // the button.
            mBinding.ivComplete.setVisibility(View.GONE);
            mBinding.progressBar.setVisibility(View.VISIBLE);
            BackgroundExecutor.execute(new BackgroundTask<String>() {
                @Override
                public String doInBackground() {
                    // Filtering runs off the main thread, and matched words become '*'. The
                    // filtered name replaces mName but not the text in tvName.
                    return SensitiveWordManager.getInstance().replaceSensitiveWord(mName, '*');
                }

                @Override
                public void onSuccess(String result) {
                    mName = result;
                    // The form is copied into the bean only here, after filtering, so the request
                    // carries the filtered name.
                    mLoginRequestBean.setName(mName);
                    mLoginRequestBean.setBirthday(mBirthday);
                    mLoginRequestBean.setGender(mGender);
                    mViewModel.registerLogin(RegisterActivity.this,mLoginRequestBean, mAvatar,mBitmap);
                    LoginEventReporter.loginProfilePhotoClick(mBitmap != null || !TextUtils.isEmpty(mAvatar)?1:0);
                }
            });
        }
    }

    @Override
    public int initVariableId() {
        return 4;
    }

    @Override
    public Class<RegisterViewModel> onBindViewModel() {
        return RegisterViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory onBindViewModelFactory() {
        return AppViewModelFactory.getInstance(getApplication());
    }

    @Override
    public void initView() {
        super.initView();
        ImmersionBarHelper.with(this).statusBarDarkFont(true).init();
        mBinding.progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(2131099778),
                android.graphics.PorterDuff.Mode.SRC_IN);
        initToolbar(mBinding.toolbar);
        TouchAreaUtil.expandTouchArea(mBinding.btnComplete);
    }

    @Override
    public void initListener() {
        super.initListener();
        mBinding.btnComplete.setOnClickListener(v -> {
            registerLogin();
        });
        mBinding.flAvatar.setOnClickListener(v -> {
            // Stops a second tips dialog from opening while one is up; the flag is cleared on
            // confirm or dismiss. Without tips, permission is asked directly and the flag stays
            // false.
            if(!isClickAvatar){
                if (mViewModel.showAvatarTips()) {
                    isClickAvatar = true;
                    AvatarTipsDialog avatarTipsDialog = new AvatarTipsDialog(pageNode);
                    avatarTipsDialog.setAvatarTipsListener(() -> {
                        requestAvatarPermission();
                        isClickAvatar = false;
                    });
                    avatarTipsDialog.setOnDisMissListener(dialog -> isClickAvatar = false);
                    avatarTipsDialog.show(getSupportFragmentManager());
                } else {
                    requestAvatarPermission();
                }
            }
        });
        mBinding.ivGender0.setOnClickListener(v -> {
            mBinding.ivGender0.setBackgroundResource(2131232412);
            mBinding.ivGender1.setBackgroundResource(2131232414);
            mGender = 0;
            checkUI();
            // mGender was just set, so this always reports 1.
            LoginEventReporter.loginProfileSexClick(mGender != -1?1:0);
        });

        mBinding.ivGender1.setOnClickListener(v -> {
            mBinding.ivGender0.setBackgroundResource(2131232414);
            mBinding.ivGender1.setBackgroundResource(2131232412);
            mGender = 1;
            checkUI();
            LoginEventReporter.loginProfileSexClick(mGender != -1?1:0);
        });
        mBinding.llName.setOnClickListener(v -> {
            // The dialog is built once, and the current name is passed as its argument only on
            // that first build.
            if (mEditNameDialog == null) {
                mEditNameDialog = new EditNameDialog(pageNode);
                CharSequence name = mBinding.tvName.getText();
                if(name!=null&&name.length()>0){
                    Bundle bundle = new Bundle();
                    bundle.putString("key", name.toString());
                    mEditNameDialog.setArguments(bundle);
                }
                mEditNameDialog.setListener(this);
            }
            mEditNameDialog.show(getSupportFragmentManager());
            LoginEventReporter.loginProfileNicknameClick(TextUtils.isEmpty(mName)?0:1);
        });

        mBinding.llBirthday.setOnClickListener(v -> {
            if (mSelectDateDialog == null) {
                mSelectDateDialog = new SelectDateDialog(pageNode);
                mSelectDateDialog.setListener(this);
            }
            // Arguments are refreshed on every open, so the dialog gets the current birthday,
            // which may be null.
            Bundle bundle = new Bundle();
            bundle.putString("key", mBirthday);
            mSelectDateDialog.setArguments(bundle);
            mSelectDateDialog.show(getSupportFragmentManager());
            LoginEventReporter.loginProfileBirthdayClick(TextUtils.isEmpty(mBirthday)?0:1);
        });
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        mViewModel.registerResultEvent.observe(this, jumpMain -> {
            if (jumpMain) {
                // Clears the whole activity stack before opening MainActivity and passes on any
                // deep link. The reward falls back to 0, and the last flag is true only when user
                // info exists with account type 4.
                ActivityTracker.getInstance().finishAllActivity();
                String deepLink = getIntent().getStringExtra("deep_link_url");
                MainActivity.startFromRegister(RegisterActivity.this, deepLink,  mViewModel.getUserInfoEntity() != null?mViewModel.getUserInfoEntity().getBindingEmailReward():0
                        , mViewModel.getUserInfoEntity()!=null && mViewModel.getUserInfoEntity().getAccountType() == 4);
            } else {
                // On failure, restore the complete icon so the user can try again.
                mBinding.ivComplete.setVisibility(View.VISIBLE);
                mBinding.progressBar.setVisibility(View.GONE);
            }
        });
        mSharedViewModel = VideoChatApp.get().getAppViewModelProvider().get(AppViewModel.class);
        mSharedViewModel.showExpiredDialogEvent.observe(this,userExpiredEvent -> {
            showExpiredToast(userExpiredEvent);
        });
    }

    private void requestAvatarPermission(){
        PermissionRequest.with(this)
                .permission(PermissionNames.STORAGE, Manifest.permission.CAMERA)
                .request(new PermissionCallback() {
                    @Override
                    public void onGranted(@NonNull List<String> permissions, boolean isAll) {
                        // Picker for a single image, with camera capture and cropping.
                        MatisseBuilderHelper
                                .from(RegisterActivity.this)
                                .choose(MimeType.ofImage())
                                .maxSelectable(1)
                                .thumbnailScale(0.85f)
                                .capture(true)
                                .enableCrop(true)
                                .captureStrategy(new CaptureConfig(true, "com.fennevo.live.fileprovider", "yumy"))
                                .imageEngine(new AvatarImageEngine())
                                .forResult(REQUEST_CODE_CHOOSE);
                    }

                    // A denial does nothing, and the avatar stays as it was.
                    @Override
                    public void onDenied(@NonNull List<String> permissions, boolean isNeverAsk) {
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            // Only the first result is used. The path list is tried first and the URI path is the
            // fallback; each is used only if a file exists there. If neither exists, nothing
            // changes.
            List<String> pathList = MatisseBuilderHelper.obtainPathResult(data);
            List<Uri> uriList = MatisseBuilderHelper.obtainResult(data);
            if (pathList != null && pathList.size() > 0) {
                String path = pathList.get(0);
                if (FileUtil.isFileExists(path)) {
                    uploadAvatar(path);
                    return;
                }
            }
            if (uriList != null && uriList.size() > 0) {
                Uri uri = uriList.get(0);
                String path = uri.getPath();
                if (FileUtil.isFileExists(path)) {
                    uploadAvatar(path);
                }
            }

        }
    }

    /**
     * Shows the image circle-cropped and records the path in mAvatar, which registerLogin passes
     * on; nothing is sent here. Empty paths are ignored.
     */
    private void uploadAvatar(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            Glide.with(this).load(filePath).error(2131232658).
                    placeholder(2131232658).transform(new CircleCropTransformation()).into(mBinding.ivAvatar);
            mAvatar = filePath;
            checkUI();
        }
    }

    @Override
    public void getSelectedName(String name) {
        // Empty names are ignored, so a name that is already set can't be cleared here.
        if(!TextUtils.isEmpty(name)){
            mName = name;
            mBinding.tvName.setText(name);
            mBinding.tvName.setTextColor(Color.BLACK);
            mBinding.tvName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            checkUI();
        }
    }

    @Override
    public void getSelectedDate(String date, String fmtDate) {
        // checkAge runs before checkUI, so completion reflects the new date.
        if(!TextUtils.isEmpty(date)){
            mBirthday = date;
            mBinding.tvBirthday.setText(fmtDate);
            mBinding.tvBirthday.setTextColor(Color.BLACK);
            mBinding.tvBirthday.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            checkAge();
            updateZodiac(mBirthday);
            checkUI();
        }
    }

    private void updateZodiac(String birthday){
        ConstellationInfo constellationInfo = ConstellationUtils.date2Constellation(getContext(), birthday, null);
        // If no sign is found, the previous zodiac stays on screen.
        if(constellationInfo!=null){
            mBinding.tvZodiac.setText(constellationInfo.getName());
            DrawableUtils.setDrawableStart(mBinding.tvZodiac, constellationInfo.getIcon());
        }
    }
}
