package unnamed;

/**
 * Told when a party call's session is added, connected or removed.
 */
public interface CallStateListener {
    void onUserAdd(CallSession call);

    void onCallConnected(CallSession call);

    void onUserRemove(CallSession call);
}
