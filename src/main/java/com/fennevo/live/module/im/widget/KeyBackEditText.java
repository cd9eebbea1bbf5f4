package com.fennevo.live.module.im.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import com.fennevo.live.module.im.widget.liveinput.emoji.EmojiconEditText;

/**
 * The chat's text field: the back key that closes the keyboard also takes the focus away.
 */
public class KeyBackEditText extends EmojiconEditText {

    public KeyBackEditText(Context context) {
        super(context);
    }

    public KeyBackEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            clearFocus();
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
