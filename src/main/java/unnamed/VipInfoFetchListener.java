package unnamed;

/**
 * A user's VIP state became known (from the database or the server).
 */
public interface VipInfoFetchListener {
    void onVipFetched(long uid, boolean vip);
}
