package unnamed;

/**
 * Stand-in for the Play Billing library's logger of failure reports (a billing version newer than
 * the served 4.0.0 has it): takes a report and the id of the request it belongs to.
 */
public interface BillingLogger {

    void zzb(BillingReporter report, int requestId);
}
