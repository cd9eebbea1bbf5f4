package com.fennevo.live.data.source.http.response;

/**
 * The translation service's answer: the translated text, or that the user's translations are
 * used up.
 */
public class TranslateResponse {
    public String text;
    public boolean limitReached;
}
