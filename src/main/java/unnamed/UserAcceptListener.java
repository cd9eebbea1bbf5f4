package unnamed;

/**
 * Told when an invited user accepts a party call.
 */
public interface UserAcceptListener {
    void onUserAccept(CallSession call);
}
