/*
 * Lets subclasses receive Glide's request target as the app's ResourceTarget instead of a plain
 * Target. Each Glide callback converts its target and forwards to the matching abstract overload,
 * returning that overload's answer to Glide unchanged. A target that is already a ResourceTarget,
 * or null, passes through as it is. Any other target is wrapped in an anonymous ResourceTarget
 * that hands every call on to it.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

/**
 * Glide's RequestListener under the app's name: the callbacks get the request's target as the
 * app's ResourceTarget.
 */
public abstract class AvatarLoadListener<R> implements RequestListener<R> {

    /**
     * As in Glide, returning true means the listener has dealt with the failure, so Glide does not
     * pass it on to the target.
     */
    public abstract boolean onLoadFailed(@Nullable GlideException e, Object model, ResourceTarget<R> target, boolean isFirstResource);

    public abstract boolean onResourceReady(R resource, Object model, ResourceTarget<R> target, DataSource dataSource, boolean isFirstResource);

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<R> target, boolean isFirstResource) {
        return onLoadFailed(e, model, asResourceTarget(target), isFirstResource);
    }

    @Override
    public boolean onResourceReady(R resource, Object model, Target<R> target, DataSource dataSource, boolean isFirstResource) {
        return onResourceReady(resource, model, asResourceTarget(target), dataSource, isFirstResource);
    }

    private static <R> ResourceTarget<R> asResourceTarget(Target<R> target) {
        // A null target stays null, so the overloads must allow a null target.
        if (target == null || target instanceof ResourceTarget) {
            return (ResourceTarget<R>) target;
        }
        // A new wrapper is made on each callback, so comparing targets with == will not match
        // Glide's own target.
        return new ResourceTarget<R>() {
            public void onLoadStarted(@Nullable Drawable placeholder) { target.onLoadStarted(placeholder); }
            public void onLoadFailed(@Nullable Drawable errorDrawable) { target.onLoadFailed(errorDrawable); }
            public void onResourceReady(@NonNull R resource, @Nullable Transition<? super R> transition) { target.onResourceReady(resource, transition); }
            public void onLoadCleared(@Nullable Drawable placeholder) { target.onLoadCleared(placeholder); }
            public void getSize(@NonNull SizeReadyCallback callback) { target.getSize(callback); }
            public void removeCallback(@NonNull SizeReadyCallback callback) { target.removeCallback(callback); }
            public void setRequest(@Nullable Request request) { target.setRequest(request); }
            @Nullable public Request getRequest() { return target.getRequest(); }
            public void onStart() { target.onStart(); }
            public void onStop() { target.onStop(); }
            public void onDestroy() { target.onDestroy(); }
        };
    }
}
