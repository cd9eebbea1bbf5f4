package unnamed;

import com.chad.library.adapter.base.listener.OnUpFetchListener;

/**
 * BRVAH's pull-up (up fetch) listener under the app's name.
 */
public interface UpFetchListener extends OnUpFetchListener {
}
