/*
 * Shows one recommended user's card as a dialog fragment. create stores the record, the greeting
 * flag and the match type. onCreateView then inflates the card binding and builds a
 * CardMatchPagePresenter that renders the record. The public methods carry the card's outcomes:
 * greeting the user, starting a call, opening the shop, or closing. Each outcome except the shop
 * closes the dialog.
 */
package com.fennevo.live.module.card;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.os.Bundle;

import com.android.im.model.IMUser;
import com.android.im.model.message.ChatType;
import com.android.im.model.newmsg.IMMessage;
import com.common.architecture.base.BaseDialogFragment;
import com.fennevo.live.R;
import com.fennevo.live.data.im.IMLiveUserWrapper;
import com.fennevo.live.data.im.IMUserFactory;
import com.fennevo.live.data.source.http.response.NewFeedUserResponse;
import com.fennevo.live.databinding.LayoutCardMatchBinding;
import com.fennevo.live.module.match.party.LivingPartyFragment;
import com.fennevo.live.module.shop.ShopDialog;
import com.module.common.analytics.tga.VideoCallTrackerInfo;

import unnamed.CardMatchPagePresenter;
import unnamed.ImClientManager;
import unnamed.VideoCallManager;

/**
 * The card match: one recommended user's card (CardMatchPagePresenter) to call, greet or leave.
 */
public class CardMatchDialog extends BaseDialogFragment {
    private NewFeedUserResponse.Records record;
    private boolean hasSayHello;
    private int matchType;
    public CardMatchPagePresenter presenter;

    public CardMatchDialog() {
        super("CardMatchDialog");
    }

    /**
     * The values live in plain fields, not in the fragment arguments, so only an instance made by
     * this method carries them.
     */
    public static CardMatchDialog create(NewFeedUserResponse.Records record, boolean hasSayHello, int matchType) {
        CardMatchDialog dialog = new CardMatchDialog();
        dialog.record = record;
        dialog.hasSayHello = hasSayHello;
        dialog.matchType = matchType;
        return dialog;
    }

    @Override
    public int initContentView() {
        return R.layout.layout_card_match;
    }

    @Override
    public String getClassName() {
        return CardMatchDialog.class.getSimpleName();
    }

    @Override
    public AlertDialog.Builder getDialogBuilder() {
        return null;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LayoutCardMatchBinding binding = LayoutCardMatchBinding.inflate(inflater, container, false);
        // presenter is assigned here. showGoldEnoughDialog reads presenter.pageType, so it depends
        // on onCreateView having run first.
        presenter = new CardMatchPagePresenter(this, binding, matchType);
        presenter.showPage(record, hasSayHello);
        return binding.getRoot();
    }

    public void dismissDialog() {
        // Closing a card that is no longer added does nothing. dismissAllowingStateLoss also works
        // after the host has saved its state.
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
    }

    public void showGoldEnoughDialog() {
        // Shown in the child fragment manager, so the shop dialog belongs to this card.
        ShopDialog.create(presenter.pageType, 2, getClassName()).show(getChildFragmentManager(), "ShopDialog");
    }

    /** Greets the card's user with a text message and closes. */
    public void sayHello() {
        IMUser me = ImClientManager.getInstance().getUser();
        // Without a signed-in user no message is sent, but the card still closes below.
        if (me != null) {
            IMUser user = IMUserFactory.createIMUser(record);
            ImClientManager.getInstance().sendMessage(IMMessage.create(me.getUid(), user.getUid(), ChatType.TEXT,
                    getString(R.string.match_say_hello), null), user);
        }
        dismissDialog();
    }

    /** The call was accepted: it goes on with the call manager, in the call screen. */
    public void startVideoLiving(IMLiveUserWrapper wrapper, int price, int priceType, int source) {
        // The first user and the call tracking info are set on the call manager before the call
        // screen starts. requireActivity throws if the card is detached.
        VideoCallManager.get().setFirstUser(wrapper, new VideoCallTrackerInfo(source, price, priceType));
        LivingPartyFragment.start(requireActivity());
        dismissDialog();
    }
}
