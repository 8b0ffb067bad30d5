/*
 * Callbacks for a bill payment's outcome, one per result (accepted, rejected, pending, retry or
 * cancelled), each given the payment's BillerDetails.
 */
package unnamed;

import com.altetix.cedge.cedge.frag_billdesk_mobile_payment.BillerDetails;

public interface BillPaymentListener {
    void onAccepted(BillerDetails payDetails);

    void onRejected(BillerDetails payDetails);

    void onPending(BillerDetails payDetails);

    void onRetry(BillerDetails payDetails);

    void onCancelled(BillerDetails payDetails);
}
