/*
 * Comment input bar for moments: an edit text with send and emoji buttons, above an emoji panel
 * and a keyboard-sized placeholder panel. The view animates its own layout height to the input row
 * plus whichever panel is visible. The row height is recomputed from the edit text, so multi-line
 * input grows the bar. The host reports the soft keyboard height through
 * updateKeyboardPanelHeight, and must call setEmojiPanel with a FragmentManager before emoji
 * insertion and deletion are wired. Sending hands the text to the SendTextListener and clears the
 * field.
 */
package com.fennevo.live.module.moments.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.fennevo.live.R;
import com.fennevo.live.module.im.widget.input.emoji.EmojiPanel;
import com.fennevo.live.module.im.widget.input.gif.GifBean;
import com.fennevo.live.module.im.widget.liveinput.emoji.Emojicon;

import java.util.Locale;

import unnamed.CheckUtil;
import unnamed.DensityUtils;
import unnamed.EmojiCallback;
import unnamed.EmojiDeleteListener;
import unnamed.SendTextListener;

public class CommentsInputView extends FrameLayout implements EmojiDeleteListener {
    private ImageView emojiButton;
    private ImageView sendButton;
    private EmojiPanel emojiPanel;
    private ViewGroup keyboardPanel;
    private MomentsEditText editText;

    private ValueAnimator heightAnimator;
    /**
     * Set by every text change and consumed by the next layout change of the edit text, so only
     * edits, not other relayouts, trigger a height animation.
     */
    private boolean inputChanged;

    private InputMethodManager inputMethodManager;
    private boolean keyboardRequested = false;

    private SendTextListener commentsCallback;

