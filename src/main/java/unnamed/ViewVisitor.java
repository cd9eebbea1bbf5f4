package unnamed;

import android.view.View;

import org.json.JSONObject;

/**
 * Receives each view of the OMID view-tree walk with the traverser for its own children.
 */
public interface ViewVisitor {

    void visit(View view, ViewTraverser traverser, JSONObject parentInfo, boolean clearAnalyticsData);
}
