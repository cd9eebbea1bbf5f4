/*
 * Shows the live-video chat messages in a RecyclerView anchored to the bottom, and fades the top
 * edge once there is content above the viewport. setIMUser must run before any method that touches
 * adapter: it creates the layout manager and adapter and registers msgHandler with
 * ImClientManager, and onDetachedFromWindow unregisters that handler. Incoming messages go through
 * msgHandler, which appends most types and jumps to the end. The remove and disable methods find a
 * row by its message type and change it in place. For the fade, an item decoration opens an
 * offscreen layer in onDraw and masks it in onDrawOver, sharing saveCount and fadePaint between
 * the two calls.
 */
package com.fennevo.live.module.im.widget.livevideo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.im.model.IMUser;
import com.android.im.model.message.ChatType;
import com.android.im.model.newmsg.IMMessage;
import com.android.im.model.newmsg.MsgSuperToFriendGuideEntity;
import com.fennevo.live.R;

import unnamed.DeviceInfoUtils;
import unnamed.ImClientManager;
import unnamed.ItemClickCallback;
import unnamed.ItemLongClickCallback;
import unnamed.LiveMessageHandler;
import unnamed.LogUtil;
import unnamed.RequestGiftCallback;

/**
 * 直播视频页面里的消息列表
 */
public class LiveVideoList extends RelativeLayout {

    public RecyclerView recyclerView;
    /**
     * Null until setIMUser runs; refreshItem, the click-callback setters, scrollToLast and the
     * message handler all dereference it.
     */
    public LiveVideoAdapter adapter;

    /**
     * Used with DST_IN, so the alpha of whatever it draws multiplies the pixels already in the
     * saved layer.
     */
    public Paint fadePaint;
    /**
     * Goes from fully transparent black at y=0 to opaque black at fadeHeight; CLAMP keeps it
     * opaque below that, so only the top strip is faded.
     */
    public LinearGradient fadeGradient;
    public float fadeHeight = DeviceInfoUtils.dip2px(30f);
    /**
     * Layer depth returned by saveLayer in onDraw and restored in onDrawOver of the same frame; it
     * only holds a current value on frames where the scrolled condition held in onDraw.
     */
    public int saveCount;

    public long userId;
    /**
     * Optional and may be null; it is notified when a GIFT_REQUEST message arrives.
     */
    public RequestGiftCallback requestGiftCallback;

    public LiveVideoList(Context context) {
        super(context);
        init(context);
    }

    public LiveVideoList(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LiveVideoList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * All three constructors call this; it inflates the layout into this view, so recycler_view
     * must exist in layout_live_video_list, and it must find recyclerView before the fade
     * decoration is added to it.
     */
    @SuppressLint("HandlerLeak")
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_live_video_list, this);
        recyclerView = findViewById(R.id.recycler_view);

        // set fading configurations
        doTopGradualEffect();
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Position is an adapter index; calling this before setIMUser throws, because adapter is still
     * null.
     */
    public void refreshItem(int position) {
        adapter.notifyItemChanged(position);
    }

    public void setItemClickCallback(ItemClickCallback itemClickCallback) {
        adapter.setItemClickCallback(itemClickCallback);
    }

    public void setItemLongClickCallback(ItemLongClickCallback itemLongClickCallback) {
        adapter.setItemLongClickCallback(itemLongClickCallback);
    }

    public void setRequestGiftCallback(RequestGiftCallback requestGiftCallback) {
        this.requestGiftCallback = requestGiftCallback;
    }

    /**
     * stackFromEnd keeps the newest messages pinned to the bottom when the list is shorter than
     * the view. Each call builds a new adapter and calls addLiveVideoMsgHandler again.
     */
    public void setIMUser(IMUser imUser) {
        userId = imUser.getUid();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new LiveVideoAdapter(getContext(), imUser);
        recyclerView.setAdapter(adapter);
        //disable RecyclerView animation
        recyclerView.setItemAnimator(null);
        // Paired with the removal in onDetachedFromWindow; messages reach msgHandler only from
        // this point on.
        ImClientManager.getInstance().addLiveVideoMsgHandler(msgHandler);
    }

    /**
     * Jumps without smooth scrolling to index itemCount - 1, for example index 9 when there are 10
     * messages.
     */
    public void scrollToLast() {
        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
    }

    public void scrollToPosition(int position) {
        recyclerView.scrollToPosition(position);
    }

    /**
     * Once detached, the list stops receiving messages; after a reattach, only another setIMUser
     * call registers the handler again.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ImClientManager.getInstance().removeLiveVideoMsgHandler(msgHandler);
    }

    /**
     * UNKNOWN messages are dropped first. GIFT, LIVE_MATCH_PC_SUCCESS and LIVE_HIDE_CAMERA are
     * never added as rows, and every other type is appended and scrolled into view.
     */
    public LiveMessageHandler msgHandler = new LiveMessageHandler() {
        @Override
        public void onMessageReceived(IMMessage message) {
            if (message.msgType == ChatType.UNKNOWN) {
                return;
            }

            if (message.msgType == ChatType.GIFT ||
                    message.msgType == ChatType.LIVE_MATCH_PC_SUCCESS ||
                    message.msgType == ChatType.LIVE_HIDE_CAMERA
            ) {
                //these types are not shown in the list
            } else {
                adapter.addLast(message);
                scrollToLast();
            }

            // Checked after the append, so a GIFT_REQUEST both shows as a row and notifies the
            // callback.
            if (message.msgType == ChatType.GIFT_REQUEST) {
                if (requestGiftCallback != null) {
                    requestGiftCallback.onReceiveGift();
                }
            }
        }
    };

