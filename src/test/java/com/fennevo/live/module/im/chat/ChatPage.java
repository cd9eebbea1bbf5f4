package com.fennevo.live.module.im.chat;

import com.fennevo.live.R;
import com.fennevo.live.data.source.http.ApiClient;
import com.fennevo.live.data.source.local.LocalDataSourceImpl;
import com.fennevo.live.module.im.widget.input.InputView;
import com.fennevo.live.module.im.widget.livevideo.LiveVideoListTest;
import com.fennevo.live.module.im.widget.message.MessageAdapterTest;

import org.junit.rules.ExternalResource;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import standin.ApiServer;
import standin.ImServer;
import unnamed.ImClientManager;

/**
 * A test's chat page: the API and IM stand-ins for the test, and {@link #open} the chat of user 5
 * (signed in to the IM stand-in) with 6, opened from the list.
 */
public class ChatPage extends ExternalResource {
    public ApiServer server;
    public ImServer im;
    public ChatFragment chat;
    public InputView input;
    private boolean signedIn;
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Override
    protected void before() throws Exception {
        // as in a new app process, no balance LiveData yet (one that an earlier test left a post
        // pending on, dropped with that test's looper, would never deliver a value again)
        java.lang.reflect.Field asset = LocalDataSourceImpl.class.getDeclaredField("liveUserAsset");
        asset.setAccessible(true);
        asset.set(LocalDataSourceImpl.getInstance(), null);
        server = new ApiServer();
        im = new ImServer();
        server.addImServer(im.host());
        im.chargeGiftsTo(server);
        ApiClient.setBaseUrl(server.url());
    }

    /** Signs 5 in (the first time) and opens the chat with 6 from the list. */
    public ChatFragment open() {
        if (!signedIn) {
            LiveVideoListTest.connectAs(5);
            signedIn = true;
        }
        chat = MessageAdapterTest.openChatFromList(screens);
        input = chat.requireView().findViewById(R.id.chat_input);
        return chat;
    }

    @Override
    protected void after() {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        ImClientManager.getInstance().close();
        im.stop();
        server.stop();
    }
}
