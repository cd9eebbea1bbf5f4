/*
 * Passes every touch the RecyclerView sees to the given GestureDetector for click detection and
 * never intercepts, so children and scrolling keep receiving events; the other callbacks do
 * nothing.
 */
package com.fennevo.live.utils

import android.view.GestureDetector
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

class ItemClickTouchListener(val gestureDetector: GestureDetector) : RecyclerView.OnItemTouchListener {

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        gestureDetector.onTouchEvent(e)
        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {

    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
    }
}
