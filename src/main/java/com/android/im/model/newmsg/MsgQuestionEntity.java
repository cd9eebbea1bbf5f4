package com.android.im.model.newmsg;

import com.android.im.model.message.ChatType;

import java.util.ArrayList;
import java.util.List;

import unnamed.MessagePO;

/** A question message with its answers; limitByMediaCall ones close when the call ends. */
public class MsgQuestionEntity extends MsgExtensionData {
    public long questionId;
    public String question;
    public List<MsgAnswerInfo> answerList = new ArrayList<>();
    public boolean answerTranslateComplete;
    public boolean isAnswered;
    public boolean needAnswer = true;
    public boolean limitByMediaCall;

    public MsgQuestionEntity() {
    }

    /** The question stored with a message row (an empty question when it has none). */
    public MsgQuestionEntity(MessagePO po) {
        MsgExtensionData data = parse(ChatType.QUESTION, po.getExtension());
        if (data instanceof MsgQuestionEntity) {
            MsgQuestionEntity q = (MsgQuestionEntity) data;
            questionId = q.questionId;
            question = q.question;
            if (q.answerList != null) {
                answerList = q.answerList;
            }
            answerTranslateComplete = q.answerTranslateComplete;
            isAnswered = q.isAnswered;
            needAnswer = q.needAnswer;
            limitByMediaCall = q.limitByMediaCall;
        }
    }

    public boolean isLimitByMediaCall() {
        return limitByMediaCall;
    }
}
