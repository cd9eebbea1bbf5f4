package unnamed;

/**
 * Three callbacks matching start, stop and destroy of an owner.
 */
public interface LifecycleListener {

    void onStart();

    void onStop();

    void onDestroy();

}
