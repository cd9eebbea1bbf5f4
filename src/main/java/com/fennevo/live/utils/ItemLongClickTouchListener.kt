/*
 * Handles touches the same way as ItemClickTouchListener: each RecyclerView touch goes to the
 * supplied GestureDetector and false is returned, so the touch is never taken from children or
 * scrolling; the other callbacks are empty.
 */
package com.fennevo.live.utils

import android.view.GestureDetector
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

class ItemLongClickTouchListener(val gestureDetector: GestureDetector) : RecyclerView.OnItemTouchListener {

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        gestureDetector.onTouchEvent(e)
        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {

    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
    }
}
