/*
 * Shows the server's recommended users one card at a time inside this page. fetch loads the list,
 * and show replaces the queue with it. showNext adds the head of the queue as a child
 * CardMatchDialog. A lifecycle callback calls showNext again when the current card is destroyed.
 * The single state TextView shows the retry or empty text whenever no card is on screen. The same
 * fetch runs on a tap on that text and on the token_refresh_card_page event.
 */
package com.fennevo.live.module.card;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.common.architecture.http.base.BaseResponse;
import com.common.architecture.http.exception.HttpError;
import com.fennevo.live.R;
import com.fennevo.live.data.DataRepository;
import com.fennevo.live.data.source.http.response.NewFeedUserResponse;
import com.fennevo.live.module.main.MainActivity;

import java.util.ArrayDeque;

import unnamed.EventBus;
import unnamed.HttpCall;
import unnamed.ResponseCallback;

/**
 * The card page (home type DISCOVER_CARD): the users the server recommends, one CardMatchDialog
 * card at a time inside the page; when a card closes the next one shows. No users or the last
 * card closed shows the empty text, a failed request the retry text; a tap on it, or the home tab
 * tapped again (token_refresh_card_page), asks the server again.
 */
public class CardMatchFragment extends Fragment {
    /**
     * Holds the records not yet shown. card is the child currently on screen, or null when none
     * is.
     */
    private final ArrayDeque<NewFeedUserResponse.Records> cards = new ArrayDeque<>();
    private TextView state;
    private CardMatchDialog card;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_card_match, container, false);
        state = root.findViewById(R.id.tv_card_page_state);
        state.setOnClickListener(v -> fetch());
        // Registered non-recursively, so only direct children count. The getView check stops a
        // card destroyed during view teardown from queuing another.
        getChildFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentDestroyed(@NonNull FragmentManager fm, @NonNull Fragment f) {
                if (f == card && getView() != null) {
                    card = null;
                    showNext();
                }
            }
        }, false);
        EventBus.getDefault().register(this, "token_refresh_card_page", this::fetch);
        fetch();
        return root;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    private void fetch() {
        // Hidden while loading. showNext decides its visibility once the answer arrives.
        state.setVisibility(View.GONE);
        DataRepository.getInstance().getCardUsers("V1").enqueue(new ResponseCallback<BaseResponse<NewFeedUserResponse>>() {
            @Override
            public void onSuccess(HttpCall<BaseResponse<NewFeedUserResponse>> call, BaseResponse<NewFeedUserResponse> response) {
                NewFeedUserResponse data = response.getData();
                // A failed response, missing data or a null record list all count as failure and
                // lead to the retry text.
                show(response.isSuccess() && data != null && data.getRecords() != null ? data : null);
            }

            @Override
            public void onError(HttpCall<BaseResponse<NewFeedUserResponse>> call, HttpError error) {
                super.onError(call, error);
                show(null);
            }
        });
    }

    private void show(NewFeedUserResponse users) {
        if (getView() == null) {
            return;
        }
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).stopRefreshAnim();
        }
        // A new answer replaces the queue instead of appending to it. The text is chosen now and
        // shown only when the queue runs dry.
        cards.clear();
        state.setText(users == null ? R.string.state_view_retry : R.string.state_view_empty);
        if (users != null) {
            cards.addAll(users.getRecords());
        }
        // With a card open, the fresh list waits until it closes. For example, three records and
        // no card: the first shows, two stay queued, and after the third closes poll returns null
        // and the empty text appears.
        if (card == null) {
            showNext();
        }
    }

    private void showNext() {
        NewFeedUserResponse.Records next = cards.poll();
        state.setVisibility(next == null ? View.VISIBLE : View.GONE);
        if (next != null) {
            // Each card is built with no greeting yet and match type 1.
            card = CardMatchDialog.create(next, false, 1);
            getChildFragmentManager().beginTransaction().add(R.id.fl_card_page, card).commitAllowingStateLoss();
        }
    }
}
