/*
 * Combines the Glide Target contract with a lifecycle listener, so an image target both receives
 * load callbacks and follows start, stop and destroy events.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

public interface ResourceTarget<R> extends LifecycleListener, Target<R> {
   void onLoadStarted(@Nullable Drawable placeholder);

   void onLoadFailed(@Nullable Drawable errorDrawable);

   void onResourceReady(@NonNull R resource, @Nullable Transition<? super R> transition);

   void onLoadCleared(@Nullable Drawable placeholder);

   void getSize(@NonNull SizeReadyCallback callback);

   void removeCallback(@NonNull SizeReadyCallback callback);

   /**
    * Glide keeps the active request here so it can later be cleared or restarted through
    * getRequest.
    */
   void setRequest(@Nullable Request request);

   @Nullable
   Request getRequest();

   @Override
   void onStart();

   @Override
   void onStop();

   @Override
   void onDestroy();
}
