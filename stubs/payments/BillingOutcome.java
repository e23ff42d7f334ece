// Stand-in for the Play billing library's result of a billing call: its response code.
package payments;

public final class BillingOutcome {
    /**
     * Holds only the code, while Play's BillingResult also carries a debug message.
     */
    public final int code;

    public BillingOutcome(int code) {
        this.code = code;
    }
}
