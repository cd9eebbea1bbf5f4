package unnamed;

/**
 * Stand-in for the Play Billing library's request context (a billing version newer than the served
 * 4.0.0 has it), which AlternativeBillingCallback is given and does not read.
 */
public final class BillingRequestContext {
}
