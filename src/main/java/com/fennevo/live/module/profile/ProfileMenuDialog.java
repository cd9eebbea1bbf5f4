/*
 * Shows a bottom-sheet menu of actions on another user: delete, block, report, favourite, online
 * reminder and auto-translate. create packs the user, the trackEvents flag and an optional friend
 * relation into arguments, and onCreate unpacks them into fields. onViewCreated hands them to
 * ProfileMenuViewModel. The view model either publishes the given relation or fetches it, and each
 * non-null relation that reaches the observer reveals the collect and reminder switches. Every
 * user action forwards to the view model and, in most paths, sends an analytics event carrying the
 * target uid.
 */
package com.fennevo.live.module.profile;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import com.android.im.model.IMUser;
import com.fennevo.live.R;
import com.fennevo.live.app.AppViewModelFactory;
import com.fennevo.live.data.source.http.response.FriendRelationResponse;
import com.fennevo.live.databinding.DialogProfileMenuBinding;
import com.fennevo.live.module.common.mvvm.dialog.CommonMvvmBottomDialogFragment;
import com.fennevo.live.module.report.UserReportDialog;

import org.json.JSONObject;

import unnamed.ErrorLogger;
import unnamed.EventCenter;
import unnamed.TranslateCounter;

public class ProfileMenuDialog extends CommonMvvmBottomDialogFragment<DialogProfileMenuBinding, ProfileMenuViewModel> {
    /**
     * user, trackEvents and friendRelation are filled from the arguments in onCreate, so they stay
     * null or false until then.
     */
    public IMUser user;
    public boolean trackEvents;
    public FriendRelationResponse friendRelation;

    public ProfileMenuDialog(String pageNode) {
        super(pageNode);
    }

    public static ProfileMenuDialog create(IMUser user, boolean trackEvents, String pageNode) {
        return create(user, trackEvents, null, pageNode);
    }

