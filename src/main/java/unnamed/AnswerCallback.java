package unnamed;

import com.android.im.model.newmsg.IMMessage;
import com.android.im.model.newmsg.MsgAnswerInfo;

/**
 * Told which answer the user picked for a question message.
 */
public interface AnswerCallback {
    void onClickAnswerItem(IMMessage message, long questionId, MsgAnswerInfo answerInfo);
}
