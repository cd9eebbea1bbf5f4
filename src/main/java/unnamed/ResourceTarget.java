package unnamed;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface ResourceTarget<R> extends LifecycleListener {
   void onLoadStarted(@Nullable Drawable placeholder);

   void onLoadFailed(@Nullable Drawable errorDrawable);

   void onResourceReady(@NonNull R resource, @Nullable Transition2<? super R> transition);

   void onLoadCleared(@Nullable Drawable placeholder);

   void getSize(@NonNull SizeCallback callback);

   void removeCallback(@NonNull SizeCallback callback);

   void setRequest(@Nullable ImageRequest request);

   @Nullable
   ImageRequest getRequest();

   @Override
   void onStart();

   @Override
   void onStop();

   @Override
   void onDestroy();
}
