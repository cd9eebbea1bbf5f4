/*
 * Runs one chat screen with the peer from "bundle_data", opened through start inside
 * CommonContainerActivity. onViewCreated loads stored messages through add and wires up the input
 * bar, the balance observer and two EventBus actions. onStart registers the page as the IM
 * client's handler and current chat and clears its unread count; onStop undoes both, so live
 * messages reach add only while the page is started. Texts, GIFs and answers go out through send.
 * Voices and pictures show as sending first and are sent again once upload returns their URL.
 * Gifts and calls are checked against the balance field.
 */
package com.fennevo.live.module.im.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.im.http.model.IMGiftShopBean;
import com.android.im.model.IMUser;
import com.android.im.model.message.ChatDirection;
import com.android.im.model.message.ChatStatus;
import com.android.im.model.message.ChatType;
import com.android.im.model.message.GiftScene;
import com.android.im.model.newmsg.IMMessage;
import com.android.im.model.newmsg.MsgAnswerInfo;
import com.android.im.model.newmsg.MsgFileEntity;
import com.android.im.model.newmsg.MsgGiftEntity;
import com.android.im.model.newmsg.MsgPictureEntity;
import com.android.im.model.newmsg.MsgQuestionEntity;
import com.android.im.model.newmsg.MsgVoiceEntity;
import com.common.architecture.http.base.BaseResponse;
import com.common.architecture.http.exception.HttpError;
import com.fennevo.live.R;
import com.fennevo.live.app.AppViewModelFactory;
import com.fennevo.live.data.DataRepository;
import com.fennevo.live.data.im.IMLiveUserWrapper;
import com.fennevo.live.data.im.IMUserFactory;
import com.fennevo.live.data.source.http.ServerProtocol;
import com.fennevo.live.data.source.http.response.CommodityResponse;
import com.fennevo.live.data.source.http.response.ShopProductInfo;
import com.fennevo.live.data.source.local.LocalDataSourceImpl;
import com.fennevo.live.module.common.CommonContainerActivity;
import com.fennevo.live.module.im.voice.VoiceRecorderView;
import com.fennevo.live.module.im.widget.input.GiftViewModel;
import com.fennevo.live.module.im.widget.input.InputView;
import com.fennevo.live.module.im.widget.input.gif.GifBean;
import com.fennevo.live.module.im.widget.liveinput.emoji.Emojicon;
import com.fennevo.live.module.im.widget.message.MessageAdapter;
import com.fennevo.live.module.match.connect.CallFragment;
import com.fennevo.live.module.pay.ChargeActiveChatDialog;
import com.fennevo.live.module.pay.PayDialog;
import com.fennevo.live.module.price.RequestCallPriceDialog;
import com.fennevo.live.module.profile.ProfileMenuDialog;
import com.fennevo.live.module.shop.ShopActivity;
import com.fennevo.live.module.shop.charge.GiftSendPurchaseLimitDialog;
import com.module.common.analytics.tga.VideoCallTrackerInfo;
import com.module.common.photocrop.filter.MimeType;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

import unnamed.AnswerCallback;
import unnamed.AvatarImageEngine;
import unnamed.CombinedCallback;
import unnamed.Conversation;
import unnamed.ConversationManager;
import unnamed.EmojiCallback;
import unnamed.EventBus;
import unnamed.EventDispatcher;
import unnamed.FileUtil;
import unnamed.GiftActionCallback;
import unnamed.GiftDownloader;
import unnamed.HttpCall;
import unnamed.IMEventDispatcher;
import unnamed.ImClientManager;
import unnamed.ItemClickCallback;
import unnamed.MatisseBuilderHelper;
import unnamed.MessageHandler;
import unnamed.MessageManager;
import unnamed.PermissionCallback;
import unnamed.PermissionNames;
import unnamed.PermissionRequest;
import unnamed.PictureMessage;
import unnamed.QuestionAnswerPresenter;
import unnamed.ResponseCallback;

/**
 * The chat with one user (the peer in "bundle_data"), in CommonContainerActivity: the stored
 * messages and those the IM client sends and receives while it shows (the chat is the current one,
 * so what comes is read), the input bar (text, typing, emoji and GIFs, voice, pictures, gifts, a video call),
 * a question's answers, and the peer's menu. Where the config charges for chatting with a user who
 * is not a friend, a text waits for ChargeActiveChatDialog's paid friend request.
 */
