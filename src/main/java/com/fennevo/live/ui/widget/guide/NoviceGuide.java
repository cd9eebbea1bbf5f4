/*
 * Builder collects the settings and build wraps them. show finds the host view group, adds a
 * full-size GuideLayer to it with the inflated guide layout as its child, then hands that layout
 * to the onInflated callback. GuideLayer fills its area with bgColor but leaves a rounded hole
 * where the focus view sits on screen. The layer field links show to dismiss.
 */
package com.fennevo.live.ui.widget.guide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A novice guide: a layer over an activity's view that dims everything but a hole (rounded by the
 * radius) around the focus view and holds the guide's own layout. Dismissing removes the layer
 * once and tells the dismiss callback.
 */
public class NoviceGuide {

    public interface OnLayoutInflated {
        void onInflated(NoviceGuide guide, View guideLayout);
    }

    public interface OnDismissCallBack {
        void onDismiss();
    }

    private final Builder builder;
    private GuideLayer layer;

    private NoviceGuide(Builder builder) {
        this.builder = builder;
    }

    public void show() {
        // setRelyActivity must come before show, or relyActivity is null here. The view found must
        // be a ViewGroup; an id that finds nothing falls back to the activity's content view.
        ViewGroup parent = builder.relyActivity.findViewById(builder.relyViewId);
        if (parent == null) {
            parent = builder.relyActivity.findViewById(android.R.id.content);
        }
        layer = new GuideLayer(builder.context);
        // The layout is inflated against the layer so its root's layout params are read, but it is
        // not attached yet. It is added by hand on the next line.
        View guideLayout = LayoutInflater.from(builder.context).inflate(builder.layoutId, layer, false);
        layer.addView(guideLayout);
        // Matching the host's size lets the dimming cover all of it.
        parent.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (builder.onLayoutInflated != null) {
            // The callback runs after the layer is attached, so it can find the guide's views or
            // call dismiss right away.
            builder.onLayoutInflated.onInflated(this, guideLayout);
        }
    }

    public void dismiss() {
        // Before show, or once the layer is removed, this returns early, so the dismiss callback
        // fires at most once for each show.
        if (layer == null || !(layer.getParent() instanceof ViewGroup)) {
            return;
        }
        ((ViewGroup) layer.getParent()).removeView(layer);
        if (builder.dismissCallBack != null) {
            builder.dismissCallBack.onDismiss();
        }
    }

    private class GuideLayer extends FrameLayout {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        GuideLayer(Context context) {
            super(context);
            // A ViewGroup skips onDraw by default; without this the dim layer would never paint.
            setWillNotDraw(false);
            // The colour is copied into the paint once, so a later setBgColor does not change a
            // layer that already exists.
            paint.setColor(builder.bgColor);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            Path path = new Path();
            path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            // Without a focus view, the whole layer is dimmed.
            if (builder.focusView != null) {
                Rect focus = new Rect();
                Rect self = new Rect();
                builder.focusView.getGlobalVisibleRect(focus);
                getGlobalVisibleRect(self);
                // Both rects are in root-view coordinates, and subtracting the layer's top-left
                // moves the hole into the layer's own space. A focus at (100, 300) over a layer at
                // (0, 80) gives a hole at (100, 220).
                focus.offset(-self.left, -self.top);
                Path hole = new Path();
                hole.addRoundRect(new RectF(focus), builder.radius, builder.radius, Path.Direction.CW);
                // DIFFERENCE takes the hole out of the full rectangle, so only the area outside
                // the focus view is filled.
                path.op(hole, Path.Op.DIFFERENCE);
            }
            canvas.drawPath(path, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Touches that no guide view takes go on to the screen below unless the layer is
            // clickable.
            return builder.clickable;
        }
    }

    public static class Builder {
        private final Context context;
        private View focusView;
        /**
         * radius stays 0 unless set, which gives a square-cornered hole.
         */
        private float radius;
        private Activity relyActivity;
        private int relyViewId;
        /**
         * Paint.setColor reads this as an ARGB colour int.
         */
        private int bgColor = 0x99000000;
        /**
         * Defaults to true, so touches that no guide view takes stop at the layer.
         */
        private boolean clickable = true;
        private int layoutId;
        private OnLayoutInflated onLayoutInflated;
        private OnDismissCallBack dismissCallBack;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder focusView(View focusView) {
            this.focusView = focusView;
            return this;
        }

        public Builder setRadius(float radius) {
            this.radius = radius;
            return this;
        }

        /** The guide goes over the activity's view with this id (its content view if none). */
        public Builder setRelyActivity(Activity activity, int viewId) {
            this.relyActivity = activity;
            this.relyViewId = viewId;
            return this;
        }

        public Builder setBgColor(int bgColor) {
            this.bgColor = bgColor;
            return this;
        }

        public Builder setClickable(boolean clickable) {
            this.clickable = clickable;
            return this;
        }

        public Builder setLayout(int layoutId, OnLayoutInflated onLayoutInflated) {
            this.layoutId = layoutId;
            this.onLayoutInflated = onLayoutInflated;
            return this;
        }

        public Builder setDismissCallBack(OnDismissCallBack dismissCallBack) {
            this.dismissCallBack = dismissCallBack;
            return this;
        }

        public NoviceGuide build() {
            return new NoviceGuide(this);
        }
    }
}
