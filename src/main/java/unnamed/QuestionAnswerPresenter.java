/*
 * Shows a question card with tappable answers inside a given container and handles its translation
 * and dismissal. showAnswer must come first: it stores the user and message, inflates or
 * re-attaches the card, fills the answers and applies the translation state. translateMessage sets
 * tranlateState to 1 and re-renders, both at once and again when the Translator callback fires. In
 * state 2, translateViewExpand picks translated or original text. Picking an answer or a media
 * call ending clears the showing flag and reports to the callbacks, and in most paths removes the
 * card.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.im.model.IMUser;
import com.android.im.model.newmsg.IMMessage;
import com.android.im.model.newmsg.MsgAnswerInfo;
import com.android.im.model.newmsg.MsgQuestionEntity;
import com.fennevo.live.R;
import com.fennevo.live.databinding.LayoutQuestionAnswerBinding;
import com.zego.utils.DeviceInfoManager;

import java.util.List;
import java.util.Locale;

public class QuestionAnswerPresenter {

    /**
     * Implemented by the host to react to answered questions and translation changes; the return
     * value of handleNextForceQuestion decides whether the card skips its collapse animation.
     */
    public interface QuestionCallback {
        void onQuestionAnswered();

        void onTranslateStatusUpdate(IMMessage message);

        void onTranslateSwitchUpdate(IMMessage message);

        boolean handleNextForceQuestion();
    }

    public LayoutQuestionAnswerBinding binding;
    public ViewGroup container;
    public AnswerCallback answerCallback;
    public QuestionCallback questionCallback;
    public IMUser user;
    public IMMessage message;
    /**
     * True from showAnswer until an answer is picked or closeByMediaCallEnd dismisses the card; it
     * guards both paths against running twice.
     */
    public boolean showing;

    public QuestionAnswerPresenter(ViewGroup container) {
        this.container = container;
    }

    /**
     * Builds the translate-button label from the display name of the given language tag, e.g. "fr"
     * gives "French" in an English locale; an empty tag fills the placeholder with an empty
     * string.
     */
    private String getTranslateLanguage(Context context,String targetLanguage) {
        if (TextUtils.isEmpty(targetLanguage)) {
            return context.getString(R.string.LiveTranslateClick, "");
        }
        String displayName = Locale.forLanguageTag(targetLanguage).getDisplayName();
        return context.getString(R.string.LiveTranslateClick, displayName);
    }

    /**
     * Same as above but for the cancel label, using the app-wide translate language rather than a
     * passed one.
     */
    private String getUnTranslateLanguage(Context context) {
        String targetLanguage = AppConfig.delegate.getTranslateLanguage();
        if (TextUtils.isEmpty(targetLanguage)) {
            return context.getString(R.string.LiveTranslateClickCancel, "");
        }
        String displayName = Locale.forLanguageTag(targetLanguage).getDisplayName();
        return context.getString(R.string.LiveTranslateClickCancel, displayName);
    }

    /**
     * The two limit events differ only in name, letting listeners tell a user tap from an
     * automatic translation.
     */
    private void handleTranslateCountLimit() {
        EventBus.getDefault().sendNoMsg("ACTION_CLICK_TRANSLATE_LIMIT");
    }
    private void handleTranslateCountLimitAuto() {
        EventBus.getDefault().sendNoMsg("ACTION_CLICK_TRANSLATE_LIMIT_AUTO");
    }

    private void onAnswerQuestionComplete(IMMessage message, MsgQuestionEntity messageQuestion, MsgAnswerInfo answerInfo) {
        // Only the first pick of a shown question counts; later taps during the collapse are ignored.
        if (!showing) {
            return;
        }
        showing = false;
        messageQuestion.isAnswered = true;
        // When the host reports a follow-up forced question, the answer is delivered at once and
        // the card is left in place, with no collapse and no onQuestionAnswered call.
        if (questionCallback != null && questionCallback.handleNextForceQuestion()) {
            if (answerCallback != null) {
                answerCallback.onClickAnswerItem(message, messageQuestion.questionId, answerInfo);
            }
        } else {
            // Collapses the card by animating its layout height from the measured size to zero,
            // e.g. 600 to 0 px, while fading alpha from 1 to 0, both over 250 ms.
            final AnimatorSet set = new AnimatorSet();
            ValueAnimator animator = ValueAnimator.ofInt(binding.getRoot().getMeasuredHeight(), 0);
            animator.addUpdateListener(animation -> {
                int h = (int) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = binding.getRoot().getLayoutParams();
                layoutParams.height = h;
                binding.getRoot().setLayoutParams(layoutParams);
            });
            set.playTogether(animator, ObjectAnimator.ofFloat(binding.getRoot(), "alpha", 1f, 0f));
            set.addListener(new AnimatorListenerAdapter() {
                // The answer is reported only once the collapse ends, then the card is removed;
                // removal lets initAnswerLayout later re-add it with fresh WRAP_CONTENT params,
                // undoing the zero height set during the collapse.
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (answerCallback != null) {
                        answerCallback.onClickAnswerItem(message, messageQuestion.questionId, answerInfo);
                    }
                    container.removeView(binding.getRoot());

                    if (questionCallback != null) {
                        questionCallback.onQuestionAnswered();
                    }
                }

                ;
            });

            set.setDuration(250);
            set.start();
        }

    }


    /**
     * Renders state 0 or the expanded original view: the answers, the cancel label on the button
     * and the question text from getTranslateContent.
     */
    private void setOriginalText() {
        updateAnswerContent();

        binding.translateButton.setText(getUnTranslateLanguage(container.getContext()));

        binding.translateButton.setVisibility(View.VISIBLE);
        binding.translatingView.setVisibility(View.GONE);
        binding.questionContent.setText(message.getTranslateContent());
    }


    /**
     * Renders the translated question text and answers, labelling the button from the stored
     * user's language.
     */
    private void setTranslateText() {
        updateAnswerContent();

        binding.translateButton.setText(getTranslateLanguage(container.getContext(), user.getLanguage()));

        binding.translateButton.setVisibility(View.VISIBLE);
        binding.translatingView.setVisibility(View.GONE);
        binding.questionContent.setText(message.tranlatedContent);
    }

    /**
     * State 1 hides the button behind the translating view until a later re-render replaces it.
     */
    private void setViewStatusTranslating() {
        binding.translateButton.setVisibility(View.GONE);
        binding.translatingView.setVisibility(View.VISIBLE);
    }

    /**
     * The binding is created once and reused; the card's content area is capped at half the screen
     * height.
     */
    private void initAnswerLayout() {
        if (binding == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(container.getContext());
            binding = LayoutQuestionAnswerBinding.inflate(layoutInflater, container, false);
            binding.maxHeightContainer.setMaxHeight(DeviceInfoManager.getScreenHeight(container.getContext()) / 2);
        }

        // Re-attaches the card after an earlier removal; the alpha reset undoes the fade-out left
        // by a previous answer.
        if (binding.getRoot().getParent() == null) {
            container.addView(binding.getRoot(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        binding.getRoot().setAlpha(1);

        // State 0 starts a manual translation. State 2 toggles translateViewExpand between 0
        // (translated) and 1 (original) and tells the host. Taps during state 1 do nothing.
        binding.translateButton.setOnClickListener(v -> {
            // 0: original, 2: translated
            if (message.tranlateState == 0) {
                String targetLanguage = AppConfig.delegate.getTranslateLanguage();
                translateMessage(message, targetLanguage, false);
            } else if (message.tranlateState == 2) {

                if (message.translateViewExpand == 0) {
                    message.translateViewExpand = 1;
                    setOriginalText();
                } else {
                    message.translateViewExpand = 0;
                    setTranslateText();
                }
                if (questionCallback != null) {
                    questionCallback.onTranslateSwitchUpdate(message);
                }
            }
        });
    }

    public boolean isQuestionShowing() {
        return showing;
    }

    /**
     * Translation proceeds when a VIP has the translation switch on or the used count is below the
     * configured maximum. Otherwise a limit event is posted, using the auto variant when isAuto is
     * set. The card is re-rendered right away, showing the translating view, and again from the
     * Translator callback.
     */
    public void translateMessage(IMMessage message, String targetLanguage, boolean isAuto) {
        //对于VIP会员，有权限开通就进行翻译
        boolean keep = false;
        if (AppConfig.delegate.isVip()) {
            keep = VipUtils.isVipTranslationSwitchOn();
        }

        // With a maximum of 10, a non-VIP who has already used 10 translations gets the limit
        // event instead of a translation.
        if (keep || TranslateCounter.get().getTranslateCount() < AppConfig.delegate.getTranslateMaxCount()) {
            message.tranlateState = 1;
            Translator.translate(message, targetLanguage, (text, statistics) -> {
                if (statistics != null && statistics.limitReached) {
                    handleTranslateCountLimit();
                }
                updateTranslateStatus();
                if (questionCallback != null) {
                    questionCallback.onTranslateStatusUpdate(this.message);
                }
            });

            updateTranslateStatus();
            if (questionCallback != null) {
                questionCallback.onTranslateStatusUpdate(this.message);
            }
        } else {
            if (isAuto) {
                handleTranslateCountLimitAuto();
            } else {
                handleTranslateCountLimit();
            }

        }
    }

    /**
     * Fills the answer list by reusing existing child TextViews, inflating only the missing ones
     * and hiding surplus ones, so repeated calls do not stack views. Returns without changes when
     * the question has no answer list.
     */
    private void updateAnswerContent() {
        MsgQuestionEntity messageQuestion = (MsgQuestionEntity) message.extensionData;
        List<MsgAnswerInfo> answerInfoList = messageQuestion.answerList;
        if (answerInfoList == null) {
            return;
        }
        int answerCount = answerInfoList.size();
        int childCount = binding.answerContainer.getChildCount();
        // The usable text width is the screen width minus 64 dp, e.g. 1080 px minus 192 px at 3x
        // density gives 888 px.
        int textViewWidth = DeviceInfoManager.getScreenWidth(container.getContext()) - DensityUtils.dp2px(64);

        int maxLineCount = 0;
        for (int i = 0; i < answerCount; i++) {
            TextView answerView;
            if (childCount > i) {
                answerView = (TextView) binding.answerContainer.getChildAt(i);
                answerView.setVisibility(View.VISIBLE);
            } else {
                // single answer item layout
                answerView = (TextView) LayoutInflater.from(container.getContext()).inflate(R.layout.item_question_answer, binding.answerContainer, false);
                binding.answerContainer.addView(answerView);
            }

            // setLines from an earlier pass also caps maxLines, so the cap is lifted before
            // counting how many lines this text needs.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                answerView.setMaxLines(Integer.MAX_VALUE);
            }

            MsgAnswerInfo answerInfo = messageQuestion.answerList.get(i);
            // Translated answer text is shown only when answer translation has finished and the
            // translated view is selected.
            if (messageQuestion.answerTranslateComplete && message.translateViewExpand == 0) {//答案翻译完成
                answerView.setText(answerInfo.textTranslate);
            } else {
                answerView.setText(answerInfo.text);
            }
            answerView.setOnClickListener(v -> {
                onAnswerQuestionComplete(message, messageQuestion, answerInfo);
            });

            int lines = TextViewUtils.getTextViewLines(answerView, textViewWidth);
            if (maxLineCount < lines) {
                maxLineCount = lines;
            }
        }
        // Every answer gets the tallest answer's line count so the options line up, e.g. answers
        // needing 1, 3 and 2 lines all get 3.
        for (int i = 0; i < answerCount; i++) {
            TextView tv = (TextView) binding.answerContainer.getChildAt(i);
            tv.setLines(maxLineCount);
        }

        // For example, 4 existing children and 2 answers hide children 2 and 3.
        if (childCount > answerCount) {
            for (int i = answerCount; i < childCount; i++) {
                View answerView = binding.answerContainer.getChildAt(i);
                answerView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Must be called before any other method that reads message, user or binding.
     */
    public void showAnswer(IMMessage message, IMUser user) {
        showing = true;

        this.user = user;
        this.message = message;

        initAnswerLayout();
        updateAnswerContent();
        updateTranslateStatus();

    }


    /**
     * Only a showing question that is limited by the media call is dismissed. It is marked as no
     * longer needing an answer, removed without animation, and the updated message is passed to
     * MessageManager on a background thread.
     */
    public void closeByMediaCallEnd() {
        if (message == null) {
            return;
        }
        if (!showing) {
            return;
        }
        MsgQuestionEntity messageQuestion = (MsgQuestionEntity) message.extensionData;
        if (!messageQuestion.isLimitByMediaCall()) {
            return;
        }

        showing = false;

        messageQuestion.needAnswer = false;

        container.removeView(binding.getRoot());

        if (questionCallback != null) {
            questionCallback.onQuestionAnswered();
        }

        BackgroundExecutor.execute(() -> MessageManager.getInstance().updateExtension(message));
    }

    public void setAnswerCallback(AnswerCallback answerCallback) {
        this.answerCallback = answerCallback;
    }

    public void setQuestionCallback(QuestionCallback questionCallback) {
        this.questionCallback = questionCallback;
    }

    /**
     * Dispatches on tranlateState: 0 shows the original, 1 shows the translating view, and 2 shows
     * translated or original text by translateViewExpand; any other value leaves the view
     * unchanged.
     */
    public void updateTranslateStatus() {
        if (message.tranlateState == 0) {
            setOriginalText();
        } else if (message.tranlateState == 1) { //询问翻译中
            setViewStatusTranslating();

        } else if (message.tranlateState == 2) {
            if (message.translateViewExpand == 0) {
                setTranslateText();
            } else {
                setOriginalText();
            }

        }
    }
}
