/*
 * A chat input bar that inflates its own layout, wires a text field, a hold-to-talk voice panel,
 * menu buttons, an emoji panel and a gift panel, and resizes itself by writing its own layout
 * height. The current IMInputType picks which panel is visible, and setInputType is the central
 * switch between them. Most transitions end in beginTranslation with a target height summed from
 * getCommonHeight, getInputHeight, a fixed 332dp panel or the stored keyboard height. Only
 * animated resizes reach OnHeightChangeListener. setEventDispatcher must run before the speak
 * toggle is used, and onDetachedFromWindow stops the animators, the tick timer and the handler.
 */
package com.fennevo.live.module.im.widget.input;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.im.model.IMUser;
import com.fennevo.live.R;
import com.fennevo.live.data.source.local.LocalDataSourceImpl;
import com.fennevo.live.module.im.voice.VoiceRecorderView;
import com.fennevo.live.module.im.widget.KeyBackEditText;
import com.fennevo.live.module.im.widget.input.emoji.EmojiAndGifPanel;
import com.fennevo.live.module.im.widget.liveinput.emoji.EmojiconEditText;

import java.util.List;

import unnamed.ErrorLogger;
import unnamed.CombinedCallback;
import unnamed.DensityUtils;
import unnamed.EmojiCallback;
import unnamed.EmojiDeleteListener;
import unnamed.EventCenter;
import unnamed.EventDispatcher;
import unnamed.GiftActionCallback;
import unnamed.GiftListPanel;
import unnamed.GiftPageEvent;
import unnamed.GiftPanelView;
import unnamed.InputCallback;
import unnamed.MenuCallback;
import unnamed.TickTimerManager;
import unnamed.VoiceRecordCallback;
import unnamed.VoiceSendChecker;
import unnamed.AudioRecordUtils;
import unnamed.AppLog;
import unnamed.PermissionRequest;
import unnamed.ClickListenerWrapper;
import unnamed.PermissionCallback;

public class InputView extends FrameLayout implements EmojiDeleteListener {
    /**
     * Static, so one flag is shared by every InputView; inside this class it is only ever reset to
     * false, when a recording completes.
     */
    public static boolean voiceRecording = false;
    /**
     * Created with no Looper argument, so it posts to the thread that built the view; it drives
     * the repeating video-call pulse and is emptied on detach.
     */
    private Handler handler;

    private InputMethodManager inputMethodManager;
    /**
     * At most one height animation runs at a time, because beginTranslation cancels the previous
     * one before starting another.
     */
    private ValueAnimator heightAnimator;
    private EventDispatcher eventDispatcher;
    /**
     * Set by every text change and consumed by the next layout of the edit text, so the bar is
     * resized once after the text has reflowed.
     */
    private boolean layoutPending;
    /**
     * Starts as COMMON; setInputType ignores a request for the type that is already current, apart
     * from leaving speak mode.
     */
    private IMInputType inputType = IMInputType.COMMON;

    // 输入框区域
    private ViewGroup commonPanel;
    private ViewGroup inputContainer;
    private ImageView speakToggle;
    private ViewGroup textPanel;
    private KeyBackEditText inputEditText;
    private ImageView sendButton;
    private ViewGroup voicePanel;
    private TextView speakHint;

    private ViewGroup menuPanel;
    private ImageView pictureButton;
    private ImageView videoCallButton;
    private ObjectAnimator videoCallAnimator;
    private ImageView giftButton;
    private ImageView emojiButton;
    private View vipView;

    // 下部面板区域
    private ViewGroup panelContainer;
    private EmojiAndGifPanel emojiPanel;

    // 礼物区域
    private GiftPanelView giftPanel;
    private RecyclerView giftList;
    private GiftListPanel outGiftPanel;
    private IMUser imUser;

    private OnHeightChangeListener heightListener;

    private InputCallback inputCallback;
    private MenuCallback menuCallback;

    /**
     * Tracks whether the voice panel replaces the text panel; only switchSpeak flips it.
     */
    private boolean speakMode;

    public InputView(Context context) {
        super(context);
        init(context);
    }

    public InputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public InputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setOnHeightChangeListener(OnHeightChangeListener heightListener) {
        this.heightListener = heightListener;
    }

