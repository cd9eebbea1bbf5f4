/*
 * Fragment that calls onResume on each registered ResumeListener whenever it resumes itself.
 * Listeners are held weakly, so one no longer referenced elsewhere drops out of the set without
 * being removed.
 */
package unnamed;

import android.app.Fragment;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class ResumeListenerFragment extends Fragment {

  public final Set<ResumeListener> listeners = Collections.newSetFromMap(new WeakHashMap<ResumeListener, Boolean>());

  public void addListener(ResumeListener listener) { listeners.add(listener); }

  @Override
  public void onResume() {
    super.onResume();
    for (ResumeListener listener : listeners) {
      if (listener != null) {
        listener.onResume();
      }
    }
  }
}
