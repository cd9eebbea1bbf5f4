/*
 * Shows the IM conversation list and an unread total, and keeps both current by rebuilding
 * everything from ConversationManager. onStart registers this fragment with ImClientManager and
 * then reloads; onStop unregisters it. Every conversation or unread event it receives while
 * registered triggers the same full reload. The shared conversations list is the adapter's only
 * data, and bindRow maps each entry to a row. A row either opens the chat with that peer or, for
 * the greet row, opens another instance of this fragment in greet mode.
 */
package com.fennevo.live.module.im.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.im.model.IMUser;
import com.fennevo.live.R;
import com.fennevo.live.module.common.CommonContainerActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.ConversationData;
import unnamed.ConversationHandler;
import unnamed.ConversationManager;
import unnamed.ImClientManager;
import unnamed.TotalUnreadHandler;
import unnamed.UserRepository;

/**
 * The Messages tab: the conversations (ConversationManager's list, the strangers' ones under the
 * greet row), each with its unread count, and the unread total, kept current by the IM client's
 * conversation and unread handlers while the page shows. A row opens the chat; the greet row opens
 * this list for the greet conversations ("greet" in the arguments).
 */
public class ConversationListFragment extends Fragment implements ConversationHandler, TotalUnreadHandler {

    /**
     * Only data the adapter reads, by position; reload clears and refills it, so every change must
     * be followed by a notify on the adapter.
     */
    private final List<ConversationData> conversations = new ArrayList<>();
    /**
     * Null until onCreateView runs, which is why onTotalUnreadChanged checks it before writing.
     */
    private TextView unreadTotal;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    public ConversationListFragment(String pageNode) {
    }

    /**
     * Missing arguments count as the main list; only an explicit "greet" true switches this
     * instance to the greet conversations.
     */
    private boolean isGreetList() {
        return getArguments() != null && getArguments().getBoolean("greet");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching (false) because the fragment framework adds the returned root
        // to the container itself.
        View root = inflater.inflate(R.layout.fragment_conversation_list, container, false);
        unreadTotal = root.findViewById(R.id.tv_unread_total);
        RecyclerView list = root.findViewById(R.id.rv_conversations);
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_conversation, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                bindRow(holder.itemView, conversations.get(position));
            }

            @Override
            public int getItemCount() {
                return conversations.size();
            }
        };
        list.setAdapter(adapter);
        return root;
    }

    private void bindRow(View row, ConversationData conversation) {
        // A conversation id of 0 marks the greet row. The name falls back from the greet label to
        // the nickname, then to the id as text (id 42 with no nickname shows "42"). The unread
        // field stays empty unless the count is above 0.
        boolean greetRow = conversation.convId == 0;
        ((TextView) row.findViewById(R.id.tv_conversation_name)).setText(greetRow
                ? getString(R.string.conversation_greet) : conversation.nickname != null ? conversation.nickname : String.valueOf(conversation.convId));
        ((TextView) row.findViewById(R.id.tv_conversation_message)).setText(conversation.lastMsgContent);
        ((TextView) row.findViewById(R.id.tv_conversation_unread)).setText(conversation.unreadCount > 0 ? String.valueOf(conversation.unreadCount) : "");
        // The listener captures the conversation bound here, so a click acts on what the row
        // showed at its last bind.
        row.setOnClickListener(v -> {
            if (greetRow) {
                // Opens the container activity hosting this same class with "greet" true, so the
                // new instance's isGreetList returns true and its reload loads the greet
                // conversations.
                Bundle greet = new Bundle();
                greet.putBoolean("greet", true);
                Intent intent = new Intent(requireContext(), CommonContainerActivity.class);
                intent.putExtra("fragment", ConversationListFragment.class.getName());
                intent.putExtra("bundle", greet);
                startActivity(intent);
                return;
            }
            // Prefers the stored user. When there is none, a minimal IMUser is built from the
            // conversation's id, nickname and avatar so the chat can still open.
            IMUser peer = UserRepository.getInstance().queryUser(conversation.convId);
            if (peer == null) {
                peer = new IMUser();
                peer.setUid(conversation.convId);
                peer.setNickname(conversation.nickname);
                peer.setAvatar(conversation.avatar);
            }
            ChatFragment.start(requireContext(), peer);
        });
    }

    /** Loads the list again and tells the unread total. */
    private void reload() {
        // Clear, refill, then notify: the adapter's count and rows come straight from this list,
        // so the notify has to come after both changes.
        conversations.clear();
        conversations.addAll(isGreetList() ? ConversationManager.getInstance().loadGreetConversationList(-2)
                : ConversationManager.getInstance().loadConversationList(-2));
        adapter.notifyDataSetChanged();
        // The unread total is reread from the manager on every reload, not only when the unread
        // handler fires.
        onTotalUnreadChanged(ConversationManager.getInstance().queryAllUnreadCount());
    }

    /** The handlers only take effect once the IM client is there, so they are added each time the page shows. */
    @Override
    public void onStart() {
        super.onStart();
        // Registration comes before reload, so any change arriving after this point triggers
        // another reload, while reload itself picks up everything that happened earlier.
        ImClientManager.getInstance().addConversationHandler(this);
        ImClientManager.getInstance().addTotalUnreadHandler(this);
        reload();
    }

    @Override
    public void onStop() {
        // Paired with the additions in onStart, so no handler events reach the fragment while it
        // is stopped.
        ImClientManager.getInstance().removeConversationHandler(this);
        ImClientManager.getInstance().removeTotalUnreadHandler(this);
        super.onStop();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing a hidden fragment does not run onStart again, so the list is refreshed here.
        if (!hidden) {
            reload();
        }
    }

    @Override
    public void onConversationRefresh() {
        reload();
    }

    @Override
    public void onConversationChanged(ConversationData conversation) {
        reload();
    }

    @Override
    public void onConversationDeleted(ConversationData conversation) {
        reload();
    }

    @Override
    public void onConversationGreetChanged(long convId) {
        reload();
    }

    @Override
    public void onTotalUnreadChanged(int unreadCount) {
        if (unreadTotal != null) {
            unreadTotal.setText(getString(R.string.conversation_unread_total, unreadCount));
        }
    }
}
