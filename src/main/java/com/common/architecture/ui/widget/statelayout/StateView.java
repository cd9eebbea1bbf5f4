/*
 * Switches a page between its content and two lazily built state pages: showContent hides the
 * whole view, while showEmpty and showRetry inflate their page on first use and leave only that
 * child visible. The retry page's tap reads the listener at click time.
 */
package com.common.architecture.ui.widget.statelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.fennevo.live.R;

/**
 * A page-state view over a content area: hidden while the content shows, or showing the empty page
 * or the retry page, whose tap calls the retry listener.
 */
public class StateView extends FrameLayout {

    public interface OnRetryClickListener {
        void onRetryClick();
    }

    private View emptyView;
    private View retryView;
    private OnRetryClickListener onRetryClickListener;

    public StateView(Context context) {
        this(context, null);
    }

    public StateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Starts hidden, so the content beneath shows until a state is requested.
        setVisibility(GONE);
    }

    public void showContent() {
        setVisibility(GONE);
    }

    public void showEmpty() {
        if (emptyView == null) {
            // Inflated once and kept. The false keeps inflate from attaching the view, and addView
            // then attaches it exactly once.
            emptyView = LayoutInflater.from(getContext()).inflate(R.layout.state_view_empty, this, false);
            addView(emptyView);
        }
        show(emptyView);
    }

    public void showRetry() {
        if (retryView == null) {
            retryView = LayoutInflater.from(getContext()).inflate(R.layout.state_view_retry, this, false);
            // The listener is looked up on each tap, so one set after the page was built still
            // receives the taps, and a null listener makes the tap do nothing.
            retryView.setOnClickListener(v -> {
                if (onRetryClickListener != null) {
                    onRetryClickListener.onRetryClick();
                }
            });
            addView(retryView);
        }
        show(retryView);
    }

    public void setOnRetryClickListener(OnRetryClickListener listener) {
        onRetryClickListener = listener;
    }

    private void show(View view) {
        // Every child is hidden except the one requested, including children declared in XML. For
        // example, after showEmpty then showRetry, only the retry page stays visible.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(getChildAt(i) == view ? VISIBLE : GONE);
        }
        setVisibility(VISIBLE);
    }
}