    /**
     * Uses the explicit layout height when it is positive; WRAP_CONTENT (-2), MATCH_PARENT (-1) or
     * 0 fall back to the measured height, so the view must already have layout params.
     */
    private int getH() {
        if (getLayoutParams().height <= 0) {
            return getHeight();
        }
        return getLayoutParams().height;
    }

    /**
     * Starts from getH(), so a cancelled animation is continued from the height it had reached
     * rather than jumping back. Update listeners are removed before cancel so the old animator
     * writes no further heights.
     */
    private void beginTranslation(int targetH) {
        if (heightAnimator != null && heightAnimator.isRunning()) {
            heightAnimator.removeAllUpdateListeners();
            heightAnimator.cancel();
            heightAnimator = null;
        }
        heightAnimator = ValueAnimator.ofInt(getH(), targetH);
        heightAnimator.addUpdateListener(
            animation -> {
                int h = (int) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                layoutParams.height = h;
                setLayoutParams(layoutParams);
                if (heightListener != null) {
                    heightListener.onHeightChanged(h);
                }
            });
        heightAnimator.start();
    }

    /**
     * Sets the height in one step and does not call heightListener, so listeners hear only
     * animated changes.
     */
    private void beginTranslationWithoutAnimation(int targetH) {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.height = targetH;
        setLayoutParams(layoutParams);
    }

