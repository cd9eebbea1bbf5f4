/*
 * Redeclares Glide's start, stop and destroy lifecycle callbacks in this package.
 */
package unnamed;

public interface LifecycleListener extends com.bumptech.glide.manager.LifecycleListener {

    void onStart();

    void onStop();

    void onDestroy();

}