    /**
     * Values travel through the arguments Bundle rather than the constructor, so they survive the
     * fragment being recreated; onCreate must read them back under the same keys.
     */
    public static ProfileMenuDialog create(IMUser user, boolean trackEvents, FriendRelationResponse response, String pageNode) {
        ProfileMenuDialog dialog = new ProfileMenuDialog(pageNode);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bundle_data", user);
        bundle.putBoolean("data", trackEvents);
        // A null response leaves "key_friend" out, so onCreate reads null and the view model
        // fetches the relation from the server instead.
        if (response != null) {
            bundle.putSerializable("key_friend", response);
        }
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * The server call is issued before the dialog closes; the analytics event follows only when
     * trackEvents is set.
     */
    private void delete() {
        mViewModel.deleteFriend(user.getUid());
        dismissAllowingStateLoss();
        if (trackEvents) {
            try {
                JSONObject object = new JSONObject();
                object.put("to_uid", user.getUid());
                EventCenter.getInstance().sendEvent("im_more_delete", object);
            } catch (Exception e) {
                ErrorLogger.e(e);
            }
        }
    }

    private void setInFriendMode() {
        // A missing relation or a negative type returns early and leaves the collect and reminder
        // rows untouched.
        if (friendRelation == null || friendRelation.getType() < 0) {
            return;
        }
        mBinding.collectLayout.setVisibility(View.VISIBLE);
        // friendRelation is read inside the listener at click time, so it compares against
        // whichever relation object the observer stored most recently.
        mBinding.collectSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // The server is called only when the switch differs from the stored state, for example
            // checked (1) against a stored collect of 0.
            if ((isChecked ? 1 : 0) != friendRelation.getCollect()) {
                mViewModel.collectFriend(user.getUid(), isChecked ? 1 : 0);
                try {
                    JSONObject object = new JSONObject();
                    object.put("to_uid", user.getUid());
                    object.put("action", isChecked ? "1" : "0");
                    EventCenter.getInstance().sendEvent("im_more_favorites_switch", object);
                } catch (Exception e) {
                    ErrorLogger.e(EventCenter.TAG, e);
                }
            }
        });
        mBinding.reminderLayout.setVisibility(View.VISIBLE);
        mBinding.reminderSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Only the server call is guarded here; the analytics event below is sent on every
            // change of the switch.
            if ((isChecked ? 1 : 0) != friendRelation.getOnlineNotification()) {
                mViewModel.reminderFriend(user.getUid(), isChecked ? 1 : 0);
            }
            try {
                JSONObject object = new JSONObject();
                object.put("to_uid", user.getUid());
                object.put("action", isChecked ? "1" : "0");
                EventCenter.getInstance().sendEvent("im_more_online_reminder_switch", object);
            } catch (Exception e) {
                ErrorLogger.e(EventCenter.TAG, e);
            }
        });
        // Both listeners are already attached, so these calls run them; the comparison against
        // friendRelation keeps this initial sync from issuing a server call.
        mBinding.collectSwitch.setChecked(friendRelation.getCollect() == 1);
        mBinding.reminderSwitch.setChecked(friendRelation.getOnlineNotification() == 1);
    }

    private void updateAutoTranslate() {
        mBinding.autoTranslateLayout.setVisibility(View.VISIBLE);
        mBinding.autoTranslateSwitch.setChecked(mViewModel.isAutoTranslate());
        // Tapping anywhere on the row flips the switch, which then runs the switch's own listener
        // below.
        mBinding.autoTranslateLayout.setOnClickListener(v -> mBinding.autoTranslateSwitch.setChecked(!mBinding.autoTranslateSwitch.isChecked()));
        mBinding.autoTranslateSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Comparing with the stored setting skips the write and the event when the switch is
            // set to the value already saved.
            if (mViewModel.isAutoTranslate() != isChecked) {
                mViewModel.setAutoTranslate(isChecked);
                try {
                    JSONObject object = new JSONObject();
                    object.put("to_uid", user.getUid());
                    object.put("action", isChecked ? "1" : "0");
                    EventCenter.getInstance().sendEvent("im_more_auto_translation_switch", object);
                } catch (Exception e) {
                    ErrorLogger.e(EventCenter.TAG, e);
                }
            }
        });
        // Remaining translations are the configured maximum minus the count already used; for
        // example, a maximum of 20 with 5 used shows 15.
        mBinding.translateCountText.setText(getString(R.string.profile_menu_translate_count,
                mViewModel.getTranslateMaxCount() - TranslateCounter.get().getTranslateCount()));
    }

    private void sendBlockUser() {
        mViewModel.blockUser(user);
        dismissAllowingStateLoss();
        if (trackEvents) {
            try {
                JSONObject object = new JSONObject();
                object.put("to_uid", user.getUid());
                EventCenter.getInstance().sendEvent("im_more_blocker", object);
            } catch (Exception e) {
                ErrorLogger.e(e);
            }
        }
    }

    @Override
    public int getResId() {
        return R.layout.dialog_profile_menu;
    }

    @Override
    public void bindData() {
        mBinding.cancelButton.setOnClickListener(v -> dismissAllowingStateLoss());
        mBinding.deleteButton.setOnClickListener(v -> delete());
        mBinding.reportButton.setOnClickListener(v -> {
            // The report dialog is shown before this menu dismisses itself; the 5 is passed
            // through to UserReportDialog unchanged.
            UserReportDialog.create(user, 5, pageNode).show(getFragmentManager());
            dismissAllowingStateLoss();
            if (trackEvents) {
                try {
                    JSONObject object = new JSONObject();
                    object.put("to_uid", user.getUid());
                    EventCenter.getInstance().sendEvent("im_more_report_click", object);
                } catch (Exception e) {
                    ErrorLogger.e(e);
                }
            }
        });
        mBinding.blockButton.setOnClickListener(v -> sendBlockUser());
        // The delete and block buttons are revealed only when trackEvents is set; otherwise they
        // keep the visibility the layout gives them.
        if (trackEvents) {
            mBinding.deleteButton.setVisibility(View.VISIBLE);
            mBinding.blockButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int initVariableId() {
        return 4;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs after super.onViewCreated and after onCreate has restored the fields, so the
        // view model receives the unpacked user and relation.
        mViewModel.setImUser(user, friendRelation);
        // The auto-translate row is set up only when trackEvents is true.
        if (trackEvents) {
            updateAutoTranslate();
        }
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        // Only non-null values replace friendRelation. Because LiveData hands over the stored
        // object itself, the view model's in-place updates show up in this field.
        mViewModel.friendRelationLiveData.observe(this, response -> {
            if (response != null) {
                friendRelation = response;
                setInFriendMode();
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate, before the dialog is built from it.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.ProfileMenuDialog);
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            user = (IMUser) bundle.getSerializable("bundle_data");
            trackEvents = bundle.getBoolean("data");
            friendRelation = (FriendRelationResponse) bundle.getSerializable("key_friend");
        }
    }

    @Override
    public Class<ProfileMenuViewModel> onBindViewModel() {
        return ProfileMenuViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory onBindViewModelFactory() {
        return AppViewModelFactory.getInstance(mActivity.getApplication());
    }
}
