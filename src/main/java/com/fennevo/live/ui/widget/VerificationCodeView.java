package com.fennevo.live.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Entry of a numeric verification code, one box per digit: a typed digit moves on to the next
 * box, delete in an empty box goes back and clears the one before, a pasted code fills the boxes
 * from the one it lands in. The listener hears each change, the full code when the last box is
 * filled, and each reset.
 */
public class VerificationCodeView extends LinearLayout {

    private EditText[] boxes = new EditText[0];
    private OnCodeFinishListener onCodeFinishListener;
    /** Set while the view itself writes into the boxes, so their watchers stay quiet. */
    private boolean updating;

    public VerificationCodeView(Context context) {
        this(context, null);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setOnCodeFinishListener(OnCodeFinishListener onCodeFinishListener) {
        this.onCodeFinishListener = onCodeFinishListener;
    }

    /**
     * Builds one box per digit of the code.
     */
    public void setEtNumber(int number) {
        removeAllViews();
        boxes = new EditText[number];
        for (int i = 0; i < number; i++) {
            EditText box = new EditText(getContext());
            box.setInputType(InputType.TYPE_CLASS_NUMBER);
            box.setGravity(Gravity.CENTER);
            final int index = i;
            box.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (!updating) {
                        onBoxChanged(index);
                    }
                }
            });
            box.setOnKeyListener((v, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                        && index > 0 && boxes[index].length() == 0) {
                    boxes[index - 1].setText("");
                    boxes[index - 1].requestFocus();
                    return true;
                }
                return false;
            });
            addView(box, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            boxes[i] = box;
        }
    }

    /**
     * Clears the code and puts the cursor in the first box, with the keyboard shown or hidden.
     */
    public void setEmpty(boolean showKeyboard) {
        updating = true;
        for (EditText box : boxes) {
            box.setText("");
        }
        updating = false;
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (boxes.length > 0) {
            boxes[0].requestFocus();
            if (showKeyboard) {
                imm.showSoftInput(boxes[0], InputMethodManager.SHOW_IMPLICIT);
            } else {
                imm.hideSoftInputFromWindow(getWindowToken(), 0);
            }
        }
        if (onCodeFinishListener != null) {
            onCodeFinishListener.onReset();
        }
    }

    private void onBoxChanged(int index) {
        String text = boxes[index].getText().toString();
        if (text.length() > 1) {
            // a paste or a second digit: one digit per box from here on
            updating = true;
            for (int i = 0; i < text.length() && index + i < boxes.length; i++) {
                boxes[index + i].setText(text.substring(i, i + 1));
            }
            updating = false;
        }
        if (text.length() > 0) {
            int next = Math.min(index + text.length(), boxes.length - 1);
            boxes[next].requestFocus();
            boxes[next].setSelection(boxes[next].length());
        }
        StringBuilder content = new StringBuilder();
        for (EditText box : boxes) {
            content.append(box.getText());
        }
        if (onCodeFinishListener != null) {
            onCodeFinishListener.onTextChange(this, content.toString());
            if (content.length() == boxes.length) {
                onCodeFinishListener.onComplete(this, content.toString());
            }
        }
    }

    public interface OnCodeFinishListener {
        void onTextChange(View view, String content);

        void onComplete(View view, String content);

        void onReset();
    }
}
