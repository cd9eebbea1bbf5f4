/*
 * Shows heart matches one at a time. Found matches wait in a queue, and next polls the head onto
 * HeartMatchPage or hides the page once the queue is empty. Greeting a match, declining it or
 * finishing a call with it all advance the queue. Accepting a call records the match as the call
 * manager's first user and opens the call screen in its own activity.
 */
package com.fennevo.live.module.match.heart;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.im.model.IMUser;
import com.android.im.model.message.ChatType;
import com.android.im.model.newmsg.IMMessage;
import com.fennevo.live.R;
import com.fennevo.live.data.im.IMLiveUserWrapper;
import com.fennevo.live.data.im.IMUserFactory;
import com.fennevo.live.data.source.http.ServerProtocol;
import com.fennevo.live.data.source.http.response.HeartMatchData;
import com.fennevo.live.databinding.LayoutHeartMatchSuccessBinding;
import com.fennevo.live.module.match.party.LivingPartyFragment;
import com.fennevo.live.module.shop.ShopDialog;
import com.module.common.analytics.tga.VideoCallTrackerInfo;

import java.util.ArrayDeque;

import unnamed.HeartMatchPage;
import unnamed.ImClientManager;
import unnamed.VideoCallManager;

/**
 * The heart match: each match found shows on HeartMatchPage; next moves to the following one.
 */
public class HeartConnectFragment extends Fragment {
    /**
     * Matches not yet shown, in arrival order.
     */
    private final ArrayDeque<HeartMatchData> matches = new ArrayDeque<>();
    /**
     * The match on the page, or null while the page is hidden. addMatches shows a new match only
     * while this is null.
     */
    private HeartMatchData current;
    public HeartMatchPage page;

    /** Queues matches to show, the first one at once when the page is up. */
    public void addMatches(java.util.List<HeartMatchData> found) {
        matches.addAll(found);
        // Before onCreateView the page is null, so the queued matches wait for the next(0) in
        // onViewCreated.
        if (page != null && current == null) {
            next(0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LayoutHeartMatchSuccessBinding binding = LayoutHeartMatchSuccessBinding.inflate(inflater, container, false);
        // The root stays hidden until next finds a match, so an empty queue shows nothing.
        binding.getRoot().setVisibility(View.GONE);
        page = new HeartMatchPage(this, binding);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        next(0);
    }

    @Override
    public void onDestroyView() {
        page.onDestroy();
        super.onDestroyView();
    }

    /** Shows the next queued match, or hides the page while none is left. */
    public void next(int reason) {
        // poll returns null on an empty deque, which takes the hide branch.
        current = matches.poll();
        if (current == null) {
            page.hidePage();
        } else {
            page.showPage(current, 1, true);
        }
    }

    public void onMediaCallFinish() {
        // A finished call moves past the match that was called.
        next(3);
    }

    public void showGoldEnoughDialog() {
        ShopDialog.create(36, 2, HeartConnectFragment.class.getSimpleName()).show(getChildFragmentManager(), "ShopDialog");
    }

    /** Greets the match with a text message and moves on. */
    public void sayHello() {
        IMUser me = ImClientManager.getInstance().getUser();
        // Without a logged-in user or a shown match no greeting is sent, but the page still moves
        // on.
        if (me != null && current != null) {
            // The match is wrapped only to obtain its IM user as the message recipient.
            IMUser user = IMUserFactory.createLiveWrapperUser(current, false, ServerProtocol.LiveVideoType.MEDIA_CALL_HEART_BEAT).getImUser();
            ImClientManager.getInstance().sendMessage(IMMessage.create(me.getUid(), user.getUid(), ChatType.TEXT,
                    getString(R.string.match_say_hello), null), user);
        }
        next(2);
    }

    /** The call was accepted: it goes on with the call manager, in the call screen. */
    public void startVideoLiving(IMLiveUserWrapper wrapper, int price, int priceType, int source) {
        // The tracker info is built from the accepted call's price, price type and source.
        VideoCallManager.get().setFirstUser(wrapper, new VideoCallTrackerInfo(source, price, priceType));
        LivingPartyFragment.start(requireActivity());
        // current is left set, so matches added during the call wait until onMediaCallFinish calls
        // next.
        page.hidePage();
    }
}
