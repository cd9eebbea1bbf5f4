package unnamed;

import android.view.View;

import org.json.JSONObject;

/**
 * One level of the OMID view-tree walk: the state of a view and the children it hands to the visitor.
 */
public interface ViewTraverser {

    JSONObject getViewState(View view);

    void iterateChildren(View view, JSONObject rootInfo, ViewVisitor visitor, boolean sortByZ,
                         boolean clearAnalyticsData);
}
