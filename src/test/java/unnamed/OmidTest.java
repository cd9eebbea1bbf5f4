/*
 * Tests ad-measurement pieces around a shared RequestTracker: while at least one session is
 * active, app foreground and background changes are pushed as scripts into the web views of
 * enqueued and active sessions, and a focus check looks over active sessions that have a view. It
 * also covers a publisher that runs injected scripts in a hidden web view destroyed on a delay,
 * partner validation, a view-tree walk ordering children by z and reporting rectangles, a volume
 * observer, and a task queue that runs one task at a time. setUp initialises the
 * application-context holder, and tearDown takes every created session back out of the tracker so
 * singleton state does not carry into the next test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OmidTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final RequestTracker tracker = RequestTracker.getInstance();
    /**
     * Every session built through session() is kept here so tearDown can take it out of the shared
     * tracker.
     */
    private final List<AdSession> sessions = new ArrayList<>();

    @Before
    public void setUp() {
        AppContextHolder.getInstance().init(app);
    }

    @After
    public void tearDown() {
        // Removing twice covers sessions that were activated twice, since one removal leaves such
        // a session active.
        for (AdSession session : sessions) {
            tracker.remove(session);
            tracker.remove(session);
        }
    }

    /**
     * Either argument may be null; the publisher wraps the web view and the session keeps the ad
     * view.
     */
    private AdSession session(WebView webView, View adView) {
        AdSession session = new AdSession(new JsAdSessionPublisher(webView), adView);
        sessions.add(session);
        return session;
    }

    /**
     * The last script run on the web view, read through its Robolectric shadow, is how the state
     * pushed to each session is observed.
     */
    private static String lastJs(WebView webView) {
        return shadowOf(webView).getLastEvaluatedJavascript();
    }

    @Test
    public void appForegroundStateReachesRegisteredSessionsWhileOneIsActive() {
        WebView adWebView = new WebView(app);
        WebView otherWebView = new WebView(app);
        AdSession active = session(adWebView, adWebView);
        AdSession queued = session(otherWebView, null);
        // Building the publisher turned JavaScript on for the ad web view.
        assertTrue(adWebView.getSettings().getJavaScriptEnabled());
        tracker.enqueue(active);
        tracker.enqueue(queued);
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class);

        // Activating the first session pushes the current state, background since the activity has
        // not started, to the other enqueued session.
        tracker.activate(active);
        assertTrue(lastJs(otherWebView).contains("\"backgrounded\""));
        // Creating, starting and resuming the activity brings the app to the foreground, which the
        // active session's web view hears.
        activity.setup();
        assertTrue(lastJs(adWebView).contains("\"foregrounded\""));
        // Stopping the only activity sends the app back to the background, and every session hears
        // it.
        activity.stop();
        assertTrue(lastJs(otherWebView).contains("\"backgrounded\""));
        // the last active session leaves: the monitor stops and the queued session hears nothing more
        tracker.remove(active);
        activity.start();
        assertTrue(lastJs(otherWebView).contains("\"backgrounded\""));
    }

    @Test
    public void sessionActivatedTwiceStaysActiveAfterOneRemove() {
        AdSession session = session(null, null);
        tracker.activate(session);
        tracker.activate(session);
        tracker.remove(session);
        // Activations are counted, so one removal after two activations still leaves the session
        // active.
        assertTrue(tracker.hasActive());
        tracker.remove(session);
        assertFalse(tracker.hasActive());
    }

    @Test
    public void focusCheckLooksAtActiveSessionsWithAView() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        View adView = new View(controller.get());
        controller.get().setContentView(adView);
        // The window gains focus and the looper is run so the ad view counts as focused.
        controller.windowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
        AdSession withView = session(null, adView);
        tracker.enqueue(withView);
        // The active session has no view and the session with a view is only enqueued, so no
        // focused view is found until it is activated.
        tracker.activate(session(null, null));
        assertFalse(AdVisibilityTracker.getInstance().hasFocusedView());
        tracker.activate(withView);
        assertTrue(AdVisibilityTracker.getInstance().hasFocusedView());
    }

    @Test
    public void hiddenWebViewGetsTheScriptsAndIsDestroyedFourSecondsAfterLoading() throws Exception {
        // A single injected resource with a vendor key, a script URL and parameters; the map's
        // only key is read back for the asserts.
        InjectedResource script = new InjectedResource("vendor", new URL("http://127.0.0.1/verify.js"), "p=1");
        AdSessionContext context = new AdSessionContext(Partner.createPartner("partner", "1.0"),
                Collections.singletonList(script));
        String key = context.getInjectedResourcesMap().keySet().iterator().next();
        InjectedResourcePublisher publisher = new InjectedResourcePublisher(context.getInjectedResourcesMap(), "s-1");

        publisher.i();
        WebView webView = InjectedResourcePublisher.getWebView(publisher);
        // The hidden web view has JavaScript on, and its last script names both the verify URL and
        // the resource's map key.
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(lastJs(webView).contains("http://127.0.0.1/verify.js") && lastJs(webView).contains(key));
        publisher.a(new AdSessionDescriptor("s-1"), context);
        // The session start script names the session id and carries the resource's parameters
        // under its key.
        assertTrue(lastJs(webView).contains("startSession(\"s-1\""));
        assertTrue(lastJs(webView).contains("\"" + key + "\":{") && lastJs(webView).contains("p=1"));

        // With time counted from the hidden web view's creation, the web view is dropped at one
        // second but destroyed only at four: 1000 + 2999 ms is not enough and 1000 + 3000 is.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        publisher.b();
        assertNull(InjectedResourcePublisher.getWebView(publisher));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2999));
        assertFalse(shadowOf(webView).wasDestroyCalled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(shadowOf(webView).wasDestroyCalled());
    }

    @Test
    public void hiddenWebViewLivesAtLeastTwoMoreSeconds() throws Exception {
        InjectedResourcePublisher publisher = new InjectedResourcePublisher(Collections.emptyMap(), "s-2");
        publisher.i();
        WebView webView = InjectedResourcePublisher.getWebView(publisher);
        // Here four seconds have nearly passed, yet destruction still waits two seconds after the
        // later call: 3500 + 1999 ms is not enough and 3500 + 2000 is, so the delay is the later
        // of four seconds from creation and two seconds from that call.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        publisher.b();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999));
        assertFalse(shadowOf(webView).wasDestroyCalled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(shadowOf(webView).wasDestroyCalled());
    }

    @Test
    public void partnerNeedsNameAndVersion() {
        // An empty version is rejected with exactly this message.
        assertEquals("Version is null or empty", assertThrows(IllegalArgumentException.class,
                () -> Partner.createPartner("partner", "")).getMessage());
    }

    @Test
    public void viewTreeWalkVisitsChildrenByZAndReportsRects() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        View high = new View(activity);
        View low = new View(activity);
        // high has z 5 and is added first; low keeps z 0 and is laid out at margins (10, 20) with
        // size 100 by 50.
        high.setZ(5f);
        root.addView(high);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(100, 50);
        params.setMargins(10, 20, 0, 0);
        root.addView(low, params);
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();
        List<View> visited = new ArrayList<>();
        ViewVisitor visitor = (view, traverser, info, clear) -> visited.add(view);
        ViewTreeTraverser traverser = new ViewTreeTraverser();

        // With the fourth argument true the children come lowest z first, so low precedes high;
        // with it false they keep the order they were added in; walking low, which has no
        // children, adds nothing.
        traverser.iterateChildren(root, new JSONObject(), visitor, true, false);
        assertEquals(Arrays.asList(low, high), visited);
        visited.clear();
        traverser.iterateChildren(root, new JSONObject(), visitor, false, false);
        assertEquals(Arrays.asList(high, low), visited);
        traverser.iterateChildren(low, new JSONObject(), visitor, true, false);
        assertEquals(2, visited.size());

        // Both rects are in the same coordinates, so low's offset from root equals its margins, 10
        // and 20, with its 100 by 50 size; a null view gives a rect of zero width.
        JSONObject rect = traverser.getViewState(low);
        JSONObject rootRect = traverser.getViewState(root);
        assertEquals("10.0,20.0,100.0,50.0", (rect.getDouble("x") - rootRect.getDouble("x")) + ","
                + (rect.getDouble("y") - rootRect.getDouble("y")) + "," + rect.getDouble("width") + "," + rect.getDouble("height"));
        assertEquals(0.0, traverser.getViewState(null).getDouble("width"), 0.0);
    }

    @Test
    public void screenLevelWalkHandsTheActiveAdViewsRootToTheViewWalk() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View adView = new View(activity);
        activity.setContentView(adView);
        tracker.activate(session(null, adView));
        SourcePair pair = new SourcePair();
        List<Object> visited = new ArrayList<>();

        // Called with a null root, the screen-level source visits the active ad view's root view
        // and hands the base source to the visitor as the traverser for the next level.
        pair.getWrappedSource().iterateChildren(null, new JSONObject(), (view, traverser, info, clear) -> {
            visited.add(view);
            visited.add(traverser);
        }, true, false);
        assertEquals(Arrays.asList(adView.getRootView(), pair.getBaseSource()), visited);
    }

    @Test
    public void volumeObserverReportsTheMappedMusicVolumeOnRegisterAndOnChange() {
        AudioManager audioManager = app.getSystemService(AudioManager.class);
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The observer reports current / max, so a third of max gives (max / 3) / max, for example
        // 5 / 15 = 0.333 when max is 15.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, max / 3, 0);
        List<Float> heard = new ArrayList<>();
        VolumeObserver observer = new SdkFactory().create(new Handler(Looper.getMainLooper()), app, new SdkConfig(), heard::add);

        // Registering reports the current volume once straight away.
        observer.register();
        assertEquals(Collections.singletonList((max / 3) / (float) max), heard);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, max, 0);
        // A change notice makes the observer read the volume again, now max, which maps to 1.0.
        app.getContentResolver().notifyChange(Settings.System.getUriFor("volume_music_speaker"), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1.0f, heard.get(1), 0f);
        // an unchanged volume is not reported again; after unregister nothing is
        app.getContentResolver().notifyChange(Settings.System.CONTENT_URI, null);
        shadowOf(Looper.getMainLooper()).idle();
        observer.unregister();
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        app.getContentResolver().notifyChange(Settings.System.CONTENT_URI, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, heard.size());
    }

    /**
     * Each task logs its name when run in the background and returns that name.
     */
    private static TaskRequest task(String name, List<String> log) {
        return new TaskRequest() {
            @Override
            protected String doInBackground(Object... params) {
                log.add(name);
                return name;
            }
        };
    }

    /**
     * Polls up to 500 times at 10 ms, about five seconds, and returns quietly if the count is
     * never reached, leaving the failure to the asserts that follow.
     */
    private static void awaitCompleted(TaskQueue queue, long count) throws InterruptedException {
        for (int i = 0; i < 500 && queue.executor.getCompletedTaskCount() < count; i++) {
            Thread.sleep(10);
        }
    }

    @Test
    public void taskQueueStartsTheNextTaskOnlyWhenTheCurrentOneHasCompleted() throws Exception {
        List<String> log = Collections.synchronizedList(new ArrayList<>());
        TaskQueue queue = new TaskQueue();
        TaskRequest first = task("first", log);
        queue.enqueue(first);
        queue.enqueue(task("second", log));
        awaitCompleted(queue, 1);
        // the first task's completion has not reached the main thread yet
        assertEquals(Collections.singletonList("first"), log);
        assertSame(first, queue.currentTask);

        // Idling the main looper delivers the first task's completion, which lets the second task
        // start; once its completion is idled too, the queue has no current task.
        shadowOf(Looper.getMainLooper()).idle();
        awaitCompleted(queue, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("first", "second"), log);
        assertNull(queue.currentTask);
    }
}
