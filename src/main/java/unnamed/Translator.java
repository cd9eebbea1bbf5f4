package unnamed;

import com.common.architecture.http.base.BaseResponse;
import com.common.architecture.http.exception.HttpError;
import com.fennevo.live.data.DataRepository;
import com.fennevo.live.data.source.http.response.TranslateResponse;
import com.android.im.model.newmsg.IMMessage;

/**
 * Translates a message's text through the translation service. A translation puts the text on the
 * message (state 2) and counts as one used; when the service refuses because the user's
 * translations are used up, or can't be reached, the message goes back to untranslated (state 0).
 * The callback runs on the main thread with the text and the service's answer (null when it was
 * not reached).
 */
public class Translator {

    public interface TranslateCallback {
        void onTranslated(String text, TranslateResponse result);
    }

    public static void translate(IMMessage message, String targetLanguage, TranslateCallback callback) {
        DataRepository.getInstance().translate(message.getTranslateContent(), targetLanguage)
                .enqueue(new ResponseCallback<BaseResponse<TranslateResponse>>() {
                    @Override
                    public void onSuccess(HttpCall<BaseResponse<TranslateResponse>> call, BaseResponse<TranslateResponse> response) {
                        TranslateResponse result = response.isSuccess() ? response.getData() : null;
                        if (result == null || result.limitReached) {
                            message.tranlateState = 0;
                            callback.onTranslated(null, result);
                            return;
                        }
                        message.tranlatedContent = result.text;
                        message.tranlateState = 2;
                        TranslateCounter.get().addTranslateCount();
                        callback.onTranslated(result.text, result);
                    }

                    @Override
                    public void onError(HttpCall<BaseResponse<TranslateResponse>> call, HttpError error) {
                        super.onError(call, error);
                        message.tranlateState = 0;
                        callback.onTranslated(null, null);
                    }
                });
    }
}