    /**
     * Goes through the animated removal path of removeMessageByType.
     */
    public void removeAddFriendGuide() {
        removeMessageByType(ChatType.LIVE_ADD_FRIEND_GUIDE);
    }

    /**
     * Changes only the row that getByMsgType returns for LIVE_SUPER_TO_FRIEND_GUIDE; a negative
     * position means there is no such row. The rebind then hides that row's action button. Any
     * exception, such as a failed cast or a null adapter, is logged and swallowed.
     */
    public void disableSuperToFriendAction() {
        try {
            int position = adapter.getByMsgType(ChatType.LIVE_SUPER_TO_FRIEND_GUIDE);
            if (position < 0) {
                return;
            }
            IMMessage message = adapter.getItem(position);
            MsgSuperToFriendGuideEntity extension = (MsgSuperToFriendGuideEntity) message.extensionData;
            extension.actionEnable = false;
            adapter.notifyItemChanged(position);
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    /**
     * Removes the row at once, without the slide-out that removeMessageByType uses.
     */
    public void removeMatchToPC() {
        try {
            int position = adapter.getByMsgType(ChatType.LIVE_MATCH_PC_NOTIFY);
            if (position < 0) {
                return;
            }
            adapter.remove(position);
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    /**
     * If the row's holder is on screen, it slides left by its own width while fading out over 300
     * ms, and the message is removed afterwards; if it is off screen, it is removed at once.
     */
    public void removeMessageByType(ChatType chatType) {
        try {
            int position = adapter.getByMsgType(chatType);
            if (position < 0) {
                return;
            }
            RecyclerView.ViewHolder vh = recyclerView.findViewHolderForAdapterPosition(position);
            if (vh != null) {
                vh.itemView.animate()
                    .setDuration(300)
                    .alpha(0f)
                    .translationX(-vh.itemView.getWidth())
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The row at the captured position is checked again, because the list
                            // can change during the 300 ms; if a different type now sits at that
                            // index, it is left in place.
                            IMMessage message = adapter.getItem(position);
                            if (message != null && message.msgType == chatType) {
                                adapter.remove(position);
                            }
                            // The holder is reused for later rows, so it is shown again.
                            vh.itemView.setAlpha(1f);
                            vh.itemView.setTranslationX(0f);
                        }
                    })
                    .start();
            } else {
                adapter.remove(position);
            }
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    /**
     * Top gradual effect
     */
    private void doTopGradualEffect() {
        // allocate new paint
        fadePaint = new Paint();
        // DST_IN keeps the destination pixels, scaled by the source alpha: they stay where the
        // gradient is opaque and vanish where it is transparent.
        final Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        fadePaint.setXfermode(xfermode);
        // setup fading gradient vertical
        fadeGradient = new LinearGradient(
                0,
                0,
                0,
                fadeHeight,
                new int[] { 0x00000000, 0xff000000 },
                null,
                Shader.TileMode.CLAMP
        );

        // onDraw runs before the rows are drawn and onDrawOver runs after them, so the layer
        // opened in onDraw captures every row and the gradient drawn in onDrawOver masks them
        // before the layer is composited.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            // Makes sure one extra invalidate happens the first time the fade turns on.
            public int layerState = -1; // -1: not yet invalidated, 1: invalidated

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
            }

            @SuppressWarnings("deprecation")
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);
                try {
                    //logic: if scrolled (we can scroll up) and scroll view height is greater than this
                    //result: we have sure that recycler view is scrolled
                    final boolean scrolled = parent.canScrollVertically(-1) && parent.getHeight() >= LiveVideoList.this.getHeight();
                    if (scrolled) {
                        // initialize saved count for restore
                        saveCount = c.saveLayer(0, 0, parent.getWidth(), parent.getHeight(), fadePaint, Canvas.ALL_SAVE_FLAG);

                        if (layerState == -1) {
                            // re-invalidate view
                            parent.invalidate();
                            layerState = 1;
                        }
                    }
                } catch (Exception e) {
                    LogUtil.e(e);
                }
            }

            @SuppressWarnings("deprecation")
            @Override
            public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDrawOver(c, parent, state);

                try {
                    //logic: if scrolled (we can scroll up) and scroll view height is greater than this
                    //result: we have sure that recycler view is scrolled
                    final boolean scrolled =
                            parent.canScrollVertically(-1)
                                    && parent.getHeight() >= LiveVideoList.this.getHeight();

                    if (scrolled) {
                        // draw all previously drawn UI with a fading shader before restoring saved state
                        fadePaint.setXfermode(xfermode);
                        // The xfermode is set again here because it is cleared after each gradient
                        // draw below.
                        fadePaint.setShader(fadeGradient);

                        // Drawing the gradient with DST_IN over the layer scales the row pixels by
                        // its alpha: 0 at the top edge, rising to 1 at fadeHeight and staying 1
                        // below.
                        c.drawRect(
                                0,
                                0,
                                parent.getRight(),
                                scrolled ? fadeHeight : 0,
                                fadePaint
                        );

                        // restore saved state after draw gradient shader
                        fadePaint.setXfermode(null);
                        // Composites the masked layer back onto the canvas, down to the depth
                        // saved in onDraw.
                        c.restoreToCount(saveCount);
                    }
                } catch (Exception e) {
                    LogUtil.e(e);
                }
            }
        });
    }
}
