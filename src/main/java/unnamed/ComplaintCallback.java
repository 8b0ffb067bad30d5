package unnamed;

import com.altetix.cedge.cedge.frag_billdesk_mobile_payment.BillerDetails;

/**
 * Receives a filled complaint form, to be sent as a BBPS complaint.
 */
public interface ComplaintCallback {
    void onRaiseComplaint(BillerDetails details);
}