public class ChatFragment extends Fragment implements MessageHandler, CombinedCallback, EmojiCallback,
        GiftActionCallback, ItemClickCallback, AnswerCallback {

    /**
     * Request code for the picture picker, matched in onActivityResult.
     */
    private static final int REQUEST_PICTURE = 1;

    private final String pageNode;
    private IMUser peer;
    private MessageAdapter adapter;
    private RecyclerView list;
    private InputView input;
    private QuestionAnswerPresenter questionPresenter;
    private GiftViewModel giftViewModel;
    /**
     * Last known balance. It is set by the live asset observer and lowered locally by each gift
     * sent; gifts and video calls compare their price against it.
     */
    private int balance;
    /** A text written before the paid chat was allowed; sent once it is. */
    private String heldText;
    /**
     * Set by the paid-chat event; from then on, mustPay returns false for as long as this fragment
     * lives.
     */
    private boolean chatPaid;
    /**
     * A single voice player: a new voice tap releases the old one first, and onDestroyView
     * releases it.
     */
    private MediaPlayer player;

    public ChatFragment(String pageNode) {
        this.pageNode = pageNode;
    }

    /** Opens the chat with the user. */
    public static void start(Context context, IMUser peer) {
        // The peer travels serialized in the bundle that the container activity hands to the
        // fragment it names.
        Bundle bundle = new Bundle();
        bundle.putSerializable("bundle_data", peer);
        Intent intent = new Intent(context, CommonContainerActivity.class);
        intent.putExtra("fragment", ChatFragment.class.getName());
        intent.putExtra("bundle", bundle);
        // Starting an activity from a context that is not an Activity, such as the application
        // context, needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_chat, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read here because arguments are only available after construction. Every later step uses
        // peer, so the argument must be present.
        peer = (IMUser) requireArguments().getSerializable("bundle_data");
        giftViewModel = new ViewModelProvider(this, AppViewModelFactory.getInstance(requireActivity().getApplication()))
                .get(GiftViewModel.class);
        ((TextView) view.findViewById(R.id.tv_chat_title)).setText(peer.getNickname());
        view.findViewById(R.id.iv_chat_more).setOnClickListener(v ->
                ProfileMenuDialog.create(peer, true, pageNode).show(getChildFragmentManager()));

        questionPresenter = new QuestionAnswerPresenter(view.findViewById(R.id.fl_chat_question));
        questionPresenter.setAnswerCallback(this);
        adapter = new MessageAdapter(requireContext(), peer);
        adapter.setItemClickCallback(this);
        list = view.findViewById(R.id.rv_chat_messages);
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        list.setAdapter(adapter);
        // Stored history goes through add, so a stored unanswered question also gets its answer
        // panel.
        for (IMMessage message : MessageManager.getInstance().loadChatList(peer.getUid(), 0)) {
            add(message);
        }

        input = view.findViewById(R.id.chat_input);
        input.setEventDispatcher(new EventDispatcher(peer.getUid()));
        input.setAllCallback(this);
        input.setEmojiPanel(getChildFragmentManager(), this);
        input.setGiftCallback(this);
        input.setRecorderView(new VoiceRecorderView(requireContext()), () -> true);
        input.setIMUser(peer);
        input.setOutGiftVisible(true);
        // Keeps both the field and the input bar's gift balance in step with the stored asset.
        // Each new value overwrites any local cut made by a gift.
        LocalDataSourceImpl.getInstance().getLiveUserAsset().observe(getViewLifecycleOwner(), asset -> {
            balance = asset;
            input.setGiftBalance(asset);
        });

        // Runs after the charge dialog's payment succeeds. chatPaid is set before the held text is
        // resent, so onSendText's mustPay check now passes and the text isn't held again.
        EventBus.getDefault().register(this, "token_charge_chat_success", () -> {
            chatPaid = true;
            if (heldText != null) {
                onSendText(heldText);
                // Cleared so that a later event doesn't send the same text twice.
                heldText = null;
            }
        });
        // a question's translations are used up
        EventBus.getDefault().register(this, "ACTION_CLICK_TRANSLATE_LIMIT", this::showVipShop);
    }

    /** While the page shows, it is the current chat: its messages come in read, and its unread count is cleared. */
    @Override
    public void onStart() {
        super.onStart();
        ImClientManager manager = ImClientManager.getInstance();
        // Paired with the removal in onStop, so this page gets messages only while started.
        manager.addMessageHandler(this);
        manager.setCurrentChattingId(peer.getUid());
        ConversationManager conversations = ConversationManager.getInstance();
        Conversation conversation = conversations.queryConversationByConId(peer.getUid());
        IMEventDispatcher dispatcher = manager.getMessageDispatcher();
        // The count is cleared only when something is unread and a dispatcher exists to announce
        // it. Without a dispatcher, unread messages stay counted.
        if (conversation != null && conversation.unreadCount > 0 && dispatcher != null) {
            // For a greeting conversation, the greet unread total is lowered by this
            // conversation's count before that count is zeroed. For example, 3 unread lowers it by
            // 3.
            if (conversation.greet) {
                conversations.decreaseGreetUnreadCount(conversation.unreadCount);
            }
            conversations.updateUnreadCount(peer.getUid(), 0);
            dispatcher.dispatchConversionRefresh();
            dispatcher.postRefreshUnreadCount();
        }
    }

    @Override
    public void onStop() {
        ImClientManager.getInstance().removeMessageHandler(this);
        // Resets the current chatting id to 0 once the page stops, ending this chat's place as the
        // current one.
        ImClientManager.getInstance().setCurrentChattingId(0);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // Unregisters the EventBus actions from onViewCreated, so neither runs against a destroyed
        // view.
        EventBus.getDefault().unregister(this);
        // Released here so voice audio doesn't outlive the view.
        if (player != null) {
            player.release();
        }
        super.onDestroyView();
    }

    private void add(IMMessage message) {
        adapter.addMessage(message);
        // Scrolls to the newest row after each add, including each stored message at load.
        list.scrollToPosition(adapter.getItemCount() - 1);
        // Only a received question whose payload is a MsgQuestionEntity can open the answer panel;
        // the instanceof check also guards the cast.
        if (message.msgType == ChatType.QUESTION && message.direction == ChatDirection.RECV
                && message.extensionData instanceof MsgQuestionEntity) {
            MsgQuestionEntity question = (MsgQuestionEntity) message.extensionData;
            // Questions already answered, or not needing an answer, stay in the list without the
            // panel.
            if (question.needAnswer && !question.isAnswered) {
                questionPresenter.showAnswer(message, peer);
            }
        }
    }

    private void send(ChatType type, String content, com.android.im.model.newmsg.MsgExtensionData extension) {
        // Sender is the client's own user id and receiver is the peer's uid. Nothing is added to
        // the list here; the row comes through onMessageSending.
        ImClientManager.getInstance().sendMessage(IMMessage.create(ImClientManager.getInstance().getUserId(),
                peer.getUid(), type, content, extension), peer);
    }

    /** Chatting is charged (chargeActiveType) with a user who is not a friend, until the charge is paid. */
    private boolean mustPay() {
        // Chat is free once paid on this page or when chargeActiveType is 0. Otherwise, a missing
        // conversation or a friend value other than 1 counts as not a friend, so a first message
        // to a new user is charged.
        if (chatPaid || LocalDataSourceImpl.getInstance().getUserConfig().getChargeActiveType() == 0) {
            return false;
        }
        Conversation conversation = ConversationManager.getInstance().queryConversationByConId(peer.getUid());
        return conversation == null || conversation.friend != 1;
    }

    private void showVipShop() {
        // Both the translate-limit event and the translate-limit row action open the shop through
        // here.
        ShopActivity.start(requireContext(), 16);
    }

    // IM

    @Override
    public void onMessageReceived(IMMessage message) {
        // While started, messages from other conversations arrive too; only this peer's are added.
        if (message.convId == peer.getUid()) {
            add(message);
        }
    }

    @Override
    public void onMessageSending(IMMessage message, IMUser toUser) {
        // The row for an outgoing message appears here when the client reports it sending.
        if (toUser.getUid() == peer.getUid()) {
            add(message);
        }
    }

    @Override
    public void onMessageStatusChanged(String msgId, long seqId, ChatStatus status) {
        // Matches by msgId across the whole list, setting each match's status and refreshing its
        // row.
        for (IMMessage message : adapter.getMessageList()) {
            if (msgId.equals(message.msgId)) {
                message.status = status;
                adapter.refreshItem(msgId);
                // Once a gift is acknowledged, the user info is requested again, so the locally
                // cut balance gives way to the server's value.
                if (status == ChatStatus.SEND_SUCC && message.msgType == ChatType.GIFT) {
                    EventBus.getDefault().sendNoMsg("token_get_user_info"); // the server took its value
                }
            }
        }
    }

    // input bar

    @Override
    public void onFocusChanged(boolean focused) {
    }

    @Override
    public void onInputting(String text) {
        // Every text change sends a typing notice to the peer; nothing here throttles it.
        ImClientManager.getInstance().sendTyping(peer.getUid());
    }

    @Override
    public void onSendText(String text) {
        // Calling trim() requires a non-null text. Blank or whitespace-only text sends nothing.
        if (TextUtils.isEmpty(text.trim())) {
            return;
        }
        if (mustPay()) {
            // Only the latest held text is kept: a second text written before paying replaces the
            // first.
            heldText = text;
            ChargeActiveChatDialog dialog = new ChargeActiveChatDialog(pageNode);
            dialog.setParams(peer, 0, 0, null, "-1");
            dialog.showDialog(requireActivity(), getChildFragmentManager());
            return;
        }
        // The untrimmed text is sent, so leading and trailing spaces are kept.
        send(ChatType.TEXT, text, null);
    }

    /** The recorded voice goes as a picture does: shown as sending, uploaded, then sent with its URL and length. */
    @Override
    public void onSpeakFinished(String filePath, int duration) {
        MsgVoiceEntity entity = new MsgVoiceEntity();
        entity.localPath = filePath;
        entity.duration = duration;
        IMMessage message = IMMessage.create(ImClientManager.getInstance().getUserId(), peer.getUid(), ChatType.VOICE, "", entity);
        // With false, the message shows as sending before its file has a URL. upload calls
        // sendFileMessage again with true once the URL is set.
        ImClientManager.getInstance().sendFileMessage(message, peer, false);
        upload(message);
    }

    /** With the storage permission, the photo picker; the picked picture goes to the peer. */
    @Override
    public void onClickMenuPicture() {
        PermissionRequest.with(requireContext()).permission(PermissionNames.STORAGE).request(new PermissionCallback() {
            @Override
            public void onGranted(@NonNull List<String> permissions, boolean isAll) {
                // At most one image, so onActivityResult reads only the first path.
                MatisseBuilderHelper.from(ChatFragment.this).choose(MimeType.ofImage()).maxSelectable(1)
                        .imageEngine(new AvatarImageEngine()).forResult(REQUEST_PICTURE);
            }

            // A denial leaves the picker closed and shows nothing.
            @Override
            public void onDenied(@NonNull List<String> permissions, boolean isNeverAsk) {
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICTURE && resultCode == Activity.RESULT_OK) {
            List<String> paths = MatisseBuilderHelper.obtainPathResult(data);
            // A pick with no path, or whose file no longer exists, is dropped.
            if (paths != null && !paths.isEmpty() && FileUtil.isFileExists(paths.get(0))) {
                sendPicture(paths.get(0));
            }
        }
    }

    /** The picture shows as sending at once; once its file is uploaded, the message goes with the file's URL. */
    private void sendPicture(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decoding only the bounds reads the width, height and MIME type without loading pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        PictureMessage picture = new PictureMessage();
        picture.width = options.outWidth;
        picture.height = options.outHeight;
        // Only an "image/gif" MIME type marks the picture as a GIF; any other or unknown type
        // counts as normal.
        picture.picType = "image/gif".equals(options.outMimeType) ? MsgPictureEntity.PicType.GIF : MsgPictureEntity.PicType.NORMAL;
        // The entity starts with no URL; upload fills it in.
        MsgPictureEntity entity = new MsgPictureEntity(null, picture.width, picture.height, picture.picType);
        entity.localPath = path;
        IMMessage message = IMMessage.create(ImClientManager.getInstance().getUserId(), peer.getUid(), ChatType.PICTURE, "", entity);
        ImClientManager.getInstance().sendFileMessage(message, peer, false);
        upload(message);
    }

    /** A failed upload leaves the message failed, to be sent again with a tap on its status. */
    private void upload(IMMessage message) {
        // Called with voice and picture messages and on retries of file messages; the payload must
        // be a MsgFileEntity for this cast.
        MsgFileEntity entity = (MsgFileEntity) message.extensionData;
        DataRepository.getInstance().uploadImFile(new File(entity.localPath)).enqueue(new ResponseCallback<BaseResponse<String>>() {
            @Override
            public void onSuccess(HttpCall<BaseResponse<String>> call, BaseResponse<String> response) {
                // A response that isn't a success, or has an empty URL, is handled as an upload
                // error, so the message ends up failed.
                if (!response.isSuccess() || TextUtils.isEmpty(response.getData())) {
                    onError(call, new HttpError(response.getCode(), response.getMsg(), null));
                    return;
                }
                entity.url = response.getData();
                // The URL is stored with the message before sending. A later retry then sees it
                // and resends instead of uploading again.
                MessageManager.getInstance().updateExtension(message);
                ImClientManager.getInstance().sendFileMessage(message, peer, true);
            }

            @Override
            public void onError(HttpCall<BaseResponse<String>> call, HttpError error) {
                super.onError(call, error);
                IMEventDispatcher dispatcher = ImClientManager.getInstance().getMessageDispatcher();
                // Without a dispatcher, the failure isn't reported and the message stays shown as
                // sending.
                if (dispatcher != null) {
                    dispatcher.dispatchMessageStatus(message.msgId, -1L, ChatStatus.SEND_FAIL);
                }
            }
        });
    }

    /** The call's price first; with the balance for it, the call page, else the shop page. */
    @Override
    public void onClickMenuVideoCall() {
        ServerProtocol.LiveVideoType type = ServerProtocol.LiveVideoType.MEDIA_CALL_MATCH;
        IMLiveUserWrapper user = IMUserFactory.createLiveWrapperUser(peer, type);
        RequestCallPriceDialog dialog = RequestCallPriceDialog.create(pageNode, user, type, type.source);
        dialog.setPriceListener(new RequestCallPriceDialog.PriceListener() {
            @Override
            public void onPriceSuccess(int price, int priceType) {
                // With a balance of 50 and a price of 60, the gift shop opens instead of the call;
                // a balance equal to the price is enough.
                if (balance < price) {
                    input.showGiftShopPage(input.getPayFrom());
                    return;
                }
                Intent intent = new Intent(requireContext(), CommonContainerActivity.class);
                intent.putExtra("fragment", CallFragment.class.getName());
                // The call page gets the wrapped peer, plus the price and price type just quoted.
                intent.putExtra("bundle", CallFragment.createBundle(user, new VideoCallTrackerInfo(type.source, price, priceType)));
                startActivity(intent);
            }

            @Override
            public void onPriceFailure() {
            }
        });
        dialog.show(getChildFragmentManager());
    }

    @Override
    public void onClickMenuGift() {
        input.showGiftPage(peer.getUid());
    }

    @Override
    public void onClickMenuEmoji() {
        input.showEmojiPanel();
    }

    @Override
    public void onSendEmoji(Emojicon emoji, int contentType) {
        // Emoji go into the text box instead of straight to the peer; they leave with the text.
        input.getInput().append(emoji.getEmoji());
    }

    @Override
    public void onSendGif(GifBean gif, int contentType) {
        // A GIF from the panel already has a URL, so it skips the upload and goes out directly.
        send(ChatType.PICTURE, "", new MsgPictureEntity(gif.getUrl(), gif.getWidth(), gif.getHeight(), MsgPictureEntity.PicType.GIF));
    }

    // gifts

    /** A gift the balance covers goes to the peer (the balance is cut here until the server's comes, once it acks the gift); else the shop page. */
    @Override
    public void onClickGiftItem(int position, CommodityResponse.Data gift, int isCustomized) {
        // For example, with a balance of 100, a 30-coin gift is sent and the balance drops to 70
        // until the observer's next value. A 120-coin gift opens the shop page instead.
        if (balance < gift.getValue()) {
            input.showGiftShopPage(input.getPayFrom());
            return;
        }
        // The balance check runs first, so a short balance shows the shop even when sending is
        // also limited.
        if (!giftViewModel.isSendGiftAllowed()) {
            GiftSendPurchaseLimitDialog.create(pageNode).showDialog(requireActivity(), getChildFragmentManager());
            return;
        }
        MsgGiftEntity entity = new MsgGiftEntity();
        entity.giftId = gift.getId();
        entity.name = gift.getName();
        entity.image = gift.getImage();
        entity.effect = gift.getAnimation();
        entity.value = gift.getValue();
        entity.kind = gift.getKind();
        entity.voice = gift.isVoice();
        // Each tap sends a single gift.
        entity.num = 1;
        IMMessage message = IMMessage.create(ImClientManager.getInstance().getUserId(), peer.getUid(), ChatType.GIFT, gift.getName(), entity);
        message.source = GiftScene.CHAT.value();
        ImClientManager.getInstance().sendMessage(message, peer);
        // The cut is made as soon as the message is handed to the client, not on its
        // acknowledgement.
        balance -= gift.getValue();
        input.setGiftBalance(balance);
    }

    @Override
    public void onClickBalance(IMGiftShopBean shopBean) {
        // The balance tap opens the same pay dialog as a discount item; organicData must be a
        // ShopProductInfo for the cast.
        onClickDiscountItem((ShopProductInfo) shopBean.organicData);
    }

    @Override
    public void onClickDiscountItem(ShopProductInfo product) {
        PayDialog.create(product, false, input.getPayFrom(), 4, 0, product.getIsHot(), "-1", pageNode, false)
                .show(getChildFragmentManager());
    }

    // rows

    @Override
    public void onItemClickCallback(View view, String action, IMMessage message, int position) {
        // Only a failed message retries on a status tap, and it is shown as sending first.
        if ("ACTION_CLICK_STATUS".equals(action) && message.status == ChatStatus.SEND_FAIL) {
            message.status = ChatStatus.SENDING;
            adapter.refreshItem(message.msgId);
            // A file message with no URL yet is uploaded again. Anything else, including a file
            // already uploaded, is resent as it is.
            if (message.extensionData instanceof MsgFileEntity && TextUtils.isEmpty(((MsgFileEntity) message.extensionData).url)) {
                upload(message);
            } else {
                ImClientManager.getInstance().reSendMessage(message, peer);
            }
        } else if ("ACTION_CLICK_GIFT_EFFECT_PLAY".equals(action)) {
            // The gift's effect field picks the downloader's file for the animation.
            playGiftEffect(GiftDownloader.get().getGiftFile(((MsgGiftEntity) message.extensionData).effect));
        } else if ("ACTION_CLICK_ITEM".equals(action) && message.extensionData instanceof MsgVoiceEntity) {
            // Item taps on other kinds of message do nothing.
            playVoice((MsgVoiceEntity) message.extensionData);
        } else if ("ACTION_CLICK_TRANSLATE_LIMIT".equals(action)) {
            showVipShop();
        }
    }

    /** Plays a voice message from its file on this phone, else from its URL, in place of one playing. */
    private void playVoice(MsgVoiceEntity voice) {
        if (player != null) {
            player.release();
        }
        player = new MediaPlayer();
        try {
            // The local file is used while it still exists; otherwise the URL is streamed.
            player.setDataSource(FileUtil.isFileExists(voice.localPath) ? voice.localPath : voice.url);
            // Playback starts once the asynchronous preparation finishes, so preparing doesn't
            // block the UI thread.
            player.setOnPreparedListener(MediaPlayer::start);
            player.prepareAsync();
        } catch (IOException e) {
            unnamed.ErrorLogger.e(e);
        }
    }

    /** Plays the SVGA animation of the gift's unpacked effect over the chat; a tap ends it. */
    private void playGiftEffect(File effectDir) {
        // Only the first .svga file found is played. listFiles returns null when the folder is
        // missing or not a directory, so nothing plays then.
        File[] files = effectDir.listFiles((dir, name) -> name.endsWith(".svga"));
        if (files == null || files.length == 0) {
            return;
        }
        SVGAImageView effect = requireView().findViewById(R.id.iv_chat_gift_effect);
        try {
            new SVGAParser(requireContext()).decodeFromInputStream(new FileInputStream(files[0]), files[0].getName(),
                    new SVGAParser.ParseCompletion() {
                        @Override
                        public void onComplete(SVGAVideoEntity videoItem) {
                            // Shown and started only after parsing completes; a parse error leaves
                            // it hidden.
                            effect.setVisibility(View.VISIBLE);
                            effect.setVideoItem(videoItem);
                            effect.startAnimation();
                            effect.setOnClickListener(v -> {
                                effect.stopAnimation();
                                effect.setVisibility(View.GONE);
                            });
                        }

                        @Override
                        public void onError() {
                        }
                    }, true);
        } catch (IOException e) {
            unnamed.ErrorLogger.e(e);
        }
    }

    /** The picked answer goes to the peer as a text; the question is kept answered. */
    @Override
    public void onClickAnswerItem(IMMessage message, long questionId, MsgAnswerInfo answer) {
        // The message is stored with its current extension before the answer is sent.
        MessageManager.getInstance().updateExtension(message);
        // The answer goes out through send as an ordinary text, so it doesn't pass through
        // mustPay.
        send(ChatType.TEXT, answer.text, null);
    }
}