    /**
     * Every constructor ends here. Inflating with a null parent means the root gets explicit
     * MATCH_PARENT by WRAP_CONTENT params. getCommonHeight reads giftList, which initGiftLayout
     * assigns; the listeners set up in initCommonLayout only compute heights once they fire later.
     */
    private void init(Context context) {
        handler = new Handler();
        View root = View.inflate(context, R.layout.layout_im_input, null);
        addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT));
        initCommonLayout(root);
        initGiftLayout(root);
    }

    private void initCommonLayout(View root) {
        commonPanel = root.findViewById(R.id.common_panel);
        inputContainer = root.findViewById(R.id.input_container);
        speakToggle = root.findViewById(R.id.iv_speak_toggle);
        textPanel = root.findViewById(R.id.input_text_panel);
        inputEditText = root.findViewById(R.id.edit_text_input);
        sendButton = root.findViewById(R.id.btn_send);
        // Stays disabled until afterTextChanged sees non-empty text.
        sendButton.setEnabled(false);
        voicePanel = root.findViewById(R.id.voice_panel);
        speakHint = root.findViewById(R.id.tv_speak_hint);

        menuPanel = root.findViewById(R.id.menu_panel);
        pictureButton = root.findViewById(R.id.iv_picture);
        videoCallButton = root.findViewById(R.id.iv_video_call);
        giftButton = root.findViewById(R.id.iv_gift);
        emojiButton = root.findViewById(R.id.iv_emoji);
        vipView = root.findViewById(R.id.iv_vip);

        panelContainer = root.findViewById(R.id.panel_container);
        emojiPanel = root.findViewById(R.id.emoji_panel);
        emojiPanel.setFromChat(true);

        // A non-COMMON type is reset to COMMON first, which hides the emoji and gift panels, and
        // then the text and voice modes are swapped.
        speakToggle.setOnClickListener(v -> {
            if (currentInputType() != IMInputType.COMMON) {
                setInputType(IMInputType.COMMON);
            }
            switchSpeak();
        });
        // Gaining focus in COMMON, BLOCK or GIF shows the keyboard-height spacer and grows the bar
        // to cover it. GIFT and EMOJI are switched to COMMON instead, and that case of
        // setInputType sets the same target height itself. Focus changes are always reported to
        // inputCallback.
        inputEditText.setOnFocusChangeListener((view, focused) -> {
            if (focused) {
                if (currentInputType() != IMInputType.GIFT
                    && currentInputType() != IMInputType.EMOJI) {
                    panelContainer.setVisibility(VISIBLE);
                    beginTranslation(
                        getCommonHeight() + panelContainer.getLayoutParams().height);
                } else {
                    setInputType(IMInputType.COMMON);
                }
            }
            if (inputCallback != null) {
                inputCallback.onFocusChanged(focused);
            }
        });
        // The focus listener does not fire again while the field already has focus, so a click
        // re-reports focus and restores the cursor.
        inputEditText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                inputEditText.setCursorVisible(true);
                if (inputCallback != null) {
                    inputCallback.onFocusChanged(true);
                }
            }
        });
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The new text height is only known after layout, so resizing waits for
                // onLayoutChange.
                layoutPending = true;
                sendButton.setEnabled(!TextUtils.isEmpty(s));
                if (inputCallback != null && !TextUtils.isEmpty(s)) {
                    inputCallback.onInputting(s.toString());
                }
                if (emojiPanel != null) {
                    // Delete is enabled only when there is text and the caret is not at position
                    // 0.
                    emojiPanel.setDeleteEnable(
                        !TextUtils.isEmpty(s) && inputEditText.getSelectionStart() > 0);
                }
            }
        });
        inputEditText.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Runs after the edit text has been re-measured, so getInputHeight sees its new
                // height. With a density of 3, growing from 44dp (132px) to 192px adds 60px to the
                // target.
                if (layoutPending) {
                    if (panelContainer != null && panelContainer.getVisibility() == VISIBLE) {
                        beginTranslationWithoutAnimation(
                            getCommonHeight() + getInputHeight() + panelContainer
                                .getLayoutParams().height);
                    } else if (emojiPanel != null && emojiPanel.getVisibility() == VISIBLE) {
                        beginTranslationWithoutAnimation(
                            getCommonHeight() + getInputHeight() + DensityUtils.dp2px(332.0F));
                    }
                    layoutPending = false;
                }
            }
        });
        // Keeps the emoji panel's delete state in step as the caret moves without any text change.
        inputEditText.setOnSelectionChangedListener(new EmojiconEditText.OnSelectionChangedListener() {
            @Override
            public void onSelectionChanged(int start, int end) {
                if (emojiPanel != null && inputEditText != null) {
                    emojiPanel.setDeleteEnable(
                        !TextUtils.isEmpty(inputEditText.getText()) && start > 0);
                }
            }
        });
        // The text is cleared only when a callback took it. The bar then collapses to its bare
        // height unless the keyboard spacer or the emoji panel is open.
        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inputCallback != null) {
                    inputCallback.onSendText(inputEditText.getText().toString());
                    inputEditText.setText("");
                }
                if (panelContainer.getVisibility() != VISIBLE
                    && emojiPanel.getVisibility() != VISIBLE) {
                    beginTranslation(getCommonHeight() + getInputHeight());
                }
            }
        });
        pictureButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuCallback != null) {
                    menuCallback.onClickMenuPicture();
                }
            }
        });
        videoCallButton.setOnClickListener(new ClickListenerWrapper(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuCallback != null) {
                    menuCallback.onClickMenuVideoCall();
                }
            }
        }));
        giftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuCallback != null) {
                    menuCallback.onClickMenuGift();
                }
            }
        });
        emojiButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuCallback != null) {
                    menuCallback.onClickMenuEmoji();
                }
            }
        });
        // This default listener consumes down, up and move so that touches do not fall through the
        // voice panel; setRecorderView replaces it.
        voicePanel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP
                    || action == MotionEvent.ACTION_MOVE) {
                    return true;
                }
                return false;
            }
        });
        startVideoCallAnimator();
    }

    private void initGiftLayout(View root) {
        // The context is cast to AppCompatActivity, so this view must be created from such an
        // activity or construction throws ClassCastException.
        giftPanel = new GiftPanelView((AppCompatActivity) getContext(),
            root.findViewById(R.id.gift_show_fragment), true, 8, 3, 0, true);
        // Every height report from the gift panel becomes the target bar + 332dp + reported
        // height.
        giftPanel.setGiftPanelChange(height -> {
            ErrorLogger.d("GiftPanelChange : " + height);
            beginTranslation(
                getCommonHeight() + DensityUtils.dp2px(332.0F) + height);
        });
        // Registered under the key "InputView", and onDetachedFromWindow unregisters that same
        // key.
        TickTimerManager.get().registerTickTimer("InputView", new TickTimerManager.TickTimerListener() {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // After a 50ms delay the gift layout is recomputed, but only while GIFT is still
                // selected and the gift panel is no longer showing a gift.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (giftPanel != null && !giftPanel.isGiftShow()
                            && inputType == IMInputType.GIFT) {
                            beginTranslationForGift();
                        }
                    }
                }, 50);
            }
        });

        giftList = root.findViewById(R.id.rv_gift_list);
        // The external gift strip exists only when this config value is 1; every later use of
        // outGiftPanel checks it for null.
        if (LocalDataSourceImpl.getInstance().getUserConfig().getExternalGiftsDisplayed() == 1) {
            outGiftPanel = new GiftListPanel(giftList, giftList, true); // 外露入口
        }
    }

    /**
     * Returns only the height the field has grown beyond a 44dp single line, clamped at 0. With a
     * density of 3, a 192px field gives 60px and a 120px field gives max(-12, 0) = 0. It is also 0
     * before the first layout.
     */
    private int getInputHeight() {
        if (inputEditText != null && inputEditText.getHeight() != 0) {
            return Math.max(inputEditText.getHeight() - DensityUtils.dp2px(44.0F), 0);
        }
        return 0;
    }

    /**
     * 158dp when the gift strip is visible and 92dp otherwise; the 66dp difference is what
     * setOutGiftVisible adds or removes.
     */
    private int getCommonHeight() {
        return DensityUtils
            .dp2px(giftList.getVisibility() == VISIBLE ? 158 : 92);
    }

    private void startVideoCallAnimator() {
        // Scales 1.0 to 1.2 and back. A repeat count of 3 means four runs of 700ms, which is 2.8s
        // per burst.
        float[] values = new float[]{1.0f, 1.2f, 1.0f};
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat(View.SCALE_X, values);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat(View.SCALE_Y, values);
        videoCallAnimator = ObjectAnimator.ofPropertyValuesHolder(videoCallButton, pvhX, pvhY);
        videoCallAnimator.setInterpolator(new LinearInterpolator());
        videoCallAnimator.setDuration(700);
        videoCallAnimator.setRepeatCount(3);
        videoCallAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Each burst that ends schedules the next one 6s later, so the pulse loops until
                // detach removes this listener and the pending callback.
                handler.postDelayed(() -> {
                    startVideoCallAnimator();
                }, 6000);
            }
        });
        videoCallAnimator.start();
    }

    public void setInputCallback(InputCallback inputCallback) {
        this.inputCallback = inputCallback;
    }

    /**
     * Both gift panels share the same callback; the external strip gets it only if it exists.
     */
    public void setGiftCallback(GiftActionCallback giftCallback) {
        giftPanel.setGiftCallback(giftCallback);
        if (outGiftPanel != null) {
            outGiftPanel.setGiftCallback(giftCallback);
        }
    }

    public void setMenuCallback(MenuCallback menuCallback) {
        this.menuCallback = menuCallback;
    }

    /**
     * The single callback is passed to both setters, so it serves as both the input callback and
     * the menu callback.
     */
    public void setAllCallback(CombinedCallback callback) {
        this.setInputCallback(callback);
        this.setMenuCallback(callback);
    }

    /**
     * Speak mode is left even when the type is unchanged.
     */
    public void setInputType(IMInputType type) {
        if (voicePanel.getVisibility() == VISIBLE) {
            switchSpeak();
        }
        IMInputType lastType = inputType;
        if (lastType != type) {
            // The type is assigned before the switch, so hideKeyboard inside the BLOCK case
            // already sees BLOCK and collapses the height to 0 without animation.
            inputType = type;
            switch (type) {
                case BLOCK:
                    commonPanel.setVisibility(GONE);
                    hideEmojiPanel();
                    giftPanel.hideGift();
                    hideKeyboard();
                    break;
                case COMMON:
                    commonPanel.setVisibility(VISIBLE);
                    giftPanel.hideGift();
                    hideEmojiPanel();
                    panelContainer.setVisibility(VISIBLE);
                    // Coming out of BLOCK, the spacer just made visible is hidden again and no
                    // resize is started.
                    if (lastType == IMInputType.BLOCK) {
                        if (panelContainer != null) {
                            panelContainer.setVisibility(GONE);
                        }
                    } else {
                        beginTranslation(
                            getCommonHeight() + panelContainer.getLayoutParams().height);
                    }
                    break;
                case GIFT:
                    commonPanel.setVisibility(VISIBLE);
                    hideEmojiPanel();
                    hideKeyboard();
                    // hideKeyboard has just started an animation down to the bare bar; this call
                    // cancels it and animates from the current height to the gift target.
                    beginTranslationForGift();
                    break;
                case GIF:
                case EMOJI:
                    commonPanel.setVisibility(VISIBLE);
                    giftPanel.hideGift();
                    emojiPanel.setVisibility(VISIBLE);
                    hideKeyboard();
                    // This replaces the collapse animation that hideKeyboard started one line
                    // earlier. The target is bar + extra text height + 332dp panel.
                    beginTranslation(
                        getCommonHeight() + getInputHeight() + DensityUtils.dp2px(332.0F));
                    break;
            }
        }
    }

    public IMInputType currentInputType() {
        return inputType;
    }

    public KeyBackEditText getInput() {
        return inputEditText;
    }

    /**
     * The InputMethodManager is fetched lazily on first use. requestFocus fires the focus
     * listener, which may switch the input type before the keyboard is requested.
     */
    public void showKeyboard() {
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        inputEditText.requestFocus();
        inputMethodManager.showSoftInput(inputEditText, 0);
        if (inputCallback != null) {
            inputCallback.onFocusChanged(true);
        }
    }

    /**
     * The focus-lost callback and the collapse happen whether or not the IME was active. BLOCK
     * goes straight to height 0; every other type animates to the bare bar plus extra text height.
     */
    public void hideKeyboard() {
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        if (inputMethodManager.isActive()) {
            inputEditText.clearFocus();
            inputMethodManager.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
        }
        if (inputCallback != null) {
            inputCallback.onFocusChanged(false);
        }
        if (panelContainer != null) {
            panelContainer.setVisibility(GONE);
            if (currentInputType() == IMInputType.BLOCK) {
                beginTranslationWithoutAnimation(0);
            } else {
                beginTranslation(getCommonHeight() + getInputHeight());
            }
        }
    }

    /**
     * Uses the same InputMethodManager.isActive() check that hideKeyboard relies on.
     */
    public boolean isKeyboardShowing() {
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        return inputMethodManager.isActive();
    }

    /**
     * The height is animated back only in COMMON; other types keep the height their own panel set.
     */
    public void hidePanel() {
        if (panelContainer != null && panelContainer.getVisibility() == VISIBLE) {
            panelContainer.setVisibility(GONE);
            if (inputType == IMInputType.COMMON) {
                beginTranslation(getCommonHeight() + getInputHeight());
            }
        }
    }

    /**
     * The keyboard height is stored as the spacer's height, and the focus listener and the COMMON
     * case reuse it later. The cast requires the spacer's parent to be a RelativeLayout.
     */
    public void updatePanelHeight(int keyboardHeight) {
        if (panelContainer != null && keyboardHeight > 0) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) panelContainer
                .getLayoutParams();
            params.height = keyboardHeight;
            panelContainer.setLayoutParams(params);
            panelContainer.setVisibility(VISIBLE);
            beginTranslation(
                getCommonHeight() + getInputHeight() + keyboardHeight);
        }
        // In GIF this second animation cancels the first, giving 142dp + keyboardHeight. With
        // keyboardHeight 0, only this branch runs and the target is 142dp.
        if (inputType == IMInputType.GIF) {
            beginTranslation(DensityUtils.dp2px(142.0F) + keyboardHeight);
        }
    }

    /**
     * Entering speak mode hides the keyboard and reports a click through eventDispatcher, which
     * therefore must already be set. Leaving speak mode does not reopen the keyboard.
     */
    private void switchSpeak() {
        if (!speakMode) {
            speakToggle.setImageResource(R.drawable.ic_keyboard_black_24dp);
            textPanel.setVisibility(GONE);
            voicePanel.setVisibility(VISIBLE);
            speakMode = true;
            hideKeyboard();
            eventDispatcher.dispatchIMClickEvent("3");
        } else {
            speakToggle.setImageResource(R.drawable.ic_keyboard_voice_black_24dp);
            textPanel.setVisibility(VISIBLE);
            voicePanel.setVisibility(GONE);
            speakMode = false;
        }
    }

    public void setEmojiPanel(FragmentManager fragmentManager, EmojiCallback emojiCallback) {
        emojiPanel.setEmojiCallback(emojiCallback);
        // Registers this view so the panel's delete key reaches onEmojiDelete.
        emojiPanel.setEmojiDeleteCallback(this);
        emojiPanel.setEmojiLayout(fragmentManager);
        emojiPanel.setDeleteEnable(
            inputEditText != null && !TextUtils.isEmpty(inputEditText.getText())
                && inputEditText.getSelectionStart() > 0);
    }

    public void setEventDispatcher(EventDispatcher eventDispatcher) {
        this.eventDispatcher = eventDispatcher;
        // Also hands the dispatcher to the emoji panel; switchSpeak depends on this call having
        // been made.
        emojiPanel.setEventDispatcher(eventDispatcher);
    }

    public void showEmojiPanel() {
        setInputType(IMInputType.EMOJI);
        emojiButton.setImageResource(R.drawable.timchat_ic_emoji);
    }

    /**
     * Only hides the panel and changes no height; the callers set the height they need.
     */
    public void hideEmojiPanel() {
        emojiButton.setImageResource(R.drawable.timchat_ic_emoji);
        emojiPanel.setVisibility(GONE);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (giftPanel != null) {
            giftPanel.onDestroy();
        }
        if (outGiftPanel != null) {
            outGiftPanel.onDestroy();
        }
        TickTimerManager.get().unRegisterTickTimer("InputView");
        // Update listeners are removed before cancel so that no further height is written after
        // detach.
        if (heightAnimator != null && heightAnimator.isRunning()) {
            heightAnimator.removeAllUpdateListeners();
            heightAnimator.cancel();
            heightAnimator = null;
        }
        if (videoCallAnimator != null) {
            // Listeners are removed before cancel because cancel also ends the animator, and
            // onAnimationEnd would otherwise schedule another pulse.
            videoCallAnimator.removeAllListeners();
            videoCallAnimator.cancel();
            videoCallAnimator = null;
        }
        // Passing null removes every pending callback and message, including a queued pulse
        // restart.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onEmojiDelete() {
        if (inputEditText != null) {
            // Only a DEL key-down is dispatched, which makes the field apply its normal backspace
            // handling at the caret.
            KeyEvent event = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0,
                0, 0,
                KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
            inputEditText.dispatchKeyEvent(event);
        }
    }

    /**
     * imUser must be non-null because its uid is read straight away.
     */
    public void setIMUser(IMUser imUser) {
        this.imUser = imUser;
        checkExpose(imUser.getUid());
    }

    public void setGiftBalance(int balance) {
        giftPanel.setGiftBalance(balance);
        if (outGiftPanel != null) {
            outGiftPanel.setGiftBalance(balance);
        }
    }

    /**
     * The gift button and the VIP badge are always shown or hidden together.
     */
    public void setVip(boolean vip) {
        if (vip) {
            giftButton.setVisibility(VISIBLE);
            vipView.setVisibility(VISIBLE);
        } else {
            giftButton.setVisibility(GONE);
            vipView.setVisibility(GONE);
        }
    }

    public void refreshShopPage() {
        giftPanel.refreshChargePage();
    }

    public void showGiftPage(long uid) {
        // The type is switched first so the bar resizes, and then the requested page is opened for
        // that uid.
        setInputType(IMInputType.GIFT);
        giftPanel.showGiftPage(0, uid);
    }

    public void showGiftShopPage(int index) {
        setInputType(IMInputType.GIFT);
        giftPanel.showShopPage(index);
    }

    /**
     * When a gift is showing, the target is bar + 332dp. Otherwise it is bar + 332dp + the
     * discount product height. With a density of 3 and no strip, a showing gift gives 276px +
     * 996px = 1272px.
     */
    public void beginTranslationForGift() {
        int commonH = 0;
        int giftH = 0;
        if (giftPanel != null && giftPanel.isGiftShow()) {
            commonH = getCommonHeight();
            giftH = DensityUtils.dp2px(332.0F);
        } else {
            commonH = getCommonHeight()
                + DensityUtils.dp2px(332.0F);
            giftH = giftPanel.getDiscountProductHeight();
        }
        beginTranslation(commonH + giftH);
    }

    /**
     * The exposure event is sent only when the external gift strip was created.
     */
    private void checkExpose(long uid) {
        if (outGiftPanel != null) {
            // 礼物面板曝光上报
            EventCenter.getInstance().sendEvent("giftpage_show",
                new GiftPageEvent(String.valueOf(0), 3, String.valueOf(uid)));
        }
    }

    public int getPayFrom() {
        return giftPanel.getPayFrom();
    }

    /**
     * A null recorder keeps the default consuming listener, which still blocks touches from
     * passing through.
     */
    public void setRecorderView(final VoiceRecorderView recorder, final VoiceSendChecker checker) {
        if (recorder != null) {
            // voicePanel is the touch target in this view. checker must be non-null whenever a
            // recorder is passed.
            voicePanel.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // When sending voice is not allowed, the listener returns false and the touch
                    // is not consumed.
                    if (checker.sendVoiceEnable()) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            // Without recording ability, the permission is requested and the press
                            // is consumed without being passed to the recorder, so the user must
                            // press again once it is granted. Both permission outcomes are only
                            // logged.
                            if (!AudioRecordUtils.canRecord()) {
                                PermissionRequest.with(getContext())
                                    .permission(Manifest.permission.RECORD_AUDIO)
                                    .request(new PermissionCallback() {
                                        @Override
                                        public void onDenied(List<String> deniedPermissions,
                                            boolean causeByChecker) {
                                            AppLog.i("im voice", "record denied");
                                        }

                                        @Override
                                        public void onGranted(List<String> grantedPermissions,
                                            boolean fullyGranted) {
                                            AppLog.i("im voice", "record allowed");
                                        }
                                    });
                                return true;
                            }
                        }
                        // The recorder handles the whole gesture and updates the panel and hint
                        // itself. On completion, the shared flag, the pressed state and the hint
                        // text are reset before the file path and duration are forwarded.
                        return recorder.handleSpeakBtnTouched(voicePanel,
                            speakHint, event, new VoiceRecordCallback() {
                                @Override
                                public void onVoiceRecordComplete(String filePath, int duration) {
                                    voiceRecording = false;
                                    voicePanel.setPressed(false);
                                    speakHint.setText(R.string.im_speaking);
                                    if (inputCallback != null) {
                                        inputCallback.onSpeakFinished(filePath, duration);
                                    }
                                }
                            });
                    }
                    return false;
                }
            });
        }
    }

    /**
     * BLOCK hides the whole bar and collapses it to height 0. GIF and EMOJI share one case in
     * setInputType, but the focus listener and updatePanelHeight treat GIF differently.
     */
    public enum IMInputType {
        COMMON,
        BLOCK,
        // 礼物
        GIFT,
        // 表情包
        GIF,
        // emoji表情
        EMOJI
    }

    /**
     * Called on every frame of an animated resize with the new height in pixels; resizes made
     * without animation do not call it.
     */
    public interface OnHeightChangeListener {
        void onHeightChanged(int newHeight);
    }

    /**
     * The current height is read before the strip changes. It is adjusted only when the strip's
     * visibility actually differs from the request, so repeated calls do not add or remove 66dp
     * twice.
     */
    public void setOutGiftVisible(boolean visible) {
        if (outGiftPanel != null) {
            outGiftPanel.setOutGiftVisible(visible);
            int h = getH();
            if ((giftList.getVisibility() == VISIBLE) != visible) {
                if (visible) {
                    outGiftPanel.show();
                    beginTranslationWithoutAnimation(h + DensityUtils.dp2px(66.0F));
                } else {
                    outGiftPanel.hide();
                    beginTranslationWithoutAnimation(h - DensityUtils.dp2px(66.0F));
                }
            }
        }
    }
}
