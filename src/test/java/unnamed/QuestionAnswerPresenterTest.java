/*
 * Checks QuestionAnswerPresenter's question card: listing answers, collapsing on a pick, closing
 * at a call's end, and translating the question within the translation limit. setUp builds a bare
 * activity with a FrameLayout for the presenter to fill, records the answer and question callbacks
 * and the two translate-limit EventBus actions in one events list, and allows 5 translations. The
 * first test also runs the card inside a real chat, where a CallPeer on a local ImServer sends the
 * question and receives the picked answer. The used translations live in the TranslateCounter
 * singleton, so tearDown resets them by reflection.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.SdkTestSupport.await;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.im.model.IMUser;
import com.android.im.model.message.ChatType;
import com.android.im.model.newmsg.IMMessage;
import com.android.im.model.newmsg.MsgAnswerInfo;
import com.android.im.model.newmsg.MsgQuestionEntity;
import com.fennevo.live.data.source.http.ApiClient;
import com.fennevo.live.data.source.http.response.UserConfigResponse;
import com.fennevo.live.data.source.http.response.VipStatusResponse;
import com.fennevo.live.data.source.local.LocalDataSourceImpl;
import com.fennevo.live.R;
import com.fennevo.live.module.im.chat.ChatFragment;
import com.fennevo.live.module.im.widget.livevideo.LiveVideoListTest;
import com.fennevo.live.module.im.widget.message.MessageAdapterTest;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.ApiServer;
import standin.ImServer;

/** A question card in a chat, translated through the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class QuestionAnswerPresenterTest {
    private ApiServer api;
    private FrameLayout container;
    private QuestionAnswerPresenter presenter;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        api = new ApiServer();
        ApiClient.setBaseUrl(api.url());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
        presenter = new QuestionAnswerPresenter(container);
        // Each callback appends a string to events, so the tests can assert both what fired and in
        // which order.
        presenter.setAnswerCallback((message, questionId, answer) -> events.add("picked " + questionId + " " + answer.text));
        presenter.setQuestionCallback(new QuestionAnswerPresenter.QuestionCallback() {
            public void onQuestionAnswered() {
                events.add("answered");
            }

            public void onTranslateStatusUpdate(IMMessage message) {
            }

            public void onTranslateSwitchUpdate(IMMessage message) {
                events.add("switch " + message.translateViewExpand);
            }

            public boolean handleNextForceQuestion() {
                return false;
            }
        });
        EventBus.getDefault().register(this, "ACTION_CLICK_TRANSLATE_LIMIT", () -> events.add("limit"));
        EventBus.getDefault().register(this, "ACTION_CLICK_TRANSLATE_LIMIT_AUTO", () -> events.add("limit auto"));
        maxTranslations(5);
    }

    @After
    public void tearDown() throws Exception {
        // the used translations are app-wide: later tests start from none
        java.lang.reflect.Field used = TranslateCounter.class.getDeclaredField("translateCount");
        used.setAccessible(true);
        used.setInt(TranslateCounter.get(), 0);
        EventBus.getDefault().unregister(this);
        api.stop();
    }

    private static void maxTranslations(int max) {
        // translateMaxCount comes from the saved user config; 0 puts every translation over the
        // limit, which the last test relies on.
        LocalDataSourceImpl.getInstance().saveUserConfig(new Gson().fromJson("{\"translateMaxCount\":" + max + "}", UserConfigResponse.class));
    }

    /**
     * Builds a question with id 9, one MsgAnswerInfo per text in the given order, and
     * limitByMediaCall deciding whether closeByMediaCallEnd may close it.
     */
    private static IMMessage question(boolean limitByCall, String... answers) {
        MsgQuestionEntity q = new MsgQuestionEntity();
        q.questionId = 9;
        q.question = "Do you like cats?";
        q.limitByMediaCall = limitByCall;
        for (String text : answers) {
            MsgAnswerInfo answer = new MsgAnswerInfo();
            answer.text = text;
            q.answerList.add(answer);
        }
        return IMMessage.create(7, 5, ChatType.QUESTION, "q", q);
    }

    private IMUser user() {
        IMUser user = new IMUser();
        user.setUid(7);
        // The author's language fr is what the toggle button names once the question is
        // translated.
        user.setLanguage("fr");
        return user;
    }

    private TextView answer(int i) {
        // Answers are the direct children of answerContainer, in the order their texts were given.
        return (TextView) presenter.binding.answerContainer.getChildAt(i);
    }

    @Test
    public void showsTheAnswersAndAPickCollapsesTheCardAndReportsIt() throws Exception {
        // Ann's question comes to the open chat over the IM stand-in; the picked answer goes back to her
        ImServer im = new ImServer();
        api.addImServer(im.host());
        List<ActivityController<?>> screens = new ArrayList<>();
        // User 6 sends over the ImServer while the app is connected as user 5 with that chat open.
        try (CallPeer ann = new CallPeer(im.host(), 6)) {
            LiveVideoListTest.connectAs(5);
            ChatFragment chat = MessageAdapterTest.openChatFromList(screens);
            IMMessage asked = question(false, "Yes", "No");
            // fromId 6 makes the question come from the peer rather than from the connected user.
            asked.fromId = 6;
            ann.send(MessageFactory.createMsgFrame(LiveVideoListTest.user(6), asked, LiveVideoListTest.user(5)));
            ViewGroup card = chat.requireView().findViewById(R.id.fl_chat_question);
            await(() -> card.getChildCount() == 1);
            TextView no = (TextView) ((ViewGroup) card.findViewById(R.id.ll_question_answers)).getChildAt(1);
            assertEquals("No", no.getText().toString());
            no.performClick();
            // The pick goes back to the peer as a message whose content is the answer text, and
            // the card is removed from the chat.
            await(() -> ann.messages.size() == 1);
            assertEquals("No", ann.messages.get(0).getContent());
            assertEquals(0, card.getChildCount());
        } finally {
            // The screens, the IM client singleton and the server are closed even when an
            // assertion fails, so later tests start without a live connection.
            for (ActivityController<?> screen : screens) {
                screen.pause().stop().destroy();
            }
            ImClientManager.getInstance().close();
            im.stop();
        }

        presenter.showAnswer(question(false, "Yes", "No"), user());
        answer(1).performClick();
        answer(0).performClick(); // during the collapse: not a second answer
        // isAnswered is set at once on the click, while the callbacks and the card's removal wait
        // for the collapse, which ends within 300 ms.
        assertFalse(presenter.isQuestionShowing());
        assertTrue(((MsgQuestionEntity) presenter.message.extensionData).isAnswered);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // Only one pick is reported despite two clicks, and the answer callback comes before
        // onQuestionAnswered.
        assertEquals(List.of("picked 9 No", "answered"), events);
        assertEquals(0, container.getChildCount());

        // the next question reuses the card; an added answer gets the common line count too
        presenter.showAnswer(question(false, "Yes", "No", "Maybe"), user());
        // The card view is added back with its alpha at 1 for the new question.
        assertEquals(1, container.getChildCount());
        assertEquals(1f, container.getChildAt(0).getAlpha(), 0f);
        assertEquals(answer(0).getMaxLines(), answer(2).getMaxLines());
        // A question with fewer answers hides the spare answer views instead of removing them.
        presenter.showAnswer(question(false, "Only"), user());
        assertEquals(View.GONE, answer(1).getVisibility());
    }

    @Test
    public void theCallsEndClosesOnlyAQuestionLimitedByTheCall() {
        presenter.showAnswer(question(false, "Yes"), user());
        // A question not limited by the call stays open; one limited by it is removed with
        // needAnswer cleared and onQuestionAnswered fired, but no answer callback.
        presenter.closeByMediaCallEnd();
        assertEquals(1, container.getChildCount());

        presenter.showAnswer(question(true, "Yes"), user());
        presenter.closeByMediaCallEnd();
        assertEquals(0, container.getChildCount());
        assertFalse(((MsgQuestionEntity) presenter.message.extensionData).needAnswer);
        assertEquals(List.of("answered"), events);
    }

    @Test
    public void translatesTheQuestionAndTogglesBackToTheOriginal() {
        presenter.showAnswer(question(false, "Yes"), user());
        // The translating indicator shows at once; tranlateState 2 marks the finished result from
        // the ApiServer, which prefixes the target language.
        presenter.binding.translateButton.performClick();
        assertEquals(View.VISIBLE, presenter.binding.translatingView.getVisibility());
        await(() -> presenter.message.tranlateState == 2);
        assertEquals("[en-US] Do you like cats?", presenter.binding.questionContent.getText().toString());
        assertEquals("Show original (French)", presenter.binding.translateButton.getText().toString());

        // The second click shows the original text again; over both clicks the switch callback
        // fires once, with translateViewExpand 1.
        presenter.binding.translateButton.performClick();
        assertEquals("Do you like cats?", presenter.binding.questionContent.getText().toString());
        assertEquals(List.of("switch 1"), events);
    }

    @Test
    public void overTheLimitOnlyAVipWithTheSwitchOnTranslatesUntilTheServiceRefuses() {
        // With a limit of 0 the button posts ACTION_CLICK_TRANSLATE_LIMIT and the automatic call,
        // third argument true, posts the _AUTO one; neither starts a translation, so tranlateState
        // stays 0.
        maxTranslations(0);
        presenter.showAnswer(question(false, "Yes"), user());
        presenter.binding.translateButton.performClick();
        presenter.translateMessage(presenter.message, "de", true);
        assertEquals(List.of("limit", "limit auto"), events);
        assertEquals(0, presenter.message.tranlateState);

        LocalDataSourceImpl local = LocalDataSourceImpl.getInstance();
        // An expiry far ahead makes the user a VIP; with the VIP switch on, the local limit no
        // longer blocks, so the request goes out and the server's limit of 0 refuses it with the
        // same limit event.
        local.saveVipResult(new Gson().fromJson("{\"expireTime\":" + Long.MAX_VALUE / 2 + "}", VipStatusResponse.class));
        local.setVipTranslationSwitch(true);
        api.setTranslateLimit(0);
        presenter.binding.translateButton.performClick();
        await(() -> events.size() == 3);
        assertEquals("limit", events.get(2));
        assertEquals(0, presenter.message.tranlateState);
        // After the refusal the state is back at 0 and the translate button is still shown.
        assertEquals(View.VISIBLE, presenter.binding.translateButton.getVisibility());
    }
}
