/*
 * Walks the direct children of a view and hands each to a visitor, either in layout order or
 * grouped by Z height, and reports a view's on-screen position and size as a rectangle built by
 * RectJsonFactory. The traverser passes itself to the visitor, so the visitor can call back into
 * it for deeper levels.
 */
package unnamed;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ViewTreeTraverser implements ViewTraverser {
    // Visits the children in their layout order.
    private void traverseChildren(
            final ViewGroup root,
            final JSONObject rootInfo,
            final ViewVisitor visitor,
            final boolean clearAnalyticsData) {
        for (int i = 0; i < root.getChildCount(); i++) {
            final View child = root.getChildAt(i);
            visitor.visit(child, this, rootInfo, clearAnalyticsData);
        }
    }

    // Visits the children grouped by ascending Z, keeping layout order within one Z level.
    @TargetApi(21)
    private void traverseSortedByZ(
            final ViewGroup root,
            final JSONObject rootInfo,
            final ViewVisitor visitor,
            final boolean clearAnalyticsData) {
        // Children with the same Z share one list in insertion order, so sorting the keys
        // ascending and flattening turns A (z 0), B (z 4), C (z 0) into A, C, B.
        final Map<Float, ArrayList<View>> zSorted = new HashMap<>();

        for (int i = 0; i < root.getChildCount(); i++) {
            final View child = root.getChildAt(i);
            final float key = child.getZ();

            if (!zSorted.containsKey(key)) {
                zSorted.put(key, new ArrayList<View>());
            }

            final ArrayList<View> viewsOnThisLevel = zSorted.get(key);
            viewsOnThisLevel.add(child);
        }

        final ArrayList<Float> zKeys = new ArrayList<>(zSorted.keySet());
        Collections.sort(zKeys);
        for (final Float zKey : zKeys) {
            final ArrayList<View> viewsOnThisLevel = zSorted.get(zKey);
            for (final View v : viewsOnThisLevel) {
                visitor.visit(v, this, rootInfo, clearAnalyticsData);
            }
        }
    }

    /**
     * One buffer reused by every getViewState call; each call overwrites both entries.
     */
    public final int[] screenLocation = new int[2];

    @Override
    public JSONObject getViewState(View view) {
        // A null view yields an all-zero rectangle instead of failing.
        if (view == null){
            return RectJsonFactory.createRect(0, 0, 0, 0);
        }
        final int width = view.getWidth();
        final int height = view.getHeight();

        view.getLocationOnScreen(screenLocation);
        final int screenX = screenLocation[0];
        final int screenY = screenLocation[1];

        // The origin is the view's top-left corner on screen, not relative to its parent.
        return RectJsonFactory.createRect(screenX, screenY, width, height);
    }

    // Passes every child of a view group to the visitor, sorted by Z when requested on API 21 and above.
    @Override
    public void iterateChildren(
            final View view,
            final JSONObject rootInfo,
            final ViewVisitor visitor,
            final boolean sortByZ,
            final boolean clearAnalyticsData) {
        // Views that are not groups have no children, so nothing is visited.
        if (!(view instanceof ViewGroup)) {
            return;
        }

        final ViewGroup rootViewGroup = (ViewGroup) view;
        // getZ exists only from API 21, so older devices fall back to layout order even when
        // sorting is requested.
        if (sortByZ && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            traverseSortedByZ(rootViewGroup, rootInfo, visitor, clearAnalyticsData);
        } else {
            traverseChildren(rootViewGroup, rootInfo, visitor, clearAnalyticsData);
        }
    }

}
