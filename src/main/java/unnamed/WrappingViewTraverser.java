/*
 * Forms the top level of the OMID view walk. Its own state is the whole display's rectangle. Its
 * children are the distinct root views of the active sessions' ad views, and each one goes to the
 * visitor with the wrapped traverser, which carries the walk further down.
 */
package unnamed;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The top of the OMID view-tree walk: the screen, whose children are the root views of the active
 * sessions' ad views, each walked further by the wrapped traverser.
 */
public class WrappingViewTraverser implements ViewTraverser {

    public final ViewTraverser childTraverser;

    public WrappingViewTraverser(ViewTraverser childTraverser) {
        this.childTraverser = childTraverser;
    }

    @Override
    public JSONObject getViewState(View view) {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        // The view argument is ignored: a 1080×2340 display, for example, gives the rect (0, 0,
        // 1080, 2340).
        return RectJsonFactory.createRect(0, 0, metrics.widthPixels, metrics.heightPixels);
    }

    @Override
    public void iterateChildren(View view, JSONObject rootInfo, ViewVisitor visitor, boolean sortByZ,
                                boolean clearAnalyticsData) {
        // The passed view and sortByZ are ignored, and each root is visited with rootInfo as its
        // parent info.
        for (View rootView : getRootViews()) {
            visitor.visit(rootView, childTraverser, rootInfo, clearAnalyticsData);
        }
    }

    private List<View> getRootViews() {
        List<View> rootViews = new ArrayList<>();
        for (AdSession session : RequestTracker.getInstance().getActive()) {
            View adView = session.getAdView();
            // Detached or hidden ad views are skipped, and contains drops a root already added, so
            // two sessions whose ad views share one window give a single visit.
            if (adView != null && adView.isAttachedToWindow() && adView.isShown()) {
                View rootView = adView.getRootView();
                if (!rootViews.contains(rootView)) {
                    rootViews.add(rootView);
                }
            }
        }
        return rootViews;
    }
}
