/*
 * Adds a ResumeListenerFragment to an already resumed activity and counts listener calls: one when
 * the fragment is attached, and one more after the host pauses and resumes.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ResumeListenerFragmentTest {

    /**
     * The listener lambda bumps this counter. JUnit makes a new test instance per method, so it
     * starts at zero.
     */
    private int resumes;

    @Test
    public void tellsListenersEachTimeTheHostResumes() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        ResumeListenerFragment fragment = new ResumeListenerFragment();
        ResumeListener listener = () -> resumes++;
        fragment.addListener(listener);
        fragment.addListener(listener); // a set: added twice, told once
        // commitNow attaches the fragment synchronously, so its first resume has run before the
        // assertion.
        controller.get().getFragmentManager().beginTransaction().add(fragment, "resume").commitNow();
        assertEquals(1, resumes);

        controller.pause().resume();
        assertEquals(2, resumes);
    }
}