    public CommentsInputView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public CommentsInputView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CommentsInputView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context) {
        View view = View.inflate(context, R.layout.view_moments_comments_input, null);

        this.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        emojiButton = view.findViewById(R.id.emoji_button_input);
        sendButton = view.findViewById(R.id.send_button_input);
        editText = view.findViewById(R.id.editor_count_input);
        emojiPanel = view.findViewById(R.id.bottom_emoji_panel);
        keyboardPanel = view.findViewById(R.id.keyboard_panel);

        emojiButton.setOnClickListener(v -> {
            showEmojiPanel();
        });

        sendButton.setEnabled(!TextUtils.isEmpty(editText.getText()));
        sendButton.setOnClickListener(v -> {
            // hideKeyboard already collapses to the input row when the keyboard panel exists. The
            // text is sent and cleared only when a callback is set; without one the typed text
            // stays.
            hideKeyboard();
            if (commentsCallback != null) {
                editText.clearFocus();
                commentsCallback.onSendText(editText.getText().toString());
                editText.setText("");
            }
            if (keyboardPanel.getVisibility() != VISIBLE && emojiPanel.getVisibility() != VISIBLE) {
                beginTranslation(getCommonHeight());
            }
        });

        editText.setHint(String.format(Locale.ENGLISH, " %s", getContext().getString(R.string.comments_input_text)));
        // Focusing the field only changes the emoji panel's visibility; its height is changed by
        // other calls.
        editText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                hideEmojiPanel();
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                inputChanged = true;
                if (null != emojiPanel) {
                    // Delete on the emoji panel is enabled only with text present and the caret
                    // past the first character.
                    emojiPanel.setDeleteEnable(!TextUtils.isEmpty(s) && editText.getSelectionStart() > 0);
                }
                // Whitespace-only text such as "   " keeps send disabled.
                sendButton.setEnabled(!TextUtils.isEmpty(s) && !TextUtils.isEmpty(s.toString().trim()));
            }
        });
        editText.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            // Example: a new line makes the edit text taller; with the emoji panel open, the bar
            // animates to the new input-row height plus 280dp.
            if (inputChanged) {
                if (keyboardPanel != null && keyboardPanel.getVisibility() == View.VISIBLE) {
                    beginTranslation(getCommonHeight() + keyboardPanel.getLayoutParams().height);
                } else if (emojiPanel != null && emojiPanel.getVisibility() == VISIBLE) {
                    beginTranslation(getCommonHeight() + DensityUtils.dp2px(280));
                }

                inputChanged = false;
            }
        });

        editText.setOnSelectionChangedListener((selStart, selEnd) -> {
            if (null != emojiPanel) {
                emojiPanel.setDeleteEnable(!TextUtils.isEmpty(editText.getText()) && selStart > 0);
            }
        });
    }

    public void hideKeyboard() {
        // The input method service is looked up on first use and cached.
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        if (inputMethodManager.isActive()) {
            if (null != editText) {
                editText.clearFocus();
                inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
        }
        // The placeholder panel is hidden and the bar collapses to the input row even when the
        // soft keyboard was not active.
        if (null != keyboardPanel) {
            keyboardPanel.setVisibility(GONE);
            beginTranslation(getCommonHeight());
        }
    }

    public void showKeyboard() {
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        if (null != editText) {
            editText.requestFocus();
            keyboardRequested = true;
            editText.setSelection(editText.getText().length());
            // Only requests the soft keyboard; keyboardPanel becomes visible when the host calls
            // updateKeyboardPanelHeight.
            inputMethodManager.showSoftInput(editText, 0);
        }
    }

    public void showEmojiPanel() {
        emojiPanel.setVisibility(VISIBLE);
        // hideKeyboard starts a collapse to the input row, and the beginTranslation below cancels
        // it and expands to the 280dp emoji height instead, so this order matters.
        hideKeyboard();
        keyboardRequested = false;
        beginTranslation(getCommonHeight() + DensityUtils.dp2px(280));
    }

    public void setSendViewGone() {
        sendButton.setVisibility(GONE);
    }

    public void hideEmojiPanel() {
        emojiPanel.setVisibility(GONE);
    }

    private void beginTranslation(int toHeight) {
        // Listeners are removed before cancelling, so the old animator writes no more heights once
        // the new one starts from the current height.
        if (heightAnimator != null && heightAnimator.isRunning()) {
            heightAnimator.removeAllUpdateListeners();
            heightAnimator.cancel();
            heightAnimator = null;
        }
        // Runs from the current height to toHeight in 100 ms, writing the value into this view's
        // layout params on every frame; after the first frame the layout height is a fixed pixel
        // size.
        heightAnimator = ValueAnimator.ofInt(getCurrentHeight(), toHeight);
        heightAnimator.setDuration(100);
        heightAnimator.addUpdateListener(animation -> {
            int height = (int) animation.getAnimatedValue();
            ViewGroup.LayoutParams lp = getLayoutParams();
            lp.height = height;
            setLayoutParams(lp);
        });
        heightAnimator.start();
    }

    private int getCurrentHeight() {
        // A height of 0 or below, such as MATCH_PARENT or WRAP_CONTENT, is not a pixel size, so
        // the laid-out height is used as the start value.
        if (getLayoutParams().height <= 0) {
            return getHeight();
        } else {
            return getLayoutParams().height;
        }
    }

    private int getCommonHeight() {
        // Input row height: the edit text's growth beyond 36dp plus a fixed 48dp. Example: an edit
        // text 60dp tall gives 24dp + 48dp = 72dp, computed in pixels through dp2px.
        return getInputHeight() + DensityUtils.dp2px(48);
    }

    private int getInputHeight() {
        if (null == editText || editText.getHeight() == 0) {
            return 0;
        }
        return Math.max(editText.getHeight() - DensityUtils.dp2px(36), 0);
    }

    public void updateKeyboardPanelHeight(int height) {
        // Non-positive heights are ignored, leaving the panel as it is.
        if (keyboardPanel != null && height > 0) {
            ViewGroup.LayoutParams lp = keyboardPanel.getLayoutParams();
            lp.height = height;
            keyboardPanel.setLayoutParams(lp);
            keyboardPanel.setVisibility(View.VISIBLE);
            beginTranslation(getCommonHeight() + height);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops a running height animation so it no longer changes layout params after the view
        // leaves the window.
        if (heightAnimator != null && heightAnimator.isRunning()) {
            heightAnimator.removeAllUpdateListeners();
            heightAnimator.cancel();
            heightAnimator = null;
        }
    }

    public boolean isEmojiPanelShowing() {
        return emojiPanel.getVisibility() == VISIBLE;
    }

    public boolean isKeyboardPanelShowing() {
        return keyboardPanel.getVisibility() == VISIBLE;
    }

    public void hideKeyboardPanel() {
        // Does nothing when the panel is already hidden, so no needless animation starts.
        if (null != keyboardPanel && keyboardPanel.getVisibility() == VISIBLE) {
            keyboardPanel.setVisibility(View.GONE);
            beginTranslation(getCommonHeight());
        }
    }


    public void hideAllPanel() {
        if (emojiPanel.getVisibility() == VISIBLE) {
            // The emoji panel stays visible for 300 ms while the bar shrinks in 100 ms, and is
            // then hidden; hideKeyboard below restarts the collapse to the same input-row height.
            emojiPanel.postDelayed(this::hideEmojiPanel, 300);
            beginTranslation(getCommonHeight());
        }
        hideKeyboard();
    }

    public void setCommentsCallback(SendTextListener callback) {
        this.commentsCallback = callback;
    }

    @Override
    public void onEmojiDelete() {
        if (null != editText) {
            // Sends a single DEL key-down flagged as from the soft keyboard. The edit text deletes
            // as it would for a soft-keyboard backspace.
            KeyEvent keyEvent = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
                    KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
            editText.dispatchKeyEvent(keyEvent);
        }
    }

    public void setEmojiPanel(FragmentManager fragmentManager) {
        emojiPanel.setEmojiCallback(new EmojiCallback() {
            @Override
            public void onSendEmoji(Emojicon emoji, int content_type) {
                // Inserts the emoji at the caret or over the selected range. min and max handle a
                // selection made backwards, and a negative start means no selection, so the emoji
                // is appended.
                int start = editText.getSelectionStart();
                int end = editText.getSelectionEnd();
                if (start < 0) {
                    editText.append(emoji.getEmoji());
                } else {
                    editText.getText().replace(Math.min(start, end), Math.max(start, end), emoji.getEmoji(), 0, emoji.getEmoji().length());
                }
            }


            @Override
            public void onSendGif(GifBean gifBean, int content_type) {
            }
        });
        emojiPanel.setEmojiDeleteCallback(this);
        emojiPanel.setEmojiLayout(fragmentManager);
        // The initial delete state follows the same rule as the text watcher: text present and
        // caret past position 0.
        emojiPanel.setDeleteEnable(!(null == editText || TextUtils.isEmpty(editText.getText()) || editText.getSelectionStart() <= 0));
    }

    public void setText(String res) {
        // Input that CheckUtil.notEmptyString rejects leaves the current text; otherwise the caret
        // moves to the end.
        if (CheckUtil.notEmptyString(res)) {
            editText.setText(res);
            editText.setSelection(res.length());
        }
    }
}
